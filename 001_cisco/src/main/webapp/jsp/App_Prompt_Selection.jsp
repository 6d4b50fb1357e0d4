<%-- Choosing a prompt for the variable editor (AppController: app_select_prompt; session elemName names the field to fill). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.prompt.UserPrompt, org.apache.commons.lang.StringEscapeUtils" %>
<%
    String elem = String.valueOf(session.getAttribute("elemName"));
    String[] paths = com.cisco.file.File.listPathnames(UserPrompt.class);
%>
<!DOCTYPE html>
<html>
<head><title>Choose a prompt</title></head>
<body>
<h1>Choose a prompt for <%= StringEscapeUtils.escapeHtml(elem) %></h1>
<ul>
<% for (String p : paths) { String name = p.substring(p.indexOf('/') + 1); %>
<li><a href="#" onclick="if (window.opener) { window.opener.document.getElementsByName('<%= StringEscapeUtils.escapeJavaScript(elem) %>')[0].value = 'P[' + '<%= StringEscapeUtils.escapeJavaScript(name) %>' + ']'; window.close(); } return false;"><%= StringEscapeUtils.escapeHtml(p) %></a></li>
<% } %>
</ul>
</body>
</html>
