package com.cisco.config.axl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that adds, changes, reads and removes CTI route points on the
 * CallManager. A route point is a row of table device (class "CTI Route Point") of the in-memory
 * store, and its line's place on it a row of devicenumplanmap (see {@link CCMDatabase}). A device
 * name already in use is refused with {@link DuplicateValueAXLException}; a device pool, location,
 * calling search space or line that names nothing on the CallManager is refused with
 * {@link AXLException}.
 */
public class CCMCTIRoutePointSOAPAdmin {

    static final String CLASS = "CTI Route Point";

    private static final CCMCTIRoutePointSOAPAdmin HANDLE = new CCMCTIRoutePointSOAPAdmin();

    public static CCMCTIRoutePointSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** Adds the route point with the line on it and returns its UUID. */
    public String addCTIRoutePoint(String name, String description, String devicePool, String location,
            String lineUUID, String callingSearchSpace, String e164Mask, String display, String lineE164Mask,
            String maxNumCalls, String busyTrigger) throws AXLException {
        CCMDatabase.connect();
        if (name == null || name.trim().length() == 0) {
            throw new AXLException("A CTI route point needs a device name");
        }
        if (lineUUID != null && CCMDatabase.get("numplan", lineUUID) == null) {
            throw new AXLException("Item not valid: The specified Line was not found");
        }
        Map<String, String> device = values(name, description, devicePool, location, callingSearchSpace, e164Mask);
        String pkid = CCMDatabase.insert("device", device);
        if (lineUUID != null) {
            CCMDatabase.addDeviceLine(pkid, lineUUID, display, lineE164Mask, maxNumCalls, busyTrigger);
        }
        return CCMDatabase.uuid(pkid);
    }

    /**
     * Sets the values of the route point of that name (and UUID, when one is given), puts the line
     * dirnUUID names (or else lineUUID) on it in place of its line; false when there is no such
     * route point.
     */
    public boolean updateCTIRoutePointByName(String name, String uuid, String newName, String description,
            String devicePool, String location, String lineUUID, String dirnUUID, String callingSearchSpace,
            String e164Mask, String display, String lineE164Mask, String maxNumCalls, String busyTrigger)
            throws AXLException {
        CCMDatabase.connect();
        Map<String, String> device = CCMDatabase.device(name, CLASS);
        if (device == null || (uuid != null && !device.get("pkid").equals(CCMDatabase.pkid(uuid)))) {
            return false;
        }
        String line = dirnUUID != null ? dirnUUID : lineUUID;
        if (line != null && CCMDatabase.get("numplan", line) == null) {
            throw new AXLException("Item not valid: The specified Line was not found");
        }
        String deviceName = newName == null || newName.trim().length() == 0 ? device.get("name") : newName;
        for (Map<String, String> other : CCMDatabase.rows("device")) {
            if (!other.get("pkid").equals(device.get("pkid")) && deviceName.equalsIgnoreCase(other.get("name"))) {
                throw new DuplicateValueAXLException(CCMDatabase.DUPLICATE);
            }
        }
        CCMDatabase.update("device", device.get("pkid"),
                values(deviceName, description, devicePool, location, callingSearchSpace, e164Mask));
        if (line != null) {
            CCMDatabase.deleteWhere("devicenumplanmap", row -> device.get("pkid").equals(row.get("fkdevice")));
            CCMDatabase.addDeviceLine(device.get("pkid"), line, display, lineE164Mask, maxNumCalls, busyTrigger);
        }
        return true;
    }

    /**
     * As above, with the line given by its directory number and partition (UUID or name) in place
     * of its UUID; a line that is not there is refused.
     */
    public boolean updateCTIRoutePointByName(String name, String uuid, String newName, String description,
            String devicePool, String location, String lineUUID, String pattern, String partition,
            String callingSearchSpace, String e164Mask, String display, String lineE164Mask, String maxNumCalls,
            String busyTrigger) throws AXLException {
        Element line = CCMLineSOAPAdmin.getHandle().getLineByPattern(pattern, partition);
        if (line == null) {
            throw new AXLException("Item not valid: The specified Line was not found");
        }
        return updateCTIRoutePointByName(name, uuid, newName, description, devicePool, location, lineUUID,
                line.getAttribute("uuid"), callingSearchSpace, e164Mask, display, lineE164Mask, maxNumCalls, busyTrigger);
    }

    /** The route point of that name with its lines, or null when there is none. */
    public Element getCTIRoutePointByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> device = CCMDatabase.device(name, CLASS);
        return device == null ? null : CCMDatabase.device("ctiRoutePoint", device);
    }

    /** Removes the route point of that name (its line stays); false when there is none. */
    public boolean removeCTIRoutePointByName(String name) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.removeDevice(name, CLASS);
    }

    private static Map<String, String> values(String name, String description, String devicePool,
            String location, String callingSearchSpace, String e164Mask) throws AXLException {
        Map<String, String> device = new LinkedHashMap<>();
        device.put("name", name);
        device.put("class", CLASS);
        device.put("description", description == null ? "" : description);
        device.put("fkdevicepool", CCMDatabase.reference("devicepool", devicePool, "Device Pool"));
        device.put("fklocation", CCMDatabase.reference("location", location, "Location"));
        device.put("fkcallingsearchspace", CCMDatabase.reference("callingsearchspace", callingSearchSpace,
                "Calling Search Space"));
        device.put("e164mask", e164Mask == null ? "" : e164Mask);
        return device;
    }
}
