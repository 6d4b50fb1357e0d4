<%-- Application wizard, first page (WizardServlet application_wizard; attribute wizard_databean):
     what the wizard does, and the first step, a new application in wizard mode. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("wizard.app.title") %></title></head>
<body>
<h1><%= rb.getString("wizard.app.title") %></h1>
<p><%= rb.getString("wizard.app.text") %></p>
<p><a href="<%= request.getContextPath() %>/App?request_type=new_configuration&amp;wizard=true"><%= rb.getString("wizard.button.next") %></a></p>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("wizard.link.main") %></a></p>
</body>
</html>
