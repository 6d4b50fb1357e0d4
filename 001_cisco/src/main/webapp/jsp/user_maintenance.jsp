<%-- User management and the user step of setup (LDAPSetupController: ldapsetup.waitpage.usermaintenance,
     ldapsetup.next.usermaintenance, ldapsetup.sort, the capability views ldapsetup.admin.cap /
     .super.cap / .hist.cap / .agent.cap and their update; attribute controller, parameters
     request_type (the view) and setup). Lists the users of the directory without the view's
     capability (LDAPSetupController.constructNonCapView) and posts the users who are to hold it
     ("users": ids separated by ";"), either as ldapsetup.capability.update or, in setup, as
     ldapsetup.finish.usermaintenance (administrators; marks setup done). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Iterator, com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.appadmin.ldapconfig.bean.UserType,
            com.cisco.user.AdministratorCapability, com.cisco.user.AgentCapability, com.cisco.user.Capability,
            com.cisco.user.HistoricalCapability, com.cisco.user.SupervisorCapability, com.cisco.user.User,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
    String view = request.getParameter("request_type");
    if (view == null || !view.matches("ldapsetup\\.(admin|super|hist|agent)\\.cap")) {
        view = "ldapsetup.admin.cap";
    }
    boolean setup = "cluster".equals(request.getParameter("setup")) || "cluster".equals(request.getAttribute("setup"));
    Class<? extends Capability> cap = view.contains("super") ? SupervisorCapability.class : view.contains("hist")
            ? HistoricalCapability.class : view.contains("agent") ? AgentCapability.class : AdministratorCapability.class;
    StringBuilder holders = new StringBuilder();
    for (Iterator<User> it = User.getUsers(cap); it.hasNext();) {
        holders.append(it.next().getId()).append(';');
    }
    String error = controller.getUpdateUserErrorMessage() != null ? controller.getUpdateUserErrorMessage()
            : (String) request.getAttribute("error");
    String[] views = {"ldapsetup.admin.cap", "ldapsetup.super.cap", "ldapsetup.hist.cap", "ldapsetup.agent.cap"};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.title") %></title></head>
<body>
<h1><%= rb.getString("ldapsetup.title") %></h1>
<% if (error != null && error.length() > 0) { %><p id="error"><%= StringEscapeUtils.escapeHtml(error) %></p><% } %>
<% if (request.getAttribute("statusMsg") != null) { %><p id="status"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("statusMsg"))) %></p><% } %>
<% if (request.getAttribute("errorMsg") != null) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("errorMsg"))) %></p><% } %>
<% if (controller.getUpdateDBErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(controller.getUpdateDBErrorMessage()) %></p><% } %>
<% if (!setup) { %>
<p><% for (String v : views) { %><a href="<%= request.getContextPath() %>/LDAPSetup?request_type=<%= v %>"><%= rb.getString(v) %></a> <% } %>
   <a href="<%= request.getContextPath() %>/LDAPSetup?request_type=ldapsetup.create.user"><%= rb.getString("ldapsetup.link.create") %></a></p>
<% } %>
<form method="get" action="<%= request.getContextPath() %>/LDAPSetup">
<input type="hidden" name="request_type" value="<%= setup ? "ldapsetup.waitpage.usermaintenance" : view %>">
<% if (setup) { %><input type="hidden" name="setup" value="cluster"><% } %>
<p><label for="search_criteria"><%= rb.getString("ldapsetup.label.search") %></label> <input id="search_criteria" name="search_criteria">
   <input type="submit" value="<%= rb.getString("ldapsetup.button.search") %>"></p>
</form>
<h2><%= rb.getString(view) %></h2>
<p><%= rb.getString("ldapsetup.label.holders") %> <span id="holders"><%= StringEscapeUtils.escapeHtml(holders.toString()) %></span></p>
<form method="post" action="<%= request.getContextPath() %>/LDAPSetup">
<input type="hidden" name="request_type" value="<%= setup ? "ldapsetup.finish.usermaintenance" : "ldapsetup.capability.update" %>">
<input type="hidden" name="capability" value="<%= view %>">
<% if (setup) { %><input type="hidden" name="setup" value="cluster"><% } %>
<p><label for="others"><%= rb.getString("ldapsetup.label.others") %></label><br>
   <select id="others" multiple size="8" onchange="var f = this.form, ids = ''; for (var i = 0; i < this.options.length; i++) { if (this.options[i].selected) { ids += decodeURIComponent(this.options[i].value.replace(/\+/g, ' ')) + ';'; } } f.users.value = f.current.value + ids;">
   <%= controller.constructNonCapView(view) %>
   </select></p>
<input type="hidden" name="current" value="<%= StringEscapeUtils.escapeHtml(holders.toString()) %>">
<p><label for="users"><%= rb.getString("ldapsetup.label.users") %></label>
   <input id="users" name="users" size="80" value="<%= StringEscapeUtils.escapeHtml(holders.toString()) %>"></p>
<p><input type="submit" value="<%= rb.getString(setup ? "ldapsetup.button.finish" : "ldapsetup.button.update") %>"></p>
</form>
<% UserType[] users = controller.getuserData();
   if (users != null && users.length > 0 && users[0] != null) { %>
<table border="1">
<tr><th><%= rb.getString("userconfiguration.label.userid") %></th><th><%= rb.getString("userconfiguration.label.firstname") %></th>
    <th><%= rb.getString("userconfiguration.label.lastname") %></th><th><%= rb.getString("userconfiguration.label.capability") %></th></tr>
<% for (UserType u : users) { if (u == null) continue; %>
<tr><td><a href="<%= request.getContextPath() %>/LDAPSetup?request_type=ldapsetup.userdetails&amp;uId=<%= java.net.URLEncoder.encode(u.getuserId(), "UTF-8") %>&amp;cap=<%= StringEscapeUtils.escapeHtml(u.getuserCapability() == null ? "" : u.getuserCapability()) %>"><%= StringEscapeUtils.escapeHtml(u.getuserId()) %></a></td>
    <td><%= StringEscapeUtils.escapeHtml(u.getfirstName()) %></td><td><%= StringEscapeUtils.escapeHtml(u.getlastName()) %></td>
    <td><%= StringEscapeUtils.escapeHtml(u.getuserCapability()) %></td></tr>
<% } %>
</table>
<% } %>
<% if (!setup) { %><p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("ldapsetup.link.main") %></a></p><% } %>
</body>
</html>
