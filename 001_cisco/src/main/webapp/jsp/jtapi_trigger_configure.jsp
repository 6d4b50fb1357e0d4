<%-- A Unified CM telephony trigger (CTI route point) to add, copy or change (JTAPITriggerServlet:
     request types new_trig, copy, configure and after a refused save; data bean
     JTAPITriggerDataBean with its JTAPITriggerCCMDataBean and the Unified CM lists; error bean,
     attributes axlerror / axlerrorcode). Sends update_new (new or copy) or update with the fields
     createJTAPITriggerDataBean reads. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.*, com.cisco.channel.GroupConfig, java.util.*" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPITriggerDataBean bean = (JTAPITriggerDataBean) request.getAttribute("databean");
    if (bean == null) bean = new JTAPITriggerDataBean();
    JTAPITriggerCCMDataBean ccm = bean.getJTAPITriggerCCMDataBean();
    if (ccm == null) ccm = new JTAPITriggerCCMDataBean();
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    String rt = request.getParameter("request_type");
    boolean edit = "configure".equals(rt) || "update".equals(rt);
    String p = request.getContextPath() + "/JTAPITrigger";
    List<?> ccgs = bean.getCallControlGroupList();
    List<?> ccgNames = bean.getCallControlGroupDisplayList();
    StringBuilder sel = new StringBuilder(), selNames = new StringBuilder();
    if (bean.getSelectedDialogGroupList() != null) for (Object id : bean.getSelectedDialogGroupList()) { sel.append(sel.length() > 0 ? "," : "").append(id); }
    if (bean.getSelectedDGDispList() != null) for (Object n : bean.getSelectedDGDispList()) { selNames.append(selNames.length() > 0 ? ", " : "").append(n); }
    List<?> dgs = bean.getAvaiDialogGroupList(), dgNames = bean.getAvailableDGDispList();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("jtapitrig.configure.title") %></title></head>
