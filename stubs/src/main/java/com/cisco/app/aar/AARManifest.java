package com.cisco.app.aar;

import java.util.jar.Attributes;

/**
 * Stand-in for the platform's application archive main manifest ({@code META-INF/MANIFEST.MF} of
 * the archive): Manifest-Version, CRS-Version (the lowest product version it needs), Class-Path and
 * Subsystem-Class-Path (space-separated jar names), Application-List and Subsystem-List
 * (space-separated names of the archive's manifests of each application and subsystem).
 */
public class AARManifest {

    private final Attributes attributes;

    AARManifest(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getManifestVersion() {
        return attributes.getValue("Manifest-Version");
    }

    public String getCRSVersion() {
        return attributes.getValue("CRS-Version");
    }

    public String[] getClasspath() {
        return list("Class-Path");
    }

    public String[] getSubsystemClasspath() {
        return list("Subsystem-Class-Path");
    }

    String[] list(String name) {
        String value = attributes.getValue(name);
        return value == null || value.trim().length() == 0 ? new String[0] : value.trim().split("\\s+");
    }
}
