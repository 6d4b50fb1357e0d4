package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's music on hold audio sources: rows of
 * table mohaudiosource of the in-memory store (columns name and sourceid; see
 * {@link CCMDatabase}).
 */
public class CCMMOHAudioSourceSOAPAdmin {

    private static final CCMMOHAudioSourceSOAPAdmin HANDLE = new CCMMOHAudioSourceSOAPAdmin();

    public static CCMMOHAudioSourceSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The sources whose name matches the pattern (% for any text, _ for one character). */
    public Element listByName(String pattern) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.list("mohAudioSource", CCMDatabase.rowsNamed("mohaudiosource", pattern));
    }

    /** The source with that UUID, or null when there is none. */
    public Element getById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("mohaudiosource", uuid);
        return row == null ? null : CCMDatabase.element("mohAudioSource", row);
    }
}
