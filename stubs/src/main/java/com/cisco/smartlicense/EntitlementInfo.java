package com.cisco.smartlicense;

import java.io.Serializable;

/** Stand-in for one entitlement the smart licensing agent reports: its tag and count in use. */
public class EntitlementInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String entitlementTag;
    private final int count;

    public EntitlementInfo(String entitlementTag, int count) {
        this.entitlementTag = entitlementTag;
        this.count = count;
    }

    public String getEntitlementTag() {
        return entitlementTag;
    }

    public int getCount() {
        return count;
    }
}
