<%-- The user step of setup on Unified CM Express (LDAPSetupController
     ldapsetup.waitpage.usermaintenance with setup=cluster, deployment type 2): the first
     administrator is created here (singlecme.ldapsetup.waitpage.usermaintenance with setup=cluster,
     which marks setup done). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.util.ResourceBundle" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.cme.title") %></title></head>
<body>
<h1><%= rb.getString("ldapsetup.cme.title") %></h1>
<p><%= rb.getString("ldapsetup.cme.text") %></p>
<p><a href="<%= request.getContextPath() %>/LDAPSetup?request_type=ldapsetup.create.user&amp;setup=cluster"><%= rb.getString("ldapsetup.link.create") %></a></p>
</body>
</html>
