<%-- Add or edit a resource group (ICDServlet rg.configure, rg.update on error or in the wizard):
     the ResourceGroupConfigDataBean; posts rg.update with rgid, rgname, rgname_old, isnewrecord. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ResourceGroupConfigDataBean bean = (ResourceGroupConfigDataBean) request.getAttribute("databean");
    if (bean == null) bean = new ResourceGroupConfigDataBean();
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.rg") %></title></head>
<body>
<h1><%= rb.getString("icd.title.rg") %></h1>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="rg.update">
<input type="hidden" name="rgid" value="<%= bean.getRGID() %>">
<input type="hidden" name="rgname_old" value="<%= h(java.net.URLEncoder.encode(bean.getDescName() == null ? "" : bean.getDescName(), "UTF-8")) %>">
<input type="hidden" name="isnewrecord" value="<%= bean.isNewRecord() %>">
<% if ("true".equals(request.getParameter("wizard"))) { %><input type="hidden" name="wizard" value="true"><% } %>
<p><label>Resource group name <input type="text" name="rgname" value="<%= h(bean.getDescName()) %>"></label></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= icd %>?request_type=rg.cancel">Back to the resource groups</a></p>
</body>
</html>
