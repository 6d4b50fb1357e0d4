<%-- MRCP TTS providers or servers (TTSListServlet, data bean TTSListBean by config_type): each with
     modify and delete links; errors (errbean). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.tts.bean.*" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    TTSListBean b = (TTSListBean) request.getAttribute("databean");
    String t = b.getConfigType();
    String c = request.getContextPath();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcptts.list.title." + t) %></title></head>
<body>
<h1><%= rb.getString("mrcptts.list.title." + t) %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<p><%= rb.getString("mrcptts.list.licenses") %> <%= b.getNumTTSLicenses() %> / <%= b.getNumIVRLicenses() %></p>
<table border="1">
<% if ("server".equals(t)) { %>
<tr><th><%= rb.getString("mrcptts.label.name") %></th><th><%= rb.getString("mrcptts.label.port") %></th><th><%= rb.getString("mrcptts.label.provider") %></th><th><%= rb.getString("mrcptts.label.locales") %></th><th><%= rb.getString("mrcptts.label.status") %></th><th></th></tr>
<% for (Object o : b.getAllTTSServerBeans()) { TTSServerBean e = (TTSServerBean) o; String n = java.net.URLEncoder.encode(e.getServerName(), "UTF-8"); %>
<tr><td><a href="<%= c %>/TTSServer?request_type=modify&amp;name=<%= n %>"><%= StringEscapeUtils.escapeHtml(e.getServerName()) %></a></td><td><%= e.getPort() %></td><td><%= StringEscapeUtils.escapeHtml(e.getProviderName()) %></td>
    <td><%= e.getLocales() == null ? "" : StringEscapeUtils.escapeHtml(Arrays.toString(e.getLocales())) %></td><td><%= e.getStatus() %></td>
    <td><a href="<%= c %>/TTSList?config_type=server&amp;request_type=delete&amp;name=<%= n %>"><%= rb.getString("mrcptts.button.delete") %></a></td></tr>
<% } %>
<% } else { %>
<tr><th><%= rb.getString("mrcptts.label.name") %></th><th><%= rb.getString("mrcptts.label.status") %></th><th></th></tr>
<% for (Object o : b.getAllTTSProviderBeans()) { TTSProviderBean e = (TTSProviderBean) o; String n = java.net.URLEncoder.encode(e.getProviderName(), "UTF-8"); %>
<tr><td><a href="<%= c %>/TTSProvider?request_type=modify&amp;name=<%= n %>"><%= StringEscapeUtils.escapeHtml(e.getProviderName()) %></a></td><td><%= e.getStatus() %></td>
    <td><a href="<%= c %>/TTSList?config_type=provider&amp;request_type=delete&amp;name=<%= n %>"><%= rb.getString("mrcptts.button.delete") %></a></td></tr>
<% } %>
<% } %>
</table>
<p><a href="<%= c %>/TTS<%= "server".equals(t) ? "Server" : "Provider" %>?request_type=create"><%= rb.getString("mrcptts.button.add") %></a>
 | <a href="<%= c %>/main">Main menu</a></p>
</body>
</html>
