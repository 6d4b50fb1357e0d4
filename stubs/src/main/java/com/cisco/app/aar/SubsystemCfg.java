package com.cisco.app.aar;

import java.util.jar.Attributes;

/**
 * Stand-in for the platform's subsystem entry of an application archive: one manifest of the
 * archive (Subsystem-Version, Subsystem-Class).
 */
public class SubsystemCfg {

    private final String mfName;
    private final Attributes attributes;

    SubsystemCfg(String mfName, Attributes attributes) {
        this.mfName = mfName;
        this.attributes = attributes;
    }

    public String getMfName() {
        return mfName;
    }

    public String getVersion() {
        return attributes.getValue("Subsystem-Version");
    }

    public String getSubsystemClass() {
        return attributes.getValue("Subsystem-Class");
    }
}
