<%-- Server setup results (ServerSetupServlet: serversetup.cancel, run.update.tool.cacnel failure;
     databean ActivatePublisherDataBean, errbean, session publisherStatus). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Map, com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    Object status = session.getAttribute("publisherStatus");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.serverresults") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.serverresults") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p><%= errbean.getErrorMessage() %></p>
<% } %>
<ul>
<% if (status instanceof Map) {
       for (Object e : ((Map) status).entrySet()) {
           Map.Entry entry = (Map.Entry) e; %>
<li><%= StringEscapeUtils.escapeHtml(String.valueOf(entry.getKey())) %>: <%= entry.getValue() %></li>
<%     }
   } %>
</ul>
<p><a href="<%= request.getContextPath() %>/ServerSetup?request_type=server&amp;setup=cluster"><%= rb.getString("serversetup.link.activation") %></a></p>
</body>
</html>
