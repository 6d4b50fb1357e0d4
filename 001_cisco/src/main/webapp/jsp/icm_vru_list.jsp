<%-- VRU scripts of the ICM subsystem (ICMController: vru.list, vru.cancel, vru.reload, vru.sort,
     after vru.update / vru.delete; attribute controller): sortable list, edit and delete. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.net.URLEncoder, java.util.List, com.cisco.appadmin.icm.ui.ICMController, com.cisco.crs.icm.VRUScriptConfig" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ICMController c = (ICMController) request.getAttribute("controller");
    List list = c.getVRUList();
    String p = request.getContextPath() + "/ICM";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("vru.list.title") %></title></head>
<body>
<h1><%= rb.getString("vru.list.title") %></h1>
<% if (c.getScriptIDErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(c.getScriptIDErrorMessage()) %></p><% } %>
<p><%= list == null ? 0 : list.size() %> <%= rb.getString("vru.list.count") %></p>
<table border="1">
<tr><th><%= rb.getString("vru.label.scriptid") %> <a href="<%= p %>?request_type=vru.sort&amp;sort_by=1&amp;sort_dir=down">&darr;</a><a href="<%= p %>?request_type=vru.sort&amp;sort_by=1&amp;sort_dir=up">&uarr;</a></th>
    <th><%= rb.getString("vru.label.scriptname") %> <a href="<%= p %>?request_type=vru.sort&amp;sort_by=2&amp;sort_dir=down">&darr;</a><a href="<%= p %>?request_type=vru.sort&amp;sort_by=2&amp;sort_dir=up">&uarr;</a></th><th></th></tr>
<% if (list != null) for (Object o : list) { VRUScriptConfig v = (VRUScriptConfig) o; String n = URLEncoder.encode(v.getName(), "UTF-8"); %>
<tr><td><a href="<%= p %>?request_type=vru.configure&amp;scriptid=<%= n %>"><%= StringEscapeUtils.escapeHtml(v.getName()) %></a></td>
    <td><%= StringEscapeUtils.escapeHtml(v.getScriptExpression() == null ? "" : v.getScriptExpression().getText()) %></td>
    <td><form method="post" action="<%= p %>" style="display:inline"><input type="hidden" name="request_type" value="vru.delete">
        <input type="hidden" name="scriptid_old" value="<%= StringEscapeUtils.escapeHtml(v.getName()) %>"><input type="submit" value="<%= rb.getString("vru.button.delete") %>"></form></td></tr>
<% } %>
</table>
<p><a href="<%= p %>?request_type=vru.configure"><%= rb.getString("vru.button.add") %></a>
 | <a href="<%= p %>?request_type=vru.reload"><%= rb.getString("vru.button.reload") %></a>
 | <a href="<%= p %>?request_type=general.configure"><%= rb.getString("icm.general.title") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
