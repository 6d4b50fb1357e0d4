<%-- Area codes (OutboundSubsystemServlet areacodes.display, and after adds, updates and deletes):
     every area code of the configuration, with edit and delete links, and the data bean of the
     one just read or saved. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%@ page import="com.cisco.crs.outbound.AreaCodeConfig" %>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.areacodes") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.areacodes") %></h1>
<p><a href="<%= ob %>?request_type=areacodes.showadd">Add new</a></p>
<table border="1">
<tr><th>Area code</th><th>Region / time zone</th><th>Daylight saving</th><th></th></tr>
<% for (AreaCodeConfig a : AreaCodeConfig.getAllAreaCodes()) { String q = h(java.net.URLEncoder.encode(a.getAreaCode(), "UTF-8")); %>
<tr><td><a href="<%= ob %>?request_type=areacodes.configure&amp;areacode=<%= q %>"><%= h(a.getAreaCode()) %></a></td>
    <td><%= h(a.getRegionCode()) %></td><td><%= h(a.getDSTenabled()) %></td>
    <td><a href="<%= ob %>?request_type=areacodes.delete&amp;areacode=<%= q %>"><%= rb.getString("outbound.button.delete") %></a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
