<%-- Cloud Connect (CloudConnectController, status.do): isMemInsufficient, deploymentId, deploymentName,
     pubStatus / subStatus (Optional of the status answer), node, registrationStatus, proxy
     (Optional), errorMsg; update.do takes {"deploymentName"} as JSON, testConnection.do tests. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.google.common.base.Optional, org.apache.commons.lang.StringEscapeUtils" %>
<%
    Optional<?> proxy = (Optional<?>) request.getAttribute("proxy");
    Optional<?> pubStatus = (Optional<?>) request.getAttribute("pubStatus");
    Optional<?> subStatus = (Optional<?>) request.getAttribute("subStatus");
%>
<!DOCTYPE html>
<html>
<head><title>Cloud Connect</title></head>
<body>
<h1>Cloud Connect</h1>
<% if (request.getAttribute("errorMsg") != null) { %><p class="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("errorMsg"))) %></p><% } %>
<% if (Boolean.TRUE.equals(request.getAttribute("isMemInsufficient"))) { %>
<p id="memory">This node does not have enough memory for the cloud services.</p>
<% } else { %>
<table border="1">
<tr><th>Deployment ID</th><td id="deploymentId"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("deploymentId"))) %></td></tr>
<tr><th>Deployment name</th><td id="deploymentName"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("deploymentName"))) %></td></tr>
<tr><th>Node</th><td><%= request.getAttribute("node") %></td></tr>
<tr><th>Registration</th><td id="registration"><%= request.getAttribute("registrationStatus") %></td></tr>
<tr><th>Publisher</th><td><%= pubStatus != null && pubStatus.isPresent() ? StringEscapeUtils.escapeHtml(String.valueOf(pubStatus.get())) : "" %></td></tr>
<% if (subStatus != null) { %><tr><th>Subscriber</th><td><%= subStatus.isPresent() ? StringEscapeUtils.escapeHtml(String.valueOf(subStatus.get())) : "" %></td></tr><% } %>
<tr><th>Proxy</th><td id="proxy"><%= proxy != null && proxy.isPresent() ? StringEscapeUtils.escapeHtml(String.valueOf(proxy.get())) : "" %></td></tr>
</table>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
