<%-- Team report (ICDServlet team.openreport): the TeamConfigDataBean's supervisors, agents and CSQs. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    TeamConfigDataBean bean = (TeamConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.teamreport") %></title></head>
<body>
<h1><%= rb.getString("icd.title.teamreport") %>: <%= h(bean.getDescName()) %></h1>
<p>Primary supervisor: <%= bean.getPrimarySupervisor() == null ? "" : h(bean.getPrimarySupervisor().getFullName()) %></p>
<h2>Secondary supervisors</h2>
<ul><% if (bean.getSecondarySupervisors() != null) for (Object o : bean.getSecondarySupervisors()) { %><li><%= h(((com.cisco.wf.admin.iaq.AgentData) o).getFullName()) %></li><% } %></ul>
<h2>Agents</h2>
<ul><% if (bean.getAgents() != null) for (Object o : bean.getAgents()) { com.cisco.wf.admin.iaq.AgentData a = (com.cisco.wf.admin.iaq.AgentData) o; %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ul>
<h2>Contact Service Queues</h2>
<ul><% if (bean.getCSQs() != null) for (Object o : bean.getCSQs()) { %><li><%= h(((com.cisco.wf.admin.iaq.GenericIAQData) o).getDescName()) %></li><% } %></ul>
<p><a href="<%= icd %>?request_type=team.list">Back to the teams</a></p>
</body>
</html>
