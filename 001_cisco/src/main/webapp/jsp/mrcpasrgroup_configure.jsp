<%-- An MRCP ASR dialog group (ASRGroupServlet, data bean ASRGroupBean): posts create_exec (new) or
     modify_exec with name (the group id), chan, desc, providername and one parameter per locale. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.asr.bean.ASRGroupBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    ASRGroupBean b = (ASRGroupBean) request.getAttribute("databean");
    Set<String> chosen = new TreeSet<>();
    if (b.getLocales() != null) for (String l : b.getLocales()) if (l != null && l.length() > 0) chosen.add(l);
    Set<String> shown = new TreeSet<>(chosen);
    for (Object o : b.getServerSupportedLocales()) shown.add(String.valueOf(o));
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcpasr.group.title") %></title></head>
<body>
<h1><%= rb.getString("mrcpasr.group.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/ASRGroup">
<input type="hidden" name="request_type" value="<%= b.isNew() ? "create_exec" : "modify_exec" %>">
<p><label><%= rb.getString("mrcpasr.label.id") %> <input type="text" name="name" value="<%= b.getId() %>" readonly></label></p>
<p><label><%= rb.getString("mrcpasr.label.description") %> <input type="text" name="desc" value="<%= StringEscapeUtils.escapeHtml(b.getDescription()) %>"></label></p>
<p><label><%= rb.getString("mrcpasr.label.channels") %> <input type="text" name="chan" value="<%= b.getNumChannels() %>"></label></p>
<p><label><%= rb.getString("mrcpasr.label.provider") %> <select name="providername">
<% for (Object o : b.getAllProviderNames()) { %><option<%= o.equals(b.getProviderName()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(o)) %></option><% } %>
</select></label></p>
<p><%= rb.getString("mrcpasr.label.locales") %>
<% for (Object o : shown) { String l = String.valueOf(o); %><label><input type="checkbox" name="<%= StringEscapeUtils.escapeHtml(l) %>"<%= chosen.contains(l) ? " checked" : "" %>> <%= StringEscapeUtils.escapeHtml(l) %></label> <% } %></p>
<p><input type="submit" value="<%= rb.getString("mrcpasr.button.save") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/ASRGroup?request_type=cancel"><%= rb.getString("mrcpasr.button.cancel") %></a></p>
</body>
</html>
