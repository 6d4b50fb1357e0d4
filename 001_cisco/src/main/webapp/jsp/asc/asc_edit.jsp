<%-- A supervisor's advanced capabilities (AdvancedSupervisorController edit.do): model supervisorName
     and supervisorLoginId. The data the page edits comes as JSON from teamData.do, capabilities.do,
     teams.do, supervisorCampaignsData.do, supervisorApplicationsData.do and
     supervisorCalendarData.do (links below); the capabilities are saved as JSON
     (AdvancedSupervisorCapabilities) posted to saveCapabilities.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="id" value="${fn:escapeXml(supervisorLoginId)}"/>
<!DOCTYPE html>
<html>
<head><title>Advanced Supervisor Capabilities</title></head>
<body>
<h1>${fn:escapeXml(supervisorName)} (${id})</h1>
<p>Data: <a href="${ctx}/asc/teamData.do?supervisor=${id}">teams</a> |
   <a href="${ctx}/asc/capabilities.do?supervisor=${id}">capabilities</a> |
   <a href="${ctx}/asc/teams.do">all teams</a> |
   <a href="${ctx}/asc/supervisorCampaignsData.do">campaigns</a> |
   <a href="${ctx}/asc/supervisorApplicationsData.do">applications</a> |
   <a href="${ctx}/asc/supervisorCalendarData.do">calendars</a></p>
<form id="save" method="post" action="${ctx}/asc/saveCapabilities.do">
<p>Capabilities (JSON):<br>
<textarea id="body" rows="6" cols="100">{"supervisorId":"${id}","teamNames":[],"capabilities":[],"campaigns":[],"applications":[],"calendars":[]}</textarea></p>
<p><input type="submit" value="Save"></p>
</form>
<pre id="answer"></pre>
<script>
document.getElementById('save').onsubmit = function (e) {
  e.preventDefault();
  fetch(this.action, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: document.getElementById('body').value})
    .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('answer').textContent = t; });
};
</script>
<p><a href="${ctx}/asc/list.do?sortOrder=asc">Back to the list</a></p>
</body>
</html>
