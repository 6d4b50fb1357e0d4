<%-- Chat widget wizard, step 4: the texts the widget shows (next: _bubblepostchatrating). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Messages</title></head>
<body>
<h1>Chat Widget: Messages (${fn:escapeXml(chat.wdName)})</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<p><label>Waiting <form:input path="bubbleWaitMessage" size="60"/></label></p>
<p><label>No agent joined <form:input path="bubbleJoinTimeoutMessage" size="60"/></label></p>
<p><label>Error <form:input path="bubbleErrorMessage" size="60"/></label></p>
<p><label>Typing <form:input path="bubbleChatMessages.textForTypingMsg"/></label></p>
<p><label>Agent joined <form:input path="bubbleChatMessages.agentJoinedMsgPrefix"/> (agent) <form:input path="bubbleChatMessages.agentJoinedMsgSuffix"/></label></p>
<p><label>Agent left <form:input path="bubbleChatMessages.agentLeftMsgPrefix"/> (agent) <form:input path="bubbleChatMessages.agentLeftMsgSuffix"/></label></p>
<p><label>Transcript <form:input path="bubbleChatMessages.downloadTranscriptMsg" size="60"/></label>
   <form:input path="bubbleChatMessages.downloadTranscriptPositiveRes"/> <form:input path="bubbleChatMessages.downloadTranscriptNegativeRes"/></p>
<p><label>Close chat <form:input path="bubbleChatMessages.closeChatMsg" size="60"/></label>
   <form:input path="bubbleChatMessages.closeChatPositiveRes"/> <form:input path="bubbleChatMessages.closeChatNegativeRes"/></p>
<p><label>Connection lost <form:input path="bubbleChatMessages.connectivityErrorMsg" size="60"/></label></p>
<p><input type="submit" name="_bubblepostchatrating" value="Next"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
