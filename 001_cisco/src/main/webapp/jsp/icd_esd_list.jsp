<%-- Contact service queues (ICDServlet csd.list, csd.sort, after csd saves and deletes): the
     CSDListDataBean's CSQs, each with edit, delete and report links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    CSDListDataBean bean = (CSDListDataBean) request.getAttribute("databean");
    java.util.List csqs = bean == null ? null : bean.getCSDList();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.csqs") %></title></head>
<body>
<h1><%= rb.getString("icd.title.csqs") %></h1>
<p><a href="<%= icd %>?request_type=csd.configure">Add new</a>
 | Sort by name: <a href="<%= icd %>?request_type=csd.sort&amp;sort_by=1&amp;sort_dir=down">ascending</a>
 <a href="<%= icd %>?request_type=csd.sort&amp;sort_by=1&amp;sort_dir=up">descending</a></p>
<table border="1">
<tr><th>Name</th><th>Id</th><th>Type</th><th>Queue algorithm</th><th>Resource pool</th><th>Pool</th><th></th><th></th></tr>
<% if (csqs != null) for (Object o : csqs) { CSDData c = (CSDData) o; if (c == null) continue;
       String report = "Resource Group".equals(c.getResourceSelectionCriteria()) ? "csd.openreport" : "csd.skills.openreport"; %>
<tr><td><a href="<%= icd %>?request_type=csd.configure&amp;csdid=<%= c.getID() %>"><%= h(c.getDescName()) %></a></td>
    <td><%= c.getID() %></td><td><%= h(c.getQueueType()) %></td><td><%= h(c.getQueueAlgorithm()) %></td>
    <td><%= h(c.getResourceSelectionCriteria()) %></td><td><%= h(c.getResourcePool()) %></td>
    <td><a href="<%= icd %>?request_type=csd.delete&amp;csdid=<%= c.getID() %>">Delete</a></td>
    <td><a href="<%= icd %>?request_type=<%= report %>&amp;csdid=<%= c.getID() %>">Report</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
