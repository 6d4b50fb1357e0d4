<%-- The AXL server refused the credentials (AXLErrorHandler: InvalidUserAXLException). Posts them
     back to the page that sent the user here, whose servlet reads authenticationerror, axluser and
     axlpsswd. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    String back = request.getHeader("Referer") != null ? request.getHeader("Referer") : request.getContextPath() + "/main";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("axl.authentication.title") %></title></head>
<body>
<h1><%= rb.getString("axl.authentication.title") %></h1>
<p><%= rb.getString("axl.authentication.text") %></p>
<form method="post" action="<%= StringEscapeUtils.escapeHtml(back) %>">
<input type="hidden" name="authenticationerror" value="true">
<table>
<tr><td><label for="axluser"><%= rb.getString("axl.label.username") %></label></td>
    <td><input type="text" id="axluser" name="axluser"></td></tr>
<tr><td><label for="axlpsswd"><%= rb.getString("axl.label.password") %></label></td>
    <td><input type="password" id="axlpsswd" name="axlpsswd"></td></tr>
</table>
<p><input type="submit" value="<%= rb.getString("axl.button.submit") %>"></p>
</form>
</body>
</html>
