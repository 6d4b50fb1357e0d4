<%-- Adding this node to a cluster (ServerSetupServlet server.addcluster; databean
     AddClusterDataBean, parameter retryCount after a failed try). Posts request type
     server.addcluster.update with ipadd, portValue, userName, password, dType, retryCount. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.serversetup.bean.AddClusterDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    AddClusterDataBean bean = (AddClusterDataBean) request.getAttribute("databean");
    String host = bean == null || bean.getcrsHost() == null ? "" : bean.getcrsHost();
    String retryCount = request.getParameter("retryCount");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.addcluster") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.addcluster") %></h1>
<% if (bean != null && bean.isFailed()) { %>
<p><%= StringEscapeUtils.escapeHtml(bean.getErrorMsg()) %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/ServerSetup">
<input type="hidden" name="request_type" value="server.addcluster.update">
<input type="hidden" name="retryCount" value="<%= retryCount == null ? "0" : StringEscapeUtils.escapeHtml(retryCount) %>">
<p><label for="ipadd"><%= rb.getString("serversetup.label.primaryhost") %></label>
   <input id="ipadd" name="ipadd" value="<%= StringEscapeUtils.escapeHtml(host) %>"></p>
<p><label for="portValue"><%= rb.getString("serversetup.label.port") %></label>
   <input id="portValue" name="portValue" value="<%= bean == null || bean.getPort() == null ? "" : StringEscapeUtils.escapeHtml(bean.getPort()) %>"></p>
<p><label for="userName"><%= rb.getString("serversetup.label.username") %></label> <input id="userName" name="userName"></p>
<p><label for="password"><%= rb.getString("serversetup.label.password") %></label> <input id="password" name="password" type="password"></p>
<p><label for="dType"><%= rb.getString("serversetup.label.deploymenttype") %></label>
   <input id="dType" name="dType" value="<%= bean == null || bean.getDeploymentType() == null ? "" : StringEscapeUtils.escapeHtml(bean.getDeploymentType()) %>"></p>
<p><input type="submit" value="<%= rb.getString("serversetup.button.next") %>"></p>
</form>
</body>
</html>
