package com.cisco.config.axl.cme;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a voice register pool of the CME, as AXL answers it: its session server, DTMF relay,
 * codecs, registration limit and the directory numbers it holds (number tag to DN tag).
 */
public class AXLVoiceRegisterPool {

    private final int tag;
    private final int sessionServerTag;
    private final String dtmfRelay;
    private final String codecs;
    private final int maxRegistrations;
    final Map<Integer, Integer> dnTags = new HashMap<>();

    AXLVoiceRegisterPool(int tag, int sessionServerTag, String dtmfRelay, String codecs, int maxRegistrations) {
        this.tag = tag;
        this.sessionServerTag = sessionServerTag;
        this.dtmfRelay = dtmfRelay;
        this.codecs = codecs;
        this.maxRegistrations = maxRegistrations;
    }

    public int getTag() {
        return tag;
    }

    /** Number tag (Integer) to the tag (Integer) of the directory number at it; a copy. */
    public Map getDNTagMap() {
        synchronized (dnTags) {
            return new HashMap<>(dnTags);
        }
    }
}
