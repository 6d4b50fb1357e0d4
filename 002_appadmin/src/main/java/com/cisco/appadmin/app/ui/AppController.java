/*
 * Handles the application-management pages: execute reads the request type, creates, updates,
 * copies, reloads, sorts or deletes ApplicationConfig records, and then picks the next page with
 * setNextPage or a redirect. Before that dispatch it can first rewrite AXL server or login
 * settings when the request flags an earlier AXL failure. Results reach the pages through fields
 * such as app, appList, errorMessage, errMsg and the reload, copy and updating flags, which the
 * public getters expose. writeApp takes field and variable definitions from the session attributes
 * appOptionalFields and configVariables and removes them, then validates the posted values before
 * it builds the config object. The update, delete and deletetriggers requests hold a cluster
 * mutex, which the finally block in execute releases.
 */
package com.cisco.appadmin.app.ui;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.ApplicationException;
import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.asc.service.AdvancedSupervisorService;
import com.cisco.appadmin.asc.service.AdvancedSupervisorServiceImpl;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.AppUtil;
import com.cisco.appadmin.util.ConfigVarInfo;
import com.cisco.appadmin.util.ErrorConstants;
import com.cisco.appadmin.util.GenericTriggerUtil;
import com.cisco.appadmin.util.cfgvar.ConfigVar;
import com.cisco.appadmin.util.cfgvar.ConfigVarBool;
import com.cisco.appadmin.wizard.bean.WizardAppConfigDataBean;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.InvalidUserAXLException;
import com.cisco.config.axl.ServiceDisabledAXLException;
import com.cisco.config.axl.TimeoutAXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.config.axl.util.XMLUtil;
import com.cisco.crs.app.BusyConfig;
import com.cisco.crs.app.RingNoAnswerConfig;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.crs.app.SimulationScriptConfig;
import com.cisco.crs.app.icm.PostRoutingConfig;
import com.cisco.crs.app.icm.TranslationRoutingConfig;
import com.cisco.crs.http.CiscoHttpApplicationTriggerConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.crs.sip.SIPTriggerConfig;
import com.cisco.expression.TextExpression;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ApplicationPromptMapDAO;
import com.cisco.persistence.dao.CCCalendarAssociationDAO;
import com.cisco.persistence.util.CalendarAssociatedEntityType;
import com.cisco.prompt.SystemPrompt;
import com.cisco.prompt.UserPrompt;
import com.cisco.text.ThrowableFormat;
import com.cisco.uccx.rest.cherrypoint.model.StatusResponse;
import com.cisco.uccx.rest.cherrypoint.model.WXMDispatchTemplate;
import com.cisco.uccx.rest.client.CherryPointRestHandler;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.cisco.wf.admin.util.ExtendedFilePrompt;
import com.cisco.wf.calendar.service.CCCalendarService;
import com.cisco.wfapi.WFException;
import com.cisco.wfapi.WFNameValueTuple;
import com.cisco.wfapi.util.WFNameValuePair;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;

/**
 * Its fields hold the results of the request given to the constructor, so the getters return data
 * only after execute has run on that same instance.
 */
public class AppController extends AppAdminController implements AppConstants, ErrorConstants {
    /**
     * Filled by readAppList and reordered in place by the sort helpers. It stays null when no
     * application is defined, because that case is caught and no empty array is assigned.
     */
    private Config[] appList = null;

    /**
     * Supplies the ConfigVar for each WFNameValuePair. processEachVar and checkVariablesForReload
     * use it to validate values, and getVarValue uses it to convert a posted string into a typed
     * value.
     */
    private ConfigVarInfo varInfo = new ConfigVarInfo();
    /**
     * The application being shown or edited. readApp clears it first and sets it only when a
     * lookup succeeds, and writeApp sets it after a successful create or replace, so it is null
     * during an add and after a failed read.
     */
    private ApplicationConfig app = null;
    /**
     * Maps a form control name to a localized message. Only setError writes to it, and
     * hasErrorOccurred() is true exactly when it has at least one entry.
     */
    private HashMap errorMessage = new HashMap();
    /**
     * errMsg and errorOccurred are set together by the catch blocks of the read, write, delete and
     * reload helpers. They are separate from the per-field errorMessage map, and
     * hasConErrorOccured reports the flag.
     */
    private String errMsg = null;
    private boolean errorOccurred = false;
    /**
     * Set only by the "reload" request, together with the reload_type parameter, so the page can
     * tell a redisplay from a first load.
     */
    private boolean reload = false;
    private String reloadType = null;
    /**
     * Set only by the "copy" request before readApp loads the source application.
     */
    private boolean copy = false;
    /**
     * writeApp sets this to true before any validation, so it is also true when the save is
     * rejected and writeApp returns false.
     */
    private boolean updating = false;
    /**
     * Holds the result of readPromptList from the last getPromptPage call, and getPromptList
     * exposes it.
     */
    private ArrayList promptList = null;
    /**
     * Stays "" unless deleteJtapiTriggers finds no usable JTAPI provider configuration, in which
     * case it becomes "NO_CM". isCCMValidated returns it.
     */
    String ccm_validated = "";

    /**
     * deleteJtapiTriggers fetches these AXL handles. removeRPAndLineFromCCM uses rpAdmin and
     * lineAdmin, so it must run only after deleteJtapiTriggers has assigned them.
     */
    private CCMCTIRoutePointSOAPAdmin rpAdmin;
    private CCMApplicationUserSOAPAdmin userAdmin;
    private CCMLineSOAPAdmin lineAdmin;
    private boolean associatedTriggersExists = false;

    /**
     * Platform path separator that getPromptPage uses to split a prompt path into its directory
     * and file name.
     */
    private static final String FILE_SEPERATOR = File.separator;

    /**
     * A configurable variable whose type name matches this string case-insensitively holds a
     * calendar id. processEachVar adds that id to the set of calendars linked to the application.
     */
    private static final String CALENDAR_TYPE = "com.cisco.cccalendar.CCCalendar";

    public AppController() {
    }

    /**
     * Hands the servlet request and response to the base controller. execute and the helpers reach
     * them as req and res.
     */
    public AppController(HttpServletRequest req, HttpServletResponse res) {
        super(req, res);
    }

    /**
     * Get the ConfigVarInfo object associated with the application that is being
     * processed.
     */
    public ConfigVarInfo getConfigVarInfo() {
        return varInfo;
    }

    /**
     * This is the main entry point to execute the appropriate actions.
     */
    @Override
    public void execute() throws Exception {
        ErrorBean errBean = null;
        // Read once before the mutex is taken. A non-empty value means an archive operation is
        // running, and its text becomes the error message for the update and delete requests,
        // which read it again after taking the mutex.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
        ClusterMutexBean clusterMutexBean = null;
        // A null request type is handled below like "list".
        String requestType = getRequestType();
        // Defaults to "" so the later equals checks never see null. Only the exact value "true"
        // counts as wizard mode.
        String wizard = req.getParameter("wizard") != null ? req.getParameter("wizard") : "";
        // Always created. Here it is attached to the request only in wizard mode, but
        // getSurveysAndSetToRequestAttribute fills it and attaches it on other paths too.
        WizardAppConfigDataBean wizard_databean = new WizardAppConfigDataBean();
        if (wizard.equals("true")) {
            wizard_databean.setServletName("Application");
            req.setAttribute("wizard_databean", wizard_databean);
        }

        // When either flag is "true", the AXL settings are rewritten before the normal request
        // dispatch. A page is chosen here only if servers still need enabling.
        String axlservererror = getParameter("axlservererror");
        String authenticationerror = getParameter("authenticationerror");
        String addnew = req.getParameter("addnew");

        if ((axlservererror != null) && (axlservererror.equals("true"))) {
            boolean isNodeSpecific = AppAdminUtil.isNodeSpecific();
            int localNodeId = AppAdminUtil.getLocalNodeId();

            //Get the axl info from the axl config file/tables in DB depending on nodespecific
            ArrayList axlInfo = CCMUtil.getAXLInfoFromDB(isNodeSpecific, localNodeId);

            // Go on when addnew is "true" and the selected server has not changed, or when addnew
            // is present with any other value. For example addnew="false" enters, while a missing
            // addnew skips the whole block, whatever the other flags say.
            if (((addnew != null) && (addnew.equals("true"))
                    && !CCMUtil.hasCallManagerChanged(CCMUtil.getTotalList(isNodeSpecific, localNodeId),
                    req.getParameter("selectedcm"), axlInfo.get(2).toString(),
                    axlInfo.get(3).toString()))
                    || ((addnew != null) && (!addnew.equals("true")))) {

                // Expects axlServiceActivationConfirmed to be present. Unless it is "true", the
                // selected and available server lists are first saved to the node-specific or
                // shared store, and the service status is checked after that.
                if (!req.getParameter("axlServiceActivationConfirmed").toString().equals("true")) {

                    //if node specific then write to Database else write to file
                    CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"), req.getParameter("availablecm"),
                            isNodeSpecific, localNodeId);
                    // Pauses one second between writing the settings and checking the service
                    // status.
                    Thread.sleep(1000);
                }
                // A non-String result is taken as the list of servers that must be enabled. A
                // String or null clears the axlerror attributes instead.
                Object status = CCMUtil.checkServiceStatus(req.getParameter("axlServiceActivationConfirmed"),
                        req.getParameter("enableServers"),
                        req.getParameter("selectedcm"), req,
                        isNodeSpecific, localNodeId);
                log("AppController.execute - status " + status
                        + " selected cms " + req.getParameter("selectedcm"));
                String appName = getParameter("appname");
                // Puts the servers to enable and the error flag on the request, then sends the
                // user back to the page named by isFromAppConfig or isFromAppList. If neither flag
                // is "true", the request goes on to the normal dispatch with axlerror still set.
                if (status != null && !(status instanceof String)) {
                    req.setAttribute("serversToEnable", status);
                    req.setAttribute("axlerror", "true");
                    req.setAttribute("appname", appName);

                    String nextPage = "";
                    // The config page needs the application reloaded into the app field before it
                    // is shown again, and the list page needs appList filled.
                    if ((req.getParameter("isFromAppConfig") != null) && (req.getParameter("isFromAppConfig").equalsIgnoreCase("true"))) {
                        log("From App Config Page");
                        readApp();
                        setNextPage(getAppPage());
                        return;
                    } else if ((req.getParameter("isFromAppList") != null) && (req.getParameter("isFromAppList").equalsIgnoreCase("true"))) {
                        log("From AppList Page");
                        readAppList();
                        setNextPage("AppList.jsp");
                        return;
                    }
                } else {
                    req.setAttribute("axlerror", null);
                    req.setAttribute("axlerrorcode", null);
                }
            }
        }
        // Saves the posted AXL user and password, clears the error attributes and waits two
        // seconds before the normal dispatch.
        if ((authenticationerror != null) && (authenticationerror.equals("true"))) {
            CCMUtil.writeAXLAuthenticationInfo(getParameter("axluser"), getParameter("axlpsswd"));
            req.setAttribute("axlerror", null);
            req.setAttribute("axlerrorcode", null);
            Thread.sleep(2000);
        }

