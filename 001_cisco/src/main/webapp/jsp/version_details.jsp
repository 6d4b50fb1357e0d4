<%-- Version details (MainMenuController: request type mainmenu.versiondetails). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.ui.MainMenuController, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    MainMenuController controller = (MainMenuController) request.getAttribute("controller");
    String rows = controller.constructVersionDetails();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("version.title") %></title></head>
<body>
<h1><%= rb.getString("version.title") %></h1>
<% if (controller.hasVersionErrorOccurred()) { %>
<p><%= StringEscapeUtils.escapeHtml(controller.getVersionErrorMessage()) %></p>
<% } %>
<table border="1">
<tr><th><%= rb.getString("version.label.name") %></th><th><%= rb.getString("version.label.version") %></th>
    <th><%= rb.getString("version.label.modified") %></th><th><%= rb.getString("version.label.size") %></th></tr>
<%= rows %>
</table>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("mainmenu.return") %></a></p>
</body>
</html>
