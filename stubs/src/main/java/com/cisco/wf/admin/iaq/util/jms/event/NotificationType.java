package com.cisco.wf.admin.iaq.util.jms.event;

/** Stand-in for the platform's notification type: what happened to the configuration item a routing notification is about. */
public enum NotificationType {
    UPDATE,
    ADD,
    DELETE
}
