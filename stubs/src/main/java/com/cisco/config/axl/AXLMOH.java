package com.cisco.config.axl;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one music on hold audio source or a list of
 * them.
 */
public class AXLMOH extends AXLItems {

    public AXLMOH(Element answer) {
        super(answer);
    }

    /** Each source as "id-name" (the form its callers split at the first "-") with its UUID. */
    public HashMap<String, String> getSourceIdUUID() {
        HashMap<String, String> sources = new HashMap<>();
        for (Element item : items()) {
            sources.put(text(item, "sourceid") + "-" + text(item, "name"), item.getAttribute("uuid"));
        }
        return sources;
    }
}
