<%-- A new area code (OutboundSubsystemServlet areacodes.showadd): posts areacodes.add with
     areacode, region (its time zone number) and dso (daylight saving, Y or N). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.areacode") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.areacode") %></h1>
<form method="post" action="<%= ob %>">
<input type="hidden" name="request_type" value="areacodes.add">
<p>Area code: <input name="areacode"></p>
<p>Region (time zone number): <input name="region"></p>
<p>Daylight saving: <select name="dso"><option>Y</option><option>N</option></select></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.add") %>"></p>
</form>
<p><a href="<%= ob %>?request_type=areacodes.display"><%= rb.getString("outbound.button.cancel") %></a></p>
</body>
</html>
