<%-- Skills (ICDServlet skill.list, skill.sort, after skill saves and deletes; RmCmProviderServlet
     without ICD_BASIC): the SkillListDataBean's skills, each with edit, delete and report links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    SkillListDataBean bean = (SkillListDataBean) request.getAttribute("databean");
    java.util.List skills = bean == null ? null : bean.getSkillList();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.skills") %></title></head>
<body>
<h1><%= rb.getString("icd.title.skills") %></h1>
<p><a href="<%= icd %>?request_type=skill.configure">Add new</a>
 | Sort by name: <a href="<%= icd %>?request_type=skill.sort&amp;sort_by=1&amp;sort_dir=down">ascending</a>
 <a href="<%= icd %>?request_type=skill.sort&amp;sort_by=1&amp;sort_dir=up">descending</a></p>
<table border="1">
<tr><th>Skill</th><th>Id</th><th></th><th></th></tr>
<% if (skills != null) for (Object o : skills) { com.cisco.wf.admin.iaq.SkillListItem s = (com.cisco.wf.admin.iaq.SkillListItem) o; %>
<tr><td><a href="<%= icd %>?request_type=skill.configure&amp;skillid=<%= s.getID() %>"><%= h(s.getDescName()) %></a></td>
    <td><%= s.getID() %></td>
    <td><a href="<%= icd %>?request_type=skill.delete&amp;skillid=<%= s.getID() %>&amp;skillname=<%= h(java.net.URLEncoder.encode(s.getDescName(), "UTF-8")) %>">Delete</a></td>
    <td><a href="<%= icd %>?request_type=skill.openreport&amp;skillid=<%= s.getID() %>&amp;skillname=<%= h(java.net.URLEncoder.encode(s.getDescName(), "UTF-8")) %>">Report</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
