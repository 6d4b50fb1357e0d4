<%-- Chat and email server (SmController, config.do): model smModel (address, user, password masked,
     errorMessage, statuses, btnState) posted to save.do (passwordChanged: the password typed is
     new); delete.do (csqDeleteflag), reinject.do and the status page smStatus.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Chat and Email Server</title></head>
<body>
<h1>Chat and Email Server</h1>
<%@ include file="../chat/channels_messages.jspf" %>
<form:form method="post" modelAttribute="smModel" action="${ctx}/socialminer/save.do">
<form:errors path="*"/>
<p><label>Host name or address <form:input path="ipAddress"/></label></p>
<p><label>User <form:input path="userId"/></label></p>
<p><label>Password <form:password path="password" showPassword="true"/></label>
   <label><input type="checkbox" name="passwordChanged" value="true" ${empty smModel.ipAddress ? 'checked' : ''}> The password is new</label></p>
<p><input type="submit" value="Save"></p>
</form:form>
<c:if test="${not empty smModel.ipAddress}">
<table border="1">
<tr><th>Feed</th><td>${smModel.feedStatus}</td></tr>
<tr><th>Campaign</th><td>${smModel.campaignStatus}</td></tr>
<tr><th>Notification</th><td>${smModel.notificationStatus}</td></tr>
<tr><th>Email server</th><td>${smModel.emailServerStatus}</td></tr>
<tr><th>Email cache</th><td>${smModel.emailCacheStatus}</td></tr>
<tr><th>Chat gateway</th><td>${smModel.chatGatewayStatus.status}</td></tr>
</table>
<p><a href="${ctx}/socialminer/smStatus.do">Status</a></p>
<form method="post" action="${ctx}/socialminer/reinject.do"><p><input type="submit" value="Reinject email contacts" ${smModel.btnState}></p></form>
<p><a href="${ctx}/socialminer/delete.do?csqDeleteflag=false">Delete</a>
   <a href="${ctx}/socialminer/delete.do?csqDeleteflag=true">Delete with the chat and email CSQs</a></p>
</c:if>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
