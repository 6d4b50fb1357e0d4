<%-- The JTAPI client's advanced settings (JTAPAdvancedSettingServlet: request types jtapi.setting
     to read, jtapi.update.setting to save; data bean JTAPIAdvancedSettingsBean, error bean
     JTAPIAdvSettingsErrorBean). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.JTAPIAdvancedSettingsBean" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPIAdvancedSettingsBean b = (JTAPIAdvancedSettingsBean) request.getAttribute("databean");
    if (b == null) b = new JTAPIAdvancedSettingsBean();
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("jtapi.adv.title") %></title></head>
<body>
<h1><%= rb.getString("jtapi.adv.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/JTAPAdvancedSetting">
<input type="hidden" name="request_type" value="jtapi.update.setting">
<p><label><%= rb.getString("jtapi.adv.periodicWakeup") %> <input type="checkbox" name="periodicWakeupEnabled"<%= b.isPeriodicWakeupEnabled() ? " checked" : "" %>></label>
   <label><%= rb.getString("jtapi.adv.periodicWakeupInterval") %> <input name="periodicWakeupInterval_Value" value="<%= b.getPeriodicWakeupInterval() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.queueStats") %> <input type="checkbox" name="queueStatsEnabled"<%= b.isQueueStatsEnabled() ? " checked" : "" %>></label>
   <label><%= rb.getString("jtapi.adv.queueSizeThreshold") %> <input name="queueSizeThreshold_Value" value="<%= b.getQueueSizeThreshold() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.ctiReqTimeout") %> <input name="ctiReqTimeout" value="<%= b.getCtiReqTimeout() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.providerOpenReqTimeout") %> <input name="providerOpenReqTimeout" value="<%= b.getProviderOpenReqTimeout() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.providerRetryInterval") %> <input name="providerRetryInterval" value="<%= b.getProviderRetryInterval() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.serverHeartbeatInterval") %> <input name="serverHeartbeatInterval" value="<%= b.getServerHeartbeatInterval() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.routeSelectTimeout") %> <input name="routeSelectTimeout" value="<%= b.getRouteSelectTimeout() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.postConditionTimeout") %> <input name="postConditionTimeout" value="<%= b.getPostConditionTimeout() %>"></label></p>
<p><label><%= rb.getString("jtapi.adv.useProgressAsDisconnect") %> <input name="useProgressAsDisconnect" value="<%= esc(b.getUseProgressAsDisconnect()) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("jtapi.button.update") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("jtapi.menu") %></a></p>
</body>
</html>
