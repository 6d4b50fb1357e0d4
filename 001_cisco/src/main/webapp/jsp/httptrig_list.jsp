<%-- HTTP triggers (HTTPTriggerController: list, sort, cancel, reload, delete, update; attribute
     controller). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.app.ApplicationTriggerConfig, com.cisco.appadmin.http.ui.HTTPTriggerController, java.util.List,
            java.net.URLEncoder, org.apache.commons.lang.StringEscapeUtils" %>
<%
    HTTPTriggerController c = (HTTPTriggerController) request.getAttribute("controller");
    List list = c.getTriggerList();
    String base = request.getContextPath() + "/HTTPTrigger";
%>
<!DOCTYPE html>
<html>
<head><title>HTTP Triggers</title></head>
<body>
<h1>HTTP Triggers</h1>
<% if (c.hasHTTPTriggerErrorOccurred()) { %><p class="error"><%= StringEscapeUtils.escapeHtml(c.getHTTPTriggerErrorMessage()) %></p><% } %>
<p><%= list == null ? 0 : list.size() %> trigger(s)</p>
<table border="1">
<tr><th>URL <a href="<%= base %>?request_type=sort&sort_by=1&sort_dir=down">&darr;</a><a href="<%= base %>?request_type=sort&sort_by=1&sort_dir=up">&uarr;</a></th>
    <th>Application <a href="<%= base %>?request_type=sort&sort_by=2&sort_dir=down">&darr;</a><a href="<%= base %>?request_type=sort&sort_by=2&sort_dir=up">&uarr;</a></th>
    <th>Sessions <a href="<%= base %>?request_type=sort&sort_by=3&sort_dir=down">&darr;</a><a href="<%= base %>?request_type=sort&sort_by=3&sort_dir=up">&uarr;</a></th>
    <th>Enabled</th><th>Actions</th></tr>
<% if (list != null) for (Object o : list) { ApplicationTriggerConfig t = (ApplicationTriggerConfig) o;
       String q = "trigname=" + URLEncoder.encode(t.getName(), "UTF-8").replace("%2F", "/"); %>
<tr><td><a href="<%= base %>?request_type=configure&<%= q %>"><%= StringEscapeUtils.escapeHtml(t.getName()) %></a></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(t.getApplicationName())) %></td><td><%= t.getMaxSessions() %></td>
    <td><%= t.isEnabled() ? "Yes" : "No" %></td>
    <td><a href="<%= base %>?request_type=copy&<%= q %>">Copy</a> <a href="<%= base %>?request_type=reload&<%= q %>">Refresh</a>
        <form method="post" action="<%= base %>" style="display:inline"><input type="hidden" name="request_type" value="delete">
        <input type="hidden" name="trigname" value="<%= StringEscapeUtils.escapeHtml(t.getName()) %>"><input type="submit" value="Delete"></form></td></tr>
<% } %>
</table>
<p><a href="<%= base %>?request_type=new_trig">Add a new HTTP trigger</a> | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
