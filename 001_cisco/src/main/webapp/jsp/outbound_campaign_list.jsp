<%-- Campaigns (OutboundSubsystemServlet campaign.list, campaign.cancel, campaign.sort, after saves
     and deletes): the CampaignListDataBean's CampDisplayInfo list, with edit, report, import,
     delete-contacts and delete links and the sort links (sort_by 1 name .. 6 type). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    CampaignListDataBean bean = (CampaignListDataBean) request.getAttribute("databean");
    String[] types = {"obss.campaign.type.ivr", "obss.campaign.type.icd"};
    String[] dialers = {"obss.campaign.dialer.directPreview", "obss.campaign.dialer.predictive", "obss.campaign.dialer.progressive"};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.campaigns") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.campaigns") %></h1>
<p><a href="<%= ob %>?request_type=campaign.type">Add new</a>
 | Sort by name: <a href="<%= ob %>?request_type=campaign.sort&amp;sort_by=1&amp;sort_dir=down">ascending</a>
 <a href="<%= ob %>?request_type=campaign.sort&amp;sort_by=1&amp;sort_dir=up">descending</a></p>
<table border="1">
<tr><th>Campaign</th><th>Type</th><th>Start</th><th>End</th><th>Pending contacts</th><th>Enabled</th><th>Automatic import</th><th></th><th></th><th></th><th></th></tr>
<% if (bean != null && bean.getCampaignList() != null) for (Object o : bean.getCampaignList()) {
       CampDisplayInfo c = (CampDisplayInfo) o;
       String q = "campid=" + c.getCampID() + "&amp;campname=" + h(java.net.URLEncoder.encode(String.valueOf(c.getCampName()), "UTF-8"))
               + "&amp;camptype=" + c.getCampType() + "&amp;dialertype=" + c.getDialerType(); %>
<tr><td><a href="<%= ob %>?request_type=campaign.configure&amp;<%= q %>"><%= h(c.getCampName()) %></a></td>
    <td><%= c.getCampType() >= 0 && c.getCampType() < 2 ? rb.getString(types[c.getCampType()]) : "" %>
        <%= c.getDialerType() >= 0 && c.getDialerType() < 3 ? rb.getString(dialers[c.getDialerType()]) : "" %></td>
    <td><%= c.getStartTime() / 60 %>:<%= String.format("%02d", c.getStartTime() % 60) %></td>
    <td><%= c.getEndTime() / 60 %>:<%= String.format("%02d", c.getEndTime() % 60) %></td>
    <td><%= c.getPendContacts() %></td>
    <td><%= c.getEnabled() ? rb.getString("obss.label.yes") : rb.getString("obss.label.no") %></td>
    <td><%= h(c.getAutoImportStatus()) %></td>
    <td><a href="<%= ob %>?request_type=campaign.openreport&amp;<%= q %>">Report</a></td>
    <td><a href="<%= ob %>?request_type=import.contacts&amp;<%= q %>">Import contacts</a></td>
    <td><a href="<%= ob %>?request_type=contacts.delete&amp;campid=<%= c.getCampID() %>">Delete contacts</a></td>
    <td><a href="<%= ob %>?request_type=campaign.delete&amp;campid=<%= c.getCampID() %>">Delete</a></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
