/*
 * Runs the license administration pages: it shows the current license summary, adds uploaded .lic
 * or .zip files, deletes one stored license, or removes all licenses, chosen by the request_type
 * parameter. An upload is saved by fileUpload2Server into the upload directory and unpacked by
 * unzipFileFromServer if it is a zip. getPackageAndHACountFromPath then checks it against the
 * active engine count and the cluster's current package, and fileUploadAndValidateLicense stores
 * it with uploadRepo as LicenseConfig records. When the package would change, the pending files
 * are kept in session attributes, and a later request carrying changePkg either finishes or
 * cancels the upload. Results reach the JSPs as request attributes and as a LicenseConfigBean on
 * the ExecuteResult. Instance fields such as isSamePkg, isClusterSetup, noValidFeatureLine,
 * vecDuplicateInfo and localeBean carry values between the methods of one request.
 */
package com.cisco.appadmin.license.ui;

import com.cisco.License.flexlm.LicenseCheck;
import com.cisco.License.flexlm.LicenseException;
import com.cisco.License.flexlm.LicenseInstallInfo;
import com.cisco.License.flexlm.LicenseParser;
import com.cisco.License.flexlm.LicenseValidator;
import com.cisco.License.local.FLEXlmLocal;
import com.cisco.License.util.LicenseInfo;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.license.bean.LicenseConfigBean;
import com.cisco.appadmin.license.util.LicenseConstants;
import com.cisco.appadmin.license.util.LicenseUtil;
import com.cisco.appadmin.systemparams.util.SystemParamsUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.util.SystemUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.LicenseConfig;
import com.cisco.crs.cluster.config.LicenseFeatureConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.crs.sip.SIPCallControlGroupConfig;
import com.cisco.wf.subsystems.outbound.remote.rmi.RMIOutbound;
import com.oreilly.servlet.MultipartRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Overrides the base servlet's execute hook, which returns an ExecuteResult naming the next JSP
 * and the data bean. Implementing LicenseConstants brings that interface's constants into scope,
 * which is why the filter map further down has to be reached through its fully qualified flexlm
 * LicenseConstants name.
 */
public class LicenseConfigServlet extends AppAdminBaseServlet implements LicenseConstants {

    private static final String FEATURE = "FEATURE";
    private static final String INCREMENT = "INCREMENT";
    private static final String strConsolidatedLicenseFileName = "license_all_new";

    /**
     * The file part saved by MultipartRequest in fileUpload2Server, or null when no file was sent.
     * getFlexlmLicenseFileName and getLicensePathName read it after fileUpload2Server has assigned
     * it, so that assignment must come first.
     */
    protected File sourceFile = null;

    /**
     * Filled in fileUpload2Server and echoed back to the page as the currentDir request attribute.
     * The value that sticks is the one from the plain request parameter, because it is assigned
     * after the multipart value.
     */
    protected String userLicenseDir = null; // selected by user
    private boolean uploadOk = false;
    /**
     * A reader over the upload directory. It is rebuilt on every call of
     * getPackageAndHACountFromPath, so it never holds files from an earlier call.
     */
    protected FLEXlmLocal m_localfldap = null;
    /**
     * The multipart "req" parameter, turned into an empty string when it is missing. The value
     * "modify" lets fileUpload2Server replace a destination file that already exists.
     */
    private String commandType = null;

    // Must set in init...
    protected static String staUploadPath = "";

    /**
     * Recomputed at the start of every execute from the "setup" parameter. addLicense reads it to
     * decide whether to build rejection messages, and fileUploadAndValidateLicense passes it to
     * LicenseValidator.
     */
    private boolean isClusterSetup = false;

    /**
     * Holds the changePkg parameter for the current add request. "lic_removeTmpFiles" cancels a
     * pending upload, "lic_changepkg" confirms it, and any other non-empty value makes addLicense
     * return true without doing anything.
     */
    private String strIsPackageChange = null;

    /**
     * Reset to false by execute on every request. addLicense sets it when the uploaded package
     * matches the cluster package, or when valid additions are found, and
     * fileUploadAndValidateLicense passes it on to getValidationDetails.
     */
    private boolean isSamePkg = false;
    /**
     * Replaced with the LicenseCheck duplicate report whenever getPackageAndHACountFromPath reads
     * both the repository and the upload path. addLicense then appends each entry to the result
     * text, followed by a br tag.
     */
    Vector vecDuplicateInfo = new Vector();

    // Set when no valid feature line was found in the uploaded license files.
    private boolean noValidFeatureLine = false;

    /**
     * The cluster's License object, captured when the servlet is constructed. All package checks,
     * counts and expiry dates go through checkout, get and getExpDate on it, and
     * writeRecordingCount calls refresh on it so that later reads see newly uploaded licenses.
     */
    private License m_licObject = Cluster.getCluster().getLicense();

    private static final String SINGLE_COMPONENT_ACTIVATION = "/appadmin/ServerSetup?request_type=single.serversetup.activate&setup=cluster";
    /**
     * The redirect target of lic.next, used once any seat or port count is positive.
     */
    private static final String COMPONENT_ACTIVATION = "/appadmin/ServerSetup?request_type=server&setup=cluster";
    /**
     * Set by execute before any helper runs. displayLicense and fileUploadAndValidateLicense read
     * resource bundle strings from it, so calling them before execute would dereference null.
     */
    private LocaleBean localeBean;

    /**
     * <code>init</code> method: initializes the upload path
     *
     * @param config
     *            a <code>ServletConfig</code> value
     * @exception ServletException
     *                if an error occurs
     * @exception UnavailableException
     *                if an error occurs
     */
    @Override
    public void init(ServletConfig config) throws ServletException, UnavailableException {
        // super.init must run first, because getServletContext relies on the ServletConfig that
        // the base init stores.
        super.init(config);
        // The path is static, so every instance shares the one value set here. fileUpload2Server
        // calls getRealPath("upload") again on its own and adds File.separator itself.
        staUploadPath = getServletContext().getRealPath("upload");

        // Guarantees a trailing separator so callers can append a bare file name; for example
        // ".../upload" becomes ".../upload/" and then ".../upload/a.lic".
        if (!staUploadPath.endsWith(File.separator)) {
            staUploadPath += File.separator;
        }

    }

    /**
     * <code>execute</code> executes request_type action
     *
     * @return an <code>ExecuteResult</code> value
     * @exception Exception
     *                if an error occurs
     */
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception {

        log("Enters LicenseConfigServlet.execute |" + req.getContentType() + "|");

        log("Enters LicenseConfigServlet.execute " + req.getParameter("request_type"));
        log("LicenseConfigServlet.execute. changePkg value is " + req.getParameter("changePkg"));

        // Stored in a field because the helpers called below read localized strings from it rather
        // than taking it as a parameter.
        this.localeBean = localeBean;

        String requestType = getRequestType(req); // From base class.
        String licName = req.getParameter("licName");
        String deleteLicense = req.getParameter("deleteLicense");
        log("LicenseConfigServlet.execute - request_Type =\t" + requestType);

        log("LicenseConfigServlet.execute .. licenseName" + licName);
        log("LicenseConfigServlet.execute .. deleteLicense value" + deleteLicense);

        ErrorBean errBean = null;

        // A non-empty value means an archive operation is in progress. lic.add, lic.remove and the
        // delete flow then stop and show error.jsp with this text. The value is used with
        // length(), so it is expected to be non-null.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        ExecuteResult result = new ExecuteResult();

        LicenseConfigBean licCfgBean = new LicenseConfigBean();

        // Refreshed on every request, so a value left over from an earlier request never leaks
        // into this one's messages or validation.
        isClusterSetup = isClusterSetup(req);

        // Cleared here because addLicense only ever sets it to true; without this reset the value
        // from the previous request would be passed to the validator.
        isSamePkg = false;
        if (requestType == null) {
            // No request type: show the license display page.
            result.setNextPage("/appadmin/License?request_type=lic.display");

            return result;

        }
        // Add flow: block during archiving, record whether the license was valid beforehand, run
        // addLicense, rebuild the display, then choose messages according to whether this is
        // cluster setup.
        if (requestType.equals("lic.add")) { /* If Request is License add */

            if (archiveReqVal.length() > 0) {
                log("Inside archive Request NOT EMPTY Block");
                log("Performing '" + archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
                req.setAttribute("errbean", errBean);
                result.setNextPage("error.jsp");
                return result;
            }

            log("Inside archive Request EMPTY Block");

            log("LicenseConfigServlet.execute. changePkg value is " + req.getParameter("changePkg"));

            // Check the licStatus before adding license. Capturing the status so
            // that the
            // License Configuration page can indicate if any feature has changed
            boolean licStatus = true;

            AppAdminSetupConfig nodeSetup = null;
            String setupStatus = null;

            // Validity is read before addLicense runs, so it reflects the state before the upload.
            // If any of these lookups throws, licStatus stays true and setupStatus stays null, so
            // no session flag is written.
            try {
                licStatus = LicenseUtil.isLicenseValid();

                int nodeId = Cluster.getCluster().getLocalNode().getId();
                // The setup state comes from the AppAdminSetupConfig of the local node's id.
                nodeSetup = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);

                setupStatus = nodeSetup.getSetupState();

            } catch (Exception e) {
                // Keep the defaults when the setup state cannot be read.
            }

            // Set the licStatus check only when the setupStatus is DONE.
            if (setupStatus != null && setupStatus.equalsIgnoreCase("DONE") && !licStatus) {
                // Written only when setup is DONE and the license is invalid, so the stored value
                // is always false. Nothing in this servlet removes it afterwards.
                HttpSession session = req.getSession();
                session.setAttribute("licStatus", licStatus);

                log("LicenseConfigServlet.execute - licStatus " + licStatus);
            }

            /* Add the new uploaded license file */
            boolean addOk = addLicense(req, res, result, licCfgBean);

            /*
             * Show license display page. After license add, license display
             * page is sent as response
             */

            displayTraditionalLicense(licCfgBean, req, res, errBean, result);

            // Outside cluster setup, the channel count of group 0 is updated to the licensed
            // IVR_PORTS after every add, including adds that were rejected.
            if (!isClusterSetup) {

                // Group id 0 is the only group updated here.
                int ccId = 0;
                try {
                    // The SIP group is updated only when the deployment type is 2; the CMT dialog
                    // group is updated for every deployment type. Any failure is logged and the
                    // upload page is still shown.
                    if (m_licObject.getDeploymentType() == 2) {
                        SIPCallControlGroupConfig sipCallConfig = SIPCallControlGroupConfig.getSIPCallControlGroup(ccId);
                        sipCallConfig.setNumChannels(m_licObject.get("IVR_PORTS"));
                        sipCallConfig.replace();
                    }
                    CMTDialogGroupConfig cmtCallConfig = CMTDialogGroupConfig.getCMTDialogGroup(ccId);
                    cmtCallConfig.setNumChannels(m_licObject.get("IVR_PORTS"));
                    cmtCallConfig.replace();
                } catch (ConfigException conEx) {
                    log("LicenseConfigServlet.execute() - ConfigException occured " + conEx.getMessage(), conEx);
                } catch (IOException ioEx) {
                    log("LicenseConfigServlet.execute() - IOException occured " + ioEx.getMessage(), ioEx);
                } catch (ClassNotFoundException clnfEx) {
                    log("LicenseConfigServlet.execute - ClassNotFoundException occured " + clnfEx.getMessage(), clnfEx);
                } catch (Exception e) {
                    log("LicenseConfigServlet.execute - An Error occured " + e.getMessage(), e);
                }

                // Shown regardless of addLicense's result, because the outcome travels in the
                // addLicenseResult and resultFlag request attributes.
                result.setNextPage("license_config_upload.jsp");
                log("LicenseConfigServlet.execute, after call to setNextPage for LICENSE_CONFIG_UPLOAD_JSP");
            } else {
                /*
                 * During cluster setup just print the result of the add
                 * licenses operation and stay in the same page
                 */
                if (addOk) {
                    // Validity is checked again after the add. hasValidLicense is set only when
                    // the license is now valid, and the message text goes to the
                    // addLicenseResultDuringSetup attribute.
                    String clusterLicenseAddMsg;
                    if (LicenseUtil.isLicenseValid()) {
                        clusterLicenseAddMsg = "Please click on Next to continue.";
                        req.setAttribute("hasValidLicense", "true");
                    } else {
                        clusterLicenseAddMsg = "The license cannot be added because, either the license config repository cannot be accessed or the license is invalid. Please specify a valid product license to continue.";
                    }
                    req.setAttribute("addLicenseResultDuringSetup", clusterLicenseAddMsg);

                    // Both setup branches end on the same page; only the log line and the
                    // attributes differ.
                    result.setNextPage("license_config_upload.jsp");
                    log("LicenseConfigServlet.execute, license file was added successfully during cluster setup process");
                } else {
                    result.setNextPage("license_config_upload.jsp");
                    log("LicenseConfigServlet.execute, errors during add licenses during cluster setup process");
                }
            }

        } else {
            // Read-only display. A blank licName or "-1" shows the computed summary; any other
            // name shows that stored file's raw text.
            if (requestType.equals("lic.display")) {
                displayTraditionalLicense(licCfgBean, req, res, errBean, result);
                result.setNextPage("license_config_upload.jsp");
                log(String.format("LicenseConfigServlet.execute :: request type is - %s . Redirecting the user to %s",
                        requestType, "license_config_upload.jsp"));
            }
            /* Call on cancel button */
            else if (requestType.equals("lic.cancel")) {

                log("LicenseConfigServlet.execute After clicking on cancel");

                try {

                    // No next page is set on this path. The client follows the redirect to
                    // lic.configure, and the returned result only carries the empty defaults.
                    res.sendRedirect("/appadmin/License?request_type=lic.configure");

                } catch (Exception e) {
                    log("LicenseconfigServlet.execute() - ERROR - " + e.getMessage(), e);
                }
            }

            else {
                // With an empty deleteLicense parameter this is a plain display. Otherwise the
                // file named by licName is deleted, and on failure the result returns at once with
                // error.jsp already set by deleteLicense.
                if (requestType.equals("lic.configure")) {
                    if (deleteLicense == null || deleteLicense.isEmpty()) {
                        displayTraditionalLicense(licCfgBean, req, res, errBean, result);
                    } else {
                        log(String.format(
                                "LicenseConfigServlet.execute :: request type is - %s. Inside delete license flow",
                                requestType));
                        boolean isDeleteLicenseSuccess = deleteLicense(req, res, errBean, licCfgBean, result);
                        if (!isDeleteLicenseSuccess) {
                            return result;
                        }
                    }
                    result.setNextPage("license_config_upload.jsp");
                    log(String.format("LicenseConfigServlet.execute :: Redirecting the user to %s",
                            "license_config_upload.jsp"));
                } else {
                    // Moves on to component activation only when the cluster license grants some
                    // seats or ports; otherwise the user stays on the upload page with a localized
                    // error.
                    if (requestType.equals("lic.next")) {

                        log("LicenseConfigServlet.execute, redirecting to Component Activation page without adding  licenses");

                        try {
                            // Each positive count overwrites seatCount, so the result is the last
                            // positive value in the order STD, ENH, PRE, IVR_PORTS; only whether
                            // it is above zero matters. For example, with STD_SEAT 0, ENH_SEAT 10
                            // and IVR_PORTS 0, seatCount ends at 10 and the redirect happens.
                            int seatCount = 0;
                            // A local variable that hides the field; it is fetched fresh from the
                            // cluster for this check.
                            License m_licObject = Cluster.getCluster().getLicense();
                            if (m_licObject.get("STD_SEAT") > 0) {
                                seatCount = m_licObject.get("STD_SEAT");
                                log("LicenseConfigServlet.execute - STD_SEAT seatCount " + seatCount);
                            }

                            if (m_licObject.get("ENH_SEAT") > 0) {
                                seatCount = m_licObject.get("ENH_SEAT");
                                log("LicenseConfigServlet.execute - ENH_SEAT seatCount " + seatCount);
                            }

                            if (m_licObject.get("PRE_SEAT") > 0) {
                                seatCount = m_licObject.get("PRE_SEAT");
                                log("LicenseConfigServlet.execute - PRE_SEAT seatCount " + seatCount);
                            }

                            if (m_licObject.get("IVR_PORTS") > 0) {
                                seatCount = m_licObject.get("IVR_PORTS");
                                log("LicenseConfigServlet.execute - IVR_PORTS portCount " + seatCount);
                            }

                            log("LicenseConfigServlet.execute - seatCount(LIC_NEXT) " + seatCount);

                            HttpSession session = req.getSession();

                            if (seatCount > 0) {
                                log("LicenseConfigServlet.execute -  seatCount is not Zero : " + seatCount);

                                String setupType = (String) session.getAttribute("CRSSetup");

                                // The response is a redirect, so no next page is set on the
                                // result.
                                res.sendRedirect(COMPONENT_ACTIVATION);

                            } else {
                                log("LicenseConfigServlet.execute -  seatCount is Zero(LIC_NEXT) : " + seatCount);

                                String clusterLicenseAddMsg = "";
                                // The message key is chosen by the IVR_PORTS count and looked up
                                // in the locale bundle stored by execute.
                                if (m_licObject.get("IVR_PORTS") <= 0) {
                                    clusterLicenseAddMsg = localeBean.getResourceBundle().getString(
                                            "license.error.portcount");
                                }
                                else
                                {
                                    clusterLicenseAddMsg = localeBean.getResourceBundle().getString(
                                            "license.error.seatcount");
                                }
                                req.setAttribute("addLicenseResultDuringSetup", clusterLicenseAddMsg);
                                result.setNextPage("license_config_upload.jsp");
                            }

                        } catch (IOException e) {
                            // Only the IOException that sendRedirect can throw is caught here;
                            // anything else propagates out of execute.
                            log("LicenseConfigServlet.execute() - exception " + e.getMessage());
                        }
                    } else {
                        // Remove-all flow. It is guarded by the same archive check as add;
                        // removeLicense itself deletes only when the dev feature flag is set, and
                        // always writes a result message.
                        if (requestType.equals("lic.remove")) {

                            if (archiveReqVal.length() > 0) {
                                log("Inside archive Request NOT EMPTY Block");
                                log("Performing '" + archiveReqVal + "'Operation");
                                errBean = new ErrorBean();
                                errBean.setErrorMessage(archiveReqVal);
                                req.setAttribute("errbean", errBean);
                                result.setNextPage("error.jsp");
                                return result;
                            }

                            log("Inside archive Request EMPTY Block");

                            /* Remove license file. */
                            removeLicense(req);

                            displayTraditionalLicense(licCfgBean, req, res, errBean, result);

                            result.setNextPage("license_config_upload.jsp");
                            log(String.format(
                                    "LicenseConfigServlet.execute :: request type is - %s. Redirecting the user to %s",
                                    requestType, "license_config_upload.jsp"));
                        }
                    }
                }
            }
        }

        // An unrecognized request type reaches this point with no next page and no data bean set.
        return result;
    }

