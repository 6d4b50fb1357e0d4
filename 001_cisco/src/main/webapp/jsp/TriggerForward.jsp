<%-- Sends the user on to the page that adds a trigger of the type chosen on triggerSelect.jsp
     (TriggerController: request type next; attributes triggertype, appname and, in the wizard,
     wizard_databean). An unknown type goes back to the choice. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    String type = (String) request.getAttribute("triggertype");
    String appname = (String) request.getAttribute("appname");
    boolean wizard = request.getAttribute("wizard_databean") != null;
    String servlet = null;
    if ("Cisco JTAPI Trigger".equals(type)) {
        servlet = "JTAPITrigger";
    } else if ("Cisco HTTP Trigger".equals(type)) {
        servlet = "HTTPTrigger";
    } else if ("Cisco SIP Trigger".equals(type)) {
        servlet = "SIPTrigger";
    }
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("trigger.title") %></title></head>
<body<%= servlet != null ? " onload=\"document.forms[0].submit()\"" : "" %>>
<h1><%= rb.getString("trigger.title") %></h1>
<p><%= rb.getString(servlet != null ? "trigger.forward.text" : "trigger.error.type") %></p>
<form method="get" action="<%= request.getContextPath() %>/<%= servlet != null ? servlet : "Trigger" %>">
<input type="hidden" name="request_type" value="<%= servlet != null ? "new_trig" : "new_configuration" %>">
<% if (appname != null) { %>
<input type="hidden" name="appname" value="<%= StringEscapeUtils.escapeHtml(appname) %>">
<% } %>
<% if (wizard) { %>
<input type="hidden" name="wizard" value="true">
<% } %>
<p><input type="submit" value="<%= rb.getString("trigger.button.continue") %>"></p>
</form>
</body>
</html>
