package com.cisco.config.axl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that adds, changes, reads and removes lines (directory numbers) on
 * the CallManager. A line is a row of table numplan of the in-memory store (see
 * {@link CCMDatabase}); its UUID is the row's pkid. A directory number already in use in the same
 * partition is refused with {@link DuplicateValueAXLException}; a reference (partition, calling
 * search space, AAR group, pickup group, voice mail profile, presence group) that names nothing on
 * the CallManager is refused with {@link AXLException}.
 */
public class CCMLineSOAPAdmin {

    private static final CCMLineSOAPAdmin HANDLE = new CCMLineSOAPAdmin();

    public static CCMLineSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** Adds the line and returns its UUID. */
    public String addLine(String pattern, String aarGroup, boolean forwardAllToVoiceMail,
            String forwardAllDestination, String forwardAllCSS, boolean forwardBusyToVoiceMail,
            String forwardBusyDestination, String forwardBusyCSS, boolean forwardNoAnswerToVoiceMail,
            String forwardNoAnswerDestination, String forwardNoAnswerCSS, boolean autoAnswer,
            String description, String callingSearchSpace, String partition, String pickupGroup,
            String voiceMailProfileName, String alertingNameAscii, String presenceGroupName) throws AXLException {
        CCMDatabase.connect();
        if (pattern == null || pattern.trim().length() == 0) {
            throw new AXLException("A line needs a directory number");
        }
        Map<String, String> line = new LinkedHashMap<>();
        line.put("dnorpattern", pattern);
        line.putAll(values(aarGroup, forwardAllToVoiceMail, forwardAllDestination, forwardAllCSS,
                forwardBusyToVoiceMail, forwardBusyDestination, forwardBusyCSS, forwardNoAnswerToVoiceMail,
                forwardNoAnswerDestination, forwardNoAnswerCSS, autoAnswer, description, callingSearchSpace,
                partition, pickupGroup, voiceMailProfileName, alertingNameAscii, presenceGroupName));
        return CCMDatabase.uuid(CCMDatabase.insert("numplan", line));
    }

    /**
     * Sets the line's values (the directory number stays) and returns its UUID; null when there is
     * no such line. The line is the one dirnUUID names, or else the one the device line lineUUID
     * leads to.
     */
    public String updateLine(String lineUUID, String dirnUUID, String aarGroup, boolean forwardAllToVoiceMail,
            String forwardAllDestination, String forwardAllCSS, boolean forwardBusyToVoiceMail,
            String forwardBusyDestination, String forwardBusyCSS, boolean forwardNoAnswerToVoiceMail,
            String forwardNoAnswerDestination, String forwardNoAnswerCSS, boolean autoAnswer,
            String description, String callingSearchSpace, String partition, String pickupGroup,
            String voiceMailProfileName, String alertingNameAscii, String presenceGroupName) throws AXLException {
        CCMDatabase.connect();
        String pkid = CCMDatabase.pkid(dirnUUID);
        if (pkid == null && lineUUID != null) {
            Map<String, String> deviceLine = CCMDatabase.get("devicenumplanmap", lineUUID);
            pkid = deviceLine == null ? CCMDatabase.pkid(lineUUID) : deviceLine.get("fknumplan");
        }
        Map<String, String> line = CCMDatabase.get("numplan", pkid);
        if (line == null) {
            return null;
        }
        Map<String, String> values = values(aarGroup, forwardAllToVoiceMail, forwardAllDestination, forwardAllCSS,
                forwardBusyToVoiceMail, forwardBusyDestination, forwardBusyCSS, forwardNoAnswerToVoiceMail,
                forwardNoAnswerDestination, forwardNoAnswerCSS, autoAnswer, description, callingSearchSpace,
                partition, pickupGroup, voiceMailProfileName, alertingNameAscii, presenceGroupName);
        for (Map<String, String> other : CCMDatabase.rows("numplan")) {
            if (!other.get("pkid").equals(line.get("pkid"))
                    && line.get("dnorpattern").equalsIgnoreCase(other.get("dnorpattern"))
                    && values.get("fkroutepartition").equals(other.getOrDefault("fkroutepartition", ""))) {
                throw new DuplicateValueAXLException(CCMDatabase.DUPLICATE);
            }
        }
        CCMDatabase.update("numplan", line.get("pkid"), values);
        return CCMDatabase.uuid(line.get("pkid"));
    }

