<%-- Choosing the type of a new application (AppController: new_configuration). The types are the
     licensed ones AppUtil.loadApplicationType found; the choice goes on with request type next. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.util.AppUtil, org.apache.commons.lang.StringEscapeUtils" %>
<%
    String[] types = AppUtil.getAppTypes();
    boolean wizard = request.getAttribute("wizard_databean") != null;
%>
<!DOCTYPE html>
<html>
<head><title>Add a New Application</title></head>
<body>
<h1>Add a New Application</h1>
<% if (types == null || types.length == 0) { %>
<p>No application type is licensed on this system.</p>
<% } else { %>
<form method="get" action="<%= request.getContextPath() %>/App">
<input type="hidden" name="request_type" value="next">
<% if (wizard) { %><input type="hidden" name="wizard" value="true"><% } %>
<p><label for="apptype">Application Type</label>
   <select id="apptype" name="apptype">
<% for (int i = 0; i < types.length; i++) { %>
     <option value="<%= StringEscapeUtils.escapeHtml(types[i]) %>"><%= StringEscapeUtils.escapeHtml(types[i]) %></option>
<% } %>
   </select></p>
<p><input type="submit" value="Next"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/App?request_type=cancel">Cancel</a></p>
</body>
</html>
