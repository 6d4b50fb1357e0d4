/*
 * Serves the outbound-dialing administration pages. execute() checks the outbound license, reads
 * the request type and hands it to a private handler that reads or writes subsystem, SIP gateway,
 * campaign, contact-import or area-code configuration, then names the next JSP or writes an Ajax
 * reply itself. Every write branch except the automatic-import save refuses while an archive
 * request is pending, takes the cluster mutex, checks the archive value again and only then
 * writes; execute()'s finally block releases the mutex. Handlers return ExecuteResult data and
 * error beans, and a manual import leaves its beans and a completion flag in the HTTP session for
 * the later polling and results requests.
 */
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
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.outbound.bean.OutboundSubsystemConfigDataBean;
import com.cisco.appadmin.outbound.util.CSQListItem;
import com.cisco.appadmin.outbound.util.OutboundUtil;
import com.cisco.config.ConfigException;
import com.cisco.crs.outbound.OutboundSubsystemConfig;
import com.cisco.wf.admin.iaq.GenericIAQData;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import com.cisco.appadmin.outbound.bean.OutboundSIPGatewayConfigErrorBean;
import com.cisco.appadmin.outbound.bean.SIPGatewayConfigDataBean;
import com.cisco.config.Config;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.outbound.OutboundSIPGatewayConfig;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.text.MessageFormat;
import java.util.Iterator;
import com.cisco.appadmin.outbound.bean.CampaignConfigDataBean;
import com.cisco.appadmin.outbound.util.CampDisplayInfo;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.DialingListDAO;
import com.cisco.timezone.ClusterTimeZone;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import java.io.EOFException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.apache.commons.lang3.StringUtils;
import com.cisco.config.ConfigIOException;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.wf.admin.outbound.model.ImportStatus;
import com.cisco.wf.admin.outbound.service.OutboundImportStatusService;
import com.cisco.wf.admin.util.ScheduledImportResult;
import com.google.common.base.Optional;
import java.util.Calendar;
import com.cisco.appadmin.asc.service.AdvancedSupervisorService;
import com.cisco.appadmin.asc.service.AdvancedSupervisorServiceImpl;
import com.cisco.wf.admin.iaq.util.jms.OutboundTopicNotifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigDataBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigErrorBean;
import com.cisco.crs.outbound.AreaCodeConfig;
import com.cisco.wf.admin.model.ImportContactsErrorInfo;
import com.cisco.wf.admin.util.ConcurrentContactImportException;
import com.cisco.wf.admin.util.DialingListStore;
import com.oreilly.servlet.MultipartRequest;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import com.cisco.config.util.ConfigPropertyUtil;
import com.cisco.uccx.rest.client.CommonRestClient;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.util.SftpClient;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import javax.net.ssl.SSLHandshakeException;

/**
 * Administration servlet for the Outbound subsystem. execute() routes each
 * request type to its handler and picks the page or writes the response.
 */
