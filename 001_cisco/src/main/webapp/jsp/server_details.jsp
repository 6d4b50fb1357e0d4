<%-- A cluster node's details (ServerConfigServlet serverdetails): the data bean's node (id, host name,
     address, version) or the error bean. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.cluster.Node,
            com.cisco.appadmin.server.bean.ServerConfigDataBean, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ServerConfigDataBean bean = (ServerConfigDataBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    Node node = bean == null ? null : bean.getNode();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("server.title.details") %></title></head>
<body>
<h1><%= rb.getString("server.title.details") %></h1>
<% if (err != null && err.hasErrorOccurred()) { %><p id="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(err.getErrorMessage())) %></p><% } %>
<% if (node != null) { %>
<table border="1">
<tr><th><%= rb.getString("server.label.id") %></th><td><%= node.getId() %></td></tr>
<tr><th><%= rb.getString("server.label.host") %></th><td><%= StringEscapeUtils.escapeHtml(node.getComputerName()) %>
    (<%= StringEscapeUtils.escapeHtml(node.getAddress().getHostAddress()) %>)</td></tr>
<tr><th>Version</th><td><%= StringEscapeUtils.escapeHtml(node.getVersion()) %></td></tr>
</table>
<% } %>
<p><a href="<%= request.getContextPath() %>/ServerConfig?request_type=list"><%= rb.getString("server.title") %></a></p>
</body>
</html>
