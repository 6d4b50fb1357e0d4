<%-- CSQ wizard, second page with skills (ICDServlet csd.configure.next, csd.skills.reloadrscsel):
     the CSDConfigDataBean from the session. skillresources holds the skill items separated by ";",
     each Name(minimum competence)-id*weight+order. Posts csd.skills.update (save),
     csd.skills.reloadrscsel (take the selection) or csd.skills.showresources (show the agents). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    CSDConfigDataBean bean = (CSDConfigDataBean) request.getAttribute("databean");
    StringBuilder pool = new StringBuilder();
    StringBuilder ids = new StringBuilder();
    if (bean.getSelectedSkills() != null) for (Object o : bean.getSelectedSkills()) {
        String[] s = (String[]) o;
        pool.append(pool.length() > 0 ? ";" : "").append(s[1]).append('(').append(s[2]).append(")-").append(s[0]).append('*').append(s[3]).append('+').append(s[4]);
        ids.append(ids.length() > 0 ? ";" : "").append(s[0]);
    }
    String criterion = bean.getResourceSelectionCriteria();
    String[] criteria = {"Longest Available", "Most Handled Contacts", "Shortest Average Handle Time", "Linear", "Circular",
        "Most Skilled", "Least Skilled", "Most Skilled by Weight", "Least Skilled by Weight", "Most Skilled by Order", "Least Skilled by Order"};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.csq") %></title></head>
<body>
<h1><%= rb.getString("icd.title.csq") %>: <%= h(bean.getDescName()) %></h1>
<form method="post" action="<%= icd %>">
<input type="hidden" name="csdid" value="<%= bean.getCSDID() %>">
<input type="hidden" name="skillIds" value="<%= h(ids) %>">
<p><label>Resource selection criteria <select name="csdRSC">
<% for (String c : criteria) { %><option<%= c.equals(criterion) ? " selected" : "" %>><%= c %></option><% } %>
</select></label></p>
<p><label>Skills <input type="text" size="80" name="skillresources" value="<%= h(pool) %>"></label></p>
<p>Skills to choose from (Name(minimum competence)-id*weight+order):
<% if (bean.getAllSkills() != null) for (Object o : bean.getAllSkills()) { String[] s = (String[]) o; %> <code><%= h(s[1]) %>(1)-<%= h(s[0]) %>*1+1</code><% } %></p>
<p><button type="submit" name="request_type" value="csd.skills.update">Save</button>
   <button type="submit" name="request_type" value="csd.skills.reloadrscsel">Apply</button>
   <button type="submit" name="request_type" value="csd.skills.showresources">Show resources</button></p>
</form>
<p><a href="<%= icd %>?request_type=csd.skills.cancel">Back to the CSQs</a></p>
</body>
</html>
