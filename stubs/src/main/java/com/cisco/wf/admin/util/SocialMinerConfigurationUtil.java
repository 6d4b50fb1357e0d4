package com.cisco.wf.admin.util;

import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.standin.Store;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.client.SocialMinerServer;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.RoutingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's SocialMiner configuration helper: the SocialMiner configuration the
 * engine uses (store kind "socialminer.engine"), and the email feed SocialMiner holds for each
 * email CSQ (tagged with the SM_CCX_EMAIL_CSQ_TAG setting and the CSQ id), which make up the
 * email campaign.
 */
public final class SocialMinerConfigurationUtil {

    private SocialMinerConfigurationUtil() {
    }

    /** Hands the configuration to the engine (null: SocialMiner is no longer used). */
    public static void setSocialMinerConfig(ChatSocialMinerConfig config) {
        if (config == null) {
            Store.kind("socialminer.engine").remove("config");
        } else {
            Store.kind("socialminer.engine").put("config", config);
        }
    }

    /** The contact center's copy of the email feed of that CSQ. */
    public static SmFeed prepareSmFeedPayloadObject(int csqId, SmRestClient client, EventServiceDeskData csq,
            ChannelProviderEntity channelProvider) {
        SmFeed feed = new SmFeed();
        feed.setName(client.getSmProperty("SM_EMAIL_FEED_NAME") + "_" + csq.getDescName());
        feed.setDescription(client.getSmProperty("SM_EMAIL_FEED_DESC")
                + (channelProvider == null ? "" : " " + channelProvider.getName()));
        feed.setType("email");
        feed.getTags().add(client.getSmProperty("SM_CCX_EMAIL_CSQ_TAG") + csqId);
        return feed;
    }

    /** Makes SocialMiner hold one email feed for each email CSQ, as the CSQ is now, and its email campaign those feeds. */
    public static void syncAllEmailFeedsToSocialMiner(ChatSocialMinerConfig config) {
        SmRestClient client = new SmRestClient(config.getIPAddress(), config.getUsername(), config.getPassword());
        SocialMinerServer server = SocialMinerServer.connect(config.getIPAddress(), config.getUsername(),
                config.getPassword());
        List<String> feedUrls = new ArrayList<>();
        for (EventServiceDeskData csq : emailCsqs()) {
            SmFeed payload = prepareSmFeedPayloadObject(csq.getID(), client, csq,
                    new ChannelProviderDAO().readById(csq.getChannelProviderId()));
            SmFeed existing = emailFeed(client, csq.getID());
            if (existing == null) {
                feedUrls.add(server.createFeed(payload));
            } else {
                server.updateFeed(client.getResourceIdFromPath(existing.getRefURL()), payload);
                feedUrls.add(existing.getRefURL());
            }
        }
        if (config.getEmailCampaignURL() != null) {
            client.updateCampaign(client.getResourceIdFromPath(config.getEmailCampaignURL()), feedUrls,
                    "SM_EMAIL_CAMPAIGN_NAME", "SM_EMAIL_CAMPAIGN_DESC");
        }
    }

    /** Deletes from SocialMiner the email feeds of those CSQs. */
    public static void removeEmailFeedsFromSM(ChatSocialMinerConfig config, List<EventServiceDeskData> csqs) {
        SmRestClient client = new SmRestClient(config.getIPAddress(), config.getUsername(), config.getPassword());
        for (EventServiceDeskData csq : csqs) {
            SmFeed feed = emailFeed(client, csq.getID());
            if (feed != null) {
                client.deleteFeed(client.getResourceIdFromPath(feed.getRefURL()));
            }
        }
    }

    private static SmFeed emailFeed(SmRestClient client, int csqId) {
        String tag = (client.getSmProperty("SM_CCX_EMAIL_CSQ_TAG") + csqId).toLowerCase(Locale.ENGLISH);
        for (SmFeed feed : client.getFeeds()) {
            if (feed.getTags().contains(tag)) {
                return feed;
            }
        }
        return null;
    }

    private static List<EventServiceDeskData> emailCsqs() {
        try {
            return DBIAQConfiguration.getInstance().getAllCSQDataByCategory(Arrays.asList(CsqType.EMAIL.getType()),
                    Arrays.asList(RoutingType.NONINTERACTIVE.getRoutingType()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
