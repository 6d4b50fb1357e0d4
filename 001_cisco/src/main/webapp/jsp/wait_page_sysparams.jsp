<%-- While system parameters are saved or reset (SystemParamsServlet sysparams.update / sysparams.reset
     without action): sends the same parameters again with action=savesysparams. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Map, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("sysparams.title") %></title></head>
<body onload="document.forms[0].submit()">
<h1><%= rb.getString("sysparams.title") %></h1>
<p><%= rb.getString("sysparams.label.wait") %></p>
<form method="post" action="<%= request.getContextPath() %>/SystemParams">
<% for (Map.Entry<String, String[]> p : request.getParameterMap().entrySet()) {
       if (!p.getKey().equals("action")) {
           for (String value : p.getValue()) { %>
<input type="hidden" name="<%= StringEscapeUtils.escapeHtml(p.getKey()) %>" value="<%= StringEscapeUtils.escapeHtml(value) %>">
<%         }
       }
   } %>
<input type="hidden" name="action" value="savesysparams">
<p><input type="submit" value="<%= rb.getString("sysparams.label.continue") %>"></p>
</form>
</body>
</html>
