<%-- An MRCP ASR provider (ASRProviderServlet, data bean ASRProviderBean): posts create_exec (new) or
     modify_exec with name, numlicenses, variant. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.asr.bean.ASRProviderBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    ASRProviderBean b = (ASRProviderBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcpasr.provider.title") %></title></head>
<body>
<h1><%= rb.getString("mrcpasr.provider.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/ASRProvider">
<input type="hidden" name="request_type" value="<%= b.isNew() ? "create_exec" : "modify_exec" %>">
<p><label><%= rb.getString("mrcpasr.label.name") %> <input type="text" name="name" value="<%= StringEscapeUtils.escapeHtml(b.getProviderName()) %>"<%= b.isNew() ? "" : " readonly" %>></label></p>
<p><label><%= rb.getString("mrcpasr.label.numlicenses") %> <input type="text" name="numlicenses" value="<%= b.getNumLicenses() %>"></label></p>
<p><label><%= rb.getString("mrcpasr.label.variant") %> <select name="variant">
<% for (Object o : b.getAllVariants().entrySet()) { Map.Entry v = (Map.Entry) o; %><option value="<%= v.getValue() %>"<%= v.getValue().equals(b.getVariant()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(v.getKey())) %></option><% } %>
</select></label></p>
<p><input type="submit" value="<%= rb.getString("mrcpasr.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/ASRProvider?request_type=cancel"><%= rb.getString("mrcpasr.button.cancel") %></a></p>
</body>
</html>
