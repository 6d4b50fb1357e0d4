package com.cisco.config.axl;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one call pickup group or a list of them, each
 * under the UUID of its pickup number (see {@link CCMCallPickupGroupSOAPAdmin}).
 */
public class AXLCallPickupGroup extends AXLItems {

    public AXLCallPickupGroup(Element answer) {
        super(answer);
    }

    /** Each group's name with the UUID of its pickup number. */
    public HashMap<String, String> getCallPickupNameUUID() {
        return getNameUUID();
    }
}