    /**
     * Prepares the license page data. It always fills the list of stored license names, then
     * either builds the full summary with displayLicense or puts the raw text of the selected
     * stored file into the licenseString attribute.
     */
    private void displayTraditionalLicense(LicenseConfigBean licCfgBean, HttpServletRequest req,
            HttpServletResponse res, ErrorBean errBean, ExecuteResult result) throws Exception {
        String licName = req.getParameter("licName");
        // Always set, even when the list is empty, because readLicenseFileNameFromConfig returns
        // an empty list on error instead of null.
        List<String> listOfLicenseFileNames = readLicenseFileNameFromConfig();
        licCfgBean.setLicenseNames(listOfLicenseFileNames);
        // "-1" is the value that means no particular file is selected, and it is treated the same
        // as blank.
        if (StringUtils.isBlank(licName) || licName.equalsIgnoreCase("-1")) {
            log("LicenseConfigServlet - Begin final license computation for display");
            displayLicense(req, res);
        } else {
            log(String.format(
                    "LicenseConfigServlet - User has selected the license file with name %s. About to retrieve the LicenseConfig",
                    licName));
            // Throws if no record has this name. The exception propagates to execute's caller,
            // since this method declares throws Exception.
            LicenseConfig licConfig = LicenseConfig.getLicenseConfig(licName);
            byte[] licBytes = licConfig.getLicense();
            // Decoded with the platform default charset, because no charset is passed to the
            // String constructor.
            String LicenseContents = new String(licBytes);
            req.setAttribute("licenseString", LicenseContents);
        }
        // The raw parameter is echoed back, including null or "-1", so the page can mark the
        // selection.
        licCfgBean.setSelectedLicense(licName);
        result.setDataBean(licCfgBean);
    }

    /**
     * Deletes the stored license named by licName. It returns false both when an archive is
     * running and when the delete fails, and in both cases result already points at error.jsp, so
     * execute returns without choosing a page.
     */
    private boolean deleteLicense(HttpServletRequest req, HttpServletResponse res, ErrorBean errBean,
            LicenseConfigBean licCfgBean, ExecuteResult result) throws Exception {
        String licName = req.getParameter("licName");

        String archiveInProgressMessage = AppAdminUtil.getArchiveRequestValue();
        if (archiveInProgressMessage.length() > 0) {
            log("Archive request is in progress. Cannot delete license.");
            log(String.format("Performing '%s' Operation", archiveInProgressMessage));
            // Assigning the parameter only changes the local reference; the caller's errBean stays
            // null, and the error reaches the JSP through the errbean request attribute alone.
            errBean = new ErrorBean();
            errBean.setErrorMessage(archiveInProgressMessage);
            req.setAttribute("errbean", errBean);
            result.setNextPage("error.jsp");
            return false;
        } else {
            log(String.format("Deleting the license file with name %s", licName));
            boolean isDeleteSuccessful = deleteLicenseFile(licName);
            if (isDeleteSuccessful) {
                // The name list and the summary are rebuilt after the delete, and
                // deleteLicenseFile has already refreshed the cluster license, so both reflect the
                // removal.
                List<String> listOfLicenseFileNames = readLicenseFileNameFromConfig();
                licCfgBean.setLicenseNames(listOfLicenseFileNames);
                displayLicense(req, res);
                // Set to an empty value on both paths, together with an empty selected license, so
                // the page comes back with no file selected.
                req.setAttribute("deleteLicense", "");
                licCfgBean.setSelectedLicense("");
                req.setAttribute("delete_lic_result", "success");
                result.setDataBean(licCfgBean);
                return isDeleteSuccessful;
            } else {
                // Even on failure the summary is rebuilt before the error page is chosen, so the
                // licenseString attribute still holds the current state.
                displayLicense(req, res);
                req.setAttribute("deleteLicense", "");
                licCfgBean.setSelectedLicense("");

                log("Error while deleting the license file" + licName);
                errBean = new ErrorBean();
                errBean.setErrorMessage("Error while deleting the license file " + licName);
                req.setAttribute("errbean", errBean);
                result.setNextPage("error.jsp");

                return false;
            }

        }
    }

