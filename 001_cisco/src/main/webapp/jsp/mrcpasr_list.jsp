<%-- MRCP ASR providers, servers or dialog groups (ASRListServlet, data bean ASRListBean by config_type):
     each with modify and delete links; errors (errbean). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.asr.bean.*" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    ASRListBean b = (ASRListBean) request.getAttribute("databean");
    String t = b.getConfigType();
    String c = request.getContextPath();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcpasr.list.title." + t) %></title></head>
<body>
<h1><%= rb.getString("mrcpasr.list.title." + t) %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<p><%= rb.getString("mrcpasr.list.licenses") %> <%= b.getNumASRLicenses() %> / <%= b.getNumIVRLicenses() %></p>
<table border="1">
<% if ("provider".equals(t)) { %>
<tr><th><%= rb.getString("mrcpasr.label.name") %></th><th><%= rb.getString("mrcpasr.label.numlicenses") %></th><th><%= rb.getString("mrcpasr.label.status") %></th><th></th></tr>
<% for (Object o : b.getAllASRProviderBeans()) { ASRProviderBean e = (ASRProviderBean) o; String n = java.net.URLEncoder.encode(e.getProviderName(), "UTF-8"); %>
<tr><td><a href="<%= c %>/ASRProvider?request_type=modify&amp;name=<%= n %>"><%= StringEscapeUtils.escapeHtml(e.getProviderName()) %></a></td><td><%= e.getNumLicenses() %></td><td><%= e.getStatus() %></td>
    <td><a href="<%= c %>/ASRList?config_type=provider&amp;request_type=delete&amp;name=<%= n %>"><%= rb.getString("mrcpasr.button.delete") %></a></td></tr>
<% } %>
<% } else if ("server".equals(t)) { %>
<tr><th><%= rb.getString("mrcpasr.label.name") %></th><th><%= rb.getString("mrcpasr.label.port") %></th><th><%= rb.getString("mrcpasr.label.provider") %></th><th><%= rb.getString("mrcpasr.label.locales") %></th><th><%= rb.getString("mrcpasr.label.status") %></th><th></th></tr>
<% for (Object o : b.getAllASRServerBeans()) { ASRServerBean e = (ASRServerBean) o; String n = java.net.URLEncoder.encode(e.getServerName(), "UTF-8"); %>
<tr><td><a href="<%= c %>/ASRServer?request_type=modify&amp;name=<%= n %>"><%= StringEscapeUtils.escapeHtml(e.getServerName()) %></a></td><td><%= e.getPort() %></td><td><%= StringEscapeUtils.escapeHtml(e.getProviderName()) %></td>
    <td><%= e.getLocales() == null ? "" : StringEscapeUtils.escapeHtml(Arrays.toString(e.getLocales())) %></td><td><%= e.getStatus() %></td>
    <td><a href="<%= c %>/ASRList?config_type=server&amp;request_type=delete&amp;name=<%= n %>"><%= rb.getString("mrcpasr.button.delete") %></a></td></tr>
<% } %>
<% } else { %>
<tr><th><%= rb.getString("mrcpasr.label.id") %></th><th><%= rb.getString("mrcpasr.label.description") %></th><th><%= rb.getString("mrcpasr.label.provider") %></th><th><%= rb.getString("mrcpasr.label.channels") %></th><th><%= rb.getString("mrcpasr.label.locales") %></th><th></th></tr>
<% for (Object o : b.getAllASRGroupBeans()) { ASRGroupBean e = (ASRGroupBean) o; %>
<tr><td><a href="<%= c %>/ASRGroup?request_type=modify&amp;name=<%= e.getId() %>"><%= e.getId() %></a></td><td><%= StringEscapeUtils.escapeHtml(e.getDescription()) %></td><td><%= StringEscapeUtils.escapeHtml(e.getProviderName()) %></td>
    <td><%= e.getNumChannels() %></td><td><%= e.getLocales() == null ? "" : StringEscapeUtils.escapeHtml(Arrays.toString(e.getLocales())) %></td>
    <td><a href="<%= c %>/ASRList?config_type=group&amp;request_type=delete&amp;name=<%= e.getId() %>"><%= rb.getString("mrcpasr.button.delete") %></a></td></tr>
<% } %>
<% } %>
</table>
<p><a href="<%= c %>/ASR<%= "provider".equals(t) ? "Provider" : "server".equals(t) ? "Server" : "Group" %>?request_type=create"><%= rb.getString("mrcpasr.button.add") %></a>
 | <a href="<%= c %>/main">Main menu</a></p>
</body>
</html>
