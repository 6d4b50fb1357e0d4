<%-- Assign skills, choosing the agents (ICDServlet bulkskill.list, bulkskill.sort, after
     bulkskill.update): the ResourceListDataBean's agents as check boxes userId<user id>; posts
     bulkskill.add or bulkskill.del. Lists the agents now in more CSQs than allowed. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceListDataBean bean = (ResourceListDataBean) request.getAttribute("databean");
    java.util.List agents = bean == null ? null : bean.getResources();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.bulkskill") %></title></head>
<body>
<h1><%= rb.getString("icd.title.bulkskill") %></h1>
<% if (bean != null && bean.getAgentsWithExcessCSQ() != null && !bean.getAgentsWithExcessCSQ().isEmpty()) { %><p>Agents in more CSQs than allowed: <%= h(bean.getAgentsWithExcessCSQ()) %></p><% } %>
<p>Sort: <a href="<%= icd %>?request_type=bulkskill.sort&amp;sort_by=1&amp;sort_dir=down">name</a>
 <a href="<%= icd %>?request_type=bulkskill.sort&amp;sort_by=1&amp;sort_dir=up">name descending</a></p>
<form method="post" action="<%= icd %>">
<table border="1">
<tr><th></th><th>Name</th><th>User id</th><th>Resource group</th><th>Skills</th></tr>
<% if (agents != null) for (Object o : agents) { com.cisco.wf.admin.iaq.AgentData a = (com.cisco.wf.admin.iaq.AgentData) o; %>
<tr><td><input type="checkbox" name="userId<%= h(a.getUserID()) %>" value="on"></td><td><%= h(a.getFullName()) %></td><td><%= h(a.getUserID()) %></td>
    <td><%= h(a.getResourceGroupName()) %></td><td><%= a.getSkillList() == null ? "" : h(String.join("; ", a.getSkillList())) %></td></tr>
<% } %>
</table>
<p><button type="submit" name="request_type" value="bulkskill.add">Add skills</button>
   <button type="submit" name="request_type" value="bulkskill.del">Remove skills</button></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
