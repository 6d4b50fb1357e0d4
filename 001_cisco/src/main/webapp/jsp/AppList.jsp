<%-- Application list (AppController: list, sort, cancel, delete, reloadApp, reloadApps; attribute
     controller). Links to open, copy, delete and reload each application; sorting by column. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.app.ApplicationConfig, com.cisco.config.Config, com.cisco.appadmin.app.ui.AppController,
            java.net.URLEncoder, org.apache.commons.lang.StringEscapeUtils" %>
<%
    AppController c = (AppController) request.getAttribute("controller");
    Config[] apps = c.getAppList();
    String base = request.getContextPath() + "/App";
%>
<!DOCTYPE html>
<html>
<head><title>Application Management</title></head>
<body>
<h1>Application Management</h1>
<% if (c.hasConErrorOccured()) { %><p class="error"><%= StringEscapeUtils.escapeHtml(c.getErrorMessage()) %></p><% } %>
<% if ("true".equals(request.getAttribute("reloadreq"))) { %><p>The applications were reloaded.</p><% } %>
<% if (request.getAttribute("axlerror") != null) { %><p class="error">AXL error: <%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("axlerrorcode"))) %></p><% } %>
<p><%= apps == null ? 0 : apps.length %> application(s)</p>
<table border="1">
<tr>
<% String[] cols = {"Name", "ID", "Type", "Sessions", "Enabled"};
   for (int i = 0; i < cols.length; i++) { %>
  <th><%= cols[i] %> <a href="<%= base %>?request_type=sort&sort_by=<%= i + 1 %>&sort_dir=down">&darr;</a>
      <a href="<%= base %>?request_type=sort&sort_by=<%= i + 1 %>&sort_dir=up">&uarr;</a></th>
<% } %>
  <th>Actions</th>
</tr>
<% if (apps != null) for (int i = 0; i < apps.length; i++) {
       ApplicationConfig a = (ApplicationConfig) apps[i];
       String q = "appname=" + URLEncoder.encode(a.getName(), "UTF-8") + "&apptype=" + URLEncoder.encode(a.getType(), "UTF-8"); %>
<tr>
  <td><a href="<%= base %>?request_type=configure&<%= q %>"><%= StringEscapeUtils.escapeHtml(a.getName()) %></a></td>
  <td><%= a.getId() %></td>
  <td><%= StringEscapeUtils.escapeHtml(a.getType()) %></td>
  <td><%= a.getMaxSessions() %></td>
  <td><%= a.isEnabled() ? "Yes" : "No" %></td>
  <td><a href="<%= base %>?request_type=copy&<%= q %>">Copy</a>
      <a href="<%= base %>?request_type=reloadApp&<%= q %>">Refresh</a>
      <form method="post" action="<%= base %>" style="display:inline">
        <input type="hidden" name="request_type" value="delete">
        <input type="hidden" name="appname" value="<%= StringEscapeUtils.escapeHtml(a.getName()) %>">
        <input type="submit" value="Delete"></form></td>
</tr>
<% } %>
</table>
<p><a href="<%= base %>?request_type=new_configuration">Add New</a> |
   <a href="<%= base %>?request_type=reloadApps">Refresh All</a> |
   <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
