/*
 * Reads and writes the FACEBOOK_MESSENGER channel inside the chat gateway configuration. The GET
 * handler maps the stored channel and HTTP proxy into an FBMDataModel, adds the chat CSQ names,
 * and shows a status key. The update POST fetches the whole gateway config, replaces its proxy and
 * this one channel with values from the form plus problem statements parsed from indexed request
 * parameters, writes it back, and redirects to the GET. validateConfig.do tests the token and
 * proxy and maps the outcome to two per-check flags. The "fbmConfig" model is held in the session
 * across these handlers until saveConfiguration calls setComplete.
 */
package com.cisco.appadmin.chat.integration.controller;

import com.cisco.appadmin.chat.integration.model.FBMDataModel;
import com.cisco.appadmin.chat.integration.model.MessageKeys;
import com.cisco.appadmin.chat.integration.model.ProblemStatement;
import com.cisco.appadmin.chat.integration.service.ChatIntegrationService;
import com.cisco.appadmin.chat.util.ChatConfigUtil;
import com.cisco.appadmin.chat.util.ChatWidgetUtil;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.uccx.rest.sm.model.ChatGatewayConfig;
import com.cisco.uccx.rest.sm.model.FBMConfigTestStatus;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/chat/integration/*.do")
@SessionAttributes("fbmConfig")
public class FBMIntegrationController extends BaseController {

	@Autowired
	ChatIntegrationService chatIntegrationService;

	/**
	 * Problem statement i arrives as probStmtID<i> with its queue name in queueID<i>. The counter
	 * parameter bounds i from above.
	 */
	private static final String REQUEST_PARAM_COUNTER = "counter";
	private static final String REQUEST_PARAM_PROBLEM_STATEMENT = "probStmtID";
	private static final String REQUEST_PARAM_SELECTED_QUEUE_FOR_STATEMENT = "queueID";

	/**
	 * A blank push feed URL leaves an empty model and shows an error key. Otherwise the stored
	 * channel is loaded. Queue names are filled in either way so the form's queue choices can
	 * render. Any exception keeps whatever model was built so far and shows fbm.config.error.
	 */
	@RequestMapping(value = { "/chat/integration/fbm_configure.do" }, method = { RequestMethod.GET })
	public String getConfiguration(ModelMap model, HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		log("Getting gateway config");
		FBMDataModel fbmConfigModel = new FBMDataModel();
		String fbmConfigJsp = "/chat/integration/fbm_config";

		clearMessages(request);
		try {
			String pushfeedURL = ChatWidgetUtil.getSocialMinerFeedURL();
			if (StringUtils.isBlank(pushfeedURL)) {
				log("Socialminer is not configured");
				updateError(request, "fbm.error.sm.config");
			} else {
				log("Socialminer is configured");
				fbmConfigModel = getCurrentConfig();
			}
			fbmConfigModel.setQueueNames(chatIntegrationService
					.getAllChatCsqs());
			// A non-blank access token is what counts as "configured" here.
			String status = showStatus(
					!StringUtils.isBlank(fbmConfigModel.getAccessToken()),
					fbmConfigModel.isIntegrationEnabled());
			saveMessageKey(request, status);
		} catch (Exception e) {
			log("Exception when trying to get gateway configuration.", e);
			updateError(request, "fbm.config.error");
		}

		model.addAttribute("fbmConfig", fbmConfigModel);
		return fbmConfigJsp;
	}

	/**
	 * Example: configured=true, enabled=false gives fbm.config.status.notenabled. configured=false
	 * gives notconfigured whatever enabled is.
	 */
	private String showStatus(final boolean isConfigured,
			final boolean isEnabled) {
		String statusKey;
		if (!isConfigured) {
			statusKey = "fbm.config.status.notconfigured";
		} else {
			statusKey = isEnabled ? "fbm.config.status.enabled"
					: "fbm.config.status.notenabled";
		}
		return statusKey;
	}

	/**
	 * Returns a blank model when no FACEBOOK_MESSENGER channel exists. Otherwise it maps that
	 * channel and the gateway proxy through populateAndReturnModel.
	 */
	private FBMDataModel getCurrentConfig() {
		FBMDataModel fbmConfigModel = new FBMDataModel();

		Optional<ChatGatewayConfig.Channel> channel = chatIntegrationService
				.getChannelConfig("FACEBOOK_MESSENGER");
		Optional<ChatGatewayConfig.HttpProxy> httpProxy = chatIntegrationService
				.getGatewayHttpProxy();
		if (channel.isPresent()) {
			log("Facebook channel is configured");
			fbmConfigModel = populateAndReturnModel(channel.get(),
					httpProxy.get());
		}
		return fbmConfigModel;
	}

	/**
	 * An absent gateway config shows fbm.config.error, and any exception, including a missing chat
	 * feed id, shows fbm.config.save.error. The outcome is always a redirect to the GET page.
	 */
	@RequestMapping(value = { "/chat/integration/fbm_config_update.do" }, method = { RequestMethod.POST })
	public ModelAndView saveConfiguration(
			final HttpServletRequest request,
			@ModelAttribute("fbmConfig") FBMDataModel fbmDataModel,
			ModelMap model, SessionStatus sessionStatus) {
		clearMessagesAndErrors(request);
		try {
			Optional<ChatGatewayConfig> chatGatewayConfig = getUpdatedGatewayConfig(
					fbmDataModel, request);
			if (chatGatewayConfig.isPresent()) {
				chatIntegrationService.updateGatewayConfiguration(chatGatewayConfig
						.get());
				saveMessageKey(request, "fbm.config.save.success");
				// Stored in the HTTP session, so it outlives the redirect that follows.
				request.getSession().setAttribute("isUpdate", true);
			} else {
				saveErrorKey(request, "fbm.config.error");
			}
		} catch (Exception e) {
			log("Exception when trying to update gateway configuration.", e);
			saveErrorKey(request, "fbm.config.save.error");
		}
		ModelAndView modelAndView = new ModelAndView(
				"redirect:/chat/integration/fbm_configure.do");
		modelAndView.addObject("fbmConfig", fbmDataModel);
		// Clears the session-held "fbmConfig", so the next GET reloads from the service instead of
		// reusing the submitted form.
		sessionStatus.setComplete();
		return modelAndView;
	}

	/**
	 * Changes the fetched config in place and returns the same Optional, which is still absent
	 * when the service had none. The channel is always rebuilt from the form. The existing entry's
	 * chat feed id is kept and that entry is removed before the new one is appended. With no
	 * existing entry, the feed id comes from ChatConfigUtil, and a missing one throws.
	 */
	private Optional<ChatGatewayConfig> getUpdatedGatewayConfig(
			final FBMDataModel fbmDataModel, final HttpServletRequest request) {

		log("Retrieving updated values from model");
		Optional<ChatGatewayConfig> optionalChatGatewayConfig = chatIntegrationService
				.getGatewayConfiguration();

		if (optionalChatGatewayConfig.isPresent()) {
			ChatGatewayConfig chatGatewayConfig = optionalChatGatewayConfig
					.get();

			chatGatewayConfig.setHttpProxy(getHttpProxyConf(fbmDataModel));
			List<ChatGatewayConfig.Channel> channels = chatGatewayConfig.getChannels();
			Optional<ChatGatewayConfig.Channel> optionalChannel = chatIntegrationService
					.getChannelConfig("FACEBOOK_MESSENGER");
			ChatGatewayConfig.Channel channel = populateAndReturnChannelConfig(fbmDataModel);
			// Problem statements come from the raw request parameters, not from the bound model.
			channel.setProblemStatements(getProblemStatmentsFromRequest(request));
			if (optionalChannel.isPresent()) {
				log("Found existing Facebook messenger configuration. Updating..");
				channel.setChatFeedId(optionalChannel.get().getChatFeedId());
				channels.remove(optionalChannel.get());
			} else {
				log("Facebook messenger is currently not configured. Adding new channel");
				Optional<String> optinalFeedId = ChatConfigUtil
						.getChatFeedId();
				if (!optinalFeedId.isPresent()) {
					throw new RuntimeException("Chat feed id not found");
				}
				channel.setChatFeedId(optinalFeedId.get());
			}
			channels.add(channel);
			chatGatewayConfig.setChannels(channels);
			log("Updated gateway config is " + chatGatewayConfig);
		} else {
			log("Error when trying to get gateway configuration");
		}

		return optionalChatGatewayConfig;
	}

	/**
	 * The port is set only when the form has one, so a blank port leaves the proxy's default. This
	 * mirrors populateAndReturnModel, which shows port 0 as null.
	 */
	private ChatGatewayConfig.HttpProxy getHttpProxyConf(final FBMDataModel fbmDataModel) {
		ChatGatewayConfig.HttpProxy proxy = new ChatGatewayConfig.HttpProxy();
		proxy.setEnabled(fbmDataModel.isHttpProxyEnabled());
		proxy.setHost(fbmDataModel.getHttpProxyHost());
		if (fbmDataModel.getHttpProxyPort() != null) {
			proxy.setPort(fbmDataModel.getHttpProxyPort());
		}
		return proxy;
	}

	/**
	 * Builds a fresh channel from the form: fixed type, enabled and rating flags, both auth
	 * tokens, and a message map keyed by the MessageKeys names. Empty form fields go into the map
	 * as null values, which HashMap accepts.
	 */
	private ChatGatewayConfig.Channel populateAndReturnChannelConfig(
			final FBMDataModel fbmDataModel) {
		log("populateAndReturnChannelConfig --> Entering");
		ChatGatewayConfig.Channel channel = new ChatGatewayConfig.Channel();
		channel.setType("FACEBOOK_MESSENGER");
		channel.setEnabled(fbmDataModel.isIntegrationEnabled());
		channel.setRatingEnabled(fbmDataModel.isRatingEnabled());
		ChatGatewayConfig.Channel.Auth auth = new ChatGatewayConfig.Channel.Auth();
		auth.setPageAccessToken(fbmDataModel.getAccessToken());
		auth.setVerificationToken(fbmDataModel.getVerificationToken());
		channel.setAuth(auth);

		Map<String, String> messages = new HashMap<String, String>();
		messages.put(MessageKeys.WELCOME_MESSAGE.toString(),
				fbmDataModel.getWelcomeMessage());
		messages.put(MessageKeys.PROBLEM_STATEMENT_CAPTION.toString(),
				fbmDataModel.getProbStatmentCaption());
		messages.put(MessageKeys.WAIT_FOR_AGENT.toString(),
				fbmDataModel.getMsgBeforeConnection());
		messages.put(MessageKeys.AGENT_JOIN_TIMEOUT.toString(),
				fbmDataModel.getJoinTimeoutMessage());
		messages.put(MessageKeys.CHAT_ENDED_UNKNOWN_ERROR.toString(),
				fbmDataModel.getGlobalErrorMessage());
		messages.put(MessageKeys.UNSUPPORTED_MESSAGE.toString(),
				fbmDataModel.getUnsupportedMediaMessage());
		messages.put(MessageKeys.CHAT_ENDED_INACTIVITY.toString(),
				fbmDataModel.getInactivityTimeoutMessage());
		messages.put(MessageKeys.CHAT_ENDED.toString(),
				fbmDataModel.getClosureMessage());
		messages.put(MessageKeys.CHAT_ENDED_AGENT_UNAVAILABLE.toString(),
				fbmDataModel.getNoAgentAvailableMessage());
		messages.put(MessageKeys.RATING_OFFER.toString(),
				fbmDataModel.getRatingOfferMessage());
		messages.put(MessageKeys.RATING_COMPLETE.toString(),
				fbmDataModel.getRatingCompletedMessage());
		channel.setMessages(messages);

		log("populateAndReturnChannelConfig --> Exiting");
		return channel;
	}

	/**
	 * A blank counter returns an empty list, and a non-numeric one parses to 0, which also yields
	 * none. Example: counter=3, probStmtID0="Billing", queueID0="Q1", probStmtID2="" gives indexes
	 * [0, 2]. Index 2 is skipped as blank, and "Billing" is kept only if "Q1" is a key of the CSQ
	 * name-to-id map. An exception stops the loop but keeps the entries already added.
	 */
	private List<ChatGatewayConfig.Channel.ProblemStatement> getProblemStatmentsFromRequest(
			final HttpServletRequest request) {
		String numOfProblemStmts = request
				.getParameter(REQUEST_PARAM_COUNTER);
		List<ChatGatewayConfig.Channel.ProblemStatement> listOfProblemStatements = Collections
				.emptyList();
		if (!StringUtils.isBlank(numOfProblemStmts)) {
			int counter = NumberUtils.toInt(numOfProblemStmts);
			log("Number of problem statements is : " + counter);
			listOfProblemStatements = new ArrayList<ChatGatewayConfig.Channel.ProblemStatement>();
			try {
				Map<String, Integer> mapQueueToTag = chatIntegrationService
						.getCsqNameIdMap();
				for (int i : getProblemStatementIndexes(request, counter)) {
					String probStmt = request
							.getParameter(REQUEST_PARAM_PROBLEM_STATEMENT + i);
					if (!StringUtils.isBlank(probStmt)) {
						String queueName = request
								.getParameter(REQUEST_PARAM_SELECTED_QUEUE_FOR_STATEMENT
										+ i);
						log("problemStatement " + i + " [" + probStmt + "]"
								+ " queueName " + i + " [ " + queueName + "]");
						// A queue name not in the map, including a null one, drops the statement
						// instead of storing an unknown id.
						if (!mapQueueToTag.containsKey(queueName)) {
							log("getProblemStatmentsFromRequest > Queue not found for ID "
									+ i
									+ "Entry would not be added to problem statements list");
							continue;
						}
						listOfProblemStatements
								.add(new ChatGatewayConfig.Channel.ProblemStatement(probStmt,
										mapQueueToTag.get(queueName)));
					}
				}
			} catch (Exception e) {
				log("Exception at getProblemStatmentsFromRequest()", e);
			}
			if (!listOfProblemStatements.isEmpty()) {
				log("Prepared problem statements list");
			} else {
				log("No Problem statements found in request");
			}
		}
		return listOfProblemStatements;
	}

	/**
	 * Scans every parameter name instead of counting 0..counter-1, so gaps left by removed rows
	 * are tolerated. The suffix must be a plain decimal: "probStmtID01" parses to 1 but fails the
	 * "1".equals("01") check, and "probStmtID-1" or any index >= counter is rejected. Sorting
	 * keeps statements in form order.
	 */
	private List<Integer> getProblemStatementIndexes(
			final HttpServletRequest request, final int counter) {
		List<Integer> indexes = new ArrayList<Integer>();
		Enumeration<?> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = String.valueOf(names.nextElement());
			if (name.startsWith(REQUEST_PARAM_PROBLEM_STATEMENT)) {
				String suffix = name.substring(REQUEST_PARAM_PROBLEM_STATEMENT
						.length());
				int index = NumberUtils.toInt(suffix, -1);
				if (index >= 0 && index < counter
						&& String.valueOf(index).equals(suffix)) {
					indexes.add(index);
				}
			}
		}
		Collections.sort(indexes);
		return indexes;
	}

	/**
	 * The inverse of populateAndReturnChannelConfig. Each message field is looked up by its
	 * MessageKeys name, and a proxy port of 0 becomes null so the form shows it blank.
	 */
	private FBMDataModel populateAndReturnModel(final ChatGatewayConfig.Channel channel,
			final ChatGatewayConfig.HttpProxy httpProxy) {
		FBMDataModel fbmConfigModel = new FBMDataModel();
		fbmConfigModel.setIntegrationEnabled(channel.isEnabled());
		fbmConfigModel.setAccessToken(channel.getAuth().getPageAccessToken());
		fbmConfigModel.setVerificationToken(channel.getAuth()
				.getVerificationToken());

		fbmConfigModel.setWelcomeMessage(channel.getMessages().get(
				MessageKeys.WELCOME_MESSAGE.toString()));
		fbmConfigModel.setMsgBeforeConnection(channel.getMessages().get(
				MessageKeys.WAIT_FOR_AGENT.toString()));
		fbmConfigModel.setJoinTimeoutMessage(channel.getMessages().get(
				MessageKeys.AGENT_JOIN_TIMEOUT.toString()));
		fbmConfigModel.setClosureMessage(channel.getMessages().get(
				MessageKeys.CHAT_ENDED.toString()));
		fbmConfigModel.setProbStatmentCaption(channel.getMessages().get(
				MessageKeys.PROBLEM_STATEMENT_CAPTION.toString()));
		fbmConfigModel.setUnsupportedMediaMessage(channel.getMessages().get(
				MessageKeys.UNSUPPORTED_MESSAGE.toString()));
		fbmConfigModel.setGlobalErrorMessage(channel.getMessages().get(
				MessageKeys.CHAT_ENDED_UNKNOWN_ERROR.toString()));
		fbmConfigModel.setNoAgentAvailableMessage(channel.getMessages().get(
				MessageKeys.CHAT_ENDED_AGENT_UNAVAILABLE.toString()));
		fbmConfigModel.setInactivityTimeoutMessage(channel.getMessages().get(
				MessageKeys.CHAT_ENDED_INACTIVITY.toString()));

		fbmConfigModel.setRatingOfferMessage(channel.getMessages().get(
				MessageKeys.RATING_OFFER.toString()));
		fbmConfigModel.setRatingCompletedMessage(channel.getMessages().get(
				MessageKeys.RATING_COMPLETE.toString()));
		fbmConfigModel.setRatingEnabled(channel.isRatingEnabled());

		fbmConfigModel.setHttpProxyEnabled(httpProxy.isEnabled());
		fbmConfigModel.setHttpProxyHost(httpProxy.getHost());
		fbmConfigModel
				.setHttpProxyPort(httpProxy.getPort() == 0 ? null : Integer.valueOf(httpProxy
						.getPort()));

		for (ChatGatewayConfig.Channel.ProblemStatement problemStatement : channel
				.getProblemStatements()) {
			ProblemStatement ps = new ProblemStatement();
			ps.setProblemStatement(problemStatement.getTitle());
			// A queue id whose CSQ name can't be found still keeps its id but gets an empty name,
			// so the row is still shown.
			if (chatIntegrationService.getCsqName(
					problemStatement.getQueueId()).isPresent()) {
				ps.setQueueName(chatIntegrationService.getCsqName(
						problemStatement.getQueueId()).get());
			} else {
				log("Given csq id '" + problemStatement.getQueueId()
						+ "' is either deleted or does not exists");
				ps.setQueueName(StringUtils.EMPTY);
			}
			ps.setQueueId(problemStatement.getQueueId());
			fbmConfigModel.getProblemStatements().add(ps);
		}
		return fbmConfigModel;
	}

	/**
	 * Tests the submitted token and proxy values without saving them. Status strings are compared
	 * case-insensitively. FAILED_NETWORK leaves the token PENDING because it couldn't be checked,
	 * and any unrecognised status leaves both PENDING.
	 */
	@RequestMapping(value = { "/chat/integration/validateConfig.do" }, method = { RequestMethod.POST })
	public String validateConfig(HttpServletRequest request, ModelMap model,
			@ModelAttribute("fbmConfig") FBMDataModel fbmConfigModel) {
		FBMConfigTestStatus testStatus = chatIntegrationService.validateConfig(
				fbmConfigModel.getAccessToken(),
				fbmConfigModel.isHttpProxyEnabled(),
				fbmConfigModel.getHttpProxyHost(),
				fbmConfigModel.getHttpProxyPort());
		String status = testStatus.getStatus();

		if ("PASSED".equalsIgnoreCase(status)) {
			fbmConfigModel.setTokenValidated("PASSED");
			fbmConfigModel.setNetworkConfigured("PASSED");
		} else if ("FAILED_NETWORK"
				.equalsIgnoreCase(status)) {
			fbmConfigModel.setTokenValidated("PENDING");
			fbmConfigModel.setNetworkConfigured("FAILED");
		} else if ("FAILED_INVALID_TOKEN"
				.equalsIgnoreCase(status)) {
			fbmConfigModel.setTokenValidated("FAILED");
			fbmConfigModel.setNetworkConfigured("PASSED");
		} else if ("FAILED_UNKNOWN_ERROR"
				.equalsIgnoreCase(status)) {
			fbmConfigModel.setTokenValidated("PENDING");
			fbmConfigModel.setNetworkConfigured("PASSED");
		} else {
			fbmConfigModel.setTokenValidated("PENDING");
			fbmConfigModel.setNetworkConfigured("PENDING");
		}
		model.addAttribute("fbmConfig", fbmConfigModel);
		return "/chat/integration/fbm_validation_status";
	}

	private void clearMessagesAndErrors(final HttpServletRequest request) {
		clearMessages(request);
		clearErrors(request);
	}

	/**
	 * Clears existing errors first so that only this key is shown.
	 */
	private void updateError(final HttpServletRequest request,
			final String errorKey) {
		clearErrors(request);
		saveErrorKey(request, errorKey);
	}

}
