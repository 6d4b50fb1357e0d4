<%-- The table of chat and email CSQs (CsqController sort.do, delete.do from the list, and
     included by csq_list): model csqs (CsqModel: name, type, skills), with edit and delete links
     and the sort links (sort_by 1 name, 2 type; sort_dir down / up). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<%@ include file="../wrapup/wrapup_messages.jspf" %>
<p>Sort by name: <a href="${ctx}/csq/sort.do?sort_by=1&amp;sort_dir=down">ascending</a> <a href="${ctx}/csq/sort.do?sort_by=1&amp;sort_dir=up">descending</a>;
   by type: <a href="${ctx}/csq/sort.do?sort_by=2&amp;sort_dir=down">ascending</a> <a href="${ctx}/csq/sort.do?sort_by=2&amp;sort_dir=up">descending</a></p>
<table border="1">
<tr><th>Name</th><th>Type</th><th>Skills</th><th></th></tr>
<c:forEach var="q" items="${csqs}">
<tr>
  <td><a href="${ctx}/csq/edit.do?csqType=${fn:escapeXml(q.type)}&amp;csqId=${fn:escapeXml(q.id)}">${fn:escapeXml(q.name)}</a></td>
  <td>${fn:escapeXml(q.type)}</td>
  <td>${fn:escapeXml(q.resPool)}</td>
  <td><a href="${ctx}/csq/delete.do?csqType=${fn:escapeXml(q.type)}&amp;csqId=${fn:escapeXml(q.id)}&amp;csqEdit=true">Delete</a></td>
</tr>
</c:forEach>
</table>
