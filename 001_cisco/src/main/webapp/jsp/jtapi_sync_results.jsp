<%-- Results of a telephony data check or resync (JTAPISyncServlet: request types jtapi_check and
     jtapi_resync; data bean JTAPISyncBean with the parts chosen, error bean). Runs the operation
     with start_jtapi_check / start_jtapi_resync (Ajax, HTML reply) from the form below. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.jtapi.sync.bean.JTAPISyncBean" %>
<%@ include file="jtapi_form.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    JTAPISyncBean bean = (JTAPISyncBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("jtapi.sync.results") %></title></head>
<body>
<h1><%= rb.getString("jtapi.sync.results") %></h1>
<% if (errorText(err) != null) { %><p class="error"><%= esc(errorText(err)) %></p><% } %>
<% if (bean != null) { %>
<p><%= rb.getString(bean.isCheck() ? "jtapi.sync.check" : "jtapi.sync.resync") %>: <%= esc(bean.getOptionsStr()) %></p>
<% if (bean.getSyncResult() != null) { %><div><%= bean.getSyncResult() %></div><% } %>
<form method="post" action="<%= request.getContextPath() %>/JTAPISync">
<input type="hidden" name="request_type" value="<%= bean.isCheck() ? "start_jtapi_check" : "start_jtapi_resync" %>">
<% if (bean.isCCG()) { %><input type="hidden" name="chkCCG" value="CCG"><% } %>
<% if (bean.isTrigger()) { %><input type="hidden" name="chkTrigger" value="TRIGGER"><% } %>
<% if (bean.isUser()) { %><input type="hidden" name="chkUser" value="USER"><% } %>
<p><input type="submit" value="<%= rb.getString("jtapi.sync.start") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/JTAPISync"><%= rb.getString("jtapi.sync.title") %></a>
 | <a href="<%= request.getContextPath() %>/main"><%= rb.getString("jtapi.sync.menu") %></a></p>
</body>
</html>
