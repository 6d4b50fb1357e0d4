<%-- Results of the last contact import (OutboundSubsystemServlet import_results): the session's
     importDataBean (ImportContactsDataBean) and importErrBean (ImportContactsErrorBean). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="outbound_messages.jspf" %>
<%
    ImportContactsDataBean data = (ImportContactsDataBean) session.getAttribute("importDataBean");
    ImportContactsErrorBean err = (ImportContactsErrorBean) session.getAttribute("importErrBean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("outbound.title.importresults") %></title></head>
<body>
<h1><%= rb.getString("outbound.title.importresults") %></h1>
<% if (data != null) { %>
<p>File <%= h(data.getUploadFilePath()) %> (<%= data.getUploadFileSize() %> bytes): <%= data.getNumRecords() %> contacts imported.</p>
<% } %>
<% if (err != null && (err.hasImportContactsErrorOccurred() || err.isMaxContactLimitExceeded() || err.isConcurrentImport())) { %>
<p class="error"><%= h(err.getImportContactsErrorMessage()) %> (<%= err.getNumRecords() %>)</p>
<% } %>
<% if (err != null && err.isDuplicateContactsExists()) { %><p>Duplicate contacts were left out.</p><% } %>
<p><a href="<%= ob %>?request_type=campaign.list"><%= rb.getString("outbound.title.campaigns") %></a></p>
</body>
</html>
