package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SocialMiner's serviceability answer: its eventing (XMPP) connection, the state of
 * its runtime server, the status of each feed, notification rule and the chat gateway, and the
 * email cache.
 */
public class SmServiceablity {

    private EventingInfo eventingInfo = new EventingInfo();
    private ServiceStates serviceStates = new ServiceStates();
    private List<FeedStatus> feedStatuses = new ArrayList<>();
    private List<NotificationRuleStatus> notificationRuleStatuses = new ArrayList<>();
    private ChatGatewayStatus chatGatewayStatus;
    private EmailCacheStatus emailCacheStatus;

    public EventingInfo getEventingInfo() { return eventingInfo; }
    public void setEventingInfo(EventingInfo eventingInfo) { this.eventingInfo = eventingInfo; }
    public ServiceStates getServiceStates() { return serviceStates; }
    public void setServiceStates(ServiceStates serviceStates) { this.serviceStates = serviceStates; }
    public List<FeedStatus> getFeedStatuses() { return feedStatuses; }
    public void setFeedStatuses(List<FeedStatus> feedStatuses) { this.feedStatuses = feedStatuses; }
    public List<NotificationRuleStatus> getNotificationRuleStatuses() { return notificationRuleStatuses; }
    public void setNotificationRuleStatuses(List<NotificationRuleStatus> statuses) { this.notificationRuleStatuses = statuses; }
    public ChatGatewayStatus getChatGatewayStatus() { return chatGatewayStatus; }
    public void setChatGatewayStatus(ChatGatewayStatus chatGatewayStatus) { this.chatGatewayStatus = chatGatewayStatus; }
    public EmailCacheStatus getEmailCacheStatus() { return emailCacheStatus; }
    public void setEmailCacheStatus(EmailCacheStatus emailCacheStatus) { this.emailCacheStatus = emailCacheStatus; }

    /** The connection of SocialMiner's eventing service ("CONNECTED" when up). */
    public static class EventingInfo {
        private String connectionStatus;

        public String getConnectionStatus() { return connectionStatus; }
        public void setConnectionStatus(String connectionStatus) { this.connectionStatus = connectionStatus; }
    }

    /** The state of SocialMiner's runtime server ("SERVER_STATE_IN_SERVICE" when up). */
    public static class ServiceStates {
        private String runtimeServerState;

        public String getRuntimeServerState() { return runtimeServerState; }
        public void setRuntimeServerState(String runtimeServerState) { this.runtimeServerState = runtimeServerState; }
    }

    /** The status of one feed ("NORMAL" when it works). */
    public static class FeedStatus {
        private String feedRefURL;
        private String name;
        private String statusDescription;

        public String getFeedRefURL() { return feedRefURL; }
        public void setFeedRefURL(String feedRefURL) { this.feedRefURL = feedRefURL; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getStatusDescription() { return statusDescription; }
        public void setStatusDescription(String statusDescription) { this.statusDescription = statusDescription; }

        @Override
        public String toString() {
            return name + "=" + statusDescription;
        }
    }

    /** The status of one notification rule ("SUCCESS" when it works). */
    public static class NotificationRuleStatus {
        private String name;
        private String status;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }

        @Override
        public String toString() {
            return name + "=" + status;
        }
    }

    /** The status of the chat gateway and of each of its channels. */
    public static class ChatGatewayStatus {
        private String status;
        private List<ChannelStatus> channels = new ArrayList<>();

        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public List<ChannelStatus> getChannels() { return channels; }
        public void setChannels(List<ChannelStatus> channels) { this.channels = channels; }
    }

    /** The status of one chat gateway channel. */
    public static class ChannelStatus {
        private String type;
        private String status;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
