<%-- Contact-center (RmCM) wizard, first page (WizardServlet icd_wizard; attribute statusbean
     WizardICDDataBean: the number of each step, the skill step left out once the skills are at
     their limit). Each step opens its page in wizard mode. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.wizard.bean.WizardICDDataBean, com.cisco.util.ResourceBundle" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    WizardICDDataBean status = (WizardICDDataBean) request.getAttribute("statusbean");
    String base = request.getContextPath();
    Object[][] steps = {
        {status.getSkillNum(), "wizard.icd.skill", base + "/ICD?request_type=skill&wizard=true"},
        {status.getResourceGroupNum(), "wizard.icd.rg", base + "/ICD?request_type=rg&wizard=true"},
        {status.getAddResourceNum(), "wizard.icd.addresource", base + "/Wizard?request_type=ccm_add_resource"},
        {status.getAddSupervisorNum(), "wizard.icd.supervisor", base + "/LDAPSetup?request_type=ldapsetup.super.cap&wizard=true"}};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("wizard.icd.title") %></title></head>
<body>
<h1><%= rb.getString("wizard.icd.title") %></h1>
<p><%= rb.getString("wizard.icd.text") %> (<%= status.getNumSteps() %>)</p>
<ol>
<% for (Object[] step : steps) {
       if (((Integer) step[0]) <= status.getDescriptionNum()) continue; %>
<li value="<%= step[0] %>"><a href="<%= ((String) step[2]).replace("&", "&amp;") %>"><%= rb.getString((String) step[1]) %></a></li>
<% } %>
</ol>
<p><a href="<%= base %>/main"><%= rb.getString("wizard.link.main") %></a></p>
</body>
</html>
