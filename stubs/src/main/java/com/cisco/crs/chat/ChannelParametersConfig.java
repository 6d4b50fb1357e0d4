/*
 * Keeps one channel parameters record under the "cluster" key of Store's "chat.channelParameters"
 * kind: the getter hands out a clone of the saved record, or a new one with the field defaults
 * when none is saved, and replace saves a clone, so edits to a read object stay unsaved until
 * replace.
 */
package com.cisco.crs.chat;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

/**
 * Stand-in for the platform's channel parameters record (chat and email timeouts in minutes,
 * offers while on another channel, most sessions per agent, sticky timeout). One record in
 * {@code Store.kind("chat.channelParameters")}; a fresh node reads the values it is installed with.
 */
public class ChannelParametersConfig extends Config implements Cloneable {

    private static final String KIND = "chat.channelParameters";
    private static final String KEY = "cluster";

    private int chatNoAnswerTimeOut = 1;
    private int chatJoinTimeOut = 5;
    private int chatInactivityTimeOut = 5;
    private Boolean offerChatWhenOnVoice = Boolean.FALSE;
    private Boolean offerVoiceWhenOnChat = Boolean.FALSE;
    private int maxChatSessions = 5;
    private int maxEmailSessions = 5;
    private int stickyTimeout;

    /** The saved record, or the installed values when none is saved. */
    public static ChannelParametersConfig getChannelParametersConfig() throws ConfigNotFoundException {
        ChannelParametersConfig saved = (ChannelParametersConfig) Store.kind(KIND).get(KEY);
        return saved == null ? new ChannelParametersConfig() : saved.copy();
    }

    @Override
    public void replace() throws ConfigException {
        Store.kind(KIND).put(KEY, copy());
    }

    private ChannelParametersConfig copy() {
        try {
            return (ChannelParametersConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getChatNoAnswerTimeOut() { return chatNoAnswerTimeOut; }
    public void setChatNoAnswerTimeOut(int chatNoAnswerTimeOut) { this.chatNoAnswerTimeOut = chatNoAnswerTimeOut; }
    public int getChatJoinTimeOut() { return chatJoinTimeOut; }
    public void setChatJoinTimeOut(int chatJoinTimeOut) { this.chatJoinTimeOut = chatJoinTimeOut; }
    public int getChatInactivityTimeOut() { return chatInactivityTimeOut; }
    public void setChatInactivityTimeOut(int chatInactivityTimeOut) { this.chatInactivityTimeOut = chatInactivityTimeOut; }
    public Boolean getOfferChatWhenOnVoice() { return offerChatWhenOnVoice; }
    public void setOfferChatWhenOnVoice(Boolean offerChatWhenOnVoice) { this.offerChatWhenOnVoice = offerChatWhenOnVoice; }
    public Boolean getOfferVoiceWhenOnChat() { return offerVoiceWhenOnChat; }
    public void setOfferVoiceWhenOnChat(Boolean offerVoiceWhenOnChat) { this.offerVoiceWhenOnChat = offerVoiceWhenOnChat; }
    public int getMaxChatSessions() { return maxChatSessions; }
    public void setMaxChatSessions(int maxChatSessions) { this.maxChatSessions = maxChatSessions; }
    public int getMaxEmailSessions() { return maxEmailSessions; }
    public void setMaxEmailSessions(int maxEmailSessions) { this.maxEmailSessions = maxEmailSessions; }
    public int getStickyTimeout() { return stickyTimeout; }
    public void setStickyTimeout(int stickyTimeout) { this.stickyTimeout = stickyTimeout; }
}
