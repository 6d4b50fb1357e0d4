/*
 * Handles the validate page of the SIP trigger screens. execute first loads a localized error
 * text, then reads the request type. For a validate or check request it calls getResult, which
 * puts the HTML from the Validate comparison into a new data bean. The result points to
 * SIP_TRIGGER_VALIDATE_JSP, and any other type gets an empty result. Exceptions are logged and
 * rethrown.
 */
package com.cisco.appadmin.sip.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.sip.bean.SIPTriggerDataBean;
import com.cisco.appadmin.sip.util.SIPTriggerConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.wf.admin.util.crscmecompare.Validate;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs the CRS and CME comparison and shows its HTML on the validate page. RP_VALIDATE_REQ (or no type) and
 * RP_CHECK_REQ take the same path. Any other request type returns an empty ExecuteResult.
 */
public class SIPValidateServlet extends AppAdminBaseServlet
    implements SIPTriggerConstants {

    /**
     * Reloaded from the request's locale bundle at the start of every execute call.
     */
    String errMsg =  null;

    public ExecuteResult execute (HttpServletRequest req, HttpServletResponse res,
                               LocaleBean localeBean) throws Exception {
        ErrorBean errBean = null;
        ExecuteResult result = new ExecuteResult();

       
        // Looked up before the request type is checked, so a bundle without this key fails every
        // request with the standard missing-resource exception.
        errMsg = localeBean.getResourceBundle().
                getString("sip.trigger.servlet.error.message");

        String requestType = getRequestType(req);
        log("SIPTriggerServlet.execute - requestType = " + requestType);
       
        try {
            if(requestType == null || requestType.equals(RP_VALIDATE_REQ)) {
                log("Going on to check the triggers and displaying the results");
                result = getResult(req, res, localeBean);

                if (result == null){
                  errBean.setErrorMessage(errMsg);
                }

            } else if(requestType.equals(RP_CHECK_REQ)) {
                log("Going on to check the triggers and displaying the results");
                result = getResult(req, res, localeBean);

                if (result == null){
                  errBean.setErrorMessage(errMsg);
                }

            }
            return result;
        } catch(Exception ex) {
            log("SIPTriggerServlet.execute() - Exception occured " + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Same bundle name as RESOURCE_BUNDLE in SIPTriggerConstants.
     */
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.SIPTriggerRB";
    }

    /**
     * The request, response and locale arguments are not used. The HTML comes solely from
     * Validate.returnresult(), and a new result is built on each call.
     */
    private ExecuteResult getResult(HttpServletRequest req,
                                      HttpServletResponse res,
                                      LocaleBean locBean) {


                Validate validate = new Validate();
                SIPTriggerDataBean bean = new SIPTriggerDataBean();
                ExecuteResult result  = new ExecuteResult();

                bean.setHTMLResult(validate.returnresult());
                result.setDataBean(bean);
                result.setNextPage(SIP_TRIGGER_VALIDATE_JSP);

                return result;

        }



}
