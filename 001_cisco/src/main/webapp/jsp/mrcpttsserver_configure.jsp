<%-- An MRCP TTS server (TTSServerServlet, data bean TTSServerBean): posts create_exec (new) or
     modify_exec with name, port, providername, one parameter per locale served (e.g. en_US) with its
     genders (en_US_0 male, en_US_1 female, en_US_2 neutral) and en_US_defgender; a locale not listed is
     added with create_refresh / modify_refresh, langAdded=true, locales. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils, java.util.*, com.cisco.appadmin.mrcp.tts.bean.TTSServerBean" %>
<%! /** "en_US:3" entries (the server's genders or default genders) by locale. */
    static Map<String, Integer> byLocale(String[] entries) {
        Map<String, Integer> m = new HashMap<>();
        if (entries != null) for (String s : entries) if (s != null && s.lastIndexOf(':') > 0)
            m.put(s.substring(0, s.lastIndexOf(':')), Integer.valueOf(s.substring(s.lastIndexOf(':') + 1)));
        return m;
    } %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%><%
    TTSServerBean b = (TTSServerBean) request.getAttribute("databean");
    String mode = b.isNew() ? "create" : "modify";
    Set<String> chosen = new TreeSet<>();
    if (b.getLocales() != null) for (String l : b.getLocales()) if (l != null) chosen.add(l);
    for (Object o : b.getSelectedLocales()) chosen.add(String.valueOf(o));
    Set<String> shown = new TreeSet<>(chosen);
    for (Object o : b.getSupportedLocales()) shown.add(String.valueOf(o));
    Map<String, Integer> genders = byLocale(b.getGenders()), defGenders = byLocale(b.getDefGenders());
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("mrcptts.server.title") %></title></head>
<body>
<h1><%= rb.getString("mrcptts.server.title") %></h1>
<% if (errbean != null && errbean.getErrorMessage() != null) { %><p><%= StringEscapeUtils.escapeHtml(errbean.getErrorMessage()) %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/TTSServer">
<p><label><%= rb.getString("mrcptts.label.name") %> <input type="text" name="name" value="<%= StringEscapeUtils.escapeHtml(b.getServerName()) %>"<%= b.isNew() ? "" : " readonly" %>></label></p>
<p><label><%= rb.getString("mrcptts.label.port") %> <input type="text" name="port" value="<%= b.getPort() %>"></label></p>
<p><label><%= rb.getString("mrcptts.label.provider") %> <select name="providername">
<% for (Object o : b.getAllProviderNames()) { %><option<%= o.equals(b.getProviderName()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(o)) %></option><% } %>
</select></label></p>
<table border="1">
<tr><th><%= rb.getString("mrcptts.label.locale") %></th><th><%= rb.getString("mrcptts.label.genders") %></th><th><%= rb.getString("mrcptts.label.defgender") %></th></tr>
<% for (String l : shown) { String e = StringEscapeUtils.escapeHtml(l); int g = genders.getOrDefault(l, 0), d = defGenders.getOrDefault(l, 0); %>
<tr><td><label><input type="checkbox" name="<%= e %>"<%= chosen.contains(l) ? " checked" : "" %>> <%= e %></label></td>
    <td><label><input type="checkbox" name="<%= e %>_0"<%= (g & 1) != 0 ? " checked" : "" %>> <%= rb.getString("mrcptts.gender.male") %></label>
        <label><input type="checkbox" name="<%= e %>_1"<%= (g & 2) != 0 ? " checked" : "" %>> <%= rb.getString("mrcptts.gender.female") %></label>
        <label><input type="checkbox" name="<%= e %>_2"<%= (g & 4) != 0 ? " checked" : "" %>> <%= rb.getString("mrcptts.gender.neutral") %></label></td>
    <td><select name="<%= e %>_defgender"><option value="1"<%= d == 1 ? " selected" : "" %>><%= rb.getString("mrcptts.gender.male") %></option><option value="2"<%= d == 2 ? " selected" : "" %>><%= rb.getString("mrcptts.gender.female") %></option><option value="4"<%= d == 4 ? " selected" : "" %>><%= rb.getString("mrcptts.gender.neutral") %></option></select></td></tr>
<% } %>
</table>
<p><label><%= rb.getString("mrcptts.label.addlocale") %> <input type="text" name="locales"></label>
   <input type="checkbox" name="langAdded" value="true"> <button type="submit" name="request_type" value="<%= mode %>_refresh"><%= rb.getString("mrcptts.button.addlocale") %></button></p>
<p><button type="submit" name="request_type" value="<%= mode %>_exec"><%= rb.getString("mrcptts.button.save") %></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/TTSServer?request_type=cancel"><%= rb.getString("mrcptts.button.cancel") %></a></p>
</body>
</html>
