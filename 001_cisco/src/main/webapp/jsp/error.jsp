<%-- Shared error page of every servlet: errmsg, errbean, and the text of errMessageKey, looked up in
     the servlet's bundle, else in MainMenuRB. showmenu "false" (during setup) drops the menu link. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.MissingResourceException, com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle mm = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.MainMenuRB",
            request.getHeader("Accept-Language"), request.getHeader("Accept-Charset"));
    LocaleBean localeBean = (LocaleBean) request.getAttribute("localebean");
    ResourceBundle rb = (localeBean != null && localeBean.getResourceBundle() != null) ? localeBean.getResourceBundle() : mm;
    String errmsg = (String) request.getAttribute("errmsg");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String key = (String) request.getAttribute("errMessageKey");
    String keyText = key;
    if (key != null) {
        try {
            keyText = rb.getString(key);
        } catch (MissingResourceException e) {
            try {
                keyText = mm.getString(key);
            } catch (MissingResourceException e2) {
                // the key itself is shown
            }
        }
    }
%>
<!DOCTYPE html>
<html>
<head><title><%= mm.getString("error.title") %></title></head>
<body>
<h1><%= mm.getString("error.title") %></h1>
<% if (errmsg != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errmsg) %></p>
<% } %>
<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p>
<% } %>
<% if (keyText != null) { %>
<p><%= StringEscapeUtils.escapeHtml(keyText) %></p>
<% } %>
<% if (!"false".equals(request.getAttribute("showmenu"))) { %>
<p><a href="<%= request.getContextPath() %>/main"><%= mm.getString("mainmenu.return") %></a></p>
<% } %>
</body>
</html>
