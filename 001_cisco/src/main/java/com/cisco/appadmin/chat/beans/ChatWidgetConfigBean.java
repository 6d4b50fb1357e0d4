/*
 * Collects the settings of one chat widget: identity and type, nested bubble configuration,
 * message and calendar beans, welcome and error texts, CSQ selection lists, problem-statement
 * mappings and schedule lists. Each field has a getter and setter with no cross-field checks, so
 * state can be built by setting fields in any order. The schedule lists use Spring's
 * AutoPopulatingList, so a get at an index past the end creates the missing elements instead of
 * throwing. toString summarizes most, but not all, fields for logging.
 */
package com.cisco.appadmin.chat.beans;

import com.cisco.wf.admin.icd.entity.ChatScheduledHoursBean;
import com.cisco.wf.admin.icd.entity.ChatScheduledSpecialDaysBean;
import com.cisco.wf.admin.icd.entity.ChatWidgetCalendar;
import com.cisco.wf.admin.icd.entity.ChatWidgetPSMapping;
import com.cisco.wf.admin.icd.entity.ChatWidgetType;
import com.cisco.wf.calendar.beans.CCCalendarBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.AutoPopulatingList;

public class ChatWidgetConfigBean{
	
	/**
	 * wdID and wizardStep both start at -1 and wdNewFlag at true; nothing in this class changes
	 * them, so they keep these values until a setter runs.
	 */
	private int wdID = -1;
	private String wdName = "";
	/**
	 * The type defaults to ChatWidgetType.BUBBLE. The bubble config, messages and calendar objects
	 * are created eagerly, so their getters return non-null objects unless a setter stores null.
	 */
	private ChatWidgetType wdType = ChatWidgetType.BUBBLE;
	private BubbleWidgetConfigBean chatBubbleBean = new BubbleWidgetConfigBean();
	private BubbleMessagesBean bubbleChatMessages = new BubbleMessagesBean();
	private ChatWidgetCalendar chatBubbleCalendarBean = new ChatWidgetCalendar();
	private String wdDescription = "";
	private String wdWelcome = "";
	private String wdLogo = "";
	private String wdError = "";
	private String wdJoinTimeout = "";
	/**
	 * The 5 is only an initial capacity; both lists start with size zero. Getters return the
	 * stored lists, so callers that modify them modify this bean.
	 */
	private List<String> wdAvailList = new ArrayList<String>(5);
	private List<String> wdSelectList = new ArrayList<String>(5);
	private String wdCode = "";
	private String wdUserFormCode = "";
	private int wizardStep = -1;
	
	
	public int getWizardStep() {
		return wizardStep;
	}
	public void setWizardStep(int wizardStep) {
		this.wizardStep = wizardStep;
	}
	public String getWdUserFormCode() {
		return wdUserFormCode;
	}
	public void setWdUserFormCode(String wdUserFormCode) {
		this.wdUserFormCode = wdUserFormCode;
	}
	public String getWdCode() {
		return wdCode;
	}
	public void setWdCode(String wdCode) {
		this.wdCode = wdCode;
	}
	public int getWdID() {
		return wdID;
	}
	public void setWdID(int wdID) {
		this.wdID = wdID;
	}
	public String getWdName() {
		return wdName;
	}
	public void setWdName(String wdName) {
		this.wdName = wdName;
	}
	public ChatWidgetType getWdType() {
		return wdType;
	}
	public void setWdType(ChatWidgetType wdType) {
		this.wdType = wdType;
	}
	public BubbleWidgetConfigBean getChatBubbleBean() {
		return chatBubbleBean;
	}
	public void setChatBubbleBean(BubbleWidgetConfigBean chatBubbleBean) {
		this.chatBubbleBean = chatBubbleBean;
	}
	
	public BubbleMessagesBean getBubbleChatMessages() {
		return bubbleChatMessages;
	}
	public void setBubbleChatMessages(BubbleMessagesBean bubbleChatMessages) {
		this.bubbleChatMessages = bubbleChatMessages;
	}
	public String getWdDescription() {
		return wdDescription;
	}
	public void setWdDescription(String wdDescription) {
		this.wdDescription = wdDescription;
	}

