/*
 * Serves the admin pages for CSQs: listing and sorting them, adding or editing one, assigning
 * skills, testing email server settings, saving and deleting. The CSQ being edited and the CSQ
 * list live in the HTTP session through @SessionAttributes, so edit.do, editprv.do, assign.do and
 * save.do all work on one model object until a successful save completes the session status. Email
 * CSQs also own a feed on a remote service reached through SmRestClient. Saving creates or updates
 * that feed and attaches it to the email campaign, and a failure on either side is rolled back on
 * the other; deleting removes the feed before the database row. OAuth key file content is kept
 * encrypted in the HTTP session between the edit, assign and save requests, and test-configuration
 * failures pass through a BitSet indexed by TestConfigFailures before becoming page attributes.
 */
package com.cisco.appadmin.csq.controller;

import com.cisco.appadmin.csq.model.CsqModel;
import com.cisco.appadmin.csq.model.CsqSkill;
import com.cisco.appadmin.csq.service.CsqService;
import com.cisco.appadmin.csq.util.CsqUtil;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.persistence.util.EmailAuthenticationType;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.EmailServerDetails;
import com.cisco.uccx.rest.sm.model.EmailServerTestResult;
import com.cisco.uccx.rest.sm.model.SmCampaign;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.util.Collections;
import com.cisco.util.security.CCMEncryptionUtil;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.SkillData;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

/**
 * Controller that deals with CSQ pages.
 * 
 */

@Controller
@RequestMapping("/csq/*.do")
@SessionAttributes({CsqController.CSQ_MODEL, CsqController.CSQ_LIST})
public class CsqController extends BaseController {

	private static final String CSQ_SKILL_MODEL = "csqSkill";
	private static final String CSQ_SKILL_LIST = "skills";
	// Session attribute name of the CSQ list; listed in @SessionAttributes, so a sorted list stays
	// in the session for later sort.do calls.
	public static final String CSQ_LIST = "csqs";
	private static final String SAVE_ERROR_KEY = "csq.save.error";
	private static final String SAVE_SUCCESS_KEY = "csq.save.success";
	private static final String DELETE_ERROR_KEY = "csq.delete.error";
	private static final String DELETE_FEED_KEY = "csq.feed.delete.error";
	private static String SM_VERSION_MISMATCH = "error.socialminer.version.mismatch";
	private static String SM_NOT_REACHABLE="error.socialminer.connectivity";
	// Session attribute name of the CSQ under edit; because it is a session attribute, every
	// @ModelAttribute(CSQ_MODEL) parameter below receives the same object until save.do calls
	// setComplete.
	public static final String CSQ_MODEL = "csq";
	private static final String STATUS_RECORDS_KEY = "status.records";
	private static final String CSQ_SKILLS_INC ="/csq/csq_skills_inc";
	private static final String REDIRECT_CSQ_LIST_URL = "redirect:/csq/list.do";
	private static final String CSQ_SKILLS_CONFIG_JSP = "/csq/csq_skills_config";
	public static final String CSQ_TYPE = "csqType";
	public static final String SORT_DIRECTION = "sort_dir";
	public static final String SORT_BY = "sort_by";
	public static final String CSQ_LIST_JSP = "/csq/csq_list";
	public static final String CSQ_LIST_INC_JSP ="/csq/csq_list_inc";
	public static final String CSQ_EDIT_JSP = "/csq/csq_edit";
	public static final String CSQ_ID = "csqId";
	public static final String CSQ_EDIT = "csqEdit";
	private static final String ADDED_SKILL_LIST = "addedSkills";
	private static final String ACCOUNT_USER_ID_IN_USE = "accountuseralreadyinuse.error";
	public static final String IS_EMAIL_CSQ_ALLOWED = "isEmailCsqAllowed";
	// Model attribute carrying the key file size limit in kilobytes; validateEmailOAuthDetails
	// applies the same limit in bytes by multiplying by BYTES_IN_KB.
	public static final String MAX_OAUTH_KEY_FILE_SIZE_KB = "maxOAuthKeyFileSizeKB";
	public static final String MAX_EMAIL_CSQ_ALLOWED = "maxEmailCsqAllowed";
	
	/*SM erorr message keys */
	private static final String SM_NOT_COMPATIBLE = "SMNotCompatible";
	// INTERNAL_ERROR is written into the model's smStatus; the next five values are compared,
	// ignoring case, with the status and reason strings returned by testEmailServerConfig.
	private static final String INTERNAL_ERROR = "InternalError";
	private static final String FAILURE = "FAILURE";
	private static final String SUCCESS = "SUCCESS";
	private static final String AUTHENTICATE_FAILED = "AUTHENTICATION_FAILURE";
	private static final String CONNECT_FAILED = "CONNECTION_FAILURE";
	private static final String FOLDER_MISMATCH = "FOLDER_MISSING";
	// Fixed texts put straight into the model by the display-error builders; the folder texts are
	// pieces joined around folder names, not complete messages.
	private static final String IMAP_HOST_MISMATCH = "IMAP Host Name or Port does not match. Check the settings in Mail Server Configuration page.";
	private static final String SMTP_HOST_MISMATCH = "SMTP Host Name or Port does not match. Check the settings in Mail Server Configuration page.";
	private static final String USERNAME_PASSWORD_MISMATCH = "Email username and password do not match.";
	private static final String IMAP_FOLDERNAME = "IMAP Folder Name- ";
	private static final String INBOXFOLDER_MISMATCH_MSG = " does not match with the Mail Server value. Enter the correct Inbox folder name.";
	private static final String IMAPFOLDER_CHKSETTINGS_MSG =" with the Mail Server value(s). Check the settings in Mail Server Configuration page.";
	private static final String IMAP_FOLDERNAMES = "IMAP Folder Name(s)- ";
	private static final String EMAIL_AUTHENTICATION_ERROR = "emailAuthenticationError";
	private static final String IS_EMAIL_AUTHENTICATION_ERROR = "isEmailAuthenticationError";
	private static final String IS_MAILSERVER_CONFIG_ERROR = "isMailServerConfigError";
	private static final String TEST_CONFIG_SUCCESS = "testConfigSuccess";
	private static final String TESTCONFIG_INTERNAL_ERROR ="testConfigInternalError";
	private static final String IMAP_FOLDERMISMATCH_ERROR = "imapfoldermismatcherror";
	private static final String INBOX_FOLDERMISMATCH_ERROR = "inboxfoldermismatcherror";
	private static final String OAUTH_TOKEN_ERROR = "oauthtokenerror";
	public static final String OAUTH_SERVER_CONNECTION_ERROR = "emailOAuthServerConnectionError";
	public static final String CONNECTION_FAILURE_OAUTH_SERVER_MESSAGE = "Failed to connect to the configured email server. "
			+ "Check the network connectivity and if applicable,ensure that a valid HTTP proxy is enabled.";
	public static final String UNAUTHORIZED_FAILURE_OAUTH_SERVER_MESSAGE = "Failed to get the access token from the configured "
			+ "email server. Ensure that the service account is available and uploaded private key is still valid with appropriate API scope.";
	public static final String UNKNOWN_ERROR_OAUTH_SERVER_MESSAGE = "Unexpected connection error while trying to get the access token from "
			+ "the configured email server. Please retry and if problem persists, contact Cisco Support.";
	// Session attribute under which the OAuth key file content is held, always in the form
	// produced by CCMEncryptionUtil.encrypt.
	private static final String EMAIL_OAUTH_KEY_DETAILS_SESSION_KEY = "EmailOAuthKeyDetailsSessionKey";
	// Property names of the JSON object stored as emailOAuthDetails for OAUTH_MS CSQs;
	// formEmailOAuthDetailsFromFields writes them and editCsq and updateEmailoAuthMSClientSecret
	// read them back, so all three must stay in step.
	private static final String EMAIL_OAUTH_MS_TENANT_ID_KEY = "TenantID";
	private static final String EMAIL_OAUTH_MS_CLIENT_ID_KEY = "ClientID";
	private static final String EMAIL_OAUTH_MS_CLIENT_SECRET_KEY = "ClientSecret";
	// Format string whose %s is filled with either "OAuth Application" or "Application" by
	// constructDisplayErrors, depending on the CSQ's auth type.
	private static final String IMAP_BAD_USER_MESSAGE = "Failed to connect to the configured email IMAP server. Check if the %s has the required email permissions.";
	private static final String OAUTH_MS_INVALID_CLIENTID_FAILURE = "OAUTH_MS_INVALID_CLIENTID_FAILURE";
	private static final String OAUTH_MS_INVALID_TENANTID_FAILURE = "OAUTH_MS_INVALID_TENANTID_FAILURE";
	private static final String OAUTH_MS_INVALID_CLIENT_SECRET_FAILURE = "OAUTH_MS_INVALID_CLIENT_SECRET_FAILURE";
	private static final String OAUTH_TOKEN_CLIENTID_ERROR = "The OAuth App client ID provided is invalid, provide a valid client ID.";
	private static final String OAUTH_TOKEN_TENANTID_ERROR = "The OAuth App tenant ID provided is invalid, provide a valid tenant ID.";
	private static final String OAUTH_TOKEN_CLIENT_SECRET_ERROR = "The OAuth App client secret provided is invalid, provide a valid client secret.";
	private static final String BAD_USER_FAILURE = "BAD_USER_FAILURE";
	private static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
	private static final String IMAP_UNKNOWN_ERROR_MESSAGE = "Failed to connect to the configured email IMAP server";
    private static final int BYTES_IN_KB = 1024;

	// Each constant's ordinal is a bit index in the BitSet built by checkConfigurationErrors, so
	// the BitSet is sized by values().length. The names of the three *_OAUTH_SERVER constants are
	// also compared with the SMTP reason text in checkForOAuthErrors, so renaming them changes
	// which reasons match.
	private enum TestConfigFailures {
		IMAP_CONNECT_FAILURE,
		IMAP_AUTH_FAILURE,
		IMAP_FOLDER_MISMATCH,
		SMTP_CONNECT_FAILURE,
		SMTP_AUTH_FAILURE,
		IMAP_INBOXFOLDER_MISMATCH,
		CONNECTION_FAILURE_OAUTH_SERVER,
		UNAUTHORIZED_FAILURE_OAUTH_SERVER,
		UNKNOWN_ERROR_OAUTH_SERVER,
		OAUTH_MS_TOKEN_CREATION_CLIENTID_FAILURE,
		OAUTH_MS_TOKEN_CREATION_TENANTID_FAILURE,
		OAUTH_MS_TOKEN_CREATION_CLIENT_SECRET_FAILURE,
		IMAP_BAD_USER_FAILURE,
		IMAP_UNKNOWN_ERROR
	};

	// Filled by Spring; setCsqService also replaces it.
	@Autowired
	private CsqService csqService = null;

	/**
	 * List all CSQs
	 * 
	 * @param request
	 * @param model
	 */
	@RequestMapping
	public String listCsq(HttpServletRequest request, Model model,
			@RequestParam(value=CSQ_TYPE,required=false) String csqType) {
		log("CsqController.listCsq() - request_type: list.do");
		
		// Dropping any stored key details here means a later save of an OAuth CSQ needs either a
		// fresh key upload on assign.do or an edit.do visit, which stores the saved key again.
		clearKeyDetailsInSession(request);
		setCsqListInModel(request, model);
		// A fresh model carrying only the requested type replaces any CSQ left in the session, so
		// the list page starts with no edit in progress.
		CsqModel csq = new CsqModel();
		csq.setType(csqType);
		model.addAttribute(CSQ_MODEL, csq);
		
		return CSQ_LIST_JSP;
	}

