package com.cisco.app.aar;

import java.util.jar.Attributes;

/**
 * Stand-in for the platform's application entry of an application archive: one manifest of the
 * archive (Application-Version, Application-Name, Application-Type, Application-Id, Max-Sessions,
 * Description, Enabled, Script, Default-Script, Initial-Script, Idle-Timeout in milliseconds; a
 * number that is not one counts as absent).
 */
public class ApplicationCfg {

    private final String mfName;
    private final Attributes attributes;

    ApplicationCfg(String mfName, Attributes attributes) {
        this.mfName = mfName;
        this.attributes = attributes;
    }

    public String getMfName() {
        return mfName;
    }

    public String getVersion() {
        return attributes.getValue("Application-Version");
    }

    public String getName() {
        return attributes.getValue("Application-Name");
    }

    public String getType() {
        return attributes.getValue("Application-Type");
    }

    public int getId() {
        return number("Application-Id", -1);
    }

    public int getMaxSessions() {
        return number("Max-Sessions", 0);
    }

    public int getIdleTimeout() {
        return number("Idle-Timeout", 0);
    }

    public String getDescription() {
        String description = attributes.getValue("Description");
        return description == null ? "" : description;
    }

    public boolean isEnabled() {
        return !"false".equalsIgnoreCase(attributes.getValue("Enabled"));
    }

    public String getScript() {
        return attributes.getValue("Script");
    }

    public String getDefaultScript() {
        return attributes.getValue("Default-Script");
    }

    public String getInitialScript() {
        return attributes.getValue("Initial-Script");
    }

    private int number(String name, int absent) {
        String value = attributes.getValue(name);
        if (value == null) {
            return absent;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return absent;
        }
    }
}
