package com.cisco.config.axl;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the reader of the AXL answer for one phone (see
 * {@link CCMDatabase#device(String, java.util.Map)}): its own values, the names of what it refers
 * to (device pool, location, ...) and its lines.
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

    /** The same as {@link #getDirectoryNumberUUID()}. */
    public String getDirnUUID() {
        return getDirectoryNumberUUID();
    }

    /** The UUID of the first line's place on the phone, or null when it has no line. */
    public String getLineUUID() {
        Element line = (Element) phone.getElementsByTagName("line").item(0);
        return line == null ? null : line.getAttribute("uuid");
    }

    public ArrayList<String> getAllLineUUIDs() {
        return attributes("line");
    }

    public ArrayList<String> getAllDirectoryNumberUUIDs() {
        return attributes("dirn");
    }

    public String getDeviceUUID() {
        return phone.getAttribute("uuid");
    }

    public String getDeviceName() {
        return AXLItems.text(phone, "name");
    }

    /** The phone's name (a phone has one). */
    public ArrayList<String> getAllNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add(getDeviceName());
        return names;
    }

    public String getDescription() {
        return AXLItems.text(phone, "description");
    }

    public String getDevicePoolName() {
        return name("devicepool", AXLItems.text(phone, "fkdevicepool"));
    }

    public String getLocationName() {
        return name("location", AXLItems.text(phone, "fklocation"));
    }

    public String getCSSName() {
        return name("callingsearchspace", AXLItems.text(phone, "fkcallingsearchspace"));
    }

    public String getMediaResourceListName() {
        return name("mediaresourcelist", AXLItems.text(phone, "fkmediaresourcelist"));
    }

    public String getAARNeighborhoodName() {
        return name("aargroup", AXLItems.text(phone, "fkaargroup"));
    }

    public String getUserHoldMOHAudioSourceId() {
        return AXLItems.text(phone, "userholdmohaudiosourceid");
    }

    public String getNetworkHoldMOHAudioSourceId() {
        return AXLItems.text(phone, "networkholdmohaudiosourceid");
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
        Map<String, String> place = AXLLine.row("devicenumplanmap", getLineUUID());
        return place == null ? null : place.get(column);
    }

    private ArrayList<String> attributes(String tag) {
        ArrayList<String> uuids = new ArrayList<>();
        NodeList items = phone.getElementsByTagName(tag);
        for (int i = 0; i < items.getLength(); i++) {
            uuids.add(((Element) items.item(i)).getAttribute("uuid"));
        }
        return uuids;
    }

    /** The name of the row of the table with that pkid, or null when it names none. */
    static String name(String table, String pkid) {
        Map<String, String> row = AXLLine.row(table, pkid);
        return row == null ? null : row.get("name");
    }

    @Override
    public String toString() {
        return "phone " + phone.getAttribute("uuid") + " line " + getDirectoryNumberUUID();
    }
}
