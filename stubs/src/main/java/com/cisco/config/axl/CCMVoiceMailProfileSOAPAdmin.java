package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's voice mail profiles: rows of table
 * voicemessagingprofile of the in-memory store (see {@link CCMDatabase}).
 */
public class CCMVoiceMailProfileSOAPAdmin {

    private static final CCMVoiceMailProfileSOAPAdmin HANDLE = new CCMVoiceMailProfileSOAPAdmin();

    public static CCMVoiceMailProfileSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The profiles whose name matches the pattern (% for any text, _ for one character). */
    public Element listByName(String pattern) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.list("voiceMailProfile", CCMDatabase.rowsNamed("voicemessagingprofile", pattern));
    }
}