	@RequestMapping(value = "/csq/sort.do", method = RequestMethod.GET)
	public String sortCsq(HttpServletRequest request, Model model,
			@RequestParam(value=CSQ_TYPE,required=false) String csqType,
			@RequestParam(value=SORT_BY,required=false) final String sortBy,
			@RequestParam(value=SORT_DIRECTION,required=true) String sortDir,
			@ModelAttribute(CSQ_LIST) List<CsqModel> csqList, SessionStatus status) {
		log("CsqController.sortCsq() - request_type: sort.do");
		
		try {
			 // Sorts the session list in place with the default-locale Collator, by type when
			 // sort_by is "2" and by name for any other value; any exception while sorting is only
			 // logged and the list is rendered in the order it then has.
			 Collections.sort(csqList, new Comparator<CsqModel>(){
	                public int compare(CsqModel m1, CsqModel m2) {
	                	log("sort by value : " + sortBy);
	                	if (sortBy.equals("2")) { // sort by Type
	                		return Collator.getInstance().compare(m1.getType(), m2.getType());
	                	}
	                    return Collator.getInstance().compare(m1.getName(), m2.getName());
	                }
	            });
			 // Sorting is ascending, so "up" reverses it into descending order; any other sort_dir
			 // value keeps ascending. For names "Beta", "alpha", "Gamma" the Collator order is
			 // alpha, Beta, Gamma, and "up" gives Gamma, Beta, alpha.
			 if(sortDir.equals("up")){
			 	Collections.reverse(csqList);
			 }
		} catch (Exception e) {
			log("CsqController.sortCsq() - Exception: " + e);
		}
		
		// Re-adding the list keeps the sorted order in the session attribute for later requests.
		model.addAttribute(CSQ_LIST, csqList);
		
		log("CsqController.sortCsq() - sorting done ");
			
		// Only the list fragment is returned, since sorting redraws the table and not the whole
		// page.
		return CSQ_LIST_INC_JSP;
	}

