package com.cisco.appadmin.hr.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.hr.bean.HrPurgeNowDataBean;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.avvid.serviceability.hr.HrDbPurge;
import com.cisco.avvid.serviceability.hr.HrException;
import com.cisco.avvid.serviceability.hr.PurgeInProgressException;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterException;
import com.cisco.cluster.Component;
import com.cisco.cluster.DatastoreComponent;
import com.cisco.cluster.Node;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.user.User;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * HrPurgeNowServlet
 * <p>
 * This servlet is invoked by the Application Administartor Framework to view
 * the HR Purge status and to start a manual HR purge. <p>
 *
 *
 */

public class HrPurgeNowServlet extends AppAdminBaseServlet {

    private static final long serialVersionUID = 6171212030130283950L;

    //constants for jsp navigation and resource bundle
    private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.HrPurgeNowRB";
    private static final String CLOSE_WIN_URL = "/appadmin/html/CloseWindow.html";
    private static final String HRPURGENOW_VIEW = "hr.purgenow";
    private static final String HRPURGENOW_UPDATE = "hr.purgenow.update";
    private static final String HRPURGENOW_REFRESH = "hr.purgenow.refresh";
    private static final String MAINMENU_JSP = "/appadmin/main";
    private static final String HRPURGENOW_VIEW_JSP = "hr_purgenow.jsp";

    /**
     * This method implements the abstract method in the parent class. It
     * returns the resource bundle associated with this servlet.<p> Parameters:
     * none <p>
     *
     * @return the name of the resource bundle for this servlet
     */
    @Override
    public String getResourceBundleClassName() {
        return RESOURCE_BUNDLE;
    }

