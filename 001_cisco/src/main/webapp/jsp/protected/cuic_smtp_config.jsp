<%-- Reporting (CUIC) mail settings (CuicSMTPConfigServlet, /hr/smtpconfig.do): the messages and
     errors the controller saved in the session (shown once), attribute cuicEnabled, and the form of
     model attribute cuicSMTPConfigBean posted back to /hr/smtpconfig.do (an empty password keeps the
     saved one). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Set, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%
    Set<?> messages = (Set<?>) session.getAttribute("messages");
    Set<?> errors = (Set<?>) session.getAttribute("errors");
    session.removeAttribute("messages");
    session.removeAttribute("errors");
%>
<!DOCTYPE html>
<html>
<head><title><spring:message code="cuic.smtp.title"/></title></head>
<body>
<h1><spring:message code="cuic.smtp.title"/></h1>
<% if (errors != null) for (Object e : errors) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(e)) %></p><% } %>
<% if (messages != null) for (Object m : messages) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(m)) %></p><% } %>
<% if (Boolean.TRUE.equals(request.getAttribute("cuicEnabled"))) { %>
<form:form method="post" modelAttribute="cuicSMTPConfigBean" action="${pageContext.request.contextPath}/hr/smtpconfig.do">
<p><label><spring:message code="cuic.smtp.server"/> <form:input path="smtpServer"/></label></p>
<p><label><spring:message code="cuic.smtp.port"/> <form:input path="smtpPort"/></label></p>
<p><label><spring:message code="cuic.smtp.user"/> <form:input path="smtpUser"/></label></p>
<p><label><spring:message code="cuic.smtp.password"/> <form:password path="smtpPassword"/></label></p>
<p><label><spring:message code="cuic.smtp.from"/> <form:input path="fromAddress"/></label></p>
<p><input type="submit" value="<spring:message code="cuic.smtp.save"/>"></p>
</form:form>
<% } %>
<p><a href="${pageContext.request.contextPath}/main"><spring:message code="cuic.smtp.return"/></a></p>
</body>
</html>
