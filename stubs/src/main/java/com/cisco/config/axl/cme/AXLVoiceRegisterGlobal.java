package com.cisco.config.axl.cme;

/** Stand-in for the CME's voice register global settings, as AXL answers them. */
public class AXLVoiceRegisterGlobal {

    private final String mode;

    AXLVoiceRegisterGlobal(String mode) {
        this.mode = mode;
    }

    /** "cme" when the router runs as a CallManager Express. */
    public String getMode() {
        return mode;
    }
}
