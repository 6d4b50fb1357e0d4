/*
 * Serves the chat widget admin pages: listing every widget, deleting one by id, and producing the
 * embeddable HTML snippet for one widget. Each handler reads the "localebean" request attribute
 * and passes it on both in the model map and back on the request, so the view finds it either way.
 * Failures are turned into message keys through saveErrorKey rather than thrown. The code screen
 * then gets an empty ChatWidgetConfigBean. Snippet generation goes through a fixed series of
 * checks: a positive id, a configured feed URL, the widget found in the store, and no deleted
 * tags. Only then is the code built from the stored chat server address.
 */
package com.cisco.appadmin.chat.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.chat.beans.ChatWidgetConfigBean;
import com.cisco.appadmin.chat.util.ChatWidgetUtil;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.wf.admin.icd.ChatHome;
import com.cisco.wf.admin.icd.entity.ChatWidgetBean;
import com.cisco.wf.admin.util.ChatWidgetService;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Handles requests for Configuration of Chat Widgets.
 */
@Controller
@RequestMapping(value = { "/chat/widget/*.do" })
public class ChatWidgetController extends BaseController {

	// View names resolved by the MVC framework; the list and the code handlers each always render
	// one of these.
	private final String chatWidgetListScreen = "/chat/chat_cwListScreen";
	private final String chatWidgetCodeScreen = "/chat/chat_cwViewCodeScreen";
	// Message bundle keys handed to saveErrorKey so the screen can show a localized error;
	// READ_ERROR_KEY covers every read failure, including a bad widget id.
	private final String READ_ERROR_KEY = "css.widget.list.error.read";
	private final String READ_CSQ_ERROR_KEY = "css.widget.list.csq.error.read";
	private final String WRITE_ERROR_KEY = "css.widget.list.error.write";
	private final String READ_CONFIG_ERROR_KEY = "css.widget.listsocialminer.config.error";

	// Bundle key whose text follows the widget count in the status line built by
	// getChatWidgetList.
	private static final String STATUS_RECORDS_KEY = "status.record.number";

	/**
	 * Lists all configured chat widgets, adding a record count status
	 * message when no earlier error message is pending.
	 */
	@RequestMapping(value = "/chat/widget/listchatwidgets.do")
	public ModelAndView getChatWidgetList(HttpServletRequest request,
			HttpServletResponse response) {

		Map<String, Object> resultMap = new HashMap<String, Object>(10);

		// Read before the try block so that the locale bean still reaches the view when loading
		// the widgets fails.
		LocaleBean localebean = (LocaleBean) request.getAttribute("localebean");

		List<ChatWidgetBean> chatWdList = null;
		try {
			// Any exception here or later in the block is caught below. If the fetch itself fails,
			// chatWdList stays null.
			chatWdList = ChatHome.getInstance()
					.getAllChatWidgetsWithFullDetails(true);

			// Pending messages from earlier in the request. When any exist, the record-count line
			// is skipped so the earlier message is not joined by a status line.
			Set<String> preMsg = getErrors(request);

			log("ChatWidgetController.getChatWidgetList() - previous message size ="
					+ preMsg.size());

			if (preMsg.size() > 0) {

				log("ChatWidgetController.getChatWidgetList() - previous message ="
						+ preMsg.toArray());
			} else {

				// Previous error message not exist then probably formatted
				// status message shall be added in the screen.
				String msg = getMessage(STATUS_RECORDS_KEY, request.getLocale());

				// Builds " <text>", which is then prefixed with the count. With 3 widgets and a
				// bundle text of "records", the status line is "3 records".
				StringBuilder sb = new StringBuilder(chatWdList.size());

				sb.append(' ').append(msg);

				log("ChatWidgetController.getChatWidgetList() - message: "
						+ sb.toString());

				preMsg.add(chatWdList.size() + sb.toString());

				// The set that now holds the new status line is stored back on the request for the
				// view to show.
				setMessages(request, preMsg);

			}

			log("returning the chat widget list =" + chatWdList);

		} catch (Exception e) {
			log("Exception at ChatHome.getInstance().getAllChatWidgets()"
					+ e.getMessage());
			saveErrorKey(request, READ_ERROR_KEY);
		}

		// Falls back to an empty list so the view always gets a non-null "chatwdlist", even after
		// a read failure.
		if (chatWdList == null) {
			chatWdList = new ArrayList<ChatWidgetBean>(0);
		}
		resultMap.put("chatwdlist", chatWdList);
		resultMap.put("localebean", localebean);
		request.setAttribute("localebean", localebean);
		return new ModelAndView(chatWidgetListScreen, resultMap);
	}

