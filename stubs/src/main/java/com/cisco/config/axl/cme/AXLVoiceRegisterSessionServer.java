package com.cisco.config.axl.cme;

/** Stand-in for a voice register session server of the CME, as AXL answers it. */
public class AXLVoiceRegisterSessionServer {

    private final int tag;
    private final String registerID;
    private final int kaInterval;

    AXLVoiceRegisterSessionServer(int tag, String registerID, int kaInterval) {
        this.tag = tag;
        this.registerID = registerID;
        this.kaInterval = kaInterval;
    }

    public int getTag() {
        return tag;
    }

    public String getRegisterID() {
        return registerID;
    }

    public int getKAInterval() {
        return kaInterval;
    }
}
