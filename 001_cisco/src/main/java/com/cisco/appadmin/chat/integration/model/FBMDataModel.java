/*
 * Holds one editable set of chat channel settings: access and verification tokens, HTTP proxy
 * settings, the message texts sent during a chat, queue names, problem statements and on/off
 * flags. The no-argument constructor fills each message text from MessageBundle by a fixed key. It
 * starts both tokens and the proxy host as empty strings, turns the proxy flag on, and sets both
 * status strings to "VERIFYING". The proxy port stays null and both other flags stay false.
 * Getters and setters read and replace fields directly, so lists are shared by reference with
 * callers. Equality and hash code are computed by reflection over the fields rather than listed by
 * hand.
 */
package com.cisco.appadmin.chat.integration.model;

import com.cisco.appadmin.chat.integration.util.MessageBundle;
import com.cisco.appadmin.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Fields inherited from BaseModel also take part in the reflective equals and hashCode, since both
 * builders walk up the class hierarchy.
 */
public class FBMDataModel extends BaseModel{

	/**
	 * Fixed so the serialized form stays compatible across recompiles as long as the fields keep
	 * their types.
	 */
	private static final long serialVersionUID = -678950133259583404L;
	
	/**
	 * Both tokens start as empty strings, not null, so a new model can be compared or displayed
	 * without null checks on them.
	 */
	private String accessToken;
	private String verificationToken;
	/**
	 * Starts true even though the host is empty and the port null, so a fresh model reports a
	 * proxy that has no address yet.
	 */
	private boolean httpProxyEnabled;
	private String httpProxyHost;
	/**
	 * An Integer rather than an int, so "no port" is null; the constructor never sets it.
	 */
	private Integer httpProxyPort;
	private String welcomeMessage;
	private String msgBeforeConnection;
	private String joinTimeoutMessage;
	private String closureMessage;
	private String probStatmentCaption;
	private String unsupportedMediaMessage;
	private String globalErrorMessage;
	private String noAgentAvailableMessage;
	private String inactivityTimeoutMessage;
	private String ratingOfferMessage;
	private String ratingCompletedMessage;
	private List<String> queueNames;
	private boolean integrationEnabled;
	private List<ProblemStatement> problemStatements;
	
	/**
	 * Free-form status strings rather than booleans; both start as "VERIFYING" and change only
	 * through their setters.
	 */
	private String tokenValidated;
	private String networkConfigured;
	private boolean ratingEnabled;
	
