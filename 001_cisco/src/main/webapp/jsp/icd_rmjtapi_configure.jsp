<%-- RmCm provider (RmCmProviderServlet rmjtapi.configure, administrators where the deployment is not
     type 2): the RMJTAPIProviderDataBean's call managers and user id; the page has no save. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    RMJTAPIProviderDataBean bean = (RMJTAPIProviderDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.rmjtapi") %></title></head>
<body>
<h1><%= rb.getString("icd.title.rmjtapi") %></h1>
<% if (bean != null) { %>
<table border="1">
<tr><td>Unified CM</td><td><%= h(bean.getCallManager()) %></td></tr>
<tr><td>Secondary Unified CM</td><td><%= h(bean.getSecondaryCallManager()) %></td></tr>
<tr><td>User id</td><td><%= h(bean.getUsername()) %></td></tr>
</table>
<% } %>
<p><a href="<%= icd %>?request_type=skill.list">Skills</a> | <a href="<%= icd %>?request_type=resource.list">Resources</a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
