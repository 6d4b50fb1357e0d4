<%-- Choosing the smart licence type (SmartLicenseController type.do, config.do): the licence kept
     (licenseTypeObj, JSON), the deployment type and the licence state (license_state). Posts the licence
     chosen (JSON: licenseType, licenseFeatureMap, overageAllowanceEnabled) to enable.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%
    Object license = request.getAttribute("licenseTypeObj");
    Object deployment = request.getAttribute("deploymentType");
    Object state = request.getAttribute("license_state");
%>
<!DOCTYPE html>
<html>
<head><title>License Type</title>
<%@ include file="json_form.jspf" %>
</head>
<body>
<h1>License Type</h1>
<p>License state: <span id="state"><%= state == null ? "" : StringEscapeUtils.escapeHtml(state.toString()) %></span></p>
<p>Deployment type: <span id="deployment"><%= deployment == null ? "" : StringEscapeUtils.escapeHtml(deployment.toString()) %></span></p>
<p>License: <span id="license"><%= license == null ? "" : StringEscapeUtils.escapeHtml(license.toString()) %></span></p>
<form method="post" action="<%= request.getContextPath() %>/smartlicense/enable.do" onsubmit="return sendJson(this)">
<p><textarea name="json" rows="4" cols="80"><%= license == null ? "{\"licenseType\":\"FLEX\",\"licenseFeatureMap\":{},\"overageAllowanceEnabled\":false}" : StringEscapeUtils.escapeHtml(license.toString()) %></textarea></p>
<p><input type="submit" value="Enable Smart Licensing"></p>
<pre class="answer"></pre>
</form>
<p><a href="<%= request.getContextPath() %>/License?request_type=lic.configure">Traditional licenses</a></p>
</body>
</html>
