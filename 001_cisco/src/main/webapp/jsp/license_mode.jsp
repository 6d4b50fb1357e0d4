<%-- Choosing how the cluster is licensed (SmartLicenseController licmode.do): links to the smart
     licence types and to the traditional licence upload. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>License Mode</title></head>
<body>
<h1>License Mode</h1>
<ul>
<li><a href="<%= request.getContextPath() %>/smartlicense/type.do">Smart Licensing</a></li>
<li><a href="<%= request.getContextPath() %>/License?request_type=lic.configure">Traditional licenses</a></li>
</ul>
</body>
</html>
