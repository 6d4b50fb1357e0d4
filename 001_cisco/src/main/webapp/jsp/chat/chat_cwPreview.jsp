<%-- Chat widget wizard: the widget as entered, when it cannot be saved as it is (Finish again). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Preview</title></head>
<body>
<h1>Chat Widget: Preview</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<p><label>Name <form:input path="wdName"/></label></p>
<p><label>Description <form:input path="wdDescription"/></label></p>
<p>Problem statements: <c:forEach var="ps" items="${chat.chatPSMapping}">${fn:escapeXml(ps.problemStatement)} (${fn:escapeXml(ps.CSQName)}) </c:forEach></p>
<p><input type="submit" name="_finish" value="Finish"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
