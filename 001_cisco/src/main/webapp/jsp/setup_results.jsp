<%-- End of setup (ServerSetupServlet show_results, CallManagerConfigServlet, LDAPSetupController,
     CMEConfigServlet). Shows whether setup failed (session failed) and the status each step left
     in the session (clusterstatus, cmpage, serversetup, sysparamspage, languagepage, userpage,
     licStatus: entries separated by ";"; componentStatus, publisherStatus: maps), and errbean. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Map, com.cisco.appadmin.bean.ErrorBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.ServerSetupRB",
            request.getHeader("Accept-Language"), request.getHeader("Accept-Charset"));
    boolean failed = session.getAttribute("failed") != null;
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String[] steps = {"clusterstatus", "cmpage", "serversetup", "sysparamspage", "languagepage", "userpage", "licStatus"};
    String[] maps = {"componentStatus", "publisherStatus"};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.results") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.results") %></h1>
<p id="outcome"><%= rb.getString(failed ? "serversetup.results.failed" : "serversetup.results.done") %></p>
<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p>
<% } %>
<ul>
<% for (String step : steps) {
       Object status = request.getAttribute(step) != null ? request.getAttribute(step) : session.getAttribute(step);
       if (status == null) continue;
       for (String entry : status.toString().split(";")) {
           if (entry.trim().length() == 0) continue; %>
<li><%= entry %></li>
<%     }
   }
   for (String name : maps) {
       Object status = session.getAttribute(name);
       if (!(status instanceof Map)) continue;
       for (Object e : ((Map) status).entrySet()) {
           Map.Entry entry = (Map.Entry) e; %>
<li><%= StringEscapeUtils.escapeHtml(String.valueOf(entry.getKey())) %>: <%= entry.getValue() %></li>
<%     }
   } %>
</ul>
<p><a href="<%= request.getContextPath() %>/main"><%= rb.getString("serversetup.link.main") %></a></p>
</body>
</html>
