<%-- Stand-alone reporting server settings (StandAloneCuicServlet): the data bean's host, datasource
     and user, the messages successMessage / errorMessage; posts request type sacuicconfig.save with
     hostName, datasourceName, userName and password. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.standalonecuicconfig.bean.StandAloneCuicConfigDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    StandAloneCuicConfigDataBean bean = (StandAloneCuicConfigDataBean) request.getAttribute("databean");
    if (bean == null) {
        bean = new StandAloneCuicConfigDataBean();
    }
    String ok = (String) request.getAttribute("successMessage");
    String error = (String) request.getAttribute("errorMessage");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("sa.cuic.config.title") %></title></head>
<body>
<h1><%= rb.getString("sa.cuic.config.title") %></h1>
<% if (ok != null) { %><p id="message"><%= StringEscapeUtils.escapeHtml(ok) %></p><% } %>
<% if (error != null) { %><p id="error"><%= StringEscapeUtils.escapeHtml(error) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/StandAloneCuic">
<input type="hidden" name="request_type" value="sacuicconfig.save">
<p><label><%= rb.getString("sa.cuic.config.label.host") %>
   <input type="text" name="hostName" value="<%= StringEscapeUtils.escapeHtml(bean.getHostName() == null ? "" : bean.getHostName()) %>"></label></p>
<p><label><%= rb.getString("sa.cuic.config.label.datasource") %>
   <input type="text" name="datasourceName" value="<%= StringEscapeUtils.escapeHtml(bean.getDataSource() == null ? "" : bean.getDataSource()) %>"></label></p>
<p><label><%= rb.getString("sa.cuic.config.label.username") %>
   <input type="text" name="userName" value="<%= StringEscapeUtils.escapeHtml(bean.getUsername() == null ? "" : bean.getUsername()) %>"></label></p>
<p><label><%= rb.getString("sa.cuic.config.label.password") %> <input type="password" name="password"></label></p>
<p><input type="submit" value="<%= rb.getString("sa.cuic.config.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
