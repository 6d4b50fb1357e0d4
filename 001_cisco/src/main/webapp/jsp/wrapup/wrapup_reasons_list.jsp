<%-- Wrap-up categories (WrapupController list.do): model wrapupcategories (WrapupCategoryDetails:
     name, reasons, "Global" or CSQ names) and maximumcategories ("true" at 25, when no more can be
     added); edit and delete links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Wrap-Up Reasons</title></head>
<body>
<h1>Wrap-Up Reasons</h1>
<%@ include file="wrapup_messages.jspf" %>
<c:choose>
<c:when test="${maximumcategories == 'true'}"><p>The maximum of 25 categories is reached.</p></c:when>
<c:otherwise><p><a href="${ctx}/wrapup/addNew.do">Add New</a></p></c:otherwise>
</c:choose>
<table border="1">
<tr><th>Category</th><th>Reasons</th><th>CSQs</th><th></th></tr>
<c:forEach var="w" items="${wrapupcategories}">
<tr>
  <td><a href="${ctx}/wrapup/edit.do?categoryId=${w.categoryID}">${fn:escapeXml(w.name)}</a></td>
  <td>${fn:escapeXml(w.reasons)}</td>
  <td>${fn:escapeXml(w.globalCsqs)}</td>
  <td><a href="${ctx}/wrapup/delete.do?categoryId=${w.categoryID}">Delete</a></td>
</tr>
</c:forEach>
</table>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