	/**
	 * Add a new CSQ
	 * 
	 * @param request
	 * @param model
	 */
	@RequestMapping(value = "/csq/addNew.do", method = RequestMethod.GET)
	public String addNewCsq(HttpServletRequest request, Model model,
			@RequestParam(value=CSQ_TYPE,required=false) String csqType) {
		log("CsqController.addNewCsq() - request_type: addNew.do");
		// Prefills mail server data from the first email channel provider and then the IMAP folder
		// names; if the provider lookup throws, the folder lookup is skipped and the page still
		// opens with a save error message.
		CsqModel csq = new CsqModel();
		try {
	    	updateCsqModelWithChannelProvider(csq);
			getIMAPfolderValuesFromSM(csq, model);
		} catch (Exception e) {
			log(e);
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
	    // The page uses this flag together with the maximum count to block creating another email
	    // CSQ once the service reports the limit reached.
	    boolean isEmailCsqAllowed = ! csqService.isMaxEmailCSQs();
	    int maxEmailCsqAllowed = CsqUtil.getMaxEmailCSQs();
	    
		model.addAttribute(CSQ_MODEL, csq);
		model.addAttribute(IS_EMAIL_CSQ_ALLOWED, isEmailCsqAllowed);
		model.addAttribute(MAX_OAUTH_KEY_FILE_SIZE_KB, CsqUtil.getMaxEmailOAuthKeyFileSizeKB());
		log("csqController.addNewCsq()-model attribute IS_EMAIL_CSQ_ALLOWED"+isEmailCsqAllowed);
		model.addAttribute(MAX_EMAIL_CSQ_ALLOWED, maxEmailCsqAllowed);
		log("csqController.addNewCsq()-model attribute MAX_EMAIL_CSQ_ALLOWED"+maxEmailCsqAllowed);
		return CSQ_EDIT_JSP;
	}

	// Asks the remote service for folder names using the stored address and credentials and copies
	// the "drafts", "outbox" and "sent" entries into the model; an empty map leaves the model
	// fields as they were. A failure stores its message, or INTERNAL_ERROR, in smStatus for the
	// page instead of throwing, but only the exception types caught here are absorbed.
	private void getIMAPfolderValuesFromSM(CsqModel csq, Model model) {
		HashMap<String,String> imapFolderMap = null;
		try {
			ChatSocialMinerConfig smConfig = ChatSocialMinerConfig
					.getChatSocialMinerConfig();
			SmRestClient smRestClient = new SmRestClient(
					smConfig.getIPAddress(), smConfig.getUsername(),
					smConfig.getPassword());

			imapFolderMap = smRestClient.getImapFolderNames();
			if(! imapFolderMap.isEmpty()) {
				csq.setDraftsFolderName(imapFolderMap.get("drafts"));
				csq.setOutboxFolderName(imapFolderMap.get("outbox"));
				csq.setSentItemsFolderName(imapFolderMap.get("sent"));
			}
		} catch (SmException e) {
			csq.setSmStatus(e.getErrorMessage());
			// When the service reports the SM_NOT_COMPATIBLE status, fixed default folder names
			// are filled in so the form still has values.
			if(e.getErrorMessage().equals(SM_NOT_COMPATIBLE)) {
				csq.setDraftsFolderName("Drafts");
				csq.setOutboxFolderName("Outbox");
				csq.setSentItemsFolderName("Sent Items");
			}
			log("CsqController: getIMAPfoldervaluesFromSM(): SmException caught",e);
			
		} catch (ConfigNotFoundException e) {
			log("CsqController: getIMAPfoldervaluesFromSM(): ConfigNotFoundException caught ",e);
			csq.setSmStatus(INTERNAL_ERROR);
		} catch (ConfigException e) {
			log("CsqController: getIMAPfoldervaluesFromSM(): ConfigException caught",e);
			csq.setSmStatus(INTERNAL_ERROR);
		} catch (ClassNotFoundException e) {
			log("CsqController: getIMAPfoldervaluesFromSM(): ClassNotFoundException caught",e);
			csq.setSmStatus(INTERNAL_ERROR);
		} catch (IOException e) {
			log("CsqController: getIMAPfoldervaluesFromSM(): IOException caught",e);
			csq.setSmStatus(INTERNAL_ERROR);
		}
		log("CsqController: getIMAPfoldervaluesFromSM(): imapFolderMap is "+imapFolderMap);
	}

	// Only the first provider of type "email" is used; an empty list leaves the mail server fields
	// unset, and lookup exceptions go to the caller.
	private void updateCsqModelWithChannelProvider(CsqModel csq) throws ConfigNotFoundException, SQLException {
		List<ChannelProviderEntity> providerList = csqService.getChannelProviderByType("email");
		if (providerList.size() >= 1) {
			csq.setMailServer(providerList.get(0).getReceiveServerFQDN());
			csq.setChannelProviderId(providerList.get(0).getId());
			csq.setMailServerType(providerList.get(0).getMailservertype());
		}
	}

	/**
	 * Edit a CSQ
	 * 
	 * @param request
	 * @param model
	 */
	@RequestMapping(value = "/csq/edit.do", method = RequestMethod.GET)
	public String editCsq(HttpServletRequest request, Model model,
			@RequestParam(value=CSQ_TYPE,required=false) String csqType,
			@RequestParam(value=CSQ_ID,required=false) String csqId) {
		log("CsqController.editCsq() - request_type: edit.do, csqId="
				+ csqId);
    	// Added before branching because every path below renders the edit page, which needs the
    	// limit.
    	model.addAttribute(MAX_OAUTH_KEY_FILE_SIZE_KB, CsqUtil.getMaxEmailOAuthKeyFileSizeKB());
		// An absent id, an empty one or the literal text "null" all take the new-CSQ path with a
		// blank model and the email CSQ count limits.
		if (csqId == null || csqId.equalsIgnoreCase("null") || csqId.isEmpty()) {
			log("CsqController.editCsq() - displaying form session");
			model.addAttribute(CSQ_MODEL, new CsqModel());
			boolean isEmailCsqAllowed = ! csqService.isMaxEmailCSQs();
			int maxEmailCsqAllowed = CsqUtil.getMaxEmailCSQs();
			model.addAttribute(IS_EMAIL_CSQ_ALLOWED, isEmailCsqAllowed);
			log("csqController.editCsq()-model attribute IS_EMAIL_CSQ_ALLOWED"+isEmailCsqAllowed);
			model.addAttribute(MAX_EMAIL_CSQ_ALLOWED, maxEmailCsqAllowed);
			log("csqController.editCsq()-model attribute MAX_EMAIL_CSQ_ALLOWED"+maxEmailCsqAllowed);
		} else {
			// getCsqDetails puts the CSQ and its skills into the model itself and returns null,
			// with an error key saved, when loading fails.
			CsqModel csqModel = getCsqDetails(request, model, csqId, csqType);
			if (csqModel == null) {
				return CSQ_EDIT_JSP;
			}
			// For OAUTH the stored key is copied, encrypted, into the session so save.do can reuse
			// it without a new upload, and then removed from the model together with the password
			// so neither is rendered; the uploaded flag tells the page a key already exists.
			if (isEmailOAuthType(csqModel)) {
				csqModel.setOAuthKeyFileUploaded(true);
				log("CsqController.editCsq() - Email OAuth key details available in Server.");
				/* For OAuth email type, it is not mandatory to send the key details while updating. 
				 * On updation refer the key details from session. Hence updating the session in edit 
				 * operation.
				 */
				updateKeyDetailsInSession(request, csqModel.getEmailOAuthDetails());
				/* for security it is not required to show the key file details in UI. Hence remove it. 
				 */
				csqModel.setEmailOAuthDetails(null);
				csqModel.setAccountPassword(null);
			} else if (isEmailOAuthMSType(csqModel)) {
				log("CsqController.editCsq() - Email Microsoft OAuth (OAUTH_MS) key details available in Server.");
				// For OAUTH_MS the stored JSON is split into tenant ID, client ID and client
				// secret fields, with the secret masked to its first three characters; saveCsq
				// later restores the real secret from the database when the masked value was left
				// unchanged.
				JsonObject json = new JsonParser().parse(csqModel.getEmailOAuthDetails()).getAsJsonObject();
				csqModel.setEmailoAuthMSTenantID(json.get(EMAIL_OAUTH_MS_TENANT_ID_KEY).getAsString());
				csqModel.setEmailoAuthMSClientID(json.get(EMAIL_OAUTH_MS_CLIENT_ID_KEY).getAsString());
				csqModel.setEmailoAuthMSClientSecret(getMaskedEmailoAuthMSClientSecret(json.get(EMAIL_OAUTH_MS_CLIENT_SECRET_KEY).getAsString()));
				csqModel.setEmailOAuthDetails(null);
			}
		}
		return CSQ_EDIT_JSP;
	}
	
	/**
	 * Open edit a Skill popup
	 * 
	 * @param request
	 * @param model
	 */
	@RequestMapping(value = "/csq/editprv.do", method = RequestMethod.GET)
	public String editPrvCsq(HttpServletRequest request, Model model,
			@RequestParam(value=CSQ_TYPE,required=false) String csqType,
			@RequestParam(value=ADDED_SKILL_LIST,required=false) String addedSkills,
			@ModelAttribute(CSQ_MODEL) CsqModel csq) {
		// addedSkills is a comma-separated list whose entries have five pipe-separated fields. For
		// "5|Sales|12|1|2,3|Support|15|2|1", skills 12 and 15 are updated in place when already
		// present or added as new CsqSkill objects when not, and the pass after the loop drops
		// every other skill from the list.
		log("CsqController.editPrvCsq() - request_type: editprv.do");
		String[] resultaddSkills;
		ArrayList<String> presentinList = new ArrayList<String>();
		
		List<CsqSkill> csqSkills = csq.getSkills();
		
		log("CsqController.editPrvCsq() - csq model = " + csq.toString());
		
		// With no addedSkills, presentinList stays empty, so the pruning loop below removes every
		// skill from the list.
		if(addedSkills != null) {
			resultaddSkills = addedSkills.split(",");
			for (String adSk : resultaddSkills) {
				
				// each entry is minCompetence|name|id|order|weight
				String[] skData = adSk.split("\\|");
				String sMinCompetence = "";
				String sName = "";
				String sId = "";
				String sOrder = "";
				String sWeight = "";
				boolean presentinCSQ = false;

				if (skData != null) {
					if (skData.length >= 5) {
						sMinCompetence = skData[0];
						sName = skData[1];
						sId = skData[2];
						sOrder = skData[3];
						sWeight = skData[4];
						presentinList.add(sId);
	
						// Matching is by id string and does not stop at the first hit, so
						// duplicate entries with the same id all receive the new values.
						for (CsqSkill csk : csqSkills) {
							if (csk.getId().equals(sId)) {
								csk.setMinCompetence(sMinCompetence);
								csk.setOrder(sOrder);
								csk.setWeight(sWeight);
								presentinCSQ = true;
							}
						}
	
						if (!presentinCSQ) {
							CsqSkill csqskmod = new CsqSkill();
							csqskmod.setMinCompetence(sMinCompetence);
							csqskmod.setName(sName);
							csqskmod.setId(sId);
							csqskmod.setOrder(sOrder);
							csqskmod.setWeight(sWeight);
							csq.addSkills(csqskmod);
						}
					}
				}
			}
		}

		// Keeps only skills whose id was named in this request, which is how skills deselected on
		// the page leave the model.
		final Iterator<CsqSkill> ite = csqSkills.iterator();
		CsqSkill qsk = null;
		while(ite.hasNext()) {
			qsk = ite.next();
			if(!presentinList.contains(qsk.getId()))
				ite.remove();
		}
		
		log("CsqController.editPrvCsq() - final csq model = " + csq.toString());
		
		model.addAttribute(CSQ_MODEL, csq);
		model.addAttribute(MAX_OAUTH_KEY_FILE_SIZE_KB, CsqUtil.getMaxEmailOAuthKeyFileSizeKB());
		return CSQ_EDIT_JSP;
	}

	@RequestMapping(value = "/csq/assign.do", method = RequestMethod.POST)
	public String assignResource(HttpServletRequest request,
			@ModelAttribute(CSQ_MODEL) CsqModel csq,
			BindingResult result, Model model, SessionStatus status) {
		log("CsqController.assignResource() - request_type: assign.do");
		log("CsqController.assignResource() - csq model = " + csq.toString());
		
		// "testConfig" runs the email server test and stays on the edit page; any other value is
		// treated as the Next step to the skills page.
		String actionType = request.getParameter("actionType");
		log("CsqController: action is "+actionType);
		model.addAttribute(MAX_OAUTH_KEY_FILE_SIZE_KB, CsqUtil.getMaxEmailOAuthKeyFileSizeKB());
		if(actionType.equals("testConfig")){
			log("CsqController: action is testConfig");
			return emailCsqTestConfiguration(request,  csq,  model);
		}
		else{
		log("CsqController: action is next");
		// validateEmailCSQsCount returns true when the limit is exceeded, so true here means stop.
		if (validateEmailCSQsCount(request, csq)) {
			log("CsqController.assignResource() - Errors Found -> Back to edit page  ");
			return CSQ_EDIT_JSP;

		}
		
		// For OAUTH the key must come either from this request or from the session; a new upload
		// replaces the session copy because save.do does not send the file again.
		if(isEmailOAuthType(csq)) {
			if(!validateEmailOAuthDetails(request,csq)) {
				log("CsqController.assignResource() - Email OAuth details are incorrect -> Back to edit page.");
				return CSQ_EDIT_JSP;
			}
			csq.setOAuthKeyFileUploaded(true);
			updateKeyDetailsInSession(request);
		}
		
		// Passing validation puts a blank CsqSkill on the model for the skill form of the next
		// page.
		if (validateForm(request, csq, result)) {
			model.addAttribute(CSQ_MODEL, csq);	
			model.addAttribute(CSQ_SKILL_MODEL, new CsqSkill());
		} else {
			log("CsqController.assignResource() - Errors Found -> Back to edit page  ");
			return CSQ_EDIT_JSP;
		}
		}
		
		return CSQ_SKILLS_CONFIG_JSP;
	}

	@RequestMapping(value = "/csq/save.do", method = RequestMethod.POST)
	public String saveCsq(HttpServletRequest request,
			@ModelAttribute(CSQ_MODEL) CsqModel csq,
			BindingResult result, Model model, SessionStatus status) {
		log("CsqController.saveCsq() - request_type: saveCsq.do");
		log("CsqController.saveCsq() - csq model = " + csq.toString());
		
		Set<String> errorList = null;
		
		// An email CSQ count limit error returns to the skills page, the page that posts save.do.
		if (validateEmailCSQsCount(request, csq)) {
			log("CsqController.assignResource() - Errors Found -> Back to edit page  ");
			return CSQ_SKILLS_CONFIG_JSP;
		}
		// Short-circuit evaluation means the database status is checked only after the form passes
		// validation.
		if (validateForm(request, csq, result) && validateDBStatus(request)) {							
			csq.setInvokingUser(AppAdminUtil.getSessionUserID(request));
			csq.setUserRole(AppAdminUtil.getSessionUserRole(request));
			if (isEmailOAuthType(csq)) {
				// The decrypted key comes only from the session, stored there by edit.do or
				// assign.do; without it the save cannot proceed.
				Optional<String> maybeKeyDetails = getKeyDetailsFromSession(request, true); 
				if (! maybeKeyDetails.isPresent()) {
					log("CsqController.saveCsq() - Email OAuth key details are not available.");
					saveErrorKey(request, "error.csq.oauth.keyfile.validate");
					return CSQ_EDIT_JSP;
				}
				csq.setEmailOAuthDetails(maybeKeyDetails.get());
				log("CsqController.saveCsq() - Email OAuth key details are available.");
			} else if (isEmailOAuthMSType(csq)) {
				// On an existing OAUTH_MS CSQ whose secret was not changed, the form holds the
				// masked value from editCsq, so the real secret is reloaded from the database
				// before the JSON is rebuilt.
				if(!StringUtils.isEmpty(csq.getId()) && !csq.isEmailoAuthMSClientSecretChanged()) {
					try {
						updateEmailoAuthMSClientSecret(csq);
					} catch (ConfigNotFoundException | NumberFormatException | SQLException ex) {
						log("CsqController.saveCsq checkAndUpdateIfEmailoAuthMSClientSecretChanged() ", ex);
						saveErrorKey(request, "csq.get.error");
						return CSQ_EDIT_JSP;
					}
				}
				// Stored as plain JSON text; the test-configuration path sends the same JSON
				// Base64-encoded instead.
				csq.setEmailOAuthDetails(formEmailOAuthDetailsFromFields(csq));
				log("CsqController.saveCsq() - Email OAuth MS key details are available.");
			} else {
				// Basic authentication keeps no key details.
				csq.setEmailOAuthDetails(null);
			}
			// A non-empty id means the CSQ already exists and is updated; otherwise a new one is
			// created.
			if (csq.getId() != null && !csq.getId().isEmpty()) 
			{
				updateCSQ(request, csq);
			} else 
			{
				saveCsq(request, csq);
			}

			// Success is judged by the error keys saved on the request during the update or
			// create, not by a return value; setComplete then clears CSQ_MODEL and CSQ_LIST from
			// the session before redirecting.
			errorList = getErrors(request);
			if (errorList == null || errorList.size() == 0) 
			{
				// remove the session attributes after saving into database
				// successfully
				status.setComplete();
				return REDIRECT_CSQ_LIST_URL;
			}		
			return CSQ_EDIT_JSP;

		} else {
			log("CsqController.saveCsq() - Errors Found -> Back to input page  ");
		}

		return CSQ_EDIT_JSP;
	}

	// Sends the form's account and folder settings, with host and port of the first email
	// provider, to the remote test endpoint and turns its answer into page attributes. With no
	// provider, empty hosts and port 0 are sent. Credential setup may end the request early;
	// otherwise the password and client secret are masked again before the edit page is returned.
	private String emailCsqTestConfiguration(HttpServletRequest request,
			CsqModel csq, Model model) {
		log("CsqController.testConfiguration() - request_type: testConfiguration.do");
		
		String imapHost = "";
		int imapPort=0;

		String smtpHost = "";
		int smtpPort = 0;
		
		log("CsqController.testConfiguration() - csq model  = " + csq.toString());
		
		try {
			
			List<ChannelProviderEntity> providerList = csqService
					.getChannelProviderByType("email");

			if (! providerList.isEmpty()) {
				imapHost = ((ChannelProviderEntity)providerList.get(0)).getReceiveServerFQDN();
				imapPort =((ChannelProviderEntity)providerList.get(0)).getReceiveServerPort();
				
				smtpHost =((ChannelProviderEntity)providerList.get(0)).getSendServerFQDN();
				smtpPort = ((ChannelProviderEntity)providerList.get(0)).getSendServerPort();
				
				log("CsqController: emailCsqTestConfiguration():  imapHost =" + imapHost+" imapPort: " + imapPort
						+ " smtpHost: " + smtpHost +" smtpPort :" +smtpPort);
			}
			// A non-null value is the view to show after an OAuth key validation failure; that
			// early return also skips the masking at the end.
			String forwardPage = updateCredentialBasedOnAuthType(request, csq);
			if(null != forwardPage) {
				return forwardPage;
			}
			// Tells the edit page it is showing the outcome of a test run.
			model.addAttribute("fromTestConfiguration", "yes");

			ChatSocialMinerConfig smConfig = ChatSocialMinerConfig
					.getChatSocialMinerConfig();
			
			SmRestClient smRestClient = new SmRestClient(
					smConfig.getIPAddress(), smConfig.getUsername(),
					smConfig.getPassword());
			log("CsqController: emailCsqTestConfiguration(): calling testEmailServerConfig()");
			EmailServerDetails emailServerDetails = setEmailServerDetails(imapHost,
					imapPort, smtpHost, smtpPort, csq);
			EmailServerTestResult emailServerTestResult = smRestClient.testEmailServerConfig(emailServerDetails);
			processEmailServerTestResult(csq, model, emailServerTestResult);
		} catch (ConfigNotFoundException e) {
			model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
			log("CsqController: emailCsqTestConfiguration(): ConfigNotFoundException caught " + e);
		} catch (ConfigException e) {
			model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
			log("CsqController: emailCsqTestConfiguration(): ConfigException caught " + e);
		} catch (ClassNotFoundException e) {
			model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
			log("CsqController: emailCsqTestConfiguration(): ClassNotFoundException caught " + e);
		} catch (IOException e) {
			model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
			log("CsqController: emailCsqTestConfiguration(): IOException caught " + e);
        } catch (SQLException e) {
            model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
            log("CsqController: emailCsqTestConfiguration(): SQLException caught " + e);
        }
		// any way we need mask the password and client secret key from UI
		if (!StringUtils.isEmpty(csq.getId()) && !csq.isAccountPasswordChanged()) {
				csq.setAccountPassword("&&&&&&&&");
		} else  {
				csq.setAccountPasswordChanged(true);
		}
		// Same rule for the OAUTH_MS client secret, which is shown masked to its first three
		// characters.
		if (!StringUtils.isEmpty(csq.getId()) && !csq.isEmailoAuthMSClientSecretChanged()) {
				csq.setEmailoAuthMSClientSecret(getMaskedEmailoAuthMSClientSecret(csq.getEmailoAuthMSClientSecret()));
		} else  {
				csq.setEmailoAuthMSClientSecretChanged(true);
		}
        model.addAttribute(CSQ_MODEL, csq);
		return CSQ_EDIT_JSP;
	}

	// Fills in the credentials the test needs and returns null to continue. For OAUTH_MS,
	// unchanged password and secret on an existing CSQ are reloaded from the database and the JSON
	// is Base64-encoded as UTF-8. For OAUTH, the key is validated, a new upload is stored in the
	// session and the session copy is Base64-encoded into the model. For basic auth only the
	// password is reloaded.
	private String updateCredentialBasedOnAuthType(HttpServletRequest request, CsqModel csq) 
			throws ConfigNotFoundException, SQLException {
		if(isEmailOAuthMSType(csq)) {
			if (!StringUtils.isEmpty(csq.getId()) && !csq.isAccountPasswordChanged()) {
				updateAccountPassword(csq);
			}
			if(!StringUtils.isEmpty(csq.getId()) && !csq.isEmailoAuthMSClientSecretChanged()) {
				updateEmailoAuthMSClientSecret(csq);
			}
			csq.setEmailOAuthDetails(Base64.encodeBase64String(formEmailOAuthDetailsFromFields(csq).getBytes(StandardCharsets.UTF_8)));
		} else if(isEmailOAuthType(csq)) {
			if(!validateEmailOAuthDetails(request,csq)) {
				log("CsqController: emailCsqTestConfiguration(): email oauth validation error while performing TestConfiguration.");
				return CSQ_EDIT_JSP;
			}
			updateKeyDetailsInSession(request);
			updateCsqModelWithEmailOAuthDetails(request, csq);
		} else if(!StringUtils.isEmpty(csq.getId()) && !csq.isAccountPasswordChanged()) {
				updateAccountPassword(csq);
				}
		return null;
	}

	// FAILURE leads to the detailed error mapping, SUCCESS sets the success flag, and any other
	// status or a null result is shown as an internal error; the status is compared ignoring case.
	private void processEmailServerTestResult(CsqModel csq, Model model,
			EmailServerTestResult emailServerTestResult) {
		if (null != emailServerTestResult) {
			if (FAILURE.equalsIgnoreCase(emailServerTestResult.getGlobalStatus())) {
			    //added for displaying error messages
				log("CsqController: emailCsqTestConfiguration(): TestConfiguration returns Failure");
				checkConfigurationErrors(emailServerTestResult, model, csq.getFolderName(), csq.getEmailAuthType());
			} else if (SUCCESS.equalsIgnoreCase(emailServerTestResult.getGlobalStatus())) {
				log("CsqController: emailCsqTestConfiguration(): TestConfiguration is successful");
				model.addAttribute(TEST_CONFIG_SUCCESS, "yes");
			} else {
				log("CsqController: emailCsqTestConfiguration(): TestConfiguration returns error");
				model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
			}
		} else {
			model.addAttribute(TESTCONFIG_INTERNAL_ERROR, "yes");
		}
	}

	// Folders are listed as inbox, drafts, outbox only for the "microsoft" and "microsoftO365"
	// server types, then sent items; so a "microsoft" server is tested with four folders and other
	// types with three. OAUTH_MS sends key details and password, OAUTH sends key details only, and
	// basic sends the password only.
	private EmailServerDetails setEmailServerDetails(String imapHost,
			int imapPort, String smtpHost, int smtpPort, CsqModel csq) {
		List<String> imapFolderList = new ArrayList<String>();
		imapFolderList.add(csq.getFolderName());
		imapFolderList.add(csq.getDraftsFolderName());
		if(csq.getMailServerType().equals("microsoft") ||
				csq.getMailServerType().equals("microsoftO365")) {
			imapFolderList.add(csq.getOutboxFolderName());
		}
		imapFolderList.add(csq.getSentItemsFolderName());

		EmailServerDetails.Server.Imap.Folders imapFolders = new EmailServerDetails.Server.Imap.Folders();
		imapFolders.setFolder(imapFolderList);

		EmailServerDetails.Server.Imap imap = new EmailServerDetails.Server.Imap();
		imap.setPort(imapPort);
		imap.setHost(imapHost);
		imap.setFolders(imapFolders);

		EmailServerDetails.Server.Smtp smtp = new EmailServerDetails.Server.Smtp();
		smtp.setPort(smtpPort);
		smtp.setHost(smtpHost);
		
		EmailServerDetails.Server server  = new EmailServerDetails.Server();
		server.setSmtp(smtp);
		server.setImap(imap);

		EmailServerDetails emailServerDetails = new EmailServerDetails();
		if(isEmailOAuthMSType(csq)) {
		   emailServerDetails.setAuthType(EmailAuthenticationType.OAUTH_MS.getName());
		   emailServerDetails.setoAuthKeyDetails(csq.getEmailOAuthDetails());
		   // in case of Authentication type as OAUTH_MS, setting password in password
		   emailServerDetails.setPassword(csq.getAccountPassword());   
		} else if(isEmailOAuthType(csq)) {
		   emailServerDetails.setAuthType(EmailAuthenticationType.OAUTH.getName());
		   emailServerDetails.setoAuthKeyDetails(csq.getEmailOAuthDetails());
		   emailServerDetails.setPassword(null);
		} else {
		   emailServerDetails.setAuthType(EmailAuthenticationType.BASIC.getName());
		   emailServerDetails.setPassword(csq.getAccountPassword());
		   emailServerDetails.setoAuthKeyDetails(null);
		}
		emailServerDetails.setUserName(csq.getAccountUserId());
		emailServerDetails.setServer(server);
		return emailServerDetails;
	}

	// Collects failures into a BitSet of TestConfigFailures ordinals, then hands the set to
	// constructDisplayErrors. A FOLDER_MISSING reason is split in two: a folder equal to the CSQ's
	// inbox name sets the inbox bit, and any other folder sets the general folder bit and is
	// collected by name. mismatchFolders stays null when the result has no IMAP section.
	private void checkConfigurationErrors(EmailServerTestResult emailServerTestResult, Model model, String inboxFolder, short emailAuthType) {
		BitSet testConfig = new BitSet(TestConfigFailures.values().length);
		ArrayList<String> mismatchFolders = null;
		
		if(emailServerTestResult.getImap()!=null)
		{
			List<EmailServerTestResult.Imap.FolderList.Folder> folders = emailServerTestResult.getImap().getFolderList().getFolders();
			log("CsqController: checkConfigurationErrors(): folders.size() "+folders.size());
			mismatchFolders = new ArrayList<String>();
			for (EmailServerTestResult.Imap.FolderList.Folder folder : folders) {
				if (FAILURE.equalsIgnoreCase(folder.getStatus())) {
					if(folder.getReason().equalsIgnoreCase(CONNECT_FAILED)) {
						log("ImapConnectionFailure occurred , reason is "+folder.getReason());
						testConfig.set(TestConfigFailures.IMAP_CONNECT_FAILURE.ordinal(), true);
					} else if(AUTHENTICATE_FAILED.equalsIgnoreCase(folder.getReason())) {
						log("ImapAuthenticationFailure occurred , reason is "+folder.getReason());
						testConfig.set(TestConfigFailures.IMAP_AUTH_FAILURE.ordinal(), true);
					} else if(FOLDER_MISMATCH.equalsIgnoreCase(folder.getReason())) {
					    log("ImapFolderMismatch occurred for folder:"+folder.getFolderName()+", reason is "+folder.getReason());
						// Exact, case-sensitive comparison with the inbox folder name entered on
						// the form.
						if(folder.getFolderName().equals(inboxFolder)) {
							testConfig.set(TestConfigFailures.IMAP_INBOXFOLDER_MISMATCH.ordinal(), true);
						} else {
							testConfig.set(TestConfigFailures.IMAP_FOLDER_MISMATCH.ordinal(), true);
							mismatchFolders.add(folder.getFolderName());
						}
					} else if(BAD_USER_FAILURE.equalsIgnoreCase(folder.getReason())) {
						log("ImapBadUserFailure occurred , reason is "+folder.getReason());
						testConfig.set(TestConfigFailures.IMAP_BAD_USER_FAILURE.ordinal(), true);
					} else if(UNKNOWN_ERROR.equalsIgnoreCase(folder.getReason())) {
						log("ImapUnknownErrorFailure occurred , reason is "+folder.getReason());
						testConfig.set(TestConfigFailures.IMAP_UNKNOWN_ERROR.ordinal(), true);
					}
				}
			}
		}
		if(emailServerTestResult.getSmtp()!=null)
		{
			// Only connection and authentication reasons are mapped here; other SMTP reasons are
			// checked for OAuth server failures in checkForOAuthErrors.
			if (FAILURE.equalsIgnoreCase(emailServerTestResult.getSmtp().getStatus()) &&
					emailServerTestResult.getSmtp().getReason().equalsIgnoreCase(CONNECT_FAILED)) {
				log("SmtpConnectionFailure occurred , reason is "+emailServerTestResult.getSmtp().getReason());
				testConfig.set(TestConfigFailures.SMTP_CONNECT_FAILURE.ordinal(), true);
			} else if (FAILURE.equalsIgnoreCase(emailServerTestResult.getSmtp().getStatus()) &&
					emailServerTestResult.getSmtp().getReason().equalsIgnoreCase(AUTHENTICATE_FAILED)) {
				log("SmtpAuthenticationFailure occurred , reason is "+emailServerTestResult.getSmtp().getReason());
				testConfig.set(TestConfigFailures.SMTP_AUTH_FAILURE.ordinal(), true);
			}
		}
       checkForOAuthErrors(emailServerTestResult.getSmtp(), emailServerTestResult, testConfig);
	   constructDisplayErrors(testConfig, model, mismatchFolders, inboxFolder, emailAuthType);
	}

	// The SMTP reason is matched, ignoring case, against the enum names of the three OAuth server
	// failures; the token section is checked separately for invalid client ID, tenant ID or client
	// secret. Both sections can set bits for the same result.
	private void checkForOAuthErrors(EmailServerTestResult.Smtp smtp, EmailServerTestResult emailServerTestResult, BitSet testConfig) {
		String logMessage = String.format("Email CSQ Test Configuration Failed while attempting to connect to oauth "
				+ "email server to get access token. Failure Reason :%s.", smtp);
		if(smtp!=null) {
			String failureReason = smtp.getReason();
			if(TestConfigFailures.CONNECTION_FAILURE_OAUTH_SERVER.toString().equalsIgnoreCase(failureReason) ) {
				log(logMessage);
				testConfig.set(TestConfigFailures.CONNECTION_FAILURE_OAUTH_SERVER.ordinal(), true);
			} else if(TestConfigFailures.UNAUTHORIZED_FAILURE_OAUTH_SERVER.toString().equalsIgnoreCase(failureReason) ) {
				log(logMessage);
				testConfig.set(TestConfigFailures.UNAUTHORIZED_FAILURE_OAUTH_SERVER.ordinal(), true);
			} else if(TestConfigFailures.UNKNOWN_ERROR_OAUTH_SERVER.toString().equalsIgnoreCase(failureReason) ) {
				log(logMessage);
				testConfig.set(TestConfigFailures.UNKNOWN_ERROR_OAUTH_SERVER.ordinal(), true);
			}
		}
		if(emailServerTestResult.getoAuthToken() != null) {
			if (FAILURE.equalsIgnoreCase(emailServerTestResult.getoAuthToken().getStatus()) &&
					emailServerTestResult.getoAuthToken().getReason().equalsIgnoreCase(OAUTH_MS_INVALID_CLIENTID_FAILURE)) {
				log("Microsoft OAuth Token Creation Failure occurred , reason is "+emailServerTestResult.getoAuthToken().getReason());
				testConfig.set(TestConfigFailures.OAUTH_MS_TOKEN_CREATION_CLIENTID_FAILURE.ordinal(), true);
			} else  if (FAILURE.equalsIgnoreCase(emailServerTestResult.getoAuthToken().getStatus()) &&
					emailServerTestResult.getoAuthToken().getReason().equalsIgnoreCase(OAUTH_MS_INVALID_TENANTID_FAILURE)) {
				log("Microsoft OAuth Token Creation Failure occurred , reason is "+emailServerTestResult.getoAuthToken().getReason());
				testConfig.set(TestConfigFailures.OAUTH_MS_TOKEN_CREATION_TENANTID_FAILURE.ordinal(), true);
			} else  if (FAILURE.equalsIgnoreCase(emailServerTestResult.getoAuthToken().getStatus()) &&
					emailServerTestResult.getoAuthToken().getReason().equalsIgnoreCase(OAUTH_MS_INVALID_CLIENT_SECRET_FAILURE)) {
				log("Microsoft OAuth Token Creation Failure occurred , reason is "+emailServerTestResult.getoAuthToken().getReason());
				testConfig.set(TestConfigFailures.OAUTH_MS_TOKEN_CREATION_CLIENT_SECRET_FAILURE.ordinal(), true);
			}
		}
	}

	// IMAP and SMTP authentication failures share one username and password message; the bad-user
	// message names an OAuth application for both OAuth auth types and a plain application for
	// basic.
	private void constructDisplayErrors(BitSet testConfig, Model model, ArrayList<String> mismatchFoldersList, String inboxFolder, short emailAuthType) {
		if(testConfig.get(TestConfigFailures.IMAP_AUTH_FAILURE.ordinal())||
				testConfig.get(TestConfigFailures.SMTP_AUTH_FAILURE.ordinal())) {
			model.addAttribute(IS_EMAIL_AUTHENTICATION_ERROR, "yes");
			model.addAttribute(EMAIL_AUTHENTICATION_ERROR, USERNAME_PASSWORD_MISMATCH);
		}
		constructDisplayErrorsOfIMAP(testConfig, model, mismatchFoldersList, inboxFolder);
		if(testConfig.get(TestConfigFailures.IMAP_BAD_USER_FAILURE.ordinal())) {
			EmailAuthenticationType emailAuthenticationType = EmailAuthenticationType.getAuthenticationType(emailAuthType);
			if (emailAuthenticationType == EmailAuthenticationType.OAUTH_MS || emailAuthenticationType== EmailAuthenticationType.OAUTH) {
				model.addAttribute("imapbaduserfailure", String.format(IMAP_BAD_USER_MESSAGE, "OAuth Application"));
			} else {
				model.addAttribute("imapbaduserfailure", String.format(IMAP_BAD_USER_MESSAGE, "Application"));
			}
		}
		if(testConfig.get(TestConfigFailures.IMAP_UNKNOWN_ERROR.ordinal())) {
			model.addAttribute("imapunknownerrorfailure", IMAP_UNKNOWN_ERROR_MESSAGE);
		}
		if(testConfig.get(TestConfigFailures.SMTP_CONNECT_FAILURE.ordinal())) {
			model.addAttribute("smtpconnectionfailure", SMTP_HOST_MISMATCH);
		}
		constructDisplayErrorsOfOAuthToken(testConfig, model);
		constructUIErrorMessageForOAuthFailures(testConfig, model);
	}

	// IS_MAILSERVER_CONFIG_ERROR covers folder mismatches and connection failures, SMTP included.
	// The folder text joins one name as "X does not match", two as "X and Y do not match" and
	// three as "X, Y and Z do not match", so Drafts and Sent Items give "IMAP Folder Name(s)-
	// Drafts and Sent Items do not match with the Mail Server value(s)…"; any other count leaves
	// the middle empty.
	private void constructDisplayErrorsOfIMAP(BitSet testConfig, Model model, ArrayList<String> mismatchFoldersList, String inboxFolder) {
		if(testConfig.get(TestConfigFailures.IMAP_FOLDER_MISMATCH.ordinal())||
				testConfig.get(TestConfigFailures.IMAP_INBOXFOLDER_MISMATCH.ordinal())||
				testConfig.get(TestConfigFailures.IMAP_CONNECT_FAILURE.ordinal()) ||
				testConfig.get(TestConfigFailures.SMTP_CONNECT_FAILURE.ordinal())) {
			model.addAttribute(IS_MAILSERVER_CONFIG_ERROR, "yes");
		}
		if(mismatchFoldersList != null && testConfig.get(TestConfigFailures.IMAP_FOLDER_MISMATCH.ordinal())) {
			String folderMismatchMsg="";
			if(mismatchFoldersList.size()==1) {
				folderMismatchMsg = mismatchFoldersList.get(0)+" does not match";
			} else if (mismatchFoldersList.size()==2) {
				folderMismatchMsg =  mismatchFoldersList.get(0)+" and "+
						mismatchFoldersList.get(1)+" do not match";
			} else if(mismatchFoldersList.size()==3) {
				folderMismatchMsg = mismatchFoldersList.get(0)+", "+
						mismatchFoldersList.get(1)+" and "+mismatchFoldersList.get(2)+" do not match";
			}
			String imapFolderMismatchError = IMAP_FOLDERNAMES+folderMismatchMsg+IMAPFOLDER_CHKSETTINGS_MSG;
			model.addAttribute(IMAP_FOLDERMISMATCH_ERROR,imapFolderMismatchError);
		}
		if(testConfig.get(TestConfigFailures.IMAP_INBOXFOLDER_MISMATCH.ordinal())) {
			String inboxFolderMismatchError = IMAP_FOLDERNAME+inboxFolder+INBOXFOLDER_MISMATCH_MSG;
			model.addAttribute(INBOX_FOLDERMISMATCH_ERROR,inboxFolderMismatchError);
		}
		if(testConfig.get(TestConfigFailures.IMAP_CONNECT_FAILURE.ordinal())) {
			model.addAttribute("imapconnectionfailure", IMAP_HOST_MISMATCH);
		}
	}

	// Only one token message is shown, with client ID taking priority over tenant ID and tenant ID
	// over client secret.
	private void constructDisplayErrorsOfOAuthToken(BitSet testConfig, Model model) {
		if(testConfig.get(TestConfigFailures.OAUTH_MS_TOKEN_CREATION_CLIENTID_FAILURE.ordinal())) {
			model.addAttribute(OAUTH_TOKEN_ERROR, OAUTH_TOKEN_CLIENTID_ERROR);
		} else if(testConfig.get(TestConfigFailures.OAUTH_MS_TOKEN_CREATION_TENANTID_FAILURE.ordinal())) {
			model.addAttribute(OAUTH_TOKEN_ERROR, OAUTH_TOKEN_TENANTID_ERROR);
		} else if(testConfig.get(TestConfigFailures.OAUTH_MS_TOKEN_CREATION_CLIENT_SECRET_FAILURE.ordinal())) {
			model.addAttribute(OAUTH_TOKEN_ERROR, OAUTH_TOKEN_CLIENT_SECRET_ERROR);
		}
	}

	// Likewise a single message, in the order connection failure, unauthorized, unknown error.
	private void constructUIErrorMessageForOAuthFailures(BitSet testConfig, Model model) {
		String message = null;
		if(testConfig.get(TestConfigFailures.CONNECTION_FAILURE_OAUTH_SERVER.ordinal())) {
			message = CONNECTION_FAILURE_OAUTH_SERVER_MESSAGE;
		} else if(testConfig.get(TestConfigFailures.UNAUTHORIZED_FAILURE_OAUTH_SERVER.ordinal())) {
			message = UNAUTHORIZED_FAILURE_OAUTH_SERVER_MESSAGE;
		} else if(testConfig.get(TestConfigFailures.UNKNOWN_ERROR_OAUTH_SERVER.ordinal())) {
			message = UNKNOWN_ERROR_OAUTH_SERVER_MESSAGE;
		}
		if(null != message) {
			model.addAttribute(OAUTH_SERVER_CONNECTION_ERROR, message);
		}
	}

	/**
	 * Save a new CSQ
	 * 
	 * @param request
	 * @param csq
	 */
	private void saveCsq(HttpServletRequest request, CsqModel csq) {
		log("CsqController.saveCSQ() - csq model = " + csq.toString());

		// result reflects only the database save; feed creation failures are reported through
		// saved error keys, which the save.do handler checks.
		boolean result = false;
		try {
			log("CsqController.saveCsq() - csq id is null so save. queueType= "
					+ csq.getType());
			result = csqService.saveCsq(csq);
			// Feed creation reverts the database save itself when it fails, so the CSQ row is
			// removed again in that case.
			ChatSocialMinerConfig smConfig = getSocialMinerConfiguration(request);
			// SM Feed creation on CSQ save for email type
			createFeedForEmailTypeCSQ(request, csq, smConfig);
		} catch (RuntimeException e) {
			log(e);
			saveErrorKey(request, SAVE_ERROR_KEY);
		} catch (Exception e) {
			log(e);
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
		if (result) {
			saveMessageKey(request, SAVE_SUCCESS_KEY);
		}
	}

	/**
	 * Update a existing CSQ
	 * 
	 * @param request
	 * @param csq
	 */
	private void updateCSQ(HttpServletRequest request, CsqModel csq) {

		log("CsqController.UpdateCSQ() - csq id is not null so update. queueType= "
				+ csq.getType());
		boolean result = false;
		// The form holds the placeholder when the password was not changed, so the stored password
		// is reloaded first; any lookup failure stops the update with csq.get.error.
		if (!csq.isAccountPasswordChanged()) {
			try {
				updateAccountPassword(csq);
			} catch (ConfigNotFoundException cnfe) {
				log("CsqController.checkAndUpdateIfAccountPasswordChanged() - ConfigNotFoundException", cnfe);
				saveErrorKey(request, "csq.get.error");
				return;
			} catch (NumberFormatException nfe) {
				log("CsqController.checkAndUpdateIfAccountPasswordChanged() - NumberFormatException", nfe);
				saveErrorKey(request, "csq.get.error");
				return;
			} catch (SQLException sqle) {
				log("CsqController.checkAndUpdateIfAccountPasswordChanged() - SQLException", sqle);
				saveErrorKey(request, "csq.get.error");
				return;
			}
		}

		ChatSocialMinerConfig smConfig = null;
		String feedId = null;
		
		// For email CSQs the remote feed is updated before the database; a null feed id means that
		// step failed and already saved an error, so the database update is skipped.
		if (CsqType.EMAIL.getName().equals(csq.getType())) {
			smConfig = getSocialMinerConfiguration(request);

			// Update the email SM feed
			feedId = updateFeedForEmailCSQ(request, smConfig, csq);
			if (feedId == null) {
				return;
			}
		}
		result = updateCsqConfig(request, csq, result, smConfig, feedId);
		if (result) {
			saveMessageKey(request, SAVE_SUCCESS_KEY);
		}
	}

	// Loads by numeric id, so a non-numeric id throws NumberFormatException; the password of the
	// row whose id matches ignoring case is copied, and with no match the form value stays.
	private void updateAccountPassword(CsqModel csq) throws NumberFormatException, ConfigNotFoundException, SQLException {
		List<CsqModel> csqs = csqService.getCsqById(Integer.parseInt(csq.getId()));
		for (CsqModel csqModel : csqs) {
			if (csqModel.getId().equalsIgnoreCase(csq.getId())) {
				csq.setAccountPassword(csqModel.getAccountPassword());
			}
		}
	}

	// Same lookup as updateAccountPassword, but reads ClientSecret from the stored JSON details.
	private void updateEmailoAuthMSClientSecret(CsqModel csq) throws NumberFormatException, ConfigNotFoundException, SQLException {
		List<CsqModel> csqs = csqService.getCsqById(Integer.parseInt(csq.getId()));
		for (CsqModel csqModel : csqs) {
			if (csqModel.getId().equalsIgnoreCase(csq.getId())) {
				JsonObject json = new JsonParser().parse(csqModel.getEmailOAuthDetails()).getAsJsonObject();
				csq.setEmailoAuthMSClientSecret(json.get(EMAIL_OAUTH_MS_CLIENT_SECRET_KEY).getAsString());
			}
		}
	}

	// Builds a JSON object from the three OAUTH_MS form fields, using the same property names that
	// editCsq parses.
	private String formEmailOAuthDetailsFromFields(CsqModel csq) {
		JsonObject obj = new JsonObject();
		obj.addProperty(EMAIL_OAUTH_MS_TENANT_ID_KEY, csq.getEmailoAuthMSTenantID());
		obj.addProperty(EMAIL_OAUTH_MS_CLIENT_ID_KEY, csq.getEmailoAuthMSClientID());
		obj.addProperty(EMAIL_OAUTH_MS_CLIENT_SECRET_KEY, csq.getEmailoAuthMSClientSecret());
		Gson gson =new GsonBuilder().create();
		return gson.toJson(obj);
	}

	// Keeps the first three characters and appends a fixed run of asterisks, so "abcd1234" shows
	// as "abc" followed by asterisks; null, empty and strings of three or fewer characters are
	// returned unchanged.
	private String getMaskedEmailoAuthMSClientSecret(String emailClientSecret) {
		if(!StringUtils.isEmpty(emailClientSecret) && emailClientSecret.length()>3) {
			return emailClientSecret.substring(0, 3) + "******************";
		}
		return emailClientSecret;
	}

	// The encrypted value is checked for presence first, then read again decrypted and
	// Base64-encoded, the form setEmailServerDetails passes on for the test.
	private void updateCsqModelWithEmailOAuthDetails(HttpServletRequest request, CsqModel csq) {
		if(getKeyDetailsFromSession(request).isPresent()) {
			Optional<String> maybeKeyDetails = getKeyDetailsFromSession(request, true); 
			String encodedOAuthKeyDetails = Base64.encodeBase64String(maybeKeyDetails.get().getBytes());
			csq.setEmailOAuthDetails(encodedOAuthKeyDetails);
		} else {
			log("CsqController.updateEmailOAuthDetails() - emailOAuthDetail is not present in "
					+ "the session during the test configuration.");
		}
	}

	// Strips removed skills, resets the removed list to empty and writes the CSQ. On any exception
	// the error is saved and, using the database copy that still holds the previous values, the
	// feed change made earlier is reverted; result is false unless updateCsq returned true.
	private boolean updateCsqConfig(HttpServletRequest request, CsqModel csq,
			boolean result, ChatSocialMinerConfig smConfig, String feedId) {
		try {
			List<CsqSkill> csqSkills = getCurrentSelectedSkills(csq);
			csq.setSkills((ArrayList<CsqSkill>) csqSkills);
			log("CsqController.UpdateCsqConfig() - updated the skills: "
					+ csqSkills);
			csq.setRemovedSkills(new ArrayList<CsqSkill>(5));
			result = csqService.updateCsq(csq);
		} catch (Exception e) {
			log(e);
			saveErrorKey(request, SAVE_ERROR_KEY);
			// Revert the feed updation in case of CSQ update failure
			CsqModel csqInDB = getCsqById(request, csq.getId());
			if (csqInDB != null) {
				revertBackFeedUpdationOnCsqUpdateFail(request, csqInDB, csq,
						smConfig, feedId);
			}
		}
		return result;
	}

	// Removes from the CSQ's own skill list, in place, every skill whose id matches a removed
	// skill.
	private List<CsqSkill> getCurrentSelectedSkills(CsqModel csq) {
		List<CsqSkill> removedSkills = csq.getRemovedSkills();
		List<CsqSkill> csqSkills = csq.getSkills();
		
		// get the final selected skills here
		Iterator<CsqSkill> iterator1 = removedSkills.iterator();

		while (iterator1.hasNext()) {
			CsqSkill removedsk = iterator1.next();
			
			Iterator<CsqSkill> iterator2 = csqSkills.iterator();
			while (iterator2.hasNext()) {
				CsqSkill csqSk = iterator2.next();
				if (csqSk.getId().equals(removedsk.getId())) {
					iterator2.remove();
				}
			}
		}
		return csqSkills;
	}

	private String updateFeedForEmailCSQ(HttpServletRequest request,
			ChatSocialMinerConfig smConfig, CsqModel csq) {
		// Returns null when the feed update fails; an SmException records the general save error,
		// while other exceptions are classified by saveErrorKeyOnFeedOperationFail.
		String feedId = null;
		try 
		{
			log("CsqController updateFeedForEmailCSQ()- CSQ: csqid= "
					+ csq.getId());			
			feedId = updateFeed(request, csq, smConfig);
			csq.setFeedId(feedId);
		} catch (SmException ex) {
			log(" CsqController updateFeedForEmailCSQ(): message="
					+ ex.getMessage() + " errorMessage="
					+ ex.getErrorMessage());
			saveErrorKey(request, SAVE_ERROR_KEY);
		} catch (Exception ex) {
			log("CsqController updateFeedForEmailCSQ(): Update Email Feed Exception :"
					+ ex.getMessage() + " Cause= " + ex.getCause());
			saveErrorKeyOnFeedOperationFail(request, ex);
		}
		return feedId;
	}

	private void createFeedForEmailTypeCSQ(HttpServletRequest request,
			CsqModel csq, ChatSocialMinerConfig smConfig) throws SQLException,
			ConfigNotFoundException {
		// The create call returns only a boolean, so the new CSQ's id is looked up by name before
		// the feed is created.
		if (CsqType.EMAIL.getName().equals(csq.getType())) {
			int csqId = CsqUtil.getChatCsqId(csq.getName());
			String feedId = createSMConfigurationForEmailCsq(request, csq, smConfig, csqId);
			log("CsqController createFeedForEmailTypeCSQ(): feedId = " + feedId
					+ " csqId = " + csqId);
		}
	}

	// The validator fills the BindingResult first; then come the uniqueness check by name and the
	// email prerequisites. Each failure saves its own error key and returns false.
	private boolean validateForm(HttpServletRequest request, CsqModel csq,
			BindingResult result) {
		validate(validator, csq, result);

		if (result != null && result.hasErrors()) {
			result.reject("csq.input.error");
			saveErrorKey(request, "csq.input.error");
			log("CsqController.saveCsq() - Errors Found -> Back to input page  ");
			return false;
		} else if (!isCsqUnique(csq.getName(), csq.getId())) {
			saveErrorKey(request, "csq.unique.error");
			log("CsqController.saveCsq() - Unique check failed -> Back to input page  ");
			return false;
		}
		if (! validateEmailCSQPreRequisites(request, csq)) {
			return false;
		}
		return true;
	}
	
	// The request's Base64 key is decoded and must be non-empty, no larger than the limit in bytes
	// (10 KB allows 10240 bytes) and parse as JSON. With no upload, the check passes only when the
	// session already holds a key.
	private boolean validateEmailOAuthDetails(HttpServletRequest request, CsqModel csq) {
		boolean valid = false;
		String encodedKeyDetails = request.getParameter("emailOAuthKeyDetails");
		int maxEmailOAuthKeyFileSize = CsqUtil.getMaxEmailOAuthKeyFileSizeKB();
		if ( StringUtils.isNotBlank(encodedKeyDetails)) {
            try {
                    byte[] decodedContent= Base64.decodeBase64(encodedKeyDetails);
                    log("CsqController.validateEmailOAuthDetails: Email OAuth key details provided from client. Content Size: " + decodedContent.length);
                    if (decodedContent.length == 0 ) {
                            log("CsqController.validateEmailOAuthDetails: Found empty email oAuth key details.");
                            saveErrorKey(request, "error.csq.oauth.keyfile.empty");
                    } else if (decodedContent.length > (maxEmailOAuthKeyFileSize * BYTES_IN_KB)) {
                            log("CsqController.validateEmailOAuthDetails: Provided email oAuth key details content size is more than the configured limit ("+maxEmailOAuthKeyFileSize+"Kb)");
                            saveErrorKey(request, "error.csq.oauth.keyfile.maxsize");
                    } else {
                            new JsonParser().parse(new String(decodedContent));
                            valid = true;
                    }
            } catch(Exception e) {
                    log("CsqController.assignResource() - Exception while validating the Email OAuth key details. Exception: ", e);
                    saveErrorKey(request, "error.csq.oauth.keyfile.invalid");
            }
		} else if (!getKeyDetailsFromSession(request).isPresent()) {
			log("CsqController.assignResource() - Email OAuth key details not configured.");
			saveErrorKey(request, "error.csq.oauth.keyfile.not.configured");
		} else {
			valid = true;			
		}
		return valid;
	}
	
	// The session always holds the encrypted form, so readers must pass decrypt=true to get the
	// key text.
	private void updateKeyDetailsInSession(HttpServletRequest request, String keyDetails) {
        HttpSession session = request.getSession();
		session.setAttribute(EMAIL_OAUTH_KEY_DETAILS_SESSION_KEY,CCMEncryptionUtil.encrypt(keyDetails));
	}
	
	// A blank upload leaves any existing session value untouched.
	private void updateKeyDetailsInSession(HttpServletRequest request) {
		String encodedKeyDetails = request.getParameter("emailOAuthKeyDetails");
		if ( StringUtils.isNotBlank(encodedKeyDetails)) {
			String keyDetails = new String(Base64.decodeBase64(encodedKeyDetails));
			updateKeyDetailsInSession(request, keyDetails);
		}
	}
	
	private void clearKeyDetailsInSession(HttpServletRequest request) {
	    log("CsqController.clearKeyDetailsInSession() : Removing the Session Attribute "+EMAIL_OAUTH_KEY_DETAILS_SESSION_KEY);
        request.getSession().removeAttribute(EMAIL_OAUTH_KEY_DETAILS_SESSION_KEY);
	}

	// Both OAuth checks require the email CSQ type as well as the matching auth type code.
	private boolean isEmailOAuthType(CsqModel csq) {
		return CsqType.EMAIL.getName().equals(csq.getType()) && EmailAuthenticationType.OAUTH.getType() == csq.getEmailAuthType();
	}
	
	private boolean isEmailOAuthMSType(CsqModel csq) {
		return CsqType.EMAIL.getName().equals(csq.getType()) && EmailAuthenticationType.OAUTH_MS.getType() == csq.getEmailAuthType();
	}
	
	// Returns absent when nothing is stored; decrypts only a value that is present.
	private Optional<String> getKeyDetailsFromSession(HttpServletRequest request, boolean decrypt) {
		HttpSession session = request.getSession();
		Optional<String> maybeKeyDetails = Optional.fromNullable((String)session.getAttribute(EMAIL_OAUTH_KEY_DETAILS_SESSION_KEY));
		if(decrypt && maybeKeyDetails.isPresent()) {
			return Optional.of(CCMEncryptionUtil.decrypt(maybeKeyDetails.get()));
		}
		return maybeKeyDetails;
	}
	
	private Optional<String> getKeyDetailsFromSession(HttpServletRequest request) {
		return getKeyDetailsFromSession(request, false);
	}
	
	// Only a new email CSQ can hit the limit; edits of existing CSQs and other types always return
	// false. True means the limit is reached, and the error message carries the maximum count.
	public boolean validateEmailCSQsCount(HttpServletRequest request, CsqModel csq) {
		if (CsqType.EMAIL.getName().equals(csq.getType())) {
			boolean isNewCsq = (null == csq.getId() ||(csq.getId()).isEmpty());
			if (isNewCsq) {
				boolean result = csqService.isMaxEmailCSQs();
				if(result && isNewCsq) {
				    int maxEmailCsqAllowed =  CsqUtil.getMaxEmailCSQs();
					saveErrorKey(request, "error.email.maxlimit", Integer.toString(maxEmailCsqAllowed));
					log("CsqController.isMaxEmailCSQs() - Exceeding Maximum allowed Email CSQs");
				}
				return result && isNewCsq;
			}
		}
		return false;
	}
	
	// For email CSQs the remote configuration must load, have a non-empty address, and the account
	// user must not belong to another email CSQ; other types pass unchanged.
	private boolean validateEmailCSQPreRequisites(HttpServletRequest request, CsqModel csq) {

		if (CsqType.EMAIL.getName().equals(csq.getType())) {
			ChatSocialMinerConfig smConfig = getSocialMinerConfiguration(request);
			if (smConfig == null) {
				return false;
			}

			String smIp = smConfig.getIPAddress();
			if (smIp == null || smIp.isEmpty()) {
				log("CsqController.getSocialMinerConfiguration() - Social Miner is not configured.");
				saveErrorKey(request, "csq.socialminer.not.configured");
				return false;
			}
			if(! validateAccountUserId(request, csq)) {
				log("CsqController.saveCsq() - Account user is already beng used in another CSQ.  ");
				return false;
			}
		}

		return true;
	}
	
	// Returns true when the account can be used. A lookup failure saves a save error but leaves
	// returnValue false, so the check itself passes.
	private boolean validateAccountUserId(HttpServletRequest request, CsqModel csq) {
		boolean returnValue = false;
		
		try {
			List<CsqModel> csqList = getEmailCsqs();
			if (csq.getId() == null || csq.getId().isEmpty()) {
				log("CsqController.validateForm add new: accountUserId="
						+ csq.getAccountUserId() + " csqId= " + csq.getId());
				returnValue = isAccountUserIdAlreadyInUse(csqList, csq.getAccountUserId(), null);
			} else {
				log("CsqController.validateForm Edit mode: accountUserId="
						+ csq.getAccountUserId() + " csqId= " + csq.getId());
				returnValue = isAccountUserIdAlreadyInUse(csqList, csq.getAccountUserId(), csq.getId());
			}
		} catch (ConfigNotFoundException ex) {
			log(ex.getMessage());
			saveErrorKey(request, SAVE_ERROR_KEY);
		} catch (SQLException ex) {
			log(ex.getMessage());
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
		if(returnValue) {
			saveErrorKey(request, ACCOUNT_USER_ID_IN_USE);
		}
		return ! returnValue;
	}

	// Email CSQs with the non-interactive routing type, the set account users are compared
	// against.
	private List<CsqModel> getEmailCsqs() throws ConfigNotFoundException, SQLException {
		return  csqService.listCsqsByCategory(Arrays
				.asList(new Integer[] { CsqType.EMAIL.getType()}), Arrays.asList(new String[] { CsqUtil.RoutingType.NONINTERACTIVE
				.getRoutingType() }));
	}

	// For a new CSQ (csqId null) any email CSQ with the same account id is a clash; when editing,
	// the CSQ's own row is skipped. Comparison is case-sensitive, so editing CSQ 4 with an account
	// held only by CSQ 4 passes.
	private boolean isAccountUserIdAlreadyInUse(List<CsqModel> csqList, String accountUserId, String csqId) {
		boolean result = false;
		for(CsqModel csq :  csqList) {
			log("CsqController.validateForm + from form accountUserId= "
					+ accountUserId + " from Db= " + csq.getAccountUserId() + " csqId= "
					+ csqId);
			if (csqId == null) {
				if (accountUserId.equals(csq.getAccountUserId())) {
					result = true;
					break;
				}
			} else if(! csqId.equals(csq.getId()) ){
				if (accountUserId.equals(csq.getAccountUserId())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Remove CSQ skill from the skill list
	 * 
	 * @param request
	 * @param model
	 */
	@RequestMapping(value = "/csq/removeSkill.do", method = RequestMethod.GET)
	public String removeSkill(HttpServletRequest request,
			@RequestParam(value = "index", required = true) int index,
			@ModelAttribute(CSQ_MODEL) CsqModel csq, Model model) {
		
		log("CsqController.removeSkill() - request_type: removeSkill.do");	
		log("CsqController.removeSkill() - : " + csq.toString());
		
		try {				
			// An invalid index fails inside the model and is reported as a save error instead of
			// an error page.
			csq.removeSkills(index);
		} catch (Exception e) {
			log(e);
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
		model.addAttribute(CSQ_SKILL_MODEL, new CsqSkill());
		return CSQ_SKILLS_INC;
	}

	/**
	 * Delete a defined CSQ
	 * 
	 * @param request
	 * @param model
	 */
	@RequestMapping(value = "/csq/delete.do", method = RequestMethod.GET)
	public String deleteCsq(HttpServletRequest request, Model model,
			@RequestParam(value=CSQ_TYPE,required=false) String csqType,
			@RequestParam(value=CSQ_ID,required=true) String csqIdStr,
			@RequestParam(value=CSQ_EDIT,required=true) boolean csqboolEdit) {
		log("CsqController.deleteCsq() - request_type: delete.do");
		log("CsqController.deleteCsq() - csqId: " + csqIdStr + " csqType= " + csqType);
		
		// csqEdit chooses between the whole list page and the list fragment.
		String csqPage = CSQ_LIST_INC_JSP;
		if (csqboolEdit)
		    csqPage = CSQ_LIST_JSP;
		int csqId = Integer.parseInt(csqIdStr);
		boolean result = false;
		try {
			if (!validateDBStatus(request)) {
				log("CsqController.deleteCsq() - DB validation failed");
				return csqPage;
			}
			// For email CSQs the remote feed is deleted before the database row; an SmException
			// thrown there ends the request before deleteCSQ runs.
			if (CsqType.EMAIL.getName().equals(csqType)) {
				ChatSocialMinerConfig smConfig = getSocialMinerConfiguration(request);
				deleteFeedForEmailCsq(request, csqIdStr, smConfig);
			}
			result = csqService.deleteCSQ(csqId, AppAdminUtil.getSessionUserID(request),
					AppAdminUtil.getSessionUserRole(request));
			if (!result) {
				log("CsqController.deleteCsq() failed: " + result);
				saveErrorKey(request, DELETE_ERROR_KEY);
				return csqPage;
			}
			// The list is reloaded only after a successful delete, replacing the session list.
			setCsqListInModel(request, model);
		} catch (SmException ex) {
			log("CsqController.deleteFeedForEmailCsq() - Error Code on delete Feed: " + ex.getErrorCode() + " error Message: " + ex.getMessage());
			// A 404 from the remote service is not shown to the user.
			if (!(ex.getErrorCode()).equals("404")) {
				saveError(request, getMessage(DELETE_FEED_KEY, request.getLocale()) + " " + ex.getErrorMessage());
			}
		} catch (Exception e) {
			log("CsqController.deleteCsq() - exception: " + e);
			log("CsqController.deleteFeedForEmailCsq() - delete CSQ: Delete Email Feed Exception:" + e.getMessage() + " Cause= " + e.getCause());
			if (isSMNotReachableException(e.getCause())) {
				saveErrorKey(request, SM_NOT_REACHABLE);
			} else {
				saveErrorKey(request, DELETE_ERROR_KEY);
			}			
		}
		log("CsqController.deleteCsq() - csq edit ");
		return csqPage;
	}

	// As a @ModelAttribute method it runs before every handler of this controller, so the skill
	// list is read on each request; a failure leaves the attribute null.
	@ModelAttribute(CSQ_SKILL_LIST)
	public List<SkillData> getSkills(ModelMap modelMap) {
		log("CsqController.getSkills() - Getting Skills from DB");
		List<SkillData> skills = null;
		try {
			skills = csqService.getSkills();
		} catch (Exception e) {
			log("CsqController.getSkills(): exception " + e);
		}

		log("CsqController.getSkills(): " + skills);

		return skills;
	}

	// A lookup result of -1 is taken as no CSQ with that name. The name is unique if unused or
	// used by the CSQ being edited: editing id 7 named "Sales" returns 7 and passes, while a new
	// CSQ named "Sales" compares -1 with 7 and fails.
	public boolean isCsqUnique(String csqName, String csqId) {
		log("CsqController.isCsqUnique()");

		int csqIdRetreived = csqService.getChatCsqId(csqName);
		int currentCsqId = -1;
		if (csqId != null && !"".equals(csqId)) {
			currentCsqId = Integer.parseInt(csqId);
		}

		if (csqIdRetreived == -1 || currentCsqId == csqIdRetreived) {
			return true;
		}

		return false;
	}

	public CsqService getCsqService() {
		return csqService;
	}

	public void setCsqService(CsqService csqService) {
		this.csqService = csqService;
	}

	@SuppressWarnings("unchecked")
	public List<CsqModel> setCsqListInModel(HttpServletRequest request, Model model) {
		log("CsqController.getCsqList() ");
		List<CsqModel> csqs = null;

		try {
			// Non-voice types and routing types only, sorted by CsqModel's natural order.
			csqs = csqService.listCsqsByCategory(CsqUtil.getNonVoiceCsqTypes(), CsqUtil.getNonVoiceRoutingTypes());
			
			/** Present a sorted list of CSQs **/
			Collections.sort(csqs);

			model.addAttribute(CSQ_LIST, csqs);

			String msg = getMessage(STATUS_RECORDS_KEY, request.getLocale());

			StringBuilder sb = new StringBuilder(csqs.size());
			sb.append(' ').append(msg);
			log("CsqController.list() - message: " + sb.toString());

			// Replacing the message set with an empty one leaves the record count, such as "12 "
			// followed by the status text, as the only message.
			setMessages(request, new HashSet<String>(1));
			saveMessage(request, csqs.size() + sb.toString());
		} catch (Exception e) {
			// On failure an empty list is put into the model so the page still renders.
			if (csqs != null) {
				csqs.clear();
			} else {
				csqs = new ArrayList<CsqModel>(1);
			}
			model.addAttribute(CSQ_LIST, csqs);
			log("CsqController.list() - Exception: ", e);
			saveErrorKey(request, "csq.list.error");
		}
		
		return csqs;
	}
	
	
	private CsqModel getCsqDetails(HttpServletRequest request, Model model, 
			String csqId, String csqType) {
		log("CsqController.getCsqDetails() - csqId=" + csqId);

		List<CsqModel> csqs = null;
		CsqModel csq = null;
		try {
			csqs = csqService.getCsqById(Integer.parseInt(csqId));

			for (CsqModel csqModel : csqs) {
				if (csqModel.getId().equalsIgnoreCase(csqId)) {
					// The real password is replaced by a placeholder before the CSQ reaches the
					// page; updateCSQ and the test configuration reload it from the database when
					// the password is unchanged.
					csqModel.setAccountPassword("&&&&&&&&");
					csq = csqModel;
				}
			}
		} catch (Exception e) {
			log("CsqController.getCsqDetails() - Exception: ", e);
			saveErrorKey(request, "csq.get.error");
			return csq;
		}	    
		if(csq == null) {
			log("CsqController.getCsqDetails() - csq not found.");
			saveErrorKey(request, "csq.get.error");
			return csq;
		}
		getIMAPfolderValuesFromSM(csq, model) ;
		model.addAttribute(CSQ_MODEL, csq);
		// Replaces the full skill list added by getSkills with this CSQ's own skills for this
		// render.
		model.addAttribute(CSQ_SKILL_LIST, csq.getSkills());
		return csq;
	}
	
	// Returns null after saving an error key when the configuration cannot be read.
	private ChatSocialMinerConfig getSocialMinerConfiguration(HttpServletRequest request) {
		ChatSocialMinerConfig smConfig = null;
		try {
			smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
		} catch (ConfigNotFoundException ex) {
			log("CsqController.getSocialMinerConfiguration() - Exception occured. ConfigNotFoundException= " + ex.getMessage());
			saveErrorKey(request, "error.socialminer.config");
		} catch (ConfigException e) {
			log("CsqController.getSocialMinerConfiguration() - Exception occured. ConfigException= " + e.getMessage());
			saveErrorKey(request, "error.socialminer.config");
		} catch (IOException e) {
			log("CsqController.getSocialMinerConfiguration() - Exception occured. IOException= " + e.getMessage());
			saveErrorKey(request, "error.socialminer.config");
		} catch (ClassNotFoundException e) {
			log("CsqController.getSocialMinerConfiguration() - Exception occured. ClassNotFoundException= " + e.getMessage());
			saveErrorKey(request, "error.socialminer.config");
		}
		return smConfig;
	}
	
	// Creates the feed, takes its id from the returned URL, attaches the feed to the email
	// campaign and stores the feed id on the CSQ row. Any failure deletes the CSQ row just saved
	// and the feed if it was already created; a null feed id skips attaching and storing.
	private String createSMConfigurationForEmailCsq(
			HttpServletRequest request, CsqModel csq, ChatSocialMinerConfig smConfig, int csqId) throws SQLException, ConfigNotFoundException  {
	    String feedId = null;
		SmRestClient smRestClient = initSmRestClient(smConfig);
		String feedURL = null;
		try 
		{
			feedURL = createEmailFeed(csqId, smRestClient, csq);
			feedId = CsqUtil.getIdFromLink(feedURL);
			log("CsqController : createSMConfigurationForEmailCsq() - Created CSQ: feedURL" + feedURL);
			if (feedId != null) {
				/* Associate this email type feed as the email
              campaign feed */
				associateFeedWithEmailCampaign(smRestClient,
						feedURL);
				csq.setId(String.valueOf(csqId));
				updateCsqWithFeedId(csq, feedId);
			}
		} catch (SmException ex) {
			handleSmExceptionOnCsqCreate(request, csqId, feedId,
					smRestClient,  ex);
		} catch (Exception ex) {
			log("CsqController : createSMConfigurationForEmailCsq() :"
					+ ex.getMessage() + " Cause= " + ex.getCause());
			csqService.deleteCSQ(csqId, AppAdminUtil.getSessionUserID(request),
					AppAdminUtil.getSessionUserRole(request));
			if (feedId != null) {
				smRestClient.deleteFeed(feedId);
			}
			saveErrorKeyOnFeedOperationFail(request, ex);
		}
		return feedId;
	}

	private void handleSmExceptionOnCsqCreate(HttpServletRequest request,
			int csqId, String feedId, SmRestClient smRestClient, SmException ex)
			throws ConfigNotFoundException, SQLException {
		log("CsqController : createSMConfigurationForEmailCsq() - SmException : errorCode = "
				+ ex.getErrorCode()
				+ " errorData = "
				+ ex.getErrorData()
				+ " errorType = "
				+ ex.getErrorType()
				+ " errorMessage = "
				+ ex.getErrorMessage() + "  " + ex.getMessage());
		// Revert CSQ saving
		csqService.deleteCSQ(csqId, AppAdminUtil.getSessionUserID(request),
				AppAdminUtil.getSessionUserRole(request));
		// Revert SM feed creation on CSQ save fail
		if (feedId != null) {
			smRestClient.deleteFeed(feedId);
		}
		// The pair "type" and "invalidInput.unexpectedValue" in the error is reported as a version
		// mismatch; everything else is a general save error.
		if (("type").equals(ex.getErrorData())&& ("invalidInput.unexpectedValue").equals(ex.getErrorType())) {
			saveErrorKey(request, SM_VERSION_MISMATCH);
		} else {
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
	}

	private void saveErrorKeyOnFeedOperationFail(HttpServletRequest request,
			Exception ex) {
		// Only the direct cause is inspected, so unreachable-host and timeout causes get their own
		// message.
		if (isSMNotReachableException(ex.getCause())) {
			saveErrorKey(request, SM_NOT_REACHABLE);
		} else {
			saveErrorKey(request, SAVE_ERROR_KEY);
		}		
	}

	private SmRestClient initSmRestClient(ChatSocialMinerConfig smConfig) {
		SmRestClient smRestClient = new SmRestClient(
				smConfig.getIPAddress(), smConfig.getUsername(),
				smConfig.getPassword());
		return smRestClient;
	}

	private String createEmailFeed(int csqId, SmRestClient smRestClient, CsqModel csq)
			throws ConfigNotFoundException, SQLException {
		SmFeed emailFeed = prepareSmFeedPayloadObject(csqId, smRestClient, csq);
		String url = null;
		log("CsqController.createEmailFeed(), SmFeed = " + emailFeed.toString());
		url = smRestClient.createFeed(emailFeed);
		log("CsqController.createEmailFeed()  feed url = " + url);
		return url;
	}

	private void associateFeedWithEmailCampaign(
			SmRestClient smRestClient, String feedURL)
			throws URISyntaxException, ConfigNotFoundException,
			ConfigException, IOException, ClassNotFoundException {
		// The campaign is found by its configured name; with no such campaign nothing is changed.
		SmCampaign emailCapmpaign = getEmailCampaign(smRestClient);
		if (emailCapmpaign != null) {
			String publicId = CsqUtil.getIdFromLink(emailCapmpaign
					.getRefURL());
			log("CsqController.associateFeedWithEmailCampaign() - email campaign publicId="
					+ publicId
					+ " name = "
					+ emailCapmpaign.getName());
			List<String> feeds = emailCapmpaign.getFeeds();
			log("CsqController.associateFeedWithEmailCampaign() : feedUrl="
					+ feedURL);
			// Updates the campaign only when the feed URL is not already in it, then reads the
			// campaign back so the new change stamp can be stored in the local configuration with
			// replace().
			if (!feeds.contains(feedURL)) {
				emailCapmpaign.addFeed(feedURL);
				smRestClient.updateCampaign(publicId,
						emailCapmpaign);
				// Update smConfig ChangeTimeStamp
				ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
				emailCapmpaign = smRestClient.getCampaign(publicId);
				log("CsqController.associateFeedWithEmailCampaign() :: changeTimeStamp after Campaign update =" + emailCapmpaign.getChangeStamp());
				smConfig.setEmailCampaignChangeStamp(Long.valueOf(emailCapmpaign.getChangeStamp()));
				smConfig.replace();
			}
		}
	}

	private SmCampaign getEmailCampaign(SmRestClient smRestClient) {
		List<SmCampaign> smCampaigns = smRestClient.getCampaigns();
		String emailCampaignName = smRestClient
				.getSmProperty("SM_EMAIL_CAMPAIGN_NAME");
		SmCampaign emailCampaign = null;

		// Picks the first campaign whose name matches the configured name, ignoring case.
		for (SmCampaign smCampaign : smCampaigns) {
			if (emailCampaignName
					.equalsIgnoreCase(smCampaign.getName())) {
				log("CsqController.getEmailCampaign(): Campaign name found."
						+ smCampaign);
				emailCampaign = smCampaign;
				break;
			}
		}
		return emailCampaign;
	}

	// Builds the feed payload: name is the configured feed name plus a space and the CSQ name,
	// receive and send servers come from the first email provider, and two tags are the configured
	// tag values, the second followed by the CSQ id. OAuth key details are Base64-encoded here,
	// and OAUTH_MS also sends the password.
	private SmFeed prepareSmFeedPayloadObject(int csqId, SmRestClient smRestClient, CsqModel csq)
			throws ConfigNotFoundException, SQLException {
		SmFeed emailFeed = new SmFeed();
		emailFeed.setName(smRestClient.getSmProperty("SM_EMAIL_FEED_NAME")+ " "+ csq.getName());
		emailFeed.setDescription(smRestClient.getSmProperty("SM_EMAIL_FEED_DESC"));
		emailFeed.setType("11");
		List<ChannelProviderEntity> providerList = csqService
				.getChannelProviderByType("email");
		if (providerList != null && providerList.size() >= 1) {
			ChannelProviderEntity providerEntity = providerList.get(0);
			emailFeed.getEmail().getReceive()
					.setHost(providerEntity.getReceiveServerFQDN());
			emailFeed.getEmail().getReceive()
					.setPort(providerEntity.getReceiveServerPort());
			emailFeed.getEmail().getReceive()
					.setFolderName(csq.getFolderName());
			emailFeed.getEmail().getReceive()
			.setSnapshotAge(csq.getSnapshotAge());	
			emailFeed.getEmail().getSend()
					.setHost(providerEntity.getSendServerFQDN());
			emailFeed.getEmail().getSend()
					.setPort(providerEntity.getSendServerPort());
		}
		emailFeed.getEmail().setUsername(csq.getAccountUserId());
		if(EmailAuthenticationType.OAUTH_MS.getType() == csq.getEmailAuthType()) {
			emailFeed.getEmail().setAuthType(EmailAuthenticationType.OAUTH_MS.getName());
			emailFeed.getEmail().setOAuthKeyDetails(Base64.encodeBase64String(csq.getEmailOAuthDetails().getBytes()));
			// in case of Authentication type as MS_OAUTH setting password along with oAuthKeyDetails
			emailFeed.getEmail().setPassword(csq.getAccountPassword());
		} else if(EmailAuthenticationType.OAUTH.getType() == csq.getEmailAuthType()) {
			emailFeed.getEmail().setAuthType(EmailAuthenticationType.OAUTH.getName());
			emailFeed.getEmail().setOAuthKeyDetails(Base64.encodeBase64String(csq.getEmailOAuthDetails().getBytes()));
		} else {
			emailFeed.getEmail().setAuthType(EmailAuthenticationType.BASIC.getName());
			emailFeed.getEmail().setPassword(csq.getAccountPassword());
		}
		emailFeed.setPollingInterval(csq.getPollingInterval());
		emailFeed.setReplyTemplateRefURL( smRestClient.getReplyTemplateURL(smRestClient.getSmProperty("SM_EMAIL_REPLY_TEMPLATE")));
		emailFeed.addTags(smRestClient.getSmProperty("SM_CCX_EMAIL_TAG"));
		emailFeed.addTags(smRestClient.getSmProperty("SM_CCX_EMAIL_CSQ_TAG") + csqId);
		return emailFeed;
	}
	
    private boolean isSMNotReachableException(Throwable cause) {
        if (null == cause) {
            return false;
        }
        // Decides by matching the cause's text against two exception class names, not by type.
        if (cause.toString().contains("java.net.NoRouteToHostException")|| 
        		cause.toString().contains("java.net.SocketTimeoutException")) {
            return true;
        }
        return false;
    }
    
    private void updateCsqWithFeedId(CsqModel csq, String feedId)
            throws SQLException, ConfigNotFoundException {
        csq.setFeedId(feedId);
        // The feed id is persisted through a full CSQ update, not a separate field write.
        csqService.updateCsq(csq);
        log("CsqController.updateCsqWithFeedId() - CSQ update with feedId: csqId = "
                + csq.getId() + " feedId=" + feedId);
    }
    
    private String updateFeed(HttpServletRequest request, CsqModel csq,
			ChatSocialMinerConfig smConfig) throws SQLException,
			URISyntaxException, ConfigException, IOException, ClassNotFoundException {
		// The feed id comes from the database copy of the CSQ, not from the form.
		String feedId = getFeedIdFromCsqById(request, csq.getId());
		SmRestClient smRestClient = initSmRestClient(smConfig);
		SmFeed oldSmFeed = getFeedById(feedId, smRestClient);
		int csqId = Integer.valueOf(csq.getId());
		// A feed that is gone from the remote service (404) is created again and attached, and its
		// new id is returned for the CSQ.
		if (oldSmFeed == null) {
			log("CsqController.updateFeed() - Modify Csq: Feed not found in SM");
			String feedUrl = createEmailFeed(csqId, smRestClient, csq);
			feedId = CsqUtil.getIdFromLink(feedUrl);
			log("CsqController.updateFeed() - Created CSQ: feedURL" + feedUrl);
			associateFeedWithEmailCampaign(smRestClient, feedUrl);
			return feedId;
		}
		SmFeed newSmFeed = prepareSmFeedPayloadObject(csqId, smRestClient, csq);
		String feedUrl = oldSmFeed.getRefURL();
		// The existing feed's change stamp is copied onto the new payload before the update.
		newSmFeed.setChangeStamp(oldSmFeed.getChangeStamp());
		log("Modify Csq: oldSmFeed = " + oldSmFeed + " NewSmFeed= " + newSmFeed);
		smRestClient.updateFeed(feedId, newSmFeed);
		log("CsqController.updateFeed() - Modify Csq: email feed updated - feedURL=" + feedUrl);
		associateFeedWithEmailCampaign(smRestClient, feedUrl);
		return CsqUtil.getIdFromLink(feedUrl);
	}
	
	// Returns null only for a 404; any other SmException is rethrown.
	private SmFeed getFeedById(String feedId, SmRestClient smRestClient) {
		SmFeed smFeed = null;
		try {
			smFeed = smRestClient.getFeed(feedId);
		} catch (SmException ex) {
			log("UpdateCSQ - feed doesn not exist in SM   Error Code= " + ex.getErrorCode() 
					+ " errorType=" + ex.getErrorType() + " message= " + ex.getMessage());
			if (!(ex.getErrorCode()).equals("404")) {
				throw ex;
			}
		}
		return smFeed;
	}
    
    private String getFeedIdFromCsqById (HttpServletRequest request,
			String csqId) throws NumberFormatException {
		String feedId = null;
		CsqModel csq = getCsqById(request, csqId);
		if (csq != null) {
			feedId = csq.getFeedId();
		}
		return feedId;
	}
    
    // Returns null when no row matches or on a lookup error, which also saves a save error; a
    // non-numeric id throws from Integer.valueOf.
    private CsqModel getCsqById(HttpServletRequest request, String csqId) {
    	CsqModel csq = null;
		try {
			List<CsqModel> csqData = csqService.getCsqById(Integer
					.valueOf(csqId));
			for (CsqModel csqModel : csqData) {
				if (csqModel.getId().equalsIgnoreCase(csqId)) {
					csq = csqModel;
				}
			}
		} catch (SQLException ex) {
			log("Read CSQ :" + ex.getMessage());
			saveErrorKey(request, SAVE_ERROR_KEY);
		} catch (ConfigNotFoundException ex) {
			log("Read CSQ :" + ex.getMessage());
			saveErrorKey(request, SAVE_ERROR_KEY);
		}
		return csq;
	}
    
    // Writes a payload rebuilt from the database copy back over the feed, using the feed's current
    // change stamp, and only when the feed still exists; failures are reported as save errors.
    private void revertBackFeedUpdationOnCsqUpdateFail(
			HttpServletRequest request, CsqModel csqInDB, CsqModel csq,
			ChatSocialMinerConfig smConfig, String feedId) {
		int csqId = Integer.valueOf(csq.getId());
		if (CsqType.EMAIL.getName().equals(csq.getType())) {
			SmRestClient smRestClient = initSmRestClient(smConfig);
			try {
				SmFeed feed = getFeedById(feedId, smRestClient);
				if (feed != null) {
					SmFeed oldSmFeed = prepareSmFeedPayloadObject(csqId,
							smRestClient, csqInDB);
					oldSmFeed.setChangeStamp(feed.getChangeStamp());
					log("CsqController.revertBackFeedUpdationOnCsqUpdateFail() - Modify Csq: revert email feed when CSQ update fails");
					smRestClient.updateFeed(feedId, oldSmFeed);
				}
			} catch (SmException ex) {
				log("CsqController.revertBackFeedUpdationOnCsqUpdateFail() Update CSQ :"
						+ ex.getMessage());
				saveErrorKey(request, SAVE_ERROR_KEY);
			} catch (Exception ex) {
				log("CsqController.revertBackFeedUpdationOnCsqUpdateFail() - Modify CSQ: Modify Email Feed Exception:"
						+ ex.getMessage() + " Cause= " + ex.getCause());
				saveErrorKeyOnFeedOperationFail(request, ex);
			}
		}
	}
    
    private void deleteFeedForEmailCsq(HttpServletRequest request,
			String csqId, ChatSocialMinerConfig smConfig) {
		CsqModel csq = getCsqById(request, csqId);
		if (csq != null) {
			String feedId = csq.getFeedId();
			// A CSQ without a stored feed id skips the remote calls; a 404 on delete is tolerated,
			// and the CSQ's email contacts are discarded afterwards.
			if (feedId != null) {
				SmRestClient smRestClient = initSmRestClient(smConfig);
				try {
					smRestClient.deleteFeed(feedId);
				} catch (SmException ex) {
					if (!"404".equals(ex.getErrorCode())) {
						throw ex;
					}
					log("CsqController.deleteFeedForEmailCsq() - Delete Csq: Email feed not found in SM");
				}
				smRestClient.discardEmailContacts(csqId);
			}
			log("CsqController.deleteFeedForEmailCsq() - Delete Csq: Email feed deleted");
		}
	}
}
