<%-- Real-time snapshot data writing (RtSnapshotServlet): the data bean's settings and status
     (1 read, 2 saved, 3 error); posts request type realtime.update with WBEnable, csq, summary ("on"
     when checked), interval, wbhost, wbuser, wbpwd. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.rtsnapshot.bean.rtDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    rtDataBean bean = (rtDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("realtime.title") %></title></head>
<body>
<h1><%= rb.getString("realtime.title") %></h1>
<% if (bean.getUpdateStatus() == 2) { %><p><%= rb.getString("realtime.status.saved") %></p><% } %>
<% if (bean.getUpdateStatus() == 3) { %><p><%= rb.getString("realtime.status.error") %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/RtSnapshot">
<input type="hidden" name="request_type" value="realtime.update">
<p><label><input type="checkbox" name="WBEnable"<%= bean.IsEnabled() ? " checked" : "" %>> <%= rb.getString("realtime.label.enable") %></label></p>
<p><label><input type="checkbox" name="csq"<%= bean.getCsqInfo() ? " checked" : "" %>> <%= rb.getString("realtime.label.csq") %></label></p>
<p><label><input type="checkbox" name="summary"<%= bean.getSummaryInfo() ? " checked" : "" %>> <%= rb.getString("realtime.label.summary") %></label></p>
<p><label><%= rb.getString("realtime.label.interval") %> <input type="text" name="interval" value="<%= bean.getWritingInterval() %>"></label></p>
<p><label><%= rb.getString("realtime.label.wbhost") %> <input type="text" name="wbhost" value="<%= StringEscapeUtils.escapeHtml(bean.getWallboardHostName()) %>"></label></p>
<p><label><%= rb.getString("realtime.label.wbuser") %> <input type="text" name="wbuser" value="<%= StringEscapeUtils.escapeHtml(bean.getWallboardUser()) %>"></label></p>
<p><label><%= rb.getString("realtime.label.wbpwd") %> <input type="password" name="wbpwd" value="<%= StringEscapeUtils.escapeHtml(bean.getWallboardPwd()) %>"></label></p>
<p><input type="submit" value="<%= rb.getString("realtime.button.update") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/RtSnapshot?request_type=realtime.cancel"><%= rb.getString("realtime.button.cancel") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
