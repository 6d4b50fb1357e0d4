<%-- Assign skills to the chosen agents (ICDServlet bulkskill.add / bulkskill.del): the
     BulkSkillDataBean; posts bulkskill.update with resourceIDs, opMode, rgidandvalue ("name(id)", or
     empty for no change), skillToAdd and skillToDel (items Name(competence)-id*weight+order
     separated by ";"). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    BulkSkillDataBean bean = (BulkSkillDataBean) request.getAttribute("databean");
    java.util.Map groups = bean.getResourceGroups();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.bulkskill") %></title></head>
<body>
<h1><%= rb.getString("icd.title.bulkskill") %>: <%= bean.getOpMode() == 1 ? "add" : "remove" %></h1>
<p>Agents (user id_number of skills): <%= bean.getAgentSkills() == null ? "" : h(String.join(", ", bean.getAgentSkills())) %></p>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="bulkskill.update">
<input type="hidden" name="resourceIDs" value="<%= h(bean.getResourceIDs()) %>">
<input type="hidden" name="opMode" value="<%= bean.getOpMode() %>">
<p><label>Resource group <select name="rgidandvalue"><option value="">(no change)</option>
<% if (groups != null) for (Object k : groups.keySet()) { String v = groups.get(k) + "(" + k + ")"; %><option value="<%= h(v) %>"><%= h(groups.get(k)) %></option><% } %>
</select></label></p>
<% if (bean.getOpMode() == 1) { %><p><label>Skills to add <input type="text" size="80" name="skillToAdd"></label></p>
<% } else { %><p><label>Skills to remove <input type="text" size="80" name="skillToDel"></label></p><% } %>
<p>Skills (Name(competence)-id*weight+order):
<% if (bean.getUnAssignedSkills() != null) for (Object o : bean.getUnAssignedSkills()) { com.cisco.wf.admin.iaq.SkillListItem s = (com.cisco.wf.admin.iaq.SkillListItem) o; %> <code><%= h(s.getDescName()) %>(5)-<%= s.getID() %>*1+1</code><% } %></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= icd %>?request_type=bulkskill.cancel">Cancel</a></p>
</body>
</html>
