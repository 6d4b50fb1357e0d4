/*
 * Keeps directory numbers in the in-memory store, tag to record, and files each in its pool's
 * number-tag map, with no router involved.
 */
package com.cisco.config.axl.cme;

import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.config.axl.NoRecordFoundAXLException;

import java.util.Map;

/** Stand-in for the AXL service of the CME's voice register directory numbers. */
public class CMEVoiceRegDNSOAPAdmin {

    private static final CMEVoiceRegDNSOAPAdmin HANDLE = new CMEVoiceRegDNSOAPAdmin();

    public static CMEVoiceRegDNSOAPAdmin getHandle() {
        return HANDLE;
    }

    public int getAvailableTag() {
        return CMEDevice.availableTag("dns", CMEDevice.MAX_TAG);
    }

    /**
     * Adds a directory number to a pool at a number tag. An extension the CME holds already is
     * refused (DuplicateValueAXLException); so are an empty extension, a tag in use, a pool that is
     * not there and a number tag the pool uses (AXLException).
     */
    public boolean checkAddVoiceRegDN(int dnTag, int sessionServerTag, int poolTag, int numberTag, String extension,
            boolean monitorable) throws AXLException {
        CMEDevice.checkTag(dnTag, CMEDevice.MAX_TAG);
        if (extension == null || extension.trim().isEmpty()) {
            throw new AXLException("A directory number needs an extension");
        }
        Map<Object, Object> dns = CMEDevice.records("dns");
        synchronized (dns) {
            for (Object dn : dns.values()) {
                if (extension.equals(((AXLVoiceRegisterDN) dn).getExtension())) {
                    throw new DuplicateValueAXLException("The extension " + extension + " is in use");
                }
            }
            AXLVoiceRegisterPool pool = (AXLVoiceRegisterPool) CMEDevice.records("pools").get(poolTag);
            if (pool == null) {
                throw new NoRecordFoundAXLException("No voice register pool " + poolTag);
            }
            synchronized (pool.dnTags) {
                // Refusals come in order (extension, pool, then tag or number tag), so nothing is
                // stored until all checks pass.
                if (dns.containsKey(dnTag) || pool.dnTags.containsKey(numberTag)) {
                    throw new AXLException("Tag " + dnTag + " or number " + numberTag + " of pool " + poolTag + " in use");
                }
                pool.dnTags.put(numberTag, dnTag);
            }
            dns.put(dnTag, new AXLVoiceRegisterDN(dnTag, poolTag, numberTag, extension, monitorable));
        }
        return true;
    }

    public AXLVoiceRegisterDN getVoiceRegDNByExtn(String extension) throws AXLException {
        Map<Object, Object> dns = CMEDevice.records("dns");
        synchronized (dns) {
            for (Object dn : dns.values()) {
                if (((AXLVoiceRegisterDN) dn).getExtension().equals(extension)) {
                    return (AXLVoiceRegisterDN) dn;
                }
            }
        }
        throw new NoRecordFoundAXLException("No directory number " + extension);
    }

    /** Removes a directory number from its pool. */
    public boolean removeVoiceRegDN(int dnTag, int poolTag) throws AXLException {
        AXLVoiceRegisterDN dn = (AXLVoiceRegisterDN) CMEDevice.records("dns").remove(dnTag);
        if (dn == null) {
            throw new NoRecordFoundAXLException("No directory number of tag " + dnTag);
        }
        AXLVoiceRegisterPool pool = (AXLVoiceRegisterPool) CMEDevice.records("pools").get(poolTag);
        if (pool != null) {
            synchronized (pool.dnTags) {
                pool.dnTags.values().remove(dnTag);
            }
        }
        return true;
    }
}
