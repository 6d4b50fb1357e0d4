<%-- Media (CMT) dialog groups (CMTDialogController: list, sort, cancel, reload, reloadall, delete,
     update; attribute controller; unableDelete when a call control group still uses the group). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.channel.GroupConfig, com.cisco.appadmin.dialog.ui.CMTDialogController, java.util.List,
            org.apache.commons.lang.StringEscapeUtils" %>
<%
    CMTDialogController c = (CMTDialogController) request.getAttribute("controller");
    List list = c.getGroupList();
    String base = request.getContextPath() + "/CMTDialog";
%>
<!DOCTYPE html>
<html>
<head><title>Media Dialog Groups</title></head>
<body>
<h1>Media Dialog Groups</h1>
<% if (c.hasCMTDialogErrorOccurred()) { %><p class="error"><%= StringEscapeUtils.escapeHtml(c.getCMTDialogErrorMessage()) %></p><% } %>
<% if (request.getAttribute("unableDelete") != null) { %><p class="error">The group is used by a call control group and cannot be deleted.</p><% } %>
<table border="1">
<tr><th>Group ID <a href="<%= base %>?request_type=sort&sort_by=1&sort_dir=down">&darr;</a><a href="<%= base %>?request_type=sort&sort_by=1&sort_dir=up">&uarr;</a></th>
    <th>Description <a href="<%= base %>?request_type=sort&sort_by=2&sort_dir=down">&darr;</a><a href="<%= base %>?request_type=sort&sort_by=2&sort_dir=up">&uarr;</a></th>
    <th>Sessions <a href="<%= base %>?request_type=sort&sort_by=3&sort_dir=down">&darr;</a><a href="<%= base %>?request_type=sort&sort_by=3&sort_dir=up">&uarr;</a></th><th>Actions</th></tr>
<% if (list != null) for (Object o : list) { GroupConfig g = (GroupConfig) o; %>
<tr><td><a href="<%= base %>?request_type=configure&groupid=<%= g.getId() %>"><%= g.getId() %></a></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(g.getDescription())) %></td><td><%= g.getNumChannels() %></td>
    <td><a href="<%= base %>?request_type=copy&groupid=<%= g.getId() %>">Copy</a> <a href="<%= base %>?request_type=reload&groupid=<%= g.getId() %>">Refresh</a>
        <form method="post" action="<%= base %>" style="display:inline"><input type="hidden" name="request_type" value="delete">
        <input type="hidden" name="groupid" value="<%= g.getId() %>"><input type="submit" value="Delete"></form></td></tr>
<% } %>
</table>
<p><a href="<%= base %>?request_type=new_cmtdialog">Add a new dialog group</a> | <a href="<%= base %>?request_type=reloadall">Refresh all</a> |
   <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
