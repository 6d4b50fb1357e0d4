<%-- The signed-in user's role does not reach the page asked for (AppAdminUtil.hasAccess,
     AppAdminAccessFilter). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle mm = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.MainMenuRB",
            request.getHeader("Accept-Language"), request.getHeader("Accept-Charset"));
%>
<!DOCTYPE html>
<html>
<head><title><%= mm.getString("access.error.title") %></title></head>
<body>
<h1><%= mm.getString("access.error.title") %></h1>
<p><%= mm.getString("access.error.text") %></p>
<p><a href="<%= request.getContextPath() %>/main"><%= mm.getString("mainmenu.return") %></a></p>
</body>
</html>