    /**
     * The overridden method from the parent class. It determines the type of
     * request received (view, or update) from the jsp, invokes the appropriate
     * method and returns the data bean which encapsulates the response.
     * <p>
     * Parameters: HttpServletRequest req -> the request for this servlet
     * HttpServletResponse res -> the response for this servlet LocaleBean ->
     * the locale bean for this servlet <p>
     *
     * @return ExecuteResult - execution results encapsulating the data bean,
     * error bean and the next jsp page for this servlet
     */
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
            throws Exception {
        String requestType = getRequestType(req);
        ExecuteResult result = null;
        ErrorBean errBean = null;

        // Checking archive request
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        // A request with no type is handled like a view. A type matching none of the three
        // constants returns null.
        if (requestType == null || requestType.equals(HRPURGENOW_VIEW)
                || requestType.equals(HRPURGENOW_REFRESH)) {

            result = readHrPurgeNow(req, localeBean);
            result.setNextPage(HRPURGENOW_VIEW_JSP);
        } else if (requestType.equals(HRPURGENOW_UPDATE)) {

            // Any non-empty archive request value blocks the manual purge and is shown as the
            // error on error.jsp. Only an empty value lets the purge start. View and refresh
            // requests skip this check.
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
                result = saveHrPurgeNow(req, localeBean);
                result.setNextPage(HRPURGENOW_VIEW_JSP);
            }
        }
        return result;
    }

    /**
     * This method is invoked on purge status view
     * <p>
     * Parameters: HttpServletRequest req -> the request for this servlet
     * LocaleBean ->the locale bean for this servlet <p>
     *
     * @return ExecuteResult - execution results encapsulating the data bean,
     * error bean and the next jsp page for this servlet
     */
    private ExecuteResult readHrPurgeNow(HttpServletRequest req, LocaleBean localeBean)
            throws Exception {
        ExecuteResult result = new ExecuteResult();
        HrPurgeNowDataBean hrPurgeNowDataBean = new HrPurgeNowDataBean();

        log("HrPurgeNowServlet.readHrPurgeNow() - Starts");

        try {
            hrPurgeNowDataBean = checkNodeValidity(hrPurgeNowDataBean);
            // A failure to read the database sizes is only logged, so the purge status is still
            // read and shown.
            try {
                readHistAndConfigDbSize(hrPurgeNowDataBean);
            } catch (HrException hrEx) {
                log("HrPurgeNowServlet.readHrPurgeNow()", hrEx);
            }
            HrDbPurge.getInstance();
            DbPurgeStatusConfig purgeStatus = HrDbPurge.getStatus();
            getPurgeStatusMsg(req, purgeStatus, hrPurgeNowDataBean, localeBean);
        } catch (Exception ex) {
            log("HrPurgeNowServlet.readHrPurgeNow()" + ex.getLocalizedMessage(), ex);
            ErrorBean ebean = new ErrorBean();
            ebean.setErrorOccurred(true);
            ebean.setErrorMessage(localeBean.getResourceBundle().getString("hrpurge.getpurgestatus.errmsg"));
            result.setErrorBean(ebean);
        }

        result.setDataBean(hrPurgeNowDataBean);
        return result;
    }

    /**
     * This method is invoked to get the purge status in appropriate locale
     * <p>
     * Parameters: DbPurgeStatusConfig purgeStatus -> purge status
     * data HrPurgeNowDataBean hrPurgeNowDataBean -> bean of purge status
     * data LocaleBean localeBean -> the locale bean for this servlet
     * HttpServletRequest req -> the request for this servlet
     * <p>
     *
     * @return void
     */
    private void getPurgeStatusMsg(HttpServletRequest req, DbPurgeStatusConfig purgeStatus,
            HrPurgeNowDataBean hrPurgeNowDataBean, LocaleBean localeBean) {
        StringBuffer statusMessage = new StringBuffer();
        ErrorBean errBean = new ErrorBean();
        // With no status available, the error goes out through the "errbean" request attribute,
        // and the purge is reported as not running.
        if (purgeStatus == null) {
            statusMessage.append(localeBean.getResourceBundle().getString("hrpurge.getpurgestatus.errmsg"));
            hrPurgeNowDataBean.setPurgeRunning(false);
            errBean.setErrorMessage(statusMessage.toString());
            errBean.setErrorOccurred(true);
            req.setAttribute("errbean", errBean);
        } else {
            DbPurgeStatusConfig.PurgeType purgeType = purgeStatus.getType();
            DbPurgeStatusConfig.PurgeState purgeState = purgeStatus.getState();
            log("HrPurgeNowServlet.getPurgeStatusMsg() - purge type: " + purgeType);
            log("HrPurgeNowServlet.getPurgeStatusMsg() - purge state: " + purgeState);

            // The bundle key is built as base.type.state from each value's toString, for example
            // "hrpurge.status.<type>.RUNNING". Every type and state pair needs an entry in the
            // bundle, or getString throws MissingResourceException.
            String purgeKey = getPurgeKey("hrpurge.status", purgeType, purgeState);
            statusMessage.append(localeBean.getResourceBundle().getString(purgeKey));
            // A purge in state NOT_YET_RUN gets no time appended. Every other state shows the
            // start time from the status timestamp, as a MEDIUM date and a FULL time in the user's
            // locale.
            if (purgeState != DbPurgeStatusConfig.PurgeState.NOT_YET_RUN) {
                statusMessage.append(' ');
                Date purgeStartTime = new Date(purgeStatus.getTimestamp());
                DateFormat fmt = DateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM, DateFormat.FULL,
                        localeBean.getLocale());
                statusMessage.append(fmt.format(purgeStartTime));
            }
            // Only the RUNNING state marks the purge as running. Every other state, including one
            // that failed or finished, leaves it false.
            hrPurgeNowDataBean.setPurgeRunning(purgeState == DbPurgeStatusConfig.PurgeState.RUNNING);
            log("HrPurgeNowServlet.getPurgeStatusMsg() :: purge status : " + statusMessage);
            req.setAttribute("successMessage", statusMessage.toString());
        }
    }

    private String getPurgeKey(String base,
            DbPurgeStatusConfig.PurgeType type,
            DbPurgeStatusConfig.PurgeState state) {
        StringBuffer buf = new StringBuffer(base);
        buf.append(".");
        buf.append(type.toString());
        buf.append(".");
        buf.append(state.toString());
        return buf.toString();
    }

    /**
     * This method starts a manual HR purge with the requested parameters.<p>
     *
     * Parameters: HttpServletRequest req -> the request for this servlet
     * LocaleBean localeBean -> the locale bean for this servlet <p>
     *
     * @return ExecuteResult - execution results encapsulating data bean, error
     * bean and the next jsp page if any
     */
    private ExecuteResult saveHrPurgeNow(HttpServletRequest req, LocaleBean localeBean)
            throws Exception {
        ExecuteResult result = new ExecuteResult();
        HrPurgeNowDataBean hrPurgeNowDataBean = new HrPurgeNowDataBean();
        String strMonths = null;
        String strDays = null;
        String strPurgeRunTimeInHours = null;
        // A parameter that is absent stays at -1 and is passed on unchanged. A value that is not a
        // number makes Integer.valueOf throw NumberFormatException, which the generic handler
        // below reports as the start-purge error.
        int months = -1;
        int days = -1;
        int purgeRunTimeInHours = -1;

        log("HrPurgeNowServlet.saveHrPurgeNow() - Starts");

        try {
            strMonths = getParameter(req, "months");
            strDays = getParameter(req, "days");
            strPurgeRunTimeInHours = getParameter(req, "purgeRunTimeInHours");
            log("HrPurgeNowServlet.saveHrPurgeNow() Months " + strMonths + " days "
                    + strDays + " purge run time in hrs "
                    + strPurgeRunTimeInHours);

            if (strMonths != null) {
                months = Integer.valueOf(strMonths);
            }
            if (strDays != null) {
                days = Integer.valueOf(strDays);
            }
            if (strPurgeRunTimeInHours != null) {
                purgeRunTimeInHours = Integer.valueOf(strPurgeRunTimeInHours);
            }

            // Only the month count is stored as the retain interval. Days are used for the cutoff
            // but are not kept in the bean.
            hrPurgeNowDataBean.setdataRetainInterval(months);
            hrPurgeNowDataBean = checkNodeValidity(hrPurgeNowDataBean);
            try {
                readHistAndConfigDbSize(hrPurgeNowDataBean);
            } catch (HrException hrEx) {
                log("HrPurgeNowServlet.readHrPurgeNow()", hrEx);
            }

            StringBuffer logMsg = new StringBuffer("Administrator ");
            logMsg.append(req.getRemoteUser() + " invoked manual purge on: "
                    + (new Date()).toString() + " to retain data for "
                    + strMonths + " months with purge run time in hrs "
                    + strPurgeRunTimeInHours);

            log("HrPurgeNowServlet.saveHrPurgeNow() " + logMsg.toString());
            log("HrPurgeNowServlet.saveHrPurgeNow() HrDbPurge executeManual");
            DbPurgeStatusConfig purgeStatus = startPurge(req, months, days, purgeRunTimeInHours);
            getPurgeStatusMsg(req, purgeStatus, hrPurgeNowDataBean, localeBean);
        } catch (ClusterException ex) {
            log("HrPurgeNowServlet.saveHrPurgeNow()" + ex.getLocalizedMessage(), ex);
            String msg = null;
            // Only a PurgeInProgressException carried in the cluster exception's detail gets its
            // own message and marks the purge as running. Any other cluster failure passes a null
            // message, so the generic start-purge text is used.
            if ((ex.detail != null) && ex.detail instanceof PurgeInProgressException) {
                log("HrPurgeNowServlet.saveHrPurgeNow() : Another Purge is in Progress.");
                msg = localeBean.getResourceBundle().getString("hrpurge.startpurge.purgeinprogress.errmsg");
                hrPurgeNowDataBean.setPurgeRunning(true);
            }
            result.setErrorBean(getPurgeInitErrorMsgBean(localeBean, msg));
        } catch (Exception ex) {
            log("HrPurgeNowServlet.saveHrPurgeNow() " + ex.getLocalizedMessage(), ex);
            result.setErrorBean(getPurgeInitErrorMsgBean(localeBean, null));
        }
        result.setDataBean(hrPurgeNowDataBean);
        return result;
    }

    private void readHistAndConfigDbSize(HrPurgeNowDataBean hrPurgeNowDataBean) throws HrException {
        HrDbPurge purgeObject = HrDbPurge.getInstance();
        int dbsize = purgeObject.getDbSize();

        if (dbsize != 0) {
            hrPurgeNowDataBean.setDbSize(dbsize);
        } else {
            hrPurgeNowDataBean.setDbSize(0);
        }
        int maxDbSize = purgeObject.getMaxDbSize();
        hrPurgeNowDataBean.setMaxDbSize(maxDbSize);

        long dbsizekb = purgeObject.getDbSizeKbyes();

        if (dbsizekb != 0) {
            hrPurgeNowDataBean.setDbSizeKbyes(dbsizekb);
            log("HrPurgeNowServlet.readHistAndConfigDbSize(): dbsizekb " + dbsizekb);
        } else {
            hrPurgeNowDataBean.setDbSizeKbyes(0L);
            log("HrPurgeNowServlet.readHistAndConfigDbSize(): dbsizekb is zero");
        }

        int configDbSize = purgeObject.getConfigDbSize();
        hrPurgeNowDataBean.setConfigDbSize(configDbSize);

        long configDbSizeKb = purgeObject.getConfigDbSizeKbyes();
        hrPurgeNowDataBean.setConfigDbSizeKbyes(configDbSizeKb);
        log("HrPurgeNowServlet.readHistAndConfigDbSize(): configDbSizeKb "
                + configDbSizeKb);
    }

    /**
     * A null message falls back to the generic start-purge error text.
     */
    private ErrorBean getPurgeInitErrorMsgBean(LocaleBean localeBean, String msg) {
        ErrorBean ebean = new ErrorBean();

        String errMsg = msg;
        if (errMsg == null) {
            errMsg = localeBean.getResourceBundle().getString("hrpurge.startpurge.errmsg");
        }
        ebean.setErrorOccurred(true);
        ebean.setErrorMessage(errMsg);

        return ebean;
    }

    private DbPurgeStatusConfig startPurge(HttpServletRequest req, int month, int day, int purgeRunTimeInHours) throws Exception {
        Node.Controller nodeController = getNodeController(req);
        // purge everything older than the given number of months and days
        Calendar calendar = Calendar.getInstance();
        // The months are subtracted before the days, and the order matters. Calendar clamps to the
        // end of a shorter month, so starting from the 31st, going back one month lands on that
        // month's last day before the days are taken off. With months 2 and days 5, every row
        // older than two months and five days before now is purged.
        calendar.add(Calendar.MONTH, -1 * Math.max(month, 0));
        calendar.add(Calendar.DAY_OF_MONTH, -1 * Math.max(day, 0));
        log("HrPurgeNowServlet.startPurge() - purge date is: " + calendar.getTime() + " with purge run time in hrs: " + purgeRunTimeInHours);
        // The status is read right after the purge is requested, so it reflects the state at that
        // moment.
        nodeController.purgeDatabase(calendar.getTime(), purgeRunTimeInHours);
        HrDbPurge.getInstance();
        return HrDbPurge.getStatus();
    }

    private Node.Controller getNodeController(HttpServletRequest req) {
        HttpSession session = req.getSession();
        Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
        User user = (User) authenticatedUser;
        // With no authenticated user in the session, the controller is requested as the system
        // user.
        if (user == null) {
            user = User.getSystemUser();
        }
        log("HrPurgeNowServlet.startPurge() - user is: " + user.toString());

        Cluster clusterhandle = Cluster.getCluster();

        Node localNode = clusterhandle.getLocalNode();

        return (Node.Controller) localNode.getController(user);

    }

    /**
     * The bean passed in is updated and returned as the same object. The node is marked invalid
     * only when the historical datastore reports itself invalid.
     */
    public HrPurgeNowDataBean checkNodeValidity(HrPurgeNowDataBean hrPurgeNowDataBean) throws Exception {
        log("HrPurgeNowServlet.checkNodeValidity() - Starts");

        Cluster cluster = Cluster.getCluster();
        // The component is looked up by this exact name. If it is missing or is not a
        // DatastoreComponent, the node counts as valid and the bean is left unchanged.
        Component comp = cluster.getLocalNode().getComponent("CRS Historical Datastore");
        if (comp != null && (comp instanceof DatastoreComponent)) {
            boolean isValid = ((DatastoreComponent) comp).isValid();
            if (!isValid) {
                hrPurgeNowDataBean.setNodeInvalid(true);
                hrPurgeNowDataBean.setNodeName(comp.getNode().getComputerName());
            }
        }
        return hrPurgeNowDataBean;
    }
}
