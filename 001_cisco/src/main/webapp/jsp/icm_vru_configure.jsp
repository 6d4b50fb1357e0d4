<%-- A VRU script of the ICM subsystem, new or stored (ICMController: vru.configure, or vru.update
     refused; attribute controller): posts vru.update with scriptid_old (empty = add), scriptid,
     scriptname (the script expression). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, com.cisco.appadmin.icm.ui.ICMController, com.cisco.crs.icm.VRUScriptConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ICMController c = (ICMController) request.getAttribute("controller");
    VRUScriptConfig v = c.getVRUScriptConfig();
    boolean retry = "vru.update".equals(request.getParameter("request_type"));
    String old = retry ? request.getParameter("scriptid_old") : (v == null ? "" : v.getName());
    String id = retry ? request.getParameter("scriptid") : (v == null ? "" : v.getName());
    String script = retry ? request.getParameter("scriptname") : (v == null || v.getScriptExpression() == null ? "" : v.getScriptExpression().getText());
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("vru.configure.title") %></title></head>
<body>
<h1><%= rb.getString("vru.configure.title") %></h1>
<% if (c.hasScriptIDErrorOccurred()) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(c.getScriptIDErrorMessage())) %></p><% } %>
<% if (c.hasScriptFileNameErrorOccurred()) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(c.getScriptFileErrorMessage())) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/ICM">
<input type="hidden" name="request_type" value="vru.update">
<input type="hidden" name="scriptid_old" value="<%= StringEscapeUtils.escapeHtml(old == null ? "" : old) %>">
<p><label><%= rb.getString("vru.label.scriptid") %> <input type="text" name="scriptid" value="<%= StringEscapeUtils.escapeHtml(id == null ? "" : id) %>"></label></p>
<p><label><%= rb.getString("vru.label.scriptname") %> <input type="text" size="50" name="scriptname" value="<%= StringEscapeUtils.escapeHtml(script == null ? "" : script) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("vru.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/ICM?request_type=vru.cancel"><%= rb.getString("vru.button.cancel") %></a></p>
</body>
</html>
