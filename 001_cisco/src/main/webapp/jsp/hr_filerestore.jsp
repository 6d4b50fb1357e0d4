<%-- Historical reporting file restore (HrFileRestoreServlet): whether any node has backup files
     (data bean fStatus); posts request type hr.filerestore.restore (answered with Completed, Exception
     or the archive text) and polls action=fetch_results (answered with the progress text). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.hr.bean.HrFileRestoreDataBean,
            com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    HrFileRestoreDataBean bean = (HrFileRestoreDataBean) request.getAttribute("databean");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("hrfilerestore.title") %></title></head>
<body>
<h1><%= rb.getString("hrfilerestore.title") %></h1>
<% if (errbean != null && errbean.isErrorOccurred()) { %><p><%= rb.getString("hrfilerestore.error") %></p><% } %>
<% if (bean != null && bean.getFStatus()) { %>
<p><%= rb.getString("hrfilerestore.files") %></p>
<form method="post" action="<%= request.getContextPath() %>/HrFileRestore">
<input type="hidden" name="request_type" value="hr.filerestore.restore">
<p><input type="submit" value="<%= rb.getString("hrfilerestore.button.restore") %>"></p>
</form>
<% } else { %>
<p><%= rb.getString("hrfilerestore.nofiles") %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/HrFileRestore">
<input type="hidden" name="request_type" value="hr.filerestore.restore">
<input type="hidden" name="action" value="fetch_results">
<p><input type="submit" value="<%= rb.getString("hrfilerestore.button.progress") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/HrFileRestore?request_type=hr.filerestore.cancel"><%= rb.getString("hrfilerestore.button.refresh") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