        // Unless it has already chosen a page, the AXL handling above falls through to here.
        try {
            // "list", "cancel" and a missing request type all show the application list.
            if ((requestType == null) || (requestType.equals("list"))
                    || (requestType.equals("cancel"))) {
                readAppList();
                setNextPage("AppList.jsp");
                return;
            }

            // The list must be read before sort() runs, because sort does nothing while appList is
            // null.
            if (requestType.equals("sort")) {
                readAppList();
                sort();
                setNextPage("AppList.jsp");
                return;
            }

            // Clearing app makes getApp() return null, which marks an add rather than an edit for
            // the selection page.
            if (requestType.equals("new_configuration")) {
                app = null;
                setNextPage("AppSelect.jsp");
                return;
            }

            // getAppPage(true) also copies the trimmed type into the apptype request attribute.
            // Only the script application type loads the survey and dispatch lists.
            if (requestType.equals("next")) {
                if ("Cisco Script Application".equals(req.getParameter("apptype"))) {
                    getSurveysAndSetToRequestAttribute(wizard_databean);
                }
                setNextPage(getAppPage(true));
                return;
            }

            // Chooses the summary page only. No configuration is read here.
            if (requestType.equals("summary")) {
                req.getParameter("appname");
                log("req.getParameter(\"appname\") is: " + req.getParameter("appname"));
                req.getParameter("apptype");
                log("req.getParameter(\"apptype\") is: " + req.getParameter("apptype"));
                setNextPage("AppSummary.jsp");
                return;
            }
            // Saves the summary page's edits: the application's max sessions and enabled flag
            // first, then the settings of each trigger from indexed parameters. It ends with a
            // redirect instead of setNextPage.
            if (requestType.equals("update_sum")) {
                String AppName = req.getParameter("appname");
                String enabled = req.getParameter("enabled");
                String session = req.getParameter("session");
                String type = req.getParameter("apptype");
                log("Type is: " + type);

                ScriptApplicationConfig scriptAppConfig = null;
                BusyConfig busyConfig = null;
                RingNoAnswerConfig rnaConfig = null;
                PostRoutingConfig postRouting = null;
                TranslationRoutingConfig transRouting = null;
                boolean bool;
                GenericTriggerUtil trigUtil = new GenericTriggerUtil();
                Config[] appTrigCnfg = null;
                Enumeration locList;

                // Read failures are ignored and leave appTrigCnfg null, so the per-trigger loop
                // below is skipped and only the application itself is updated.
                try {
                    appTrigCnfg = ApplicationTriggerConfig.getAllAppTriggers(AppName);
                } catch (ConfigException e) {
                    //do nothing
                } catch (IOException | ClassNotFoundException e) {
                    //do nothing
                }
                log("appTrigCnfg: " + appTrigCnfg);
                log("Application Name: " + AppName);
                log("Application enabled: " + enabled);
                log("Application session: " + session);
                // Only the exact string "false" disables the application, so "true" or "yes" both
                // enable it. writeApp uses a different rule: it enables only on "yes", ignoring
                // case.
                if (enabled.equals("false")) {
                    bool = false;
                } else {
                    bool = true;
                }

                // The type string picks the config class. Each branch loads the app by name, sets
                // max sessions from the session parameter (a non-numeric value throws
                // NumberFormatException into the outer catch), sets enabled and calls replace to
                // save. Any other type updates no application.
                if (type.equals("Cisco Script Application")) {
                    scriptAppConfig = (ScriptApplicationConfig) ScriptApplicationConfig.getApp(AppName);
                    scriptAppConfig.setMaxSessions(Integer.parseInt(session));
                    scriptAppConfig.setEnabled(bool);
                    scriptAppConfig.replace();
                    log("Inside CSA loop");
                }
                if (type.equals("Busy")) {
                    busyConfig = (BusyConfig) BusyConfig.getApp(AppName);
                    busyConfig.setMaxSessions(Integer.parseInt(session));
                    busyConfig.setEnabled(bool);
                    busyConfig.replace();
                    log("Inside Busy loop");
                }
                if (type.equals("Ring-No-Answer")) {
                    rnaConfig = (RingNoAnswerConfig) RingNoAnswerConfig.getApp(AppName);
                    rnaConfig.setMaxSessions(Integer.parseInt(session));
                    rnaConfig.setEnabled(bool);
                    rnaConfig.replace();
                    log("Inside RNA loop");
                }
                if (type.equals("Cisco ICM Post-Routing")) {
                    postRouting = (PostRoutingConfig) PostRoutingConfig.getApp(AppName);
                    postRouting.setMaxSessions(Integer.parseInt(session));
                    postRouting.setEnabled(bool);
                    postRouting.replace();
                    log("Inside Post Routing loop");
                }
                if (type.equals("Cisco ICM Translation-Routing")) {
                    transRouting = (TranslationRoutingConfig) TranslationRoutingConfig.getApp(AppName);
                    transRouting.setMaxSessions(Integer.parseInt(session));
                    transRouting.setEnabled(bool);
                    transRouting.replace();
                    log("Inside Translation loop");

                }

                // Parameters are matched to triggers by array index i: triggerName{i},
                // tenabled{i}, ms{i}, maxmsess{i} and locselect{i}. This relies on
                // getAllAppTriggers returning the triggers in the same order the page listed them.
                if (appTrigCnfg != null) {
                    log("appTrigCnfg.length= " + appTrigCnfg.length);
                    for (int i = 0; i < appTrigCnfg.length; i++) {
                        log("------------------------------------------------------------------------------");
                        String temptrigName = "triggerName" + i;
                        String trigName = req.getParameter(temptrigName);
                        String tempE = "tenabled" + i;
                        String tempM = "ms" + i;
                        String tempC = "maxmsess" + i;
                        String tempZ = "locselect" + i;
                        String tempL = "locale" + i;
                        String trigEnabled = req.getParameter(tempE);
                        String trigCbx = req.getParameter(tempC);
                        String trigMaxSess = req.getParameter(tempM);
                        String trigZ = req.getParameter(tempZ);
                        log("Value of locale from request is: " + trigZ);
                        log("Trigger name: " + trigName);

                        // Walks the available locales and sets the first one whose toString equals
                        // locselect{i}. If none matches, the trigger keeps its current locale.
                        locList = trigUtil.getLocaleList();
                        while (locList.hasMoreElements()) {
                            Locale loc = (Locale) locList.nextElement();
                            String localeString = loc.toString();
                            String localeValue = AppAdminUtil.getDisplayString(loc);
                            log("Value of localeString of loop is: " + localeString);
                            if (localeString.equals(trigZ)) {
                                log("Locale string matched " + trigZ + " for trigger number: " + i
                                        + " Can update in the config object");
                                ((ApplicationTriggerConfig) (appTrigCnfg[i])).setLocale(loc);
                                break;
                            } else {
                                log("Locale string not matched for loop value");
                            }
                        }
                        log("1");
                        // tenabled{i} must be present. Only "true" enables the trigger, and any
                        // other value disables it.
                        if (trigEnabled.equals("true")) {
                            ((ApplicationTriggerConfig) (appTrigCnfg[i])).setEnabled(true);
                            log("Enabled value for trigger " + i + "changed to true");
                        } else {
                            ((ApplicationTriggerConfig) (appTrigCnfg[i])).setEnabled(false);
                            log("Enabled value for trigger " + i + "changed to false");
                        }
                        log("2");
                        // When the maxmsess{i} checkbox is absent, the trigger takes the
                        // application's session value. Otherwise it uses ms{i}. For example
                        // session=10 with the box unchecked gives 10, and a checked box with
                        // ms{i}=4 gives 4. The trigger is then saved with replace.
                        if (trigCbx == null) {
                            ((ApplicationTriggerConfig) (appTrigCnfg[i])).setMaxSessions(Integer.parseInt(session));
                            log("Checkbox null ");
                        } else {
                            ((ApplicationTriggerConfig) (appTrigCnfg[i])).setMaxSessions(Integer.parseInt(trigMaxSess));
                            log("checkbox on");
                        }
                        log("3");
                        ((ApplicationTriggerConfig) (appTrigCnfg[i])).replace();
                        log("request.getParameter--maxmsess" + i + " is " + trigCbx);
                        log("request.getParameter--tenabled " + i + " is " + trigEnabled);
                        log("request.getParameter--maxmsess textbox " + i + " is " + trigMaxSess);
                        log("**************************************************************************************");
                    }

                }
                log("Sending response");
                // The redirect sends the response directly, so no next page is set. The finally
                // block still runs and releases a mutex bean that was never taken on this path.
                res.sendRedirect("/appadmin/html/CloseWindow.html");
                return;
            }
            // After a failed read, readApp has already refreshed appList and set errorOccurred, so
            // the list page can show the failure.
            if (requestType.equals("configure")) {
                readApp();
                if (errorOccurred) {
                    setNextPage("AppList.jsp");
                    return;
                }
                if ("Cisco Script Application".equals(req.getParameter("apptype")))
                {
                    getSurveysAndSetToRequestAttribute(wizard_databean);
                }
                setNextPage(getAppPage());
                return;
            }

            if (requestType.equals("update")) {
                //Check for archive request
                if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    //Forward to a page with a proper error message
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                    return;
                } else {
                    log("Inside archive Request EMPTY Block");
                    // The MutexUsage attribute labels why this request takes the cluster mutex,
                    // and the request is passed to attemptClusterMutex with the label on it.
                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by Application Management - Update");
                    clusterMutexBean = attemptClusterMutex(req);
                }
                //Again check for Archive request value , because it is possible that an archive request might have arrived during the time thread was waiting or going to sleep because of acquiring Cluster Mutex
                archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    //Forward to a page with a proper error message
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                    releaseClusterMutex(clusterMutexBean);
                    return;
                }
                try {

                    // An empty oldappname means a new application, so oldappname must always be
                    // posted. writeApp returns true after any successful create or modify, and
                    // false when it has recorded field or general errors. The page is shown again
                    // in both cases.
                    boolean created = writeApp(req.getParameter("oldappname").length() == 0);

                    // In wizard mode the name of the saved application goes into the wizard bean
                    // once. Outside that case, a saved script application reloads the survey and
                    // dispatch lists for the redisplayed page.
                    if (wizard.equals("true") && created && wizard_databean.getApplicationName() == null) {
                        wizard_databean.setApplicationName(getParameter("appname"));
                        req.setAttribute("wizard_databean", wizard_databean);
                    } else if (created && "Cisco Script Application".equals(req.getParameter("apptype"))) {
                        getSurveysAndSetToRequestAttribute(wizard_databean);
                    }
                    setNextPage(getAppPage());
                } catch (ConfigException e) {
                    log("writeApp ConfigException occurred: " + e.getMessage(), e);
                    //getSaveErrorMessage will give  "generic.persistance.error" in case of persistence errors else app.error.GEx
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(getResourceBundle().getString(getSaveErrorMessage(e)));
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                } catch (WFException wfe) {
                    log("writeApp WFException occurred: " + wfe.getMessage(), wfe);
                    //getSaveErrorMessage will give  "generic.persistance.error" in case of persistence errors else app.error.GEx
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(getResourceBundle().getString(getSaveErrorMessage(wfe)));
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                } catch (Exception ex) {
                    log("writeApp Exception occurred: " + ex.getMessage(), ex);
                    //getSaveErrorMessage will give  "generic.persistance.error" in case of persistence errors else app.error.GEx
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(getResourceBundle().getString(getSaveErrorMessage(ex)));
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                }
                return;
            }

            // Same archive check, mutex and re-check as update. The application is then deleted
            // and the refreshed list shown, and any failure is left in errMsg and errorOccurred.
            if (requestType.equals("delete")) {
                //Check for archive request
                if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    //Forward to a page with a proper error message
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                    return;
                } else {
                    log("Inside archive Request EMPTY Block");

                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by Application Management - Delete");
                    clusterMutexBean = attemptClusterMutex(req);
                }
                //Again check for Archive request value , because it is possible that an archive request might have arrived during the time thread was waiting or going to sleep because of acquiring Cluster Mutex
                archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    //Forward to a page with a proper error message
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                    releaseClusterMutex(clusterMutexBean);
                    return;
                }
                deleteApp();
                readAppList();
                setNextPage("AppList.jsp");
                return;
            }
            // Deletes the application's JTAPI triggers on the call-control side first, then its
            // HTTP triggers, then the application. An AXL failure stops the sequence before
            // anything else is deleted and sends the user back to the page named by
            // isFromAppConfig.
            if (requestType.equals("deletetriggers")) {

                boolean errFromAppCfgPage = false;
                boolean errFromAppListPage = false;

                if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    //Forward to a page with a proper error message
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                    return;
                } else {
                    log("Inside archive Request EMPTY Block");

                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by Application Management - Trigger Delete");
                    clusterMutexBean = attemptClusterMutex(req);
                }

                //Again check for Archive request value , because it is possible that an archive request might have arrived during the time thread was waiting or going to sleep because of acquiring Cluster Mutex
                archiveReqVal = AppAdminUtil.getArchiveRequestValue();

                // This branch runs only when no archive started while the mutex was being taken.
                // The else branch reports the archive.
                if (!(archiveReqVal.length() > 0)) {
                    String appName = getParameter("appname");
                    if (appName == null) {
                        appName = getParameter("applicationName");
                    }
                    GenericTriggerUtil trigUtil = new GenericTriggerUtil();
                    // The list holds every JTAPI trigger in the system, not only this
                    // application's. When it is empty, the code skips straight to HTTP trigger and
                    // application deletion.
                    ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
                    int size = 0;
                    if (triggerList != null) {
                        size = triggerList.size();
                    }
                    if (size > 0) {
                        try {
                            deleteJtapiTriggers(appName);
                        } catch (AXLException axlex) {
                            // axlerrorcode names the AXLException subclass for the page. Any other
                            // subclass leaves it null while axlerror is still "true".
                            String axlerrorcode = null;
                            if (axlex instanceof UnknownHostAXLException) {
                                axlerrorcode = "UnknownHostAXLException";
                            } else if (axlex instanceof ServiceDisabledAXLException) {
                                axlerrorcode = "ServiceDisabledAXLException";
                            } else if (axlex instanceof InvalidUserAXLException) {
                                axlerrorcode = "InvalidUserAXLException";
                            } else if (axlex instanceof TimeoutAXLException) {
                                axlerrorcode = "TimeoutAXLException";
                            }
                            req.setAttribute("axlerror", "true");
                            req.setAttribute("axlerrorcode", axlerrorcode);
                            req.setAttribute("appname", appName);
                            if ((req.getParameter("isFromAppConfig") != null) &&
                                    (req.getParameter("isFromAppConfig").equalsIgnoreCase("true"))) {
                                log("From App Config Page");
                                errFromAppCfgPage = true;
                            } else {
                                log("From App List Page");
                                errFromAppListPage = true;
                            }
                        }
                        // Neither flag is set unless deleteJtapiTriggers threw, so a successful
                        // JTAPI deletion falls through to deleting the HTTP triggers and the
                        // application.
                        if (errFromAppCfgPage) {
                            log("Error from App Config Page");
                            readApp();
                            setNextPage(getAppPage());
                            return;
                        } else if (errFromAppListPage) {
                            log("Error from App List Page");
                            readAppList();
                            setNextPage("AppList.jsp");
                            return;
                        }
                        deleteHttpTriggers(appName);
                        deleteApp();
                        readAppList();
                        log("At Last");
                        setNextPage("AppList.jsp");
                        return;
                    }
                    //this ends if(size > 0), In case of no existing trigger directly deleting the App
                    deleteHttpTriggers(appName);
                    deleteApp();
                    readAppList();
                    log("At Last");
                    setNextPage("AppList.jsp");
                    return;
                } else {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    //Forward to a page with a proper error message
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    setNextPage("error.jsp");
                    releaseClusterMutex(clusterMutexBean);
                    return;
                }
            }
            // getPromptPage returns a direct play URL when exactly one prompt folder matches the
            // name. Otherwise it returns the prompt list page.
            if (requestType.equals("playPrompts")) {

                getSurveysAndSetToRequestAttribute(wizard_databean);
                String promptPage = getPromptPage(req.getParameter("promptName"));
                setNextPage(promptPage);
                return;
            }
            // Redisplays the form with its posted values. checkVariablesForReload validates the
            // overridden variables into errorMessage and removes the session field definitions,
            // and getAppPage(true) keeps the type on the request.
            if (requestType.equals("reload")) {
                reload = true;
                reloadType = getParameter("reload_type");
                checkVariablesForReload();
                getSurveysAndSetToRequestAttribute(wizard_databean);
                setNextPage(getAppPage(true));
                return;
            }

            // Refreshes only the named application, then shows the list. A refresh failure is left
            // in errMsg.
            if (requestType.equals("reloadApp")) {
                reloadApp();
                readAppList();
                setNextPage("AppList.jsp");
                return;
            }

            // The copy flag is set before readApp, so the page that shows the loaded application
            // can read isCopy().
            if (requestType.equals("copy")) {
                copy = true;
                readApp();
                setNextPage(getAppPage());
                return;
            }
            // Refreshes every application. The reloadreq attribute tells the list page that this
            // response follows a reload.
            if (requestType.equals("reloadApps")) {
                reloadApps();
                readAppList();
                req.setAttribute("reloadreq", "true");
                setNextPage("AppList.jsp");
                return;
            }
            // The three selection requests store elemName in the session instead of the request,
            // so it outlives this request. They differ only in the page they choose.
            if (requestType.equals("app_select_prompt")) {
                HttpSession httpSession = req.getSession();
                httpSession.setAttribute("elemName", req.getParameter("elemName"));
                log("AppController.execute()---Prompt elemName" + httpSession.getAttribute("elemName"));
                log("AppController.execute()---Prompt Wizard" + req.getParameter("wizard"));
                setNextPage("App_Prompt_Selection.jsp");
                return;
            }
            if (requestType.equals("app_select_document")) {
                HttpSession httpSession = req.getSession();
                httpSession.setAttribute("elemName", req.getParameter("elemName"));
                log("AppController.execute()---Document elemName" + httpSession.getAttribute("elemName"));
                log("AppController.execute()---Document Wizard" + req.getParameter("wizard"));
                setNextPage("App_Document_Selection.jsp");
                return;
            }
            if (requestType.equals("app_select_grammar")) {
                HttpSession httpSession = req.getSession();
                httpSession.setAttribute("elemName", req.getParameter("elemName"));
                log("AppController.execute()---Grammar elemName" + httpSession.getAttribute("elemName"));
                log("AppController.execute()---Grammar Wizard" + req.getParameter("wizard"));
                setNextPage("App_Grammar_Selection.jsp");
                return;
            }

        } catch (ApplicationException appEx) {
            AppAdminUtil.log("AppController.execute()---ApplicationException Occured");
            log("AppController.execute()---ApplicationException Occured" + appEx.getMessage(), appEx);
            appEx.printStackTrace();
            throw appEx;
        } catch (Exception e) {
            AppAdminUtil.log("AppController.execute()---Exception Occured");
            log("AppController.execute()---Exception Occured" + e.getMessage(), e);
            e.printStackTrace();
        } finally {
            //Release Cluster Mutex
            releaseClusterMutex(clusterMutexBean);
        }
    }

    /**
     * The check is case-insensitive because the formatted text is lowercased first. For example,
     * text containing "javax.persistence.PersistenceException" yields the persistence key.
     */
    private String getSaveErrorMessage(Exception e) {
        String errMessage = ThrowableFormat.getHtmlString(e);
        errMessage = errMessage.toLowerCase();
        if (errMessage.indexOf("javax.persistence.persistenceexception") != -1) {
            return new String("generic.persistance.error");
        } else {
            return new String("app.error.GEx");
        }
    }

    /**
     * Get an application config object. This can be null if it is during an
     * add operation.
     */
    public ApplicationConfig getApp() {
        return app;
    }

    /**
     * Get the list of applications.
     */
    public Config[] getAppList() {
        return appList;
    }

    /**
     * Counts only per-field errors recorded by setError. Failures stored in errorOccurred are
     * reported by hasConErrorOccured instead.
     */
    public boolean hasErrorOccurred() {
        return (errorMessage.size() > 0);
    }

    public boolean hasErrorOccurred(String property) {
        return errorMessage.containsKey(property);
    }

    public boolean hasConErrorOccured() {
        return errorOccurred;
    }

    /**
     * Returns "" rather than null when the control has no error, so a page can print it directly.
     */
    public String getErrorMessage(String property) {
        String message = (String) errorMessage.get(property);
        return (message == null) ? "" : message;
    }

    public String getErrorMessage() {
        return errMsg;
    }

    /**
     * Turns a posted string into the variable's typed value through its ConfigVar. Returns null
     * when varInfo has no ConfigVar for the pair.
     */
    public Object getVarValue(WFNameValuePair nvp, String input) {
        ConfigVar var = varInfo.getConfigVar(nvp);
        if (var != null) {
            return var.create(input);
        }
        return null;
    }

    public boolean isReload() {
        return reload;
    }

    public String getReloadType() {
        return reloadType;
    }

    public boolean isCopy() {
        return copy;
    }

    public boolean isUpdating() {
        return updating;
    }


    /**
     * The boolean type is handled directly: "true" in any case gives TRUE and anything else FALSE.
     * For other types, the class's public-or-declared String constructor is called by reflection,
     * so ("java.lang.Integer", "12") gives 12. A failure, such as "abc" for Integer, is logged and
     * returns null.
     */
    private Object getValue(String className, String parm) {
        if (className.equals(ConfigVarBool.type)) {
            return (parm.equalsIgnoreCase("true")) ? Boolean.TRUE : Boolean.FALSE;
        }
        Object value = null;
        try {
            Class clazz = Class.forName(className);
            Class[] parameters = new Class[]{String.class};
            Object[] arguments = new Object[]{parm};
            value = clazz.getDeclaredConstructor(parameters).newInstance(arguments);
        } catch (Exception e) {
            log("AppController.getValue(" + className + ", " + parm + ")", e);
        }
        return value;
    }

    /**
     * A missing configuration means no application is defined. It is not flagged as an error, and
     * appList keeps its previous value, null on a fresh controller.
     */
    private void readAppList() {
        try {
            appList = ApplicationConfig.getAllApps();
        } catch (ConfigNotFoundException cfgnfe) {
            log("AppController.readAppList() - no application defined");
        } catch (ConfigException ce) {
            AppAdminUtil.log("AppController.readAppList() - Config Error Occured", ce);
            ce.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.GEx");
        } catch (IOException ioe) {
            AppAdminUtil.log("AppController.readAppList() - IO Error occured during object import", ioe);
            ioe.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.IOE");
        } catch (ClassNotFoundException cnfe) {
            AppAdminUtil.log("AppController.readAppList() - ApplicationConfig class not found", cnfe);
            cnfe.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.classNFE");
        }
    }

    /**
     * app is cleared first so that any failure leaves it null. The name comes from appname or, if
     * that is absent, applicationName, and a missing or empty name reads nothing and records no
     * error.
     */
    private void readApp() {
        app = null;
        String name = getParameter("appname");
        if (name == null) {
            name = getParameter("applicationName");
        }
        log("AppController.readApp() - Reading application -> " + name);
        try {
            if ((name != null) && (name.length() > 0)) {
                app = ApplicationConfig.getApp(name);
            }
        } catch (ConfigNotFoundException cfgnfe) {
            log("Inside ConfigNotFoundException Block");
            log("AppController.readApp() - ConfigNotFound Exception Occured", cfgnfe);
            cfgnfe.printStackTrace();
            errorOccurred = true;
            errMsg = "The application might have been deleted externally";
            log("Before calling readAppList()");
            readAppList();
            log("After Calling readAppList()");
        } catch (ConfigException ce) {
            AppAdminUtil.log("AppController.readApp() - Config Exception Occured", ce);
            ce.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.GEx");
            readAppList();
        } catch (IOException ioe) {
            AppAdminUtil.log("AppController.readApp() - IO Exception occured during object import", ioe);
            ioe.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.IOE");
            readAppList();
        } catch (ClassNotFoundException cnfe) {
            AppAdminUtil.log("AppController.readApp() - ApplicationConfig class not found", cnfe);
            cnfe.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.classNFE");
            readAppList();
        }
    }

    /**
     * Builds a config object from the posted form and either creates it or replaces the stored
     * one. It returns false after a duplicate name or id, invalid variable values or most caught
     * failures, and a ConfigException on the script application path is rethrown so execute can
     * choose the persistence message.
     */
    private boolean writeApp(boolean isNew) throws WFException, Exception {
        WFNameValueTuple nvt = null;
        WFNameValuePair[] nvp = null;
        WFNameValuePair[] nvp1 = null;
        WFNameValuePair[] nvp2 = null;
        TextExpression scriptExpression = null;
        TextExpression defaultScriptExpression = null;
        // Unlike the other expressions, the survey expression starts as an empty TextExpression,
        // so the script application path always passes it a non-null value.
        TextExpression surveyScriptExpression = new TextExpression("");
        TextExpression initialScriptExpression = null;
        String idleTimeOut = "";
        String scriptNameAtt = "";
        String defaultScriptNameAtt = "";
        String surveyScriptNameAtt = "";
        boolean sharedCtx = false;
        Object value = null;
        String id = null;

        String name = getParameter("appname");
        String desc = getParameter("desc");
        id = getParameter("appid");
        String session = getParameter("session");
        String enabled = getParameter("enabled");
        String type = getParameter("apptype");
        // defaultString turns an absent survey or dispatch parameter into "", so the stored survey
        // name and dispatch id are never null.
        String surveyName = StringUtils.defaultString(getParameter("surveys"));
        String dispatchId = StringUtils.defaultString(getParameter("dispatch_template"));

        updating = true;
        ScriptApplicationConfig scriptAppConfig = null;
        BusyConfig busyConfig = null;
        RingNoAnswerConfig rnaConfig = null;
        PostRoutingConfig postRouting = null;
        TranslationRoutingConfig transRouting = null;
        SimulationScriptConfig simScriptConfig = null;
        // appid must be posted. An empty value becomes -1, which means no explicit id and skips
        // the id uniqueness check. A non-numeric value throws NumberFormatException out to
        // execute.
        int appId = (id.length() == 0) ? -1 : Integer.parseInt(id);
        // The duplicate-name check runs only for a new application. checkVariablesForReload fills
        // the field errors for the redisplay and removes the session definitions, so nothing below
        // reads them on this path.
        if (isNew == true) {
            if (isAppExist(name)) {
                checkVariablesForReload();
                setError("appname", "app.error.name.duplicate", type);
                log("AppController.writeApp() - app name already exist: " + name);
                return false;
            }
        }
        // When updating, the application's own name is excluded, so keeping its id is allowed. For
        // example app A with id 5 saved again with id 5 passes, but a new app given id 5 is
        // rejected.
        if (appId != -1) {
            if (isAppIDExist(appId, (isNew) ? null : name)) {
                checkVariablesForReload();
                setError("appid", "app.error.id.duplicate", type);
                log("AppController.writeApp() - app id already exist: " + id);
                return false;
            }
        }

        // Maps each optional field name to the class name used to parse its posted value. It is
        // removed from the session once read, so a second save without re-rendering the page finds
        // no fields.
        HttpSession httpSession = req.getSession();
        HashMap opt = (HashMap) httpSession.getAttribute("appOptionalFields");
        HashMap optValues = new HashMap();
        if (opt != null) {
            log("AppController.writeApp() - OPT_FIELDS size:" + opt.size());
            httpSession.removeAttribute("appOptionalFields");

            // Script fields become TextExpressions, idleTimeout stays a string and sharedContext
            // becomes a Boolean. For the simulation script type, the raw script names are also
            // kept.
            for (Iterator fields = opt.keySet().iterator(); fields.hasNext(); ) {
                String field = (String) fields.next();
                value = getOptParamValue(field, (String) opt.get(field));
                if (field.equals("script")) {
                    String str = value.toString();
                    scriptExpression = new TextExpression(str);
                }
                if (field.equals("defaultScript")) {
                    String str = value.toString();
                    defaultScriptExpression = new TextExpression(str);
                }
                if (field.equals("surveyScript")) {
                    String str = value.toString();
                    surveyScriptExpression = new TextExpression(str);
                }
                if (type.equals("Cisco Simulation Script")) {
                    if (field.equals("script")) {
                        scriptNameAtt = value.toString();
                    }
                    if (field.equals("defaultScript")) {
                        defaultScriptNameAtt = value.toString();
                    }
                    if (field.equals("surveyScript")) {
                        surveyScriptNameAtt = value.toString();
                    }

                }
                if (field.equals("idleTimeout")) {
                    idleTimeOut = value.toString();
                }
                if (field.equals("initialScript")) {
                    String str = value.toString();
                    initialScriptExpression = new TextExpression(str);
                }
                if (field.equals("sharedContext")) {
                    sharedCtx = ((Boolean) value).booleanValue();
                }
            }
        }

        // Holds up to three entries, cfgVars, defaultCfgVars and surveyCfgVars, each a
        // WFNameValuePair array. Each entry is copied into its own single-entry map so processVars
        // handles each variable set separately.
        HashMap optVariables = (HashMap) httpSession.getAttribute("configVariables");
        HashMap optCfgVars = null;
        HashMap optDefaultVars = null;
        HashMap optSurveyVars = null;

        boolean hasErrorOccurred = false;
        if (optVariables != null) {
            log("AppController.writeApp() - OPT_VARIABLES size:" + optVariables.size());
            httpSession.removeAttribute("configVariables");
            log("Splitting the Configurable, Default and Survey Variables ");
            for (Iterator vars = optVariables.keySet().iterator(); vars.hasNext(); ) {
                String fieldName = (String) vars.next();

                if (fieldName.equals("cfgVars")) {    //Splitting cfgVars
                    log("Splitting AppConstants.CFG_VARS " + fieldName);
                    optCfgVars = new HashMap();
                    optCfgVars.put(fieldName, optVariables.get(fieldName));
                }
                if (fieldName.equals("defaultCfgVars")) { //Splitting defaultCfgVars
                    log("Splitting AppConstants.DEFAULT_VARS " + fieldName);
                    optDefaultVars = new HashMap();
                    optDefaultVars.put(fieldName, optVariables.get(fieldName));
                }

                if (fieldName.equals("surveyCfgVars")) {  //Splitting surveyCfgVars
                    log("Splitting AppConstants.SURVEY_VARS " + fieldName);
                    optSurveyVars = new HashMap();
                    optSurveyVars.put(fieldName, optVariables.get(fieldName));
                }
            }
        }
        // One set is shared by all three processVars calls, so it gathers calendar ids from every
        // overridden calendar variable of the main, default and survey scripts.
        Set<Integer> calendarsToAssociate = new HashSet<>();
        log("optCfgVars:" + optCfgVars);
        // All three sets are processed before the combined error flag is checked, so field errors
        // from every set are recorded even when an earlier set already failed.
        VarProcessingResult varProcResultForScript = processVars(name, type, optCfgVars,
                calendarsToAssociate);
        nvp = varProcResultForScript.getNVP();
        hasErrorOccurred = varProcResultForScript.hasErrorOccurred();
        log("optDefaultVars: " + optDefaultVars);
        VarProcessingResult varProcResultForDefaultScript = processVars(name, type,
                optDefaultVars, calendarsToAssociate);
        nvp1 = varProcResultForDefaultScript.getNVP();
        hasErrorOccurred = hasErrorOccurred || varProcResultForDefaultScript.hasErrorOccurred();
        log("optSurveyVars: " + optSurveyVars);
        VarProcessingResult varProcResultForSurveyScript = processVars(name, type,
                optSurveyVars, calendarsToAssociate);
        nvp2 = varProcResultForSurveyScript.getNVP();
        hasErrorOccurred = hasErrorOccurred || varProcResultForSurveyScript.hasErrorOccurred();
        log("AppController.writeApp() - hasErrorOccurred: " + hasErrorOccurred);

        // Field errors are already in errorMessage. Returning false without saving lets the
        // redisplayed page show them.
        if (hasErrorOccurred) {
            return false;
        }
        // Scans exactly 20 form rows, name_i, type_i and value_i. Rows with an empty name, an
        // unsupported type or an unparsable value are skipped. simVarsOrder lists the kept names
        // with commas, so valid rows 0 "a" and 2 "b" give "a,b".
        if (httpSession.getAttribute("simVariables") != null) {

            httpSession.removeAttribute("simVariables");
            Vector simVarNames = new Vector();
            for (int ii = 0; ii < 20; ii++) {
                String ctlName = "name_" + ii;
                String ctlType = "type_" + ii;
                String ctlValue = "value_" + ii;
                String varName = (String) getParameter(ctlName);
                if (varName.length() != 0) {
                    String varType = (String) getParameter(ctlType);
                    value = isSimVarType(varType) ? getOptParamValue(ctlValue, varType) : null;
                    if (value != null) {
                        optValues.put(varName, value);
                        simVarNames.add(varName);
                    }
                }
            }
            int nameSize = simVarNames.size();
            if (nameSize > 0) {
                StringBuffer sb = new StringBuffer();
                for (int ii = 0; ii < nameSize - 1; ii++) {
                    sb.append((String) simVarNames.get(ii)).append(",");
                }
                sb.append((String) simVarNames.get(nameSize - 1));
                optValues.put("simVarsOrder", sb.toString());
            }
        }

        // Only "yes" in any case enables the application, and every other value, including "true",
        // disables it.
        boolean bool = false;
        if (enabled.equalsIgnoreCase("yes")) {
            bool = true;
        }
        // Script application: a new one is built, given its three expressions and any overridden
        // variables, and created. Only then are its calendars linked by name and the change
        // notified. An invalid expression records a field error and returns false before create.
        if (type.equals("Cisco Script Application")) {
            if (isNew) {
                try {
                    scriptAppConfig = new ScriptApplicationConfig(name, appId,
                            desc, Integer.parseInt(session));
                    scriptAppConfig.setDescription(desc);
                    scriptAppConfig.setEnabled(bool);
                    scriptAppConfig.setSurveyName(surveyName);
                    scriptAppConfig.setDispatchId(dispatchId);
                    try {
                        scriptAppConfig.setScriptExpression(scriptExpression);
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("script", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                        return false;
                    }
                    // Only overridden, valid variables are in nvp. A null array leaves the
                    // object's script variables untouched.
                    if (nvp != null) {
                        scriptAppConfig.setScriptConfigVars((WFNameValueTuple[]) nvp);
                    }
                    try {
                        scriptAppConfig.setDefaultScriptExpression(defaultScriptExpression);
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("defaultScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                        return false;
                    }
                    if (nvp1 != null) {
                        scriptAppConfig.setDefaultScriptConfigVars((WFNameValueTuple[]) nvp1);
                    }
                    try {
                        scriptAppConfig.setSurveyScriptExpression(surveyScriptExpression);
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("surveyScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                        return false;
                    }
                    if (nvp2 != null) {
                        scriptAppConfig.setSurveyScriptConfigVars((WFNameValueTuple[]) nvp2);
                    }
                    scriptAppConfig.create();
                    new CCCalendarService().updateCalendarsAssociatedWithApplication(name,
                            calendarsToAssociate);
                    // The set is cleared once the calendars are linked to this application.
                    calendarsToAssociate.clear();
                    NotifyRemoteRsrcMgr.notifyApplicationChange(1, name, appId, appId, null);

                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    // Unlike the other types, a ConfigException here is rethrown after errMsg is
                    // set, so execute's error page can tell persistence failures apart.
                    throw ce; //Rethrowing the originial Exception to catch PersistenceException if any , caused by writeApp() while add case
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                } catch (Exception e) {
                    AppAdminUtil.log("AppController.writeApp() - Exception occured during object import. " + e.getMessage(), e);
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.E");
                    return false;
                }

                app = scriptAppConfig;
            } else {
                // Update path: the stored id is captured before setId changes it, so the
                // notification gets both the old id and the id read back after replace.
                try {
                    scriptAppConfig = (ScriptApplicationConfig) ScriptApplicationConfig.getApp(name);
                    int old_appid = scriptAppConfig.getId();
                    scriptAppConfig.setDescription(desc);
                    scriptAppConfig.setId(appId);
                    scriptAppConfig.setMaxSessions(Integer.parseInt(session));
                    scriptAppConfig.setEnabled(bool);
                    scriptAppConfig.setSurveyName(surveyName);
                    scriptAppConfig.setDispatchId(dispatchId);

                    try {
                        scriptAppConfig.setScriptExpression(scriptExpression);
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("script", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                        return false;
                    }
                    if (nvp != null) {
                        scriptAppConfig.setScriptConfigVars((WFNameValueTuple[]) nvp);
                    }
                    try {
                        scriptAppConfig.setDefaultScriptExpression(defaultScriptExpression);
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("defaultScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    if (nvp1 != null) {
                        scriptAppConfig.setDefaultScriptConfigVars((WFNameValueTuple[]) nvp1);
                    }
                    try {
                        scriptAppConfig.setSurveyScriptExpression(surveyScriptExpression);
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("surveyScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    if (nvp2 != null) {
                        scriptAppConfig.setSurveyScriptConfigVars((WFNameValueTuple[]) nvp2);
                    }
                    scriptAppConfig.replace();
                    new CCCalendarService().updateCalendarsAssociatedWithApplication(name,
                            calendarsToAssociate);
                    calendarsToAssociate.clear();
                    // The names of this application's JTAPI triggers go with the change
                    // notification.
                    ArrayList rpList = getJtapiTrigger(name);
                    NotifyRemoteRsrcMgr.notifyApplicationChange(2, name,
                            old_appid, ApplicationConfig.getApp(name).getId(), rpList);
                } catch (ConfigNotFoundException cfgnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ConfigNotFound Exception Occured", cfgnfe);
                    cfgnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = "The application might have been deleted externally";
                    return false;
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured - ", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    throw ce; //Rethrowing the originial Exception to catch PersistenceException if any , caused by writeApp() while modify case
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                } catch (ClassNotFoundException cnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ApplicationConfig class not found", cnfe);
                    cnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.classNFE");
                    return false;
                }

                app = scriptAppConfig;
            }
        }
        // Busy applications carry no expressions or variables. Here a create failure returns false
        // instead of being rethrown.
        if (type.equals("Busy")) {
            if (isNew) {
                busyConfig = new BusyConfig(name, appId, desc,
                        Integer.parseInt(session));
                busyConfig.setDescription(desc);
                busyConfig.setEnabled(bool);

                try {
                    busyConfig.create();
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                }

                app = busyConfig;
            } else {
                try {
                    busyConfig = (BusyConfig) BusyConfig.getApp(name);
                    busyConfig.setDescription(desc);
                    busyConfig.setId(appId);
                    busyConfig.setMaxSessions(Integer.parseInt(session));
                    busyConfig.setEnabled(bool);
                    busyConfig.replace();
                } catch (ConfigNotFoundException cfgnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ConfigNotFound Exception Occured", cfgnfe);
                    cfgnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = "The application might have been deleted externally";
                    return false;
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                } catch (ClassNotFoundException cnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ApplicationConfig class not found", cnfe);
                    cnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.classNFE");
                    return false;
                }

                app = busyConfig;
            }
        }
        // Ring-no-answer applications follow the same steps as Busy, with the same error handling
        // for create and replace.
        if (type.equals("Ring-No-Answer")) {
            if (isNew) {
                rnaConfig = new RingNoAnswerConfig(name, appId, desc,
                        Integer.parseInt(session));
                rnaConfig.setDescription(desc);
                rnaConfig.setEnabled(bool);

                try {
                    rnaConfig.create();
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                }

                app = rnaConfig;
            } else {
                try {
                    rnaConfig = (RingNoAnswerConfig) RingNoAnswerConfig.getApp(name);
                    rnaConfig.setDescription(desc);
                    rnaConfig.setId(appId);
                    rnaConfig.setMaxSessions(Integer.parseInt(session));
                    rnaConfig.setEnabled(bool);
                    rnaConfig.replace();
                } catch (ConfigNotFoundException cfgnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ConfigNotFound Exception Occured", cfgnfe);
                    cfgnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = "The application might have been deleted externally";
                    return false;
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                } catch (ClassNotFoundException cnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ApplicationConfig class not found", cnfe);
                    cnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.classNFE");
                    return false;
                }
                app = rnaConfig;
            }
        }
        // Post-routing applications also take an idle timeout and optional initial and default
        // scripts. An expression is set only when its field was posted.
        if (type.equals("Cisco ICM Post-Routing")) {
            if (isNew) {
                try {
                    postRouting = new PostRoutingConfig(name, appId, desc,
                            Integer.parseInt(session));
                    postRouting.setDescription(desc);
                    postRouting.setEnabled(bool);
                    // The idleTimeout field must have been posted as a number. The value is
                    // multiplied by 1000 before it is stored, so "30" becomes 30000. An empty or
                    // non-numeric value throws NumberFormatException, which none of these catches
                    // handles.
                    postRouting.setIdleTimeout(Integer.parseInt(idleTimeOut) * 1000);
                    try {
                        if (initialScriptExpression != null) {
                            postRouting.setInitialScriptExpression(initialScriptExpression);
                        }
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("initialScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    try {
                        if (defaultScriptExpression != null) {
                            postRouting.setDefaultScriptExpression(defaultScriptExpression);
                        }
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("defaultScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    postRouting.create();
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                }

                app = postRouting;
            } else {
                try {
                    // Replacing loads the stored object by name, so renaming is not possible here.
                    // The name identifies the record and only the other attributes change.
                    postRouting = (PostRoutingConfig) PostRoutingConfig.getApp(name);
                    postRouting.setDescription(desc);
                    postRouting.setId(appId);
                    postRouting.setMaxSessions(Integer.parseInt(session));
                    postRouting.setEnabled(bool);
                    postRouting.setIdleTimeout(Integer.parseInt(idleTimeOut) * 1000);
                    try {
                        if (initialScriptExpression != null) {
                            postRouting.setInitialScriptExpression(initialScriptExpression);
                        }
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("initialScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    try {
                        if (defaultScriptExpression != null) {
                            postRouting.setDefaultScriptExpression(defaultScriptExpression);
                        }
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("defaultScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    postRouting.replace();
                } catch (ConfigNotFoundException cfgnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ConfigNotFound Exception Occured", cfgnfe);
                    cfgnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = "The application might have been deleted externally";
                    return false;
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                } catch (ClassNotFoundException cnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ApplicationConfig class not found", cnfe);
                    cnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.classNFE");
                    return false;
                }
                app = postRouting;
            }

        }
        // Translation-routing applications take an idle timeout, scaled by 1000 as for
        // post-routing, and only a default script.
        if (type.equals("Cisco ICM Translation-Routing")) {
            if (isNew) {
                try {
                    transRouting = new TranslationRoutingConfig(name, appId, desc,
                            Integer.parseInt(session));
                    transRouting.setDescription(desc);
                    transRouting.setEnabled(bool);
                    transRouting.setIdleTimeout(Integer.parseInt(idleTimeOut) * 1000);
                    try {
                        if (defaultScriptExpression != null) {
                            transRouting.setDefaultScriptExpression(defaultScriptExpression);
                        }
                    } catch (com.cisco.expression.ExpressionException ee) {
                        setError("defaultScript", "app.error.scriptexpression", type);
                        log("AppController.writeApp() - ExpressionException Occured", ee);
                    }
                    transRouting.create();
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                }

                app = transRouting;
            } else {
                try {
                    transRouting = (TranslationRoutingConfig) TranslationRoutingConfig.getApp(name);
                    transRouting.setDescription(desc);
                    transRouting.setId(appId);
                    transRouting.setMaxSessions(Integer.parseInt(session));
                    transRouting.setEnabled(bool);
                    transRouting.setIdleTimeout(Integer.parseInt(idleTimeOut) * 1000);
                    if (defaultScriptExpression != null) {
                        try {
                            transRouting.setDefaultScriptExpression(defaultScriptExpression);
                        } catch (com.cisco.expression.ExpressionException ee) {
                            setError("defaultScript", "app.error.scriptexpression", type);
                            log("AppController.writeApp() - ExpressionException Occured", ee);
                        }
                    }
                    transRouting.replace();
                } catch (ConfigNotFoundException cfgnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ConfigNotFound Exception Occured", cfgnfe);
                    cfgnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = "The application might have been deleted externally";
                    return false;
                } catch (ConfigException ce) {
                    AppAdminUtil.log("AppController.writeApp() - Config Exception Occured", ce);
                    ce.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.GEx");
                    return false;
                } catch (IOException ioe) {
                    AppAdminUtil.log("AppController.writeApp() - IO Exception occured during object import", ioe);
                    ioe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.IOE");
                    return false;
                } catch (ClassNotFoundException cnfe) {
                    AppAdminUtil.log("AppController.writeApp() - ApplicationConfig class not found", cnfe);
                    cnfe.printStackTrace();
                    errorOccurred = true;
                    errMsg = getResourceBundle().getString("app.error.classNFE");
                    return false;
                }
                app = transRouting;
            }
        }
        if (type.equals("Cisco Simulation Script")) {
            if (isNew) {
            }
        }
        return true;
    }

    /**
     * Processes each entry of the map, which writeApp always passes with at most one entry. It
     * returns only the overridden, valid variables and whether any value failed. A null map gives
     * a null array and no error.
     */
    private VarProcessingResult processVars(String name, String type,
            HashMap<String, WFNameValuePair[]> optVars,
            Set<Integer> calendarsToAssociate) {
        WFNameValuePair[] nvp = null;
        boolean hasErrorOccurred = false;

        if (optVars != null)  //Checking for Configurable Variables
        {

            for (Map.Entry<String, WFNameValuePair[]> varsEntry : optVars.entrySet()) {
                String varFieldName = varsEntry.getKey();
                log("FieldName: " + varFieldName);
                nvp =  varsEntry.getValue();
                ArrayList<WFNameValuePair> custList = new ArrayList<WFNameValuePair>();
                // An entry with a null or empty array skips processing, and that array is returned
                // unchanged.
                if (nvp != null && nvp.length > 0) {
                    hasErrorOccurred = processEachVar(name, type, calendarsToAssociate, nvp, hasErrorOccurred,
                            varFieldName, custList);
                    log("custList size:" + custList.size());
                    //allocate array for custList size and copy the elements from ArrayList
                    //custList to nvp. It will not work if nvp1 = custList.toArray.
                    nvp = new WFNameValuePair[custList.size()];
                    custList.toArray(nvp);
                }
            }
        }
        return new VarProcessingResult(nvp, hasErrorOccurred);
    }

    /**
     * Only variables whose override checkbox, controlName + "_cb", was posted are validated and
     * kept. The incoming error flag is carried through and set to true on the first invalid value.
     */
    private boolean processEachVar(String name, String type,
            Set<Integer> calendarsToAssociate, WFNameValuePair[] nvp,
            boolean hasErrorOccurred, String varFieldName,
            ArrayList<WFNameValuePair> custList) {
        Object value;
        for (int i = 0; i < nvp.length; i++) {
            // The control name is the set's key followed by the variable name, so "cfgVars" with
            // variable "greeting" gives "cfgVarsgreeting" and the checkbox "cfgVarsgreeting_cb".
            String controlName = varFieldName + nvp[i].getName();
            log("controlName: " + controlName + " type: " + nvp[i].getTypeName());
            boolean override = getParameter(controlName + "_cb") != null;

            if (override) {
                String param = getParameter(controlName);
                String paramWanted = param;
                log("param: " + param);
                String varType = nvp[i].getTypeName();

                log(String.format("varType: %s param: %s name: %s",
                        varType, param, name));

                // A calendar id is parsed from the raw posted value and added to the set before
                // the value is validated.
                if (varType
                        .equalsIgnoreCase(CALENDAR_TYPE)) {
                    // Extract CalendarID and add it to Set
                    // calendarsToAssociate
                    int calendarId = Integer.parseInt(param);
                    calendarsToAssociate.add(calendarId);
                    log(String
                            .format("Adding CalendarID %d to be associated with Application name: %s ",
                                    calendarId, name));

                }
                // Validation runs on the expression form, such as "P[x]", but the stored value is
                // converted from the original posted text in paramWanted.
                param = convertValueToExpression(param, varType);
                ConfigVar var = varInfo.getConfigVar(nvp[i]);

                String errorKey = performBackendValidation(param, var);

                log("errorKey: " + errorKey);
                if (errorKey != null) {
                    hasErrorOccurred = true;
                    setError(controlName, errorKey, type);
                    log("Invalid configurable variable value for: " + nvp[i].getName());
                } else {
                    // The value is converted through the variable's ConfigVar and written back
                    // into the same pair object, which is then kept in custList.
                    value = getVarParamValue(paramWanted, nvp[i]);
                    log("value: " + value);
                    nvp[i].setValue(value);
                    custList.add(nvp[i]);
                }
            }
        }
        return hasErrorOccurred;
    }

    /**
     * Prompt, grammar and document values without a "[" are wrapped in their expression prefix.
     * For example "welcome.wav" as a Playable becomes "P[welcome.wav]". Values already containing
     * "[" and all other types are returned unchanged.
     */
    private String convertValueToExpression(String param, String varType) {
        log("varType: " + varType);
        if (varType.equalsIgnoreCase("com.cisco.prompt.Playable")
                || varType.equalsIgnoreCase("com.cisco.grammar.Recognizable")
                || varType.equalsIgnoreCase("com.cisco.doc.Document")) {
            if (param.indexOf("[") < 0) {
                if (varType.equalsIgnoreCase("com.cisco.prompt.Playable")) {
                    param = "P[" + param + "]";
                } else if (varType.equalsIgnoreCase("com.cisco.grammar.Recognizable")) {
                    param = "G[" + param + "]";
                } else if (varType.equalsIgnoreCase("com.cisco.doc.Document")) {
                    param = "DOC[" + param + "]";
                }
            }
        }
        log("param: " + param);
        return param;
    }

    /**
     * The ConfigVar's own validation runs first. If it passes and the text parses as an int, a
     * negative value is rejected, so "-5" gives "app.error.cfgvar.integer" while "12" and "abc"
     * give null.
     */
    private String performBackendValidation(String param, ConfigVar var) {
        String errorKey = var.validate(param);
        try {
            if (errorKey == null) {
                int paramIntValue = Integer.parseInt(param);
                log("AppController.writeApp() - paramIntValue:" + paramIntValue);
                if (paramIntValue < 0 || paramIntValue > Integer.MAX_VALUE) {
                    errorKey = "app.error.cfgvar.integer";
                }
            }
        } catch (NumberFormatException nfe) {
            log("This param is not an Integer");
        }
        return errorKey;
    }

    /**
     * Immutable pair that carries the filtered variable array and the error flag out of
     * processVars.
     */
    private static class VarProcessingResult {

        private final WFNameValuePair[] nvp;
        private final boolean errorOccurred;

        private VarProcessingResult(WFNameValuePair[] nvp, boolean errorOccurred) {
            super();
            this.nvp = nvp;
            this.errorOccurred = errorOccurred;
        }

        private WFNameValuePair[] getNVP() {
            return nvp;
        }

        private boolean hasErrorOccurred() {
            return errorOccurred;
        }

    }

    /**
     * Deletes the named application and what depends on it. Its id and trigger list are read
     * before the delete, then supervisor access is revoked, the config deleted, calendar links
     * deactivated and prompt-map rows removed. Each trigger is then handled by type and the change
     * is notified with the saved id. Failures set errMsg and errorOccurred.
     */
    private void deleteApp() {
        String name = getParameter("appname");
        if (name == null) {
            name = getParameter("applicationName");
        }
        log("Inside deleteApp() method to delete the application");
        try {
            if ((name != null) && (name.length() > 0)) {
                int appid = ApplicationConfig.getApp(name).getId();
                try {
                    log("Getting Trigger config for the Application Before - " + name);
                    Config[] triggerListAll = null;
                    try {
                        // A missing trigger configuration is logged and leaves the list null. The
                        // loop below handles HTTP, JTAPI and SIP entries by their type string.
                        triggerListAll = JTAPITriggerConfig.getAllAppTriggers(name);
                    } catch (ConfigNotFoundException cf) {
                        log("JTAPITriggerConfig.getAllAppTriggers()returned exception: " + cf);
                    }
                    //triggerListAll may be null if the app is a non-jtapi app
                    log("Getting Trigger config for the Application After - " + name);
                    int size = 0;
                    if (triggerListAll != null) {
                        size = triggerListAll.length;
                    }

                    //revoke the permission of the application from all the supervisors whenever the application is deleted
                    AdvancedSupervisorService advancedSupervisorService = new AdvancedSupervisorServiceImpl();
                    advancedSupervisorService.revokeApplicatonMgmtCapabilityFromAllSupervisorsOnApplicationDelete(name);
                    ApplicationConfig.delete(name);

                    log(String.format(
                            "AppController.deleteApp() - deactivating CalendarAssociation Entry for Application name: %s",
                            name));
                    CCCalendarAssociationDAO ccCalendarAssociationDAO = getCCCalendarAssociationDAO();
                    ccCalendarAssociationDAO.txdeactiveCalendarsAssociatedWithEntity(name,
                            CalendarAssociatedEntityType.Application);

                    log(String.format(
                            "AppController.deleteApp() - deactivating ApplicationPromptMap Entries for Application name: %s",
                            name));

                    ApplicationPromptMapDAO applicationPromptMapDAO = (ApplicationPromptMapDAO) Provider
                            .getDAO(ApplicationPromptMapDAO.class.getSimpleName());
                    applicationPromptMapDAO.txDeleteByApplicationName(name);

                    log("Number of triggers associated with the application " + size);
                    for (int count = 0; count < size; count++) {
                        ApplicationTriggerConfig trigger = (ApplicationTriggerConfig) triggerListAll[count];
                        log("AppController.getJtapiTrigger() - trigger.getApplicationName:" + trigger.getApplicationName());
                        log("AppController.getJtapiTrigger() - trigger.getType" + trigger.getType());
                        {
                            // HTTP and SIP triggers are only refreshed. JTAPI triggers also have
                            // their campaigns detached and disabled.
                            if (trigger.getType().equalsIgnoreCase("Cisco HTTP Trigger")) {
                                log("HTTP trigger Name()" + trigger.getName());
                                CiscoHttpApplicationTriggerConfig htc = CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger(trigger.getName());
                                htc.refresh();

                            }
                            if (trigger.getType().equalsIgnoreCase("Cisco JTAPI Trigger")) {
                                log("JTAPI trigger Name()" + trigger.getName());
                                JTAPITriggerConfig jtc = JTAPITriggerConfig.getJTAPITrigger(trigger.getName());
                                List<CampaignConfig> campaigns = null;
                                try {
                                    campaigns = (List<CampaignConfig>) CampaignConfig.getCampaignForTrigger(jtc.getDN());
                                } catch (ConfigException ce) {
                                    log("ConfigException in getCampaignForTrigger in AppController.deleteApp(): " + ce);
                                } catch (IOException ie) {
                                    log("IOException in getCampaignForTrigger in AppController.deleteApp(): " + ie);
                                } catch (ClassNotFoundException cnfe) {
                                    log("ClassNotFoundException in getCampaignForTrigger in AppController.deleteApp(): " + cnfe);
                                }
                                CampaignConfig camp = null;
                                if (null != campaigns) {
                                    log("Replacing campaigns in AppController.deleteApp");
                                    Iterator<CampaignConfig> it = campaigns.listIterator();
                                    while (it.hasNext()) {
                                        camp = (CampaignConfig) it.next();
                                        camp.setApplicationTrigger(null);
                                        camp.setEnabled(false);
                                        camp.replace();
                                        log("Replaced campaign in AppController.deleteApp is :" + camp);
                                    }

                                }
                                // After its campaigns are detached, the JTAPI trigger's campaign
                                // id is set to -1 and saved.
                                jtc.setCampaignID(-1);
                                jtc.replace();
                                log("Replaced Jtapi Trigger in AppController.deleteApp is jtc.replace() :" + jtc);
                            }

                            if (trigger.getType().equalsIgnoreCase("Cisco SIP Trigger")) {
                                log("SIP trigger Name()" + trigger.getName());
                                SIPTriggerConfig stc = SIPTriggerConfig.getSIPTrigger(trigger.getName());
                                stc.refresh();
                            }
                        }

                    }
                } catch (ConfigNotFoundException cfgnfe) {
                    log("AppController.getJtapiTrigger() - ConfigNotFoundException occured " + cfgnfe.getMessage(), cfgnfe);
                }
                // Sent even when the trigger loop ended in ConfigNotFoundException, because that
                // exception is caught inside the outer try. The old and new ids are the same saved
                // appid.
                NotifyRemoteRsrcMgr.notifyApplicationChange(3, name, appid, appid, null);
            }
        } catch (IOException ioe) {
            AppAdminUtil.log("AppController.deleteApp() - IO Exception occured during object import", ioe);
            ioe.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.IOE");
        } catch (ConfigException ce) {
            AppAdminUtil.log("AppController.deleteApp() - Config Exception Occured", ce);
            ce.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.GEx");
        } catch (ClassNotFoundException cnfe) {
            AppAdminUtil.log("AppController.deleteApp() - ApplicationConfig class not found", cnfe);
            cnfe.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.classNFE");
        } catch (Exception e) {
            AppAdminUtil.log("AppController.deleteApp() - Error occured while deleting Application", e);
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.CE");
        }
    }

    /**
     * Scans every JTAPI trigger and collects the names of those whose application name matches,
     * ignoring case. A missing configuration gives an empty list, and the other read failures are
     * rethrown.
     */
    private ArrayList getJtapiTrigger(String appName) throws Exception {
        ArrayList rpList = new ArrayList();
        try {
            Config[] triggerListAll = JTAPITriggerConfig.getAllAppTriggers();
            int size = triggerListAll.length;
            log("AppController.getJtapiTrigger() - DB Data is:" + triggerListAll);
            for (int count = 0; count < size; count++) {
                ApplicationTriggerConfig trigger = (ApplicationTriggerConfig) triggerListAll[count];
                log("AppController.getJtapiTrigger() - DB Data is:" + trigger.getApplicationName());
                if (trigger.getApplicationName().equalsIgnoreCase(appName)) {
                    rpList.add(trigger.getName());
                }
            }
        } catch (ConfigNotFoundException cfgnfe) {
            log("AppController.getJtapiTrigger() - ConfigNotFoundException occured " + cfgnfe.getMessage(), cfgnfe);
        } catch (ClassNotFoundException ce) {
            log("AppController.getJtapiTrigger() - ApplicationTriggerConfig class not found " + ce.getMessage(), ce);
            throw ce;
        } catch (IOException ioe) {
            log("AppController.getJtapiTrigger() - IO Error occured during object import " + ioe.getMessage(), ioe);
            throw (IOException) ioe;
        } catch (ConfigException ce) {
            log("AppController.getJtapiTrigger() - Config Error Occured " + ce.getMessage(), ce);
            throw (ConfigException) ce;
        }
        return rpList;
    }

    /**
     * Removes each JTAPI trigger whose application name equals appName exactly. For each one, the
     * route point and its line are removed on the call-control side, the trigger is deleted, its
     * campaigns are detached and the route point change is notified. Without a provider
     * configuration, it only sets ccm_validated to "NO_CM".
     */
    private void deleteJtapiTriggers(String appName)
            throws AXLException {
        try {
            log("AppController.deleteJtapiTriggers() - appName:" + appName);
            String cmValue = getJtapiProviderConfig();
            cmValue = (cmValue != null) ? cmValue.trim() : null;
            log("AppController.deleteJtapiTriggers() - cmValue:" + cmValue);
            rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
            userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
            lineAdmin = CCMLineSOAPAdmin.getHandle();

            // A provider value that is null or blank after trimming means no call-control server
            // is set.
            if ((cmValue == null) || (cmValue.length() <= 0)) {
                ccm_validated = "NO_CM";
            } else {
                boolean deleteFlag = false;
                String trigName = "";
                int callControlgrp = -1;
                GenericTriggerUtil trigUtil = new GenericTriggerUtil();
                ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
                int size = 0;
                if (triggerList != null) {
                    size = triggerList.size();
                }
                if (size > 0) {
                    //Delete the route points and triggers of the application
                    for (Object aTriggerList : triggerList) {
                        JTAPITriggerConfig trigInfo = (JTAPITriggerConfig) aTriggerList;
                        String name = trigInfo.getApplicationName();
                        log("AppController.deleteJtapiTriggers() -- application name : " + name);
                        callControlgrp = trigInfo.getControlGroupId();
                        log("AppController.deleteJtapiTriggers() -- callControlgrp : " + callControlgrp);
                        if (appName.equals(name)) {
                            deleteFlag = true;
                            JTAPITriggerCCMDataBean jtapiTriggerCCMDataBean = new JTAPITriggerCCMDataBean();

                            jtapiTriggerCCMDataBean.setDirectoryNumber(trigInfo.getDN());
                            jtapiTriggerCCMDataBean.setAlertingNameAscii(trigInfo.getCMAlertingNameASCII());
                            jtapiTriggerCCMDataBean.setCallPickUpGroup(trigInfo.getCMCallPickUpGroupUUID());
                            jtapiTriggerCCMDataBean.setCallPickUpGroupName(trigInfo.getCMCallPickUpGroupName());
                            jtapiTriggerCCMDataBean.setCallingSearchSpace(trigInfo.getCMCallingSearchSpaceUUID());
                            jtapiTriggerCCMDataBean.setCallingSearchSpaceName(trigInfo.getCMCallingSearchSpaceName());
                            jtapiTriggerCCMDataBean.setDescription(trigInfo.getCMDescription());
                            jtapiTriggerCCMDataBean.setDeviceName(trigInfo.getCMDeviceName());
                            jtapiTriggerCCMDataBean.setDevicePool(trigInfo.getCMDevicePoolUUID());
                            jtapiTriggerCCMDataBean.setDevicePoolName(trigInfo.getCMDevicePoolName());
                            jtapiTriggerCCMDataBean.setDisplay(trigInfo.getCMDisplay());
                            jtapiTriggerCCMDataBean.setExternalPhNumMask(trigInfo.getCMExternalPhNumMask());
                            jtapiTriggerCCMDataBean.setForwardBusyCSS(trigInfo.getCMForwardBusyCallingSearchSpaceUUID());
                            jtapiTriggerCCMDataBean.setForwardBusyCSSName(trigInfo.getCMForwardBusyCallingSearchSpaceName());
                            jtapiTriggerCCMDataBean.setForwardBusyDestination(trigInfo.getCMForwardBusyDestination());

                            // "1" when busy calls forward to voicemail, otherwise "".
                            String fbVm = "1";
                            if (trigInfo.isCMForwardBusyToVoicemail() == false) {
                                fbVm = "";
                            }
                            jtapiTriggerCCMDataBean.setForwardBusyVM(fbVm);
                            jtapiTriggerCCMDataBean.setLocation(trigInfo.getCMLocationUUID());
                            jtapiTriggerCCMDataBean.setLocationName(trigInfo.getCMLocationName());
                            jtapiTriggerCCMDataBean.setPartition(trigInfo.getCMPartitionUUID());
                            jtapiTriggerCCMDataBean.setPartitionName(trigInfo.getCMPartitionName());
                            jtapiTriggerCCMDataBean.setPresenceGroup(trigInfo.getCMPresenceGroupUUID());
                            jtapiTriggerCCMDataBean.setPresenceGroupName(trigInfo.getCMPresenceGroupName());
                            jtapiTriggerCCMDataBean.setVoiceMailProfile(trigInfo.getCMVoiceMailProfileUUID());
                            jtapiTriggerCCMDataBean.setVoiceMailProfileName(trigInfo.getCMVoiceMailProfileName());

                            // remove the Route Point from CCM before deleting the JTAPI Trigger
                            String deviceName = jtapiTriggerCCMDataBean.getDeviceName();
                            log("deviceName = " + deviceName);
                            log("AppController.deleteJtapiTriggers() -- deviceName : " + deviceName);
                            removeRPFromCCM(deviceName);
                            trigName = trigInfo.getName();
                            log("AppController.deleteJtapiTriggers() -- trigName : " + trigName);
                            // Campaigns are looked up by the trigger's DN before the trigger is
                            // deleted, then detached and disabled afterwards. Lookup and save
                            // failures are logged and do not stop the deletion.
                            List<CampaignConfig> campaigns = null;
                            try {
                                campaigns = (List<CampaignConfig>) CampaignConfig.getCampaignForTrigger(trigInfo.getDN());
                            } catch (ConfigException ce) {
                                log("ConfigException while reading campaign in AppController.deleteJtapiTriggers(): " + ce);
                            } catch (IOException ie) {
                                log("IOException while reading campaign in AppController.deleteJtapiTriggers(): " + ie);
                            } catch (ClassNotFoundException cnfe) {
                                log("ClassNotFoundException while reading campaign in AppController.deleteJtapiTriggers(): " + cnfe);
                            }
                            trigUtil.deleteTrigger("Cisco JTAPI Trigger", trigName);
                            try {
                                CampaignConfig camp = null;
                                if (null != campaigns) {
                                    log("Replacing campaigns in AppController.deleteJtapiTriggers");
                                    Iterator<CampaignConfig> it = campaigns.listIterator();
                                    while (it.hasNext()) {
                                        camp = (CampaignConfig) it.next();
                                        camp.setApplicationTrigger(null);
                                        camp.setEnabled(false);
                                        camp.replace();
                                        log("Replaced campaign in AppController.deleteJtapiTriggers is :" + camp);
                                    }
                                }
                            } catch (ConfigException ce) {
                                log("ConfigException while replacing campaign in AppController.deleteJtapiTriggers(): " + ce);
                            } catch (IOException ie) {
                                log("IOException while replacing campaign in AppController.deleteJtapiTriggers(): " + ie);
                            }
                            // The trigger name and its control group id, read in the loop above,
                            // identify the removed route point in the notification.
                            NotifyRemoteRsrcMgr.notifyRoutePointChange(3, trigName, callControlgrp);
                            log("AppController.deleteJtapiTriggers() -- notified to remote rsrcmgr");
                        }
                    }
                }
            }
        } catch (AXLException axlex) {
            throw axlex;
        }
    }

    /* This method takes appName and deletes all the http triggers associated with that application*/
    public void deleteHttpTriggers(String appName) {
        GenericTriggerUtil trigUtil = new GenericTriggerUtil();
        // Reads the HTTP triggers through JTAPITriggerUtil and deletes them through
        // GenericTriggerUtil. appName must not be null, and names are compared exactly.
        ArrayList httpTriggerList = JTAPITriggerUtil.readTriggerList("Cisco HTTP Trigger");
        if (httpTriggerList != null) {
            int size = httpTriggerList.size();
            if (size > 0) {
                for (Object aHttpTriggerList : httpTriggerList) {
                    CiscoHttpApplicationTriggerConfig trigInfo = (CiscoHttpApplicationTriggerConfig) aHttpTriggerList;
                    String name = trigInfo.getApplicationName();
                    if (appName.equals(name)) {
                        String trigName = trigInfo.getName();
                        trigUtil.deleteTrigger("Cisco HTTP Trigger", trigName);
                    }

                }

            }

        }
    }

    /**
     * Maps the posted application type, trimmed, to its page. With save set, the type is also
     * copied into the apptype request attribute. A missing apptype throws a RuntimeException,
     * which execute's general catch logs.
     */
    private String getAppPage(boolean save) {
        String jspName = "";
        String type = getParameter("apptype");
        log("Inside getAppPage");
        log("Type = " + type);
        log("save = " + save);
        if (type != null) {
            type = type.trim();
            if (save) {
                req.setAttribute("apptype", type);
            }
            jspName = AppUtil.typeToJspName(type);
            log("jsp name = " + jspName);
            return jspName;
        }
        throw new RuntimeException("APPTYPE cannot be null");
    }

    private String getAppPage() {
        return getAppPage(false);
    }

    /**
     * sort_by picks a column, 1 name, 2 id, 3 type, 4 sessions or 5 enabled. sort_dir "down" sorts
     * ascending and "up" sorts descending, so sort_by=2 with sort_dir=up puts the highest id
     * first. Any other pair leaves the order unchanged, and both parameters must be present.
     */
    private void sort() {
        if (appList == null) {
            return;
        }
        String NAME_COL = "1";
        String ID_COL = "2";
        String TYPE_COL = "3";
        String SESSION_COL = "4";
        String ENABLED_COL = "5";
        String UP = "up";
        String DOWN = "down";

        String sortBy = getParameter("sort_by");
        String sortDir = getParameter("sort_dir");
        if ((sortBy.equals(NAME_COL)) && (sortDir.equals(UP))) {
            reverseName();
        } else if ((sortBy.equals(NAME_COL)) && (sortDir.equals(DOWN))) {
            sortName();
        } else if ((sortBy.equals(TYPE_COL)) && (sortDir.equals(UP))) {
            reverseType();
        } else if ((sortBy.equals(TYPE_COL)) && (sortDir.equals(DOWN))) {
            sortType();
        } else if ((sortBy.equals(ID_COL)) && (sortDir.equals(UP))) {
            reverseID();
        } else if ((sortBy.equals(ID_COL)) && (sortDir.equals(DOWN))) {
            sortID();
        } else if ((sortBy.equals(SESSION_COL)) && (sortDir.equals(UP))) {
            reverseSession();
        } else if ((sortBy.equals(SESSION_COL)) && (sortDir.equals(DOWN))) {
            sortSession();
        } else if ((sortBy.equals(ENABLED_COL)) && (sortDir.equals(UP))) {
            reverseEnabled();
        } else if ((sortBy.equals(ENABLED_COL)) && (sortDir.equals(DOWN))) {
            sortEnabled();
        }
    }

    /**
     * Names are compared with the default-locale Collator, so the order follows language rules
     * rather than raw character codes.
     */
    private void sortName() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return Collator.getInstance().compare(a1.getName(), a2.getName());
            }
        });
    }

    /**
     * Arrays.asList returns a view backed by appList, so reversing the list reverses the array
     * itself, giving descending order.
     */
    private void reverseName() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return Collator.getInstance().compare(a1.getName(), a2.getName());
            }
        });
        List list = Arrays.asList(appList);
        Collections.reverse(list);
    }

    private void sortType() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return Collator.getInstance().compare(a1.getType(), a2.getType());
            }
        });
    }

    private void reverseType() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return Collator.getInstance().compare(a1.getType(), a2.getType());
            }
        });
        List list = Arrays.asList(appList);
        Collections.reverse(list);
    }

    /**
     * Numeric comparison, so ids 2, 10 and 9 sort as 2, 9, 10.
     */
    private void sortID() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return ((a1.getId() < a2.getId()) ? -1 : ((a1.getId() == a2.getId()) ? 0 : 1));
            }
        });
    }

    private void reverseID() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return ((a1.getId() < a2.getId()) ? -1 : ((a1.getId() == a2.getId()) ? 0 : 1));
            }
        });
        List list = Arrays.asList(appList);
        Collections.reverse(list);
    }

    private void sortSession() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return ((a1.getMaxSessions() < a2.getMaxSessions()) ? -1 : ((a1.getMaxSessions() == a2.getMaxSessions()) ? 0 : 1));
            }
        });
    }

    private void reverseSession() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                return ((a1.getMaxSessions() < a2.getMaxSessions()) ? -1 : ((a1.getMaxSessions() == a2.getMaxSessions()) ? 0 : 1));
            }
        });
        List list = Arrays.asList(appList);
        Collections.reverse(list);
    }

    /**
     * Compares the localized yes and no labels rather than the booleans, so the order depends on
     * how the resource bundle's labels collate.
     */
    private void sortEnabled() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                ResourceBundle rb = getResourceBundle();
                String e1 = (a1.isEnabled()) ? rb.getString("app.label.enabled.yes") : rb.getString("app.label.enabled.no");
                String e2 = (a2.isEnabled()) ? rb.getString("app.label.enabled.yes") : rb.getString("app.label.enabled.no");
                return Collator.getInstance().compare(e1, e2);
            }
        });
    }

    private void reverseEnabled() {
        Arrays.sort(appList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ApplicationConfig a1 = (ApplicationConfig) o1;
                ApplicationConfig a2 = (ApplicationConfig) o2;
                ResourceBundle rb = getResourceBundle();
                String e1 = (a1.isEnabled()) ? rb.getString("app.label.enabled.yes") : rb.getString("app.label.enabled.no");
                String e2 = (a2.isEnabled()) ? rb.getString("app.label.enabled.yes") : rb.getString("app.label.enabled.no");
                return Collator.getInstance().compare(e1, e2);
            }
        });
        List list = Arrays.asList(appList);
        Collections.reverse(list);
    }

    /**
     * A missing parameter gives null without consulting varInfo.
     */
    private Object getVarParamValue(String parm, WFNameValuePair nvp) {
        if (parm == null) {
            return null;
        }
        return getVarValue(nvp, parm);
    }

    // The types offered by AppUtil.showSimVariables.
    private static boolean isSimVarType(String className) {
        // A value row is accepted only when its type is one of these six class names.
        return Arrays.asList(String.class.getName(), Integer.class.getName(), ConfigVarBool.type,
                UserPrompt.class.getName(), SystemPrompt.class.getName(),
                ExtendedFilePrompt.class.getName()).contains(className);
    }

    /**
     * Returns null for an absent parameter. Otherwise it parses the text with getValue for the
     * given class name.
     */
    private Object getOptParamValue(String field, String className) {
        String parm = (String) getParameter(field);
        if (parm == null) {
            return null;
        }
        return getValue(className, parm);
    }

    /**
     * Only the named application is refreshed. A ConfigException is recorded in errMsg instead of
     * being thrown.
     */
    private void reloadApp() {
        String name = getParameter("appname");
        try {
            ApplicationConfig.refreshAll(name);
        } catch (ConfigException ce) {
            AppAdminUtil.log("AppController.reloadApp() - Config Exception Occured", ce);
            ce.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.GEx");
        }
    }

    private void reloadApps() throws Exception {
        try {
            ApplicationConfig.refreshAll();
        } catch (ConfigException ce) {
            AppAdminUtil.log("AppController.reloadApp() - Config Exception Occured", ce);
            ce.printStackTrace();
            errorOccurred = true;
            errMsg = getResourceBundle().getString("app.error.GEx");
        }
    }

    /**
     * Puts the localized text for the key into the message request attribute.
     */
    private void setReportError(String key) {
        String message = getResourceBundle().getString(key);
        req.setAttribute("message", message);
    }

    /**
     * A second error for the same control replaces the first. The apptype attribute is set as
     * well, so the redisplayed page keeps the type.
     */
    private void setError(String controlName, String errorKey, String apptype) {
        req.setAttribute("apptype", apptype);
        errorMessage.put(controlName, getResourceBundle().getString(errorKey));
    }

    /**
     * Exactly one match gives a direct play request built from the match's directory and file
     * name, split at the last separator. Zero or several matches give the prompt list page. A
     * single match with no separator leaves the result null.
     */
    private String getPromptPage(String promptName) {
        String nextPage = null;
        String fileName = "";
        String pathName = "";

        promptList = readPromptList(promptName);
        if (promptList != null && promptList.size() == 1) {
            fileName = (String) promptList.get(0);
            if (fileName != null) {
                int lastSeparator = fileName.lastIndexOf(FILE_SEPERATOR);
                if (lastSeparator >= 0) {
                    pathName = fileName.substring(0, lastSeparator + 1);
                    fileName = fileName.substring(lastSeparator + 1, fileName.length());
                    nextPage = new StringBuilder()
                            .append("/appadmin/Prompt?request_type=pgd.play&filename=")
                            .append(fileName)
                            .append("&").append("currentDir").append("=").append(pathName)
                            .append("&&fileType=file").toString();

                }

            }

        } else {
            nextPage = "PlayPrompts.jsp";
        }
        return nextPage;
    }

    /**
     * reads the prompt list
     */
    private ArrayList readPromptList(String promptName) {
        ArrayList allPrompts = new ArrayList();
        try {
            com.cisco.file.File file = new com.cisco.file.File(UserPrompt.class, "");
            com.cisco.file.File[] fileList = file.listFiles();

            if (fileList == null || fileList.length < 1) {
                return allPrompts;
            }

            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    String relPromptPath = new StringBuffer(fileList[i].getPath()).append(promptName).toString();
                    // A name such as "../other" that normalizes outside the language folder is
                    // skipped.
                    if (!isWithinFolder(fileList[i].getPath(), relPromptPath)) {
                        continue;
                    }
                    com.cisco.file.File langfolder = new com.cisco.file.File(file, relPromptPath);
                    if (langfolder.exists()) {
                        allPrompts.add(relPromptPath);
                    }
                }
            }
        } catch (Exception exception) {
            log("AppController.readPromptList() - ERROR " + exception, exception);
        }
        return allPrompts;
    }

    public ArrayList getPromptList() {
        return promptList;
    }

    /**
     * Both paths are normalized and compared by whole path components, so "/p/en/../fr/a.wav" is
     * not within "/p/en". An unparsable path returns false.
     */
    private static boolean isWithinFolder(String folderPath, String path) {
        try {
            Path base = Paths.get(folderPath).normalize();
            return Paths.get(path).normalize().startsWith(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    public String isCCMValidated() {
        return ccm_validated;
    }

    /*************************************************************
     * Methods related to JTAPI Trigger Deletion. Removing the Route Point from CCM
     *************************************************************/

    private boolean removeRPFromCCM(String deviceName) throws AXLException {
        try {
            log("AppController.removeRPFromCCM() - Deleting the Route Point from the database");

            String deviceToBeRemoved = deviceName;
            log("AppController.removeRPFromCCM() -  DeviceToBeRemoved Name " + deviceToBeRemoved);

            if (deviceToBeRemoved == null || deviceToBeRemoved.trim().length() < 1) {
                log("JTAPITriggerServlet.removeRPFromCCM() -  device name is null.");
                return false;
            }

            return removeRPAndLineFromCCM(null, null, deviceToBeRemoved);
        } catch (AXLException axlex) {
            throw axlex;
        }
    }// end of removeRPFromCCM(String deviceName)

    /**
     * The line UUID is read from the route point record before that route point is removed,
     * because this method deletes the record it comes from. It returns false at the first failed
     * step, so the line is left in place when the route point removal fails.
     */
    private boolean removeRPAndLineFromCCM(String ccmUsername, String ccmDecryptedPassword, String deviceToBeRemoved)
            throws AXLException {
        try {
            log("AppController.removeRPAndLineFromCCM() - deviceToBeRemoved:" + deviceToBeRemoved);
            boolean deleteResult = false;
            Element ctiRPXML = rpAdmin.getCTIRoutePointByName(deviceToBeRemoved);
            if (ctiRPXML == null) {
                log("AppController.removeRPAndLineFromCCM() - ERROR - Error retrieving RP.");
                return false;
            }
            log("AppController.removeRPAndLineFromCCM() ---- CTI RP XML ----");
            log(XMLUtil.convertToString(ctiRPXML));

            AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);
            String dirnUUID = axlCTIRP.getDirnUUID();

            //*** Remove the CTI Route Point from CCM
            deleteResult = rpAdmin.removeCTIRoutePointByName(deviceToBeRemoved);
            if (deleteResult == false) {
                log("AppController.removeRPAndLineFromCCM() -  Error - deleting CTI RP.");
                return false;
            } else {
                log("AppController.removeRPAndLineFromCCM() -  CTI RP deleted.");
            }

            //*** Remove the line from CCM
            log("AppController.removeRPAndLineFromCCM() -  Deleting line with uuid:" + dirnUUID);
            boolean isLineRemoved = lineAdmin.removeLine(dirnUUID);
            if (isLineRemoved) {
                log("AppController.removeRPAndLineFromCCM() - Line deleted.");
            } else {
                log("AppController.removeRPAndLineFromCCM() - ERROR - Deleting the line.");
                return false;
            }
        } catch (AXLException axlce) {
            throw axlce;
        }
        return true;
    }

    /**
     * Checking for variables which have been overridden.
     * Logic is similar to writeApp(), without any replace.
     */
    private void checkVariablesForReload() {
        log("AppController.checkVariablesForReload() - Start");
        Object value = null;
        String errorKey = null;
        String type = getParameter("apptype");
        HttpSession httpSession = req.getSession();
        HashMap opt = (HashMap) httpSession.getAttribute("appOptionalFields");
        HashMap optValues = new HashMap();

        if (opt != null) {
            log("AppController.checkVariablesForReload() - OPT_FIELDS size:" + opt.size());
            httpSession.removeAttribute("appOptionalFields");

            for (Iterator fields = opt.keySet().iterator(); fields.hasNext(); ) {
                String field = (String) fields.next();
                value = getOptParamValue(field, (String) opt.get(field));
                if (value != null && value instanceof String && ((String) value).length() > 0) {
                    log("AppController.checkVariablesForReload() - OPT_FIELDS field:" + field +
                            ", value:" + value);
                }
                optValues.put(field, value);
            }
        }


        opt = (HashMap) httpSession.getAttribute("configVariables");
        log("AppController.checkVariablesForReload() - opt: " + opt);
        if (opt != null) {
            log("AppController.checkVariablesForReload() - OPT_VARIABLES size:" + opt.size());
            httpSession.removeAttribute("configVariables");
            for (Iterator variables = opt.keySet().iterator(); variables.hasNext(); ) {
                String fieldName = (String) variables.next();
                WFNameValuePair[] nvp = (WFNameValuePair[]) opt.get(fieldName);

                //Checking for Configurable Variables
                ArrayList custList = new ArrayList();
                if (nvp != null && nvp.length > 0) {
                    for (int ii = 0; ii < nvp.length; ii++) {
                        String parm1 = null;
                        String controlName = fieldName + nvp[ii].getName();
                        log("AppController.checkVariablesForReload() - controlName:" + controlName);
                        boolean override = getParameter(controlName + "_cb") != null;

                        if (override) {

                            String parm = getParameter(controlName);
                            log("AppController.checkVariablesForReload() - parm:" + parm);
                            parm1 = parm;
                            String varType1 = nvp[ii].getTypeName();
                            log("AppController.writeApp() - varType1" + varType1);
                            if (varType1.equalsIgnoreCase("com.cisco.prompt.Playable") ||
                                    varType1.equalsIgnoreCase("com.cisco.grammar.Recognizable") ||
                                    varType1.equalsIgnoreCase("com.cisco.doc.Document")) {
                                if (parm1.indexOf("[") < 0) {
                                    if (varType1.equalsIgnoreCase("com.cisco.prompt.Playable")) {
                                        parm1 = "P[" + parm1 + "]";
                                    } else if (varType1.equalsIgnoreCase("com.cisco.grammar.Recognizable")) {
                                        parm1 = "G[" + parm1 + "]";
                                    } else if (varType1.equalsIgnoreCase("com.cisco.doc.Document")) {
                                        parm1 = "DOC[" + parm1 + "]";
                                    }
                                }
                            }
                            ConfigVar var = varInfo.getConfigVar(nvp[ii]);
                            // Only the ConfigVar validation runs here. The negative-integer check
                            // in performBackendValidation is applied only when saving.
                            errorKey = var.validate(parm1);
                            log("AppController.checkVariablesForReload() - errorKey:" + errorKey);
                            if (errorKey != null) {
                                setError(controlName, errorKey, type);
                                log("AppController.checkVariablesForReload() - invalid configurable variable value for: " + nvp[ii].getName());
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * An id of -1 never conflicts. With a name given, the application of that name is skipped, so
     * an edit can keep its own id. A missing configuration means no conflict, and the other read
     * failures are rethrown.
     */
    private boolean isAppIDExist(int id, String name) throws Exception {
        if (id != -1) {
            try {
                Config[] appConfig = ApplicationConfig.getAllApps();
                if (appConfig != null) {
                    for (int ii = 0; ii < appConfig.length; ii++) {
                        if (name != null && ((ApplicationConfig) appConfig[ii]).getName().equals(name))
                        //skipping the app being uploaded
                        {
                            continue;
                        }
                        if (((ApplicationConfig) appConfig[ii]).getId() == id) {
                            return true;
                        }
                    }
                }
            } catch (ConfigNotFoundException cfgnfe) {
                log("AppController.isAppExist() - ConfigNotFoundException occured", cfgnfe);
                return false;
            } catch (ConfigException ce) {
                log("AppController.isAppIDExist() - Config Error Occured", ce);
                throw (ConfigException) ce;
            } catch (IOException ioe) {
                log("AppController.isAppIDExist() - IO Error occured during object import", ioe);
                throw (IOException) ioe;
            } catch (ClassNotFoundException cnfe) {
                log("AppController.isAppIDExist() - ApplicationConfig class not found", cnfe);
                throw (ClassNotFoundException) cnfe;
            }
        }
        return false;
    }

    /**
     * A null name returns false without a lookup. A ConfigNotFoundException also means the name is
     * free.
     */
    private boolean isAppExist(String name) throws Exception {
        if (name != null) {
            try {
                ApplicationConfig appConfig = (ApplicationConfig) ApplicationConfig.getApp(name);
                if (appConfig == null) {
                    return false;
                }
                return true;
            } catch (ConfigNotFoundException cfgnfe) {
                log("AppController.isAppExist() - ConfigNotFoundException occured " + cfgnfe.getMessage(), cfgnfe);
                return false;
            } catch (ConfigException ce) {
                log("AppController.isAppExist() - Config Error Occured", ce);
                throw (ConfigException) ce;
            } catch (IOException ioe) {
                log("AppController.isAppExist() - IO Error occured during object import", ioe);
                throw (IOException) ioe;
            } catch (ClassNotFoundException cnfe) {
                log("AppController.isAppExist() - ApplicationConfig class not found", cnfe);
                throw (ClassNotFoundException) cnfe;
            }
        }
        return false;
    }

    /**
     * Gives the text that a stored value shows in the form: a NameDocument's name or a calendar's
     * id, otherwise toString. It then applies the same P[], G[] or DOC[] wrapping as
     * convertValueToExpression. parm must not be null.
     */
    public String getExpression(String varType1, Object parm) {
        String parm1 = parm.toString();
        log("AppController.getExpression() - varType1: " + varType1 + " paramClass: " + parm.getClass().getName() + " paramToString: " + parm.toString());
        if (parm instanceof com.cisco.doc.NameDocument) {
            parm1 = ((com.cisco.doc.NameDocument) parm).getName();
            AppAdminUtil.log("AppUtil.getExpression() - ((com.cisco.doc.NameDocument)parm).getName() " + parm1);
        } else if (parm instanceof com.cisco.cccalendar.CCCalendar) {
            parm1 = ((com.cisco.cccalendar.CCCalendar) parm).getId();
            AppAdminUtil.log("AppUtil.getExpression() - ((com.cisco.doc.CCCalendar)parm).getId() " + parm1);
        }


        if (varType1.equalsIgnoreCase("com.cisco.prompt.Playable") ||
                varType1.equalsIgnoreCase("com.cisco.grammar.Recognizable") ||
                varType1.equalsIgnoreCase("com.cisco.doc.Document")) {
            if (parm1.indexOf("[") < 0) {
                if (varType1.equalsIgnoreCase("com.cisco.prompt.Playable")) {
                    parm1 = "P[" + parm1 + "]";
                } else if (varType1.equalsIgnoreCase("com.cisco.grammar.Recognizable")) {
                    parm1 = "G[" + parm1 + "]";
                } else if (varType1.equalsIgnoreCase("com.cisco.doc.Document")) {
                    parm1 = "DOC[" + parm1 + "]";
                }
            }
        }
        log("AppController.getExpression() - parm1:" + parm1);

        return parm1;
    }

    /**
     * The DAO is looked up by its simple class name, the same way deleteApp gets
     * ApplicationPromptMapDAO.
     */
    private CCCalendarAssociationDAO getCCCalendarAssociationDAO() {
        return (CCCalendarAssociationDAO) Provider
                .getDAO(CCCalendarAssociationDAO.class.getSimpleName());

    }

    /**
     * Map of calendar id to name from CCCalendarService.
     */
    public Map<Integer, String> getCalendars() {
        CCCalendarService calendarService = new CCCalendarService();
        return calendarService.getCalendarIdNameMap();
    }


    /**
     * Fetches the survey map only when the service status is IN_SERVICE. The saved name is flagged
     * as mismatched when it is non-blank and not a key, so "S1" against keys {"S2"} sets the flag.
     * Otherwise only a non-blank saved name is kept.
     */
    private void getSurveysAndSetToBean(WizardAppConfigDataBean wizard_databean, StatusResponse.Status status,
            String surveyName) throws RestClientException {
        if (StatusResponse.Status.IN_SERVICE.equals(status)) {
            Map<String, String> surveys = CherryPointRestHandler.getInstance().getAllSurveys();
            wizard_databean.setSurveys(surveys);
            wizard_databean.setSelectedSurvey(surveyName);
            if (!StringUtils.isBlank(surveyName) && !surveys.containsKey(surveyName)) {
                wizard_databean.setIsSurveyDataMismatched(true);
            }
        } else if (!StringUtils.isBlank(surveyName)) {
            wizard_databean.setSelectedSurvey(surveyName);
        }
    }

    /**
     * True when any template's id equals the given id exactly.
     */
    private boolean isDispatchTemplateIdPresent(List<WXMDispatchTemplate> dispatchTemplates,
            final String dispatchTemplateId) {
        return
                FluentIterable.from(dispatchTemplates).anyMatch(new Predicate<WXMDispatchTemplate>() {
                    @Override
                    public boolean apply(WXMDispatchTemplate dispatchTemplate) {
                        return dispatchTemplate.getId().equals(dispatchTemplateId);
                    }
                });
    }

    /**
     * Same logic as for surveys, using the dispatch template list and the saved dispatch id.
     */
    private void getDispatchesAndSetToBean(WizardAppConfigDataBean wizard_databean, StatusResponse.Status status,
            String dispatchTemplateId) throws RestClientException {
        if (StatusResponse.Status.IN_SERVICE.equals(status)) {

            List<WXMDispatchTemplate> dispatchTemplates = CherryPointRestHandler.getInstance()
                    .getAllDispatchTemplatesInfo();
            wizard_databean.setDispatchTemplates(dispatchTemplates);
            wizard_databean.setSelectedDispatchId(dispatchTemplateId);
            if (!StringUtils.isBlank(dispatchTemplateId) &&
                    !isDispatchTemplateIdPresent(dispatchTemplates, dispatchTemplateId)) {
                wizard_databean.setDispatchDataMismatched(true);
            }

        } else if (!StringUtils.isBlank(dispatchTemplateId)) {
            wizard_databean.setSelectedDispatchId(dispatchTemplateId);
        }
    }

    /**
     * A failed status call leaves status null, which is treated as not in service, so neither list
     * is fetched. The saved survey and dispatch come from the app field, so they are "" unless
     * readApp or writeApp has set it. The bean is attached to the request even after failures.
     */
    private void getSurveysAndSetToRequestAttribute(WizardAppConfigDataBean wizard_databean)
    {
        StatusResponse.Status status = null;
        try {
            status = CherryPointRestHandler.getInstance().getCherryPointStatus();
            wizard_databean.setCherryPointStatus(status);
        } catch (RestClientException e) {
            log("Exception while retrieving status from cloudcherry", e);
        }
        String surveyName = app != null ? app.getSurveyName() : "";
        String dispatchTemplateId = app != null ? app.getDispatchId() : "";

        try {

            // A failed fetch keeps any non-blank saved selection and sets the retrieval-failed
            // flag so the page can still show the current value.
            getSurveysAndSetToBean(wizard_databean, status, surveyName);
        } catch (RestClientException e) {
            log("Exception while retrieving survey list from cloudcherry", e);
            if (!StringUtils.isBlank(surveyName)) {
                wizard_databean.setSelectedSurvey(surveyName);
            }
            wizard_databean.setIsSurveyRetrievalFailed(true);
        }

        try {
            getDispatchesAndSetToBean(wizard_databean, status, dispatchTemplateId);
        } catch (RestClientException e) {
            log("Exception while retrieving dispatch list from cloudcherry", e);
            if (!StringUtils.isBlank(dispatchTemplateId)) {
                wizard_databean.setSelectedDispatchId(dispatchTemplateId);
            }
            wizard_databean.setIsSurveyRetrievalFailed(true);
        }

        req.setAttribute("wizard_databean", wizard_databean);
    }

}
