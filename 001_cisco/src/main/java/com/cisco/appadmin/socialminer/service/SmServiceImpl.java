/*
 * Keeps the chat and email feed, campaign, notification and web hook on a remote SM server in step
 * with the locally stored ChatSocialMinerConfig, and reduces their health to status strings for
 * SmModel. saveSmConfig resolves the server's FQDN and version and converts the local chat
 * timeouts. configureSm then looks up each remote object by stored ref URL or configured name,
 * compares it with a copy built by SmUtil.copyToModel, and creates it, updates it or leaves it
 * alone, writing the resulting URL and change stamp into smConfig before replaceConfig persists
 * it. setSmStatus reads the same objects without changing them. The fields smConfig,
 * channelParametersConfig and restClient are shared mutable state: initSm and initRestClient must
 * run before the methods that use them, and each call works with whichever client was built last.
 */
package com.cisco.appadmin.socialminer.service;

import com.cisco.appadmin.socialminer.model.SmModel;
import com.cisco.appadmin.socialminer.util.EmailCacheCalculator;
import com.cisco.appadmin.socialminer.util.SmUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.log.DebugLevel;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.dao.ContactServiceQueueDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.EmailCacheStatus;
import com.cisco.uccx.rest.sm.model.SmCampaign;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.uccx.rest.sm.model.SmNotification;
import com.cisco.uccx.rest.sm.model.SmServiceablity;
import com.cisco.uccx.rest.sm.model.SmServiceablity.ChatGatewayStatus;
import com.cisco.uccx.rest.sm.model.SmServiceablity.FeedStatus;
import com.cisco.uccx.rest.sm.model.SmServiceablity.NotificationRuleStatus;
import com.cisco.uccx.rest.sm.model.SmWebHook;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.RoutingType;
import com.cisco.wf.admin.icd.CSQHome;
import com.cisco.wf.admin.util.SocialMinerConfigurationUtil;
import com.google.common.base.Optional;

import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

import static com.cisco.appadmin.socialminer.util.SmUtil.copyToModel;
import static com.cisco.appadmin.socialminer.util.SmUtil.getChatWebHookAlternateUrl;
import static com.cisco.appadmin.socialminer.util.SmUtil.getChatWebHookDefaultUrl;
import static com.cisco.appadmin.socialminer.util.SmUtil.getPubHttpUrl;
import static com.cisco.appadmin.socialminer.util.SmUtil.getSubHttpUrl;
import static com.cisco.appadmin.socialminer.util.SmUtil.isHaSetup;
import static com.cisco.log.LogLevels.XDEBUG;
import static com.cisco.wf.admin.util.SocialMinerConfigurationUtil.setSocialMinerConfig;
import static com.cisco.wf.admin.util.SocialMinerConfigurationUtil.syncAllEmailFeedsToSocialMiner;

/**
 * Registered as a Spring bean named smService; under Spring's default singleton scope, the three
 * mutable fields below are shared by every caller of this bean.
 */
@Service("smService")
public class SmServiceImpl implements SmService {
    /**
     * Multiplier that turns the minute values from channelParametersConfig into seconds; a join
     * timeout of 5 becomes 300.
     */
    private static final int NUMBER_SECONDS = 60;

    /**
     * Status strings handed to SmModel and compared with equals throughout the class, so a change
     * of spelling changes what every check and every caller sees.
     */
    private static final String MISMATCH = "MISMATCH";

    private static final String MISSING = "MISSING";

    private static final String NORMAL = "NORMAL";

    private static final String PENDING = "PENDING";

    private static final String NOT_CONFIGURED = "NOT_CONFIGURED";

    private static final String NOT_APPLICABLE = "NOT_APPLICABLE";

    private static final String EMAIL_CONNECT_ERROR = "EMAIL_CONNECT_ERROR";

    /**
     * Filled by initSm. The create/update methods write URLs and change stamps into this object in
     * memory, and nothing is stored until replaceConfig calls replace().
     */
    private ChatSocialMinerConfig smConfig;

    /**
     * Source of the chat join and inactivity timeouts; it is reloaded together with smConfig in
     * initSm.
     */
    private ChannelParametersConfig channelParametersConfig;

    /**
     * Replaced by every initRestClient call that gets a non-empty address. It stays null until the
     * first such call; setSmStatus and configureSm check for null, but most other methods
     * dereference it directly.
     */
    private SmRestClient restClient;

    /**
     * Lowest integer form of the server version for which email objects are created and checked; a
     * version string of "1052" passes and "1051" does not.
     */
    private static final int SM_VERSION_WITH_EMAIL_SUPPORT = 1052;

    /**
     * Compared with String.equals against a notification rule status; the comparison works because
     * equals looks at content, not at the declared type.
     */
    private static final Object SUCCESS = "SUCCESS";

    private static final String REGISTERED = "REGISTERED";

    /**
     * Reloads both config objects from their static getters, which discards any unsaved edits held
     * in smConfig. Any failure is rethrown wrapped in SmException, which is unchecked because this
     * method declares no throws clause.
     */
    private void initSm() {
        try {
            smConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();
            channelParametersConfig = ChannelParametersConfig.getChannelParametersConfig();
            log("initSm() - initialized sm config object");
        } catch (Exception e) {
            log("initSm() - Exception: " + e.getMessage());
            throw new SmException(e);
        }
    }

    /**
     * An empty or null address means no server has been saved yet, so false tells getSmModel to
     * return null. Otherwise a new client replaces the old one. The boolean from
     * isSMXMPPServiceAccessible is not checked, so an unreachable XMPP service still returns true
     * here.
     */
    private boolean initRestClient(String ip, String username, String password) {
        if (ip == null || ip.isEmpty()) {
            log("initRestClient() - First time, config empty, skipped rest client init");
            return false;
        }
        restClient = new SmRestClient(ip, username, password);
        restClient.isSMXMPPServiceAccessible();
        log("initRestClient() - initialized rest client");
        return true;
    }


    /**
     * Logs the smConfig held before the reload and returns null when the stored config has no
     * server address.
     */
    @Override
    public SmModel getSmConfig() {

        // Populate smConfig obj
        log("getSmConfig() - UCCX config obj ChatSocialMinerConfig: " + smConfig);
        // The reload must come first, because getSmModel receives the freshly loaded field values
        // as arguments.
        initSm();
        SmModel smModel = getSmModel(smConfig, channelParametersConfig);
        log("getSmConfig() - returns - " + smModel);
        return smModel;
    }

    @Override
    public SmModel getSmModel(ChatSocialMinerConfig smConfig, ChannelParametersConfig channelParametersConfig) {
        boolean isSmConfigured = initRestClient(smConfig.getIPAddress(), smConfig.getUsername(), smConfig.getPassword());
        if (!isSmConfigured) {
            return null;
        }

        log("getSmConfig() - Chat feed URL - " + smConfig.getChatFeedURL());

        // Copy over to smModel
        SmModel smModel = SmUtil.copyToModel(smConfig, channelParametersConfig, restClient);
        // isValidSMVersionForEmail rebuilds the client from smModel's credentials and queries the
        // version again. A non-numeric version string makes Integer.parseInt throw
        // NumberFormatException.
        smModel.setValidSMVersionForEmail(isValidSMVersionForEmail(smModel));

        log("getSmConfig() - copied config to SmModel - " + smModel);
        return smModel;
    }

    /**
     * Marks every category PENDING before the real checks run. The HA notification status is only
     * set on HA setups, so on a single node it keeps whatever value it had. The chat gateway gets
     * a PENDING status with an empty channel list.
     */
    @Override
    public void setSmStatusPending(SmModel smModel) {
        smModel.setFeedStatus(PENDING);
        smModel.setCampaignStatus(PENDING);
        smModel.setNotificationStatus(PENDING);
        if (isHaSetup()) {
            smModel.setNotificationStatusHa(PENDING);
        }
        smModel.setEmailServerStatus(PENDING);
        smModel.setChatGatewayStatus(getEmptyChatGatewayStatus(PENDING));
        smModel.setEmailCacheStatus(PENDING);
    }

