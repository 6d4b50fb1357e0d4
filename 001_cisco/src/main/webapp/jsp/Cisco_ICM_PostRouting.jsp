<%-- Cisco ICM Post-Routing application page (AppController: next, configure, copy, update, reload); the shared form is
     app_form.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
    String type = "Cisco ICM Post-Routing";
    String[][] varScripts = {};
    String[][] opt = {{"defaultScript", "java.lang.String", "Default Script", null}, {"initialScript", "java.lang.String", "Initial Script", null}, {"idleTimeout", "java.lang.String", "Idle Timeout (ms)", null}};
%>
<%@ include file="app_form.jspf" %>
