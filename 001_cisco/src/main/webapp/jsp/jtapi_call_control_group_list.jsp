<%-- Unified CM telephony call control groups (JTAPICallControlGroupServlet: request types list,
     cancel, reload, reloadall, sort; data bean JTAPICallControlGroupDataBean, error bean, request
     attributes axlerror / axlerrorcode). Delete posts request type delete (Ajax, text reply);
     the progress link polls with action=fetch_results. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean, com.cisco.channel.GroupConfig, com.cisco.crs.jtapi.JTAPICallControlGroupConfig, java.util.*" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPICallControlGroupDataBean bean = (JTAPICallControlGroupDataBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    List<?> groups = bean == null ? null : bean.getGroupList();
    String p = request.getContextPath() + "/JTAPICTIGroup";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ctigroup.list.title") %></title></head>
<body>
<h1><%= rb.getString("ctigroup.list.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<% if ("true".equals(request.getAttribute("axlerror"))) { %><p class="error">AXL: <%= esc(request.getAttribute("axlerrorcode")) %></p><% } %>
<% if (bean != null && (bean.getCMFromDatabase() == null || bean.getCMFromDatabase().length() == 0)) { %><p><%= rb.getString("ctigroup.nocm") %></p><% } %>
<table border="1">
<tr><th><a href="<%= p %>?request_type=sort&amp;sort_by=1&amp;sort_dir=up"><%= rb.getString("ctigroup.label.id") %></a></th>
    <th><a href="<%= p %>?request_type=sort&amp;sort_by=2&amp;sort_dir=up"><%= rb.getString("ctigroup.label.description") %></a></th>
    <th><%= rb.getString("ctigroup.label.ports") %></th><th><%= rb.getString("ctigroup.label.prefix") %></th>
    <th><%= rb.getString("ctigroup.label.startingDN") %></th><th></th></tr>
<% if (groups != null) for (Object o : groups) { GroupConfig g = (GroupConfig) o; %>
<tr><td><a href="<%= p %>?request_type=configure&amp;groupid=<%= g.getId() %>"><%= g.getId() %></a></td>
    <td><%= esc(g.getDescription()) %></td><td><%= g.getNumChannels() %></td>
    <td><%= g instanceof JTAPICallControlGroupConfig ? esc(((JTAPICallControlGroupConfig) g).getChannelDeviceNamePrefix()) : "" %></td>
    <td><%= g instanceof JTAPICallControlGroupConfig ? esc(((JTAPICallControlGroupConfig) g).getStartingDN()) : "" %></td>
    <td><a href="<%= p %>?request_type=copy&amp;groupid=<%= g.getId() %>"><%= rb.getString("ctigroup.button.copy") %></a>
        | <a href="<%= p %>?request_type=reload&amp;groupid=<%= g.getId() %>"><%= rb.getString("ctigroup.button.reload") %></a>
        <form method="post" action="<%= p %>" style="display:inline">
        <input type="hidden" name="request_type" value="delete"><input type="hidden" name="groupid" value="<%= g.getId() %>">
        <label><%= rb.getString("ctigroup.label.deleteTriggers") %>
        <select name="delete_asc_triggers"><option>NO</option><option>YES</option></select></label>
        <input type="submit" value="<%= rb.getString("ctigroup.button.delete") %>"></form></td></tr>
<% } %>
</table>
<p><a href="<%= p %>?request_type=new_ctigroup"><%= rb.getString("ctigroup.button.add") %></a>
 | <a href="<%= p %>?request_type=reloadall"><%= rb.getString("ctigroup.button.reloadall") %></a>
 | <a href="<%= p %>?request_type=update&amp;action=fetch_results"><%= rb.getString("ctigroup.button.progress") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("menu") %></a></p>
</body>
</html>
