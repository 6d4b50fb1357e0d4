<%-- Outcome of a check or synchronization (SyncController, POST /sync/syncconfig.do; session
     attributes heading, messages and errors (shown once), done, singleNode). Results: GET with actionId=POLL. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.List, org.apache.commons.lang.StringEscapeUtils" %>
<%
    Object heading = session.getAttribute("heading");
    List<?> messages = (List<?>) session.getAttribute("messages");
    List<?> errors = (List<?>) session.getAttribute("errors");
    session.removeAttribute("messages");
    session.removeAttribute("errors");
%>
<!DOCTYPE html>
<html>
<head><title>Telephony Synchronization</title></head>
<body>
<h1><%= heading == null ? "" : StringEscapeUtils.escapeHtml(heading.toString()) %></h1>
<% if (errors != null) for (Object e : errors) { %><p class="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(e)) %></p><% } %>
<% if (messages != null) for (Object m : messages) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(m)) %></p><% } %>
<p>Done: <%= session.getAttribute("done") %></p>
<p><a href="<%= request.getContextPath() %>/sync/syncconfig.do?actionId=POLL">Results</a>
 | <a href="<%= request.getContextPath() %>/sync/syncconfig.do">Telephony Synchronization</a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
