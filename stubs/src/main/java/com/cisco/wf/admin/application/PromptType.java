package com.cisco.wf.admin.application;

/** Stand-in for the platform's kinds of prompt an application can be given: a prompt file or a prompt folder. */
public enum PromptType {

    FILE((short) 1),
    FOLDER((short) 2);

    private final short promptType;

    PromptType(short promptType) {
        this.promptType = promptType;
    }

    public short getPromptType() {
        return promptType;
    }

    /** The kind of that code; IllegalArgumentException for an unknown code. */
    public static PromptType getPromptNameForType(short promptType) {
        for (PromptType type : values()) {
            if (type.promptType == promptType) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown prompt type " + promptType);
    }
}
