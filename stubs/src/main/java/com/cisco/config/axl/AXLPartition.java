package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one route partition or a list of them: {@link
 * #getName()} and {@link #getNameUUID()}.
 */
public class AXLPartition extends AXLItems {

    public AXLPartition(Element answer) {
        super(answer);
    }
}
