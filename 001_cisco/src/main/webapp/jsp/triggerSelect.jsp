<%-- Choosing the type of a new trigger (TriggerController: request type new_configuration or none;
     attributes appname and, in the wizard, wizard_databean). Sends the choice on with request type
     next. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    String appname = (String) request.getAttribute("appname");
    boolean wizard = request.getAttribute("wizard_databean") != null;
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("trigger.title") %></title></head>
<body>
<h1><%= rb.getString("trigger.title") %></h1>
<form method="get" action="<%= request.getContextPath() %>/Trigger">
<input type="hidden" name="request_type" value="next">
<% if (appname != null) { %>
<input type="hidden" name="appname" value="<%= StringEscapeUtils.escapeHtml(appname) %>">
<% } %>
<% if (wizard) { %>
<input type="hidden" name="wizard" value="true">
<% } %>
<p><label for="triggertype"><%= rb.getString("trigger.label.type") %></label>
   <select id="triggertype" name="triggertype">
     <option value="Cisco JTAPI Trigger"><%= rb.getString("trigger.type.jtapi") %></option>
     <option value="Cisco HTTP Trigger"><%= rb.getString("trigger.type.http") %></option>
     <option value="Cisco SIP Trigger"><%= rb.getString("trigger.type.sip") %></option>
   </select></p>
<p><input type="submit" value="<%= rb.getString("trigger.button.next") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("trigger.return") %></a></p>
</body>
</html>
