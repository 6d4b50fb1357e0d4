<%-- Resource groups (ICDServlet rg.list, rg.sort, after saves and deletes): the
     ResourceGroupListDataBean's groups, each with edit, delete and report links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceGroupListDataBean bean = (ResourceGroupListDataBean) request.getAttribute("databean");
    java.util.List groups = bean == null ? null : bean.getResourceGroups();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.rgs") %></title></head>
<body>
<h1><%= rb.getString("icd.title.rgs") %></h1>
<p><a href="<%= icd %>?request_type=rg.configure">Add new</a>
 | Sort by name: <a href="<%= icd %>?request_type=rg.sort&amp;sort_by=1&amp;sort_dir=down">ascending</a>
 <a href="<%= icd %>?request_type=rg.sort&amp;sort_by=1&amp;sort_dir=up">descending</a></p>
<table border="1">
<tr><th>Resource group</th><th>Id</th><th></th><th></th></tr>
<% if (groups != null) for (Object o : groups) { com.cisco.wf.admin.iaq.GenericIAQData g = (com.cisco.wf.admin.iaq.GenericIAQData) o;
       String q = "&amp;rgid=" + g.getID() + "&amp;rgname=" + h(java.net.URLEncoder.encode(g.getDescName(), "UTF-8")); %>
<tr><td><a href="<%= icd %>?request_type=rg.configure<%= q %>"><%= h(g.getDescName()) %></a></td><td><%= g.getID() %></td>
    <td><a href="<%= icd %>?request_type=rg.delete<%= q %>">Delete</a></td>
    <td><a href="<%= icd %>?request_type=rg.openreport<%= q %>">Report</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
