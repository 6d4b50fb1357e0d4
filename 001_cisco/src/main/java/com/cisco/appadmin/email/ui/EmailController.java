/*
 * Lets an administrator view and update the mail server and default From address kept in a single
 * email control group configuration, always addressed by the id in m_iD. execute dispatches on the
 * request type; the update path acquires a cluster mutex, writes through writeData and then
 * rereads through readData. getFirstEmailCtrlGrpCfg is the only reader: it caches the stored
 * server and From values in fields that the getters expose and that writeData compares against the
 * form, so it must run before those comparisons. The helpers report failures by setting an error
 * flag and message instead of throwing, and execute reads that flag after writeData.
 */
package com.cisco.appadmin.email.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.email.CiscoEmailControlGroupConfig;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmailController extends AppAdminController
{
    /**
     * Cached copy of the stored mail server, set by getFirstEmailCtrlGrpCfg only when a
     * configuration is found; otherwise it keeps its earlier value, null for a new controller.
     */
    private String m_mailServer = null;
    private String m_defaultFrom = null;

    private String m_strErrorMessage = null;
    /**
     * Configuration id used both to look up the email control group and to create it when absent.
     */
    private int m_iD = 0;
    /**
     * Channel value passed to the constructor whenever this controller creates a configuration.
     */
    private int m_channels = 0xFFFE;
    private final static int m_iIndex = 0;

    /**
     * Set by the helpers when a read or write fails and never cleared within this class; execute
     * checks it after writeData.
     */
    private boolean m_bErrorOccurred = false;

    public EmailController()
    {
        super();
    }

    public EmailController(HttpServletRequest req, HttpServletResponse res)
    {
        super(req, res);
    }

    public void execute() throws Exception
    {
    	ClusterMutexBean clusterMutexBean = null ;
        String requestType = getRequestType();
        log("EmailController.execute() - requestType=" + requestType);
        ErrorBean errBean = null;
        String  archiveReqVal = AppAdminUtil.getArchiveRequestValue();
        try
        {
            //Check licensing control parameter
            if (AppAdminUtil.isPageLicensed("eMail_Menu") == false)
            {
                return;
            }

            // A missing request type is treated the same as a view.
            if (requestType == null || requestType.equals("view"))
            {
                    this.readData();
                    this.setNextPage("email.jsp");
                    return;
            }

            else if (requestType.equals("update"))
            {
                // A non-empty archive request value blocks the update: that value is shown as the
                // error message on error.jsp and no mutex is taken.
                if (archiveReqVal.length() > 0)
                {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    this.req.setAttribute("errbean", errBean);
                    this.setNextPage("error.jsp");
                    return;
                }
                else
                {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage", "Cluster Mutex acquired by Email Update.");
                    //Acquire cluster mutex before updating the configuration
                    clusterMutexBean = attemptClusterMutex(req);
                    // The archive value is read again once the mutex is held, so the decision
                    // reflects the state after acquisition; only an empty value lets writeData
                    // proceed.
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if (archiveReqVal.length() <= 0)
                    {
                        this.writeData();

                        // writeData reports problems only through m_bErrorOccurred; on success
                        // readData refreshes the cached values shown on email.jsp, and on failure
                        // the stored message is shown on that same page.
                        if (m_bErrorOccurred == false)
                        {
                            this.readData();
                            req.setAttribute("sucess", "Sucessfully.updated");
                            this.setNextPage("email.jsp");
                            return;
                        }
                        else
                        {
                            errBean = new ErrorBean();
                            errBean.setErrorMessage(m_strErrorMessage);
                            this.req.setAttribute("errbean", errBean);
                            this.setNextPage("email.jsp");
                            return;
                        }
                    }
                    else
                    {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '" + archiveReqVal + "'Operation");
                        errBean = new ErrorBean();
                        errBean.setErrorMessage(archiveReqVal);
                        this.req.setAttribute("errbean", errBean);
                        this.setNextPage("error.jsp");
                    	releaseClusterMutex(clusterMutexBean) ;
                        return;
                    }
                }
            }
            else if (requestType.equals("cancel"))
                this.redirectToMainPage();
        }
        catch (Exception e)
        {
            // Exceptions are logged and rethrown unchanged after the finally block has run.
            log("EmailController.execute() - Error:" + e.getMessage(), e);
            throw e;
        }
        finally
        {
        	// Runs on every exit, including the early returns; clusterMutexBean is still null
        	// whenever the update branch that acquires it was not reached.
        	releaseClusterMutex(clusterMutexBean) ;
        }
    }


    /**
     * Returns the value cached by the most recent getFirstEmailCtrlGrpCfg call, null if no
     * configuration was found.
     */
    public String getEmailServer()
    {
        return m_mailServer;
    }

    public String getEmailAddress()
    {
        return m_defaultFrom;
    }


    /*
	 * This method reads the current email configuration.
	 */
    private void readData()
    {
        // Called only for its side effect: getFirstEmailCtrlGrpCfg refreshes m_mailServer and
        // m_defaultFrom, and the returned object is only logged.
        log("EmailController.readData() - START........................");
        CiscoEmailControlGroupConfig emailControlgroupconfigObj = getFirstEmailCtrlGrpCfg();
        log("EmailController.readData() - The Email Object emailControlgroupconfigObj  is: "+ emailControlgroupconfigObj );
        log("EmailController.readData() - END........................");

    }

    /*
	 * This method gets the data from the UI and stores it in the email configuration.
	 */
    private void writeData()
    {
        // Reads txtMailServer and txtFrom from the request, then fetches the stored configuration,
        // which also refreshes the cached values that the comparisons below depend on.
        log("EmailController.writeData() - START........................");
        String strNewmailServer = null;

        String strNewdefaultFrom = null;

        boolean bCreateobject = true;
        strNewmailServer = this.getParameter("txtMailServer");

        strNewdefaultFrom = this.getParameter("txtFrom");

        CiscoEmailControlGroupConfig emailControlgroupconfigObj = getFirstEmailCtrlGrpCfg();

        log("EmailController.writeData() - The  Email Object emailControlgroupconfigObj is: "+ emailControlgroupconfigObj );
        // Null here means the lookup returned nothing or failed with an error, since a missing
        // configuration is already created inside getFirstEmailCtrlGrpCfg; a new configuration is
        // then created under m_iD.
        if (emailControlgroupconfigObj == null)
        {
            emailControlgroupconfigObj = new CiscoEmailControlGroupConfig(m_iD, m_channels, m_mailServer,
                    m_defaultFrom);
            setEmailControlGroupConfigObject(emailControlgroupconfigObj, bCreateobject);
            log("EmailController.writeData() - The NEWLY CREATED Email Object is: "+ emailControlgroupconfigObj.toString());
        }
        else
        {
            log("EmailController.writeData() - Entering to check(m_mailServer!=null)&&(m_defaultFrom!=null): ");
            // With both cached values present, identical form values are rejected with an error
            // and nothing is written; otherwise only the changed fields are set before replace.
            // Example: stored server S1 and From F1, form S2 and F1, so only setMailServer runs.
            if ((m_mailServer != null) && (m_defaultFrom != null))
            {
                log("EmailController.writeData() - Entered after check(m_mailServer!=null)&&(m_defaultFrom!=null): " );
                if (m_mailServer.equals(strNewmailServer) && m_defaultFrom.equals(strNewdefaultFrom))
                {
                    m_bErrorOccurred = true;
                   m_strErrorMessage = "The Mail server and From address are not changed. Please enter new data.";
                    log("EmailController.writeData() - The Email Object already exists :"+ emailControlgroupconfigObj.toString());
                    return;
                }

                log("EmailController.writeData() - Entered else after checkm_mailServer.equals(strNewmailServer)&& m_defaultFrom.equals(strNewdefaultFrom): ");
                if (emailControlgroupconfigObj != null)
                {
                    if (!m_mailServer.equals(strNewmailServer))
                    {
                        log("EmailController.writeData() - strNewmailServer is: "+ strNewmailServer);
                        emailControlgroupconfigObj.setMailServer(strNewmailServer);
                    }
                    if (!m_defaultFrom.equals(strNewdefaultFrom))
                    {
                        log("EmailController.writeData() - strNewdefaultFrom is: "+ strNewdefaultFrom);
                        emailControlgroupconfigObj.setDefaultFrom(strNewdefaultFrom);
                    }
                    bCreateobject = false;
                    setEmailControlGroupConfigObject(emailControlgroupconfigObj, bCreateobject);
                    log("EmailController.writeData() - The Replaced Email Object is: "+ emailControlgroupconfigObj.toString());
                }

            }
            else
            {
                // Reached when either cached value is null, for example right after
                // getFirstEmailCtrlGrpCfg created an empty configuration; both form values are set
                // unconditionally and the configuration is replaced.
                bCreateobject = false;
                emailControlgroupconfigObj.setMailServer(strNewmailServer);
                emailControlgroupconfigObj.setDefaultFrom(strNewdefaultFrom);
                setEmailControlGroupConfigObject(emailControlgroupconfigObj, bCreateobject);
            }
        }
        log("EmailController.writeData() - END........................");

    }

    /*
	 * This method creates or replaces the given email configuration.
	 * @param emailCtrlgrpconfigObj the email configuration
	 * @param bCreate true to create, false to replace
	 */
    private void setEmailControlGroupConfigObject(CiscoEmailControlGroupConfig emailCtrlgrpconfigObj, boolean bCreate)
    {
        // Calls create() when bCreate is true and replace() otherwise; IOException and
        // ConfigException become the error flag and a user-facing message instead of propagating,
        // so callers carry on normally.
        log("EmailController.setEmailControlGroupConfigObject() - Creation Flag is "+bCreate );
        try
        {
            if (bCreate)
            {
                log("EmailController.setEmailControlGroupConfigObject() - The Received Email Object before Create is: "+ emailCtrlgrpconfigObj);
                emailCtrlgrpconfigObj.create();
            }
            else {
            	log("EmailController.setEmailControlGroupConfigObject() - The Received Email Object before Replace is: "+ emailCtrlgrpconfigObj );
            	emailCtrlgrpconfigObj.replace();
            }
        }
        catch (IOException ioe)
        {
            m_bErrorOccurred = true;
           m_strErrorMessage = "IO Error occured while creating Data";
            log("EmailController.setEmailControlGroupConfigObject() - "+ m_strErrorMessage);
        }
        catch (ConfigException ce)
        {
            m_bErrorOccurred = true;
            m_strErrorMessage = "Error while performing the operation. Please look into logs for more information.";
            log("EmailController.setEmailControlGroupConfigObject() - "+ m_strErrorMessage);
        }
        log("EmailController.setEmailControlGroupConfigObject() -END");
    }


    /*
	 * This method reads the email configuration and caches its mail server and
	 * from address; an empty configuration is created if none exists.
	 */
    private CiscoEmailControlGroupConfig getFirstEmailCtrlGrpCfg()
    {
        // Looks up the configuration for m_iD; a found configuration updates both cached fields,
        // while a null result leaves them unchanged and is returned as null.
        log("EmailController.getFirstEmailCtrlGrpCfg() -START");
        CiscoEmailControlGroupConfig emailControlgroupconfigObj = null;
        try
        {
            CiscoEmailControlGroupConfig configObjList = CiscoEmailControlGroupConfig
            .getCiscoEmailControlGroup(m_iD);

            log("EmailController.getFirstEmailCtrlGrpCfg() - configObjList: "+ configObjList );
            if (configObjList != null)
            {
                emailControlgroupconfigObj = configObjList;
                log("EmailController.getFirstEmailCtrlGrpCfg() - emailControlgroupconfigObj: "+ emailControlgroupconfigObj );
                if (emailControlgroupconfigObj != null)
                {
                    m_mailServer = emailControlgroupconfigObj.getMailServer();
                    m_defaultFrom = emailControlgroupconfigObj.getDefaultFrom();

                    log("EmailController.getFirstEmailCtrlGrpCfg() - The object is emailControlgroupconfigObj: "+ emailControlgroupconfigObj.toString());
                }
                else
                {
                    log("EmailController.getFirstEmailCtrlGrpCfg() - emailControlgroupconfigObj is Null");
                }
            }
            else
            {
                log("EmailController.getFirstEmailCtrlGrpCfg() - The configObjList is null");

            }

        }
        catch(ConfigNotFoundException  e)
        {
        	  // When no configuration exists yet, one with null server and From is created and
        	  // returned; the cached fields are left untouched, which sends writeData to the
        	  // branch that sets both values.
        	  boolean bCreateobject = true;
        	  log("EmailController.ConfigNotFoundException():");
              emailControlgroupconfigObj = new CiscoEmailControlGroupConfig(m_iD, m_channels, null,
                      null);
              setEmailControlGroupConfigObject(emailControlgroupconfigObj, bCreateobject);
              log("EmailController.Configobject Created :");
        }
        catch (ClassNotFoundException ce)
        {
            // This and the remaining failures set the error flag and message, and the method
            // returns null.
            m_bErrorOccurred = true;
            m_strErrorMessage = "CiscoEmailControlGroupConfig class not found while reading Datalist";
            log("EmailController.getFirstEmailCtrlGrpCfg() - "+  m_strErrorMessage);
        }
        catch (IOException ioe)
        {
            m_bErrorOccurred = true;
            m_strErrorMessage = "IO Error occured during object import while reading Datalist";
            log("EmailController.getFirstEmailCtrlGrpCfg() - "+  m_strErrorMessage);
        }
        catch (ConfigException ce)
        {
            m_bErrorOccurred = true;
            m_strErrorMessage = "Config Error Occured while reading Datalist ";
            log("EmailController.getFirstEmailCtrlGrpCfg() - "+  m_strErrorMessage);
        }

        log("EmailController.getFirstEmailCtrlGrpCfg() -END");
        return emailControlgroupconfigObj;

    }


}
