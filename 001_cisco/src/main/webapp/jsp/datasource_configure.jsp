<%-- A data source of the database subsystem, new (request type new_configuration) or stored
     (configure; the controller's data source): posts request type update with datasource_old,
     datasource, username, temppasswd ("&&&&&&&&" keeps the stored password), maxconnections,
     driverclassname, jdbcurl, usetls. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.edbs.ui.EDBSController, com.cisco.appadmin.edbs.util.EDBSUtil, com.cisco.crs.edbs.DataSourceConfig, com.cisco.crs.edbs.JdbcDriverConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    EDBSController c = (EDBSController) request.getAttribute("controller");
    DataSourceConfig ds = c.getDataSource();
    List<JdbcDriverConfig> drivers = EDBSUtil.getDriverList();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("edbs.configure.title") %></title></head>
<body>
<h1><%= rb.getString("edbs.configure.title") %></h1>
<% if (c.getDatasourceErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(c.getDatasourceErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/EDBS">
<input type="hidden" name="request_type" value="update">
<input type="hidden" name="datasource_old" value="<%= ds == null ? "" : StringEscapeUtils.escapeHtml(ds.getDSN()) %>">
<p><label><%= rb.getString("edbs.label.datasource") %> <input type="text" name="datasource" value="<%= ds == null ? "" : StringEscapeUtils.escapeHtml(ds.getDSN()) %>"></label></p>
<p><label><%= rb.getString("edbs.label.username") %> <input type="text" name="username" value="<%= ds == null ? "" : StringEscapeUtils.escapeHtml(ds.getUserName()) %>"></label></p>
<p><label><%= rb.getString("edbs.label.password") %> <input type="password" name="temppasswd" value="<%= ds == null ? "" : "&&&&&&&&" %>"></label></p>
<p><label><%= rb.getString("edbs.label.maxconnections") %> <input type="text" name="maxconnections" value="<%= ds == null ? 1 : ds.getMaxConnection() %>"></label></p>
<p><label><%= rb.getString("edbs.label.driver") %> <select name="driverclassname">
<% if (drivers != null) for (JdbcDriverConfig d : drivers) { %><option<%= ds != null && d.getDriverclass().equals(ds.getDriverId()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(d.getDriverclass()) %></option><% } %>
</select></label></p>
<p><label><%= rb.getString("edbs.label.jdbcurl") %> <input type="text" size="60" name="jdbcurl" value="<%= ds == null ? "" : StringEscapeUtils.escapeHtml(ds.getURL()) %>"></label></p>
<p><label><%= rb.getString("edbs.label.usetls") %> <select name="usetls">
<option value="NON-TLS"><%= rb.getString("edbs.label.nontls") %></option>
<option value="TLS"<%= ds != null && "TLS".equals(ds.getUsetls()) ? " selected" : "" %>><%= rb.getString("edbs.label.tls") %></option>
</select></label></p>
<p><input type="submit" value="<%= rb.getString("edbs.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/EDBS?request_type=cancel"><%= rb.getString("edbs.button.cancel") %></a></p>
</body>
</html>
