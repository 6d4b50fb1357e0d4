<%-- The skills of the CSQ being edited (included by csq_edit and csq_skills_config; CsqController
     removeSkill.do): the session's csq model skills, each with a remove link (index). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<table border="1">
<tr><th>Skill</th><th>Minimum competence</th><th>Order</th><th>Weight</th><th></th></tr>
<c:forEach var="s" items="${csq.skills}" varStatus="i">
<tr><td>${fn:escapeXml(s.name)}</td><td>${fn:escapeXml(s.minCompetence)}</td><td>${fn:escapeXml(s.order)}</td><td>${fn:escapeXml(s.weight)}</td>
    <td><a href="${ctx}/csq/removeSkill.do?index=${i.index}">Remove</a></td></tr>
</c:forEach>
</table>
