<%-- Prompts matching a name (AppController: playPrompts with promptName, when not exactly one
     matched): the language folders of the prompt repository, each linking to the download. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.prompt.UserPrompt, java.net.URLEncoder, org.apache.commons.lang.StringEscapeUtils" %>
<%
    String name = request.getParameter("promptName");
    com.cisco.file.File[] langs = new com.cisco.file.File(UserPrompt.class, "").listFiles();
%>
<!DOCTYPE html>
<html>
<head><title>Play Prompt</title></head>
<body>
<h1>Play Prompt <%= StringEscapeUtils.escapeHtml(String.valueOf(name)) %></h1>
<ul>
<% if (langs != null && name != null) for (com.cisco.file.File l : langs) {
       com.cisco.file.File f = new com.cisco.file.File(l, name);
       if (f.exists() && !f.isDirectory()) { %>
<li><a href="<%= request.getContextPath() %>/Prompt?request_type=pgd.play&fileType=file&currentDir=/<%= URLEncoder.encode(l.getName(), "UTF-8") %>/&filename=<%= URLEncoder.encode(name, "UTF-8").replace("%2F", "/") %>"><%= StringEscapeUtils.escapeHtml(l.getName()) %></a></li>
<% } } %>
</ul>
</body>
</html>
