package com.cisco.smartlicense;

/**
 * Stand-in for the smart licensing entitlement report of this product instance. This instance is not
 * registered, so there is none ({@code SmartLicenseUtil.getEntitlementReportStatusFromConfig()}).
 */
public class EntitlementReportStatus {

    private boolean enforcement;
    private long oocTimestamp;
    private String smartAccountStatus;

    private EntitlementReportStatus() {
    }

    /** Whether the instance is in enforcement mode. */
    public boolean isEnforcement() {
        return enforcement;
    }

    /** When the instance went out of compliance, in milliseconds since 1970; 0 when it has not. */
    public long getOocTimestamp() {
        return oocTimestamp;
    }

    /** The state of the instance's smart account (a {@code SmartAgentInfo.AgentState} name). */
    public String getSmartAccountStatus() {
        return smartAccountStatus;
    }
}