<body>
<%= NAMES_SCRIPT %>
<h1><%= rb.getString("jtapitrig.configure.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<% if ("true".equals(request.getAttribute("axlerror"))) { %><p class="error">AXL: <%= esc(request.getAttribute("axlerrorcode")) %></p><% } %>
<form method="post" action="<%= p %>" onsubmit="return names(this);">
<input type="hidden" name="request_type" value="<%= edit ? "update" : "update_new" %>">
<input type="hidden" name="hidCheck" value="true"><input type="hidden" name="isFromConfigure" value="true">
<p><label><%= rb.getString("jtapitrig.label.dn") %> <input name="trigname" value="<%= esc(bean.getTriggerName()) %>"<%= edit ? " readonly" : "" %>></label></p>
<p><label><%= rb.getString("jtapitrig.label.app") %> <select name="appname">
<% if (bean.getApplicationsList() != null) for (Object a : bean.getApplicationsList()) { %>
   <option<%= String.valueOf(a).equals(bean.getAppName()) ? " selected" : "" %>><%= esc(a) %></option>
<% } %></select></label></p>
<p><label><%= rb.getString("jtapitrig.label.enabled") %> <input type="checkbox" name="enabled" value="Yes"<%= bean.getEnabled() || !edit ? " checked" : "" %>></label>
   <label><%= rb.getString("jtapitrig.label.maxsessions") %> <input name="maxsessions" value="<%= bean.getMaxSessions() %>"></label>
   <label><%= rb.getString("jtapitrig.label.idleTimeout") %> <input name="idleTimeout" value="<%= edit ? bean.getIdleTime() : 5000 %>"></label>
   <label><%= rb.getString("jtapitrig.label.locale") %> <input name="locale" value="<%= esc(bean.getLocale() == null ? "en_US" : bean.getLocale()) %>"></label></p>
<p><label><%= rb.getString("jtapitrig.label.ccg") %> <select name="ccg">
<% if (ccgs != null) for (int i = 0; i < ccgs.size(); i++) { %>
   <option value="<%= ((GroupConfig) ccgs.get(i)).getId() %>"<%= ((GroupConfig) ccgs.get(i)).getId() == bean.getCallControlGroup() ? " selected" : "" %>><%= esc(ccgNames != null && i < ccgNames.size() ? ccgNames.get(i) : ccgs.get(i)) %></option>
<% } %></select></label>
   <label><%= rb.getString("jtapitrig.label.dg") %> <select name="seldgs">
<% if (sel.length() > 0) { %><option value="<%= sel %>" selected><%= esc(selNames) %></option><% } %>
<% if (dgs != null) for (int i = 0; i < dgs.size(); i++) { Object d = dgs.get(i); %>
   <option value="<%= d instanceof GroupConfig ? ((GroupConfig) d).getId() : d %>"><%= esc(dgNames != null && i < dgNames.size() ? dgNames.get(i) : d) %></option>
<% } %></select></label>
   <label>Media termination <input type="checkbox" name="omt" value="true"<%= sel.length() > 0 && !"0".equals(sel.toString()) ? " checked" : "" %>></label>
   <label>Calling search space for redirect <select name="redirectCSS"><option value="default">Default</option>
   <option value="redirecting"<%= "redirecting".equals(bean.getRedirectCSS()) ? " selected" : "" %>>Redirecting party</option></select></label></p>
<p><label><%= rb.getString("jtapitrig.label.deviceName") %> <input name="deviceName" value="<%= esc(ccm.getDeviceName()) %>"></label>
   <label><%= rb.getString("jtapitrig.label.description") %> <input name="description" value="<%= esc(ccm.getDescription()) %>"></label></p>
<p><label><%= rb.getString("jtapitrig.label.devicepool") %> <%= select("devicePool", "devicePoolName", bean.getAllDevicePoolNameUUID(), ccm.getDevicePool()) %></label></p>
<p><label><%= rb.getString("jtapitrig.label.css") %> <%= select("css", "cssName", bean.getAllCSSNameUUID(), ccm.getCallingSearchSpace()) %></label></p>
<p><label><%= rb.getString("jtapitrig.label.location") %> <%= select("location", "locationName", bean.getAllLocationNameUUID(), ccm.getLocation()) %></label></p>
<p><label><%= rb.getString("jtapitrig.label.partition") %> <%= select("partition", "partitionName", bean.getAllPartitionNameUUID(), ccm.getPartition()) %></label></p>
<p><label>Voice mail profile <%= select("vmProfile", "vmProfileName", bean.getVoiceMailProfile(), ccm.getVoiceMailProfile()) %></label></p>
<p><label>Call pickup group <%= select("callPickupGroup", "callPickupGroupName", bean.getAllCallPickupGroupUUID(), ccm.getCallPickUpGroup()) %></label></p>
<p><label>Presence group <%= select("presencegroup", "presenceGroupName", bean.getPresenceGroup(), ccm.getPresenceGroup()) %></label></p>
<p><label>Forward busy to voice mail <input type="checkbox" name="forwardBusyVM" value="1"<%= "1".equals(ccm.getForwardBusyVM()) ? " checked" : "" %>></label>
   <label>Forward busy destination <input name="forwardBusyDestination" value="<%= esc(ccm.getForwardBusyDestination()) %>"></label>
   <label>Forward busy calling search space <%= select("forwardBusyCSS", "forwardBusyCSSName", bean.getAllCSSNameUUID(), ccm.getForwardBusyCSS()) %></label></p>
<p><label>Display <input name="display" value="<%= esc(ccm.getDisplay()) %>"></label>
   <label>External phone number mask <input name="epnm" value="<%= esc(ccm.getExternalPhNumMask()) %>"></label>
   <label>ASCII alerting name <input name="alertingnameascii" value="<%= esc(ccm.getAlertingNameAscii()) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("jtapitrig.button.save") %>"></p>
</form>
<p><a href="<%= p %>?request_type=list"><%= rb.getString("jtapitrig.list.title") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("jtapitrig.menu") %></a></p>
</body>
</html>
