/*
 * Serves the channel parameters settings page. A GET to config.do loads the parameters from
 * ChannelParametersService and renders the config view. A POST to save.do validates the form and
 * the database status, saves, and redirects back to config.do. Because of @SessionAttributes, the
 * model object loaded on GET stays in the session and is the one the POST binds into. Failures are
 * turned into message keys on the request and are not thrown.
 */
package com.cisco.appadmin.chat.controller;

import com.cisco.appadmin.chat.model.ChannelParametersModel;
import com.cisco.appadmin.chat.service.ChannelParametersService;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.uccx.rest.sm.exception.SmException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

@Controller
@RequestMapping("/channelparameters/*.do")
@SessionAttributes("channelParametersModel")
public class ChannelParametersController extends BaseController {
	/**
	 * Redirecting after a POST means a browser reload repeats the GET, not the save.
	 */
	private static final String REDIRECT_CONFIG_DO = "redirect:/channelparameters/config.do";
	private static final String CHANNEL_PARAMS_CONFIG = "/chat/channelParameters_config";
	private static final String CHANNEL_PARAMS_MODEL = "channelParametersModel";

	/**
	 * Keys handed to the base class's saveErrorKey and saveMessageKey helpers.
	 */
	private static final String READ_ERROR_KEY = "css.widget.list.error.read";
	private static final String SAVE_ERROR_KEY = "css.widget.list.error.write";
	private static final String SAVE_SUCCESS_KEY = "css.save.success";
	private static final String SM_FEED_UPDATE_ERROR_KEY = "error.css.smFeedUpdateFailure";

	@Autowired
	ChannelParametersService chParamsService;

	@RequestMapping(value = "/channelparameters/config.do", method = RequestMethod.GET)
	public String configForm(HttpServletRequest request, Model model) {
		log("ChannelParametersController.configForm() - request_type: config.do");
		// This empty model stays in place if the service throws, so the view still has an object
		// to bind.
		ChannelParametersModel channelParametersModel = new ChannelParametersModel();

		try {
			channelParametersModel = chParamsService.getChannelParameters();
			log("ChannelParametersController.configForm() - Chat Config: "
					+ channelParametersModel.toString());
			model.addAttribute(CHANNEL_PARAMS_MODEL, channelParametersModel);
		} catch (Exception e) {
			log("ChannelParametersController.configForm() - Exception - ", e);
			saveErrorKey(request, READ_ERROR_KEY);
		}
		// Reached on both the success and the failure path, so the view always finds the
		// attribute.
		model.addAttribute(CHANNEL_PARAMS_MODEL, channelParametersModel);

		return CHANNEL_PARAMS_CONFIG;

	}

	@RequestMapping(value = "/channelparameters/save.do", method = RequestMethod.POST)
	public String saveForm(
			HttpServletRequest request,
			@ModelAttribute(CHANNEL_PARAMS_MODEL) ChannelParametersModel channelParametersModel,
			BindingResult result, Model model, SessionStatus status) {

		log("ChannelParametersController.saveChat() - channelParametersModel : "
				+ channelParametersModel);

		try {
			// The || short-circuits, so the database status is checked only when the form is
			// valid. On failure the view is returned directly, not redirected, so the
			// BindingResult errors are still there to show.
			if (!validateForm(request, channelParametersModel, result)
					|| !validateDBStatus(request)) {
				log("ChannelParametersController.saveForm() - Errors Found -> Back to input page.  ");

				return CHANNEL_PARAMS_CONFIG;
			}
			chParamsService.saveChannelParameters(channelParametersModel);
			saveMessageKey(request, SAVE_SUCCESS_KEY);
			log("ChannelParametersController.saveChat() - save operation success.");
		} catch (SmException smEx) {
			log("ChannelParametersController.saveChat() - Exception - ", smEx);
			saveErrorKey(request, SM_FEED_UPDATE_ERROR_KEY);
		} catch (Exception e) {
			log("ChannelParametersController.saveChat() - Exception - ", e);
			saveErrorKey(request, SAVE_ERROR_KEY);
		}

		return REDIRECT_CONFIG_DO;
	}
}
