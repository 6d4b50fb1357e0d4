<%-- System parameters (SystemParamsServlet sysparams.configure / setup): the data bean's values
     (SystemParamsDataBean), the error bean's status (SystemParamsErrorBean) and, in setup, the session's
     sysparamspage; posts request type sysparams.update (or, in setup, sysparams.setup.update), or
     sysparams.reset, with every parameter the servlet reads. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.systemparams.bean.SystemParamsDataBean,
            com.cisco.appadmin.systemparams.bean.SystemParamsErrorBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%!
    static String v(Object o) {
        return o == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(o));
    }
%>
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
    String[][] text = {{"rmiPort", v(b.getRMIPort())}, {"tcpPort", v(b.getTcpPort())}, {"mlTcpPort", v(b.getMLTCPPort())},
        {"rtpPort", v(b.getRTPPort())}, {"maxSteps", v(b.getMaxSteps())}, {"tasks", v(b.getTasks())},
        {"sessionTimeout", v(b.getDefSessionTimeout())}, {"paramSeparator", v(b.getParamSeparator())},
        {"supaccess", v(b.getSupervisorAccess())}, {"obseats", v(b.getOBSeats())}, {"swValue", v(b.getSlidingWindow1Value())},
        {"supplocale", v(b.getSupportedLocaleString())}, {"defaultCurrency", b.getDefCurrency() == null ? "" : v(b.getDefCurrency().getCurrency())},
        {"defaultTTSProvider", v(b.getDefTTSProvider())}, {"codecValue", v(b.getCodec())}, {"mrcpValue", v(b.getMrcpVersion())},
        {"httpproxyhostname", v(b.getHttpProxyHostName())}, {"httpproxyport", v(b.getHttpProxyPort())},
        {"socksproxyhostname", v(b.getSocksProxyHostName())}, {"socksproxyport", v(b.getSocksProxyPort())},
        {"socksusername", v(b.getSocksUsername())}, {"sockspassword", v(b.getSocksPassword())}};
    String[][] flags = {{"encValue", String.valueOf(b.isEncFlag())}, {"agentstate", v(b.getAgentState())},
        {"MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL", v(b.getMoveAgentToNotReadyOnNonICDCall())},
        {"AGENT_DEVICE_SELECTION", v(b.getAgentDeviceSelection())}, {"userdef", v(b.getsysPromptToggle())},
        {"securertpstatus", String.valueOf(b.getSecureRTPstatus())}, {"rmimismatch", String.valueOf(b.getRMIportMismatch())}};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("sysparams.title") %></title></head>
<body>
<h1><%= rb.getString("sysparams.title") %></h1>
<% if (status != null && status.length() > 0) { %><p id="status"><%= status %></p><% } %>
<% if (setup && setupStatus != null && setupStatus.toString().length() > 0) { %><p id="setupstatus"><%= v(setupStatus) %></p><% } %>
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
