<%-- Type of a new campaign (OutboundSubsystemServlet campaign.type): goes on to campaign.configure
     with camptype (0 IVR based, 1 agent based) and dialertype (0 direct preview, 1 predictive,
     2 progressive). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.campaigntype") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.campaigntype") %></h1>
<form method="get" action="<%= ob %>">
<input type="hidden" name="request_type" value="campaign.configure">
<p><select name="camptype"><option value="1"><%= rb.getString("obss.campaign.type.icd") %></option>
   <option value="0"><%= rb.getString("obss.campaign.type.ivr") %></option></select>
   <select name="dialertype"><option value="0"><%= rb.getString("obss.campaign.dialer.directPreview") %></option>
   <option value="1"><%= rb.getString("obss.campaign.dialer.predictive") %></option>
   <option value="2"><%= rb.getString("obss.campaign.dialer.progressive") %></option></select></p>
<p><input type="submit" value="Next"></p>
</form>
<p><a href="<%= ob %>?request_type=campaign.list"><%= rb.getString("outbound.button.cancel") %></a></p>
</body>
</html>
