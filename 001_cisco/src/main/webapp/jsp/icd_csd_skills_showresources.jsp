<%-- The agents a skill selection gives (ICDServlet csd.skills.showresources): the
     CSDConfigDataBean's agents in selection order and its skills. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    CSDConfigDataBean bean = (CSDConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.csqresources") %></title></head>
<body>
<h1><%= rb.getString("icd.title.csqresources") %>: <%= h(bean == null ? null : bean.getDescName()) %></h1>
<% if (bean != null) { %>
<p>Resource selection criteria: <%= h(bean.getResourceSelectionCriteria()) %></p>
<h2>Skills</h2>
<ul><% if (bean.getAssignedSkills() != null) for (Object o : bean.getAssignedSkills()) { com.cisco.wf.admin.iaq.SkillListItem s = (com.cisco.wf.admin.iaq.SkillListItem) o; %><li><%= h(s.getSkillName()) %> (minimum <%= s.getLevel() %>)</li><% } %></ul>
<h2>Agents</h2>
<ol><% if (bean.getAgents() != null) for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ol>
<% } %>
<p><a href="<%= icd %>?request_type=csd.list">Back to the CSQs</a></p>
</body>
</html>
