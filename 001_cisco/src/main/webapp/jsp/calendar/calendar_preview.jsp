<%-- Calendar preview (CalendarWizardController /calendar/preview.do): model calendar (JSON), or the
     error saved in the session. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Set, org.apache.commons.lang.StringEscapeUtils" %>
<%
    Set<?> errors = (Set<?>) session.getAttribute("errors");
    session.removeAttribute("errors");
%>
<!DOCTYPE html>
<html>
<head><title>Calendar Preview</title></head>
<body>
<h1>Calendar Preview</h1>
<% if (errors != null) for (Object e : errors) { %><p class="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(e)) %></p><% } %>
<pre><%= request.getAttribute("calendar") == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("calendar"))) %></pre>
<p><a href="<%= request.getContextPath() %>/calendar/list.do">Calendar list</a></p>
</body>
</html>
