<%-- A setup step of the server could not be done (ServerSetupServlet: reading the node's
     components, activating a publisher; errbean). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.error") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.error") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p><%= errbean.getErrorMessage() %></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/ServerSetup?request_type=server&amp;setup=cluster"><%= rb.getString("serversetup.link.activation") %></a></p>
</body>
</html>
