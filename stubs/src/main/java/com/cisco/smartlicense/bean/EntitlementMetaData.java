package com.cisco.smartlicense.bean;

import com.cisco.License.flexlm.LicenseConstants.FEATURE_FAMILY;

/** Stand-in for what the platform knows of one entitlement of a licence type: its feature family. */
public class EntitlementMetaData {

    private final FEATURE_FAMILY featureFamily;

    public EntitlementMetaData(FEATURE_FAMILY featureFamily) {
        this.featureFamily = featureFamily;
    }

    public FEATURE_FAMILY getFeatureFamily() {
        return featureFamily;
    }
}
