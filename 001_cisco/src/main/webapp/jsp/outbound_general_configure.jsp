<%-- General outbound settings (OutboundSubsystemServlet outbound.configure, outbound.cancel,
     outbound.update): the OutboundSubsystemConfigDataBean; the form posts outbound.update.
     csqPerct lists the CSQs given to outbound as name(percent)-id, separated by ";". --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    OutboundSubsystemConfigDataBean bean = (OutboundSubsystemConfigDataBean) request.getAttribute("databean");
    StringBuilder assigned = new StringBuilder();
    if (bean != null && bean.getAssignedCSQs() != null) for (Object o : bean.getAssignedCSQs()) {
        CSQListItem c = (CSQListItem) o;
        assigned.append(assigned.length() == 0 ? "" : ";").append(c.getCSQName()).append('(').append(c.getPerct()).append(")-").append(c.getID());
    }
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.general") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.general") %></h1>
<% if (bean != null) { %>
<form method="post" action="<%= ob %>">
<input type="hidden" name="request_type" value="outbound.update">
<p>Auto answer: <select name="autoanswer"><option value="TRUE"<%= bean.isAutoAnswer() ? " selected" : "" %>><%= rb.getString("obss.label.yes") %></option>
   <option value="FALSE"<%= bean.isAutoAnswer() ? "" : " selected" %>><%= rb.getString("obss.label.no") %></option></select></p>
<p>Preview call timeout (s): <input name="calltimeout" value="<%= bean.getPreviewCallTimeout() %>"></p>
<p>Dial prefix: <input name="dprefix" value="<%= h(bean.getDialPrefix()) %>"></p>
<p>Long distance prefix: <input name="ldprefix" value="<%= h(bean.getLongDistPrefix()) %>">
   <label><input type="checkbox" name="ldcbx" value="TRUE"<%= bean.getIsIncludeLongDistPrefix() ? " checked" : "" %>> include</label></p>
<p>International prefix: <input name="inprefix" value="<%= h(bean.getInternationalPrefix()) %>"></p>
<p>Local area code: <input name="lac" value="<%= h(bean.getLocalAreaCode()) %>">
   <label><input type="checkbox" name="laccbx" value="TRUE"<%= bean.getIsIncludeLocalAreaCode() ? " checked" : "" %>> include</label></p>
<p>Dialing window (minutes after midnight): <input name="minutesStartTime" value="<%= bean.getCustDialingStartTime() %>">
   to <input name="minutesEndTime" value="<%= bean.getCustDialingEndTime() %>"></p>
<p>CSQs given to outbound, name(percent)-id separated by ";": <input name="csqPerct" size="60" value="<%= h(assigned) %>"></p>
<p>Other CSQs:
<% if (bean.getUnassignedCSQs() != null) for (Object o : bean.getUnassignedCSQs()) { CSQListItem c = (CSQListItem) o; %>
   <%= h(c.getCSQName()) %>(id <%= c.getID() %>)
<% } %></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.update") %>"></p>
</form>
<% } %>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
