<%-- Skill report (ICDServlet skill.openreport): the skill's name and the agents holding it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    SkillConfigDataBean bean = (SkillConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.skillreport") %></title></head>
<body>
<h1><%= rb.getString("icd.title.skillreport") %>: <%= h(bean.getDescName()) %></h1>
<h2>Agents</h2>
<ul><% if (bean.getAgents() != null) for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ul>
<p><a href="<%= icd %>?request_type=skill.list">Back to the skills</a></p>
</body>
</html>
