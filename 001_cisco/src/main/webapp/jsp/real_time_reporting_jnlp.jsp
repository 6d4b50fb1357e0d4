<%-- Real-time reporting (RTRController, request attribute controller): the client launch settings, built from the
     licence flags, the RMI port, the trace levels, the cluster time zone, the server and the user. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.reporting.ui.RTRController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    RTRController c = (RTRController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("rtr.title") %></title></head>
<body>
<h1><%= rb.getString("rtr.title") %></h1>
<% if (c.hasErrorOccurred()) { %>
<p><%= StringEscapeUtils.escapeHtml(c.getErrorMessage()) %></p>
<% } else { %>
<table border="1">
<tr><td><%= rb.getString("rtr.label.server") %></td><td><%= StringEscapeUtils.escapeHtml(c.getServerIPAddress()) %></td></tr>
<tr><td><%= rb.getString("rtr.label.rmiport") %></td><td><%= c.getRMIPort() %></td></tr>
<tr><td><%= rb.getString("rtr.label.user") %></td><td><%= StringEscapeUtils.escapeHtml(c.getAdminName()) %></td></tr>
<tr><td><%= rb.getString("rtr.label.timezone") %></td><td><%= StringEscapeUtils.escapeHtml(c.getPrimaryTimeZone()) %></td></tr>
<tr><td><%= rb.getString("rtr.label.licenses") %></td><td><%= rb.getString("rtr.label.icd") %>: <%= c.hasICDLicense() %>,
    <%= rb.getString("rtr.label.outbound") %>: <%= c.hasOBLicense() %>, <%= rb.getString("rtr.label.ivr") %>: <%= c.isEnableIVR() %>,
    <%= rb.getString("rtr.label.chat") %>: <%= c.isEnableChat() %></td></tr>
<tr><td><%= rb.getString("rtr.label.icdstats") %></td><td><%= c.showICDStats() %></td></tr>
<tr><td><%= rb.getString("rtr.label.trace") %></td><td><%= c.isRtrTraceInfoEnabled() %>, <%= c.isRtrTraceDebugEnabled() %>,
    <%= c.isRtrTraceCoreRTRDebugEnabled() %>, <%= c.isRtrTraceEDBSDebugEnabled() %></td></tr>
</table>
<p><a href="<%= request.getContextPath() %>/reporting/rtr?request_type=reporting"><%= rb.getString("rtr.reporting") %></a></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
