/*
 * Serves the SocialMiner configuration pages through SmService: the config form, the status view,
 * save, delete and email contact reinjection. The "smModel" attribute is kept in the HTTP session
 * by @SessionAttributes. That is how reinject.do hands a disabled button state on to config.do
 * after its redirect. Actions report their outcome by saving message or error keys on the request,
 * and most end with a redirect to config.do. config.do then rebuilds the model from the stored
 * configuration and from SocialMiner's health. Delete runs in two stages, the CCX database first
 * and SocialMiner second, and reports full or partial success.
 */
package com.cisco.appadmin.socialminer.controller;

import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.socialminer.model.SmModel;
import com.cisco.appadmin.socialminer.service.SmService;
import com.cisco.appadmin.socialminer.util.SmUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.uccx.rest.sm.model.SmServiceablity;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

/**
 * 
 * <p>
 * Description: Controller class to all operations required for social miner
 * configuration
 * </p>
 * 
 **/
@Controller
@RequestMapping("/socialminer/*.do")
@SessionAttributes("smModel")
public class SmController extends BaseController {

    /**
     * Button state value; configForm sets it when any non-blank state is carried over in the
     * session model.
     */
    private static final String DISABLED = "disabled";
    private static final String SOCIALMINER_SM_STATUS = "/socialminer/sm_status";
    /**
     * Redirect target, so the config page is rebuilt by configForm after each action rather than
     * rendered from the action's model.
     */
    private static final String REDIRECT_SM_CONFIG_DO = "redirect:/socialminer/config.do";
    private static final String SM_MODEL = "smModel";
    private static final String SM_CONFIG_JSP = "/socialminer/sm_config";
    private static final String SAVE_SUCCESS_KEY = "sm.save.success";
    private static final String DELETE_SUCCESS_KEY = "sm.delete.success";
    /**
     * Message shown when the CCX database delete succeeded but the SocialMiner delete did not.
     */
    private static final String PARTIAL_DELETE_SUCCESS_KEY = "socialminer.delete.failure.ccx.sm.config.success";
    private static final String SM_VERSION_EMAIL_UNSUPPORTED_KEY = "sm.version.email.unsupported";
    private static final String REINJECT_SUCCESS = "sm.reinject.success";
    private static final String REINJECT_SUCCESS_BTN_DISABLE = "sm.reinject.button.disable";
    private static final String REINJECT_ERROR = "sm.reinject.error";
    /**
     * Compared case-insensitively with the XMPP eventing connection status in configForm.
     */
    private static final String CONNECTED = "CONNECTED";
    /**
     * Expected runtime server state, also compared case-insensitively in configForm.
     */
    private static final String SM_SERVICE_STATE_IN_SERVICE = "SERVER_STATE_IN_SERVICE";

    @Autowired
    SmService smService;

    /**
     * Loads the stored configuration and asks SmService to reinject email contacts. On success it
     * saves two message keys and marks the button disabled in the model. configForm then carries
     * that state over after the redirect.
     */
    @RequestMapping(value = "/socialminer/reinject.do", method = RequestMethod.POST)
    public String reinjectEmailContacts(HttpServletRequest request, Model model) {

        log("SmController.reinjectEmailContacts() - request_type: reinject.do");
        boolean reinjectSuccess = false;

        SmModel smModel = null;
        try {
            smModel = smService.getSmConfig();

            // With no stored configuration there is nothing to reinject, so an empty model is
            // stored and no request is sent.
            if (smModel == null) {
                model.addAttribute(SM_MODEL, new SmModel());
                log("reinjectEmailContacts() - SM config is null");
                return REDIRECT_SM_CONFIG_DO;
            }

            reinjectSuccess = smService.reinjectEmailContacts(smModel);

            if (reinjectSuccess) {
                saveMessageKey(request, REINJECT_SUCCESS);
                // Both keys are saved so the page shows the success text and the note about the
                // disabled button.
                saveMessageKey(request, REINJECT_SUCCESS_BTN_DISABLE);
                smModel.setBtnState(DISABLED);
                log("SmController.reinjectEmailContacts() - Sucessfully submitted email contact reinjection request");
            } else {
                saveErrorKey(request, REINJECT_ERROR);
                log("SmController.reinjectEmailContacts() - Error while submitting email contact reinjection request");
            }

        } catch (Exception e) {
            log("SmController.reinjectEmailContacts() - Exception - " + e);
            saveErrorKey(request, SmUtil.getErrorKey(e));
            // smModel is still null when getSmConfig itself threw, so a fresh model is created to
            // carry the error text.
            if (smModel == null)
                smModel = new SmModel();

            smModel.setErrorMessage(getMessage(SmUtil.getErrorKey(e), request.getLocale()));
        }

        // Because of @SessionAttributes, this model stays in the session and is what configForm
        // reads as the prior button state.
        model.addAttribute(SM_MODEL, smModel);

        return REDIRECT_SM_CONFIG_DO;
    }

