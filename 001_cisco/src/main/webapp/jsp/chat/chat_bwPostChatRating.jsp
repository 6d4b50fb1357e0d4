<%-- Chat widget wizard, step 5: the post-chat rating (next: _bubblechatcalendarschedule). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Post-Chat Rating</title></head>
<body>
<h1>Chat Widget: Post-Chat Rating (${fn:escapeXml(chat.wdName)})</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<p><label><form:checkbox path="chatBubbleBean.ratingEnabled"/> Offer a rating</label></p>
<p><label>Label <form:input path="bubbleChatMessages.postChatRatingLabel"/></label></p>
<p><label>Button <form:input path="bubbleChatMessages.postChatRatingButtonText"/></label></p>
<p><input type="submit" name="_bubblechatcalendarschedule" value="Next"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
