<%-- Mail server (EmailServlet / EmailController): controller.emailServer / emailAddress, errbean,
     "sucess" after an update; the form posts request type update (txtMailServer, txtFrom) or cancel. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.email.ui.EmailController,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    EmailController controller = (EmailController) request.getAttribute("controller");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String server = controller.getEmailServer() == null ? "" : controller.getEmailServer();
    String from = controller.getEmailAddress() == null ? "" : controller.getEmailAddress();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("email.title") %></title></head>
<body>
<h1><%= rb.getString("email.title") %></h1>
<% if (errbean != null) { %><p class="error"><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<% if (request.getAttribute("sucess") != null) { %><p class="message"><%= rb.getString("email.updated") %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/Email">
<p><label><%= rb.getString("email.label.server") %> <input name="txtMailServer" value="<%= StringEscapeUtils.escapeHtml(server) %>"></label></p>
<p><label><%= rb.getString("email.label.from") %> <input name="txtFrom" value="<%= StringEscapeUtils.escapeHtml(from) %>"></label></p>
<p><button type="submit" name="request_type" value="update"><%= rb.getString("email.button.update") %></button>
   <button type="submit" name="request_type" value="cancel"><%= rb.getString("email.button.cancel") %></button></p>
</form>
</body>
</html>