	/**
	 * Deletes the widget whose id is passed in the "deletedWid" request
	 * parameter and redirects back to the widget list.
	 */
	@RequestMapping(value = "/chat/widget/deletechatwidget.do")
	public String processDelete(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// With no "deletedWid" parameter, nothing is deleted and the handler goes straight to the
		// redirect at the end.
		String wid = request.getParameter("deletedWid");
		log("Deleting Widget " + wid);
		if (wid != null) {
			try {
				// Deletion happens only when validateDBStatus passes; otherwise the user is sent
				// back to the list and no error key is saved here.
				if (validateDBStatus(request)) {
					// A non-numeric id makes Integer.valueOf throw NumberFormatException. The
					// catch below handles it like a failed delete and saves WRITE_ERROR_KEY.
					ChatHome.getInstance().deleteChatWidget(
							Integer.valueOf(wid));
				} else {
					log("DB validation failed, hence returning to the list page.");
					response.sendRedirect("/appadmin/chat/widget/listchatwidgets.do");
					// Null is returned because the redirect has already been written to the
					// response, so no view name is needed.
					return null;
				}
			} catch (Exception e) {
				log("Exception at ChatHome.getInstance().getAllChatWidgets()"
						+ e.getMessage());
				saveErrorKey(request, WRITE_ERROR_KEY);
			}
		}
		response.sendRedirect("/appadmin/chat/widget/listchatwidgets.do");
		return null;
	}

