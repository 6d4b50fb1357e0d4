<%-- Registering with smart licensing (SmartLicenseController registerdisplay.do): the licence type,
     quantities and overage allowance, the result of validating the entitlements; posts the token
     (JSON: IdToken, forceFlag, overageAllowanceData) to register.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="../escape.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Register</title>
<%@ include file="json_form.jspf" %>
</head>
<body>
<h1>Register</h1>
<p>Validation: <span id="result"><%= h(request.getAttribute("result")) %></span></p>
<p>License type: <%= h(request.getAttribute("licenseType")) %>; overage allowed: <%= h(request.getAttribute("isOverageAllowed")) %>;
   quantities: <%= h(request.getAttribute("licenseQuantities")) %></p>
<form method="post" action="<%= request.getContextPath() %>/smartlicense/register.do" onsubmit="return sendJson(this)">
<p><textarea name="json" rows="4" cols="80">{"IdToken":"","forceFlag":false,"overageAllowanceData":{"isOverageAllowed":false,"licenseFeatureMap":{}}}</textarea></p>
<p><input type="submit" value="Register"></p>
<pre class="answer"></pre>
</form>
</body>
</html>
