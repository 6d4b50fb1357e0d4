<%-- Spoken name upload (AppUserController, request types spoken_name_upload /
     spokennameupload.prompt.results): the result (getErrorMessage); posts a wave file as
     multipart/form-data, the request type in the address since the body is not read as parameters. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appuser.ui.AppUserController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    AppUserController c = (AppUserController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appuser.label.spokenname") %></title></head>
<body>
<h1><%= rb.getString("appuser.label.spokenname") %></h1>
<% if (c.getErrorMessage() != null && c.getErrorMessage().length() > 0) { %><p><%= StringEscapeUtils.escapeHtml(c.getErrorMessage()) %></p><% } %>
<form method="post" enctype="multipart/form-data"
      action="<%= request.getContextPath() %>/appusermain?request_type=spokennameupload.prompt.results">
<p><label><%= rb.getString("appuser.label.wavefile") %> <input type="file" name="wavefile"></label></p>
<p><input type="submit" value="<%= rb.getString("appuser.button.upload") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/appusermain"><%= rb.getString("appuser.label.backtohomepage") %></a></p>
</body>
</html>
