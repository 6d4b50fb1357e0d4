<%-- Changing to another call control cluster whose AXL service is not active (AXLErrorHandler:
     ChangeCluster; attributes error, activation, cm, user, psswd). Posts the change to the call
     control configuration (request type changeCluster). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    String error = (String) request.getAttribute("error");
    String activation = (String) request.getAttribute("activation");
    String cm = request.getAttribute("cm") == null ? "" : (String) request.getAttribute("cm");
    String user = request.getAttribute("user") == null ? "" : (String) request.getAttribute("user");
    String psswd = request.getAttribute("psswd") == null ? "" : (String) request.getAttribute("psswd");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("axl.changecluster.title") %></title></head>
<body>
<h1><%= rb.getString("axl.changecluster.title") %></h1>
<% if (error != null && error.length() > 0) { %>
<p><%= StringEscapeUtils.escapeHtml(error) %></p>
<% } %>
<p><%= rb.getString("axl.changecluster.text") %></p>
<p><%= rb.getString("axl.label.server") %>: <%= StringEscapeUtils.escapeHtml(cm) %></p>
<form method="post" action="<%= request.getContextPath() %>/CCMConfig">
<input type="hidden" name="request_type" value="changeCluster">
<input type="hidden" name="changeclustercm" value="<%= StringEscapeUtils.escapeHtml(cm) %>">
<input type="hidden" name="changeclusterusername" value="<%= StringEscapeUtils.escapeHtml(user) %>">
<input type="hidden" name="changeclusterpsswd" value="<%= StringEscapeUtils.escapeHtml(psswd) %>">
<input type="hidden" name="axlServiceActivationConfirmed" value="<%= activation != null && activation.length() > 0 ? StringEscapeUtils.escapeHtml(activation) : "true" %>">
<p><button type="submit" name="enableServers" value="true"><%= rb.getString("axl.button.activate") %></button>
   <button type="submit" name="enableServers" value="false"><%= rb.getString("axl.button.noactivate") %></button></p>
</form>
</body>
</html>
