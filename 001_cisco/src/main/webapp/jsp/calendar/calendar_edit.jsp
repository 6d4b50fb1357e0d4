<%-- Adding or changing a calendar (CalendarWizardController /calendar/addNew.do, /calendar/edit.do):
     model calendar (the calendar as JSON), action (create or edit). The calendar is saved by posting
     its JSON (name, description, holidays [{date dd-MMM-yyyy, description}], specialDays) to
     /calendar/save.do, which answers JSON {status, successMsg or errorMsg}. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%
    Object calendar = request.getAttribute("calendar");
%>
<!DOCTYPE html>
<html>
<head><title>Calendar</title></head>
<body>
<h1>Calendar (<%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("action"))) %>)</h1>
<form id="calendarForm">
<p><label>Calendar (JSON)<br><textarea id="calendarJson" rows="10" cols="80"><%= calendar == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(calendar)) %></textarea></label></p>
<p><button type="button" onclick="save()">Save</button></p>
</form>
<p id="result"></p>
<script>
function save() {
  var req = new XMLHttpRequest();
  req.open("POST", "<%= request.getContextPath() %>/calendar/save.do");
  req.setRequestHeader("Content-Type", "application/json");
  req.onload = function () { document.getElementById("result").textContent = req.responseText; };
  req.send(document.getElementById("calendarJson").value);
}
</script>
<p><a href="<%= request.getContextPath() %>/calendar/list.do">Calendar list</a></p>
</body>
</html>
