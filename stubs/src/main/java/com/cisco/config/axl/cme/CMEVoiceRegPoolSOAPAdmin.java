/*
 * Keeps voice register pools in the shared "pools" records of CMEDevice, by tag; adding a pool
 * needs an existing session server, and removing a pool also drops its tags from the "dns"
 * records.
 */
package com.cisco.config.axl.cme;

import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.NoRecordFoundAXLException;

/** Stand-in for the AXL service of the CME's voice register pools. */
public class CMEVoiceRegPoolSOAPAdmin {

    private static final CMEVoiceRegPoolSOAPAdmin HANDLE = new CMEVoiceRegPoolSOAPAdmin();

    public static CMEVoiceRegPoolSOAPAdmin getHandle() {
        return HANDLE;
    }

    public int getAvailableTag() {
        return CMEDevice.availableTag("pools", CMEDevice.MAX_TAG);
    }

    /** Adds a pool on a session server; false when the tag is taken. */
    public boolean addVoiceRegisterPool(int tag, int sessionServerTag, String dtmfRelay, String codecs, int maxRegistrations)
            throws AXLException {
        CMEDevice.checkTag(tag, CMEDevice.MAX_TAG);
        if (!CMEDevice.records("sessionServers").containsKey(sessionServerTag)) {
            throw new AXLException("No voice register session server " + sessionServerTag);
        }
        return CMEDevice.records("pools").putIfAbsent(tag,
                new AXLVoiceRegisterPool(tag, sessionServerTag, dtmfRelay, codecs, maxRegistrations)) == null;
    }

    public AXLVoiceRegisterPool getVoiceRegPoolByTag(int tag) throws AXLException {
        CMEDevice.checkTag(tag, CMEDevice.MAX_TAG);
        AXLVoiceRegisterPool pool = (AXLVoiceRegisterPool) CMEDevice.records("pools").get(tag);
        if (pool == null) {
            throw new NoRecordFoundAXLException("No voice register pool " + tag);
        }
        return pool;
    }

    /** Removes a pool and the directory numbers it holds. */
    public boolean removeVoiceRegisterPool(int tag) throws AXLException {
        AXLVoiceRegisterPool pool = (AXLVoiceRegisterPool) CMEDevice.records("pools").remove(tag);
        if (pool == null) {
            throw new NoRecordFoundAXLException("No voice register pool " + tag);
        }
        synchronized (pool.dnTags) {
            CMEDevice.records("dns").keySet().removeAll(pool.dnTags.values());
        }
        return true;
    }
}
