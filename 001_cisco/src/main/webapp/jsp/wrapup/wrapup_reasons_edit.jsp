<%-- A wrap-up category (WrapupController addNew.do, edit.do, save.do when refused): model
     wrapupReasonsModel (id, category, wrapupReasons, wrapupReasonsType Global|Custom, the CSQs
     available and selected, userAction 1 add / 2 update); posts save.do. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="m" value="${wrapupReasonsModel}"/>
<!DOCTYPE html>
<html>
<head><title>Wrap-Up Category</title></head>
<body>
<h1>Wrap-Up Category</h1>
<%@ include file="wrapup_messages.jspf" %>
<form method="post" action="${ctx}/wrapup/save.do">
<input type="hidden" name="id" value="${fn:escapeXml(m.id)}">
<input type="hidden" name="userAction" value="${fn:escapeXml(m.userAction)}">
<p>Category: <input name="category" value="${fn:escapeXml(m.category)}"></p>
<p>Reasons:</p>
<c:forEach var="r" items="${m.wrapupReasons}"><p><input name="wrapupReasons" value="${fn:escapeXml(r)}"></p></c:forEach>
<p><input name="wrapupReasons" value=""> <input name="wrapupReasons" value=""></p>
<p><label><input type="radio" name="wrapupReasonsType" value="Global"${m.wrapupReasonsType == 'Global' ? ' checked' : ''}> Global</label>
   <label><input type="radio" name="wrapupReasonsType" value="Custom"${m.wrapupReasonsType != 'Global' ? ' checked' : ''}> Custom</label>
   (global categories now: ${m.gobalCategorySize})</p>
<p>CSQs: <select name="csqSelectList" multiple>
<c:forEach var="q" items="${m.csqSelectList}"><option selected>${fn:escapeXml(q)}</option></c:forEach>
<c:forEach var="q" items="${m.csqAvailList}"><option>${fn:escapeXml(q)}</option></c:forEach>
</select></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="${ctx}/wrapup/list.do">Back to the list</a></p>
</body>
</html>
