<%-- Publisher activation (ServerSetupServlet, request type compactivationfinish; databean
     DatastoreDetailsDataBean with the historical and repository datastores). Makes the node named
     the publisher of each datastore (request type serversetup.activate; hds, rds: a node id or
     NONE). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.Iterator, com.cisco.appadmin.bean.LocaleBean, com.cisco.appadmin.serversetup.bean.ActivatePublisherDataBean,
            com.cisco.appadmin.serversetup.bean.DatastoreDetailsDataBean, com.cisco.appadmin.dscontrolcenter.util.ReplicationEntity,
            com.cisco.util.ResourceBundle, org.apache.commons.lang.StringEscapeUtils" %>
<%
    ResourceBundle rb = ((LocaleBean) request.getAttribute("localebean")).getResourceBundle();
    DatastoreDetailsDataBean bean = (DatastoreDetailsDataBean) request.getAttribute("databean");
    ActivatePublisherDataBean[] stores = bean == null ? new ActivatePublisherDataBean[0]
            : new ActivatePublisherDataBean[] {bean.getHDSDataBean(), bean.getRDSDataBean()};
    String[] fields = {"hds", "rds"};
%>
<!DOCTYPE html>
<html>
<head><title><%= rb.getString("serversetup.title.publisher") %></title></head>
<body>
<h1><%= rb.getString("serversetup.title.publisher") %></h1>
<form method="post" action="<%= request.getContextPath() %>/ServerSetup">
<input type="hidden" name="request_type" value="serversetup.activate">
<table border="1">
<tr><th><%= rb.getString("serversetup.label.datastore") %></th><th><%= rb.getString("serversetup.label.publisher") %></th>
    <th><%= rb.getString("serversetup.label.subscribers") %></th><th><%= rb.getString("serversetup.label.newpublisher") %></th></tr>
<% for (int i = 0; i < stores.length; i++) {
       ActivatePublisherDataBean store = stores[i];
       if (store == null) continue;
       String publisher = store.getPublisherName();
       StringBuilder subs = new StringBuilder();
       for (Iterator it = store.getSubscriberList().values().iterator(); it.hasNext();) {
           ReplicationEntity sub = (ReplicationEntity) it.next();
           subs.append(subs.length() == 0 ? "" : ", ").append(sub.getServerName()).append(" (").append(sub.getNodeId()).append(")");
       } %>
<tr><td><%= StringEscapeUtils.escapeHtml(store.getDatastoreName() == null ? fields[i] : store.getDatastoreName()) %></td>
    <td><%= publisher == null ? rb.getString("serversetup.label.none") : StringEscapeUtils.escapeHtml(publisher) %></td>
    <td><%= StringEscapeUtils.escapeHtml(subs.toString()) %></td>
    <td><input name="<%= fields[i] %>" value="<%= store.getActivationRequired() ? "1" : "NONE" %>" size="6"></td></tr>
<% } %>
</table>
<p><input type="submit" value="<%= rb.getString("serversetup.button.activate") %>"></p>
</form>
</body>
</html>
