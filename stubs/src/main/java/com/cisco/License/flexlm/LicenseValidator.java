package com.cisco.License.flexlm;

import java.io.File;

/** Stand-in for the licensing service's check of uploaded licence files: none validates for this host. */
public class LicenseValidator {

    private final File folder;

    public LicenseValidator(String folder) {
        this.folder = new File(folder);
    }

    /** What the check found: each licence file in the folder, refused. */
    public String getValidationDetails(boolean samePackage, boolean clusterSetup) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".lic"));
        if (files == null || files.length == 0) {
            return "No licence file was found.";
        }
        StringBuilder details = new StringBuilder();
        for (File file : files) {
            details.append("The licence file ").append(file.getName()).append(" is not valid for this host.<BR>");
        }
        return details.toString();
    }
}
