<%-- Setup: the Unified CM to reach over AXL (CallManagerConfigServlet setupconfigure, and again with
     retryCount after a refused try; databean CCMDataBean, errbean). Posts request type
     setupconfigure_update with cmeServer (host names, comma-separated), axluname, temppasswd (the
     password in Base64) and retryCount. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.ccmconfig.bean.CCMDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    CCMDataBean bean = (CCMDataBean) request.getAttribute("databean");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String host = bean == null || bean.getCallManager() == null ? "" : bean.getCallManager();
    String user = bean == null || bean.getAXLUserName() == null ? "" : bean.getAXLUserName();
    String retryCount = request.getParameter("retryCount");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("ccmconfig.setup.title") %></title></head>
<body>
<h1><%= rb.getString("ccmconfig.setup.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p id="error"><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/CCMConfig"
      onsubmit="this.temppasswd.value = btoa(this.password.value);">
<input type="hidden" name="request_type" value="setupconfigure_update">
<input type="hidden" name="retryCount" value="<%= retryCount == null ? "0" : StringEscapeUtils.escapeHtml(retryCount) %>">
<input type="hidden" name="temppasswd" value="">
<p><label for="cmeServer"><%= rb.getString("ccmconfig.label.host") %></label>
   <input id="cmeServer" name="cmeServer" value="<%= StringEscapeUtils.escapeHtml(host) %>"></p>
<p><label for="axluname"><%= rb.getString("axl.label.username") %></label>
   <input id="axluname" name="axluname" value="<%= StringEscapeUtils.escapeHtml(user) %>"></p>
<p><label for="password"><%= rb.getString("axl.label.password") %></label> <input id="password" type="password"></p>
<p><input type="submit" value="<%= rb.getString("ccmconfig.button.next") %>"></p>
</form>
</body>
</html>
