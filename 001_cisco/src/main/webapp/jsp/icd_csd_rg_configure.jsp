<%-- CSQ wizard, second page with a resource group (ICDServlet csd.configure.next,
     csd.rg.showresources): the CSDConfigDataBean from the session; posts csd.rg.update (save) or
     csd.rg.showresources with csdRG, csdRSC and csdagentorder. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    CSDConfigDataBean bean = (CSDConfigDataBean) request.getAttribute("databean");
    java.util.Map groups = bean.getResourceGroup();
    String criterion = bean.getResourceSelectionCriteria();
    String[] criteria = {"Longest Available", "Most Handled Contacts", "Shortest Average Handle Time", "Linear", "Circular"};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.csq") %></title></head>
<body>
<h1><%= rb.getString("icd.title.csq") %>: <%= h(bean.getDescName()) %></h1>
<form method="post" action="<%= icd %>">
<p><label>Resource group <select name="csdRG"><option value="-1"><%= h(rb.getString("esd.dropdownmenu.resourcepool.notselected")) %></option>
<% if (groups != null) for (Object k : groups.keySet()) { %><option value="<%= h(k) %>"<%= String.valueOf(bean.getResourcePoolID()).equals(k) ? " selected" : "" %>><%= h(groups.get(k)) %></option><% } %>
<% if (bean.getResourcePoolID() > -1 && (groups == null || !groups.containsKey(String.valueOf(bean.getResourcePoolID())))) { %><option value="<%= bean.getResourcePoolID() %>" selected><%= h(bean.getResourcePoolName()) %></option><% } %>
</select></label></p>
<p><label>Resource selection criteria <select name="csdRSC">
<% for (String c : criteria) { %><option<%= c.equals(criterion) ? " selected" : "" %>><%= c %></option><% } %>
</select></label></p>
<p><label>Agent order <input type="text" name="csdagentorder" value=""></label></p>
<% if (bean.getAgents() != null) { %><p>Agents: <% for (com.cisco.wf.admin.iaq.AgentData a : bean.getAgents()) { %><%= h(a.getFullName()) %> (<%= h(a.getUserID()) %>) <% } %></p><% } %>
<p><button type="submit" name="request_type" value="csd.rg.update">Save</button>
   <button type="submit" name="request_type" value="csd.rg.showresources">Show resources</button></p>
</form>
<p><a href="<%= icd %>?request_type=csd.configure.cancel">Back to the CSQs</a></p>
</body>
</html>
