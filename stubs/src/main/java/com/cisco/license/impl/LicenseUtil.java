package com.cisco.license.impl;

/** Stand-in for the platform's licence utilities. */
public class LicenseUtil {

    private LicenseUtil() {
    }

    /**
     * Whether the virtual machine template this node was installed from differs from the one its
     * licence is for: false, as this node was installed from none and no licence is loaded.
     */
    public static boolean isOVFTemplateMismatched() {
        return false;
    }
}
