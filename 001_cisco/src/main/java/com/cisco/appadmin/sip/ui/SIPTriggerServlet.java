/*
 * Handles the admin pages for SIP triggers: execute reads the request type and sends each request
 * to one handler, which fills a SIPTriggerDataBean and returns an ExecuteResult naming the next
 * JSP. The add, update and delete paths first check the archive request value, then take a cluster
 * mutex and check again. They then write to the CME (the VRDN and its pool) and to the config
 * store, and tell the remote resource manager through codes 1, 2 and 3. The list, sort, reload,
 * configure and copy paths only read and redisplay. One GenericTriggerUtil built in init serves
 * every request, and the finally block in execute releases whatever mutex was taken.
 */
package com.cisco.appadmin.sip.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.sip.bean.SIPErrorBean;
import com.cisco.appadmin.sip.bean.SIPTriggerDataBean;
import com.cisco.appadmin.sip.util.SIPTriggerConstants;
import com.cisco.appadmin.sip.util.SIPTriggerUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.GenericTriggerUtil;
import com.cisco.appadmin.wizard.bean.WizardAppConfigDataBean;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigIOException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.NoRecordFoundAXLException;
import com.cisco.config.axl.cme.AXLVoiceRegisterDN;
import com.cisco.config.axl.cme.AXLVoiceRegisterPool;
import com.cisco.config.axl.cme.CMEVoiceRegDNSOAPAdmin;
import com.cisco.config.axl.cme.CMEVoiceRegPoolSOAPAdmin;
import com.cisco.crs.sip.OutboundTriggerConfig;
import com.cisco.crs.sip.SIPCallControlGroupConfig;
import com.cisco.crs.sip.SIPTriggerConfig;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet entry point for SIP trigger administration. The base servlet calls execute with a
 * LocaleBean, and the ExecuteResult it returns carries the data bean, an optional error bean and
 * the next page. State kept in instance fields lives across requests served by the same instance.
 */
public class SIPTriggerServlet extends AppAdminBaseServlet implements SIPTriggerConstants
{

    /**
     * Built once in init and used by every handler here to read triggers, applications and
     * locales, to run executeFromBase and to build the close-window query string.
     */
    private GenericTriggerUtil trigUtil;
    /**
     * Overwritten at the start of every execute call with the localized message for the key
     * sip.trigger.servlet.error.message.
     */
    String errMsg = null;
    /**
     * Set to true by copyTrigger. As an instance field it keeps that value for later requests on
     * this instance.
     */
    boolean copy = false;

    /**
     * Calls super.init first so the base servlet is set up before trigUtil is built. Handlers use
     * trigUtil without a null check, so this must run before any request.
     */
    public final void init(ServletConfig servConfig) throws ServletException,
            UnavailableException
    {
        super.init(servConfig);
        trigUtil = new GenericTriggerUtil();
    }

    /**
     * Names the resource bundle for this servlet. Keys such as siptrig.error.InvalidDN and
     * siptrig.error.genericwrite are looked up through localeBean.getResourceBundle().
     */
    public String getResourceBundleClassName()
    {
        return ("com.cisco.appadmin.text.resources.SIPTriggerRB");
    }

    /**
     * Compares the request type with fixed strings. Null, triggers.list and cancel show the list.
     * Other values go to sort, reload, new_trig, configure, update_new, update, delete or copy.
     * Any other value returns the empty ExecuteResult made below, with no next page. Exceptions
     * are logged and rethrown, and the finally block releases the cluster mutex on every exit
     * path.
     */
    public ExecuteResult execute(HttpServletRequest req,
            HttpServletResponse res, LocaleBean localeBean) throws Exception
    {
        // A missing wizard parameter becomes "" so equals cannot hit null. When it is "true", a
        // wizard bean with servlet name "Trigger" is put on the request, and the add and update
        // paths later force the configure page as the next page.
        String wizard = (req.getParameter("wizard") != null)?req.getParameter("wizard") : "";
        if (wizard.equals("true"))
        {
            WizardAppConfigDataBean wizard_databean = new WizardAppConfigDataBean();
            wizard_databean.setServletName("Trigger");
            req.setAttribute("wizard_databean", wizard_databean);
        }
        ErrorBean errBean = null;
        // Read once before dispatch. A non-empty value blocks new_trig, update_new, update, delete
        // and copy: its text becomes the ErrorBean message and the user is sent to error.jsp.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        ExecuteResult result = new ExecuteResult();
        errMsg = localeBean.getResourceBundle().getString("sip.trigger.servlet.error.message");
        String requestType = getRequestType(req);
        log("SIPTriggerServlet.execute - requestType = " + requestType);
        ClusterMutexBean clusterMutexBean = null;
        SIPTriggerDataBean bean = null;

        try
        {
            // A missing request type counts as a list request, so a plain first visit shows the
            // trigger list.
            if (requestType == null || requestType.equals("triggers.list")
                    || requestType.equals("cancel"))
            {
                result = showTriggersList(req, res, localeBean);                
            }
            else
            if (requestType.equals("sort"))
            {
                result = sortTriggersList(req, res, localeBean);               
            }
            else
            if (requestType.equals("reload"))
            {
                result = reloadTrigger(req, res, localeBean);             
            }
            else
            if (requestType.equals("new_trig"))
            {
                // The new-trigger form is refused while an archive request is pending, so no add
                // can start during one.
                if (archiveReqVal.length() > 0)
                {

                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");
                   
                }
                else
                {
                    log("SIPTriggerServlet.execute() - Opening New Trigger Page");
                    // A new trigger starts from an empty bean. The default dialog group is made
                    // before the lists are built so that group 0 exists and can be preselected
                    // (status 0).
                    bean = new SIPTriggerDataBean();
                    createCallControlGroupDisplay(bean);
                    log("SIPTriggerServlet.execute() - Checking to see if a dialog group exists.");
                    createDefaultCMTDialogGroup();
                    createDialogGroupLists(bean, 0);
                    bean.setLanguageList(trigUtil.getLocaleList());
                    bean.setApplicationsList(trigUtil.readApplicationList());
                    bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
                    try
                    {
                        // A failure here is only logged, so the form still opens with the lists
                        // already filled.
                        trigUtil.executeFromBase(bean, req);
                    }
                    catch (Exception e)
                    {
                        log("JTAPITriggerServlet.execute() - ERROR - " + e.getMessage(), e);
                    }

                    result.setDataBean(bean);
                    result.setNextPage("sip_trigger_configure.jsp");                   
                }
            }
            else
            if (requestType.equals("configure"))
            {
                // The default dialog group must exist before configureTrigger splits the groups
                // into selected and available lists.
                log("SIPTriggerServlet.execute() - Checking to see if a dialog group exists.");
                createDefaultCMTDialogGroup();
                result = configureTrigger(req, res, localeBean);
                
            }
            else
            if (requestType.equals("update_new"))
            {
                // First archive check, done before waiting on the cluster mutex.
                if (archiveReqVal.length() > 0)
                {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");
                    
                }               
                else
                {
                    //Acquire a cluster mutex
                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by SIP Trigger - Add.");
                    // The archive value is read again after the mutex is held, so the choice below
                    // uses the state at that point and not only the earlier read. On the error
                    // branch the mutex is released there, and the finally block also gets the same
                    // bean.
                    clusterMutexBean = attemptClusterMutex(req);

                    // Check the archive request value
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();

                    // A non-empty value at this point sends the user to error.jsp, and no CME or
                    // config write is made.
                    if (archiveReqVal.length() > 0)
                    {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '" + archiveReqVal + "'Operation");
                        errBean = new ErrorBean();
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean", errBean);
                        result.setNextPage("error.jsp");
                        // Release Cluster Mutex
                        releaseClusterMutex(clusterMutexBean);
                        
                    }

                    else
                    {
                        log("SIPTriggerServlet.execute() - Checking to see if a dialog group exists.");
                        createDefaultCMTDialogGroup();

                        // Does the CME VRDN creation, the config write and the notification. The
                        // result holds either the configure page with errors, the list page, or no
                        // page after a redirect.
                        result = updateNewTrigger(req, res, localeBean);                                              

                        // In wizard mode the next page is forced back to the configure JSP,
                        // replacing the list page or the error page that updateNewTrigger chose.
                        if (wizard.equals("true"))
                        {
                            result.setNextPage("sip_trigger_configure.jsp");
                        }

                        
                    }
                }

            }
            else
            if (requestType.equals("update"))
            {

                // Update follows the same pattern as update_new: archive check, mutex, second
                // archive check, default dialog group, then the handler.
                if (archiveReqVal.length() > 0)
                {

                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");                    
                }               
                else
                {
                    //Acquire a cluster mutex
                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by SIP Trigger - Update.");
                    clusterMutexBean = attemptClusterMutex(req);

                    // Check the archive request value
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();

                    if (archiveReqVal.length() > 0)
                    {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '" + archiveReqVal + "'Operation");
                        errBean = new ErrorBean();
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean", errBean);
                        result.setNextPage("error.jsp");

                        // Release Cluster Mutex
                        releaseClusterMutex(clusterMutexBean);                       
                    }

                    else
                    {

                        log("SIPTriggerServlet.execute() - Checking to see if a dialog group exists.");
                        createDefaultCMTDialogGroup();

                        // Brings the CME and the config store into line for the existing trigger
                        // before writing the new settings. See updateExistingTrigger.
                        result = updateExistingTrigger(req, res, localeBean);

                        if (wizard.equals("true"))
                        {
                            result.setNextPage("sip_trigger_configure.jsp");
                        }

                        
                    }
                }

            }
            else
            if (requestType.equals("delete"))
            {

                // Delete uses the same archive and mutex guard but does not create the default
                // dialog group before calling its handler.
                if (archiveReqVal.length() > 0)
                {

                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");

                    
                }               
                else
                {
                    //Acquire a cluster mutex
                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CME Telephony Trigger - Delete.");
                    clusterMutexBean = attemptClusterMutex(req);

                    // Check the archive request value
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();

                    if (archiveReqVal.length() > 0)
                    {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '" + archiveReqVal + "'Operation");
                        errBean = new ErrorBean();
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean", errBean);
                        result.setNextPage("error.jsp");

                        // Release Cluster Mutex
                        releaseClusterMutex(clusterMutexBean);
                        
                    }

                    else
                    {
                        // Removes the VRDN from the CME and the trigger from the config store
                        // while the cluster mutex is held.
                        result = deleteTrigger(req, res, localeBean);
                    }
                }
            }
            else
            if (requestType.equals("copy"))
            {
                // Check the archive request value
                if (archiveReqVal.length() > 0)
                {

                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");

                }               
                else
                {
                    log("SIPTriggerServlet.execute() - Checking to see if a dialog group exists.");
                    createDefaultCMTDialogGroup();

                    result = copyTrigger(req);
                }

            }
              // Reached for every request type, matched or not. For an unknown type this is the
              // fresh ExecuteResult with no data bean and no page.
              return result;
        }
        catch (Exception ex)
        {
            log("SIPTriggerServlet.execute() - Exception occured " + ex.getMessage(), ex);
            throw ex;
        }
        finally
        {
            // Runs after return and after a rethrow alike. clusterMutexBean stays null on every
            // path that did not call attemptClusterMutex.
            releaseClusterMutex(clusterMutexBean);
        }
    }


