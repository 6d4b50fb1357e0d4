<%-- A chat or email CSQ (CsqController addNew.do, edit.do, editprv.do, assign.do when refused or
     after a mail server test, save.do when refused): the session's csq model in a form that posts
     assign.do (actionType next: on to the skills; testConfig: test the mail server of an email
     CSQ). Also the test's outcome attributes and isEmailCsqAllowed. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="type" value="${empty csq.type ? param.csqType : csq.type}"/>
<!DOCTYPE html>
<html>
<head><title>Contact Service Queue</title></head>
<body>
<h1>${fn:escapeXml(type)} Contact Service Queue</h1>
<%@ include file="../wrapup/wrapup_messages.jspf" %>
<c:if test="${testConfigSuccess == 'yes'}"><p>The mail server settings were tested successfully.</p></c:if>
<c:if test="${testConfigInternalError == 'yes'}"><p class="error">The mail server could not be tested.</p></c:if>
<c:forEach var="a" items="${['emailAuthenticationError','imapconnectionfailure','smtpconnectionfailure','imapfoldermismatcherror','inboxfoldermismatcherror','oauthtokenerror','emailOAuthServerConnectionError','imapbaduserfailure','imapunknownerrorfailure']}">
<c:if test="${not empty requestScope[a]}"><p class="error">${fn:escapeXml(requestScope[a])}</p></c:if>
</c:forEach>
<c:if test="${type == 'Email' && isEmailCsqAllowed == false}"><p class="error">At most ${maxEmailCsqAllowed} email CSQs can be configured.</p></c:if>
<form method="post" action="${ctx}/csq/assign.do">
<input type="hidden" name="id" value="${fn:escapeXml(csq.id)}">
<input type="hidden" name="type" value="${fn:escapeXml(type)}">
<p>Name: <input name="name" value="${fn:escapeXml(csq.name)}"></p>
<p>Queuing: <select name="queuingCriteria"><option${csq.queuingCriteria == 'FIFO' ? ' selected' : ''}>FIFO</option></select>
   Resource selection: <select name="resSelectCriteria">
   <option${csq.resSelectCriteria == 'Longest Available' ? ' selected' : ''}>Longest Available</option>
   <option${csq.resSelectCriteria == 'Most Skilled' ? ' selected' : ''}>Most Skilled</option>
   <option${csq.resSelectCriteria == 'Least Skilled' ? ' selected' : ''}>Least Skilled</option></select></p>
<p><label><input type="checkbox" name="autoWork" value="true"${csq.autoWork ? ' checked' : ''}> Auto work</label>
   <input type="hidden" name="_autoWork" value="on">
   wrap-up time (s): <input name="wrapupTime" value="${csq.wrapupTime}"></p>
<p>Service level (s): <input name="serviceLevel" value="${csq.serviceLevel}"> met for (%): <input name="serviceLevelPcnt" value="${csq.serviceLevelPcnt}"></p>
<c:if test="${type == 'Email'}">
<input type="hidden" name="mailServerType" value="${fn:escapeXml(csq.mailServerType)}">
<input type="hidden" name="channelProviderId" value="${csq.channelProviderId}">
<p>Mail server: ${fn:escapeXml(csq.mailServer)} ${fn:escapeXml(csq.smStatus)}</p>
<p>Mailbox user: <input name="accountUserId" value="${fn:escapeXml(csq.accountUserId)}">
   password: <input type="password" name="accountPassword" value="${fn:escapeXml(csq.accountPassword)}">
   <label><input type="checkbox" name="accountPasswordChanged" value="true"> password changed</label>
   <input type="hidden" name="emailAuthType" value="${csq.emailAuthType}"></p>
<p>Folders: inbox <input name="folderName" value="${fn:escapeXml(csq.folderName)}">
   drafts <input name="draftsFolderName" value="${fn:escapeXml(csq.draftsFolderName)}">
   outbox <input name="outboxFolderName" value="${fn:escapeXml(csq.outboxFolderName)}">
   sent <input name="sentItemsFolderName" value="${fn:escapeXml(csq.sentItemsFolderName)}"></p>
<p>Polling interval (s): <input name="pollingInterval" value="${csq.pollingInterval}">
   snapshot age (min): <input name="snapshotAge" value="${csq.snapshotAge}"></p>
</c:if>
<p>Skills:</p>
<jsp:include page="csq_skills_inc.jsp"/>
<p><button type="submit" name="actionType" value="next">Next</button>
<c:if test="${type == 'Email'}"> <button type="submit" name="actionType" value="testConfig">Test mail server</button></c:if></p>
</form>
<p><a href="${ctx}/csq/list.do">Back to the list</a></p>
</body>
</html>
