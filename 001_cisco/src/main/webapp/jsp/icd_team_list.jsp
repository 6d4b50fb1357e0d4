<%-- Teams (ICDServlet team.list, team.sort, after team saves and deletes): the TeamListDataBean's
     teams with their primary supervisor, each with edit, delete and report links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    TeamListDataBean bean = (TeamListDataBean) request.getAttribute("databean");
    java.util.List teams = bean == null ? null : bean.getTeams();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.teams") %></title></head>
<body>
<h1><%= rb.getString("icd.title.teams") %></h1>
<p><a href="<%= icd %>?request_type=team.configure">Add new</a>
 | Sort: <a href="<%= icd %>?request_type=team.sort&amp;sort_by=1&amp;sort_dir=down">name</a>
 <a href="<%= icd %>?request_type=team.sort&amp;sort_by=1&amp;sort_dir=up">name descending</a></p>
<table border="1">
<tr><th>Team</th><th>Id</th><th>Primary supervisor</th><th></th><th></th></tr>
<% if (teams != null) for (Object o : teams) { com.cisco.wf.admin.iaq.TeamData t = (com.cisco.wf.admin.iaq.TeamData) o;
       String q = "&amp;teamid=" + t.getID() + "&amp;teamname=" + h(java.net.URLEncoder.encode(t.getDescName(), "UTF-8")); %>
<tr><td><a href="<%= icd %>?request_type=team.configure<%= q %>"><%= h(t.getDescName()) %></a></td><td><%= t.getID() %></td>
    <td><%= h(t.getPrimarySupervisorName()) %></td>
    <td><a href="<%= icd %>?request_type=team.delete<%= q %>">Delete</a></td>
    <td><a href="<%= icd %>?request_type=team.openreport<%= q %>">Report</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