    /**
     * Handles one step of an upload according to changePkg: cancel a pending upload, confirm a
     * pending package change, or process a new upload. It returns false when the upload failed and
     * addLicenseResult explains why; it returns true on success, when confirmation is pending, or
     * when validation rejected the additions.
     */
    public boolean addLicense(HttpServletRequest req, HttpServletResponse res, ExecuteResult result,
            LicenseConfigBean licCfgBean) throws Exception {

        HttpSession session = req.getSession();
        log("LicenseConfigServlet.addLicense() : Got session " + session);

        log("LicenseConfigServlet.addLicense. changePkg value is " + req.getParameter("changePkg"));

        // Stored in a field, so it keeps this request's value until the next add request.
        strIsPackageChange = req.getParameter("changePkg");
        log("got strIsPackageChange as " + strIsPackageChange);

        // A local copy of the static upload path, which always ends with a separator after init.
        String strUploadLicensePath = staUploadPath;
        String addLicenseResult = "";
        Vector vecNonLicenseFiles = new Vector();
        Vector vecLicenseFiles = new Vector();
        boolean bUploadDone = false;
        String strDestFileName = null;

        // Flags for additions that the checks below find invalid. Any one of them stops the upload
        // before anything is stored.
        boolean invalid_qm_aqm_wfm = false;
        boolean invalid_cr = false;
        boolean invalid_egain = false;
        boolean invalid_cr_upgrade = false;
        File destFile = null;
        String licenseString = null;

        String strTempFileName = null;
        String strFilterType = null;
        log("The Upload path is " + strUploadLicensePath);

        // Cancel: deletes leftover .lic and .zip files in the upload directory and drops the four
        // session attributes saved when confirmation was requested.
        if (strIsPackageChange != null && strIsPackageChange.equalsIgnoreCase("lic_removeTmpFiles")) {
            log("LicenseConfigServlet.addLicense :  strIsPackageChange is " + strIsPackageChange
                    + " user has cancelled for upload");
            removeTempFiles(strUploadLicensePath);

            log("temp files removed");

            if (removeSessionValues(session)) {
                log("LicenseConfigServlet.addLicense : license attributes are removed from session, after user has cancelled for upload");
            } else {
                log("LicenseConfigServlet.addLicense : license attributes NOT removed from session, after user has cancelled for upload");
            }

            return true;
        }

        // Confirm: restores the file, the extracted file lists and the filter type saved at the
        // pending step, clears them from the session, then stores and validates without repeating
        // the package checks.
        if (strIsPackageChange != null && strIsPackageChange.equalsIgnoreCase("lic_changepkg")) {
            log("LicenseConfigServlet.addLicense :  strIsPackageChange is not null, after getting confirm from user "
                    + strIsPackageChange);

            if (session != null) {
                destFile = (File) session.getAttribute("appadmin.license.file");
                // The list attributes are saved only when non-empty, so these may be null here.
                // uploadRepo checks for null, and fileUploadAndValidateLicense checks before
                // listing non-license files. A null filter simply skips the filter update.
                vecLicenseFiles = (Vector) session.getAttribute("appadmin.license.licfiles");
                vecNonLicenseFiles = (Vector) session.getAttribute("appadmin.license.nonlicfiles");
                strFilterType = (String) session.getAttribute("appadmin.license.filter");
                log("got values from session as, " + "destFile = [" + destFile + "], " + "vecLicenseFiles = ["
                        + vecLicenseFiles + "] , " + "vecNonLicenseFiles = [" + vecNonLicenseFiles + "], "
                        + "strFilterType = [" + strFilterType + "]");

                if (removeSessionValues(session)) {
                    log("LicenseConfigServlet.addLicense : license attributes are removed from session, after getting user confirmation");
                } else {
                    log("LicenseConfigServlet.addLicense : license attributes NOT removed from session, after getting user confirmation");
                }

            } else {
                log("session is null");
            }

            // Requires the earlier pending step to have stored appadmin.license.file, since
            // destFile is dereferenced here.
            strTempFileName = strUploadLicensePath + destFile.getName();
            log("LicenseConfigServlet.execute strTempFileName = " + strTempFileName);

            addLicenseResult = fileUploadAndValidateLicense(vecLicenseFiles, vecNonLicenseFiles, strTempFileName,
                    strFilterType, addLicenseResult);

            log("LicenseConfigServlet : after call to fileUploadAndValidateLicense()");

            log("addLicenseResult set after upload " + addLicenseResult);

            req.setAttribute("addLicenseResult", addLicenseResult);
            log("After call to setAttribute for success case with addLicenseResult = " + addLicenseResult);
            return true;

        }

        // Any other non-empty changePkg value is treated as nothing to do.
        if (strIsPackageChange != null && !strIsPackageChange.equals("")) {
            return true;
        }

        log("LicenseConfigServlet : strIsPackageChange is Null, before confirmation from user");
        // Clears earlier leftovers before saving the new upload, so the path-only read below sees
        // only this upload's files.
        removeTempFiles(strUploadLicensePath);
        destFile = fileUpload2Server(req);
        log("After call to fileUpload2Server ");
        if (destFile != null) {
            strTempFileName = strUploadLicensePath + destFile.getName();
            log("LicenseConfigServlet.execute strTempFileName = " + strTempFileName);
            File objTempFile = new File(strTempFileName);
            // File.length returns 0 for a missing file as well as an empty one, so both cases end
            // in the "does not exist" message.
            if (objTempFile.length() > 0) {
                log("LicenseConfigServlet.fileUpload2Server returned valid destFile = " + destFile);
                String strDestFileRelativePath = destFile.getName();
                log("LicenseConfigServlet.execute,  strDestFileRelativePath = " + strDestFileRelativePath);
                // destFile.getName has no separator, so lastIndexOf returns -1 and the whole name
                // is kept; for example "a.zip" stays "a.zip".
                strDestFileName = strDestFileRelativePath.substring(strDestFileRelativePath
                        .lastIndexOf(File.separator) + 1);

                // The suffix test is case-sensitive, so for example "a.LIC" is rejected with the
                // .zip/.lic message.
                if (!(destFile.getName().endsWith(".lic") || destFile.getName().endsWith(".zip"))) {

                    addLicenseResult = "File upload to the server failed.";
                    addLicenseResult = addLicenseResult + "<P>";
                    addLicenseResult = addLicenseResult + "Only .zip files and .lic files must be specified.";
                    req.setAttribute("addLicenseResult", addLicenseResult);
                    req.setAttribute("resultFlag", "fail");
                    log("After call to setAttribute in Non license file case with addLicenseResult = "
                            + addLicenseResult);

                    return false;

                }
                /*
                 * -Call the UnZipFile code if destFile is .zip file, else its a
                 * .lic file
                 */
                else {

                    // A non-null result from unzipFileFromServer means extraction failed; its
                    // message is returned to the page. On success the extracted .lic files are in
                    // vecLicenseFiles and the skipped names are in vecNonLicenseFiles.
                    if (destFile.getName().endsWith(".zip")) {
                        // Extract the files
                        log("LicenseConfigServlet, now calling unzipFileFromServer() with the parameters  "
                                + "strUploadLicensePath = " + strUploadLicensePath + "\t" + "strDestFileName = "
                                + strDestFileName + "\t" + "vecLicenseFiles = " + vecLicenseFiles + " "
                                + "vecNonLicenseFiles = " + vecNonLicenseFiles);
                        addLicenseResult = unzipFileFromServer(strUploadLicensePath, strDestFileName, vecLicenseFiles,
                                vecNonLicenseFiles);
                        log("LicenseConfigServlet.unzipFileFromServer returns addLicenseResult as  " + addLicenseResult);
                        if (addLicenseResult != null) {
                            req.setAttribute("addLicenseResult", addLicenseResult);
                            return false;
                        }
                    }
                }
                int iCrsEngineCount = 0;
                // Continues when a single .lic was uploaded or the zip yielded at least one
                // root-level .lic; otherwise the else branch reports the skipped entries.
                if (destFile.getName().endsWith(".lic") || !vecLicenseFiles.isEmpty()) {
                    log("The file is either a *.lic file or vecLicenseFiles is not empty");
                    log("destFile name is .." + destFile.getName());
                    log("vecFiles entries are .." + vecLicenseFiles);
                    LicenseInstallInfo m_objLicenseInstallInfo = new LicenseInstallInfo();
                    // Get the current CRS Engine count..
                    iCrsEngineCount = m_objLicenseInstallInfo.getActiveCrsEngineCount();
                    String strPackage = null;
                    String strCount = null;
                    String eGainFlag = "0";
                    String wfoFlag = "0";
                    String crFlag = "0";
                    int iLicenseLimit = 0;
                    Vector vecFeatureEntry = new Vector();

                    String newWfoCount = "0";
                    // The first read merges the stored repository licenses with the uploaded files
                    // (flag false). The resulting vector is [package, HA count, eGain flag, WFO
                    // flag, CR flag], all strings, and it is empty when no valid feature was
                    // found.
                    vecFeatureEntry = getPackageAndHACountFromPath(strUploadLicensePath, false);
                    try {
                        if (vecFeatureEntry.size() != 0) {
                            strPackage = (String) vecFeatureEntry.elementAt(0);
                            strCount = (String) vecFeatureEntry.elementAt(1);
                            newWfoCount = (String) vecFeatureEntry.elementAt(3);

                            // WFO seats are not valid additions to the Standard package
                            if (!newWfoCount.equalsIgnoreCase("0")
                                    && strPackage.equalsIgnoreCase("Cisco Unified CCX Standard")) {
                                invalid_cr_upgrade = true;
                            }

                            log(" iCrsEngineCount value is " + iCrsEngineCount);
                            // With two or more engines, check for an HA license
                            if (iCrsEngineCount >= 2) {
                                log("getPackageAndHACountFromPath : Package  is ... " + strPackage);
                                // If the package is None, omit the
                                // HA license check.
                                if (!strPackage.equalsIgnoreCase("None")) {
                                    // A non-numeric count throws here, is caught below and only
                                    // logged, so the upload then continues unchecked.
                                    iLicenseLimit = Integer.parseInt(strCount);
                                    log("iLicenseLimit  value = " + iLicenseLimit);
                                    if (iCrsEngineCount > iLicenseLimit) {
                                        // The file name is HTML-escaped because the message is
                                        // rendered as HTML on the page.
                                        addLicenseResult = "Error : The license file, "
                                                + StringEscapeUtils.escapeHtml(destFile.getName())
                                                + ","
                                                + "was not uploaded since the license for High Availability server for "
                                                + strPackage
                                                + " Package was not found. "
                                                + " Please add High Availability server license before upgrading to this package "
                                                + "or deactivate one CRS Engine in the current cluster before uploading this file.";

                                        req.setAttribute("addLicenseResult", addLicenseResult);

                                        log("After call to setAttribute for No High Availability license case with addLicenseResult = "
                                                + addLicenseResult);

                                        return false;
                                    } else {
                                        log(" HA License found, proceed with uploadRepo...");
                                    }
                                } else {
                                    log(" The Package is NONE. Proceed with uploadRepo...");
                                }
                            } else {
                                log("Engine count is < 2 .. allow normal upload...");
                            }
                        } else {
                            log("No valid feature returned, vecFeatureEntry size = 0.");
                        }
                    } catch (Exception e) {
                        log("LicenseConfigServlet.addLicense() - exception " + e.getMessage());
                    }

                    String strClusterPackage = null;
                    // The package currently granted by the cluster, taken from the same checkout
                    // order as displayLicense.
                    strClusterPackage = getCurrentPackageFromCluster();
                    log("got current pkg from cluster as  strClusterPackage = " + strClusterPackage);

                    int uploadedHACount = 0;
                    log("LicenseConfigServlet.addLicense():: Getting package type by reading from path only.");
                    // The second read looks only at the upload path (flag true). It can set
                    // noValidFeatureLine, and when its vector is non-empty it replaces the first
                    // one, so the package and flags below describe the uploaded files alone.
                    vecFeatureEntry = getPackageAndHACountFromPath(strUploadLicensePath, true);
                    if (vecFeatureEntry.size() != 0) {
                        strCount = (String) vecFeatureEntry.elementAt(1);
                        uploadedHACount = Integer.parseInt(strCount);
                    }
                    log("LicenseConfigServlet.addLicense():: HA license count by reading license files from upload path = "
                            + uploadedHACount);

                    // uploadedHACount is only logged; no decision below depends on it.
                    if (uploadedHACount >= 2) {
                        log(" HA license found in uploaded license file . "
                                + "No need to check the DB Edition (SQL2K/MSDE)");
                    } else {
                        log("LicenseConfigServlet.addLicense():: " + "No HA license found by reading license files"
                                + " from upload path .");
                    }

                    // When the cluster package is None, every warning branch is skipped; only
                    // invalid_cr_upgrade can still stop the upload.
                    if (!strClusterPackage.equalsIgnoreCase("None")) {
                        log("LicenseConfigServlet.addLicense():: Package from Cluster is NOT None. ");
                        if (vecFeatureEntry.size() != 0) {
                            // If the path-only vector is empty, strPackage keeps the value from
                            // the combined read and the three flags stay "0".
                            strPackage = (String) vecFeatureEntry.elementAt(0);
                            eGainFlag = (String) vecFeatureEntry.elementAt(2);
                            wfoFlag = (String) vecFeatureEntry.elementAt(3);
                            crFlag = (String) vecFeatureEntry.elementAt(4);
                        }

                        log("got current pkg from path as, " + "strPackage = " + strPackage);
                        log("got current pkg from path as, " + "eGainFlag = " + eGainFlag);
                        log("got current pkg from path as, " + "wfoFlag = " + wfoFlag);
                        log("got current pkg from path as, " + "crFlag = " + crFlag);

                        String warningMessage = "";
                        if (strPackage != null && !strPackage.equals("")) {
                            if (!strPackage.equalsIgnoreCase("None")) {

                                // A package change is not uploaded yet. A confirmation warning is
                                // returned, the files are parked in the session, and the next
                                // request with changePkg=lic_changepkg completes the upload.
                                if (!strClusterPackage.equalsIgnoreCase(strPackage)) {
                                    licCfgBean = new LicenseConfigBean();
                                    warningMessage = "The license file, " + destFile.getName()
                                            + ", if uploaded will change the package from " + strClusterPackage
                                            + " to " + strPackage + ".";
                                    if (!eGainFlag.equalsIgnoreCase("0")
                                            && (strPackage.equalsIgnoreCase("Cisco Unified CCX Premium") || strPackage
                                                    .equalsIgnoreCase("Cisco Unified CCX Enhanced"))) {
                                        // Each appended part starts with a backslash followed by a
                                        // newline character, because "\\\n" in Java source is
                                        // those two characters.
                                        warningMessage += "\\\n Warning: Please contact Cisco Unified Email Interaction Manager/Cisco Unified Web Interaction Manager Service system administrator to restart services.";
                                    }

                                    boolean wfo = false;
                                    if (!wfoFlag.equalsIgnoreCase("0")
                                            && (strPackage.equalsIgnoreCase("Cisco Unified CCX Premium") || strPackage
                                                    .equalsIgnoreCase("Cisco Unified CCX Enhanced"))) {
                                        wfo = true;
                                        warningMessage += "\\\n Warning: Please contact Cisco WorkForce Optimization Service system administrator to restart Cisco WorkForce Optimization services.";
                                    }

                                    // The compliance recording notice is added only when the WFO
                                    // notice was not already added, so the same restart text
                                    // appears at most once.
                                    if (!crFlag.equalsIgnoreCase("0")
                                            && (strPackage.equalsIgnoreCase("Cisco Unified CCX Premium")
                                                    || strPackage.equalsIgnoreCase("Cisco Unified CCX Enhanced") || strPackage
                                                    .equalsIgnoreCase("Cisco Unified CCX Standard")) && (!wfo)) {

                                        warningMessage += "\\\n Warning: Please contact Cisco WorkForce Optimization Service system administrator to restart Cisco WorkForce Optimization services.";
                                    }

                                    warningMessage += "\\\n Please click OK to continue or CANCEL to abort.";

                                    log("Warning msg is " + warningMessage);

                                    licCfgBean.setWarningMessage(warningMessage);
                                    result.setDataBean(licCfgBean);
                                    log("LicenseConfigServlet Databean is set to "
                                            + "result.setDataBean(licCfgBean), now calling jsp license_config_upload.jsp");

                                    // Filter Type setting...
                                    strFilterType = (String) com.cisco.License.flexlm.LicenseConstants.m_obj_reqFilterForPackage
                                            .get(strPackage);
                                    log("strFilterType to be set in repository is " + strFilterType);

                                    // These attribute names must match the ones read in the
                                    // confirm branch and removed by removeSessionValues.
                                    if (destFile != null) {
                                        session.setAttribute("appadmin.license.file", destFile);
                                    }

                                    if (vecLicenseFiles != null && vecLicenseFiles.size() > 0) {
                                        session.setAttribute("appadmin.license.licfiles", vecLicenseFiles);
                                    }

                                    if (vecNonLicenseFiles != null && vecNonLicenseFiles.size() > 0) {
                                        session.setAttribute("appadmin.license.nonlicfiles", vecNonLicenseFiles);
                                    }

                                    if (strFilterType != null) {
                                        session.setAttribute("appadmin.license.filter", strFilterType);
                                    }

                                    log(" LicenseConfigServlet : Values are set in session ");

                                    result.setNextPage("license_config_upload.jsp");

                                    return true;

                                }
                                else {
                                    // Same package as the cluster: the upload goes ahead; an alert
                                    // is set only when eGain, WFO or CR additions are valid for
                                    // this package.
                                    isSamePkg = true;
                                    log("cluster pkg and pkg from path are same, show restart eGain/WFO server warning"
                                            + " if there are valid additions for this package");
                                    boolean eGainWarn = false;
                                    boolean wfoWarn = false;
                                    boolean crWarn = false;
                                    licCfgBean = new LicenseConfigBean();
                                    warningMessage += "Warning: ";
                                    if (!eGainFlag.equalsIgnoreCase("0")
                                            && (strPackage.equalsIgnoreCase("Cisco Unified CCX Premium") || strPackage
                                                    .equalsIgnoreCase("Cisco Unified CCX Enhanced"))) {
                                        isSamePkg = true;
                                        eGainWarn = true;
                                        warningMessage += "Please contact Cisco Unified Email Interaction Manager/Cisco Unified Web Interaction Manager Service system administrator to restart services. \\\n";
                                    }

                                    boolean wfo = false;
                                    if (!wfoFlag.equalsIgnoreCase("0")
                                            && (strPackage.equalsIgnoreCase("Cisco Unified CCX Premium") || strPackage
                                                    .equalsIgnoreCase("Cisco Unified CCX Enhanced"))) {
                                        wfo = true;
                                        isSamePkg = true;
                                        wfoWarn = true;
                                        warningMessage += "Please contact Cisco WorkForce Optimization Service system administrator to restart Cisco WorkForce Optimization services.\\\n";
                                    }

                                    if (!crFlag.equalsIgnoreCase("0")
                                            && (strPackage.equalsIgnoreCase("Cisco Unified CCX Premium")
                                                    || strPackage.equalsIgnoreCase("Cisco Unified CCX Enhanced") || strPackage
                                                    .equalsIgnoreCase("Cisco Unified CCX Standard"))) {
                                        isSamePkg = true;
                                        crWarn = true;

                                        if (!wfo) {
                                            warningMessage += "Please contact Cisco WorkForce Optimization Service system administrator to Cisco WorkForce Optimization restart services.\\\n";
                                        }
                                    }
                                    // With no applicable additions no alert is set, and the upload
                                    // proceeds silently below.
                                    if (!eGainWarn && !wfoWarn && !crWarn) {
                                        log("cluster pkg and pkg from path are same, dont show any warnings as the eGain and WFO are not valid additions to this package.");

                                    } else {
                                        warningMessage += "Please click OK to continue.";
                                        log(" Warning msg is " + warningMessage);
                                        licCfgBean.setAlertMessage(warningMessage);
                                        result.setDataBean(licCfgBean);
                                    }
                                }
                            } else {
                                // The uploaded package is None: check the additions
                                // against the cluster package

                                boolean eGainWarn = false;
                                boolean wfoWarn = false;
                                boolean crWarn = false;
                                // The uploaded files carry no package, so additions are judged
                                // against the cluster package. For example, a cluster on the IP
                                // IVR package with an upload carrying only email seats gives
                                // eGainFlag "1" with no matching package, so invalid_egain is set
                                // and nothing is stored.
                                licCfgBean = new LicenseConfigBean();
                                warningMessage += "Warning: ";
                                if (!eGainFlag.equalsIgnoreCase("0")
                                        && (strClusterPackage.equalsIgnoreCase("Cisco Unified CCX Premium") || strClusterPackage
                                                .equalsIgnoreCase("Cisco Unified CCX Enhanced"))) {
                                    isSamePkg = true;
                                    eGainWarn = true;
                                    warningMessage += "Please contact Cisco Unified Email Interaction Manager/Cisco Unified Web Interaction Manager Service system administrator to restart services. \\\n";
                                }

                                boolean wfo = false;
                                if (!wfoFlag.equalsIgnoreCase("0")
                                        && (strClusterPackage.equalsIgnoreCase("Cisco Unified CCX Premium") || strClusterPackage
                                                .equalsIgnoreCase("Cisco Unified CCX Enhanced"))) {
                                    wfo = true;
                                    isSamePkg = true;
                                    wfoWarn = true;
                                    warningMessage += "Please contact Cisco WorkForce Optimization Service system administrator to restart Cisco WorkForce Optimization services.\\\n";
                                }

                                if (!crFlag.equalsIgnoreCase("0")
                                        && (strClusterPackage.equalsIgnoreCase("Cisco Unified CCX Premium")
                                                || strClusterPackage.equalsIgnoreCase("Cisco Unified CCX Enhanced") || strClusterPackage
                                                .equalsIgnoreCase("Cisco Unified CCX Standard"))) {
                                    isSamePkg = true;
                                    crWarn = true;

                                    if (!wfo) {
                                        warningMessage += "Please contact Cisco WorkForce Optimization Service system administrator to restart Cisco WorkForce Optimization services.\\\n";
                                    }
                                }
                                if (!eGainWarn && !wfoWarn && !crWarn) {
                                    if (eGainFlag.equalsIgnoreCase("1")) {
                                        invalid_egain = true;
                                        log("Set invalid_egain to true");
                                    }
                                    if (wfoFlag.equalsIgnoreCase("1")) {
                                        invalid_qm_aqm_wfm = true;
                                        log("Set invalid_qm_aqm_wfm to true");
                                    }
                                    if (crFlag.equalsIgnoreCase("1")) {
                                        invalid_cr = true;
                                        log("Set invalid_cr to true");
                                    }
                                    log("Strpackage is null");
                                    log("LicenseConfigServlet.addLicense() :: New strPackage=NULL ."
                                            + " Couldn't find any eGain/QM/AQM/WFM license with Premium.");
                                } else {
                                    warningMessage += "Please click OK to continue.";
                                    log(" Warning msg is " + warningMessage);
                                    licCfgBean.setAlertMessage(warningMessage);
                                    result.setDataBean(licCfgBean);
                                }
                            }
                        }
                    } else {
                        log("Pkg from cluster is NONE, dont show any warning");
                    }
                    // Any invalid flag stops the upload: nothing is stored and true is returned.
                    // Messages are composed only outside cluster setup, and noValidFeatureLine is
                    // reset only on that path.
                    if (invalid_egain || invalid_cr || invalid_qm_aqm_wfm || invalid_cr_upgrade) {
                        log("if inside else then should not be uploaded");
                        if (!isClusterSetup) {
                            if (invalid_egain) {
                                addLicenseResult += "E-Gain are not valid additions to None/IPIVR/Standard packages.";
                            }
                            if (invalid_qm_aqm_wfm || invalid_cr_upgrade) {
                                addLicenseResult += "Quality Manager/Advanced Quality Manager/"
                                        + "WorkForce Manager are not valid additions to None/IPIVR/Standard packages.";
                            }
                            if (invalid_cr) {
                                addLicenseResult += "Compliance Recording is not a valid addition to None/IPIVR "
                                        + "packages.";
                            }
                            log("LicenseConfigServlet : noValidFeatureLine " + noValidFeatureLine);
                            if (noValidFeatureLine) {
                                addLicenseResult += " Warning: No valid license feature lines found in the "
                                        + "uploaded license(s).";
                            }
                            invalid_egain = false;
                            invalid_cr = false;
                            invalid_qm_aqm_wfm = false;
                            invalid_cr_upgrade = false;
                            noValidFeatureLine = false;

                            log("invalid wfo or egain or cr or cr" + " upgrade");
                            addLicenseResult += "<P> Validation completed.";
                            req.setAttribute("addLicenseResult", addLicenseResult);
                        }
                        // Returns true although nothing was stored; in cluster setup, execute then
                        // reports based on whether the license is valid.
                        return true;

                    } else {
                        log("Inside if invalid_egain/qm_aqm_wfm/cr/no feature line is false");

                        // Stores, refreshes and validates. The returned text replaces the earlier
                        // addLicenseResult rather than adding to it.
                        addLicenseResult = fileUploadAndValidateLicense(vecLicenseFiles, vecNonLicenseFiles,
                                strTempFileName, strFilterType, addLicenseResult);

                        log("LicenseConfigServlet : after call to fileUploadAndValidateLicense()");

                        addLicenseResult += "<P>";

                        // The duplicate entries come from the last combined repository-plus-path
                        // read, which ran earlier in this request.
                        ListIterator itr = vecDuplicateInfo.listIterator();

                        while (itr.hasNext()) {
                            addLicenseResult += itr.next();
                            addLicenseResult += "<br>";
                        }

                        addLicenseResult += "<P>";
                        log("LicenseConfigServlet : noValidFeatureLine " + noValidFeatureLine);
                        if (noValidFeatureLine) {
                            addLicenseResult += " Warning: No valid license feature lines found "
                                    + "in the uploaded license(s).<P>";
                        }
                        // Cleared after reporting, so the warning does not repeat on the next
                        // upload.
                        noValidFeatureLine = false;
                        addLicenseResult += "<P> Validation completed.<P>";
                        req.setAttribute("addLicenseResult", addLicenseResult);

                        log("After call to setAttribute for success case with addLicenseResult = " + addLicenseResult);
                        return true;
                    }

                } else {

                    log("the zip file contains all non license files only...");
                    // A zip with entries but no root .lic fails and lists the skipped names. A zip
                    // with no entries at all returns true with no message.
                    if (vecNonLicenseFiles != null && !vecNonLicenseFiles.isEmpty()) {

                        addLicenseResult = "File upload to the server failed.";

                        // Set this in request
                        req.setAttribute("resultFlag", "fail");
                        addLicenseResult = displayResultForNonLicenseFiles(vecNonLicenseFiles, addLicenseResult);

                        req.setAttribute("addLicenseResult", addLicenseResult);
                        return false;
                    }
                    return true;

                }
            } else {
                log("LicenseConfigServlet.fileUpload2Server returned non existant filename");
                addLicenseResult = "Specified file does not exist. Please specify a valid file name.";
                req.setAttribute("addLicenseResult", addLicenseResult);

                req.setAttribute("resultFlag", "fail");
                log("After call to setAttribute when file does not exist with addLicenseResult = " + addLicenseResult);
                return false;

            }
        } else {
            // fileUpload2Server returned null, for example when there was no file part or
            // multipart parsing failed; the result text stays empty and only resultFlag signals
            // the failure.
            req.setAttribute("addLicenseResult", addLicenseResult);

            req.setAttribute("resultFlag", "fail");
            log("After call to setAttribute when File upload to the server failed with addLicenseResult = "
                    + addLicenseResult);
            log("LicenseConfigServlet.fileUpload2Server returned null");
            return false;
        }
    }

