<%-- Predefined responses (CannedResponseController, listcannedresponses.do): model cannedList
     (CannedResponseBean list: title, media type, Global/Custom, CSQs); new, edit and delete links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Predefined Responses</title></head>
<body>
<h1>Predefined Responses</h1>
<%@ include file="channels_messages.jspf" %>
<p><a href="${ctx}/chat/cannedresponse.do?action=new">Add New</a></p>
<table border="1">
<tr><th><a href="${ctx}/chat/listcannedresponses.do?direction=ascending&amp;coulmn=title">Title</a></th><th>Type</th><th>Media</th><th>CSQs</th><th></th></tr>
<c:forEach var="r" items="${cannedList}">
<tr>
  <td><a href="${ctx}/chat/cannedresponse.do?action=edit&amp;cid=${fn:escapeXml(r.responseId)}">${fn:escapeXml(r.responseTitle)}</a></td>
  <td>${fn:escapeXml(r.responseType)}</td>
  <td>${fn:escapeXml(r.mediaType)}</td>
  <td>${fn:escapeXml(r.tagList)}</td>
  <td><a href="${ctx}/chat/deletecannedresponse.do?cid=${fn:escapeXml(r.responseId)}&amp;direction=ascending">Delete</a></td>
</tr>
</c:forEach>
</table>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
