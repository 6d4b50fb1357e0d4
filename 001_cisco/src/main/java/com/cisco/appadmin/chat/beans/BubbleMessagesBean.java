/*
 * Holds the display texts for a chat bubble as twenty-five independent String properties. Each
 * property has a plain getter and setter, with no validation and no link between fields. Every
 * field starts as an empty string, so a new instance reads as blank text rather than null. A
 * setter can still store null because none of them checks its argument. The only derived behaviour
 * is toString, which reflects over all fields for logging.
 */
package com.cisco.appadmin.chat.beans;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Has only the implicit no-argument constructor, so callers always start from the all-empty state
 * and fill fields one setter at a time.
 */
public class BubbleMessagesBean {

	/**
	 * The empty-string defaults matter to callers that concatenate or test these values: reading a
	 * field that was never set yields an empty string, not null.
	 */
	private String textForTypingMsg = "";
	private String agentJoinedMsgPrefix = "";
	/**
	 * The joined and left texts are each split into a prefix and a suffix field; this class stores
	 * the four parts separately and never combines them.
	 */
	private String agentLeftMsgPrefix = "";
	private String agentJoinedMsgSuffix = "";
	private String agentLeftMsgSuffix = "";
	/**
	 * The transcript-download and close-chat prompts each have a message plus a negative and a
	 * positive response text, stored as three unrelated strings.
	 */
	private String downloadTranscriptMsg = "";
	private String downloadTranscriptNegativeRes = "";
	private String downloadTranscriptPositiveRes = "";
	private String closeChatMsg = "";
	private String closeChatNegativeRes = "";
	private String closeChatPositiveRes = "";
	private String connectivityErrorMsg = "";
	private String postChatRatingLabel = "";
	private String postChatRatingButtonText = "";
	/**
	 * calendarMsgExist is a String, not a boolean; the bean never parses or checks it, so any text
	 * is accepted as is.
	 */
	private String calendarMsgExist = "";
	private String calendarOffHoursMsg = "";
	private String calendarHolidayMsg = "";
	private String calendarBusinessHoursMsg = "";
	/**
	 * Seven day-name fields, one per weekday from Monday to Sunday, each settable on its own;
	 * nothing here ties them to a locale or an order.
	 */
	private String mondayText = "";
	private String tuesdayText = "";
	private String wednesdayText = "";
	private String thursdayText = "";
	private String fridayText = "";
	private String saturdayText = "";
	private String sundayText = "";

	public String getTextForTypingMsg() {
		return textForTypingMsg;
	}

	public void setTextForTypingMsg(String textForTypingMsg) {
		this.textForTypingMsg = textForTypingMsg;
	}

	public String getAgentJoinedMsgPrefix() {
		return agentJoinedMsgPrefix;
	}

	/**
	 * The parameter name differs from the field name, but the assignment still targets
	 * agentJoinedMsgPrefix.
	 */
	public void setAgentJoinedMsgPrefix(String agentJoinedPrefix) {
		this.agentJoinedMsgPrefix = agentJoinedPrefix;
	}

	public String getAgentLeftMsgPrefix() {
		return agentLeftMsgPrefix;
	}

	public void setAgentLeftMsgPrefix(String agentLeftMsgPrefix) {
		this.agentLeftMsgPrefix = agentLeftMsgPrefix;
	}

	public String getAgentJoinedMsgSuffix() {
		return agentJoinedMsgSuffix;
	}

	public void setAgentJoinedMsgSuffix(String agentJoinedMsgSuffix) {
		this.agentJoinedMsgSuffix = agentJoinedMsgSuffix;
	}

	public String getAgentLeftMsgSuffix() {
		return agentLeftMsgSuffix;
	}

	public void setAgentLeftMsgSuffix(String agentLeftMsgSuffix) {
		this.agentLeftMsgSuffix = agentLeftMsgSuffix;
	}

	public String getDownloadTranscriptMsg() {
		return downloadTranscriptMsg;
	}

	public void setDownloadTranscriptMsg(String downloadTranscriptMsg) {
		this.downloadTranscriptMsg = downloadTranscriptMsg;
	}

	public String getDownloadTranscriptNegativeRes() {
		return downloadTranscriptNegativeRes;
	}

