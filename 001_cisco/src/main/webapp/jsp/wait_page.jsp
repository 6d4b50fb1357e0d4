<%-- Passing on to the next request (LDAPSetupController: after a password that was too short,
     wait_page.jsp?request_type=ldapsetup.userdetails&uId=...): a link to LDAPSetup with the query
     the page was forwarded with. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.ldapconfig.ui.LDAPSetupController, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    LDAPSetupController controller = (LDAPSetupController) request.getAttribute("controller");
    ResourceBundle rb = controller.getResourceBundle();
    String query = request.getQueryString();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ldapsetup.wait.title") %></title></head>
<body>
<% if (request.getAttribute("statusMsg") != null) { %><p id="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("statusMsg"))) %></p><% } %>
<p><a id="next" href="<%= request.getContextPath() %>/LDAPSetup?<%= StringEscapeUtils.escapeHtml(query == null ? "" : query) %>"><%= rb.getString("ldapsetup.wait.text") %></a></p>
</body>
</html>
