<%-- Channel parameters (ChannelParametersController, config.do): model channelParametersModel
     posted to save.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Channel Parameters</title></head>
<body>
<h1>Channel Parameters</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="channelParametersModel" action="${ctx}/channelparameters/save.do">
<form:errors path="*"/>
<p><label>Chat no answer timeout (minutes) <form:input path="noAnswerTimeout"/></label></p>
<p><label>Chat join timeout (minutes) <form:input path="joinTimeout"/></label></p>
<p><label>Chat inactivity timeout (minutes) <form:input path="inactivityTimeout"/></label></p>
<p><label><form:checkbox path="offerChatWhenOnVoice"/> Offer chat when on a voice call</label></p>
<p><label><form:checkbox path="offerVoiceWhenOnChat"/> Offer a voice call when on chat</label></p>
<p><label>Most chat sessions per agent <form:input path="maxChatSessions"/></label></p>
<p><label>Most email sessions per agent <form:input path="maxEmailSessions"/></label></p>
<p><label>Sticky timeout <form:input path="stickyTimeout"/></label></p>
<p><input type="submit" value="Save"></p>
</form:form>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
