package com.cisco.config.axl;

import org.w3c.dom.Element;

/**
 * Stand-in for the reader of the AXL answer for one CTI route point (see
 * {@link CCMDatabase#device(String, java.util.Map)}).
 */
public class AXLCTIRoutePoint {

    private final Element routePoint;

    public AXLCTIRoutePoint(Element routePoint) {
        this.routePoint = routePoint;
    }

    /** The route point's UUID. */
    public String getUUID() {
        return routePoint.getAttribute("uuid");
    }

    /** The UUID of the first line's place on the route point, or null when it has no line. */
    public String getLineUUID() {
        Element line = (Element) routePoint.getElementsByTagName("line").item(0);
        return line == null ? null : line.getAttribute("uuid");
    }

    /** The UUID of the first line (its directory number), or null when it has no line. */
    public String getDirnUUID() {
        Element dirn = (Element) routePoint.getElementsByTagName("dirn").item(0);
        return dirn == null ? null : dirn.getAttribute("uuid");
    }

    public String getDeviceName() {
        return AXLItems.text(routePoint, "name");
    }

    public String getDescription() {
        return AXLItems.text(routePoint, "description");
    }

    public String getDevicePoolName() {
        return AXLPhone.name("devicepool", AXLItems.text(routePoint, "fkdevicepool"));
    }

    public String getLocationName() {
        return AXLPhone.name("location", AXLItems.text(routePoint, "fklocation"));
    }

    public String getCSSName() {
        return AXLPhone.name("callingsearchspace", AXLItems.text(routePoint, "fkcallingsearchspace"));
    }

    /** The display (caller id) of the first line's place, or null. */
    public String getDisplay() {
        return place("display");
    }

    /** The external phone number mask of the first line's place, or null. */
    public String getMask() {
        return place("e164mask");
    }

    private String place(String column) {
        java.util.Map<String, String> place = AXLLine.row("devicenumplanmap", getLineUUID());
        return place == null ? null : place.get(column);
    }

    @Override
    public String toString() {
        return "CTI route point " + getUUID() + " line " + getDirnUUID();
    }
}
