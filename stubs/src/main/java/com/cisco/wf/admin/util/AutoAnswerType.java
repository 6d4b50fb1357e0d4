package com.cisco.wf.admin.util;

/** Stand-in for the platform's auto-answer setting of a team: its stored code, name and label. */
public enum AutoAnswerType {

    NO_AUTOANSWER((short) 0, "NO_AUTOANSWER", "Disabled"),
    AUTOANSWER_WTIH_ZIPTONE((short) 1, "AUTOANSWER_WITH_ZIPTONE", "Enabled with zip tone"),
    AUTOANSWER_WTIHOUT_ZIPTONE((short) 2, "AUTOANSWER_WITHOUT_ZIPTONE", "Enabled without zip tone");

    private final short type;
    private final String name;
    private final String desc;

    AutoAnswerType(short type, String name, String desc) {
        this.type = type;
        this.name = name;
        this.desc = desc;
    }

    public short getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
