<%-- Outbound SIP gateway (OutboundSubsystemServlet gateway.configure, gateway.cancel,
     gateway.update): the SIPGatewayConfigDataBean; the form posts gateway.update. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    SIPGatewayConfigDataBean bean = (SIPGatewayConfigDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.gateway") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.gateway") %></h1>
<% if (bean != null) { %>
<form method="post" action="<%= ob %>">
<input type="hidden" name="request_type" value="gateway.update">
<p>Gateway host: <input name="gwhostname" value="<%= h(bean.getRemoteHost()) %>"></p>
<p>Gateway port: <input name="remotePort" value="<%= bean.getRemotePort() %>"></p>
<p>Local port: <input name="localPort" value="<%= bean.getLocalPort() %>"></p>
<p>Local user agent: <input name="localUserAgent" value="<%= h(bean.getLocalUserAgent()) %>"></p>
<p>Transport: <select name="transport"><option<%= "UDP".equals(bean.getTransport()) ? " selected" : "" %>>UDP</option>
   <option<%= "TCP".equals(bean.getTransport()) ? " selected" : "" %>>TCP</option></select></p>
<p>Ring no answer timeout (s): <input name="rnaTimeout" value="<%= bean.getRnaTimeout() %>"></p>
<p>Call progress analysis (ms): minimum silence <input name="cpaMinSilencePeriod" value="<%= bean.getCpaMinSilencePeriod() %>">
   analysis period <input name="cpaAnalysisPeriod" value="<%= bean.getCpaAnalysisPeriod() %>">
   maximum analysis <input name="cpaMaxTimeAnalysis" value="<%= bean.getCpaMaxTimeAnalysis() %>">
   minimum valid speech <input name="cpaMinValidSpeechTime" value="<%= bean.getCpaMinValidSpeechTime() %>">
   maximum tone analysis <input name="cpaMaxTermToneAnalysis" value="<%= bean.getCpaMaxTermToneAnalysis() %>"></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.update") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
