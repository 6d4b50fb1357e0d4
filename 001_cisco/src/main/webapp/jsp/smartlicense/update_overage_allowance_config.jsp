<%-- The smart licence's overage allowance (SmartLicenseController displayOverageAllowanceCfg.do): the
     licence type, quantities and features, or the error result; posts the new allowance (JSON:
     isOverageAllowed, licenseFeatureMap) to updateOverageAllowanceCfg.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../escape.jspf" %>
<!DOCTYPE html>
<html>
<head><title>License Control</title>
<%@ include file="json_form.jspf" %>
</head>
<body>
<h1>License Control</h1>
<% if (request.getAttribute("result") != null) { %><p id="result"><%= h(request.getAttribute("result")) %></p><% } %>
<p>License type: <%= h(request.getAttribute("licenseType")) %>; overage allowed: <%= h(request.getAttribute("isOverageAllowed")) %>;
   features: <%= h(request.getAttribute("featureMap")) %>; quantities: <%= h(request.getAttribute("licenseQuantities")) %></p>
<form method="post" action="<%= request.getContextPath() %>/smartlicense/updateOverageAllowanceCfg.do" onsubmit="return sendJson(this)">
<p><textarea name="json" rows="4" cols="80">{"isOverageAllowed":false,"licenseFeatureMap":{}}</textarea></p>
<p><input type="submit" value="Save"></p>
<pre class="answer"></pre>
</form>
</body>
</html>
