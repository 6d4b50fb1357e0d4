package com.cisco.config.axl.cme;

import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.NoRecordFoundAXLException;

import java.util.Map;

/** Stand-in for the AXL service of the CME's voice register session servers (at most eight). */
public class CMEVoiceRegSessionServerSOAPAdmin {

    private static final CMEVoiceRegSessionServerSOAPAdmin HANDLE = new CMEVoiceRegSessionServerSOAPAdmin();

    public static CMEVoiceRegSessionServerSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The lowest free tag; -1 when all eight are in use. */
    public int getAvailableTag() {
        return CMEDevice.availableTag("sessionServers", CMEDevice.MAX_SESSION_SERVERS);
    }

    /** Adds a session server; false when the tag is taken. */
    public boolean addVoiceRegSessionServer(int tag, String registerID, int kaInterval) throws AXLException {
        CMEDevice.checkTag(tag, CMEDevice.MAX_SESSION_SERVERS);
        return CMEDevice.records("sessionServers").putIfAbsent(tag, new AXLVoiceRegisterSessionServer(tag, registerID, kaInterval)) == null;
    }

    /** Changes the keepalive interval of a session server; false when there is none of that tag. */
    public boolean updateVoiceRegSessionServer(int tag, int kaInterval) throws AXLException {
        Map<Object, Object> servers = CMEDevice.records("sessionServers");
        synchronized (servers) {
            AXLVoiceRegisterSessionServer server = (AXLVoiceRegisterSessionServer) servers.get(tag);
            if (server == null) {
                return false;
            }
            servers.put(tag, new AXLVoiceRegisterSessionServer(tag, server.getRegisterID(), kaInterval));
            return true;
        }
    }

    public AXLVoiceRegisterSessionServer getSessionServerByTag(int tag) throws AXLException {
        CMEDevice.checkTag(tag, CMEDevice.MAX_SESSION_SERVERS);
        AXLVoiceRegisterSessionServer server = (AXLVoiceRegisterSessionServer) CMEDevice.records("sessionServers").get(tag);
        if (server == null) {
            throw new NoRecordFoundAXLException("No voice register session server " + tag);
        }
        return server;
    }
}
