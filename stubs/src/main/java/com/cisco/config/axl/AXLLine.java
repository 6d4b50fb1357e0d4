package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of the AXL answer for one line (see {@link CCMLineSOAPAdmin#getLine}):
 * its directory number and what it refers to (partition, voice mail profile, pickup group,
 * presence group as UUIDs; the AAR group by name), and its forward-on-busy settings.
 */
public class AXLLine {

    private final Element line;

    public AXLLine(Element line) {
        this.line = line;
    }

    public String getUUID() {
        return line.getAttribute("uuid");
    }

    /** The directory number. */
    public String getFirstDN() {
        return AXLItems.text(line, "dnorpattern");
    }

    public String getRoutePartition() {
        return reference("fkroutepartition");
    }

    public String getVoiceMailProfile() {
        return reference("fkvoicemessagingprofile");
    }

    public String getCallPickupGroup() {
        return reference("fkpickupgroup");
    }

    public String getPresenceGroup() {
        return reference("fkmatrix_presence");
    }

    /** The name of the line's AAR group, or null. */
    public String getAARNeighborhoodName() {
        return AXLPhone.name("aargroup", AXLItems.text(line, "fkaargroup"));
    }

    public boolean isCallForwardBusy() {
        return "t".equals(AXLItems.text(line, "cfbvoicemailenabled"));
    }

    public String getCallForwardBusyDestination() {
        return AXLItems.text(line, "cfbdestination");
    }

    /** The UUID of the forward-on-busy calling search space, or null. */
    public String getCallForwardBusyCSS() {
        return reference("fkcallingsearchspace_cfb");
    }

    /** The UUID the column refers to, or null when it refers to nothing. */
    private String reference(String column) {
        String pkid = AXLItems.text(line, column);
        return pkid == null || pkid.length() == 0 ? null : CCMDatabase.uuid(pkid);
    }

    static Map<String, String> row(String table, String uuid) {
        return uuid == null || uuid.length() == 0 ? null : CCMDatabase.get(table, uuid);
    }

    @Override
    public String toString() {
        return "line " + getUUID() + " " + getFirstDN();
    }
}