    /**
     * Does nothing when no client has been built, which leaves any PENDING values in place.
     * Otherwise it gathers the server's tagged feeds and the local email feeds once and passes
     * them to every category check.
     */
    @Override
    public void setSmStatus(SmModel smModel) throws URISyntaxException, ConfigNotFoundException, SQLException {
        if (restClient != null) {
            // Both lists are created empty here so that SmUtil.setEmailCcxFeedListAndFeedUrlList
            // can fill them with the local email feeds and their URLs.
            List<String> emailFeedURLList = new ArrayList<>();
            List<SmFeed> ccxEmailFeeds = new ArrayList<>();
            // Keys are lower-case tags, and the map holds the chat feed as well as every feed
            // whose tag starts with the email CSQ prefix.
            Map<String, SmFeed> feedsTagInSM = getSmFeedMapWithTagAsKey();
            SmUtil.setEmailCcxFeedListAndFeedUrlList(smConfig, restClient, ccxEmailFeeds, emailFeedURLList,
                    feedsTagInSM);
            boolean isSmVersionValidForEmail = isValidSMVersionForEmail(smModel);
            setSMStatusByCategory(smModel, isSmVersionValidForEmail, feedsTagInSM, emailFeedURLList, ccxEmailFeeds);
        }
    }

    private void setSMStatusByCategory(SmModel smModel, boolean isSmVersionValidForEmail,
            Map<String, SmFeed> feedsTagInSM, List<String> emailFeedURLList, List<SmFeed> ccxEmailFeeds)
            throws ConfigNotFoundException, URISyntaxException, SQLException {
        // One serviceability fetch is reused by all six categories. When the server returns none,
        // smModel is left untouched.
        Optional<SmServiceablity> smServiceablity = restClient.getCategoryWiseSMServiceabilityStatus();
        if (smServiceablity.isPresent()) {
            Map<String, NotificationRuleStatus> notificationRuleStatuses =
                    getNotificationRuleStatus(isSmVersionValidForEmail, smServiceablity.get());
            Map<String, FeedStatus> feedStatuses = getFeedStatus(isSmVersionValidForEmail, smServiceablity.get());
            smModel.setFeedStatus(getFeedStatus(smModel, ccxEmailFeeds, restClient, feedsTagInSM, feedStatuses,
                    isSmVersionValidForEmail));
            smModel.setCampaignStatus(getCampaignStatus(smModel, emailFeedURLList));
            smModel.setNotificationStatus(getNotificationStatus(smModel, notificationRuleStatuses));
            smModel.setEmailServerStatus(getEmailServerStatus(feedStatuses, isSmVersionValidForEmail));
            smModel.setChatGatewayStatus(getChatGatewayStatus(smServiceablity.get(), isSmVersionValidForEmail));
            smModel.setEmailCacheStatus(
                    getEmailCacheStatus(smServiceablity.get(), isSmVersionValidForEmail, feedStatuses.values()));
        }

    }

    /**
     * Indexes the live feed statuses by feed ref URL, and a later entry with the same URL
     * overwrites an earlier one. The map stays empty when the server version is below the email
     * threshold.
     */
    private Map<String, FeedStatus> getFeedStatus(boolean isValidSmVersion, SmServiceablity smServiceablity) {

        Map<String, FeedStatus> feedStatusesMap = new HashMap<>();
        if (!isValidSmVersion) {
            return feedStatusesMap;
        }
        List<FeedStatus> feedStatuses = smServiceablity.getFeedStatuses();
        log("getFeedStatus :: list of feedStatuses" + feedStatuses);
        for (FeedStatus feedStatus : feedStatuses) {
            feedStatusesMap.put(feedStatus.getFeedRefURL(), feedStatus);
        }
        return feedStatusesMap;
    }

    /**
     * The checks run in order: version support, then a configured mail server (any
     * ChannelProviderEntity in the DB), then enough feed statuses to judge. One or zero status
     * entries is treated as unknown and gives NOT_APPLICABLE rather than a verdict.
     */
    private String getEmailServerStatus(Map<String, FeedStatus> feedStatusesMap, boolean isSmVersionValidForEmail) {
        if (!isSmVersionValidForEmail) {
            log("getEmailServerStatus() - " + "Either Finesse not activated or SocialMiner Version not compatible");
            return NOT_APPLICABLE;
        }
        ChannelProviderDAO channelProviderDAO = (ChannelProviderDAO) Provider.getDAO("ChannelProviderDAO");
        List<ChannelProviderEntity> entities = channelProviderDAO.readAll();

        if (CollectionUtils.isEmpty(entities)) {
            log("getEmailServerStatus() - Mail Server is not configured");
            return NOT_CONFIGURED;
        }

        if (feedStatusesMap.size() <= 1) {
            log("getEmailServerStatus() - Email server status unknown");
            return NOT_APPLICABLE;
        }

        // First pass, for alerts only. A connect error raises one EMAIL_SERVER_DOWN alert and ends
        // the pass. OAuth and authentication failures raise one alert per feed for the feeds
        // visited before that, and HashMap iteration order decides which feeds those are.
        for (Map.Entry<String, FeedStatus> feedStatus : feedStatusesMap.entrySet()) {
            String feedStatusDesc = feedStatus.getValue().getStatusDescription();
            String feedName = feedStatus.getValue().getName();
            if (EMAIL_CONNECT_ERROR.equals(feedStatusDesc)) {
                log("getEmailServerStatus() - Email server is not reachable");
                AppAdminUtil.logAlert("EMAIL_SERVER_DOWN");
                break;
            } else if ("EMAIL_OAUTH_CONNECTION_FAILED".equals(feedStatusDesc)) {
                log("getEmailServerStatus() - Email OAuth server connection failed for feed: " + feedName);
                AppAdminUtil.logAlert("EMAIL_OAUTH_CONNECTION_FAILED", new Object[] {"CCP is unable to connect to the email OAuth"
                        + " server or get the access token. Feed: " + feedName});
            } else if ("EMAIL_AUTHENTICATION_FAILED".equals(feedStatusDesc)) {
                log("getEmailServerStatus() - Email authentication failed for feed: " + feedStatus.getValue().getName());
                AppAdminUtil.logAlert("EMAIL_AUTHENTICATION_FAILED", new Object[] {"Authentication failed for the configured "
                        + "email account. Feed: " + feedName});
            }
        }

        // Second pass decides the result. A connect error or an OAuth failure on any feed gives
        // MISSING, while authentication failures alone still leave the status NORMAL.
        for (Map.Entry<String, FeedStatus> feedStatus : feedStatusesMap.entrySet()) {
            String feedStatusDesc = feedStatus.getValue().getStatusDescription();
            if (EMAIL_CONNECT_ERROR.equals(feedStatusDesc)) {
                log("getEmailServerStatus() - Email server is not reachable");
                return MISSING;
            } else if ("EMAIL_OAUTH_CONNECTION_FAILED".equals(feedStatusDesc)) {
                log("getEmailServerStatus() - Email OAuth server connection failed for feed: " + feedStatus.getValue().getName());
                return MISSING;
            }
        }

        return NORMAL;
    }

    /**
     * Reduces all feeds to one status, with the first failure winning. An empty tag map gives
     * MISSING. On an email-capable server the map must hold at least one entry more than the local
     * email feed list (the chat entry), so 3 local email feeds need at least 4 tagged entries,
     * otherwise the result is MISMATCH. The map counts tags, not distinct feeds.
     */
    private String getFeedStatus(SmModel smModel, List<SmFeed> ccxEmailFeeds, SmRestClient smRestClient,
            Map<String, SmFeed> smFeedMap, Map<String, FeedStatus> feedStatusesMap, boolean isValidSmVersion)
            throws URISyntaxException, ConfigNotFoundException, SQLException {

        if (null == smFeedMap || smFeedMap.size() == 0) {
            log("getFeedStatus :: There are no feeds in SocialMiner. So feed status will be MISSING");
            return MISSING;
        }
        /*
         * Validate email feed count. If feed count is proper, then compare parameters of individual feeds.
         */
        if (isValidSMVersionForEmail(smModel) && smFeedMap.size() < (ccxEmailFeeds.size() + 1)) {
            log("getFeedStatus :: Mismatch in feed count between SocialMiner and CCX");
            return MISMATCH;
        }

        // Lower-cased to match the keys that getSmFeedMapWithTagAsKey builds.
        String chatFeedTag = smRestClient.getSmProperty("SM_CCX_TAG").toLowerCase(Locale.ENGLISH);
        String replyTemplateURL = getChatReplyTemplateURL();
        // Copies the server's current multi-session reply template URL onto the model's chat feed
        // before the comparison; this mutates the caller's SmModel.
        smModel.getFeed().setReplyTemplateRefURL(replyTemplateURL);
        String feedStatus = getChatFeedStatus(smFeedMap.get(chatFeedTag), smModel.getFeed(), feedStatusesMap);
        log("getFeedStatus :: chatFeedId=" + chatFeedTag + " chatFeedStatus=" + feedStatus);

        // Email feeds are only examined once the chat feed is NORMAL.
        if (NORMAL.equals(feedStatus) && isValidSmVersion) {
            feedStatus = getEmailFeedStatus(smFeedMap, ccxEmailFeeds, smRestClient, feedStatusesMap);
            log("getFeedStatus :: Email feed Status = " + feedStatus);
        }
        return feedStatus;
    }

