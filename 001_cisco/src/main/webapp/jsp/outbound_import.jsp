<%-- Contact import of a campaign (OutboundSubsystemServlet import.contacts): attributes campid,
     camptype, dialertype, selectedFields / autoSelectedFields (field names of the last manual and
     automatic imports) and importContactDataJson (the automatic import settings). The first form
     uploads a contact file (multipart, import.update); the second saves the automatic import
     schedule (autoimport.update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    String campid = (String) request.getAttribute("campid");
    String[] selected = (String[]) request.getAttribute("selectedFields");
    String[] autoSelected = (String[]) request.getAttribute("autoSelectedFields");
    org.json.JSONObject auto = (org.json.JSONObject) request.getAttribute("importContactDataJson");
    StringBuilder fields = new StringBuilder();
    StringBuilder autoFields = new StringBuilder();
    if (selected != null) for (String f : selected) if (f != null && fields.indexOf(f) < 0) fields.append(fields.length() == 0 ? "" : ";").append(f);
    if (autoSelected != null) for (String f : autoSelected) if (f != null && autoFields.indexOf(f) < 0) autoFields.append(autoFields.length() == 0 ? "" : ";").append(f);
    if (fields.length() == 0) fields.append("AccountNumber;FirstName;LastName;Phone1");
    if (autoFields.length() == 0) autoFields.append("AccountNumber;FirstName;LastName;Phone1");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.import") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.import") %></h1>
<h2>Import a contact file</h2>
<form method="post" enctype="multipart/form-data" action="<%= ob %>?request_type=import.update">
<input type="hidden" name="campid" value="<%= h(campid) %>">
<p>Contact file: <input type="file" name="importfile"></p>
<p>Separator: <select name="impFileType"><option value="commadelim">Comma</option><option value="pipedelim">|</option></select></p>
<p>Fields, in the file's order, separated by ";"
   (AccountNumber, FirstName, LastName, Phone1, Phone2, Phone3, Language):
   <input name="fieldNames" size="60" value="<%= h(fields) %>"></p>
<p><label><input type="checkbox" name="allowDuplicateContacts" value="true"> allow duplicate contacts</label>
   <input type="hidden" name="isContactFieldChanged" value="true"></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.import") %>"></p>
</form>
<h2>Automatic import</h2>
<form method="post" action="<%= ob %>">
<input type="hidden" name="request_type" value="autoimport.update">
<input type="hidden" name="campid" value="<%= h(campid) %>">
<p>Protocol: <select name="protocol"><option value="0">SFTP</option><option value="1"<%= auto != null && auto.optInt("serverType") == 1 ? " selected" : "" %>>HTTPS</option></select></p>
<p>SFTP host <input name="sftphost" value="<%= h(auto == null ? "" : auto.optString("ipAddress")) %>">
   user <input name="sftpusername" value="<%= h(auto == null ? "" : auto.optString("sftpUserName")) %>">
   password <input type="password" name="sftppassword">
   RSA key <input name="sftprsa">
   file path <input name="sftppath" value="<%= h(auto == null ? "" : auto.optString("csvFilePath")) %>">
   <label><input type="checkbox" name="sftpallowduplicate" value="true"> allow duplicates</label></p>
<p>HTTPS URL <input name="httpsurl" value="<%= h(auto == null ? "" : auto.optString("httpsUrl")) %>">
   user <input name="httpsusername" value="<%= h(auto == null ? "" : auto.optString("httpsUserName")) %>">
   password <input type="password" name="httpspassword">
   <label><input type="checkbox" name="httpsallowduplicate" value="true"> allow duplicates</label></p>
<p>Fields (";"): <input name="fieldNames" size="60" value="<%= h(autoFields) %>"></p>
<p><label><input type="checkbox" name="scheduleEnable" value="true"<%= auto != null && auto.optBoolean("automaticScheduleEnabled") ? " checked" : "" %>> schedule enabled</label>
   date (dd-MMM-yyyy, 0 for none) <input name="scheduledDate" value="0">
   hour <input name="scheduledHour" value="12"> minute <input name="scheduledMinute" value="0">
   <select name="scheduledAMPM"><option>AM</option><option>PM</option></select>
   <label><input type="checkbox" name="allowRepeat" value="true"<%= auto != null && auto.optBoolean("allowRepeat") ? " checked" : "" %>> repeat</label>
   every <input name="repeatInterval" value="<%= auto == null ? 1 : auto.optInt("repeatInterval", 1) %>"></p>
<p><input type="submit" value="<%= rb.getString("outbound.button.update") %>">
   <button type="submit" name="request_type" value="autoimport.testSftpConn">Test SFTP connection</button>
   <button type="submit" name="request_type" value="autoimport.testHttpsConn">Test HTTPS connection</button></p>
</form>
<p><a href="<%= ob %>?request_type=import_results">Results of the last import</a> |
   <a href="<%= ob %>?request_type=campaign.list"><%= rb.getString("outbound.title.campaigns") %></a></p>
</body>
</html>
