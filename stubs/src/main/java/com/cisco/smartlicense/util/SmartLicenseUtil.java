package com.cisco.smartlicense.util;

import com.cisco.smartlicense.EntitlementReportStatus;
import com.cisco.smartlicense.bean.SmartAgentInfo;
import com.google.common.base.Optional;

/**
 * Stand-in for the platform's smart licensing utilities. This product instance is not registered
 * with smart licensing and cannot be: it has no entitlement report and no agent state.
 */
public class SmartLicenseUtil {

    private SmartLicenseUtil() {
    }

    /** The stored entitlement report: absent, the instance is not registered. */
    public static Optional<EntitlementReportStatus> getEntitlementReportStatusFromConfig() {
        return Optional.absent();
    }

    /** The smart licensing agent's state: absent, the instance is not registered. */
    public static Optional<SmartAgentInfo> getSmartAgentInfo() {
        return Optional.absent();
    }

    /** Whether the instance has gone out of compliance: an out-of-compliance time is set and has come. */
    public static boolean isOutofComplianceTimeBreached(long oocTimestamp) {
        return oocTimestamp > 0 && oocTimestamp <= System.currentTimeMillis();
    }
}
