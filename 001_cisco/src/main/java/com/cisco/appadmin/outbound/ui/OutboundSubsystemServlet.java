package com.cisco.appadmin.outbound.ui;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.outbound.bean.AutoImportScheduleDataBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigErrorBean;
import com.cisco.appadmin.outbound.bean.CampaignListDataBean;
import com.cisco.appadmin.outbound.bean.ImportContactsDataBean;
import com.cisco.appadmin.outbound.bean.ImportContactsErrorBean;
import com.cisco.appadmin.outbound.bean.OutboundSubsystemConfigErrorBean;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.util.OBUtil;
import java.sql.SQLException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.json.JSONObject;

/**
 * Administration servlet for the Outbound subsystem. execute() routes each
 * request type to its handler and picks the page or writes the response.
 */
@SuppressWarnings("serial")
public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {
    /**
     * Overwritten at the start of every execute() call by the license checkout, so it reflects the
     * most recent request.
     */
    private boolean isLicense = false;
    /**
     * Set on every request. The exception handlers use it to drop the DB_CONFIG context attribute.
     */
    ServletContext servletContext = null;

    private static final String IMPORT_DATE_FORMAT = "dd-MMMM-yyyy hh:mm:ss a";

    @Override
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.OutboundRB";

    }

    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
            throws Exception {
        ExecuteResult result = null;

        ErrorBean errBean = null;
        ClusterMutexBean clusterMutexBean = null;

        // Read once before routing. A non-empty value means an archive operation is pending. Every
        // write branch below refuses to run while it is set and shows this text on error.jsp. The
        // value is read again after the mutex is taken.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        try {
            servletContext = getServletContext();
            License lic = Cluster.getCluster().getLicense();
            // The license is checked out on every request. When it is missing, every request type
            // gets the license error page.
            isLicense = lic.checkout("Outbound Subsystem");
            HttpSession session = req.getSession();
            log("OutboundSubsystemServlet.execute() - Outbound Subsystem licensed: " + isLicense + " session:"
                    + session);
            if (isLicense) {
                // May be null. Every comparison below is guarded or written so that a null request
                // type reaches the default page.
                String requestType = getRequestType(req);
                log("OutboundSubsystemServlet.execute() - Outbound Subsystem execute requestType : " + requestType);

                // If not import_results or import.update request type, and if
                // there are attributes with error results or data,
                // then remove them
                if (requestType != null && !requestType.equals("import_results") && !requestType.equals("import.update")
                        && session != null && session.getAttribute("importErrBean") != null) {
                    session.removeAttribute("importErrBean");
                }

                // getSession() with no argument creates a session if none exists.
                if (requestType != null && !requestType.equals("import_results") && !requestType.equals("import.update")
                        && session != null && session.getAttribute("importDataBean") != null) {
                    session.removeAttribute("importDataBean");
                }

                // A null request type, or "outbound.configure", falls through to the general
                // configuration page in the final else.
                if (requestType != null && !requestType.equals("outbound.configure")) {

                    if (requestType.equals("outbound.update")) {
                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            // grab the cluster mutex
                            req.setAttribute("MutexUsage",
                                    "Cluster Mutex acquired by OutboundSubsystemServlet - Update.");
                            // From here on, the finally block releases the mutex on every exit
                            // path.
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }
                            // On a validation error the submitted form is shown again with the
                            // error bean from the save. The cast assumes saveOutboundConfig always
                            // returns an OutboundSubsystemConfigErrorBean.
                            result = saveOutboundConfig(req, localeBean);
                            if (((OutboundSubsystemConfigErrorBean) result.getErrorBean())
                                    .hasOutboundSubsystemConfigErrorOccurred()) {
                                result.setNextPage("outbound_general_configure.jsp");
                                return result;
                            }
                            saveSuccessMsg(req, "obss.success.genconfig.save", localeBean);
                            // After a successful save the configuration is read again, so the page
                            // shows the stored values rather than the submitted ones.
                            result = readOutboundConfig(localeBean);
                            result.setNextPage("outbound_general_configure.jsp");

                            return result;
                        }
                    } else if (requestType.equals("outbound.cancel")) {
                        // Cancel discards the form and shows the stored configuration again.
                        result = readOutboundConfig(localeBean);
                        result.setNextPage("outbound_general_configure.jsp");

                    } else if (requestType.equals("gateway.configure") || requestType.equals("gateway.cancel")) {
                        // Configure and cancel both just show the stored gateway configuration.
                        result = readOutboundSIPGatewayConfig(localeBean);
                        result.setNextPage("outbound_sipgateway_configure.jsp");

                    } else if (requestType.equals("gateway.update")) {

                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            // grab the cluster mutex
                            req.setAttribute("MutexUsage",
                                    "Cluster Mutex acquired by OutboundSubsystemServlet - Update.");
                            // From here on, the finally block releases the mutex on every exit
                            // path.
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }

                            result = saveOutboundSIPGatewayConfig(req, localeBean);
                            saveSuccessMsg(req, "obss.success.gatewayconfig.save", localeBean);
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_sipgateway_configure.jsp");
                                return result;
                            }
                            // The configuration is read again after saving, so the page shows what
                            // was stored.
                            result = readOutboundSIPGatewayConfig(localeBean);
                            result.setNextPage("outbound_sipgateway_configure.jsp");

                            return result;
                        }

                    } else if (requestType.equals("campaign.list") || requestType.equals("campaign.cancel")) {
                        // Cancel on the campaign form returns to a freshly read list.
                        result = readCampaigns(localeBean);
                        result.setNextPage("outbound_campaign_list.jsp");

                    } else if (requestType.equals("campaign.type")) {
                        result = new ExecuteResult();
                        result.setNextPage("outbound_campaign_type.jsp");

                    } else if (requestType.equals("campaign.configure")) {
                        result = readCampaign(req, localeBean, false);

                        CampaignConfigErrorBean campaignConfigErrBean = (CampaignConfigErrorBean) result
                                .getErrorBean();
                        // A campaign-name error sends the user back to the campaign list rather
                        // than the configure page. The error bean is moved onto the freshly read
                        // list so the message is still shown.
                        if (campaignConfigErrBean != null && campaignConfigErrBean.hasCampaignNameErrorOccurred()) {
                            log("ConfigError has occurred:" + campaignConfigErrBean.hasCampaignNameErrorOccurred());
                            result = readCampaigns(localeBean);
                            result.setErrorBean(campaignConfigErrBean);
                            result.setNextPage("outbound_campaign_list.jsp");
                            return result;
                        }
                        result.setNextPage("outbound_campaign_configure.jsp");

                    } else if (requestType.equals("campaign.update")) {
                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            log("Inside archive Request EMPTY Block");
                            req.setAttribute("MutexUsage", "Cluster Mutex acquired by Outbound - Campaign update.");
                            // From here on, the finally block releases the mutex on every exit
                            // path.
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }

                            result = saveCampaign(req, localeBean);
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_campaign_configure.jsp");
                                return result;
                            } else {
                                // On success the user goes to the campaign list with freshly read
                                // data. On failure the configure page is shown again with the
                                // submitted values.
                                result = readCampaigns(localeBean);
                                result.setNextPage("outbound_campaign_list.jsp");
                                saveSuccessMsg(req, "obss.success.config.save", localeBean);
                            }
                            return result;
                        }
                    } else if (requestType.equals("campaign.sort")) {
                        result = readCampaigns(localeBean);
                        CampaignListDataBean campListDataBean = (CampaignListDataBean) result.getDataBean();
                        // The list is read first and then reordered by the request's sort
                        // parameters before it is rendered.
                        sort(req, campListDataBean, localeBean);
                        result.setDataBean(campListDataBean);
                        result.setNextPage("outbound_campaign_list.jsp");

                    } else if (requestType.equals("campaign.delete")) {
                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            log("Inside archive Request EMPTY Block");
                            req.setAttribute("MutexUsage", "Cluster Mutex acquired by Outbound - Campaign delete.");
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }

                            result = deleteCampaign(req, localeBean);

                            // deleteCampaign may return a null error bean, hence the guard. On
                            // success this method sets no next page, so the page is whatever
                            // deleteCampaign put in the result.
                            if ((result.getErrorBean() != null) && result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_campaign_list.jsp");
                                return result;
                            }
                            saveSuccessMsg(req, "obss.success.config.delete", localeBean);
                        }

                    } else if (requestType.equals("import.update") && req.getParameter("action") != null
                            && req.getParameter("action").equals("fetch_results")) {
                        log("OutboundSubsystemServlet.execute() - Sending response for an Ajax call to fetch intermediate import results ");
                        // req.getSession() returns the same session fetched at the top of
                        // execute().
                        session = req.getSession();
                        result = new ExecuteResult();
                        // The importer reports progress through this session attribute. Null means
                        // the import is still running, so the in-progress text is sent. "DONE" is
                        // sent once and then removed, so the next poll reports in progress again.
                        // Any other non-null value writes an empty body.
                        Object importresult = session.getAttribute("importresult");
                        if (importresult != null) {
                            log("OutboundSubsystemServlet.execute() - Sending response for an Ajax call - importResult "
                                    + importresult);
                            if (importresult.equals("DONE")) {
                                log("OutboundSubsystemServlet.execute() - Process Done");
                                // The attribute is removed before writing, so a finished import is
                                // reported to exactly one poll.
                                session.removeAttribute("importresult");
                                res.getWriter().write((String) importresult);

                                log("OutboundSubsystemServlet returning the string " + importresult);
                            }

                        } else {
                            res.getWriter().write(localeBean.getResourceBundle().getString("obss.import.contacts.inprogress"));
                        }
                        // The body has already been written to the response, so the result carries
                        // no next page.
                        result.setAjaxFlag(true);
                        return result;

                    } else if (requestType.equals("import.contacts")) {

                        result = new ExecuteResult();
                        // A missing or non-numeric "campid" makes parseInt throw
                        // NumberFormatException. That is not one of the handled types, so the
                        // generic handler logs it and rethrows it.
                        int campId = Integer.parseInt(getParameter(req, "campid"));
                        CampaignConfig campConfig = CampaignConfig.getCampaign(campId);
                        AutoImportScheduleDataBean importContactData = getImportContactData(campConfig);
                        // org.json builds this object from the bean's public getters. The page
                        // reads it as "importContactDataJson".
                        JSONObject importContactDataJson = new JSONObject(importContactData);
                        req.setAttribute("selectedFields",
                                getContactSelectedFields(campConfig, campConfig.getManualImportContactFields()));
                        req.setAttribute("autoSelectedFields",
                                getContactSelectedFields(campConfig, campConfig.getAutoImportContactFields()));
                        req.setAttribute("campid", getParameter(req, "campid"));
                        req.setAttribute("camptype", getParameter(req, "camptype"));
                        req.setAttribute("dialertype", getParameter(req, "dialertype"));
                        req.setAttribute("importContactDataJson", importContactDataJson);
                        log("Outboundservlet: getParameter(selectedFields)=" + getParameter(req, "selectedFields"));
                        log("Outboundservlet: getParameter(campid)=" + getParameter(req, "campid"));
                        log("Outboundservlet: getParameter(camptype)=" + getParameter(req, "camptype"));
                        log("Outboundservlet: getParameter(dialertype)=" + getParameter(req, "dialertype"));
                        log("Outboundservlet: importContactDataJson= " + importContactDataJson.toString());
                        result.setNextPage("outbound_import.jsp");
                        return result;
                    } else if (requestType.equals("import.update")) {
                        if (archiveReqVal.length() > 0) {

                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            // grab the cluster mutex
                            req.setAttribute("MutexUsage",
                                    "Cluster Mutex acquired by OutboundSubsystemServlet - Import Contacts.");
                            // Imports share the same cluster mutex as the configuration writes.
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {

                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }
                            result = importContacts(req, res, localeBean);
                            // The reply is wrapped in a textarea element. The success text is the
                            // default and is replaced below only when the import reports an error
                            // or the contact limit was exceeded.
                            String result1 = "<textarea>"
                                    + localeBean.getResourceBundle().getString("obss.import.contacts.success")
                                    + "</textarea>";
                            ImportContactsErrorBean impErrBean = (ImportContactsErrorBean) result.getErrorBean();
                            // Either flag turns the reply into the importer's error message. A
                            // null error bean leaves the success text in place.
                            if (impErrBean != null && (impErrBean.hasImportContactsErrorOccurred() || impErrBean
                                    .isMaxContactLimitExceeded())) {
                                result1 = "<textarea>" + impErrBean.getImportContactsErrorMessage() + "</textarea>";
                            }
                            res.setContentType("text/html");
                            res.getWriter().write(result1);
                            result.setAjaxFlag(true);
                            ImportContactsDataBean impDataBean = (ImportContactsDataBean) result.getDataBean();
                            log("OutboundSubsystemServlet.execute() - setting Import Error Bean error occured flag"
                                    + impErrBean.hasImportContactsErrorOccurred());
                            // Both beans are kept in the session so that a later "import_results"
                            // request can show them. That is why the cleanup at the top of
                            // execute() spares "import_results" and "import.update".
                            session.setAttribute("importErrBean", impErrBean);
                            log("OutboundSubsystemServlet.execute() - setting Import Data Bean Number of records"
                                    + impDataBean.getNumRecords());
                            session.setAttribute("importDataBean", impDataBean);
                            return result;
                        }
                    } else if (requestType.equals("autoimport.update")) {
                        // This path always writes a plain status string, whether the work
                        // succeeded or failed. It does not check for a pending archive request and
                        // does not take the cluster mutex.
                        result = new ExecuteResult();
                        int campId = Integer.parseInt(getParameter(req, "campid"));
                        log("OutboundSubsystemServlet.execute(): request_type:" + "autoimport.update" + " and camId:"
                                + campId);
                        String status;
                        CampaignConfig campConfig = null;
                        try {
                            campConfig = CampaignConfig.getCampaign(campId);
                            populateImportContactData(campConfig, req);
                            // The campaign is saved before the notifier is told, so listeners see
                            // the new auto-import settings. Any failure while loading, populating,
                            // saving or notifying produces the error status text instead of an
                            // exception.
                            campConfig.replace();
                            log("OutboundSubsystemServlet : OutboundImportStatusService --  campaingID :" + campId);
                            OBUtil.invokeOutboundTopicNotifier(campConfig);
                            status = localeBean.getResourceBundle().getString("obss.import.automatic.success");
                        } catch (Exception e) {
                            log("OutboundSubsystemServlet.execute() Exception occurred for request_type:"
                                    + "autoimport.update", e);
                            status = localeBean.getResourceBundle().getString("obss.import.automatic.error");
                        }
                        res.setContentType("text/html");
                        res.getWriter().write(status);
                        result.setAjaxFlag(true);
                        log("OutboundSubsystemServlet.execute(): request_type:" + "autoimport.update" + " response send");
                        return result;
                    } else if ("autoimport.testSftpConn".equals(requestType) || "autoimport.testHttpsConn".equals(requestType)) {
                        log("OutboundSubsystemServlet.execute(): request_type:" + requestType);
                        JSONObject json;
                        if ("autoimport.testSftpConn".equals(requestType)) {
                            json = testSftpConnection(req, localeBean);
                        }
                        else {
                            json = testHttpsConnection(req, localeBean);
                        }
                        // Both connection tests reply with JSON built by the test method, not with
                        // a page.
                        res.setContentType("application/json");
                        res.getWriter().write(json.toString());
                        // result is still null on this path. A fresh one is created only to carry
                        // the ajax flag.
                        if (result == null) {
                            result = new ExecuteResult();
                        }
                        result.setAjaxFlag(true);
                        log("OutboundSubsystemServlet.execute(): request_type:" + requestType + " response send");
                        return result;

                    } else if (requestType.equals("import_results")) {
                        result = new ExecuteResult();
                        log("Outboundservlet: Before Showing Import Results Page");
                        // Either attribute may be null if no import has run in this session. The
                        // results page then receives null beans.
                        ImportContactsErrorBean impContErrBean = (ImportContactsErrorBean) session
                                .getAttribute("importErrBean");
                        ImportContactsDataBean impContDataBean = (ImportContactsDataBean) session
                                .getAttribute("importDataBean");
                        result.setDataBean(impContDataBean);
                        result.setErrorBean(impContErrBean);
                        log("Outboundservlet: Ready to Show Import Results Page");
                        result.setNextPage("outbound_import_results.jsp");
                        return result;

                    } else if (requestType.equals("contacts.delete")) {
                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;
                        } else {
                            log("Inside archive Request EMPTY Block");
                            req.setAttribute("MutexUsage", "Cluster Mutex acquired by Outbound - Contacts delete.");
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }
                            // The campaign list is shown whatever deleteContacts reports. Its
                            // error bean travels with the result.
                            result = deleteContacts(req, localeBean);
                            result.setNextPage("outbound_campaign_list.jsp");
                            return result;
                        }

                    } else if (requestType.equals("campaign.openreport")) {
                        // Same read as "campaign.configure" but with the flag set, and shown on
                        // the report page.
                        result = readCampaign(req, localeBean, true);
                        result.setNextPage("outbound_campaign_report.jsp");

                    } else if (requestType.equals("areacodes.display")) {
                        result = new ExecuteResult();
                        result.setNextPage("outbound_areacode_display.jsp");

                    } else if (requestType.equals("areacodes.showadd")) {
                        result = new ExecuteResult();
                        result.setNextPage("outbound_areacode_add.jsp");

                    } else if (requestType.equals("areacodes.add")) {
                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            // grab the cluster mutex
                            req.setAttribute("MutexUsage",
                                    "Cluster Mutex acquired by OutboundSubsystemServlet - Update.");
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }

                            result = saveNewAreaCode(req, localeBean);
                            // A failed add returns to the display page with the error bean from
                            // the save. Only a successful add reads the area codes again and shows
                            // the success message.
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_areacode_display.jsp");
                                return result;
                            }
                            result = readAreaCode(req, localeBean);
                            result.setNextPage("outbound_areacode_display.jsp");
                            saveSuccessMsg(req, "obss.success.areacode.save", localeBean);
                            return result;
                        }
                    } else if (requestType.equals("areacodes.configure")) {
                        result = readAreaCode(req, localeBean);
                        // If the area code cannot be read, the user stays on the display page
                        // instead of the configure form.
                        if (result.getErrorBean().hasErrorOccurred()) {
                            result.setNextPage("outbound_areacode_display.jsp");
                            return result;
                        }
                        result.setNextPage("outbound_areacode_configure.jsp");

                    } else if (requestType.equals("areacodes.update")) {
                        if (archiveReqVal.length() > 0) {
                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            // grab the cluster mutex
                            req.setAttribute("MutexUsage",
                                    "Cluster Mutex acquired by OutboundSubsystemServlet - Update.");
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }

                            result = saveAreaCode(req, localeBean);
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_areacode_display.jsp");
                                return result;
                            }
                            result = readAreaCode(req, localeBean);
                            result.setNextPage("outbound_areacode_display.jsp");
                            saveSuccessMsg(req, "obss.success.areacode.save", localeBean);
                            return result;
                        }

                    } else if (requestType.equals("areacodes.delete")) {
                        if (archiveReqVal.length() > 0) {

                            log("Inside archive Request NOT EMPTY Block");
                            log("Performing '" + archiveReqVal + "'Operation");
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(archiveReqVal);
                            req.setAttribute("errbean", errBean);
                            result = new ExecuteResult();
                            result.setNextPage("error.jsp");
                            return result;

                        } else {
                            log("Inside archive Request EMPTY Block");
                            req.setAttribute("MutexUsage", "Cluster Mutex acquired by Outbound - AreaCode delete.");
                            clusterMutexBean = attemptClusterMutex(req);
                            // check again since an archive request could have
                            // come in while blocking on the cluster mutex
                            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result = new ExecuteResult();
                                result.setNextPage("error.jsp");

                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }
                            result = deleteAreaCode(req, localeBean);
                            result.setNextPage("outbound_areacode_display.jsp");
                            // The success message is added only when the delete reported no error.
                            // Either way the display page is shown.
                            if (!result.getErrorBean().hasErrorOccurred()) {
                                saveSuccessMsg(req, "obss.success.areacode.delete", localeBean);
                            }
                        }
                    }
                } else {
                    result = readOutboundConfig(localeBean);
                    result.setNextPage("outbound_general_configure.jsp");
                }
            } else {
                // No mutex has been taken on this path, so clusterMutexBean is still null.
                log("Outbound Subsystem License not found");
                errBean = new ErrorBean();
                errBean.setErrorMessage("Outbound Subsystem License not found");
                req.setAttribute("errbean", errBean);
                result = new ExecuteResult();
                result.setNextPage("error.jsp");

                releaseClusterMutex(clusterMutexBean);
                return result;
            }

        } catch (SQLException ex) {
            log("OutboundSubsystemServlet.execute() - SQL Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(localeBean.getResourceBundle().getString("sql.error.general"));
            error.setErrorOccurred(true);
            if (result == null) {
                result = new ExecuteResult();
            }
            result.setErrorBean(error);
            @SuppressWarnings("unused")
            DBIAQConfiguration dbConfig = null;

            // A database failure drops the DB_CONFIG attribute from the servlet context. The
            // result keeps whatever next page it already had.
            servletContext.removeAttribute("DB_CONFIG");

        } catch (ConfigNotFoundException ex) {
            log("OutboundSubsystemServlet.execute() - Datastore Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(localeBean.getResourceBundle().getString("repos.error.general"));
            error.setErrorOccurred(true);
            if (result == null) {
                result = new ExecuteResult();
            }
            result.setErrorBean(error);
            @SuppressWarnings("unused")
            DBIAQConfiguration dbConfig = null;
            // Same cleanup as for SQL errors, but here the error page is always shown.
            servletContext.removeAttribute("DB_CONFIG");

            result.setNextPage("error.jsp");
        } catch (InterruptedException ex) {
            log("OutboundSubsystemServlet.execute() - Interrupted Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(ex.getMessage());
            error.setErrorOccurred(true);
            if (result == null) {
                result = new ExecuteResult();
            }
            result.setErrorBean(error);
            @SuppressWarnings("unused")
            DBIAQConfiguration dbConfig = null;
            // The interruption's own message is shown, not a localized text. DB_CONFIG is still
            // dropped.
            servletContext.removeAttribute("DB_CONFIG");

            result.setNextPage("error.jsp");
        } catch (Exception ex) {
            log("OutboundSubsystemServlet.execute() - ERROR - " + ex.getMessage(), ex);
            // Any other exception is logged and passed on to the caller. The finally block still
            // releases the mutex.
            throw (ex);

        } finally {
            // Runs on every exit from the try block, including the early returns inside the
            // branches. On paths that never tried to take the mutex, clusterMutexBean is still
            // null here.
            releaseClusterMutex(clusterMutexBean);
        }
        // Reached by the read-only branches, by the delete branches that do not return, and by the
        // handled exceptions.
        return result;
    }
}
