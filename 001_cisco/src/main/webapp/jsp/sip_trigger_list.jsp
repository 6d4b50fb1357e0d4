<%-- SIP triggers (SIPTriggerServlet: triggers.list, cancel, sort, reload, delete, after a save; data
     bean SIPTriggerDataBean, its trigger list; error bean SIPErrorBean after a failed CME removal). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.net.URLEncoder, java.util.List, com.cisco.appadmin.sip.bean.SIPTriggerDataBean, com.cisco.appadmin.sip.bean.SIPErrorBean, com.cisco.crs.sip.SIPTriggerConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SIPTriggerDataBean b = (SIPTriggerDataBean) request.getAttribute("databean");
    Object e = request.getAttribute("errbean");
    List list = b.getTriggerList();
    String p = request.getContextPath() + "/SIPTrigger";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("siptrig.list.title") %></title></head>
<body>
<h1><%= rb.getString("siptrig.list.title") %></h1>
<% if (e instanceof SIPErrorBean && ((SIPErrorBean) e).hasSIPErrorOccurred()) { %><p><%= StringEscapeUtils.escapeHtml(((SIPErrorBean) e).getSIPErrorMessage()) %></p><% } %>
<p><%= rb.getString("siptrig.label.sessionserver") %> <%= StringEscapeUtils.escapeHtml(String.valueOf(b.getCMEFromDatabase())) %></p>
<p><%= list == null ? 0 : list.size() %> <%= rb.getString("siptrig.list.count") %></p>
<table border="1">
<tr><th><%= rb.getString("siptrig.label.dn") %> <a href="<%= p %>?request_type=sort&amp;sort_by=1&amp;sort_dir=down">&darr;</a><a href="<%= p %>?request_type=sort&amp;sort_by=1&amp;sort_dir=up">&uarr;</a></th>
    <th><%= rb.getString("siptrig.label.appname") %> <a href="<%= p %>?request_type=sort&amp;sort_by=2&amp;sort_dir=down">&darr;</a><a href="<%= p %>?request_type=sort&amp;sort_by=2&amp;sort_dir=up">&uarr;</a></th>
    <th><%= rb.getString("siptrig.label.maxsessions") %> <a href="<%= p %>?request_type=sort&amp;sort_by=3&amp;sort_dir=down">&darr;</a><a href="<%= p %>?request_type=sort&amp;sort_by=3&amp;sort_dir=up">&uarr;</a></th>
    <th><%= rb.getString("siptrig.label.enabled") %></th><th><%= rb.getString("siptrig.label.description") %></th><th></th></tr>
<% if (list != null) for (Object o : list) { SIPTriggerConfig t = (SIPTriggerConfig) o; String q = "trigname=" + URLEncoder.encode(t.getName(), "UTF-8"); %>
<tr><td><a href="<%= p %>?request_type=configure&amp;<%= q %>"><%= StringEscapeUtils.escapeHtml(t.getName()) %></a><%= t.isCMEDeviceInvalid() ? " " + rb.getString("siptrig.text.invalid") : "" %></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(t.getApplicationName())) %></td><td><%= t.getMaxSessions() %></td>
    <td><%= t.isEnabled() ? rb.getString("siptrig.text.yes") : rb.getString("siptrig.text.no") %></td>
    <td><%= StringEscapeUtils.escapeHtml(t.getDescription() == null ? "" : t.getDescription()) %></td>
    <td><a href="<%= p %>?request_type=copy&amp;<%= q %>"><%= rb.getString("siptrig.button.copy") %></a>
        <a href="<%= p %>?request_type=reload&amp;<%= q %>"><%= rb.getString("siptrig.button.reload") %></a>
        <form method="post" action="<%= p %>" style="display:inline"><input type="hidden" name="request_type" value="delete">
        <input type="hidden" name="trigname" value="<%= StringEscapeUtils.escapeHtml(t.getName()) %>"><input type="submit" value="<%= rb.getString("siptrig.button.delete") %>"></form></td></tr>
<% } %>
</table>
<p><a href="<%= p %>?request_type=new_trig"><%= rb.getString("siptrig.button.add") %></a>
 | <a href="<%= request.getContextPath() %>/SIPValidate?request_type=validate"><%= rb.getString("siptrig.validate.title") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
