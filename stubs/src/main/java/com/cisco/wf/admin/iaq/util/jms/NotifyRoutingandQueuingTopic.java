package com.cisco.wf.admin.iaq.util.jms;

import com.cisco.wf.admin.Notifications;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;

/**
 * Stand-in for the platform's routing-and-queuing topic publisher: tells the routing service that a
 * team changed, and which of its parts. The notifications are kept in the store (see
 * {@link Notifications}).
 */
public final class NotifyRoutingandQueuingTopic {

    private NotifyRoutingandQueuingTopic() {
    }

    public static void notifyTeamChange(NotificationType type, int teamId, boolean resourcesChanged,
            boolean csqsChanged, boolean supervisorsChanged, boolean nameChanged, boolean deleted, String teamName) {
        Notifications.send("Routing team " + type + " " + teamId + " " + teamName
                + (resourcesChanged ? " resources" : "") + (csqsChanged ? " csqs" : "")
                + (supervisorsChanged ? " supervisors" : "") + (nameChanged ? " name" : "")
                + (deleted ? " deleted" : ""));
    }
}