    /**
     * Returns the status view. When a configuration exists, it is filled with the live status from
     * SmService. Any exception is logged with its localized message and rethrown, so the
     * framework's exception handling produces the response rather than this view.
     */
    @RequestMapping(value = "/socialminer/smStatus.do", method = RequestMethod.GET)
    public String getSmStatus(HttpServletRequest request, Model model) throws Exception {

        log("SmController.getSmStatus() - request_type: smStatus.do ");
        SmModel smModel = null;
        String errorMsg = "";
        String returnValue = SOCIALMINER_SM_STATUS;
        try {

            smModel = smService.getSmConfig();

            // A missing configuration is not an error here; the status page is rendered with an
            // empty model.
            if (smModel == null) {
                log("SmController.getSmStatus() - Sm Config: null");
                model.addAttribute(SM_MODEL, new SmModel());
                return returnValue;
            } else {
                smService.setSmStatus(smModel);
                log("SmController.getSmStatus() - Sm Config: " + smModel.toString());
            }
        } catch (Exception e) {
            log("Exception Occured: " + e);
            errorMsg = getMessage(SmUtil.getErrorKey(e), request.getLocale());
            log("SmController.getSmStatus() - ErrorOccured : =" + errorMsg + " - Exception - " + e);
            throw e;
        }
        model.addAttribute(SM_MODEL, smModel);
        log("SmController.getSmStatus() - returnValue = " + returnValue);
        return returnValue;
    }

