<%-- Email signatures (EmailSignaturesController, listemailsignatures.do): model signatureList
     (CannedResponseBean list); new, edit and delete links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Email Signatures</title></head>
<body>
<h1>Email Signatures</h1>
<%@ include file="../chat/channels_messages.jspf" %>
<p><a href="${ctx}/emailsignatures/emailsignature.do?action=new">Add New</a></p>
<table border="1">
<tr><th>Title</th><th>Type</th><th>CSQs</th><th></th></tr>
<c:forEach var="r" items="${signatureList}">
<tr>
  <td><a href="${ctx}/emailsignatures/emailsignature.do?action=edit&amp;cid=${fn:escapeXml(r.responseId)}">${fn:escapeXml(r.responseTitle)}</a></td>
  <td>${fn:escapeXml(r.responseType)}</td>
  <td>${fn:escapeXml(r.tagList)}</td>
  <td><a href="${ctx}/emailsignatures/deleteemailsignature.do?cid=${fn:escapeXml(r.responseId)}&amp;direction=ascending">Delete</a></td>
</tr>
</c:forEach>
</table>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
