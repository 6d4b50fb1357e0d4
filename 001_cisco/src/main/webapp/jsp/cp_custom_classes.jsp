<%-- Custom Class Path (CustomFileConfigServlet); the page is customfile_page.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String title = "Custom Class Path"; String update = "classpath.classes.update"; String field = "AssignedList"; boolean multi = true; %>
<%@ include file="customfile_page.jspf" %>
