package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one calling search space or a list of them:
 * {@link #getName()} and {@link #getNameUUID()}.
 */
public class AXLCallingSearchSpace extends AXLItems {

    public AXLCallingSearchSpace(Element answer) {
        super(answer);
    }
}
