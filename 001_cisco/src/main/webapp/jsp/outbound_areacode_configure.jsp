<%-- An area code (OutboundSubsystemServlet areacodes.configure): the AreaCodeConfigDataBean in a form
     that posts areacodes.update (areacode, region, dso). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    AreaCodeConfigDataBean a = (AreaCodeConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.areacode") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.areacode") %></h1>
<% if (a != null) { %>
<form method="post" action="<%= ob %>">
<input type="hidden" name="request_type" value="areacodes.update">
<p>Area code: <input name="areacode" value="<%= h(a.getAreaCode()) %>" readonly></p>
<p>Region (time zone number): <input name="region" value="<%= h(a.getRegion()) %>"></p>
<p>Daylight saving: <select name="dso"><option<%= "Y".equals(a.getIsDst()) ? " selected" : "" %>>Y</option>
   <option<%= "N".equals(a.getIsDst()) ? " selected" : "" %>>N</option></select></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.update") %>"></p>
</form>
<% } %>
<p><a href="<%= ob %>?request_type=areacodes.display"><%= rb.getString("outbound.button.cancel") %></a></p>
</body>
</html>