    /**
     * Two server calls: the configured template name is read as a property, then resolved to that
     * template's URL.
     */
    private String getChatReplyTemplateURL() {
        String replyTemplateName = restClient.getSmProperty("SM_REPLY_TEMPLATE_MULTI_SESSION");
        return restClient.getReplyTemplateURL(replyTemplateName);
    }

    /**
     * An empty campaign list gives MISSING. An email-capable server must hold at least two
     * campaigns, or the result is MISMATCH. The email campaign is only compared when the chat
     * campaign is NORMAL.
     */
    private String getCampaignStatus(SmModel smModel, List<String> ccxEmailFeedURLList) {
        List<SmCampaign> smCampaigns = restClient.getCampaigns();

        if (CollectionUtils.isEmpty(smCampaigns)) {
            log("getCampaignStatus :: There are no campaigns in SocialMiner. " + "So campaign status will be MISSING");
            return MISSING;
        }
        if (isValidSMVersionForEmail(smModel) && smCampaigns.size() < 2) {
            log("getCampaignStatus :: Mismatch in campaign count between SocialMiner and CCX");
            return MISMATCH;
        }

        String campaignStatus = getChatCampaignStatus(smModel, smCampaigns);
        if (NORMAL.equals(campaignStatus) && isValidSMVersionForEmail(smModel)) {
            campaignStatus = getEmailCampaignStatus(smModel, ccxEmailFeedURLList, smCampaigns);
            log("getCampaignStatus :: Email Campaign status = " + campaignStatus);
        }
        return campaignStatus;
    }

    /**
     * The chat campaign is found by the URL stored in smConfig or by the configured name, then
     * compared with the model's chat campaign.
     */
    private String getChatCampaignStatus(SmModel smModel, List<SmCampaign> smCampaigns) {
        String chatCampaignRefUrl = smConfig.getCampaignURL();
        SmCampaign smChatCampaign = getCcxCampaign("SM_CAMPAIGN_NAME", chatCampaignRefUrl, smCampaigns);
        String campaignStatus = getCampaignStatus(smChatCampaign, smModel.getCampaign());
        log("getCampaignStatus :: chatCampaignRefUrl=" + chatCampaignRefUrl + " chatCampaignStatus=" + campaignStatus);
        return campaignStatus;
    }

    /**
     * Replaces the model's email campaign feed list with the local email feed URLs, so the
     * comparison is made against the current local feeds and not against what the model held
     * before.
     */
    private String getEmailCampaignStatus(SmModel smModel, List<String> ccxEmailFeedURLList,
            List<SmCampaign> smCampaigns) {
        String emailCampaignRefUrl = smConfig.getEmailCampaignURL();
        SmCampaign smEmailCampaign =
                getCcxCampaign("SM_EMAIL_CAMPAIGN_NAME", emailCampaignRefUrl, smCampaigns);
        // Compare against the CCX email feed URLs
        SmCampaign ccxEmailCampaign = smModel.getEmailCampaign();
        ccxEmailCampaign.setFeeds(ccxEmailFeedURLList);
        return getCampaignStatus(smEmailCampaign, ccxEmailCampaign);
    }

    /**
     * A chain of stages, each run only while the status is still NORMAL: chat notification
     * content, chat rule status, absence of a leftover HA chat notification, then the same three
     * checks for email when the version allows.
     */
    private String getNotificationStatus(SmModel smModel,
            Map<String, NotificationRuleStatus> notificationRuleStatusesMap) {
        List<SmNotification> smNotifications = restClient.getNotifications();
        if (CollectionUtils.isEmpty(smNotifications)) {
            log("getNotificationStatus :: MISSING notifications in SocialMiner.");
            return MISSING;
        }

        String chatNotificationRefUrl = smConfig.getNotificationURL();
        String notificationStatus = getNotificationStatus(
                findCcxNotification("SM_NOTIFICATION_NAME", chatNotificationRefUrl, smNotifications),
                smModel.getNotification());
        log("getNotificationStatus :: chatNotificationRefUrl=" + chatNotificationRefUrl + " chatNotificationStatus="
                + notificationStatus);
        if (NORMAL.equals(notificationStatus)) {
            // The rule status map is keyed by rule name, so the configured notification name
            // property is used as the key.
            notificationStatus = getNotificationRuleStatus(restClient.getSmProperty("SM_NOTIFICATION_NAME"),
                    notificationRuleStatusesMap);
            log("getNotificationStatus :: Chat Notification Status : " + notificationStatus);
        }

        // A stored HA notification URL together with a matching HA notification on the server
        // counts as MISMATCH. The save path's deleteRedundantNotifications removes such
        // notifications, so one still present means the server does not match the saved
        // configuration.
        if (NORMAL.equals(notificationStatus) && StringUtils.isNotBlank(smConfig.getNotificationURLHa())
                && null != findCcxNotification("SM_NOTIFICATION_NAME_HA", chatNotificationRefUrl, smNotifications)) {
            notificationStatus = MISMATCH;
            log("getNotificationStatus :: Chat Notification Status : " + notificationStatus
                    + " : Found additional HA notification in SM");
        }
        if (NORMAL.equals(notificationStatus) && isValidSMVersionForEmail(smModel)) {
            String emailNotificationRefUrl = smConfig.getEmailNotificationURL();
            notificationStatus = getNotificationStatus(
                    findCcxNotification("SM_EMAIL_NOTIFICATION_NAME", emailNotificationRefUrl, smNotifications),
                    smModel.getEmailNotification());
            log("getNotificationStatus :: Email Notification Status = " + notificationStatus);
            if (NORMAL.equals(notificationStatus)) {
                notificationStatus = getNotificationRuleStatus(restClient.getSmProperty("SM_EMAIL_NOTIFICATION_NAME"),
                        notificationRuleStatusesMap);
                log("getNotificationStatus :: Email Notification Status : " + notificationStatus);
            }
            if (NORMAL.equals(notificationStatus) && StringUtils.isNotBlank(smConfig.getEmailNotificationURLHa())
                    && null != findCcxNotification("SM_EMAIL_NOTIFICATION_NAME_HA", chatNotificationRefUrl,
                            smNotifications)) {
                notificationStatus = MISMATCH;
                log("getNotificationStatus :: Email Notification Status : " + notificationStatus
                        + " : Found additional HA notification in SM");
            }
        }

        return notificationStatus;
    }

    /**
     * Side effect: rebuilds restClient from smModel's address and credentials. If the model has no
     * address, initRestClient builds nothing and the previous client, which may be null, is
     * queried. Versions are compared as integers, so "1100" passes and "999" fails.
     */
    @Override
    public boolean isValidSMVersionForEmail(SmModel smModel) {
        initRestClient(smModel.getIpAddress(), smModel.getUserId(), smModel.getPassword());
        String version = restClient.getSMVersion();
        log("isValidSMVersionForEmail(): SM version: " + version);
        int versionInInt = Integer.parseInt(version);
        return versionInInt >= SM_VERSION_WITH_EMAIL_SUPPORT;
    }


