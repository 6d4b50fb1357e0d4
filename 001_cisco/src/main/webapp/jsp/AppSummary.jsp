<%-- Summary popup of an application and its triggers (AppController: summary; posts update_sum with
     appname, apptype, enabled, session and the trigger rows AppUtil.constructAppSummaryTable writes). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.app.ApplicationConfig, com.cisco.app.ApplicationTriggerConfig, com.cisco.config.Config,
            com.cisco.appadmin.util.AppUtil, org.apache.commons.lang.StringEscapeUtils" %>
<%
    String appname = request.getParameter("appname");
    ApplicationConfig app = null;
    Config[] triggers = null;
    try { app = ApplicationConfig.getApp(appname); } catch (Exception e) { }
    try { triggers = ApplicationTriggerConfig.getAllAppTriggers(appname); } catch (Exception e) { }
%>
<!DOCTYPE html>
<html>
<head><title>Application Summary</title></head>
<body>
<h1>Application Summary: <%= StringEscapeUtils.escapeHtml(String.valueOf(appname)) %></h1>
<% if (app == null) { %><p class="error">The application might have been deleted externally</p><% } else { %>
<form method="post" action="<%= request.getContextPath() %>/App">
<input type="hidden" name="request_type" value="update_sum">
<input type="hidden" name="appname" value="<%= StringEscapeUtils.escapeHtml(app.getName()) %>">
<input type="hidden" name="apptype" value="<%= StringEscapeUtils.escapeHtml(app.getType()) %>">
<p>Enabled <label><input type="radio" name="enabled" value="true"<%= app.isEnabled() ? " checked" : "" %>> Yes</label>
   <label><input type="radio" name="enabled" value="false"<%= app.isEnabled() ? "" : " checked" %>> No</label></p>
<p><label>Maximum Number Of Sessions <input name="session" value="<%= app.getMaxSessions() %>"></label></p>
<%= triggers == null ? "" : AppUtil.constructAppSummaryTable(triggers, String.valueOf(app.getMaxSessions())) %>
<p><input type="submit" value="Update"></p>
</form>
<% } %>
</body>
</html>
