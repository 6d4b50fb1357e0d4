<%-- Resources report (ICDServlet resource.list.openreport): the agents and, in attribute
     numCSQArrayList, the number of CSQs of each. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceListDataBean bean = (ResourceListDataBean) request.getAttribute("databean");
    java.util.List agents = bean == null ? null : bean.getResources();
    java.util.List counts = (java.util.List) request.getAttribute("numCSQArrayList");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.resourcereport") %></title></head>
<body>
<h1><%= rb.getString("icd.title.resourcereport") %></h1>
<table border="1">
<tr><th>Name</th><th>User id</th><th>CSQs</th></tr>
<% if (agents != null) for (int i = 0; i < agents.size(); i++) { com.cisco.wf.admin.iaq.AgentData a = (com.cisco.wf.admin.iaq.AgentData) agents.get(i); %>
<tr><td><%= h(a.getFullName()) %></td><td><%= h(a.getUserID()) %></td><td><%= counts == null ? "" : h(counts.get(i)) %></td></tr>
<% } %>
</table>
<p><a href="<%= icd %>?request_type=resource.list">Back to the resources</a></p>
</body>
</html>
