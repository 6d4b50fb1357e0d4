package com.cisco.wf.admin.iaq.util.jms;

import com.cisco.wf.admin.Notifications;
import com.google.common.base.Optional;

/**
 * Stand-in for the platform's outbound topic publisher: tells the outbound engine that a campaign's
 * automatic contact import schedule changed. The notifications are kept in the store (see
 * {@link Notifications}).
 */
public enum OutboundTopicNotifier {

    INSTANCE;

    public void notifyContactImportScheduleChange(int campaignId, boolean scheduleEnabled,
            Optional<Long> scheduleTime, Optional<Integer> repeatInterval) {
        Notifications.send("Outbound import schedule " + campaignId + (scheduleEnabled ? " enabled" : " disabled")
                + (scheduleTime.isPresent() ? " at " + scheduleTime.get() : "")
                + (repeatInterval.isPresent() ? " every " + repeatInterval.get() : ""));
    }
}
