<%-- The smart licensing agent's transport settings (SmartLicenseController transportsettings.do): the
     settings kept (connectionSettings, JSON), whether registered, the system's proxy; posts new
     settings (JSON: transportMode DIRECT | PROXY | TRANSPORT_GATEWAY, transportUrl, proxyAddress,
     proxyPort) to updatetransportsettings.do, or to testconnection.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%
    Object settings = request.getAttribute("connectionSettings");
%>
<!DOCTYPE html>
<html>
<head><title>Transport Settings</title>
<%@ include file="json_form.jspf" %>
</head>
<body>
<h1>Transport Settings</h1>
<p>Registered: <%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("isRegistered"))) %>;
   proxy: <%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("proxyDetails"))) %></p>
<p>Settings: <span id="settings"><%= settings == null ? "" : StringEscapeUtils.escapeHtml(settings.toString()) %></span></p>
<form method="post" action="<%= request.getContextPath() %>/smartlicense/updatetransportsettings.do" onsubmit="return sendJson(this)">
<p><textarea name="json" rows="4" cols="80"><%= settings == null ? "{}" : StringEscapeUtils.escapeHtml(settings.toString()) %></textarea></p>
<p><input type="submit" value="Save"></p>
<pre class="answer"></pre>
</form>
<form method="post" action="<%= request.getContextPath() %>/smartlicense/testconnection.do" onsubmit="return sendJson(this)">
<p><textarea name="json" rows="4" cols="80"><%= settings == null ? "{}" : StringEscapeUtils.escapeHtml(settings.toString()) %></textarea></p>
<p><input type="submit" value="Test Connection"></p>
<pre class="answer"></pre>
</form>
</body>
</html>
