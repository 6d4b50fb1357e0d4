<%-- Ring-No-Answer application page (AppController: next, configure, copy, update, reload); the shared form is
     app_form.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
    String type = "Ring-No-Answer";
    String[][] varScripts = {};
    String[][] opt = {};
%>
<%@ include file="app_form.jspf" %>
