<%-- Default automatic work and wrap-up timer (ICDServlet abr.list, abr.update): the
     ABRSettingDataBean; posts abr.update with autoWork ("1" on) and wrapValue (seconds). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="icd_messages.jspf" %>
<%
    ABRSettingDataBean bean = (ABRSettingDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("icd.title.abr") %></title></head>
<body>
<h1><%= rb.getString("icd.title.abr") %></h1>
<% if (bean.hasUpdateFailed()) { %><p>The values below were not saved.</p><% } %>
<form method="post" action="<%= icd %>">
<input type="hidden" name="request_type" value="abr.update">
<p>Automatic work: <label><input type="radio" name="autoWork" value="1"<%= bean.getAutoWork() ? " checked" : "" %>> on</label>
   <label><input type="radio" name="autoWork" value="0"<%= bean.getAutoWork() ? "" : " checked" %>> off</label></p>
<p><label>Wrap-up time (s) <input type="text" name="wrapValue" value="<%= bean.getWrapUpTime() %>"></label>
   (timer <%= bean.getTimerEnabled() ? "on" : "off" %>)</p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
