package com.cisco.wf.admin.iaq.util;

import com.cisco.wf.admin.Notifications;

import java.util.List;

/**
 * Stand-in for the platform's notifier of the remote resource manager: tells the engine that an
 * application, route point, team or resource changed (type 1 added, 2 updated, 3 deleted). The
 * notifications are kept in the store (see {@link Notifications}).
 */
public final class NotifyRemoteRsrcMgr {

    private NotifyRemoteRsrcMgr() {
    }

    public static void notifyApplicationChange(int type, String name, int oldId, int newId, List routePoints) {
        Notifications.send("RmCm application " + type + " " + name + " id " + oldId + "->" + newId
                + (routePoints == null ? "" : " route points " + routePoints));
    }

    public static void notifyRoutePointChange(int type, String name, int callControlGroupId) {
        Notifications.send("RmCm route point " + type + " " + name + " group " + callControlGroupId);
    }

    public static void notifyAgentTeamChange(int type, int teamId) {
        Notifications.send("RmCm team " + type + " " + teamId);
    }

    public static void notifyResourceChange(int type, String resourceId, boolean skillsChanged) {
        Notifications.send("RmCm resource " + type + " " + resourceId + (skillsChanged ? " skills" : ""));
    }
}
