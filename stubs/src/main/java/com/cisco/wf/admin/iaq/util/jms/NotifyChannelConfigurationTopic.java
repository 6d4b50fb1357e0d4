package com.cisco.wf.admin.iaq.util.jms;

import com.cisco.wf.admin.Notifications;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;

/**
 * Stand-in for the platform's channel configuration topic publisher: tells the engine that a channel
 * provider (mail server) was added or changed. The notifications are kept in the store (see
 * {@link Notifications}).
 */
public final class NotifyChannelConfigurationTopic {

    private NotifyChannelConfigurationTopic() {
    }

    public static void notifyChannelProviderChange(NotificationType type, int providerId) {
        Notifications.send("Channel provider " + type + " " + providerId);
    }
}