@SuppressWarnings("serial")
public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {
    /**
     * Refreshed from the license checkout at the start of every execute() call and read only
     * there. As an instance field it is shared by all requests running on this servlet instance,
     * so its value at any moment is whatever the latest checkout returned.
     */
    private boolean isLicense = false;
    /**
     * Captured at the start of execute() so the exception handlers can remove the DB_CONFIG
     * attribute from the servlet context after a database, datastore or interrupt failure.
     */
    ServletContext servletContext = null;

    /**
     * Pattern with a two-digit day, full month name, four-digit year and a 12-hour clock with
     * seconds and an AM/PM marker; setAutomaticImportData formats the last scheduled import time
     * with the same pattern written out as a literal.
     */
    private static final String IMPORT_DATE_FORMAT = "dd-MMMM-yyyy hh:mm:ss a";

    /**
     * Returns the class name of the resource bundle used for this servlet's text; the message keys
     * looked up through localeBean.getResourceBundle() in this class are resolved from the locale
     * bean's bundle.
     */
    @Override
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.OutboundRB";

    }

    /**
     * Handles one request from start to finish. Without the outbound license only the error page
     * is returned. Otherwise stale import beans are dropped from the session, the request type
     * picks a branch, and a null type or outbound.configure shows the general configuration. Page
     * branches set a JSP name; Ajax branches write the body themselves and set the Ajax flag. SQL,
     * missing-configuration and interrupt exceptions become an error bean; any other exception is
     * logged and rethrown. The cluster mutex bean is handed to releaseClusterMutex in the finally
     * block on every path, including the early returns.
     */
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
            throws Exception {
        // Stays null until a branch assigns it; a request type that matches none of the branches
        // below leaves it null, and execute() then returns null.
        ExecuteResult result = null;

        ErrorBean errBean = null;
        ClusterMutexBean clusterMutexBean = null;

        // Read once before any branch. A non-empty value means an archive operation is pending;
        // the write branches refuse to run and show that value itself as the error text.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        try {
            servletContext = getServletContext();
            // The checkout result gates the whole request, and it is taken again on every call
            // instead of being remembered between requests.
            License lic = Cluster.getCluster().getLicense();
            isLicense = lic.checkout("Outbound Subsystem");
            HttpSession session = req.getSession();
            log("OutboundSubsystemServlet.execute() - Outbound Subsystem licensed: " + isLicense + " session:"
                    + session);
            if (isLicense) {
                // Selects the branch below; it comes from the base servlet's getRequestType and is
                // checked for null before any comparison.
                String requestType = getRequestType(req);
                log("OutboundSubsystemServlet.execute() - Outbound Subsystem execute requestType : " + requestType);

                // If not import_results or import.update request type, and if
                // there are attributes with error results or data,
                // then remove them
                if (requestType != null && !requestType.equals("import_results") && !requestType.equals("import.update")
                        && session != null && session.getAttribute("importErrBean") != null) {
                    // Import beans live in the session only between an upload and the page that
                    // shows its outcome; every other request type discards them, so a later
                    // results page cannot show an import from earlier in the session.
                    session.removeAttribute("importErrBean");
                }

                // The data bean follows the same rule as the error bean above; each is removed on
                // its own when present, so either one alone is also cleared.
                if (requestType != null && !requestType.equals("import_results") && !requestType.equals("import.update")
                        && session != null && session.getAttribute("importDataBean") != null) {
                    session.removeAttribute("importDataBean");
                }

                // Anything that is neither null nor outbound.configure is matched against the
                // request types below; the final else handles those two cases by loading the
                // general configuration page.
                if (requestType != null && !requestType.equals("outbound.configure")) {

                    if (requestType.equals("outbound.update")) {
                        // Refuse a general-configuration save while an archive operation is
                        // pending; nothing has been locked yet, so nothing needs releasing before
                        // this return.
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
                            // May block while another session holds the lock; the MutexUsage
                            // attribute is already on the request when it is passed in, and the
                            // returned bean is what finally releases.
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

                                // The lock was taken just above, so it is released before leaving;
                                // the finally block also runs for this return with the same bean.
                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }
                            // On failure the page is rendered from the beans saveOutboundConfig
                            // built, which carry the error message and the values to redisplay on
                            // the general configuration form.
                            result = saveOutboundConfig(req, localeBean);
                            // The cast holds because saveOutboundConfig attaches an
                            // OutboundSubsystemConfigErrorBean on both of its return paths, the
                            // refusal and the normal end.
                            if (((OutboundSubsystemConfigErrorBean) result.getErrorBean())
                                    .hasOutboundSubsystemConfigErrorOccurred()) {
                                result.setNextPage("outbound_general_configure.jsp");
                                return result;
                            }
                            // After a successful save the success text goes on the request and the
                            // stored configuration is read back, so the page shows exactly what
                            // was persisted rather than the form input.
                            saveSuccessMsg(req, "obss.success.genconfig.save", localeBean);
                            result = readOutboundConfig(localeBean);
                            result.setNextPage("outbound_general_configure.jsp");

                            return result;
                        }
                    } else if (requestType.equals("outbound.cancel")) {
                        // Cancel discards the form and shows the stored configuration again;
                        // nothing is written, so no archive check or mutex is involved.
                        result = readOutboundConfig(localeBean);
                        result.setNextPage("outbound_general_configure.jsp");

                    } else if (requestType.equals("gateway.configure") || requestType.equals("gateway.cancel")) {
                        // Both the first display and cancel read the stored gateway settings, so
                        // any unsaved edits on the form are dropped.
                        result = readOutboundSIPGatewayConfig(localeBean);
                        result.setNextPage("outbound_sipgateway_configure.jsp");

                    } else if (requestType.equals("gateway.update")) {

                        // Gateway saves follow the same refusal rule while an archive operation is
                        // pending, before any lock is taken.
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
                            // Lock taken for the gateway save, which may bind the requested local
                            // port for a moment; it is held until execute() returns.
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

                                // The second archive check failed while the lock is held, so it is
                                // released here before the early return.
                                releaseClusterMutex(clusterMutexBean);
                                return result;
                            }

                            // saveOutboundSIPGatewayConfig may run a live port check before
                            // writing; on a port conflict its error bean carries the base error
                            // flag that the test below reads.
                            result = saveOutboundSIPGatewayConfig(req, localeBean);
                            saveSuccessMsg(req, "obss.success.gatewayconfig.save", localeBean);
                            // A port conflict sends the submitted values back for correction;
                            // otherwise the stored gateway settings are read back so the page
                            // shows what was persisted.
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_sipgateway_configure.jsp");
                                return result;
                            }
                            result = readOutboundSIPGatewayConfig(localeBean);
                            result.setNextPage("outbound_sipgateway_configure.jsp");

                            return result;
                        }

                    } else if (requestType.equals("campaign.list") || requestType.equals("campaign.cancel")) {
                        // List and cancel both rebuild the campaign list from storage, including
                        // remaining-contact counts and automatic-import status for each campaign.
                        result = readCampaigns(localeBean);
                        result.setNextPage("outbound_campaign_list.jsp");

                    } else if (requestType.equals("campaign.type")) {
                        // Only chooses the page where the type of a new campaign is picked; no
                        // data or error bean is attached.
                        result = new ExecuteResult();
                        result.setNextPage("outbound_campaign_type.jsp");

                    } else if (requestType.equals("campaign.configure")) {
                        // isReport false: the edit form is prepared either for an existing
                        // campaign, when campid and campname are both present, or with defaults
                        // for a new one.
                        result = readCampaign(req, localeBean, false);

                        CampaignConfigErrorBean campaignConfigErrBean = (CampaignConfigErrorBean) result
                                .getErrorBean();
                        // readCampaign signals an unreadable campaign through the campaign-name
                        // error; in that case the list page is shown and that error bean replaces
                        // the list's own.
                        if (campaignConfigErrBean != null && campaignConfigErrBean.hasCampaignNameErrorOccurred()) {
                            log("ConfigError has occurred:" + campaignConfigErrBean.hasCampaignNameErrorOccurred());
                            result = readCampaigns(localeBean);
                            result.setErrorBean(campaignConfigErrBean);
                            result.setNextPage("outbound_campaign_list.jsp");
                            return result;
                        }
                        result.setNextPage("outbound_campaign_configure.jsp");

                    } else if (requestType.equals("campaign.update")) {
                        // Campaign saves are refused while an archive request is pending, before
                        // the mutex is requested.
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
                            // Lock taken for the campaign save, which may create or update the
                            // campaign and re-point application triggers at it.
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

                            // A failed save redisplays the form from the returned bean; a
                            // successful one shows the refreshed list, with the success message
                            // set after the list has been read.
                            result = saveCampaign(req, localeBean);
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_campaign_configure.jsp");
                                return result;
                            } else {
                                result = readCampaigns(localeBean);
                                result.setNextPage("outbound_campaign_list.jsp");
                                saveSuccessMsg(req, "obss.success.config.save", localeBean);
                            }
                            return result;
                        }
                    } else if (requestType.equals("campaign.sort")) {
                        // Sorting reads the list fresh from storage and reorders it in memory
                        // using the sort_by and sort_dir parameters; nothing is written, so no
                        // lock is taken.
                        result = readCampaigns(localeBean);
                        CampaignListDataBean campListDataBean = (CampaignListDataBean) result.getDataBean();
                        sort(req, campListDataBean, localeBean);
                        result.setDataBean(campListDataBean);
                        result.setNextPage("outbound_campaign_list.jsp");

                    } else if (requestType.equals("campaign.delete")) {
                        // Deletion is refused while an archive operation is pending, before any
                        // trigger or campaign is touched.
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
                            // Lock held across trigger release, supervisor revocation, the delete
                            // itself and the schedule notification.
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

                            // deleteCampaign sets the list page itself when the id parses; only
                            // its error case returns here, and success falls through to the
                            // success message and the final return.
                            result = deleteCampaign(req, localeBean);

                            if ((result.getErrorBean() != null) && result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_campaign_list.jsp");
                                return result;
                            }
                            saveSuccessMsg(req, "obss.success.config.delete", localeBean);
                        }

                    } else if (requestType.equals("import.update") && req.getParameter("action") != null
                            && req.getParameter("action").equals("fetch_results")) {
                        // Must stay ahead of the plain import.update test below: that branch would
                        // otherwise take this poll, lock the cluster and attempt another upload.
                        log("OutboundSubsystemServlet.execute() - Sending response for an Ajax call to fetch intermediate import results ");
                        session = req.getSession();
                        result = new ExecuteResult();
                        // importContacts sets this attribute to DONE only after an import without
                        // errors; no other value is stored under it in this class, so a non-null
                        // value other than DONE writes nothing.
                        Object importresult = session.getAttribute("importresult");
                        if (importresult != null) {
                            log("OutboundSubsystemServlet.execute() - Sending response for an Ajax call - importResult "
                                    + importresult);
                            // The first poll that sees DONE consumes the flag, so a following poll
                            // in the same session reports in-progress again until another
                            // successful import sets it.
                            if (importresult.equals("DONE")) {
                                log("OutboundSubsystemServlet.execute() - Process Done");
                                session.removeAttribute("importresult");
                                res.getWriter().write((String) importresult);

                                log("OutboundSubsystemServlet returning the string " + importresult);
                            }

                        } else {
                            res.getWriter().write(localeBean.getResourceBundle().getString("obss.import.contacts.inprogress"));
                        }
                        result.setAjaxFlag(true);
                        return result;

                    } else if (requestType.equals("import.contacts")) {

                        // Opens the import page for one campaign: the stored automatic-import
                        // settings go to the page as JSON, and the stored manual and automatic
                        // field selections are translated into header names.
                        result = new ExecuteResult();
                        // A missing or non-numeric campid raises NumberFormatException, which the
                        // generic catch at the end of execute() logs and rethrows to the caller.
                        int campId = Integer.parseInt(getParameter(req, "campid"));
                        CampaignConfig campConfig = CampaignConfig.getCampaign(campId);
                        AutoImportScheduleDataBean importContactData = getImportContactData(campConfig);
                        // org.json builds the object from the bean's public getter methods, so the
                        // JSON holds whatever AutoImportScheduleDataBean exposes through its
                        // getters.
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
                        // Manual contact uploads are refused while an archive request is pending,
                        // before the mutex is requested.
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
                            // Lock held for the whole upload, parse and insert of the contacts
                            // file, and for the response writing that follows.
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
                            // importContacts writes its own reply text to the response before
                            // returning; the textarea-wrapped message below is written to the same
                            // response afterwards.
                            result = importContacts(req, res, localeBean);
                            String result1 = "<textarea>"
                                    + localeBean.getResourceBundle().getString("obss.import.contacts.success")
                                    + "</textarea>";
                            // The message switches to the import error text when the bean reports
                            // invalid contacts or the contact limit being exceeded; otherwise the
                            // localized success text is kept.
                            ImportContactsErrorBean impErrBean = (ImportContactsErrorBean) result.getErrorBean();
                            if (impErrBean != null && (impErrBean.hasImportContactsErrorOccurred() || impErrBean
                                    .isMaxContactLimitExceeded())) {
                                result1 = "<textarea>" + impErrBean.getImportContactsErrorMessage() + "</textarea>";
                            }
                            // The content type is set before the first write from this branch; the
                            // body part written here is the message wrapped in a textarea element.
                            res.setContentType("text/html");
                            res.getWriter().write(result1);
                            result.setAjaxFlag(true);
                            ImportContactsDataBean impDataBean = (ImportContactsDataBean) result.getDataBean();
                            log("OutboundSubsystemServlet.execute() - setting Import Error Bean error occured flag"
                                    + impErrBean.hasImportContactsErrorOccurred());
                            // Stored for the import_results page that the client requests next;
                            // the same session attributes feed that page's data and error beans.
                            session.setAttribute("importErrBean", impErrBean);
                            log("OutboundSubsystemServlet.execute() - setting Import Data Bean Number of records"
                                    + impDataBean.getNumRecords());
                            session.setAttribute("importDataBean", impDataBean);
                            return result;
                        }
                    } else if (requestType.equals("autoimport.update")) {
                        // Saves automatic-import settings for a campaign and answers with a plain
                        // status string; this branch runs without the archive check or the cluster
                        // mutex used by the other saves.
                        result = new ExecuteResult();
                        int campId = Integer.parseInt(getParameter(req, "campid"));
                        log("OutboundSubsystemServlet.execute(): request_type:" + "autoimport.update" + " and camId:"
                                + campId);
                        String status;
                        CampaignConfig campConfig = null;
                        // Every failure in this block, from a bad number in the form to a failed
                        // replace or notification, is reduced to the generic automatic-import
                        // error text, so the client always gets a status string.
                        try {
                            campConfig = CampaignConfig.getCampaign(campId);
                            populateImportContactData(campConfig, req);
                            // The config is replaced before the notifier is invoked, so the
                            // notification follows a change that is already stored.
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
                        // Both tests return a JSON object with a status field and, on failure, a
                        // localized reason; nothing is stored by either.
                        if ("autoimport.testSftpConn".equals(requestType)) {
                            json = testSftpConnection(req, localeBean);
                        }
                        else {
                            json = testHttpsConnection(req, localeBean);
                        }
                        res.setContentType("application/json");
                        res.getWriter().write(json.toString());
                        // No branch above assigns result on this path, so a fresh ExecuteResult is
                        // always created here.
                        if (result == null) {
                            result = new ExecuteResult();
                        }
                        result.setAjaxFlag(true);
                        log("OutboundSubsystemServlet.execute(): request_type:" + requestType + " response send");
                        return result;

                    } else if (requestType.equals("import_results")) {
                        // Shows the outcome of the last upload from the beans kept in the session;
                        // either may be null when the session holds none.
                        result = new ExecuteResult();
                        log("Outboundservlet: Before Showing Import Results Page");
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
                        // Contact deletion is refused while an archive request is pending, before
                        // the mutex is requested.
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
                            // Lock held while the campaign may be disabled and its dialing-list
                            // rows removed.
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
                            // deleteContacts reloads the campaign list and sets its own error bean
                            // when the campaign is active or the delete fails.
                            result = deleteContacts(req, localeBean);
                            result.setNextPage("outbound_campaign_list.jsp");
                            return result;
                        }

                    } else if (requestType.equals("campaign.openreport")) {
                        // Same read as campaign.configure, rendered on the report page; a read
                        // failure stays in the result's error bean instead of redirecting to the
                        // list.
                        result = readCampaign(req, localeBean, true);
                        result.setNextPage("outbound_campaign_report.jsp");

                    } else if (requestType.equals("areacodes.display")) {
                        // The pages for listing and adding area codes need no data from the
                        // servlet.
                        result = new ExecuteResult();
                        result.setNextPage("outbound_areacode_display.jsp");

                    } else if (requestType.equals("areacodes.showadd")) {
                        result = new ExecuteResult();
                        result.setNextPage("outbound_areacode_add.jsp");

                    } else if (requestType.equals("areacodes.add")) {
                        // New area codes are refused while an archive request is pending, before
                        // the mutex is requested.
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

                            // On failure the display page shows the error bean; on success the new
                            // entry is read back and shown together with the success text.
                            result = saveNewAreaCode(req, localeBean);
                            if (result.getErrorBean().hasErrorOccurred()) {
                                result.setNextPage("outbound_areacode_display.jsp");
                                return result;
                            }
                            // Read back through readAreaCode, which takes the same areacode
                            // request parameter the save used.
                            result = readAreaCode(req, localeBean);
                            result.setNextPage("outbound_areacode_display.jsp");
                            saveSuccessMsg(req, "obss.success.areacode.save", localeBean);
                            return result;
                        }
                    } else if (requestType.equals("areacodes.configure")) {
                        // Opens the edit form only when the area code can be read; otherwise the
                        // display page shows the error.
                        result = readAreaCode(req, localeBean);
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

                            // The update path mirrors the add path: an error goes to the display
                            // page, otherwise the entry is read back and the save confirmed.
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
                            // deleteAreaCode names the configure page, but this branch replaces it
                            // with the display page; the success text is set only when no error
                            // was flagged.
                            result = deleteAreaCode(req, localeBean);
                            result.setNextPage("outbound_areacode_display.jsp");
                            if (!result.getErrorBean().hasErrorOccurred()) {
                                saveSuccessMsg(req, "obss.success.areacode.delete", localeBean);
                            }
                        }
                    }
                } else {
                    // Null request type or outbound.configure: the general configuration page
                    // filled from stored values.
                    result = readOutboundConfig(localeBean);
                    result.setNextPage("outbound_general_configure.jsp");
                }
            } else {
                // Without the license only the error page is returned; no mutex has been taken on
                // this path, so the bean passed to releaseClusterMutex is still null.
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
            // Database failure: a generic SQL error is attached to whatever result exists, and the
            // DB_CONFIG attribute is removed from the servlet context.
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

            servletContext.removeAttribute("DB_CONFIG");

        } catch (ConfigNotFoundException ex) {
            // Missing stored configuration ends on the error page with the generic repository
            // message, after DB_CONFIG is removed.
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
            servletContext.removeAttribute("DB_CONFIG");

            result.setNextPage("error.jsp");
        } catch (InterruptedException ex) {
            // An interrupt shows the exception's own message on the error page, after DB_CONFIG is
            // removed.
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
            servletContext.removeAttribute("DB_CONFIG");

            result.setNextPage("error.jsp");
        } catch (Exception ex) {
            // Every other exception is logged and passed on to the caller; the finally block below
            // still runs first.
            log("OutboundSubsystemServlet.execute() - ERROR - " + ex.getMessage(), ex);
            throw (ex);

        } finally {
            // Runs for every return above and for rethrown exceptions; clusterMutexBean is still
            // null on paths that never took the lock.
            releaseClusterMutex(clusterMutexBean);
        }
        return result;
    }


    /**
     * Translates stored ContactHeader ordinals into header values in stored order, e.g. {2, 0}
     * gives the value of the third constant then of the first. One name is returned per entry, so
     * a seven-slot array padded with zeros yields seven names. An ordinal outside the enum range
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] getContactSelectedFields(CampaignConfig campConfig, int[] contactFields) {
        CampaignConfig.ContactHeader[] contactHeaderValues = CampaignConfig.ContactHeader.values();
        int length = contactFields.length;
        String[] selectedFields = new String[length];
        for (int index = 0; index < length; index++) {

            int fieldIndex = contactFields[index];
            selectedFields[index] = contactHeaderValues[fieldIndex].getValue();
        }
        return selectedFields;
    }

    /**
     * Copies the automatic-import form onto config without storing it; execute() replaces the
     * config afterwards. Only the fields of the chosen server type are overwritten, so the other
     * type's stored settings stay as they were. A missing or non-numeric protocol, hour, minute or
     * repeat interval throws NumberFormatException to the caller, which turns it into the error
     * status.
     */
    private void populateImportContactData(CampaignConfig config, HttpServletRequest req) throws Exception {
        int protocol = Integer.parseInt(req.getParameter("protocol"));
        // Any protocol value that maps to neither SFTP nor HTTPS reaches the final else below and
        // aborts the save with an exception.
        ServerType type = ServerType.getServerType(protocol);

        if (type == ServerType.SFTP) {
            String ipHost = req.getParameter("sftphost");
            String user = req.getParameter("sftpusername");
            String password = req.getParameter("sftppassword");
            String rsaKey = req.getParameter("sftprsa");
            String filePath = req.getParameter("sftppath");
            // parseBoolean is true only for "true" in any letter case; a missing or other value
            // gives false.
            boolean allowDuplicates = Boolean.parseBoolean(req.getParameter("sftpallowduplicate"));

            config.setIpAddress(ipHost);
            config.setRsaKey(rsaKey);
            config.setSftpUserName(user);
            config.setSftpPassword(password);
            config.setSftpAllowDuplicateContact(allowDuplicates);
            config.setCsvFilePath(filePath);

        } else if (type == ServerType.HTTPS) {
            String httpsUrl = req.getParameter("httpsurl");
            String user = req.getParameter("httpsusername");
            String password = req.getParameter("httpspassword");
            // Only the uploaded flag from the form is stored; no certificate data is handled in
            // this method.
            boolean isHttpsCertificateUploaded = Boolean.parseBoolean(req.getParameter("httpscertificate"));
            boolean allowDuplicates = Boolean.parseBoolean(req.getParameter("httpsallowduplicate"));

            config.setHttpsUrl(httpsUrl);
            config.setHttpsUserName(user);
            config.setHttpsPassword(password);
            config.setHttpsAllowDuplicateContact(allowDuplicates);
            config.setHttpsCertificateUploaded(isHttpsCertificateUploaded);
        } else {
            throw new Exception("Invalid Server Type");
        }

        // Read contact selection data
        int[] contactFields = getSelectedContactFields(req);
        // A scheduledDate of exactly "0" stands for no schedule and makes
        // constructSchedulerDateInMillis return 0.
        String scheduledDateString = req.getParameter("scheduledDate");
        int scheduledHour = getScheduledHour(req);
        int scheduledMinute = getScheduledMinute(req);
        String scheduledAMPM = getScheduledAMPM(req);
        // allowRepeat and scheduleEnable follow the parseBoolean rule; repeatInterval must be an
        // integer or the whole save fails.
        boolean allowRepeat = Boolean.parseBoolean(req.getParameter("allowRepeat"));
        int repeatInterval = Integer.parseInt(req.getParameter("repeatInterval"));
        boolean scheduleEnabled = Boolean.parseBoolean(req.getParameter("scheduleEnable"));
        long dateTimeInMillis = constructSchedulerDateInMillis(scheduledDateString, scheduledHour, scheduledMinute,
                scheduledAMPM);

        // The enum's numeric value is stored, the same value getAutoImportStatus later maps back
        // through ServerType.getServerType.
        config.setServerType(type.getValue());
        config.setAutoImportContactFields(contactFields);
        config.setScheduleTime(dateTimeInMillis);
        config.setAllowRepeat(allowRepeat);
        config.setRepeatInterval(repeatInterval);
        config.setAutomaticScheduleEnabled(scheduleEnabled);
    }

    /**
     * Accepts exactly "AM" or "PM"; null, lowercase or any other value is logged and becomes "AM".
     */
    private String getScheduledAMPM(HttpServletRequest req) {
        String scheduledAMPM = req.getParameter("scheduledAMPM");
        if (!"AM".equals(scheduledAMPM) && !"PM".equals(scheduledAMPM)) {
            log("OutboundSubsystemServlet.getSelectedContactFields() invalid value recieved for AM/PM : "
                    + scheduledAMPM);
            scheduledAMPM = "AM";
        }
        return scheduledAMPM;
    }

    /**
     * Accepts 0 to 60 inclusive and replaces anything else with 0. The lenient SimpleDateFormat
     * used later turns a minute of 60 into the next hour rather than failing. A missing value
     * throws NumberFormatException.
     */
    private int getScheduledMinute(HttpServletRequest req) {
        int scheduledMinute = Integer.parseInt(req.getParameter("scheduledMinute"));
        if (scheduledMinute < 0 || scheduledMinute > 60) {
            log("OutboundSubsystemServlet.getSelectedContactFields() invalid value recieved for scheduled minute: "
                    + scheduledMinute);
            scheduledMinute = 0;
        }
        return scheduledMinute;
    }

    /**
     * Accepts 0 to 12 inclusive and replaces anything else with 0; the value is later parsed
     * through the 12-hour h field together with the AM/PM marker.
     */
    private int getScheduledHour(HttpServletRequest req) {
        int scheduledHour = Integer.parseInt(req.getParameter("scheduledHour"));
        if (scheduledHour < 0 || scheduledHour > 12) {
            log("OutboundSubsystemServlet.getSelectedContactFields() invalid value recieved for scheduled hour: "
                    + scheduledHour);
            scheduledHour = 0;
        }
        return scheduledHour;
    }

    /**
     * Turns the ";"-separated header values into ContactHeader ordinals, skipping names
     * getFromValue does not recognise. The array always has seven slots and unfilled ones stay 0:
     * "A;X;B" with X unknown gives {ord(A), ord(B), 0, 0, 0, 0, 0}. An eighth recognised name
     * throws ArrayIndexOutOfBoundsException; a null parameter gives all zeros.
     */
    private int[] getSelectedContactFields(HttpServletRequest req) {
        String fields = req.getParameter("fieldNames");
        log("OutboundSubsystemServlet.getSelectedContactFields() selected contact fields obtained from request:"
                + fields);
        int length = 7;
        int[] fieldsValue = new int[length];
        int k = 0;

        if (fields != null) {
            StringTokenizer st = new StringTokenizer(fields, ";");
            String contactField = null;
            while (st.hasMoreTokens()) {
                contactField = st.nextToken();
                CampaignConfig.ContactHeader header = CampaignConfig.ContactHeader.getFromValue(contactField);
                if (null != header) {
                    fieldsValue[k] = header.ordinal();
                    k++;
                }
            }
        }
        return fieldsValue;
    }

    /**
     * Joins date, hour, minute and AM/PM into one string and parses it as dd-MMM-yyyy h:m a in the
     * JVM's default time zone and locale, so the month abbreviation must match that locale. Hour
     * 9, minute 5 and PM append " 9:5 PM" to the date text. A date of "0" or a parse failure
     * returns 0.
     */
    private long constructSchedulerDateInMillis(String scheduledDateString, int scheduledHour, int scheduledMinute,
            String scheduledAMPM) {
        long dateInMillis = 0;
        String dateTimeString = null;
        if ("0".equals(scheduledDateString)) {
            return dateInMillis;
        }
        try {
            dateTimeString = scheduledDateString + " " + scheduledHour + ":" + scheduledMinute + " " + scheduledAMPM;
            log("OutboundSubsystemServlet.constructSchedulerDateInMillis scheduled date time string:" + dateTimeString);
            // A new local formatter per call; SimpleDateFormat is not thread-safe, so one instance
            // shared by concurrent requests would not work.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy h:m a");
            Date scheduledDate = formatter.parse(dateTimeString);
            dateInMillis = scheduledDate.getTime();
        } catch (ParseException e) {
            log("OutboundSubsystemServlet.constructSchedulerDateInMillis() Parse exception occured for "
                    + dateTimeString, e);
        }
        return dateInMillis;
    }

    /**
     * Saves the general outbound settings. Numbers that do not parse fall back to defaults,
     * missing prefixes become empty strings, and the CSQ allocation parameter is rebuilt into
     * assigned and unassigned lists for redisplay. If the new allocation drops a CSQ that a
     * campaign still uses, nothing is saved: the dropped CSQs are added back to the lists and the
     * page gets the stored values with an error. Otherwise every field is written and the config
     * replaced. Any exception gives the obss.error.saveob message, and isSaved alone decides the
     * final error flag.
     */
    private ExecuteResult saveOutboundConfig(HttpServletRequest req,
            LocaleBean localeBean) throws SQLException, ConfigNotFoundException {
        log("OutboundSubsystemServlet.saveOutboundConfig - START");
        ExecuteResult result = new ExecuteResult();
        OutboundSubsystemConfigErrorBean obConfigErrBean = new OutboundSubsystemConfigErrorBean();
        OutboundSubsystemConfigDataBean obConfigBean = new OutboundSubsystemConfigDataBean();
        OutboundSubsystemConfig obConfig = null;
        DBIAQConfiguration iaqConfig = null;
        boolean isIncludeLongDistPrefix = false;
        boolean isIncludeLocalAreaCode = false;
        Hashtable csqAllocPerctsTable = new Hashtable(3);
        boolean isSaved = false;
        Hashtable csqIdToNameTbl = new Hashtable(3);

        log("Auto answer bbbbbbb " + getParameter(req, "autoanswer"));
        // Only the text TRUE, in any letter case, enables auto answer; the two log lines record
        // the raw and the parsed value.
        boolean autoAnswer = "TRUE".equalsIgnoreCase(getParameter(req, "autoanswer"));
        log("Auto answer issssssssssss aaaa " + autoAnswer);
        String stTimeStr = null;

        // Unparsable start and end fall back to 480 and 1260, and the preview timeout below to 60,
        // so a bad number never blocks the save by itself.
        stTimeStr = getParameter(req, "minutesStartTime");
        int custDialingStartTime = 0;
        try {
            custDialingStartTime = Integer.parseInt(stTimeStr);
        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - ERROR - reading custDialingStartTime" + e.getMessage(), e);
            custDialingStartTime = 480;
        }

        String endTimeStr = null;
        endTimeStr = getParameter(req, "minutesEndTime");
        int custDialingEndTime = 0;
        try {
            custDialingEndTime = Integer.parseInt(endTimeStr);
        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - ERROR - reading custDialingEndTime" + e.getMessage(), e);
            custDialingEndTime = 1260;
        }

        String callTimeStr = null;
        callTimeStr = getParameter(req, "calltimeout");
        int previewCallTimeout = 0;
        try {
            previewCallTimeout = Integer.parseInt(callTimeStr);
        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - ERROR - reading previewCallTimeout" + e.getMessage(), e);
            previewCallTimeout = 60;
        }

        // Missing prefixes and area code are stored as empty strings rather than null.
        String dialPrefix = getParameter(req, "dprefix");
        if (dialPrefix == null) {
            dialPrefix = "";
        }

        String longDistPrefix = getParameter(req, "ldprefix");
        if (longDistPrefix == null) {
            longDistPrefix = "";
        }

        String isLDistPrefixStr = null;
        isLDistPrefixStr = getParameter(req, "ldcbx");

        // Any value other than TRUE, in any letter case, clears the long-distance flag; the same
        // rule applies to the local area code flag below.
        if (isLDistPrefixStr != null && "TRUE".equalsIgnoreCase(isLDistPrefixStr)) {
            isIncludeLongDistPrefix = true;
        } else {
            isIncludeLongDistPrefix = false;
        }

        String internationalPrefix = getParameter(req, "inprefix");
        if (internationalPrefix == null) {
            internationalPrefix = "";
        }

        String localAreaCode = getParameter(req, "lac");
        if (localAreaCode == null) {
            localAreaCode = "";
        }

        String isAreaCodePrefixStr = null;
        isAreaCodePrefixStr = getParameter(req, "laccbx");
        if (isAreaCodePrefixStr != null && isAreaCodePrefixStr.equalsIgnoreCase("TRUE")) {
            isIncludeLocalAreaCode = true;
        } else {
            isIncludeLocalAreaCode = false;
        }

        try {

            // Database configuration for the CSQ queries below; a failure here skips the whole
            // save through the catch blocks.
            iaqConfig = ICDUtil.getDbConfig();
            ArrayList allCSQs = new ArrayList(3);
            GenericIAQData[] genlist = null;
            try {
                // A failed CSQ query is treated like an empty result: allCSQs and the ID-to-name
                // table stay empty.
                genlist = ICDUtil.getGenericIAQListVoice(iaqConfig, 1);
            } catch (Exception e) {
                genlist = null;
            }

            if (genlist != null && genlist.length > 0) {
                log("OutboundSubsystemServlet.saveOutboundConfig - all CSQs size:" + genlist.length);

                for (int i = 0; i < genlist.length; i++) {
                    csqIdToNameTbl.put(genlist[i].getID(), genlist[i].getDescName());
                    CSQListItem csqData = null;

                    csqData = new CSQListItem(genlist[i].getID(), genlist[i].getDescName());

                    if (csqData != null) {
                        allCSQs.add(csqData);
                    }
                }
            }

            // Each ";"-separated token is parsed by CSQListItem into an ID and a percentage; the
            // add-back loop below builds tokens of the form name(percent)-id, e.g. "Sales(60)-3".
            // If the parameter is null the tokenizer throws and the save ends with the generic
            // error.
            String selectCSQsStr = getParameter(req, "csqPerct");
            StringBuffer assignedCSQsStr = new StringBuffer("");
            assignedCSQsStr.append(selectCSQsStr);

            /*
             * split the param into csq tokens and put into the table
             */
            StringTokenizer st = new StringTokenizer(selectCSQsStr, ";");
            int csqId = -1;
            // A repeated ID keeps the last percentage, since put replaces the earlier entry for
            // the same key.
            while (st.hasMoreTokens()) {
                CSQListItem csqListItem = new CSQListItem(st.nextToken());
                csqId = csqListItem.getID();
                csqAllocPerctsTable.put(csqId, csqListItem.getPerct());
            }

            // Non-null only when the submitted table drops CSQs that some campaign still
            // references; null lets the save continue.
            Hashtable csqsToBeAddBack = csqsInCampaigns(csqAllocPerctsTable);

            if (csqsToBeAddBack != null) {
                int csqPerct = 0;
                String csqName = null;

                // Each CSQ to keep is appended to the display string and put back in the
                // percentage table with its stored percentage; e.g. stored 5 with 40 percent
                // appends ";Support(40)-5" when 5 is named Support.
                Enumeration csqs = csqsToBeAddBack.keys();
                while (csqs.hasMoreElements()) {
                    Integer icsqID = (Integer) csqs.nextElement();
                    csqPerct = (Integer) csqsToBeAddBack.get(icsqID);
                    csqName = (String) csqIdToNameTbl.get(icsqID);
                    assignedCSQsStr.append(";");
                    assignedCSQsStr.append(csqName);
                    assignedCSQsStr.append("(");
                    assignedCSQsStr.append(csqPerct);
                    assignedCSQsStr.append(")-");
                    assignedCSQsStr.append(icsqID.intValue());
                    StringBuffer csqToAddStr = new StringBuffer("");
                    csqToAddStr.append(csqName);
                    csqToAddStr.append("(");
                    csqToAddStr.append(csqPerct);
                    csqToAddStr.append(")-");
                    csqToAddStr.append(icsqID.intValue());
                    CSQListItem csqListItem = new CSQListItem(csqToAddStr.toString());
                    csqAllocPerctsTable.put(csqListItem.getID(), csqListItem.getPerct());
                }

            }

            // The assigned list is built from the display string, so it includes the added-back
            // CSQs as well as the submitted ones.
            ArrayList assignedCSQs = OutboundUtil.evaluateCSQExpressionToList(assignedCSQsStr.toString());
            obConfigBean.setAssignedCSQs(assignedCSQs);

            int assignedCSQSize = assignedCSQs == null ? 0 : assignedCSQs.size();
            log("OutboundSubsystemServlet.saveOutboundConfig - assigned CSQs size:" + assignedCSQSize);

            // Unassigned CSQs are all known CSQs minus the assigned ones, computed by OutboundUtil
            // for the second list on the page.
            ArrayList unAssignedCSQs = OutboundUtil.getUnassignedCSQs(allCSQs, assignedCSQs);

            obConfigBean.setUnassignedCSQs(unAssignedCSQs);
            int unassignedCSQSize = unAssignedCSQs == null ? 0 : unAssignedCSQs.size();
            log("OutboundSubsystemServlet.saveOutboundConfig - unAssignedCSQs CSQs size:" + unassignedCSQSize);
            // The data bean starts from the stored values; if the save is refused below, the page
            // shows the stored settings while only the CSQ lists and auto-answer reflect the form.
            obConfig = OutboundSubsystemConfig.getOutboundSubsystemConfig();

            obConfigBean.setAutoAnswer(autoAnswer);

            obConfigBean.setCustDialingStartTime(obConfig.getCustDialingStartTime());
            obConfigBean.setCustDialingEndTime(obConfig.getCustDialingEndTime());
            obConfigBean.setPreviewCallTimeout(obConfig.getPreviewCallTimeout());

            obConfigBean.setDialPrefix(obConfig.getDialingPrefix());
            obConfigBean.setlongDistPrefix(obConfig.getLongDistancePrefix());
            obConfigBean.setIsIncludeLongDistPrefix(obConfig.isIncludeLongDistancePrefix());
            obConfigBean.setInternationalPrefix(obConfig.getInternationalPrefix());
            obConfigBean.setLocalAreaCode(obConfig.getLocalAreaCode());
            obConfigBean.setIsIncludeLocalAreaCode(obConfig.isIncludeLocalAreaCode());

            // Refuse the save: nothing is written, and the obss.error.csqassignedtocampaign
            // message is returned with the beans built so far.
            if (csqsToBeAddBack != null) {
                obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                        "obss.error.csqassignedtocampaign"));
                obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);
                result.setErrorBean(obConfigErrBean);
                result.setDataBean(obConfigBean);
                return result;
            }

            obConfig.setCustDialingStartTime(custDialingStartTime);
            obConfig.setCustDialingEndTime(custDialingEndTime);
            obConfig.setPreviewCallTimeout(previewCallTimeout);

            obConfig.setDialingPrefix(dialPrefix);
            obConfig.setLongDistancePrefix(longDistPrefix);
            obConfig.setIncludeLongDistancePrefix(isIncludeLongDistPrefix);
            obConfig.setInternationalPrefix(internationalPrefix);
            obConfig.setLocalAreaCode(localAreaCode);
            obConfig.setIncludeLocalAreaCode(isIncludeLocalAreaCode);
            // The whole stored percentage table is replaced by the submitted one, including any
            // entries added back above.
            obConfig.setAllCSQAllocPerct(csqAllocPerctsTable);
            obConfig.setAutoAnswer(autoAnswer);
            // replace() stores the changed configuration; only after it returns is the save
            // counted as done.
            obConfig.replace();

            isSaved = true;
        } catch (ConfigException ce) {
            // All failure types below end with the same user message; only the log text differs.
            log("OutboundSubsystemServlet.saveOutboundConfig() - Config Error Occured " + ce.getMessage(), ce);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));

            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        } catch (IOException ioe) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - IO Error occured during object import "
                    + ioe.getMessage(), ioe);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));

            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        } catch (ClassNotFoundException ce) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - OutboundSubsystemConfig class not found "
                    + ce.getMessage(), ce);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));
            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - Error ocurred " + e.getMessage(), e);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));
            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        }

        // On success the bean takes the submitted values, which now match storage.
        if (isSaved) {

            obConfigBean.setCustDialingStartTime(custDialingStartTime);
            obConfigBean.setCustDialingEndTime(custDialingEndTime);
            obConfigBean.setPreviewCallTimeout(previewCallTimeout);

            obConfigBean.setDialPrefix(dialPrefix);
            obConfigBean.setlongDistPrefix(longDistPrefix);
            obConfigBean.setIsIncludeLongDistPrefix(isIncludeLongDistPrefix);
            obConfigBean.setInternationalPrefix(internationalPrefix);
            obConfigBean.setLocalAreaCode(localAreaCode);
            obConfigBean.setIsIncludeLocalAreaCode(isIncludeLocalAreaCode);
            obConfigBean.setAutoAnswer(autoAnswer);

            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(false);
        } else {
            // Any path that did not reach isSaved, including the catches above, ends here with the
            // generic save error.
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));
            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);
        }

        result.setDataBean(obConfigBean);
        result.setErrorBean(obConfigErrBean);

        log("OutboundSubsystemServlet.saveOutboundConfig - DONE");
        return result;
    }


	/**
	 * Saves the SIP gateway settings. Each number that does not parse falls back to a default. A
	 * changed local port, or any port when no gateway host is stored yet, must pass portAvailable
	 * unless MRCPv2 is configured and the port is 5065. The stored config is replaced only when
	 * the port check passes; the data bean always echoes the submitted values. Config, IO, class
	 * and other errors set the gateway-specific error message and flag.
	 */
	private ExecuteResult saveOutboundSIPGatewayConfig(HttpServletRequest req, LocaleBean localeBean) throws SQLException, ConfigNotFoundException {

        log("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - START");
        
        ExecuteResult result =  new ExecuteResult();
        OutboundSIPGatewayConfigErrorBean outboundSIPGWConfigErrBean = new OutboundSIPGatewayConfigErrorBean();
        SIPGatewayConfigDataBean obSIPGWConfigBean = new SIPGatewayConfigDataBean();

        OutboundSIPGatewayConfig obSIPGWConfig = null;
        String remoteHost = null;
        String strRemoteHost = null;
        int remotePort = 0;
        String strRemotePort = null;
        int newLocalPort = 0;
        String localUserAgent = null;
        String strLocalPort = null;
        String currLocalUserAgent = null;
        String  newTransport = "";
        int rnaTimeout = 0;
        String strRnaTimeout = null;
        int cpaMinSilencePeriod = 0;
        String strCpaMinSilencePeriod = null;
        int cpaAnalysisPeriod = 0;
        String strCpaAnalysisPeriod = null;
        int cpaMaxTimeAnalysis = 0;
        String strCpaMaxTimeAnalysis = null;
        int cpaMinValidSpeechTime = 0;
        String strCpaMinValidSpeechTime = null;
        int cpaMaxTermToneAnalysis = 0;
        String strCpaMaxTermToneAnalysis = null;

        // The host text is stored as given; it is not validated here.
        remoteHost = getParameter (req, "gwhostname");
        strRemoteHost = remoteHost;

        strRemotePort = getParameter (req, "remotePort");
        try {
        	remotePort = Integer.parseInt(strRemotePort);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading remotePort" + e.getMessage(), e);
        	// 5060 is the standard SIP port; the other numeric fields below fall back to their own
        	// defaults the same way when parsing fails.
        	remotePort = 5060;        	
        }

        strLocalPort = getParameter (req, "localPort");
        try {
        	newLocalPort = Integer.parseInt(strLocalPort);
        } 
        catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading localPort" + e.getMessage(), e);
        	newLocalPort = 5065;        	
        }

        // The submitted user agent only reaches the data bean; the stored config gets the fixed
        // agent string set further down.
        currLocalUserAgent = getParameter (req,"localUserAgent");
        localUserAgent = currLocalUserAgent;        

        // transport is passed unchanged to the port query and stored as it was submitted.
        newTransport = getParameter (req,"transport");

        strRnaTimeout = getParameter(req, "rnaTimeout");
        try {
        	rnaTimeout = Integer.parseInt(strRnaTimeout);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading rnaTimeout" + e.getMessage(), e);
        	rnaTimeout = 60;
        }

        strCpaMinSilencePeriod = getParameter (req, "cpaMinSilencePeriod");
        try {
        	cpaMinSilencePeriod = Integer.parseInt(strCpaMinSilencePeriod);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMinSilencePeriod" + e.getMessage(), e);
        	cpaMinSilencePeriod = 375;
        }

        strCpaAnalysisPeriod = getParameter (req, "cpaAnalysisPeriod");
        try {
        	cpaAnalysisPeriod = Integer.parseInt(strCpaAnalysisPeriod);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaAnalysisPeriod" + e.getMessage(), e);
        	cpaAnalysisPeriod = 2500;
        }

        strCpaMaxTimeAnalysis = getParameter (req, "cpaMaxTimeAnalysis");
        try {
        	cpaMaxTimeAnalysis = Integer.parseInt(strCpaMaxTimeAnalysis);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMaxTimeAnalysis" + e.getMessage(), e);
        	cpaMaxTimeAnalysis = 3000;
        }

        strCpaMinValidSpeechTime = getParameter (req, "cpaMinValidSpeechTime");
        try {
        	cpaMinValidSpeechTime = Integer.parseInt(strCpaMinValidSpeechTime);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMinValidSpeechTime" + e.getMessage(), e);
        	cpaMinValidSpeechTime = 112;
        }

        strCpaMaxTermToneAnalysis = getParameter (req, "cpaMaxTermToneAnalysis");
        try {
        	cpaMaxTermToneAnalysis = Integer.parseInt(strCpaMaxTermToneAnalysis);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMaxTermToneAnalysis" + e.getMessage(), e);
        	cpaMaxTermToneAnalysis = 15000;
        }
        
	    // Logs the raw strings, so fields that fell back to defaults still show what the form
	    // sent.
	    log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - Gateway Config from User = ( "
	    		+ "remoteHost : " + strRemoteHost 
	    		+ ", remotePort : " + strRemotePort
	    		+ ", localPort  : " + strLocalPort 
	    		+ ", localUserAgent : " + currLocalUserAgent 
	    		+ ", newTransport : " + newTransport
	    		+ ", rnaTimeout : " + strRnaTimeout
	    		+ ", cpaMinSilPeriod : " + strCpaMinSilencePeriod
	    		+ ", cpaAnalysisPeriod : " + strCpaAnalysisPeriod
	    		+ ", cpaMaxTimeAnalysis : " + strCpaMaxTimeAnalysis
	    		+ ", cpaMinValidSpeechTime : " + strCpaMinValidSpeechTime
	    		+ ", cpaMaxTermToneAnalysis : " + strCpaMaxTermToneAnalysis
	    		+ " ).");
        
        try {
               // Port availability check
        	obSIPGWConfig = OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig();
            // The current stored settings are read first because they decide whether the port has
            // to be checked.
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - Gateway Config Object = " + obSIPGWConfig.paramString());
            boolean portAvailable = true;
            String gwHost = obSIPGWConfig.getRemoteHost();
            // The check is skipped only when a gateway host is already stored and the port is
            // unchanged; on a first save, with no stored host, the check runs even for the same
            // port number.
            if (gwHost != null && newLocalPort == obSIPGWConfig.getLocalPort() )  {
                log("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - Local port hasn't changed. So skipping port check.");
            } else {	
            	ClusterSpecificConfig clusterSpecificConfig = ClusterSpecificConfig.getClusterSpecificConfig();
            	// With MRCPv2 configured, port 5065 is accepted without the availability check.
            	if("MRCPv2".equalsIgnoreCase(clusterSpecificConfig.getMrcp()) && (5065 == newLocalPort)){
            		log("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - MRCPv2 is enabled and Port availiable check is not required for Port: "+newLocalPort);
            	} else{
            		// An out-of-range port makes portAvailable throw IllegalArgumentException,
            		// which the generic catch below turns into the save-failure message.
            		portAvailable = portAvailable(newLocalPort,newTransport);
                }
            	if(!portAvailable) {
                    // The port is passed as a String, so MessageFormat inserts it without digit
                    // grouping: 5065 appears as "5065", not "5,065".
                    String fErrMsg = MessageFormat.format(localeBean.getResourceBundle().getString("obss.error.portinuse"), (newLocalPort + ""));
                    outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(fErrMsg);
                    outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
                    // execute() decides whether to redisplay the form from the base
                    // hasErrorOccurred() flag, which is why it is set here together with the
                    // gateway-specific flag and the base message.
                    outboundSIPGWConfigErrBean.setErrorOccurred(true);               
                    // Update the error message to the base error bean
                    outboundSIPGWConfigErrBean.setErrorMessage(fErrMsg);
            	}
            }
            
            // When the port is taken the stored config keeps its previous values; only the data
            // bean carries the rejected input.
            if (portAvailable) {
            	           		
	    		// Port and transport are written together with the rest, so storage matches the
	    		// port that passed the check.
	    		obSIPGWConfig.setLocalPort(newLocalPort);
	    		obSIPGWConfig.setTransport(newTransport);
	    		obSIPGWConfig.setRemoteHost(strRemoteHost);
	    		obSIPGWConfig.setRemotePort(remotePort);
	    		// The agent name is fixed here regardless of the form's localUserAgent.
	    		obSIPGWConfig.setLocalUserAgent("Cisco-UCCX");
	    		obSIPGWConfig.setRnaTimeout(rnaTimeout);
	    		obSIPGWConfig.setCpaMinSilencePeriod(cpaMinSilencePeriod);
	    		obSIPGWConfig.setCpaAnalysisPeriod(cpaAnalysisPeriod);
	    		obSIPGWConfig.setCpaMaxTimeAnalysis(cpaMaxTimeAnalysis);
	    		obSIPGWConfig.setCpaMinValidSpeechTime(cpaMinValidSpeechTime);
	    		obSIPGWConfig.setCpaMaxTermToneAnalysis(cpaMaxTermToneAnalysis);
	    		obSIPGWConfig.replace();
	    		log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - replaced " + obSIPGWConfig);
            } else {
            	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - Config not replaced as port is not available.");
            }
        } catch (ConfigException ce) {
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - Config Error Occured "+ ce.getMessage(), ce);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
        }  catch (java.io.IOException ioe) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - " +
                 "IO Error occured during object import " + ioe.getMessage(), ioe);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
    	}  catch (java.lang.ClassNotFoundException ce) {
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - " +
                "OutboundSubsystemConfig class not found " + ce.getMessage(), ce);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
    	} catch (Exception e) {
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - "
                    + "Error ocurred " + e.getMessage(),e);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
    	}
    	   	       	
    	// The bean is filled after the try in every case, so the page always redisplays what was
    	// submitted.
    	obSIPGWConfigBean.setRemoteHost(strRemoteHost);
    	obSIPGWConfigBean.setRemotePort(remotePort);
    	obSIPGWConfigBean.setLocalPort(newLocalPort);
    	obSIPGWConfigBean.setLocalUserAgent(currLocalUserAgent);
    	obSIPGWConfigBean.setTransport(newTransport);
    	obSIPGWConfigBean.setRnaTimeout(rnaTimeout);
    	obSIPGWConfigBean.setCpaMinSilencePeriod(cpaMinSilencePeriod);
    	obSIPGWConfigBean.setCpaAnalysisPeriod(cpaAnalysisPeriod);
    	obSIPGWConfigBean.setCpaMaxTimeAnalysis(cpaMaxTimeAnalysis);
    	obSIPGWConfigBean.setCpaMinValidSpeechTime(cpaMinValidSpeechTime);
    	obSIPGWConfigBean.setCpaMaxTermToneAnalysis(cpaMaxTermToneAnalysis);
    	
       	result.setDataBean(obSIPGWConfigBean);
       	result.setErrorBean(outboundSIPGWConfigErrBean);
       	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - DONE");
    	return result;
    }

	/**
	 * Checks a local port in three steps: the number must be 1 to 65535, else
	 * IllegalArgumentException; OutboundUtil.queryPort must not reject it for the transport; and
	 * both a TCP ServerSocket and a UDP DatagramSocket must bind to it. Either bind failing
	 * returns false. The sockets are closed in finally, so the port is free again on return, and
	 * true only reflects the moment of the check.
	 */
	private boolean portAvailable(int port,String transport) {
        log("OutboundSubsystemServlet.portAvailable() - Checking port " +
                "availability : " + port + "transport protocol: " + transport);
        if (port < 1 || port > 65535) {
            throw new IllegalArgumentException("Invalid port number input : " +
                                               port);
        }
        
        //Query the port for any usage then proceed with availability test
        
        if (OutboundUtil.queryPort(port,transport) == false)
        	return false;
        
        ServerSocket ss = null;
        DatagramSocket ds = null;
        try {
            // Both protocols are bound whatever the transport value, so the port must be free for
            // TCP and UDP alike.
            ss = new ServerSocket(port);
            ss.setReuseAddress(true);
            ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            return true;
        } catch (IOException ioe) {
            log ("OutboundSubsystemServlet.portAvailable() - " +
                    "IO Error occured during port check.",ioe);
            return false;
        } finally {
            // Closing happens after a successful bind too; the UDP socket is closed first, and a
            // failure closing the server socket is only logged.
            if (ds != null) {
                ds.close();
            }
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException e) {
                    log ("OutboundSubsystemServlet.portAvailable()" +
                            " - IO Error occured during server " +
                            "socket close. ",e);
                }
            }
        }
    }

    /**
     * Finds stored CSQs that the submitted table no longer contains but some campaign still lists,
     * mapped ID to stored percentage. Example: stored {3 to 60, 5 to 40}, submitted {3 to 100}, a
     * campaign with CSQs {5} returns {5 to 40}. Errors reading campaigns are ignored for that CSQ,
     * and a failure loading the subsystem config is logged; an empty result is returned as null,
     * which lets the save go ahead.
     */
    private Hashtable csqsInCampaigns(Hashtable csqAllocPerctsTable) {
        log("OutboundSubsystemServlet.csqsInCampaigns - START");
        Hashtable removedCSQs = new Hashtable(1); //CSQID-CSQPerct
        try {
            OutboundSubsystemConfig obConfig = OutboundSubsystemConfig.getOutboundSubsystemConfig();

                //if CSQ Allocation Perct stored in config
         	Hashtable oldCSQHash = obConfig.getAllCSQAllocPerct();
         	// No stored allocation means nothing can be dropped, so the result stays empty.
         	if (oldCSQHash != null) {
         		boolean isMatch = false;
         		Enumeration oldCSQIDs = oldCSQHash.keys();
         		while (oldCSQIDs.hasMoreElements()) {
         			Integer icsqID = (Integer) oldCSQIDs.nextElement();
         			Integer icsqPerct = (Integer)oldCSQHash.get(icsqID);
         			// Reset for each stored CSQ so a match on one CSQ does not mark the next.
         			isMatch = false;
         			//If CSQ was not in the updated table
         			if (csqAllocPerctsTable.containsKey(icsqID) == false) {
         				//check whether used in a campaign
         				try {
         					// All campaigns are read again for each dropped CSQ, and the scan
         					// stops at the first campaign that lists it.
         					Config[] allCampaigns = CampaignConfig.getAllCampaigns();
         					for (int i=0; i<allCampaigns.length; i++) {
         						CampaignConfig camp = (CampaignConfig) allCampaigns[i];
 								int[] camp_csqs = camp.getCSQIDs();
 								for (int j=0; j<camp_csqs.length; j++) {
                                    if (camp_csqs[j] == icsqID.intValue()) {
 										isMatch = true;
 										removedCSQs.put(icsqID, icsqPerct);
 										break;
 									}
 								}
 								//if match found
 								if (isMatch) break;
         					}
         				} catch(Exception e) {
         					//ignore errors while reading campaigns
         				}
         			}
         		} //while CSQ Configured
         	}//CSQ Alloc Table not null
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundConfig() - Unable to retrive " +
                    "OutboundSubsystemConfig " + e.getMessage(), e);
        }
        log("OutboundSubsystemServlet.csqsInCampaigns - DONE");
        // null rather than an empty table tells saveOutboundConfig there is nothing to add back.
        if (removedCSQs.isEmpty()) return null;
        else return removedCSQs;
    }

    /**
     * Builds the general configuration page from storage: the scalar settings, the assigned CSQs
     * with their percentages and the remaining CSQs. A stored percentage whose CSQ ID has no
     * current name is left out of the assigned list. Config, IO and class errors are logged and
     * leave the result without a data bean.
     */
    private ExecuteResult readOutboundConfig(LocaleBean localeBean) throws SQLException, ConfigNotFoundException {

    	log ("OutboundSubsystemServlet.readOutboundConfig - START.");
        ExecuteResult result = null;
        OutboundSubsystemConfigDataBean outboundConfigDataBean = null;
        OutboundSubsystemConfig obConfig = null;
        DBIAQConfiguration iaqConfig = null;

        try {
            result =  new ExecuteResult();
            outboundConfigDataBean = new OutboundSubsystemConfigDataBean();
            try {
                obConfig = OutboundSubsystemConfig.getOutboundSubsystemConfig();

                /*Set Initial Values*/
                outboundConfigDataBean.setCustDialingStartTime(obConfig.getCustDialingStartTime());
                outboundConfigDataBean.setCustDialingEndTime(obConfig.getCustDialingEndTime());
                outboundConfigDataBean.setPreviewCallTimeout(obConfig.getPreviewCallTimeout());
                outboundConfigDataBean.setDialPrefix(obConfig.getDialingPrefix());
                outboundConfigDataBean.setlongDistPrefix(obConfig.getLongDistancePrefix());
                outboundConfigDataBean.setIsIncludeLongDistPrefix(obConfig.isIncludeLongDistancePrefix());
                outboundConfigDataBean.setInternationalPrefix(obConfig.getInternationalPrefix());
                outboundConfigDataBean.setLocalAreaCode(obConfig.getLocalAreaCode());
                outboundConfigDataBean.setIsIncludeLocalAreaCode(obConfig.isIncludeLocalAreaCode());
                outboundConfigDataBean.setAutoAnswer(obConfig.isAutoAnswer());

                // Database configuration is needed only for the CSQ lists; the scalar settings are
                // already in the bean if this fails.
                iaqConfig = ICDUtil.getDbConfig();

                //Get all CSQs from the DB
                ArrayList allCSQData = OutboundUtil.getAllCSQsAsItem(iaqConfig);

                //Create a CSQID-Name table from All CSQs
                Hashtable csqIdNameTbl = new Hashtable(3); //CSQ ID-Name
                // The ID-to-name table lets each stored percentage entry be labelled with its CSQ
                // name.
                if (allCSQData != null && allCSQData.size() > 0) {
                    log ("OutboundSubsystemServlet.readOutboundConfig - Total # of CSQs:"+allCSQData.size());
                    for (Iterator it = allCSQData.iterator(); it.hasNext();) {
                        CSQListItem cl = (CSQListItem)it.next();
                        csqIdNameTbl.put(cl.getID(), cl.getCSQName());
                    }
                }

                //Get the configured CSQs
                ArrayList assignedCSQs = new ArrayList(3);
                Hashtable csqTable = obConfig.getAllCSQAllocPerct();
                if (csqTable != null) {
                    //get the CSQ Name for each ID
                    int csqId = -1;
                    int perct = 0;
                    String csqName = null;
                    Integer i_csqID = null;
                    for (Enumeration csqIDs = csqTable.keys(); csqIDs.hasMoreElements();) {
                        i_csqID = (Integer) csqIDs.nextElement();
                        csqId = i_csqID.intValue();
                        perct = ((Integer) csqTable.get(i_csqID)).intValue();
                        csqName = (String)csqIdNameTbl.get(i_csqID);
                        
                        // Entries whose CSQ has no name, null or the literal "null", are dropped
                        // from the display but stay in storage.
                        if(csqName!= null && !"null".equals(csqName)){
                        	CSQListItem csqItem = new CSQListItem(csqName,csqId,perct);
                        	assignedCSQs.add(csqItem);
                        }                       
                    }
                }
                outboundConfigDataBean.setAssignedCSQs(assignedCSQs);

                // Set the unassigned CSQs
                ArrayList unAssignedCSQs = OutboundUtil.getUnassignedCSQs(allCSQData,
                                                                          assignedCSQs);
                // Unassigned is all CSQs minus the displayed assigned ones, so a dropped stale
                // entry does not hide any current CSQ.
                outboundConfigDataBean.setUnassignedCSQs(unAssignedCSQs);

                log ("OutboundSubsystemServlet.readOutboundConfig- DONE");
                result.setDataBean(outboundConfigDataBean);
                return result;
            } catch (ConfigException ce) {
                log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                        "Config Error Occured "+ ce.getMessage(), ce);
                //return error
                return result;
            }  catch (java.io.IOException ioe) {
                log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                     "IO Error occured during object import " + ioe.getMessage(), ioe);
                //return error
                return result;
            }  catch (java.lang.ClassNotFoundException ce) {
                log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                    "OutboundSubsystemConfig class not found " + ce.getMessage(), ce);
                //return error
                return result;
            }
        } catch (Exception ex) {
            log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                    "caught exception: " + ex.getMessage(),ex);
        }
        return result;
    }

        
    
    
    /**
     * Reads the outbound SIP gateway settings into a SIPGatewayConfigDataBean.
     */
    private ExecuteResult readOutboundSIPGatewayConfig(LocaleBean localeBean) 
    throws SQLException,
        ConfigNotFoundException {
        // Config, IO and class errors are logged and leave the result without a data bean; any
        // other exception is logged by the outer catch.
        log("OutboundSubsystemServlet.readOutboundSIPGatewayConfig - START.");
        ExecuteResult result = null;
        SIPGatewayConfigDataBean outboundSIPGWConfigDataBean = null; 
        OutboundSIPGatewayConfig obSIPGWConfig  = null;
        
        try{
            result = new ExecuteResult();
            outboundSIPGWConfigDataBean = new SIPGatewayConfigDataBean();
            
            try{
                // Copy every gateway parameter into the data bean
                obSIPGWConfig = OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig();
                // The stored values are moved field by field into the bean that the gateway page
                // is rendered from.
                outboundSIPGWConfigDataBean.setRemoteHost(obSIPGWConfig.getRemoteHost());
                outboundSIPGWConfigDataBean.setRemotePort(obSIPGWConfig.getRemotePort());
                outboundSIPGWConfigDataBean.setLocalPort(obSIPGWConfig.getLocalPort());
                outboundSIPGWConfigDataBean.setLocalUserAgent(obSIPGWConfig.getLocalUserAgent());
                outboundSIPGWConfigDataBean.setTransport(obSIPGWConfig.getTransport());
                outboundSIPGWConfigDataBean.setCpaMinSilencePeriod(obSIPGWConfig.getCpaMinSilencePeriod());
                outboundSIPGWConfigDataBean.setCpaAnalysisPeriod(obSIPGWConfig.getCpaAnalysisPeriod());
                outboundSIPGWConfigDataBean.setCpaMaxTimeAnalysis(obSIPGWConfig.getCpaMaxTimeAnalysis());
                outboundSIPGWConfigDataBean.setCpaMinValidSpeechTime(obSIPGWConfig.getCpaMinValidSpeechTime());
                outboundSIPGWConfigDataBean.setCpaMaxTermToneAnalysis(obSIPGWConfig.getCpaMaxTermToneAnalysis());
                log("OutboundSubsystemServlet.readOutboundSIPGatewayConfig- DONE");
                result.setDataBean(outboundSIPGWConfigDataBean);
            }catch(ConfigException ce){
                log("OutboundSubsystemServlet.readOutboundConfig() - Config Error Occured " + ce.getMessage(), ce);
            }catch(IOException ioe){
                log("OutboundSubsystemServlet.readOutboundConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);
            }catch(ClassNotFoundException ce){
                log("OutboundSubsystemServlet.readOutboundConfig() - OutboundSubsystemConfig class not found " + ce.getMessage(), ce);
            }
        }catch(Exception ex){
            log("OutboundSubsystemServlet.readOutboundConfig() - caught exception: " + ex.getMessage(), ex);
        }
        
        return result;
    }
    
    /**
     * Builds the list of campaigns shown on the campaign list page.
     */
    private ExecuteResult readCampaigns(LocaleBean localeBean)
    throws ConfigException, IOException, ClassNotFoundException {

        // Builds the campaign list page. Remaining-contact counts for all campaigns come from one
        // DAO query; each campaign then gets a CampDisplayInfo with its window converted from GMT
        // to the cluster's primary zone, its enabled flag, types, count and automatic-import
        // status. If the count query fails, every row shows -1 and a campaign-name error is
        // attached; an EOFException while reading campaigns marks the store as corrupted. The
        // finally block always attaches the data and error beans, so callers can use both.
        ExecuteResult result = new ExecuteResult();
        CampaignListDataBean campaignListDataBean = new CampaignListDataBean();
        CampaignConfigErrorBean campaignConfigErrBean = new CampaignConfigErrorBean();
        AppAdminUtil.log("OutboundSubsystemServlet.readCampaigns - Starting...");
        ArrayList campList = new ArrayList(2);

        Config[] campaigns = null;
        CampaignConfig campConfig = null;
        CampDisplayInfo campInfo = null;
        // Shared across the loop: -1 after a failed count query, otherwise reset for each campaign
        // from the map.
        int pendingContacts = 0;
        Map<Integer, Integer> campIDPendingContactMap = null;
        // Call statuses counted as callbacks, pending and retries
              int[] callStatusToGet = { 4, 1, 6, 8 };

         //Retrieves the # of Pending contacts, callbacks and retries for all the campaigns.
         //For IVR campaigns, these are callbacks + pending contacts (init+retry)
         //For Progressive/Agent-Pred, these are callbacks + pending contacts (init+retry)
         //We send in a list of statuses and get a Map that
         //contains Campaign ID and # of contacts, in one query
         //instead of one per campaign.
        try {
            // One query returns campaign ID to the number of contacts in any of the four statuses;
            // a campaign with none is absent from the map and shows 0.
            DialingListDAO dao = (DialingListDAO) Provider.getDAO("DialingListDAO");
            campIDPendingContactMap = dao.getNumContactsByCallStatus(callStatusToGet);
        } catch(RuntimeException e) {
            // Only runtime failures are caught here; the map stays null and drives the error set
            // after the loop.
            pendingContacts = -1;
            log("OutboundSubsystemServlet.readCampaigns - Exception while trying to get the number pending contacts for campaigns." + e.getMessage(), e);
        }

        try{
            try{
                // Read the campaigns from storage
                campaigns = CampaignConfig.getAllCampaigns();

                //check whether there is at least one agent progressive or predictive campaign.
                boolean isAgentProgPredPresent = false;
                    // Rows follow the order getAllCampaigns returns; reordering happens later in
                    // sort() on a campaign.sort request.
                    for(int i= 0; i < campaigns.length; i++){
                        campConfig = (CampaignConfig) campaigns[i];
                        //agent campaign with a progressive or predictive dialer
                        if(campConfig.getCampaignType() == 1 &&
                                (campConfig.getDialerType() == 2 ||
                                 campConfig.getDialerType() == 1)){
                                        isAgentProgPredPresent = true;
                                }
                        campInfo = new CampDisplayInfo();
                        campInfo.setCampID(campConfig.getCampaignID());
                        campInfo.setCampName(campConfig.getCampaignName());
                        //Campaign schedule is stored in GMT. Hence, need to convert to
                        //the cluster's primary time zone before displaying.
                        int gmtStartTime = campConfig.getStartTime();
                        int gmtEndTime =   campConfig.getEndTime();

                        TimeZone fromTimeZone = TimeZone.getTimeZone("GMT");
                        ClusterTimeZone clustertz = new ClusterTimeZone();
                        TimeZone toTimeZone = clustertz.getPrimaryTimezone();
                        //Fall back to GMT when no primary time zone is available.
                        if (toTimeZone == null) {
                            toTimeZone = TimeZone.getTimeZone("GMT");
                        }

                        int localStartTime = OBUtil.getConvertedTime(gmtStartTime, fromTimeZone, toTimeZone);
                        //Adjust the converted start/end time to lie
                        //within the minutes of a day
                        int adjustedStartTime = OBUtil.adjustTimeWithinMinutesInADay(localStartTime);
                        //Similarly convert End Time
                        int localEndTime = OBUtil.getConvertedTime(gmtEndTime, fromTimeZone,toTimeZone);
                        int adjustedEndTime = OBUtil.adjustTimeWithinMinutesInADay(localEndTime);

                        campInfo.setStartTime(adjustedStartTime);
                        campInfo.setEndTime(adjustedEndTime);

                        //give the timezone name as set in the cluster.
                        campInfo.setTimeZone(toTimeZone.getDisplayName(toTimeZone.inDaylightTime(new Date()),TimeZone.LONG));
                        
                        campInfo.setEnabled(campConfig.isEnabled());
                        campInfo.setCampType(campConfig.getCampaignType());
                        campInfo.setDialerType(campConfig.getDialerType());

                        //Get the # of contacts from the map that we got above
                        if (null != campIDPendingContactMap) {
                            if(campIDPendingContactMap.containsKey(campConfig.getCampaignID())) {
                               pendingContacts = ((Integer)campIDPendingContactMap.get(campConfig.getCampaignID())).intValue();
                            } else {
                               pendingContacts = 0;
                            }
                        }
                        log("OutboundSubsystemServlet.readCampaigns - CampaignID:" + campConfig.getCampaignID()
                             + "  # of Callbacks+Pending+Retries=" + pendingContacts);
                        campInfo.setPendContacts(pendingContacts);
                        // The status is stored as the enum's value, which sortAutoImportStatus
                        // later compares as text.
                        campInfo.setAutoImportStatus(getAutoImportStatus(campConfig).getValue());
                        campList.add(campInfo);
                    } //for
                
            } catch (ConfigNotFoundException cfe){
                log("OutboundSubsystemServlet.readCampaigns - Config Error Occured " + cfe.getMessage(), cfe);
            } catch (EOFException eofe) {
                // An EOFException marks the campaign data as corrupted in the error bean; whatever
                // entries were already added to campList are still shown.
                campaignConfigErrBean.setErrorMessage(localeBean.getResourceBundle().getString("obss.error.campaignRead"));
                campaignConfigErrBean.setErrorOccurred(true);
                campaignConfigErrBean.setCampaignCorrupted(true);
                log("OutboundSubsytemServlet.readCampaigns -EOF Error Occured " + eofe.getMessage(), eofe);
            }
            campaignListDataBean.setCampaignList(campList);
            // Before calling this method we need to set the campaign list
            checkAndSetPreviewOBSeatFlag(campaignListDataBean);
            // check to see if we had a failure getting the number of pending contacts per campaign.
            
            if (null ==  campIDPendingContactMap){
                setErrorBean(result, campaignConfigErrBean, "Failed to retrieve the number of remaining contacts for the campaigns.");
                campaignConfigErrBean.setCampaignNameErrorMessage("Failed to retrieve the number of remaining contacts for the campaigns.");
                campaignConfigErrBean.setCampaignNameErrorOccurred(true);
                log("OutboundSubsystemServlet.readCampaigns : setting the error bean for the campaings...");                
            }    
            
        } catch (ConfigException cfe){
            // For a ConfigException the preview seat flag is still computed, so the list bean has
            // it even though reading failed.
            log("OutboundSubsystemServlet.readCampaigns - Config Error Occured " + cfe.getMessage(), cfe);
            //on exception will still call checkAndSetPreviewOBSeatFlag
            checkAndSetPreviewOBSeatFlag(campaignListDataBean);
        } catch(IOException ioe){
            log("OutboundSubsystemServlet.readCampaigns - IO Error occured  " + ioe.getMessage(), ioe);
        } catch(ClassNotFoundException cnfe){
            log("OutboundSubsystemServlet.readCampaigns - CampaignConfig/DialingListConfig class not found " + cnfe.getMessage(), cnfe);
        }catch(Exception e){
            log("OutboundSubsystemServlet.readCampaigns - Exception  " + e.getMessage(), e);
        } finally {
            // Set the bean in ExecuteResult
            result.setDataBean(campaignListDataBean);
            // Set the error bean in ExecuteResult
            // - will contain info on Corrupt Campaign Flag
            result.setErrorBean(campaignConfigErrBean);
        }
        AppAdminUtil.log("OutboundSubsystemServlet.readCampaigns - Done.");

        return result;
    }
    
        /**
     * Returns the automatic import status of the campaign: ENABLED when the
     * automatic schedule is on, DISABLED when an SFTP host or HTTPS URL is
     * configured, NOT_CONFIGURED otherwise.
     */
    private AutoImportStatus getAutoImportStatus(CampaignConfig campConfig)
    {

        // The schedule flag wins: an enabled schedule reports ENABLED even with no host or URL
        // stored. A server type other than SFTP or HTTPS keeps NOT_CONFIGURED.
        AutoImportStatus importStatus = AutoImportStatus.NOT_CONFIGURED;

        // If automatic import of the csv file is enabled, return that.
        // Otherwise, depending on the server type (SFTP or HTTPS), check whether
        // the host or URL is set and derive the status from it.
        if(campConfig.isAutomaticScheduleEnabled()){
            log("OutboundSubsystemServlet.getAutoImportStatus:" + AutoImportStatus.ENABLED.getValue());
            return AutoImportStatus.ENABLED;
        }


        ServerType type = ServerType.getServerType(campConfig.getServerType());

        if(type==ServerType.SFTP){
            // StringUtils.isEmpty treats null as empty, so a null or empty host gives
            // NOT_CONFIGURED and anything else DISABLED.
            if((campConfig.getIpAddress()!=null) && (!StringUtils.isEmpty(campConfig.getIpAddress())))
            importStatus =  AutoImportStatus.DISABLED;
            else
            importStatus = AutoImportStatus.NOT_CONFIGURED;
        }else if(type==ServerType.HTTPS){
            if((campConfig.getHttpsUrl()!=null) && (!StringUtils.isEmpty(campConfig.getHttpsUrl())))
            importStatus = AutoImportStatus.DISABLED;
            else
            importStatus = AutoImportStatus.NOT_CONFIGURED;
        }
        log("OutboundSubsystemServlet.getAutoImportStatus:" + importStatus);
        return importStatus;
    }

        /**
     * Method to check for enabling the Preview Outbound Dialer Type in the
     * Outbound Campaign Page. The flag is updated in the
     * CampaignListDataBean's OBSeats attribute.
     */
    private void checkAndSetPreviewOBSeatFlag(CampaignListDataBean campaignListDataBean) {

        try{
            // Any failure reading the system parameters leaves the bean's OBSeats flag as it
            // already was.
            SystemParamsConfig sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
            int POBSeats = sysParamsConfigObject.getPreviewOutboundSeatCount();
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag - OB seats " + POBSeats);
            // One or more preview seats sets the flag; zero or a negative count clears it.
            if(POBSeats >0)
                campaignListDataBean.setOBSeats(true);
            else
                campaignListDataBean.setOBSeats(false);
        } catch(IOException ioe){
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag - IO Error occured  " + ioe.getMessage(), ioe);
        } catch(ClassNotFoundException cnfe){
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag - CampaignConfig/DialingListConfig class not found " + cnfe.getMessage(), cnfe);
        }catch(Exception e){
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag- Exception  " + e.getMessage(), e);
        }
    }



    /**
     * Prepends errorMsg to any campaign-name message already on the bean without a separator ("A"
     * before an existing "B" gives "AB"), sets the name-error flag and attaches the bean to
     * result.
     */
    private void setErrorBean(ExecuteResult result, CampaignConfigErrorBean campaignConfigErrBean, String errorMsg)  {
        String campaignNameErrorMsg = campaignConfigErrBean.getCampaignNameErrorMessage();
        if(campaignNameErrorMsg!=null){
            errorMsg = errorMsg + campaignNameErrorMsg;
        }
        campaignConfigErrBean.setCampaignNameErrorMessage(errorMsg);
        campaignConfigErrBean.setCampaignNameErrorOccurred(true);
        log("OutboundSubsystemServlet.setErrorBean : setting the error bean for the campaings..." + errorMsg);
        result.setErrorBean(campaignConfigErrBean);
    }


    /**
     * Counts one campaign's contacts whose call status is any of the given codes; readCampaignData
     * calls it once per status group.
     */
    private int getNumContacts(int campaignID, int[] callStatus)
    {
        DialingListDAO dao = (DialingListDAO) Provider.getDAO("DialingListDAO");
        return dao.getNumContactsByCallStatus(campaignID, callStatus);
    }
    
    /**
     * Reads a single campaign, or builds a default one for a new campaign.
     */
    private ExecuteResult readCampaign(HttpServletRequest req, LocaleBean localeBean, boolean isReport)
				throws SQLException, ConfigNotFoundException, ConfigException {
			// Prepares the campaign edit or report page. A campaign counts as existing only when
			// campid is non-negative and campname is present; otherwise a new-campaign bean gets
			// defaults that depend on campaign and dialer type. For campaign type 1 the voice CSQs
			// are loaded and filtered by dialer type into the available list, and the same
			// ID-to-name table goes to readCampaignData. When that read returns null, the result
			// keeps the bean set before the call and gets the obss.error.readcamp name error,
			// which execute() treats as unreadable.
			AppAdminUtil.log("OutboundSubsystemServlet.readCampaign - Starting...");
			ExecuteResult result = new ExecuteResult();
			CampaignConfigDataBean campaignConfigDataBean = new CampaignConfigDataBean();
			CampaignConfigErrorBean campaignConfigErrBean = new CampaignConfigErrorBean();
			DBIAQConfiguration iaqConfig = null;
			Hashtable csqIdToNameTbl = new Hashtable(3);
			int campID = -1;

			String strCampID = null;
			String campName = null;
			String strCampType = null;
			String strDialerType = null;
			byte campType = 1;
			byte dialerType = 0;
			// A parse failure makes the request a new campaign, but campType and dialerType keep
			// whatever parsed before it: camptype "0" with dialertype "x" gives type 0 with dialer
			// 0.
			try {
				strCampType = getParameter(req, "camptype");
				if (null != strCampType) {
					campType = Byte.parseByte(strCampType);
				}
				log("OutboundSubsystemServlet.readCampaign() - campType:"
						+ campType);
				strDialerType = getParameter(req, "dialertype");
				if (null != strDialerType) {
					dialerType = Byte.parseByte(strDialerType);
				}
				log("OutboundSubsystemServlet.readCampaign() - dialerType:"
						+ dialerType);
				strCampID = getParameter(req, "campid");
				if (strCampID != null) {
					campID = Integer.parseInt(strCampID);
                                }
				campName = getParameter(req, "campname");
                        } catch (Exception e) {
				campID = -1;
				campName = null;
				log("OutboundSubsystemServlet.readCampaign() - Error - "
						+ e.getMessage(), e);
			}
			log("OutboundSubsystemServlet.readCampaign() - campName:"
					+ campName);
			// An existing campaign needs both a campaign id and a name.
			if ((campID >= 0) && (campName != null)) {
				// Only the ID is set for an existing campaign here; readCampaignData fills in the
				// rest from storage.
				campaignConfigDataBean.setNewRecord(false);
				campaignConfigDataBean.setCampaignID(campID);
			} else {
				log("OutboundSubsystemServlet.readCampaign() for new Campaign - campType:"
						+ campType + " dialerType:" + dialerType);
				// create a default data bean
				campaignConfigDataBean.setNewRecord(true);
				campaignConfigDataBean.setCampaignType(campType);
				campaignConfigDataBean.setDialerType(dialerType);
				campaignConfigDataBean.setCampaignID(-1);
				campaignConfigDataBean.setCampaignName("");
				campaignConfigDataBean.setEnabled(false);
				campaignConfigDataBean.setDescription("");
				campaignConfigDataBean
						.setStartTime(480);
				campaignConfigDataBean
						.setEndTime(1260);
				campaignConfigDataBean
						.setMaxAttempts(3);
				campaignConfigDataBean
						.setCallbackTimeLimit(15);
				// Campaign type 0, or type 1 with a non-zero dialer, gets the line, retry and
				// treatment defaults; dialer type 1 then raises lines per port from 1.0 to 1.5 and
				// adds its predictive settings.
				if ((campType == 0)
						|| ((campType == 1) && (dialerType != 0))) {
					campaignConfigDataBean
							.setLinesPerPort(1.0F);

					if (dialerType == 1) {
						float lpppredictive = 1.5F;
						campaignConfigDataBean.setLinesPerPort(lpppredictive);
						campaignConfigDataBean
								.setMaxLinesPerPort(3.0F);
						campaignConfigDataBean
								.setPredictiveCorrectionPace(100);
						campaignConfigDataBean
								.setPredictiveGain(1.0);
						campaignConfigDataBean
								.setAbandonCallLimit(3.0F);
					}
					campaignConfigDataBean
							.setNoAnsLimit(15);
					campaignConfigDataBean
							.setAbandonedCallWaitTime(2);
					campaignConfigDataBean
							.setTreatLowVolAsVoice(true);
					campaignConfigDataBean
							.setRetryIntervalNoAns(60);
					campaignConfigDataBean
							.setRetryIntervalBusy(60);
					campaignConfigDataBean
							.setRetryIntervalCustAbandon(0);
					campaignConfigDataBean
							.setRetryIntervalDialerAbandon(0);

					// Answering-machine treatment starts at 0 for both types; the abandoned-call
					// treatment is set only for type 1, and dedicated ports only for type 0.
					byte ansmctm = 0;
					if (campType == 0) {
						campaignConfigDataBean.setDedicatedPorts(0);
					} else if (campType == 1) {
						byte abncalltm = 0;
						campaignConfigDataBean
								.setAbandonCallTreament(abncalltm);
					}
					campaignConfigDataBean.setAnsMachineTreatment(ansmctm);
				}

				// Type 1 defaults: dialer 0 gets cache size 20 and no answering-machine retry, and
				// every type 1 campaign starts with missed-callback action 0.
				if (campType == 1) {
					if (dialerType == 0) {
						campaignConfigDataBean
								.setCacheSize(20);
						campaignConfigDataBean
								.setAnsMachineRetry(false);
					}
					campaignConfigDataBean
							.setMissedCallbackAction(0);
				}
			}

			if (campType == 1) {
				// Get CSQs and skills.
				try {
					// CSQ loading errors are logged and leave the available list unset, so the
					// page can still open.
					iaqConfig = ICDUtil.getDbConfig();
					GenericIAQData[] genericList = null;
					genericList = ICDUtil.getGenericIAQListVoice(iaqConfig,
							1);

					if ((genericList != null) && (genericList.length > 0)) {
						for (int i = 0; i < genericList.length; i++) {
							// Each entry is cast to EventServiceDeskData; an entry of another
							// class throws ClassCastException, which the catch below absorbs.
							EventServiceDeskData esdData = (EventServiceDeskData) genericList[i];
							csqIdToNameTbl.put(esdData.getID(),
									esdData.getDescName());
                }
            }
					// The available CSQ names are filtered by OBUtil according to dialerType
					// before display.
					List<String> avail_csqList = OBUtil.getFilteredAvailCSQList(
							csqIdToNameTbl, dialerType);
					campaignConfigDataBean.setAvailableCSQs(avail_csqList);
				} catch (Exception e) {
					log("OutboundSubsystemServlet.readCampaign() - Error ocurred "
							+ e.getMessage(), e);
                }
			}
			// The bean is attached before the stored read, so the result carries it even if
			// readCampaignData returns null.
			result.setDataBean(campaignConfigDataBean);
			// now read the stored campaign data
			campaignConfigDataBean = readCampaignData(campaignConfigDataBean, csqIdToNameTbl);
			// null means the stored read failed; a new record comes back as the same bean
			// unchanged.
			if(campaignConfigDataBean != null) {
				 result.setDataBean(campaignConfigDataBean);

			 } else {
				campaignConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString("obss.error.readcamp"));
				campaignConfigErrBean.setCampaignNameErrorOccurred(true);
				result.setErrorBean(campaignConfigErrBean);
			 }
			AppAdminUtil.log("OutboundSubsystemServlet.readCampaign - Done.");
			return result;
		}


	/**
	 * Read campaign data from datastore. Returns the given
	 * campaignConfigDataBean filled with data for its campaign ID
	 * 
	 * @param campaignConfigDataBean
	 *          The bean to contain the viewable data in
	 *          the Outbound Subsystem screen
	 * @param csqIdNameTbl
	 *          The hashtable mapping csq ids to names in the system
	 * @return CampaignConfigDataBean (containing DB data), or null
	 */
	@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", justification = "exception needs to be caught")
    private CampaignConfigDataBean readCampaignData(
		    CampaignConfigDataBean campaignConfigDataBean,
			Hashtable csqIdNameTbl) throws SQLException,ConfigNotFoundException,ConfigException {
		// For an existing campaign: loads the stored config, counts callbacks, pending and retries
		// with three queries, converts the GMT window to the cluster's primary zone and copies
		// fields by campaign and dialer type; for type 1 the available CSQ list is cut down to the
		// names not assigned. Application trigger names are shown only when that trigger still
		// records this campaign's ID. Any exception, including a failed count query, makes the
		// method return null.
		AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - Starting...");
		CampaignConfig campConfig = null;
		int campID = campaignConfigDataBean.getCampaignID();
		AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - campID=" + campID);

		try {

			if (campaignConfigDataBean.isNewRecord()) {
				// nothing happens
			} else {
				// read campaign's config
				campConfig = CampaignConfig.getCampaign(campID);
				// A missing campaign returns null without logging; readCampaign turns that into
				// the read error.
				if(campConfig == null){
					return null;
				}
				// Import status and last scheduled import details are filled before the other
				// fields.
				campaignConfigDataBean.setScheduledStatus(getAutoImportStatus(campConfig).getValue());
				setAutomaticImportData(campaignConfigDataBean, campConfig);
				campaignConfigDataBean.setCampaignType(campConfig.getCampaignType());
				campaignConfigDataBean.setDialerType(campConfig.getDialerType());
				log("OutboundSubsystemServlet.readCampaigns - getCampaignType="+ campConfig.getCampaignType());
				log("OutboundSubsystemServlet.readCampaigns - getDialerType="+ campConfig.getDialerType());

				// get number of contacts for Pending, Callback and Retries call
				// status
				int numPending = 0, numCallback = 0, numRetry = 0;

				// Status codes per group: 4 counts as callbacks, 1 as pending, 6 and 8 as retries,
				// the same four codes readCampaigns counts together in one query.
				int callbacks[] = { 4 };
				int pending[] = { 1 };

				// call status codes counted as retry contacts
				int retries[] = { 6, 8 };

				numCallback = getNumContacts(campID, callbacks);
				log("OutboundSubsystemServlet.readCampaigns - # of Callbacks="+ numCallback);
				numPending = getNumContacts(campID, pending);
				log("OutboundSubsystemServlet.readCampaigns - # of Pending="+ numPending);
				numRetry = getNumContacts(campID, retries);
				log("OutboundSubsystemServlet.readCampaigns - # Retries="+ numRetry);

				campaignConfigDataBean.setPendingContacts(numPending);
				// callback contacts only for voice campaigns
				if (campConfig.getCampaignType() == 1) {
					campaignConfigDataBean.setCallbackContacts(numCallback);
				}
				campaignConfigDataBean.setRetryContacts(numRetry);

				// Get config for this campaign and set it in the bean

				// -------------------------------------------------------------------------------------
				// Config data for any campaign type and dialing mode
				// -------------------------------------------------------------------------------------
				campaignConfigDataBean.setCampaignID(campID);

				campaignConfigDataBean.setCampaignName(campConfig.getCampaignName());

				campaignConfigDataBean.setEnabled(campConfig.isEnabled());

				String desc = campConfig.getDesc();

				if (desc != null) {
					campaignConfigDataBean.setDescription(desc);
				} else {
					campaignConfigDataBean.setDescription("");
				}

				// Same GMT-to-primary-zone conversion as the campaign list, so both pages show
				// matching times.
				int gmtStartTime = campConfig.getStartTime();
				int gmtEndTime = campConfig.getEndTime();

				TimeZone fromTimeZone = TimeZone.getTimeZone("GMT");

				ClusterTimeZone clustertz = new ClusterTimeZone();
				TimeZone toTimeZone = clustertz.getPrimaryTimezone();
				if(toTimeZone==null){
					toTimeZone = TimeZone.getTimeZone("GMT");
				}
				int localStartTime = OBUtil.getConvertedTime(gmtStartTime, fromTimeZone, toTimeZone);
				int adjustedStartTime = OBUtil.adjustTimeWithinMinutesInADay(localStartTime);

				int localEndTime = OBUtil.getConvertedTime(gmtEndTime, fromTimeZone, toTimeZone);
				int adjustedEndTime = OBUtil.adjustTimeWithinMinutesInADay(localEndTime);

				campaignConfigDataBean.setStartTime(adjustedStartTime);
				campaignConfigDataBean.setEndTime(adjustedEndTime);

				
				campaignConfigDataBean.setMaxAttempts(campConfig.getMaxAttempts());

				campaignConfigDataBean.setCallbackTimeLimit(campConfig.getCallbackTimeLimit());

				// -------------------------------------------------------------------------------------
				// Complete config for Voice campaigns
				// -------------------------------------------------------------------------------------
				if (campConfig.getCampaignType() == 1) {

					// -------------------------------------------------------------------------------------
					// Complete config only for preview voice
					// -------------------------------------------------------------------------------------
					if (campConfig.getDialerType() == 0) {

						campaignConfigDataBean.setCacheSize(campConfig.getCacheSize());

						campaignConfigDataBean.setAnsMachineRetry(campConfig.isAnsMcRetry());

					}

					// -------------------------------------------------------------------------------------
					// End Complete config for preview voice
					// -------------------------------------------------------------------------------------

					campaignConfigDataBean.setMissedCallbackAction(campConfig.getMissedCallbackAction());

					// -------------------------------------------------------------------------------------
					// Complete config for all voice dialer types
					// -------------------------------------------------------------------------------------

					// Set the assigned CSQ
					List csqList = new ArrayList(2);

					// CSQ IDs become names through the table readCampaign built; an ID missing
					// from the table adds a null entry to the assigned list.
					int[] csqs = campConfig.getCSQIDs();
					if (csqs != null) {
						for (int i = 0; i < csqs.length; i++) {
							csqList.add((String) csqIdNameTbl.get(csqs[i]));
							AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - csq assigned :"+(String) csqIdNameTbl.get(csqs[i]));
						}
						campaignConfigDataBean.setAssignedCSQs(csqList);
					} else {
						// no CSQ was assigned -- set an empty list
						campaignConfigDataBean.setAssignedCSQs(new ArrayList(1));
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - empty csq assigned :");
					}

					// With an empty assigned list the inner loop never runs and matchFound stays
					// false, so every available name is kept.
					boolean matchFound = false;
					ArrayList unassignedCsqs = new ArrayList(2);
					List availableCsqs = campaignConfigDataBean.getAvailableCSQs();

					if (availableCsqs != null) {
						int numItems = availableCsqs.size();
						for (int i = 0; i < numItems; i++) {

							String csqName = (String) availableCsqs.get(i);

							for (Iterator iter_assignedCSQs = csqList.iterator(); iter_assignedCSQs
									.hasNext();) {
								// Matching ignores case: an assigned "sales" removes "Sales" from
								// the available list.
								if (csqName.equalsIgnoreCase((String) iter_assignedCSQs.next())) {
									matchFound = true;
									break;
								} else {
									matchFound = false;
								}
							}

							if (!matchFound) {
								unassignedCsqs.add(csqName);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - unassigned csq added :"+csqName);
							}
						}
					}

					// The available list is replaced by the names left after removing the assigned
					// ones, so the two lists shown do not overlap.
					campaignConfigDataBean.setAvailableCSQs(unassignedCsqs);
					// -------------------------------------------------------------------------------------
					// End complete config for all voice dialer types
					// -------------------------------------------------------------------------------------
				}

				// -------------------------------------------------------------------------------------
				// End Complete config for Voice campaigns
				// -------------------------------------------------------------------------------------

				// -------------------------------------------------------------------------------------
				// Complete config for dedicated voice campaigns and non-preview voice
				// campaigns
				// -------------------------------------------------------------------------------------
				if ((campConfig.getCampaignType() == 0)
						|| (campConfig.getCampaignType() == 1 && campConfig
								.getDialerType() != 0)) {

					// -------------------------------------------------------------------------------------
					// Complete config only for dedicated voice campaigns
					// -------------------------------------------------------------------------------------
					if (campConfig.getCampaignType() == 0) {

						// Assign the JTAPITrigger objects identified based on the trigger
						// name to be retrieved

						campaignConfigDataBean.setDedicatedPorts(campConfig.getDedicatedPorts());

						// A trigger name is shown only if that trigger still records this
						// campaign's ID; one since given to another campaign shows as empty here.
						String triggerName = campConfig.getApplicationTrigger();
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - triggerName :"+triggerName);
						if (triggerName != null && !triggerName.isEmpty()) {
							//Check for non-null and non-blank.
							try {
								JTAPITriggerConfig triggerConfig = JTAPITriggerConfig.getJTAPITrigger(triggerName);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - triggerConfig :"+triggerConfig);
								if (triggerConfig.getCampaignID() == campConfig.getCampaignID()) {
									campaignConfigDataBean.setApplicationTrigger(triggerName);
								}
							} catch (ConfigNotFoundException cnfe) {
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ConfigNotFoundException while getting triggerConfig :", cnfe);
							}
						}
						// End Assign of application trigger
					} else if (campConfig.getCampaignType() == 1
							&& campConfig.getDialerType() != 0) {
						// -------------------------------------------------------------------------------------
						// Complete config for non-preview voice campaigns
						// -------------------------------------------------------------------------------------
						// Assign the JTAPITrigger objects identified based on the trigger
						// names
						// to be retrieved
						String ansMacTrmtAppTrgr = campConfig.getAnsMacTrmtAppTrgr();
						// Answering-machine and abandoned-call triggers follow the same ownership
						// rule; a missing trigger config is only logged.
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ansMacTrmtAppTrgr :"+ansMacTrmtAppTrgr);
						if (ansMacTrmtAppTrgr != null && ! ansMacTrmtAppTrgr.isEmpty()) {
							//Check for non-null and non-blank.
							try {
								JTAPITriggerConfig ansMacTrmtAppTrgrConfig = JTAPITriggerConfig.getJTAPITrigger(ansMacTrmtAppTrgr);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ansMacTrmtAppTrgrConfig :"+ ansMacTrmtAppTrgrConfig);
								if (ansMacTrmtAppTrgrConfig.getCampaignID() == campConfig.getCampaignID()) {
									campaignConfigDataBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
								}
							} catch (ConfigNotFoundException cnfe) {
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ConfigNotFoundException while getting triggerConfig :", cnfe);
							}
						}

						String abanCallTrmtAppTrgr = campConfig.getAbanCallTrmtAppTrgr();
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - abanCallTrmtAppTrgr :"+abanCallTrmtAppTrgr);
						if (abanCallTrmtAppTrgr != null && ! abanCallTrmtAppTrgr.isEmpty()) {
							//Check for non-null and non-blank.
							try {
								JTAPITriggerConfig abanCallTrmtAppTrgrConfig = JTAPITriggerConfig.getJTAPITrigger(abanCallTrmtAppTrgr);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - abanCallTrmtAppTrgrConfig :"+ abanCallTrmtAppTrgrConfig);
								if (abanCallTrmtAppTrgrConfig.getCampaignID() == campConfig.getCampaignID()) {
									campaignConfigDataBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
								}
							} catch (ConfigNotFoundException cnfe) {
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ConfigNotFoundException while getting triggerConfig :", cnfe);
							}
						}
						// End assign of Application triggers

					}

					// -------------------------------------------------------------------------------------
					// End Complete config for non-preview voice campaigns
					// -------------------------------------------------------------------------------------

					campaignConfigDataBean.setCampaignCallingNum(campConfig.getCampaignCallingNum());

					// Line and retry settings are shared by type 0 and non-preview type 1; the
					// four predictive fields are read only for dialer type 1.
					campaignConfigDataBean.setLinesPerPort(campConfig.getLinesPerPort());

					if (campConfig.getDialerType() == 1) {

						campaignConfigDataBean.setMaxLinesPerPort(campConfig.getMaxLinesPerPort());

						campaignConfigDataBean.setPredictiveCorrectionPace(campConfig.getPredictiveCorrectionPace());

						campaignConfigDataBean.setPredictiveGain(campConfig
								.getPredictiveGain());

						campaignConfigDataBean.setAbandonCallLimit(campConfig.getCallAbandonLimit());

					}

					campaignConfigDataBean.setNoAnsLimit(campConfig.getDialerRingNoAnswerTime());

					campaignConfigDataBean.setAbandonedCallWaitTime(campConfig.getAbandonedCallWaitTime());

					campaignConfigDataBean.setTreatLowVolAsVoice(campConfig.isLowVolumeHandledAsVoice());

					campaignConfigDataBean.setRetryIntervalNoAns(campConfig.getRetryIntervalForNoAnswer());

					campaignConfigDataBean.setRetryIntervalBusy(campConfig.getRetryIntervalForBusyCall());

					campaignConfigDataBean.setRetryIntervalCustAbandon(campConfig.getRetryIntervalForCustomerAbandonedCall());

					campaignConfigDataBean.setRetryIntervalDialerAbandon(campConfig.getRetryIntervalForDialerAbandonedCall());

					campaignConfigDataBean.setAnsMachineTreatment(campConfig.getAnsweringMCTreatment());

					campaignConfigDataBean.setAbandonCallTreament(campConfig.getAbandonedCallTreatment());

				}
			}
		} catch (IOException ioe) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			// Each failure type nulls the bean; readCampaign reports that as a read error.
			log("Import error for CampaignConfig object ", ioe);

		} catch (ClassNotFoundException cnfe) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Cannot load class CampaignConfig object ", cnfe);

		} catch (ConfigIOException cioe) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("I/O error occured while retreiving CampaignConfig object from datastore ", cioe);

		} catch (ConfigException ce) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Error retreiving CampaignConfig object ", ce);

		} catch (Exception e) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Error retreiving CampaignConfig object ", e);

		}

		AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - Done with config :"+campConfig);
		return campaignConfigDataBean;
	}

	/**
	 * When the status service has a last scheduled import for the campaign, its result code,
	 * message, contact count and start time are copied; otherwise the bean is left as it is. The
	 * time is formatted in the JVM default zone, and that zone's display name is shown next to it.
	 */
	private void setAutomaticImportData(CampaignConfigDataBean campaignConfigDataBean, CampaignConfig campConfig) {
		Calendar now = Calendar.getInstance();
		TimeZone timeZone = now.getTimeZone();
		SimpleDateFormat importTimeFormatter = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a");
		
          // The status is looked up per campaign ID; the Optional is absent when the service has
          // no status for this campaign.
          Optional<ImportStatus> importStatus = new OutboundImportStatusService().getScheduledImportStatus(campConfig.getCampaignID());
          
		  if(importStatus.isPresent()) {
			campaignConfigDataBean.setScheduledImportStatus(importStatus.get().getImportResult().getCode());
			campaignConfigDataBean.setNumContactsImported(importStatus.get().getContactsImportedCount());
			campaignConfigDataBean.setScheduledImportStatusMsg(ScheduledImportResult.getScheduledImportStatusMsg(importStatus.get().getImportResult().getCode()));
            campaignConfigDataBean.setContactImportedTime(importTimeFormatter.format(new Date(importStatus.get().getImportStartTime())));
            campaignConfigDataBean.setTimezone(timeZone.getDisplayName());

		  }
	}

    /**
     * Reads the submitted campaign form and either creates a new campaign or
     * updates the existing one, returning the data and error beans for the page.
     */
    private ExecuteResult saveCampaign(HttpServletRequest req, LocaleBean localeBean)
        throws SQLException, ConfigNotFoundException, ConfigException
    {

        // Reads every campaign field with a default for bad input, then branches on isnewrecord. A
        // new campaign is refused on a duplicate name or failed port validation; otherwise one of
        // three constructors is chosen by campaign and dialer type, create() is called and the
        // triggers are pointed at the new ID. An existing campaign is found by name, updated field
        // by field, its triggers released or claimed, and replaced. Times are stored as GMT; the
        // bean keeps the submitted local times for redisplay.
        AppAdminUtil.log("OutboundSubsystemServlet.saveCampaign - Starting...");

        ExecuteResult result = new ExecuteResult();

        CampaignConfigErrorBean campConfigErrBean = new CampaignConfigErrorBean();
        CampaignConfigDataBean campConfigBean = new CampaignConfigDataBean();
        CampaignConfig campConfig = null;
        DBIAQConfiguration iaqConfig = null;
        int campaignID = -1;
        String strCampID = null;
        String campName = null;
        
        int custDialingStartTime = 0;
        int custDialingEndTime = 0;
        int custDialingGMTStartTime = 0;
        int custDialingGMTEndTime = 0;
        boolean isEnabled = false;
        String desc = null;
        int cacheSize = 20;
        boolean isAnswerRetry = false;
        int timeLimit = 0;
        int missAction = 0;
        ArrayList assignedCSQs = new ArrayList(2);
        ArrayList availbleCSQs = new ArrayList(2);
        boolean isNew = false;
        boolean isSaved = false;
        Hashtable csqNameToIdTbl = new Hashtable(3);
        String strCampType = null;
        String strDialerType = null;
        String campaignCallingNum = null;
        String applicationTrigger = null;
        String ansMacTrmtAppTrgr = "";
        String abanCallTrmtAppTrgr = "";
        float linesperport = 1.0f;
        float maxlinesperport = 3.0f;
        int noanslimit = 15;
        int abandoncallwaittime = 2;
        boolean treatLowVoice = true;
        int delayNoAnswer = 60;
        int delayBusy = 60;
        int delayCustAbandon = 0;
        int delayDialerAbandon = 0;
        float callAbandonLim = 3.0f;
        byte ansMachineTreatment = 0;
        byte abandonCallTreament = 0;
        int dedicatedPorts = 0;
        int predictiveCorrectionPace = 100;
        double predictiveGain = 1.0;

        strCampID = getParameter(req, "campid");
        try
        {
            // An unparsable campid becomes -1; the existing-record path looks the campaign up by
            // name instead.
            campaignID = Integer.parseInt(strCampID);
        }
        catch (Exception e)
        {
            campaignID = -1;
        }

        strCampType = getParameter(req, "camptype");
        strDialerType = getParameter(req, "dialertype");

        byte campType;
        try
        {
            campType = Byte.parseByte(strCampType);
        }
        catch (Exception e)
        {
            // Defaults for unparsable types: campaign type 1, and dialer type 0 below.
            campType = 1; // Default Value
        }
        log("OutboundSubsystemServlet.saveCampaignConfig() - campType" + campType);

        byte dialerType;
        try
        {
            dialerType = Byte.parseByte(strDialerType);
        }
        catch (Exception e)
        {
            dialerType = 0;
        }
        log("OutboundSubsystemServlet.saveCampaignConfig() - dialerType" + dialerType);


        campName = getParameter(req, "campname");
        desc = getParameter(req, "desc");

        // The fields read in this block exist only for campaign type 0 and for type 1 with a
        // non-zero dialer.
        if (campType == 0  
                || (campType == 1 && dialerType != 0)) 
        {
            campaignCallingNum = getParameter(req, "campaigncallingnum");
            
            if (campType == 0) 
            {
                String applicationTriggerStr = getParameter(req, "applicationTrigger");
                if (null != applicationTriggerStr) 
                {
                    // The submitted value carries the trigger name before the first comma:
                    // "TrigA,extra" gives "TrigA". A value without a comma makes substring(0, -1)
                    // throw StringIndexOutOfBoundsException out of this method.
                    int index = applicationTriggerStr.indexOf(',');
                    applicationTrigger = applicationTriggerStr.substring(0,index);
                }
            } 
            else if (campType == 1 && dialerType != 0)
            {
                String ansMacTrmtAppTrgrStr = getParameter(req, "ansMacTrmtAppTrgr");
                // Empty values are skipped for these two triggers, which then stay empty strings;
                // otherwise the same comma rule applies.
                if (null != ansMacTrmtAppTrgrStr && !"".equals(ansMacTrmtAppTrgrStr)) 
                {
                    int index = ansMacTrmtAppTrgrStr.indexOf(',');
                    ansMacTrmtAppTrgr = ansMacTrmtAppTrgrStr.substring(0,index);
                }
                String abanCallTrmtAppTrgrStr = getParameter(req, "abanCallTrmtAppTrgr");
                if (null != abanCallTrmtAppTrgrStr && !"".equals(abanCallTrmtAppTrgrStr)) 
                {
                    int index = abanCallTrmtAppTrgrStr.indexOf(',');
                    abanCallTrmtAppTrgr = abanCallTrmtAppTrgrStr.substring(0,index);
                }
            }
            
            String temp = null;
    
            temp = getParameter(req, "linesperport");
            try
            {
                // Each numeric field in this block falls back to its declared default when parsing
                // fails, and the failure is logged.
                linesperport = Float.parseFloat(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading linesperport" + e);
                linesperport = 1.0f;
            }
    
            // Predictive settings are read only for dialer type 1; other dialers keep the declared
            // defaults.
            if (dialerType == 1) 
            {
                temp = getParameter(req, "maxlinesperport");
                try
                {
                    maxlinesperport = Float.parseFloat(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading maxlinesperport"
                            + e);
                    maxlinesperport = 3.0f;
                }
    
                temp = getParameter(req, "predictiveCorrectionPace");
                try
                {
                    predictiveCorrectionPace = Integer.parseInt(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading predictiveCorrectionPace"
                            + e);
                    predictiveCorrectionPace = 100;
                }
                
                temp = getParameter(req, "predictiveGain");
                try
                {
                    predictiveGain = Double.parseDouble(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading predictiveGain"
                            + e);
                    predictiveGain = 1.0;
                }
                
                temp = getParameter(req, "callAbandonLim");
                try
                {
                    callAbandonLim = Float.parseFloat(temp);
                    // -0.0f == 0.0f is true in Java, so this matches positive zero as well; its
                    // effect is to store "-0" input as positive zero.
                    if (callAbandonLim == -0.0f) 
                    {
                        callAbandonLim = 0.0f;
                    }
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading callAbandonLim"
                            + e);
                    callAbandonLim = 3.0f;
                }
            }
            
            temp = getParameter(req, "noanslimit");
            try
            {
                noanslimit = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading noanslimit" + e);
                noanslimit = 15;
            }
    
            temp = getParameter(req, "abandoncallwaittime");
            try
            {
                abandoncallwaittime = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading abandoncallwaittime"
                        + e);
                abandoncallwaittime = 2;
            }
    
            temp = getParameter(req, "treatLowVoice");
            // Low volume counts as voice only for TRUE in any case; a missing value turns it off,
            // unlike the declared default of true.
            if (temp != null && temp.equalsIgnoreCase("TRUE"))
            {
                treatLowVoice = true;
            }
            else
            {
                treatLowVoice = false;
            }
    
            temp = getParameter(req, "delayNoAnswer");
            try
            {
                delayNoAnswer = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayNoAnswer" + e);
                delayNoAnswer = 60;
            }
    
            temp = getParameter(req, "delayBusy");
            try
            {
                delayBusy = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayBusy" + e);
                delayBusy = 60;
            }
    
            temp = getParameter(req, "delayCustAbandon");
            try
            {
                delayCustAbandon = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayCustAbandon"
                        + e);
                delayCustAbandon = 0;
            }
    
            temp = getParameter(req, "delayDialerAbandon");
            try
            {
                delayDialerAbandon = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayDialerAbandon"
                        + e);
                delayDialerAbandon = 0;
            }
    
            temp = getParameter(req, "ansMachineTreatment");
            // Only the text "Transfer To IVR", ignoring case, selects treatment 0; any other
            // value, including none, selects 1. Triggers are claimed only for treatment 0.
            if ((temp != null) && temp.equalsIgnoreCase("Transfer To IVR"))
            {
                ansMachineTreatment = 0;
            }
            else
            {
                ansMachineTreatment = 1;
            }

            if (campType == 1 && dialerType != 0) 
            {
                temp = getParameter(req, "abandonCallTreament");
                if ((temp != null) && temp.equalsIgnoreCase("Transfer To IVR"))
                {
                    abandonCallTreament = 0;
                }
                else
                {
                    abandonCallTreament = 1;
                }
             }
            // Dedicated ports apply only to campaign type 0, and an unparsable count becomes 0.
            if (campType == 0)
            {
                temp = getParameter(req, "dedicatedPorts");
                try
                {
                    dedicatedPorts = Integer.parseInt(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading dedicatedPorts"
                            + e);
                    dedicatedPorts = 0;
                }
            }
        }
        String timeZoneStr = null;
        timeZoneStr = getParameter(req, "timezone");
        
        String stTimeStr = null;
        stTimeStr = getParameter(req, "minutesStartTime");
        log("OutboundSubsystemServlet.saveCampaignConfig() - timezone" + timeZoneStr);
        // TimeZone.getTimeZone returns GMT for an unknown ID, in which case the submitted times
        // are stored unshifted.
        TimeZone fromTimeZone = TimeZone.getTimeZone(timeZoneStr);
        TimeZone toTimeZone = TimeZone.getTimeZone("GMT");
        try
        {
             // Submitted minutes are local to the form's zone; only the GMT value is stored, while
             // the local value goes back to the form. A parse failure sets both to 0.
             custDialingStartTime = Integer.parseInt(stTimeStr);
             
             /*
              * Convert the local start time to GMT start time
              */
             custDialingGMTStartTime = OBUtil.getConvertedTime(custDialingStartTime, fromTimeZone, toTimeZone);

        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading custDialingStartTime"
                    + e.getMessage(), e);
            custDialingStartTime = 0;
            custDialingGMTStartTime = 0;
        }
        
        String endTimeStr = null;
        endTimeStr = getParameter(req, "minutesEndTime");
        try
        {
             custDialingEndTime = Integer.parseInt(endTimeStr);
             
             /*
              * Convert the local end time to GMT end time
              */
             custDialingGMTEndTime = OBUtil.getConvertedTime(custDialingEndTime, fromTimeZone, toTimeZone);

        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading custDialingEndTime"
                    + e.getMessage(), e);
            custDialingEndTime = 0;
            custDialingGMTEndTime = 0;
        }
        log("OutboundSubsystemServlet.saveCampaignConfig() - custDialingEndTime"
                + custDialingGMTEndTime);
        
        String isEnabledStr = null;
        isEnabledStr = getParameter(req, "enabled");
        if (isEnabledStr != null && isEnabledStr.equalsIgnoreCase("TRUE"))
        {
            isEnabled = true;
        }
        else
        {
            isEnabled = false;
        }

        String maxDialStr = null;
        int maxDial;
        maxDialStr = getParameter(req, "maxAttHid");
        // An empty value is read as one attempt; a non-numeric one becomes 0.
        if (maxDialStr.equals(""))
        {
            maxDialStr = "1";
        }
        try
        {
             maxDial = Integer.parseInt(maxDialStr);

        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading maxDial attempt"
                    + e.getMessage(), e);
            maxDial = 0;
        }

        String timeLimitStr = null;
        timeLimitStr = getParameter(req, "ctl");
        try
        {
            // An unparsable callback time limit becomes 0.
            timeLimit = Integer.parseInt(timeLimitStr);
        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading Callback time limit"
                    + e.getMessage(), e);
            timeLimit = 0;
        }

        // Cache size and answering-machine retry apply only to campaign type 1 with dialer 0.
        if (campType == 1 && dialerType == 0) 
        {
            String cacheSizeStr = null;
            cacheSizeStr = getParameter(req, "concache");
            try
            {
                cacheSize = Integer.parseInt(cacheSizeStr);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading contact records cache size"
                        + e.getMessage(), e);
                cacheSize = 20;
            }
            String isAnswerRetryStr = null;
            isAnswerRetryStr = getParameter(req, "amr");
            if (isAnswerRetryStr != null && isAnswerRetryStr.equalsIgnoreCase("TRUE"))
            {
                isAnswerRetry = true;
            }
            else
            {
                isAnswerRetry = false;
            }
        }

        if (campType == 1)
        {
            String missActionStr = null;
            missActionStr = getParameter(req, "missedCbkHid");
            // An empty missed-callback value means action 0, and a non-numeric one also becomes 0.
            if (missActionStr.equals(""))
            {
                missActionStr = "0";
            }
            try
            {
                 missAction = Integer.parseInt(missActionStr);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading Callback Missed Action"
                        + e.getMessage(), e);
                missAction = 0;
            }

            // Read assigned CSQs
            String assignedCSQsStr = getParameter(req, "asscsq");
            // Assigned and available CSQs arrive as ";"-separated names; only assigned names are
            // stored, as IDs, while available names are echoed back to the form.
            StringTokenizer st = new StringTokenizer(assignedCSQsStr, ";");
            while (st.hasMoreTokens())
            {
                String csqName = st.nextToken();
                assignedCSQs.add(csqName);
                log("OutboundSubsystemServlet.saveCampaignConfig() - assignedCSQs: added: " + csqName);
            }

            // Read Available CSQs
            String availbleCSQsStr = getParameter(req, "availcsq");
            StringTokenizer st1 = new StringTokenizer(availbleCSQsStr, ";");
            while (st1.hasMoreTokens())
            {
                String csqName = st1.nextToken();
                availbleCSQs.add(csqName);
                log("OutboundSubsystemServlet.saveCampaignConfig() - availbleCSQs: added: " + csqName);
            }
        }

        /* Is new record? Else update the existing record */
        try
        {
            // Boolean.valueOf gives false for null or anything but "true" in any case, so a
            // missing flag is handled as an update.
            isNew = Boolean.valueOf(getParameter(req, "isnewrecord")).booleanValue();
        }
        catch (Exception e1)
        {
            isNew = false;
        }

        int csqs[] = null;
        if (campType == 1)
        {
            // Store the IDs of CSQs for this campaign
            Iterator iCSQs = assignedCSQs.iterator();
            String csqName = null;
            int csqID = -1;
            // One slot per assigned name, each looked up in the voice CSQ list. A name with no ID
            // makes intValue() throw NullPointerException, and the catch leaves that slot and
            // every later one at 0.
            csqs = new int[assignedCSQs.size()];
            try
            {
                iaqConfig = ICDUtil.getDbConfig();

                GenericIAQData[] genericList = null;
                genericList = ICDUtil.getGenericIAQListVoice(iaqConfig, 1);

                // Loop thru the list and get the ID - Names mapping        
                if (genericList != null)
                {
                    if (genericList.length > 0)
                    {
                        for (int j = 0; j < genericList.length; j++)
                        {
                            EventServiceDeskData esdData = (EventServiceDeskData) genericList[j];
                            csqNameToIdTbl.put(esdData.getDescName(), esdData.getID());
                        }
                    }
                }

                int i = 0;
                while (iCSQs.hasNext())
                {
                    csqName = (String) iCSQs.next();
                    if (csqName != null)
                    {
                        csqID = ((Integer) csqNameToIdTbl.get(csqName)).intValue();
                        csqs[i] = csqID;
                        i++;
                    }
                }
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - Error retrieving CSQ information:"
                        + e);
            }

        }

        // New record path: the name must be unique, ignoring case, among all stored campaigns.
        if (isNew) // New Record
        {
            try
            {
                // Check for duplicate campaign name entry
                if (!isValidCampaignName(campName)) 
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - not a valid campaign name :"
                            + campName);

                    // A duplicate name returns the submitted values with the name error; nothing
                    // is created.
                    campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString(
                            "obss.error.campname.duplicate"));
                    campConfigErrBean.setCampaignNameErrorOccurred(true);
                    campConfigBean.setCampaignType(campType);
                    campConfigBean.setDialerType(dialerType);
                    campConfigBean.setCampaignName(campName);
                    campConfigBean.setEnabled(isEnabled);
                    campConfigBean.setDescription(desc);

                    campConfigBean.setStartTime(custDialingStartTime);
                    campConfigBean.setEndTime(custDialingEndTime);
                    campConfigBean.setMaxAttempts(maxDial);
                    campConfigBean.setCallbackTimeLimit(timeLimit);
                    
                    if (campType == 0  
                            || (campType == 1 && dialerType != 0)) 
                    {
                        campConfigBean.setCampaignCallingNum(campaignCallingNum);
                        campConfigBean.setLinesPerPort(linesperport);
                        if (dialerType == 1)
                        {
                            campConfigBean.setMaxLinesPerPort(maxlinesperport);
                            campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                            campConfigBean.setPredictiveGain(predictiveGain);
                            campConfigBean.setAbandonCallLimit(callAbandonLim);
                        }
                        campConfigBean.setNoAnsLimit(noanslimit);
                        campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                        campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                        campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                        campConfigBean.setRetryIntervalBusy(delayBusy);
                        campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);
                        campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                        campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                        campConfigBean.setAbandonCallTreament(abandonCallTreament);

                        if (campType == 0)
                        {
                            campConfigBean.setDedicatedPorts(dedicatedPorts);
                            campConfigBean.setApplicationTrigger(applicationTrigger);
                        }
                        else if (campType == 1 
                                    && dialerType != 0)
                        {
                            campConfigBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                            campConfigBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                        }
                    }
                    if (campType == 1)
                    {
                        if (dialerType == 0) 
                        {
                            campConfigBean.setCacheSize(cacheSize);
                            campConfigBean.setAnsMachineRetry(isAnswerRetry);
                        }
                        campConfigBean.setMissedCallbackAction(missAction);
                        campConfigBean.setAssignedCSQs(assignedCSQs);
                        campConfigBean.setAvailableCSQs(availbleCSQs);
                    }
                    result.setDataBean(campConfigBean);
                    result.setErrorBean(campConfigErrBean);
                    return result;
                }
                else //all is well
                {
                    // Three creation paths: type 1 with dialer 0 uses the short constructor,
                    // dialer 1 adds the predictive settings, and dialer 2 uses the constructor
                    // without them. Any other combination creates nothing and is reported as a
                    // failed save.
                    if (campType == 1 && dialerType == 0) 
                    { 
                        CampaignConfig cConfig = new CampaignConfig(
                        campName, 
                        isEnabled, 
                        desc,
                        custDialingGMTStartTime, 
                        custDialingGMTEndTime, 
                        cacheSize,
                        maxDial, 
                        isAnswerRetry, 
                        timeLimit, 
                        missAction, 
                        csqs);
                        cConfig.create();
                        isSaved = true;
                        log("OutboundSubsystemServlet.saveCampaignConfig() - Config saved is "
                                + cConfig);
                    }
                    else if ((campType == 0 || campType == 1) 
                             && dialerType == 1)
                    {
                        // Port validation applies only to enabled type 0 campaigns; -1 as the
                        // current ID means no stored campaign is excluded from the overlap count.
                        if (campType == 0 && isEnabled) 
                        {
                            if (!validateDedicatedPorts(campConfigErrBean, localeBean, dedicatedPorts, -1,
                                    custDialingGMTStartTime, custDialingGMTEndTime)) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                campConfigBean.setCampaignName(campName);
                                campConfigBean.setEnabled(isEnabled);
                                campConfigBean.setDescription(desc);

                                campConfigBean.setStartTime(custDialingStartTime);
                                campConfigBean.setEndTime(custDialingEndTime);
                                campConfigBean.setMaxAttempts(maxDial);
                                campConfigBean.setCallbackTimeLimit(timeLimit);
                                campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                campConfigBean.setApplicationTrigger(applicationTrigger);

                                campConfigBean.setLinesPerPort(linesperport);
                                campConfigBean.setMaxLinesPerPort(maxlinesperport);
                                campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                campConfigBean.setPredictiveGain(predictiveGain);
                                campConfigBean.setNoAnsLimit(noanslimit);
                                campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                                
                                campConfigBean.setAbandonCallLimit(callAbandonLim);

                                campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                campConfigBean.setRetryIntervalBusy(delayBusy);
                                campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);
                                campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                campConfigBean.setDedicatedPorts(dedicatedPorts);

                                result.setErrorBean(campConfigErrBean);
                                result.setDataBean(campConfigBean);
                                return result;
                            }
                        }
                        CampaignConfig cConfig = new CampaignConfig
                                (campName, 
                                 isEnabled, 
                                 desc,
                                 custDialingGMTStartTime, 
                                 custDialingGMTEndTime, 
                                 cacheSize,
                                 maxDial, 
                                 isAnswerRetry, 
                                 timeLimit, 
                                 missAction, 
                                 csqs,
                                 campaignCallingNum, 
                                 applicationTrigger, 
                                 dialerType, 
                                 campType, 
                                 linesperport,
                                 noanslimit, 
                                 abandoncallwaittime, 
                                 delayNoAnswer, 
                                 delayBusy,
                                 delayCustAbandon, 
                                 delayDialerAbandon, 
                                 callAbandonLim, 
                                 treatLowVoice,
                                 ansMachineTreatment, 
                                 dedicatedPorts, 
                                 maxlinesperport, 
                                 predictiveCorrectionPace, 
                                 predictiveGain);
                        // Treatment and trigger setters are applied after construction and before
                        // create(), so they are part of the stored record.
                        cConfig.setAbandonedCallTreatment(abandonCallTreament);
                        cConfig.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                        cConfig.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                        cConfig.create();
                        // Triggers are claimed after create(), because only then does the new
                        // campaign have its ID.
                        if (campType == 0) 
                        {
                            setCampaignIDinTrigger(
                                cConfig.getCampaignID(),
                                applicationTrigger);
                        } 
                        else if (campType == 1
                        && dialerType != 0) 
                        {
                            // Each treatment trigger is claimed only when its treatment is 0.
                            if (ansMachineTreatment == 0) 
                            {
                                setCampaignIDinTrigger(
                                    cConfig.getCampaignID(),
                                    ansMacTrmtAppTrgr);
                            }
                            if (abandonCallTreament == 0) 
                            {
                                setCampaignIDinTrigger(
                                    cConfig.getCampaignID(),
                                    abanCallTrmtAppTrgr);
                            }
                        }
                        isSaved = true;
                        log("OutboundSubsystemServlet.saveCampaignConfig() - Config saved is "
                                + cConfig);
                    }
                    else if ((campType == 0 || campType == 1) 
                            && dialerType == 2)
                    {
                        // Dialer type 2 validates ports the same way as dialer type 1.
                        if (campType == 0 && isEnabled) 
                        {
                        if (!validateDedicatedPorts(campConfigErrBean, localeBean, dedicatedPorts, -1,
                                custDialingGMTStartTime, custDialingGMTEndTime)) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                campConfigBean.setCampaignName(campName);
                                campConfigBean.setEnabled(isEnabled);
                                campConfigBean.setDescription(desc);

                                campConfigBean.setStartTime(custDialingStartTime);
                                campConfigBean.setEndTime(custDialingEndTime);
                                campConfigBean.setMaxAttempts(maxDial);
                                campConfigBean.setCallbackTimeLimit(timeLimit);
                                campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                campConfigBean.setApplicationTrigger(applicationTrigger);

                                campConfigBean.setLinesPerPort(linesperport);

                                campConfigBean.setNoAnsLimit(noanslimit);
                                campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                campConfigBean.setTreatLowVolAsVoice(treatLowVoice);

                                campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                campConfigBean.setRetryIntervalBusy(delayBusy);
                                campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);
                                campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                campConfigBean.setDedicatedPorts(dedicatedPorts);

                                result.setErrorBean(campConfigErrBean);
                                result.setDataBean(campConfigBean);
                                return result;
                            }
                        }
                        // This constructor takes no abandon limit, max lines per port, correction
                        // pace or predictive gain.
                        CampaignConfig cConfig = new CampaignConfig(
                                    campName,             // String campaignName,
                                    isEnabled,             // boolean enabled,
                                    desc,             // String description,
                                    custDialingGMTStartTime,             // int customerDialingStartTime,
                                    custDialingGMTEndTime,             // int customerDialingEndTime,
                                    cacheSize,             // int contactRecordCacheSize,
                                    maxDial,             // int maxRetryAttempts,
                                    isAnswerRetry,             // boolean answeringMcRetry
                                    timeLimit,
                                    missAction,             // int missedCallbackAction,
                                    csqs,             // int[] assignedCSQIDs
                                    campaignCallingNum,
                                    applicationTrigger,
                                    dialerType, 
                                    campType,
                                    linesperport,
                                    noanslimit,
                                    abandoncallwaittime,
                                    delayNoAnswer,
                                    delayBusy,
                                    delayCustAbandon,
                                    delayDialerAbandon,
                                    treatLowVoice,
                                    ansMachineTreatment,
                                    dedicatedPorts);
                                        cConfig.setAbandonedCallTreatment(abandonCallTreament);
                                        cConfig.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                        cConfig.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                        cConfig.create();
                                        if (campType == 0) 
                                        {
                                            setCampaignIDinTrigger(
                                                cConfig.getCampaignID(),
                                                applicationTrigger);
                                        } 
                                        else if (campType == 1
                                                    && dialerType != 0) 
                                        {
                                            if (ansMachineTreatment == 0) 
                                            {
                                                setCampaignIDinTrigger(
                                                    cConfig.getCampaignID(),
                                                    ansMacTrmtAppTrgr);
                                            }
                                            if (abandonCallTreament == 0) 
                                            {
                                                setCampaignIDinTrigger(
                                                    cConfig.getCampaignID(),
                                                    abanCallTrmtAppTrgr);
                                            }
                                        }
                                        isSaved = true;
                                        log("OutboundSubsystemServlet.saveCampaignConfig() - Config saved is "
                                                + cConfig);
                                    }
                                }
                                // Logs the CSQ IDs written, including any 0 entries left by a
                                // failed lookup.
                                if (csqs != null) {
                                    for (int csq: csqs) {
                                        log("OutboundSubsystemServlet.saveCampaignConfig() - csq added is "+ csq);
                                    }
                                }
                            } 
                            catch (ConfigException cfe) 
                            {
                                // After any failure in the new-record path isSaved stays false, so
                                // the code after the branch attaches the obss.error.config
                                // message.
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                log("OutboundSubsystemServlet.saveCampaignConfig() - Config Error Occured "
                                            + cfe.getMessage(), cfe);
                            } 
                            catch (IOException ioe) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                log("OutboundSubsystemServlet.saveCampaignConfig() - IO Error occured  "
                                            + ioe.getMessage(), ioe);
                            } 
                            catch (Exception e) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                log("OutboundSubsystemServlet.saveCampaignConfig() - Exception occured  "
                                        + e.getMessage(), e);
                            }

                        } 
                        else 
                        { // Old Record
                            try 
                            {
                                // An existing campaign is found by the submitted name, not by
                                // campid, and the first match is updated. Any failure to find it
                                // ends in a catch below with isSaved false.
                                Config[] campArray = CampaignConfig.getCampaign(campName);

                                campConfig = (CampaignConfig) campArray[0];

                                //if not enabled do not modify the ports  
                                if (campType == 0 && isEnabled) 
                                {
                                    // Passing the campaign's own ID keeps its current ports out of
                                    // the overlap count.
                                    if (!validateDedicatedPorts(campConfigErrBean, localeBean,
                                                dedicatedPorts, campConfig.getCampaignID(),
                                                custDialingGMTStartTime, custDialingGMTEndTime)) 
                                    {
                                        result.setErrorBean(campConfigErrBean);
                                        result.setDataBean(campConfigBean);
                                        // The finally block runs before this return completes and
                                        // fills the same bean object, so the form still gets the
                                        // submitted values.
                                        return result;
                                    }
                                }
                                // Campaign and dialer types are not changed on update; only the
                                // fields set below are written.
                                campConfig.setEnabled(isEnabled);
                                campConfig.setDesc(desc);
                                campConfig.setStartTime(custDialingGMTStartTime);
                                campConfig.setEndTime(custDialingGMTEndTime);
                                campConfig.setMaxAttempts(maxDial);
                                campConfig.setCallbackTimeLimit(timeLimit);
                                if (campType == 0  
                                    || (campType == 1 && dialerType != 0)) 
                                {
                                    campConfig.setCampaignCallingNum(campaignCallingNum);
                                    
                                    if (campType == 0) 
                                    {
                                        String oldAppTrigger = campConfig.getApplicationTrigger();
                                        // Changing the trigger frees the old one by setting its
                                        // campaign ID to -1, then records this campaign on the new
                                        // one.
                                        if (!applicationTrigger.equals(oldAppTrigger)) 
                                        {
                                            log("OutboundSubsystemServlet.saveCampaignConfig() - Application Trigger Changed from "
                                                        + oldAppTrigger + " to " + applicationTrigger);
                                            setCampaignIDinTrigger(-1, oldAppTrigger);
                                            setCampaignIDinTrigger(
                                                campConfig.getCampaignID(),
                                                applicationTrigger);
                                            campConfig.setApplicationTrigger(applicationTrigger);
                                        }
                                    } 
                                    else if (campType == 1 && dialerType != 0) 
                                    {
                                        if (ansMachineTreatment == 0) 
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAnsMacTrmtAppTrgr();
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            // When the answering-machine trigger changes, the old
                                            // one is kept if the abandoned-call side still uses
                                            // it: old T, new U, abandoned-call treatment 0 with
                                            // trigger T leaves T claimed and also claims U.
                                            if (null != ansMacTrmtAppTrgr && !ansMacTrmtAppTrgr.equals(oldAppTrigger)) 
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Answering Machine Trigger Changed from "
                                                            + oldAppTrigger + " to " + ansMacTrmtAppTrgr);

                                                //do not release trigger if current campaign is using 
                                                if (abandonCallTreament != 0 ||
                                                    !oldAppTrigger.equals(abanCallTrmtAppTrgr))
                                                {
                                                    setCampaignIDinTrigger(-1, oldAppTrigger);
                                                }
                                                setCampaignIDinTrigger(campConfig.getCampaignID(),
                                                    ansMacTrmtAppTrgr);
                                                campConfig.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                            }
                                        } 
                                        else // answering machine trigger no longer used
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAnsMacTrmtAppTrgr();
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            // Treatment no longer 0: the stored name is cleared,
                                            // and the old trigger is released unless the
                                            // abandoned-call side still uses it.
                                            campConfig.setAnsMacTrmtAppTrgr("");
                                            //release trigger if current campaign is not using 
                                            if (abandonCallTreament != 0 ||
                                                !abanCallTrmtAppTrgr.equals(oldAppTrigger))
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Releasing Answering " +
                                                    "Machine Trigger " + oldAppTrigger);
                                                    setCampaignIDinTrigger(-1, oldAppTrigger);
                                            }
                                        }
                                        //check for Abandon Call Treatment settings
                                        if (abandonCallTreament == 0) 
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAbanCallTrmtAppTrgr(); 
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            // The abandoned-call trigger follows the same rule,
                                            // checking the answering-machine side before releasing
                                            // its old trigger.
                                            if (null != abanCallTrmtAppTrgr && !abanCallTrmtAppTrgr.equals(oldAppTrigger)) 
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Abandoned Call Treatment Trigger Changed " 
                                                   + oldAppTrigger + " to " + abanCallTrmtAppTrgr);
                                                //do not release trigger if current campaign is using 
                                                if (ansMachineTreatment != 0 ||
                                                    !oldAppTrigger.equals(ansMacTrmtAppTrgr))
                                                {
                                                    setCampaignIDinTrigger(-1, oldAppTrigger);
                                                }
                                                setCampaignIDinTrigger(campConfig.getCampaignID(),
                                                    abanCallTrmtAppTrgr);
                                                campConfig.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                            }
                                        } 
                                        else // abandoned call trigger no longer used
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAbanCallTrmtAppTrgr();
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            campConfig.setAbanCallTrmtAppTrgr("");
                                            //release trigger if current campaign is not using 
                                            if (ansMachineTreatment != 0 ||
                                                    !ansMacTrmtAppTrgr.equals(oldAppTrigger))
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Releaseing Abandoned Call " +
                                                    "Treatment Trigger " + oldAppTrigger);
                                                setCampaignIDinTrigger(-1, oldAppTrigger);
                                            }
                                        }
                                        //check if previously assigned triggers should be released
                                            if (ansMachineTreatment != 0 &&
                                            abandonCallTreament != 0) 
                                        {
                                            try {
                                                String oldAppTrigger1 = campConfig.getAnsMacTrmtAppTrgr();
                                                String oldAppTrigger2 = campConfig.getAbanCallTrmtAppTrgr();
                                                campConfig.setAnsMacTrmtAppTrgr("");
                                                campConfig.setAbanCallTrmtAppTrgr("");
                                            log("OutboundSubsystemServlet.saveCampaignConfig() - Releaseing Answering " +
                                                "Machine Trigger " + oldAppTrigger1);
                                                setCampaignIDinTrigger(-1, oldAppTrigger1);

                                            log("OutboundSubsystemServlet.saveCampaignConfig() - Releaseing Abandoned Call " +
                                                "Treatment Trigger " + oldAppTrigger2);
                                                setCampaignIDinTrigger(-1, oldAppTrigger2);
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig()", e);
                                            }
                                        }
                                    }
                                    // Shared dialing settings; the predictive fields are written
                                    // only for dialer type 1.
                                    campConfig.setLinesPerPort(linesperport);
                                    if (dialerType == 1) 
                                    {
                                        campConfig.setMaxLinesPerPort(maxlinesperport);
                                        campConfig.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                        campConfig.setPredictiveGain(predictiveGain);
                                        campConfig.setCallAbandonLimit(callAbandonLim);
                                    }
                                    campConfig.setDialerRingNoAnswerTime(noanslimit);
                                    campConfig.setAbandonedCallWaitTime(abandoncallwaittime);
                                    campConfig.setLowVolumeHandledAsVoice(treatLowVoice);
                                    campConfig.setRetryIntervalForNoAnswer(delayNoAnswer);
                                    campConfig.setRetryIntervalForBusyCall(delayBusy);

                                    campConfig.setRetryIntervalForCustomerAbandonedCall(delayCustAbandon);
                                    campConfig.setRetryIntervalForDialerAbandonedCall(delayDialerAbandon);
                                    campConfig.setAnsweringMCTreatment(ansMachineTreatment);
                                    campConfig.setAbandonedCallTreatment(abandonCallTreament);
                                    if (campType == 0) 
                                    {
                                        campConfig.setDedicatedPorts(dedicatedPorts);
                                    }
                                }
                                if (campType == 1) 
                                {
                                    if (dialerType == 0) 
                                    {
                                        campConfig.setCacheSize(cacheSize);
                                        campConfig.setAnsMcRetry(isAnswerRetry);
                                    }
                                    campConfig.setMissedCallbackAction(missAction);
                                    // The CSQ IDs replace the stored list; slots left at 0 by a
                                    // failed lookup are stored as 0.
                                    campConfig.setCSQIDs(csqs);
                                }
                                // replace() is the single write for the campaign fields above;
                                // trigger changes were already stored separately by
                                // setCampaignIDinTrigger.
                                campConfig.replace();
                                isSaved = true;
                            }
                            catch (ConfigException cfe)
                            {
                                log("OutboundSubsystemServlet.saveCampaignConfig() - Config Error Occured "
                                        + cfe.getMessage(), cfe);
                            }
                            catch (IOException ioe)
                            {
                                log("OutboundSubsystemServlet.saveCampaignConfig() - IO Error occured  "
                                        + ioe.getMessage(), ioe);
                            }
                            catch (ClassNotFoundException cnfe)
                            {
                                log("OutboundSubsystemServlet.saveCampaignConfig() - CampaignConfig class not found "
                                        + cnfe.getMessage(), cnfe);
                            }
                            catch (Exception e)
                            {
                                log(
                                        "OutboundSubsystemServlet.saveCampaignConfig() - CampaignConfig Exception "
                                                + e.getMessage(), e);
                            }
                            finally
                            {
                                // Fills the bean on every exit from the update path, including the
                                // validation return above and every catch.
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                campConfigBean.setCampaignName(campName);
                                campConfigBean.setEnabled(isEnabled);
                                campConfigBean.setDescription(desc);

                                campConfigBean.setStartTime(custDialingStartTime);
                                campConfigBean.setEndTime(custDialingEndTime);
                                campConfigBean.setMaxAttempts(maxDial);
                                campConfigBean.setNewRecord(false);
                                campConfigBean.setCallbackTimeLimit(timeLimit);
                                if (campType == 0 
                                    || (campType == 1 && dialerType != 0)) 
                                {
                                    campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                    campConfigBean.setLinesPerPort(linesperport);
                                    if (dialerType == 1) 
                                    {
                                        campConfigBean.setMaxLinesPerPort(maxlinesperport);
                                        campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                        campConfigBean.setPredictiveGain(predictiveGain);
                                        campConfigBean.setAbandonCallLimit(callAbandonLim);
                                    }
                                    campConfigBean.setNoAnsLimit(noanslimit);
                                    campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                    campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                                    campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                    campConfigBean.setRetryIntervalBusy(delayBusy);
                                    campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);

                                    campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                    campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                    campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                    if (campType == 0) 
                                    {
                                        campConfigBean.setDedicatedPorts(dedicatedPorts);
                                        campConfigBean.setApplicationTrigger(applicationTrigger);
                                    }
                                    else if (campType == 1 
                                            && dialerType != 0)
                                    {
                                        campConfigBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                        campConfigBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                    }
                                }
                                if (campType == 1)
                                {
                                    if (dialerType == 0)
                                    {
                                        campConfigBean.setCacheSize(cacheSize);
                                        campConfigBean.setAnsMachineRetry(isAnswerRetry);
                                    }
                                    campConfigBean.setMissedCallbackAction(missAction);
                                    campConfigBean.setAssignedCSQs(assignedCSQs);
                                    campConfigBean.setAvailableCSQs(availbleCSQs);
                                }
                            }
                        }
                        
                        if (isSaved) 
                        {
                            // For a new record this is where the bean receives the submitted
                            // values after a successful create.
                            campConfigBean.setCampaignName(campName);
                            campConfigBean.setEnabled(isEnabled);
                            campConfigBean.setDescription(desc);

                            campConfigBean.setStartTime(custDialingStartTime);
                            campConfigBean.setEndTime(custDialingEndTime);
                            campConfigBean.setMaxAttempts(maxDial);
                            campConfigBean.setCallbackTimeLimit(timeLimit);
                            if (campType == 0 
                                  || (campType == 1 
                                      && dialerType != 0)) 
                            {
                                campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                campConfigBean.setLinesPerPort(linesperport);
                                if (dialerType == 1) 
                                {
                                    campConfigBean.setMaxLinesPerPort(maxlinesperport);
                                    campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                    campConfigBean.setPredictiveGain(predictiveGain);
                                    campConfigBean.setAbandonCallLimit(callAbandonLim);
                                }
                                campConfigBean.setNoAnsLimit(noanslimit);
                                campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                                campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                campConfigBean.setRetryIntervalBusy(delayBusy);
                                campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);

                                campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                if (campType == 0) {
                                    campConfigBean.setDedicatedPorts(dedicatedPorts);
                                    campConfigBean.setApplicationTrigger(applicationTrigger);
                                } else if (campType == 1 
                                    && dialerType != 0) 
                                {
                                    campConfigBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                    campConfigBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                }
                            }
                            if (campType == 1) 
                            {
                                if (dialerType == 0) 
                                {
                                    campConfigBean.setCacheSize(cacheSize);
                                    campConfigBean.setAnsMachineRetry(isAnswerRetry);
                                }
                                campConfigBean.setMissedCallbackAction(missAction);
                                campConfigBean.setAssignedCSQs(assignedCSQs);
                                campConfigBean.setAvailableCSQs(availbleCSQs);
                            }
                        }
                        // On success execute() discards this bean and shows the reloaded list; the
                        // bean matters when the save failed and the form is redisplayed.
                        if (isSaved)
                        {
                            result.setDataBean(campConfigBean);
                            campConfigErrBean.setCampaignNameErrorOccurred(false);
                        }
                        else
                        {
                            // Every failed save other than the duplicate-name and port checks
                            // reports the generic obss.error.config message.
                            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle()
                                    .getString("obss.error.config"));
                            campConfigErrBean.setCampaignNameErrorOccurred(true);
                            result.setDataBean(campConfigBean);
                        }
                        result.setErrorBean(campConfigErrBean);
                        AppAdminUtil
                                .log("OutboundSubsystemServlet.saveCampaign - Done.");
                        return result;
                    }


    /**
     * Checks a dedicated-port request against the licensed OUTBOUND_IVR_PORT count and the peak
     * already dedicated by other enabled campaigns whose GMT windows overlap this one. Zero always
     * passes. Example: 10 licensed, overlapping peak 6, so 4 available; a request of 5 fails with
     * the range message and 4 passes. With a peak of 10 or more every request fails with the
     * no-ports message. Errors reading campaigns are logged and the overlap list stays as far as
     * it got.
     */
    private boolean validateDedicatedPorts(CampaignConfigErrorBean campConfigErrBean, LocaleBean localeBean, int dedicatedPorts, int currentCampaignID, int currentDialingGMTStartTime, int currentDialingGMTEndTime) {

        if (dedicatedPorts == 0) {

            return true;
        }

        // The license count is read anew for each validation.
        int maxlicensedoutboundports = Cluster.getCluster().getLicense().get("OUTBOUND_IVR_PORT");

        if (dedicatedPorts > maxlicensedoutboundports) {

            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString("obss.campaign.error.dedicatedports.license") + ":" + maxlicensedoutboundports);
            campConfigErrBean.setCampaignNameErrorOccurred(true);
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - ERROR - requested ports range: " + dedicatedPorts + " is greater than the max range:" + maxlicensedoutboundports + " for the campaign id: " + currentCampaignID);
            return false;
        }

        CampaignConfig campConfig = null;
        int alreadyDedicatedPorts = 0;
        int tempCampaignID = 0;
        int tempCampaignStartTime = 0;
        int tempCampaignEndTime = 0;
        List<CampaignConfig> sortedCampaigns = new ArrayList<CampaignConfig>();

        int size = 0;

        try {
            Config[] campArray = CampaignConfig.getAllCampaigns();

            /** filter out the overlapping campaigns and add them into the list. */
            for (int i = 0; i < campArray.length; i++) {

                campConfig = (CampaignConfig) campArray[i];
                tempCampaignID = campConfig.getCampaignID();

                // Disabled campaigns and the campaign being edited never count toward the peak.
                if (campConfig.isEnabled() && (tempCampaignID != currentCampaignID)) {
                    tempCampaignStartTime = campConfig.getStartTime();
                    tempCampaignEndTime = campConfig.getEndTime();

                    // Both ends are inclusive: windows 600 to 720 and 720 to 900 overlap because
                    // 720 <= 720.
                    if (tempCampaignStartTime <= currentDialingGMTEndTime && tempCampaignEndTime >= currentDialingGMTStartTime) {
                        /** case i: start time of present campaign is under current campaign and end time of present campaign is  greater than current campaign start time
                         * Case ii: start time of current campaign is under present campaign and end time of current campaign greater than present campaign start time */
                        AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - Campaign Time Overlap:Current Campaign:[CampaignID=" + currentCampaignID + ", StartTime=" + currentDialingGMTStartTime + ", EndTime=" + currentDialingGMTEndTime + "] with Campaign:[CampaignID=" + tempCampaignID + ", StartTime=" + tempCampaignStartTime + ", EndTime=" + tempCampaignEndTime + "]");
                        /** container for all overlapping campaigns */
                        size = sortedCampaigns.size();
                        int index;
                        // Insertion keeps the list ordered by start time; an equal start time goes
                        // after the entries already present.
                        for (index = 0; index < size; index++) {
                            /**sort the campaign in an ascending order of start time*/
                            if (tempCampaignStartTime < sortedCampaigns.get(index).getStartTime()) {
                                sortedCampaigns.add(index, campConfig);
                                break;
                            }
                        }
                        // Reached when no entry starts later, so the campaign goes at the end.
                        if (index == size) {
                            /**add the campaign to the end of the list(if start time greater than all existing start time then it is added to the end of the list)*/
                            sortedCampaigns.add(campConfig);
                        }
                    }
                }
            }
        } catch (ConfigException cfe) {
            log("OutboundSubsystemServlet.validateDedicatedPorts() - Error Occured " + cfe.getMessage(), cfe);
        } catch (IOException ioe) {
            log("OutboundSubsystemServlet.validateDedicatedPorts() - IO Error occured  " + ioe.getMessage(), ioe);
        } catch (ClassNotFoundException cnfe) {
            log("OutboundSubsystemServlet.validateDedicatedPorts() - class not found " + cnfe.getMessage(), cnfe);
        }

        /** log the overlapping campaigns in start time order*/
        size = sortedCampaigns.size();
        for (int campindex = 0; campindex < size; campindex++) {
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - sorted campaigns:" + sortedCampaigns.get(campindex));
        }
        /** get maximum used ports for the overlapping campaigns*/
        alreadyDedicatedPorts = getMaxDedicatedPortsFromCampaigns(sortedCampaigns);

        AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - alreadyDedicatedPorts:" + alreadyDedicatedPorts);

        /**total ports(OUTBOUND_IVR_PORT ie. live voice ports) - maximum utilized ports*/
        int availablePortsForDedication = maxlicensedoutboundports - alreadyDedicatedPorts;

        // Zero or fewer free ports gives the no-ports message; otherwise the range message below
        // reports how many are still free.
        if ((availablePortsForDedication < 0) || (availablePortsForDedication == 0)) {
            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString("obss.campaign.error.dedicatedports.zero"));
            campConfigErrBean.setCampaignNameErrorOccurred(true);
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - ERROR - No more available ports. OUTBOUND_IVR_PORT=" + maxlicensedoutboundports + ". Already Dedicated Ports=" + alreadyDedicatedPorts);
            return false;
        }

        if (dedicatedPorts > availablePortsForDedication) {
            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().format("obss.campaign.error.dedicatedports.range", new Object[]{availablePortsForDedication}));
            campConfigErrBean.setCampaignNameErrorOccurred(true);
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - ERROR - dedicatedPorts not in range. OUTBOUND_IVR_PORT=" + maxlicensedoutboundports + ". Already Dedicated Ports=" + alreadyDedicatedPorts);
            return false;
        }
        return true;
    }

    /**
     * Returns the highest total of dedicated ports in use at one time among the overlapping
     * campaigns: 0 for none, the single campaign's count for one, otherwise the peak over the
     * elementary intervals. Example: A from 600 to 720 with 3 ports and B from 660 to 780 with 2
     * give intervals 600-660, 660-720, 720-780 with totals 3, 5, 2, so 5.
     */
    private int getMaxDedicatedPortsFromCampaigns(List<CampaignConfig> sortedCampaigns) {

        int alreadyUtilizedDedicatedPorts = 0;

        if (sortedCampaigns.isEmpty()) {
            AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns - There are no overlapping campaigns present in the system for the given interval, So the maximum used dedicated port count is 0.");
        } else if (sortedCampaigns.size() == 1) {
            AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns - There are only one overlapping campaigns present in the system for the given interval, hence max used dedicated port count is the dedicated port used by this campaign.");
            alreadyUtilizedDedicatedPorts = sortedCampaigns.get(0).getDedicatedPorts();
        } else {

            List<Integer> campaignIntervalList = getAllIntervalsFromCampaignsInSortedList(sortedCampaigns);

            /** maximize the number of ports utilized for the campaigns for the given time period */
            int intervalArraySize = campaignIntervalList.size() - 1;

            /**
             * Create two arrays startIntervalArray and endIntervalArray. These arrays will have same size and are part of archived
             * 'map' kind of structure. Elements at different indices of both arrays collectively form a map element.
             * endIntervalArray elements (i.e. end times) are mapped to startIntervalArray elements (start times).
             */
            int[] startIntervalArray = new int[intervalArraySize];
            int[] endIntervalArray = new int[intervalArraySize];

            // Consecutive time points become interval pairs: points [600, 660, 720, 780] give
            // starts [600, 660, 720] and ends [660, 720, 780].
            for (int i = 0; i < intervalArraySize; i++) {
                startIntervalArray[i] = campaignIntervalList.get(i);
                endIntervalArray[i] = campaignIntervalList.get(i + 1);
            }

            AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns - Start Time Interval array :" + Arrays.toString(startIntervalArray) + ", End Time Interval Array :" + Arrays.toString(endIntervalArray));

            alreadyUtilizedDedicatedPorts = getPortUtilizationForeachInterval(sortedCampaigns, startIntervalArray, endIntervalArray);
        }
        return alreadyUtilizedDedicatedPorts;
    }

    /**
     * Collects every distinct start and end time and returns them ascending; duplicates collapse,
     * so two campaigns sharing 600 to 720 give [600, 720].
     */
    private List<Integer> getAllIntervalsFromCampaignsInSortedList(List<CampaignConfig> sortedCampaigns) {

        /**A SET does not allow duplicates.
         * Hence prevents from repeating the count in duplicate intervals.
         */
        Set<Integer> campaignIntervals = new HashSet<Integer>(sortedCampaigns.size());
        List<Integer> campaignIntervalList = new ArrayList<Integer>(sortedCampaigns.size());
        /** The set is unordered, so the list built from it is sorted afterwards.
         */
        for (CampaignConfig pc : sortedCampaigns) {
            campaignIntervals.add(pc.getStartTime());
            campaignIntervals.add(pc.getEndTime());
        }
        campaignIntervalList.addAll(campaignIntervals);
        Collections.sort(campaignIntervalList);
        return campaignIntervalList;
    }

    /**
     * Adds each campaign's ports to every interval inside its window. The scan stops at the first
     * interval starting at or after the campaign's end, which relies on the intervals being
     * ascending. An interval that ends exactly where the campaign starts is skipped, so windows
     * that only touch are not added together.
     */
    private int getPortUtilizationForeachInterval(List<CampaignConfig> sortedCampaigns, int[] startIntervalArray, int[] endIntervalArray) {

        int outerStartTime = 0;
        int outerEndTime = 0;
        int outerPort = 0;
        int innerStartTime = 0;
        int innerEndTime = 0;
        int innerPort = 0;

        /**
         * Initialize an array for storing and summing up dedicated ports, whose size is the number of intervals. The array must
         * be initialized with zeroes in all positions (which is the default behavior for integer arrays). This array is then used
         * to sum up the dedicated ports by looping through campaigns.
         */
        int[] dedicatedPortsArray = new int[startIntervalArray.length];
        /**
         * Assuming the campaignMangerList to be sorted in start dialing time (to obtain overlapping campaigns only) Check for
         * overlapping campaigns Logic: Outer Loop Condition 1: start time index. Outer loop condition 2: end time index. Inner
         * loop: dedicated ports summing up logic is within this loop.
         */
        for (CampaignConfig pc : sortedCampaigns) { // need the whole data of this campaign
            // object so that we can extract the
            // other data to iterate campaigns
            outerStartTime = pc.getStartTime();
            outerEndTime = pc.getEndTime();
            outerPort = pc.getDedicatedPorts();
            // loop through only the schedule for which start and end times of the outer loop overlap
            for (int inner = 0; inner < startIntervalArray.length; inner++) {
                innerStartTime = startIntervalArray[inner];
                innerEndTime = endIntervalArray[inner];
                innerPort = dedicatedPortsArray[inner];
                // the current campaign of the outer loop has already ended. Which means no need to check any further. The
                // subsequent campaigns will have end times ahead on time scale.
                if ((innerStartTime > outerEndTime && innerEndTime > outerEndTime) || ((outerEndTime == innerStartTime))) {
                    break;
                }
                // if two campaigns have same start and end time, then their intervals do not overlap.
                if (((outerStartTime == innerEndTime) || (innerStartTime > outerEndTime) || (innerEndTime < outerStartTime))) {
                    continue;
                } else { // sum up the dedicated ports for all intervals between start and end time of a bounded campaign. This
                    // also includes the end time point
                    dedicatedPortsArray[inner] = innerPort + outerPort;
                }
            }
        }
        AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns: dedicatedPortsArray : " + Arrays.toString(dedicatedPortsArray));
        // Sorting in place leaves the peak in the last slot.
        Arrays.sort(dedicatedPortsArray);
        return dedicatedPortsArray[dedicatedPortsArray.length - 1];
    }

    /**
     * This method does the following:
     *
     * It set the CampaignID of the application trigger to the given CampaignID. If given campaignID = -1 then it resets the
     * campaignID of the given trigger.
     *
     */
    private void setCampaignIDinTrigger(int campaignID, String applicationTrigger) {

        // Looks up the trigger by name, records the campaign ID (-1 releases it) and stores it.
        // Read or store failures are logged and not passed on, so callers continue; a null name is
        // only logged.
        if (applicationTrigger != null) {
            try {
                /** Get the JTAPITriggerConfig object */
                JTAPITriggerConfig jtapiTriggerConfig = JTAPITriggerConfig.getJTAPITrigger(applicationTrigger);
                jtapiTriggerConfig.setCampaignID(campaignID);
                jtapiTriggerConfig.replace();

                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - Setting CampaignID= " + campaignID + " for Trigger= " + applicationTrigger);
            } catch (ConfigException cfe) {
                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - JTAPITriggerConfig Error Occured " + cfe.getMessage(), cfe);
            } catch (IOException ioe) {
                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - JTAPITriggerConfig IO Error occured  " + ioe.getMessage(), ioe);
            } catch (ClassNotFoundException cnfe) {
                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - JTAPITriggerConfig class not found " + cnfe.getMessage(), cnfe);
            }
        } else {
            log("OutboundSubsystemServlet.setCampaignIDinTrigger() - applicationTrigger= null ");
        }
    }

    /**
     * Deletes one campaign. Its application trigger, and the answering-machine and abandoned-call
     * triggers when their treatment is 0, are released; supervisor campaign-management rights are
     * revoked by campaign name; the campaign is deleted and a schedule-change notification is
     * sent. Any exception in this sequence becomes a generic error on the reloaded list, and steps
     * already done stay done. A campid that does not parse, or is negative, returns an empty
     * result with no page set.
     */
    private ExecuteResult deleteCampaign(HttpServletRequest req,
            LocaleBean localeBean) throws
            ConfigNotFoundException, ConfigException, IOException, ClassNotFoundException {
        ExecuteResult result = new ExecuteResult();
        int campID = -1;
        try {
            campID = Integer.parseInt(getParameter(req, "campid"));
            log("OutboundSubsystemServlet.deleteCampaign() - campID=" + campID);
        } catch (Exception e) {
            campID = -1;
            e.printStackTrace();
        }

        if (campID > -1) {
            boolean errorOccurred = false;
            try {
                // Read before deleting because its triggers and its name are needed for the
                // cleanup.
                CampaignConfig camp = CampaignConfig.getCampaign(campID);
                /** setting campaign id to -1 in Application Triggers */
                if ((camp.getCampaignType() == 0)
                        || ((camp.getCampaignType() == 1) && (camp.getDialerType() != 0))) {
                    /** set campaign ID to -1 in given application trigger */
                    setCampaignIDinTrigger(-1, camp.getApplicationTrigger());
                    /** set campaign ID to -1 in application trigger which is set on answered macd call */
                    if (0 == camp.getAnsweringMCTreatment()) {
                        setCampaignIDinTrigger(-1, camp.getAnsMacTrmtAppTrgr());
                    }
                    /** set campaign ID to -1 in application trigger which is set on abandoned call */
                    if (0 == camp.getAbandonedCallTreatment()) {
                        setCampaignIDinTrigger(-1, camp.getAbanCallTrmtAppTrgr());
                    }
                    log("OutboundSubsystemServlet.deleteCampaign() - setting campaignID to -1 in associated trigger: " + campID);
                }
                // revoke campaign management capability from all supervisors
                AdvancedSupervisorService advancedSupervisorService = new AdvancedSupervisorServiceImpl();
                advancedSupervisorService.revokeCampaignMgmtCapabilityFromAllSupervisorsOnCampaignDelete(camp.getCampaignName());

                // Deleted before notifying, so the notification follows the removal; the absent
                // optionals carry no schedule data for the deleted campaign.
                CampaignConfig.delete(campID);
                log("OutboundSubsystemServlet.deleteCampaign() - deleted campaign: " + campID);
                // campaign attributes reset: when it is getting deleted
                // campaignId,campaignState is default value as a deleted campaign only
                OutboundTopicNotifier.
                        INSTANCE.
                        notifyContactImportScheduleChange(campID, false, Optional.absent(),
                                Optional.absent());
            } catch (Exception e) {
                errorOccurred = true;
            }
            // The list is reread whether or not the delete worked.
            result = readCampaigns(localeBean);
            if (errorOccurred) {
                CampaignConfigErrorBean campConfigErrorBean = new CampaignConfigErrorBean();
                campConfigErrorBean.setCampaignNameErrorMessage("error deleting campaign");
                campConfigErrorBean.setCampaignNameErrorOccurred(true);
                result.setErrorBean(campConfigErrorBean);
            }
            result.setNextPage("outbound_campaign_list.jsp");
        }
        log("OutboundsubsystemServlet.deleteCampaign - Delete DONE.......");
        return result;
    }


	/**
	 * Reads an uploaded contacts file, either from a multipart upload or by name from the upload
	 * directory, and imports it into the campaign's dialing list. The outcome text is written
	 * straight to the response, and the temporary file is deleted before returning. A multipart
	 * request that carries no file part gets the import error in the error bean.
	 */
	private ExecuteResult importContacts(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {
		// campID starts at 1 but becomes 0 on an unparsable value. The duplicate-contact flag
		// comes only from a multipart request; the by-name path leaves it false. Field names go to
		// DialingListStore in submitted order, and their ordinals are stored as the campaign's
		// manual-import fields only after a multipart upload that inserted rows and flagged the
		// fields as changed.
		ExecuteResult result = new ExecuteResult();

		ImportContactsErrorBean impContErrBean = new ImportContactsErrorBean();
		ImportContactsDataBean impContDataBean = new ImportContactsDataBean();
		int campID = 1;
		String fileName = null;
		String fileType = null;
		String fields = null;
		ArrayList fieldList = new ArrayList(2);
		String subStr = null;
		MultipartRequest mRequest = null;
		boolean isMultipartRequest=false;
		File sourceFile = null;
		File destFile = null;   
		boolean allowDuplicateContacts = false;
		// Upload limit in megabytes; e.g. 10 becomes 10 x 1024 x 1024 = 10,485,760 bytes for
		// MultipartRequest.
		int maxUpload = com.cisco.appadmin.util.AppAdminUtil.maxUploadSize();   //MaxPostSize in mb
	    log("OutboundsubsystemServlet.importContacts() - uploading the contacts file from client m/c to server.");

		try {			
			String promptUploadDirectory = getServletContext().getRealPath("upload");
			log("OutboundsubsystemServlet.importContacts() - promptUploadDirectory:"+promptUploadDirectory);
			// MultipartRequest parses the whole body and saves uploaded files into the upload
			// directory; a non-multipart request throws, which switches to the by-name path.
			mRequest = new MultipartRequest(req, promptUploadDirectory, maxUpload * 1024 * 1024); //Convert 'max' from megabytes to bytes. 
			isMultipartRequest=true;
		}
		catch (Exception e) {
			log("OutboundsubsystemServlet.importContacts(),isMultipartRequest - Exception occured:"+e.getMessage());
			isMultipartRequest=false;
			e.printStackTrace();
		}		
		log("OutboundsubsystemServlet.importContacts() - isMultipartRequest " + isMultipartRequest); 
		// upload done
		try {

			// read file name
			if (isMultipartRequest) {

				// Once the file has been uploaded, perform the batch import of data
				Enumeration files = mRequest.getFileNames();
				while( files.hasMoreElements() ) {
					String name = (String) files.nextElement();
					mRequest.getFilesystemName(name);
					mRequest.getFile(name);
				}
				Enumeration _enum = mRequest.getFileNames();

				// A multipart request with no file part ends here with the generic import error.
				if (! _enum.hasMoreElements()) {
					impContErrBean.setImportContactsErrorOccurred(true);
					impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.error.import"));
					result.setErrorBean(impContErrBean);
					result.setDataBean(impContDataBean);
					return result;
				}

				// Only the first file part is imported; any further parts are ignored.
				fileName = (String) _enum.nextElement();
				sourceFile = mRequest.getFile(fileName);

				String campIDStr = mRequest.getParameter("campid"); 
				log("OutboundSubsystemServlet.saveImportContacts() - campIDStr:"+campIDStr);
				try {
					campID = Integer.parseInt(campIDStr);
				} catch (Exception e) {
					log("OutboundSubsystemServlet.saveImportContacts() - ERROR - reading campid"+e.getMessage(),e);
					campID = 0;
				}

				fileType = mRequest.getParameter("impFileType");
				log("OutboundSubsystemServlet.saveImportContacts() - fileTypeStr="+fileType);

				fields = mRequest.getParameter("fieldNames");
				log("OutboundSubsystemServlet.saveImportContacts() - fieldNames=" + fields);
				allowDuplicateContacts = Boolean.valueOf(mRequest.getParameter("allowDuplicateContacts"));

			} 
			else {
				log("OutboundSubsystemServlet.saveImportContacts() - NOT MULTIPART");
				// The by-name path takes a file that must already be in the upload directory;
				// resolveUploadFile rejects names that resolve outside it.
				fileName = req.getParameter("importfile");
				log("OutboundSubsystemServlet.saveImportContacts() - fileName " + fileName);
				sourceFile = resolveUploadFile(getServletContext().getRealPath("upload"), fileName);   

				String campIdStr = req.getParameter("campid");
				try {
					campID = Integer.parseInt(campIdStr);
				} catch (Exception e) {
					log("OutboundSubsystemServlet.saveImportContacts() - ERROR - reading campid"+e.getMessage(),e);
					campID = 0;
				}
				log("OutboundSubsystemServlet.saveImportContacts() - campID="+campID);
				fileType = req.getParameter("impFileType");
				log("OutboundSubsystemServlet.saveImportContacts() - fileTypeStr="+fileType);

				fields = req.getParameter("fieldNames");
				log("OutboundSubsystemServlet.saveImportContacts() - fieldNames=" + fields);              	
			} 


		}
		catch (Exception e) {
			// Failures while reading the request are rethrown; execute()'s generic catch logs and
			// rethrows them again, after its finally block has run.
			log("OutboundsubsystemServlet.importContacts() - Error:"+e.getMessage(),e);
			throw e;
		}  

		// Unlike getSelectedContactFields, k advances for an unknown name too, so each slot lines
		// up with its column in fieldList: "A;X;B" gives {ord(A), 0, ord(B), 0, 0, 0, 0}. An
		// eighth name throws ArrayIndexOutOfBoundsException, and a null field list makes the
		// tokenizer throw NullPointerException.
		int length = 7;
		int[] fieldsValue = new int[length];
		int k = 0;
		StringTokenizer st = new StringTokenizer(fields, ";");
		while (st.hasMoreTokens()) {
			subStr = st.nextToken();
			log("OutboundSubsystemServlet.importContacts() - adding to fieldList:"+subStr);
			fieldList.add(subStr);
			CampaignConfig.ContactHeader header = CampaignConfig.ContactHeader.getFromValue(subStr);
			if (null != header) {
				fieldsValue[k] = header.ordinal();
			}
			k++;
		} 

		boolean uploadStatus = true;
		int numRecords = 0;  
		DialingListStore dlStore = null;
    	InputStream inputStream = null;
    	BufferedReader bufferedReader = null;
		try {
			ImportContactsErrorInfo importErrorInfo = new ImportContactsErrorInfo();
			// The store parses and inserts the rows; its counts are read after performManualImport
			// returns.
			dlStore = new DialingListStore(campID, fileType, allowDuplicateContacts , fieldList, importErrorInfo);
	    	inputStream = new java.io.FileInputStream(sourceFile);
	    	bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			dlStore.performManualImport(bufferedReader);
			// The error bean is replaced by a copy of what the store reported, so no flag from the
			// original bean carries over.
			impContErrBean = transformToErrorBean(importErrorInfo);
			numRecords = dlStore.getNumRecsInserted();
			log("OutboundsubsystemServlet.importContacts() - No.of Contacts Imported : "+ dlStore.getNumRecsInserted());
			// mRequest is non-null only for a multipart request.
			if (null != mRequest) {
				boolean isContactFieldChanged = Boolean.parseBoolean(mRequest.getParameter("isContactFieldChanged"));
				if (numRecords > 0 && isContactFieldChanged) {
					CampaignConfig campConfig = CampaignConfig.getCampaign(campID);
					campConfig.setManualImportContactFields(fieldsValue);
					campConfig.replace();
					log("OutboundsubsystemServlet.importContacts() - contact header is imported : " +
								Arrays.toString(fieldsValue));
				}
			}
			// With invalid rows the error bean reports the failed-row count and the
			// invalid-contact message instead of the store's own text.
			if (impContErrBean.hasImportContactsErrorOccurred()) {
				log("OutboundsubsystemServlet.importContacts() - No.of Contacts Not Imported : "+ dlStore.getNumRecsFailedInsert());
				impContErrBean.setNumRecords(dlStore
						.getNumRecsFailedInsert());
				impContErrBean
						.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.import.errorinvalidcontact"));
			}
		} catch (ConcurrentContactImportException ce) {
			// A concurrent automatic import blocks the manual one; uploadStatus stays true while
			// the concurrent flag and message are set.
			log("importContacts() ConcurrentContactImportException caught", ce);
			impContErrBean.setConcurrentImport(true);
			impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle()
							.getString("obss.import.concurrent.automatic.error"));
		} catch (Exception e) {          
			// Any other failure clears uploadStatus; the message depends on whether the store had
			// been created.
			uploadStatus = false; 
			if (null != dlStore) {
				log("OutboundsubsystemServlet.importContacts() - No.of Contacts Not Imported : "+ dlStore.getNumRecsFailedInsert());
				impContErrBean.setNumRecords(dlStore.getNumRecsFailedInsert());
				impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.import.errorinvalidcontact"));
			}
			else {
				impContErrBean.setImportContactsErrorMessage(localeBean.getResourceBundle().getString("obss.error.import"));
			}
			log("OutboundsubsystemServlet.importContacts() - Exception occured ",e);
		} finally {
    		try{
    			// Closing the BufferedReader also closes the FileInputStream beneath it; the
    			// stream is closed directly only when the reader was never created.
    			if (null != bufferedReader) { 
    				bufferedReader.close();
    			}
    			else if (null != inputStream) {
    				inputStream.close();
    			}
    		}catch(IOException e){
    			log("OutboundsubsystemServlet.importContacts() -  error closing stream:", e);
    		}
		}

		// sourceFile must be non-null here; the size and name of the uploaded file are reported to
		// the results page.
		impContDataBean.setUploadFileSize(sourceFile.length());
		impContDataBean.setUploadFilePath(sourceFile.getName());
		impContDataBean.setNumRecords(numRecords);
		impContDataBean.setUploadFlag(uploadStatus);
        HttpSession session = req.getSession();
        // The reply text is written here: the error message for invalid rows, the contact limit or
        // a concurrent import, else a fixed success text plus the DONE flag that the fetch_results
        // poll waits for.
        if (impContErrBean.hasImportContactsErrorOccurred() || impContErrBean.isMaxContactLimitExceeded() ||
				impContErrBean.isConcurrentImport()) {
			res.getWriter().write(impContErrBean.getImportContactsErrorMessage());
            log("OutBoundSubsystemServlet.execute - " + impContErrBean.getImportContactsErrorMessage() + " returning response to JSP, End of 1st Dojo call.");
        }
        else{
            if (session != null)
                session.setAttribute("importresult", "DONE");
    		String success = "<textarea>Imported all Contacts Successfully.</textarea>";
            log("OutBoundSubsystemServlet.execute - " + success + " returning response to JSP, End of 1st Dojo call.");
    		res.getWriter().write(success);
        }
		result.setAjaxFlag(true);
		result.setDataBean(impContDataBean);
		result.setErrorBean(impContErrBean);
		// Reached only at the end of the method. The early return without a file part and rethrown exceptions
		// leave the file in place.
		deleteTempContactsFile(sourceFile); 
		return result;
	}
	
	/**
	 * Resolves fileName inside the canonical upload directory; an absolute name is used as given.
	 * The canonical form removes "." and ".." segments, and Path.startsWith compares whole name
	 * elements. Example: with directory /data/upload, "a.csv" becomes /data/upload/a.csv and is
	 * accepted, while "../x.csv" becomes /data/x.csv and throws IOException; /data/upload2/y is
	 * rejected as well.
	 */
	private File resolveUploadFile(String uploadDirectory, String fileName) throws IOException {
		File baseDir = new File(uploadDirectory).getCanonicalFile();
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			file = new File(baseDir, fileName);
		}
		File canonicalFile = file.getCanonicalFile();
		if (!canonicalFile.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("File is outside the upload directory: " + fileName);
		}
		return canonicalFile;
	}

	/**
	 * Copies the seven outcome fields reported by the import into a new error bean.
	 */
	private ImportContactsErrorBean transformToErrorBean(
			ImportContactsErrorInfo importErrorInfo) {
		ImportContactsErrorBean impContErrBean = new ImportContactsErrorBean();
		impContErrBean.setDuplicateContactsExists(importErrorInfo.isDuplicateContactsExists());
		impContErrBean.setErrorOccurred(importErrorInfo.hasErrorOccurred());
		impContErrBean.setImportContactsErrorOccurred(importErrorInfo.hasImportContactsErrorOccurred());
		impContErrBean.setMaxContactLimitExceeded(importErrorInfo.isMaxContactLimitExceeded());
		impContErrBean.setErrorMessage(importErrorInfo.getErrorMessage());
		impContErrBean.setImportContactsErrorMessage(importErrorInfo.getImportContactsErrorMessage());
		impContErrBean.setNumRecords(importErrorInfo.getNumRecords());
		return impContErrBean;
	}

	/**
	 * Deletes the contacts for the given campaign from the dialing list table.
	 * Shows an error if the campaign is active
	 * @param req
	 * @param localeBean
	 * @return
	 * @throws ConfigNotFoundException
	 * @throws ConfigException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private ExecuteResult deleteContacts(HttpServletRequest req, LocaleBean localeBean)
	throws ConfigNotFoundException, ConfigException, IOException, ClassNotFoundException {

		// An unparsable campid is an error; a negative one returns the list with no error. For an
		// enabled campaign the current GMT minute of the day is compared with the stored window
		// and deletion is refused while inside it; otherwise the campaign is disabled and stored
		// before the rows are deleted, and it is not re-enabled afterwards. A disabled campaign's
		// rows are deleted directly. Any exception gives the generic delete error.
		String campIDStr = req.getParameter("campid");
		int campID = -1;
		boolean errorOccurred = false;
		String errorMsg = "obss.error.deletecontacts";
		try {
			campID = Integer.parseInt(campIDStr);
		} catch (NumberFormatException nfe) {
			log("OutboundSubsystemServlet.deleteContacts() - ERROR reading campid, campIDStr="+campIDStr, nfe);
			errorOccurred = true;
		}
		if (errorOccurred || campID <= -1) {
			// do nothing
		}
		else {
			log("OutboundSubsystemServlet.deleteContacts() - about to delete contacts for campaignID: " + campID);

			CampaignConfig camp = null;
			try {
				camp = CampaignConfig.getCampaign(campID);
				if (camp != null && camp.isEnabled() == true) {
					// Campaign is enabled, so temporarily disable it to prevent the campaign from
					// starting while we delete the contacts.
					// But first make sure that the campaign is not really running! 
					//startTime and endTime are in gmt
					long gmtTime = System.currentTimeMillis();
					// Milliseconds since the epoch modulo one day give the GMT time of day, then
					// divided into minutes: 13:30 GMT gives 810.
					long curTimeInGmtMins = (gmtTime % (1440*60*1000))/60000;
					long startTime = camp.getStartTime();
					long endTime = camp.getEndTime();
					// campaign runs past midnight and the current time is after midnight
					if(startTime>curTimeInGmtMins && endTime>1440){
						curTimeInGmtMins += 1440;
					}
					log("outboundsubsystemservlet.deletecontacts() - CampaingId= " + campID + 
							", startTime=" + startTime + ", endTime=" + endTime + 
							", currentTimeInGMT=" + curTimeInGmtMins);
					// The window includes its start minute and excludes its end minute.
					if (startTime <= curTimeInGmtMins && endTime > curTimeInGmtMins) {
						log("outboundsubsystemservlet.deletecontacts() - campaign is active, cannot remove contacts. id="+campID);
						errorOccurred = true;
						errorMsg = "obss.error.deletecontacts.campaignactive";
					}
					if(!errorOccurred){
						// to prevent the campaign from running while we delete contacts.
						camp.setEnabled(false); 
						// The disable is stored with replace() before the rows are deleted and is
						// left in place afterwards.
						camp.replace();
					}
				} 
				if(!errorOccurred){
					DialingListDAO dao = (DialingListDAO) Provider
							.getDAO("DialingListDAO");
					// Rows for the campaign are removed through txDeleteByCampaignID; an exception
					// there is caught below as a delete failure.
					dao.txDeleteByCampaignID(campID);
					log("OutboundSubsystemServlet.deleteContacts() - deleted contacts for campaignID:"+campID);
				}
			} catch (Exception e) {
				errorOccurred = true;
				log("OutboundSubsystemServlet.deleteContacts() - exception: "+e);
			}
		}

		// The list is reread in all cases, and the error bean built here replaces the one
		// readCampaigns attached.
		ExecuteResult result = readCampaigns(localeBean);
		if (errorOccurred) {			
			CampaignConfigErrorBean campConfigErrorBean = new CampaignConfigErrorBean();
			campConfigErrorBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString(errorMsg));
			campConfigErrorBean.setCampaignNameErrorOccurred(true);
			result.setErrorBean(campConfigErrorBean);			
		}
		result.setNextPage("outbound_campaign_list.jsp");
		return result;
	}

    /**
     * Creates an area code only if the lookup does not find one. The region parameter serves
     * twice: its text is stored as the region and its integer value as the GMT zone, falling back
     * to 140 when not numeric. A lookup exception goes through handleException, but acConfig stays
     * null so the create still runs; a successful create then clears the area-code error flag. An
     * existing code gets a fixed English error.
     */
    private ExecuteResult saveNewAreaCode(HttpServletRequest req,
            LocaleBean localeBean) throws SQLException,
            ConfigNotFoundException {
        ExecuteResult result = new ExecuteResult();

        AreaCodeConfigErrorBean acConfigErrBean = new AreaCodeConfigErrorBean();
        AreaCodeConfigDataBean acConfigBean = new AreaCodeConfigDataBean();

        AreaCodeConfig acConfig = null;
        String areaCode = null;
        String regionCode = null;
        // Fallback zone value used when the region text is not numeric; readAreaCode offers the
        // same value for a new record.
        int timeZone = 140;
        String isDstStr = "Y";
        boolean isSaved = false;

        areaCode = getParameter(req, "areacode");
        log("OutboundSubsystemServlet.saveNewAreaCode() - areaCode:"
                + areaCode);
        regionCode = getParameter(req, "region");
        log("OutboundSubsystemServlet.saveNewAreaCode() - regionCode:"
                + regionCode);
        try {
            timeZone = Integer.parseInt(regionCode);
            log("OutboundSubsystemServlet.saveNewAreaCode() - timeZone:"
                    + timeZone);
            }catch (Exception e) {
                    timeZone = 140;
                }

        // The DST flag text is stored as submitted; readAreaCode's new-record default is "Y".
        isDstStr = getParameter(req, "dso");
        log("OutboundSubsystemServlet.saveNewAreaCode() - isDstStr:" + isDstStr);
        // Only create the area code configuration if a configuration does
        // not already exist with that area code
        try {
            Config[] config = AreaCodeConfig.getAreaCode(areaCode);
            // Only the first match is considered; an empty result throws and is handled as above.
            acConfig = (AreaCodeConfig) (Object) config[0];
        } catch (Exception ex) {
            handleException(acConfigErrBean, ex, localeBean);
        }
        if (acConfig == null) {
            try {
                acConfig = new AreaCodeConfig(areaCode, regionCode, isDstStr,
                        timeZone);
                acConfig.create();
                acConfigBean.setAreaCode(areaCode);
                acConfigBean.setRegion(regionCode);
                acConfigBean.setTimeZone(timeZone);
                acConfigBean.setIsDst(isDstStr);
                result.setDataBean(acConfigBean);
                acConfigErrBean.setAreaCodeConfigErrorOccurred(false);
            } catch (Exception ex) {
                handleException(acConfigErrBean, ex, localeBean);
            }
        }
        else {
            acConfigErrBean.setAreaCodeConfigErrorMessage("Area Code already exists");
            acConfigErrBean.setAreaCodeConfigErrorOccurred(true);
        }
        result.setErrorBean(acConfigErrBean);
        return result;
    }
    
    /**
     * Updates an existing area code; a code that cannot be found or stored goes through
     * handleException and no data bean is attached. Region text and integer zone come from the
     * same parameter as in saveNewAreaCode.
     */
    private ExecuteResult saveAreaCode(HttpServletRequest req,
            LocaleBean localeBean) throws SQLException,
            ConfigNotFoundException {
        ExecuteResult result = new ExecuteResult();

        AreaCodeConfigErrorBean acConfigErrBean = new AreaCodeConfigErrorBean();
        AreaCodeConfigDataBean acConfigBean = new AreaCodeConfigDataBean();

        AreaCodeConfig acConfig = null;
        String areaCode = null;
        String regionCode = "140";
        String isDstStr = "Y";
        boolean isSaved = false;
        int timeZone = 0;

        areaCode = getParameter(req, "areacode");
        log("OutboundSubsystemServlet.saveAreaCode() - areaCode:" + areaCode);
        regionCode = getParameter(req, "region");
        log("OutboundSubsystemServlet.saveAreaCode() - regionCode:"+ regionCode);
        try {
            timeZone = Integer.parseInt(regionCode);
            log("OutboundSubsystemServlet.saveAreaCode() - timeZone:" + timeZone);
            } catch (Exception e) {
                    timeZone = 140;
            }
        isDstStr = getParameter(req, "dso");
        log("OutboundSubsystemServlet.saveNewAreaCode() - isDstStr:"+ isDstStr);
        // update the modified area code configuration
        try {
            Config[] config = AreaCodeConfig.getAreaCode(areaCode);
            acConfig = (AreaCodeConfig) (Object) config[0];
            acConfig.setRegionCode(regionCode);
            acConfig.setDSTenabled(isDstStr);
            acConfig.setGMTzone(timeZone);
            acConfig.replace();
            isSaved = true;
            acConfigBean.setAreaCode(areaCode);
            acConfigBean.setRegion(regionCode);
            acConfigBean.setTimeZone(timeZone);
            acConfigBean.setIsDst(isDstStr);
        } catch (Exception ex) {
            handleException(acConfigErrBean, ex, localeBean);
        }
        if (isSaved) {
            result.setDataBean(acConfigBean);
            acConfigErrBean.setAreaCodeConfigErrorOccurred(false);
        }
        result.setErrorBean(acConfigErrBean);
        return result;
    }


	/**
	 * Deletes one area code. A lookup exception whose message contains "Query returned 0 results"
	 * is treated as not found and gets the not-found text below; any other lookup exception
	 * returns at once after handleException. A null areacode skips everything and returns an empty
	 * error bean with no page set.
	 */
	private ExecuteResult deleteAreaCode(HttpServletRequest req, LocaleBean localeBean) throws ConfigNotFoundException,
			ConfigException, IOException, ClassNotFoundException {
		ExecuteResult result = new ExecuteResult();
		AreaCodeConfigErrorBean acConfigErrorBean = new AreaCodeConfigErrorBean();
		
	    String areaCode = null;
		areaCode = getParameter(req, "areacode");
		log("OutboundSubsystemServlet.deleteAreaCode() - areaCode=" + areaCode);

		if(areaCode != null) {
			boolean errorOccurred = false;
			AreaCodeConfig acConfig = null;

			try {
				Config [] config = AreaCodeConfig.getAreaCode(areaCode);
				acConfig = (AreaCodeConfig) config[0];
			}
			catch (Exception ex)
			{
				errorOccurred = true;
				result.setErrorBean(acConfigErrorBean);
				result.setNextPage("outbound_areacode_configure.jsp");
				// The not-found case is recognised only by this text in the exception message.
				if(!ex.getMessage().contains("Query returned 0 results"))
				{
					handleException(acConfigErrorBean, ex, localeBean);
					return result;
				}
			}

			// Reached with acConfig null after the "Query returned 0 results" exception or a null
			// first entry.
			if(acConfig == null)
			{	
				acConfigErrorBean.setAreaCodeConfigErrorMessage("Area Code doesn't exists.");
				acConfigErrorBean.setAreaCodeConfigErrorOccurred(true);
			} else {
				try {
					log("OutboundSubsystemServlet.deleteAreaCode() - about to delete areaCode: " + areaCode);
					AreaCodeConfig.delete(areaCode);
					log("OutboundSubsystemServlet.deleteAreaCode() - deleted areaCode: " + areaCode);
				}
				catch (Exception ex) {
					errorOccurred = true;
					handleException(acConfigErrorBean, ex, localeBean);
				}
			}
			log("OutboundSubsystemServlet.deleteAreaCode() - Delete... errorOccurred=" + errorOccurred + "...");
			result.setNextPage("outbound_areacode_configure.jsp");
        }

		result.setErrorBean(acConfigErrorBean);
		log("OutboundsubsystemServlet.deleteAreaCode - Delete DONE.......");
		
		return result;
	}
	
	/**
	 * Loads one area code for the edit form. Without an areacode parameter the bean gets
	 * new-record defaults, but acConfig stays null, so the result carries the
	 * obss.error.readareacode error and no data bean. When the lookup returns a null first entry
	 * or fails with a config, IO or class error, the error is obss.error.areacodenotfound with the
	 * code appended.
	 */
	private ExecuteResult readAreaCode(HttpServletRequest req, LocaleBean localeBean) throws SQLException, 
	ConfigNotFoundException 
    {		
		log("OutboundSubsystemServlet.readAreaCode() - START.");
		ExecuteResult result = new ExecuteResult();
		AreaCodeConfigDataBean acConfigDataBean = new AreaCodeConfigDataBean();
		AreaCodeConfigErrorBean acConfigErrorBean = new AreaCodeConfigErrorBean();
		String AreaCodeConfigErrorMessage = null;
		AreaCodeConfig acConfig = null;
	    String areaCode = null;
		areaCode = getParameter(req, "areacode");		
		log("OutboundSubsystemServlet.readAreaCode() - areaCode:" + areaCode);
		
		if(areaCode == null) {
			acConfigDataBean.setNewRecord(true);
			acConfigDataBean.setAreaCode("");
			acConfigDataBean.setRegion("140");
			acConfigDataBean.setTimeZone(140);
			acConfigDataBean.setIsDst("Y");
		} else {
			acConfigDataBean.setNewRecord(false);
			acConfigDataBean.setAreaCode(areaCode);
		}

		if(acConfigDataBean.isNewRecord() == false) {	
			//This case handles the requests to get area code configuration initially	
			try {						
				Config [] config = AreaCodeConfig.getAreaCode(areaCode);   
			    acConfig = (AreaCodeConfig) config[0];
			    if(acConfig != null) {
			    	log("OutboundSubsystemServlet.readAreaCode() - acConfig is not null.");
			        acConfigDataBean.setAreaCode(areaCode);
			        // A null region is shown as an empty string.
			        String region = acConfig.getRegionCode();
			        if(region != null)
			        acConfigDataBean.setRegion(region);
			        else
			        acConfigDataBean.setRegion("");
			        log("OutboundSubsystemServlet.readAreaCode() - region:" + region);
			        acConfigDataBean.setTimeZone(acConfig.getGMTzone());
			        acConfigDataBean.setIsDst(acConfig.getDSTenabled());
			    }
			} catch (IOException ioe) {
			        log("Import error for AreaCodeConfig object " + ioe);
			} catch (ClassNotFoundException cnfe) {
			        log("Cannot load class AreaCodeConfig object " + cnfe);
			} catch(ConfigIOException cioe) {
			        log("I/O error occured while retreiving AreaCodeConfig object from datastore " + cioe);
			} catch (ConfigException ce) {
			        log("Error retreiving AreaCodeConfig object " + ce);
			}
		} 
		if(acConfig != null) {
		    result.setDataBean(acConfigDataBean);
		    acConfigErrorBean.setAreaCodeConfigErrorOccurred(false);
		} else {
			if(acConfigDataBean.isNewRecord() == false) {
				acConfigErrorBean.setAreaCodeConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.areacodenotfound") + ": "+areaCode);
			} else {
			    acConfigErrorBean.setAreaCodeConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.readareacode") + ": "+areaCode);
			}
			acConfigErrorBean.setAreaCodeConfigErrorOccurred(true);
		}
		result.setErrorBean(acConfigErrorBean);
		return result;
    }


    //sorting campaign columns.
    private void sort(HttpServletRequest req, CampaignListDataBean campListDataBean,LocaleBean localeBean){
    
    	final String NAME_COL = "1"; 
        final String STIME_COL = "2";
        final String ETIME_COL = "3";
        final String REM_CONCTS_COL = "4";
        final String ENABLED_COL = "5";
        final String CAMPTYPE_COL = "6";
         final String DIALERTYPE_COL = "7";
         final String AUTO_IMPORT_STATUS_COL = "8";

        final String UP = "up";
        final String DOWN = "down";

        ArrayList<CampDisplayInfo> campgnList;

         campgnList = campListDataBean.getCampaignList();
        String sortBy = getParameter(req, "sort_by");
        String sortDir = getParameter(req, "sort_dir");
        if (sortBy.equals(NAME_COL) && sortDir.equals(DOWN)) {
            reverseName(campgnList);
        } 
        else if (sortBy.equals(NAME_COL) && sortDir.equals(UP)) {
            sortName(campgnList);
        } 
        else if(sortBy.equals(STIME_COL) && sortDir.equals(DOWN)){
            reverseSTime(campgnList);
        }
        else if(sortBy.equals(STIME_COL) && sortDir.equals(UP)){
            sortSTime(campgnList);
        }
        else if(sortBy.equals(ETIME_COL) && sortDir.equals(DOWN)){
            reverseETime(campgnList);
        }
        else if(sortBy.equals(ETIME_COL) && sortDir.equals(UP)){
            sortETime(campgnList);
        }
        else if(sortBy.equals(REM_CONCTS_COL) && sortDir.equals(DOWN)){
            reverseRemContacts(campgnList);
        }
        else if(sortBy.equals(REM_CONCTS_COL) && sortDir.equals(UP)){
            sortRemContacts(campgnList);
        }
        else if(sortBy.equals(ENABLED_COL) && sortDir.equals(DOWN)){
            reverseEnabled(campgnList,localeBean);
        }
        else if(sortBy.equals(ENABLED_COL) && sortDir.equals(UP)){
            sortEnabled(campgnList,localeBean);
        }
	else if(sortBy.equals(CAMPTYPE_COL) && sortDir.equals(DOWN)){
            reverseCampType(campgnList,localeBean);
        }
        else if(sortBy.equals(CAMPTYPE_COL) && sortDir.equals(UP)){
            sortCampType(campgnList,localeBean);
        }
	else if(sortBy.equals(DIALERTYPE_COL) && sortDir.equals(DOWN)){
            reverseDialerType(campgnList,localeBean);
        }
        else if(sortBy.equals(DIALERTYPE_COL) && sortDir.equals(UP)){
            sortDialerType(campgnList,localeBean);
        }
        else if(sortBy.equals(AUTO_IMPORT_STATUS_COL) && sortDir.equals(DOWN)){
            sortAutoImportStatus(campgnList,true);
        }
        else if(sortBy.equals(AUTO_IMPORT_STATUS_COL) && sortDir.equals(UP)){
            sortAutoImportStatus(campgnList,false);
        }       
        
    }

    /**
     * Tries an SFTP login on port 22 with the submitted host, user, password and key. A blank
     * host, user or password skips the attempt and leaves code -1, which reports incorrect
     * details. connect() codes 0 to 3 map to success or a specific reason; any other code gets the
     * same generic reason as -1.
     */
    private JSONObject testSftpConnection(HttpServletRequest req, LocaleBean localeBean)
    {
        String sftpHost = req.getParameter("sftphost");
        String user = req.getParameter("sftpusername");
        String password = req.getParameter("sftppassword");
        String rsaKey = req.getParameter("sftprsa");
        final int sftpPort = 22;
        String reqStatus = "error";
        String reason = "";
        int connectStatus = -1;
        SftpClient client = null;
        if(validateServerDetails(sftpHost, user, password)) {
            client = new SftpClient(sftpHost, user, password, rsaKey, sftpPort);
            connectStatus = client.connect();
        }

        switch(connectStatus)
        {
            // client is non-null here because the code leaves -1 only after a client was created;
            // only a successful connection is disconnected.
            case 0 :    client.disconnect();
                        reqStatus = "success";
                        break; 
            case 1 :    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.authfail");
                        break;
            case 2 :    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.authfailrsa");
                        break;
            case 3 :    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.sftpchannel");
                        break;
            default:    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.incorrectdetails");     
        }

        Map<String, String> result = new HashMap<String, String>();
        result.put("status", reqStatus);
        if(!reason.isEmpty())
        {
          result.put("reason", reason);  
        }
        JSONObject json = new JSONObject(result);
        log("testSftpConnection: Result ->  "+json);
        return json;
    }

    /**
     * Sends one GET to the submitted URL with the given credentials and maps the outcome to a
     * status. Real HTTP codes 200, 401 and 404 share the switch with the local codes 2 to 5 set
     * here, which cannot clash since HTTP codes start at 100. A blank field leaves -1; any other
     * HTTP status, such as 500, or an exception with another cause gets the generic reason.
     */
    private JSONObject testHttpsConnection(HttpServletRequest req, LocaleBean localeBean)
    {
        String httpsUrl = req.getParameter("httpsurl");
        String userName = req.getParameter("httpsusername");
        String password = req.getParameter("httpspassword");
        String reqStatus = "error";
        String reason = "";
        int status = -1;
        ClientResponse response = null;

        if(validateServerDetails(httpsUrl, userName, password))
        {
           if(httpsUrl.toLowerCase().startsWith("http:"))
            {
                status = 5;
            }
            else
            {
                try
                {
                    boolean verifyHostname = ConfigPropertyUtil.isVerifyHostnameEnabled();
                    // Hostname verification follows the setting read from ConfigPropertyUtil.
                    CommonRestClient restClient = new CommonRestClient(true, verifyHostname, httpsUrl, userName, password, 5000, 5000, false, "", 0);
                    WebResource resource = restClient.getWebResource();
                    response = resource.get(ClientResponse.class);
                    status = response.getStatus();
                }
                catch(ClientHandlerException ce)
                {
                    log("Exception during test connection of url: "+httpsUrl, ce);
                    // The cause of the client exception picks the reason: handshake failure 2,
                    // unknown host 3, connection failure 4; other causes leave -1.
                    if(ce.getCause() instanceof SSLHandshakeException) 
                        status = 2;
                    else if(ce.getCause() instanceof UnknownHostException) 
                        status = 3;
                    else if(ce.getCause() instanceof ConnectException)
                        status = 4;
                }
                catch(Exception e)
                {
                    log("Exception during test connection of url: "+httpsUrl, e);
                }
                finally
                {
                    // The response is closed whether or not reading the status succeeded.
                    if(response != null)
                    {
                        response.close();
                    }
                }
            }
        }

        log("Response status is = " + status);

        switch(status)
        {
            case 200 : reqStatus = "success";
                       break;
            case 2   : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.cert.error");
                       break;
            case 3   : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.unknown.host.error");
                       break;
            case 4   : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.connect.error");
                       break;
            case 404 : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.error.notfound");
                       break;
            case 401 : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.error.authfail");
                       break;
            case 5   : reason = localeBean.getResourceBundle().getString("obss.import.https.protocol.check");
                       break;
            default  : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.other.error");
        }

        Map<String, String> result = new HashMap<String, String>();
        result.put("status", reqStatus);
        if(!reason.isEmpty())
        {
          result.put("reason", reason);  
        }
        JSONObject json = new JSONObject(result);
        log("testHttpsConnection: Result ->  "+json);
        return json;
    }

    /**
     * isBlank treats null, empty and whitespace-only text as missing; all three values must be
     * present.
     */
    private boolean validateServerDetails(String host, String user, String password)
    {
        boolean isValid = true;
        if(StringUtils.isBlank(host) || StringUtils.isBlank(user) || StringUtils.isBlank(password))
        {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies the stored automatic-import settings, both server types and the schedule, into the
     * bean execute() turns into JSON for the import page.
     */
    private AutoImportScheduleDataBean getImportContactData(CampaignConfig config)
    {
        AutoImportScheduleDataBean contactData = new AutoImportScheduleDataBean();
        contactData.setServerType(config.getServerType());
        contactData.setIpAddress(config.getIpAddress());
        contactData.setRsaKey(config.getRsaKey());
        contactData.setSftpUserName(config.getSftpUserName());
        contactData.setSftpPassword(config.getSftpPassword());
        contactData.setCsvFilePath(config.getCsvFilePath());
        contactData.setSftpAllowDuplicateContact(config.isSftpAllowDuplicateContact());

        contactData.setHttpsUrl(config.getHttpsUrl());
        contactData.setHttpsUserName(config.getHttpsUserName());
        contactData.setHttpsPassword(config.getHttpsPassword());
        contactData.setHttpsCertificateUploaded(config.isHttpsCertificateUploaded());

        contactData.setHttpsAllowDuplicateContact(config.isHttpsAllowDuplicateContact());
        contactData.setContactFields(config.getAutoImportContactFields());
        contactData.setScheduleTime(config.getScheduleTime());
        contactData.setAllowRepeat(config.isAllowRepeat());
        contactData.setRepeatInterval(config.getRepeatInterval());
        contactData.setAutomaticScheduleEnabled(config.isAutomaticScheduleEnabled());
        return contactData;
    }

    /**
     * Collections.sort is stable, so equal names keep their list order; Collator.getInstance()
     * compares with the JVM default locale, not the page locale.
     */
    private void sortName(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    return (Collator.getInstance().compare(a1.getCampName(),a2.getCampName()));
                }
            });
    }
    /**
     * Descending order comes from an ascending sort followed by a reverse, which also reverses the
     * order of campaigns that compare equal.
     */
    private void reverseName(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {
                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (Collator.getInstance().compare(a1.getCampName(),a2.getCampName()));
                 }
             });
         Collections.reverse(campgnList);
    }
    /**
     * Compares the displayed local start times, so the order follows what the page shows rather
     * than the stored GMT values.
     */
    private void sortSTime(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    return (a1.getStartTime() < a2.getStartTime() ? -1 : (a1.getStartTime() == a2.getStartTime() ? 0 : 1));
                }
            });
    }
    private void reverseSTime(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {

                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (a1.getStartTime() < a2.getStartTime() ? -1 : (a1.getStartTime() == a2.getStartTime() ? 0 : 1));
                 }
             });
         Collections.reverse(campgnList);
    }
    /**
     * Same comparison on the displayed local end time.
     */
    private void sortETime(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    return (a1.getEndTime() < a2.getEndTime() ? -1 : (a1.getEndTime() == a2.getEndTime() ? 0 : 1));
                }
            });
    }

    private void reverseETime(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {

                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (a1.getEndTime() < a2.getEndTime() ? -1 : (a1.getEndTime() == a2.getEndTime() ? 0 : 1));
                 }
             });
         Collections.reverse(campgnList);
    }
    /**
     * Sorts by remaining contacts; rows showing -1 after a failed count query come first.
     */
    private void sortRemContacts(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    return (a1.getPendContacts() < a2.getPendContacts() ? -1 : (a1.getPendContacts() == a2.getPendContacts() ? 0 : 1));
                }
            });
    }
    private void reverseRemContacts(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {

                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (a1.getPendContacts() < a2.getPendContacts() ? -1 : (a1.getPendContacts() == a2.getPendContacts() ? 0 : 1));
                 }
             });
         Collections.reverse(campgnList);
    }
    /**
     * Compares the localized yes/no labels, so the order depends on the translation: with labels
     * "Yes" and "No", disabled campaigns come first.
     */
    private void sortEnabled(ArrayList campgnList,LocaleBean localeBean) {
        final ResourceBundle rb = localeBean.getResourceBundle();
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    String e1 = a1.getEnabled() ? rb.getString("obss.label.yes") : rb.getString("obss.label.no");
                    String e2 = a2.getEnabled() ? rb.getString("obss.label.yes") : rb.getString("obss.label.no");
                    return Collator.getInstance().compare(e1, e2);
                }
            });
    }


	/**
	 * Reverse sort on enabled/inactive flag
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void reverseEnabled(ArrayList campgnList, LocaleBean localeBean) {
		// Descending form of sortEnabled; with "Yes" and "No" labels, enabled campaigns come
		// first.
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				String e1 = (a1.getEnabled()) ? rb.getString("obss.label.yes") : rb
						.getString("obss.label.no");
				String e2 = (a2.getEnabled()) ? rb.getString("obss.label.yes") : rb
						.getString("obss.label.no");

				return Collator.getInstance().compare(e1, e2);

			}
		});

		Collections.reverse(campgnList);
	}

	/**
	 * Sort using campaign type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void sortCampType(ArrayList campgnList, LocaleBean localeBean) {
		// Compares localized campaign-type names from OutboundUtil, so the order changes with the
		// page language.
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getCampaignTypeValue(rb, a1.getCampType());
				String e2 = OutboundUtil.getCampaignTypeValue(rb, a2.getCampType());

				return Collator.getInstance().compare(e1, e2);
			}
		});
	}
	
	/**
	 * Reverse sort using campaign type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void reverseCampType(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getCampaignTypeValue(rb, a1.getCampType());
				String e2 = OutboundUtil.getCampaignTypeValue(rb, a2.getCampType());

				return Collator.getInstance().compare(e1, e2);
			}
		});

		Collections.reverse(campgnList);
	}

	/**
	 * Sort using dialer type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void sortDialerType(ArrayList campgnList, LocaleBean localeBean) {
		// Compares localized dialer-type names from OutboundUtil, so the order changes with the
		// page language.
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getDialerTypeValue(rb, a1.getDialerType());
				String e2 = OutboundUtil.getDialerTypeValue(rb, a2.getDialerType());
				return Collator.getInstance().compare(e1, e2);
			}
		});
	}

	/**
	 * Reverse sort using dialer type
	 * 
	 * @param campgnList
	 *            Campaign list
	 * @param localeBean
	 *            localeBean
	 */
	private void reverseDialerType(ArrayList campgnList, LocaleBean localeBean) {
		final ResourceBundle rb = localeBean.getResourceBundle();

		Collections.sort(campgnList, new Comparator() 
		{
			public int compare(Object o1, Object o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				// replace the raw values with the localized version
				String e1 = OutboundUtil.getDialerTypeValue(rb, a1.getDialerType());
				String e2 = OutboundUtil.getDialerTypeValue(rb, a2.getDialerType());
				return Collator.getInstance().compare(e1, e2);
			}
		});

		Collections.reverse(campgnList);
	}
	
	/**
	 * Sort using auto import status
	 * 
	 * @param campgnList Campaign list
	 * @param descending
	 *            descending
	 */
	private void sortAutoImportStatus(ArrayList<CampDisplayInfo> campgnList, boolean descending) 
	{
		// Compares the stored status values as text with the default-locale Collator; descending
		// reverses the ascending result.
		Collections.sort(campgnList, new Comparator<CampDisplayInfo>() 
		{
			public int compare(CampDisplayInfo o1, CampDisplayInfo o2) 
			{
				CampDisplayInfo a1 = (CampDisplayInfo) o1;
				CampDisplayInfo a2 = (CampDisplayInfo) o2;

				return Collator.getInstance().compare(a1.getAutoImportStatus(), a2.getAutoImportStatus());
			}
		});
		
		if (descending)
		{
			Collections.reverse(campgnList);
		}
	}
	
	/**
	 * Check that no campaign with this name exists yet
	 * 
	 * @param campName
	 * 
	 * @return boolean
	 */
	private boolean isValidCampaignName (String campName) {
		// Names are compared ignoring case: "Sales" conflicts with a stored "SALES". A
		// ConfigException keeps the name valid; any other exception, including a null name when at
		// least one campaign is stored, makes it invalid.
		boolean isValidCampaignName = true;
		try {
			Config[] campArray = CampaignConfig.getAllCampaigns();

			if (campArray != null && campArray.length > 0)
				for (int i = 0; i < campArray.length; i++) {
					CampaignConfig camp = (CampaignConfig) campArray[i];
					if (campName.equalsIgnoreCase(camp.getCampaignName())) {
						log("Campaign already exists.." + campName);
						isValidCampaignName = false;
						break;
					}
				}
		} catch (ConfigException cfe) {
			log("OutboundSubsystemServlet.isValidCampaignName() - Config Error Occured " + cfe.getMessage(),cfe);
		} catch (Exception ioe) {
			log("OutboundSubsystemServlet.isValidCampaignName() - Exception occured  " + ioe.getMessage(),ioe);
			isValidCampaignName = false;
		}
		return isValidCampaignName;
		
	}

	/**
	 * utility method to save a success message in request
	 * 
	 * @param request
	 * @param key
	 * @param localeBean
	 */
	private void saveSuccessMsg(HttpServletRequest request, String key, LocaleBean localeBean) {
		// Stores the localized text under the successMessage request attribute for the next page.
		final String svrMsg = localeBean.getResourceBundle().getString(key);
		request.setAttribute("successMessage", svrMsg);

	}

	/**
	 * Deletes the given temp contacts file
	 * 
	 * @param sourceFile
	 *            file.
	 * 
	 */
	private void deleteTempContactsFile(File sourceFile) {

		// Deletion failures, including a null file, are logged and not passed on; the outcome is
		// only logged.
		boolean deleteFileStatus = false;
		try {
			log("Going to delete temp file" + sourceFile.getName());
			deleteFileStatus = sourceFile.delete();
		} catch (Exception e) {
			deleteFileStatus = false;
			log("Exception occured during file delete in temp directory" + e);
		}
		log("Is temp file deleted" + deleteFileStatus);
	}

	/**
	 * Always sets the area-code error flag and the generic message; when the exception text says
	 * the publisher or subscriber node is unavailable, the base error message is set to the
	 * matching database-down text, testing the publisher text first. An exception without a
	 * message gets only the generic text.
	 */
	private void handleException(AreaCodeConfigErrorBean errbean, Exception ex, LocaleBean lb) {
		log("OutboundSubsystemServlet.handleException: Exception occurred " + ex.getMessage());

		String subNA = "The SUBSCRIBER node of the HA is not available";
		String pubNA = "The PUBLISHER node of the HA is not available";
		// flags an area code configuration error for display
		errbean.setAreaCodeConfigErrorOccurred(true);
		errbean.setAreaCodeConfigErrorMessage(lb.getResourceBundle().getString("obss.error.area.general"));

		if (ex.getMessage() != null) {
			if (ex.getMessage().contains(pubNA))
				errbean.setErrorMessage(lb.getResourceBundle().getString("publisherDB.down.error"));
			else if (ex.getMessage().contains(subNA))
				errbean.setErrorMessage(lb.getResourceBundle().getString("subscriberDB.down.error"));
		}

	}
}
