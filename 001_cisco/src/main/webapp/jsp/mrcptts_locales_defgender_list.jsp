<%-- Default gender of each locale of each MRCP TTS provider (TTSListServlet, config_type locale, data
     bean TTSLocaleBean): posts modify_exec with one parameter "provider:locale" per locale. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.tts.bean.*" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    TTSLocaleBean b = (TTSLocaleBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcptts.list.title.locale") %></title></head>
<body>
<h1><%= rb.getString("mrcptts.list.title.locale") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/TTSList">
<input type="hidden" name="config_type" value="locale">
<input type="hidden" name="request_type" value="modify_exec">
<table border="1">
<tr><th><%= rb.getString("mrcptts.label.provider") %></th><th><%= rb.getString("mrcptts.label.locale") %></th><th><%= rb.getString("mrcptts.label.defgender") %></th></tr>
<% for (Object o : b.getAllTTSProviderBeans()) { String p = ((TTSProviderBean) o).getProviderName();
     List g = b.getLocaleDefGendersForProvider(p); if (g != null) for (Object e : g) { String[] lg = String.valueOf(e).split(":", 2); %>
<tr><td><%= StringEscapeUtils.escapeHtml(p) %></td><td><%= StringEscapeUtils.escapeHtml(lg[0]) %></td>
    <td><input type="text" name="<%= StringEscapeUtils.escapeHtml(p + ":" + lg[0]) %>" value="<%= lg.length > 1 ? StringEscapeUtils.escapeHtml(lg[1]) : "" %>"></td></tr>
<% } } %>
</table>
<p><input type="submit" value="<%= rb.getString("mrcptts.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
