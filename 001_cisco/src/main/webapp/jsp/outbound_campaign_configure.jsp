<%-- A campaign (OutboundSubsystemServlet campaign.configure; campaign.update when the save is
     refused): the CampaignConfigDataBean in a form that posts campaign.update with every field the
     servlet reads. asscsq / availcsq: CSQ names separated by ";"; applicationTrigger and the
     treatment triggers: "directory number,name". --%>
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
<% if (c != null) {
       String ass = c.getAssignedCSQs() == null ? "" : String.join(";", (java.util.List<String>) c.getAssignedCSQs());
       String avail = c.getAvailableCSQs() == null ? "" : String.join(";", (java.util.List<String>) c.getAvailableCSQs()); %>
<form method="post" action="<%= ob %>">
<input type="hidden" name="request_type" value="campaign.update">
<input type="hidden" name="campid" value="<%= c.getCampaignID() %>">
<input type="hidden" name="isnewrecord" value="<%= c.isNewRecord() %>">
<input type="hidden" name="camptype" value="<%= c.getCampaignType() %>">
<input type="hidden" name="dialertype" value="<%= c.getDialerType() %>">
<p>Name: <input name="campname" value="<%= h(c.getCampaignName()) %>"<%= c.isNewRecord() ? "" : " readonly" %>></p>
<p>Description: <input name="desc" value="<%= h(c.getDescription()) %>"></p>
<p><label><input type="checkbox" name="enabled" value="TRUE"<%= c.getEnabled() ? " checked" : "" %>> Enabled</label></p>
<p>Dialing window (minutes after midnight): <input name="minutesStartTime" value="<%= c.getStartTime() %>">
   to <input name="minutesEndTime" value="<%= c.getEndTime() %>">
   time zone <input name="timezone" value="<%= h(c.getTimezone() == null ? java.util.TimeZone.getDefault().getID() : c.getTimezone()) %>"></p>
<p>Maximum attempts: <input name="maxAttHid" value="<%= c.getMaxAttempts() %>">
   callback time limit (min): <input name="ctl" value="<%= c.getCallbackTimeLimit() %>"></p>
<p>Contact cache size: <input name="concache" value="<%= c.getCacheSize() %>">
   <label><input type="checkbox" name="amr" value="TRUE"<%= c.getAnsMachineRetry() ? " checked" : "" %>> retry answering machines</label>
   missed callback action: <input name="missedCbkHid" value="<%= c.getMissedCallbackAction() %>"></p>
<p>Assigned CSQs (";"): <input name="asscsq" value="<%= h(ass) %>"> available: <input name="availcsq" value="<%= h(avail) %>"></p>
<p>Calling number: <input name="campaigncallingnum" value="<%= h(c.getCampaignCallingNum()) %>">
   application trigger (dn,name): <input name="applicationTrigger" value="<%= h(c.getApplicationTrigger() == null ? "" : c.getApplicationTrigger() + ",") %>"></p>
<p>Lines per port: <input name="linesperport" value="<%= c.getLinesPerPort() %>">
   maximum: <input name="maxlinesperport" value="<%= c.getMaxLinesPerPort() %>">
   correction pace: <input name="predictiveCorrectionPace" value="<%= c.getPredictiveCorrectionPace() %>">
   gain: <input name="predictiveGain" value="<%= c.getPredictiveGain() %>">
   abandon limit (%): <input name="callAbandonLim" value="<%= c.getAbandonCallLimit() %>"></p>
<p>No answer ring limit (s): <input name="noanslimit" value="<%= c.getNoAnsLimit() %>">
   abandoned call wait (s): <input name="abandoncallwaittime" value="<%= c.getAbandonedCallWaitTime() %>">
   <label><input type="checkbox" name="treatLowVoice" value="TRUE"<%= c.getIsTreatLowVolAsVoice() ? " checked" : "" %>> low volume as voice</label></p>
<p>Retry after (min): no answer <input name="delayNoAnswer" value="<%= c.getRetryIntervalNoAns() %>">
   busy <input name="delayBusy" value="<%= c.getRetryIntervalBusy() %>">
   customer abandoned <input name="delayCustAbandon" value="<%= c.getRetryIntervalCustAbandon() %>">
   dialer abandoned <input name="delayDialerAbandon" value="<%= c.getRetryIntervalDialerAbandon() %>"></p>
<p>Answering machine: <select name="ansMachineTreatment"><option<%= c.getAnsMachineTreatment() == 0 ? " selected" : "" %>>Transfer To IVR</option>
   <option<%= c.getAnsMachineTreatment() == 0 ? "" : " selected" %>>End Call</option></select>
   trigger (dn,name) <input name="ansMacTrmtAppTrgr" value="<%= h(c.getAnsMacTrmtAppTrgr()) %>"></p>
<p>Abandoned call: <select name="abandonCallTreament"><option<%= c.getAbandonCallTreament() == 0 ? " selected" : "" %>>Transfer To IVR</option>
   <option<%= c.getAbandonCallTreament() == 0 ? "" : " selected" %>>End Call</option></select>
   trigger (dn,name) <input name="abanCallTrmtAppTrgr" value="<%= h(c.getAbanCallTrmtAppTrgr()) %>"></p>
<p>Dedicated IVR ports: <input name="dedicatedPorts" value="<%= c.getDedicatedPorts() %>"></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.update") %>"></p>
</form>
<% } %>
<p><a href="<%= ob %>?request_type=campaign.cancel"><%= rb.getString("outbound.button.cancel") %></a></p>
</body>
</html>
