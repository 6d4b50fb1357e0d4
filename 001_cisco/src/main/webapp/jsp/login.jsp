<%-- Sign-in page (LoginController: request types login and login_error). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("appadmin.title") %></title></head>
<body>
<h1><%= rb.getString("login.header") %></h1>
<% if (errbean != null && errbean.hasErrorOccurred()) { %>
<h2><%= rb.getString("login.error.header") %></h2>
<p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/j_security_check">
<table>
<tr><td><label for="j_username"><%= rb.getString("login.label.login") %> *</label></td>
    <td><input type="text" id="j_username" name="j_username"></td></tr>
<tr><td><label for="j_password"><%= rb.getString("login.label.password") %> *</label></td>
    <td><input type="password" id="j_password" name="j_password"></td></tr>
</table>
<p><input type="submit" value="<%= rb.getString("login.button.submit") %>">
   <input type="reset" value="<%= rb.getString("login.button.cancel") %>"></p>
</form>
<p>* <%= rb.getString("login.note") %></p>
<p><%= rb.getString("login.bookmark.note") %></p>
</body>
</html>
