<%-- Data sources of the database subsystem (EDBSController, attribute controller): sortable list with
     edit and delete links, reload; errors from the controller. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.edbs.ui.EDBSController, com.cisco.config.Config, com.cisco.crs.edbs.DataSourceConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    EDBSController c = (EDBSController) request.getAttribute("controller");
    Config[] list = c.getDataSourceList();
    String p = request.getContextPath() + "/EDBS";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("edbs.list.title") %></title></head>
<body>
<h1><%= rb.getString("edbs.list.title") %></h1>
<% if (c.hasDatasourceErrorOccurred() || c.getDatasourceErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(c.getDatasourceErrorMessage())) %></p><% } %>
<table border="1">
<tr><th><a href="<%= p %>?request_type=sort&amp;sort_by=1&amp;sort_dir=up"><%= rb.getString("edbs.label.datasource") %></a></th>
    <th><a href="<%= p %>?request_type=sort&amp;sort_by=2&amp;sort_dir=up"><%= rb.getString("edbs.label.username") %></a></th>
    <th><a href="<%= p %>?request_type=sort&amp;sort_by=3&amp;sort_dir=up"><%= rb.getString("edbs.label.maxconnections") %></a></th>
    <th><%= rb.getString("edbs.label.driver") %></th><th><%= rb.getString("edbs.label.jdbcurl") %></th><th></th></tr>
<% if (list != null) for (Config o : list) { DataSourceConfig ds = (DataSourceConfig) o; String n = java.net.URLEncoder.encode(ds.getDSN(), "UTF-8"); %>
<tr><td><a href="<%= p %>?request_type=configure&amp;datasource=<%= n %>"><%= StringEscapeUtils.escapeHtml(ds.getDSN()) %></a></td>
    <td><%= StringEscapeUtils.escapeHtml(ds.getUserName()) %></td><td><%= ds.getMaxConnection() %></td>
    <td><%= StringEscapeUtils.escapeHtml(ds.getDriverId()) %></td><td><%= StringEscapeUtils.escapeHtml(ds.getURL()) %></td>
    <td><a href="<%= p %>?request_type=delete&amp;datasource=<%= n %>"><%= rb.getString("edbs.button.delete") %></a></td></tr>
<% } %>
</table>
<p><a href="<%= p %>?request_type=new_configuration"><%= rb.getString("edbs.button.add") %></a>
 | <a href="<%= p %>?request_type=reload"><%= rb.getString("edbs.button.reload") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
