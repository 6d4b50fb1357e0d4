<%-- Password management (PasswordMgmtServlet): the error bean (PasswordMgmtErrorBean: last action,
     error or warning message, HA); posts request type psswd_update with wallusrpwd, wfusrpwd, hrusrpwd,
     sctusrpwd, recusrpwd ("****" keeps a password) and ivector, and, on an HA cluster, request type
     psswd_check. The passwords are posted as typed (the servlet takes a value it cannot decrypt with
     the session's CIPHER_SECRET_KEY as the password itself). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.passwordmgmt.bean.PasswordMgmtErrorBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    PasswordMgmtErrorBean pwd = err instanceof PasswordMgmtErrorBean ? (PasswordMgmtErrorBean) err : null;
    String[][] users = {{"wallusrpwd", "password.label.wallboard"}, {"wfusrpwd", "password.label.workforce"},
        {"hrusrpwd", "password.label.hr"}, {"sctusrpwd", "password.label.sct"}, {"recusrpwd", "password.label.recording"}};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("password.title") %></title></head>
<body>
<h1><%= rb.getString("password.title") %></h1>
<% if (err != null && err.hasErrorOccurred()) { %>
<p id="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(err.getErrorMessage())) %></p>
<% } else if (pwd != null && pwd.hasWarningOccurred()) { %>
<p id="warning"><%= StringEscapeUtils.escapeHtml(String.valueOf(pwd.getErrorMessage())) %></p>
<% } else if (pwd != null && "psswd_update".equals(pwd.getPasswordAction())) { %>
<p id="message"><%= rb.getString("password.label.updated") %></p>
<% } else if (pwd != null && "psswd_check".equals(pwd.getPasswordAction())) { %>
<p id="message"><%= rb.getString("password.mgmt.checksuccess") %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/PasswordMgmt">
<input type="hidden" name="request_type" value="psswd_update">
<input type="hidden" name="ivector" value="">
<p><%= rb.getString("password.label.keep") %></p>
<% for (String[] user : users) { %>
<p><label><%= rb.getString(user[1]) %> <input type="password" name="<%= user[0] %>" value="****"></label></p>
<% } %>
<p><input type="submit" value="<%= rb.getString("password.button.update") %>"></p>
</form>
<% if (pwd != null && pwd.isHA()) { %>
<form method="post" action="<%= request.getContextPath() %>/PasswordMgmt">
<input type="hidden" name="request_type" value="psswd_check">
<p><input type="submit" value="<%= rb.getString("password.button.check") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
