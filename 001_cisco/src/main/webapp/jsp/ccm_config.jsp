<%-- Unified CM configuration (CallManagerConfigServlet configure, cancel, update, changeCluster;
     databean CCMDataBean; attributes setup, axlerror, axlerrorcode, serversToEnable,
     serversDeselected). Posts request type update with the AXL, JTAPI and RmCM providers (axlcms,
     axlUserName, axlpasswd; jtapicms, jtapiusername, jtapipasswd; rmcmcms, rmcmusername,
     rmcmpasswd; passwords in Base64), the change flags and axlServiceActivationConfirmed /
     enableServers. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.List, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.ccmconfig.bean.CCMDataBean,
            com.cisco.util.ResourceBundle" %>
<%@ include file="escape.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    CCMDataBean bean = (CCMDataBean) request.getAttribute("databean");
    if (bean == null) {
        bean = new CCMDataBean();
    }
    List toEnable = (List) request.getAttribute("serversToEnable");
    String setup = request.getAttribute("setup") != null ? (String) request.getAttribute("setup") : request.getParameter("setup");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ccmconfig.title") %></title></head>
<body>
<h1><%= rb.getString("ccmconfig.title") %></h1>
<% if ("true".equals(request.getAttribute("axlerror"))) { %>
<p id="axlerror"><%= rb.getString("ccmconfig.axlerror") %> <%= h((String) request.getAttribute("axlerrorcode")) %></p>
<% } %>
<% if (bean.isAxlAuthenticationFailed()) { %><p><%= rb.getString("ccmconfig.error.axlauthentication") %></p><% } %>
<% if (bean.isUpdateConfigError()) { %><p><%= rb.getString("ccmconfig.error.updateconfig") %></p><% } %>
<% if (bean.isJTAPIUpdateError() || bean.isCreateUserError() || bean.isUpdateUserError()) { %><p><%= rb.getString("ccmconfig.error.jtapi") %></p><% } %>
<% if (bean.isRmcmUpdateError() || bean.isRmcmCreateUserError() || bean.isRmcmUpdateUserError()) { %><p><%= rb.getString("ccmconfig.error.rmcm") %></p><% } %>
<% if (bean.isNotADiffCluster()) { %><p id="samecluster"><%= rb.getString("ccmconfig.changecluster.same") %></p><% } %>
<% if (bean.isJTAPIUpdateSuccess()) { %><p><%= rb.getString("ccmconfig.jtapi.updated") %></p><% } %>
<% if (toEnable != null && !toEnable.isEmpty()) { %>
<p id="serversToEnable"><%= rb.getString("ccmconfig.servers.toenable") %> <%= h(toEnable.toString()) %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/CCMConfig"
      onsubmit="var f = this; ['axlpasswd', 'jtapipasswd', 'rmcmpasswd'].forEach(function (n) { f[n].value = btoa(f[n + 'Text'].value); });">
<input type="hidden" name="request_type" value="update">
<% if (setup != null) { %><input type="hidden" name="setup" value="<%= h(setup) %>"><% } %>
<input type="hidden" name="axlInfoChanged" value="true">
<input type="hidden" name="jtapiInfoChanged" value="true">
<input type="hidden" name="rmcmInfoChanged" value="true">
<input type="hidden" name="ntpInfoChanged" value="false">
<input type="hidden" name="clusterflag" value="false">
<input type="hidden" name="axlpasswd" value="">
<input type="hidden" name="jtapipasswd" value="">
<input type="hidden" name="rmcmpasswd" value="">
<h2><%= rb.getString("ccmconfig.section.axl") %></h2>
<p><label for="axlcms"><%= rb.getString("ccmconfig.label.hosts") %></label> <input id="axlcms" name="axlcms" value="<%= h(bean.getCallManager()) %>"></p>
<p><label for="axlUserName"><%= rb.getString("axl.label.username") %></label> <input id="axlUserName" name="axlUserName" value="<%= h(bean.getAXLUserName()) %>"></p>
<p><label for="axlpasswdText"><%= rb.getString("axl.label.password") %></label> <input id="axlpasswdText" type="password" value="<%= h(bean.getAXLPasswd()) %>"></p>
<h2><%= rb.getString("ccmconfig.section.jtapi") %></h2>
<p><label for="jtapicms"><%= rb.getString("ccmconfig.label.hosts") %></label> <input id="jtapicms" name="jtapicms" value="<%= h(bean.getJtapiProviders()) %>"></p>
<p><label for="jtapiusername"><%= rb.getString("ccmconfig.label.userprefix") %></label> <input id="jtapiusername" name="jtapiusername" value="<%= h(bean.getJtapiUserName()) %>"></p>
<p><label for="jtapipasswdText"><%= rb.getString("axl.label.password") %></label> <input id="jtapipasswdText" type="password" value="<%= h(bean.getJtapiPasswd()) %>"></p>
<h2><%= rb.getString("ccmconfig.section.rmcm") %></h2>
<p><label for="rmcmcms"><%= rb.getString("ccmconfig.label.hosts") %></label> <input id="rmcmcms" name="rmcmcms" value="<%= h(bean.getRmcmProviders()) %>"></p>
<p><label for="rmcmusername"><%= rb.getString("ccmconfig.label.username") %></label> <input id="rmcmusername" name="rmcmusername" value="<%= h(bean.getRmcmUserName()) %>"></p>
<p><label for="rmcmpasswdText"><%= rb.getString("axl.label.password") %></label> <input id="rmcmpasswdText" type="password" value="<%= h(bean.getRmcmPasswd()) %>"></p>
<p><label><input type="checkbox" name="useExistingUser" value="true"> <%= rb.getString("ccmconfig.label.useexisting") %></label></p>
<p><label><input type="radio" name="axlServiceActivationConfirmed" value="false" checked> <%= rb.getString("ccmconfig.label.checkaxl") %></label>
   <label><input type="radio" name="axlServiceActivationConfirmed" value="true"> <%= rb.getString("ccmconfig.label.confirmed") %></label>
   <label><input type="checkbox" name="enableServers" value="true"> <%= rb.getString("ccmconfig.label.enableservers") %></label>
   <input type="hidden" name="enableServers" value="false"></p>
<p><input type="submit" value="<%= rb.getString("ccmconfig.button.update") %>"></p>
</form>
<h2><%= rb.getString("ccmconfig.section.changecluster") %></h2>
<form method="post" action="<%= request.getContextPath() %>/CCMConfig" onsubmit="this.changeclusterpsswd.value = btoa(this.changeclusterText.value);">
<input type="hidden" name="request_type" value="changeCluster">
<input type="hidden" name="axlServiceActivationConfirmed" value="false">
<input type="hidden" name="enableServers" value="false">
<input type="hidden" name="changeclusterpsswd" value="">
<p><label for="changeclustercm"><%= rb.getString("ccmconfig.label.host") %></label> <input id="changeclustercm" name="changeclustercm"></p>
<p><label for="changeclusterusername"><%= rb.getString("axl.label.username") %></label> <input id="changeclusterusername" name="changeclusterusername"></p>
<p><label for="changeclusterText"><%= rb.getString("axl.label.password") %></label> <input id="changeclusterText" type="password"></p>
<p><input type="submit" value="<%= rb.getString("ccmconfig.button.changecluster") %>"></p>
</form>
</body>
</html>
