<%-- The Unified CM telephony provider (JTAPIServlet: request type jtapi.configure or none when no
     Unified CM is set; data bean JTAPIProviderDataBean). The provider has no save here. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.JTAPIProviderDataBean" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPIProviderDataBean bean = (JTAPIProviderDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("jtapi.title") %></title></head>
<body>
<h1><%= rb.getString("jtapi.title") %></h1>
<table border="1">
<tr><th><%= rb.getString("jtapi.label.primary") %></th><td><%= bean == null ? "" : esc(bean.getCallManager()) %></td></tr>
<tr><th><%= rb.getString("jtapi.label.secondary") %></th><td><%= bean == null ? "" : esc(bean.getSecondaryCallManager()) %></td></tr>
<tr><th><%= rb.getString("jtapi.label.user") %></th><td><%= bean == null ? "" : esc(bean.getUsername()) %></td></tr>
</table>
<p><a href="<%= request.getContextPath() %>/JTAPI?request_type=jtapi.configure"><%= rb.getString("jtapi.title") %></a>
 | <a href="<%= request.getContextPath() %>/JTAPICTIGroup?request_type=list"><%= rb.getString("jtapi.link.groups") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("jtapi.menu") %></a></p>
</body>
</html>
