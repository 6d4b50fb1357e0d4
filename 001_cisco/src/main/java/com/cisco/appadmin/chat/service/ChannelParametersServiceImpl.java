/*
 * Moves channel parameters between ChannelParametersModel and the stored ChannelParametersConfig.
 * Reading fetches the config and converts it with ChatConfigUtil.copyToModel. Saving parses the
 * model's strings into the config, updates the SM chat push feed when an SM address is set, and
 * only then calls replace to persist. Because the feed update runs first, a failed feed update
 * throws SmException and the config is not replaced.
 */
package com.cisco.appadmin.chat.service;

import com.cisco.appadmin.chat.model.ChannelParametersModel;
import com.cisco.appadmin.chat.util.ChatConfigUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.exception.SmException;

import java.io.IOException;

import org.springframework.stereotype.Service;

/**
 * Spring registers this bean under the name channelParametersService, which is the name callers
 * inject it by.
 */
@Service("channelParametersService")
public class ChannelParametersServiceImpl implements ChannelParametersService {

    /**
     * @param: none
     * returns ChannelParametersModel
     */
    @Override
    public ChannelParametersModel getChannelParameters() throws Exception {

        log("getChannelParameters() - retrieving the UCCX config obj ChatConfig: ");
        ChannelParametersModel channelParamsModel = null;
        ChannelParametersConfig channelParamsConfig = ChannelParametersConfig.getChannelParametersConfig();
        log("getChannelParameters() - obtained ChannelParamsConfig: " + channelParamsConfig);

        //Copies properties from ChannelParametersConfig to ChannelParametersModel
        channelParamsModel = ChatConfigUtil.copyToModel(channelParamsConfig);
        log("getChannelParameters() - copied config to ChannelParametersModel - " + channelParamsModel);
        return channelParamsModel;
    }

    /**
     * @param {@link ChannelParametersModel}
     * returns boolean
     */
    @Override
    public boolean saveChannelParameters(ChannelParametersModel channelParamsModel) throws Exception {

        log("saveChannelParameters() - ChannelParametersModel  : "
                + channelParamsModel);
        // If any model string is null, empty or not a whole number, for example "abc",
        // Integer.parseInt throws NumberFormatException here and nothing is sent or replaced.
        ChannelParametersConfig channelParamsConfig = ChannelParametersConfig
                .getChannelParametersConfig();

        //Parse the string value to Integer and copy from ChannelParametersModel to ChannelParametersConfig
        channelParamsConfig.setChatNoAnswerTimeOut(Integer
                .parseInt(channelParamsModel.getNoAnswerTimeout()));
        channelParamsConfig.setChatJoinTimeOut(Integer
                .parseInt(channelParamsModel.getJoinTimeout()));
        channelParamsConfig.setChatInactivityTimeOut(Integer
                .parseInt(channelParamsModel.getInactivityTimeout()));
        channelParamsConfig.setOfferChatWhenOnVoice(channelParamsModel
                .getOfferChatWhenOnVoice());
        channelParamsConfig.setOfferVoiceWhenOnChat(channelParamsModel
        		.getOfferVoiceWhenOnChat());
        channelParamsConfig.setMaxChatSessions(Integer
                .parseInt(channelParamsModel.getMaxChatSessions()));
        channelParamsConfig.setMaxEmailSessions(Integer
                .parseInt(channelParamsModel.getMaxEmailSessions()));
        channelParamsConfig.setStickyTimeout(channelParamsModel.getStickyTimeout());
        // The feed update runs before replace, so a feed error stops the save before anything is
        // stored.
        updateChatSmFeed(channelParamsConfig);
        //save the objects
        channelParamsConfig.replace();
        // The method either returns true or throws; it never returns false.
        return true;
    }

    /**
     * Pushes the join and inactivity timeouts to the SM chat feed. If there is no SM config or no
     * SM address, it logs this and returns, and the save goes on.
     */
    private void updateChatSmFeed(ChannelParametersConfig channelParamsConfig) throws ConfigException, ClassNotFoundException, IOException {
        try {
            ChatSocialMinerConfig smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
            String smIp = smConfig.getIPAddress();

            // A null or empty address means SM is not set up, so the feed step is skipped.
            if (smIp == null || smIp.isEmpty()) {
                log("ChannelParametersServiceImpl.updateSmFeed() SM not yet configured: ");
                return;
            }

            //Need to update the Chat Push feed
            SmRestClient smRestClient = new SmRestClient(smIp, smConfig.getUsername(), smConfig.getPassword());
            // The feed is located by the chat feed URL stored in the SM config; an error here is
            // not wrapped in SmException by the inner try.
            String smFeedId = smRestClient.getFeedId(smConfig.getChatFeedURL());
            // Need to multiply the values by 60 to convert from minutes to seconds, which is used in SocialMiner
            int chatJoinTimeout = channelParamsConfig.getChatJoinTimeOut() * 60;
            // Only these two timeouts reach the feed; the no-answer timeout, offer flags, session
            // limits and sticky timeout are only stored locally.
            int chatInactivityTimeout = channelParamsConfig.getChatInactivityTimeOut() * 60;

            // The reply template name is read from SM and sent back unchanged along with the new
            // timeouts.
            String replyTemplateName = smRestClient.getSmProperty("SM_REPLY_TEMPLATE_MULTI_SESSION");
            // Any error from updatePushFeed is logged and rethrown as SmException, which is not
            // caught below and so ends the save.
            try {
                smRestClient.updatePushFeed(smFeedId, chatJoinTimeout, chatInactivityTimeout, replyTemplateName);
            } catch (Exception ex) {
                log("ChannelParametersServiceImpl.updateSmFeed() Failed to update Chat Feed. Exception: ", ex);
                throw new SmException(ex);
            }

        } catch (ConfigNotFoundException ex) {
            // A missing SM config is only logged, so the channel parameters are still saved
            // without a feed update.
            log("ChannelParametersServiceImpl.updateSmFeed() SM not yet configured. Exception: ", ex);				
        }
    }

    /**
     * Both log helpers put the class name in front of the message so entries can be traced to this
     * service.
     */
    private static void log(String msg) {
        AppAdminUtil.log("ChannelParametersServiceImpl" + "." + msg);
    }

    private static void log(String msg, Throwable t) {
        AppAdminUtil.log("ChannelParametersServiceImpl" + "." + msg, t);
    }
}
