<%-- Resources (ICDServlet resource.list, resource.sort, after resource saves and deletes): the
     ResourceListDataBean's agents, each linked to its page and report. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceListDataBean bean = (ResourceListDataBean) request.getAttribute("databean");
    java.util.List agents = bean == null ? null : bean.getResources();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.resources") %></title></head>
<body>
<h1><%= rb.getString("icd.title.resources") %></h1>
<p>Sort: <a href="<%= icd %>?request_type=resource.sort&amp;sort_by=1&amp;sort_dir=down">name</a>
 <a href="<%= icd %>?request_type=resource.sort&amp;sort_by=2&amp;sort_dir=down">resource group</a>
 <a href="<%= icd %>?request_type=resource.sort&amp;sort_by=3&amp;sort_dir=down">extension</a>
 <a href="<%= icd %>?request_type=resource.sort&amp;sort_by=4&amp;sort_dir=down">team</a>
 (<a href="<%= icd %>?request_type=resource.sort&amp;sort_by=1&amp;sort_dir=up">name descending</a>)
 | <a href="<%= icd %>?request_type=resource.list.openreport">Report</a>
 | <a href="<%= icd %>?request_type=deleteresource.list">Inactive agents</a></p>
<table border="1">
<tr><th>Name</th><th>User id</th><th>Extension</th><th>Resource group</th><th>Team</th><th></th></tr>
<% if (agents != null) for (Object o : agents) { com.cisco.wf.admin.iaq.AgentData a = (com.cisco.wf.admin.iaq.AgentData) o; %>
<tr><td><a href="<%= icd %>?request_type=resource.configure&amp;resourceid=<%= h(java.net.URLEncoder.encode(a.getUserID(), "UTF-8")) %>"><%= h(a.getFullName()) %></a></td>
    <td><%= h(a.getUserID()) %></td><td><%= h(a.getIAQExtension()) %></td><td><%= h(a.getResourceGroupName()) %></td><td><%= h(a.getAssignedTeamName()) %></td>
    <td><a href="<%= icd %>?request_type=resource.openreport&amp;resourceid=<%= h(java.net.URLEncoder.encode(a.getUserID(), "UTF-8")) %>">Report</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
