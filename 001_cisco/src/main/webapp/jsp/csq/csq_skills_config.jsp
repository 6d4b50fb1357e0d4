<%-- The skills of a CSQ (CsqController assign.do, save.do when refused): the skills of the session's
     csq model, the skills there are (model skills), a form to editprv.do setting the CSQ's skills
     (addedSkills: minCompetence|name|id|order|weight, separated by ","), and the save form. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="added" value=""/>
<c:forEach var="s" items="${csq.skills}"><c:set var="added" value="${added}${empty added ? '' : ','}${s.minCompetence}|${s.name}|${s.id}|${s.order}|${s.weight}"/></c:forEach>
<!DOCTYPE html>
<html>
<head><title>Contact Service Queue Skills</title></head>
<body>
<h1>Skills of ${fn:escapeXml(csq.name)}</h1>
<%@ include file="../wrapup/wrapup_messages.jspf" %>
<jsp:include page="csq_skills_inc.jsp"/>
<p>Skills there are:
<c:forEach var="s" items="${skills}"> ${fn:escapeXml(s.descName)} (id ${s.ID})</c:forEach></p>
<form method="get" action="${ctx}/csq/editprv.do">
<p>Skills of the CSQ, minCompetence|name|id|order|weight separated by ",":
   <input name="addedSkills" size="60" value="${fn:escapeXml(added)}"> <input type="submit" value="Set skills"></p>
</form>
<form method="post" action="${ctx}/csq/save.do">
<p><input type="submit" value="Save"></p>
</form>
<p><a href="${ctx}/csq/list.do">Cancel</a></p>
</body>
</html>
