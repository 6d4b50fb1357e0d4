<%-- Change PIN (AppUserController, request types change_pin / update_pin): attribute pinSuccess
     or errorType (its text is appuser.error.<errorType>); posts current_pin and new_pin. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appuser.ui.AppUserController, com.cisco.util.ResourceBundle" %>
<%
    AppUserController c = (AppUserController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
    String errorType = (String) request.getAttribute("errorType");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appuser.label.changepin") %></title></head>
<body>
<h1><%= rb.getString("appuser.label.changepin") %></h1>
<% if ("true".equals(request.getAttribute("pinSuccess"))) { %><p><%= rb.getString("appuser.pin.success") %></p><% } %>
<% if (c.hasErrorOccured() && errorType != null) { %><p><%= rb.getString("appuser.error." + errorType) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/appusermain">
<input type="hidden" name="request_type" value="update_pin">
<p><label><%= rb.getString("appuser.label.currentpin") %> <input type="password" name="current_pin"></label></p>
<p><label><%= rb.getString("appuser.label.newpin") %> <input type="password" name="new_pin"></label></p>
<p><input type="submit" value="<%= rb.getString("appuser.button.submit") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/appusermain"><%= rb.getString("appuser.label.backtohomepage") %></a></p>
</body>
</html>