    /**
     * Connects with the address the user entered, swaps it for the server's FQDN, then reloads the
     * local config and reconnects so that every later call and the stored address use the FQDN. It
     * returns true on success, and every failure is thrown.
     */
    @Override
    public boolean saveSmConfig(SmModel smModel, boolean isSMVersionValidForEmail)
            throws ConfigException, URISyntaxException, SQLException, IOException {
        log("saveSmConfig() - SmModel  : " + smModel);

        // Get fqdn,version from SM.
        initRestClient(smModel.getIpAddress(), smModel.getUserId(), smModel.getPassword());
        // The FQDN and version are read before initSm, because initSm would otherwise leave the
        // client pointing at the old stored settings.
        String fqdn = restClient.getFqdn();
        String version = restClient.getSMVersion();

        // Update SmModel with fqdn obtained from SM.
        smModel.setIpAddress(fqdn);

        // Populate smConfig obj
        initSm();
        // Rebuilds the client using the FQDN that was just written into smModel.
        initRestClient(smModel.getIpAddress(), smModel.getUserId(), smModel.getPassword());

        // Configure SM
        // Convert into seconds through multiples of 60.
        int joinTimeout = channelParametersConfig.getChatJoinTimeOut() * NUMBER_SECONDS;
        // For example, an inactivity value of 10 becomes 600 seconds.
        int inactivityTimeout = channelParametersConfig.getChatInactivityTimeOut() * NUMBER_SECONDS;
        // Runs before the address and credentials are copied into smConfig. Its create/update
        // steps write feed, campaign and notification URLs and change stamps into smConfig.
        configureSm(joinTimeout, inactivityTimeout, isSMVersionValidForEmail);

        // Update smConfig obj with fqdn
        smConfig.setIPAddress(fqdn);
        // The version stored here is the one read from the server at the start of this call.
        smConfig.setSMVersion(version);
        smConfig.setUsername(smModel.getUserId());
        smConfig.setPassword(smModel.getPassword());
        // Email feeds are synced only after the email campaign and notification exist on the
        // server.
        if (isSMVersionValidForEmail) {
            syncAllEmailFeedsToSocialMiner(smConfig);
            log("SmServiceImpl :: Email Feed Sync Completed");
        }

        // Persists smConfig before it is handed to SocialMinerConfigurationUtil, so the shared
        // copy matches what was stored.
        replaceConfig();
        // Add to SocialMinerConfiguartionUtil
        setSocialMinerConfig(smConfig);
        return true;
    }

    /**
     * Campaigns and notifications are fetched once, before any change, and shared by the steps.
     * The order matters: the campaign steps read smConfig.getFeedURL written by the feed step, and
     * the notification steps read the campaign URLs written by the campaign steps. Nothing runs
     * while restClient is null.
     */
    private void configureSm(int chatJoinTimeout, int chatInactivityTimeout, boolean isSMVersionValidForEmail)
            throws URISyntaxException {
        if (restClient != null) {
            List<SmCampaign> Campaigns = restClient.getCampaigns();
            List<SmNotification> Notifications = restClient.getNotifications();
            createOrUpdateChatFeed(chatJoinTimeout, chatInactivityTimeout);
            createOrUpdateChatCampaign(Campaigns);
            createOrUpdateChatNotification(Notifications);
            createOrUpdateChatWebHook();
            if (isSMVersionValidForEmail) {
                createOrUpdateEmailCampaign(Campaigns);
                createOrUpdateEmailNotification(Notifications);
            }
            deleteRedundantNotifications();
        }
    }

    /**
     * Wraps any failure from replace() in the unchecked SmException; the log prefix names
     * getSmConfig.
     */
    private void replaceConfig() {
        try {
            smConfig.replace();
        } catch (Exception e) {
            log("getSmConfig() -Exception:" + e.getMessage());
            throw new SmException(e);
        }
    }

    /**
     * NORMAL requires equal feeds and a live status of NORMAL. With a null or empty status map the
     * live status stays empty, so a feed that exists on the server reports MISMATCH. A null feed
     * on either side gives MISSING.
     */
    private String getChatFeedStatus(SmFeed smFeed, SmFeed ccxFeed, Map<String, FeedStatus> feedStatusesMap) {
        log("getChatFeedStatus() - SM Feed : " + smFeed);
        log("getChatFeedStatus() -CCX Feed : " + ccxFeed);
        String currentFeedStatus = "";
        if (smFeed != null && feedStatusesMap != null && !feedStatusesMap.isEmpty()) {
            currentFeedStatus = feedStatusesMap.get(smFeed.getRefURL()).getStatusDescription();
            log("getChatFeedStatus() : Current Feed Status " + currentFeedStatus);
        }

        if (smFeed != null && ccxFeed != null) {

            if (smFeed.equals(ccxFeed) && currentFeedStatus.equals(NORMAL)) {
                log("getChatFeedStatus() - Feed status - NORMAL : ");
                return NORMAL;
            }

            log("getChatFeedStatus() - Feed status - MISMATCH : ");

            return MISMATCH;
        }

        log("getChatFeedStatus() - Feed status - MISSING : ");

        return MISSING;
    }

    /**
     * A null server feed gives MISSING. Otherwise the server's current multi-session template URL
     * must equal the feed's stored template URL; a null template URL gives MISMATCH.
     */
    private String getReplyTemplateStatus(SmFeed ccxFeed) {
        if (ccxFeed == null) {
            return MISSING;
        }
        String replyTemplateURL = getChatReplyTemplateURL();
        if (replyTemplateURL != null && replyTemplateURL.equals(ccxFeed.getReplyTemplateRefURL())) {
            return NORMAL;
        } else {
            return MISMATCH;
        }
    }

    /**
     * Indexes the server's feeds by the tags that identify them: the chat tag, or any tag starting
     * with the email CSQ prefix. Both property values are lower-cased but the tags are not, so a
     * tag with upper-case letters never matches. A feed with several matching tags appears under
     * each of them.
     */
    private Map<String, SmFeed> getSmFeedMapWithTagAsKey() {
        Map<String, SmFeed> emailFeedMap = new HashMap<>();
        List<SmFeed> smFeeds = restClient.getFeeds();
        log("getSmFeedMapWithTagAsKey() : " + "smfeeds = " + smFeeds);
        String chatFeedTag = restClient.getSmProperty("SM_CCX_TAG").toLowerCase(Locale.ENGLISH);
        String emailFeedTagPrefix = restClient.getSmProperty("SM_CCX_EMAIL_CSQ_TAG").toLowerCase(Locale.ENGLISH);

        for (SmFeed smFeed : smFeeds) {
            for (String feedTag : smFeed.getTags()) {
                if (feedTag.equals(chatFeedTag) || feedTag.startsWith(emailFeedTagPrefix)) {
                    emailFeedMap.put(feedTag, smFeed);
                }
            }
        }
        log("getSmFeedMapWithTagAsKey() : " + "map size =" + emailFeedMap.size(), XDEBUG);
        return emailFeedMap;
    }

    /**
     * Every local email feed must pass three checks in order: present on the server under its tag,
     * equal to the server copy, and reporting a live status of NORMAL. The first failure returns
     * MISMATCH, and an empty local list returns NORMAL.
     */
    private String getEmailFeedStatus(Map<String, SmFeed> smFeedMap, List<SmFeed> ccxEmailFeeds, SmRestClient smRestClient,
            Map<String, FeedStatus> feedStatusesMap) throws URISyntaxException {

        String emailFeedTag = "";
        for (SmFeed ccxEmailFeed : ccxEmailFeeds) {
            emailFeedTag = getEmailFeedTagFromSmFeed(smRestClient, ccxEmailFeed);
            // Lower-cased because the map keys are lower case; getEmailFeedTagFromSmFeed returns
            // the tag in its original case.
            SmFeed smFeed = smFeedMap.get(emailFeedTag.toLowerCase(Locale.ENGLISH));
            if (null == smFeed) {
                log("getEmailFeedStatus :: Mismatch, Email feed is not present in SocialMiner. ccxFeed= "
                        + ccxEmailFeed.getName());
                return MISMATCH;
            }
            if (!ccxEmailFeed.equals(smFeed)) {
                log("getEmailFeedStatus :: Mismatch in Email feed parameters." + " smFeed=" + smFeed.toString()
                        + " ccxFeed= " + ccxEmailFeed.toString());
                return MISMATCH;
            }

            // The live status is looked up by the local feed's ref URL, so a feed with no status
            // entry counts as MISMATCH.
            FeedStatus smFeedStatus = feedStatusesMap.get(ccxEmailFeed.getRefURL());
            if (null == smFeedStatus || !NORMAL.equals(smFeedStatus.getStatusDescription())) {
                log("getEmailFeedStatus :: Mismatch in Email feed status.");
                return MISMATCH;
            }
        }

        log("getEmailFeedStatus :: All the Email feeds are proper in Social Miner and ccx");
        return NORMAL;
    }

