<%-- Main menu once setup is done (MainMenuController): banners, then the menus of AppAdminMenu.xml
     and CustomMenu.xml that the signed-in user's role reaches. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.ArrayList, com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean,
            com.cisco.appadmin.ui.AppAdminMenuItemObject, com.cisco.appadmin.ui.AppAdminMenuMerger,
            com.cisco.appadmin.util.AppAdminUtil, com.cisco.appadmin.util.HelpHandler, com.cisco.user.User,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    LocaleBean localeBean = (LocaleBean) request.getAttribute("localebean");
    ResourceBundle rb = localeBean.getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
    String grace = (String) request.getAttribute("licenseGracePeriodWarningMessage");
    String drf = (String) request.getAttribute("drfWarningMessage");
    Object expiry = request.getAttribute("licenseExpiryStatus");
    String smartError = (String) request.getAttribute("smartLicErrorBanner");
    String smartWarning = (String) request.getAttribute("smartLicWarningBanner");
    String role = AppAdminUtil.getSessionUserRole(request);
    User user = (User) session.getAttribute("appadmin.authenticatedUser");
    String ctx = request.getContextPath();
    String help = HelpHandler.findHelpFile(HelpHandler.getTag("main_menu"), localeBean.getLocale(),
            application.getRealPath("/help"), "appadmin");
    ArrayList menus = new AppAdminMenuMerger().getCompleteMenuList();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mainmenu.title") %></title></head>
<body>
<h1><%= rb.getString("mainmenu.title") %></h1>
<p><%= rb.getString("mainmenu.user") %> <%= user == null ? "" : StringEscapeUtils.escapeHtml(user.getId()) %> |
   <a href="<%= ctx %>/main?request_type=mainmenu.versiondetails"><%= rb.getString("mainmenu.versiondetails") %></a> |
   <% if (help != null) { %><a href="<%= help %>"><%= rb.getString("mainmenu.help") %></a> |<% } %>
   <a href="<%= ctx %>/CRALogin/AppAdminLogin?request_type=logout"><%= rb.getString("mainmenu.logout") %></a></p>

<% if (errbean != null && errbean.getErrorMessage() != null) { %>
<p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()).replace("\\n", "<br>") %></p>
<% } %>
<% if (grace != null) { %>
<p><%= grace.matches("\\d+") ? rb.format("mainmenu.license.graceperiod", new Object[] { grace })
                              : StringEscapeUtils.escapeHtml(grace) %></p>
<% } %>
<% if (expiry != null) { %>
<p><%= rb.getString("mainmenu.license.expiry") %>: <%= StringEscapeUtils.escapeHtml(expiry.toString()) %></p>
<% } %>
<% if (drf != null) { %>
<p><%= rb.getString(drf) %></p>
<% } %>
<% if (smartError != null && smartError.length() > 0) { %>
<p><%= StringEscapeUtils.escapeHtml(smartError) %></p>
<% } %>
<% if (smartWarning != null && smartWarning.length() > 0) { %>
<p><%= StringEscapeUtils.escapeHtml(smartWarning) %></p>
<% } %>

<%
    for (int i = 0; menus != null && i < menus.size(); i++) {
        AppAdminMenuItemObject menu = (AppAdminMenuItemObject) menus.get(i);
        StringBuffer items = new StringBuffer();
        ArrayList list = menu.getAllMenuItems();
        for (int j = 0; j < list.size(); j++) {
            AppAdminMenuItemObject item = (AppAdminMenuItemObject) list.get(j);
            String minRole = item.getMinRole();
            // An administrator reaches every item, a supervisor the supervisor and user items, a
            // user the user items (as AppAdminUtil.hasAccess decides).
            if (AppAdminUtil.ADMINISTRATOR_ROLE.equals(role) || AppAdminUtil.USER_ROLE.equals(minRole)
                    || (AppAdminUtil.SUPERVISOR_ROLE.equals(role) && AppAdminUtil.SUPERVISOR_ROLE.equals(minRole))) {
                items.append("<li><a href=\"").append(StringEscapeUtils.escapeHtml(item.getItemURL())).append("\">")
                     .append(StringEscapeUtils.escapeHtml(item.getItemName())).append("</a></li>\n");
            }
        }
        if (items.length() > 0) {
%>
<h2><%= StringEscapeUtils.escapeHtml(menu.getItemName()) %></h2>
<ul>
<%= items %></ul>
<%
        }
    }
%>
</body>
</html>
