package com.cisco.config.axl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AXL handle of the CAPF profiles of application users: rows of table
 * applicationusercapfprofile of the in-memory store (fkapplicationuser, instanceid, authstring;
 * see {@link CCMDatabase}).
 */
public class CCMApplicationUserCapfProfileSOAPAdmin {

    private static final CCMApplicationUserCapfProfileSOAPAdmin HANDLE = new CCMApplicationUserCapfProfileSOAPAdmin();

    public static CCMApplicationUserCapfProfileSOAPAdmin getHandle() {
        return HANDLE;
    }

    public boolean isApplicationUserCapfProfileConfigured(String userId, String instanceId) throws AXLException {
        return profile(user(userId), instanceId) != null;
    }

    /** Adds the profile; a profile of that instance already there is refused. */
    public void addApplicationUserCapfProfile(String userId, String instanceId) throws AXLException {
        String user = user(userId);
        if (CCMDatabase.find("applicationusercapfprofile", "instanceid", instanceId) != null) {
            throw new DuplicateValueAXLException(CCMDatabase.DUPLICATE);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("fkapplicationuser", user);
        row.put("instanceid", instanceId);
        CCMDatabase.insert("applicationusercapfprofile", row);
    }

    /** Sets the profile's authentication string; a profile not there is refused. */
    public void updateApplicationUserCapfProfile(String userId, String instanceId, String authString)
            throws AXLException {
        Map<String, String> profile = profile(user(userId), instanceId);
        if (profile == null) {
            throw new AXLException("Item not valid: The specified CAPF profile was not found");
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("authstring", authString);
        CCMDatabase.update("applicationusercapfprofile", profile.get("pkid"), values);
    }

    /** Removes the profile of that instance; false when there is none. */
    public boolean deleteApplicationUserCapfProfile(String instanceId) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.deleteWhere("applicationusercapfprofile", row -> instanceId.equals(row.get("instanceid"))) > 0;
    }

    /** Removes the user's profile of that instance; false when there is none. */
    public boolean deleteApplicationUserCapfProfile(String userId, String instanceId) throws AXLException {
        Map<String, String> profile = profile(user(userId), instanceId);
        return profile != null && CCMDatabase.delete("applicationusercapfprofile", profile.get("pkid"));
    }

    private static String user(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null) {
            throw new AXLException("Item not valid: The specified Application User was not found");
        }
        return user.get("pkid");
    }

    private static Map<String, String> profile(String userPkid, String instanceId) {
        for (Map<String, String> row : CCMDatabase.rows("applicationusercapfprofile")) {
            if (userPkid.equals(row.get("fkapplicationuser")) && instanceId.equals(row.get("instanceid"))) {
                return row;
            }
        }
        return null;
    }
}