    /**
     * Only a rule status equal to SUCCESS gives NORMAL. Any other status, a missing entry, or an
     * empty or null map gives MISMATCH, never MISSING.
     */
    private String getNotificationRuleStatus(String notificationName,
            Map<String, NotificationRuleStatus> notificationRuleStatusesMap) {
        if (notificationRuleStatusesMap != null && !notificationRuleStatusesMap.isEmpty()
                && notificationRuleStatusesMap.get(notificationName) != null) {
            String notificationStatus = notificationRuleStatusesMap.get(notificationName).getStatus();
            log("getNotificationRuleStatus() : Notification " + notificationName + " Status " + notificationStatus);
            if (notificationStatus.equals(SUCCESS)) {
                log("getNotificationRuleStatus : " + notificationName + " status normal");
                return NORMAL;
            } else {
                log("getNotificationRuleStatus : Notification Status " + notificationStatus + " for "
                        + notificationName);
                return MISMATCH;
            }
        }
        log("getNotificationRuleStatus() : No NotificationRuleStatuses returned");
        return MISMATCH;
    }

    /**
     * Indexes rule statuses by rule name, with later duplicates overwriting earlier ones. The map
     * stays empty when the server version is below the email threshold.
     */
    private Map<String, NotificationRuleStatus> getNotificationRuleStatus(boolean isValidSmVersion,
            SmServiceablity serviceablity) {
        Map<String, NotificationRuleStatus> notificationStatusesMap = new HashMap<>();
        if (!isValidSmVersion) {
            return notificationStatusesMap;
        }
        List<NotificationRuleStatus> notificationRuleStatuses = serviceablity.getNotificationRuleStatuses();
        log("getNotificationRuleStatus :: list of NotificationRuleStatuses" + notificationRuleStatuses);
        for (NotificationRuleStatus notificationRuleStatus : notificationRuleStatuses) {
            log("getNotificationRuleStatus :: notificationRuleStatus = "
                    + notificationRuleStatus, XDEBUG);
            notificationStatusesMap.put(notificationRuleStatus.getName(), notificationRuleStatus);
        }
        return notificationStatusesMap;
    }

    /**
     * Returns the last tag that starts with the prefix, or an empty string when none does. The
     * prefix is compared in its original case here, while getSmFeedMapWithTagAsKey lower-cases it.
     */
    private String getEmailFeedTagFromSmFeed(SmRestClient smRestClient, SmFeed ccxEmailFeed) {
        String emailFeedTag = "";
        String emailFeedTagPrefix = smRestClient.getSmProperty("SM_CCX_EMAIL_CSQ_TAG");
        for (String feedTag : ccxEmailFeed.getTags()) {
            log("getEmailFeedTagFromSmFeed :: feedTag = " + feedTag, XDEBUG);
            if (feedTag.startsWith(emailFeedTagPrefix)) {
                emailFeedTag = feedTag;
            }
        }
        return emailFeedTag;
    }

    /**
     * Three-way result: a null on either side gives MISSING, equality under SmCampaign.equals
     * gives NORMAL, and anything else gives MISMATCH.
     */
    private String getCampaignStatus(SmCampaign smCampaign, SmCampaign ccxCampaign) {
        log("getCampaignStatus() - SM Campaign : " + smCampaign);
        log("getCampaignStatus() -CCX Campaign : " + ccxCampaign);

        if (smCampaign != null && ccxCampaign != null) {

            if (smCampaign.equals(ccxCampaign)) {
                log("getCampaignStatus() - Campaign status - NORMAL  : ");

                return NORMAL;
            }

            log("getCampaignStatus() - Campaign status - MISMATCH  : ");

            return MISMATCH;
        }

        log("getCampaignStatus() - Campaign status - MISSING  : ");

        return MISSING;
    }

    /**
     * Beyond equals, the server's HTTP URL must contain the pub URL. On an HA setup the alternate
     * URL must contain the sub URL. Without HA the alternate URL must be blank, so a leftover sub
     * URL on a single node gives MISMATCH. StringUtils.contains returns false for a null URL.
     */
    private String getNotificationStatus(SmNotification smNotification, SmNotification ccxNotification) {
        log("getNotificationStatus() - SM Notification : " + smNotification);
        log("getNotificationStatus() - CCX Notification : " + ccxNotification);

        String notificationStatus;
        if (smNotification != null && ccxNotification != null) {
            if (smNotification.equals(ccxNotification)) {
                String smNotificationHttpUrl = smNotification.getHttpUrl();
                String alternateNotificationUrl = smNotification.getAlternateHttpUrl();
                if (StringUtils.isBlank(smNotificationHttpUrl)
                        || !StringUtils.contains(smNotificationHttpUrl, getPubHttpUrl())) {
                    log("getNotificationStatus() - " + "MISMATCH of CCX Pub URL at SM side");
                    notificationStatus = MISMATCH;
                } else if (isHaSetup() && !StringUtils.contains(alternateNotificationUrl, getSubHttpUrl())) {
                    log("getNotificationStatus() - " + "MISMATCH of CCX Sub URL at SM side");
                    notificationStatus = MISMATCH;
                } else if (!isHaSetup() && StringUtils.isNotBlank(smNotification.getAlternateHttpUrl())) {
                    log("getNotificationStatus() - " + "MISMATCH; non-existent CCX Sub URL is present at SM side");
                    notificationStatus = MISMATCH;
                } else {
                    notificationStatus = NORMAL;
                }
            } else {
                log("getNotificationStatus() - MISMATCH of CCX & SM notifications");
                notificationStatus = MISMATCH;
            }
        } else {
            log("getNotificationStatus() - CCX or SM Notification status is MISSING  : ");
            notificationStatus = MISSING;
        }
        return notificationStatus;

    }

    /**
     * Builds the desired chat feed with the given timeouts in seconds and compares it with the
     * server copy. A missing feed is created and resets the campaign change stamp. An updated feed
     * is re-read so that the stored change stamp is the server's; a created feed stores 0.
     */
    private void createOrUpdateChatFeed(int chatJoinTimeout, int chatInactivityTimeout) {

        log("createOrUpdateChatFeed(): Checking Feed.");
        String url = null;
        String id = null;
        long changeStamp = 0;

        // Generate ccx copy of SM FEED obj
        SmModel smModel = copyToModel(smConfig, channelParametersConfig, restClient);
        SmFeed ccxFeed = smModel.getFeed();
        ccxFeed.setChatInactivityTimeout(chatInactivityTimeout);
        ccxFeed.setChatJoinTimeout(chatJoinTimeout);
        String replyTemplateName = restClient.getSmProperty("SM_REPLY_TEMPLATE_MULTI_SESSION");

        // Check feed in Social miner and compare it with CCX feed.
        SmFeed smFeed = findCcxFeed();
        // A null status map is passed, so the live-status part of the comparison cannot give
        // NORMAL here.
        String feedStatus = getChatFeedStatus(smFeed, ccxFeed, null);
        String replyTemplateStatus = getReplyTemplateStatus(smFeed);
        if (NORMAL.equals(feedStatus) && NORMAL.equals(replyTemplateStatus)) {
            log("createOrUpdateChatFeed(): NOMAL - Do nothing.");
            return;
        } else if (MISSING.equals(feedStatus)) {
            log("createOrUpdateChatFeed(): MISSING - Creating new Feed..");
            // createFeed returns the new feed's URL, which is stored below so that
            // createOrUpdateChatCampaign can point the campaign at it.
            url = restClient.createFeed(chatJoinTimeout, chatInactivityTimeout, replyTemplateName);
            // Reset the campaign change stamp for the new feed.
            smConfig.setCampaignChangeStamp(-1);
        } else if (MISMATCH.equals(feedStatus) || MISSING.equals(replyTemplateStatus)) {
            log("createOrUpdateChatFeed(): MISMATCH - Updating existing Feed..");
            url = smFeed.getRefURL();
            // The server ID is the last path segment of the ref URL.
            id = getResId(url);
            restClient.updatePushFeed(id, chatJoinTimeout, chatInactivityTimeout, replyTemplateName);
            // Update CCX Feed
            smFeed = restClient.getFeed(id);
            url = smFeed.getRefURL();
            changeStamp = Long.valueOf(smFeed.getChangeStamp());
        } else {
            return;
        }
        // Reached only after a create or update; both values stay in memory until replaceConfig.
        smConfig.setFeedURL(url);
        log("createOrUpdateChatFeed(): Updating changestamp in ccx Feed to - " + changeStamp);
        smConfig.setFeedChangeStamp(changeStamp);

        log("createOrUpdateChatFeed(): returns : " + url);
    }

