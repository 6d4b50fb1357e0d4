<%-- Uploading a JDBC driver (EDBSDriverServlet): the driver class is chosen first (driverclassname, from
     the data bean's supported classes; request type configure), then the jar is posted as a multipart
     form to request type add with the class in the query, where the servlet reads it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.edbs.bean.SubsysEDBSDriverDataBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SubsysEDBSDriverDataBean b = (SubsysEDBSDriverDataBean) request.getAttribute("databean");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("driver.configure.title") %></title></head>
<body>
<h1><%= rb.getString("driver.configure.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<% String chosen = request.getParameter("driverclassname"); %>
<form method="get" action="<%= request.getContextPath() %>/EDBSDriver">
<input type="hidden" name="request_type" value="configure">
<p><label><%= rb.getString("edbs.label.driver") %> <select name="driverclassname">
<% if (b != null && b.getClassList() != null) for (Object o : b.getClassList()) { %><option<%= String.valueOf(o).equals(chosen) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(o)) %></option><% } %>
</select></label> <input type="submit" value="<%= rb.getString("driver.button.choose") %>"></p>
</form>
<% if (chosen != null) { %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/EDBSDriver?request_type=add&amp;driverclassname=<%= java.net.URLEncoder.encode(chosen, "UTF-8") %>">
<input type="hidden" name="overwrite" value="null">
<input type="hidden" name="targetfile" value="">
<p><%= StringEscapeUtils.escapeHtml(chosen) %>: <label><%= rb.getString("driver.label.file") %> <input type="file" name="file"></label></p>
<p><input type="submit" value="<%= rb.getString("driver.button.upload") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/EDBSDriver?request_type=cancel"><%= rb.getString("edbs.button.cancel") %></a></p>
</body>
</html>
