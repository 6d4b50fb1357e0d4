package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one AAR group or a list of them: {@link
 * #getName()} and {@link #getNameUUID()}.
 */
public class AXLAARGroup extends AXLItems {

    public AXLAARGroup(Element answer) {
        super(answer);
    }
}
