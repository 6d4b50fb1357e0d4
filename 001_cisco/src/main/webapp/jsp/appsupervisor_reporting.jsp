<%-- Supervisor real-time reports (AppSupervisorController, appsupervisor.reporting): the licence
     flags, the server, the statistics setting initRTR set up. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appsupervisor.ui.AppSupervisorController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    AppSupervisorController c = (AppSupervisorController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("download.reporting.label") %></title></head>
<body>
<h1><%= rb.getString("download.reporting.label") %></h1>
<% if (c.hasErrorOccurred()) { %>
<p><%= StringEscapeUtils.escapeHtml(c.getErrorMessage()) %></p>
<% } else { %>
<table border="1">
<tr><td><%= rb.getString("appsupervisor.rtr.server") %></td><td><%= StringEscapeUtils.escapeHtml(c.getServerIPAddress()) %></td></tr>
<tr><td><%= rb.getString("appsupervisor.rtr.licenses") %></td><td><%= c.hasICDLicense() %>, <%= c.hasOBLicense() %>, <%= c.isEnableIVR() %></td></tr>
<tr><td><%= rb.getString("appsupervisor.rtr.icdstats") %></td><td><%= c.showICDStats() %></td></tr>
</table>
<% } %>
<p><a href="<%= request.getContextPath() %>/appsupervisor"><%= rb.getString("appsupervisor.welcome") %></a>
 | <a href="<%= request.getContextPath() %>/appsupervisor?request_type=appsupervisor.logout"><%= rb.getString("appsupervisor.logout") %></a></p>
</body>
</html>
