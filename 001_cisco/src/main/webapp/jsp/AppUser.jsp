<%-- Alternate pronunciations (AppUserController, request types childFrame / update): the user's
     first and last names (getFnlist / getLnlist) and the result (getErrorMessage); posts request type
     update with fns and lns, one value an input (an empty input drops the name). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.List, com.cisco.appuser.ui.AppUserController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    AppUserController c = (AppUserController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
    List<?>[] lists = { c.getFnlist(), c.getLnlist() };
    String[] names = { "fns", "lns" };
    String[] labels = { "appuser.label.firstname", "appuser.label.lastname" };
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appuser.label.nicknames") %></title></head>
<body>
<h1><%= rb.getString("appuser.label.nicknames") %></h1>
<% if (c.getErrorMessage() != null && c.getErrorMessage().length() > 0) { %><p><%= StringEscapeUtils.escapeHtml(c.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/appusermain">
<input type="hidden" name="request_type" value="update">
<% for (int i = 0; i < 2; i++) { %>
<p><%= rb.getString(labels[i]) %>:
<% for (Object name : lists[i]) if (!"".equals(name)) { %><input type="text" name="<%= names[i] %>" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(name)) %>"> <% } %>
<input type="text" name="<%= names[i] %>" value=""></p>
<% } %>
<p><input type="submit" value="<%= rb.getString("appuser.button.submit") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/appusermain"><%= rb.getString("appuser.label.backtohomepage") %></a></p>
</body>
</html>