    /** Removes the line (and its places on devices); false when there is no such line. */
    public boolean removeLine(String uuid) throws AXLException {
        CCMDatabase.connect();
        String pkid = CCMDatabase.pkid(uuid);
        if (!CCMDatabase.delete("numplan", pkid)) {
            return false;
        }
        CCMDatabase.deleteWhere("devicenumplanmap", row -> pkid.equals(row.get("fknumplan")));
        return true;
    }

    /** The line of that directory number in that partition (UUID or name; none: ""), or null. */
    public Element getLineByPattern(String pattern, String partition) throws AXLException {
        CCMDatabase.connect();
        String partitionPkid = CCMDatabase.reference("routepartition", partition, "Route Partition");
        for (Map<String, String> line : CCMDatabase.rows("numplan")) {
            if (pattern != null && pattern.equalsIgnoreCase(line.get("dnorpattern"))
                    && partitionPkid.equals(line.getOrDefault("fkroutepartition", ""))) {
                return CCMDatabase.element("line", line);
            }
        }
        return null;
    }

    /** The line with that UUID, or null when there is none. */
    public Element getLine(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> line = CCMDatabase.get("numplan", uuid);
        return line == null ? null : CCMDatabase.element("line", line);
    }

    private static Map<String, String> values(String aarGroup, boolean forwardAllToVoiceMail,
            String forwardAllDestination, String forwardAllCSS, boolean forwardBusyToVoiceMail,
            String forwardBusyDestination, String forwardBusyCSS, boolean forwardNoAnswerToVoiceMail,
            String forwardNoAnswerDestination, String forwardNoAnswerCSS, boolean autoAnswer,
            String description, String callingSearchSpace, String partition, String pickupGroup,
            String voiceMailProfileName, String alertingNameAscii, String presenceGroupName) throws AXLException {
        Map<String, String> line = new LinkedHashMap<>();
        line.put("fkroutepartition", CCMDatabase.reference("routepartition", partition, "Route Partition"));
        line.put("fkaargroup", CCMDatabase.reference("aargroup", aarGroup, "AAR Group"));
        line.put("cfavoicemailenabled", flag(forwardAllToVoiceMail));
        line.put("cfadestination", text(forwardAllDestination));
        line.put("fkcallingsearchspace_cfa", CCMDatabase.reference("callingsearchspace", forwardAllCSS,
                "Calling Search Space"));
        line.put("cfbvoicemailenabled", flag(forwardBusyToVoiceMail));
        line.put("cfbdestination", text(forwardBusyDestination));
        line.put("fkcallingsearchspace_cfb", CCMDatabase.reference("callingsearchspace", forwardBusyCSS,
                "Calling Search Space"));
        line.put("cfnavoicemailenabled", flag(forwardNoAnswerToVoiceMail));
        line.put("cfnadestination", text(forwardNoAnswerDestination));
        line.put("fkcallingsearchspace_cfna", CCMDatabase.reference("callingsearchspace", forwardNoAnswerCSS,
                "Calling Search Space"));
        line.put("autoanswer", flag(autoAnswer));
        line.put("description", text(description));
        line.put("fkcallingsearchspace_sharedlineappear", CCMDatabase.reference("callingsearchspace",
                callingSearchSpace, "Calling Search Space"));
        line.put("fkpickupgroup", CCMDatabase.reference("pickupgroup", pickupGroup, "Call Pickup Group"));
        line.put("fkvoicemessagingprofile", CCMDatabase.reference("voicemessagingprofile", voiceMailProfileName,
                "Voice Mail Profile"));
        line.put("alertingnameascii", text(alertingNameAscii));
        line.put("fkmatrix_presence", CCMDatabase.reference("matrix", presenceGroupName, "Presence Group"));
        return line;
    }

    private static String flag(boolean value) {
        return value ? "t" : "f";
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
