<%-- After sign-out (LoginController: request type logout). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appadmin.title") %></title></head>
<body>
<h1><%= rb.getString("login.header") %></h1>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("login.button.submit") %></a></p>
</body>
</html>
