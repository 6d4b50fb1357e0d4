<%-- Unified CM telephony data resync (JTAPIResyncServlet: request type none, jsp.check, jsp.sync or
     jsp.installClient; data bean JTAPIResyncBean when the Unified CM sign-in needs attention).
     The buttons send jtapi.check, jtapi.sync and installClient (Ajax, text reply); the progress
     link polls with action=fetch_results. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.JTAPIResyncBean" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPIResyncBean bean = (JTAPIResyncBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    String p = request.getContextPath() + "/JTAPIResync";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("resync.title") %></title></head>
<body>
<h1><%= rb.getString("resync.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<% if (bean != null && bean.getCcmCredentialsNeeded()) { %><p class="error"><%= esc(bean.getCcmValidationStatusMsg()) %> (<%= esc(bean.getCallManager()) %>)</p><% } %>
<form method="post" action="<%= p %>"><input type="hidden" name="request_type" value="jtapi.check"><input type="submit" value="<%= rb.getString("resync.button.check") %>"></form>
<form method="post" action="<%= p %>"><input type="hidden" name="request_type" value="jtapi.sync"><input type="submit" value="<%= rb.getString("resync.button.sync") %>"></form>
<form method="post" action="<%= p %>"><input type="hidden" name="request_type" value="installClient"><input type="submit" value="<%= rb.getString("resync.button.install") %>"></form>
<p><a href="<%= p %>?request_type=jtapi.sync&amp;action=fetch_results"><%= rb.getString("resync.button.progress") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("menu") %></a></p>
</body>
</html>
