<%-- Custom Subsystem Start-up Order (CustomFileConfigServlet); the page is customfile_page.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String title = "Custom Subsystem Start-up Order"; String update = "list.subsystems.update"; String field = "SubsystemsList"; boolean multi = true; %>
<%@ include file="customfile_page.jspf" %>
