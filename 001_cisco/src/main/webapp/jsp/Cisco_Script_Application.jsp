<%-- Script application page (AppController: next, configure, copy, update, reload); the shared form
     is app_form.jspf. The script fields take script expressions such as SCRIPT[greeting.aef]. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.crs.app.ScriptApplicationConfig" %>
<%
    String type = "Cisco Script Application";
    Object shown = ((com.cisco.appadmin.app.ui.AppController) request.getAttribute("controller")).getApp();
    ScriptApplicationConfig sac = shown instanceof ScriptApplicationConfig ? (ScriptApplicationConfig) shown : null;
    String[][] opt = {
        {"script", "java.lang.String", "Script",
            sac != null && sac.getScriptExpression() != null ? sac.getScriptExpression().toString() : request.getParameter("script")},
        {"defaultScript", "java.lang.String", "Default Script",
            sac != null && sac.getDefaultScriptExpression() != null ? sac.getDefaultScriptExpression().toString() : request.getParameter("defaultScript")}};
    String[][] varScripts = {{"cfgVars", opt[0][3]}, {"defaultCfgVars", opt[1][3]}};
%>
<%@ include file="app_form.jspf" %>
