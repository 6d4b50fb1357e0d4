package com.cisco.crs.cluster;

/**
 * Stand-in for the platform's catalogue of contact-center components: the name shown for a
 * component type ("CRS Engine" is shown as "Cisco Unified CCX Engine") and back.
 */
public class CRSComponent {

    private static final String TYPE_PREFIX = "CRS ";
    private static final String DISPLAY_PREFIX = "Cisco Unified CCX ";

    private CRSComponent() {
    }

    /** The name shown for that component type; a name that is no type is returned as it is. */
    public static String getComponentDisplayName(String type) {
        String name = type.trim();
        return name.startsWith(TYPE_PREFIX) ? DISPLAY_PREFIX + name.substring(TYPE_PREFIX.length()) : type;
    }

    /** The component type shown under that name; a name that is no display name is returned trimmed. */
    public static String getComponentTypeByDisplayName(String displayName) {
        String name = displayName.trim();
        return name.startsWith(DISPLAY_PREFIX) ? TYPE_PREFIX + name.substring(DISPLAY_PREFIX.length()) : name;
    }
}
