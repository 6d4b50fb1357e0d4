<%-- Adding agents (WizardServlet ccm_add_resource; databean CCMDataBean: the first Unified CM
     host, absent when none is configured). Agents are users of the Unified CM: they are added
     there, then taken into the console by the user management page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.ccmconfig.bean.CCMDataBean, com.cisco.util.ResourceBundle,
            org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    CCMDataBean bean = (CCMDataBean) request.getAttribute("databean");
    String host = bean == null ? null : bean.getCallManager();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("wizard.addresource.title") %></title></head>
<body>
<h1><%= rb.getString("wizard.addresource.title") %></h1>
<p><%= rb.getString("wizard.addresource.text") %></p>
<p><%= rb.getString("wizard.addresource.host") %> <span id="host"><%= host == null ? rb.getString("wizard.addresource.nohost") : StringEscapeUtils.escapeHtml(host) %></span></p>
<p><a href="<%= request.getContextPath() %>/LDAPSetup?request_type=ldapsetup.agent.cap&amp;wizard=true"><%= rb.getString("wizard.button.next") %></a></p>
</body>
</html>
