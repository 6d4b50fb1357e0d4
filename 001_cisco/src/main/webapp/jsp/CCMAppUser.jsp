<%-- User home (AppUserController, no request type or cancel; parameter user): the signed-in user,
     the Unified CM host and the user's pages. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appuser.ui.AppUserController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    AppUserController c = (AppUserController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
    String cm = c.getCMHostName();
    String u = request.getContextPath() + "/appusermain?request_type=";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appuser.title") %></title></head>
<body>
<h1><%= rb.getString("appuser.label.home") %></h1>
<p><%= rb.getString("appuser.label.user") %> <%= StringEscapeUtils.escapeHtml(request.getParameter("user")) %></p>
<% if (cm != null) { %><p><%= rb.getString("appuser.label.ccmhost") %>: <%= StringEscapeUtils.escapeHtml(cm) %></p><% } %>
<p><%= rb.getString("appuser.header") %></p>
<ul>
<li><a href="<%= u %>childFrame"><%= rb.getString("appuser.label.nicknames") %></a></li>
<li><a href="<%= u %>change_password"><%= rb.getString("appuser.label.changepassword") %></a></li>
<li><a href="<%= u %>change_pin"><%= rb.getString("appuser.label.changepin") %></a></li>
<li><a href="<%= u %>spoken_name_upload"><%= rb.getString("appuser.label.spokenname") %></a></li>
<li><a href="<%= request.getContextPath() %>/Download?request_type=download"><%= rb.getString("appuser.label.download") %></a></li>
<li><a href="<%= u %>appuser.logout"><%= rb.getString("appuser.logout") %></a></li>
</ul>
</body>
</html>