    /*
     * Builds the summary of the current licenses and sets it on the request
     * for the license display page.
     *
     * @param req an <code>HttpServletRequest</code> value
     *
     * @param res an <code>HttpServletResponse</code> value
     */
    public void displayLicense(HttpServletRequest req, HttpServletResponse res) throws Exception {

        // Builds the HTML summary as an ordered list of lines, skips empty ones, and stores it in
        // the licenseString attribute. Every exception is caught and logged, so on failure the
        // attribute may be left unset.
        String licenseString = null;
        try {
            Vector keys = new Vector();

            log("Displaying Licenses now");

            String key = null;
            String packageName = "";
            String ivrPort = "";
            String stdseat = "";
            String enhseat = "";
            String preseat = "";
            String crsEngineCount = "";
            String previewoutboundFeature = "";
            String emailseat = "";
            String advemailseat = "";
            String webseat = "";
            String advwebseat = "";
            String outboundIVRPort = "";
            String dedicatedOutboundIVRPort = "";
            String dedicatedInboundIVRPort = "";

            String inboundLabel = "";
            String outboundLabel = "";
            String recordingLabel = "";
            boolean isSubsystemIsMaster = false;

            String outboundAgentSeat = "";
            String consumedAgentSeat = "";
            String recordingPort = "";
            String qualityManagerSeat = "";
            String advQualityManagerSeat = "";
            String workforceManagerSeat = "";
            String crSeat = "";
            String maxAgt = "";
            String icmWithICD = "";
            String devFeatures = "";
            // The default label for the IVR ports line; it is replaced by the QM label when the
            // ICM package is the one granted.
            String tempStr = localeBean.getResourceBundle().getString("licensedisplay.label.ivrports");
            String strPackage = "Package: ";
            String pobd_warning_msg = "";
            String noneLic_warning_msg = "";

            String expiryDate = null;
            String licPackage = null;
            String HAlicPackage = null;

            // The package is the first feature that checks out, in the order IVR_ENHANCED,
            // ICD_ENTERPRISE, ICD_BASIC, IVR, ICM. Each one also picks its base and HA expiry
            // keys. getCurrentPackageFromCluster uses the same order, so the two should be changed
            // together.
            if (m_licObject.checkout("IVR_ENHANCED"))
            {
                packageName = strPackage + "Cisco Unified CCX Premium";
                log("LicenseConfigServlet.displayLicense packageName:" + packageName);
                licPackage = "EXP_DATE_CRS_PREICDSRVR";
                HAlicPackage = "EXP_DATE_CRS_EXP_PRE_WARM_STBY";

            } else if (m_licObject.checkout("ICD_ENTERPRISE"))
            {
                packageName = strPackage + "Cisco Unified CCX Enhanced";
                licPackage = "EXP_DATE_CRS_ENHICDSRVR";
                HAlicPackage = "EXP_DATE_CRS_EXP_ENH_WARM_STBY";
            } else if (m_licObject.checkout("ICD_BASIC")) {
                packageName = strPackage + "Cisco Unified CCX Standard";
                licPackage = "EXP_DATE_CRS_STDICDSRVR";

                HAlicPackage = "EXP_DATE_CRS_EXP_STD_WARM_STBY";
            } else if (m_licObject.checkout("IVR")) {
                packageName = strPackage + "Cisco Unified IP IVR";
                licPackage = "EXP_DATE_CRS_IPIVRSW";
                HAlicPackage = "EXP_DATE_CRS_IVR_WARM_STBY";
            } else if (m_licObject.checkout("ICM")) {
                packageName = strPackage + "Cisco Unified IP Queue Manager";
                licPackage = "EXP_DATE_CRS_IPQMSW";
                HAlicPackage = "EXP_DATE_CRS_QM_WARM_STBY";
                tempStr = "QM Port(s): ";
            } else {
                packageName = "Package: None";
            }

            // The None package has no expiry key, so expiryDate stays null and no expiry is shown.
            if (licPackage != null) {
                expiryDate = m_licObject.getExpDate(licPackage);
            }

            // A null date or "PERMANENT" means no expiry is shown; any other value is reformatted
            // and appended in red.
            if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                packageName = packageName
                        + " <font STYLE=\"color:#486FBA\">[Some/All of Temporary License </font><font STYLE=\"color:#CC0000 \">Expiry date: "
                        + expiryDate + "</font>]";
            }

            log("LicenseConfigServlet.displayLicense packageName with expiryDate:" + packageName);

            int seat_type = m_licObject.get("SEAT_TYPE");
            log("LicenseConfigServlet : Get call for SEAT_TYPE returns:" + seat_type);

            // With package None, only the warning is shown; all seat and port lines stay empty,
            // apart from the ICD, dev and queue-manager lines that follow this block.
            if (packageName.compareTo("Package: None") == 0) {
                noneLic_warning_msg = "<br/><br/><p style='color:#800000; FONT-FAMILY:"
                        + " Verdana, Arial, Helvetica, sans-serif; FONT-SIZE: 8pt;  FONT-WEIGHT: normal'>"
                        + "Cisco Unified CCX License package is <b><u>None</u></b>. <br> "
                        + "Upload a valid license OR check the parameters of the system on which the License MAC depends."
                        + " </p>";
            } else {
                Map<String, Integer> licenseCountInfo = new HashMap<String, Integer>();
                // Permanent counts by CRS_* key from LicenseParser. A missing key is treated as
                // "0", so the whole licensed count then counts as temporary.
                licenseCountInfo = LicenseParser.getLicenseInfoMap();

                ivrPort = tempStr + m_licObject.get("IVR_PORTS");

                // Temporary seats are the licensed total minus the permanent count. For example,
                // STD_SEAT 50 with CRS_STD_SEAT 30 shows "Permanent =30 Seats. Temporary = 20",
                // and the split is shown only when the seat expiry is not permanent.
                if (m_licObject.get("STD_SEAT") > 0) {
                    String permanentSeatCount = (licenseCountInfo.get("CRS_STD_SEAT") != null) ? licenseCountInfo
                            .get("CRS_STD_SEAT").toString() : "0";
                    int iStdPermCount = Integer.parseInt(permanentSeatCount);
                    int iStdLicCount = m_licObject.get("STD_SEAT");
                    String tempSeatCount = new Integer(iStdLicCount - iStdPermCount).toString();
                    stdseat = "Cisco Unified CCX Standard Seat(s): " + m_licObject.get("STD_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_STD_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        stdseat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = " + tempSeatCount
                                + " Seats( "
                                + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate
                                + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense stdseat with expiryDate:" + stdseat);
                }

                if (m_licObject.get("ENH_SEAT") > 0) {
                    // get the permanent seat count.
                    String permanentSeatCount = (licenseCountInfo.get("CRS_ENH_SEAT") != null) ? licenseCountInfo
                            .get("CRS_ENH_SEAT").toString() : "0";
                    int iEnhPermCount = Integer.parseInt(permanentSeatCount);
                    int iEnhLicCount = m_licObject.get("ENH_SEAT");
                    log("permanentSeatCount.." + permanentSeatCount);
                    String tempSeatCount = new Integer(iEnhLicCount - iEnhPermCount).toString();
                    enhseat = "Cisco Unified CCX Enhanced Seat(s): " + m_licObject.get("ENH_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_ENH_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        enhseat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = " + tempSeatCount
                                + " Seats(" + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense enhseat with expiryDate:" + enhseat);
                }

                if (m_licObject.get("PRE_SEAT") > 0) {
                    String permanentSeatCount = (licenseCountInfo.get("CRS_PRE_SEAT") != null) ? licenseCountInfo
                            .get("CRS_PRE_SEAT").toString() : "0";
                    log("permanentSeatCount.." + permanentSeatCount);
                    int iPrePermCount = Integer.parseInt(permanentSeatCount);
                    int iPreLicCount = m_licObject.get("PRE_SEAT");
                    String tempSeatCount = new Integer(iPreLicCount - iPrePermCount).toString();
                    preseat = "Cisco Unified CCX Premium Seat(s): " + m_licObject.get("PRE_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_PRE_SEAT");
                    log("LicenseConfigServlet.displayLicense expiryDate:" + expiryDate);
                    if (expiryDate != null && (!"PERMANENT".equalsIgnoreCase(expiryDate))) {

                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        preseat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = " + tempSeatCount
                                + " Seats(" + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense preseat with expiryDate:" + preseat);
                }

                // Outbound for Agent
                if (m_licObject.checkout("OUTBOUND_IVR")) {

                    // Same permanent/temporary split for outbound IVR ports, using
                    // CRS_OUTBOUND_IVR_PORT as the permanent count.
                    String permanentSeatCount = (licenseCountInfo.get("CRS_OUTBOUND_IVR_PORT") != null) ? licenseCountInfo
                            .get("CRS_OUTBOUND_IVR_PORT").toString() : "0";

                    int iIvrOutBndPermCount = Integer.parseInt(permanentSeatCount);
                    int iIvrOutBndLicCount = m_licObject.get("OUTBOUND_IVR_PORT");
                    String tempSeatCount = new Integer(iIvrOutBndLicCount - iIvrOutBndPermCount).toString();

                    RMIOutbound rmiOb = null;
                    int outboundPorts = 0;
                    int outboundAgentSeats = 0;
                    // Defaults to the licensed IVR_PORTS and is replaced by the live value when
                    // the outbound subsystem answers. Outbound ports and consumed agent seats are
                    // fetched only on the master node and otherwise stay 0.
                    int inboundPorts = m_licObject.get("IVR_PORTS");
                    try {
                        isSubsystemIsMaster = Cluster.getCluster().getLocalNode().getService("Cisco Unified CCX Engine")
                                .isMaster();

                        // Walks the engine's service tree to the outbound subsystem's RMI object.
                        // A missing link throws and is caught below, so the licensed defaults are
                        // kept.
                        rmiOb = (RMIOutbound) Cluster.getCluster().getLocalNode()
                                .getService("Cisco Unified CCX Engine").getChild("Subsystem Manager")
                                .getChild("Outbound Subsystem").getContext()
                                .get("com.cisco.wf.subsystems.outbound.remote.rmi.RMIOutbound");
                        if (rmiOb == null) {
                            log("LicenseConfigServlet.displayLicense RMIOutbound coming as null as engine might not be running");
                        } else {
                            try {
                                inboundPorts = rmiOb.getAvailableInboundPorts();
                                if (isSubsystemIsMaster) {
                                    outboundPorts = rmiOb.getDedicatedOutboundPorts();
                                    outboundAgentSeats = rmiOb.getAvailableAgentLicenses();
                                }
                            } catch (RemoteException re) {
                                log("LicenseConfigServlet.displayLicense exception while fetching values from RMIOutbound" + re);
                            }
                        }
                    } catch (Exception e) {
                        log("LicenseConfigServlet.displayLicense exception while fetching RMIOutbound" + e);
                    }

                    inboundLabel = "<b>" + localeBean.getResourceBundle().getString("licensedisplay.label.inbound")
                            + "</b>";
                    outboundLabel = "<b>" + localeBean.getResourceBundle().getString("licensedisplay.label.outbound")
                            + "</b> "
                            + localeBean.getResourceBundle().getString("licensedisplay.label.outboundforagent");
                    outboundIVRPort = localeBean.getResourceBundle().getString(
                            "licensedisplay.label.outboundivrport")
                            + m_licObject.get("OUTBOUND_IVR_PORT");

                    dedicatedOutboundIVRPort = localeBean.getResourceBundle().getString(
                            "licensedisplay.label.dedicatedoutboundivrport")
                            + outboundPorts;
                    dedicatedInboundIVRPort = localeBean.getResourceBundle().getString(
                            "licensedisplay.label.availableinboundivrport")
                            + inboundPorts;

                    // The outbound agent seat line shows the same OUTBOUND_IVR_PORT count as the
                    // outbound port line.
                    outboundAgentSeat = localeBean.getResourceBundle().getString(
                            "licensedisplay.label.outboundagentseat")
                            + m_licObject.get("OUTBOUND_IVR_PORT");

                    consumedAgentSeat = localeBean.getResourceBundle().getString(
                            "licensedisplay.label.consumedagentseat")
                            + outboundAgentSeats;
                    ivrPort = tempStr + m_licObject.get("IVR_PORTS");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_OUTBOUND_IVR_PORT");
                    log("LicenseConfigServlet.displayLicense expiryDate:" + expiryDate);
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        outboundIVRPort += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = "
                                + tempSeatCount + " Seats("
                                + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate
                                + "</font> )]";
                    }

                    log("LicenseConfigServlet.displayLicense outboundIVRPort with expiryDate:" + outboundIVRPort);
                    log("LicenseConfigServlet.displayLicense dedicatedOutboundIVRPort:" + dedicatedOutboundIVRPort);
                    log("LicenseConfigServlet.displayLicense dedicatedInboundIVRPort:" + dedicatedInboundIVRPort);
                    log("LicenseConfigServlet.displayLicense ivrPort:" + ivrPort);
                    log("LicenseConfigServlet.displayLicense outboundAgentSeats:" + outboundAgentSeats);
                }
                if (m_licObject.checkout("CRS_REC")) {

                    String permanentSeatCount = (licenseCountInfo.get("CRS_REC_PORT") != null) ? licenseCountInfo
                            .get("CRS_REC_PORT").toString() : "0";

                    // The recording label and port line are filled only when CRS_REC_PORT is
                    // positive; otherwise both stay empty and are skipped in the output.
                    if (m_licObject.get("CRS_REC_PORT") > 0) {
                        recordingLabel = "<b>" + localeBean.getResourceBundle().getString("licensedisplay.label.recording")
                                + "</b>";
                        recordingPort = localeBean.getResourceBundle().getString("licensedisplay.label.recordingport")
                                + m_licObject.get("CRS_REC_PORT");
                        expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_REC_PORT");
                    }
                    log("LicenseConfigServlet.displayLicense expiryDate:" + expiryDate);
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                    }

                    log("LicenseConfigServlet.displayLicense recordingPort with expiryDate:" + recordingPort);
                }

                // HA is shown as enabled only when the license grants more than one engine and the
                // deployment type is 1. The expiry comes from the package's HA key, which is
                // always set here because this block runs only for a non-None package.
                if (m_licObject.get("CRS Engine") > 1 && m_licObject.getDeploymentType() == 1) {
                    crsEngineCount = "High Availability : Enabled";
                    if (HAlicPackage != null) {
                        expiryDate = m_licObject.getExpDate(HAlicPackage);
                    }
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        crsEngineCount += " <font STYLE=\"color:#486FBA\">[Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font>]";
                    }
                    log("LicenseConfigServlet.displayLicense crsEngineCount with expiryDate:" + crsEngineCount);
                } else {
                    crsEngineCount = "High Availability : Disabled";
                }

                // Email and web seat lines show only the total and an expiry, with no
                // permanent/temporary split.
                if (m_licObject.get("EMAIL_SEAT") > 0) {
                    emailseat = "Cisco Unified CCX Email Collaboration Seat(s): " + m_licObject.get("EMAIL_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_EMAIL_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        emailseat += " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font>]";
                    }
                    log("LicenseConfigServlet.displayLicense emailseat with expiryDate:" + emailseat);
                }
                if (m_licObject.get("ADVANCED_EMAIL_SEAT") > 0) {
                    advemailseat = "Cisco Unified CCX Advanced Email Collaboration Seat(s): "
                            + m_licObject.get("ADVANCED_EMAIL_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_ADV_EMAIL_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        advemailseat += " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font>]";
                    }
                    log("LicenseConfigServlet.displayLicense advemailseat with expiryDate:" + advemailseat);
                }
                if (m_licObject.get("WEB_SEAT") > 0) {
                    webseat = "Cisco Unified CCX Web Collaboration Seat(s): " + m_licObject.get("WEB_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_WEB_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        webseat += " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font>]";
                    }
                    log("LicenseConfigServlet.displayLicense webseat with expiryDate:" + webseat);
                }
                if (m_licObject.get("ADVANCED_WEB_SEAT") > 0) {
                    advwebseat = "Cisco Unified CCX Advanced Web Collaboration Seat(s): "
                            + m_licObject.get("ADVANCED_WEB_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_ADV_WEB_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        advwebseat += " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font>]";
                    }
                    log("LicenseConfigServlet.displayLicense advwebseat with expiryDate:" + advwebseat);
                }

                // The quality manager, advanced quality manager, workforce manager and compliance
                // recording seats follow the same total-minus-permanent pattern as the agent
                // seats.
                if (m_licObject.get("QUALITY_MANAGER_SEAT") > 0) {
                    String permanentSeatCount = (licenseCountInfo.get("CRS_QM_SEAT") != null) ? licenseCountInfo
                            .get("CRS_QM_SEAT").toString() : "0";
                    int iQMPermCount = Integer.parseInt(permanentSeatCount);
                    int iQMLicCount = m_licObject.get("QUALITY_MANAGER_SEAT");
                    String tempSeatCount = new Integer(iQMLicCount - iQMPermCount).toString();
                    qualityManagerSeat = "Cisco Unified CCX Quality Manager Seat(s): "
                            + m_licObject.get("QUALITY_MANAGER_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_QM_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        qualityManagerSeat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = "
                                + tempSeatCount + " Seats("
                                + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense qualityManagerSeat with expiryDate:" + qualityManagerSeat);
                }
                if (m_licObject.get("ADVANCED_QUALITY_MANAGER_SEAT") > 0) {
                    String permanentSeatCount = (licenseCountInfo.get("CRS_ADV_QM_SEAT") != null) ? licenseCountInfo
                            .get("CRS_ADV_QM_SEAT").toString() : "0";
                    int iAQMPermCount = Integer.parseInt(permanentSeatCount);
                    int iAQMLicCount = m_licObject.get("ADVANCED_QUALITY_MANAGER_SEAT");
                    String tempSeatCount = new Integer(iAQMLicCount - iAQMPermCount).toString();
                    advQualityManagerSeat = "Cisco Unified CCX Advanced Quality Manager Seat(s): "
                            + m_licObject.get("ADVANCED_QUALITY_MANAGER_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_ADV_QM_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        advQualityManagerSeat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = "
                                + tempSeatCount + " Seats( "
                                + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense advQualityManagerSeat with expiryDate:"
                            + advQualityManagerSeat);
                }
                if (m_licObject.get("WORKFORCE_MANAGER_SEAT") > 0) {
                    String permanentSeatCount = (licenseCountInfo.get("CRS_WFM_SEAT") != null) ? licenseCountInfo
                            .get("CRS_WFM_SEAT").toString() : "0";
                    int iWFMPermCount = Integer.parseInt(permanentSeatCount);
                    int iWFMLicCount = m_licObject.get("WORKFORCE_MANAGER_SEAT");
                    String tempSeatCount = new Integer(iWFMLicCount - iWFMPermCount).toString();
                    workforceManagerSeat = "Cisco Unified CCX Workforce Manager Seat(s): "
                            + m_licObject.get("WORKFORCE_MANAGER_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_WFM_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        workforceManagerSeat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = "
                                + tempSeatCount + " Seats( "
                                + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense workforceManagerSeat with expiryDate:"
                            + workforceManagerSeat);
                }
                int licenseC = m_licObject.get("COMPLIANCE_RECORDING_SEAT");
                if (licenseC > 0) {
                    String permanentSeatCount = (licenseCountInfo.get("CRS_CR_SEAT") != null) ? licenseCountInfo
                            .get("CRS_CR_SEAT").toString() : "0";
                    int iCRPermCount = Integer.parseInt(permanentSeatCount);
                    int iCRLicCount = m_licObject.get("COMPLIANCE_RECORDING_SEAT");
                    String tempSeatCount = new Integer(iCRLicCount - iCRPermCount).toString();
                    crSeat = "Cisco Unified CCX Compliance Recording Seat(s): "
                            + m_licObject.get("COMPLIANCE_RECORDING_SEAT");
                    expiryDate = m_licObject.getExpDate("EXP_DATE_CRS_CR_SEAT");
                    if (expiryDate != null && !"PERMANENT".equalsIgnoreCase(expiryDate)) {
                        expiryDate = LicenseUtil.formatDateToDisplay(expiryDate);
                        crSeat += "[ Permanent =" + permanentSeatCount + " Seats. Temporary = " + tempSeatCount
                                + " Seats( "
                                + " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font>"
                                + "<font STYLE=\"color:#CC0000 \">Expiry date: " + expiryDate + "</font> )]";
                    }
                    log("LicenseConfigServlet.displayLicense compliance recording with expiryDate:" + crSeat);
                }
                // The preview outbound line appears only for the IVR_ENHANCED package with
                // deployment type 1; the matching configuration hint is added further below under
                // the same test.
                if (m_licObject.checkout("IVR_ENHANCED") && m_licObject.getDeploymentType() == 1)
                {
                    previewoutboundFeature = "Cisco Unified CCX Preview Outbound Dialer: Enabled";
                }
            }
            // These three lines are checked even when the package is None.
            if (m_licObject.checkout("ICD")) {
                maxAgt = "Cisco Unified CCX Maximum Agents: " + m_licObject.get("ICD_MAX_AGENTS");
            }
            if (m_licObject.checkout("CRS_DEV")) {
                devFeatures = "Cisco Development Features Enabled";
            }
            if (m_licObject.checkout("ICM_WITH_ICD")) {
                icmWithICD = "Cisco Queue-Manager Feature Enabled";
            }

            // The order of the adds is the display order. Empty strings stay in the vector and are
            // skipped when the HTML is built.
            keys.add(packageName);
            keys.add(ivrPort);
            keys.add(stdseat);
            keys.add(enhseat);
            keys.add(preseat);
            keys.add(crsEngineCount);
            keys.add(previewoutboundFeature);
            keys.add(emailseat);
            keys.add(advemailseat);
            keys.add(webseat);
            keys.add(advwebseat);
            keys.add(qualityManagerSeat);
            keys.add(advQualityManagerSeat);
            keys.add(workforceManagerSeat);
            keys.add(crSeat);
            keys.add(maxAgt);
            keys.add(icmWithICD);
            keys.add(devFeatures);

            keys.add(recordingLabel);
            keys.add(recordingPort);

            keys.add(inboundLabel);
            keys.add(dedicatedInboundIVRPort);

            keys.add(outboundLabel);
            keys.add(outboundIVRPort);
            // The dedicated outbound and consumed seat lines are added only on the master node,
            // where those values were actually fetched.
            if(isSubsystemIsMaster){
            keys.add(dedicatedOutboundIVRPort);
            }
            keys.add(outboundAgentSeat);
            if(isSubsystemIsMaster){
            keys.add(consumedAgentSeat);
            }

            if (m_licObject.checkout("IVR_ENHANCED") && m_licObject.getDeploymentType() == 1) {
                pobd_warning_msg = "<br/><br/><br/><p style='color:#800000; FONT-FAMILY:"
                        + " Verdana, Arial, Helvetica, sans-serif; FONT-SIZE: 7pt;  FONT-WEIGHT: normal'>"
                        + "Preview Outbound Seat count can be <br>configured in "
                        + "<a href=\"/appadmin/SystemParams?request_type=sysparams.configure#obseats\" "
                        + "title=\"Go to System Parameters Configuration page.\"> System Parameters "
                        + "Configuration</a> page . </p>";
            }
            if (keys.size() > 0) {
                // prepare license string
                licenseString = "<b>Configured Licenses:</b>";
                for (int i = 0; i < keys.size(); i++) {
                    String element = (String) keys.elementAt(i);

                    // Every non-empty line is preceded by a P tag; the two warning blocks are
                    // appended after the loop without one.
                    if (!(element.equalsIgnoreCase(""))) {
                        licenseString += "<P>";
                        licenseString += element;
                    }
                }
                licenseString += pobd_warning_msg;
                licenseString += noneLic_warning_msg;

                try {

                    // Arrays.toString gives "[A, B]", and the substring removes the brackets to
                    // give "A, B". Any exception here only drops the MAC line from the summary.
                    String mac = Arrays.toString(LicenseCheck.getSystemMacAddresses());
                    log("License MAC of the node is " + mac);
                    int lastIndex = mac.lastIndexOf(']');
                    mac = mac.substring(1, lastIndex);
                    if (mac != null) {
                        licenseString += "<br/><br/><b>Current License MAC of the node: </b>";
                        licenseString += mac;
                    }
                } catch (Exception e) {
                    log("Problem getting license MAC" + e);
                }
            } else {
                licenseString = null;
            }
            req.setAttribute("licenseString", licenseString);

            log("After call to setAttribute");

            log("Output of info()");
            // The feature keys from info() are only logged, for tracing.
            Iterator list = m_licObject.info();
            while (list.hasNext()) {
                String tempKey = (String) list.next();
                log("list has license " + tempKey);
            }

            log("End of Output of info()");

        } catch (Exception e) {
            log("LicenseConfigServlet: displayLicense()", e);
        }
    }

    /**
     * Drops the four attributes that hold a pending upload. It returns false only when the session
     * is null.
     */
    private boolean removeSessionValues(HttpSession session) {

        boolean isSessionCleared = false;

        if (session != null) {

            session.removeAttribute("appadmin.license.file");
            session.removeAttribute("appadmin.license.licfiles");
            session.removeAttribute("appadmin.license.nonlicfiles");
            session.removeAttribute("appadmin.license.filter");
            isSessionCleared = true;
        }

        return isSessionCleared;

    }

    /**
     * Called from license_config_upload.jsp after file select and then "Upload"
     * is pressed. Uploads a single file directly to the App Admin server. The
     * file can be or typically, is a license .lic file.
     *
     * @param req
     *            an <code>HttpServletRequest</code> value
     * @return a <code>File</code> value
     */
    public File fileUpload2Server(HttpServletRequest req) {

        // Saves the first uploaded file part into the upload directory under the name from
        // getLicensePathName. It returns that destination, or null when there is no file part or
        // parsing fails.
        log("Enters LicenseConfigServlet.licenseUpload2Server");

        File destFile = null;

        boolean overwrite = false;
        // The configured size is in megabytes, and it is converted to bytes for MultipartRequest;
        // for example 10 becomes 10 × 1024 × 1024 = 10485760.
        int maxUpload = AppAdminUtil.maxUploadSize();

        log("LicenseConfigServlet.licenseUpload2Server maxUpload = " + maxUpload);

        try {

            log("LicenseConfigServlet.licenseUpload2Server Calling getServletContext().getRealPath ");
            // getRealPath gives no trailing separator, so File.separator is added when building
            // the destination below.
            String licenseUploadDirectory = getServletContext().getRealPath("upload");
            log("LicenseConfigServlet.licenseUpload2Server licenseUploadDirectory " + licenseUploadDirectory);

            String srcFile = req.getParameter("srcfile");
            String strdestFileName = req.getParameter("targetFile");

            log("LicenseConfigServlet.licenseUpload2Server srcFile " + srcFile);
            log("LicenseConfigServlet.licenseUpload2Server strdestFileName" + " " + strdestFileName);
            log("LicenseConfigServlet.licenseUpload2Server Content type is" + "  |" + req.getContentType() + "|");

            // Parsing reads the whole body and writes file parts into the directory. A body over
            // the size limit throws, and the catch below turns that into a null return.
            MultipartRequest mRequest = new MultipartRequest(req, licenseUploadDirectory, maxUpload * 1024 * 1024);

            // Expose the multipart "setup" parameter as a request attribute
            req.setAttribute("setup", mRequest.getParameter("setup"));

            log("LicenseConfigServlet.licenseUpload2Server Created mRequest" + " as " + mRequest);
            userLicenseDir = mRequest.getParameter("currentDir");
            log("LicenseConfigServlet.licenseUpload2Server userLicenseDir" + " through mRequest =  " + userLicenseDir);
            userLicenseDir = req.getParameter("currentDir");
            log("LicenseConfigServlet.licenseUpload2Server userLicenseDir" + " through req =  " + userLicenseDir);
            req.setAttribute("currentDir", userLicenseDir);

            // Only the first file part is used; any further parts stay wherever MultipartRequest
            // saved them.
            Enumeration fileNames = mRequest.getFileNames();
            if (fileNames.hasMoreElements() == false) {
                log("LicenseConfigServlet.licenseUpload2Server _enum.hasMoreElements" + "() RETURNED FALSE =  ");
                return null;
            } else {
                log("LicenseConfigServlet.licenseUpload2Server _enum.hasMoreElements" + "() RETURNED TRUE =  ");
            }

            // Kept in the field, so getLicensePathName and getFlexlmLicenseFileName can read it.
            sourceFile = mRequest.getFile((String) fileNames.nextElement());

            // The name part comes from getLicensePathName, which also decides whether a bundled
            // demo license is copied in.
            String destFilePath = licenseUploadDirectory + File.separator + getLicensePathName(sourceFile, licenseUploadDirectory);

            log("LicenseConfigServlet.licenseUpload2Server - destFilePath " + " is " + destFilePath);

            destFile = new File(destFilePath);

            commandType = mRequest.getParameter("req");

            log("LicenseConfigServlet.licenseUpload2Server - destFile " + " is " + destFile);

            if (commandType == null) {
                commandType = "";
            }

            // The file is moved when the command is "modify" or the destination does not exist
            // yet; otherwise the existing destination is kept and returned untouched.
            if (commandType.equals("modify") || overwrite || !destFile.exists()) {

                if (sourceFile != null) {
                    log("LicenseConfigServlet.licenseUpload2Server - srcF" + "ile:" + sourceFile.getPath());
                }
                log("LicenseConfigServlet.licenseUpload2Server - destFile" + ":" + destFile.getPath());

                if (destFile.exists()) {
                    destFile.delete();
                }
                if (sourceFile != null) {
                    sourceFile.renameTo(destFile);
                }
                uploadOk = true;
            }
            // Returned even when no move happened. addLicense then checks the file's length to
            // decide whether it exists.
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
            log("LicenseConfigServlet.licenseUpload" + " - Error" + ":" + e.getMessage(), e);
            System.out.println("error in creating the Multipart Request " + e.getMessage());

            return null;
        }

    }

    /**
     * An empty string when no file was uploaded; getLicensePathName uses it as its fallback name.
     */
    public String getFlexlmLicenseFileName() {
        return sourceFile == null ? "" : sourceFile.getName();
    }

    public File getFlexlmLicenseFile() {
        return sourceFile;
    }

    public String getUserLicenseDir() {
        return userLicenseDir;
    }

    public String getCommandType() {
        return commandType;
    }

    // Return the text resource bundle class name for the license server page.
    @Override
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.LicenseConfigRB";
    }

    /**
     * Maps 0, 1 and 2 to the display, upload and results pages; any other value gives null.
     */
    public String getPage(int pageType) {
        log("LicenseConfigServlet.getPage() - pageType" + "\t" + pageType);

        if (pageType == 0) {
            return "license_config_display.jsp";
        } else {
            if (pageType == 1) {
                return "license_config_upload.jsp";
            } else {
                if (pageType == 2) {
                    return "license_config_upload_results.jsp";
                } else {
                    return null;
                }
            }
        }
    }

    private String getCurrentPackageFromCluster() {
        // Returns the first package whose feature checks out, in the same order displayLicense
        // uses, or "None". addLicense compares the result case-insensitively with the package
        // names from LicenseInfo.
        String strPackageName = null;
        if (m_licObject.checkout("IVR_ENHANCED")) {
            strPackageName = "Cisco Unified CCX Premium";
        } else {
            if (m_licObject.checkout("ICD_ENTERPRISE")) {
                strPackageName = "Cisco Unified CCX Enhanced";
            } else {
                if (m_licObject.checkout("ICD_BASIC")) {
                    strPackageName = "Cisco Unified CCX Standard";
                } else {
                    if (m_licObject.checkout("IVR")) {
                        strPackageName = "Cisco Unified IP IVR";
                    } else {
                        if (m_licObject.checkout("ICM")) {
                            strPackageName = "Cisco Unified IP Queue Manager";
                        } else {
                            strPackageName = "None";
                        }
                    }
                }
            }
        }
        log("getCurrentPackageFromCluster : returns pkg as " + strPackageName);
        return strPackageName;
    }

    /**
     * Stores the license files, sets the filter type, refreshes the cluster license, reports port
     * increases, runs LicenseValidator, adds demo or grace warnings and always deletes the
     * temporary files. The incoming addLicenseResult is always replaced, never extended.
     */
    private String fileUploadAndValidateLicense(Vector vecLicenseFiles, Vector vecNonLicenseFiles,
            String strTempFileName, String strFilterType, String addLicenseResult) {

        String strUploadLicensePath = staUploadPath;
        String strValidationResult = null;
        boolean b_isUploded = true;

        // Snapshots taken before the upload, so warnings can be raised only for a demo license or
        // grace period that this upload starts.
        boolean is_grace_period_check = false, is_demo_license_used_past = true, is_demo_license_uploaded = false;

        // Port counts before the upload, compared with the new counts below
        int outboundIVRPorts = m_licObject.get("OUTBOUND_IVR_PORT");
        // Like the outbound count on the line above, the recording port count is read before the
        // upload and compared with the count read after it.
        int recordingPorts = m_licObject.get("CRS_REC_PORT");
        /* demo-license variables introduced */
        try {
            // The node config is keyed by the short host name; for example "host1.a.b" gives
            // "host1". Failures are logged and the defaults remain: demo used in the past, and no
            // grace check.
            NodeConfig localNodeConfig = NodeConfig
                    .getNodeConfig(InetAddress.getLocalHost().getHostName().split("\\.")[0]);
            if (localNodeConfig.isDemoLicenseUsed() == false) {
                is_demo_license_used_past = false;
            }
            if (localNodeConfig.getGraceBeginDate() == null) {
                is_grace_period_check = true;
            }
        } catch (Exception eex) {
            log("LicenseConfigServlet.NodeConfig.getNodeConfig throws exception ", eex);
        }

        // uploadRepo returns false when nothing was stored. The only text then is the repository
        // failure message; the temporary files are still removed at the end.
        if (uploadRepo(vecLicenseFiles, strTempFileName)) {
            log("UploadRepo successful");
        } else {
            log("UploadRepo Failed");
            b_isUploded = false;
            addLicenseResult = "File upload to repository failed.";
        }

        if (b_isUploded) {
            // Set the .lic filter name in the repository.
            if (strFilterType != null && !strFilterType.equals("")) {
                // The filter is replaced if its record exists, otherwise created. If creating
                // reports that the record already exists, the code falls back to replacing it
                // again.
                try {
                    LicenseFeatureConfig licFeaConfig = LicenseFeatureConfig.getLicenseFeatureConfig();
                    licFeaConfig.setFilterType(strFilterType);
                    licFeaConfig.replace();
                    log(" Filter type successfuly set in repository " + strFilterType);

                } catch (ConfigNotFoundException e) {
                    try {
                        LicenseFeatureConfig licFeaConfig = new LicenseFeatureConfig(strFilterType, false);
                        licFeaConfig.create();
                        log(" Filter type successfuly set in repository " + strFilterType);

                    } catch (ConfigAlreadyExistException ex) {
                        try {
                            LicenseFeatureConfig licFeaConfig = LicenseFeatureConfig.getLicenseFeatureConfig();
                            licFeaConfig.setFilterType(strFilterType);
                            licFeaConfig.replace();
                        } catch (Exception eex) {
                            log("LicenseConfigServlet.setFilterType throws exception ", eex);
                        }

                    } catch (Exception ex) {
                        log("LicenseConfigServlet.setFilterType throws exception ", ex);
                    }
                } catch (Exception e) {
                    log("LicenseConfigServlet.setFilterType throws exception ", e);
                }
            }

            // This replaces any text built so far; the steps below append to it.
            addLicenseResult = "Validating uploaded license file...";

            // Code to display proper message for Outbound Port License Count
            writeRecordingCount();
            // writeRecordingCount has just refreshed m_licObject, so these reads see the new
            // licenses. The message is added only when ports existed before and the count grew;
            // for example 10 to 20 adds it, while 0 before never does.
            if (outboundIVRPorts > 0) {
                if (m_licObject.checkout("OUTBOUND_IVR")) {
                    int newOutboundIVRPort = m_licObject.get("OUTBOUND_IVR_PORT");
                    if (newOutboundIVRPort > outboundIVRPorts) {
                        addLicenseResult += "<P>";
                        addLicenseResult += localeBean.getResourceBundle().getString(
                                "licenseupload.message.outboundivr");
                    }
                }
            }
            if (recordingPorts > 0) {
                if (m_licObject.checkout("CRS_REC")) {
                    int newrecordingPort = m_licObject.get("CRS_REC_PORT");
                    if (newrecordingPort > recordingPorts) {
                        addLicenseResult += "<P>";
                        addLicenseResult += localeBean.getResourceBundle().getString(
                                "licensedisplay.label.recordingdisplay");
                    }
                }
            }
            // Refresh license
            SystemUtil.refreshLicense();

            // Skipped entries from the zip are listed after the port messages.
            addLicenseResult = addLicenseResult + "<P>";
            if (vecNonLicenseFiles != null && !vecNonLicenseFiles.isEmpty()) {
                addLicenseResult = displayResultForNonLicenseFiles(vecNonLicenseFiles, addLicenseResult);
            }

            log("LicenseConfigServlet : isSamePkg  = " + isSamePkg);
            log("LicenseValidator Trying to get license");
            // The validator reads the upload path, so it must run before removeTempFiles at the
            // end.
            LicenseValidator objValidator = new LicenseValidator(strUploadLicensePath);

            strValidationResult = objValidator.getValidationDetails(isSamePkg, isClusterSetup);

            addLicenseResult += "<P>";

            if (strValidationResult != null) {
                addLicenseResult += strValidationResult;
                addLicenseResult += "<P>";
            }

            // A demo license counts as uploaded only if the node had not used one before and
            // reports one now.
            if (is_demo_license_used_past == false) {
                try {
                    NodeConfig localNodeConfig = NodeConfig.getNodeConfig(InetAddress.getLocalHost().getHostName()
                            .split("\\.")[0]);
                    if (localNodeConfig.isDemoLicenseUsed()) {
                        is_demo_license_uploaded = true;
                    }
                } catch (Exception eex) {
                    log("LicenseConfigServlet.NodeConfig.getNodeConfig throws exception ", eex);
                }
            }

            // The demo warning takes precedence. The grace warning appears only when there was no
            // grace start date before the upload and there is one now.
            if (is_demo_license_uploaded) {
                addLicenseResult += "<P> WARNING: A demo license has been uploaded. "
                        + "After 30 day grace period, this demo license will no longer valid. "
                        + "Upload a valid license before 30 days.";
            } else {
                if (is_grace_period_check) {
                    try {
                        NodeConfig localNodeConfig = NodeConfig.getNodeConfig(InetAddress.getLocalHost().getHostName()
                                .split("\\.")[0]);
                        if (localNodeConfig.getGraceBeginDate() != null) {
                            addLicenseResult += "<P> WARNING: A grace period has been started. "
                                    + "After 30 day grace period, this license will no longer valid. "
                                    + "Upload a valid license before 30 days.";
                        }
                    } catch (Exception eeex) {
                        log("LicenseConfigServlet.NodeConfig.getNodeConfig throws exception ", eeex);
                    }
                }
            }

            addLicenseResult = addLicenseResult + "<P>";

        }

        // Runs on both the success and the failure path, so no .lic or .zip file survives the
        // call.
        removeTempFiles(strUploadLicensePath);

        return addLicenseResult;
    }

    /**
     * Lists the zip entries that were not stored, HTML-escaping each name because the text is
     * rendered as HTML.
     */
    private String displayResultForNonLicenseFiles(Vector vecNonLicenseFiles, String addLicenseResult) {
        addLicenseResult = addLicenseResult + "<P>";

        addLicenseResult = addLicenseResult
                + "The following were not uploaded as they are not .lic files or not in the root directory.";
        addLicenseResult = addLicenseResult + "<P>";

        Enumeration enumNonLicenseFiles = vecNonLicenseFiles.elements();
        while (enumNonLicenseFiles.hasMoreElements()) {
            String strNonLicenseFile = (String) enumNonLicenseFiles.nextElement();
            addLicenseResult = addLicenseResult + StringEscapeUtils.escapeHtml(strNonLicenseFile);
            addLicenseResult = addLicenseResult + "<P>";
        }

        return addLicenseResult;
    }

    /**
     * Stores the license files in the license config repository. If the list
     * of extracted license files is empty, the single uploaded .lic file is
     * stored instead.
     *
     * @param vecLicenseFiles
     *            the license files extracted from an uploaded archive.
     * @param strTempFileName
     *            the path of the uploaded file.
     *
     * @return a <code>boolean</code> value - bUploadDone
     */
    protected boolean uploadRepo(Vector vecLicenseFiles, String strTempFileName) {
        // Writes each license file into a LicenseConfig record named after the file. It returns
        // true once at least one file was written; an exception part-way through still returns
        // true if earlier files were stored.
        log(" call to Upload repository with values, " + " LicenseFilesList = " + vecLicenseFiles + " FileName = "
                + strTempFileName);

        boolean bUploadDone = false;
        File objFile = new File(strTempFileName);
        String fileName = null;
        File objLocalFile = null;
        LicenseConfig licConfig = null;
        try {

            // Extracted files are stored under their own names: an existing record of the same
            // name is replaced, otherwise a new one is created. The list holds File objects, as
            // unzipFileFromServer adds them.
            if ((vecLicenseFiles != null) && (!vecLicenseFiles.isEmpty())) {

                Enumeration enumLicenseFiles = vecLicenseFiles.elements();

                while (enumLicenseFiles.hasMoreElements()) {
                    objLocalFile = (File) enumLicenseFiles.nextElement();
                    fileName = objLocalFile.getName();
                    log("... The License file to uplaod = "
                            + " " + fileName);

                    try {
                        licConfig = LicenseConfig.getLicenseConfig(fileName);
                        licConfig.setLicense(objLocalFile);
                        licConfig.replace();
                    } catch (ConfigNotFoundException e) {
                        licConfig = new LicenseConfig(fileName);
                        licConfig.setLicense(objLocalFile);
                        licConfig.create();
                    }

                    bUploadDone = true;

                    log("After call to uploadRepo");
                }
            }
            // Single license file case.
            else {
                // With no extracted list, only a path ending in .lic is stored; anything else
                // leaves the result false.
                if ((objFile.getName().endsWith(".lic"))) {

                    fileName = objFile.getName();

                    log("LicenseConfigServlet.execute" + "  A single license file is requested ... Proceeding"
                            + fileName);

                    try {
                        licConfig = LicenseConfig.getLicenseConfig(fileName);
                        licConfig.setLicense(objFile);
                        licConfig.replace();

                    } catch (ConfigNotFoundException e) {

                        licConfig = new LicenseConfig(fileName);
                        licConfig.setLicense(objFile);
                        licConfig.create();

                    }

                    bUploadDone = true;
                    log("After call to uploadRepo");
                }
            }

            return bUploadDone;
        } catch (Exception e) {
            log("LicenseConfigServlet.uploadRepo() - Exception during UploadRepo" + "...");
            return bUploadDone;

        }

    }

    /**
     * Returns a vector with the package name, the HA license count and the
     * eGain, WFO and compliance recording flags of the licenses validated
     * against the MAC addresses.
     *
     * @param strUploadLicensePath
     *            path containing the .lic files.
     * @param bIsReadFromPath
     *            true to read the .lic files from the path only, false to read
     *            them from the repository and the path.
     */
    private Vector getPackageAndHACountFromPath(String strUploadLicensePath, boolean bIsReadFromPath) {
        // Merges license text and asks LicenseCheck for the features valid for this host's MAC
        // addresses, then condenses them through LicenseInfo into the five-element vector read by
        // addLicense. It returns an empty vector when nothing is readable or valid.
        log("call to getPackageAndHACountFromPath with uplaodpath," + " " + strUploadLicensePath + " and "
                + "bIsReadFromPath is " + bIsReadFromPath);
        String strPackage = "";
        int iHACount = 0;

        int eGainCount = 0;
        int wfoCount = 0;
        int crCount = 0;

        Vector vecLicensedFeatureList = new Vector();
        Vector vecFeatureEntry = new Vector();

        LicenseCheck objLicenseCheck = null;
        try {

            // The repository read concatenates every stored license with a newline after each, so
            // consecutive files do not run together.
            if (!bIsReadFromPath) {

                Config[] licConfigs = LicenseConfig.getAllLicenseConfig();
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                for (int i = 0; i < licConfigs.length; i++) {
                    byte[] licenseBytes = ((LicenseConfig) licConfigs[i]).getLicense();

                    out.write(licenseBytes, 0, licenseBytes.length);
                    out.write('\n');
                }
                out.close();
                byte[] arrayOfBytes = out.toByteArray();
                InputStream repoIS = new ByteArrayInputStream(arrayOfBytes);

                m_localfldap = new FLEXlmLocal(strUploadLicensePath);
                InputStream fileIS = m_localfldap.readAllLicenses();
                // If only one of the two sources has data, that source alone is checked; if
                // neither has data, no check is made and the result stays empty.
                if (repoIS.available() == 0 || fileIS.available() == 0) {

                    if (repoIS.available() == 0 && fileIS.available() == 0) {
                        // No license available in both repository and path
                        objLicenseCheck = null;
                        log("getPackageAndHACountFromPath returns null.. No license file in repository and localPath");
                    } else {

                        // Only one stream is licensed
                        if (repoIS.available() != 0) {
                            objLicenseCheck = new LicenseCheck(repoIS);
                            // If only repo is licensed
                        } else {
                            objLicenseCheck = new LicenseCheck(fileIS);
                            // if only path is licensed
                        }
                    }
                }
                else {
                    // if both repo and path contains license

                    SequenceInputStream m_objIS = new SequenceInputStream(repoIS, fileIS);
                    // SequenceInputStream yields the repository text first and then the uploaded
                    // files, as a single stream for LicenseCheck.
                    objLicenseCheck = new LicenseCheck(m_objIS);

                }
            }

            if (bIsReadFromPath) {
                m_localfldap = new FLEXlmLocal(strUploadLicensePath);
                InputStream fileIS = m_localfldap.readAllLicenses();

                log("bIsReadFromPath is " + bIsReadFromPath + " read lic file from Path only...");
                if (fileIS.available() != 0) {
                    log("reading only from Path");
                    objLicenseCheck = new LicenseCheck(fileIS);
                    log("created objLicenseCheck by reading from Path only");
                } else {
                    // No .lic file in the upload path
                    objLicenseCheck = null;
                    log("LicenseConfigServlet.getPackageAndHACountFromPath()," + " No license file available in Path...");
                }
            }
            if (objLicenseCheck != null) {
                try {
                    // A LicenseException is logged and leaves the feature list empty, which yields
                    // an empty vector.
                    vecLicensedFeatureList = objLicenseCheck
                            .getLicensedFeatureList(LicenseInstallInfo.getMacAddresses());
                }
                catch (LicenseException e) {
                    log("LicenseConfigServlet.getPackageAndHACountFromPath()," + " LicenseException in"
                            + " vecLicensedFeatureList");
                }
                // The duplicate report is taken only from the combined read, which is the one that
                // can see an uploaded file repeating a stored one.
                if (!bIsReadFromPath) {
                    vecDuplicateInfo = objLicenseCheck.getDuplicateInfo();
                }
            } else {
                log("LicenseCheck is null...");
            }

            // Set the bit to true if no valid feature line exists in the lic files
            if (bIsReadFromPath && vecLicensedFeatureList != null && (vecLicensedFeatureList.isEmpty())) {
                log("LicenseConfigServlet.getPackageAndHACountFromPath()," + " vecLicensedFeatureList got as empty");
                noValidFeatureLine = true;
            }

            if (vecLicensedFeatureList != null && !(vecLicensedFeatureList.isEmpty())) {
                log("LicenseConfigServlet.getPackageAndHACountFromPath()," + " vecLicensedFeatureList got as , "
                        + vecLicensedFeatureList);
                LicenseInfo objLicenseInfo = new LicenseInfo(vecLicensedFeatureList);
                strPackage = objLicenseInfo.getLicensePackage();

                iHACount = objLicenseInfo.getHACount();

                // Any positive email, advanced email, web or advanced web seat count sets the
                // eGain flag to "1"; the flags are on/off markers, not counts.
                if ((objLicenseInfo.getEmailSeatCount() > 0) || (objLicenseInfo.getAdvEmailSeatCount() > 0)
                        || (objLicenseInfo.getWebSeatCount() > 0) || (objLicenseInfo.getAdvWebSeatCount() > 0)) {
                    // if the .lic shows even 1 eGain seat then a flag bit is
                    // set
                    eGainCount = 1;
                }

                if ((objLicenseInfo.getQualityManagerSeatCount() > 0)
                        || (objLicenseInfo.getAdvQualityManagerSeatCount() > 0)
                        || (objLicenseInfo.getWorkForceManagerSeatCount() > 0)) {
                    // if the .lic shows even 1 QM, AQM or WFM seat then a flag
                    // bit is set
                    wfoCount = 1;
                }
                if (objLicenseInfo.getComplianceRecordingSeatCount() > 0) {
                    crCount = 1;
                }
                // The index order here is the contract addLicense relies on when reading elements
                // 0 to 4.
                vecFeatureEntry.add(0, strPackage);
                vecFeatureEntry.add(1, Integer.toString(iHACount));
                vecFeatureEntry.add(2, Integer.toString(eGainCount));
                vecFeatureEntry.add(3, Integer.toString(wfoCount));
                vecFeatureEntry.add(4, Integer.toString(crCount));
            } else {
                log("vecLicensedFeatureList returned is either null or empty .");
            }

        } catch (ConfigNotFoundException e) {
            // Just trap it
        } catch (Exception e) {
            // Any other failure is logged and returns whatever was built so far, which is usually
            // an empty vector.
            log("LicenseConfigServlet.getPackageAndHACountFromPath() " + "got Exception ...", e);
        }

        log("LicenseConfigServlet.getPackageAndHACountFromPath(), " + "vecFeatureEntry returned as " + " ...."
                + vecFeatureEntry);

        return vecFeatureEntry;

    }

    boolean isClusterSetup(HttpServletRequest req) {
        boolean isClusterSetupFlag = false;

        String clusterInfo = req.getParameter("setup");

        log("LicenseConfigServlet.isClusterSetup:" + " The value of setup parameter is: " + clusterInfo);

        // True only for the exact value "cluster".
        if (clusterInfo != null && clusterInfo.equals("cluster")) {
            isClusterSetupFlag = true;
        }

        return isClusterSetupFlag;
    }

    // Deletes the .lic and .zip files left in the given upload directory.
    void removeTempFiles(String filePath) {
        // File.list returns null when the path is not a readable directory, and then nothing is
        // deleted. Only top-level names ending in .lic or .zip are removed.
        File rootDirectory = new File(filePath);
        String[] files = rootDirectory.list();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                if (files[i].endsWith(".lic") || files[i].endsWith(".zip")) {
                    File tempFile = new File(filePath, files[i]);
                    log("Deleting the file tempFile " + tempFile.getName());

                    if (tempFile.delete()) {
                        log("File tempFile deletion is successfull");
                    } else {
                        log("File tempFile deletion failed");
                    }
                }
            }
        }
    }

    public boolean removeLicense(HttpServletRequest req) throws Exception {

        // Deletes every stored license, but only when the dev feature flag is set. It then resets
        // the filter type to "0" and refreshes. It returns true even when the flag blocked the
        // removal; the result message is then empty apart from its P tags.
        String removeLicenseSuccessResult = "Licenses were removed successfully";
        String removeLicenseFailResult = "Error: Licenses could not be removed successfully";

        String removeLicenseResult = "";

        String strFilterType = "0";

        boolean isRemoveOk = true;

        removeLicenseResult += "<P>";

        boolean isDevFeature = false;
        try {
            try {
                // A missing feature config is treated as the flag being off.
                isDevFeature = LicenseFeatureConfig.getLicenseFeatureConfig().isDevFeature();
            } catch (ConfigNotFoundException e) {
                isDevFeature = false;
            }

            // Only developers can remove licenses
            if (isDevFeature) {
                // Deleting all records comes first. If it throws, the outer catch reports failure,
                // and the filter reset and refresh are skipped.
                LicenseConfig.deleteAllLicenseConfig();
                try {
                    LicenseFeatureConfig licFeaConfig = LicenseFeatureConfig.getLicenseFeatureConfig();
                    licFeaConfig.setFilterType(strFilterType);
                    licFeaConfig.replace();
                    log(" Filter type successfuly set in repository " + strFilterType);

                } catch (ConfigNotFoundException e) {
                    try {
                        LicenseFeatureConfig licFeaConfig = new LicenseFeatureConfig(strFilterType, false);
                        licFeaConfig.create();
                        log(" Filter type successfuly set in repository " + strFilterType);

                    } catch (ConfigAlreadyExistException ex) {
                        try {
                            LicenseFeatureConfig licFeaConfig = LicenseFeatureConfig.getLicenseFeatureConfig();
                            licFeaConfig.setFilterType(strFilterType);
                            licFeaConfig.replace();
                        } catch (Exception eex) {
                            log("LicenseConfigServlet.setFilterType throws exception ", eex);
                        }

                    } catch (Exception ex) {
                        log("LicenseConfigServlet.setFilterType throws exception ", ex);
                    }
                } catch (Exception e) {
                    log("LicenseConfigServlet.setFilterType throws exception ", e);
                }
                log("After removing license from repository, Filter type value set to " + strFilterType);

                SystemUtil.refreshLicense();
                removeLicenseResult += removeLicenseSuccessResult;
            } else {
                log("LicenseConfigServlet.removeLicense: Request to remove licenses was sent without "
                        + "the devFeature attribute set to true, not removing any licenses.");
            }
        } catch (Exception e) {
            removeLicenseResult += removeLicenseFailResult;
            isRemoveOk = false;
            log("LicenseConfigServlet.removeLicense: Exception when removing all licenses " + "\n", e);
        }

        removeLicenseResult += "<P>";
        req.setAttribute("addLicenseResult", removeLicenseResult);

        return isRemoveOk;
    }

    // Keeps the recording count within the ICD seat count
    private void writeRecordingCount() {
        // Show trace
        log("LicenseConfigServlet.writeRecordingCount: Writing recording count" + " to repository...");
        // Refresh the latest m_lic object...
        m_licObject.refresh();

        // Check if ICD is licensed..
        boolean icdEnh = m_licObject.checkout("ICD_ENTERPRISE");
        // Caps the stored recording count for the Enhanced or Premium packages. m_licObject is
        // refreshed first, so the counts come from the just-uploaded licenses.
        boolean icdPre = m_licObject.checkout("IVR_ENHANCED");
        if (icdEnh || icdPre) /*
         * ICD is licensed, so update recording count on
         * basis of PRE/ENH_SEAT.
         */{
            log("LicenseConfigServlet.writeRecordingCount: ICD Enhanced/Premium" + " is licensed.");
            int seatCount = 0;
            // When both features check out, the ENH_SEAT count is used.
            if (icdEnh)
            // ENH
            {
                seatCount = m_licObject.get("ENH_SEAT");

            } else
            // PRE
            {
                seatCount = m_licObject.get("PRE_SEAT");
            }
            int recordingCount = m_licObject.get("RECORDING");
            // The limit is the smaller of 84 and the seat count. For example, 50 seats with
            // RECORDING 60 saves 50, and 200 seats with RECORDING 100 saves 84. The count is only
            // ever lowered, never raised.
            int recordingLimit = Math.min(84, seatCount);
            if (recordingCount > recordingLimit) {
                recordingCount = recordingLimit;
                // Call to write to repository...
                SystemParamsUtil.saveLDAPSystemParams(recordingCount);
                log("LicenseConfigServlet.writeRecordingCount: " + "Reducing recordingCount" + " since it's greater than supported max.");
            } else {
                log("LicenseConfigServlet.writeRecordingCount:" + " Not modifying recordingCount since it's within the" + " limit.");
            }
        } else {
            log("LicenseConfigServlet.writeRecordingCount:" + " ICD Enhanced/Premium" + " is not licensed, not writing" + " recording count.");
        }
    }

    // this function does the unzip logic, so that the uploadfile function can
    // be cleaner.

    private String unzipFileFromServer(String strUploadLicensePath, String strDestFileName, Vector vecLicenseFiles,
            Vector vecNonLicenseFiles) {
        // Extracts root-level .lic entries into the upload directory. It returns null on success,
        // or a failure message for an unreadable archive, which addLicense then shows.
        String addLicenseResult = null;

        log("LicenseConfigServlet.unzipFileFromServer DestinationFile" + " is an archieve. Extracting Now ..");
        // Plain concatenation works because the upload path always ends with a separator.
        String strLicenseArchieveName = strUploadLicensePath + strDestFileName;
        log("LicenseConfigServlet.unzipFileFromServer strLicenseArchieveName" + " is " + strLicenseArchieveName);
        File objArchiveFile = new File(strLicenseArchieveName);

        try {

            ZipFile objLicenseArchieve = new ZipFile(strLicenseArchieveName);
            log("LicenseConfigServlet.unzipFileFromServer objLicenseArchieve" + " object  is " + objLicenseArchieve);

            Enumeration enumLicenseFiles = objLicenseArchieve.entries();
            int value = -1;
            while (enumLicenseFiles.hasMoreElements()) {
                ZipEntry strCurrentLicenseFile = (ZipEntry) enumLicenseFiles.nextElement();

                log("LicenseConfigServlet.unzipFileFromServer " + "strCurrentLicenseFile name is "
                        + strCurrentLicenseFile.getName());

                // Directory entries are skipped without being listed as non-license files.
                if (!strCurrentLicenseFile.isDirectory()) {
                    // The suffix test is case-sensitive, so "A.LIC" is listed as a non-license
                    // file.
                    if (strCurrentLicenseFile.getName().endsWith(".lic")) {
                        // Uploads the files in root dir only..
                        File expectedZipEntryLocaleFile = new File(strUploadLicensePath
                                + System.getProperty("file.separator") + strCurrentLicenseFile.getName());
                        // File normalizes the doubled and trailing separators, so only an entry at
                        // the zip root has a parent equal to the upload directory; for example
                        // "sub/a.lic" is listed as skipped.
                        if ((new File(expectedZipEntryLocaleFile.getParent())).compareTo(new File(
                                strUploadLicensePath)) == 0) {
                            log("LicenseConfigServlet.unzipFileFromServer " + "strCurrentLicenseFile Its a license file"
                                    + " : " + strCurrentLicenseFile.getName());

                            InputStream objLicenseFileInputStream = objLicenseArchieve
                                    .getInputStream(strCurrentLicenseFile);
                            log("LicenseConfigServlet.unzipFileFromServer Creating the" + " output file with " + " name as "
                                    + strUploadLicensePath + File.separator + strCurrentLicenseFile.getName());
                            FileOutputStream oStream = new FileOutputStream(strUploadLicensePath + File.separator
                                    + strCurrentLicenseFile.getName());
                            // Copies one byte at a time; value holds each byte as 0 to 255, and -1
                            // marks the end of the entry.
                            while ((value = objLicenseFileInputStream.read()) != -1) {
                                oStream.write(value);
                            }
                            objLicenseFileInputStream.close();
                            oStream.close();
                            File objLocalFile = new File(strUploadLicensePath + File.separator
                                    + strCurrentLicenseFile.getName());
                            log("Extracted the file " + strCurrentLicenseFile.getName());
                            // The license list receives File objects while the non-license list
                            // receives name strings; uploadRepo and
                            // displayResultForNonLicenseFiles cast to those types.
                            vecLicenseFiles.add(objLocalFile);
                        } else {
                            log("LicenseConfigServlet.unzipFileFromServer" + " : " + strCurrentLicenseFile.getName() + " is not in the flat root directory");
                            log("Skipping the file " + strCurrentLicenseFile.getName());
                            vecNonLicenseFiles.add(strCurrentLicenseFile.getName());
                        }
                    } else {
                        log("LicenseConfigServlet.unzipFileFromServer" + " Its not a license file");
                        log("Skipping the file " + strCurrentLicenseFile.getName());
                        vecNonLicenseFiles.add(strCurrentLicenseFile.getName());
                    }
                } else {
                    log("LicenseConfigServlet.unzipFileFromServer : " + strCurrentLicenseFile.getName() + " is a directory entry.");
                }
            }

            log("Closing the archive file  " + objLicenseArchieve.getName());
            // The archive is closed before it is deleted, and the delete result is only logged.
            objLicenseArchieve.close();

            log("Deleting the archive file  " + objArchiveFile.getName());
            if (objArchiveFile.delete()) {
                log("Archive File deletion is successfull");
            }

            else {
                log("Archive  File deletion failed");
            }

        } catch (Exception objZipException) {
            log("LicenseConfigServlet.unzipFileFromServer ZipException caught" + " while trying to extract the zip file." + " Details" + " \n", objZipException);
            addLicenseResult = "File upload to the server failed.";
            addLicenseResult += "<P>";
            addLicenseResult += "The specified zip file is not a valid archive. Error in extracting files.";
            log("After call to setAttribute in catch for objZipException" + " with addLicenseResult = " + addLicenseResult);

        }
        return addLicenseResult;
    }

    /**
     * Delete the license file from the config
     *
     *
     * @param filename
     *            the name of license file to be removed.
     *
     * @return a <code>boolean</code> value, true when the deletion succeeded
     */

    public boolean deleteLicenseFile(String filename) {
        // Returns true unless the delete or the following license refresh throws.
        boolean retValue = true;
        try {
            LicenseConfig.deleteLicenseConfig(filename);
            SystemUtil.refreshLicense();
        }catch (Exception exception) {
            log("Exception Occured while deleting the license file" + exception);
            retValue = false;
        }
        return retValue;
    }

    /**
     * Returns a list of license file name which are present in the config.
     *
     *
     *
     * @return a ListofString of license file name.
     */

    public List<String> readLicenseFileNameFromConfig()
    {
    	// Uses each record's first key element as the file name. On error it returns the names
    	// gathered so far, possibly none.
    	List<String> listOfLicenseFileNames = new ArrayList<String>();

    	try {

    		Config[] configs = LicenseConfig.getAllLicenseConfig();
    		if (null != configs && configs.length > 0)
    		{
    			for (int i = 0; i<configs.length; i++)
    			{
    				Object[] key = configs[i].getKey();
    				log("LIC_DISPLAY REQ TYPE File name is " + (String)key[0]);
    				listOfLicenseFileNames.add( (String) key[0]);
    			}

    		}
    	}catch (Exception exception) {
    		log("Exception Occured while reading the license config" + exception);
    	}
    	return listOfLicenseFileNames;
    }

	/**
	 * Accepts names ending in .lic; it selects the candidates for the demo license copy.
	 */
	private static class FilterFiles implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return (name.endsWith(".lic"));
		}
	}

	/**
	 * Copies the first .lic file in the source directory whose whole name matches the demo pattern
	 * into the target directory, and returns that name. It returns null when the source is not a
	 * directory or nothing matches.
	 */
	private String copydemoLicFile(File sourceLocation, File targetLocation)throws IOException {

		String licenseFileName = null;

		if (sourceLocation.isDirectory()) {
			File files[] = sourceLocation.listFiles(new FilterFiles());
			for (File file : files) {
				String fileName = file.getName();
				licenseFileName = getLicenseName(fileName);

				if (licenseFileName.equals(fileName)) {

					InputStream in = null;
					OutputStream out = null;

					try {
						in = new FileInputStream(file);
						out = new FileOutputStream(targetLocation + "/" + fileName);

						// A buffered copy in 1024-byte chunks. A copy error is only logged, the
						// streams are still closed, and the matched name is still returned.
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} catch (IOException ie) {
						log("LicenseConfigServlet.licenseUpload2Server:copydemoLicFile () -" + " Exception in coping the demo-license file " + "from source directory to target directory");
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} finally {
							if (in != null) {
								in.close();
							}
						}
					}
					// Stops after the first match, so at most one demo file is copied.
					break;
				}
			}
		}

		return licenseFileName;
	}

	private String getLicenseName(String license) {

		// Matches the demo license file name
		String pattern = "(^ccx.*.pre.*demo.lic$)";
		// The dots in the pattern are unescaped and match any character. For example
		// "ccx_1_pre_demo.lic" matches, and the whole name is returned as group 0.
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(license);
		String name = null;
		if (m.find()) {
			name = m.group(0);
		}
		return name;
	}

	/**
	 * Chooses the name under which the upload is saved. When no file was sent, the node has not
	 * used a demo license and setup is FRESH_INSTALL, a bundled demo license is copied into the
	 * upload directory and its name is used instead.
	 */
	private String getLicensePathName(File sourceFile,
			String licenseUploadDirectory) {
		String destFileName = null;

		AppAdminSetupConfig nodeSetup = null;
		NodeConfig localNodeConfig = null;
		String setupStatus = null;

		try {
			// Setup state and node config are read first. Any exception is logged and leaves them
			// null, and both are dereferenced in the test below.
			int nodeId = Cluster.getCluster().getLocalNode().getId();
			nodeSetup = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);
			setupStatus = nodeSetup.getSetupState();
			localNodeConfig = NodeConfig.getNodeConfig(InetAddress
					.getLocalHost().getHostName().split("\\.")[0]);
			log("LicenseConfigServlet.licenseUpload2Server - has demo-license already used: "
					+ localNodeConfig.isDemoLicenseUsed());
			log("LicenseConfigServlet.licenseUpload2Server - setupStatus: "
					+ setupStatus);
		} catch (NullPointerException e) {
			log("LicenseConfigServlet.licenseUpload2Server - NullPointerException has been caught "
					+ e);
		} catch (Exception e) {
			log("LicenseConfigServlet.licenseUpload2Server - Exception has been caught "
					+ e);
		}

		if (sourceFile == null && !localNodeConfig.isDemoLicenseUsed()
				&& setupStatus.equalsIgnoreCase("FRESH_INSTALL")) {
			log("LicenseConfigServlet.licenseUpload2Server - No license uploaded. So, deploying with demo license");

			String demoLicenseDirectoryRoot = "/opt/cisco/uccx/";
			String demoLicenseDirectoryPath = "Documents/System/";
			File demoSourceFile = new File(demoLicenseDirectoryRoot
					+ demoLicenseDirectoryPath);
			File demoDestFile = new File(licenseUploadDirectory);

			String demoLicenseFileName = null;

			log("LicenseConfigServlet.licenseUpload2Server - Copying demo license "
					+ "from directory "
					+ demoLicenseDirectoryRoot
					+ demoLicenseDirectoryPath
					+ " to directory" + licenseUploadDirectory);
			try {
				demoLicenseFileName = copydemoLicFile(demoSourceFile,
						demoDestFile);
			} catch (IOException ie) {
				log("LicenseConfigServlet.licenseUpload2Server - Error While coping demo-license from " + "directory " + demoLicenseDirectoryRoot + demoLicenseDirectoryPath + " to directory " + licenseUploadDirectory +  "-----" + ie);
			}
			log("LicenseConfigServlet.licenseUpload2Server - Demo License Successfully Copied");
			destFileName = "//appadmin//upload//" + licenseUploadDirectory
					+ File.separator + demoLicenseFileName;

		} else {

			// The normal path: the uploaded file's path string follows the fixed prefix, and the
			// result is appended to the upload directory by fileUpload2Server.
			destFileName = "//appadmin//upload//" + sourceFile;
		}

		// If the built name is blank, the uploaded file's simple name is used instead.
		if (destFileName == null || destFileName.trim().length() < 1) {
			destFileName = getFlexlmLicenseFileName();
			log("LicenseConfigServlet.licenseUpload2Server - " + "destFileName is not okay");
		} else {
			log("LicenseConfigServlet.licenseUpload2Server - destFileName is okay");

		}
		return destFileName;
	}

}
