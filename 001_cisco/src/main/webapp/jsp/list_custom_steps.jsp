<%-- Custom Step Palettes (CustomFileConfigServlet); the page is customfile_page.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String title = "Custom Step Palettes"; String update = "list.steps.update"; String field = "PalletteList"; boolean multi = false; %>
<%@ include file="customfile_page.jspf" %>
