<%-- Chat widget wizard, step 3: the fields asked for and the problem statements, each with its CSQ
     (parameters counter, probStmtID<n>, queueID<n>; next: _bubblechatmessages). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Problem Statements</title></head>
<body>
<h1>Chat Widget: Problem Statements (${fn:escapeXml(chat.wdName)})</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<p>Fields asked for: <form:checkboxes path="wdSelectList" items="${chat.wdAvailList}"/>
   <c:forEach var="f" items="${chat.wdSelectList}"><label><input type="checkbox" name="wdSelectList" value="${fn:escapeXml(f)}" checked>${fn:escapeXml(f)}</label></c:forEach></p>
<p><label>Caption <form:input path="chatBubbleBean.problemStmtCaption"/></label></p>
<c:set var="rows" value="${fn:length(chat.chatPSMapping) + 2}"/>
<input type="hidden" name="counter" value="${rows}">
<table border="1">
<tr><th>Problem statement</th><th>CSQ</th></tr>
<c:forEach var="i" begin="0" end="${rows - 1}">
<c:set var="ps" value="${i < fn:length(chat.chatPSMapping) ? chat.chatPSMapping[i] : null}"/>
<tr><td><input name="probStmtID${i}" value="${fn:escapeXml(ps.problemStatement)}"></td>
    <td><select name="queueID${i}"><option value=""></option>
        <c:forEach var="q" items="${chat.queueNames}"><option value="${fn:escapeXml(q)}" ${q == ps.CSQName ? 'selected' : ''}>${fn:escapeXml(q)}</option></c:forEach>
        </select></td></tr>
</c:forEach>
</table>
<p><input type="submit" name="_bubblechatmessages" value="Next"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
