<%-- Result of testing the Facebook Messenger token and network (FBMIntegrationController,
     validateConfig.do): fbmConfig.tokenValidated and networkConfigured. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Facebook Messenger Test</title></head>
<body>
<h1>Facebook Messenger Test</h1>
<p>Network: <span id="network">${fbmConfig.networkConfigured}</span></p>
<p>Page access token: <span id="token">${fbmConfig.tokenValidated}</span></p>
<p><a href="${ctx}/chat/integration/fbm_configure.do">Facebook Messenger channel</a></p>
</body>
</html>
