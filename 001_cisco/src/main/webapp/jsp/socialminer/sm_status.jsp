<%-- Chat and email server status (SmController, smStatus.do): smModel with the status of its feed,
     campaign, notification, email server, email cache and chat gateway. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Chat and Email Server Status</title></head>
<body>
<h1>Chat and Email Server Status</h1>
<p>Server: ${fn:escapeXml(smModel.ipAddress)}</p>
<table border="1">
<tr><th>Feed</th><td id="feed">${smModel.feedStatus}</td></tr>
<tr><th>Campaign</th><td id="campaign">${smModel.campaignStatus}</td></tr>
<tr><th>Notification</th><td id="notification">${smModel.notificationStatus}</td></tr>
<tr><th>Email server</th><td id="emailserver">${smModel.emailServerStatus}</td></tr>
<tr><th>Email cache</th><td id="emailcache">${smModel.emailCacheStatus}</td></tr>
<tr><th>Chat gateway</th><td id="gateway">${smModel.chatGatewayStatus.status}
  <c:forEach var="ch" items="${smModel.chatGatewayStatus.channels}">${ch.type}: ${ch.status} </c:forEach></td></tr>
</table>
<p><a href="${ctx}/socialminer/config.do">Chat and email server</a></p>
</body>
</html>
