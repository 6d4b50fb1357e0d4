/*
 * Runs a multi-page Spring MVC wizard that creates or edits a bubble chat widget, keeping one
 * ChatWidgetConfigBean in the HTTP session under "chat" between requests. getInitialPage builds
 * that bean, either from localized defaults or from a stored widget, and the handlers mapped by
 * request parameter (_bubblechatbranding, _step2, _bubblechatmessages and the others) each
 * validate or collect part of the form and return the next view name. The _finish handler turns
 * the session bean into a ChatWidgetBean entity, adding "#" back to colors and flattening messages
 * into title/value entries, then adds or updates it through ChatHome and generates the embed HTML
 * snippet. The _done and _cancel handlers end the session attribute and redirect to the widget
 * list. The load helpers (populate...) and the save helpers (updateBubbleChatConfigBean,
 * setBubbleChatMessages) mirror each other, so they must agree on message keys, color form and the
 * agent alias placeholder.
 */
package com.cisco.appadmin.chat.ui;

import com.cisco.appadmin.chat.beans.BubbleMessagesBean;
import com.cisco.appadmin.chat.beans.BubbleWidgetConfigBean;
import com.cisco.appadmin.chat.beans.ChatWidgetConfigBean;
import com.cisco.appadmin.chat.util.ChatWidgetUtil;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.persistence.entitywrapper.ChatBubbleMessageBean;
import com.cisco.wf.admin.icd.ChatHome;
import com.cisco.wf.admin.icd.entity.ChatBubbleBean;
import com.cisco.wf.admin.icd.entity.ChatBubbleMessageMapping;
import com.cisco.wf.admin.icd.entity.ChatWidgetBean;
import com.cisco.wf.admin.icd.entity.ChatWidgetPSMapping;
import com.cisco.wf.admin.icd.entity.ChatWidgetType;
import com.cisco.wf.admin.util.ChatWidgetService;
import com.google.common.base.Optional;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.util.HtmlUtils;

/**
 * Every *.do path under the wizard maps here; the handler that runs is picked by the request
 * parameter in each method's params mapping, and getInitialPage handles requests that carry none
 * of them. Because "chat" is a session attribute, the bean that getInitialPage puts in the model
 * is reused by every later step until a handler calls setComplete.
 */
@Controller
@RequestMapping("/chat/webformwizard/*.do")
@SessionAttributes("chat")
public class ChatWizardController extends BaseController {

    /**
     * Redirect target for leaving the wizard: an unconfigured feed, a failed DB check, done and
     * cancel. It is a full path sent to the browser, unlike the view names below, which the view
     * resolver turns into pages.
     */
    private final String pageChatWebFormListPage = "/appadmin/chat/widget/listchatwidgets.do";
    /**
     * View names returned by the handlers; the error paths show which pages border each other, for
     * example branding validation falls back to the basic page and schedule validation falls back
     * to the messages page.
     */
    private static final String pageBubbleChatBrandingFields = "/chat/chat_cwBubbleChatBrandingConfig";
    private static final String pageBubbleChatBasicDetails = "/chat/chat_bwBasicConfig";
    private static final String pageUserFieldsAndProblemStatementsAndCSQ = "/chat/chat_bwUserFieldsAndProblemStmtsConfig";
    private static final String pageChatWebFormPreviewPage = "/chat/chat_cwPreview";
    private static final String pageChatMessages = "/chat/chat_bwChatMessages";
    private static final String pageBubblePostChatRating = "/chat/chat_bwPostChatRating";
    private final String pageChatWebFormCodePage = "/chat/chat_cwCode";
    private static final String pageBubleChatSchedule = "/chat/chat_bwCalSchedule";
    /**
     * Message key saved when the feed location or the chat server configuration can't be read.
     */
    private final String READ_ERROR_KEY = "css.widget.listsocialminer.config.error";
    /**
     * Key saved when adding, updating or generating the snippet fails; in those cases the wizard
     * still moves on to the code page.
     */
    private final String WRITE_ERROR_KEY = "css.wizard.error.write";

    /**
     * Keys for the texts a new widget starts with, resolved against the request locale through
     * getMessage.
     */
    private static final String CHAT_WELCOME_KEY = "css.wizard.chatmsg.widgetwaitmsg";
    private static final String CHAT_ERR_KEY = "css.wizard.chatmsg.errormsg";
    private static final String CHAT_JOIN_KEY = "css.wizard.chatmsg.jointimeoutmsg";
    private static final String OFFHOURS_MESSAGE_KEY = "css.widget.schedule.offhoursmessage.default";
    /**
     * Request-parameter prefixes for problem-statement rows; the row index is appended, so row 0
     * arrives as probStmtID0 and its queue as queueID0.
     */
    private final String REQUEST_PARAM_PROBLEM_STATEMENT = "probStmtID";
    private final String REQUEST_PARAM_SELECTED_QUEUE_FOR_STATEMENT = "queueID";
    /**
     * Placeholder put between prefix and suffix of the agent joined/left texts on save; its
     * surrounding spaces are removed again by trim() when the text is split on load.
     */
    private static final String AGENT_ALIAS = " ${agent_alias} ";
    /**
     * Colors are stored with this prefix but edited on the form without it.
     */
    private static final String HEXCOLORCODE_PREFIX = "#";
    /**
     * Regular-expression form of the placeholder without the spaces, used by split; the dollar
     * sign and braces are escaped because split takes a regex.
     */
    private static final String AGENT_ALIAS_SEPARATOR = "\\$\\{agent\\_alias\\}";
    private static final boolean POSTCHATRATING_ENABLED = true;

    /**
     * Applies to binding in this controller: Date fields accept only text in yyyy-MM-dd form.
     */
    @InitBinder
    public void initBinder(WebDataBinder webDataBinder) {
        SimpleDateFormat dateFormat =
                                      new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing, so a day or month out of range fails binding instead of rolling over
        // into the next month.
        dateFormat.setLenient(false);
        // The true flag lets an empty field bind as null rather than raise a parse error.
        webDataBinder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }

