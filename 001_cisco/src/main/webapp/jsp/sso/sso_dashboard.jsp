<%-- Single sign-on dashboard (SSOWebController): the messages and errors saved in the session, the
     model (ssoModel: the identity service's state, each component's registration, test and SSO
     mode on each node); posts to config.do (register), enablesso.do, disablesso.do, and testsso.do with
     each component's test result (*TestStatus, "true" or "false"). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Set, com.cisco.appadmin.sso.model.SSOModel, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%!
    static String v(Object o) {
        return o == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(o));
    }
%>
<%
    SSOModel m = (SSOModel) request.getAttribute("ssoModel");
    Set messages = (Set) session.getAttribute("messages");
    Set errors = (Set) session.getAttribute("errors");
    session.removeAttribute("messages");
    session.removeAttribute("errors");
    String base = request.getContextPath() + "/ssoweb/";
    String[] tests = {"ccxPrimaryTestStatus", "cuicPrimaryTestStatus", "finessePrimaryTestStatus",
        "ccxSecondaryTestStatus", "cuicSecondaryTestStatus", "finesseSecondaryTestStatus"};
%>
<!DOCTYPE html>
<html>
<head><title>Single Sign-On</title></head>
<body>
<h1>Single Sign-On</h1>
<% if (messages != null) for (Object msg : messages) { %><p class="message"><%= v(msg) %></p><% } %>
<% if (errors != null) for (Object err : errors) { %><p class="error"><%= v(err) %></p><% } %>
<% if (m != null) { %>
<p>Identity service: <span id="ids"><% if (m.getIdsConfigureStatus() != null) { %><spring:message code="<%= m.getIdsConfigureStatus() %>" htmlEscape="true"/><% } %></span></p>
<table border="1">
<tr><th>Component</th><th>Registered</th><th>Tested</th><th>SSO mode</th></tr>
<tr><td>CCX (primary)</td><td><%= v(m.getCcxPrimaryRegisterStatus()) %></td><td><%= v(m.getCcxPrimaryTestStatus()) %></td><td><%= v(m.getCcxPrimaryEnableStatus()) %></td></tr>
<tr><td>CUIC (primary)</td><td><%= v(m.getCuicPrimaryRegisterStatus()) %></td><td><%= v(m.getCuicPrimaryTestStatus()) %></td><td><%= v(m.getCuicPrimaryEnableStatus()) %></td></tr>
<tr><td>Finesse (primary)</td><td><%= v(m.getFinessePrimaryRegisterStatus()) %></td><td><%= v(m.getFinessePrimaryTestStatus()) %></td><td><%= v(m.getFinessePrimaryEnableStatus()) %></td></tr>
<% if (m.isHaNode()) { %>
<tr><td>CCX (secondary)</td><td><%= v(m.getCcxSecondaryRegisterStatus()) %></td><td><%= v(m.getCcxSecondaryTestStatus()) %></td><td><%= v(m.getCcxSecondaryEnableStatus()) %></td></tr>
<tr><td>CUIC (secondary)</td><td><%= v(m.getCuicSecondaryRegisterStatus()) %></td><td><%= v(m.getCuicSecondaryTestStatus()) %></td><td><%= v(m.getCuicSecondaryEnableStatus()) %></td></tr>
<tr><td>Finesse (secondary)</td><td><%= v(m.getFinesseSecondaryRegisterStatus()) %></td><td><%= v(m.getFinesseSecondaryTestStatus()) %></td><td><%= v(m.getFinesseSecondaryEnableStatus()) %></td></tr>
<% } %>
</table>
<% } %>
<form method="post" action="<%= base %>config.do"><input type="submit" value="Register"></form>
<form method="post" action="<%= base %>testsso.do">
<% for (String test : tests) { %>
<label><%= test %> <select name="<%= test %>"><option>true</option><option>false</option></select></label><br>
<% } %>
<input type="submit" value="Record test results"></form>
<form method="post" action="<%= base %>enablesso.do"><input type="submit" value="Enable"></form>
<form method="post" action="<%= base %>disablesso.do"><input type="submit" value="Disable"></form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
