<%-- Unified CM telephony triggers (JTAPITriggerServlet: request types list, cancel, sort, reload,
     and after an add, change or delete; data bean JTAPITriggerDataBean, error bean, attributes
     axlerror / axlerrorcode). Delete posts request type delete with trigname. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.JTAPITriggerDataBean, com.cisco.crs.jtapi.JTAPITriggerConfig, java.util.*" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPITriggerDataBean bean = (JTAPITriggerDataBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    List<?> triggers = bean == null ? null : bean.getTriggerList();
    String p = request.getContextPath() + "/JTAPITrigger";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("jtapitrig.list.title") %></title></head>
<body>
<h1><%= rb.getString("jtapitrig.list.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<% if ("true".equals(request.getAttribute("axlerror"))) { %><p class="error">AXL: <%= esc(request.getAttribute("axlerrorcode")) %></p><% } %>
<table border="1">
<tr><th><a href="<%= p %>?request_type=sort&amp;sort_by=1&amp;sort_dir=up"><%= rb.getString("jtapitrig.label.dn") %></a></th>
    <th><a href="<%= p %>?request_type=sort&amp;sort_by=2&amp;sort_dir=up"><%= rb.getString("jtapitrig.label.app") %></a></th>
    <th><%= rb.getString("jtapitrig.label.deviceName") %></th><th><%= rb.getString("jtapitrig.label.ccg") %></th>
    <th><a href="<%= p %>?request_type=sort&amp;sort_by=3&amp;sort_dir=up"><%= rb.getString("jtapitrig.label.enabled") %></a></th><th></th></tr>
<% if (triggers != null) for (Object o : triggers) { JTAPITriggerConfig t = (JTAPITriggerConfig) o; String n = java.net.URLEncoder.encode(t.getName(), "UTF-8"); %>
<tr><td><a href="<%= p %>?request_type=configure&amp;trigname=<%= n %>"><%= esc(t.getName()) %></a></td>
    <td><%= esc(t.getApplicationName()) %></td><td><%= esc(t.getCMDeviceName()) %></td><td><%= t.getControlGroupId() %></td>
    <td><%= t.isEnabled() %></td>
    <td><a href="<%= p %>?request_type=copy&amp;trigname=<%= n %>"><%= rb.getString("jtapitrig.button.copy") %></a>
        | <a href="<%= p %>?request_type=reload&amp;trigname=<%= n %>">Reload</a>
        <form method="post" action="<%= p %>" style="display:inline"><input type="hidden" name="request_type" value="delete">
        <input type="hidden" name="trigname" value="<%= esc(t.getName()) %>"><input type="hidden" name="isFromList" value="true">
        <input type="submit" value="<%= rb.getString("jtapitrig.button.delete") %>"></form></td></tr>
<% } %>
</table>
<p><a href="<%= p %>?request_type=new_trig"><%= rb.getString("jtapitrig.button.add") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("jtapitrig.menu") %></a></p>
</body>
</html>
