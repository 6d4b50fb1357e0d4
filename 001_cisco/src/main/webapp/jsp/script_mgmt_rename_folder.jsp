<%-- Script management, page 5 (FileMgmtServlet.getPage); the page is filemgmt_page.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String servlet = "Script"; String what = "Script"; int pageNo = 5; %>
<%@ include file="filemgmt_page.jspf" %>