	public FBMDataModel() {
		super();
		this.accessToken = "";
		this.verificationToken = "";
		this.httpProxyEnabled = true;
		this.httpProxyHost = "";
		// Each default text is read from MessageBundle when the object is built, so every new
		// instance picks up the bundle text current at that moment.
		this.welcomeMessage = MessageBundle.getMessage("fbm.default.welcome.msg");
		this.msgBeforeConnection  = MessageBundle.getMessage("fbm.default.waitforagent.msg");
		this.joinTimeoutMessage =  MessageBundle.getMessage("fbm.default.jointimeout.msg");
		this.closureMessage = MessageBundle.getMessage("fbm.default.ended.msg");
		this.probStatmentCaption = MessageBundle.getMessage("fbm.default.ps.caption.msg");
		this.unsupportedMediaMessage = MessageBundle.getMessage("fbm.default.unsupportedcontent.msg");
		this.globalErrorMessage = MessageBundle.getMessage("fbm.default.unknownerror.msg");
		this.noAgentAvailableMessage = MessageBundle.getMessage("fbm.default.agentunavailable.msg");
		this.inactivityTimeoutMessage = MessageBundle.getMessage("fbm.default.inactivity.msg");
		this.ratingOfferMessage = MessageBundle.getMessage("fbm.default.postChatRating.offerMessage");
		this.ratingCompletedMessage = MessageBundle.getMessage("fbm.default.postChatRating.completedMessage");
		this.queueNames = new ArrayList<String>();
		// The 3 is only an initial capacity; the list grows past three entries if more are added.
		this.problemStatements = new ArrayList<ProblemStatement>(3);
		this.tokenValidated = "VERIFYING";
		this.networkConfigured = "VERIFYING";
		
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getVerificationToken() {
		return verificationToken;
	}
	public void setVerificationToken(String verificationToken) {
		this.verificationToken = verificationToken;
	}
	public boolean isHttpProxyEnabled() {
		return httpProxyEnabled;
	}
	public void setHttpProxyEnabled(boolean httpProxyEnabled) {
		this.httpProxyEnabled = httpProxyEnabled;
	}
	public String getHttpProxyHost() {
		return httpProxyHost;
	}
	public void setHttpProxyHost(String httpProxyHost) {
		this.httpProxyHost = httpProxyHost;
	}
	public Integer getHttpProxyPort() {
		return httpProxyPort;
	}
	public void setHttpProxyPort(Integer httpProxyPort) {
		this.httpProxyPort = httpProxyPort;
	}
	public String getWelcomeMessage() {
		return welcomeMessage;
	}
	public void setWelcomeMessage(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
	}
	public String getMsgBeforeConnection() {
		return msgBeforeConnection;
	}
	public void setMsgBeforeConnection(String msgBeforeConnection) {
		this.msgBeforeConnection = msgBeforeConnection;
	}
	public String getJoinTimeoutMessage() {
		return joinTimeoutMessage;
	}
	public void setJoinTimeoutMessage(String joinTimeoutMessage) {
		this.joinTimeoutMessage = joinTimeoutMessage;
	}
	public String getClosureMessage() {
		return closureMessage;
	}
	public void setClosureMessage(String closureMessage) {
		this.closureMessage = closureMessage;
	}
	public String getProbStatmentCaption() {
		return probStatmentCaption;
	}
	public void setProbStatmentCaption(String probStatmentCaption) {
		this.probStatmentCaption = probStatmentCaption;
	}
	public String getUnsupportedMediaMessage() {
		return unsupportedMediaMessage;
	}
	public void setUnsupportedMediaMessage(String unsupportedMediaMessage) {
		this.unsupportedMediaMessage = unsupportedMediaMessage;
	}
	public String getGlobalErrorMessage() {
		return globalErrorMessage;
	}
	public void setGlobalErrorMessage(String globalErrorMessage) {
		this.globalErrorMessage = globalErrorMessage;
	}
	public String getNoAgentAvailableMessage() {
		return noAgentAvailableMessage;
	}
	public void setNoAgentAvailableMessage(String noAgentAvailableMessage) {
		this.noAgentAvailableMessage = noAgentAvailableMessage;
	}
	public String getInactivityTimeoutMessage() {
		return inactivityTimeoutMessage;
	}
	public void setInactivityTimeoutMessage(String inactivityTimeoutMessage) {
		this.inactivityTimeoutMessage = inactivityTimeoutMessage;
	}
	/**
	 * Returns the live list, so a caller adding or removing entries changes this model and its
	 * hash code.
	 */
	public List<ProblemStatement> getProblemStatements() {
		return problemStatements;
	}
	public void setProblemStatements(List<ProblemStatement> problemStatements) {
		this.problemStatements = problemStatements;
	}
    public List<String> getQueueNames() {
		return queueNames;
	}
	/**
	 * Stores the caller's list itself; a null argument replaces the empty list the constructor
	 * created.
	 */
	public void setQueueNames(List<String> queueNames) {
		this.queueNames = queueNames;
	}
	
	public boolean isIntegrationEnabled() {
		return integrationEnabled;
	}
	public void setIntegrationEnabled(boolean integrationEnabled) {
		this.integrationEnabled = integrationEnabled;
	}
	
	public String getTokenValidated() {
		return tokenValidated;
	}

	public void setTokenValidated(String tokenValidated) {
		this.tokenValidated = tokenValidated;
	}

	public String getNetworkConfigured() {
		return networkConfigured;
	}

	public void setNetworkConfigured(String networkConfigured) {
		this.networkConfigured = networkConfigured;
	}
	
	public boolean isRatingEnabled() {
		return ratingEnabled;
	}

	public void setRatingEnabled(boolean ratingEnabled) {
		this.ratingEnabled = ratingEnabled;
	}

	public String getRatingOfferMessage() {
		return ratingOfferMessage;
	}

	public void setRatingOfferMessage(String ratingOfferMessage) {
		this.ratingOfferMessage = ratingOfferMessage;
	}

	public String getRatingCompletedMessage() {
		return ratingCompletedMessage;
	}

	public void setRatingCompletedMessage(String ratingCompletedMessage) {
		this.ratingCompletedMessage = ratingCompletedMessage;
	}

	/**
	 * Hashes every non-static, non-transient field, so changing any setting changes the hash; a
	 * model used as a key in a hash set or map must not be changed while stored there.
	 */
	@Override
	public int hashCode() {
	    return HashCodeBuilder.reflectionHashCode(this);
	}
	 
	 /**
	  * Compares the same fields reflectively, so two models built with the same defaults and
	  * setter calls are equal even though they are separate objects.
	  */
	 @Override
	 public boolean equals(Object obj) {
	     return EqualsBuilder.reflectionEquals(this, obj);
	 }

	
}
