/*
 * Fields fixed at construction; built in memory, not parsed from an AXL reply.
 */
package com.cisco.config.axl.cme;

/** Stand-in for a voice register directory number of the CME, as AXL answers it. */
public class AXLVoiceRegisterDN {

    private final int dnTag;
    private final int poolTag;
    private final int numberTag;
    private final String extension;
    private final boolean monitorable;

    AXLVoiceRegisterDN(int dnTag, int poolTag, int numberTag, String extension, boolean monitorable) {
        this.dnTag = dnTag;
        this.poolTag = poolTag;
        this.numberTag = numberTag;
        this.extension = extension;
        this.monitorable = monitorable;
    }

    public int getDNTag() {
        return dnTag;
    }

    public int getPoolTag() {
        return poolTag;
    }

    public String getExtension() {
        return extension;
    }
}