    /**
	 * This sets the bean and the result object for the SIP Trigger Configure JSP
	 */
    private ExecuteResult configureTrigger(HttpServletRequest req, HttpServletResponse res, LocaleBean locBean)
    {

        // Builds the edit form for the trigger named by the trigname parameter. With no trigname
        // the result has no data bean and no page. The stored trigger is turned into a bean, then
        // the lists, the CME device validity and the base parameters are added.
        log("SIPTriggerServlet.configureTrigger - Beginning");
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        ExecuteResult result = new ExecuteResult();

        log("SIPTriggerServlet.configureTrigger - Getting the directory number");
        String tname = req.getParameter("trigname");

        log("SIPTriggerServlet.configureTrigger() - Configuring trigger:" + tname);

        if (tname != null)
        {
            // Reads the stored trigger under the SIP trigger type name and casts it, so the stored
            // object must be a SIPTriggerConfig.
            SIPTriggerConfig trigData = (SIPTriggerConfig) trigUtil.readTrigger("Cisco SIP Trigger",tname);
            
            log("^^^^^^^^^^^^^^^^^^^^^^ APP NAME ========" + trigData.getApplicationName());
            log("THE TRIGGER DATA = #############" + trigData);

          // Convert the SIP Trigger config object to databean
            bean = SIPTriggerUtil.createSIPTriggerDataBeanFromDB(trigData);

            ArrayList triggerList = SIPTriggerUtil.readSIPTriggerList();
            bean.setTriggerList(triggerList);
            createCallControlGroupDisplay(bean);
            // Status 1 makes readGroupDisplayList use the trigger's own selected dialog group ids
            // when it splits the groups.
            createDialogGroupLists(bean, 1);
            bean.setLanguageList(trigUtil.getLocaleList());
            bean.setApplicationsList(trigUtil.readApplicationList());
            // The CME device invalid reason and flag are copied from the stored config so the form
            // can show whether the CME device behind this trigger is marked invalid.
            bean.setInvalidReason(trigData.getCMEDeviceInvalidReason());
            log("THE APPLICATION NAME IS %%%%%%%%%%%%%%%" + bean.getAppName());
            log("THE APPLICATION LIST =========================" + bean.getApplicationsList());
            bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
            bean.setCMEDeviceInvalid(trigData.isCMEDeviceInvalid());
            //get additional params from DB
            try
            {
                // A failure here is only logged, so the edit page still opens with the fields
                // already set.
                trigUtil.executeFromBase(bean, req);
            }
            catch (Exception e)
            {
                log("SIPTriggerServlet.configureTrigger() - ERROR - " + e.getMessage(), e);
            }

            result.setDataBean(bean);
            result.setNextPage("sip_trigger_configure.jsp");
        }
        
        return result;
    }

  /**
	 * This method gets the SIP trigger Config objects and shows the list of triggers
	 */
    private ExecuteResult showTriggersList(HttpServletRequest req, HttpServletResponse res, LocaleBean locBean)
    {
        // Builds the list page. Unlike the form pages, all dialog groups go into one list through
        // setDialogGroupsInBean, with no selected and available split.
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        ExecuteResult result = new ExecuteResult();
        ArrayList triggerList = SIPTriggerUtil.readSIPTriggerList();
        
        bean.setTriggerList(triggerList);
        
        createCallControlGroupDisplay(bean);
        setDialogGroupsInBean(bean);
       
        // The session server id comes from SIPTriggerUtil and is set on every page bean built in
        // this file except the configure-page bean.
        bean.setCMEFromDatabase(SIPTriggerUtil.getSessionServerId());
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        result.setDataBean(bean);
        log("SIPTriggerServlet.showTriggersList - Show Trigger List " + bean.getTriggerList());

        result.setNextPage("sip_trigger_list.jsp");
        return result;
    }

    /**
     * Reads every group of DIALOG_CHANNEL_CLASS. Each of the four caught exception types is logged
     * and ends the read, so the bean gets whatever was collected before the failure, possibly an
     * empty list, but never null.
     */
    private void setDialogGroupsInBean(SIPTriggerDataBean bean)
    {
        ArrayList dialogList = new ArrayList();
        // Read the dialog list
        try
        {
            Config[] dgList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
            log("SIPTriggerServlet.setDialogGroupsInBean() - DB Data is:" + dgList);
            if (dgList != null)
            {
                for (int i = 0; i < dgList.length; i++)
                {
                    GroupConfig gd = (GroupConfig) dgList[i];
                    log("SIPTriggerServlet.setDialogGroupsInBean() - GroupID is:" + gd.getId());
                    dialogList.add(gd);
                }
            }
        }
        catch (ConfigNotFoundException ex)
        {
            log("SIPTriggerServlet.setDialogGroupsInBean() - No specified criteria available- ERROR - " + ex.getMessage(), ex);
        }
        catch (ClassNotFoundException ce)
        {
            log("SIPTriggerServlet.setDialogGroupsInBean() - GroupConfig class not found " + ce.getMessage(), ce);
        }
        catch (IOException ioe)
        {
            log("SIPTriggerServlet.setDialogGroupsInBean() - IO Error occured during object import " + ioe.getMessage(), ioe);
        }
        catch (ConfigException ce)
        {
            log("SIPTriggerServlet.setDialogGroupsInBean() - Config Error Occured " + ce.getMessage(), ce);
        }
        bean.setDialogGroupList(dialogList);
    }

    /**
     * Looks up only SIP call control group 0. When found, the bean gets that group's id and the
     * display text "Default". On any of the three caught errors, or a null lookup, the bean keeps
     * its earlier call control group values.
     */
    private void createCallControlGroupDisplay(SIPTriggerDataBean bean)
    {
        int ccId = 0;
        SIPCallControlGroupConfig sipCCG = null;
        try
        {
            sipCCG = SIPCallControlGroupConfig.getSIPCallControlGroup(0);
        }
        catch (ConfigException conEx)
        {
            log("SIPTriggerServlet.createCallControlGroupDisplay() - ConfigException occured "
                    + conEx.getMessage(), conEx);
        }
        catch (IOException ioEx)
        {
            log("SIPTriggerServlet.createCallControlGroupDisplay() - IOException occured " + ioEx.getMessage(), ioEx);
        }
        catch (ClassNotFoundException clnfEx)
        {
            log("SIPTriggerServlet.createCallControlGroupDisplay() - ClassNotFoundException occured "
                    + clnfEx.getMessage(), clnfEx);
        }

        if (sipCCG != null)
        {
            bean.setCallControlGroup(sipCCG.getId());
            bean.setCallControlGroupDisplay("Default");
        }
    }

    /**
     * Status 0 is a new trigger and status 1 an existing one. For status 1 the bean's current
     * selected id list is passed on, so readGroupDisplayList fills the display lists from it. All
     * five lists are then written back to the bean: selected and available display strings, all
     * groups, selected ids, and available GroupConfig objects.
     */
    private void createDialogGroupLists(SIPTriggerDataBean bean, int status)
    {
        /* Selected dialog group display list */
        ArrayList dialogDispListSelected = new ArrayList();

        /* Available dialog group display list */
        ArrayList dialogDispListAvailable = new ArrayList();

        /* All dialog groups read from the DB */
        ArrayList dialogList = new ArrayList();

        /*
         * Associated ArrayList to dialogDispListSelected used in the loop to read the DB
         */
        ArrayList selcDialogGroupList = new ArrayList();

        /*
         * Available Dialog Group List. Associated to dialogDispListAvailable
         */
        ArrayList availableDGList = new ArrayList();

        if (status == 0)
        {
            log("SIPTriggerServlet.createDialogGroupLists inside new trigger ");
            /*
             * leaving selcDialogGroupList and availableDGList to default (blanks)for new config
             */
        }
        else if (status == 1)
        {
            log("SIPTriggerServlet.createDialogGroupLists inside update trigger ");
            // This is the same list object held by the bean, not a copy. It is handed to
            // readGroupDisplayList, which appends to it only in the new-trigger case.
            selcDialogGroupList = bean.getSelectedDialogGroupList();
            log("SIPTriggerServlet.createDialogGroupLists selcDialogGroupList=" + selcDialogGroupList);
        }

        log("SIPTriggerServlet.createDialogGroupLists - before calling readGroupDisplayList");
        log("***B***SelectedDialogGroupList = " + selcDialogGroupList);
        log("***B***SelectedDGDispList = " + dialogDispListSelected);
        log("***B***AvaiDialogGroupList = " + availableDGList);
        log("***B***AvailableDGDispList = " + dialogDispListAvailable);

        readGroupDisplayList(status, dialogDispListSelected, dialogDispListAvailable, dialogList, 
                selcDialogGroupList, availableDGList, DIALOG_CHANNEL_CLASS);

        log("SIPTriggerServlet.createDialogGroupLists - after called readGroupDisplayList");
        log("***A***SelectedDialogGroupList = " + selcDialogGroupList);
        log("***A***SelectedDGDispList = " + dialogDispListSelected);
        log("***A***AvaiDialogGroupList = " + availableDGList);
        log("***A***AvailableDGDispList = " + dialogDispListAvailable);
        log("Dialog Group List = " + dialogList);

        bean.setSelectedDGDispList(dialogDispListSelected);
        bean.setAvailableDGDispList(dialogDispListAvailable);
        bean.setDialogGroupList(dialogList);
        bean.setSelectedDialogGroupList(selcDialogGroupList);
        bean.setAvaiDialogGroupList(availableDGList);

        log("***A1***SelectedDialogGroupList = " + bean.getSelectedDialogGroupList());
        log("***A1***SelectedDGDispList = " + bean.getSelectedDGDispList());
        log("***A1***AvaiDialogGroupList = " + bean.getAvaiDialogGroupList());
        log("***A1***AvailableDGDispList = " + bean.getAvailableDGDispList());
        log("Dialog Group List from bean= " + bean.getDialogGroupList());
    }

