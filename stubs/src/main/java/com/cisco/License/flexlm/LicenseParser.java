package com.cisco.License.flexlm;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the licensing service's parser of the loaded licence: its permanent counts. */
public final class LicenseParser {

    private LicenseParser() {
    }

    /** The permanent count of each licensed feature: none, no licence is loaded. */
    public static Map<String, Integer> getLicenseInfoMap() {
        return new HashMap<>();
    }
}
