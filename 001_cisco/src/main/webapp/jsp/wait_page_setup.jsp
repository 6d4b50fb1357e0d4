<%-- Back to the first step of server setup (ServerSetupServlet ccm.previous with CRSSetup "1"). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.activation") %></title></head>
<body>
<p><%= rb.getString("serversetup.wait.text") %></p>
<p><a href="<%= request.getContextPath() %>/ServerSetup?request_type=server&amp;setup=cluster"><%= rb.getString("serversetup.link.activation") %></a></p>
</body>
</html>
