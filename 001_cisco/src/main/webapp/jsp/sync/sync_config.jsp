<%-- Telephony synchronization (SyncController, GET /sync/syncconfig.do; model attribute syncConfig).
     Posts actionId CHECK or SYNC with the parts chosen (callControlGroup, trigger, user,
     srtpConfig). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.jtapi.sync.bean.SyncConfig" %>
<%
    SyncConfig c = (SyncConfig) request.getAttribute("syncConfig");
    if (c == null) c = new SyncConfig();
%>
<!DOCTYPE html>
<html>
<head><title>Telephony Synchronization</title></head>
<body>
<h1>Telephony Synchronization</h1>
<form method="post" action="<%= request.getContextPath() %>/sync/syncconfig.do">
<p><label><input type="checkbox" name="callControlGroup" value="true"<%= c.isCallControlGroup() ? " checked" : "" %>> Call control groups</label>
   <label><input type="checkbox" name="trigger" value="true"<%= c.isTrigger() ? " checked" : "" %>> Triggers</label>
   <label><input type="checkbox" name="user" value="true"<%= c.isUser() ? " checked" : "" %>> Users</label>
   <label><input type="checkbox" name="srtpConfig" value="true"<%= c.isSrtpConfig() ? " checked" : "" %>> Secure RTP settings</label></p>
<p><button type="submit" name="actionId" value="CHECK">Check</button>
   <button type="submit" name="actionId" value="SYNC">Synchronize</button></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
