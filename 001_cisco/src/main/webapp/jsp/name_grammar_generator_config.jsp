<%-- Name grammar generation schedule (NameGrammarConfigServlet: ngc.display, ngc.update,
     ngc.runtasknow; data bean NameGrammarConfigDataBean, error bean, attribute err). Posts Frequency,
     TimeOfDay, DayOfWeek (0 Monday .. 6 Sunday), GrammarVariant. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.namegrammar.bean.NameGrammarConfigDataBean, com.cisco.appadmin.namegrammar.bean.NameGrammarConfigErrorBean,
            com.cisco.appadmin.bean.ErrorBean, org.apache.commons.lang.StringEscapeUtils" %>
<%
    NameGrammarConfigDataBean db = (NameGrammarConfigDataBean) request.getAttribute("databean");
    ErrorBean eb = (ErrorBean) request.getAttribute("errbean");
    String base = request.getContextPath() + "/NameGrammarConfig";
%>
<!DOCTYPE html>
<html>
<head><title>Name Grammar Generation</title></head>
<body>
<h1>Name Grammar Generation</h1>
<% if (request.getAttribute("err") != null) { %><p class="error"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("err"))) %></p><% } %>
<% if (eb instanceof NameGrammarConfigErrorBean && ((NameGrammarConfigErrorBean) eb).hasNameGrammarConfigErrorOccurred()) { %>
<p class="error"><%= StringEscapeUtils.escapeHtml(((NameGrammarConfigErrorBean) eb).getNameGrammarConfigErrorMessage()) %></p><% } %>
<% if (db != null) { %>
<p>Last run: <%= StringEscapeUtils.escapeHtml(db.getStartTime()) %> to <%= StringEscapeUtils.escapeHtml(db.getEndTime()) %>,
   result <%= StringEscapeUtils.escapeHtml(db.getLastCompletionResultStr()) %></p>
<% } %>
<form method="post" action="<%= base %>">
<input type="hidden" name="request_type" value="ngc.update">
<p><label>Frequency <input name="Frequency" value="<%= db == null ? "" : String.valueOf(db.getFrequency()) %>"></label></p>
<p><label>Time of day (hour) <input name="TimeOfDay" value="<%= db == null ? "" : String.valueOf(db.getScheduledTimeofDay()) %>"></label></p>
<p><label>Day of week (0 Monday .. 6 Sunday) <input name="DayOfWeek" value=""></label> (stored: <%= db == null ? "" : String.valueOf(db.getScheduledDayOfWeek()) %>)</p>
<p><label>Grammar variant <input name="GrammarVariant" value="<%= db == null ? "" : String.valueOf(db.getGrammarVariant()) %>"></label></p>
<p><input type="submit" value="Update"></p>
</form>
<form method="post" action="<%= base %>">
<input type="hidden" name="request_type" value="ngc.runtasknow">
<input type="hidden" name="GrammarVariant" value="<%= db == null ? "" : String.valueOf(db.getGrammarVariant()) %>">
<p><input type="submit" value="Generate now"></p>
</form>
<p><a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