    /**
     * Builds the config form model. It loads the stored configuration, masks the password, and
     * sets the non-voice CSQ flag. It then checks SocialMiner's serviceability in a fixed order:
     * API reachable, then XMPP connected, then runtime in service. Only when all three pass does
     * it set the pending status and the reinject button state. Only the first failing check sets
     * its error message.
     */
    @RequestMapping(value = "/socialminer/config.do", method = RequestMethod.GET)
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", justification = "Not taking any specific action on the different exceptions thrown. So catching General Exception")
    public String configForm(HttpServletRequest request, Model model) {
        log("SmController.configForm() - request_type: config.do");
        SmModel smModel = new SmModel();
        String ip = "";
        String userName = "";
        String password = "";
        try {
            // Address and user name are captured before the service calls. If a later step throws,
            // the catch block can still show them on the form.
            ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();

            if (null != smConfig) {
                ip = smConfig.getIPAddress();
				userName = smConfig.getUsername();
            	// A fixed placeholder stands in for the stored password so it is never sent to the
            	// page.
            	password = "&&&&&&&&";
            }

            smModel = smService.getSmConfig();
            if (smModel == null) {
                model.addAttribute(SM_MODEL, new SmModel());
                return SM_CONFIG_JSP;
            }
			
			// The real password is replaced by the placeholder; saveSm reloads the stored one when
			// hasPasswordChanged reports false.
			smModel.setPassword("&&&&&&&&");

			smService.setNonVoiceCsqConfigureFlag(smModel);

			// Print SM Model
			log("SmController.setNonVoiceCsqConfigureFlag() - SmModel : " + smModel.toString());

            Optional<SmServiceablity> opSMServiceablity = smService.getSmServiceablity();
            // An absent Optional means the SocialMiner APIs could not be queried, so the health
            // checks below are skipped.
            if (!opSMServiceablity.isPresent()) {
                log("SmController.configForm() - SocialMiner APIs are not accesible");
                saveErrorKey(request, "sm.api.error");
                smModel.setErrorMessage(getMessage("sm.api.error", request.getLocale()));
            } else {
                SmServiceablity smServiceablity = opSMServiceablity.get();
                String xmppState = smServiceablity.getEventingInfo().getConnectionStatus();
                String runtimeState = smServiceablity.getServiceStates().getRuntimeServerState();

                if (!CONNECTED.equalsIgnoreCase(xmppState)) {
                    log("SmController.configForm() - SocialMiner XMPP Service is not accesible");
                    saveErrorKey(request, "sm.xmpp.error");
                    smModel.setErrorMessage(getMessage("sm.xmpp.error", request.getLocale()));

                } else if (!SM_SERVICE_STATE_IN_SERVICE.equalsIgnoreCase(runtimeState)) {
                    log("SmController.configForm() - SocialMiner Runtime Service is not accesible");
                    saveErrorKey(request, "sm.runtime.error");
                    smModel.setErrorMessage(getMessage("sm.runtime.error", request.getLocale()));

                } else {
                    smService.setSmStatusPending(smModel);

                    // Reads the smModel left in the model, which can be the session copy set by
                    // reinject.do. Any non-blank state becomes "disabled" and anything else
                    // becomes empty; for example, a prior "disabled" stays "disabled", while null
                    // or "" gives "".
                    String reinjectBtnState = null == model.asMap().get(SM_MODEL) ? ""
                            : ((SmModel) model.asMap().get(SM_MODEL)).getBtnState();
                    reinjectBtnState = StringUtils.isNotBlank(reinjectBtnState) ? DISABLED : "";
                    smModel.setBtnState(reinjectBtnState);
                }
            }

        } catch (Exception e) {
            log("SmController.configForm() - Exception - " + e);
			saveErrorKey(request, SmUtil.getErrorKey(e));
			log("SmController.configForm() : SM IP Address: " + ip);
			// These fields fall back to the values captured at the start, which remain empty
			// strings if fetching the config itself failed.
			smModel.setIpAddress(ip);
			smModel.setUserId(userName);
			smModel.setPassword(password);
			smModel.setErrorMessage(getMessage(SmUtil.getErrorKey(e), request.getLocale()));
		}

        model.addAttribute(SM_MODEL, smModel);
        return SM_CONFIG_JSP;
    }

    @RequestMapping(value = "/socialminer/save.do", method = RequestMethod.POST)
    public String saveSm(HttpServletRequest request, @ModelAttribute(SM_MODEL) SmModel smModel,
            BindingResult result, Model model, SessionStatus status) {

        log("SmController.saveSm() - SmModel : " + smModel);
        try {
            // Short-circuit order: the database status is checked only when form validation
            // passes. Returning the JSP instead of redirecting keeps the binding errors visible.
            if (!validateForm(request, smModel, result) || !validateDBStatus(request)) {
                log("SmController.saveSm() - Errors Found -> Back to input page  ");
                return SM_CONFIG_JSP;
            }

            // The form holds the placeholder rather than the real password, so the stored password
            // is copied back before saving. If no stored config exists, the submitted value is
            // kept.
            if (!smModel.hasPasswordChanged()) {
                // If password is not changed then get the password from db.
                ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
                if (null != smConfig) {
                    smModel.setPassword(smConfig.getPassword());
                }
            }

            // Version check
            boolean isSMVersionValidForEmail = smService.isValidSMVersionForEmail(smModel);

            // The save goes ahead even when the version does not support email; the flag is passed
            // through, and an extra message is added below.
            smService.saveSmConfig(smModel, isSMVersionValidForEmail);
            saveMessageKey(request, SAVE_SUCCESS_KEY);

            if (!isSMVersionValidForEmail) {
                saveMessageKey(request, SM_VERSION_EMAIL_UNSUPPORTED_KEY);
            }
            log("SmController.saveSm() - save operation success.");
        } catch (Exception e) {
            log("SmController.saveSm() - Exception - " + e);
            log(e);
            // The error key is derived from the exception type by SmUtil, so different failures
            // map to different messages on the redirected page.
            saveErrorKey(request, SmUtil.getErrorKey(e));
        }

        return REDIRECT_SM_CONFIG_DO;
    }

