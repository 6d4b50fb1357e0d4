<%-- Chat widget wizard, step 1: name and description (next: _bubblechatbranding). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Basic</title></head>
<body>
<h1>Chat Widget: Basic <c:if test="${!chat.wdNewFlag}">(${fn:escapeXml(chat.wdName)})</c:if></h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<form:errors path="*"/>
<p><label>Name <form:input path="wdName"/></label></p>
<p><label>Description <form:input path="wdDescription"/></label></p>
<p><input type="submit" name="_bubblechatbranding" value="Next"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
