<%-- Download page (DownloadController): the downloads constructAvailableDownloads lists. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appuser.download.ui.DownloadController, com.cisco.util.ResourceBundle" %>
<%
    DownloadController c = (DownloadController) request.getAttribute("controller");
    ResourceBundle rb = c.getResourceBundle();
    String downloads = c.constructAvailableDownloads();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("download.header") %></title></head>
<body>
<h1><%= rb.getString("download.header") %></h1>
<%= downloads %>
<% if (!downloads.contains("<tr")) { %><p><%= rb.getString("download.none") %></p><% } %>
<p><a href="<%= request.getContextPath() %>/appusermain"><%= rb.getString("appuser.label.backtohomepage") %></a></p>
</body>
</html>