	/**
	 * This method will provide actual html snippet generation and this snippet
	 * could be used on external website in order to use integrated chat
	 * application. It will represent user form code snippet as a result.
	 * 
	 * @param widgetID id of the widget to generate the code for
	 * @param request
	 * @param response
	 * @return the code view
	 * @throws IOException
	 */
	@RequestMapping(value = "/chat/widget/generatecode.do", method = RequestMethod.GET)
	public ModelAndView processGenerateCode(
			@RequestParam("widgetID") int widgetID,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		log("Generate Code for widgetID =" + widgetID);
		Map<String, Object> resultMap = new HashMap<String, Object>(10);
		LocaleBean localebean = (LocaleBean) request.getAttribute("localebean");
		
		// Ids of zero or below are rejected before any lookup. The code screen then gets an empty
		// bean.
		if (widgetID <= 0) {
			log("processGenerateCode : passed widgetID is invalid ["
					+ widgetID + ']');
			saveErrorKey(request, READ_ERROR_KEY);
			resultMap.put("chat", new ChatWidgetConfigBean());
			resultMap.put("localebean", localebean);
			request.setAttribute("localebean", localebean);
			return new ModelAndView(chatWidgetCodeScreen, resultMap);
		}
		/**
		 * First check if socialminer info is configured.
		 */

		String pushfeedURL = ChatWidgetUtil.getSocialMinerFeedURL();
		// Both a null and an empty feed URL count as "not configured", so no snippet is built
		// without a chat server.
		if (pushfeedURL == null || "".equals(pushfeedURL)) {
			log("processGenerateCode : Social miner is not configured");
			saveErrorKey(request, READ_CONFIG_ERROR_KEY);
			resultMap.put("chat", new ChatWidgetConfigBean());
			resultMap.put("localebean", localebean);
			request.setAttribute("localebean", localebean);
			return new ModelAndView(chatWidgetCodeScreen, resultMap);
		}
		// Get the chat widget bean first
		ChatWidgetBean dbWidgetBean = null;

		try {
			// A lookup exception and a null result are handled the same way further down:
			// READ_ERROR_KEY plus an empty bean.
			dbWidgetBean = ChatHome.getInstance().getChatWidgetByID(widgetID);
		} catch (Exception e) {
			log("processGenerateCode : ChatHome.getInstance().getChatWidgetByID () Exception occured while getting the widget ["
					+ widgetID + "] from db");
			log(e);
			saveErrorKey(request, READ_ERROR_KEY);
			resultMap.put("chat", new ChatWidgetConfigBean());
			resultMap.put("localebean", localebean);
			request.setAttribute("localebean", localebean);
			return new ModelAndView(chatWidgetCodeScreen, resultMap);

		}
		if (dbWidgetBean == null) {
			log("processGenerateCode : dbWidgetBean is null ");
			saveErrorKey(request, READ_ERROR_KEY);
			resultMap.put("chat", new ChatWidgetConfigBean());
			resultMap.put("localebean", localebean);
			request.setAttribute("localebean", localebean);
			return new ModelAndView(chatWidgetCodeScreen, resultMap);
		}
		// If getDeletedTags returns anything for the widget, no code is generated and the CSQ read
		// error is shown instead.
		List<String> deleteCSQs = ChatWidgetUtil.getDeletedTags(dbWidgetBean);
		if (deleteCSQs.size() > 0) {
			log("processGenerateCode : Some CSQs are deleted ");
			saveErrorKey(request, READ_CSQ_ERROR_KEY);
			resultMap.put("chat", new ChatWidgetConfigBean());
			resultMap.put("localebean", localebean);
			request.setAttribute("localebean", localebean);
			return new ModelAndView(chatWidgetCodeScreen, resultMap);
		}
		// This can return "" when the server config cannot be read; the bean is still filled in,
		// just with empty code.
		String code = populateHTMLCodeForChatWidget(dbWidgetBean,request);

		// Only the id, the name and the generated code are copied into the bean the code screen
		// shows.
		ChatWidgetConfigBean widgetBean = new ChatWidgetConfigBean();
		widgetBean.setWdID(dbWidgetBean.getWdID());
		widgetBean.setWdName(dbWidgetBean.getWdName());
		widgetBean.setWdUserFormCode(code);

		resultMap.put("chat", widgetBean);
		resultMap.put("localebean", localebean);
		request.setAttribute("localebean", localebean);
		return new ModelAndView(chatWidgetCodeScreen, resultMap);
	}

	// Reads the stored chat server config and passes its IP address with the widget id to
	// ChatWidgetService. The config is wrapped in Optional, so a null config and a failed lookup
	// both leave it absent and the method returns "". A failed lookup also saves READ_ERROR_KEY on
	// the request.
	private String populateHTMLCodeForChatWidget(
			ChatWidgetBean chatWidgetBean, HttpServletRequest request) throws IOException {
		String code = "";
		String hostname = "";

		Optional<ChatSocialMinerConfig> chatSocialMinerConfig = Optional
				.absent();

		try {
			chatSocialMinerConfig = Optional
					.fromNullable(ChatSocialMinerConfig
							.getChatSocialMinerConfig());
		} catch (Exception e) {
			log("populateHTMLCodeForChatWidget() - ConfigNotFoundException occured: ",
					e);
			saveErrorKey(request, READ_ERROR_KEY);
		}
		if (chatSocialMinerConfig.isPresent()) {
			hostname = chatSocialMinerConfig.get().getIPAddress();
			code = ChatWidgetService.generateBubbleChatWidgetHTMLSnippet(
					hostname, chatWidgetBean.getWdID());
		}

		return code;
	}

}
