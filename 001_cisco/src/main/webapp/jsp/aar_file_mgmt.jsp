<%-- Application archive import (AARFileMgmtServlet: none, aar.fileupload). Shows the result text of
     the last import (databean messageStr, HTML built by the servlet) or its error, and the upload
     form (overwrite, file). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.aar.bean.AARFileMgmtDataBean, com.cisco.appadmin.bean.ErrorBean" %>
<%
    AARFileMgmtDataBean db = (AARFileMgmtDataBean) request.getAttribute("databean");
    ErrorBean eb = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title>Application Archive (AAR) Management</title></head>
<body>
<h1>Application Archive (AAR) Management</h1>
<% if (eb != null && eb.hasErrorOccurred()) { %><p class="error"><%= eb.getErrorMessage() %></p><% } %>
<% if (db != null && db.getMessageStr() != null) { %><p><%= db.getMessageStr() %></p><% } %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/AARFileMgmt?request_type=aar.fileupload">
<p><label>AAR file <input type="file" name="file"></label></p>
<p><label><input type="checkbox" name="overwrite" value="true"> Overwrite an archive of the same name</label></p>
<p><input type="submit" value="Upload"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
