<%-- Resource report (ICDServlet resource.openreport): the ResourceConfigDataBean with its skills
     and the CSQs it is in. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceConfigDataBean bean = (ResourceConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.resourcereport") %></title></head>
<body>
<h1><%= rb.getString("icd.title.resourcereport") %>: <%= h(bean.getFullName()) %></h1>
<table border="1">
<tr><td>User id</td><td><%= h(bean.getUserID()) %></td></tr>
<tr><td>Extension</td><td><%= h(bean.getIAQExtension()) %></td></tr>
<tr><td>Resource group</td><td><%= h(bean.getResourceGroupName()) %></td></tr>
<tr><td>Team</td><td><%= h(bean.getTeamName()) %></td></tr>
<tr><td>Number of CSQs</td><td><%= bean.getNoOfCSQsAssociated() %></td></tr>
</table>
<h2>Skills</h2>
<ul><% if (bean.getAssignedSkills() != null) for (Object o : bean.getAssignedSkills()) { com.cisco.wf.admin.iaq.SkillListItem s = (com.cisco.wf.admin.iaq.SkillListItem) o; %><li><%= h(s.getSkillName()) %> (<%= s.getLevel() %>)</li><% } %></ul>
<h2>Contact Service Queues</h2>
<ul><% if (bean.getCSDList() != null) for (Object o : bean.getCSDList()) { %><li><%= h(((com.cisco.wf.admin.iaq.GenericIAQData) o).getDescName()) %></li><% } %></ul>
<p><a href="<%= icd %>?request_type=resource.list">Back to the resources</a></p>
</body>
</html>
