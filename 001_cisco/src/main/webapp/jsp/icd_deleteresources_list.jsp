<%-- Inactive agents (ICDServlet deleteresource.list: those the last synchronization found gone);
     posts resource.delete with selectedresources, the user ids separated by $#@*. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceListDataBean bean = (ResourceListDataBean) request.getAttribute("databean");
    java.util.List agents = bean == null ? null : bean.getDeletedResources();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.inactive") %></title></head>
<body>
<h1><%= rb.getString("icd.title.inactive") %></h1>
<table border="1">
<tr><th>Name</th><th>User id</th></tr>
<% if (agents != null) for (Object o : agents) { com.cisco.wf.admin.iaq.AgentData a = (com.cisco.wf.admin.iaq.AgentData) o; %>
<tr><td><%= h(a.getFullName()) %></td><td><%= h(a.getUserID()) %></td></tr>
<% } %>
</table>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="resource.delete">
<p><label>User ids to delete (separated by $#@*) <input type="text" size="60" name="selectedresources"></label></p>
<p><input type="submit" value="Delete"></p>
</form>
<p><a href="<%= icd %>?request_type=resource.list">Back to the resources</a></p>
</body>
</html>
