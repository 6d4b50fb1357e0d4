/*
 * Static helpers turn the integer codes of DSControlCenterConstants into display text and image
 * names for the Datastore Control Center page, and convert raw status values into the codes those
 * text helpers switch on. Most text comes from resource-bundle keys under the dscontrol prefix,
 * looked up through the caller's LocaleBean, while datastore type names are fixed English strings.
 * The class holds no state, so its methods can be called in any order. For example, the int
 * results of getReplicationStatus(int) are exactly the cases getReplicationStatusStr has text for.
 */
package com.cisco.appadmin.dscontrolcenter.util;

import com.cisco.appadmin.bean.LocaleBean;

/**
 * Used to perform calculations and modifications on domain data
 * before it's displayed on the web interface.
 */
public class DSControlCenterUtil implements DSControlCenterConstants {

    /**
     * The four known types return fixed English labels, so the locale is read only in the default
     * branch; type 3 gives "CRS Repository Datastore", while type 9 gives the text of key
     * dscontrol.unknown.
     */
    public static String getDatastoreTypeStr(LocaleBean locale, int type) {
        String result = "";
        
        switch (type) {
            case DATASTORE_HISTORICAL:
                result = "CRS Historical Datastore";
                break;
            case DATASTORE_REPOSITORY:
                result = "CRS Repository Datastore";
                break;
            case DATASTORE_CONFIG:
                result = "CRS Config Datastore";
                break;
            case HISTORICAL3X:
                result = "CRS Historical Datastore 3x";
                break;
            default:
                result = locale.getResourceBundle().getString(
                 "dscontrol.unknown");
        }
        return (result);
    }
    
    
    /**
     * UNKNOWN (0) has no case of its own and, like any code outside the constants, reaches the
     * default and shows the dscontrol.unknown text; DISABLED and REMOVED are 4096 and 4097, so
     * they are matched by value rather than as part of the 0 to 6 run.
     */
    public static String getStatusStr(LocaleBean locale, int status) {
        String result = "";
        
        switch (status) {
            case INITIALIZING:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.initializing");
                break;
            case IN_SERVICE:
                result =
                    locale.getResourceBundle().getString("dscontrol.inservice");
                break;
            case OUT_OF_SERVICE:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.outofservice");
                break;
            case SHUTTING_DOWN:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.shuttingdown");
                break;
            case SHUTDOWN:
                result =
                    locale.getResourceBundle().getString("dscontrol.shutdown");
                break;
            case PARTIAL_SERVICE:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.partialservice");
                break;
            case DISABLED:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.disabled");
                break;
            case REMOVED:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.removed");
                break;
            default:
                result =
                    locale.getResourceBundle().getString("dscontrol.unknown");
        }
        return (result);
    }
    
    /**
     * Each replication-type constant 0 through 5 has a case, but REP_TYPE_UNKNOWN and any
     * out-of-range value share dscontrol.unknown; AUTOMIC_TRANSACTION is the type
     * DSControlCenterDataBean gives plain nodes, and REP_TYPE_MIGRATIONAGENT the type it gives
     * historical database nodes.
     */
    public static String getReplicationTypeStr(
        LocaleBean locale, int type)
    {
        String result = "";
        
        switch (type) {
            case REP_TYPE_NOTAPPLICABLE:
                result =
                    locale.getResourceBundle().getString("dscontrol.na");
                break;
            case REP_TYPE_PUBLISHER:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.publication");
                break;
            case REP_TYPE_SUBSCRIBER:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.subscription");
                break;
            case AUTOMIC_TRANSACTION:
                result =
                    locale.getResourceBundle().getString(
                    "dscontrol.automictran");
                break;
            case REP_TYPE_UNKNOWN:
                result =
                    locale.getResourceBundle().getString("dscontrol.unknown");
                break;
            case REP_TYPE_MIGRATIONAGENT:
                result =
                    locale.getResourceBundle().getString("dscontrol.migrationagent");
                break;
            default:
                result =
                    locale.getResourceBundle().getString("dscontrol.unknown");
        }
        return (result);
    }
    
    /**
     * Locale-free variant with the same four labels, but with no default branch any other type
     * returns the initial empty string, so 7 gives "".
     */
    public static String getDatastoreTypeStr(int type) {
        String result = "";
        
        switch (type) {
            case DATASTORE_HISTORICAL:
                result = "CRS Historical Datastore";
                break;
            case DATASTORE_REPOSITORY:
                result = "CRS Repository Datastore";
                break;
            case DATASTORE_CONFIG:
                result = "CRS Config Datastore";
                break;
            case HISTORICAL3X:
                result = "CRS Historical Datastore 3x";
                break;
        }
        return (result);
    }
    
    /**
     * Unlike getStatusStr, UNKNOWN has its own image, unknown.gif, while codes outside the
     * constants get the separate unknown_state.gif; status 6 returns partial_service.gif.
     */
    public static String getStatusImage(int statusInt) {
        switch (statusInt) {
            case UNKNOWN:
                return UNKNOWN_GIF;
            case INITIALIZING:
                return INITIALIZING_GIF;
            case IN_SERVICE:
                return IN_SERVICE_GIF;
            case OUT_OF_SERVICE:
                return OUT_OF_SERVICE_GIF;
            case SHUTTING_DOWN:
                return SHUTTING_DOWN_GIF;
            case SHUTDOWN:
                return SHUTDOWN_GIF;
            case PARTIAL_SERVICE:
                return PARTIAL_SERVICE_GIF;
            case DISABLED:
                return DISABLED_GIF;
            case REMOVED:
                return REMOVED_GIF;
            default:
                return UNKNOWN_STATE_GIF;
        }
    }
    
