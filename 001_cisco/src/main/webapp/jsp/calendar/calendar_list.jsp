<%-- Calendars (CalendarWizardController /calendar/list.do): model calendars, maxCalendars. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Calendar Management</title></head>
<body>
<h1>Calendar Management</h1>
<p>At most <%= request.getAttribute("maxCalendars") %> calendars.</p>
<jsp:include page="calendar_list_inc.jsp"/>
<p><a href="<%= request.getContextPath() %>/calendar/addNew.do">Add a new calendar</a> | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
