<%-- Embed code of a chat widget (ChatWidgetController, generatecode.do): model "chat"
     (ChatWidgetConfigBean: wdID, wdName, wdUserFormCode). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Chat Widget Code</title></head>
<body>
<h1>Chat Widget Code</h1>
<%@ include file="channels_messages.jspf" %>
<p>Widget: ${fn:escapeXml(chat.wdName)}</p>
<pre id="code">${fn:escapeXml(chat.wdUserFormCode)}</pre>
<p><a href="${ctx}/chat/widget/listchatwidgets.do">Chat widgets</a></p>
</body>
</html>