	public List<String> getWdAvailList() {
		return wdAvailList;
	}
	public List<ChatWidgetPSMapping> getChatPSMapping() {
		return chatPSMapping;
	}
	public void setChatPSMapping(List<ChatWidgetPSMapping> chatPSMapping) {
		this.chatPSMapping = chatPSMapping;
	}
	public void setWdAvailList(List<String> wdAvailList) {
		this.wdAvailList = wdAvailList;
	}
	public List<String> getWdSelectList() {
		return wdSelectList;
	}
	public void setWdSelectList(List<String> wdSelectList) {
		this.wdSelectList = wdSelectList;
	}
	public List<String> getQueueNames() {
		return queueNames;
	}
	public void setQueueNames(List<String> queueNames) {
		this.queueNames = queueNames;
	}
	public boolean isWdNewFlag() {
		return wdNewFlag;
	}
	public void setWdNewFlag(boolean wdNewFlag) {
		this.wdNewFlag = wdNewFlag;
	}
	public String getWdWelcome() {
		return wdWelcome;
	}
	public void setWdWelcome(String wdWelcome) {
		this.wdWelcome = wdWelcome;
	}
	public String getWdLogo() {
		return wdLogo;
	}
	public void setWdLogo(String wdLogo) {
		this.wdLogo = wdLogo;
	}
	public String getWdError() {
		return wdError;
	}
	public void setWdError(String wdError) {
		this.wdError = wdError;
	}
	public String getWdJoinTimeout() {
		return wdJoinTimeout;
	}
	public void setWdJoinTimeout(String wdJoinTimeout) {
		this.wdJoinTimeout = wdJoinTimeout;
	}
	public String getBubbleWaitMessage() {
		return bubbleWaitMessage;
	}
	public void setBubbleWaitMessage(String bubbleWaitMessage) {
		this.bubbleWaitMessage = bubbleWaitMessage;
	}
	public String getBubbleJoinTimeoutMessage() {
		return bubbleJoinTimeoutMessage;
	}
	public void setBubbleJoinTimeoutMessage(String bubbleJoinTimeoutMessage) {
		this.bubbleJoinTimeoutMessage = bubbleJoinTimeoutMessage;
	}
	public String getBubbleErrorMessage() {
		return bubbleErrorMessage;
	}
	public void setBubbleErrorMessage(String bubbleErrorMessage) {
		this.bubbleErrorMessage = bubbleErrorMessage;
	}
	public String getOffHoursMessage() {
		return offHoursMessage;
	}
	public void setOffHoursMessage(String offHoursMessage) {
		this.offHoursMessage = offHoursMessage;
	}

	/**
	 * These fields are declared after the accessors that use them. Java runs all field
	 * initializers before any constructor body, so their placement does not affect the defaults.
	 */
	private boolean wdNewFlag = true;
	private String offHoursMessage="";
	private String bubbleWaitMessage = "";
	private String bubbleJoinTimeoutMessage = "";
	private String bubbleErrorMessage = "";
	/**
	 * chatPSMapping and queueNames start empty with capacity 5, like the lists above.
	 */
	private List<ChatWidgetPSMapping> chatPSMapping = new ArrayList<ChatWidgetPSMapping>(5); 
	private List<String> queueNames = new ArrayList<String>(5); 	

	
	/**
	 * AutoPopulatingList builds a new element with the element class's no-argument constructor
	 * whenever get targets an index at or past the end. It pads any gap with nulls, and those are
	 * replaced on a later get. On an empty list, get(2) adds null, null and a new bean, leaving
	 * size 3. Holidays and special days share one element type but are separate lists.
	 */
	private AutoPopulatingList<ChatScheduledHoursBean> chatScheduleHours = new AutoPopulatingList<ChatScheduledHoursBean>(ChatScheduledHoursBean.class);
	private AutoPopulatingList<ChatScheduledSpecialDaysBean> chatScheduleHolidays = new AutoPopulatingList<ChatScheduledSpecialDaysBean>(ChatScheduledSpecialDaysBean.class);
	private AutoPopulatingList<ChatScheduledSpecialDaysBean> chatScheduleSpecialDays = new AutoPopulatingList<ChatScheduledSpecialDaysBean>(ChatScheduledSpecialDaysBean.class);
	/**
	 * Initial capacity 7. This class only stores and returns the map; it does not fill it from
	 * chatScheduleHours or daysOfWeek.
	 */
	private Map<String, ChatScheduledHoursBean> chatScheduleHoursIndex = new HashMap<String, ChatScheduledHoursBean>(7);
	/**
	 * Day codes in Sunday-first order, so index 0 is SUN and index 6 is SAT.
	 */
	private final String[] daysOfWeek = {"SUN","MON","TUE","WED","THU","FRI","SAT"};
	private List<CCCalendarBean> calendarList = new ArrayList<CCCalendarBean>();
	
