<%-- Prompt languages (LanguageServlet): the data bean's languages (LanguageConfigDataBean), the
     countries of the language shown with the installed ones and the group default (session
     CountryMapping), the system default locale, errmsg. Keeps the short name of the language shown
     in session Language, which the servlet reads back. Posts request type SelectionChange (another
     language) or LanguageUpdate with selectedcountry, selectedValues ("index,true|false;..."),
     selectedIndex (the group default), defaultLanguage and setupValue. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.language.bean.LanguageConfigDataBean,
            com.cisco.appadmin.language.bean.CountryMappingElement, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    LanguageConfigDataBean bean = (LanguageConfigDataBean) request.getAttribute("databean");
    String errmsg = (String) request.getAttribute("errmsg");
    boolean setup = "cluster".equals(request.getParameter("setup")) || "true".equals(request.getParameter("setupValue"));
    List languages = bean == null ? new ArrayList() : bean.getLanguages();
    String selected = bean == null ? null : bean.getSelectedLanguage();
    String shortName = bean == null || selected == null ? null : (String) bean.getlanugageList().get(selected);
    HashMap mapping = (HashMap) session.getAttribute("CountryMapping");
    Vector countries = shortName == null || mapping == null ? new Vector() : (Vector) mapping.get(shortName);
    if (countries == null) {
        countries = new Vector();
    }
    if (shortName != null) {
        session.setAttribute("Language", shortName);
    }
    StringBuilder values = new StringBuilder();
    int defaultIndex = -1;
    for (int i = 0; i < countries.size(); i++) {
        CountryMappingElement c = (CountryMappingElement) countries.get(i);
        values.append(values.length() == 0 ? "" : ";").append(i).append(',').append(c.getselected());
        if (c.getdefaultIndex()) {
            defaultIndex = i;
        }
    }
    Locale defLocale = bean == null ? null : bean.getDefLocale();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("language.title") %></title>
<script>
  // Writes the installed countries and the group default into the fields the servlet reads.
  function collect(form) {
    var values = [], boxes = form.querySelectorAll("input[name=installed]");
    for (var i = 0; i < boxes.length; i++) { values.push(boxes[i].value + "," + boxes[i].checked); }
    form.selectedValues.value = values.join(";");
    var def = form.querySelector("input[name=groupdefault]:checked");
    form.selectedIndex.value = def ? def.value : "-1";
  }
</script>
</head>
<body>
<h1><%= rb.getString("language.title") %></h1>
<% if (errmsg != null) { %><p id="error"><%= StringEscapeUtils.escapeHtml(errmsg) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/LanguagePage" onsubmit="collect(this)">
<input type="hidden" name="setupValue" value="<%= setup %>">
<input type="hidden" name="selectedValues" value="<%= values %>">
<input type="hidden" name="selectedIndex" value="<%= defaultIndex %>">
<p><label><%= rb.getString("language.label.language") %>
   <select name="selectedcountry">
<% for (Object language : languages) { %>
     <option<%= language.equals(selected) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(language)) %></option>
<% } %>
   </select></label>
   <button type="submit" name="request_type" value="SelectionChange"><%= rb.getString("language.button.show") %></button></p>
<table border="1">
<tr><th><%= rb.getString("language.label.country") %></th><th><%= rb.getString("language.label.installed") %></th>
    <th><%= rb.getString("language.label.groupdefault") %></th></tr>
<% for (int i = 0; i < countries.size(); i++) {
       CountryMappingElement c = (CountryMappingElement) countries.get(i); %>
<tr><td><%= StringEscapeUtils.escapeHtml(shortName + "_" + c.getshortName()) %></td>
    <td><input type="checkbox" name="installed" value="<%= i %>"<%= c.getselected() ? " checked" : "" %>></td>
    <td><input type="radio" name="groupdefault" value="<%= i %>"<%= c.getdefaultIndex() ? " checked" : "" %>></td></tr>
<% } %>
</table>
<% if (!setup) { %>
<p><label><%= rb.getString("language.label.default") %>
   <input type="text" name="defaultLanguage" value="<%= defLocale == null ? "" : StringEscapeUtils.escapeHtml(defLocale.toString()) %>"></label></p>
<% } %>
<p><button type="submit" name="request_type" value="LanguageUpdate"><%= rb.getString("language.button.update") %></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
