<%-- Prompt management, page 10 (FileMgmtServlet.getPage); the page is filemgmt_page.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String servlet = "Prompt"; String what = "Prompt"; int pageNo = 10; %>
<%@ include file="filemgmt_page.jspf" %>
