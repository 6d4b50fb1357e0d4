<%-- A campaign's report (OutboundSubsystemServlet campaign.openreport): the CampaignConfigDataBean. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    CampaignConfigDataBean c = (CampaignConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.campaign") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.campaign") %></h1>
<% if (c != null) { %>
<table border="1">
<tr><th>Name</th><td><%= h(c.getCampaignName()) %></td></tr>
<tr><th>Description</th><td><%= h(c.getDescription()) %></td></tr>
<tr><th>Enabled</th><td><%= c.getEnabled() ? rb.getString("obss.label.yes") : rb.getString("obss.label.no") %></td></tr>
<tr><th>Dialing window</th><td><%= c.getStartTime() %> - <%= c.getEndTime() %> (<%= h(c.getTimezone()) %>)</td></tr>
<tr><th>Maximum attempts</th><td><%= c.getMaxAttempts() %></td></tr>
<tr><th>CSQs</th><td><%= h(c.getAssignedCSQs()) %></td></tr>
<tr><th>Scheduled import</th><td><%= h(c.getScheduledImportStatusMsg()) %> <%= h(c.getContactImportedTime()) %></td></tr>
</table>
<% } %>
<p><a href="<%= ob %>?request_type=campaign.list"><%= rb.getString("outbound.title.campaigns") %></a></p>
</body>
</html>
