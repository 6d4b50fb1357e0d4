<%-- After a capability change (LDAPSetupController: the signed-in user changed his own roles, or
     was the only administrator; attributes controller, onlyAdminUser, statusMsg). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
    boolean onlyAdmin = "true".equals(request.getAttribute("onlyAdminUser"));
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.results.title") %></title></head>
<body>
<h1><%= rb.getString("ldapsetup.results.title") %></h1>
<p id="result"><%= rb.getString(onlyAdmin ? "ldapsetup.results.onlyadmin" : "ldapsetup.results.changed") %></p>
<% if (controller.getUpdateUserErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(controller.getUpdateUserErrorMessage()) %></p><% } %>
<% if (request.getAttribute("statusMsg") != null) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("statusMsg"))) %></p><% } %>
<p><a href="<%= request.getContextPath() %>/LDAPSetup?request_type=ldapsetup.next.usermaintenance"><%= rb.getString("ldapsetup.link.users") %></a>
   <a href="<%= request.getContextPath() %>/main"><%= rb.getString("ldapsetup.link.main") %></a></p>
</body>
</html>
