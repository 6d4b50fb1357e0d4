<%-- CSQ wizard, first page (ICDServlet csd.configure; csd.configure.next and the CSQ saves on
     error): the CSDConfigDataBean; posts csd.configure.next with csdid, csdname, csdname_old,
     queuetype_index, queuealgorithm, autowork, wrapuptime, servicelevel, servicelevelpercentage,
     prompt and csdrpmodel_index (0 skills, 1 resource group). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    CSDConfigDataBean bean = (CSDConfigDataBean) request.getAttribute("databean");
    if (bean == null) bean = (CSDConfigDataBean) session.getAttribute("CSDConfig");
    if (bean == null) bean = new CSDConfigDataBean();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.csq") %></title></head>
<body>
<h1><%= rb.getString("icd.title.csq") %></h1>
<% if (bean.isNewRecord() && bean.getTotalVoiceCSQs()) { %><p>The largest number of voice CSQs is configured already.</p><% } %>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="csd.configure.next">
<input type="hidden" name="csdid" value="<%= bean.getCSDID() %>">
<input type="hidden" name="csdname_old" value="<%= h(bean.getDescName()) %>">
<p><label>Name <input type="text" name="csdname" value="<%= h(bean.getDescName()) %>"></label></p>
<p><label>Type <select name="queuetype_index">
<% for (com.cisco.wf.admin.iaq.CsqType t : com.cisco.wf.admin.iaq.CsqType.values()) { if (t != com.cisco.wf.admin.iaq.CsqType.VOICE && !bean.getIsPremium()) continue; %>
   <option value="<%= t.getType() %>"<%= t.getType() == bean.getQueueType() ? " selected" : "" %>><%= h(t.getName()) %></option><% } %>
</select></label></p>
<p><label>Queue algorithm <input type="text" name="queuealgorithm" value="<%= h(bean.getQueueAlgorithm() == null ? "FIFO" : bean.getQueueAlgorithm()) %>"></label></p>
<p><label><input type="checkbox" name="autowork" value="YES"<%= bean.getAutoWork() ? " checked" : "" %>> Automatic work</label></p>
<p><label>Wrap-up time (s) <input type="text" name="wrapuptime" value="<%= bean.getWrapUpTime() %>"></label></p>
<p><label>Service level (s) <input type="text" name="servicelevel" value="<%= bean.getServiceLevel() %>"></label>
   <label>Service level percentage <input type="text" name="servicelevelpercentage" value="<%= bean.getServiceLevelPercentage() %>"></label></p>
<p><label>Prompt <select name="prompt"><option value=""></option>
<% if (bean.getPromptList() != null) for (Object p : bean.getPromptList()) { %><option<%= String.valueOf(p).equals(bean.getPrompt()) ? " selected" : "" %>><%= h(p) %></option><% } %>
</select></label></p>
<p>Resource pool: <label><input type="radio" name="csdrpmodel_index" value="0"<%= bean.isResourceSkillBased() ? " checked" : "" %>> Skills</label>
   <label><input type="radio" name="csdrpmodel_index" value="1"<%= bean.isResourceSkillBased() ? "" : " checked" %>> Resource group</label></p>
<p><input type="submit" value="Next"></p>
</form>
<p><a href="<%= icd %>?request_type=csd.configure.cancel">Back to the CSQs</a></p>
</body>
</html>
