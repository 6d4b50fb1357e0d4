<%-- The servers of the cluster (ServerConfigServlet list): the data bean's node ids, host names and
     states (ServerConfigDataBean), whether a delete succeeded, and the error bean. Links to request
     types configure (name), serverdetails (hostName) and delete (hostName); a new server is added
     with configure without a name. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.List, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean,
            com.cisco.appadmin.server.bean.ServerConfigDataBean, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils, java.net.URLEncoder" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ServerConfigDataBean bean = (ServerConfigDataBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    String base = request.getContextPath() + "/ServerConfig?request_type=";
    List ids = bean == null ? null : bean.getServerIDList();
    List names = bean == null ? null : bean.getServerNameList();
    List states = bean == null ? null : bean.getServerStatusList();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("server.title") %></title></head>
<body>
<h1><%= rb.getString("server.title") %></h1>
<% if (err != null && err.hasErrorOccurred()) { %><p id="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(err.getErrorMessage())) %></p><% } %>
<% if (bean != null && request.getParameter("request_type") != null && request.getParameter("request_type").startsWith("delete")) { %>
<p id="message"><%= rb.getString(bean.isDeleteSuccessful() ? "server.label.deleted" : "server.label.notdeleted") %></p>
<% } %>
<table border="1">
<tr><th><%= rb.getString("server.label.id") %></th><th><%= rb.getString("server.label.host") %></th>
    <th><%= rb.getString("server.label.status") %></th><th></th></tr>
<% for (int i = 0; names != null && i < names.size(); i++) {
       String name = String.valueOf(names.get(i));
       String q = URLEncoder.encode(name, "UTF-8"); %>
<tr><td><%= ids.get(i) %></td>
    <td><a href="<%= base %>configure&amp;name=<%= q %>"><%= StringEscapeUtils.escapeHtml(name) %></a>
        <%= name.equals(bean.getPublisherNode()) ? "(" + rb.getString("server.label.publisher") + ")" : "" %></td>
    <td><a href="<%= base %>serverdetails&amp;hostName=<%= q %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(states.get(i))) %></a></td>
    <td><form method="post" action="<%= request.getContextPath() %>/ServerConfig">
        <input type="hidden" name="request_type" value="delete"><input type="hidden" name="hostName" value="<%= StringEscapeUtils.escapeHtml(name) %>">
        <input type="submit" value="<%= rb.getString("server.button.delete") %>"></form></td></tr>
<% } %>
</table>
<p><a href="<%= base %>configure"><%= rb.getString("server.button.add") %></a></p>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
