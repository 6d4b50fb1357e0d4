<%-- The calendar table (CalendarWizardController /calendar/sort.do; included by calendar_list.jsp):
     model calendars, sortDirection; the messages and errors saved in the session. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.List, java.util.Set, com.cisco.wf.calendar.beans.CCCalendarBean, org.apache.commons.lang.StringEscapeUtils" %>
<%
    List<?> calendars = (List<?>) request.getAttribute("calendars");
    if (calendars == null) calendars = (List<?>) session.getAttribute("calendars");
    Set<?> messages = (Set<?>) session.getAttribute("messages");
    Set<?> errors = (Set<?>) session.getAttribute("errors");
    session.removeAttribute("messages");
    session.removeAttribute("errors");
    String dir = "dec".equals(request.getAttribute("sortDirection")) ? "asc" : "dec";
    String base = request.getContextPath() + "/calendar";
%>
<% if (errors != null) for (Object e : errors) { %><p class="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(e)) %></p><% } %>
<% if (messages != null) for (Object m : messages) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(m)) %></p><% } %>
<table border="1">
<tr><th><a href="<%= base %>/sort.do?sortDirection=<%= dir %>">Name</a></th><th>Description</th><th>Actions</th></tr>
<% if (calendars != null) for (Object o : calendars) { CCCalendarBean c = (CCCalendarBean) o; %>
<tr><td><a href="<%= base %>/edit.do?calendarId=<%= c.getId() %>"><%= StringEscapeUtils.escapeHtml(c.getName()) %></a></td>
    <td><%= StringEscapeUtils.escapeHtml(String.valueOf(c.getDescription() == null ? "" : c.getDescription())) %></td>
    <td><a href="<%= base %>/preview.do?calendar=<%= c.getId() %>">Preview</a>
        <a href="<%= base %>/delete.do?calendarId=<%= c.getId() %>">Delete</a></td></tr>
<% } %>
</table>
