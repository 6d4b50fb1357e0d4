<%-- An email signature (EmailSignaturesController, emailsignature.do): session model "cannedresponse"
     posted to saveemailsignature.do; the global signature already there (duplicateGlobalSignature). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Email Signature</title></head>
<body>
<h1>Email Signature</h1>
<%@ include file="../chat/channels_messages.jspf" %>
<c:if test="${duplicateGlobalSignatureFlag == 'true'}"><p>Global signature: ${fn:escapeXml(duplicateGlobalSignature)}</p></c:if>
<form:form method="post" modelAttribute="cannedresponse" action="${ctx}/emailsignatures/saveemailsignature.do">
<form:hidden path="responseId"/><form:hidden path="changeStamp"/><form:hidden path="mediaType"/>
<p><label>Title <form:input path="responseTitle"/></label></p>
<p><label>Type <form:select path="responseType"><form:option value="Global">Global</form:option><form:option value="Custom">Custom</form:option></form:select></label></p>
<p><label>CSQs <form:select path="csqSelectList" multiple="true"><form:options items="${cannedresponse.csqSelectList}"/><form:options items="${cannedresponse.csqAvailList}"/></form:select></label></p>
<p><label>Signature <form:textarea path="responseDescription" rows="5" cols="60"/></label></p>
<p><input type="submit" value="Save"></p>
</form:form>
<p><a href="${ctx}/emailsignatures/listemailsignatures.do?direction=ascending">Email signatures</a></p>
</body>
</html>