    /**
     * Makes sure at least one dialog group exists. If getAllGroups throws ConfigNotFoundException,
     * a default group with id 0 and description "Default" is written, sized by the license's
     * IVR_PORTS count. Any other exception, including one from the license lookup, is logged and
     * swallowed, so callers always go on.
     */
    private void createDefaultCMTDialogGroup()
    {
        try
        {
            log("SIPTriggerServlet.createDefaultCMTDialogGroup() - Starting the method");
            int upd_status = 0;
            int groupId = 0;
            String groupDesc = "Default";

            License lic = Cluster.getCluster().getLicense();
            // The session count of the default group comes from the cluster license. For example,
            // a license value of 48 gives the new group 48 sessions.
            int no_of_sessions = lic.get("IVR_PORTS");
            log("SIPTriggerServlet.createDefaultCMTDialogGroup() - group id:" + groupId + ", group Desc:" + groupDesc
                    + ", no of sessions:" + no_of_sessions);

            try
            {
                // Only used to learn whether any group exists. The returned array is logged and
                // then dropped.
                Config[] dialogList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
                log("SIPTriggerServlet.createDefaultCMTDialogGroup() - dialogList is: " + dialogList);
                log("SIPTriggerServlet.createDefaultCMTDialogGroup() - There are already dialog groups");
            }

            catch (ConfigNotFoundException ex)
            {
                log("SIPTriggerServlet.createDefaultCMTDialogGroup() - There are no dialog groups created. We will create a default.");
                // Writes the default group only when no dialog group was found. Success or failure
                // is logged and not reported to the caller.
                if (JTAPICallControlGroupUtil.writeGroup(DIALOG_CHANNEL_CLASS, 
                        "Cisco Media Channel",
                        0,
                        "Default",
                        no_of_sessions,
                        null,
                        0,
                        false,
                        -1))
                {
                    log("SIPTriggerServlet.createDefaultCMTDialogGroup() - CMT group creation is successful");
                }
                else
                {
                    log("SIPTriggerServlet.createDefaultCMTDialogGroup() - CMT group creation failed");
                }
            }
        }
        catch (Exception e)
        {
            log("SIPTriggerServlet.createDefaultCMTDialogGroup() - Failed to create default CMTDialogGroup: "
                    + e.getMessage());
        }
    } // end createDefaultCMTDialogGroup

    /**
     * Fills the four output lists in place. For example, take groups 0, 3 "Sales" and 5 "Ops". A
     * new trigger with no selection gives selected ["Default"] with ids [0], and available
     * ["Sales(3)","Ops(5)"]. An existing trigger with ids [5] gives selected ["Ops(5)"] and
     * available ["Default","Sales(3)"]. Selected entries are Integer ids, while available entries
     * are GroupConfig objects.
     */
    private void readGroupDisplayList(int status, ArrayList selDGDispList, ArrayList availDGDispList, ArrayList gList, 
            ArrayList selDGList, ArrayList avaiDGList, String cl)
    {
        // Split the dialog groups into selected and available lists for display
        try
        {
            // Any of the four caught exceptions leaves gList with only the groups added so far.
            // The split below still runs on that partial list.
            Config[] dgList = GroupConfig.getAllGroups(Class.forName(cl));
            log("SIPTriggerServlet.readGroupDisplayList() - DB Data is:" + dgList);
            if (dgList != null)
            {
                for (int i = 0; i < dgList.length; i++)
                {
                    GroupConfig gd = (GroupConfig) dgList[i];
                    log("SIPTriggerServlet.readGroupDisplayList() - GroupID is:" + gd.getId());
                    gList.add(gd);
                }
            }
        }
        catch (ConfigNotFoundException ex)
        {
            log("SIPTriggerServlet.readGroupDisplayList() - No specified criteria available- ERROR - "
                    + ex.getMessage(), ex);
        }
        catch (ClassNotFoundException ce)
        {
            log("SIPTriggerServlet.readGroupDisplayList() - GroupConfig class not found " + ce.getMessage(), ce);
        }
        catch (IOException ioe)
        {
            log("SIPTriggerServlet.readGroupDisplayList() - IO Error occured during object import " + ioe.getMessage(),
                    ioe);
        }
        catch (ConfigException ce)
        {
            log("SIPTriggerServlet.readGroupDisplayList() - Config Error Occured " + ce.getMessage(), ce);
        }

        // An empty selection with status 1 puts group 0 in neither list, while nonzero groups
        // still go to available. Only status 0 preselects group 0 and adds its id.
        if (selDGList.size() == 0)
        {
            log("selDGList null block");
            if (gList != null)
            {
                for (int i = 0; i < gList.size(); i++)
                {
                    GroupConfig gd = (GroupConfig) gList.get(i);
                    if (gd.getId() == 0)
                    {
                        // IF NEW TRIGGER
                        if (status == 0)
                        {
                            log("111group id 0 , so display it in left side " + gd.getId());
                            selDGDispList.add("Default");	
                            log("111selDGDispList = " + selDGDispList);                           
                            selDGList.add(Integer.valueOf(gd.getId()));
                            log("111selDGList = " + selDGList);
                        }
                        // IF CONFIGURE TRIGGER
                        else
                            if (status == 1)
                            {
                                log("status config");
                            }
                    }
                    else
                    {
                        log("222group id not zero , so display it in right side" + gd.getId());
                        // Non-default groups are shown as description followed by the id in
                        // parentheses, for example "Sales(3)". Group 0 always shows as "Default".
                        availDGDispList.add(gd.getDescription()+"("+gd.getId()+")");
                        log("availDGDispList = " + availDGDispList);
                        avaiDGList.add(gd);
                        log("avaiDGList = " + avaiDGList);
                    }
                }
            }
        }
        else
            if (selDGList != null && selDGList.size() > 0)
            {
                // basically we need to iterate through the dialog list and set the
                // description and the ID.
                log("selDGList not null block");
                // Collects the selected ids so the pass over gList below can skip them. contains
                // works through Integer.equals, so the values are compared, not the object
                // references.
                ArrayList selDgIdList = new ArrayList();
                for (int i = 0; i < selDGList.size(); i++)
                {
                    Integer gd = (Integer) selDGList.get(i);
                    if (gd.intValue() == 0)
                    {
                        log("333group id 0 , so display it in left side " + gd.intValue());
                        selDGDispList.add("Default");
                        log("selDGDispList =" + selDGDispList);
                    }
                    else
                    {
                        log("444group id not zero , so display it in right side" + gd.intValue());
                        // An id not found in gList gives a null description, and string
                        // concatenation turns it into a label such as "null(7)".
                        String desc = getGroupDisplayName(gList, gd.intValue());
                        selDGDispList.add(desc+"("+gd.intValue()+")");
                        log("selDGDispList = " + selDGDispList);
                    }
                    selDgIdList.add(gd);
                    log("selDgIdList = " + selDgIdList);
                }
                if (gList != null)
                {
                    for (int j = 0; j < gList.size(); j++)
                    {
                        GroupConfig gd = (GroupConfig) gList.get(j);
                        if (!selDgIdList.contains(Integer.valueOf(gd.getId())))
                        {
                            if (gd.getId() == 0)
                            {
                                log("555group id zero , so display it in left side" + gd.getId());
                                availDGDispList.add("Default");
                                log("availDGDispList =" + availDGDispList);
                                avaiDGList.add(gd);
                                log("avaiDGList =" + avaiDGList);
                            }
                            else
                            {
                                log("666group id not zero , so display it in right side" + gd.getId());
                                availDGDispList.add(gd.getDescription()+"("+gd.getId()+")");
                                log("availDGDispList = " + availDGDispList);
                                avaiDGList.add(gd);
                                log("avaiDGList =" + avaiDGList);
                            }
                        }
                    }
                }
            }
        return;
    }

    /**
     * Linear scan returning the description of the first group whose id matches. Returns null when
     * no group matches or the list is empty.
     */
    private String getGroupDisplayName(ArrayList al, int id)
    {
        log("SIPTriggerServlet-getGroupDisplayName beginning");
        String desc = null;
        for (int i = 0; i < al.size(); i++)
        {
            GroupConfig gc = (GroupConfig) al.get(i);
        
            if (id == gc.getId())
            {
                log("id and group config id are same.gc.getId()=" + gc.getId());
                desc = gc.getDescription();
                break;
            }
            
        }
        return desc;
    }

