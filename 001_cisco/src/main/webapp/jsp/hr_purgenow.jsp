<%-- Historical reporting purge now (HrPurgeNowServlet): database sizes of the data bean, the purge
     status (attribute successMessage), errors (errbean); posts request type hr.purgenow.update with
     months, days, purgeRunTimeInHours. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.hr.bean.HrPurgeNowDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    HrPurgeNowDataBean bean = (HrPurgeNowDataBean) request.getAttribute("databean");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String status = (String) request.getAttribute("successMessage");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("hrpurgenow.title") %></title></head>
<body>
<h1><%= rb.getString("hrpurgenow.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<% if (status != null) { %><p><%= StringEscapeUtils.escapeHtml(status) %></p><% } %>
<% if (bean.getNodeInvalid()) { %><p><%= rb.getString("hrpurgenow.nodeinvalid") %> <%= StringEscapeUtils.escapeHtml(bean.getNodeName()) %></p><% } %>
<table border="1">
<tr><td><%= rb.getString("hrpurgenow.label.dbsize") %></td><td><%= bean.getDbSize() %></td></tr>
<tr><td><%= rb.getString("hrpurgenow.label.dbsizekb") %></td><td><%= bean.getDbSizeKbyes() %></td></tr>
<tr><td><%= rb.getString("hrpurgenow.label.maxdbsize") %></td><td><%= bean.getMaxDbSize() %></td></tr>
<tr><td><%= rb.getString("hrpurgenow.label.configdbsize") %></td><td><%= bean.getConfigDbSize() %></td></tr>
<tr><td><%= rb.getString("hrpurgenow.label.configdbsizekb") %></td><td><%= bean.getConfigDbSizeKbyes() %></td></tr>
</table>
<% if (bean.isPurgeRunning()) { %>
<p><%= rb.getString("hrpurgenow.running") %></p>
<% } else { %>
<form method="post" action="<%= request.getContextPath() %>/HrPurgeNow">
<input type="hidden" name="request_type" value="hr.purgenow.update">
<p><label><%= rb.getString("hrpurgenow.label.months") %> <input type="text" name="months" value="<%= bean.getDataRetainInterval() %>"></label>
   <label><%= rb.getString("hrpurgenow.label.days") %> <input type="text" name="days" value="0"></label></p>
<p><label><%= rb.getString("hrpurgenow.label.runtime") %> <input type="text" name="purgeRunTimeInHours" value="1"></label></p>
<p><input type="submit" value="<%= rb.getString("hrpurgenow.button.purge") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/HrPurgeNow?request_type=hr.purgenow.refresh"><%= rb.getString("hrpurgenow.button.refresh") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