    /* returns 2 when connected, 3 when disconnected */
    public static int getReplicationStatus(boolean status) {
        // True gives 2 and false gives 3, the IN_SERVICE and OUT_OF_SERVICE codes that
        // getStatusStr and getStatusImage render; the two branches cover both boolean values, so
        // the 0 start value is always replaced.
        int result = 0;
        
        if (status == true) {
            result = 2;
        } else if (status == false) {
            result = 3;
        }
        return (result);
    }
    
    /* maps to 2 for Running, 6 for Retrying, 5 for Stopped or 0 for Unknown */
    public static int getReplicationStatus(int status) {
        // Several raw values collapse onto one code: 0, 1, 2, 5, 6 and 7 give 2, 3 gives 6, 4
        // gives 5, and anything else gives 0, so the -1 start value is always overwritten. Raw 3
        // becomes 6 and getReplicationStatusStr then shows dscontrol.retrying, while raw 9 becomes
        // 0 and shows dscontrol.unknown.
        int result = -1;
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                result = 2;
                break;
			case 3:
			    result = 6;
                break;
            case 4:
                result = 5;
                break;
            default:
                result = 0;
        }
                
        return (result);
    }
    
    public static String getReadWriteString(
        LocaleBean locale, boolean status)
    {   
        // The dscontrol.no text is fetched first as the default and replaced by dscontrol.yes only
        // when status is true, so a true flag costs two bundle lookups.
        String result = locale.getResourceBundle().getString("dscontrol.no");
        
        if (status) {
            result =
                locale.getResourceBundle().getString(
                "dscontrol.yes");
        }
        return (result);
    }
    
    /* replicationStatus can be 2 for Running, 5 for Stopped or
     * 6 for Retrying
     */
    public static String getReplicationStatusStr(
        LocaleBean locale, int status)
    {
        String result = "";
        
        // Only 2, 5 and 6 have text, the codes getReplicationStatus(int) produces besides its
        // default 0; every other value, 0 included, shows dscontrol.unknown.
        switch(status) {
            case 2:
                result = locale.getResourceBundle().getString(
                "dscontrol.running");
                break;
            case 5:
                result = locale.getResourceBundle().getString(
                "dscontrol.stopped");
                break;
            case 6:
                result = locale.getResourceBundle().getString(
                "dscontrol.retrying");
                break;
            default:
                result = locale.getResourceBundle().getString(
                "dscontrol.unknown");    
        }
        return (result);
    }
    
    /* migrationStatus can be 2 for Complete/Success, 1 for Failed,
     * 3 for Retrying, 5 for Running or 4 for Cancelled
     */
    public static String getMigrationStatusStr(
        LocaleBean locale, int migrationStatus)
    {
        String result = "";
        
        // Cases use the MIGRATION_ constants, so 2 means succeeded here and shows
        // dscontrol.complete, while MIGRATION_INPROGRESS (5) reuses the dscontrol.running key.
        // Case 0 only shares the default; MIGRATION_STOPPED, MIGRATION_NOT_COMPLETE and
        // MIGRATION_COMPLETE (6 to 8) have no case and show dscontrol.unknown, as does the -1 that
        // ReplicationEntity starts migrationStatus at.
        switch(migrationStatus) {
            case MIGRATION_SUCCEED:
                result = locale.getResourceBundle().getString(
                "dscontrol.complete");
                break;
            case MIGRATION_FAILED:
                result = locale.getResourceBundle().getString(
                "dscontrol.failed");
                break;
            case MIGRATION_RETRY:
                result = locale.getResourceBundle().getString(
                "dscontrol.retrying");
                break;
            case MIGRATION_CANCELLED:
                result = locale.getResourceBundle().getString(
                "dscontrol.cancelled");
                break;
            case MIGRATION_INPROGRESS:
                result = locale.getResourceBundle().getString(
                "dscontrol.running");
                break;
            case 0:
            default:
                result = locale.getResourceBundle().getString(
                "dscontrol.unknown");    
        }
        return (result);
    }
    
    /* migrationStatus can be true for Running, false for 
     * not Running
     */
    public static int getMigrationStatus(boolean status) {
        // True gives MIGRATION_INPROGRESS (5) and false gives MIGRATION_STOPPED (6); the two
        // branches cover both boolean values, so the 0 start value never survives.
        int result = 0;
        
        if (status == true) {
            result = MIGRATION_INPROGRESS;
        } else if (status == false) {
            result = MIGRATION_STOPPED;
        }
        return (result);
    }
    
    /* migrationStatus can be 2 for Running, 5 for Stopped or
     * 6 for Retrying
     */
    public static String getMigrationCurrentStatusStr(
        LocaleBean locale, int migrationStatus)
    {
        String result = "";
        
        // Matches raw numbers rather than MIGRATION_ constants, so the codes follow the
        // replication scheme where 2 shows running, 5 stopped and 6 retrying. The same value
        // therefore reads differently here than in getMigrationStatusStr: 5 shows
        // dscontrol.stopped here but dscontrol.running there.
        switch(migrationStatus) {
            case 2:
                result = locale.getResourceBundle().getString(
                "dscontrol.running");
                break;
            case 5:
                result = locale.getResourceBundle().getString(
                "dscontrol.stopped");
                break;
            case 6:
                result = locale.getResourceBundle().getString(
                "dscontrol.retrying");
                break;
            default:
                result = locale.getResourceBundle().getString(
                "dscontrol.unknown");    
        }
        return (result);
    }
}
