package com.cisco.uccx.webapp.util;

import com.cisco.crs.cluster.config.ClusterSpecificConfig;

/**
 * Stand-in for the platform's notice of a backup running on this node, read from the cluster
 * configuration's archive request and time ({@link ClusterSpecificConfig}).
 */
public final class ArchiveNotificationUtil {

    private static final String BACKUP = "Backup";

    private ArchiveNotificationUtil() {
    }

    /**
     * The message shown while a backup runs on this node (configuration changes are refused
     * then), or "" when none runs or the configuration cannot be read.
     */
    public static String readArchiveInProgress() {
        try {
            ClusterSpecificConfig config = ClusterSpecificConfig.getClusterSpecificConfig();
            String request = config.getArchiveRequest();
            if (BACKUP.equals(request)) {
                return "Configuration changes are not allowed during '" + request
                        + "' operation, which was started at '" + config.getArchiveTime()
                        + "'. Please try again after '" + request + "' is complete.";
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
