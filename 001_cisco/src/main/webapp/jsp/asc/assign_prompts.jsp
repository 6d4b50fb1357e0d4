<%-- Prompts of an application (AdvancedSupervisorController assignPrompts.do): the prompts come as
     JSON from prompts.do (all of them, or those of applicationId); the prompts assigned are sent as
     a JSON list of {promptFilePath, promptFileType FILE|FOLDER} with PUT to
     prompts.do?applicationId=. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><title>Assign Prompts to Applications</title></head>
<body>
<h1>Assign Prompts to Applications</h1>
<p><a href="${ctx}/asc/prompts.do">Prompts there are</a> (JSON)</p>
<form id="assign" method="post" action="${ctx}/asc/prompts.do">
<p>Application id: <input id="app" name="applicationId"></p>
<p>Prompts (JSON):<br>
<textarea id="body" rows="6" cols="100">[{"promptFilePath":"","promptFileType":"FILE"}]</textarea></p>
<p><input type="submit" value="Assign"></p>
</form>
<pre id="answer"></pre>
<script>
document.getElementById('assign').onsubmit = function (e) {
  e.preventDefault();
  fetch(this.action + '?applicationId=' + encodeURIComponent(document.getElementById('app').value),
        {method: 'PUT', headers: {'Content-Type': 'application/json'}, body: document.getElementById('body').value})
    .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('answer').textContent = t; });
};
</script>
<p><a href="${ctx}/main">Main menu</a></p>
</body>
</html>
