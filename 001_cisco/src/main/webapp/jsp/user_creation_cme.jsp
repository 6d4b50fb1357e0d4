<%-- Creating a local user (LDAPSetupController ldapsetup.create.user, and again after a refused
     try; attributes controller, statusMsg, userExist, userId, firstName, lastName, name_Dial). Posts
     singlecme.ldapsetup.waitpage.usermaintenance with userId, Password, PIN, the profile fields and
     users (capabilities, comma-separated). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.util.ResourceBundle" %>
<%@ include file="escape.jspf" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
    String[] fields = {"firstName", "lastName", "name_Dialing", "primaryExtn", "email", "title", "managerId", "dept"};
    boolean setup = "cluster".equals(request.getParameter("setup"));
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.create.title") %></title></head>
<body>
<h1><%= rb.getString("ldapsetup.create.title") %></h1>
<% if (request.getAttribute("statusMsg") != null) { %><p id="error"><%= h(request.getAttribute("statusMsg")) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/LDAPSetup">
<input type="hidden" name="request_type" value="singlecme.ldapsetup.waitpage.usermaintenance">
<% if (setup) { %><input type="hidden" name="setup" value="cluster"><% } %>
<p><label for="userId"><%= rb.getString("userconfiguration.label.userid") %></label> <input id="userId" name="userId" value="<%= h(request.getAttribute("userId")) %>"></p>
<p><label for="Password"><%= rb.getString("ldapsetup.field.Password") %></label> <input id="Password" name="Password" type="password"></p>
<p><label for="PIN"><%= rb.getString("ldapsetup.field.PIN") %></label> <input id="PIN" name="PIN" type="password"></p>
<% for (String f : fields) { %>
<p><label for="<%= f %>"><%= rb.getString("ldapsetup.field." + f) %></label> <input id="<%= f %>" name="<%= f %>" value="<%= h(request.getAttribute(f)) %>"></p>
<% } %>
<% if (!setup) { %>
<p><label for="users"><%= rb.getString("userconfiguration.label.capability") %></label> <input id="users" name="users" size="60"></p>
<% } %>
<p><input type="submit" value="<%= rb.getString("ldapsetup.button.create") %>"></p>
</form>
</body>
</html>