    /**
     * No comparison is made: an existing web hook is always overwritten with a fresh payload, and
     * one is created when none exists.
     */
    private void createOrUpdateChatWebHook() {

        Optional<SmWebHook> smWebHookOp = restClient.getChatWebHook();
        if (smWebHookOp.isPresent()) {
            String webHookId = getResId(smWebHookOp.get().getRefURL());
            restClient.updateWebHook(webHookId, createWebHookPayload());
        } else {
            restClient.createWebHook(createWebHookPayload());
        }
    }

    /**
     * The payload is unauthenticated, with its default and alternate URLs taken from SmUtil.
     */
    private SmWebHook createWebHookPayload() {
        SmWebHook chatHook = new SmWebHook();
        chatHook.setType("ccx_chat_widget");
        chatHook.setDefaultUrl(getChatWebHookDefaultUrl());
        chatHook.setAlternateUrl(getChatWebHookAlternateUrl());
        chatHook.setAuthenticated(false);
        return chatHook;
    }

    /**
     * The first feed whose ref URL equals the stored URL (ignoring case) or whose name equals the
     * configured feed name wins. A null stored URL leaves matching by name only.
     */
    private SmFeed findCcxFeed() {
        log("findCcxFeed(): querying Social miner for feeds");
        List<SmFeed> feeds = restClient.getFeeds();
        log("calling getfqdn");
        restClient.getFqdn();

        String name = restClient.getSmProperty("SM_FEED_NAME");
        String refUrl = smConfig.getFeedURL();
        SmFeed smFeed; // Sm's copy of feed
        SmFeed ccxFeed = null; // CCP's copy of feed
        for (final SmFeed smPojo : feeds) {
            smFeed = smPojo;
            if ((refUrl != null && refUrl.equalsIgnoreCase(smFeed.getRefURL()))
                    || name.equalsIgnoreCase(smFeed.getName())) {
                log("findCcxFeed(): feed url found." + smFeed);
                ccxFeed = smFeed;
                break;
            }
        }

        if (ccxFeed == null)
            log("findCcxFeed(): feed not found.");

        return ccxFeed;
    }

    /**
     * A new campaign, like an updated one, references exactly one feed: the chat feed URL in
     * smConfig, which createOrUpdateChatFeed set earlier in configureSm. A created campaign stores
     * change stamp 0, and an updated one stores the stamp re-read from the server.
     */
    private void createOrUpdateChatCampaign(List<SmCampaign> Campaigns) {
        log("createOrUpdateChatCampaign(): Checking Campaign.");

        String url = null;
        String id = null;
        long changeStamp = 0;
        List<String> feedUrls = new ArrayList<>();

        // Generate ccx copy of SM campaign obj
        SmModel smModel = copyToModel(smConfig, channelParametersConfig, restClient);
        SmCampaign ccxCampaign = smModel.getCampaign();

        // Check campaign in Social miner and compare it with CCX campaign.
        String refUrl = smConfig.getCampaignURL();
        SmCampaign smCampaign = getCcxCampaign("SM_CAMPAIGN_NAME", refUrl, Campaigns);

        String status = getCampaignStatus(smCampaign, ccxCampaign);
        if (NORMAL.equals(status)) {
            log("createOrUpdateChatCampaign(): NOMAL - Do nothing.");
            return;
        } else if (MISSING.equals(status)) {
            log("createOrUpdateChatCampaign(): MISSING - Creating new Campaign..");
            feedUrls.add(smConfig.getFeedURL());

            url = restClient.createCampaign(feedUrls, "SM_CAMPAIGN_NAME", "SM_CAMPAIGN_DESC");
        } else if (MISMATCH.equals(status)) {
            log("createOrUpdateChatCampaign(): MISMATCH - Updating existing Campaign..");
            url = smCampaign.getRefURL();
            id = getResId(url);
            feedUrls.add(smConfig.getFeedURL());

            restClient.updateCampaign(id, feedUrls, "SM_CAMPAIGN_NAME", "SM_CAMPAIGN_DESC");
            smCampaign = restClient.getCampaign(id);
            url = smCampaign.getRefURL();
            changeStamp = Long.valueOf(smCampaign.getChangeStamp());
        } else {
            return;
        }
        smConfig.setCampaignURL(url);
        log("createOrUpdateChatCampaign(): Updating changestamp in ccx Campaign to - " + changeStamp);
        smConfig.setCampaignChangeStamp(changeStamp);
        log("createOrUpdateChatCampaign(): returns : " + url);
    }

    /**
     * The email campaign is created with a null feed list. An update passes the server's current
     * feed list back unchanged, so only the name and description are rewritten.
     */
    private void createOrUpdateEmailCampaign(List<SmCampaign> Campaigns) {
        log("createOrUpdateEmailCampaign(): Checking Email Campaign.");

        String url = null;
        String id = null;
        long changeStamp = 0;
        // Generate ccx copy of SM campaign obj
        SmModel smModel = copyToModel(smConfig, channelParametersConfig, restClient);
        SmCampaign ccxEmailCampaign = smModel.getEmailCampaign();

        // Check campaign in Social miner and compare it with CCX campaign.
        String refUrl = smConfig.getEmailCampaignURL();
        SmCampaign smCampaign = getCcxCampaign("SM_EMAIL_CAMPAIGN_NAME", refUrl, Campaigns);

        String status = getCampaignStatus(smCampaign, ccxEmailCampaign);
        if (NORMAL.equals(status)) {
            log("createOrUpdateEmailCampaign(): NOMAL - Do nothing.");
            return;
        } else if (MISSING.equals(status)) {
            log("createOrUpdateEmailCampaign(): MISSING - Creating new Campaign..");
            url = restClient.createCampaign(null, "SM_EMAIL_CAMPAIGN_NAME", "SM_EMAIL_CAMPAIGN_DESC");
        } else if (MISMATCH.equals(status)) {
            log("createOrUpdateEmailCampaign(): MISMATCH - Updating existing Campaign..");
            url = smCampaign.getRefURL();
            id = getResId(url);
            restClient.updateCampaign(id, smCampaign.getFeeds(), "SM_EMAIL_CAMPAIGN_NAME", "SM_EMAIL_CAMPAIGN_DESC");
            smCampaign = restClient.getCampaign(id);
            url = smCampaign.getRefURL();
            changeStamp = Long.valueOf(smCampaign.getChangeStamp());
        } else {
            return;
        }
        smConfig.setEmailCampaignURL(url);
        log("createOrUpdateEmailCampaign(): Updating changestamp in ccx Campaign to - " + changeStamp);
        smConfig.setEmailCampaignChangeStamp(changeStamp);
        log("createOrUpdateEmailCampaign(): returns : " + url);
    }

    /**
     * Resolves the property key to the configured campaign name, then returns the first campaign
     * matching the stored URL (ignoring case) or that name, or null.
     */
    private SmCampaign getCcxCampaign(String campaignName, String refUrl, List<SmCampaign> Campaigns) {
        log("getCcxCampaign(): querying Social miner for Campaigns");
        String name = restClient.getSmProperty(campaignName);
        SmCampaign smCampaign; // Sm's copy of campaign
        SmCampaign ccxCampaign = null;// CCP's copy of campaign
        for (final SmCampaign smPojo : Campaigns) {
            smCampaign = smPojo;
            if ((refUrl != null && refUrl.equalsIgnoreCase(smCampaign.getRefURL()))
                    || name.equalsIgnoreCase(smCampaign.getName())) {
                log("getCcxCampaign(): Campaign url found." + smCampaign);
                ccxCampaign = smCampaign;
                break;
            }
        }

        return ccxCampaign;

    }

