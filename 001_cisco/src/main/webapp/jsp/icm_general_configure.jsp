<%-- General settings of the ICM subsystem (ICMController: general.configure, general.update;
     attribute controller, errbean after a refused save): posts general.update with tcpport,
     svccontrol (Yes/No), the call variable flags (on), pg_a_address, pg_b_address. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, com.cisco.appadmin.icm.ui.ICMController, com.cisco.crs.icm.ICMSubsystemConfig, com.cisco.crs.icm.ICMPGHostConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    ICMController c = (ICMController) request.getAttribute("controller");
    ICMSubsystemConfig s = c.getICMSubsystemConfig();
    ICMPGHostConfig h = c.getICMPGHostConfig();
    String[][] flags = s == null ? new String[0][] : new String[][] {
        {"taskid", "icm.label.taskid", String.valueOf(s.getTaskIDFlag())}, {"mediaid", "icm.label.mediaid", String.valueOf(s.getMediaIDFlag())},
        {"lastredirect", "icm.label.lastredirect", String.valueOf(s.getLastRedirectFlag())}, {"arrivaltype", "icm.label.arrivaltype", String.valueOf(s.getArrivalTypeFlag())},
        {"sesshandled", "icm.label.sesshandled", String.valueOf(s.getSessHandledFlag())}, {"scriptname", "icm.label.scriptname", String.valueOf(s.getScriptNameFlag())},
        {"configparam", "icm.label.configparam", String.valueOf(s.getConfigParamFlag())}, {"agentwhisper", "icm.label.agentwhisper", String.valueOf(s.getAgentWhisperFlag())} };
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icm.general.title") %></title></head>
<body>
<h1><%= rb.getString("icm.general.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<% if (s == null && c.getScriptIDErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(c.getScriptIDErrorMessage()) %></p><% } %>
<% if (s != null) { %>
<form method="post" action="<%= request.getContextPath() %>/ICM">
<input type="hidden" name="request_type" value="general.update">
<p><label><%= rb.getString("icm.label.tcpport") %> <input type="text" name="tcpport" value="<%= s.getVRUPort() %>"></label></p>
<p><label><%= rb.getString("icm.label.svccontrol") %> <select name="svccontrol"><option value="Yes"><%= rb.getString("icm.text.yes") %></option><option value="No"<%= s.isServiceControl() ? "" : " selected" %>><%= rb.getString("icm.text.no") %></option></select></label></p>
<fieldset><legend><%= rb.getString("icm.label.callvariables") %></legend>
<% for (String[] f : flags) { %><label><input type="checkbox" name="<%= f[0] %>" value="on"<%= "true".equals(f[2]) ? " checked" : "" %>> <%= rb.getString(f[1]) %></label><br><% } %>
</fieldset>
<% if (h != null) { %>
<p><label><%= rb.getString("icm.label.pga") %> <input type="text" name="pg_a_address" value="<%= StringEscapeUtils.escapeHtml(h.getPg_a_address() == null ? "" : h.getPg_a_address()) %>"></label></p>
<p><label><%= rb.getString("icm.label.pgb") %> <input type="text" name="pg_b_address" value="<%= StringEscapeUtils.escapeHtml(h.getPg_b_address() == null ? "" : h.getPg_b_address()) %>"></label></p>
<% } %>
<p><input type="submit" value="<%= rb.getString("icm.button.update") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/ICM?request_type=general.cancel"><%= rb.getString("icm.button.cancel") %></a>
 | <a href="<%= request.getContextPath() %>/ICM?request_type=vru.list"><%= rb.getString("vru.list.title") %></a></p>
</body>
</html>
