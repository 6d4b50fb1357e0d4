package com.cisco.wf.admin.icd.entity;

/** Stand-in for the platform's chat widget types: the classic web form and the bubble widget. */
public enum ChatWidgetType {

    CLASSIC(0),
    BUBBLE(1);

    private final int value;

    ChatWidgetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isClassic(int value) {
        return CLASSIC.value == value;
    }
}
