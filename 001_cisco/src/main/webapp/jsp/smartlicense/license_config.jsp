<%-- Smart licence management (SmartLicenseController config.do and the renew/deregister tasks): the
     licence (licenseTypeObj), agent state (agentInfo), entitlements, the task run and its result, and
     the forms for the tasks. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../escape.jspf" %>
<!DOCTYPE html>
<html>
<head><title>License Management</title></head>
<body>
<h1>License Management</h1>
<% if (request.getAttribute("task") != null) { %>
<p id="result"><%= h(request.getAttribute("task")) %>: <%= h(request.getAttribute("result")) %> <%= h(request.getAttribute("msg")) %></p>
<% } %>
<table border="1">
<tr><th>License</th><td><%= h(request.getAttribute("licenseTypeObj")) %></td></tr>
<tr><th>License state</th><td><%= h(request.getAttribute("license_state")) %></td></tr>
<tr><th>Agent</th><td><%= h(request.getAttribute("agentInfo")) %></td></tr>
<tr><th>Entitlements</th><td><%= h(request.getAttribute("entitlementInfo")) %></td></tr>
<tr><th>Features</th><td><%= h(request.getAttribute("featureMap")) %></td></tr>
</table>
<% String[][] tasks = {{"renewauth.do", "Renew Authorization"}, {"renewregistration.do", "Renew Registration"}, {"deregister.do", "Deregister"}};
   for (String[] task : tasks) { %>
<form method="post" action="<%= request.getContextPath() %>/smartlicense/<%= task[0] %>"><input type="submit" value="<%= task[1] %>"></form>
<% } %>
<ul>
<li><a href="<%= request.getContextPath() %>/smartlicense/registerdisplay.do?request_type=register">Register</a></li>
<li><a href="<%= request.getContextPath() %>/smartlicense/transportsettings.do">Transport Settings</a></li>
<li><a href="<%= request.getContextPath() %>/smartlicense/displayOverageAllowanceCfg.do">License Control</a></li>
</ul>
</body>
</html>
