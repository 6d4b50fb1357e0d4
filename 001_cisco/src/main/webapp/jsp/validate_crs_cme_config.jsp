<%-- The check of the SIP and outbound triggers against the CallManager Express (SIPValidateServlet,
     data bean SIPTriggerDataBean): the check's HTML table as it comes, and a link to run it again. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.cisco.appadmin.bean.LocaleBean, com.cisco.util.ResourceBundle, com.cisco.appadmin.sip.bean.SIPTriggerDataBean" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    SIPTriggerDataBean b = (SIPTriggerDataBean) request.getAttribute("databean");
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("siptrig.validate.title") %></title></head>
<body>
<h1><%= rb.getString("siptrig.validate.title") %></h1>
<%= b.getHTMLResult() %>
<p><a href="<%= request.getContextPath() %>/SIPValidate?request_type=check.and.set"><%= rb.getString("siptrig.validate.button.check") %></a>
 | <a href="<%= request.getContextPath() %>/SIPTrigger?request_type=triggers.list"><%= rb.getString("siptrig.list.title") %></a>
 | <a href="<%= request.getContextPath() %>/main">Main menu</a></p>
</body>
</html>
