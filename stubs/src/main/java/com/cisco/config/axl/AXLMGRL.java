package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one media resource group list or a list of
 * them: {@link #getName()} and {@link #getNameUUID()}.
 */
public class AXLMGRL extends AXLItems {

    public AXLMGRL(Element answer) {
        super(answer);
    }
}