    /**
     * Builds a bean from the request parameters, adds the lists, then runs createTriggerData. If
     * that sets the SIP error flag, the configure page is shown again with the error. Otherwise
     * route point change code 1 is sent, then the list page is shown, or, when the bean comes from
     * an application, a redirect to the close-window page is sent. AXLException is rethrown; other
     * exceptions are logged and the bean is returned with no error bean.
     */
    private ExecuteResult updateNewTrigger(HttpServletRequest req,
            HttpServletResponse res, LocaleBean locBean) throws AXLException
    {

        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        SIPErrorBean errorBean = new SIPErrorBean();
        ExecuteResult result = new ExecuteResult();
        HttpSession session = null;

        String closeWinURL = "/appadmin/html/CloseWindow.html";

        try
        {
            session = req.getSession();

            String tname = req.getParameter("trigname");
            log("SIPTriggerServlet.updateNewTrigger() - Creating a new Trigger :" + tname);
            // Fails on a missing or non-numeric numeric field, such as idleTimeout. The
            // NumberFormatException lands in the generic catch below, so no trigger is written.
            bean = createSIPTriggerDataBean(req);
            trigUtil.executeFromBase(bean, req);

            ArrayList triggerList = SIPTriggerUtil.readSIPTriggerList();
            log("SIPTriggerServlet.updateNewTrigger() - triggerList=" + triggerList);
            bean.setTriggerList(triggerList);
            bean.setCMEFromDatabase(SIPTriggerUtil.getSessionServerId());

            bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
            bean.setLanguageList(trigUtil.getLocaleList());
            bean.setApplicationsList(trigUtil.readApplicationList());
            // here write trigger
           
            createTriggerData(bean, locBean, errorBean);

            // Relies only on the SIP error flag, which createTriggerData and writeTriggerToConfig
            // set. At this point the bean already has the form's values, so the page shows again
            // with what the user entered.
            if (errorBean != null && errorBean.hasSIPErrorOccurred())
            {
                result.setDataBean(bean);
                result.setErrorBean(errorBean);
                result.setNextPage("sip_trigger_configure.jsp");
               
            }
            else
            {
                log("SIPTriggerServlet.updateNewTrigger() - CTI RP:" + tname + ", CTI PG ID:"
                        + bean.getCallControlGroup());
                // Runs only after both the CME VRDN creation and the config write succeed. Code 1
                // goes with an add, 2 with an update and 3 with a delete in this file.
                NotifyRemoteRsrcMgr.notifyRoutePointChange(1, tname, bean.getCallControlGroup());
                if (!bean.getFromApp())
                {
                  
                    ArrayList newtriggerList = SIPTriggerUtil.readSIPTriggerList();
                    bean.setTriggerList(newtriggerList);
                    result.setDataBean(bean);
                    result.setNextPage("sip_trigger_list.jsp");
                   
                }
                else
                {
                    try
                    {
                        // The query string from trigUtil is appended to the close-window URL. On a
                        // redirect the result gets no next page, and an IOException is only
                        // logged.
                        res.sendRedirect(closeWinURL + trigUtil.getAppQuery(bean));
                    }
                    catch (IOException e)
                    {
                        log("SIPTriggerServlet.updateNewTrigger - IOException occured" + e.getMessage(), e);
                    }
                }
            }
           
        }
        catch (AXLException aex)
        {
            log("SIPTriggerServlet.updateNewTrigger() - AXLException occured - " + aex.getMessage(), aex);
            throw aex;
        }
        catch (Exception ex)
        {
            log("SIPTriggerServlet.updateNewTrigger() - Exception occured- " + ex.getMessage(), ex);
        }
        // Runs on every non-rethrow exit, so the result carries the bean even after a logged
        // exception that set no page.
        result.setDataBean(bean);
        return result;
    }

    /**
     * Reconciles the CME and config store records with updateTriggerOnCME, then writes the form's
     * settings with status 1. The success and error branches match updateNewTrigger, except that
     * code 2 is sent.
     */
    private ExecuteResult updateExistingTrigger(HttpServletRequest req,
            HttpServletResponse res, LocaleBean locBean) throws AXLException
    {
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        SIPErrorBean errorBean = new SIPErrorBean();
        ExecuteResult result = new ExecuteResult();

        String closeWinURL = "/appadmin/html/CloseWindow.html";
        HttpSession session = null;
        
        try
        {
            session = req.getSession();
            String tname = req.getParameter("trigname");
            log("SIPTriggerServlet.execute() - Updating Trigger :" + tname);
            bean = createSIPTriggerDataBean(req);
            trigUtil.executeFromBase(bean, req);
            ArrayList tmpTriggerList = SIPTriggerUtil.readSIPTriggerList();
            bean.setTriggerList(tmpTriggerList);
            bean.setCMEFromDatabase(SIPTriggerUtil.getSessionServerId());

           
            // Engine, locale and application lists are set before the writes so an error page
            // shows again with them filled in.
            bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
            bean.setLanguageList(trigUtil.getLocaleList());
            bean.setApplicationsList(trigUtil.readApplicationList());
             // Update on the CME first
            updateTriggerOnCME(req, res, bean, locBean, errorBean);

            // here update trigger in crs
            updateTriggerData(bean, locBean, errorBean);

            // The branch depends on the SIP error flag, which here is set by writeTriggerToConfig
            // when the config write fails. Messages from updateTriggerOnCME go through
            // setErrorMessage instead.
            if (errorBean != null && errorBean.hasSIPErrorOccurred())
            {
                result.setDataBean(bean);
                result.setErrorBean(errorBean);
                result.setNextPage("sip_trigger_configure.jsp");                
            }
            else
            {
                log("SIPTriggerServlet.updateExistingTrigger() - CTI RP:" + tname + ", CTI PG ID:"
                        + bean.getCallControlGroup());
                NotifyRemoteRsrcMgr.notifyRoutePointChange(2, tname, bean
                        .getCallControlGroup());
                if (!bean.getFromApp())   
                {
                    ArrayList newtriggerList = SIPTriggerUtil.readSIPTriggerList();
                    bean.setTriggerList(newtriggerList);
                    result.setDataBean(bean);
                    result.setNextPage("sip_trigger_list.jsp");
                    
                }
                else
                {
                    try
                    {
                        res.sendRedirect(closeWinURL + trigUtil.getAppQuery(bean));
                    }
                    catch (IOException e)
                    {
                        log("SIPTriggerServlet.updateExistingTrigger() - IOException occured - " + e.getMessage(), e);
                    }
                }
            }
           
          }
        catch (AXLException aex)
        {
            log("SIPTriggerServlet.updateExistingTrigger() - AXLException occured - " + aex.getMessage(), aex);
            throw aex;
        }
        catch (Exception ex)
        {
            log("SIPTriggerServlet.updateExistingTrigger() - Exception occured- " + ex.getMessage(), ex);
        }
        result.setDataBean(bean);
        return result;
    }

