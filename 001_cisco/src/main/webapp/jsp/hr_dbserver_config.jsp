<%-- Historical reporting database connections (HrDBServerConfigServlet): one row a Historical
     Datastore node of the data bean; posts request type hr.dbserverconfig.update with nodeIDsList and
     MAXCONN_<node id>; the servlet answers with a line of text. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.hr.bean.HrDBServerConfigDataBean,
            com.cisco.appadmin.hr.util.HDSNode, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    HrDBServerConfigDataBean bean = (HrDBServerConfigDataBean) request.getAttribute("databean");
    String status = (String) session.getAttribute("update.maxsession.status");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("hrdbserverconfig.title") %></title></head>
<body>
<h1><%= rb.getString("hrdbserverconfig.title") %></h1>
<% if (status != null) { %><p><%= StringEscapeUtils.escapeHtml(status) %></p><% } %>
<% if (bean != null && bean.getErrMsgResID() != null && bean.getErrMsgResID().length() > 0) { %>
<p><%= StringEscapeUtils.escapeHtml(rb.getString(bean.getErrMsgResID())) %></p>
<% } %>
<% if (bean == null || bean.getHdsNodes().isEmpty()) { %>
<p><%= rb.getString("hrdbserverconfig.none") %></p>
<% } else { %>
<form method="post" action="<%= request.getContextPath() %>/HrDBServerConfig">
<input type="hidden" name="request_type" value="hr.dbserverconfig.update">
<input type="hidden" name="nodeIDsList" value="<%= bean.getHdsNodeIDs() %>">
<table border="1">
<tr><th><%= rb.getString("hrdbserverconfig.label.server") %></th><th><%= rb.getString("hrdbserverconfig.label.maxconn") %></th>
    <th><%= rb.getString("hrdbserverconfig.label.limit") %></th></tr>
<% for (HDSNode node : bean.getHdsNodes().values()) { %>
<tr><td><%= StringEscapeUtils.escapeHtml(node.getServerName()) %></td>
    <td><input type="text" name="MAXCONN_<%= node.getNodeId() %>" value="<%= node.getMaxHrClientConns() %>"></td>
    <td><%= node.getMinHrClientConnsLimit() %> - <%= node.getMaxHrClientConnsLimit() %></td></tr>
<% } %>
</table>
<p><input type="submit" value="<%= rb.getString("hrdbserverconfig.button.update") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/HrDBServerConfig?request_type=hr.dbserverconfig.cancel"><%= rb.getString("hrdbserverconfig.button.cancel") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
