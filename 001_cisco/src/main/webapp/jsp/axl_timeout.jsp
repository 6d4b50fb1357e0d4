<%-- The AXL server did not answer in time (AXLErrorHandler: TimeoutAXLException). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    String back = request.getHeader("Referer") != null ? request.getHeader("Referer") : request.getContextPath() + "/main";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("axl.timeout.title") %></title></head>
<body>
<h1><%= rb.getString("axl.timeout.title") %></h1>
<p><%= rb.getString("axl.timeout.text") %></p>
<p><a href="<%= StringEscapeUtils.escapeHtml(back) %>"><%= rb.getString("axl.back") %></a></p>
</body>
</html>
