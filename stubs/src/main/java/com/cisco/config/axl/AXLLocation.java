package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one location or a list of them: {@link
 * #getName()} and {@link #getNameUUID()}.
 */
public class AXLLocation extends AXLItems {

    public AXLLocation(Element answer) {
        super(answer);
    }
}