    @RequestMapping(value = "/socialminer/delete.do", method = RequestMethod.GET)
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", justification = "Not taking any specific action on the different exceptions thrown. So catching General Exception")
    public String deleteSmConfig(HttpServletRequest request, Model model) {

        log("SmController.deleteSmConfig() - request_type: delete.do");
        // Request parameter deciding whether non-voice CSQs are deleted along with the
        // configuration.
        String isNonVoiceCSQDeletionRequired = request.getParameter("csqDeleteflag");
        boolean isDeleteConfigInSocialMiner = false;
        boolean isDeleteConfigInCCX = false;
        ChatSocialMinerConfig smConfig = null;
        ChannelParametersConfig channelParametersConfig = null;
        List<EventServiceDeskData> csqList = new ArrayList<>();

        log("SmController.deleteSmConfig() - request_type: delete.do isNonVoiceCSQDeletionRequired:"
                + isNonVoiceCSQDeletionRequired);
        try {
            // On a failed database status check, nothing is deleted and the form view is returned
            // directly.
            if (!validateDBStatus(request)) {
                log("SmController.deleteSmConfig() - Errors Found -> Back to input page  ");
                return SM_CONFIG_JSP;
            }

            // Fetch Configuration from the CCX DB
            smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();

            // The config objects and CSQ list are fetched before the CCX delete, because the
            // SocialMiner stage needs them after the CCX rows are gone.
            channelParametersConfig = ChannelParametersConfig.getChannelParametersConfig();

            // Fetch CSQ List from CCX DB
            csqList = smService.getAllNonVoiceCSQList();

            // Delete SM configuration from CCX DB
            smService.deleteSmConfigInCcxConfigDB(smConfig, csqList,
                    Boolean.valueOf(isNonVoiceCSQDeletionRequired.trim()),
                    AppAdminUtil.getSessionUserID(request), AppAdminUtil.getSessionUserRole(request));

            isDeleteConfigInCCX = true;
            log("SmController.deleteSmConfig() - Successfully deleted SocialMiner configuration in CCX DB");

        } catch (Exception ex) {
            isDeleteConfigInCCX = false;
            log("SmController.deleteSmConfig() - Exception while deleting CCX ChatSocialMinerConfig Exception - ", ex);
            saveErrorKey(request, SmUtil.getErrorKey(ex));
        }

        // Delete SM configuration in SocialMiner
        if (isDeleteConfigInCCX) {
            isDeleteConfigInSocialMiner = deleteConfigInSocialMiner(smConfig, csqList, channelParametersConfig);
        }

        // With both stages done the full success key is saved. With only CCX done the partial key
        // is saved. A CCX failure adds no message beyond the error key.
        if (isDeleteConfigInCCX && isDeleteConfigInSocialMiner) {
            saveMessageKey(request, DELETE_SUCCESS_KEY);
        } else if (isDeleteConfigInCCX && !isDeleteConfigInSocialMiner) {
            saveMessageKey(request, PARTIAL_DELETE_SUCCESS_KEY);
        }

        return REDIRECT_SM_CONFIG_DO;
    }

    /**
     * Delete SM configuration in SocialMiner
     */
    private boolean deleteConfigInSocialMiner(ChatSocialMinerConfig smConfig, List<EventServiceDeskData> csqList,
            ChannelParametersConfig channelParametersConfig) {
        boolean isDeleteConfigInSocialMiner = false;
        try {
            SmModel smModel = smService.getSmModel(smConfig, channelParametersConfig);

            smService.deleteConfigInSocialMiner(smModel, smConfig, csqList);
            isDeleteConfigInSocialMiner = true;
            log("SmController.deleteSmConfig() - Successfully deleted configuration data in SocialMiner.");
        } catch (Exception ex) {
            isDeleteConfigInSocialMiner = false;
            log("SmController.deleteSmConfig() - Exception while deleting configuration data in SocialMiner :", ex);
        }
        return isDeleteConfigInSocialMiner;
    }
}
