<%-- Component activation (ServerSetupServlet: request type server, mainmenu.setup or none; databean
     ControlCenterDataBean, attribute componentsInOrder). Activates the components named (request
     type controlcenter.activatecomponents; nodeid, componentToActivate joined by "^&^", ccmUser,
     ccmPassword in Base64), then goes on with request type compactivationfinish. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Iterator, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.controlcenter.bean.ControlCenterDataBean,
            com.cisco.cluster.Component, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ControlCenterDataBean bean = (ControlCenterDataBean) request.getAttribute("databean");
    StringBuilder all = new StringBuilder();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.activation") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.activation") %></h1>
<p><%= rb.getString("serversetup.label.node") %>: <%= StringEscapeUtils.escapeHtml(bean.getNode().getComputerName()) %>
   (<%= bean.getNode().getId() %>)</p>
<table border="1">
<tr><th><%= rb.getString("serversetup.label.component") %></th><th><%= rb.getString("serversetup.label.status") %></th></tr>
<% for (Iterator it = bean.getComponents().iterator(); it.hasNext();) {
       Component c = (Component) it.next();
       all.append(all.length() == 0 ? "" : "^&^").append(c.getType()); %>
<tr><td><%= StringEscapeUtils.escapeHtml(c.getDisplayName()) %></td>
    <td><%= rb.getString(c.isEnabled() ? "serversetup.status.activated" : "serversetup.status.deactivated") %></td></tr>
<% } %>
</table>
<form method="post" action="<%= request.getContextPath() %>/ServerSetup"
      onsubmit="if (this.ccmPasswordText) { this.ccmPassword.value = btoa(this.ccmPasswordText.value); }">
<input type="hidden" name="request_type" value="controlcenter.activatecomponents">
<input type="hidden" name="nodeid" value="<%= bean.getNode().getId() %>">
<p><label for="componentToActivate"><%= rb.getString("serversetup.label.components") %></label>
   <input id="componentToActivate" name="componentToActivate" size="80" value="<%= StringEscapeUtils.escapeHtml(all.toString()) %>"></p>
<% if (bean.getValidateSessionCCMUser() != 0) { %>
<p><label for="ccmUser"><%= rb.getString("serversetup.label.ccmuser") %></label> <input id="ccmUser" name="ccmUser">
   <label for="ccmPasswordText"><%= rb.getString("serversetup.label.ccmpassword") %></label>
   <input id="ccmPasswordText" type="password"></p>
<% } %>
<input type="hidden" name="ccmPassword" value="">
<p><input type="submit" value="<%= rb.getString("serversetup.button.activate") %>"></p>
</form>
<form method="post" action="<%= request.getContextPath() %>/ServerSetup">
<input type="hidden" name="request_type" value="compactivationfinish">
<p><input type="submit" value="<%= rb.getString("serversetup.button.next") %>"></p>
</form>
</body>
</html>
