/*
 * Keeps one SocialMiner record under the "cluster" key of Store's "chat.socialMinerConfig" kind.
 * Reads return a clone of the saved record, or a new empty one when none is saved; replace saves a
 * clone of this object, so later edits to it or to a read copy change nothing stored until replace
 * runs again. delete removes the saved record and throws ConfigNotFoundException when there was
 * none; getChatFeedURL returns the same field as getFeedURL and has no setter of its own.
 */
package com.cisco.crs.chat;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the platform's record of the SocialMiner the contact center uses: its address and
 * credentials, its version, and the URLs and change stamps of the feed, campaigns and
 * notifications saved in it. One record in {@code Store.kind("chat.socialMinerConfig")}; until one
 * is saved (or after it is deleted) the record read is an empty one, with no address. The chat
 * feed is the feed the record holds ({@link #getChatFeedURL()} is {@link #getFeedURL()}).
 */
public class ChatSocialMinerConfig extends Config implements Cloneable {

    private static final String KIND = "chat.socialMinerConfig";
    private static final String KEY = "cluster";

    private String ipAddress;
    private String username;
    private String password;
    private String smVersion;
    private String feedURL;
    private String campaignURL;
    private String notificationURL;
    private String notificationURLHa;
    private String emailCampaignURL;
    private String emailNotificationURL;
    private String emailNotificationURLHa;
    private long feedChangeStamp;
    private long campaignChangeStamp;
    private long notificationChangeStamp;
    private long emailCampaignChangeStamp;
    private long emailNotificationChangeStamp;

    /** The saved record, or an empty one (no address) when none is saved. */
    public static ChatSocialMinerConfig getChatSocialMinerConfig()
            throws ConfigNotFoundException, ConfigException, IOException, ClassNotFoundException {
        ChatSocialMinerConfig saved = (ChatSocialMinerConfig) Store.kind(KIND).get(KEY);
        return saved == null ? new ChatSocialMinerConfig() : saved.copy();
    }

    @Override
    public void replace() throws ConfigException {
        Store.kind(KIND).put(KEY, copy());
    }

    /** Forgets the saved record; ConfigNotFoundException when none is saved. */
    public void delete() throws ConfigException {
        if (Store.kind(KIND).remove(KEY) == null) {
            throw new ConfigNotFoundException("No SocialMiner configuration saved");
        }
    }

    private ChatSocialMinerConfig copy() {
        try {
            return (ChatSocialMinerConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getIPAddress() { return ipAddress; }
    public void setIPAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getSMVersion() { return smVersion; }
    public void setSMVersion(String smVersion) { this.smVersion = smVersion; }
    public String getFeedURL() { return feedURL; }
    public void setFeedURL(String feedURL) { this.feedURL = feedURL; }
    public String getChatFeedURL() { return feedURL; }
    public String getCampaignURL() { return campaignURL; }
    public void setCampaignURL(String campaignURL) { this.campaignURL = campaignURL; }
    public String getNotificationURL() { return notificationURL; }
    public void setNotificationURL(String notificationURL) { this.notificationURL = notificationURL; }
    public String getNotificationURLHa() { return notificationURLHa; }
    public void setNotificationURLHa(String notificationURLHa) { this.notificationURLHa = notificationURLHa; }
    public String getEmailCampaignURL() { return emailCampaignURL; }
    public void setEmailCampaignURL(String emailCampaignURL) { this.emailCampaignURL = emailCampaignURL; }
    public String getEmailNotificationURL() { return emailNotificationURL; }
    public void setEmailNotificationURL(String emailNotificationURL) { this.emailNotificationURL = emailNotificationURL; }
    public String getEmailNotificationURLHa() { return emailNotificationURLHa; }
    public void setEmailNotificationURLHa(String emailNotificationURLHa) { this.emailNotificationURLHa = emailNotificationURLHa; }
    public long getFeedChangeStamp() { return feedChangeStamp; }
    public void setFeedChangeStamp(long feedChangeStamp) { this.feedChangeStamp = feedChangeStamp; }
    public long getCampaignChangeStamp() { return campaignChangeStamp; }
    public void setCampaignChangeStamp(long campaignChangeStamp) { this.campaignChangeStamp = campaignChangeStamp; }
    public long getNotificationChangeStamp() { return notificationChangeStamp; }
    public void setNotificationChangeStamp(long notificationChangeStamp) { this.notificationChangeStamp = notificationChangeStamp; }
    public long getEmailCampaignChangeStamp() { return emailCampaignChangeStamp; }
    public void setEmailCampaignChangeStamp(long emailCampaignChangeStamp) { this.emailCampaignChangeStamp = emailCampaignChangeStamp; }
    public long getEmailNotificationChangeStamp() { return emailNotificationChangeStamp; }
    public void setEmailNotificationChangeStamp(long emailNotificationChangeStamp) { this.emailNotificationChangeStamp = emailNotificationChangeStamp; }
}
