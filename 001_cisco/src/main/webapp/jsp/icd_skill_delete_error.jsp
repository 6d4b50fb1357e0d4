<%-- A skill still in use (ICDServlet skill.delete): the SkillConfigDataBean's CSQs and agents;
     deleting anyway is skill.delete.confirmed with skillid. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    SkillConfigDataBean bean = (SkillConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.skilldelete") %></title></head>
<body>
<h1><%= rb.getString("icd.title.skilldelete") %></h1>
<p>Skill <%= h(bean.getDescName()) %> is used by:</p>
<h2>Contact Service Queues</h2>
<ul><% if (bean.getCSDs() != null) for (Object o : bean.getCSDs()) { %><li><%= h(((com.cisco.wf.admin.iaq.GenericIAQData) o).getDescName()) %></li><% } %></ul>
<h2>Agents</h2>
<ul><% if (bean.getAgents() != null) for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ul>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="skill.delete.confirmed">
<input type="hidden" name="skillid" value="<%= bean.getSkillID() %>">
<p><input type="submit" value="Delete anyway"></p>
</form>
<p><a href="<%= icd %>?request_type=skill.cancel">Cancel</a></p>
</body>
</html>
