<%-- Uploading a user's spoken name (SpokenNameUploadController: none, spokennameupload.prompt,
     spokennameupload.prompt.results; attributes uploadStatus, err). Posts userid and a .wav file. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<!DOCTYPE html>
<html>
<head><title>Spoken Name Upload</title></head>
<body>
<h1>Spoken Name Upload</h1>
<% if (request.getAttribute("err") != null) { %><p class="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("err"))) %></p><% } %>
<% if (request.getAttribute("uploadStatus") != null) { %><p><%= request.getAttribute("uploadStatus") %></p><% } %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/SpokenNameUpload?request_type=spokennameupload.prompt.results">
<p><label>User ID <input name="userid"></label></p>
<p><label>Spoken name (.wav) <input type="file" name="file"></label></p>
<p><input type="submit" value="Upload"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
