<%-- Error page of HTTP status 403 (a request the filters refused). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle mm = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.MainMenuRB",
            request.getHeader("Accept-Language"), request.getHeader("Accept-Charset"));
%>
<!DOCTYPE html>
<html>
<head><title><%= mm.getString("forbidden.title") %></title></head>
<body>
<h1><%= mm.getString("forbidden.title") %></h1>
<p><%= mm.getString("forbidden.text") %></p>
<p><a href="<%= request.getContextPath() %>/main"><%= mm.getString("mainmenu.return") %></a></p>
</body>
</html>
