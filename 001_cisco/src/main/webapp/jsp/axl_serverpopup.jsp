<%-- The AXL service could not be reached (AXLErrorHandler: UnknownHostAXLException,
     ServiceDisabledAXLException). Posts the chosen AXL servers back to the page that sent the user
     here, whose servlet reads axlservererror, addnew, selectedcm, availablecm,
     axlServiceActivationConfirmed and enableServers. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.ArrayList, com.cisco.appadmin.bean.AXLHandlerBean, com.cisco.appadmin.bean.LocaleBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    AXLHandlerBean bean = (AXLHandlerBean) request.getAttribute("databean");
    ArrayList cms = bean.getCallManagersInCluster();
    StringBuffer others = new StringBuffer();
    for (int i = 0; cms != null && i < cms.size(); i++) {
        if (!String.valueOf(cms.get(i)).equals(bean.getCallManager())) {
            others.append(others.length() > 0 ? "," : "").append(cms.get(i));
        }
    }
    String back = request.getHeader("Referer") != null ? request.getHeader("Referer") : request.getContextPath() + "/main";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("axl.serverpopup.title") %></title></head>
<body>
<h1><%= rb.getString("axl.serverpopup.title") %></h1>
<p><%= rb.getString("axl.serverpopup.text") %></p>
<p><%= rb.getString("axl.label.current") %>: <%= StringEscapeUtils.escapeHtml(bean.getCallManager()) %></p>
<p><%= rb.getString("axl.label.cluster") %>: <%= StringEscapeUtils.escapeHtml(cms == null ? "" : cms.toString()) %></p>
<form method="post" action="<%= StringEscapeUtils.escapeHtml(back) %>">
<input type="hidden" name="axlservererror" value="true">
<input type="hidden" name="addnew" value="true">
<input type="hidden" name="axlServiceActivationConfirmed" value="false">
<input type="hidden" name="enableServers" value="false">
<table>
<tr><td><label for="selectedcm"><%= rb.getString("axl.label.selected") %></label></td>
    <td><input type="text" id="selectedcm" name="selectedcm" value="<%= StringEscapeUtils.escapeHtml(bean.getCallManager()) %>"></td></tr>
<tr><td><label for="availablecm"><%= rb.getString("axl.label.available") %></label></td>
    <td><input type="text" id="availablecm" name="availablecm" value="<%= StringEscapeUtils.escapeHtml(others.toString()) %>"></td></tr>
</table>
<p><input type="submit" value="<%= rb.getString("axl.button.submit") %>"></p>
</form>
</body>
</html>
