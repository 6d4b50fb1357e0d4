<%-- Smart licence management on a secondary node (SmartLicenseController config.do): licences are
     managed on the primary node. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>License Management</title></head>
<body>
<h1>License Management</h1>
<p>Smart licensing is managed on the primary node of the cluster.</p>
</body>
</html>
