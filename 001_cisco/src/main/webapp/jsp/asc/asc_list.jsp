<%-- Supervisors and their advanced capabilities (AdvancedSupervisorController list.do): model asclist
     (AdvancedSupervisorData) and sortOrder (asc / dsc); edit links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Advanced Supervisor Capabilities</title></head>
<body>
<h1>Advanced Supervisor Capabilities</h1>
<%@ include file="../wrapup/wrapup_messages.jspf" %>
<p>Sort: <a href="${ctx}/asc/list.do?sortOrder=asc">ascending</a> <a href="${ctx}/asc/list.do?sortOrder=dsc">descending</a>
   (now ${fn:escapeXml(sortOrder)})</p>
<table border="1">
<tr><th>Supervisor</th><th>Primary of teams</th><th>Secondary of teams</th><th>CSQs</th><th>Capabilities</th><th>ACD busy on non-ACD busy</th></tr>
<c:forEach var="s" items="${asclist}">
<tr>
  <td><a href="${ctx}/asc/edit.do?supervisorLoginId=${fn:escapeXml(s.supervisorLoginId)}">${fn:escapeXml(s.supervisorName)}</a></td>
  <td>${fn:escapeXml(s.primarySupervisorTeamsDisplayStr)}</td>
  <td>${fn:escapeXml(s.secondarySupervisorTeamsDisplayStr)}</td>
  <td>${fn:escapeXml(s.csqNamesDisplayStr)}</td>
  <td>${fn:escapeXml(s.capabilities)}</td>
  <td>${fn:escapeXml(s.acdBusyOnNonAcdBusyListDisplayString)}</td>
</tr>
</c:forEach>
</table>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
