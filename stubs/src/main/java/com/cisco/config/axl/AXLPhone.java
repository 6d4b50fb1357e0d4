package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of the AXL answer for one phone (see
 * {@link CCMDatabase#device(String, java.util.Map)}).
 */
public class AXLPhone {

    private final Element phone;

    public AXLPhone(Element phone) {
        this.phone = phone;
    }

    /** The UUID of the phone's first line (its directory number), or null when it has no line. */
    public String getDirectoryNumberUUID() {
        Element dirn = (Element) phone.getElementsByTagName("dirn").item(0);
        return dirn == null ? null : dirn.getAttribute("uuid");
    }

    @Override
    public String toString() {
        return "phone " + phone.getAttribute("uuid") + " line " + getDirectoryNumberUUID();
    }
}
