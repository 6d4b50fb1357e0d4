<%-- Setup could not continue (MainMenuController, LDAPSetupController): errmsg, errorMsg, errbean. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle mm = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.MainMenuRB",
            request.getHeader("Accept-Language"), request.getHeader("Accept-Charset"));
    String errmsg = (String) request.getAttribute("errmsg");
    String errorMsg = (String) request.getAttribute("errorMsg");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= mm.getString("setup.error.title") %></title></head>
<body>
<h1><%= mm.getString("setup.error.title") %></h1>
<p><%= mm.getString("setup.error.text") %></p>
<% if (errmsg != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errmsg) %></p>
<% } %>
<% if (errorMsg != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errorMsg) %></p>
<% } %>
<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/main"><%= mm.getString("mainmenu.return") %></a></p>
</body>
</html>
