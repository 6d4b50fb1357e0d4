/*
 * Carries the chat channel settings between the screens and ChannelParametersServiceImpl. The four
 * timeout and session-limit values are kept as strings, with defaults of "15" and "5", and
 * saveChannelParameters turns them into numbers with Integer.parseInt, so text that is not a whole
 * number fails only at save time. The two offer flags start as true, and stickyTimeout is an int
 * that starts at 4 and is copied across without parsing.
 */
package com.cisco.appadmin.chat.model;

import com.cisco.appadmin.framework.model.BaseModel;

/**
 * The Class for Channel Parameters
 */
public class ChannelParametersModel extends BaseModel{
	
	private static final long serialVersionUID = 1L;
	
	private String noAnswerTimeout = "15";
    /**
     * The service multiplies the join and inactivity timeouts by 60 before sending them to the SM
     * feed, so the default "15" becomes 900.
     */
    private String joinTimeout = "15";
    private String inactivityTimeout = "15";
    /**
     * These are Boolean wrappers rather than primitives, so a setter call can leave them null; the
     * defaults hold true.
     */
    private Boolean offerChatWhenOnVoice = true;
    private Boolean offerVoiceWhenOnChat = true;
    private String maxChatSessions = "5";
    private String maxEmailSessions = "5";
    /**
     * Unlike the other limits this is a primitive int, so it defaults to 4 and is passed to the
     * config as is.
     */
    private int stickyTimeout = 4;
    
    
    /**
     * @return the noAnswerTimeout
     */
    public String getNoAnswerTimeout() {
        return noAnswerTimeout;
    }
    
    /**
     * Method to set the noAnswerTimeout 
     */
    public void setNoAnswerTimeout(String noAnswerTimeout) {
        this.noAnswerTimeout = noAnswerTimeout;
    }
    
    /**
     * @return the joinTimeout
     */
    public String getJoinTimeout() {
        return joinTimeout;
    }

    /**
     * Method to set the joinTimeout 
     */
    public void setJoinTimeout(String joinTimeout) {
        this.joinTimeout = joinTimeout;
    }
    
    public String getInactivityTimeout() {
        return inactivityTimeout;
    }

    /**
     * The parameter is named idleTimeout, and toString labels this field idleTimeout, but it is
     * the same value as inactivityTimeout.
     */
    public void setInactivityTimeout(String idleTimeout) {
        this.inactivityTimeout = idleTimeout;
    }

    public Boolean getOfferChatWhenOnVoice() {
        return offerChatWhenOnVoice;
    }
    
    /**
     * Getter and Setter methods for OfferVoiceWhenOnChat 
     * @return
     */    
    public Boolean getOfferVoiceWhenOnChat() {
		return offerVoiceWhenOnChat;
	}

	public void setOfferChatWhenOnVoice(Boolean offerChatWhenOnVoice) {
        this.offerChatWhenOnVoice = offerChatWhenOnVoice;
    }
	
	public void setOfferVoiceWhenOnChat(Boolean offerVoiceWhenOnChat) {
        this.offerVoiceWhenOnChat = offerVoiceWhenOnChat;
    }

    public String getMaxChatSessions() {
        return maxChatSessions;
    }

    public void setMaxChatSessions(String maxSessions) {
        this.maxChatSessions = maxSessions;
    }

    /**
     * @return maxEmailSessions
     */
    public String getMaxEmailSessions() {
        return maxEmailSessions;
    }

    /**
     * @param maxEmailSessions
     *            to set
     */
    public void setMaxEmailSessions(String maxEmailSessions) {
        this.maxEmailSessions = maxEmailSessions;
    }
    /**
     * Getter and Setter methods for stickyTimeout 
     * @return
     */    
	public int getStickyTimeout() {
		return stickyTimeout;
	}
	
	public void setStickyTimeout(int stickyTimeout) {
		this.stickyTimeout = stickyTimeout;
	}

	/**
     * String form of the model, used for logging
     */
    @Override
    public String toString() {
    	
    	StringBuilder sb = new StringBuilder();
		// The service logs this text both after reading the config and before saving, so it shows
		// every field in one line.
		sb.append("ChannelParametersModel [")
		  .append("noAnswerTimeout=").append(noAnswerTimeout)
		  .append(", joinTimeout=").append(joinTimeout)
		  .append(", idleTimeout=").append(inactivityTimeout)
		  .append(", offerChatWhenOnVoice=").append(offerChatWhenOnVoice)
		  .append(",offerVoiceWhenOnChat=").append(offerVoiceWhenOnChat)
		  .append(", maxChatSessions=").append(maxChatSessions)
		  .append(", maxEmailSessions=").append(maxEmailSessions)
		  .append("stickyTimeout=").append(stickyTimeout)
		  .append("]");
		return sb.toString();
    }
    

}
