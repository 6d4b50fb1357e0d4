<%-- JDBC drivers (EDBSDriverServlet, data bean SubsysEDBSDriverDataBean): each with a delete link
     (driverclassname, currentDir, promptName); errors (errbean). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.edbs.bean.SubsysEDBSDriverDataBean, com.cisco.crs.edbs.JdbcDriverConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SubsysEDBSDriverDataBean b = (SubsysEDBSDriverDataBean) request.getAttribute("databean");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String p = request.getContextPath() + "/EDBSDriver";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("driver.list.title") %></title></head>
<body>
<h1><%= rb.getString("driver.list.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<table border="1">
<tr><th><%= rb.getString("edbs.label.driver") %></th><th><%= rb.getString("driver.label.file") %></th><th></th></tr>
<% if (b != null && b.getDriverList() != null) for (Object o : b.getDriverList()) { JdbcDriverConfig d = (JdbcDriverConfig) o; %>
<tr><td><%= StringEscapeUtils.escapeHtml(d.getDriverclass()) %></td><td><%= StringEscapeUtils.escapeHtml(d.getFileName()) %></td>
    <td><a href="<%= p %>?request_type=delete&amp;driverclassname=<%= java.net.URLEncoder.encode(d.getDriverclass(), "UTF-8") %>&amp;currentDir=/edbsdefault/&amp;promptName=<%= java.net.URLEncoder.encode(d.getFileName(), "UTF-8") %>"><%= rb.getString("edbs.button.delete") %></a></td></tr>
<% } %>
</table>
<p><a href="<%= p %>?request_type=configure"><%= rb.getString("driver.button.add") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
