/*
 * Serves the SIP call control group configuration page. execute builds a new data bean, has
 * readSIPCallControlGroupConfig copy the stored group record into it, adds the licensed IVR port
 * count, and returns bean and page name in an ExecuteResult. The bean is an instance field shared
 * by both methods, so execute must assign it before the read helper runs. Because execute is
 * synchronized, one request at a time uses that field. Config read failures are logged and become
 * an error message on the bean, and the page is still shown.
 */
package com.cisco.appadmin.sip.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.sip.bean.SIPCallControlGroupDataBean;
import com.cisco.appadmin.sip.util.SIPCallControlGroupConstants;
import com.cisco.appadmin.sip.util.SIPCallControlGroupUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.sip.SIPCallControlGroupConfig;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Backs the SIP call control group page. Only the CONFIGURE request (or none) fills the data bean and
 * selects the configure page. Any other request type returns an empty ExecuteResult.
 */
public class SIPCallControlGroupServlet extends AppAdminBaseServlet
    implements SIPCallControlGroupConstants {

    /**
     * Replaced on every execute call and then filled by readSIPCallControlGroupConfig; it stays
     * null until the first request arrives.
     */
    SIPCallControlGroupDataBean bean = null;

    /**
     * The same generic text is set on the bean for each of the four caught config read failures;
     * it is not taken from the resource bundle.
     */
    private String errMsg =  "Error occurred during this operation"
            + ", please check the logs for more details";

    public SIPCallControlGroupServlet() {    }

    @Override
    public final void init(ServletConfig config)
            throws ServletException, UnavailableException {
        super.init(config);
        log("SIPCallControlGroupServlet.init() - ");
    }

    /**
     * Same bundle name as RESOURCE_BUNDLE in SIPCallControlGroupConstants.
     */
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.SIPCCGRB";
    }

    public synchronized ExecuteResult execute(HttpServletRequest req, HttpServletResponse res,
                                 LocaleBean localeBean) throws Exception {
        String requestType = getRequestType(req);

        log("SIPCallControlGroupServlet.execute - requestType = " + requestType);

        ExecuteResult result  = new ExecuteResult();

        try {
            // A new bean for each request keeps values or error text from an earlier request off
            // this page.
            bean = new SIPCallControlGroupDataBean();

            // A missing request type counts as the configure request, so a plain first visit still
            // shows the form.
            if (requestType == null || requestType.equals(CONFIGURE)) {
               log("SIPCallControlGroupServlet.execute - requestType = " + requestType);
               // Must run after the bean is created above because it writes through the bean
               // field. On a caught config error the bean keeps its defaults and gets an error
               // message.
               readSIPCallControlGroupConfig(result);
               //get number of licensed ivr ports for the UI
               int ivrPorts = getNumIVRPorts();
               log("Number of Licensed IVR ports  = " + ivrPorts);
               bean.setNumOfIvrPorts(ivrPorts);

               result.setDataBean(bean);
               result.setNextPage(SIP_CALL_CONTROL_GROUP_CONFIGURE);
            }

            // For any other request type the result carries no bean and no next page.
            return result;
        } catch(Exception ex) {
            // Exceptions not caught inside the read helper, including any from the license lookup,
            // are logged here and then rethrown to the caller.
            log("SIPCallControlGroupServlet.execute - Exception occured" + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Copies id, description and channel count of the group record into the bean. A null record
     * shows as group 0 with an empty description and 0 channels. The four caught config exceptions
     * become errMsg on the bean, and any other exception propagates to execute.
     */
    private void readSIPCallControlGroupConfig(ExecuteResult result) throws Exception {
        try {
            SIPCallControlGroupConfig sipCallConfig = SIPCallControlGroupUtil.readGroup();

            if( sipCallConfig == null){
                bean.setGroupId(0);
                bean.setDescription("");
                bean.setNumOfChannels(0);
            } else {
                bean.setGroupId(sipCallConfig.getId());
                bean.setDescription(sipCallConfig.getDescription());
                bean.setNumOfChannels(sipCallConfig.getNumChannels());
            }
        } catch (ConfigNotFoundException confNoFoEx) {
            log("SIPCallControlGroupServlet.readSIPCallControlGroupConfig - ConfigNotFoundException" +
                " occurred " + confNoFoEx.getMessage(), confNoFoEx);
            bean.setErrorMsg(errMsg);
        } catch (IOException ioEx) {
            log("SIPCallControlGroupServlet.readSIPCallControlGroupConfig - IOException occurred "
                + ioEx.getMessage(), ioEx);
            bean.setErrorMsg(errMsg);
        } catch (ClassNotFoundException clNoFoEx) {
            log("SIPCallControlGroupServlet.readSIPCallControlGroupConfig - ClassNotFoundException" +
                " occurred " + clNoFoEx.getMessage(), clNoFoEx);
            bean.setErrorMsg(errMsg);
        } catch (ConfigException confEx) {
            log("SIPCallControlGroupServlet.ConfigException - ConfigNotFoundException " +
                "occurred " + confEx.getMessage(), confEx);
            bean.setErrorMsg(errMsg);
        }
    }

    /**
     * Reads the IVR_PORTS count from the cluster license so the page can display it.
     */
    private int getNumIVRPorts(){
        License lic = Cluster.getCluster().getLicense();
        return lic.get("IVR_PORTS");
    }

}
