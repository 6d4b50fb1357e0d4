<%-- A predefined response (CannedResponseController, cannedresponse.do): session model
     "cannedresponse" posted to savecannedresponse.do; the CSQs of its media type (getCsqList.do). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Predefined Response</title></head>
<body>
<h1>Predefined Response</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="cannedresponse" action="${ctx}/chat/savecannedresponse.do">
<form:hidden path="responseId"/><form:hidden path="changeStamp"/>
<p><label>Title <form:input path="responseTitle"/></label></p>
<p><label>Media <form:select path="mediaType"><form:option value="Chat">Chat</form:option><form:option value="Email">Email</form:option></form:select></label>
   (<a href="${ctx}/chat/getCsqList.do?mediaType=Chat">chat CSQs</a>, <a href="${ctx}/chat/getCsqList.do?mediaType=Email">email CSQs</a>)</p>
<p><label>Type <form:select path="responseType"><form:option value="Global">Global</form:option><form:option value="Custom">Custom</form:option></form:select></label></p>
<p><label>CSQs <form:select path="csqSelectList" multiple="true"><form:options items="${cannedresponse.csqSelectList}"/><form:options items="${cannedresponse.csqAvailList}"/></form:select></label></p>
<p><label>Text <form:textarea path="responseDescription" rows="5" cols="60"/></label></p>
<p><input type="submit" value="Save"></p>
</form:form>
<p><a href="${ctx}/chat/listcannedresponses.do?direction=ascending">Predefined responses</a></p>
</body>
</html>
