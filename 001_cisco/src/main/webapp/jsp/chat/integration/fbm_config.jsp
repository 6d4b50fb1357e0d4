<%-- Facebook Messenger channel (FBMIntegrationController, fbm_configure.do): session model fbmConfig
     posted to fbm_config_update.do with the problem statements (counter, probStmtID<n>, queueID<n>);
     the token and proxy can be tested (validateConfig.do). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Facebook Messenger Channel</title></head>
<body>
<h1>Facebook Messenger Channel</h1>
<%@ include file="../channels_messages.jspf" %>
<form:form method="post" modelAttribute="fbmConfig" action="${ctx}/chat/integration/fbm_config_update.do">
<p><label><form:checkbox path="integrationEnabled"/> Enabled</label></p>
<p><label>Page access token <form:input path="accessToken" size="60"/></label></p>
<p><label>Verification token <form:input path="verificationToken"/></label></p>
<p><label><form:checkbox path="httpProxyEnabled"/> Use HTTP proxy</label>
   <label>host <form:input path="httpProxyHost"/></label> <label>port <form:input path="httpProxyPort"/></label></p>
<p><label>Welcome <form:input path="welcomeMessage" size="60"/></label></p>
<p><label>Problem statement caption <form:input path="probStatmentCaption" size="60"/></label></p>
<p><label>Waiting for an agent <form:input path="msgBeforeConnection" size="60"/></label></p>
<p><label>No agent joined <form:input path="joinTimeoutMessage" size="60"/></label></p>
<p><label>Chat ended <form:input path="closureMessage" size="60"/></label></p>
<p><label>Unsupported content <form:input path="unsupportedMediaMessage" size="60"/></label></p>
<p><label>Error <form:input path="globalErrorMessage" size="60"/></label></p>
<p><label>Agent unavailable <form:input path="noAgentAvailableMessage" size="60"/></label></p>
<p><label>Inactivity <form:input path="inactivityTimeoutMessage" size="60"/></label></p>
<p><label><form:checkbox path="ratingEnabled"/> Offer a rating</label>
   <label>offer <form:input path="ratingOfferMessage"/></label> <label>thanks <form:input path="ratingCompletedMessage"/></label></p>
<c:set var="rows" value="${fn:length(fbmConfig.problemStatements) + 2}"/>
<input type="hidden" name="counter" value="${rows}">
<table border="1">
<tr><th>Problem statement</th><th>CSQ</th></tr>
<c:forEach var="i" begin="0" end="${rows - 1}">
<c:set var="ps" value="${i < fn:length(fbmConfig.problemStatements) ? fbmConfig.problemStatements[i] : null}"/>
<tr><td><input name="probStmtID${i}" value="${fn:escapeXml(ps.problemStatement)}"></td>
    <td><select name="queueID${i}"><option value=""></option>
        <c:forEach var="q" items="${fbmConfig.queueNames}"><option value="${fn:escapeXml(q)}" ${q == ps.queueName ? 'selected' : ''}>${fn:escapeXml(q)}</option></c:forEach>
        </select></td></tr>
</c:forEach>
</table>
<p><input type="submit" value="Save"></p>
</form:form>
<form method="post" action="${ctx}/chat/integration/validateConfig.do">
<input type="hidden" name="accessToken" value="${fn:escapeXml(fbmConfig.accessToken)}">
<input type="hidden" name="httpProxyEnabled" value="${fbmConfig.httpProxyEnabled}">
<input type="hidden" name="httpProxyHost" value="${fn:escapeXml(fbmConfig.httpProxyHost)}">
<input type="hidden" name="httpProxyPort" value="${fbmConfig.httpProxyPort}">
<p><input type="submit" value="Test token and network"></p>
</form>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
