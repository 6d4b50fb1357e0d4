<%-- Chat widget wizard, step 2: the widget's look (chatBubbleBean; next: _step2). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Branding</title></head>
<body>
<h1>Chat Widget: Branding (${fn:escapeXml(chat.wdName)})</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<p><label>Title <form:input path="chatBubbleBean.titleText"/></label>
   <label>colour <form:input path="chatBubbleBean.titleTextColor"/></label></p>
<p><label>Start button <form:input path="chatBubbleBean.buttonText"/></label>
   <label>text colour <form:input path="chatBubbleBean.buttonTextColor"/></label>
   <label>background <form:input path="chatBubbleBean.buttonBackgroundColor"/></label></p>
<p><label>Agent message text colour <form:input path="chatBubbleBean.agentMessageTextColor"/></label>
   <label>background <form:input path="chatBubbleBean.agentMessageBackgroundColor"/></label></p>
<p><label>Font <form:input path="chatBubbleBean.fontType"/></label></p>
<p><label>After a resumed chat <form:input path="chatBubbleBean.afterResumeNewMsg"/></label></p>
<p><input type="submit" name="_step2" value="Next"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
