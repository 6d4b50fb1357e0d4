<%-- Add or edit a skill (ICDServlet skill.configure, skill.update on error or in the wizard): the
     SkillConfigDataBean; posts skill.update with skillid, skillname, skillname_old, isnewrecord. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    SkillConfigDataBean bean = (SkillConfigDataBean) request.getAttribute("databean");
    if (bean == null) bean = new SkillConfigDataBean();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.skill") %></title></head>
<body>
<h1><%= rb.getString("icd.title.skill") %></h1>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="skill.update">
<input type="hidden" name="skillid" value="<%= bean.getSkillID() %>">
<input type="hidden" name="skillname_old" value="<%= h(bean.getDescName()) %>">
<input type="hidden" name="isnewrecord" value="<%= bean.isNewRecord() %>">
<% if ("true".equals(request.getParameter("wizard"))) { %><input type="hidden" name="wizard" value="true"><% } %>
<p><label>Skill name <input type="text" name="skillname" value="<%= h(bean.getDescName()) %>"></label></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= icd %>?request_type=skill.cancel">Back to the skills</a></p>
</body>
</html>
