package com.cisco.wf.admin.iaq.util;

import com.cisco.wf.admin.Notifications;

import java.util.List;

/**
 * Stand-in for the platform's notifier of the remote resource manager: tells the engine that an
 * application, route point, CTI port group, team or resource changed (type 1 added, 2 updated, 3 deleted). The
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

    /** A CTI port group changed: its ports added, changed and removed (each list may be null). */
    public static void notifyCTIGroupChange(int type, int groupId, List added, List changed, List removed) {
        Notifications.send("RmCm CTI port group " + type + " " + groupId + (added == null ? "" : " added " + added)
                + (changed == null ? "" : " changed " + changed) + (removed == null ? "" : " removed " + removed));
    }

    public static void notifyAgentTeamChange(int type, int teamId) {
        Notifications.send("RmCm team " + type + " " + teamId);
    }

    /** Several resources changed at once (all of them when {@code allResources}). */
    public static void notifyUpdateRsrcs(int type, boolean allResources, List resourceIds, boolean skillsChanged) {
        Notifications.send("RmCm resources " + type + " " + (allResources ? "all" : String.valueOf(resourceIds))
                + (skillsChanged ? " skills" : ""));
    }

    public static void notifyResourceChange(int type, String resourceId, boolean skillsChanged) {
        Notifications.send("RmCm resource " + type + " " + resourceId + (skillsChanged ? " skills" : ""));
    }

    /** A system parameter the resource manager reads changed (the code names which), to that value. */
    public static void notifySystemParamsChanges(int parameter, String value) {
        Notifications.send("RmCm system parameter " + parameter + " " + value);
    }
}
