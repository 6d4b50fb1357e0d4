<%-- Plug-ins (PluginsController, request attribute controller): the downloads this user may take,
     as constructAvailablePlugins builds them (licence EDITOR / CRS_SDK, administrators only). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.plugins.ui.PluginsController, com.cisco.util.ResourceBundle" %>
<%
    PluginsController c = (PluginsController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("plugins.title") %></title></head>
<body>
<h1><%= rb.getString("plugins.title") %></h1>
<%= c.constructAvailablePlugins(request) %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