   /**
	 * Converts the http parameters to the databean
	 */
    private SIPTriggerDataBean createSIPTriggerDataBean(HttpServletRequest req)
    {
        // Turns form parameters into a bean and returns an empty bean when req is null.
        // Integer.parseInt and Integer.valueOf throw NumberFormatException on a missing or
        // non-numeric maxsessions, idleTimeout or ccg value. Callers catch it as a generic
        // Exception.
        log("SIPTriggerServlet.createSIPTriggerDataBean - Beginning");
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        if (req != null)
        {
            log("req not null block");
            String vrdn = req.getParameter("trigname");
            log("vrdn = " + vrdn);
            bean.setTriggerName(vrdn);
            String defLocale = req.getParameter("locale");
            log("defLocale = "+defLocale);
            bean.setLocale(defLocale);
            String appName = req.getParameter("appname");
            log("appName = "+appName);
            bean.setAppName(appName);
            boolean enabled = false;
            // compareTo is case sensitive, so only the exact value "Yes" enables the trigger.
            // "yes", "YES" or a missing parameter all give false.
            if( (req.getParameter("enabled") != null) && ( (req.getParameter("enabled")).compareTo("Yes") == 0) )
            {
                enabled = true;
                log("11 enabled = " + enabled);
            }
            else
            {
                enabled = false;
                log("22 enabled = " + enabled);
            }
            bean.setEnabled(enabled);

            log("maxsessions check box="+req.getParameter("hidCheck"));
            boolean maxSessCheck = false;
            if( (req.getParameter("hidCheck") != null) && ( (req.getParameter("hidCheck")).compareTo("true") == 0) )
            {
                maxSessCheck = true;
                log("11maxSessCheck = " + maxSessCheck);
            }
            else
            {
                maxSessCheck = false;
                log("22omt = " + maxSessCheck);
            }

            int maxSessions = 0;
            // With the check box ticked, the typed maxsessions value is used. Otherwise the count
            // comes from the chosen application through getMaxSessFromApp.
            if(maxSessCheck)
            {
                log("max num sessions checked block");
                maxSessions = Integer.parseInt(req.getParameter("maxsessions"));
                log("maxSessions111 = "+maxSessions);
            }
            else
            {
                log("max num sessions NOT checked block");
                maxSessions = SIPTriggerUtil.getMaxSessFromApp(appName);
                log("maxSessions222 = "+maxSessions);
            }

            bean.setMaxSessions(maxSessions);

            int idleTimeout = Integer.parseInt(req.getParameter("idleTimeout"));
            log("idleTimeout = " + idleTimeout);
            bean.setIdleTime(idleTimeout);
            String ccgtemp = req.getParameter("ccg");
            log("ccgtemp = " + ccgtemp);
            bean.setCallControlGroup(Integer.valueOf(ccgtemp));
            String ccgDisplay = req.getParameter("ccgDisp");
            log("ccgDisplay = " + ccgDisplay);
            bean.setCallControlGroupDisplay(ccgDisplay);

            // A trigger saved from the form starts with the CME device invalid flag cleared.
            bean.setCMEDeviceInvalid(false);
             
            String id = null;
            int idInt = -999;
            ArrayList idAL = new ArrayList();
            ArrayList idALDisp = new ArrayList();

            String selDGIds = req.getParameter("seldgs");
            log("List of comma seperated dialog group ids = "+selDGIds);

            String desc = "";
            int idc = 0;
            ArrayList avDGList = new ArrayList(); 
            ArrayList avDGDispList = new ArrayList(); 

            boolean cmtchecked = false;
            // When the omt parameter is exactly "true", the dialog groups come from the seldgs
            // list. Otherwise the selection is forced to group 0 "Default" in the else branch
            // below.
            if( (req.getParameter("omt") != null) && ((req.getParameter("omt")).compareTo("true") == 0) )
            {
                log("11omt = true");
                cmtchecked = true;
            }

            if(cmtchecked)
            {
                if(selDGIds != null)
                {
                    log("selected dialog group ids not null block");
                    // StringTokenizer drops empty tokens. For example "0,4,,7" gives ids 0, 4 and
                    // 7. A blank or non-numeric token such as " 4" makes parseInt throw.
                    StringTokenizer st = new StringTokenizer(selDGIds,",");
                    while (st.hasMoreTokens())
                    {
                        log("Inside, has more tokens block");
                        id = st.nextToken();
                        log("token = "+id);

                        idInt = Integer.parseInt(id);
                        log("After parseInt , id = "+idInt);

                        desc = SIPTriggerUtil.getGroupDisplayName(idInt);
                        log("desc is: "+desc);
                        idALDisp.add(desc);
                        idAL.add(Integer.valueOf(idInt));
                        log("idAL = "+idAL);
                    }//while
                } //if(selDGIds != null)

                int size = idAL.size();
                log("size of the id arraylist = "+size);
                // With no ids parsed, the bean's selected lists are left at whatever
                // SIPTriggerDataBean starts with, but the available lists are still computed
                // against the empty idAL.
                if(size>0)
                {
                    log("idAL size > 0");
                    bean.setSelectedDialogGroupList(idAL);
                    bean.setSelectedDGDispList(idALDisp);
                }
                log("bean.getSelectedDGDispList() "+bean.getSelectedDGDispList());
                log("bean.getSelectedDialogGroupList() "+bean.getSelectedDialogGroupList());         
                
                log("before avDGList is :"+avDGList);
                log("before avDGDispList is :"+avDGDispList);
                // Fills avDGList and avDGDispList in place with the groups not in idAL. The bean
                // gets these lists only after the call returns.
                SIPTriggerUtil.setDGListDisp(avDGList, avDGDispList, idAL);
                log("After SIPTriggerUtil.setDGListDisp()");
                log("After setting to bean");
                log("avDGList is :"+avDGList);
                log("avDGDispList is :"+avDGDispList);
                bean.setAvaiDialogGroupList(avDGList);
                bean.setAvailableDGDispList(avDGDispList);
            }//if(cmtchecked)
            else
            {              
                // Fresh lists are made here so the fixed selection is exactly [0] / ["Default"],
                // whatever seldgs held.
                idAL = new ArrayList();
                idALDisp = new ArrayList();

                int cmtId = 0;
                idAL.add(Integer.valueOf(cmtId));
                idALDisp.add("Default");
                log("Added cmtId "+cmtId+ " and desc "+desc);
                bean.setSelectedDialogGroupList(idAL);
                bean.setSelectedDGDispList(idALDisp);
                avDGList = new ArrayList(); 
                avDGDispList = new ArrayList();              
                
                log("before avDGList is :"+avDGList);
                log("before avDGDispList is :"+avDGDispList);
                SIPTriggerUtil.setDGListDisp(avDGList, avDGDispList, idAL);
                log("After SIPTriggerUtil.setDGListDisp()");
                log("After setting to bean");
                log("avDGList is :"+avDGList);
                log("avDGDispList is :"+avDGDispList);
                bean.setAvaiDialogGroupList(avDGList);
                bean.setAvailableDGDispList(avDGDispList);              
            }           
                      
            String description = req.getParameter("description");
            bean.setDescription(description);
        }
      
        log("SIPTriggerServlet.createSIPTriggerDataBean - End");
        return bean;
    }

