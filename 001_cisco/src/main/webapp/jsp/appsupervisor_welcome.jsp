<%-- Supervisor welcome (AppSupervisorController, appsupervisor.welcome or no request type): the rows
     of constructAvailableDownloads (link, label, description), a logout link. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appsupervisor.ui.AppSupervisorController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    AppSupervisorController c = (AppSupervisorController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appsupervisor.title") %></title>
<script>function doRTR(url) { window.location.href = url; }</script></head>
<body>
<h1><%= rb.getString("appsupervisor.title") %></h1>
<p><%= rb.getString("appsupervisor.welcome") %> <%= StringEscapeUtils.escapeHtml(request.getRemoteUser()) %></p>
<table border="1">
<% for (String[] row : c.constructAvailableDownloads()) { %>
<tr><td><a href="<%= StringEscapeUtils.escapeHtml(row[0]) %>"><%= StringEscapeUtils.escapeHtml(row[1]) %></a></td><td><%= StringEscapeUtils.escapeHtml(row[2]) %></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/appsupervisor?request_type=appsupervisor.logout"><%= rb.getString("appsupervisor.logout") %></a></p>
</body>
</html>
