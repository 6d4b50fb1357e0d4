<%-- Database subsystem parameters (EDBSController.getParamsDataBean): posts request type
     parameters.update with retryConnectInterval, numAttempt, loginTimeout, sqlState. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.edbs.ui.EDBSController, com.cisco.appadmin.edbs.bean.SubsysEDBSParamsDataBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    EDBSController c = (EDBSController) request.getAttribute("controller");
    SubsysEDBSParamsDataBean b = c.getParamsDataBean();
    ErrorBean e = c.getParamsErrorBean();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("edbs.params.title") %></title></head>
<body>
<h1><%= rb.getString("edbs.params.title") %></h1>
<% if (e != null && e.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(e.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/EDBS">
<input type="hidden" name="request_type" value="parameters.update">
<p><label><%= rb.getString("edbs.label.retry") %> <input type="text" name="retryConnectInterval" value="<%= b.getRetryConnectInterval() %>"></label></p>
<p><label><%= rb.getString("edbs.label.attempts") %> <input type="text" name="numAttempt" value="<%= b.getNumAttempts() %>"></label></p>
<p><label><%= rb.getString("edbs.label.timeout") %> <input type="text" name="loginTimeout" value="<%= b.getLoginTimeOut() %>"></label></p>
<p><label><%= rb.getString("edbs.label.sqlstate") %> <input type="text" name="sqlState" value="<%= StringEscapeUtils.escapeHtml(b.getDBSQLState()) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("edbs.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/EDBS?request_type=parameters.cancel"><%= rb.getString("edbs.button.cancel") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
