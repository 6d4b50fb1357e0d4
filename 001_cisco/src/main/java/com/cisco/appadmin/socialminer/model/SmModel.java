/*
 * Holds the SocialMiner connection settings (address, user and password) together with the feed,
 * chat and email campaign and notification objects and their status strings, so one object carries
 * both the configuration and its reported state. The accessors store and return values with no
 * checks. Only userId and password, plus whatever BaseModel compares, take part in equals and
 * hashCode. toString leaves the password out.
 */
package com.cisco.appadmin.socialminer.model;

import com.cisco.appadmin.framework.model.BaseModel;
import com.cisco.uccx.rest.sm.model.SmCampaign;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.uccx.rest.sm.model.SmNotification;
import com.cisco.uccx.rest.sm.model.SmServiceablity;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public class SmModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields without a modifier are package-private, so classes in this package can read and write
	 * them directly without going through the accessors.
	 */
	String ipAddress;
	String userId;
	String password;
	SmFeed feed;
	SmCampaign campaign;
	SmNotification notification;
	/**
	 * Each primary notification has a separate Ha counterpart with its own status string, so the
	 * two of each pair are set and read independently.
	 */
	SmNotification notificationHa;
	String feedStatus;
	String campaignStatus;
	String notificationStatus;
	String notificationStatusHa;
	/**
	 * Both timeouts start at -1 rather than 0, and the setters accept any int unchecked, so -1
	 * stays in place until a caller sets a value.
	 */
	int chatNoAnswerTimeout = -1;
	int inactivityTimeout = -1;

	SmCampaign emailCampaign;
	SmNotification emailNotification;
	SmNotification emailNotificationHa;
	String errorMessage;
	String emailServerStatus;
	SmServiceablity.ChatGatewayStatus chatGatewayStatus;
	String emailCacheStatus;
	/**
	 * Starts false and changes only through its setter; nothing in this class derives it from the
	 * other fields.
	 */
	boolean validSMVersionForEmail = false;

	// flag to check if password is changed
	private boolean passwordChanged = false;
	/**
	 * Starts as an empty string, not null, so a read before any set returns "".
	 */
	String btnState = "";
	/**
	 * Both CSQ flags start false and are changed only by their setters.
	 */
	private boolean emailCsqConfigured = false;
	private boolean chatCsqConfigured = false;


	public boolean isChatCsqConfigured() {
		return chatCsqConfigured;
	}

	public void setChatCsqConfigured(boolean chatCsqConfigured) {
		this.chatCsqConfigured = chatCsqConfigured;
	}

	public boolean isEmailCsqConfigured() {
		return emailCsqConfigured;
	}

	public void setEmailCsqConfigured(boolean emailCsqConfigured) {
		this.emailCsqConfigured = emailCsqConfigured;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public SmFeed getFeed() {
		return feed;
	}

	public void setFeed(SmFeed feed) {
		this.feed = feed;
	}

	public SmCampaign getCampaign() {
		return campaign;
	}

	public void setCampaign(SmCampaign campaign) {
		this.campaign = campaign;
	}

	public SmNotification getNotification() {
		return notification;
	}

	public void setNotification(SmNotification notification) {
		this.notification = notification;
	}

	public String getFeedStatus() {
		return feedStatus;
	}

	public void setFeedStatus(String feedStatus) {
		this.feedStatus = feedStatus;
	}

	public String getCampaignStatus() {
		return campaignStatus;
	}

	public void setCampaignStatus(String campaignStatus) {
		this.campaignStatus = campaignStatus;
	}

	public String getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(String notificationStatus) {
		this.notificationStatus = notificationStatus;
	}

	public SmNotification getNotificationHa() {
		return notificationHa;
	}

	public void setNotificationHa(SmNotification notificationHa) {
		this.notificationHa = notificationHa;
	}

	public String getNotificationStatusHa() {
		return notificationStatusHa;
	}

	public void setNotificationStatusHa(String notificationStatusHa) {
		this.notificationStatusHa = notificationStatusHa;
	}

	public int getChatNoAnswerTimeout() {
		return chatNoAnswerTimeout;
	}

	public void setChatNoAnswerTimeout(int chatNoAnswerTimeout) {
		this.chatNoAnswerTimeout = chatNoAnswerTimeout;
	}

	public int getInactivityTimeout() {
		return inactivityTimeout;
	}

	public void setInactivityTimeout(int inactivityTimeout) {
		this.inactivityTimeout = inactivityTimeout;
	}

	public SmCampaign getEmailCampaign() {
		return emailCampaign;
	}

	public void setEmailCampaign(SmCampaign emailCampaign) {
		this.emailCampaign = emailCampaign;
	}

	public SmNotification getEmailNotification() {
		return emailNotification;
	}

	public void setEmailNotification(SmNotification emailNotification) {
		this.emailNotification = emailNotification;
	}

	public SmNotification getEmailNotificationHa() {
		return emailNotificationHa;
	}

	public void setEmailNotificationHa(SmNotification emailNotificationHa) {
		this.emailNotificationHa = emailNotificationHa;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getEmailServerStatus() {
		return emailServerStatus;
	}

	public void setEmailServerStatus(String emailServerStatus) {
		this.emailServerStatus = emailServerStatus;
	}

	public boolean isValidSMVersionForEmail() {
		return validSMVersionForEmail;
	}

	public void setValidSMVersionForEmail(boolean validSMVersionForEmail) {
		this.validSMVersionForEmail = validSMVersionForEmail;
	}

	/**
	 * setPassword never touches this flag, so code that replaces the password must also call
	 * setPasswordChanged for the change to show here.
	 */
	public boolean hasPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(boolean passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

	public SmServiceablity.ChatGatewayStatus getChatGatewayStatus() {
		return chatGatewayStatus;
	}

	public void setChatGatewayStatus(SmServiceablity.ChatGatewayStatus chatGatewayStatus) {
		this.chatGatewayStatus = chatGatewayStatus;
	}

	public String getEmailCacheStatus() {
		return emailCacheStatus;
	}

	public void setEmailCacheStatus(String emailCacheStatus) {
		this.emailCacheStatus = emailCacheStatus;
	}

	/**
	 * Folds the base hash with password and then userId using the multiplier 31, with null
	 * counting as 0. When both are null the result is 31 * (31 * base) = 961 times the base hash.
	 * Int overflow wraps silently. All other fields are ignored, which keeps the hash consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	/**
	 * Two models are equal when BaseModel's equals agrees, their runtime classes match exactly,
	 * and password and userId are each both null or equal. Because of the exact class match, a
	 * subclass instance never equals a plain SmModel. Address, feed, campaign, timeout and status
	 * fields play no part, so models that differ only in those compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (super.equals(obj) == false) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SmModel other = (SmModel) obj;
		if (password == null) {
			if (other.password != null) {
				return false;
			}
		} else if (!password.equals(other.password)) {
			return false;
		}
		if (userId == null) {
			if (other.userId != null) {
				return false;
			}
		} else if (!userId.equals(other.userId)) {
			return false;
		}
		return true;
	}

	/**
	 * Prints every field by reflection except the one named password, so logging a model does not
	 * expose it. Any new field that must stay out of logs has to be added to the excluded names.
	 */
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toStringExclude(this, "password");
	}

    public String getBtnState() {
        return btnState;
    }

    public void setBtnState(String btnState) {
        this.btnState = btnState;
    }
    
}
