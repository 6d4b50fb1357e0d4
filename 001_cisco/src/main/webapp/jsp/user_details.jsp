<%-- One user's details (LDAPSetupController ldapsetup.userdetails and the return from a refused
     ldapsetup.userupdate; attribute controller: getuserData()[0]; attributes isIVR, isICD, errMsg,
     statusMsg). Posts ldapsetup.userupdate: selected_user (URL-encoded twice), users (the
     capabilities, comma-separated: Administrator, Supervisor, Reporting, Agent), Password ("00000"
     keeps it), PIN ("11111" keeps it) and the profile fields. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.net.URLEncoder, com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.appadmin.ldapconfig.bean.UserType,
            com.cisco.util.ResourceBundle" %>
<%@ include file="escape.jspf" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
    UserType[] data = controller.getuserData();
    UserType u = data != null && data.length > 0 && data[0] != null ? data[0] : new UserType();
    String msg = request.getAttribute("errMsg") != null ? (String) request.getAttribute("errMsg") : (String) request.getAttribute("statusMsg");
    String[][] fields = {{"firstName", u.getfirstName()}, {"lastName", u.getlastName()}, {"name_Dialing", u.getnameDial()},
        {"primaryExtn", u.getprimaryExtn()}, {"agentExtn", u.getagentExtn()}, {"email", u.getemail()}, {"title", u.gettitle()},
        {"managerId", u.getmanagerId()}, {"dept", u.getdept()}};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.details.title") %></title></head>
<body>
<h1><%= rb.getString("ldapsetup.details.title") %>: <span id="userid"><%= h(u.getuserId()) %></span></h1>
<% if (controller.getUpdateUserErrorMessage() != null) { %><p><%= h(controller.getUpdateUserErrorMessage()) %></p><% } %>
<% if (msg != null) { %><p id="error"><%= h(msg) %></p><% } %>
<% if (request.getAttribute("isIVR") != null) { %>
<p><%= rb.getString("ldapsetup.label.reports") %> IVR: <%= request.getAttribute("isIVR") %>, ICD: <%= request.getAttribute("isICD") %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/LDAPSetup">
<input type="hidden" name="request_type" value="ldapsetup.userupdate">
<input type="hidden" name="selected_user" value="<%= u.getuserId() == null ? "" : h(URLEncoder.encode(URLEncoder.encode(u.getuserId(), "UTF-8"), "UTF-8")) %>">
<input type="hidden" name="deploymentType" value="<%= h(request.getParameter("deploymentType")) %>">
<p><label for="users"><%= rb.getString("userconfiguration.label.capability") %></label>
   <input id="users" name="users" size="60" value="<%= h(u.getuserCapability()) %>"></p>
<% for (String[] f : fields) { %>
<p><label for="<%= f[0] %>"><%= rb.getString("ldapsetup.field." + f[0]) %></label> <input id="<%= f[0] %>" name="<%= f[0] %>" value="<%= h(f[1]) %>"></p>
<% } %>
<p><label for="Password"><%= rb.getString("ldapsetup.field.Password") %></label> <input id="Password" name="Password" type="password" value="00000"></p>
<p><label for="PIN"><%= rb.getString("ldapsetup.field.PIN") %></label> <input id="PIN" name="PIN" type="password" value="11111"></p>
<p><input type="submit" value="<%= rb.getString("ldapsetup.button.update") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/LDAPSetup?request_type=ldapsetup.next.usermaintenance"><%= rb.getString("ldapsetup.link.users") %></a></p>
</body>
</html>
