<%-- Resource group report (ICDServlet rg.openreport): the group's name and its agents. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceGroupConfigDataBean bean = (ResourceGroupConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.rgreport") %></title></head>
<body>
<h1><%= rb.getString("icd.title.rgreport") %>: <%= h(bean.getDescName()) %></h1>
<h2>Agents</h2>
<ul><% if (bean.getAgents() != null) for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ul>
<p><a href="<%= icd %>?request_type=rg.list">Back to the resource groups</a></p>
</body>
</html>
