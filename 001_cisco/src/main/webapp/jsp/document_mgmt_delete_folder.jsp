<%-- Document management, page 7 (FileMgmtServlet.getPage); the page is filemgmt_page.jspf. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String servlet = "DocumentMgmt"; String what = "Document"; int pageNo = 7; %>
<%@ include file="filemgmt_page.jspf" %>
