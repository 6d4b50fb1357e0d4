<%-- An MRCP TTS provider (TTSProviderServlet, data bean TTSProviderBean): posts create_exec (new) or
     modify_exec with name (one of the available provider names or a new one) and cumProviderList
     (the provider names to keep as custom providers). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.tts.bean.TTSProviderBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    TTSProviderBean b = (TTSProviderBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcptts.provider.title") %></title></head>
<body>
<h1><%= rb.getString("mrcptts.provider.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<p><%= rb.getString("mrcptts.provider.available") %> <%= StringEscapeUtils.escapeHtml(String.valueOf(b.getAvailableProviderNames())) %></p>
<form method="post" action="<%= request.getContextPath() %>/TTSProvider">
<input type="hidden" name="request_type" value="<%= b.isNew() ? "create_exec" : "modify_exec" %>">
<p><label><%= rb.getString("mrcptts.label.name") %> <input type="text" name="name" value="<%= StringEscapeUtils.escapeHtml(b.getProviderName()) %>"<%= b.isNew() ? "" : " readonly" %>></label></p>
<p><label><%= rb.getString("mrcptts.label.custom") %> <input type="text" name="cumProviderList" value=""></label></p>
<p><input type="submit" value="<%= rb.getString("mrcptts.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/TTSProvider?request_type=cancel"><%= rb.getString("mrcptts.button.cancel") %></a></p>
</body>
</html>
