/*
 * Serves the supervisor-capability pages and JSON endpoints under /asc/, plus the screens for
 * assigning prompt files and folders to applications. GET handlers either return a view name or
 * turn the injected service's maps and lists into JSON arrays with one shared Gson instance.
 * Saving capabilities posts a JSON body that the service validates while filling a map of keyed
 * error texts, and the handler converts its ResponseType into a success or failure body. Almost
 * every failure is logged and written by buildErrorResponse as a JSON object with HTTP 500. After
 * a save, the list page shows a saved message when it is given a supervisorId that resolves to a
 * resource.
 */
package com.cisco.appadmin.asc.controller;

import com.cisco.appadmin.asc.model.AdvancedSupervisorCapabilities;
import com.cisco.appadmin.asc.model.AdvancedSupervisorData;
import com.cisco.appadmin.asc.model.SupervisorApplicationData;
import com.cisco.appadmin.asc.model.SupervisorCalendarData;
import com.cisco.appadmin.asc.model.SupervisorCampaignData;
import com.cisco.appadmin.asc.model.SupervisorTeamData;
import com.cisco.appadmin.asc.service.AdvancedSupervisorService;
import com.cisco.appadmin.asc.service.ResponseType;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.wf.admin.application.ApplicationPromptService;
import com.cisco.wf.admin.application.PromptType;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/asc/*.do")
public class AdvancedSupervisorController extends BaseController {

	/**
	 * One Gson instance is shared by every handler, both to parse request bodies and to write JSON
	 * responses.
	 */
	private Gson gson = new Gson();

	@Autowired
	private AdvancedSupervisorService advancedSupervisorService;

	/**
	 * Lists every supervisor from the service map, sorted by name. Any sortOrder other than "dsc",
	 * for example "asc", leaves the ascending order. The view is returned even after an error, so
	 * the page renders with the saved error key.
	 */
	@RequestMapping(value = "/asc/list.do", method = RequestMethod.GET)
	public String listSupervisorsWithAdvancedSupervisorCapability(HttpServletRequest request, Model model, @RequestParam("sortOrder") String sortOrder,
			@RequestParam(value = "supervisorId", required = false) String supervisorId) {
		log("AdvancedSupervisorController.listSupervisorsWithAdvancedSupervisorCapability() - request_type: list.do");
		try {
			Map<String, AdvancedSupervisorData> map = this.advancedSupervisorService.getSupervisorsMap();
			// The map's values are copied into a new list, so sorting and reversing never reorder
			// the map itself.
			List<AdvancedSupervisorData> list = new ArrayList(map.values());
			sortSupervisorList(list);
			// Reversing the ascending result gives descending order: names B, A, C sort to A, B, C
			// and become C, B, A.
			if ("dsc".equals(sortOrder)) {
				Collections.reverse(list);
			}
			model.addAttribute("asclist", list);
			model.addAttribute("sortOrder", sortOrder);
			// The message is added only when the id is non-empty and isValidCCXUser finds it; an
			// unknown id still lists the supervisors, just without a message.
			if (StringUtils.isNotEmpty(supervisorId) && isValidCCXUser(supervisorId)) {
				// With supervisorId "sup1" the text is "Supervisor sup1 " followed by the
				// localized message for the key.
				String saveSuccessMsg = String.format("Supervisor %s %s", new Object[] { supervisorId, getMessage("asc.edit.save.success.msg", request.getLocale()) });
				saveMessage(request, saveSuccessMsg);
			}
		} catch (Exception e) {
			log("Exception caught inside listSupervisorsWithAscCapability", e);
			// A PersistenceException gets the database-connection key; every other exception,
			// including one thrown by isValidCCXUser, gets the generic list error key.
			if (e instanceof PersistenceException) {
				saveErrorKey(request, "asc.list.dbconnerror");
			} else {
				saveErrorKey(request, "asc.list.error");
			}
		}
		return "/asc/asc_list";
	}

	/**
	 * Returns true when readByResourceLoginId returns without throwing. Only NoResultException
	 * maps to false; any other exception propagates to the list handler's catch.
	 */
	private boolean isValidCCXUser(String supervisorId) {
		boolean result = false;
		try {
			ResourceDAO resourceDAO = (ResourceDAO) Provider.getDAO("ResourceDAO");
			resourceDAO.readByResourceLoginId(supervisorId);
			result = true;
		} catch (NoResultException e) {
			log("isValidCCXUser Exception ", e);
		}
		log("isValidCCXUser result: " + result);
		return result;
	}

	/**
	 * The edit view receives only the supervisor's name and login id; teams, capabilities,
	 * campaigns, applications and calendars are served by the JSON handlers below.
	 */
	@RequestMapping(value = "/asc/edit.do", method = RequestMethod.GET)
	public String editSupervisorsWithAdvancedSupervisorCapability(HttpServletRequest request, Model model, @RequestParam("supervisorLoginId") String supervisorLoginId) {
		model.addAttribute("supervisorName", this.advancedSupervisorService.getSupervisorName(supervisorLoginId));
		model.addAttribute("supervisorLoginId", supervisorLoginId);
		log("AdvancedSupervisorController.editSupervisorsWithAdvancedSupervisorCapability() - request_type: edit.do: Returning JSP");
		return "/asc/asc_edit";
	}

	/**
	 * Writes the supervisor's team entries as a JSON array; any exception becomes an HTTP 500 body
	 * carrying the localized team read error.
	 */
	@RequestMapping(value = "/asc/teamData.do", method = RequestMethod.GET)
	public void getSupervisorTeamDetails(HttpServletRequest request, HttpServletResponse response, @RequestParam("supervisor") String supervisor) {
		log("AdvancedSupervisorController.getSupervisorTeamDetails() - request_type: teamData.do,resourceLoginId :" + supervisor);
		try {
			Map<String, SupervisorTeamData> map = this.advancedSupervisorService.getSupervisorTeamDataMap(supervisor);
			List<SupervisorTeamData> teamDataList = new ArrayList(map.values());
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(teamDataList));
		} catch (Exception e) {
			log("Exception caught inside getSupervisorTeamDetails", e);
			buildErrorResponse(response, getMessage("asc.edit.teamdata.readerrror", request.getLocale()));
		}
	}

	@RequestMapping(value = "/asc/capabilities.do", method = RequestMethod.GET)
	public void getSupervisorCapabilities(HttpServletRequest request, HttpServletResponse response, @RequestParam("supervisor") String supervisor) {
		log("AdvancedSupervisorController.getSupervisorCapabilities() - request_type: capabilities.do,resourceLoginId :" + supervisor);
		try {
			// The capability list is logged in full before being written as a JSON array of
			// strings.
			List<String> capabilities = this.advancedSupervisorService.getSupervisorCapabilities(supervisor);
			log("AdvancedSupervisorController.getSupervisorCapabilities() capabilities" + Arrays.toString(capabilities.toArray()));
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(capabilities));
		} catch (Exception e) {
			log("Exception caught inside getSupervisorCapabilities", e);
			buildErrorResponse(response, getMessage("asc.edit.capabilities.readerror", request.getLocale()));
		}
	}

	@RequestMapping(value = "/asc/supervisorCampaignsData.do", method = RequestMethod.GET)
	public void getSupervisorCampaignDetails(HttpServletRequest request, HttpServletResponse response) {
		log("AdvancedSupervisorController.getSupervisorCampaignDetails() - request_type: supervisorCampaignsData.do");

		// Only the write is inside the try below, so an exception from this service call or from
		// updateCampaignTypeInCampaignList leaves the handler instead of producing the JSON error
		// body.
		Map<String, SupervisorCampaignData> map = this.advancedSupervisorService.getSupervisorCampaignDetails();
		List<SupervisorCampaignData> campaignDataList = new ArrayList(map.values());
		log("AdvancedSupervisorController.getSupervisorCampaignDetails() list : " + campaignDataList);
		updateCampaignTypeInCampaignList(campaignDataList);
		response.setContentType("application/json");
		try {
			response.getWriter().write(this.gson.toJson(campaignDataList));
		} catch (Exception e) {
			buildErrorResponse(response, getMessage("asc.edit.campaigndata.readerror", request.getLocale()));
		}
	}

	/**
	 * Copies each bean's getCampaignNameToDisplay value into its campaignDisplayName, changing in
	 * place the beans taken from the service's map before they are serialized.
	 */
	private void updateCampaignTypeInCampaignList(List<SupervisorCampaignData> campaignsList) {
		for (SupervisorCampaignData campaignBean : campaignsList) {
			String campaignTypeStr = campaignBean.getCampaignNameToDisplay();
			log("AdvancedSupervisorController.updateCampaignTypeInCampaignList " + campaignTypeStr);
			campaignBean.setCampaignDisplayName(campaignTypeStr);
		}
	}

	@RequestMapping(value = "/asc/supervisorApplicationsData.do", method = RequestMethod.GET)
	public void getSupervisorApplicationDetails(HttpServletRequest request, HttpServletResponse response) {
		log("AdvancedSupervisorController.getSupervisorApplicationDetails() - request_type: supervisorApplicationsData.do");
		try {
			Map<String, SupervisorApplicationData> map = this.advancedSupervisorService.getSupervisorApplicationDetailsMap();
			List<SupervisorApplicationData> applicationDataList = new ArrayList(map.values());
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(applicationDataList));
		} catch (Exception e) {
			// Unlike the other handlers, only the localized message is logged here, not the caught
			// exception.
			String errMsg = getMessage("asc.edit.applicationdata.readerror", request.getLocale());
			log("ApplicationData Read Error : " + errMsg);
			buildErrorResponse(response, errMsg);
		}
	}

	@RequestMapping(value = "/asc/supervisorCalendarData.do", method = RequestMethod.GET)
	public void getSupervisorCalendarDetails(HttpServletRequest request, HttpServletResponse response) {
		log("AdvancedSupervisorController.getSupervisorCalendarDetails() - request_type: supervisorCalendarData.do");
		try {
			Map<String, SupervisorCalendarData> map = this.advancedSupervisorService.getSupervisorCalendarDetailsMap();
			List<SupervisorCalendarData> calendarDataList = new ArrayList(map.values());
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(calendarDataList));
		} catch (Exception e) {
			String errMsg = getMessage("asc.edit.calendardata.readerror", request.getLocale());
			log("SupervisorCalendarDetails Read Error : " + errMsg);
			buildErrorResponse(response, errMsg);
		}
	}

	/**
	 * The service returns the team list directly, so no map-to-list copy is needed.
	 */
	@RequestMapping(value = "/asc/teams.do", method = RequestMethod.GET)
	public void getTeams(HttpServletRequest request, HttpServletResponse response) {
		try {
			log("AdvancedSupervisorController.getTeams() - request_type: teams.do");
			List<SupervisorTeamData> teamDataList = this.advancedSupervisorService.getAllTeamsDataList();
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(teamDataList));
		} catch (Exception e) {
			log("Exception occurred while trying to get all the available teams", e);
			buildErrorResponse(response, getMessage("asc.edit.teams.readerror", request.getLocale()));
		}
	}

	/**
	 * Answers with status SUCCESS only when teamName is non-empty and the service reports the team
	 * exists. An empty or unknown name gives FULL_FAILURE with an errorMsg but keeps the default
	 * HTTP status; only a thrown exception leads to a 500.
	 */
	@RequestMapping(value = "/asc/validateTeam.do", method = RequestMethod.GET)
	public void validateTeam(HttpServletRequest request, HttpServletResponse response) {
		String teamName = request.getParameter("teamName");
		Map<String, String> result = new HashMap();
		try {
			log("AdvancedSupervisorController.validateTeam() - request_type: validateTeam.do");
			if ((!StringUtils.isEmpty(teamName)) && (this.advancedSupervisorService.isExistingTeam(teamName))) {
				result.put("status", ResponseType.SUCCESS.getResponseMsg());
			} else {
				result.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
				// The text is the team name, a space, then the localized message; a missing
				// parameter is formatted by %s as "null".
				result.put("errorMsg", String.format("%s %s", new Object[] { teamName, getMessage("asc.edit.save.validation.failure.msg", request.getLocale()) }));
			}
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(result));
		} catch (Exception e) {
			log("Exception occurred while trying to validate team " + teamName, e);
			buildErrorResponse(response, String.format("%s %s", new Object[] { teamName, getMessage("asc.edit.save.validation.failure.msg", request.getLocale()) }));
		}
	}

	/**
	 * Saves the posted capabilities. The service fills errorMsgMap with message keys mapped to
	 * error texts that contain those keys, and its ResponseType picks the response: success, full
	 * failure or partial failure.
	 */
	@RequestMapping(value = "/asc/saveCapabilities.do", method = RequestMethod.POST)
	public void saveAdvancedSupervisorCapabilites(HttpServletRequest request, HttpServletResponse response, @RequestBody String requestBody) throws Exception {
		if (!StringUtils.isEmpty(requestBody)) {
			AdvancedSupervisorCapabilities advancedSupervisorCapabilities = (AdvancedSupervisorCapabilities) this.gson.fromJson(requestBody, AdvancedSupervisorCapabilities.class);
			log("AdvancedSupervisorCapabilities Bean : " + advancedSupervisorCapabilities);

			// Linked maps keep insertion order, so detail messages come out in the order the
			// service added them and the JSON lists status before errorMsg.
			Map<String, List<String>> errorMsgMap = new LinkedHashMap();
			Map<String, Object> errorResponseMap = new LinkedHashMap(2);
			List<String> errorMsgList = new ArrayList();
			try {
				ResponseType requestStatus = this.advancedSupervisorService.saveSupervisorAssignedData(advancedSupervisorCapabilities, errorMsgMap);
				// Both failure kinds start the list with a general message and then append the
				// details; success returns status plus the supervisorId.
				if (!requestStatus.isSuccess()) {
					if (requestStatus.isFullFailure()) {
						errorResponseMap.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
						errorMsgList.add(getMessage("asc.edit.save.failure.msg", request.getLocale()));
					} else {
						errorMsgList.add(getMessage("asc.edit.save.partial.failure.msg", request.getLocale()));
						errorResponseMap.put("status", ResponseType.PARTIAL_FAILURE.getResponseMsg());
					}
					// Each message key in the error text is replaced by its localized message
					for (Map.Entry<String, List<String>> entrySet : errorMsgMap.entrySet()) {
						for (String errorMsg : entrySet.getValue()) {
							// A text "Team T1 asc.x" stored under key "asc.x" becomes "Team T1 "
							// followed by the localized message for "asc.x".
							errorMsgList.add(errorMsg.replace((String) entrySet.getKey(), getMessage((String) entrySet.getKey(), request.getLocale())));
						}
					}
					// errorMsg is a list: the general full or partial failure message first, then
					// each detail text.
					errorResponseMap.put("errorMsg", errorMsgList);

					buildErrorResponse(response, errorResponseMap);
				} else {
					buildSuccessResponse(response, advancedSupervisorCapabilities.getSupervisorId());
				}
			} catch (Exception e) {
				// When the service throws, only the general failure message is returned; any
				// details already put in errorMsgMap are dropped.
				errorResponseMap.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
				errorMsgList.add(String.format("%s", new Object[] { getMessage("asc.edit.save.failure.msg", request.getLocale()) }));
				errorResponseMap.put("errorMsg", errorMsgList);
				log(String.format("%s", new Object[] { getMessage("asc.edit.save.failure.msg", request.getLocale()) }), e);
				buildErrorResponse(response, errorResponseMap);
			}
		} else {
			String errorResponse = String.format("asc.edit.save.failure.msg", new Object[0]);
			log(errorResponse);
			buildErrorResponse(response, errorResponse);
		}
	}

	/**
	 * Returns the prompt-assignment view; its data comes from the prompts.do handlers.
	 */
	@RequestMapping(value = "/asc/assignPrompts.do", method = RequestMethod.GET)
	public String getAssignPromptsToAppPage(HttpServletRequest request) {
		log("AdvancedSupervisorController.assignPromptsToApplication() - request_type: assignPrompts.do - returning JSP");
		return "/asc/assign_prompts";
	}

	/**
	 * With no applicationId all available prompts are returned; otherwise the id is parsed,
	 * resolved to an application name, and that application's prompts are returned. An id such as
	 * "abc" fails parsing and gets the invalid-application body, and an id with no name gets the
	 * deleted-application message, both with HTTP 500 through buildErrorResponse.
	 */
	@RequestMapping(value = "/asc/prompts.do", method = RequestMethod.GET)
	public void getPrompts(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "applicationId", required = false) String applicationId) {
		log("AdvancedSupervisorController.getPrompts() - request_type: prompts.do - returning JSON");
		try {
			// A new ApplicationPromptService is created per request rather than injected.
			ApplicationPromptService applicationPromptService = new ApplicationPromptService();
			response.setContentType("application/json");
			if (StringUtils.isEmpty(applicationId)) {
				response.getWriter().write(this.gson.toJson(applicationPromptService.getAllAvailablePrompts()));
			} else {
				int appId = Integer.parseInt(applicationId);
				String applicationName = applicationPromptService.getApplicationName(appId);
				if (StringUtils.isEmpty(applicationName)) {
					log(String.format("Unable to retrieve Application name for application ID %s", new Object[] { applicationId }));
					buildErrorResponse(response, String.format("Unable to retrieve the application because the selected application might have been deleted. Try again.", new Object[0]));
				} else {
					response.getWriter().write(this.gson.toJson(applicationPromptService.getPromptsAssociatedWithApplication(applicationName)));
				}
			}
		} catch (NumberFormatException e) {
			log(String.format("Exception: Invalid application ID input : %s", new Object[] { applicationId }), e);
			buildErrorResponse(response, String.format("Invalid application. Select a valid application.", new Object[0]));
		} catch (Exception e) {
			log("Exception caught inside getprompts", e);
			buildErrorResponse(response, String.format("Unable to retrieve the prompts. Try again.", new Object[0]));
		}
	}

	/**
	 * Assigns the posted prompts to the application. Unlike the other handlers it sets HTTP status
	 * itself: 400 for missing input, a non-numeric id, an unknown application or missing files,
	 * 500 for other errors, 200 on success. Every branch ends at the single write after the if.
	 */
	@RequestMapping(value = "/asc/prompts.do", method = RequestMethod.PUT)
	public void assignPromptsToApplication(HttpServletRequest request, HttpServletResponse response, @RequestBody String requestBody,
			@RequestParam("applicationId") String applicationId) throws Exception {
		log("AdvancedSupervisorController.assignPromptsToApplication() - request_type: prompts.do - returning JSON");
		response.setContentType("application/json");
		Map<String, String> result = new HashMap();
		String applicationName = null;
		if ((!StringUtils.isEmpty(applicationId)) && (!StringUtils.isEmpty(requestBody))) {
			try {
				ApplicationPromptService applicationPromptService = new ApplicationPromptService();
				int appId = Integer.parseInt(applicationId);
				applicationName = applicationPromptService.getApplicationName(appId);

				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// PromptBean objects instead of generic maps.
				Type promptListType = new TypeToken<List<ApplicationPromptService.PromptBean>>() {}.getType();
				// The body is parsed before the name check, so malformed JSON reaches the generic
				// catch and gives 500 even for a deleted application.
				List<ApplicationPromptService.PromptBean> promptList = (List) this.gson.fromJson(requestBody, promptListType);
				if (StringUtils.isEmpty(applicationName)) {
					log(String.format("Unable to retrieve Application name for application ID %s", new Object[] { applicationId }));
					result.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
					result.put("errorMsg", "Unable to retrieve the application because the selected application might have been deleted. Try again.");
					response.setStatus(Response.Status.BAD_REQUEST.getStatusCode());
				} else {
					// The posted list is split by type into a set of file paths and a set of
					// folder paths, files passed first.
					applicationPromptService.assignPromptsToApplication(applicationName, getPromptsOfType(promptList, PromptType.FILE.getPromptType()), 
							getPromptsOfType(promptList, PromptType.FOLDER.getPromptType()));
					log("AdvancedSupervisorController.assignPromptsToApplication() : Assign prompts to an application success");
					result.put("status", ResponseType.SUCCESS.getResponseMsg());
					result.put("successMsg", String.format("Successfully assigned prompts to %s", new Object[] { applicationName }));
					response.setStatus(Response.Status.OK.getStatusCode());
				}
			} catch (NumberFormatException e) {
				log(String.format("Exception: Invalid application ID input : %s", new Object[] { applicationId }), e);
				result.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
				result.put("errorMsg", "Invalid application. Select a valid application.");
				response.setStatus(Response.Status.BAD_REQUEST.getStatusCode());
			} catch (FileNotFoundException e) {
				log(String.format("Exception caught while validating the prompt files and folders : %s", new Object[] { e }));
				result.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
				// The exception's message, expected to list the unavailable items, is passed
				// straight into the client text.
				result.put("errorMsg", String.format("The following files and folders are not available: %s", new Object[] { e.getMessage() }));
				response.setStatus(Response.Status.BAD_REQUEST.getStatusCode());
			} catch (Exception e) {
				log("Exception caught inside AdvancedSupervisorController.assignPromptsToApplication() ", e);
				result.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
				// applicationName is still null when getApplicationName itself threw, so the text
				// then reads "to null".
				result.put("errorMsg", String.format("Unable to assign prompts to %s. Try again.", new Object[] { applicationName }));
				response.setStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
			}
		} else {
			result.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
			result.put("errorMsg", String.format("Unable to assign prompts to %s. Try again.", new Object[] { applicationId }));
			response.setStatus(Response.Status.BAD_REQUEST.getStatusCode());
		}
		// The result map is written here once, whichever branch filled it.
		response.getWriter().write(this.gson.toJson(result));
	}

	// Collects the paths of the prompts of the given type, trailing separators removed
	private Set<String> getPromptsOfType(List<ApplicationPromptService.PromptBean> prompts, short type) {

		// A bean matches when its file type's enum name equals, ignoring case, the name
		// PromptType.getPromptNameForType gives for the short type code.
		Iterable<ApplicationPromptService.PromptBean> promptList = Iterables.filter(prompts, new Predicate<ApplicationPromptService.PromptBean>() {
			@Override
			public boolean apply(ApplicationPromptService.PromptBean prompt) {
				return prompt.getPromptFileType().name().equalsIgnoreCase(PromptType.getPromptNameForType(type).name());
			}
		});
		// The transform runs while the HashSet is built, so each matching bean's path is rewritten
		// in place and duplicate paths collapse. With "/" as separator, "prompts/en/" and
		// "prompts/en" both yield one entry "prompts/en".
		Set<String> newSet = Sets.newHashSet(Iterables.transform(promptList, new Function<ApplicationPromptService.PromptBean, String>() {
			@Override
			public String apply(ApplicationPromptService.PromptBean prompt) {
				String path = prompt.getPromptFilePath();
				// Only the final separator is removed, because lastIndexOf finds that last
				// character: "a//" becomes "a/".
				if (path.endsWith(File.separator)) {
					prompt.setPromptFilePath(path.substring(0, path.lastIndexOf(File.separator)));
				}
				return prompt.getPromptFilePath();
			}
		}));
		return newSet;
	}

	/**
	 * Writes {"status": success message, "supervisorId": id} with the default HTTP status; a
	 * failed write is only logged.
	 */
	private void buildSuccessResponse(HttpServletResponse response, String supervisorId) {
		try {
			Map<String, Object> successJson = new HashMap(1);
			successJson.put("status", ResponseType.SUCCESS.getResponseMsg());
			successJson.put("supervisorId", supervisorId);
			response.setContentType("application/json");
			response.getWriter().write(this.gson.toJson(successJson));
		} catch (IOException ex) {
			log("IOException occurred while writing the response", ex);
		}
	}

	private void sortSupervisorList(List<AdvancedSupervisorData> supervisorList) {
		Collections.sort(supervisorList, new Comparator<AdvancedSupervisorData>() {
			@Override
			public int compare(AdvancedSupervisorData m1, AdvancedSupervisorData m2) {
				// Collator.getInstance() uses the JVM's default locale, not the request locale,
				// and a collator is fetched for every comparison.
				return Collator.getInstance().compare(m1.getSupervisorName(), m2.getSupervisorName());
			}
		});
	}

	/**
	 * A Map argument is sent as the body unchanged, and any other value is wrapped under
	 * "errorMsg". The status is always set to 500, including for the validation-style messages
	 * some callers pass; a failed write is only logged.
	 */
	private void buildErrorResponse(HttpServletResponse response, Object errorResponseMsg) {
		try {
			Map<String, Object> errorJson;
			if ((errorResponseMsg instanceof Map)) {
				errorJson = (Map) errorResponseMsg;
			} else {
				errorJson = new HashMap(1);
				errorJson.put("errorMsg", errorResponseMsg);
			}
			response.setContentType("application/json");
			response.setStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
			response.getWriter().write(this.gson.toJson(errorJson));
		} catch (IOException ex) {
			log("IOException occurred while writing the response", ex);
		}
	}
}
