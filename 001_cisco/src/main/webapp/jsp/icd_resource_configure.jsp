<%-- A resource (ICDServlet resource.configure; resource.update over the CSQ limit): the
     ResourceConfigDataBean; posts resource.update with resourceid, resourcename,
     resourcefirstname, resourcelastname, resourcealias, numericid, icdextension, autoavailable,
     rgidandvalue ("name(id)"), skillresources (items Name(competence)-id*weight+order separated by
     ";") and teamid. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceConfigDataBean bean = (ResourceConfigDataBean) request.getAttribute("databean");
    StringBuilder skills = new StringBuilder();
    if (bean.getAssignedSkills() != null) for (Object o : bean.getAssignedSkills()) {
        skills.append(skills.length() > 0 ? ";" : "").append(((com.cisco.wf.admin.iaq.SkillListItem) o).encode());
    }
    java.util.Map groups = bean.getResourceGroup();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.resource") %></title></head>
<body>
<h1><%= rb.getString("icd.title.resource") %>: <%= h(bean.getFullName()) %></h1>
<% if (bean.getNoOfCSQsAssociated() > bean.getMaxCSQsperAgent()) { %><p>The resource is in <%= bean.getNoOfCSQsAssociated() %> CSQs, more than <%= bean.getMaxCSQsperAgent() %>.</p><% } %>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="resource.update">
<input type="hidden" name="resourceid" value="<%= h(bean.getUserID()) %>">
<input type="hidden" name="resourcename" value="<%= h(bean.getFullName()) %>">
<input type="hidden" name="resourcefirstname" value="<%= h(bean.getFirstName()) %>">
<input type="hidden" name="resourcelastname" value="<%= h(bean.getLastName()) %>">
<input type="hidden" name="icdextension" value="<%= h(bean.getIAQExtension()) %>">
<table border="1">
<tr><td>User id</td><td><%= h(bean.getUserID()) %></td></tr>
<tr><td>Name</td><td><%= h(bean.getFirstName()) %> <%= h(bean.getLastName()) %></td></tr>
<tr><td>Extension</td><td><%= h(bean.getIAQExtension()) %></td></tr>
</table>
<p><label>Alias <input type="text" name="resourcealias" value="<%= h(bean.getAlias()) %>"></label></p>
<p><label>Numeric id <input type="text" name="numericid" value="<%= bean.getNumericID() %>"></label></p>
<p><label>Automatic available <select name="autoavailable"><option<%= bean.getAutoAvailable() ? " selected" : "" %>>YES</option><option<%= bean.getAutoAvailable() ? "" : " selected" %>>NO</option></select></label></p>
<p><label>Resource group <select name="rgidandvalue"><option value=""><%= h(rb.getString("esd.dropdownmenu.resourcepool.notselected")) %></option>
<% if (groups != null) for (Object k : groups.keySet()) { String v = groups.get(k) + "(" + k + ")"; %><option value="<%= h(v) %>"<%= String.valueOf(bean.getResourceGroupID()).equals(k) ? " selected" : "" %>><%= h(groups.get(k)) %></option><% } %>
</select></label></p>
<p><label>Skills <input type="text" size="80" name="skillresources" value="<%= h(skills) %>"></label></p>
<p>Skills to choose from (Name(competence)-id*weight+order):
<% if (bean.getUnassignedSkills() != null) for (Object o : bean.getUnassignedSkills()) { com.cisco.wf.admin.iaq.SkillListItem s = (com.cisco.wf.admin.iaq.SkillListItem) o; %> <code><%= h(s.getDescName()) %>(5)-<%= s.getID() %>*1+1</code><% } %></p>
<p><label>Team <select name="teamid">
<% if (bean.getAvailableTeams() != null) for (Object o : bean.getAvailableTeams()) { com.cisco.wf.admin.iaq.GenericIAQData t = (com.cisco.wf.admin.iaq.GenericIAQData) o; %><option value="<%= t.getID() %>"<%= t.getID() == bean.getTeamID() ? " selected" : "" %>><%= h(t.getDescName()) %></option><% } %>
</select></label></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= icd %>?request_type=resource.cancel">Back to the resources</a></p>
</body>
</html>
