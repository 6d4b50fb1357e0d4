package com.cisco.wf.admin.iaq;

/** Stand-in for the platform's contact service queue types (the code of each as stored). */
public enum CsqType {

    VOICE(0, "Voice"),
    EMAIL(1, "Email"),
    CHAT(2, "Chat");

    private final int type;
    private final String name;

    CsqType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The type of that code; IllegalArgumentException for an unknown code. */
    public static CsqType fromInteger(int type) {
        for (CsqType csqType : values()) {
            if (csqType.type == type) {
                return csqType;
            }
        }
        throw new IllegalArgumentException("Unknown CSQ type " + type);
    }

    /** The type of that name (case ignored); IllegalArgumentException for an unknown name. */
    public static CsqType fromString(String name) {
        for (CsqType csqType : values()) {
            if (csqType.name.equalsIgnoreCase(name)) {
                return csqType;
            }
        }
        throw new IllegalArgumentException("Unknown CSQ type " + name);
    }
}
