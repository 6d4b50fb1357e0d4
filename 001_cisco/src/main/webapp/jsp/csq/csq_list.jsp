<%-- Chat and email contact service queues (CsqController list.do, and every unmapped /csq/*.do;
     delete.do with csqEdit=true): the list (csq_list_inc) and the add links. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Contact Service Queues</title></head>
<body>
<h1>Chat and Email Contact Service Queues</h1>
<p><a href="${ctx}/csq/addNew.do?csqType=Chat">Add a chat CSQ</a> | <a href="${ctx}/csq/addNew.do?csqType=Email">Add an email CSQ</a></p>
<jsp:include page="csq_list_inc.jsp"/>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
