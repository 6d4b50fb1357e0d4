package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one device pool or a list of them: {@link
 * #getName()} and {@link #getNameUUID()}.
 */
public class AXLDevicePool extends AXLItems {

    public AXLDevicePool(Element answer) {
        super(answer);
    }
}
