package com.cisco.appadmin.hr.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.hr.bean.HrPurgeNotifyDataBean;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.cluster.Cluster;
import com.cisco.persistence.entities.PurgeConfig;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows and saves the HR database purge settings.
 */
public class HrPurgeNotifyServlet extends AppAdminBaseServlet
{
    private static final String RESOURCE_BUNDLE =
        "com.cisco.appadmin.text.resources.HrPurgeNotifyRB";

    private static final String CLOSE_WIN_URL = "/appadmin/html/CloseWindow.html";
    private static final String HRPURGENOTIFY_VIEW = "hr.purgenotify";
    private static final String HRPURGENOTIFY_UPDATE = "hr.purgenotify.update";
    private static final String HRPURGENOTIFY_CANCEL = "hr.purgenotify.cancel";
    private static final String MAINMENU_JSP = "/appadmin/main";
    private static final String HRPURGENOTIFY_VIEW_JSP = "hr_purgenotify.jsp";

    /** Returns the name of the ResourceBundle class.
     *
     * @return ResourceBundle class name.
     */
    @Override
	public String getResourceBundleClassName()
    {
        return RESOURCE_BUNDLE;
    }

    /**
     * This method executes the Purge operation and returns the bean
     * to the Purge page and enables the required functionality on
     * the page, depending on which request type it is for.
     *
     * @param req The HttpServletRequest object.
     * @param res The HttpServletResponse object.
     * @param localeBean A reference to the LocaleBean, needed for internationalization.
     * @exception Exception if problems occur during the execute.
     * @return ExecuteResult object which contains a reference to the next page to display and
     *         the Data Bean which contains the beans to display on the next page.
     */
    @Override
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res,
        LocaleBean localeBean) throws Exception
    {
        // Get the action.
        String requestType = getRequestType(req);

        ExecuteResult result = null;
        ErrorBean errBean = null;

        // Read for every request, but it only affects an update.
        String archiveReqVal=AppAdminUtil.getArchiveRequestValue();

        // Display the Purge Notify page.
        if ((requestType == null) ||
            requestType.equals(HRPURGENOTIFY_VIEW) ||
            requestType.equals(HRPURGENOTIFY_CANCEL))
        {
        	// View, cancel and a missing request type all reread the stored settings, so cancel
        	// drops any unsaved form input.
        	result = readHrPurgeNotify();
			result.setNextPage(HRPURGENOTIFY_VIEW_JSP);
        }

		// Save the Purge Notify configuration.
		else if (requestType.equals(HRPURGENOTIFY_UPDATE))
        {
            	// A non-empty archive value blocks the save. Its text reaches error.jsp through
            	// the "errbean" request attribute.
            	if (archiveReqVal.length()>0)
            	{
            		log("Inside archive Request NOT EMPTY Block");
   	        		log("Performing '"+archiveReqVal +"'Operation");
   	        		errBean = new ErrorBean();
   	        		errBean.setErrorMessage(archiveReqVal);
   	        		req.setAttribute("errbean", errBean);
   	        		result = new ExecuteResult();
                    result.setNextPage("error.jsp");
                    return result;
            	}
		    log("Inside archive Request EMPTY Block");
            result = saveHrPurgeNotify(req);
			result.setNextPage(HRPURGENOTIFY_VIEW_JSP);
		}

		// null for any request type other than view, cancel or update.
		return result;
	}

    /**
     * This method gets the Purge settings and sets the
     * Data Bean for displaying the values to the page.
     * @return ExecuteResult Object
     * @throws Exception if problems occur during the read.
     */
    private ExecuteResult readHrPurgeNotify() throws Exception
    {
        ExecuteResult result = new ExecuteResult();
        HrPurgeNotifyDataBean hrPurgeNotifyDataBean = new HrPurgeNotifyDataBean();

        try
        {
            CcrHrDb objDb = CcrHrDb.getNewInstance();
            PurgeConfig purgeConfig = objDb.getPurgeConfig();
            int hrMaxDbSize = purgeConfig.getHrdbmaxsize();
            int hrDbDays = purgeConfig.getHrdbdays();
            int maxDbSizeInMb = objDb.getMaxDbSize();
            String strSchTime = purgeConfig.getScheduledTime();

            int runDurationInHours = purgeConfig.getRunDurationInHours();
            int maxExtentsPercentage = purgeConfig.getMaxExtentsPercentage();
            int interval = purgeConfig.getRetaininterval();
            if(interval !=-1) {
            	hrPurgeNotifyDataBean.setdataRetainInterval(interval);
            }
            else
            	hrPurgeNotifyDataBean.setdataRetainInterval(-1);

            log("HrPurgeNotifyServlet.readHrPurgeNotify():  hrMaxDbSize: " + hrMaxDbSize + " hrDbDays: " + hrDbDays + " maxDbSizeInMb: " + maxDbSizeInMb + " Purge runtime in hrs: " + runDurationInHours + " Max extents threshold: " + maxExtentsPercentage + "%");
            hrPurgeNotifyDataBean.setMaxDbSize(hrMaxDbSize);
            hrPurgeNotifyDataBean.setNumDays(hrDbDays);
            hrPurgeNotifyDataBean.setMaxDbSizeInMb(maxDbSizeInMb);
            hrPurgeNotifyDataBean.setRunDurationInHours(runDurationInHours);
            hrPurgeNotifyDataBean.setMaxExtentsPercentage(maxExtentsPercentage);

            // When no time is stored, the bean keeps its default schedule time.
            if (strSchTime != null)
            {
                // Removes one leading zero only: "09:30" becomes "9:30" and "00:15" becomes
                // "0:15".
                strSchTime= (strSchTime.startsWith("0")) ? strSchTime.substring(1) : strSchTime;
                log("HrPurgeNotifyServlet.readHrPurgeNotify() - strSchTime:" + strSchTime);
                hrPurgeNotifyDataBean.setSchTime(strSchTime);
            }
        }
        catch (Exception ex)
        {
            // The page still gets the bean, with whatever fields were set before the failure, plus
            // the error flag.
            log("HrPurgeNotifyServlet.readHrPurgeNotify()", ex);

            ErrorBean ebean = new ErrorBean();
            ebean.setErrorOccurred(true);

            result.setErrorBean(ebean);
        }

        result.setDataBean(hrPurgeNotifyDataBean);
        return result;
    }

    /**
     * This method saves the Purge settings
     * that were entered into the page, and updates the Data Bean
     * with the values for display purposes.
     * @return ExecuteResult Object
     * @throws Exception if problems occur during the save.
     */
    private ExecuteResult saveHrPurgeNotify(
        HttpServletRequest req) throws Exception
    {
        ExecuteResult result = new ExecuteResult();
        HrPurgeNotifyDataBean hrPurgeNotifyDataBean = new HrPurgeNotifyDataBean();
       /*Defaults*/
        String strMaxDbSize = "";
        String strNumDays = "";
        String strSchTime = "";
        String strMonths = null;
        int months = -1;

        String strRunDurationInHours = null;
        // Default used when the request has no runDurationInHours.
        int runDurationInHours = 7;

        String strMaxExtentsPercentage = null;
        // Default used when the request has no maxExtentsPercentage.
        int maxExtentsPercentage = 80;

        try
        {
	        // Any exception from here on skips the save and reports failure.
	        Cluster.getCluster().getLicense();

            // Get requested purge settings
            strMaxDbSize = getParameter(req, "maxdbsize");
            strNumDays = getParameter(req, "days");
            strSchTime = getParameter(req, "schtime");
            strMonths = getParameter(req,"months");
            strRunDurationInHours = getParameter(req, "runDurationInHours");
            strMaxExtentsPercentage = getParameter(req, "maxExtentsPercentage");


            // Integer.valueOf throws NumberFormatException on non-numeric text, so nothing is
            // saved.
            if (strMonths != null) { months = Integer.valueOf(strMonths); }
            if (strRunDurationInHours != null) { runDurationInHours = Integer.valueOf(strRunDurationInHours); }
            if (strMaxExtentsPercentage != null) { maxExtentsPercentage = Integer.valueOf(strMaxExtentsPercentage); }

            // Get per db max size
            CcrHrDb objDb = CcrHrDb.getNewInstance();

            int maxDbSizeInMb = objDb.getMaxDbSize();
            // maxdbsize and days have no defaults. An absent or non-numeric value throws before
            // setPurgeConfig, so nothing is stored.
            PurgeConfig purgeConfig = new PurgeConfig(
                Integer.valueOf(strMaxDbSize).intValue(),
                Integer.valueOf(strNumDays).intValue(),months,
                strSchTime,runDurationInHours,maxExtentsPercentage);
            objDb.setPurgeConfig(purgeConfig);
            // audit
            String logMsg = new String();
            logMsg = "Administrator " + req.getRemoteUser() + " modified the following purge notification options ";
            logMsg += " at " + (new Date()).toString();
            log("HrPurgeNotifyServlet.saveHrPurgeNotify()" + logMsg);

            logMsg = "Auto purge threshold: " + strMaxDbSize + "%.Number of oldest days to be auto purged: " + strNumDays + "%.Scheduled to happen at: "+ strSchTime +"Purge runtime in hrs: " + runDurationInHours + "Max extents threshold: " + maxExtentsPercentage + "%";

            log("HrPurgeNotifyServlet.saveHrPurgeNotify()" + logMsg);




            // Built from the submitted values, not reread from the database.
            hrPurgeNotifyDataBean = new HrPurgeNotifyDataBean(
            Integer.valueOf(strMaxDbSize).intValue(),
            Integer.valueOf(strNumDays).intValue(),
            maxDbSizeInMb,strSchTime,months,runDurationInHours,maxExtentsPercentage);
            hrPurgeNotifyDataBean.setUpdateSuccess(true);
        }
        catch (Exception ex)
        {
            log("HrPurgeNotifyServlet.saveHrPurgeNotify()", ex);

            ErrorBean ebean = new ErrorBean();
            ebean.setErrorOccurred(true);

            // After a failure the bean is the empty default one, so the page shows defaults rather
            // than the submitted values.
            hrPurgeNotifyDataBean.setUpdateSuccess(false);
            result.setErrorBean(ebean);
        }

        result.setDataBean(hrPurgeNotifyDataBean);
        return result;
    }
}