	public AutoPopulatingList<ChatScheduledHoursBean> getChatScheduleHours() {
		return chatScheduleHours;
	}
	public void setChatScheduleHours(
			AutoPopulatingList<ChatScheduledHoursBean> chatScheduleHours) {
		this.chatScheduleHours = chatScheduleHours;
	}
	public AutoPopulatingList<ChatScheduledSpecialDaysBean> getChatScheduleHolidays() {
		return chatScheduleHolidays;
	}
	public void setChatScheduleHolidays(
			AutoPopulatingList<ChatScheduledSpecialDaysBean> chatScheduleHolidays) {
		this.chatScheduleHolidays = chatScheduleHolidays;
	}
	public AutoPopulatingList<ChatScheduledSpecialDaysBean> getChatScheduleSpecialDays() {
		return chatScheduleSpecialDays;
	}
	public void setChatScheduleSpecialDays(
			AutoPopulatingList<ChatScheduledSpecialDaysBean> chatScheduleSpecialDays) {
		this.chatScheduleSpecialDays = chatScheduleSpecialDays;
	}
	public Map<String, ChatScheduledHoursBean> getChatScheduleHoursIndex() {
		return chatScheduleHoursIndex;
	}
	public void setChatScheduleHoursIndex(Map<String, ChatScheduledHoursBean> chatScheduleHoursIndex) {
		this.chatScheduleHoursIndex = chatScheduleHoursIndex;
	}
	public List<String> getDaysOfWeek() {
		// Arrays.asList wraps the private array without copying. The list has a fixed size, so add
		// or remove throws UnsupportedOperationException. set writes through and changes
		// daysOfWeek, because the final modifier fixes only the reference.
		return Arrays.asList(daysOfWeek);
	}
	public List<CCCalendarBean> getCalendarList() {
		return calendarList;
	}
	public void setCalendarList(List<CCCalendarBean> calendarList) {
		this.calendarList = calendarList;
	}
	
	public ChatWidgetCalendar getChatBubbleCalendarBean() {
		return chatBubbleCalendarBean;
	}
	public void setChatBubbleCalendarBean(ChatWidgetCalendar chatBubbleCalendarBean) {
		this.chatBubbleCalendarBean = chatBubbleCalendarBean;
	}
	
	@Override
	public String toString() {
		
		// The summary leaves out wdUserFormCode, wizardStep, offHoursMessage and the calendar and
		// schedule fields, and reports wdNewFlag under the label isNewWidget. It calls toString on
		// chatBubbleBean and bubbleChatMessages directly, so a null stored by either setter throws
		// NullPointerException here. Null strings and lists simply print as null.
		return String.format("ChatWidgetConfigBean [wdID=%s, wdName=%s, wdType=%s, wdDescription=%s, wdCode=%s wdAvailList=%s wdSelectList=%s isNewWidget=%s, chatPSMapping=%s, queueNames=%s, wdWelcome=%s, wdLogo=%s, wdError=%s, wdJoinTimeout=%s, bubbleWaitMessage=%s, bubbleJoinTimeoutMessage=%s, bubbleErrorMessage=%s, chatBubbleBean=%s, bubbleChatMessages=%s]",
				wdID, wdName,  wdType, wdDescription,wdCode, getWdAvailList(), getWdSelectList(), isWdNewFlag(), getChatPSMapping(), getQueueNames(),
				getWdWelcome(),getWdLogo(),getWdError(),getWdJoinTimeout(),getBubbleWaitMessage(), getBubbleJoinTimeoutMessage(), getBubbleErrorMessage(), chatBubbleBean.toString(), bubbleChatMessages.toString());
	}	
}
