<%-- CSQ report (ICDServlet csd.openreport): the CSDConfigDataBean read for csdid, with its pool
     and the agents it gives. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    CSDConfigDataBean bean = (CSDConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.csqreport") %></title></head>
<body>
<h1><%= rb.getString("icd.title.csqreport") %>: <%= h(bean.getDescName()) %></h1>
<table border="1">
<tr><td>Id</td><td><%= bean.getCSDID() %></td></tr>
<tr><td>Queue algorithm</td><td><%= h(bean.getQueueAlgorithm()) %></td></tr>
<tr><td>Automatic work</td><td><%= bean.getAutoWork() %></td></tr>
<tr><td>Wrap-up time</td><td><%= bean.getWrapUpTime() %></td></tr>
<tr><td>Resource selection criteria</td><td><%= h(bean.getResourceSelectionCriteria()) %></td></tr>
<tr><td>Resource pool</td><td><%= h(bean.isResourceSkillBased() ? bean.getResourcePool() : bean.getResourcePoolName()) %></td></tr>
</table>
<h2>Agents</h2>
<ol><% if (bean.getAgents() != null) for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ol>
<p><a href="<%= icd %>?request_type=csd.list">Back to the CSQs</a></p>
</body>
</html>
