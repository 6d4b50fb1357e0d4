/*
 * Lists, opens, saves and deletes email signatures, which are kept as response templates behind
 * the SM REST client and shown on JSP views through Spring MVC. A signature is Global when its
 * groups hold the tag UCCX-EMAIL-GLOBAL-RESPONSE, and Custom when it is tagged email_csq plus the
 * id of each email CSQ it belongs to. A save loads the email CSQ id-to-name map, takes the write
 * lock, fetches the current signatures and routes to add or edit. Those steps check the Global and
 * per-CSQ uniqueness rules, then either write to SM and redirect or rebuild the form bean with an
 * error. Only the first error key is recorded for each request.
 */
package com.cisco.appadmin.email.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.chat.beans.CannedResponseBean;
import com.cisco.appadmin.chat.util.ChatConfigUtil;
import com.cisco.appadmin.csq.util.CsqUtil;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.Groups;
import com.cisco.uccx.rest.sm.model.SmResponse;
import com.cisco.util.Collections;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.sun.jersey.api.client.UniformInterfaceException;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/emailsignatures/*.do")
@SessionAttributes("cannedresponse")
public class EmailSignaturesController extends BaseController{

    /**
     * Callers append a sort direction: a successful save always appends "ascending", and delete
     * appends the request's own direction parameter.
     */
    private static final String SIGNATURE_REDIRECT_URL = "/appadmin/emailsignatures/listemailsignatures.do?direction=";
    /**
     * Wrapped around the description when an email signature is written to SM; text read back from
     * SM goes into the bean unchanged.
     */
    private static final String CDATA_KEYWORD_START_STR = "<![CDATA[";
    private static final String CDATA_KEYWORD_END_STR = "]]>";
    /**
     * Request attribute holding the titles of existing Global signatures, joined with commas, for
     * the form view.
     */
    private static final String DUPLICATE_GLOBAL_SIGNATURE = "duplicateGlobalSignature";
    /**
     * Request attribute set to "true" when a Global signature exists, and blanked to "" when the
     * form is editing a Global signature itself.
     */
    private static final String DUPLICATE_GLOBAL_SIGNATURE_FLAG = "duplicateGlobalSignatureFlag";

    /**
     * Fair lock, so waiting threads get it in about the order they asked. Only the write side is
     * used, so saves handled by this controller run their fetch, check and write one at a time.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);
    private final Lock writeLock = lock.writeLock();

    /**
     * Always renders the list view: if fetching or converting fails, the signature list is null
     * and an error key explains why.
     */
    @RequestMapping("/emailsignatures/listemailsignatures.do")
    /**
     * This method is called on click of the Email Signature tab under Email Chat.
     * This method retrieves the current email signature list from Social Miner and sort
     * the list as per current sorting condition.
     * @param request
     * @param response
     * @return
     */
    public ModelAndView getEmailSignatureList(HttpServletRequest request, HttpServletResponse response) {

        // Stays null when any step below throws, and the view then gets a null list.
        List<CannedResponseBean> signatureList = null;
        try {
            // Fetch failures are caught and recorded inside the retrieval helper, which then
            // returns an empty list, so the catches here mostly see CSQ lookup or conversion
            // failures.
            signatureList = getEmailSignatures(request);
        } catch (ConfigNotFoundException cnfe) {
            checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
            log("Exception while trying to get the email signatures: ", cnfe);
        } catch (SmException e) {
            log("Smexception is thrown while trying to get the email signatures: ", e);
            handleSMException(request, e);
        } catch (Exception e) {
            log("Exception while trying to get the email signatures: ", e);
            checkAndAddErrorKey(request, "css.emailsignature.list.error");
        }
        return new ModelAndView("/email/emailSignaturesListScreen", populateResultMap(signatureList,
                (LocaleBean) request.getAttribute("localebean")));
    }

    /**
     * Handles creation of create jsp for signature.
     * @param request
     * @param response
     * @return the model and view to signature creation page
     * @throws Exception
     */
    @RequestMapping("/emailsignatures/emailsignature.do")
    public ModelAndView processViewTemplate(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Assigned once from either branch below and then handed to the view as the form's model.
        final CannedResponseBean newCannedResBean;
        // Get the current email signature list from SM.
        List<SmResponse> emailSignatureList = retrieveEmailSignaturesFromSM(request);
        // Titles of every signature tagged Global; the form shows them as a warning before the
        // user picks a type.
        Set<String> globalSignatures = getGlobalSignatures(emailSignatureList);
        if (globalSignatures.size() > 0) {
            setDuplicateGlobalSignatureInfo(request, globalSignatures);
        }

        // Any action other than "new", including a missing parameter, is treated as an edit of the
        // signature named by the cid parameter.
        if (!"new".equals(request.getParameter("action"))) {
            // handles edit click
            newCannedResBean = processEditReponseTemplate(request, emailSignatureList);
        } else {
            // handles new resource click
            newCannedResBean = processNewReponseTemplate(request, emailSignatureList);
        }
        // The model key matches the session attribute name, so the bean stays in the session for
        // the save post.
        Map<String, Object> resultMap = new HashMap<String, Object>(1);
        resultMap.put("cannedresponse", newCannedResBean);

        return new ModelAndView("/email/addEmailSignatures", resultMap);
    }

    /**
     * Called on save click of the create/edit jsp page.
     * Checks if current signature to be saved is a global signature and
     * checks if there is an already existing global signature. Situation to deny this should be as follows :
     * 1) A global signature already exists and while editing an existing custom signature.
     * 2) A global signature already exists and while creating a new global signature.
     * 3) A custom signature associated to a specific CSQ is selected while editing a global signature.
     * 4) A custom signature(s) with same CSQ(s) associated exists and while creating a new custom signature.
     * 5) A custom signature(s) with same CSQ(s) associated exists while editing a custom signature to a different custom signature
     * i.e different set of CSQs associated.
     * If all the check comes out to be false then the signature is save to SM else error message and error fields are returned
     * to be displayed in the signature creation and edit page.
     * @param request
     * @param response
     * @param responseBean
     * @return the model and view to signature creation or edit page.
     */
    @RequestMapping(value = "/emailsignatures/saveemailsignature.do", method = RequestMethod.POST)
    public ModelAndView processCreate(HttpServletRequest request, HttpServletResponse response,
            @ModelAttribute("cannedresponse") CannedResponseBean responseBean) {
        // The submitted bean comes from the session-held model with the form's fields bound onto
        // it.
        log(this.getClass().getName() + "processCreate cannedResponseBean = " + responseBean.toString());
        List<SmResponse> emailSignatureList = null;
        // This is the view's bean if an exception is thrown before add or edit return; it
        // re-renders the form with the user's input.
        CannedResponseBean finalResponseBean = responseBean;

        try {
            // Loaded before the lock is taken; if this throws, the finally block finds no lock
            // held and skips the unlock.
            Map<Integer, String> csqIdNameMap = getCsqIdNameMap(CsqType.EMAIL.getName());
            // thrash control is implemented for the add/edit operation
            writeLock.lock();
            // Retrieve the current list of email signatures from SM
            emailSignatureList = retrieveEmailSignaturesFromSM(request);
            // A non-empty response id marks an edit, and an empty one a new signature.
            if (isEditSignature(responseBean)) {
                finalResponseBean = editSignature(request, response, responseBean, csqIdNameMap,
                        emailSignatureList);
            } else {
                finalResponseBean = addNewSignature(request, response, responseBean, csqIdNameMap,
                        emailSignatureList);
            }
        } catch (ConfigNotFoundException cnfe) {
            log(cnfe);
            checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
        } catch (SmException e) {
            handleSMException(request, e);
            // When SM rejects an edit because its change stamp is out of date, the form is
            // reloaded from SM's current copy. That brings in the newer change stamp and shows the
            // stored values.
            if ("500".equals(e.getErrorCode()) && e.getErrorMessage().contains("changeStamp Mismatch") && isEditSignature(responseBean)) {
                finalResponseBean = getEditReponseTemplateForError(
                        request, responseBean, emailSignatureList);
            }
        } catch (Exception e) {
            log(e);
            checkAndAddErrorKey(request, "css.canned.generic.error");
        }  finally {
            // the lock is not held yet if loading the CSQ map failed
            if (((ReentrantReadWriteLock) lock).isWriteLockedByCurrentThread()) {
                writeLock.unlock();
            }
        }

       // The bean is null after a successful write, because a redirect was already sent; a null
       // view then tells Spring the response is done.
       return createModelAndView(finalResponseBean);
    }

    /**
     * Returns null after a successful create and redirect. Otherwise it returns a bean that
     * re-renders the form with the user's input and fresh CSQ lists.
     */
    private CannedResponseBean addNewSignature(HttpServletRequest request, HttpServletResponse response,
            CannedResponseBean responseBean, Map<Integer, String> csqIdNameMap,
            List<SmResponse> emailSignatureList) throws Exception {
        CannedResponseBean newResponseBean = null;
        boolean continueProcessing = Boolean.TRUE;
        Set<String> currentGlobalSignatures = getGlobalSignatures(emailSignatureList);
        // True when any stored signature carries the Global tag.
        boolean isGlobalExisting =  currentGlobalSignatures.size() > 0 ? Boolean.TRUE : Boolean.FALSE;
        // Checks if a global email signature already exists and current signature being added is a global email signature.
        if (isGlobalExisting) {
            setDuplicateGlobalSignatureInfo(request, currentGlobalSignatures);
            // Returns a bean only when the submission is itself Global; a Custom submission still
            // goes on despite the existing Global.
            CannedResponseBean errorBeanWithDetails = getDuplicateGlobalErrorDetailsForAddAction(
                request, responseBean, emailSignatureList);
            newResponseBean = getNonNullObject(errorBeanWithDetails, responseBean);
            // A null error bean means no Global conflict, so processing continues.
            continueProcessing = isNull(errorBeanWithDetails);
        }
        if (continueProcessing) {
            // Intersection of the CSQ names already used by any signature with the names selected
            // here. For example, used {A, B} and selected [B, C] leave {B}, a conflict.
            List<String> csqsToAssign = responseBean.getCsqSelectList();
            Set<String> duplicateCsqsInSM = getAllAssignedCsqTags(csqIdNameMap, emailSignatureList);
            duplicateCsqsInSM.retainAll(csqsToAssign);
            // Only Custom submissions are checked against CSQ conflicts; a Global one carries no
            // CSQ tags.
            if (isNonGlobalSignature(responseBean.getResponseType()) && !duplicateCsqsInSM.isEmpty()) {
                log(this.getClass().getName() + " There can be only one signature associated with a specific Csq");
                checkAndAddErrorKey(request, "css.emailsignature.tags.duplicate.errmsg");
                newResponseBean = getNewResponseTemplateForError(request, responseBean, emailSignatureList);
                continueProcessing = false;
            }

            if (continueProcessing) {
                // Builds the groups, the CDATA-wrapped text and the type "signature" from the bean
                // before the SM call.
                SmResponse smResponse = convertBeanToModel(responseBean);
                // Making a call to SM to assign the current signature
                ChatConfigUtil.getSMRestClient().createResponseTemplate(smResponse);
                // The redirect is sent before returning null, and that null tells processCreate to
                // render no view.
                redirect(response, SIGNATURE_REDIRECT_URL + "ascending");
                newResponseBean = null;
            }
        }
        return newResponseBean;
    }

    /**
     * Mirrors addNewSignature for an existing signature, but checks the stored copy's tags and
     * sends an update by id with the bean's change stamp.
     */
    private CannedResponseBean editSignature(HttpServletRequest request, HttpServletResponse response, CannedResponseBean responseBean,
            Map<Integer, String> csqIdNameMap, List<SmResponse> emailSignatureList) throws Exception {
        boolean continueProcessing = Boolean.TRUE;
        CannedResponseBean newResponseBean = null;
        Set<String> currentGlobalSignatures = getGlobalSignatures(emailSignatureList);
        boolean isGlobalExisting =  currentGlobalSignatures.size() > 0 ? Boolean.TRUE : Boolean.FALSE;
        // Decided by the stored copy found by id, not by the type the user submitted, so a Global
        // being re-saved does not clash with itself.
        boolean isEditingGlobalSignature = isEditingGlobalSignature(emailSignatureList, responseBean);
        // Checks if a global email signature already exists and current signature being modified is not a global email signature.
        if (isGlobalExisting && !isEditingGlobalSignature) {
            setDuplicateGlobalSignatureInfo(request, currentGlobalSignatures);
            CannedResponseBean errorBeanWithDetails = getDuplicateGlobalErrorDetailsForEditAction(
                request, responseBean, emailSignatureList);
            newResponseBean = getNonNullObject(errorBeanWithDetails, responseBean);
            continueProcessing = isNull(errorBeanWithDetails);
        }

        if (continueProcessing) {
            // The CSQs this signature already owns are removed first, so keeping them is not a
            // conflict. For example, used {A, B, C}, owned {B} and selected [B, D] give {A, C} ∩
            // [B, D] = {}, so the save goes ahead.
            Set<String> duplicateCsqsInSM = getAllAssignedCsqTags(csqIdNameMap, emailSignatureList);
            SmResponse currentSignature = getSignature(emailSignatureList, responseBean.getResponseId());
            if (null != currentSignature) {
                Set<String> existingCsqs =  getAssociatedCsqTags(currentSignature, csqIdNameMap);
                duplicateCsqsInSM.removeAll(existingCsqs);
            }
            List<String> csqsToAssign = responseBean.getCsqSelectList();
            duplicateCsqsInSM.retainAll(csqsToAssign);
            if (isNonGlobalSignature(responseBean.getResponseType()) && !duplicateCsqsInSM.isEmpty()) {
                log(this.getClass().getName() + " There can be only one signature associated with a specific Csq");
                checkAndAddErrorKey(request, "css.emailsignature.tags.duplicate.errmsg");
                newResponseBean = getEditReponseTemplateForError(request, responseBean, emailSignatureList);
                continueProcessing = false;
            }

            if (continueProcessing) {
                SmResponse smResponse = convertBeanToModel(responseBean);
                // SM compares the bean's change stamp with its stored one; a stale stamp comes
                // back as a 500 "changeStamp Mismatch" handled in processCreate.
                ChatConfigUtil.getSMRestClient().updateResponseTemplate(smResponse.getId(), smResponse);
                redirect(response, SIGNATURE_REDIRECT_URL + "ascending");
                newResponseBean = null;
            }
        }
        return newResponseBean;
    }

    /**
     * True when no error bean was produced, meaning the caller may keep processing.
     */
    private Boolean isNull(CannedResponseBean errorBeanWithDetails) {
       return null == errorBeanWithDetails ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Picks the error bean when there is one, otherwise the caller's submitted bean.
     */
    private CannedResponseBean getNonNullObject(CannedResponseBean beanTobeCheckedForNull,
         CannedResponseBean defaultBean) {
         return null != beanTobeCheckedForNull ? beanTobeCheckedForNull : defaultBean;
    }

    /**
     * Titles are joined with commas and put in both duplicate-Global request attributes for the
     * form.
     */
    private void setDuplicateGlobalSignatureInfo(HttpServletRequest request, Set<String> currentGlobalSignatures) {
        String duplicateGlobalSignatures = StringUtils.join(currentGlobalSignatures,",");
        log(this.getClass().getName() + "Global Email Signature already assigned to " + duplicateGlobalSignatures);
        request.setAttribute(DUPLICATE_GLOBAL_SIGNATURE_FLAG, "true");
        request.setAttribute(DUPLICATE_GLOBAL_SIGNATURE, duplicateGlobalSignatures);
    }

    /**
     * Only the exact string "Custom" counts; null or any other value is treated as not Custom.
     */
    private boolean isNonGlobalSignature(String responseType) {
      return "Custom".equals(responseType);
    }

    /**
     * Returns null when the submission is not Global, which addNewSignature reads as "no Global
     * conflict".
     */
    private CannedResponseBean getDuplicateGlobalErrorDetailsForAddAction(HttpServletRequest request,
         CannedResponseBean responseBean, List<SmResponse> emailSignatureList) {
        CannedResponseBean errorResponseBean = null;
        if ("Global".equals(responseBean.getResponseType())) {
            checkAndAddErrorKey(request, "css.emailsignature.global.duplicate.errmsg");
            errorResponseBean = getNewResponseTemplateForError(request, responseBean, emailSignatureList);
        }
        return errorResponseBean;
    }

    /**
     * Same as the add variant, but the error form is rebuilt from SM's stored copy of the
     * signature being edited.
     */
    private CannedResponseBean getDuplicateGlobalErrorDetailsForEditAction(HttpServletRequest request,
         CannedResponseBean responseBean, List<SmResponse> emailSignatureList) {
        CannedResponseBean errorResponseBean = null;
        if ("Global".equals(responseBean.getResponseType())) {
            checkAndAddErrorKey(request, "css.emailsignature.global.duplicate.errmsg");
            errorResponseBean = getEditReponseTemplateForError(request, responseBean, emailSignatureList);
        }
        return errorResponseBean;
    }

    /**
     * False for a new signature, or when the id is not in the fetched list.
     */
    private boolean isEditingGlobalSignature(List<SmResponse> emailSignatureList, CannedResponseBean responseBean) {
        boolean editGlobalSignature = Boolean.FALSE;
        if (isEditSignature(responseBean)) {
            SmResponse currentSignature = getSignature(emailSignatureList, responseBean.getResponseId());
            if (null != currentSignature && isGlobalSignature(currentSignature)) {
                editGlobalSignature = Boolean.TRUE;
            }
        }
        return editGlobalSignature;
    }

    /**
     * Builds a fresh new-signature form, so the available CSQ list is recomputed. It then copies
     * back the user's id, title, description and type so the typed input is not lost.
     */
    private CannedResponseBean getNewResponseTemplateForError(HttpServletRequest request,
                CannedResponseBean responseBean, List<SmResponse> emailSignatureList) {
         CannedResponseBean newResponseBean = processNewReponseTemplate(request, emailSignatureList);
         newResponseBean.setResponseId(responseBean.getResponseId());
         newResponseBean.setResponseTitle(responseBean.getResponseTitle());
         newResponseBean.setResponseDescription(responseBean.getResponseDescription());
         newResponseBean.setResponseType(responseBean.getResponseType());
         return newResponseBean;
    }

    /**
     * Presence of a non-empty response id is the only sign of edit versus create.
     */
    private boolean isEditSignature(CannedResponseBean responseBean) {
        return StringUtils.isNotEmpty(responseBean.getResponseId());
    }

    /**
     * A null bean means a redirect was already sent, so no view is returned.
     */
    private ModelAndView createModelAndView(CannedResponseBean bean) {

        if (null != bean) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("cannedresponse", bean);
            return new ModelAndView("/email/addEmailSignatures", resultMap);
        }
        return null;
    }

    /**
     * Returns titles, so two Global signatures with the same title count once.
     */
    private Set<String> getGlobalSignatures(List<SmResponse> emailSignatureList) {
        Set<String> globalSet = new HashSet<String> (1);
        for (SmResponse smResponse : emailSignatureList) {
            if ( isGlobalSignature(smResponse)){
              globalSet.add(smResponse.getTitle());
            }
        }
        return globalSet;
    }

    /**
     * Always ends in a redirect to the list page, whether or not the delete worked; any error key
     * is saved on the request first.
     */
    @RequestMapping("/emailsignatures/deleteemailsignature.do")
    /**
     * Deletes the current signature from SM.
     * @param request
     * @param response
     * @return the model and view to signature list page.
     * @throws IOException
     */
    public ModelAndView deleteEmailSignatures(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        try {
            // The cid request parameter is the SM id of the template to delete.
            ChatConfigUtil.getSMRestClient().deleteResponseTemplate(request.getParameter("cid"));
        } catch (UniformInterfaceException e) {
            // A 404 from SM means the signature is already gone and records the not-found message.
            if (e.getResponse().getStatus() == Response.Status.NOT_FOUND.getStatusCode()) {
                log("Unable to find the selected Email Signature with ID " + request.getParameter("cid")
                        + "in SocialMiner server: ", e);
                checkAndAddErrorKey(request, "css.emailsignature.generic.404msg");
            }
        } catch (Exception e) {
            log("Exception occurred deleting email signature:  ", e);
            checkAndAddErrorKey(request, "css.emailsignature.delete.msg");
        }

        // The direction parameter keeps the list's current sort order; the redirect helper strips
        // CR and LF.
        String url = SIGNATURE_REDIRECT_URL + request.getParameter("direction");
        return redirect(response, url);
    }

    /**
     * Fetches the raw templates from SM, then converts them into sorted list-page beans.
     */
    private List<CannedResponseBean> getEmailSignatures(final HttpServletRequest request) throws Exception {
        List<SmResponse> smResp = retrieveEmailSignaturesFromSM(request);
        return populateRespBean(smResp, request);
    }

    /**
     * Every exception is caught here, so callers get an empty list plus a recorded error key
     * instead of a failure.
     */
    private List<SmResponse> retrieveEmailSignaturesFromSM(HttpServletRequest request) throws Exception {
        List<SmResponse> smResp = new ArrayList<SmResponse>();
        try {
            smResp = ChatConfigUtil.getSMRestClient().getEmailSignatures();
        } catch (ConfigNotFoundException cnfe) {
            checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
            log("Exception while trying to get the email signatures: ", cnfe);
        } catch (SmException e) {
            log("Smexception is thrown while trying to get the email signatures: ", e);
            handleSMException(request, e);
        } catch (Exception e) {
            log("Exception while trying to get the email signatures: ", e);
            checkAndAddErrorKey(request, "css.canned.generic.500msg");
        }
        return smResp;
    }

    /**
     * Returns a blank bean if loading fails, so the form still renders together with the recorded
     * error key.
     */
    private CannedResponseBean processEditReponseTemplate(HttpServletRequest request,
        List<SmResponse> signatureList) {
        CannedResponseBean newCannedResBean = new CannedResponseBean("", "", "", null);
        try {
            SmResponse smResp = ChatConfigUtil.getSMRestClient().getResponseTemplate(request.getParameter("cid"));
            log(this.getClass().getName() + " :: processEditReponseTemplate : SmResponse : " + smResp.toString());
            newCannedResBean = convertModelToBean(smResp, signatureList);
            // When the signature opened is itself Global, the duplicate-Global attributes are
            // cleared so its own form does not warn about itself.
            if (newCannedResBean.getResponseType().equals("Global")) {
                request.setAttribute(DUPLICATE_GLOBAL_SIGNATURE_FLAG, "");
                request.setAttribute(DUPLICATE_GLOBAL_SIGNATURE, "");
            }
            log(this.getClass().getName() + " :: processEditReponseTemplate : Sm responseId= "
                    + smResp.getId() + " responseId from bean = " + newCannedResBean.getResponseId());
        } catch (ConfigNotFoundException cnfe) {
            log(cnfe);
            checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
        } catch (SmException e) {
            handleSMException(request, e);
        } catch (Exception e) {
            log(e);
            checkAndAddErrorKey(request, "css.canned.generic.error");
        }
        return newCannedResBean;
    }

    /**
     * A new form defaults to email media and the Custom type, and lists only the CSQs no signature
     * uses yet.
     */
    private CannedResponseBean processNewReponseTemplate(HttpServletRequest request,
        List<SmResponse> signatureList) {
        CannedResponseBean newCannedResBean = new CannedResponseBean("", "", "", null);
        newCannedResBean.setMediaType(CsqType.EMAIL.getName());
        newCannedResBean.setResponseType("Custom");
        try {
            Map<Integer,String> csqNameIdMap = getCsqIdNameMap(CsqType.EMAIL.getName());
            populateBeanWithAvailableCsqs(newCannedResBean, csqNameIdMap, signatureList);
        } catch (SQLException ex) {
            log(ex.getMessage());
            checkAndAddErrorKey(request, "css.canned.generic.sqlexception");
        } catch (Exception e) {
            log(e);
            checkAndAddErrorKey(request, "css.canned.generic.error");
        }
        return newCannedResBean;
    }

    /**
     * Same steps as processEditReponseTemplate, but the id comes from the submitted bean instead
     * of the cid parameter.
     */
    private CannedResponseBean getEditReponseTemplateForError(HttpServletRequest request,
        CannedResponseBean responseBean, List<SmResponse> signatureList) {
        CannedResponseBean newCannedResBean = new CannedResponseBean("", "", "", null);
        try {
            SmResponse smResp = ChatConfigUtil.getSMRestClient().getResponseTemplate(responseBean.getResponseId());
            log(this.getClass().getName() + " :: processErrorReponseTemplate : SmResponse : " + smResp.toString());
            newCannedResBean = convertModelToBean(smResp, signatureList);
            if (newCannedResBean.getResponseType().equals("Global")) {
                request.setAttribute(DUPLICATE_GLOBAL_SIGNATURE_FLAG, "");
                request.setAttribute(DUPLICATE_GLOBAL_SIGNATURE, "");
            }
            log(this.getClass().getName() + " :: processErrorReponseTemplate : Sm responseId= "
                    + smResp.getId() + " responseId from bean = " + newCannedResBean.getResponseId());
        } catch (ConfigNotFoundException cnfe) {
            log(cnfe);
            checkAndAddErrorKey(request, "css.widget.listsocialminer.config.error");
        } catch (SmException e) {
            handleSMException(request, e);
        } catch (Exception e) {
            log(e);
            checkAndAddErrorKey(request, "css.canned.generic.error");
        }
        return newCannedResBean;
    }

    /**
     * Order matters. The media type must be set before the map lookup, because that lookup returns
     * an empty map for anything but email. Selected CSQs must be filled before the available list,
     * which removes them.
     */
    private CannedResponseBean convertModelToBean(SmResponse newsmres,
        List<SmResponse> signatureList) throws SQLException {
        CannedResponseBean cannedResBean = new CannedResponseBean(newsmres.getId(), newsmres.getTitle(),
                newsmres.getText(), newsmres.getChangeStamp());
        populateBeanWithMediaTypeAndResponseType(newsmres, cannedResBean);
        Map<Integer,String> csqIdNameMap = getCsqIdNameMap(cannedResBean.getMediaType());
        populateBeanWithSelectedCsqs(newsmres, cannedResBean, csqIdNameMap);
        populateBeanWithAvailableCsqs(cannedResBean, csqIdNameMap, signatureList);
        return cannedResBean;
    }

    /**
     * Available means every email CSQ name, minus those selected here and minus those used by any
     * signature. For example, map {1:A, 2:B, 3:C}, another signature using A and selected [B]
     * leave [C].
     */
    private void populateBeanWithAvailableCsqs(CannedResponseBean cannedResBean, Map<Integer, String> csqIdNameMap,
        List<SmResponse> signatureList) {
        List<String> csqNameList = new ArrayList<String>(csqIdNameMap.size());
        csqNameList.addAll(csqIdNameMap.values());
        if (null != cannedResBean.getCsqSelectList()) {
            csqNameList.removeAll(cannedResBean.getCsqSelectList());
        }
        // Removing all assigned CSQs so they don't show in Available CSQ list.
        Set<String> assignedCsqTags = getAllAssignedCsqTags(csqIdNameMap, signatureList);
        if (!assignedCsqTags.isEmpty()) {
            csqNameList.removeAll(assignedCsqTags);
        }
        if (csqNameList.size() > 0) {
            Collections.sort(csqNameList);
        }
        cannedResBean.setCsqAvailList(csqNameList);
        log(this.getClass().getName() + " :: populateBeanWithAvailableCsqList : Available CSQ List = "
                + cannedResBean.getCsqAvailList());
    }

    /**
     * Matches ids ignoring case and returns the first match, or null; the response id must not be
     * null.
     */
    private SmResponse getSignature(List<SmResponse> signatureList, String responseId) {
        SmResponse signature = null;
        for (SmResponse smResponse : signatureList) {
            if (responseId.equalsIgnoreCase(smResponse.getId())) {
                signature = smResponse;
                break;
            }
        }
        return signature;
    }

    /**
     * Union of the CSQ names used by every signature, Global ones included; those carry no
     * email_csq tags and so add nothing.
     */
    private Set<String>  getAllAssignedCsqTags(Map<Integer,String> csqIdNameMap, List<SmResponse> signatureList) {
        Set<String> csqSet = new HashSet<String>();
        for (SmResponse smResponse : signatureList) {
            csqSet.addAll(getAssociatedCsqTags(smResponse, csqIdNameMap));
        }
        return csqSet;
    }

    /**
     * For a tag such as "email_csq12", the text after the prefix's length, "12", is parsed as the
     * CSQ id and mapped to its name. A non-numeric suffix throws NumberFormatException, and ids
     * missing from the map are skipped.
     */
    private Set<String>  getAssociatedCsqTags(SmResponse smResponse, Map<Integer, String> csqIdNameMap) {
        Set<String> csqSetForSignature = new HashSet<String>();
        List<String> groupList = smResponse.getGroups().getGroup();
        for (String group : groupList) {
          if (group.contains("email_csq")) {
            String csqId = group.substring("email_csq".length());
            String csqName = csqIdNameMap.get(Integer.parseInt(csqId));
            if (csqName != null) {
              csqSetForSignature.add(csqName);
            }
          }
        }
        return csqSetForSignature;
    }

    /**
     * Global means the tag appears anywhere in the groups, unlike the type check on the list page,
     * which reads only the first tag.
     */
    private boolean isGlobalSignature(SmResponse smResponse) {
        List<String> groupList = smResponse.getGroups().getGroup();
        return groupList.contains("UCCX-EMAIL-GLOBAL-RESPONSE");
    }

    /**
     * The selected list holds the names of the CSQs this signature is tagged with, sorted for
     * display.
     */
    private void populateBeanWithSelectedCsqs(SmResponse smResponse, CannedResponseBean cannedResBean,
        Map<Integer, String> csqIdNameMap) {
        List<String> csqSelectList = new ArrayList<String>(getAssociatedCsqTags(smResponse, csqIdNameMap));
        if (csqSelectList.size() > 0) {
            Collections.sort(csqSelectList);
        }
        cannedResBean.setCsqSelectList(csqSelectList);
        log(this.getClass().getName() + " :: populateBeanWithSelectedCsqList : Selected CSQ List = "
                + cannedResBean.getCsqSelectList());
    }

    /**
     * gets the CsqId and Csq NameMap
     *
     * @param mediaType
     *            the media type; only email CSQs are looked up
     *
     */
    private Map<Integer, String> getCsqIdNameMap(String mediaType) throws SQLException {
        // Returns an empty map when the media type is not email or the configuration is missing;
        // SQLException still reaches the caller.
        Map<Integer, String> csqIdNameMap = new HashMap<Integer, String>();

        List<EventServiceDeskData> esdList = new ArrayList<EventServiceDeskData>();
        try {
            if (CsqType.EMAIL.getName().equals(mediaType)) {
                esdList = getCsqFromDB(Arrays.asList(new Integer[]{CsqType.EMAIL.getType()}),
                        Arrays.asList(new String[]{CsqUtil.RoutingType.NONINTERACTIVE.getRoutingType()}));
            }
            for (EventServiceDeskData esdData : esdList) {
                csqIdNameMap.put(esdData.getID(), esdData.getDescName());
            }
        } catch (ConfigNotFoundException ex) {
            log(this.getClass().getName() + ex.getMessage());
        }
        return csqIdNameMap;
    }

    /**
     * Inverse of getCsqIdNameMap; if two CSQs share a name, the one read later keeps the entry.
     */
    private Map<String, Integer> getCsqNameIdMap(String mediaType) throws SQLException {
        Map<String, Integer> csqNameIdMap = new HashMap<String, Integer>();

        List<EventServiceDeskData> esdList = new ArrayList<EventServiceDeskData>();
        try {
            if (CsqType.EMAIL.getName().equals(mediaType)) {
                esdList = getCsqFromDB(Arrays.asList(new Integer[]{CsqType.EMAIL.getType()}),
                        Arrays.asList(new String[]{CsqUtil.RoutingType.NONINTERACTIVE.getRoutingType()}));
            }
            for (EventServiceDeskData esdData : esdList) {
                csqNameIdMap.put(esdData.getDescName(), esdData.getID());
            }
        } catch (ConfigNotFoundException ex) {
            log(this.getClass().getName() + ex.getMessage());
        }
        return csqNameIdMap;
    }

    /**
     * The id and change stamp come from the bean, so for a new signature they carry whatever the
     * form held. Text and content type are set only for email media.
     */
    private SmResponse convertBeanToModel(CannedResponseBean cannedResBean) throws ConfigNotFoundException, SQLException {

        SmResponse smRes = new SmResponse();
        smRes.setId(cannedResBean.getResponseId());
        smRes.setTitle(cannedResBean.getResponseTitle());
        smRes.setType("signature");
        smRes.setChangeStamp(cannedResBean.getChangeStamp());
        String cannedResponseDesc = cannedResBean.getResponseDescription();
        log(this.getClass().getName() + " convertBeanToModel : Creating response tags");

        smRes.setGroups(getGroup(cannedResBean));
        log(this.getClass().getName() + " convertBeanToModel : tags creation done csqType = " + CsqType.EMAIL.getName());

        // The email body is sent as HTML, wrapped in the CDATA start and end markers.
        if (CsqType.EMAIL.getName().equals(cannedResBean.getMediaType())) { // Email set the
                                                                           // text as CDATA
            // Set the text that will be used for sending email
            smRes.setContentType("text/html");
            smRes.setText(CDATA_KEYWORD_START_STR + cannedResponseDesc + CDATA_KEYWORD_END_STR);
        }

        log(this.getClass().getName() + " convertBeanToModel : SmResponseObject = " + smRes.toString());

        return smRes;
    }

    /**
     * Global email signatures get only the Global tag. Any other type gets one email_csq tag per
     * selected CSQ that still exists.
     */
    private Groups getGroup(CannedResponseBean cannedResBean) throws ConfigNotFoundException, SQLException {

        List<String> listOfGroup = new ArrayList<String>();
        Groups groups = new Groups();

        if ("Global".equals(cannedResBean.getResponseType())) {
            if (CsqType.EMAIL.getName().equals(cannedResBean.getMediaType())) {
                listOfGroup.add("UCCX-EMAIL-GLOBAL-RESPONSE");
            }
        } else {
            Map<String, Integer> csqNameIdMap = getCsqNameIdMap(cannedResBean.getMediaType());
            listOfGroup.addAll(getCustomizedTags(cannedResBean, csqNameIdMap));
        }

        log(this.getClass().getName() + " getGroup: List of groups = " + listOfGroup.size());
        groups.setGroup(listOfGroup);
        return groups;

    }

    /**
     * Names not found in the map are dropped. For example, selected [Sales, Gone] with map {Sales:
     * 5} give ["email_csq5"].
     */
    private List<String> getCustomizedTags(CannedResponseBean cannedResBean, Map<String, Integer> csqNameIdMap) {
        List<String> groupList = new ArrayList<String>();

        if (CsqType.EMAIL.getName().equals(cannedResBean.getMediaType())) {
            for (String csqName : cannedResBean.getCsqSelectList()) {
                Integer csqId = csqNameIdMap.get(csqName);
                if (null != csqId) {
                  groupList.add("email_csq" + csqId);
                }
            }
        }
        return groupList;
    }

    /**
     * Maps SM error codes to message keys; codes other than 404, 417 and 500 add no key.
     */
    private void handleSMException(HttpServletRequest request, SmException e) {
        String errorCode = e.getErrorCode();
        log("Inside handleSMException: ", e);
        if ("404".equals(errorCode)) {
            checkAndAddErrorKey(request, "css.emailsignature.generic.404msg");
        } else if ("417".equals(errorCode)) {
            checkAndAddErrorKey(request, "css.incompatible.sm.version");
        } else if ("500".equals(errorCode)) {
            if (e.getErrorMessage().contains("changeStamp Mismatch")) {
                checkAndAddErrorKey(request, "css.emailsignature.changestamp.mismatch");
            } else {
                    checkAndAddErrorKey(request, "css.canned.generic.500msg");
            }
        }
    }

    /**
     * Keeps only the first error of a request, so later failures in the same request cannot
     * replace the earlier, more specific message.
     */
    private void checkAndAddErrorKey(HttpServletRequest request, String errorKey) {
        if (getErrors(request).size() == 0) {
            saveErrorKey(request, errorKey);
        }
    }

    private ModelAndView redirect(HttpServletResponse response, String url) throws IOException {
        // The URL is encoded for the session, then every CR and LF character is removed before it
        // becomes the redirect location.
        response.sendRedirect(response.encodeRedirectURL(url).replaceAll("[\\r\\n]", ""));
        return null;
    }

    /**
     * Converts each template using one CSQ map loaded once, then sorts the whole list.
     */
    private List<CannedResponseBean> populateRespBean(List<SmResponse> smResps, HttpServletRequest request)
            throws SQLException {
        List<CannedResponseBean> signatureList = new ArrayList<CannedResponseBean>();
        Map<Integer, String> emailCsqIdNameMap = getCsqIdNameMap(CsqType.EMAIL.getName());
        for (SmResponse smResp : smResps) {
            signatureList.add(convertModelToBeanForListPage(smResp, emailCsqIdNameMap));
        }

        // Now sort the Result
        String direction = request.getParameter("direction");
        // The column parameter, read under this spelling, is only logged; sorting is always by
        // title.
        String columnToSort = request.getParameter("coulmn");
        sortEmailSignatures(direction, columnToSort, signatureList);
        return signatureList;
    }

    /**
     * Connections are closed in the finally block even when the query throws.
     */
    private List<EventServiceDeskData> getCsqFromDB(List<Integer> type, List<String> routingType) throws SQLException,
            ConfigNotFoundException {
        DBIAQConfiguration dao = null;
        try {
            dao = DBIAQConfiguration.getInstance();
            return dao.getAllCSQDataByCategory(type, routingType);
        } finally {
            if (dao != null) {
                dao.closeConnections();
            }
        }
    }

    /**
     * The list column shows "Global" for Global signatures, or the names of the email CSQs joined
     * with commas for Custom ones.
     */
    private CannedResponseBean convertModelToBeanForListPage(SmResponse newsmres,
        Map<Integer, String> emailCsqIdNameMap) throws SQLException {
        CannedResponseBean cannedResBean = new CannedResponseBean(newsmres.getId(), newsmres.getTitle(),
                newsmres.getText(), newsmres.getChangeStamp());
        populateBeanWithMediaTypeAndResponseType(newsmres, cannedResBean);
        String tagsForUI = "";
        String mediaType = cannedResBean.getMediaType();
        if ("Global".equals(cannedResBean.getResponseType())) {
            tagsForUI = "Global";
        } else if (CsqType.EMAIL.getName().equals(mediaType)) {
            tagsForUI = createCommaSeparatedCsqList(newsmres, emailCsqIdNameMap, "email_csq");
        }
        cannedResBean.setTagList(tagsForUI);
        return cannedResBean;
    }

    /**
     * Every tag is assumed to begin with the prefix: its first prefix-length characters are cut
     * and the rest is parsed as an integer. For example, [email_csq3, email_csq7] with map {3:
     * Sales, 7: Billing} give "Sales, Billing".
     */
    private String createCommaSeparatedCsqList(SmResponse newsmres, Map<Integer, String> csqIdNameMap,
            String mediaTypeTag) {
        StringBuilder tagsForUI = new StringBuilder();
        Groups groups = newsmres.getGroups();
        for (String tag : groups.getGroup()) {
            String csqId = tag.substring(mediaTypeTag.length());
            String csqName = csqIdNameMap.get(Integer.valueOf(csqId));
            if (null != csqName) {
              if (tagsForUI.toString().isEmpty()) {
                tagsForUI.append(csqName);
              } else {
                tagsForUI.append(", ").append(csqName);
              }
            }
        }
        return tagsForUI.toString();
    }

    private void populateBeanWithMediaTypeAndResponseType(SmResponse newsmres, CannedResponseBean cannedResBean) {
        // The first group alone decides the type, and an empty group list marks a Custom
        // signature with no CSQs. If the first tag is neither marker, the response type stays
        // as the constructor set it. The media type is always email.
        List<String> groupList = newsmres.getGroups().getGroup();
        cannedResBean.setMediaType(CsqType.EMAIL.getName());
        if (groupList.isEmpty()) {
            cannedResBean.setResponseType("Custom");
            return;
        }
        String firstPredResTag = groupList.get(0);
        if ("UCCX-EMAIL-GLOBAL-RESPONSE".equals(firstPredResTag)) {
            cannedResBean.setResponseType("Global");
        } else if (firstPredResTag.startsWith("email_csq")) {
            // NOTE by now, all unknown tags starting with email_csq are
            // custom signatures.
            cannedResBean.setResponseType("Custom");
        }
    }

    /**
     * Orders beans by title using locale-aware rules, so case and accents sort as in the default
     * locale instead of by raw char values.
     */
    private static final class EmailSignaturesComparator implements Comparator<CannedResponseBean>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        /**
         * Compares the response title.
         */
        public int compare(CannedResponseBean m1, CannedResponseBean m2) {
            // Gets a Collator for the default locale on each call.
            return Collator.getInstance().compare(m1.getResponseTitle(), m2.getResponseTitle());
        }
    }

    /**
     * The keys are the names the list view reads; the locale bean comes from a request attribute.
     */
    private Map<String, Object> populateResultMap(List<CannedResponseBean> signatureList, LocaleBean localeBean) {
        Map<String, Object> resultMap = new HashMap<String, Object>(2);
        resultMap.put("signatureList", signatureList);
        resultMap.put("localebean", localeBean);
        return resultMap;
    }

    /**
     * Always sorts ascending by title, then reverses for "descending" in any case; any other
     * direction, null included, stays ascending.
     */
    private void sortEmailSignatures(String order, String columnToSort,
            List<CannedResponseBean> signatureList) {
        log("Sort on column : " + columnToSort + " Sort order: " + order);
        Collections.sort(signatureList, new EmailSignaturesComparator());
        if ("descending".equalsIgnoreCase(order)) {
            Collections.reverse(signatureList);
        }
    }
}
