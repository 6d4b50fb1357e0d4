<%-- Telephony data check and resync (JTAPISyncServlet: request type none; error bean). Sends
     jtapi_check or jtapi_resync with the parts chosen (chkCCG, chkTrigger, chkUser). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("jtapi.sync.title") %></title></head>
<body>
<h1><%= rb.getString("jtapi.sync.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/JTAPISync">
<p><%= rb.getString("jtapi.sync.operation") %>:
   <label><input type="radio" name="request_type" value="jtapi_check" checked> <%= rb.getString("jtapi.sync.check") %></label>
   <label><input type="radio" name="request_type" value="jtapi_resync"> <%= rb.getString("jtapi.sync.resync") %></label></p>
<p><%= rb.getString("jtapi.sync.components") %>:
   <label><input type="checkbox" name="chkCCG" value="CCG" checked> <%= rb.getString("jtapi.sync.ccg") %></label>
   <label><input type="checkbox" name="chkTrigger" value="TRIGGER" checked> <%= rb.getString("jtapi.sync.trigger") %></label>
   <label><input type="checkbox" name="chkUser" value="USER" checked> <%= rb.getString("jtapi.sync.user") %></label></p>
<p><input type="submit" value="<%= rb.getString("jtapi.sync.start") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("jtapi.sync.menu") %></a></p>
</body>
</html>
