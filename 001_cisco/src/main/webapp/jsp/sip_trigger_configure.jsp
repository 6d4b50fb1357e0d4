<%-- A SIP trigger, new (request types new_trig, copy: posts update_new) or stored (configure: posts
     update), data bean SIPTriggerDataBean, error bean SIPErrorBean after a failed save. Posts trigname,
     appname, enabled (Yes/No), hidCheck + maxsessions, idleTimeout, locale, description, ccg, ccgDisp,
     omt + seldgs (dialog group ids, comma-separated), from_app, wizard. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.sip.bean.SIPTriggerDataBean, com.cisco.appadmin.sip.bean.SIPErrorBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SIPTriggerDataBean b = (SIPTriggerDataBean) request.getAttribute("databean");
    Object e = request.getAttribute("errbean");
    String type = request.getParameter("request_type");
    boolean stored = "configure".equals(type) || "update".equals(type);
    StringBuilder sel = new StringBuilder();
    if (b.getSelectedDialogGroupList() != null) for (Object id : b.getSelectedDialogGroupList()) { sel.append(sel.length() > 0 ? "," : "").append(id); }
    List apps = b.getApplicationsList();
    Enumeration locales = b.getLanguageList();
    String name = b.getTriggerName() == null ? "" : b.getTriggerName();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("siptrig.configure.title") %></title></head>
<body>
<h1><%= rb.getString("siptrig.configure.title") %></h1>
<% if (e instanceof SIPErrorBean && ((SIPErrorBean) e).hasSIPErrorOccurred()) { %><p><%= StringEscapeUtils.escapeHtml(((SIPErrorBean) e).getSIPErrorMessage()) %></p><% } %>
<% if (e instanceof SIPErrorBean && ((SIPErrorBean) e).getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(((SIPErrorBean) e).getErrorMessage()) %></p><% } %>
<% if (b.isCMEDeviceInvalid()) { %><p><%= rb.getString("siptrig.text.invalid") %> <%= StringEscapeUtils.escapeHtml(String.valueOf(b.getInvalidReason())) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/SIPTrigger">
<input type="hidden" name="request_type" value="<%= stored ? "update" : "update_new" %>">
<input type="hidden" name="from_app" value="<%= b.getFromApp() %>">
<input type="hidden" name="wizard" value="<%= request.getAttribute("wizard_databean") != null ? "true" : "" %>">
<p><label><%= rb.getString("siptrig.label.dn") %> <input type="text" name="trigname" value="<%= StringEscapeUtils.escapeHtml(name) %>"<%= stored ? " readonly" : "" %>></label></p>
<p><label><%= rb.getString("siptrig.label.appname") %> <select name="appname">
<% if (apps != null) for (Object a : apps) { %><option<%= a.equals(b.getAppName()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(a)) %></option><% } %>
</select></label></p>
<p><label><%= rb.getString("siptrig.label.enabled") %> <select name="enabled"><option value="Yes"><%= rb.getString("siptrig.text.yes") %></option><option value="No"<%= stored && !b.getEnabled() ? " selected" : "" %>><%= rb.getString("siptrig.text.no") %></option></select></label></p>
<p><label><input type="checkbox" name="hidCheck" value="true" checked> <%= rb.getString("siptrig.label.maxsessions") %></label> <input type="text" name="maxsessions" value="<%= b.getMaxSessions() %>"></p>
<p><label><%= rb.getString("siptrig.label.idletimeout") %> <input type="text" name="idleTimeout" value="<%= b.getIdleTime() %>"></label></p>
<p><label><%= rb.getString("siptrig.label.locale") %> <select name="locale"><option value="NO_LOCALE"><%= rb.getString("siptrig.text.defaultlocale") %></option>
<% if (locales != null) while (locales.hasMoreElements()) { String l = String.valueOf(locales.nextElement()); %><option<%= l.equals(b.getLocale()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(l) %></option><% } %>
</select></label></p>
<p><label><%= rb.getString("siptrig.label.description") %> <input type="text" name="description" value="<%= StringEscapeUtils.escapeHtml(b.getDescription() == null ? "" : b.getDescription()) %>"></label></p>
<p><%= rb.getString("siptrig.label.ccg") %> <%= StringEscapeUtils.escapeHtml(String.valueOf(b.getCallControlGroupDisplay())) %>
<input type="hidden" name="ccg" value="<%= b.getCallControlGroup() %>"><input type="hidden" name="ccgDisp" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(b.getCallControlGroupDisplay())) %>"></p>
<p><label><input type="checkbox" name="omt" value="true"<%= sel.length() > 0 && !"0".equals(sel.toString()) ? " checked" : "" %>> <%= rb.getString("siptrig.label.dialoggroups") %></label>
<input type="text" name="seldgs" value="<%= sel %>"> (<%= StringEscapeUtils.escapeHtml(String.valueOf(b.getSelectedDGDispList())) %>; <%= rb.getString("siptrig.label.available") %> <%= StringEscapeUtils.escapeHtml(String.valueOf(b.getAvailableDGDispList())) %>)</p>
<p><input type="submit" value="<%= rb.getString(stored ? "siptrig.button.update" : "siptrig.button.add") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/SIPTrigger?request_type=cancel"><%= rb.getString("siptrig.button.cancel") %></a></p>
</body>
</html>
