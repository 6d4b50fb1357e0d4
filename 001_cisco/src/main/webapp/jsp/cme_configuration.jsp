<%-- Unified CM Express configuration (CMEConfigServlet configure, setupconfigure, cancel, update,
     setupupdate; databean CMEDataBean; attributes Is_validate_done, error; parameter setup).
     Posts update (setupupdate in setup) with cmeHost, axlUserName, axlPassword (Base64) and
     isValidate. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.cmeconfig.bean.CMEDataBean, com.cisco.util.ResourceBundle" %>
<%@ include file="escape.jspf" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    CMEDataBean bean = (CMEDataBean) request.getAttribute("databean");
    if (bean == null) {
        bean = new CMEDataBean();
    }
    boolean setup = "cluster".equals(request.getParameter("setup")) || "cluster".equals(request.getAttribute("setup"));
    boolean validated = request.getAttribute("Is_validate_done") != null;
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("cme.title") %></title></head>
<body>
<h1><%= rb.getString("cme.title") %></h1>
<% if (bean.isAXLAuthenticationFailed()) { %><p id="error"><%= rb.getString("cme.error.authentication") %></p><% } %>
<% if (bean.isInvalidCmeHostOrIP()) { %><p id="error"><%= rb.getString("cme.error.host") %></p><% } %>
<% if (bean.getErrorMsg() != null && bean.getErrorMsg().length() > 0) { %><p><%= h(bean.getErrorMsg()) %></p><% } %>
<% if (request.getAttribute("error") != null) { %><p><%= h(String.valueOf(request.getAttribute("error"))) %></p><% } %>
<% if (validated && !bean.isAXLAuthenticationFailed() && !bean.isInvalidCmeHostOrIP()) { %><p id="saved"><%= rb.getString("cme.saved") %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/CMEConfig" onsubmit="this.axlPassword.value = btoa(this.password.value);">
<input type="hidden" name="request_type" value="<%= setup ? "setupupdate" : "update" %>">
<% if (setup) { %><input type="hidden" name="setup" value="cluster"><% } %>
<input type="hidden" name="axlPassword" value="">
<p><label for="cmeHost"><%= rb.getString("cme.label.host") %></label> <input id="cmeHost" name="cmeHost" value="<%= h(bean.getCmeHost()) %>"></p>
<p><label for="axlUserName"><%= rb.getString("cme.label.username") %></label> <input id="axlUserName" name="axlUserName" value="<%= h(bean.getAXLUserName()) %>"></p>
<p><label for="password"><%= rb.getString("cme.label.password") %></label> <input id="password" type="password"></p>
<p><label><input type="checkbox" name="isValidate" value="true" checked> <%= rb.getString("cme.label.validate") %></label></p>
<p><input type="submit" value="<%= rb.getString(setup ? "cme.button.next" : "cme.button.update") %>"></p>
</form>
</body>
</html>
