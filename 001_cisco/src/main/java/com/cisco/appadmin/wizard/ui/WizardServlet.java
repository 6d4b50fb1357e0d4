/*
 * Routes wizard requests by their request type. A missing type redirects to the ICD wizard. The
 * application configuration type resets a fresh config bean. The ICD type builds the
 * step-numbering bean from the skill counts. The CCM add-resource type looks up the first
 * configured call manager host. All errors are logged rather than thrown, so the caller always
 * gets a result, and that result has no next page when the type is unknown or an error happens
 * early.
 */
package com.cisco.appadmin.wizard.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ccmconfig.bean.CCMDataBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.wizard.bean.WizardAppConfigDataBean;
import com.cisco.appadmin.wizard.bean.WizardICDDataBean;
import com.cisco.appadmin.wizard.util.WizardAppConfigConstants;
import com.cisco.appadmin.wizard.util.WizardICDConstants;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wizard servlet accepts three request types: "Application Configuration Wizard", "ICD Wizard"
 * and the CCM add resource page
 */
public class WizardServlet extends AppAdminBaseServlet implements WizardAppConfigConstants, WizardICDConstants {
    /**
     * Both implemented interfaces declare RESOURCE_BUNDLE, so the constant must be qualified here
     * to avoid an ambiguous reference.
     */
    @Override
    public String getResourceBundleClassName() {
        return WizardICDConstants.RESOURCE_BUNDLE;
    }

    /**
     * Process request
     * 
     * @param req The servlet request object
     * @param res The servlet response object
     * @param localeBean The data bean with locale information
     * @return An execution result
     */
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
            throws Exception {
        String requestType = getRequestType(req);
        ExecuteResult result = new ExecuteResult();
        ErrorBean errbean = null;
        try {
            // With no request type, the same servlet is loaded again with the ICD wizard type.
            if (requestType == null) {
                result.setNextPage("/appadmin/Wizard?request_type=" + WIZARD_ICD);

                return result;
            }

            WizardAppConfigDataBean wizard_databean = new WizardAppConfigDataBean();
            WizardICDDataBean statusBean = new WizardICDDataBean();
            new CCMDataBean();

            wizard_databean.setServletName("Wizard");
            req.setAttribute("wizard_databean", wizard_databean);

            if (requestType.equals(WIZARD_APP_CONFIG)) {
                wizard_databean.reset();
                req.setAttribute("wizard_databean", wizard_databean);
                result.setNextPage(WIZARD_APP_CONFIG_JSP);
            } else if (requestType.equals(WIZARD_ICD)) {
                // The step numbers are rebuilt before the skill check adjusts them, because the
                // bean's static state may still hold another request's shift.
                statusBean.update();

                // These defaults remain if the lookup fails. Then 0 >= 100 is false, and the skill
                // step stays in the wizard.
                int maxSkill = 100;
                int numSkills = 0;

                try {
                    numSkills = ICDUtil.getTotalSkills(getServletContext());
                    maxSkill = ICDUtil.getMaxSkills();
                } catch (Exception ex) {
                    // keep the defaults when the skill counts cannot be read
                }

                // For example, 100 configured skills against a limit of 100 removes one step.
                if (numSkills >= maxSkill) {
                    statusBean.maxSkillsStatus();
                } else {
                    statusBean.resetSkillsStatus();
                }

                req.setAttribute("statusbean", statusBean);
                result.setNextPage(WIZARD_ICD_JSP);
            } else if (requestType.equals(WIZARD_ICD_CCM_ADD_RESOURCE)) {
                try {
                    CCMDataBean databean = new CCMDataBean();
                    CCMAuthenticationConfig ccmConfig = null;
                    ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();

                    log("got from config :: " + ccmConfig.getCcmHost());
                    // The configured host value is a comma-separated list, and only the first
                    // entry is used. For "cm1,cm2" this gives "cm1". An empty value yields no
                    // token, so the call manager is left unset.
                    StringTokenizer strToken = new StringTokenizer(ccmConfig.getCcmHost(), ",");
                    if (strToken.hasMoreTokens()) {
                        databean.setCallManager(strToken.nextToken());
                    }
                    log("THE CM host found is : " + databean.getCallManager());

                    result.setDataBean(databean);
                } catch (Exception ex) {
                    log("error while getting the cm address " + ex.getMessage());
                }
                // The add-resource page is chosen even when the host lookup fails, just without a
                // data bean.
                result.setNextPage(CCM_ADD_RESOURCE_JSP);
            }
        } catch (Exception ex) {
            // The result is still returned, keeping any next page set before the failure.
            log("error in wizard servlet execute  " + ex.getMessage());
        }

        return result;
    }
}
