<%-- Adding, changing or copying a media dialog group (CMTDialogController: new_cmtdialog, configure,
     copy, update_new, update). Posts groupid, description, noofsessions. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.channel.GroupConfig, com.cisco.appadmin.dialog.ui.CMTDialogController, org.apache.commons.lang.StringEscapeUtils" %>
<%
    CMTDialogController c = (CMTDialogController) request.getAttribute("controller");
    GroupConfig g = c.getGroupData();
    boolean editing = g != null && !c.isCopy();
%>
<!DOCTYPE html>
<html>
<head><title>Media Dialog Group</title></head>
<body>
<h1>Media Dialog Group</h1>
<% if (c.hasCMTDialogErrorOccurred()) { %><p class="error"><%= StringEscapeUtils.escapeHtml(c.getCMTDialogErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/CMTDialog">
<input type="hidden" name="request_type" value="<%= editing ? "update" : "update_new" %>">
<p><label>Group ID <input name="groupid" value="<%= editing ? g.getId() : c.getNextAvailGroupId() %>"<%= editing ? " readonly" : "" %>></label></p>
<p><label>Description <input name="description" value="<%= g != null ? StringEscapeUtils.escapeHtml(String.valueOf(g.getDescription())) : "" %>"></label></p>
<p><label>Maximum Number Of Sessions <input name="noofsessions" value="<%= g != null ? g.getNumChannels() : 1 %>"></label></p>
<p><input type="submit" value="<%= editing ? "Update" : "Add" %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/CMTDialog?request_type=list">Dialog group list</a></p>
</body>
</html>
