<%-- Results of the last check or synchronization (SyncController, GET /sync/syncconfig.do with
     actionId=POLL; request attribute syncResult). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.jtapi.sync.bean.SyncResult, com.cisco.appadmin.jtapi.util.TelephonyTriggerResult, org.apache.commons.lang.StringEscapeUtils" %>
<%
    SyncResult r = (SyncResult) request.getAttribute("syncResult");
%>
<!DOCTYPE html>
<html>
<head><title>Telephony Synchronization Results</title></head>
<body>
<h1>Telephony Synchronization Results</h1>
<% if (r != null) { %>
<h2>Call control groups</h2>
<% if (r.getCcgResults() != null) for (Object o : r.getCcgResults()) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(o)) %></p><% } %>
<h2>Triggers</h2>
<% if (r.getTriggerResults() != null) for (TelephonyTriggerResult t : r.getTriggerResults()) { %><p><%= StringEscapeUtils.escapeHtml("Trigger "
    + t.getDirectoryNumber() + " device " + t.getDeviceName() + " in sync " + t.isTriggerInSync() + " route point " + t.getRoutePointStatus()
    + " line " + t.getLineStatus() + " users " + t.getDeviceAssociationStatus() + " attributes " + t.getAttributesStatusMsgsMap()) %></p><% } %>
<h2>Users</h2>
<p><%= StringEscapeUtils.escapeHtml(String.valueOf(r.getUserResults())) %></p>
<h2>Secure RTP</h2>
<p><%= StringEscapeUtils.escapeHtml(String.valueOf(r.getSecureJTAPIConfigResult())) %></p>
<p><%= StringEscapeUtils.escapeHtml(String.valueOf(r.getSecureRmcmConfigResult())) %></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/sync/syncconfig.do">Telephony Synchronization</a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
