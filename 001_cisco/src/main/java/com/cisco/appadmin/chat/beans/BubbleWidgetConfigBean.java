/*
 * A mutable holder with no checks: each setter stores its value as given and the matching getter
 * returns that same value. Every text and colour starts as an empty string, so a new bean reads as
 * blank fields rather than nulls, although a setter can still store null. Nothing here checks or
 * strips a colour, so whether it carries a leading '#' depends only on what the caller stored. A
 * widget's look is complete only after every field it needs has been set, because no setter fills
 * in any other field.
 */
package com.cisco.appadmin.chat.beans;

/**
 * The look of a bubble chat widget as the wizard edits it: title, start button and agent
 * message texts and colours (colours without the leading '#'), font, the texts shown after a
 * resumed chat and above the problem statements, and whether the post-chat rating is offered.
 */
public class BubbleWidgetConfigBean {

	/**
	 * Starts empty rather than null, so a caller can call methods on getTitleText() before
	 * anything is set.
	 */
	private String titleText = "";
	private String titleTextColor = "";
	private String buttonText = "";
	private String buttonTextColor = "";
	private String buttonBackgroundColor = "";
	private String agentMessageTextColor = "";
	private String agentMessageBackgroundColor = "";
	/**
	 * Free text; no list of allowed fonts is enforced here.
	 */
	private String fontType = "";
	private String afterResumeNewMsg = "";
	private String problemStmtCaption = "";
	/**
	 * No initializer, so Java's default false applies until setRatingEnabled(true) is called.
	 */
	private boolean ratingEnabled;

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getTitleTextColor() {
		return titleTextColor;
	}

	public void setTitleTextColor(String titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(String buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	public String getButtonBackgroundColor() {
		return buttonBackgroundColor;
	}

	public void setButtonBackgroundColor(String buttonBackgroundColor) {
		this.buttonBackgroundColor = buttonBackgroundColor;
	}

	public String getAgentMessageTextColor() {
		return agentMessageTextColor;
	}

	public void setAgentMessageTextColor(String agentMessageTextColor) {
		this.agentMessageTextColor = agentMessageTextColor;
	}

	public String getAgentMessageBackgroundColor() {
		return agentMessageBackgroundColor;
	}

	public void setAgentMessageBackgroundColor(String agentMessageBackgroundColor) {
		this.agentMessageBackgroundColor = agentMessageBackgroundColor;
	}

	public String getFontType() {
		return fontType;
	}

	public void setFontType(String fontType) {
		this.fontType = fontType;
	}

	public String getAfterResumeNewMsg() {
		return afterResumeNewMsg;
	}

	public void setAfterResumeNewMsg(String afterResumeNewMsg) {
		this.afterResumeNewMsg = afterResumeNewMsg;
	}

	public String getProblemStmtCaption() {
		return problemStmtCaption;
	}

	public void setProblemStmtCaption(String problemStmtCaption) {
		this.problemStmtCaption = problemStmtCaption;
	}

	/**
	 * Named isRatingEnabled, not getRatingEnabled, as the usual bean form for a boolean property.
	 */
	public boolean isRatingEnabled() {
		return ratingEnabled;
	}

	public void setRatingEnabled(boolean ratingEnabled) {
		this.ratingEnabled = ratingEnabled;
	}
}
