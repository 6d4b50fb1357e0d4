<%-- The CSQs of a media type a predefined response can be given (CannedResponseController,
     getCsqList.do): session model "cannedresponse" (mediaType, csqAvailList). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<!DOCTYPE html>
<html>
<head><title>Contact Service Queues</title></head>
<body>
<h1>${fn:escapeXml(cannedresponse.mediaType)} Contact Service Queues</h1>
<%@ include file="channels_messages.jspf" %>
<ul>
<c:forEach var="q" items="${cannedresponse.csqAvailList}"><li>${fn:escapeXml(q)}</li></c:forEach>
</ul>
</body>
</html>
