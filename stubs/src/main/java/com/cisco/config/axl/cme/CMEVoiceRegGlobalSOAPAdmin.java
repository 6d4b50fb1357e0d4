package com.cisco.config.axl.cme;

import com.cisco.config.axl.AXLException;

/** Stand-in for the AXL service of the CME's voice register global settings. */
public class CMEVoiceRegGlobalSOAPAdmin {

    private static final CMEVoiceRegGlobalSOAPAdmin HANDLE = new CMEVoiceRegGlobalSOAPAdmin();

    public static CMEVoiceRegGlobalSOAPAdmin getHandle() {
        return HANDLE;
    }

    public AXLVoiceRegisterGlobal getVoiceRegisterGlobal() throws AXLException {
        return (AXLVoiceRegisterGlobal) CMEDevice.records("global").computeIfAbsent("global", k -> new AXLVoiceRegisterGlobal("cme"));
    }
}
