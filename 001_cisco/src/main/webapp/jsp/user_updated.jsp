<%-- The users were updated after the Unified CM cluster changed (LDAPSetupController
     ldapsetup.finish.usermaintenance / ldapsetup.waitpage.initialize with the context attribute
     callManagerChanged "true"): the administrator signs in again. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.util.ResourceBundle" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.updated.title") %></title></head>
<body>
<h1><%= rb.getString("ldapsetup.updated.title") %></h1>
<p><%= rb.getString("ldapsetup.updated.text") %></p>
<p><a href="<%= request.getContextPath() %>/CCMConfig?request_type=changeCluster.logout"><%= rb.getString("ldapsetup.link.logout") %></a></p>
</body>
</html>