    /**
     * Runs four steps in order: validate the name and session count, reject a name already in the
     * config store, create the VRDN on the CME, then write the config with status 0. Each failure
     * sets the SIP error flag and a localized message and returns, so later steps are skipped. For
     * example, a failed CME creation means no config record is written.
     */
    private void createTriggerData(SIPTriggerDataBean bean,
            LocaleBean locBean, SIPErrorBean errorBean)
    {
        log("SIPTriggerServlet.createTriggerData() - Beginning");
        // Trigger name
        boolean isVRDNcreated = false;
        String vrdn = null;
        ExecuteResult result = new ExecuteResult();
        vrdn = bean.getTriggerName();
        log("SIPTriggerResult.createTriggerData() - trigger name=" + vrdn);

        try
        {
            // An IllegalArgumentException is reported as an invalid directory number. Any other
            // exception during validation gets the generic write message.
            SIPTriggerUtil.validateTrigger(vrdn, bean.getMaxSessions(), "SIP");
        }
        catch (IllegalArgumentException illeArgEx)
        {
            errorBean.setSIPErrorOccurred(true);
            errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString("siptrig.error.InvalidDN"));
            log("SIPTriggerServlet.createTriggerData() - Invalid Directory Number entered: " + illeArgEx);
            return;      
        }
        catch (Exception ex)
        {
            errorBean.setSIPErrorOccurred(true);
            errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString("siptrig.error.genericwrite"));
            log("SIPTriggerServlet.createTriggerData() - Exception occured during trigger name validation: " + ex);
            return;
        }
        
        // Checked before anything is written to the CME, so a duplicate name leaves both stores
        // untouched.
        if (SIPTriggerUtil.checkTriggerExists(vrdn))
        {
            errorBean.setSIPErrorOccurred(true);
            errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString("siptrig.error.trigname"));
            log("SIPTriggerServlet.createTriggerData() - Trigger Exists in CRS.");
            return;
        }
        
        // write the trigger to the CME
        // create a VRDN on CME by using this method. Now the VRDN gets created.
        isVRDNcreated = SIPTriggerUtil.createVRDNOnCME(vrdn, bean);
        // isDupeAXL is read from the same bean that createVRDNOnCME received, to choose between
        // the duplicate message and the general creation message.
        log("SIPTriggerServlet.createTriggerData() - isVRDNcreated = " + isVRDNcreated);
        if (isVRDNcreated == false)
        {
            log("SIPTriggerServlet.createTriggerData() - Error: Failed to create VRDN. isVRDNcreated = "
                    + isVRDNcreated);
            errorBean.setSIPErrorOccurred(true);

            // Report a duplicate only when AXL flagged one; otherwise a generic creation error
            if (bean.isDupeAXL())
            {
                errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString(
                        "dupe_trigger_cme"));
            }
            else
            {
                errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString("siptrig.error.creation"));
            }
            return;
        }
        else
        {
            log("SIPTriggerServlet.createTriggerData() - VRDN successfully created on CME");
        }
        log("Next, write to SIP Trigger Config");
        // Reached only after the CME VRDN exists. The error bean passed in records a config write
        // failure for the caller.
        writeTriggerToConfig(bean, locBean, errorBean, 0);
    }

    /**
     * Writes the form's settings over an existing config record with status 1. Failures are
     * recorded only in errorBean.
     */
    private void updateTriggerData(SIPTriggerDataBean bean,
            LocaleBean locBean, SIPErrorBean errorBean)
    {
        log("SIPTriggerServlet.updateTriggerData() - Beginning");
        writeTriggerToConfig(bean, locBean, errorBean, 1);
        log("SIPTriggerServlet.updateTriggerData() - End");
    }

    /**
     * Reconciles the stored trigger with the CME before an update. If the CME has no DN for the
     * extension, a VRDN is created and its tags stored, or the config record is deleted when
     * creation fails. If the DN exists, its DN tag is copied into the config. Then the pool is
     * checked, and other pools are searched when needed. Failures set errBean.setErrorMessage and
     * return false. A missing config record and the normal paths end with true.
     */
    private boolean updateTriggerOnCME(HttpServletRequest req, HttpServletResponse res, SIPTriggerDataBean bean, LocaleBean locBean,
            SIPErrorBean errBean)
    {
        log("SIPTriggerServlet.updateTriggerOnCME - Beginning of the updateTriggerOnCME method");
        boolean update = true;
        String triggerName = bean.getTriggerName();
        SIPTriggerConfig triggerConfig = null;
        CMEVoiceRegDNSOAPAdmin axlTriggerDNSOAP = null;
        AXLVoiceRegisterDN axlTriggerDN = null;
        CMEVoiceRegPoolSOAPAdmin axlVoiceRegPoolSOAP = null;
        AXLVoiceRegisterPool axlVRGPool = null;
  
        // Get the Config Object for this triggerName
        try
        {
            // Loads the trigger by name. Each caught exception type below sets the same user
            // message and returns false, with the exception message logged when it is not empty.
            triggerConfig = SIPTriggerConfig.getSIPTrigger(triggerName);
         
        }
        catch (NullPointerException npe)
        {
            if ((npe.getMessage()) != null && ((npe.getMessage()).length() != 0))
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - NullPointerException occured"
                        + npe.getMessage());
            }
            else
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - NullPointerException occured");
            }
            return false;
        }
        catch (IOException ioe)
        {
            if ((ioe.getMessage()) != null && ((ioe.getMessage()).length() != 0))
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - IOException occured" + ioe.getMessage());
            }
            else
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - IOException - NullPointerException occured");
            }
            return false;
        }
        catch (ClassNotFoundException cnfe)
        {
            if ((cnfe.getMessage()) != null && ((cnfe.getMessage()).length() != 0))
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ClassNotFoundException occured"
                        + cnfe.getMessage());
            }
            else
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ClassNotFoundException occured");
            }
            return false;
        }
        catch (ConfigIOException cioe)
        {
            if ((cioe.getMessage()) != null && ((cioe.getMessage()).length() != 0))
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ConfigIOException occured"
                        + cioe.getMessage());
            }
            else
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ConfigIOException occured");
            }
            return false;
        }
        catch (ConfigNotFoundException cnfe)
        {
            if ((cnfe.getMessage()) != null && ((cnfe.getMessage()).length() != 0))
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ConfigNotFoundException occured"
                        + cnfe.getMessage());
            }
            else
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ConfigNotFoundException occured");
            }
            return false;
        }
        catch (ConfigException ce)
        {
            if ((ce.getMessage()) != null && ((ce.getMessage()).length() != 0))
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ConfigException occured"
                        + ce.getMessage());
            }
            else
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                log("SIPTriggerServlet - UpdateTriggerOnCME - ConfigException occured");
            }
        }

        // Without a stored config there is nothing to reconcile, so the CME is left alone and the
        // method ends by returning update.
        if (triggerConfig == null)
        {
            log("SIPTriggerServlet.updateTriggerOnCME - No SIP Trigger Config object found with the directory number of "
                    + triggerName);
        }
        else
        {
            log("SIPTriggerServlet.updateTriggerOnCME - Found a config object with the extension of "
                    + triggerName);
            // Check if the trigger exists on the CME
            axlTriggerDNSOAP = CMEVoiceRegDNSOAPAdmin.getHandle();

            // NoRecordFoundAXLException means the extension has no DN on the CME, which starts the
            // create-or-delete branch. Any other AXLException returns false.
            try
            {
                axlTriggerDN = axlTriggerDNSOAP.getVoiceRegDNByExtn(triggerName);
            }
            catch (NoRecordFoundAXLException nrfe)
            {

                log("SIPTriggerServlet.updateTriggerOnCME - No trigger found on the CME with the directory number = "
                        + triggerName);
                if ((nrfe.getMessage()) != null && ((nrfe.getMessage()).length() != 0))
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - NoRecordFoundAXLException occured"
                            + nrfe);
                }
                else
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - NoRecordFoundAXLException occured");
                }
                
                // Create a new trigger with this name
                log("SIPTriggerServlet.updateTriggerOnCME - Creating a new trigger with the directory number of "
                        + triggerName);
              
                log("SIPTriggerServlet.updateTriggerOnCME - Update, so not using createNewTrigger and not using validateTrigger");
                log("SIPTriggerServlet.updateTriggerOnCME - Creating the VRDN on CME");

                // Validation and the duplicate check of createTriggerData are skipped, because the
                // config record for this name already exists.
                boolean isVRDNCreated = SIPTriggerUtil.createVRDNOnCME(triggerName, bean);
                if (isVRDNCreated == true)
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - Created a VRDN on CME ");
                    // Set the config params on the Trigger
                    try
                    {
                        // The new CME tags are copied from the bean, which suggests
                        // createVRDNOnCME puts them there. Replacing the record also clears the
                        // invalid flag and reason.
                        triggerConfig.setDNTag(bean.getDNTag());
                        triggerConfig.setVoiceRegPoolTag(bean.getPoolTag());
                        triggerConfig.setCMEDeviceInvalidReason("");
                        triggerConfig.setCMEDeviceInvalid(false);
                        triggerConfig.replace();
                        return true;
                    }
                    catch (IOException ioe)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ioe.getMessage()) != null
                                && ((ioe.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                    + ioe.getMessage());
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                        }
                        return false;
                    }
                    catch (ConfigException ce)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ce.getMessage()) != null
                                && ((ce.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                    + ce.getMessage());
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                        }
                        return false;
                    }
                }
                else
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - Could not create the VRDN on CME, deleting the trigger on CRS");
                    try
                    {
                        // When the CME cannot hold the DN, the config record is removed so the two
                        // stores do not disagree. This path still returns true.
                        triggerConfig.delete();
                        return true;
                    }
                    catch (ConfigException ce)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ce.getMessage()) != null
                                && ((ce.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                    + ce.getMessage());
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                        }
                        return false;
                    }
                }
            }
            catch (AXLException ae)
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                if ((ae.getMessage()) != null && ((ae.getMessage()).length() != 0))
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured" + ae);
                }
                else
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured");
                }
                return false;
            }
            log("SIPTriggerServlet.updateTriggerOnCME - Found a trigger with the extension "
                    + triggerName + " on the CME. Comparing the pool tag and the DN tag");
            // Trigger was found on the CME: compare the DN tag, then the pool
            log("SIPTriggerServlet.updateTriggerOnCME - Comparing the dn tag first");
            // When the tags differ, the CME value is written into the config and replaced at once.
            // The pool search below then looks for that DN tag.
            if (axlTriggerDN.getDNTag() == triggerConfig.getDNTag())
            {
                log("SIPTriggerServlet.updateTriggerOnCME - The Dn tags match between the CME and the CRS");
            
            }
            else
            {
                log("SIPTriggerServlet.updateTriggerOnCME - The dn tags are different between CRS and the CME");
                log("SIPTriggerServlet.updateTriggerOnCME - The dn tag in the CRS before update = "
                        + triggerConfig.getDNTag());
                // Update the CRS so that the dn tag matches the trigger on the CME
                log("SIPTriggerServlet.updateTriggerOnCME - The dn tag in the CME = "
                        + axlTriggerDN.getDNTag());
                triggerConfig.setDNTag(axlTriggerDN.getDNTag());
                triggerConfig.setCMEDeviceInvalidReason("");
                triggerConfig.setCMEDeviceInvalid(false); 
                try
                {
                    triggerConfig.replace();
       
                }
                catch (IOException ioe)
                {
                    errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                    if ((ioe.getMessage()) != null && ((ioe.getMessage()).length() != 0))
                    {
                        log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                + ioe.getMessage());
                    }
                    else
                    {
                        log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                    }
                    return false;
                }
                catch (ConfigException ce)
                {
                    errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                    if ((ce.getMessage()) != null && ((ce.getMessage()).length() != 0))
                    {
                        log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                + ce.getMessage());
                    }
                    else
                    {
                        log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                    }
                    return false;
                }
                log("The dn tag in the CRS after the update = " + triggerConfig.getDNTag());
            }
            log("Comparing the Voice Register Pool now");
            axlVoiceRegPoolSOAP = CMEVoiceRegPoolSOAPAdmin.getHandle();
            // The pool check starts from the pool tag stored in config. A missing pool
            // (NoRecordFoundAXLException) sets flag to false and starts the search. Other AXL
            // errors return false.
            int crsPoolTag = triggerConfig.getVoiceRegPoolTag();
            boolean flag = true;
            try
            {
                axlVRGPool = axlVoiceRegPoolSOAP.getVoiceRegPoolByTag(crsPoolTag);
            }
            catch (NoRecordFoundAXLException nrfe)
            {
                if ((nrfe.getMessage()) != null && ((nrfe.getMessage()).length() != 0))
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - The VRP associated with this trigger does not exist on the CME ");
                    log("SIPTriggerServlet.updateTriggerOnCME - NoRecordFoundAXLException occured"
                            + nrfe);
                }
                else
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - The VRP associated with this trigger does not exist on the CME ");
                    log("SIPTriggerServlet.updateTriggerOnCME - SIPTriggerServlet.updateTriggerOnCME - NoRecordFoundAXLException occured");
                }
                flag = false;
            }
            catch (AXLException ae)
            {
                errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                if ((ae.getMessage()) != null && ((ae.getMessage()).length() != 0))
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured" + ae);
                }
                else
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured");
                }
                return false;
            }
            log("SIPTriggerServlet.updateTriggerOnCME - The value of the pool tag in the CRS = "
                    + crsPoolTag);
            log("SIPTriggerServlet.updateTriggerOnCME - The value of the dn tag in the CRS = "
                    + triggerConfig.getDNTag());
            if (flag) // Pool found on the CME
            {
                // Get this from the CME - this will be in axlVRGPool
                Map cmePoolDNMap1 = axlVRGPool.getDNTagMap();
                // The DN tag is matched against the map's values; its keys are not used. A pool
                // that exists but does not list the DN tag also starts the search.
                log("SIPTriggerServlet.updateTriggerOnCME - The DNtag map is "
                        + cmePoolDNMap1.toString());
                log("SIPTriggerServlet.updateTriggerOnCME - cmePoolDNMap1.containsValue(triggerConfig.getDNTag()) = "
                        + cmePoolDNMap1.containsValue(triggerConfig.getDNTag()));

                if (cmePoolDNMap1.containsValue(triggerConfig.getDNTag()))
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - The pool tag for the trigger is same between both CRS and CME. The value of the pool tag is: "
                            + axlVRGPool);
                    log("SIPTriggerServlet.updateTriggerOnCME - Now checking for the DN tag");
                }
                else
                {
                    flag = false; // DN tag is not in this pool
                }
            }
            if (flag == false)
            {
                log("SIPTriggerServlet.updateTriggerOnCME - The pool tags are different between the CRS and the CME.");
                log("SIPTriggerServlet.updateTriggerOnCME - Finding the pool tag that contains the dn tag for the trigger with the directory number of "
                        + triggerName);
                // Find the pool tag for the trigger
                // Check in all the pools with CRS config to see which pool contains the trigger

                ArrayList tagList = new ArrayList();
                // Tags for both SIP triggers and outbound triggers are read, so a pool used by an
                // outbound trigger can also be found as the trigger's new pool.
                ArrayList tagListOutbound = new ArrayList();
                try
                {
                    tagList = (ArrayList) SIPTriggerConfig.getAllVoiceRegPoolTags();
                    tagListOutbound = (ArrayList) OutboundTriggerConfig.getAllVoiceRegPoolTags();
                }
                catch (ConfigException confEx)
                {
                    errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                    if ((confEx.getMessage()) == null || (confEx.getMessage()).length() == 0)
                    {
                        AppAdminUtil.log("SIPTriggerServlet.updateTriggerOnCME  - ConfigException occured");
                    }
                    else
                    {
                        AppAdminUtil.log("SIPTriggerServlet.updateTriggerOnCME  - ConfigException occured"
                                + confEx.getMessage(), confEx);
                    }
                    return false;
                }
                catch (IOException ioEx)
                {
                    errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                    if ((ioEx.getMessage()) != null
                            && ((ioEx.getMessage()).length() == 0))
                    {
                        AppAdminUtil.log("SIPTriggerServlet.updateTriggerOnCME  - IOException occured");
                    }
                    else
                    {
                        AppAdminUtil.log("SIPTriggerServlet.updateTriggerOnCME - IOException occured"
                                + ioEx.getMessage(), ioEx);
                    }
                    return false;
                }
                catch (ClassNotFoundException clnfEx)
                {
                    errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                    if ((clnfEx.getMessage()) != null
                            && ((clnfEx.getMessage()).length() == 0))
                    {
                        AppAdminUtil.log("SIPTriggerServlet.updateTriggerOnCME - ClassNotFoundException occured");
                    }
                    else
                    {
                        AppAdminUtil.log("SIPTriggerServlet.updateTriggerOnCME - ClassNotFoundException occured"
                                + clnfEx.getMessage(), clnfEx);
                    }
                    return false;
                }
                int size = tagList.size();
                int outboundSize = tagListOutbound.size();

                ArrayList arrayCombined = new ArrayList();
                // When outbound pools exist, the candidate list starts with the first outbound pool
                // tag, so that pool is probed first. Inbound tags are added after it only when they
                // are not already present.
                if (outboundSize > 0) arrayCombined.add(Integer.valueOf(((Integer) tagListOutbound.get(0)).intValue()));
                boolean found = false;
                int pooltag = 0;

                // Adds each inbound tag not already present, except the pool in config, which was
                // just ruled out. For example, outbound [9,12], inbound [4,9,6] and current pool 4
                // give candidates [9,6]. Only the first outbound tag is used.
                for (int i = 0; i < size; i++)
                {
                    if (!arrayCombined.contains(Integer.valueOf(((Integer) tagList.get(i)).intValue())))
                    {
                        //As long as this tag is not the one for the trigger we are switching, add it.
                        if (((Integer) tagList.get(i)).intValue() != triggerConfig.getVoiceRegPoolTag())
                        {
                            arrayCombined.add(Integer.valueOf(((Integer) tagList.get(i)).intValue()));
                            log("SIPTriggerServlet.updateTriggerOnCME - Added the tag "
                                    + ((Integer) tagList.get(i)).intValue() + " to the arrayCombined");
                        }
                    }
                }
                int combinedSize = arrayCombined.size();
                log("SIPTriggerServlet.updateTriggerOnCME - Checking all the pools for the dn of the trigger "
                        + triggerName);
                log("SIPTriggerServlet.updateTriggerOnCME - ARRAY COMBINED =" + arrayCombined);
                // The loop does not stop at a match, so when several pools hold the DN tag, the
                // last one in the candidate order wins. A failed pool fetch returns false. A
                // failed map read only skips that pool.
                for (int i = 0; i < combinedSize; i++)
                {
                    // Picking out the individual pool object from all pools available on the CME
                    try
                    {
                        axlVRGPool = axlVoiceRegPoolSOAP.getVoiceRegPoolByTag(((Integer) arrayCombined
                                .get(i)).intValue());
                    }
                    catch (AXLException ae)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ae.getMessage()) != null
                                && ((ae.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured"
                                    + ae);
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured");
                        }
                        return false;
                    }
                    // Now we have one VRP
                    // Get the DN Tag map for this pool tag
                    try
                    {
                        Map cmePoolDNMap = axlVRGPool.getDNTagMap();
                        if (cmePoolDNMap.containsValue(axlTriggerDN.getDNTag()))
                        {
                            found = true;
                            pooltag = ((Integer) arrayCombined.get(i)).intValue();
                            if (found == true)
                            {
                                log("SIPTriggerServlet.updateTriggerOnCME - Found the pool that contains the dn for the trigger with the directory number "
                                        + triggerName);
                                log("SIPTriggerServlet.updateTriggerOnCME - The pool that contains the trigger is: "
                                        + pooltag);
                            }
                        }
                    }
                    catch (Exception e1)
                    {
                        log("CAn not get the VRP-DN tag map for this VRP tag. So go to the next VRP tag");
                    }
                } 
                // No pool contains the trigger's DN
                if (found == false)
                {
                    log("SIPTriggerServlet.updateTriggerOnCME - No pool contains the trigger with the directory number "
                            + triggerName);
                    log("SIPTriggerServlet.updateTriggerOnCME - Delete and recreate the trigger on the CME");

                    try
                    {
                        // No pool holds the DN, so the config record is deleted by name and
                        // updateNewTrigger rebuilds the trigger from the same request parameters.
                        // Its ExecuteResult is not used here; only its writes and notification
                        // take effect.
                        SIPTriggerConfig.delete(triggerName);
                    }
                    catch (ConfigException ce)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ce.getMessage()) != null
                                && ((ce.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                    + ce.getMessage());
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                        }
                        return false;
                    }
                    try
                    {
                        updateNewTrigger(req, res, locBean);                        
                        return true;
                    }
                    catch (AXLException ae)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ae.getMessage()) != null
                                && ((ae.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured"
                                    + ae);
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - AXLException occured");
                        }
                        return false;
                    }             
                }
                if (found == true)
                {
                    // Stores the pool that holds the DN and clears the invalid flag and reason in
                    // one replace, so the record matches the CME.
                    triggerConfig.setVoiceRegPoolTag(pooltag);
                    triggerConfig.setCMEDeviceInvalidReason("");
                    triggerConfig.setCMEDeviceInvalid(false);
                    try
                    {
                        triggerConfig.replace();
                    }
                    catch (IOException ioe)
                    {
                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ioe.getMessage()) != null
                                && ((ioe.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                    + ioe.getMessage());
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                        }
                        return false;
                    }
                    catch (ConfigException ce)
                    {

                        errBean.setErrorMessage("Error while updating the trigger. Please check the logs for more information");
                        if ((ce.getMessage()) != null
                                && ((ce.getMessage()).length() != 0))
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured"
                                    + ce.getMessage());
                        }
                        else
                        {
                            log("SIPTriggerServlet.updateTriggerOnCME - ConfigException occured");
                        }
                        return false;
                    }
                }
            }
        }
        // update is never reassigned, so this return gives true.
        return update;
    }

    /**
     * Passes status through: 0 from createTriggerData for a new record, 1 from updateTriggerData
     * for an existing one. On failure it sets the SIP error flag and the generic write message and
     * returns false.
     */
    private boolean writeTriggerToConfig(SIPTriggerDataBean bean,
            LocaleBean locBean, SIPErrorBean errorBean,
            int status)
    {
        log("SIPTriggerServlet.writeTriggerToConfig() - Beginning");
        boolean isConfigWriteSucessful = SIPTriggerUtil.writeTriggerToConfig(bean, status);
        if (isConfigWriteSucessful == true)
        {
            log("SIPTriggerServlet.writeTriggerToConfig() - true block. isConfigWriteSucessful="
                    + isConfigWriteSucessful);
            return true;
        }
        else
        {
            log("SIPTriggerServlet.writeTriggerToConfig() - false block. isConfigWriteSucessful="
                    + isConfigWriteSucessful);
            errorBean.setSIPErrorOccurred(true);
            errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString("siptrig.error.genericwrite"));
            log("SIPTriggerServlet.writeTriggerToConfig() - DSError:error while writing to Config Datastore");
            return false;
        }
    }

    /**
     * Loads the stored trigger and builds a full bean so the form can be shown again. It then
     * removes the VRDN from the CME and deletes the trigger from the config store. The config
     * delete, the refresh and the code 3 notification run even when CME removal returned false;
     * that case only adds a warning message to the result.
     */
    private ExecuteResult deleteTrigger(HttpServletRequest req,
            HttpServletResponse res, LocaleBean locBean) throws AXLException
    {
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        SIPErrorBean errorBean = new SIPErrorBean();
        ExecuteResult result = new ExecuteResult();


        String closeWinURL = "/appadmin/html/CloseWindow.html";

        try
        {
            HttpSession session = req.getSession();

            String tname = req.getParameter("trigname");
            log("SIPTriggerServlet.deleteTrigger() - Deleting trigger:" + tname);

            if (tname != null)
            {
                SIPTriggerConfig trigData =   (SIPTriggerConfig)trigUtil.readTrigger("Cisco SIP Trigger", tname);
                bean = SIPTriggerUtil.createSIPTriggerDataBeanFromDB(trigData);
                bean.setCMEFromDatabase(SIPTriggerUtil.getSessionServerId());
                bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
                bean.setLanguageList(trigUtil.getLocaleList());
                bean.setApplicationsList(trigUtil.readApplicationList());
                createCallControlGroupDisplay(bean);
                createDialogGroupLists(bean, 1);
                trigUtil.executeFromBase(bean, req);
                log("SIPTriggerServlet.deleteTrigger() - Trigger to be removed is:" + trigData.getName());
                boolean deleteResult = false;
                log("deleteResult " + deleteResult);
                // Holds the CME removal outcome, which is reported below only after the config
                // record is already gone.
                deleteResult = SIPTriggerUtil.removeVRDNFromCME(bean);
                if (errorBean != null && errorBean.hasSIPErrorOccurred())
                {
                    log("SIPTriggerServlet.deleteTrigger() - Error removing trigger:" + trigData.getName());
                    errorBean.setSIPErrorOccurred(true);
                    errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString(
                            "siptrig.error.deletetrigger"));
                    result.setErrorBean(errorBean);
                    result.setDataBean(bean);
                    result.setNextPage("sip_trigger_configure.jsp");
                }
                else
                {
                    // Now delete the trigger from the CRS store
                    log("SIPTriggerServlet.deleteTrigger() - Trigger " + trigData.getName()
                            + " removed from CME");
                    trigUtil.deleteTrigger("Cisco SIP Trigger", tname);
                    log("SIPTriggerServlet.execute() - Trigger "
                            + trigData.getName() + " removed from CRS");
                    // Reloads the cached SIPTriggerConfig objects after the delete so the trigger
                    // list read below no longer includes the removed trigger.
                    Config.refreshAll(SIPTriggerConfig.class);
                    NotifyRemoteRsrcMgr.notifyRoutePointChange(3, tname, bean
                            .getCallControlGroup());
                    log("SIPTriggerServlet.deleteTrigger() - Trigger " + trigData.getName()
                            + " removal notified");
                    ArrayList triggerList = trigUtil.readTriggerList("Cisco SIP Trigger");
                    bean.setTriggerList(triggerList);
                    // A failed CME removal is shown as a warning on the list page, or carried with
                    // the redirect result. The trigger is already gone from the config store.
                    if (deleteResult == false)
                    {
                        errorBean.setSIPErrorOccurred(true);               
                        errorBean.setSIPErrorMessage(locBean.getResourceBundle().getString(
                        		"siptrig.error.deletetriggerfromcm"));
                        result.setErrorBean(errorBean);
                    }
                    result.setDataBean(bean);
                    if(bean.getFromApp())
                    {
                        try 
                        {
                            // The close-window URL gets the same application query as in add and
                            // update. An IOException here is dropped silently.
                            res.sendRedirect(closeWinURL+trigUtil.getAppQuery(bean));
                        }
                        catch (IOException e){}
                    }
                    else
                    {
                        result.setNextPage("sip_trigger_list.jsp");
                    }
                }               
            }
        }
        catch (AXLException axle)
        {
            log("SIPTriggerServlet.deleteTrigger() - ERROR ******* - "  + axle.getMessage(), axle);
            throw axle;
        }
        catch (Exception ex)
        {
            log("SIPTriggerServlet.deleteTrigger() - ERROR *** - "  + ex.getMessage(), ex);
        }
        
        return result;
    }

    /**
     * Fills the configure form from an existing trigger with status 1 dialog groups, so the copy
     * starts with the source's selected groups. Nothing is written. With no trigname the result
     * has no page.
     */
    private ExecuteResult copyTrigger(HttpServletRequest req)
    {
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        SIPErrorBean errorBean = new SIPErrorBean();
        ExecuteResult result = new ExecuteResult();
 
        copy = true;

        String tname = req.getParameter("trigname");
        log("SIPTriggerServlet.copyTrigger - tname=" + tname);

        if (tname != null)
        {
            SIPTriggerConfig trigData =  (SIPTriggerConfig)trigUtil.readTrigger("Cisco SIP Trigger", tname);
            bean = SIPTriggerUtil.createSIPTriggerDataBeanFromDB(trigData);
            ArrayList triggerList = trigUtil.readTriggerList("Cisco SIP Trigger");
            bean.setTriggerList(triggerList);       
            createCallControlGroupDisplay(bean);
            createDialogGroupLists(bean, 1);       
            bean.setApplicationsList(trigUtil.readApplicationList());
            bean.setLanguageList(trigUtil.getLocaleList());
            bean.setCMEFromDatabase( SIPTriggerUtil.getSessionServerId());
            bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
            result.setDataBean(bean);
            log("SIPTriggerServlet.execute() - Copied Trigger:" + tname);           
            result.setNextPage("sip_trigger_configure.jsp");          
        }
        return result;
    }

    /**
     * Reads the list again, fills the list-page bean, then reorders getTriggerList in place.
     * sort_by and sort_dir must both be present, because sort calls equals on them.
     */
    private ExecuteResult sortTriggersList(HttpServletRequest req,
            HttpServletResponse res, LocaleBean locBean)
    {
        ExecuteResult result = new ExecuteResult();
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        ArrayList triggerList = trigUtil.readTriggerList("Cisco SIP Trigger");
        bean.setTriggerList(triggerList);
        createCallControlGroupDisplay(bean);
        setDialogGroupsInBean(bean);
        bean.setCMEFromDatabase( SIPTriggerUtil.getSessionServerId());
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled()); 
        result.setDataBean(bean);
        log("SIPTriggerServlet.sortTriggersList - Sort Trigger List ");
        String sortBy = req.getParameter("sort_by");
        String sortDir = req.getParameter("sort_dir");   
        this.sort(sortBy, sortDir, bean);
        result.setNextPage("sip_trigger_list.jsp");
        return result;
    }

    /**
     * Reloads one stored trigger through refresh, then rebuilds the list page. With no trigname
     * the result has no page. Exceptions from the lookup or refresh go up to execute, which logs
     * and rethrows them.
     */
    private ExecuteResult reloadTrigger(HttpServletRequest req,
            HttpServletResponse res, LocaleBean locBean) throws Exception
    {
        SIPTriggerDataBean bean = new SIPTriggerDataBean();
        ExecuteResult result = new ExecuteResult();
        String tname = req.getParameter("trigname");

        log("SIPTriggerServlet.execute() - Reloading trigger:" + tname);

        if (tname != null)
        {
            com.cisco.crs.sip.SIPTriggerConfig stc = null;
            stc = com.cisco.crs.sip.SIPTriggerConfig.getSIPTrigger(tname);
            stc.refresh();
            ArrayList triggerList = trigUtil.readTriggerList("Cisco SIP Trigger");
            bean.setTriggerList(triggerList);
            createCallControlGroupDisplay(bean);
            setDialogGroupsInBean(bean);
            bean.setCMEFromDatabase( SIPTriggerUtil.getSessionServerId());
           
            bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());   
            result.setDataBean(bean);
            result.setNextPage("sip_trigger_list.jsp");
        }
        return result;
    }

    // Sort keys: "1" trigger name, "2" application name, "3" max sessions
    private void sort(String sortBy, String sortDir, SIPTriggerDataBean bean)
    {
        // "down" sorts ascending. "up" sorts ascending and then reverses, giving descending order.
        // Any other pair of values leaves the list in the order it was read.
        if (sortBy.equals("1")
                && sortDir.equals("up"))
        {
            this.reverseTrigName(bean);
        }
        else if (sortBy.equals("1")
                && sortDir.equals("down"))
        {
            this.sortTrigName(bean);
        }
        else if (sortBy.equals("3")
                && sortDir.equals("up"))
        {
            this.reverseMaxSessions(bean);
        }
        else if (sortBy.equals("3")
                && sortDir.equals("down"))
        {
            this.sortMaxSessions(bean);
        }
        else
        if (sortBy.equals("2")
                && sortDir.equals("up"))
        {
            this.reverseAppName(bean);
        }
        else if (sortBy.equals("2")
                && sortDir.equals("down"))
        {
            this.sortAppName(bean);
        }
    }

    /**
     * Collator.getInstance() uses the JVM default locale, not the request's LocaleBean, and a new
     * instance is fetched on each comparison. For example "Zeta","alpha","Beta" become alpha,
     * Beta, Zeta, where String.compareTo would put alpha last.
     */
    private void sortTrigName(final SIPTriggerDataBean bean)
    {
        Collections.sort(bean.getTriggerList(), new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                SIPTriggerConfig d1 = (SIPTriggerConfig) o1;
                SIPTriggerConfig d2 = (SIPTriggerConfig) o2;
                return (Collator.getInstance()).compare(d1.getName(), d2
                        .getName());
            }
        });
    }

    private void reverseTrigName(final SIPTriggerDataBean bean)
    {
        Collections.sort(bean.getTriggerList(), new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                SIPTriggerConfig d1 = (SIPTriggerConfig) o1;
                SIPTriggerConfig d2 = (SIPTriggerConfig) o2;
                return (Collator.getInstance()).compare(d1.getName(), d2
                        .getName());
            }
        });
        // Reversing after a stable sort also reverses the order of triggers with equal names.
        Collections.reverse(bean.getTriggerList());
    }

    /**
     * Sorts by application name with the default-locale Collator. Collator.compare throws on a
     * null name, so every trigger must have an application name.
     */
    private void sortAppName(final SIPTriggerDataBean bean)
    {
        Collections.sort(bean.getTriggerList(), new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                SIPTriggerConfig d1 = (SIPTriggerConfig) o1;
                SIPTriggerConfig d2 = (SIPTriggerConfig) o2;
                return (Collator.getInstance()).compare(d1.getApplicationName(), d2
                        .getApplicationName());
            }
        });
    }

    private void reverseAppName(final SIPTriggerDataBean bean)
    {
        Collections.sort(bean.getTriggerList(), new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                SIPTriggerConfig d1 = (SIPTriggerConfig) o1;
                SIPTriggerConfig d2 = (SIPTriggerConfig) o2;
                return (Collator.getInstance()).compare(d1.getApplicationName(), d2
                        .getApplicationName());
            }
        });
        // Descending by application name, made by reversing the ascending sort.
        Collections.reverse(bean.getTriggerList());
    }

    /**
     * The explicit three-way comparison avoids the overflow that subtracting two ints can cause.
     * For example 10 against 25 gives -1, so the smaller maximum comes first.
     */
    private void sortMaxSessions(final SIPTriggerDataBean bean)
    {
        Collections.sort(bean.getTriggerList(), new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                SIPTriggerConfig d1 = (SIPTriggerConfig) o1;
                SIPTriggerConfig d2 = (SIPTriggerConfig) o2;
                return ((d1.getMaxSessions() < d2.getMaxSessions()) ? -1 : ((d1
                        .getMaxSessions() == d2.getMaxSessions()) ? 0 : 1));
            }
        });
    }

    private void reverseMaxSessions(final SIPTriggerDataBean bean)
    {
        Collections.sort(bean.getTriggerList(), new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                SIPTriggerConfig d1 = (SIPTriggerConfig) o1;
                SIPTriggerConfig d2 = (SIPTriggerConfig) o2;
                return ((d1.getMaxSessions() < d2.getMaxSessions()) ? -1 : ((d1
                        .getMaxSessions() == d2.getMaxSessions()) ? 0 : 1));
            }
        });
        // Descending by max sessions. Equal counts come out in the reverse of their order after
        // the stable sort.
        Collections.reverse(bean.getTriggerList());
    }
}