	public void setDownloadTranscriptNegativeRes(String downloadTranscriptNegativeRes) {
		this.downloadTranscriptNegativeRes = downloadTranscriptNegativeRes;
	}

	public String getDownloadTranscriptPositiveRes() {
		return downloadTranscriptPositiveRes;
	}

	public void setDownloadTranscriptPositiveRes(String downloadTranscriptPositiveRes) {
		this.downloadTranscriptPositiveRes = downloadTranscriptPositiveRes;
	}

	public String getCloseChatMsg() {
		return closeChatMsg;
	}

	public void setCloseChatMsg(String closeChatMsg) {
		this.closeChatMsg = closeChatMsg;
	}

	public String getCloseChatNegativeRes() {
		return closeChatNegativeRes;
	}

	public void setCloseChatNegativeRes(String closeChatNegativeRes) {
		this.closeChatNegativeRes = closeChatNegativeRes;
	}

	public String getCloseChatPositiveRes() {
		return closeChatPositiveRes;
	}

	public void setCloseChatPositiveRes(String closeChatPositiveRes) {
		this.closeChatPositiveRes = closeChatPositiveRes;
	}

	public String getConnectivityErrorMsg() {
		return connectivityErrorMsg;
	}

	public void setConnectivityErrorMsg(String connectivityErrorMsg) {
		this.connectivityErrorMsg = connectivityErrorMsg;
	}

	public String getPostChatRatingLabel() {
		return postChatRatingLabel;
	}

	public void setPostChatRatingLabel(String postChatRatingLabel) {
		this.postChatRatingLabel = postChatRatingLabel;
	}

	public String getPostChatRatingButtonText() {
		return postChatRatingButtonText;
	}

	public void setPostChatRatingButtonText(String postChatRatingButtonText) {
		this.postChatRatingButtonText = postChatRatingButtonText;
	}

	public String getCalendarMsgExist() {
		return calendarMsgExist;
	}

	public void setCalendarMsgExist(String calendarMsgExist) {
		this.calendarMsgExist = calendarMsgExist;
	}

	public String getCalendarOffHoursMsg() {
		return calendarOffHoursMsg;
	}

	public void setCalendarOffHoursMsg(String calendarOffHoursMsg) {
		this.calendarOffHoursMsg = calendarOffHoursMsg;
	}

	public String getCalendarHolidayMsg() {
		return calendarHolidayMsg;
	}

	public void setCalendarHolidayMsg(String calendarHolidayMsg) {
		this.calendarHolidayMsg = calendarHolidayMsg;
	}

	public String getCalendarBusinessHoursMsg() {
		return calendarBusinessHoursMsg;
	}

	public void setCalendarBusinessHoursMsg(String calendarBusinessHoursMsg) {
		this.calendarBusinessHoursMsg = calendarBusinessHoursMsg;
	}

	public String getMondayText() {
		return mondayText;
	}

	public void setMondayText(String mondayText) {
		this.mondayText = mondayText;
	}

	public String getTuesdayText() {
		return tuesdayText;
	}

	public void setTuesdayText(String tuesdayText) {
		this.tuesdayText = tuesdayText;
	}

	public String getWednesdayText() {
		return wednesdayText;
	}

	public void setWednesdayText(String wednesdayText) {
		this.wednesdayText = wednesdayText;
	}

	public String getThursdayText() {
		return thursdayText;
	}

	public void setThursdayText(String thursdayText) {
		this.thursdayText = thursdayText;
	}

	public String getFridayText() {
		return fridayText;
	}

	public void setFridayText(String fridayText) {
		this.fridayText = fridayText;
	}

	public String getSaturdayText() {
		return saturdayText;
	}

	public void setSaturdayText(String saturdayText) {
		this.saturdayText = saturdayText;
	}

	public String getSundayText() {
		return sundayText;
	}

	public void setSundayText(String sundayText) {
		this.sundayText = sundayText;
	}

	@Override
	public String toString() {
		// Uses commons-lang reflection, so the output lists every declared field by name and value
		// in the default style, after the class name and identity hash. It also picks up any field
		// added later without changes here.
		return ToStringBuilder.reflectionToString(this);
	}
}
