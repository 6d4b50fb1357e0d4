<%-- Chat widget wizard, step 6: the business calendar the widget follows and its texts (next:
     _finish, which saves the widget). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="wizard_header.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Chat Widget: Calendar</title></head>
<body>
<h1>Chat Widget: Calendar (${fn:escapeXml(chat.wdName)})</h1>
<%@ include file="channels_messages.jspf" %>
<form:form method="post" modelAttribute="chat" action="${wizard}">
<p><label>Follow a calendar <form:select path="bubbleChatMessages.calendarMsgExist"><form:option value="false">No</form:option><form:option value="true">Yes</form:option></form:select></label></p>
<p><label>Calendar <form:select path="chatBubbleCalendarBean.calendarId"><form:option value="0">(none)</form:option><form:options items="${chat.calendarList}" itemValue="id" itemLabel="name"/></form:select></label></p>
<p><label>Off hours <form:input path="bubbleChatMessages.calendarOffHoursMsg" size="60"/></label></p>
<p><label>Holiday <form:input path="bubbleChatMessages.calendarHolidayMsg" size="60"/></label></p>
<p><label>Business hours label <form:input path="bubbleChatMessages.calendarBusinessHoursMsg"/></label></p>
<p><input type="submit" name="_finish" value="Finish"> <input type="submit" name="_cancel" value="Cancel"></p>
</form:form>
</body>
</html>
