<%-- The SIP telephony provider on the CallManager Express (SIPProviderServlet, data bean
     SIPProviderDataBean, error bean SIPErrorBean after a save): posts request type update with
     remoteport, kainterval, hiduseragent, transport, ssid, otdn (the local port is fixed). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, com.cisco.appadmin.sip.bean.SIPProviderDataBean, com.cisco.appadmin.sip.bean.SIPErrorBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SIPProviderDataBean b = (SIPProviderDataBean) request.getAttribute("databean");
    Object e = request.getAttribute("errbean");
    SIPErrorBean err = e instanceof SIPErrorBean ? (SIPErrorBean) e : null;
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("sip.provider.title") %></title></head>
<body>
<h1><%= rb.getString("sip.provider.title") %></h1>
<% if (b.getErrorMsg() != null && b.getErrorMsg().length() > 0) { %><p><%= StringEscapeUtils.escapeHtml("Mxcntreached".equals(b.getErrorMsg()) ? rb.getString("sip.provider.error.maxsessionservers") : b.getErrorMsg()) %></p><% } %>
<% if (e != null && ((com.cisco.appadmin.bean.ErrorBean) e).getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(((com.cisco.appadmin.bean.ErrorBean) e).getErrorMessage()) %></p><% } %>
<% if (err != null && err.hasOBTriggerErrorOccurred()) { %><p><%= StringEscapeUtils.escapeHtml(err.getOBTriggerErrorMessage()) %></p><% } %>
<% if (b.isVRGNotExist()) { %><p><%= rb.getString("sip.provider.error.novrg") %></p><% } %>
<% if (b.isModeChange()) { %><p><%= rb.getString("sip.provider.error.mode") %></p><% } %>
<% if (b.isDisplayMismatchMessage()) { %><p><%= rb.getString("sip.provider.text.mismatch") %></p><% } %>
<% if (b.isProviderInvalid()) { %><p><%= rb.getString("sip.provider.text.invalid") %></p><% } %>
<% if (b.isOTDNInvalid()) { %><p><%= rb.getString("sip.provider.text.otdninvalid") %> <%= StringEscapeUtils.escapeHtml(String.valueOf(b.getOTDNInvalidReason())) %></p><% } %>
<% if (b.isUpdate()) { %><p><%= rb.getString("sip.provider.text.updated") %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/SIPProvider">
<input type="hidden" name="request_type" value="update">
<p><%= rb.getString("sip.provider.label.localport") %> <%= b.getLocalPort() %></p>
<p><label><%= rb.getString("sip.provider.label.remoteport") %> <input type="text" name="remoteport" value="<%= b.getRemotePort() %>"></label></p>
<p><label><%= rb.getString("sip.provider.label.kainterval") %> <input type="text" name="kainterval" value="<%= b.getKeepAliveInterval() %>"></label></p>
<p><label><%= rb.getString("sip.provider.label.useragent") %> <input type="text" name="hiduseragent" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(b.getUserAgent() == null ? "" : b.getUserAgent())) %>"></label></p>
<p><label><%= rb.getString("sip.provider.label.transport") %> <select name="transport">
<option<%= "TCP".equals(b.getTransport()) ? " selected" : "" %>>TCP</option><option<%= "UDP".equals(b.getTransport()) ? " selected" : "" %>>UDP</option>
</select></label></p>
<p><%= rb.getString("sip.provider.label.ssid") %> <%= StringEscapeUtils.escapeHtml(b.getSessionServerID() == null ? "" : b.getSessionServerID()) %>
<input type="hidden" name="ssid" value="<%= StringEscapeUtils.escapeHtml(b.getSessionServerID() == null ? "" : b.getSessionServerID()) %>"></p>
<p><label><%= rb.getString("sip.provider.label.otdn") %> <input type="text" name="otdn" value="<%= StringEscapeUtils.escapeHtml(b.getOTDNName() == null ? "" : b.getOTDNName()) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("sip.provider.button.update") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/SIPProvider?request_type=cancel"><%= rb.getString("sip.provider.button.cancel") %></a>
 | <a href="<%= request.getContextPath() %>/SIPCTIGroup?request_type=CCGroup.configure"><%= rb.getString("sip.provider.link.ccg") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
