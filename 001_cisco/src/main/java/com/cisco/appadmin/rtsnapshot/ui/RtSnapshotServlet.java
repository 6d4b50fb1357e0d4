/*
 * Serves the realtime snapshot data-writing configuration page. For a missing, init or cancel
 * command, readRtConfig loads the stored configuration into an rtDataBean and sends it to the
 * configuration page. For an update, execute first checks the archive request value, then takes
 * the cluster mutex and checks that value again. Only then does writeRtConfig copy the form fields
 * into the configuration and call replace(). The finally block in execute passes the mutex bean to
 * releaseClusterMutex on every path, including a null bean when no mutex was taken.
 */
package com.cisco.appadmin.rtsnapshot.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.rtsnapshot.bean.rtDataBean;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.rtsnapshot.RealtimeSnapshotConfig;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet Class that contains the logic for reading and updating the
 * realtime snapshot data writing configuration.
 */
public class RtSnapshotServlet
    extends AppAdminBaseServlet 
{
	
	/**
	 * Returned by getResourceBundleClassName so the base servlet can find the page's localized
	 * text.
	 */
	private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.RealtimeRB";

    /**
     * Initialize this servlet.
     * @param   config          <code>ServletConfig</code> for this servlet.
     * @exception   ServletException    Thrown for any errors with initializing
     *                                  this servlet.
     * @exception UnavailableException Thrown if this servlet is unavailable.
     */
    @Override
    public final void init(ServletConfig config) throws ServletException, UnavailableException
    {
        super.init(config);
    }


    /**
     * Return the resource bundle for this servlet.
     */
    @Override
    public String getResourceBundleClassName() {
        return RESOURCE_BUNDLE;
    }
    
    
    /**
     * Execute incoming request for the realtime snapshot configuration.
     *
     * @param req An <code>HttpServletRequest</code> object that contains the
     *                  request the client has made of the servlet
     * @param res An <code>HttpServletResponse</code> object that contains the
     *                  response the servlet sends to the client
     * @param localeBean   <code>LocaleBean</code>.
     * @return ExecuteResult    Encapsulation of the result of the operation
     * @exception Exception     Error occurred
     */
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
        throws Exception
    {
        ExecuteResult result = null;
        ClusterMutexBean clusterMutexBean = null;
        ErrorBean errBean = null; 
        // A non-empty value blocks an update and becomes the error message shown on error.jsp.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
           
        
        try {
        
            String command = getRequestType(req);
            
            // Cancel reloads the stored values, so unsaved form edits are discarded. An
            // unrecognised command matches no branch and returns a null result.
            if(command == null || command.equals("realtime.init") || command.equals("realtime.cancel")) {
                result = readRtConfig();
                result.setNextPage("rt_data_writing_config.jsp");
            }
            else if(command.equals("realtime.update")) {
            	
            	// This first check rejects the update before any mutex is requested.
            	if(archiveReqVal.length() > 0) {
	            	log("Inside archive Request NOT EMPTY Block");
				    log("Performing '" + archiveReqVal + "'Operation");
				    errBean = new ErrorBean();
				    errBean.setErrorMessage(archiveReqVal);
				    req.setAttribute("errbean", errBean);
				    
				    result = new ExecuteResult();
				    result.setNextPage("error.jsp");
	            	
	            	return result;
	            }
	            
	            log("Inside archive Request EMPTY Block");
	            
	            // The value is read again after the mutex is held, so an operation that began
	            // between the first check and taking the mutex still blocks the write.
	            clusterMutexBean = attemptClusterMutex(req);
	            
	            archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	            
				if(archiveReqVal.length() > 0) {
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
                
                result = writeRtConfig(req);
                result.setNextPage("rt_data_writing_config.jsp");
            }
        } catch (Exception ex) {
            // The exception is logged and rethrown to the base servlet, and the finally block
            // still runs first.
            log("RtSnapshotServlet.execute() - ERROR - " + ex.getMessage(), ex);
            
            throw ex;
        } finally {
            releaseClusterMutex (clusterMutexBean);
        }

        return result;
    }

    
    /**
     * Reads the form fields, applies them to RealtimeSnapshotConfig and returns a bean with status
     * 2 on success or 3 on any failure. The submitted values go back into the bean even when the
     * save fails, so the page shows what was entered.
     */
    private ExecuteResult writeRtConfig(HttpServletRequest req) throws Exception {
        ExecuteResult result = new ExecuteResult();
        
        int updateStatus = 2;
        boolean isEnabled = false;
        boolean csq = false;
        boolean summary = false;
        int writingInterval = 30;
        String wbHostname = "";
        String wbUserId = "";
        String wbPwd = "";
        
        // Only the value "on", in any case, enables the option. A missing parameter, as with an
        // unchecked box, leaves it false. The csq and summary fields below follow the same rule.
        String status = getParameter(req, "WBEnable");
        if(status != null && status.equalsIgnoreCase("on")) 
            isEnabled = true;
        else
            isEnabled = false;
            
        String csqTable = getParameter(req, "csq");
        if(csqTable != null && csqTable.equalsIgnoreCase("on")) 
            csq = true;
        else
            csq = false;

        String summaryTable = getParameter(req, "summary");
        if(summaryTable != null && summaryTable.equalsIgnoreCase("on")) 
            summary = true;
        else
            summary = false;
            
            
        // A missing or non-numeric interval falls back to 30; for example "abc" gives 30. Any
        // parseable integer, including 0 or a negative value, is kept unchanged.
        String interval = getParameter(req, "interval");
        if(interval == null) {
	    	log("RtSnapshotServlet: writeRtConfig() - As realtime data writing interval is null, it is set to the default");
	    	writingInterval = 30;
        }
        else {
	        try {
	        	writingInterval = Integer.parseInt(interval);
	        }
	        catch (NumberFormatException e) {
	        	log("RtSnapshotServlet: writeRtConfig() - Invalid realtime data Writing Interval " + interval + ". So set to the default 30");
	        	writingInterval = 30;
	        }
        }
        
        // These can be null when the field is absent, and they are passed on to the configuration
        // and the bean as they are.
        wbHostname = getParameter(req, "wbhost");
        wbUserId = getParameter(req, "wbuser");
        wbPwd = getParameter(req, "wbpwd");

        try {
            log("writingInterval" + writingInterval);
            log("isEnabled" + isEnabled);
            
            // All seven setters run before replace(), so replace() receives the complete set of
            // submitted values.
            RealtimeSnapshotConfig rtConfig = (RealtimeSnapshotConfig)RealtimeSnapshotConfig.getRealtimeSnapshotConfig();
            
            rtConfig.setWriteInterval(writingInterval);
            rtConfig.setWriteEnabled(isEnabled);
            rtConfig.setCsqStatsEnabled(csq);
            rtConfig.setSysStatsEnabled(summary);
            rtConfig.setWallboardHost(wbHostname);
            rtConfig.setWallboardUser(wbUserId);
            rtConfig.setWallboardPassword(wbPwd);
            
            rtConfig.replace();
            
            // The password is never written to the log; only a fixed mask appears.
            log("RtSnapshotServlet.writeRtConfig() - WriteEnabled: " + rtConfig.isWriteEnabled() + " WriteInterval: " + rtConfig.getWriteInterval() + " CsqStatsEnabled: " + rtConfig.isCsqStatsEnabled() + " WallboardHost: " + rtConfig.getWallboardHost() + " WallboardPwd: ********");

            // Each catch below sets status 3 instead of rethrowing, so a failed save still returns
            // a page rather than an exception.
            updateStatus = 2;
        } catch (ConfigNotFoundException nfe) {
            log("RtSnapshotServlet.writeRtConfig() - HRConfig  not found", nfe);
            log(nfe.getLocalizedMessage());
            updateStatus = 3;
        } catch (IOException ioe) {
            log("RtSnapshotServlet.writeRtConfig() - IO Error occured during object import", ioe);
            log(ioe.getLocalizedMessage());
            updateStatus = 3;
        } catch (ConfigException ce) {
            log("RtSnapshotServlet.writeRtConfig() - Config Error Occured", ce);
            log(ce.getLocalizedMessage());
            updateStatus = 3;
        } catch (Exception e) {
            log("RtSnapshotServlet: writeRtConfig() - Error in updating rtsnapshot configuration object ", e);
            updateStatus = 3;
        }
        
        
        // The user name is logged only when the update succeeded; otherwise it is masked.
        log("RtSnapshotServlet:writeRtConfig() DataWriting:" + isEnabled +
        	" csq" + csq + " summary:" + summary + " interval:" + writingInterval 
        	+ " server:" + wbHostname + " user:" + (updateStatus==2?wbUserId:"*****") + " pwd:***");
        	
        // The agents flag is always false here because no agents parameter is read from the form.
        result.setDataBean(new rtDataBean(isEnabled, csq, false, summary, updateStatus, writingInterval, wbHostname, wbUserId, wbPwd));
    
        return result;
    }
    
    
    /**
     * Loads the stored configuration into a bean with status 1. If the configuration cannot be
     * obtained, it sets status 3 and keeps the defaults: false flags, an interval of 30 and empty
     * strings.
     */
    private ExecuteResult readRtConfig() {
        ExecuteResult result = new ExecuteResult();
        
        boolean status = false;
        boolean csqTable = false;
        boolean agentsTable = false;
        boolean summaryTable = false;
        
        int interval = 30;
        
        String wbHostname = "";
        String wbUserId = "";
        String wbPwd = "";
        
        int errorStatus = 1;

        try {
            RealtimeSnapshotConfig rtConfig = null;
            // The inner catches handle a failed lookup and leave rtConfig null, and the null check
            // below then sets status 3.
            try {
                rtConfig = (RealtimeSnapshotConfig)RealtimeSnapshotConfig.getRealtimeSnapshotConfig();
                
                log("RtSnapshotServlet.readRtConfig() - WriteEnabled: " + rtConfig.isWriteEnabled() + " WriteInterval: " + rtConfig.getWriteInterval() + " CsqStatsEnabled: " + rtConfig.isCsqStatsEnabled() + " WallboardHost: " + rtConfig.getWallboardHost() + " WallboardPwd: **********");
                
            } catch (ConfigNotFoundException nfe) {
                log("RtSnapshotServlet.readRtConfig() - RealtimeSnapshotConfig class not found " + nfe.getMessage(), nfe);
                errorStatus = 3;
            } catch (IOException ioe) {
                log("RtSnapshotServlet.readRtConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);
                errorStatus = 3;
            } catch (ConfigException ce) {
                log("RtSnapshotServlet.readRtConfig() - Config Error Occured " + ce.getMessage(), ce);
                errorStatus = 3;
            }
            
            // This check covers both a caught lookup failure and a lookup that simply returns
            // null.
            if (rtConfig == null) {
                log("RtSnapshotServlet:readRtConfig()- not yet defined.");
                errorStatus = 3;
            } else {
                status = rtConfig.isWriteEnabled();
                interval = rtConfig.getWriteInterval();
                csqTable = rtConfig.isCsqStatsEnabled();
                summaryTable = rtConfig.isSysStatsEnabled();
                
                wbHostname = rtConfig.getWallboardHost();
                wbUserId = rtConfig.getWallboardUser();
                wbPwd = rtConfig.getWallboardPassword();
                log("RtSnapshotServlet:readRtConfig() DataWriting:" + status +
                	" csq:" + csqTable + " summary:" + summaryTable + " interval:" + interval 
                	+ " server:" + wbHostname + " user:" + wbUserId + " pwd:***");
                errorStatus = 1;
            }
        } catch (Exception e) {
            log("RtSnapshotServlet:readRtConfig()-Error in reading  ", e);
            errorStatus = 3;
        }
        
        // agentsTable is never assigned after its declaration, so the bean's agents flag is always
        // false.
        rtDataBean wbDataBean = new rtDataBean(status, csqTable, agentsTable, summaryTable, 
        		errorStatus, interval, wbHostname, wbUserId, wbPwd);
        
        result.setDataBean(wbDataBean);
        
        // The user name is logged only when the read succeeded (status 1); otherwise it is masked.
        log("RtSnapshotServlet:readRtConfig() 22 DataWriting:" + wbDataBean.IsEnabled() +
        	" csq" + wbDataBean.getCsqInfo() + " summary:" + wbDataBean.getSummaryInfo() + " interval:" + wbDataBean.getWritingInterval()
        	+ " server:" + wbDataBean.getWallboardHostName() + " user:" + (errorStatus==1?wbDataBean.getWallboardUser():"*****") + " pwd:***");

        return result;
    }

}