    /**
     * The notification is bound to the chat campaign URL in smConfig, set by the campaign step.
     * The sub URL is sent only on HA setups and is null otherwise, which matches
     * getNotificationStatus's rule that a single node has a blank alternate URL.
     */
    private void createOrUpdateChatNotification(List<SmNotification> Notifications) {
        log("createOrUpdateChatNotification(): Checking Notification.");
        String url = null;
        String id = null;
        long changeStamp = 0;

        // Generate ccx copy of SM Notification obj
        SmModel smModel = copyToModel(smConfig, channelParametersConfig, restClient);
        SmNotification ccxNotification = smModel.getNotification();

        String name = restClient.getSmProperty("SM_NOTIFICATION_NAME");

        // Check Notification in Social miner and compare it with CCX Notification.
        String refUrl = smConfig.getNotificationURL();
        SmNotification smNotification = findCcxNotification("SM_NOTIFICATION_NAME", refUrl, Notifications);

        String status = getNotificationStatus(smNotification, ccxNotification);
        // Configure Notification
        String pubUrl = getPubHttpUrl();
        String subUrl = isHaSetup() ? getSubHttpUrl() : null;
        if (NORMAL.equals(status)) {
            log("createOrUpdateChatNotification(): NOMAL - Do nothing.");
            return;
        } else if (MISSING.equals(status)) {
            log("createOrUpdateChatNotification(): MISSING - Creating new Notification..");
            url = restClient.createNotification(name, smConfig.getCampaignURL(), pubUrl, subUrl,
                    "SM_NOTIFICATION_DESC", "SM_CCX_TAG");
        } else if (MISMATCH.equals(status)) {
            log("createOrUpdateChatNotification(): MISMATCH - Updating existing Notification..");
            url = smNotification.getRefURL();
            id = getResId(url);

            restClient.updateNotification(id, name, smConfig.getCampaignURL(), pubUrl, subUrl, "SM_NOTIFICATION_DESC",
                    "SM_CCX_TAG");


            smNotification = restClient.getNotification(id);
            url = smNotification.getRefURL();
            changeStamp = Long.valueOf(smNotification.getChangeStamp());
        } else {
            return;
        }
        smConfig.setNotificationURL(url);
        log("createOrUpdateChatNotification(): Updating changestamp in ccx Notification to - " + changeStamp);
        smConfig.setNotificationChangeStamp(changeStamp);

        log("createOrUpdateChatNotification(): returns : " + url);
    }

    /**
     * Mirrors the chat notification, but is bound to the email campaign URL and the
     * SM_CCX_EMAIL_TAG tag key.
     */
    private void createOrUpdateEmailNotification(List<SmNotification> Notifications) {
        log("createOrUpdateEmailNotification(): Checking email Notification.");
        String url = null;
        String id = null;
        long changeStamp = 0;

        // Generate ccx copy of SM Notification obj
        SmModel smModel = copyToModel(smConfig, channelParametersConfig, restClient);
        SmNotification ccxNotification = smModel.getEmailNotification();

        String name = restClient.getSmProperty("SM_EMAIL_NOTIFICATION_NAME");

        // Check Notification in Social miner and compare it with CCX Notification.
        String refUrl = smConfig.getEmailNotificationURL();
        SmNotification smNotification = findCcxNotification("SM_EMAIL_NOTIFICATION_NAME", refUrl, Notifications);

        String status = getNotificationStatus(smNotification, ccxNotification);

        // Configure Notification
        String pubUrl = getPubHttpUrl();
        String subUrl = isHaSetup() ? getSubHttpUrl() : null;
        if (NORMAL.equals(status)) {
            log("createOrUpdateEmailNotification(): NOMAL - Do nothing.");
            return;
        } else if (MISSING.equals(status)) {
            log("createOrUpdateEmailNotification(): MISSING - Creating new Notification..");
            url = restClient.createNotification(name, smConfig.getEmailCampaignURL(), pubUrl, subUrl,
                    "SM_EMAIL_NOTIFICATION_DESC", "SM_CCX_EMAIL_TAG");
        } else if (MISMATCH.equals(status)) {
            log("createOrUpdateEmailNotification(): MISMATCH - Updating existing Notification..");
            url = smNotification.getRefURL();
            id = getResId(url);

            restClient.updateNotification(id, name, smConfig.getEmailCampaignURL(), pubUrl, subUrl,
                    "SM_EMAIL_NOTIFICATION_DESC", "SM_CCX_EMAIL_TAG");


            smNotification = restClient.getNotification(id);
            url = smNotification.getRefURL();
            changeStamp = Long.valueOf(smNotification.getChangeStamp());
        } else {
            return;
        }
        smConfig.setEmailNotificationURL(url);

        log("createOrUpdateEmailNotification(): Updating changestamp in ccx Notification to - " + changeStamp);
        smConfig.setEmailNotificationChangeStamp(changeStamp);

        log("createOrUpdateEmailNotification(): returns : " + url);
    }

    /**
     * Same lookup rule as getCcxCampaign: the first notification matching the stored URL (ignoring
     * case) or the configured name, or null.
     */
    private SmNotification findCcxNotification(String notificationName, String refUrl, List<SmNotification> Notifications) {
        log("findCcxNotification(): querying SocialMiner for Notification named: " + notificationName);
        String name = restClient.getSmProperty(notificationName);
        SmNotification smNotification; // Sm's copy of notification
        SmNotification ccxNotification = null;// CCP's copy of notification
        for (final SmNotification smPojo : Notifications) {
            smNotification = smPojo;
            if ((refUrl != null && refUrl.equalsIgnoreCase(smNotification.getRefURL()))
                    || name.equalsIgnoreCase(smNotification.getName())) {
                log("findCcxNotification(): Notification url found." + smNotification);
                ccxNotification = smNotification;
                break;
            }
        }

        if (ccxNotification == null)
            log("findCcxNotification(): Notification not found.");

        return ccxNotification;
    }

    /**
     * Returns the text after the last slash, so ".../feeds/42" gives "42" and a path with no slash
     * is returned whole. A null path throws NullPointerException.
     */
    public static String getResId(String path) {
        log("getResourceId: location path" + path);
        String id = path.substring(path.lastIndexOf('/') + 1, path.length());
        log("getResourceId: resource id" + id);
        return id;
    }

    /**
     * Both accessibility checks use whichever client an earlier call built.
     */
    @Override
    public boolean isSmAdministrationAPIsAccessible() {
        return restClient.isSmAadministratorAPIsAccessible();
    }

    @Override
    public boolean isSMXMPPServiceAccessible() {
        return restClient.isSMXMPPServiceAccessible();
    }

    /**
     * Relies on the version flag already stored in smModel rather than querying the server. An
     * SmException is logged and gives false, while other exceptions propagate.
     */
    @Override
    public boolean reinjectEmailContacts(SmModel smModel) {
        boolean reinjectSuccess = false;
        if (!smModel.isValidSMVersionForEmail()) {
            log("reinjectEmailContacts() SM version doesnt" + " support "
                    + "Email feature");
            return reinjectSuccess;
        }
        try {
            reinjectSuccess = restClient.queueEmailContactsForDownload();
            if (reinjectSuccess) {
                log("reinjectEmailContacts() - succesfully submitted email "
                        + "contact reinjection request");
            }
        } catch (SmException e) {
            log("reinjectEmailContacts() - SmException occured: " + e.getMessage(), e);
        }
        return reinjectSuccess;
    }


    /**
     * A fresh status object with the given status and an immutable empty channel list.
     */
    private ChatGatewayStatus getEmptyChatGatewayStatus(String gatewayStatus) {
        ChatGatewayStatus status = new ChatGatewayStatus();
        status.setStatus(gatewayStatus);
        status.setChannels(Collections.emptyList());
        return status;
    }

    /**
     * Starts at NOT_APPLICABLE. On a supported version the server's gateway status replaces it
     * when present, and a failure while reading it gives MISSING with an empty channel list.
     */
    private ChatGatewayStatus getChatGatewayStatus(SmServiceablity smServiceablity, boolean isSmVersionValid) {
        log("Entering - getChatGatewayStatus");
        ChatGatewayStatus status = getEmptyChatGatewayStatus(NOT_APPLICABLE);
        if (!isSmVersionValid) {
            log("getEmailServerStatus() - " + "Either Finesse not activated or"
                    + " SocialMiner Version not compatible");
        } else {
            try {
                Optional<ChatGatewayStatus> optionalStatus = Optional.fromNullable(smServiceablity.getChatGatewayStatus());
                if (optionalStatus.isPresent()) {
                    status = optionalStatus.get();
                }
            } catch (Exception e) {
                log("Failed to get chat gateway status from sm", e);
                log("Exiting - getChatGatewayStatus - Found: None.");
                status = getEmptyChatGatewayStatus(MISSING);
            }
        }
        return status;
    }

