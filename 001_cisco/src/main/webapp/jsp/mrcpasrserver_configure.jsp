<%-- An MRCP ASR server (ASRServerServlet, data bean ASRServerBean): posts create_exec (new) or
     modify_exec with name, port, providername and one parameter per locale served (e.g. en_US); a
     locale not listed is added with create_refresh / modify_refresh, langAdded=true, locales. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.asr.bean.ASRServerBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    ASRServerBean b = (ASRServerBean) request.getAttribute("databean");
    String mode = b.isNew() ? "create" : "modify";
    Set<String> chosen = new TreeSet<>();
    if (b.getLocales() != null) for (String l : b.getLocales()) if (l != null) chosen.add(l);
    for (Object o : b.getSelectedLocales()) chosen.add(String.valueOf(o));
    Set<String> shown = new TreeSet<>(chosen);
    for (Object o : b.getSupportedLocales()) shown.add(String.valueOf(o));
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcpasr.server.title") %></title></head>
<body>
<h1><%= rb.getString("mrcpasr.server.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/ASRServer">
<p><label><%= rb.getString("mrcpasr.label.name") %> <input type="text" name="name" value="<%= StringEscapeUtils.escapeHtml(b.getServerName()) %>"<%= b.isNew() ? "" : " readonly" %>></label></p>
<p><label><%= rb.getString("mrcpasr.label.port") %> <input type="text" name="port" value="<%= b.getPort() %>"></label></p>
<p><label><%= rb.getString("mrcpasr.label.provider") %> <select name="providername">
<% for (Object o : b.getAllProviderNames()) { %><option<%= o.equals(b.getProviderName()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(o)) %></option><% } %>
</select></label></p>
<p><%= rb.getString("mrcpasr.label.locales") %>
<% for (Object o : shown) { String l = String.valueOf(o); %><label><input type="checkbox" name="<%= StringEscapeUtils.escapeHtml(l) %>"<%= chosen.contains(l) ? " checked" : "" %>> <%= StringEscapeUtils.escapeHtml(l) %></label> <% } %></p>
<p><label><%= rb.getString("mrcpasr.label.addlocale") %> <input type="text" name="locales"></label>
   <input type="checkbox" name="langAdded" value="true"> <button type="submit" name="request_type" value="<%= mode %>_refresh"><%= rb.getString("mrcpasr.button.addlocale") %></button></p>
<p><button type="submit" name="request_type" value="<%= mode %>_exec"><%= rb.getString("mrcpasr.button.save") %></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/ASRServer?request_type=cancel"><%= rb.getString("mrcpasr.button.cancel") %></a></p>
</body>
</html>
