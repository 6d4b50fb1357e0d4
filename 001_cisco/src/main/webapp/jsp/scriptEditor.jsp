<%-- Script editor (EditorController, request type editor; texts of ReportingRB). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.ui.AppAdminController, com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((AppAdminController) request.getAttribute("controller")).getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("editor.title") %></title></head>
<body>
<h1><%= rb.getString("editor.title") %></h1>
<p><%= rb.getString("editor.page") %></p>
<p><a href="<%= request.getContextPath() %>/editor/CCX_Script_Editor?request_type=editordownload"><%= rb.getString("editor.jnlp") %></a></p>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
