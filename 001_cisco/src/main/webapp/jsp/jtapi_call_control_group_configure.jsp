<%-- A Unified CM telephony call control group to add, copy or change (JTAPICallControlGroupServlet:
     request types new_ctigroup, copy, configure; data bean JTAPICallControlGroupDataBean with its
     JTAPICallControlGroupCCMDataBean and the Unified CM lists; attributes flag, axlerror,
     axlerrorcode, groupid). Sends update_new (new or copy) or update (groupid) with the fields
     JTAPICallControlGroupUtil.createCCMDataBean reads; the reply is text (Ajax). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.bean.*, java.util.*" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPICallControlGroupDataBean bean = (JTAPICallControlGroupDataBean) request.getAttribute("databean");
    if (bean == null) bean = new JTAPICallControlGroupDataBean();
    JTAPICallControlGroupCCMDataBean ccm = bean.getJTAPICallControlGroupCCMDataBean();
    if (ccm == null) ccm = new JTAPICallControlGroupCCMDataBean();
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    boolean edit = "configure".equals(request.getParameter("request_type"));
    Map<?, ?> pools = ccm.getDevicePool();
    String pool = pools == null || pools.isEmpty() ? "" : String.valueOf(pools.keySet().iterator().next());
    String p = request.getContextPath() + "/JTAPICTIGroup";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ctigroup.configure.title") %></title></head>
<body>
<%= NAMES_SCRIPT %>
<h1><%= rb.getString("ctigroup.configure.title") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<% if ("true".equals(request.getAttribute("axlerror"))) { %><p class="error">AXL: <%= esc(request.getAttribute("axlerrorcode")) %></p><% } %>
<form method="post" action="<%= p %>" onsubmit="this.devicePoolString.value = this.devicePool.value + '$%#' + this.numberOfCTIPorts.value; return names(this);">
<input type="hidden" name="request_type" value="<%= edit ? "update" : "update_new" %>">
<% if (edit) { %><input type="hidden" name="groupid" value="<%= bean.getGroupID() %>"><p><%= rb.getString("ctigroup.label.id") %>: <%= bean.getGroupID() %></p><% } %>
<input type="hidden" name="devicePoolString" value="">
<p><label><%= rb.getString("ctigroup.label.description") %> <input name="description" value="<%= esc(bean.getDescription()) %>"></label></p>
<p><label><%= rb.getString("ctigroup.label.prefix") %> <input name="devicenameprefix" value="<%= esc(bean.getDeviceNamePrefix()) %>"></label></p>
<p><label><%= rb.getString("ctigroup.label.startingDN") %> <input name="startingDN" value="<%= esc(bean.getStartingDirectoryNumber()) %>"></label></p>
<p><label><%= rb.getString("ctigroup.label.ports") %> <input name="numberOfCTIPorts" value="<%= ccm.getNumctiPorts() %>"></label></p>
<p><label><%= rb.getString("ctigroup.label.type") %> <select name="grouptype"><option value="false"><%= rb.getString("ctigroup.label.inbound") %></option>
   <option value="true"<%= bean.isOutbound() ? " selected" : "" %>><%= rb.getString("ctigroup.label.outbound") %></option></select></label></p>
<p><label><%= rb.getString("ctigroup.label.redirectCSS") %> <select name="redirectCSS"><option value="default"><%= rb.getString("ctigroup.label.redirectCSS.default") %></option>
   <option value="redirecting"<%= "redirecting".equals(bean.getRedirectCSS()) ? " selected" : "" %>><%= rb.getString("ctigroup.label.redirectCSS.redirecting") %></option></select></label></p>
<p><label><%= rb.getString("ctigroup.label.mts") %> <input type="checkbox" name="mts" value="true"<%= "true".equals(request.getAttribute("flag")) ? " checked" : "" %>></label></p>
<p><label><%= rb.getString("ctigroup.label.devicepool") %> <select name="devicePool">
<% if (bean.getAllDevicePoolNameUUID() != null) for (Object o : bean.getAllDevicePoolNameUUID().entrySet()) { Map.Entry<?, ?> e = (Map.Entry<?, ?>) o; %>
   <option value="<%= esc(e.getValue()) %>"<%= String.valueOf(e.getValue()).equalsIgnoreCase(pool) ? " selected" : "" %>><%= esc(e.getKey()) %></option>
<% } %></select></label></p>
<p><label><%= rb.getString("ctigroup.label.css") %> <%= select("css", "cssName", bean.getAllCSSNameUUID(), ccm.getCallingSearchSpace()) %></label></p>
<p><label>Media resource group list <%= select("mrgl", "mrglName", bean.getAllMGRLNameUUID(), ccm.getMediaResourceGL()) %></label></p>
<p><label><%= rb.getString("ctigroup.label.location") %> <%= select("location", "locationName", bean.getAllLocationNameUUID(), ccm.getLocation()) %></label></p>
<p><label><%= rb.getString("ctigroup.label.partition") %> <%= select("partition", "partitionName", bean.getAllPartitionNameUUID(), ccm.getPartition()) %></label></p>
<p><label>Voice mail profile <%= select("vmProfile", "voiceProfileName", bean.getVoiceMailProfile(), ccm.getVoiceMailProfile()) %></label></p>
<p><label>AAR group <%= select("aarGroup", "aarGroupName", bean.getAARGroupNameUUID(), ccm.getAARGroup()) %></label></p>
<p><label>User hold audio source <%= select("uhas", "uhasName", bean.getMOHAS(), ccm.getUserHoldAS()) %></label></p>
<p><label>Network hold audio source <%= select("nhas", "nhasName", bean.getMOHAS(), ccm.getNetWorkHoldAS()) %></label></p>
<p><label>Call pickup group <%= select("callPickupGroup", "callpickGroupName", bean.getAllCallPickupGroupUUID(), ccm.getCallPickUpGroup()) %></label></p>
<p><label>Presence group <%= select("presencegroup", "presenceGroupName", bean.getPresenceGroup(), ccm.getPresenceGroup()) %></label></p>
<p><label>Display <input name="display" value="<%= esc(ccm.getDisplay()) %>"></label>
   <label>External phone number mask <input name="epnm" value="<%= esc(ccm.getExternalPhNumMask()) %>"></label>
   <label>ASCII alerting name <input name="alertingnameascii" value="<%= esc(ccm.getAlertingNameAscii()) %>"></label>
   <label>DTMF reception required <input type="checkbox" name="dtmfreception" value="true"<%= "true".equals(ccm.getDTMFRequired()) ? " checked" : "" %>></label></p>
<p><input type="submit" value="<%= rb.getString("ctigroup.button.save") %>"></p>
</form>
<p><a href="<%= p %>?request_type=list"><%= rb.getString("ctigroup.list.title") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("menu") %></a></p>
</body>
</html>