    /**
     * Starts at MISSING and keeps that value when the server reports no cache status or the read
     * fails, since the exception is only logged. Otherwise EmailCacheCalculator combines the cache
     * status with the live feed statuses, and its result's toString is returned.
     */
    private String getEmailCacheStatus(SmServiceablity smServiceablity, boolean isSmVersionValidForEmail,
            Collection<SmServiceablity.FeedStatus> feedStatues) {
        log("Entering - getEmailCacheStatus");
        String status = MISSING;
        if (!isSmVersionValidForEmail) {
            status = NOT_APPLICABLE;
            log("getEmailCacheStatus() - Either Finesse not activated or SocialMiner Version not compatible");
        } else {
            try {
                Optional<EmailCacheStatus> emailCacheStatus = Optional.fromNullable(smServiceablity.getEmailCacheStatus());
                if (emailCacheStatus.isPresent()) {
                    status = new EmailCacheCalculator(emailCacheStatus.get(), feedStatues).calculate().toString();
                } else {
                    log("getEmailCacheStatus() - ", XDEBUG);
                }

            } catch (Exception e) {
                log("getEmailCacheStatus(): GET failed");
            }
        }
        log("Exiting - getEmailCacheStatus");
        return status;
    }

    /**
     * Every log line is prefixed with the class name, so the method names in the messages read as
     * SmServiceImpl.method.
     */
    private static void log(String msg) {
        AppAdminUtil.log("SmServiceImpl." + msg);
    }

    private static void log(String msg, DebugLevel level) {
        AppAdminUtil.log("SmServiceImpl." + msg, level);
    }

    private static void log(String msg, Throwable ex) {
        AppAdminUtil.log("SmServiceImpl." + msg, ex);
    }

    @Override
    public Optional<SmServiceablity> getSmServiceablity() {
        return restClient.getSmServiceablity();
    }

    /**
     * Deletes the HA chat and email notifications recorded in the field smConfig and clears their
     * URLs in memory. Persisting that change depends on a later replaceConfig, as in saveSmConfig.
     */
    private void deleteRedundantNotifications() throws URISyntaxException {
        if (StringUtils.isNotBlank(smConfig.getNotificationURLHa())) {
            restClient.deleteNotification(restClient.getResourceIdFromPath(smConfig.getNotificationURLHa()));
            smConfig.setNotificationURLHa(null);
        }
        if (StringUtils.isNotBlank(smConfig.getEmailNotificationURLHa())) {
            restClient.deleteNotification(restClient.getResourceIdFromPath(smConfig.getEmailNotificationURLHa()));
            smConfig.setEmailNotificationURLHa(null);
        }

    }

    /**
     * Works on the config object passed in, not the field.
     */
    private void deleteConfig(ChatSocialMinerConfig smConfig) {
        try {
            smConfig.delete();
        } catch (Exception e) {
            log("deleteConfig() -Exception:" + e.getMessage());
            throw new SmException(e);
        }
    }

    /**
     * A new CSQHome is built on each call from the profile ID read through the DAO.
     */
    private CSQHome getCsqHome() throws SQLException {
        int csqProfileID = ((ContactServiceQueueDAO) Provider.getDAO("ContactServiceQueueDAO")).getProfileID();
        return new CSQHome(csqProfileID);
    }

    /**
     * Only ever sets the flags to true and never resets them, so stale true values in smModel
     * survive. The loop stops as soon as both chat and email CSQs have been seen.
     */
    @Override
    public void setNonVoiceCsqConfigureFlag(SmModel smModel) throws SQLException {

        CSQHome csqHome = getCsqHome();
        List<EventServiceDeskData> csqList = csqHome.readByCsqCategory(
                Arrays.asList(CsqType.EMAIL.getType(), CsqType.CHAT.getType()),
                Arrays.asList(RoutingType.NONINTERACTIVE.getRoutingType(), RoutingType.INTERACTIVE.getRoutingType()));

        for (EventServiceDeskData csq : csqList) {
            if (CsqType.EMAIL.getType() == csq.getQueueType()) {
                smModel.setEmailCsqConfigured(true);
            } else if (CsqType.CHAT.getType() == csq.getQueueType()) {
                smModel.setChatCsqConfigured(true);
            }
            if (smModel.isChatCsqConfigured() && smModel.isEmailCsqConfigured()) {
                break;
            }
        }
    }

    /**
     * Deletes the chat web hook when the server has one and does nothing otherwise.
     */
    private void deleteWebHookInSM() throws URISyntaxException {

        Optional<SmWebHook> smWebHookOp = restClient.getChatWebHook();
        if (smWebHookOp.isPresent()) {
            String webHookId = restClient.getResourceIdFromPath(smWebHookOp.get().getRefURL());
            restClient.deleteWebHook(webHookId);
        }

    }

    /**
     * Same email/chat and interactive/non-interactive query as setNonVoiceCsqConfigureFlag,
     * returned as is.
     */
    @Override
    public List<EventServiceDeskData> getAllNonVoiceCSQList() throws SQLException {
        CSQHome csqHome = getCsqHome();
        List<EventServiceDeskData> csqList = csqHome.readByCsqCategory(
                Arrays.asList(CsqType.EMAIL.getType(), CsqType.CHAT.getType()),
                Arrays.asList(RoutingType.NONINTERACTIVE.getRoutingType(), RoutingType.INTERACTIVE.getRoutingType()));

        return csqList;
    }

    /**
     * Needs a model whose feed, campaign and notification carry ref URLs. Chat objects are deleted
     * first. The version check then rebuilds restClient from smModel before the email feeds,
     * campaign and notification go. deleteRedundantNotifications reads the field smConfig, not the
     * parameter. A null model deletes nothing.
     */
    @Override
    public void deleteConfigInSocialMiner(SmModel smModel, ChatSocialMinerConfig smConfig,
            List<EventServiceDeskData> csqList) throws SmException, URISyntaxException, SQLException {
        if (smModel != null) {
            log("SmServiceImpl:deleteConfigInSocialMiner(): deleting chat feed,campaign,Notification from socialMiner:" + smModel.getIpAddress());
            //deleting chat feed,campaign,Notification from social miner

            restClient.deleteFeed(restClient.getResourceIdFromPath(smModel.getFeed().getRefURL()));
            restClient.deleteCampaign(restClient.getResourceIdFromPath(smModel.getCampaign().getRefURL()));
            restClient.deleteNotification(restClient.getResourceIdFromPath(smModel.getNotification().getRefURL()));

            if (isValidSMVersionForEmail(smModel)) {
                log("SmServiceImpl:deleteConfigInSocialMiner(): deleting Email feed,campaign,Notification from socialMiner:" + smModel.getIpAddress());
                SocialMinerConfigurationUtil.removeEmailFeedsFromSM(smConfig,csqList);
                restClient.deleteCampaign(restClient.getResourceIdFromPath(smModel.getEmailCampaign().getRefURL()));
                restClient.deleteNotification(
                        restClient.getResourceIdFromPath(smModel.getEmailNotification().getRefURL()));
            }
            deleteWebHookInSM();
            deleteRedundantNotifications();

        } else {
            log("SmServiceImpl:deleteConfigInSocialMiner() : SocialMiner Configuration was not deleted");
        }

    }

    /**
     * The finally block deletes the stored config and clears the shared copy whether or not CSQ
     * deletion succeeds. If deleteConfig throws there, its SmException replaces any exception
     * already being rethrown.
     */
    @Override
    public void deleteSmConfigInCcxConfigDB(ChatSocialMinerConfig smConfig, List<EventServiceDeskData> csqList,
            boolean isNonVoiceCSQDeletionRequired, String invokingUser, String userRole)
            throws SQLException, ConfigNotFoundException {

        try {
            log("SmServiceImpl:deleteSmConfigInCcxConfigDB(): "
                    +"deleting SocialMiner Hostname configuration from config DB along with CSQ if isNonVoiceCSQDeletionRequired:"
                    + isNonVoiceCSQDeletionRequired);

            if (isNonVoiceCSQDeletionRequired) {
                //remove all the non-Voice CSQ from UCCX
                CSQHome csqHome = getCsqHome();
                // Removes the given CSQs on behalf of the invoking user and role, which are passed
                // through to CSQHome.
                csqHome.deleteCSQs(csqList, invokingUser, userRole);
                log("SmServiceImpl:deleteSmConfigInCcxConfigDB(): Successfully deleted all the nonVoiceCSQ");
            }
        } catch (SQLException | ConfigNotFoundException e) {
            log("SmServiceImpl:deleteSmConfigInCcxConfigDB(): -Exception:" + e.getMessage());
            throw e;
        } finally {
            // The config is deleted even when the CSQ deletion fails.
            log("SmServiceImpl:deleteSmConfigInCcxConfigDB(): deleting SocialMiner Hostname config from config DB");
            deleteConfig(smConfig);
            // Clear the SocialMiner config held by SocialMinerConfigurationUtil
            SocialMinerConfigurationUtil.setSocialMinerConfig(null);
        }
    }
}
