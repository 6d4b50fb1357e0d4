<%-- System parameters (SystemParamsServlet sysparams.configure / setup): the data bean's values
     (SystemParamsDataBean), the error bean's status (SystemParamsErrorBean) and, in setup, the session's
     sysparamspage; posts request type sysparams.update (or, in setup, sysparams.setup.update), or
     sysparams.reset, with every parameter the servlet reads. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.systemparams.bean.SystemParamsDataBean,
            com.cisco.appadmin.systemparams.bean.SystemParamsErrorBean, com.cisco.util.ResourceBundle" %>
<%@ include file="escape.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SystemParamsDataBean b = (SystemParamsDataBean) request.getAttribute("databean");
    if (b == null) {
        b = new SystemParamsDataBean();
    }
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    String status = err instanceof SystemParamsErrorBean ? ((SystemParamsErrorBean) err).getSystemsParamErrorMessage()
            : err == null ? null : err.getErrorMessage();
    Object setupStatus = session.getAttribute("sysparamspage");
    boolean setup = b.getSetup();
    String action = request.getContextPath() + "/SystemParams";
    String[][] text = {{"rmiPort", h(b.getRMIPort())}, {"tcpPort", h(b.getTcpPort())}, {"mlTcpPort", h(b.getMLTCPPort())},
        {"rtpPort", h(b.getRTPPort())}, {"maxSteps", h(b.getMaxSteps())}, {"tasks", h(b.getTasks())},
        {"sessionTimeout", h(b.getDefSessionTimeout())}, {"paramSeparator", h(b.getParamSeparator())},
        {"supaccess", h(b.getSupervisorAccess())}, {"obseats", h(b.getOBSeats())}, {"swValue", h(b.getSlidingWindow1Value())},
        {"supplocale", h(b.getSupportedLocaleString())}, {"defaultCurrency", b.getDefCurrency() == null ? "" : h(b.getDefCurrency().getCurrency())},
        {"defaultTTSProvider", h(b.getDefTTSProvider())}, {"codecValue", h(b.getCodec())}, {"mrcpValue", h(b.getMrcpVersion())},
        {"httpproxyhostname", h(b.getHttpProxyHostName())}, {"httpproxyport", h(b.getHttpProxyPort())},
        {"socksproxyhostname", h(b.getSocksProxyHostName())}, {"socksproxyport", h(b.getSocksProxyPort())},
        {"socksusername", h(b.getSocksUsername())}, {"sockspassword", h(b.getSocksPassword())}};
    String[][] flags = {{"encValue", String.valueOf(b.isEncFlag())}, {"agentstate", h(b.getAgentState())},
        {"MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL", h(b.getMoveAgentToNotReadyOnNonICDCall())},
        {"AGENT_DEVICE_SELECTION", h(b.getAgentDeviceSelection())}, {"userdef", h(b.getsysPromptToggle())},
        {"securertpstatus", String.valueOf(b.getSecureRTPstatus())}, {"rmimismatch", String.valueOf(b.getRMIportMismatch())}};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("sysparams.title") %></title></head>
<body>
<h1><%= rb.getString("sysparams.title") %></h1>
<% if (status != null && status.length() > 0) { %><p id="status"><%= status %></p><% } %>
<% if (setup && setupStatus != null && setupStatus.toString().length() > 0) { %><p id="setupstatus"><%= h(setupStatus) %></p><% } %>
<form method="post" action="<%= action %>">
<input type="hidden" name="request_type" value="<%= setup ? "sysparams.setup.update" : "sysparams.update" %>">
<table>
<% for (String[] t : text) { %>
<tr><td><label for="<%= t[0] %>"><%= t[0] %></label></td><td><input type="text" id="<%= t[0] %>" name="<%= t[0] %>" value="<%= t[1] %>"></td></tr>
<% } %>
<% for (String[] f : flags) { %>
<tr><td><%= f[0] %></td><td><label><input type="radio" name="<%= f[0] %>" value="true"<%= "true".equals(f[1]) ? " checked" : "" %>> true</label>
    <label><input type="radio" name="<%= f[0] %>" value="false"<%= "true".equals(f[1]) ? "" : " checked" %>> false</label></td></tr>
<% } %>
</table>
<p><input type="submit" value="<%= rb.getString(setup ? "sysparams.button.next" : "sysparams.button.update") %>"></p>
</form>
<% if (!setup) { %>
<form method="post" action="<%= action %>">
<input type="hidden" name="request_type" value="sysparams.reset">
<p><input type="submit" value="<%= rb.getString("sysparams.button.reset") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
