package com.cisco.wf.admin;

import com.cisco.standin.Store;

import java.util.Map;

/**
 * Part of the notifier stand-ins (resource manager, routing topic, IAQ configuration): the
 * notifications sent to the engine's resource manager and routing services. No engine runs
 * here: each notification is kept, in the order sent, as a line of text in the in-memory store,
 * kind "notifications", keyed by sequence number from 1.
 */
public final class Notifications {

    private Notifications() {
    }

    public static void send(String notification) {
        Map<Object, Object> notifications = Store.kind("notifications");
        synchronized (notifications) {
            notifications.put(notifications.size() + 1, notification);
        }
    }
}
