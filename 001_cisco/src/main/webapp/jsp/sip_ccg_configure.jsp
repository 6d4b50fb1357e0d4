<%-- The SIP call control group (SIPCallControlGroupServlet, data bean SIPCallControlGroupDataBean):
     group id, description, number of channels and licensed IVR ports; read only (no save type). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, com.cisco.appadmin.sip.bean.SIPCallControlGroupDataBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SIPCallControlGroupDataBean b = (SIPCallControlGroupDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("sip.ccg.title") %></title></head>
<body>
<h1><%= rb.getString("sip.ccg.title") %></h1>
<% if (b.getErrorMsg() != null) { %><p><%= StringEscapeUtils.escapeHtml(b.getErrorMsg()) %></p><% } %>
<table border="1">
<tr><th><%= rb.getString("sip.ccg.label.groupid") %></th><td><%= b.getGroupId() %></td></tr>
<tr><th><%= rb.getString("sip.ccg.label.description") %></th><td><%= StringEscapeUtils.escapeHtml(b.getDescription() == null ? "" : b.getDescription()) %></td></tr>
<tr><th><%= rb.getString("sip.ccg.label.channels") %></th><td><%= b.getNumOfChannels() %></td></tr>
<tr><th><%= rb.getString("sip.ccg.label.ivrports") %></th><td><%= b.getNumOfIvrPorts() %></td></tr>
</table>
<p><a href="<%= request.getContextPath() %>/SIPProvider?request_type=provider.configure"><%= rb.getString("sip.ccg.link.provider") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