    /**
     * Builds the session bean for the first page. When no feed URL is configured it redirects to
     * the list and stops. With action=edit and a wdId it loads that widget; any other action,
     * including none, gets defaults for a new widget. It then works out the available user fields,
     * stores the bean as "chat" and shows the basic details page.
     */
    @RequestMapping
    public String getInitialPage(ModelMap modelMap,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                                                              throws IOException {
        // Stays null unless an edit loads a widget.
        ChatWidgetBean chatHomeBean = null;

        /*
         * Process incoming parameters associated with segregating between new and be-spoke editorial action
         */
        String operationType = request.getParameter("action");

        /*
         * Verify whether a location for feed has been configured or not. If not, redirect to parent page.
         */
        String pushfeedURL = ChatWidgetUtil.getSocialMinerFeedURL();
        // A null URL and an empty URL both count as not configured.
        if (pushfeedURL == null || pushfeedURL.equals("")) {
            logger("Social miner is not configured");
            saveErrorKey(request, READ_ERROR_KEY);
            /*
             * TODO: Check whether the following statement is required. Or saving of the 'error key'
             * above shall take care of it
             */
            response.sendRedirect(pageChatWebFormListPage);
            // A null view name tells Spring the handler wrote the response itself, here the
            // redirect, so no view is rendered.
            return null;
        }

        ChatWidgetConfigBean chatWidgetConfigBean = new ChatWidgetConfigBean();
        // A failure reading queues is only logged; the page still opens, with the queue names the
        // bean already had.
        try {
            chatWidgetConfigBean.setQueueNames(ChatHome.getInstance().getAllCsqs());
        } catch (Exception e) {
            logger("Exception at ChatHome.getInstance().getAllCsqs() " + e);
        }
        // Unlike the queue lookup just above, a failure here is not caught and leaves the handler
        // as an exception.
        chatWidgetConfigBean.setCalendarList((ChatHome.getInstance().getAllCalendar()));

        // Calling equalsIgnoreCase on the literal lets a missing action parameter (null) fall into
        // the new-widget branch.
        if ("edit".equalsIgnoreCase(operationType)) {
            String widgetId = request.getParameter("wdId");

            // An edit request with no usable wdId skips both loading and defaults, because
            // defaults are applied only in the else branch, so the basic page opens with a bare
            // bean.
            if (null != widgetId && !"".equals(widgetId)) {
                // Read later by validateForm's name check and by processFinishAndLoadCode's choice
                // between add and update.
                chatWidgetConfigBean.setWdNewFlag(false);

                try {
                    // A non-numeric wdId throws NumberFormatException here and lands in the catch
                    // below like any lookup failure; fields copied before the failure stay set.
                    chatHomeBean = ChatHome.getInstance().getChatWidgetByID(Integer.valueOf(widgetId));

                    chatWidgetConfigBean.setWdID(chatHomeBean.getWdID());
                    chatWidgetConfigBean.setWdType(chatHomeBean.getWdType());
                    chatWidgetConfigBean.setWdName(chatHomeBean.getWdName());
                    chatWidgetConfigBean.setWdDescription(chatHomeBean.getWdDescription());

                    chatWidgetConfigBean.setWdWelcome(chatHomeBean.getWdWelcome());
                    chatWidgetConfigBean.setWdError(chatHomeBean.getWdError());
                    chatWidgetConfigBean.setWdJoinTimeout(chatHomeBean.getWdJoinTimeout());

                    chatWidgetConfigBean.setWdCode(chatHomeBean.getWdCode().toString());

                    /*
                     * Handle the user fields here
                     */
                    chatWidgetConfigBean.setWdSelectList(ChatWidgetUtil.getFieldNameListFromSocialMinerCustomFieldNameList(chatHomeBean.getWdSelectedFields()));

                    // Seeds the problem statements page with the stored statement-to-queue pairs;
                    // populateProblemStatmentsInBean replaces them only when the form posts at
                    // least one non-blank statement.
                    chatWidgetConfigBean.setChatPSMapping(chatHomeBean.getProblemStatementCsqMapList());
                    chatWidgetConfigBean.setOffHoursMessage(chatHomeBean.getOffHoursMessage());
                    // Only bubble widgets carry message, branding and calendar data to unpack.
                    if (ChatWidgetType.BUBBLE == chatHomeBean.getWdType()) {
                        // The same three stored texts fill both the generic and the bubble fields;
                        // on save setBubbleChatMessages writes the bubble ones over the generic
                        // ones.
                        chatWidgetConfigBean.setBubbleWaitMessage(chatHomeBean.getWdWelcome());
                        chatWidgetConfigBean.setBubbleErrorMessage(chatHomeBean.getWdError());
                        chatWidgetConfigBean.setBubbleJoinTimeoutMessage(chatHomeBean.getWdJoinTimeout());
                        // Messages must be rebuilt before the empty-flag check below, since that
                        // check reads the rebuilt messages bean.
                        populateChatBubbleMessagesData(chatWidgetConfigBean, chatHomeBean);
                        populateChatBubbleData(chatWidgetConfigBean, chatHomeBean);
                        chatWidgetConfigBean.setChatBubbleCalendarBean(chatHomeBean.getChatWidgetCalendar());
                        // An empty calendar flag means none of the stored messages carried
                        // calendar entries; defaults then fill them and set the flag to "false",
                        // the value processFinishAndLoadCode compares against.
                        if (chatWidgetConfigBean.getBubbleChatMessages().getCalendarMsgExist().isEmpty()) {
                            setDefaultBubbleChatCalendarMessages(request, chatWidgetConfigBean);
                        }
                    }

                } catch (Exception e) {
                    // Load errors are only logged; the basic page still opens with whatever was
                    // copied before the failure.
                    logger("Exception at ChatHome.getInstance().getChatWidgetByID" + e);
                }
                logger("The widget being edited is " + chatWidgetConfigBean.toString());
            }
        } else {
            // The new-widget flag is not set here, so this branch relies on the bean's own initial
            // value for it.
            logger("New Chat widget being configured. Setting default values to chatWidgetConfigBean");
            chatWidgetConfigBean.setWdLogo("");
            chatWidgetConfigBean.setWdWelcome(getMessage(CHAT_WELCOME_KEY, request.getLocale()));
            chatWidgetConfigBean.setWdError(getMessage(CHAT_ERR_KEY, request.getLocale()));
            chatWidgetConfigBean.setWdJoinTimeout(getMessage(CHAT_JOIN_KEY, request.getLocale()));
            chatWidgetConfigBean.setOffHoursMessage(getMessage(OFFHOURS_MESSAGE_KEY, request.getLocale()));
            setDefaultBubbleWidgetConfigValues(request, chatWidgetConfigBean);
            setDefaultBubbleChatMessages(request, chatWidgetConfigBean);
        }

        /*
         * Handle available fields here
         */
        List<String> availList = ChatHome.getInstance().getDefaultAvailableUserFields();
        // For a new widget this is the bean's initial selection; for an edit it is the list
        // rebuilt from the stored custom field names.
        List<String> selList = chatWidgetConfigBean.getWdSelectList();

        // Removes fields already chosen, in place: defaults [Name, Email, Phone] with Email
        // selected leave [Name, Phone].
        availList.removeAll(selList);

        logger("The available fields are " + availList);
        chatWidgetConfigBean.setWdAvailList(availList);

        // Adding the bean under "chat" also stores it in the session, where every later step binds
        // the submitted fields onto it.
        modelMap.addAttribute("chat", chatWidgetConfigBean);

        if ("edit".equalsIgnoreCase(operationType)) {
            logger("The chat widget type is: " + chatWidgetConfigBean.getWdType().getValue());
        }
        // Both the new and the edit flow start at the basic details page.
        return pageBubbleChatBasicDetails;
    }

    /**
     * Gives a new widget's branding sub-bean its localized defaults so the branding page opens
     * filled in. The color values are saved later with "#" prepended by
     * updateBubbleChatConfigBean, so they are expected in the unprefixed form that
     * populateChatBubbleData produces for edits.
     */
    private void setDefaultBubbleWidgetConfigValues(HttpServletRequest request,
                                                    ChatWidgetConfigBean chatWidgetConfigBean) {
        chatWidgetConfigBean.getChatBubbleBean().setFontType(getMessage("css.wizard.page.identity.branding.preview.fontType.default",
                                                                        request.getLocale()));
        chatWidgetConfigBean.getChatBubbleBean().setAgentMessageBackgroundColor(getMessage("css.wizard.page.identity.branding.preview.agent.message.background.color.default",
                                                                                           request.getLocale()));
        chatWidgetConfigBean.getChatBubbleBean().setAgentMessageTextColor(getMessage("css.wizard.page.identity.branding.preview.agent.message.text.color.default",
                                                                                     request.getLocale()));

        chatWidgetConfigBean.getChatBubbleBean().setButtonText(getMessage("css.wizard.page.identity.preview.bubble.chat.field.start.chat",
                                                                          request.getLocale()));
        chatWidgetConfigBean.getChatBubbleBean().setButtonTextColor(getMessage("css.wizard.page.identity.branding.preview.start.chat.button.text.color.default",
                                                                               request.getLocale()));
        chatWidgetConfigBean.getChatBubbleBean().setButtonBackgroundColor(getMessage("css.wizard.page.identity.branding.preview.start.chat.button.background.color.default",
                                                                                     request.getLocale()));

        chatWidgetConfigBean.getChatBubbleBean().setTitleText(getMessage("css.wizard.page.identity.preview.bubble.chat.title",
                                                                         request.getLocale()));
        chatWidgetConfigBean.getChatBubbleBean().setTitleTextColor(getMessage("css.wizard.page.identity.branding.preview.bubble.chat.title.text.color.default",
                                                                              request.getLocale()));
        chatWidgetConfigBean.getChatBubbleBean().setAfterResumeNewMsg(getMessage("css.wizard.chatmsg.afterresumenewmsg",
                                                                                 request.getLocale()));

        chatWidgetConfigBean.getChatBubbleBean().setProblemStmtCaption(getMessage("css.wizard.problemstmt.caption",
                                                                                  request.getLocale()));
        // Post-chat rating starts enabled for new widgets; edits take the stored setting instead.
        chatWidgetConfigBean.getChatBubbleBean().setRatingEnabled(true);
    }

    /**
     * Routes one stored message entry into the calendar fields when its title matches one of
     * eleven calendar keys: the flag, holiday, off-hours and business-hours texts and the seven
     * day names. Any other title leaves the bean unchanged. The keys mirror those written by
     * addCalendarMessagesInChatBubbleMsg, so a key added on one side needs the same key on the
     * other.
     */
    private void populateChatBubbleCalendarMessage(BubbleMessagesBean bubbleMessagesBean,
                                                   ChatBubbleMessageBean chatBubbleMessageEntityWrapper) {
        // The checks are separate ifs rather than else-if; with distinct keys each entry still
        // sets at most one field, and if a title repeats across entries the last one read wins.
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CALENDAR_MSG_EXIST.getMessageKey())) {
            bubbleMessagesBean.setCalendarMsgExist(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CALENDAR_HOLIDAY_MSG.getMessageKey())) {
            bubbleMessagesBean.setCalendarHolidayMsg(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CALENDAR_OFFHOURS_MSG.getMessageKey())) {
            bubbleMessagesBean.setCalendarOffHoursMsg(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CALENDAR_BUSINESSHOURS_MSG.getMessageKey())) {
            bubbleMessagesBean.setCalendarBusinessHoursMsg(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.MONDAY.getMessageKey())) {
            bubbleMessagesBean.setMondayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.TUESDAY.getMessageKey())) {
            bubbleMessagesBean.setTuesdayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.WEDNESDAY.getMessageKey())) {
            bubbleMessagesBean.setWednesdayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.THURSDAY.getMessageKey())) {
            bubbleMessagesBean.setThursdayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.FRIDAY.getMessageKey())) {
            bubbleMessagesBean.setFridayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.SATURDAY.getMessageKey())) {
            bubbleMessagesBean.setSaturdayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.SUNDAY.getMessageKey())) {
            bubbleMessagesBean.setSundayText(chatBubbleMessageEntityWrapper.getMessageValue());
        }
    }

    /**
     * Rebuilds the messages sub-bean from the stored title/value entries when a bubble widget is
     * edited. Each entry is tested against every known key here, in populateAgentChatMessage and
     * in populateChatBubbleCalendarMessage; unmatched titles are ignored and keys with no entry
     * keep the new BubbleMessagesBean's initial value. The result replaces the config bean's
     * messages wholesale, which is why getInitialPage applies calendar defaults only after this
     * call.
     */
    private void populateChatBubbleMessagesData(ChatWidgetConfigBean chatWidgetConfigBean,
                                                ChatWidgetBean chatHomeBean) {
        // A fresh bean, so no values from the config bean's earlier messages carry over.
        BubbleMessagesBean bubbleMessagesBean = new BubbleMessagesBean();
        List<ChatBubbleMessageBean> chatBubbleMessageEntityWrapperBeans = chatHomeBean.getChatBubbleMessageBean();
        for (ChatBubbleMessageBean chatBubbleMessageEntityWrapper : chatBubbleMessageEntityWrapperBeans) {
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.TEXT_FOR_TYPING_MSG.getMessageKey())) {
                bubbleMessagesBean.setTextForTypingMsg(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            // Joined and left texts have to be split around the placeholder, so they go through
            // their own helper.
            populateAgentChatMessage(bubbleMessagesBean, chatBubbleMessageEntityWrapper);

            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.AFTER_CHAT_TRANSCRIPT_POPUP_MSG.getMessageKey())) {
                bubbleMessagesBean.setDownloadTranscriptMsg(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.AFTER_CHAT_TRANSCRIPT_POPUP_NEGATIVE_MSG.getMessageKey())) {
                bubbleMessagesBean.setDownloadTranscriptNegativeRes(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.AFTER_CHAT_TRANSCRIPT_POPUP_POSITIVE_MSG.getMessageKey())) {
                bubbleMessagesBean.setDownloadTranscriptPositiveRes(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CLOSE_CHAT_CONFIRMATION_POPUP_MSG.getMessageKey())) {
                bubbleMessagesBean.setCloseChatMsg(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CLOSE_CHAT_CONFIRMATION_POPUP_NEGATIVE_MSG.getMessageKey())) {
                bubbleMessagesBean.setCloseChatNegativeRes(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CLOSE_CHAT_CONFIRMATION_POPUP_POSITIVE_MSG.getMessageKey())) {
                bubbleMessagesBean.setCloseChatPositiveRes(chatBubbleMessageEntityWrapper.getMessageValue());
            }
            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.CONNECTIVITY_ERROR_MSG.getMessageKey())) {
                bubbleMessagesBean.setConnectivityErrorMsg(chatBubbleMessageEntityWrapper.getMessageValue());
            }

            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.LABEL_FOR_CHAT_RATING.getMessageKey())) {
                bubbleMessagesBean.setPostChatRatingLabel(chatBubbleMessageEntityWrapper.getMessageValue());
            }

            if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.TEXT_FOR_CHAT_RATING_BUTTON.getMessageKey())) {
                bubbleMessagesBean.setPostChatRatingButtonText(chatBubbleMessageEntityWrapper.getMessageValue());
            }

            // Calendar entries come from the same stored list and are matched in the same pass.
            populateChatBubbleCalendarMessage(bubbleMessagesBean, chatBubbleMessageEntityWrapper);

        }
        chatWidgetConfigBean.setBubbleChatMessages(bubbleMessagesBean);
    }

    /**
     * Splits the stored agent joined/left texts at the first placeholder into a prefix and a
     * suffix that the form edits separately; setBubbleChatMessages joins them again with
     * AGENT_ALIAS. Example: "Agent ${agent_alias} has joined" splits into "Agent " and " has
     * joined", trimmed to "Agent" and "has joined", and is saved back as "Agent ${agent_alias} has
     * joined".
     */
    private void populateAgentChatMessage(BubbleMessagesBean bubbleChatMessagesBean,
                                          ChatBubbleMessageBean chatBubbleMessageEntityWrapper) {
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.AGENT_JOINING_MSG.getMessageKey())) {
            // The limit of 2 keeps later placeholders inside the suffix: "A ${agent_alias} B
            // ${agent_alias} C" gives prefix "A" and suffix "B ${agent_alias} C".
            String[] agentJoinedMessage = chatBubbleMessageEntityWrapper.getMessageValue().split(AGENT_ALIAS_SEPARATOR, 2);
            // With no placeholder the whole text becomes the prefix and the suffix keeps its
            // previous value; a text starting with the placeholder gives an empty prefix.
            if (agentJoinedMessage.length == 1) {
                bubbleChatMessagesBean.setAgentJoinedMsgPrefix(agentJoinedMessage[0].trim());
            } else if (agentJoinedMessage.length == 2) {
                bubbleChatMessagesBean.setAgentJoinedMsgPrefix(agentJoinedMessage[0].trim());
                bubbleChatMessagesBean.setAgentJoinedMsgSuffix(agentJoinedMessage[1].trim());
            }
        }

        // Same split, applied to the agent-left text.
        if (chatBubbleMessageEntityWrapper.getMessageTitle().equals(ChatBubbleMessageMapping.AGENT_LEFT_MSG.getMessageKey())) {

            String[] agentLeftMessage = chatBubbleMessageEntityWrapper.getMessageValue().split(AGENT_ALIAS_SEPARATOR, 2);
            if (agentLeftMessage.length == 1) {
                bubbleChatMessagesBean.setAgentLeftMsgPrefix(agentLeftMessage[0].trim());
            } else if (agentLeftMessage.length == 2) {
                bubbleChatMessagesBean.setAgentLeftMsgPrefix(agentLeftMessage[0].trim());
                bubbleChatMessagesBean.setAgentLeftMsgSuffix(agentLeftMessage[1].trim());
            }
        }
    }

    /**
     * Copies stored branding into a new form sub-bean for editing, stripping "#" from the five
     * colors so the form works with bare hex digits; updateBubbleChatConfigBean puts the prefix
     * back on save.
     */
    private void populateChatBubbleData(ChatWidgetConfigBean chatWidgetConfigBean,
                                        ChatWidgetBean chatHomeBean) {
        BubbleWidgetConfigBean bubbleWidgetConfigBean = new BubbleWidgetConfigBean();
        ChatBubbleBean chatBubbleBean = chatHomeBean.getChatBubbleBean();
        bubbleWidgetConfigBean.setTitleText(chatBubbleBean.getTitleText());
        bubbleWidgetConfigBean.setTitleTextColor(removeHexColorCodePrefix(chatBubbleBean.getTitleTextColor()));

        bubbleWidgetConfigBean.setButtonText(chatBubbleBean.getButtonText());
        bubbleWidgetConfigBean.setButtonTextColor(removeHexColorCodePrefix(chatBubbleBean.getButtonTextColor()));
        bubbleWidgetConfigBean.setButtonBackgroundColor(removeHexColorCodePrefix(chatBubbleBean.getButtonBackgroundColor()));

        bubbleWidgetConfigBean.setAfterResumeNewMsg(chatBubbleBean.getAfterResumeNewChatMsg());

        bubbleWidgetConfigBean.setAgentMessageTextColor(removeHexColorCodePrefix(chatBubbleBean.getAgentMessageTextColor()));
        bubbleWidgetConfigBean.setAgentMessageBackgroundColor(removeHexColorCodePrefix(chatBubbleBean.getAgentMessageBackgroundColor()));

        bubbleWidgetConfigBean.setFontType(chatBubbleBean.getFontType());

        bubbleWidgetConfigBean.setProblemStmtCaption(chatBubbleBean.getProblemStmtCaption());

        bubbleWidgetConfigBean.setRatingEnabled(chatBubbleBean.isRatingEnabled());

        chatWidgetConfigBean.setChatBubbleBean(bubbleWidgetConfigBean);
    }

    /**
     * Strips one leading "#": "#336699" gives "336699", and "336699" comes back unchanged, so
     * running it on an already stripped value changes nothing. Only the first character is
     * removed, so "##336699" gives "#336699".
     */
    private String removeHexColorCodePrefix(String hexColorCode) {
        if (hexColorCode.startsWith(HEXCOLORCODE_PREFIX)) {
            return hexColorCode.substring(1);
        }
        return hexColorCode;
    }

    /**
     * Fills the calendar messages with localized defaults and sets the flag to "false", meaning no
     * calendar is attached; processFinishAndLoadCode attaches and checks a calendar only when the
     * flag reads "true". Used for new widgets and for edits whose stored messages had no calendar
     * entries.
     */
    private void setDefaultBubbleChatCalendarMessages(HttpServletRequest request,
                                                      ChatWidgetConfigBean chatWidgetConfigBean) {
        chatWidgetConfigBean.getBubbleChatMessages().setCalendarMsgExist("false");
        chatWidgetConfigBean.getBubbleChatMessages().setCalendarOffHoursMsg(getMessage("css.wizard.calendar.offhour.message.default",
                                                                                       request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setCalendarHolidayMsg(getMessage("css.wizard.calendar.holiday.message.default",
                                                                                      request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setCalendarBusinessHoursMsg(getMessage("css.wizard.calendar.buisnesshour.label.default",
                                                                                            request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setMondayText(getMessage("css.widget.schedule.day.MON",
                                                                              request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setTuesdayText(getMessage("css.widget.schedule.day.TUE",
                                                                               request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setWednesdayText(getMessage("css.widget.schedule.day.WED",
                                                                                 request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setThursdayText(getMessage("css.widget.schedule.day.THU",
                                                                                request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setFridayText(getMessage("css.widget.schedule.day.FRI",
                                                                              request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setSaturdayText(getMessage("css.widget.schedule.day.SAT",
                                                                                request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setSundayText(getMessage("css.widget.schedule.day.SUN",
                                                                              request.getLocale()));
    }

    /**
     * Gives a new bubble widget its wait, join-timeout and error texts, then every non-calendar
     * message and finally the calendar defaults. For agent joined/left only the suffix is set, so
     * the default wording follows the placeholder and the prefix keeps the bean's initial value.
     */
    private void setDefaultBubbleChatMessages(HttpServletRequest request,
                                              ChatWidgetConfigBean chatWidgetConfigBean) {
        // Same keys as CHAT_WELCOME_KEY, CHAT_JOIN_KEY and CHAT_ERR_KEY, so the generic and bubble
        // texts of a new widget start out equal.
        chatWidgetConfigBean.setBubbleWaitMessage(getMessage("css.wizard.chatmsg.widgetwaitmsg",
                                                             request.getLocale()));
        chatWidgetConfigBean.setBubbleJoinTimeoutMessage(getMessage("css.wizard.chatmsg.jointimeoutmsg",
                                                                    request.getLocale()));
        chatWidgetConfigBean.setBubbleErrorMessage(getMessage("css.wizard.chatmsg.errormsg",
                                                              request.getLocale()));

        chatWidgetConfigBean.getBubbleChatMessages().setTextForTypingMsg(getMessage("css.wizard.chatmsg.texttypingmsg",
                                                                                    request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setAgentJoinedMsgSuffix(getMessage("css.wizard.chatmsg.agentjoinedmsg",
                                                                                        request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setAgentLeftMsgSuffix(getMessage("css.wizard.chatmsg.agentleftmsg",
                                                                                      request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setDownloadTranscriptMsg(getMessage("css.wizard.chatmsg.downloadtranscriptmsg",
                                                                                         request.getLocale()));
        // The transcript prompt and the close-chat prompt share the same negative and positive
        // answer keys.
        chatWidgetConfigBean.getBubbleChatMessages().setDownloadTranscriptNegativeRes(getMessage("css.wizard.chatmsg.negativeres",
                                                                                                 request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setDownloadTranscriptPositiveRes(getMessage("css.wizard.chatmsg.positiveres",
                                                                                                 request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setCloseChatMsg(getMessage("css.wizard.chatmsg.closechatmsg",
                                                                                request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setCloseChatNegativeRes(getMessage("css.wizard.chatmsg.negativeres",
                                                                                        request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setCloseChatPositiveRes(getMessage("css.wizard.chatmsg.positiveres",
                                                                                        request.getLocale()));
        chatWidgetConfigBean.getBubbleChatMessages().setConnectivityErrorMsg(getMessage("css.wizard.chatmsg.connectivityerrormsg",
                                                                                        request.getLocale()));

        chatWidgetConfigBean.getBubbleChatMessages().setPostChatRatingLabel(getMessage("css.wizard.postchatrating.label",
                                                                                       request.getLocale()));

        chatWidgetConfigBean.getBubbleChatMessages().setPostChatRatingButtonText(getMessage("css.wizard.postchatrating.buttontext",
                                                                                            request.getLocale()));

        setDefaultBubbleChatCalendarMessages(request, chatWidgetConfigBean);
    }

    /**
     * Step after basic details: validates the session bean, including name uniqueness. On failure
     * it reloads the basic page with name/description error keys; otherwise it shows the branding
     * page.
     */
    @RequestMapping(params = "_bubblechatbranding")
    public String loadBubbleChatWidgetBrandingConfig(ModelMap modelMap,
                                                     @ModelAttribute("chat") ChatWidgetConfigBean bean,
                                                     BindingResult result,
                                                     HttpServletRequest request) {

        logger(" loadBubbleChatWidgetBrandingConfig > " + bean.toString());
        // Binding has already copied the submitted fields onto the session bean, so a failed check
        // returns the page with the entered values kept.
        if (!validateForm(request, bean, result)) {
            logger("loadBubbleChatWidgetBrandingConfig() - Errors Found -> Back to input page  ");
            saveErrorKeyForFieldErrors(result, request);
            return pageBubbleChatBasicDetails;
        }
        return pageBubbleChatBrandingFields;
    }

    /**
     * Reached from the problem statements page: reads the posted rows into the bean and moves on
     * to the messages page only when every non-blank row names a known queue.
     */
    @RequestMapping(params = "_bubblechatmessages")
    public String loadBubbleChatMessages(ModelMap modelMap,
                                         @ModelAttribute("chat") ChatWidgetConfigBean bean,
                                         Errors errors,
                                         HttpServletRequest request) {
        logger(" loadBubbleChatMessages >" + bean.toString());
        boolean isValid = true;
        // Gathers HTML-formatted error lines; 10 is only the starting capacity.
        StringBuffer msgError = new StringBuffer(10);
        isValid = populateProblemStatmentsInBean(request, bean, msgError);
        if (!isValid) {
            // The text holds <br/> markup and HTML-escaped queue names, so the page is expected to
            // render it as HTML.
            request.setAttribute("msg", msgError.toString());
            return pageUserFieldsAndProblemStatementsAndCSQ;
        }

        return pageChatMessages;
    }

    /**
     * Recomputes the available fields from the session bean's lists, then re-reads any problem
     * statement rows posted with this request. The validity result and its messages are not
     * consulted, so this step always goes on to the post-chat rating page.
     */
    @RequestMapping(params = "_bubblepostchatrating")
    public String loadBubblePostChatRatingConfig(ModelMap modelMap,
                                                 @ModelAttribute("chat") ChatWidgetConfigBean bean,
                                                 Errors errors,
                                                 HttpServletRequest request) {
        logger(" loadBubblePostChatRatingConfig >" + bean.toString());
        List<String> availList = bean.getWdAvailList();
        List<String> selList = bean.getWdSelectList();

        // Same in-place removal as getInitialPage, repeated because the selection may have changed
        // on an earlier page.
        availList.removeAll(selList);

        logger("Updated available fields are :" + availList);
        bean.setWdAvailList(availList);
        // When no counter parameter is posted this call leaves the problem statements as they
        // were.
        populateProblemStatmentsInBean(request, bean, new StringBuffer(10));
        return pageBubblePostChatRating;
    }

    /**
     * Validates before the schedule page; on failure it goes back to the chat messages page with
     * name/description error keys saved.
     */
    @RequestMapping(params = "_bubblechatcalendarschedule")
    public String loadBubbleChatCalendarSchedulePage(ModelMap modelMap,
                                                     @ModelAttribute("chat") ChatWidgetConfigBean bean,
                                                     BindingResult result,
                                                     HttpServletRequest request) {
        logger(" loadBubbleChatCalendarSchedulePage >" + bean.toString());
        if (!validateForm(request, bean, result)) {
            logger("loadBubbleChatCalendarSchedulePage() - Errors Found -> Back to chat messages input page  ");
            saveErrorKeyForFieldErrors(result, request);
            return pageChatMessages;
        }
        return pageBubleChatSchedule;
    }

    /**
     * Shows the user fields and problem statements page with no checks; binding has already
     * updated the session bean.
     */
    @RequestMapping(params = "_step2")
    public String loadProblemStatementsAndCSQ(@ModelAttribute("chat") ChatWidgetConfigBean bean,
                                              BindingResult result,
                                              HttpServletRequest request) {
        logger(" loadProblemStatementsAndCSQ> " + bean.toString());
        return pageUserFieldsAndProblemStatementsAndCSQ;
    }

    /**
     * Final step. Validates the form, checks the database, builds the entity, checks the calendar,
     * then adds or updates the widget and generates its snippet. Only the earlier checks stop the
     * flow; a failed save or snippet still ends on the code page, with an error key saved.
     */
    @RequestMapping(params = "_finish")
    public String processFinishAndLoadCode(@ModelAttribute("chat") ChatWidgetConfigBean bean,
                                           BindingResult result,
                                           HttpServletRequest request,
                                           HttpServletResponse response,
                                           ModelMap modelMap,
                                           SessionStatus status)
                                                                throws IOException {
        logger("processFinishAndLoadCode >" + bean.toString());

        /* Validate the bean for correctness */
        if (!validateForm(request, bean, result)) {
            logger("processFinishAndLoadCode() - Errors Found -> Back to input page  ");
            // Validation failure returns the preview page, with the errors held in result.
            return pageChatWebFormPreviewPage;
        }
        /* Check the DB status only if all is well */
        if (!validateDBStatus(request)) {
            // validateDBStatus comes from the base controller; a failure leaves the wizard by
            // redirect, and the session bean stays because setComplete is not called.
            logger("processFinishAndLoadCode() - DB validation failed -> Back to list page ");
            response.sendRedirect(pageChatWebFormListPage);
            return null;
        }

        /* Form the bean */
        ChatWidgetBean dbChatWidgetBean = new ChatWidgetBean(bean.getWdName(), bean.getWdDescription());
        // These three are overwritten with the bubble texts inside setBubbleChatMessages below.
        dbChatWidgetBean.setWdWelcome(bean.getWdWelcome());
        dbChatWidgetBean.setWdError(bean.getWdError());
        dbChatWidgetBean.setWdJoinTimeout(bean.getWdJoinTimeout());
        dbChatWidgetBean.setWdSelectedFields(bean.getWdSelectList());
        dbChatWidgetBean.setProblemStatementCsqMapList(bean.getChatPSMapping());
        // The stored type is always bubble, whatever type the session bean holds.
        dbChatWidgetBean.setWdType(ChatWidgetType.BUBBLE);

        // Builds the branding entity, with "#" added to each color.
        updateBubbleChatConfigBean(bean, dbChatWidgetBean);
        // The calendar is attached only when the flag is exactly "true"; "false" or any other text
        // leaves the entity without one.
        if (bean.getBubbleChatMessages().getCalendarMsgExist().equals("true")) {
            dbChatWidgetBean.setChatWidgetCalendar(bean.getChatBubbleCalendarBean());
        }
        // Runs after the three generic messages above, so the bubble wait, join-timeout and error
        // texts are the ones stored.
        setBubbleChatMessages(bean, dbChatWidgetBean);

        /* Check the bubble chat calendar configuration */
        if (bean.getBubbleChatMessages().getCalendarMsgExist().equals("true")
            && (bean.getChatBubbleCalendarBean().getCalendarId() == 0 || bean.getCalendarList().size() == 0)) {
            // A "true" flag with calendar id 0, meaning none chosen, or with an empty calendar
            // list sends the user back to the schedule page. This runs before anything is written,
            // so nothing is saved; saveErrorKeyForFieldErrors only adds keys for name and
            // description errors, so no calendar-specific key is saved here.
            logger("processFinishAndLoadCode() - Bubble Chat Calendar configuration validation failed -> Back to input page ");
            saveErrorKeyForFieldErrors(result, request);
            return pageBubleChatSchedule;
        }

        if (bean.isWdNewFlag()) {
            /* Save to DB */
            try {
                // The new-widget flag is cleared only by edit loading in getInitialPage, so every
                // other flow adds a widget.
                int wdKey = ChatHome.getInstance().addChatWidget(dbChatWidgetBean);
                // The new id must be on the bean before the snippet is generated, since the
                // snippet is built from getWdID; a failed add leaves the bean's earlier id in
                // place.
                bean.setWdID(wdKey);
            } catch (Exception e) {
                // A failed save is reported by message key, but the handler carries on to the code
                // page.
                saveErrorKey(request, WRITE_ERROR_KEY);
                log("Inside controller: Exception at ChatHome.getInstance().addChatWidget ", e);
            }
        } else {
            /* Update the DB */
            dbChatWidgetBean.setWdID(bean.getWdID());
            try {
                // The bean's id, copied onto the entity just before, selects the stored widget to
                // update.
                ChatHome.getInstance().updateChatWidget(dbChatWidgetBean);
            } catch (Exception e) {
                saveErrorKey(request, WRITE_ERROR_KEY);
                log("Exception at ChatHome.getInstance().addChatWidget ", e);
            }
        }

        /* Generate the HTML snippet for the bubble chat widget */
        if (ChatWidgetType.BUBBLE == bean.getWdType()) {
            // The snippet depends on the session bean's type, which comes from loading or binding,
            // not on the entity's type forced above.
            try {
                populateHTMLCodeForBubbleChat(bean, request);
            } catch (IOException e) {
                saveErrorKey(request, WRITE_ERROR_KEY);
                log("Exception caught while populating HTML code for bubble chat ", e);
            }

        }
        // The session bean is kept so the code page can show wdCode; _done or _cancel ends it.
        return pageChatWebFormCodePage;
    }

    /**
     * Ends the session attribute, so the next visit to getInitialPage starts with a fresh bean,
     * then redirects to the list.
     */
    @RequestMapping(params = "_done")
    public String processClearSession(HttpServletRequest request,
                                      HttpServletResponse response,
                                      ModelMap modelMap,
                                      SessionStatus status)
                                                           throws IOException {
        logger("processClearSession> redirect to list page");
        status.setComplete();
        response.sendRedirect(pageChatWebFormListPage);
        return null;
    }

    @RequestMapping(params = "_cancel")
    public String processCancel(@ModelAttribute("chat") ChatWidgetConfigBean bean,
                                HttpServletRequest request,
                                HttpServletResponse response,
                                SessionStatus status)
                                                     throws IOException {
        // setComplete only marks the session attributes for removal after this request, so the
        // bean can still be read for the log line below.
        status.setComplete();
        logger("cancel >" + bean.toString());

        response.sendRedirect(pageChatWebFormListPage);
        return null;
    }

    /**
     * Prefixes the class name so the wizard's lines can be told apart in the shared log.
     */
    private void logger(String msg) {
        log(getClass().getName() + " : " + msg);
    }

    /**
     * Turns field errors into page-level message keys, only for the name and description fields;
     * errors on any other field add no key here.
     */
    private void saveErrorKeyForFieldErrors(BindingResult result,
                                            HttpServletRequest request) {
        if (result.hasFieldErrors("wdName")) {
            saveErrorKey(request, "ChatWidgetBean.wdname.error");
        }
        if (result.hasFieldErrors("wdDescription")) {
            saveErrorKey(request, "ChatWidgetBean.wddescription.error");
        }
    }

    /**
     * The method to validate the ChatWidgetConfigBean object and Check whether the pop-up for the ChatWidget can be
     * created.
     *
     * @param request - The Http Request sent by the client
     * @param chatWidgetBean - The ChatWidgetConfigBean object
     * @param result - The BindingResult object
     * @return - Returns a boolean indicating whether the Page can be shown or not
     */
    private boolean validateForm(HttpServletRequest request,
                                 ChatWidgetConfigBean chatWidgetBean,
                                 BindingResult result) {

        // Returns false for bean validation errors, for a failed name lookup, or for a name held
        // by another widget. The lookup gives -1 when no widget has the name. Example: editing
        // widget 7 named "Sales", a lookup result of 7 or -1 passes and 9 fails; for a new widget
        // any result other than -1 fails.
        int existingWdId;
        logger("Inside validateForm ");
        // validator comes from the base controller; its errors are recorded in result.
        validate(validator, chatWidgetBean, result);
        if (result != null && result.hasErrors()) { // form validation errors
            logger("Inside validateForm : result has errors");
            // Adds a global error next to the field errors so the page can show a general message
            // as well.
            result.reject("ChatWidgetBean.input.error");
            logger("validateForm() - Errors Found -> Back to input page  ");
            return false;
        }

        /* Check that the widget name is unique. */
        existingWdId = -1;
        try {
            existingWdId = getWdId(chatWidgetBean.getWdName());
        } catch (Exception e) {
            logger("validateForm() - Errors accessing DB " + e.getMessage());
            // A database failure reports the form as invalid but sets no msg attribute; only the
            // log records why.
            return false;
        }

        if (chatWidgetBean.isWdNewFlag()) {
            if (existingWdId != -1) {
                // This message is literal English text, not a localized key.
                request.setAttribute("msg", "Chat Web Form with given name already exists!");
                logger("validateForm() - Unique check failed -> Back to input page  ");
                return false;
            }
        } else {
            if (existingWdId != -1 && existingWdId != chatWidgetBean.getWdID()) {
                request.setAttribute("msg", "Chat Web Form with given name already exists!");
                logger("validateForm() - Unique check failed -> Back to input page  ");
                return false;
            }
        }
        return true;
    }

    /**
     * Thin wrapper; lookup exceptions pass through to the catch in validateForm.
     */
    private int getWdId(String widgetName)
                                          throws Exception {
        return ChatHome.getInstance().getWdId(widgetName);
    }

    /**
     * Reads problem statement rows from the request: "counter" gives the row count, and row i has
     * probStmtID{i} and queueID{i}. Blank statements are skipped; a statement whose queue is
     * unknown is kept with a null tag and empty queue name, gets an error line, and makes the
     * result false. Example: counter=3, row 0 "Billing" with a known queue, row 1 blank, row 2
     * "Returns" with an unknown queue gives two entries and returns false.
     */
    private boolean populateProblemStatmentsInBean(HttpServletRequest request,
                                                   ChatWidgetConfigBean bean,
                                                   StringBuffer msgError) {
        int i;
        boolean isValid = true;
        String numOfProblemStmts = request.getParameter("counter");
        // With no counter parameter nothing is read, true is returned and the bean's mapping is
        // unchanged.
        if (numOfProblemStmts != null) {
            int counter = 0;
            try {
                // A non-numeric count reads as zero rows; a negative count also reads none, since
                // the loop does not run.
                counter = Integer.valueOf(numOfProblemStmts).intValue();
            } catch (NumberFormatException e) {
                counter = 0;
                logger("NumberFormException occured while getting number of problem statements");
            }
            logger("loadChatWebFormPreviewPage > number of problem stements is : " + counter);
            Map<String, String> mapQueueToTag = null;
            List<ChatWidgetPSMapping> listOfProblemStatements = new ArrayList<ChatWidgetPSMapping>(5);
            boolean reloadQueues = false;
            try {
                // Map from queue name to tag. An exception here or later in the loop jumps to the
                // catch, keeping the rows read so far and the validity as set so far.
                mapQueueToTag = ChatHome.getInstance().getAllQueueTagMap();
                String queueName;
                for (i = 0; i < counter; i++) {

                    String ps = request.getParameter(REQUEST_PARAM_PROBLEM_STATEMENT + i);
                    if (ps != null && ps.trim().length() != 0) {

                        queueName = request.getParameter(REQUEST_PARAM_SELECTED_QUEUE_FOR_STATEMENT + i);
                        logger("loadChatWebFormPreviewPage > ps" + i + " [" + ps + "]  queueName" + i + " [ " + queueName
                               + "] ");
                        // Catches rows whose queue is not in the current map, for example one
                        // removed after the page was built.
                        if (!mapQueueToTag.containsKey(queueName)) {
                            logger("loadChatWebFormPreviewPage > queue not found for ID " + i);
                            // The queue name is escaped because the message is rendered as HTML;
                            // String.valueOf prints a missing queue parameter as "null".
                            msgError.append("Selected Queue Name '")
                                    .append(HtmlUtils.htmlEscape(String.valueOf(queueName)))
                                    .append("' does not exists. Please select a different queue.<br/>\n");
                            isValid = false;
                            // The row is kept so the page shows the entered statement again, with
                            // its queue cleared.
                            listOfProblemStatements.add(new ChatWidgetPSMapping(ps, null, ""));
                            // The queue list is refreshed once, after the loop, so the page offers
                            // the queues that exist now.
                            reloadQueues = true;
                        } else {
                            listOfProblemStatements.add(new ChatWidgetPSMapping(ps,
                                                                                mapQueueToTag.get(queueName),
                                                                                queueName));
                        }
                    } else {
                        logger("loadChatWebFormPreviewPage > ps" + i + " is null");
                    }
                }
                if (reloadQueues) {
                    bean.setQueueNames(ChatHome.getInstance().getAllCsqs());
                }

            } catch (Exception e) {
                logger("Exception at ChatHome.getInstance().getAllQueueTagMap(); " + e);
            }
            // An empty list, from zero rows or all-blank statements, leaves the earlier mapping on
            // the bean.
            if (!listOfProblemStatements.isEmpty()) {
                logger("loadChatWebFormPreviewPage > setting the Problem statements in bean");
                bean.setChatPSMapping(listOfProblemStatements);
            } else {
                logger("loadChatWebFormPreviewPage > Not setting the Problem statements in bean because list is empty");
            }
        }
        return isValid;
    }

    /**
     * Builds the stored branding entity from the form sub-bean, reversing populateChatBubbleData:
     * the five colors get "#" back, so "336699" is stored as "#336699".
     */
    private void updateBubbleChatConfigBean(ChatWidgetConfigBean bean,
                                            ChatWidgetBean dbChatWidgetBean) {

        ChatBubbleBean dbChatBubbleBean = new ChatBubbleBean();
        BubbleWidgetConfigBean configChatBubbleBean = bean.getChatBubbleBean();
        dbChatBubbleBean.setTitleText(configChatBubbleBean.getTitleText());
        dbChatBubbleBean.setTitleTextColor(HEXCOLORCODE_PREFIX + configChatBubbleBean.getTitleTextColor());

        dbChatBubbleBean.setButtonText(configChatBubbleBean.getButtonText());
        dbChatBubbleBean.setButtonTextColor(HEXCOLORCODE_PREFIX + configChatBubbleBean.getButtonTextColor());
        dbChatBubbleBean.setButtonBackgroundColor(HEXCOLORCODE_PREFIX + configChatBubbleBean.getButtonBackgroundColor());

        dbChatBubbleBean.setAgentMessageTextColor(HEXCOLORCODE_PREFIX + configChatBubbleBean.getAgentMessageTextColor());
        dbChatBubbleBean.setAgentMessageBackgroundColor(HEXCOLORCODE_PREFIX
                                                        + configChatBubbleBean.getAgentMessageBackgroundColor());

        dbChatBubbleBean.setFontType(configChatBubbleBean.getFontType());

        dbChatBubbleBean.setAfterResumeNewChatMsg(configChatBubbleBean.getAfterResumeNewMsg());

        dbChatBubbleBean.setProblemStmtCaption(configChatBubbleBean.getProblemStmtCaption());

        dbChatBubbleBean.setRatingEnabled(configChatBubbleBean.isRatingEnabled());

        dbChatWidgetBean.setChatBubbleBean(dbChatBubbleBean);
    }

    /**
     * Appends the eleven calendar entries in a fixed order: flag, holiday, off-hours,
     * business-hours, then Monday to Sunday, under the keys that populateChatBubbleCalendarMessage
     * matches. They are written even when the flag is "false", so the calendar texts survive a
     * later edit.
     */
    private void
            addCalendarMessagesInChatBubbleMsg(List<ChatBubbleMessageBean> chatBubbleMessagesEntityWrapperList,
                                               BubbleMessagesBean bubbleMessagesBean) {
        // The flag is stored as the text "true" or "false"; getInitialPage treats an empty value
        // as never set.
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CALENDAR_MSG_EXIST.getMessageKey(),
                                                                          bubbleMessagesBean.getCalendarMsgExist()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CALENDAR_HOLIDAY_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getCalendarHolidayMsg()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CALENDAR_OFFHOURS_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getCalendarOffHoursMsg()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CALENDAR_BUSINESSHOURS_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getCalendarBusinessHoursMsg()));

        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.MONDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getMondayText()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.TUESDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getTuesdayText()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.WEDNESDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getWednesdayText()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.THURSDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getThursdayText()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.FRIDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getFridayText()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.SATURDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getSaturdayText()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.SUNDAY.getMessageKey(),
                                                                          bubbleMessagesBean.getSundayText()));
    }

    /**
     * Flattens the messages sub-bean into title/value entries, twelve message entries followed by
     * the eleven calendar entries, and copies the bubble wait, join-timeout and error texts into
     * the entity's generic fields. The agent joined/left prefix and suffix are joined around the
     * placeholder.
     */
    private void setBubbleChatMessages(ChatWidgetConfigBean bean,
                                       ChatWidgetBean chatWidgetBean) {

        BubbleMessagesBean bubbleMessagesBean = bean.getBubbleChatMessages();
        List<ChatBubbleMessageBean> chatBubbleMessagesEntityWrapperList = new ArrayList<ChatBubbleMessageBean>(11);

        // Overwrites the generic texts that processFinishAndLoadCode copied from the bean before
        // calling this.
        chatWidgetBean.setWdWelcome(bean.getBubbleWaitMessage());
        chatWidgetBean.setWdJoinTimeout(bean.getBubbleJoinTimeoutMessage());
        chatWidgetBean.setWdError(bean.getBubbleErrorMessage());

        // populate Bubble Chat messages

        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.TEXT_FOR_TYPING_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getTextForTypingMsg()));
        // Joins prefix and suffix: "Agent" and "has joined" become "Agent ${agent_alias} has
        // joined"; the spaces added here are trimmed off again when populateAgentChatMessage
        // splits the text.
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.AGENT_JOINING_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getAgentJoinedMsgPrefix()
                                                                                  + AGENT_ALIAS
                                                                                  + bubbleMessagesBean.getAgentJoinedMsgSuffix()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.AGENT_LEFT_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getAgentLeftMsgPrefix()
                                                                                  + AGENT_ALIAS
                                                                                  + bubbleMessagesBean.getAgentLeftMsgSuffix()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.AFTER_CHAT_TRANSCRIPT_POPUP_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getDownloadTranscriptMsg()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.AFTER_CHAT_TRANSCRIPT_POPUP_NEGATIVE_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getDownloadTranscriptNegativeRes()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.AFTER_CHAT_TRANSCRIPT_POPUP_POSITIVE_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getDownloadTranscriptPositiveRes()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CLOSE_CHAT_CONFIRMATION_POPUP_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getCloseChatMsg()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CLOSE_CHAT_CONFIRMATION_POPUP_NEGATIVE_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getCloseChatNegativeRes()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CLOSE_CHAT_CONFIRMATION_POPUP_POSITIVE_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getCloseChatPositiveRes()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.CONNECTIVITY_ERROR_MSG.getMessageKey(),
                                                                          bubbleMessagesBean.getConnectivityErrorMsg()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.LABEL_FOR_CHAT_RATING.getMessageKey(),
                                                                          bubbleMessagesBean.getPostChatRatingLabel()));
        chatBubbleMessagesEntityWrapperList.add(new ChatBubbleMessageBean(ChatBubbleMessageMapping.TEXT_FOR_CHAT_RATING_BUTTON.getMessageKey(),
                                                                          bubbleMessagesBean.getPostChatRatingButtonText()));
        // Calendar entries go after the message entries, in the same list.
        addCalendarMessagesInChatBubbleMsg(chatBubbleMessagesEntityWrapperList, bubbleMessagesBean);

        // Replaces any message list already on the entity.
        chatWidgetBean.setChatBubbleMessageBean(chatBubbleMessagesEntityWrapperList);

    }

    /**
     * Generates the embed snippet for non-classic widget types: reads the chat server
     * configuration, uses its IP address as host and builds the snippet from host and widget id
     * into wdCode. When the configuration can't be read or is absent, wdCode is left as it was.
     */
    private void populateHTMLCodeForBubbleChat(ChatWidgetConfigBean chatWidgetBean,
                                               HttpServletRequest request)
                                                                          throws IOException {
        logger(" populateHTMLCodeForChat >" + chatWidgetBean.getWdType().getValue());
        String hostname;
        // Classic widgets get no snippet from this method.
        if (!ChatWidgetType.isClassic(chatWidgetBean.getWdType().getValue())) {
            hostname = "";
            Optional<ChatSocialMinerConfig> chatSocialMinerConfig = Optional.absent();
            try {
                // fromNullable turns a null configuration into absent, so both a null result and
                // an exception skip generation; only the exception saves the error key.
                chatSocialMinerConfig = Optional.fromNullable(ChatSocialMinerConfig.getChatSocialMinerConfig());
            } catch (Exception e) {
                log("populateHTMLCodeForChat() - ConfigNotFoundException occured: ", e);
                saveErrorKey(request, READ_ERROR_KEY);
            }
            if (chatSocialMinerConfig.isPresent()) {
                hostname = chatSocialMinerConfig.get().getIPAddress();
                // Relies on the widget id that processFinishAndLoadCode set on the bean when it
                // saved.
                String code = ChatWidgetService.generateBubbleChatWidgetHTMLSnippet(hostname, chatWidgetBean.getWdID());
                chatWidgetBean.setWdCode(code);
            }
        }
    }
}
