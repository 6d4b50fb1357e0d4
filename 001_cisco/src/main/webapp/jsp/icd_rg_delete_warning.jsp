<%-- A resource group still in use (ICDServlet rg.delete): its CSQs and agents; deleting anyway is
     rg.delete.confirmed with rgid. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceGroupConfigDataBean bean = (ResourceGroupConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.rgdelete") %></title></head>
<body>
<h1><%= rb.getString("icd.title.rgdelete") %></h1>
<p>Resource group <%= h(bean.getDescName()) %> is used by:</p>
<h2>Contact Service Queues</h2>
<ul><% if (bean.getCSDs() != null) for (Object o : bean.getCSDs()) { %><li><%= h(((com.cisco.wf.admin.iaq.GenericIAQData) o).getDescName()) %></li><% } %></ul>
<h2>Agents</h2>
<ul><% if (bean.getAgents() != null) for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><li><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>)</li><% } %></ul>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="rg.delete.confirmed">
<input type="hidden" name="rgid" value="<%= bean.getRGID() %>">
<p><input type="submit" value="Delete anyway"></p>
</form>
<p><a href="<%= icd %>?request_type=rg.cancel">Cancel</a></p>
</body>
</html>
