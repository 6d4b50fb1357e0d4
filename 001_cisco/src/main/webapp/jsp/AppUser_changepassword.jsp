<%-- Change Password (AppUserController, request types change_password / update_password): attribute passwordSuccess
     or errorType (its text is appuser.error.<errorType>); posts current_password and new_password. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appuser.ui.AppUserController, com.cisco.util.ResourceBundle" %>
<%
    AppUserController c = (AppUserController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
    String errorType = (String) request.getAttribute("errorType");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appuser.label.changepassword") %></title></head>
<body>
<h1><%= rb.getString("appuser.label.changepassword") %></h1>
<% if ("true".equals(request.getAttribute("passwordSuccess"))) { %><p><%= rb.getString("appuser.password.success") %></p><% } %>
<% if (c.hasErrorOccured() && errorType != null) { %><p><%= rb.getString("appuser.error." + errorType) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/appusermain">
<input type="hidden" name="request_type" value="update_password">
<p><label><%= rb.getString("appuser.label.currentpassword") %> <input type="password" name="current_password"></label></p>
<p><label><%= rb.getString("appuser.label.newpassword") %> <input type="password" name="new_password"></label></p>
<p><input type="submit" value="<%= rb.getString("appuser.button.submit") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/appusermain"><%= rb.getString("appuser.label.backtohomepage") %></a></p>
</body>
</html>
