<%-- Chat widgets (ChatWidgetController, listchatwidgets.do): model chatwdlist (ChatWidgetBean list) and
     localebean; links to the wizard (new, edit), the embed code and the delete of each widget. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Chat Widgets</title></head>
<body>
<h1>Chat Widgets</h1>
<%@ include file="channels_messages.jspf" %>
<p><a href="${ctx}/chat/webformwizard/new.do">Add New</a></p>
<table border="1">
<tr><th>Name</th><th>Description</th><th>Type</th><th>Problem statements</th><th></th></tr>
<c:forEach var="w" items="${chatwdlist}">
<tr>
  <td><a href="${ctx}/chat/webformwizard/edit.do?action=edit&amp;wdId=${w.wdID}">${fn:escapeXml(w.wdName)}</a></td>
  <td>${fn:escapeXml(w.wdDescription)}</td>
  <td>${w.wdType}</td>
  <td><c:forEach var="ps" items="${w.problemStatementCsqMapList}">${fn:escapeXml(ps.problemStatement)} (${fn:escapeXml(ps.CSQName)}) </c:forEach></td>
  <td><a href="${ctx}/chat/widget/generatecode.do?widgetID=${w.wdID}">Code</a>
      <a href="${ctx}/chat/widget/deletechatwidget.do?deletedWid=${w.wdID}">Delete</a></td>
</tr>
</c:forEach>
</table>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
