<%-- Historical reporting purge schedule (HrPurgeNotifyServlet): the data bean's settings; posts
     request type hr.purgenotify.update with maxdbsize, days, schtime, months, runDurationInHours,
     maxExtentsPercentage. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.ErrorBean, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.hr.bean.HrPurgeNotifyDataBean,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    HrPurgeNotifyDataBean bean = (HrPurgeNotifyDataBean) request.getAttribute("databean");
    ErrorBean errbean = (ErrorBean) request.getAttribute("errbean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("hrpurgenotify.title") %></title></head>
<body>
<h1><%= rb.getString("hrpurgenotify.title") %></h1>
<% if (errbean != null && errbean.isErrorOccurred()) { %><p><%= rb.getString("hrpurgenotify.error") %></p><% } %>
<% if (bean.isUpdateSuccess()) { %><p><%= rb.getString("hrpurgenotify.success") %></p><% } %>
<form method="post" action="<%= request.getContextPath() %>/HrPurgeNotify">
<input type="hidden" name="request_type" value="hr.purgenotify.update">
<p><%= rb.getString("hrpurgenotify.label.dbsizemb") %>: <%= bean.getMaxDbSizeInMb() %></p>
<p><label><%= rb.getString("hrpurgenotify.label.maxdbsize") %> <input type="text" name="maxdbsize" value="<%= bean.getMaxDbSize() %>"></label></p>
<p><label><%= rb.getString("hrpurgenotify.label.days") %> <input type="text" name="days" value="<%= bean.getNumDays() %>"></label></p>
<p><label><%= rb.getString("hrpurgenotify.label.schtime") %> <input type="text" name="schtime" value="<%= StringEscapeUtils.escapeHtml(bean.getSchTime()) %>"></label></p>
<p><label><%= rb.getString("hrpurgenotify.label.months") %> <input type="text" name="months" value="<%= bean.getDataRetainInterval() %>"></label></p>
<p><label><%= rb.getString("hrpurgenotify.label.runduration") %> <input type="text" name="runDurationInHours" value="<%= bean.getRunDurationInHours() %>"></label></p>
<p><label><%= rb.getString("hrpurgenotify.label.maxextents") %> <input type="text" name="maxExtentsPercentage" value="<%= bean.getMaxExtentsPercentage() %>"></label></p>
<p><input type="submit" value="<%= rb.getString("hrpurgenotify.button.update") %>"></p>
</form>
<p><a href="<%= request.getContextPath() %>/HrPurgeNotify?request_type=hr.purgenotify.cancel"><%= rb.getString("hrpurgenotify.button.cancel") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
