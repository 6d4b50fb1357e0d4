/*
 * Static helpers for the chat admin code. Logging is routed through AppAdminUtil. Stored channel
 * parameters are copied into a string-based model. REST clients are built from the stored
 * ChatSocialMinerConfig, and the chat feed id is looked up as an Optional. The private constructor
 * keeps the class from being instantiated.
 */
package com.cisco.appadmin.chat.util;

import com.cisco.appadmin.chat.model.ChannelParametersModel;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.google.common.base.Optional;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ChatConfigUtil {
    private ChatConfigUtil() {

    }

    public static void log(final String msg) {
        AppAdminUtil.log(msg);
    }

    /**
     * Writes the full stack trace as a single log message, unlike log(String, Throwable), which
     * hands the throwable to AppAdminUtil itself.
     */
    public static void log(final Throwable t) {
        log("Exception Occurred: " + getStackTrace(t));
    }

    public static void log(final String msg, final Throwable t) {
        AppAdminUtil.log(msg, t);
    }

    /**
     * Renders printStackTrace output into a StringWriter and returns it as a string.
     */
    public static String getStackTrace(final Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    /**
     * Returns ChannelParametersModel obj
     * 
     * @param channelParamsConfig
     * @return ChannelParametersModel
     */
    public static ChannelParametersModel copyToModel(
            final ChannelParametersConfig channelParamsConfig) {
        // Integer values are turned into strings with Integer.toString. Any exception, for example
        // a null argument, is logged and the model is returned as it stands. Setters that ran
        // before the failure keep their values.
        ChannelParametersModel chmodel = new ChannelParametersModel();
        try {
            chmodel.setNoAnswerTimeout(Integer.toString(channelParamsConfig
                    .getChatNoAnswerTimeOut()));
            chmodel.setJoinTimeout(Integer.toString(channelParamsConfig
                    .getChatJoinTimeOut()));
            chmodel.setInactivityTimeout(Integer.toString(channelParamsConfig
                    .getChatInactivityTimeOut()));
            chmodel.setOfferChatWhenOnVoice(channelParamsConfig
                    .getOfferChatWhenOnVoice());
            chmodel.setOfferVoiceWhenOnChat(channelParamsConfig
                    .getOfferVoiceWhenOnChat());
            chmodel.setMaxChatSessions(Integer.toString(channelParamsConfig
                    .getMaxChatSessions()));
            chmodel.setMaxEmailSessions(Integer.toString(channelParamsConfig
                    .getMaxEmailSessions()));
            chmodel.setStickyTimeout(channelParamsConfig.getStickyTimeout());
        } catch (Exception e) {
            log("Exception Occurred: " + e);
        }
        return chmodel;
    }

    /**
     * Throws ConfigNotFoundException when no IP address is stored; otherwise builds a client from
     * the stored address, username and password.
     */
    public static SmRestClient getSMRestClient() throws Exception {
        ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
        if (smConfig.getIPAddress() == null) {
            throw new ConfigNotFoundException();
        }
        return new SmRestClient(smConfig.getIPAddress(), smConfig.getUsername(), smConfig.getPassword());
    }
    
    /**
     * Same checks and credentials as the method above, but also passes the connection and read
     * timeouts to the client.
     */
    public static SmRestClient getSMRestClient(int connectionTimeOut, int readTimeOut) throws Exception {
        ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
        if (smConfig.getIPAddress() == null) {
            throw new ConfigNotFoundException();
        }
        return new SmRestClient(smConfig.getIPAddress(), smConfig.getUsername(), smConfig.getPassword(), connectionTimeOut, readTimeOut);
    }
    
    /**
     * Turns any failure to read the config into an SmException. That exception is unchecked, since
     * the method declares no throws clause.
     */
    private static ChatSocialMinerConfig getSmConfig() {
        try {
            return ChatSocialMinerConfig.getChatSocialMinerConfig();
        } catch (Exception e) {
            throw new SmException("Exception when trying to get social miner config");

        }
    }
    /**
     * Any failure gives Optional.absent(), for example a missing address in getSMRestClient, an
     * SmException from getSmConfig or a failed REST call. A null feed id is also absent, so
     * callers only need isPresent. The config is read twice, once for the client and once for the
     * feed URL.
     */
    public static Optional<String> getChatFeedId() {
        Optional<String> feedId = Optional.absent();
        try {
            feedId = Optional.fromNullable(getSMRestClient().getFeedId(getSmConfig().getChatFeedURL()));
        } catch (Exception e) {
            log("Failed to get chat feed id. This can happen when socialminer is not configured.", e);
        }
        return feedId;
    }

}
