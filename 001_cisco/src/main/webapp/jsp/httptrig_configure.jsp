<%-- Adding, changing or copying an HTTP trigger (HTTPTriggerController: new_trig, configure, copy,
     update_new, update). Posts trigname (the URL), appname, enabled (Yes/No), maxsessions, idleTimeout,
     locale; from_app/appname when opened from an application page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.app.ApplicationTriggerConfig, com.cisco.app.ApplicationConfig, com.cisco.appadmin.http.ui.HTTPTriggerController,
            java.util.List, java.util.Enumeration, java.util.Locale, org.apache.commons.lang.StringEscapeUtils" %>
<%
    HTTPTriggerController c = (HTTPTriggerController) request.getAttribute("controller");
    ApplicationTriggerConfig t = c.getTriggerData();
    boolean editing = t != null && !c.isCopy();
    List apps = c.getAppList();
    String selectedApp = t != null ? t.getApplicationName() : c.getAppName();
%>
<!DOCTYPE html>
<html>
<head><title>HTTP Trigger</title></head>
<body>
<h1>HTTP Trigger</h1>
<% if (c.hasHTTPTriggerErrorOccurred()) { %><p class="error"><%= StringEscapeUtils.escapeHtml(c.getHTTPTriggerErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/HTTPTrigger">
<input type="hidden" name="request_type" value="<%= editing ? "update" : "update_new" %>">
<% if (c.invokeFromApp()) { %><input type="hidden" name="from_app" value="yes"><% } %>
<p><label>Relative URL <input name="trigname" value="<%= editing ? StringEscapeUtils.escapeHtml(t.getName()) : "" %>"<%= editing ? " readonly" : "" %>></label></p>
<p><label>Application Name <select name="appname">
<% if (apps != null) for (Object o : apps) { String a = o instanceof ApplicationConfig ? ((ApplicationConfig) o).getName() : String.valueOf(o); %>
  <option value="<%= StringEscapeUtils.escapeHtml(a) %>"<%= a.equals(selectedApp) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(a) %></option>
<% } %></select></label></p>
<p><label>Language <select name="locale"><option value="NO_LOCALE">System default</option>
<% for (Enumeration e = c.getLocaleList(); e != null && e.hasMoreElements();) { Object l = e.nextElement(); %>
  <option value="<%= StringEscapeUtils.escapeHtml(String.valueOf(l)) %>"<%= t != null && String.valueOf(l).equals(String.valueOf(t.getLocale())) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(l)) %></option>
<% } %></select></label></p>
<p><label>Maximum Number Of Sessions <input name="maxsessions" value="<%= t != null ? t.getMaxSessions() : 1 %>"></label></p>
<p><label>Idle Timeout (in ms) <input name="idleTimeout" value="<%= t != null ? t.getIdleTimeout() : 5000 %>"></label></p>
<p>Enabled <label><input type="radio" name="enabled" value="Yes"<%= t == null || t.isEnabled() ? " checked" : "" %>> Yes</label>
   <label><input type="radio" name="enabled" value="No"<%= t != null && !t.isEnabled() ? " checked" : "" %>> No</label></p>
<p><input type="submit" value="<%= editing ? "Update" : "Add" %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/HTTPTrigger?request_type=list">HTTP trigger list</a></p>
</body>
</html>
