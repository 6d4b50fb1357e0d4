<%-- After a server record was saved while restoring the publisher (ServerConfigServlet update with
     setupType 6): the data bean's host name, and a link on to the server list. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.server.bean.ServerConfigDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ServerConfigDataBean bean = (ServerConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("server.title.configure") %></title></head>
<body>
<h1><%= rb.getString("server.title.configure") %></h1>
<p><%= rb.getString("server.label.restore") %>
   <%= bean == null || bean.getComputerName() == null ? "" : StringEscapeUtils.escapeHtml(bean.getComputerName()) %></p>
<p><a href="<%= request.getContextPath() %>/ServerConfig?request_type=list"><%= rb.getString("server.button.continue") %></a></p>
</body>
</html>
