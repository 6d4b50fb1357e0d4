package com.cisco.License.util;

import java.util.List;

/**
 * Stand-in for the licensing service's summary of a licensed feature list: its package and seat
 * counts. Each entry is a feature line "NAME count"; a list with no package line is package "None".
 */
public class LicenseInfo {

    private final List<?> features;

    public LicenseInfo(List<?> features) {
        this.features = features;
    }

    public String getLicensePackage() {
        for (Object feature : features) {
            String line = String.valueOf(feature);
            if (line.startsWith("PACKAGE ")) {
                return line.substring("PACKAGE ".length()).trim();
            }
        }
        return "None";
    }

    public int getHACount() {
        return count("CRS_HA");
    }

    public int getEmailSeatCount() {
        return count("CRS_EMAIL_SEAT");
    }

    public int getAdvEmailSeatCount() {
        return count("CRS_ADV_EMAIL_SEAT");
    }

    public int getWebSeatCount() {
        return count("CRS_WEB_SEAT");
    }

    public int getAdvWebSeatCount() {
        return count("CRS_ADV_WEB_SEAT");
    }

    public int getQualityManagerSeatCount() {
        return count("CRS_QM_SEAT");
    }

    public int getAdvQualityManagerSeatCount() {
        return count("CRS_ADV_QM_SEAT");
    }

    public int getWorkForceManagerSeatCount() {
        return count("CRS_WFM_SEAT");
    }

    public int getComplianceRecordingSeatCount() {
        return count("CRS_CR_SEAT");
    }

    private int count(String name) {
        int total = 0;
        for (Object feature : features) {
            String[] parts = String.valueOf(feature).trim().split("\\s+");
            if (parts.length == 2 && parts[0].equals(name)) {
                total += Integer.parseInt(parts[1]);
            }
        }
        return total;
    }
}
