<%-- Before running the update tool (ServerSetupServlet run.update.tool): the datastores activated
     on the node are deactivated again (request type run.update.tool.cacnel; nodeid, activeParam:
     component names joined by "^&^"). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    String nodeid = request.getParameter("nodeid");
    String activeParam = request.getParameter("activeParam");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.updatetool") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.updatetool") %></h1>
<p><%= rb.getString("serversetup.updatetool.text") %></p>
<form method="post" action="<%= request.getContextPath() %>/ServerSetup">
<input type="hidden" name="request_type" value="run.update.tool.cacnel">
<p><label for="nodeid"><%= rb.getString("serversetup.label.nodeid") %></label>
   <input id="nodeid" name="nodeid" value="<%= nodeid == null ? "" : StringEscapeUtils.escapeHtml(nodeid) %>"></p>
<p><label for="activeParam"><%= rb.getString("serversetup.label.components") %></label>
   <input id="activeParam" name="activeParam" size="80" value="<%= activeParam == null ? "" : StringEscapeUtils.escapeHtml(activeParam) %>"></p>
<p><input type="submit" value="<%= rb.getString("serversetup.button.deactivate") %>"></p>
</form>
</body>
</html>
