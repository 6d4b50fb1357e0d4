<%-- Chat widget wizard, end: the widget was saved; its embed code (wdCode). Done ends the wizard. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget Code</title></head>
<body>
<h1>Chat Widget Code (${fn:escapeXml(chat.wdName)})</h1>
<%@ include file="channels_messages.jspf" %>
<pre id="code">${fn:escapeXml(chat.wdCode)}</pre>
<form method="post" action="${wizard}"><p><input type="submit" name="_done" value="Done"></p></form>
</body>
</html>
