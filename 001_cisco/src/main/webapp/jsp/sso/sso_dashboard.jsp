<%-- Single sign-on dashboard (SSOWebController): the messages and errors saved in the session, the
     model (ssoModel: the identity service's state, each component's registration, test and SSO
     mode on each node); posts to config.do (register), enablesso.do, disablesso.do, and testsso.do with
     each component's test result (*TestStatus, "true" or "false"). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Set, com.cisco.appadmin.sso.model.SSOModel" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ include file="../escape.jspf" %>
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
<% if (messages != null) for (Object msg : messages) { %><p class="message"><%= h(msg) %></p><% } %>
<% if (errors != null) for (Object err : errors) { %><p class="error"><%= h(err) %></p><% } %>
<% if (m != null) { %>
<p>Identity service: <span id="ids"><% if (m.getIdsConfigureStatus() != null) { %><spring:message code="<%= m.getIdsConfigureStatus() %>" htmlEscape="true"/><% } %></span></p>
<table border="1">
<tr><th>Component</th><th>Registered</th><th>Tested</th><th>SSO mode</th></tr>
<tr><td>Contact center server (primary)</td><td><%= h(m.getCcxPrimaryRegisterStatus()) %></td><td><%= h(m.getCcxPrimaryTestStatus()) %></td><td><%= h(m.getCcxPrimaryEnableStatus()) %></td></tr>
<tr><td>CUIC (primary)</td><td><%= h(m.getCuicPrimaryRegisterStatus()) %></td><td><%= h(m.getCuicPrimaryTestStatus()) %></td><td><%= h(m.getCuicPrimaryEnableStatus()) %></td></tr>
<tr><td>Finesse (primary)</td><td><%= h(m.getFinessePrimaryRegisterStatus()) %></td><td><%= h(m.getFinessePrimaryTestStatus()) %></td><td><%= h(m.getFinessePrimaryEnableStatus()) %></td></tr>
<% if (m.isHaNode()) { %>
<tr><td>Contact center server (secondary)</td><td><%= h(m.getCcxSecondaryRegisterStatus()) %></td><td><%= h(m.getCcxSecondaryTestStatus()) %></td><td><%= h(m.getCcxSecondaryEnableStatus()) %></td></tr>
<tr><td>CUIC (secondary)</td><td><%= h(m.getCuicSecondaryRegisterStatus()) %></td><td><%= h(m.getCuicSecondaryTestStatus()) %></td><td><%= h(m.getCuicSecondaryEnableStatus()) %></td></tr>
<tr><td>Finesse (secondary)</td><td><%= h(m.getFinesseSecondaryRegisterStatus()) %></td><td><%= h(m.getFinesseSecondaryTestStatus()) %></td><td><%= h(m.getFinesseSecondaryEnableStatus()) %></td></tr>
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
