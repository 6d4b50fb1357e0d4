<%-- One server of the cluster (ServerConfigServlet configure / update): the data bean's host name,
     IPv6 name, MAC address and description (ServerConfigDataBean; a new record when it has none) and
     the error bean; posts request type update with hostName, ipv6Name, mac, description, isnewrecord,
     name (the old host name) and setupType, or request type delete_config with hostName. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean,
            com.cisco.appadmin.server.bean.ServerConfigDataBean, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils" %>
<%@ include file="escape.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ServerConfigDataBean bean = (ServerConfigDataBean) request.getAttribute("databean");
    if (bean == null) {
        bean = new ServerConfigDataBean();
    }
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    boolean isNew = bean.isNewRecord() || bean.getComputerName() == null;
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("server.title.configure") %></title></head>
<body>
<h1><%= rb.getString("server.title.configure") %></h1>
<% if (err != null && err.hasErrorOccurred()) { %><p id="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(err.getErrorMessage())) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/ServerConfig">
<input type="hidden" name="request_type" value="update">
<input type="hidden" name="isnewrecord" value="<%= isNew %>">
<input type="hidden" name="name" value="<%= h(bean.getComputerName()) %>">
<input type="hidden" name="setupType" value="<%= h(bean.getSetupType()) %>">
<p><label><%= rb.getString("server.label.host") %> <input type="text" name="hostName" value="<%= h(bean.getComputerName()) %>"></label></p>
<p><label><%= rb.getString("server.label.ipv6") %> <input type="text" name="ipv6Name" value="<%= h(bean.getIPv6Name()) %>"></label></p>
<p><label><%= rb.getString("server.label.mac") %> <input type="text" name="mac" value="<%= h(bean.getMacAddress()) %>"></label></p>
<p><label><%= rb.getString("server.label.description") %> <input type="text" name="description" value="<%= h(bean.getDescription()) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("server.button.update") %>"></p>
</form>
<% if (!isNew) { %>
<form method="post" action="<%= request.getContextPath() %>/ServerConfig">
<input type="hidden" name="request_type" value="delete_config">
<input type="hidden" name="hostName" value="<%= h(bean.getComputerName()) %>">
<input type="hidden" name="name" value="<%= h(bean.getComputerName()) %>">
<p><input type="submit" value="<%= rb.getString("server.button.delete") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/ServerConfig?request_type=list"><%= rb.getString("server.title") %></a></p>
</body>
</html>
