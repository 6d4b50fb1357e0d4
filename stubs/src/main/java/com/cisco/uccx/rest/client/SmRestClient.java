/*
 * Answers each SocialMiner REST call from the shared in-process server, which server() looks up
 * anew on every call, so the host and credentials are checked again each time and a refused host
 * or login surfaces as SmException. Most calls then read or change that server's maps while
 * holding its monitor.
 */
package com.cisco.uccx.rest.client;

import com.cisco.config.Config;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.ChatGatewayConfig;
import com.cisco.uccx.rest.sm.model.EmailCacheStatus;
import com.cisco.uccx.rest.sm.model.EmailServerDetails;
import com.cisco.uccx.rest.sm.model.EmailServerTestResult;
import com.cisco.uccx.rest.sm.model.FBMConfig;
import com.cisco.uccx.rest.sm.model.FBMConfigTestStatus;
import com.cisco.uccx.rest.sm.model.SmCampaign;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.uccx.rest.sm.model.SmNotification;
import com.cisco.uccx.rest.sm.model.SmResponse;
import com.cisco.uccx.rest.sm.model.SmServiceablity;
import com.cisco.uccx.rest.sm.model.SmWebHook;
import com.google.common.base.Optional;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SocialMiner REST client: each call is served in-process by the
 * {@link SocialMinerServer} at the client's host (no network call), with the answers and error
 * codes of SocialMiner (SmException "404" for what it does not hold, "500" for a change stamp that
 * no longer matches). The names and descriptions it gives what it creates are the SM_* settings of
 * appadmin.properties ({@link #getSmProperty(String)}).
 */
public class SmRestClient {

    private static final String SIGNATURE = "signature";

    private final String host;
    private final String user;
    private final String password;

    public SmRestClient(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    /**
     * Both timeouts are dropped in this stub, where the real client would bound its network waits
     * with them; since no connection is opened, nothing here can time out.
     */
    public SmRestClient(String host, String user, String password, int connectionTimeout, int readTimeout) {
        this(host, user, password);
    }

    private SocialMinerServer server() {
        return SocialMinerServer.connect(host, user, password);
    }

    /** The SM_* setting of that name in appadmin.properties; null when it is not set. */
    public String getSmProperty(String name) {
        try {
            return Config.getProperties("appadmin.properties").getProperty(name);
        } catch (Exception e) {
            throw new SmException(e);
        }
    }

    public String getResourceIdFromPath(String path) {
        return SocialMinerServer.idOf(path);
    }

    // ---- the server -------------------------------------------------------------------------

    public String getFqdn() {
        return server().fqdn;
    }

    public String getSMVersion() {
        SocialMinerServer server = server();
        synchronized (server) {
            return server.version;
        }
    }

    public boolean isSMXMPPServiceAccessible() {
        try {
            server();
            return true;
        } catch (SmException e) {
            return false;
        }
    }

    public boolean isSmAadministratorAPIsAccessible() {
        return isSMXMPPServiceAccessible();
    }

    public Optional<SmServiceablity> getSmServiceablity() {
        SocialMinerServer server = server();
        synchronized (server) {
            // Every status built here is a fixed healthy value (eventing CONNECTED, server
            // IN_SERVICE, each feed NORMAL, each notification rule SUCCESS, gateway NORMAL) rather
            // than one SocialMiner measured and reported, so no failure or degraded state can be
            // produced through this call.
            SmServiceablity status = new SmServiceablity();
            status.getEventingInfo().setConnectionStatus("CONNECTED");
            status.getServiceStates().setRuntimeServerState("SERVER_STATE_IN_SERVICE");
            for (SmFeed feed : server.feeds.values()) {
                SmServiceablity.FeedStatus feedStatus = new SmServiceablity.FeedStatus();
                feedStatus.setFeedRefURL(feed.getRefURL());
                feedStatus.setName(feed.getName());
                feedStatus.setStatusDescription("NORMAL");
                status.getFeedStatuses().add(feedStatus);
            }
            for (SmNotification notification : server.notifications.values()) {
                SmServiceablity.NotificationRuleStatus ruleStatus = new SmServiceablity.NotificationRuleStatus();
                ruleStatus.setName(notification.getName());
                ruleStatus.setStatus("SUCCESS");
                status.getNotificationRuleStatuses().add(ruleStatus);
            }
            SmServiceablity.ChatGatewayStatus gateway = new SmServiceablity.ChatGatewayStatus();
            gateway.setStatus("NORMAL");
            for (ChatGatewayConfig.Channel channel : server.chatGateway.getChannels()) {
                SmServiceablity.ChannelStatus channelStatus = new SmServiceablity.ChannelStatus();
                channelStatus.setType(channel.getType());
                channelStatus.setStatus(channel.isEnabled() ? "ENABLED" : "DISABLED");
                gateway.getChannels().add(channelStatus);
            }
            status.setChatGatewayStatus(gateway);
            EmailCacheStatus cache = new EmailCacheStatus();
            // The cache is always reported as 10 GiB total with all 10 GiB free (10 × 1024³ =
            // 10737418240 bytes), so it never crosses the 70% or 90% thresholds set just below.
            cache.setTotalSpaceInBytes(10L * 1024 * 1024 * 1024);
            cache.setAvailableSpaceInBytes(10L * 1024 * 1024 * 1024);
            cache.setLowThresholdInPercentage(70);
            cache.setHighThresholdInPercentage(90);
            status.setEmailCacheStatus(cache);
            return Optional.of(status);
        }
    }

    public Optional<SmServiceablity> getCategoryWiseSMServiceabilityStatus() {
        return getSmServiceablity();
    }

    public boolean queueEmailContactsForDownload() {
        SocialMinerServer server = server();
        synchronized (server) {
            // Nothing is downloaded in this stub; the call only raises a flag that
            // SocialMinerServer.isEmailContactsQueued() reads back, and it always answers true.
            server.emailContactsQueued = true;
            return true;
        }
    }

    // ---- feeds ------------------------------------------------------------------------------

    public List<SmFeed> getFeeds() {
        SocialMinerServer server = server();
        synchronized (server) {
            List<SmFeed> feeds = new ArrayList<>();
            for (SmFeed feed : server.feeds.values()) {
                feeds.add(feed.copy());
            }
            return feeds;
        }
    }

    public SmFeed getFeed(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmFeed feed = server.feeds.get(id);
            if (feed == null) {
                throw SocialMinerServer.notFound("Feed", id);
            }
            return feed.copy();
        }
    }

    /** The id of the feed at that URL; null when SocialMiner holds none there. */
    public String getFeedId(String feedUrl) {
        SocialMinerServer server = server();
        synchronized (server) {
            for (SmFeed feed : server.feeds.values()) {
                if (feed.getRefURL().equalsIgnoreCase(String.valueOf(feedUrl))) {
                    return SocialMinerServer.idOf(feed.getRefURL());
                }
            }
            return null;
        }
    }

    /** Creates the contact center's chat (push) feed; answers its URL. */
    public String createFeed(int chatJoinTimeout, int chatInactivityTimeout, String replyTemplateName) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmFeed feed = new SmFeed();
            String id = server.newId();
            feed.setRefURL(server.url("feed", id));
            feed.setName(getSmProperty("SM_FEED_NAME"));
            feed.setDescription(getSmProperty("SM_FEED_DESC"));
            feed.setType("push");
            feed.setTags(SocialMinerServer.tags(getSmProperty("SM_CCX_TAG")));
            feed.setChatJoinTimeout(chatJoinTimeout);
            feed.setChatInactivityTimeout(chatInactivityTimeout);
            feed.setReplyTemplateRefURL(replyTemplateUrl(server, replyTemplateName));
            feed.setChangeStamp("0");
            server.feeds.put(id, feed);
            return feed.getRefURL();
        }
    }

    public void updatePushFeed(String id, int chatJoinTimeout, int chatInactivityTimeout, String replyTemplateName) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmFeed feed = server.feeds.get(id);
            if (feed == null) {
                throw SocialMinerServer.notFound("Feed", id);
            }
            feed.setChatJoinTimeout(chatJoinTimeout);
            feed.setChatInactivityTimeout(chatInactivityTimeout);
            feed.setReplyTemplateRefURL(replyTemplateUrl(server, replyTemplateName));
            feed.setChangeStamp(String.valueOf(Long.parseLong(feed.getChangeStamp()) + 1));
        }
    }

    public void deleteFeed(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            if (server.feeds.remove(id) == null) {
                throw SocialMinerServer.notFound("Feed", id);
            }
        }
    }

    /** The URL of the reply template of that name (SocialMiner ships its reply templates). */
    public String getReplyTemplateURL(String name) {
        SocialMinerServer server = server();
        return replyTemplateUrl(server, name);
    }

    private static String replyTemplateUrl(SocialMinerServer server, String name) {
        return name == null ? null : server.url("replytemplate", name);
    }

    // ---- campaigns --------------------------------------------------------------------------

    public List<SmCampaign> getCampaigns() {
        SocialMinerServer server = server();
        synchronized (server) {
            List<SmCampaign> campaigns = new ArrayList<>();
            for (SmCampaign campaign : server.campaigns.values()) {
                campaigns.add(campaign.copy());
            }
            return campaigns;
        }
    }

    public SmCampaign getCampaign(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmCampaign campaign = server.campaigns.get(id);
            if (campaign == null) {
                throw SocialMinerServer.notFound("Campaign", id);
            }
            return campaign.copy();
        }
    }

    /** Creates a campaign of those feeds, named and described by those SM_* settings; answers its URL. */
    public String createCampaign(List<String> feedUrls, String nameProperty, String descriptionProperty) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmCampaign campaign = new SmCampaign();
            String id = server.newId();
            campaign.setRefURL(server.url("campaign", id));
            campaign.setName(getSmProperty(nameProperty));
            campaign.setDescription(getSmProperty(descriptionProperty));
            campaign.setFeeds(feedUrls == null ? new ArrayList<>() : new ArrayList<>(feedUrls));
            campaign.setChangeStamp("0");
            server.campaigns.put(id, campaign);
            return campaign.getRefURL();
        }
    }

    public void updateCampaign(String id, List<String> feedUrls, String nameProperty, String descriptionProperty) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmCampaign campaign = server.campaigns.get(id);
            if (campaign == null) {
                throw SocialMinerServer.notFound("Campaign", id);
            }
            campaign.setName(getSmProperty(nameProperty));
            campaign.setDescription(getSmProperty(descriptionProperty));
            campaign.setFeeds(feedUrls == null ? new ArrayList<>() : new ArrayList<>(feedUrls));
            campaign.setChangeStamp(String.valueOf(Long.parseLong(campaign.getChangeStamp()) + 1));
        }
    }

    /** Replaces a campaign's feeds, name and description; 404 when it is gone, 500 when it changed meanwhile. */
    public void updateCampaign(String id, SmCampaign changed) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmCampaign campaign = server.campaigns.get(id);
            if (campaign == null) {
                throw SocialMinerServer.notFound("Campaign", id);
            }
            if (changed.getChangeStamp() != null && !changed.getChangeStamp().equals(campaign.getChangeStamp())) {
                throw new SmException("500", "changeStamp Mismatch");
            }
            campaign.setName(changed.getName());
            campaign.setDescription(changed.getDescription());
            campaign.setFeeds(changed.getFeeds() == null ? new ArrayList<>() : new ArrayList<>(changed.getFeeds()));
            campaign.setChangeStamp(String.valueOf(Long.parseLong(campaign.getChangeStamp()) + 1));
        }
    }

    // ---- email feeds --------------------------------------------------------------------------

    /** Creates a feed as given (an email feed of a CSQ); answers its URL. */
    public String createFeed(SmFeed feed) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmFeed stored = feed.copy();
            String id = server.newId();
            stored.setRefURL(server.url("feed", id));
            stored.setChangeStamp("0");
            server.feeds.put(id, stored);
            return stored.getRefURL();
        }
    }

    /** Replaces a feed; 404 when it is gone, 500 "changeStamp Mismatch" when it changed meanwhile. */
    public void updateFeed(String id, SmFeed feed) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmFeed stored = server.feeds.get(id);
            if (stored == null) {
                throw SocialMinerServer.notFound("Feed", id);
            }
            if (!String.valueOf(stored.getChangeStamp()).equals(feed.getChangeStamp())) {
                throw new SmException("500", "changeStamp Mismatch");
            }
            SmFeed replaced = feed.copy();
            replaced.setRefURL(stored.getRefURL());
            replaced.setChangeStamp(String.valueOf(Long.parseLong(stored.getChangeStamp()) + 1));
            server.feeds.put(id, replaced);
        }
    }

    /** The IMAP folder names SocialMiner uses for an email feed ("drafts", "outbox", "sent"). */
    public HashMap<String, String> getImapFolderNames() {
        server();
        // The three names are not asked of SocialMiner in this stub: they start from these fixed
        // defaults and are overridden by whatever notifyImapFoldersConfig last stored for this
        // host, keyed by host rather than by server or user.
        HashMap<String, String> folders = new HashMap<>();
        folders.put("drafts", "Drafts");
        folders.put("outbox", "Outbox");
        folders.put("sent", "Sent Items");
        @SuppressWarnings("unchecked")
        Map<String, String> set = (Map<String, String>) com.cisco.standin.Store.kind("sm.imapFolders").get(host);
        if (set != null) {
            folders.putAll(set);
        }
        return folders;
    }

    /** Sets the IMAP folder names SocialMiner uses (see {@link #getImapFolderNames()}); true when taken. */
    public boolean notifyImapFoldersConfig(String drafts, String outbox, String sent) {
        server();
        HashMap<String, String> folders = new HashMap<>();
        folders.put("drafts", drafts);
        folders.put("outbox", outbox);
        folders.put("sent", sent);
        // Stores the three names as given, nulls included, and always answers true; a later
        // getImapFolderNames merges them over its defaults, so a null here replaces that default
        // with null.
        com.cisco.standin.Store.kind("sm.imapFolders").put(host, folders);
        return true;
    }

    /** Tests a mailbox's IMAP and SMTP servers (see {@link MailServerCheck}). */
    public EmailServerTestResult testEmailServerConfig(EmailServerDetails details) {
        server();
        return MailServerCheck.test(details);
    }

    /** Drops the email contacts SocialMiner holds for that CSQ; this stand-in fetches no email, so it holds none. */
    public void discardEmailContacts(String csqId) {
        server();
    }

    public void deleteCampaign(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            if (server.campaigns.remove(id) == null) {
                throw SocialMinerServer.notFound("Campaign", id);
            }
        }
    }

    // ---- notifications ----------------------------------------------------------------------

    public List<SmNotification> getNotifications() {
        SocialMinerServer server = server();
        synchronized (server) {
            List<SmNotification> notifications = new ArrayList<>();
            for (SmNotification notification : server.notifications.values()) {
                notifications.add(notification.copy());
            }
            return notifications;
        }
    }

    public SmNotification getNotification(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmNotification notification = server.notifications.get(id);
            if (notification == null) {
                throw SocialMinerServer.notFound("Notification", id);
            }
            return notification.copy();
        }
    }

    /** Creates a notification of that campaign to those URLs; answers its URL. */
    public String createNotification(String name, String campaignUrl, String httpUrl, String alternateHttpUrl,
            String descriptionProperty, String tagProperty) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmNotification notification = new SmNotification();
            String id = server.newId();
            notification.setRefURL(server.url("notification", id));
            notification.setChangeStamp("0");
            fill(notification, name, campaignUrl, httpUrl, alternateHttpUrl, descriptionProperty, tagProperty);
            server.notifications.put(id, notification);
            return notification.getRefURL();
        }
    }

    public void updateNotification(String id, String name, String campaignUrl, String httpUrl, String alternateHttpUrl,
            String descriptionProperty, String tagProperty) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmNotification notification = server.notifications.get(id);
            if (notification == null) {
                throw SocialMinerServer.notFound("Notification", id);
            }
            fill(notification, name, campaignUrl, httpUrl, alternateHttpUrl, descriptionProperty, tagProperty);
            notification.setChangeStamp(String.valueOf(Long.parseLong(notification.getChangeStamp()) + 1));
        }
    }

    private void fill(SmNotification notification, String name, String campaignUrl, String httpUrl,
            String alternateHttpUrl, String descriptionProperty, String tagProperty) {
        notification.setName(name);
        notification.setCampaignUrl(campaignUrl);
        notification.setHttpUrl(httpUrl);
        notification.setAlternateHttpUrl(alternateHttpUrl);
        notification.setDescription(getSmProperty(descriptionProperty));
        notification.setTag(SocialMinerServer.lower(getSmProperty(tagProperty)));
    }

    public void deleteNotification(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            if (server.notifications.remove(id) == null) {
                throw SocialMinerServer.notFound("Notification", id);
            }
        }
    }

    // ---- web hooks --------------------------------------------------------------------------

    /** The chat widget web hook (type ccx_chat_widget), when there is one. */
    public Optional<SmWebHook> getChatWebHook() {
        SocialMinerServer server = server();
        synchronized (server) {
            for (SmWebHook hook : server.webHooks.values()) {
                if ("ccx_chat_widget".equals(hook.getType())) {
                    return Optional.of(hook.copy());
                }
            }
            return Optional.absent();
        }
    }

    public String createWebHook(SmWebHook hook) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmWebHook stored = hook.copy();
            String id = server.newId();
            stored.setRefURL(server.url("webhook", id));
            server.webHooks.put(id, stored);
            return stored.getRefURL();
        }
    }

    public void updateWebHook(String id, SmWebHook hook) {
        SocialMinerServer server = server();
        synchronized (server) {
            if (!server.webHooks.containsKey(id)) {
                throw SocialMinerServer.notFound("Web hook", id);
            }
            SmWebHook stored = hook.copy();
            stored.setRefURL(server.url("webhook", id));
            server.webHooks.put(id, stored);
        }
    }

    public void deleteWebHook(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            if (server.webHooks.remove(id) == null) {
                throw SocialMinerServer.notFound("Web hook", id);
            }
        }
    }

    // ---- response templates -----------------------------------------------------------------

    /** The predefined responses (templates that are not signatures). */
    public List<SmResponse> getResponseTemplates() {
        return templates(false);
    }

    /** The email signatures (templates of type signature). */
    public List<SmResponse> getEmailSignatures() {
        return templates(true);
    }

    private List<SmResponse> templates(boolean signatures) {
        SocialMinerServer server = server();
        synchronized (server) {
            List<SmResponse> templates = new ArrayList<>();
            for (SmResponse response : server.responses.values()) {
                if (SIGNATURE.equals(response.getType()) == signatures) {
                    templates.add(response.copy());
                }
            }
            return templates;
        }
    }

    public SmResponse getResponseTemplate(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmResponse response = server.responses.get(id);
            if (response == null) {
                throw SocialMinerServer.notFound("Response template", id);
            }
            return response.copy();
        }
    }

    /** Stores a new template under a new id (change stamp 0); a blank title is refused with 400. */
    public String createResponseTemplate(SmResponse response) {
        SocialMinerServer server = server();
        synchronized (server) {
            checkTitle(response);
            SmResponse stored = response.copy();
            stored.setId(server.newId());
            stored.setChangeStamp("0");
            server.responses.put(stored.getId(), stored);
            return server.url("responsetemplate", stored.getId());
        }
    }

    /** Replaces a template; 404 when it is gone, 500 "changeStamp Mismatch" when it changed meanwhile. */
    public void updateResponseTemplate(String id, SmResponse response) {
        SocialMinerServer server = server();
        synchronized (server) {
            SmResponse stored = server.responses.get(id);
            if (stored == null) {
                throw SocialMinerServer.notFound("Response template", id);
            }
            if (response.getChangeStamp() != null && !response.getChangeStamp().equals(stored.getChangeStamp())) {
                throw new SmException("500", "changeStamp Mismatch");
            }
            checkTitle(response);
            SmResponse updated = response.copy();
            updated.setId(id);
            updated.setChangeStamp(String.valueOf(Long.parseLong(stored.getChangeStamp()) + 1));
            server.responses.put(id, updated);
        }
    }

    private static void checkTitle(SmResponse response) {
        if (response.getTitle() == null || response.getTitle().trim().isEmpty()) {
            throw new SmException("400", "title is required");
        }
    }

    public void deleteResponseTemplate(String id) {
        SocialMinerServer server = server();
        synchronized (server) {
            if (server.responses.remove(id) == null) {
                throw SocialMinerServer.notFound("Response template", id);
            }
        }
    }

    // ---- chat gateway -----------------------------------------------------------------------

    public ChatGatewayConfig getChatGatewayConfig() {
        SocialMinerServer server = server();
        synchronized (server) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(server.chatGateway), ChatGatewayConfig.class);
        }
    }

    public void updateChatGatewayConfig(ChatGatewayConfig config) {
        SocialMinerServer server = server();
        synchronized (server) {
            Gson gson = new Gson();
            server.chatGateway = gson.fromJson(gson.toJson(config), ChatGatewayConfig.class);
        }
    }

    /**
     * Tests Facebook Messenger settings as SocialMiner does: a proxy with no host or port cannot be
     * passed (FAILED_NETWORK); a page token Facebook does not know is FAILED_INVALID_TOKEN.
     */
    public Optional<FBMConfigTestStatus> validateConfig(FBMConfig config) {
        SocialMinerServer server = server();
        synchronized (server) {
            FBMConfigTestStatus status = new FBMConfigTestStatus();
            FBMConfig.HttpProxy proxy = config.getHttpProxy();
            if (proxy != null && (proxy.getHostname() == null || proxy.getHostname().trim().isEmpty()
                    || proxy.getPort() == null)) {
                status.setStatus("FAILED_NETWORK");
            } else if (!server.facebookPageTokens.contains(config.getAccessToken())) {
                status.setStatus("FAILED_INVALID_TOKEN");
            } else {
                status.setStatus("PASSED");
            }
            return Optional.of(status);
        }
    }
}
