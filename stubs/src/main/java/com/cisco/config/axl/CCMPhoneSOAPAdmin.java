package com.cisco.config.axl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that adds, reads and removes phones (here: CTI ports) on the
 * CallManager. A phone is a row of table device (class "Phone") of the in-memory store, and its
 * line's place on it a row of devicenumplanmap (see {@link CCMDatabase}). A device name already in
 * use is refused with {@link DuplicateValueAXLException}; a device pool, location, calling search
 * space, media resource list, AAR group, music on hold source or line that names nothing on the
 * CallManager is refused with {@link AXLException}.
 */
public class CCMPhoneSOAPAdmin {

    static final String CLASS = "Phone";

    private static final CCMPhoneSOAPAdmin HANDLE = new CCMPhoneSOAPAdmin();

    public static CCMPhoneSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** Adds the phone with the line on it and returns its UUID. */
    public String addPhone(String name, String product, String description, String model, String phoneClass,
            String protocol, String protocolSide, String devicePool, String option, String networkHoldSourceId,
            String userHoldSourceId, String mediaResourceList, String callingSearchSpace, String location,
            String aarGroup, String lineUUID, String e164Mask, String display, String lineE164Mask,
            String maxNumCalls, String busyTrigger, boolean flag) throws AXLException {
        CCMDatabase.connect();
        if (name == null || name.trim().length() == 0) {
            throw new AXLException("A phone needs a device name");
        }
        if (lineUUID != null && CCMDatabase.get("numplan", lineUUID) == null) {
            throw new AXLException("Item not valid: The specified Line was not found");
        }
        Map<String, String> device = new LinkedHashMap<>();
        device.put("name", name);
        device.put("class", CLASS);
        device.put("product", product);
        device.put("model", model);
        device.put("protocol", protocol);
        device.put("protocolside", protocolSide);
        device.put("description", description == null ? "" : description);
        device.put("fkdevicepool", CCMDatabase.reference("devicepool", devicePool, "Device Pool"));
        device.put("networkholdmohaudiosourceid", source(networkHoldSourceId));
        device.put("userholdmohaudiosourceid", source(userHoldSourceId));
        device.put("fkmediaresourcelist", CCMDatabase.reference("mediaresourcelist", mediaResourceList,
                "Media Resource Group List"));
        device.put("fkcallingsearchspace", CCMDatabase.reference("callingsearchspace", callingSearchSpace,
                "Calling Search Space"));
        device.put("fklocation", CCMDatabase.reference("location", location, "Location"));
        device.put("fkaargroup", CCMDatabase.reference("aargroup", aarGroup, "AAR Group"));
        device.put("e164mask", e164Mask == null ? "" : e164Mask);
        device.put("requiredtmfreception", "f");
        String pkid = CCMDatabase.insert("device", device);
        if (lineUUID != null) {
            CCMDatabase.addDeviceLine(pkid, lineUUID, display, lineE164Mask, maxNumCalls, busyTrigger);
        }
        return CCMDatabase.uuid(pkid);
    }

    /**
     * Sets the values of the phone with that UUID (its name becomes newName unless that is empty,
     * its device pool stays where none is given) and puts the line dirnUUID names (or else
     * lineUUID) on it in place of its line; false when there is no such phone.
     */
    public boolean updatePhone(String uuid, String name, String newName, String description, String devicePool,
            String networkHoldSourceId, String userHoldSourceId, String mediaResourceList, String callingSearchSpace,
            String location, String aarGroup, String lineUUID, String dirnUUID, String e164Mask, String display,
            String lineE164Mask, String maxNumCalls, String busyTrigger, boolean flag) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> device = CCMDatabase.get("device", uuid);
        if (device == null || !CLASS.equals(device.get("class"))) {
            return false;
        }
        String deviceName = newName == null || newName.trim().length() == 0 ? device.get("name") : newName;
        for (Map<String, String> other : CCMDatabase.rows("device")) {
            if (!other.get("pkid").equals(device.get("pkid")) && deviceName.equalsIgnoreCase(other.get("name"))) {
                throw new DuplicateValueAXLException(CCMDatabase.DUPLICATE);
            }
        }
        String line = dirnUUID != null ? dirnUUID : lineUUID;
        if (line != null && CCMDatabase.get("numplan", line) == null) {
            line = null;
            Map<String, String> place = CCMDatabase.get("devicenumplanmap", lineUUID);
            if (place != null) {
                line = place.get("fknumplan");
            }
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("name", deviceName);
        values.put("description", description == null ? "" : description);
        if (devicePool != null && devicePool.trim().length() > 0) {
            values.put("fkdevicepool", CCMDatabase.reference("devicepool", devicePool, "Device Pool"));
        }
        values.put("networkholdmohaudiosourceid", source(networkHoldSourceId));
        values.put("userholdmohaudiosourceid", source(userHoldSourceId));
        values.put("fkmediaresourcelist", CCMDatabase.reference("mediaresourcelist", mediaResourceList,
                "Media Resource Group List"));
        values.put("fkcallingsearchspace", CCMDatabase.reference("callingsearchspace", callingSearchSpace,
                "Calling Search Space"));
        values.put("fklocation", CCMDatabase.reference("location", location, "Location"));
        values.put("fkaargroup", CCMDatabase.reference("aargroup", aarGroup, "AAR Group"));
        values.put("e164mask", e164Mask == null ? "" : e164Mask);
        CCMDatabase.update("device", device.get("pkid"), values);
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
    public boolean updatePhone(String uuid, String name, String newName, String description, String devicePool,
            String networkHoldSourceId, String userHoldSourceId, String mediaResourceList, String callingSearchSpace,
            String location, String aarGroup, String lineUUID, String pattern, String partition, String e164Mask,
            String display, String lineE164Mask, String maxNumCalls, String busyTrigger, boolean flag)
            throws AXLException {
        Element line = CCMLineSOAPAdmin.getHandle().getLineByPattern(pattern, partition);
        if (line == null) {
            throw new AXLException("Item not valid: The specified Line was not found");
        }
        return updatePhone(uuid, name, newName, description, devicePool, networkHoldSourceId, userHoldSourceId,
                mediaResourceList, callingSearchSpace, location, aarGroup, lineUUID, line.getAttribute("uuid"), e164Mask,
                display, lineE164Mask, maxNumCalls, busyTrigger, flag);
    }

    /** The phone of that name with its lines, or null when there is none. */
    public Element getPhoneByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> device = CCMDatabase.device(name, CLASS);
        return device == null ? null : CCMDatabase.device("phone", device);
    }

    /** Removes the phone of that name (its line stays); false when there is none. */
    public boolean removePhoneByName(String name) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.removeDevice(name, CLASS);
    }

    /** A music on hold source id: "" or the console's "0" for none, else a source id of the CallManager. */
    private static String source(String sourceId) throws AXLException {
        if (sourceId == null || sourceId.trim().length() == 0 || "0".equals(sourceId.trim())) {
            return sourceId == null ? "" : sourceId.trim();
        }
        if (CCMDatabase.find("mohaudiosource", "sourceid", sourceId) == null) {
            throw new AXLException("Item not valid: The specified Music On Hold Audio Source was not found");
        }
        return sourceId;
    }
}
