<%-- Licences (LicenseConfigServlet): the licence files loaded (data bean LicenseConfigBean, licName
     chosen), the licence summary or the file's text (licenseString, HTML the servlet builds), the
     results addLicenseResult / addLicenseResultDuringSetup / delete_lic_result, errbean. Links to request
     types lic.display (licName), lic.configure (licName, deleteLicense), lic.next in setup; uploads a
     file (srcfile, multipart) to request type lic.add. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.List, java.net.URLEncoder, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.bean.ErrorBean,
            com.cisco.appadmin.license.bean.LicenseConfigBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    LicenseConfigBean bean = (LicenseConfigBean) request.getAttribute("databean");
    ErrorBean err = (ErrorBean) request.getAttribute("errbean");
    List<String> names = bean == null ? null : bean.getLicenseNames();
    String selected = bean == null ? null : bean.getSelectedLicense();
    String licenseString = (String) request.getAttribute("licenseString");
    String addResult = (String) request.getAttribute("addLicenseResult");
    String setupResult = (String) request.getAttribute("addLicenseResultDuringSetup");
    String setup = request.getParameter("setup") != null ? request.getParameter("setup") : (String) request.getAttribute("setup");
    String base = request.getContextPath() + "/License?request_type=";
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("license.title") %></title></head>
<body>
<h1><%= rb.getString("license.title") %></h1>
<% if (err != null && err.getErrorMessage() != null) { %><p id="error"><%= StringEscapeUtils.escapeHtml(err.getErrorMessage()) %></p><% } %>
<% if (addResult != null) { %><div id="addresult"><%= addResult %></div><% } %>
<% if (setupResult != null) { %><p id="setupresult"><%= StringEscapeUtils.escapeHtml(setupResult) %></p><% } %>
<% if ("success".equals(request.getAttribute("delete_lic_result"))) { %><p id="message"><%= rb.getString("license.label.deleted") %></p><% } %>
<h2><%= rb.getString("license.label.files") %></h2>
<ul>
<li><a href="<%= base %>lic.display"><%= rb.getString("license.label.display") %></a></li>
<% for (int i = 0; names != null && i < names.size(); i++) {
       String q = URLEncoder.encode(names.get(i), "UTF-8"); %>
<li><a href="<%= base %>lic.display&amp;licName=<%= q %>"><%= StringEscapeUtils.escapeHtml(names.get(i)) %></a>
    <%= names.get(i).equals(selected) ? "*" : "" %>
    <a href="<%= base %>lic.configure&amp;licName=<%= q %>&amp;deleteLicense=true"><%= rb.getString("license.button.delete") %></a></li>
<% } %>
</ul>
<% if (licenseString != null) { %><div id="license"><%= selected != null && selected.length() > 0 && !"-1".equals(selected)
        ? "<pre>" + StringEscapeUtils.escapeHtml(licenseString) + "</pre>" : licenseString %></div><% } %>
<form method="post" enctype="multipart/form-data" action="<%= base %>lic.add<%= setup == null ? "" : "&amp;setup=" + StringEscapeUtils.escapeHtml(setup) %>">
<p><label><%= rb.getString("license.label.file") %> <input type="file" name="srcfile"></label></p>
<p><input type="submit" value="<%= rb.getString("license.button.add") %>"></p>
</form>
<% if (setup != null) { %>
<p><a href="<%= base %>lic.next&amp;setup=<%= StringEscapeUtils.escapeHtml(setup) %>"><%= rb.getString("license.button.next") %></a></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
