package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of an AXL answer holding one voice mail profile or a list of them:
 * {@link #getName()} and {@link #getNameUUID()}.
 */
public class AXLVoiceMailProfile extends AXLItems {

    public AXLVoiceMailProfile(Element answer) {
        super(answer);
    }
}
