<%-- Add or edit a team (ICDServlet team.configure, team.update on error): the TeamConfigDataBean;
     posts team.update with teamid, teamname, teamname_old, isnewrecord, supervisorid,
     secondarysupervisors, assignedresources and assignedcsqs (ids separated by ";"), autoanswer,
     acdBusyOnNonAcdBusy and nonAcdBusyOverride. --%>
<%@ page import="com.cisco.appadmin.icd.util.TeamUtil" %>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    TeamConfigDataBean bean = (TeamConfigDataBean) request.getAttribute("databean");
    String primary = bean.getPrimarySupervisor() == null ? "" : bean.getPrimarySupervisor().getUserID();
    StringBuilder agents = new StringBuilder();
    if (bean.getAgents() != null) for (Object o : bean.getAgents()) agents.append(agents.length() > 0 ? ";" : "").append(((com.cisco.wf.admin.iaq.AgentData) o).getUserID());
    StringBuilder csqs = new StringBuilder();
    if (bean.getCSQs() != null) for (Object o : bean.getCSQs()) csqs.append(csqs.length() > 0 ? ";" : "").append(((com.cisco.wf.admin.iaq.GenericIAQData) o).getID());
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.team") %></title></head>
<body>
<h1><%= rb.getString("icd.title.team") %></h1>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="team.update">
<input type="hidden" name="teamid" value="<%= bean.getTeamID() %>">
<input type="hidden" name="teamname_old" value="<%= h(bean.getDescName()) %>">
<input type="hidden" name="isnewrecord" value="<%= bean.isNewRecord() %>">
<p><label>Team name <input type="text" name="teamname" value="<%= h(bean.getDescName()) %>"></label></p>
<p><label>Primary supervisor <select name="supervisorid"><option value=""></option>
<% if (bean.getAvailableSupervisors() != null) for (Object o : bean.getAvailableSupervisors()) { com.cisco.wf.admin.iaq.AgentData a = (com.cisco.wf.admin.iaq.AgentData) o; if (a.getUserID() == null) continue; %><option value="<%= h(a.getUserID()) %>"<%= a.getUserID().equals(primary) ? " selected" : "" %>><%= h(a.getFullName()) %></option><% } %>
</select></label></p>
<p><label>Secondary supervisors <input type="text" name="secondarysupervisors" value="<%= bean.getSecondarySupervisors() == null ? "" : h(TeamUtil.getSecondarySupervisorUserId(bean.getSecondarySupervisors())) %>"></label>
   (from: <% if (bean.getAvailableSecondarySupervisors() != null) for (Object o : bean.getAvailableSecondarySupervisors()) { %><%= h(((com.cisco.wf.admin.iaq.AgentData) o).getUserID()) %> <% } %>)</p>
<p><label>Agents <input type="text" size="60" name="assignedresources" value="<%= h(agents) %>"></label>
   (from: <% if (bean.getAvailableAgents() != null) for (Object o : bean.getAvailableAgents()) { %><%= h(((com.cisco.wf.admin.iaq.AgentData) o).getUserID()) %> <% } %>)</p>
<p><label>CSQs <input type="text" name="assignedcsqs" value="<%= h(csqs) %>"></label>
   (from: <% if (bean.getAvailableCSQs() != null) for (Object o : bean.getAvailableCSQs()) { com.cisco.wf.admin.iaq.GenericIAQData c = (com.cisco.wf.admin.iaq.GenericIAQData) o; %><%= c.getID() %>=<%= h(c.getDescName()) %> <% } %>)</p>
<p>Auto answer: <%= TeamUtil.constructAutoAnswerList(bean.getAutoAnswer()) %></p>
<p><label><input type="checkbox" name="acdBusyOnNonAcdBusy" value="true"<%= bean.isAcdBusyOnNonAcdBusy() ? " checked" : "" %>> Not ready on a non-ACD call</label>
   <label><input type="checkbox" name="nonAcdBusyOverride" value="true"<%= bean.isNonAcdBusyOverride() ? " checked" : "" %>> Override the global setting (<%= h(bean.getGlobalSettingValueOfMoveAgentToNotReady()) %>)</label></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= icd %>?request_type=team.cancel">Back to the teams</a></p>
</body>
</html>
