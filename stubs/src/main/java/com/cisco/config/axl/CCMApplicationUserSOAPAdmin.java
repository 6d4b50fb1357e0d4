package com.cisco.config.axl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AXL handle that adds and removes application users of the CallManager. A user
 * is a row of table applicationuser of the in-memory store (see {@link CCMDatabase}), found by its
 * name; a name already in use is refused with {@link DuplicateValueAXLException}. The devices a
 * user controls are rows of table applicationuserdevicemap (fkapplicationuser, fkdevice), its CAPF
 * profiles rows of applicationusercapfprofile (fkapplicationuser, instanceid).
 */
public class CCMApplicationUserSOAPAdmin {

    private static final CCMApplicationUserSOAPAdmin HANDLE = new CCMApplicationUserSOAPAdmin();

    public static CCMApplicationUserSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** Adds the user; answers 0 once added. */
    public int addUser(String userId, String password) throws AXLException {
        CCMDatabase.connect();
        if (userId == null || userId.trim().length() == 0) {
            throw new AXLException("An application user needs a user id");
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("name", userId);
        user.put("password", password == null ? "" : password);
        CCMDatabase.insert("applicationuser", user);
        return 0;
    }

    /** Removes the user (and its group memberships); false when there is none. */
    public boolean removeUser(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null || !CCMDatabase.delete("applicationuser", user.get("pkid"))) {
            return false;
        }
        CCMDatabase.deleteWhere("applicationuserdirgroupmap",
                row -> user.get("pkid").equals(row.get("fkapplicationuser")));
        return true;
    }

    /**
     * The AXL answer for the user of that name ({@code <appUser uuid=".."><name>..</name>
     * <associatedDevices><device>name</device>...</associatedDevices></appUser>}), or null when
     * there is none.
     */
    public String getUser(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<appUser uuid=\"").append(CCMDatabase.uuid(user.get("pkid")))
                .append("\"><name>").append(user.get("name")).append("</name><associatedDevices>");
        for (String device : devices(user.get("pkid"))) {
            xml.append("<device>").append(device).append("</device>");
        }
        return xml.append("</associatedDevices></appUser>").toString();
    }

    /** The names of the devices in an answer of {@link #getUser(String)}. */
    public ArrayList<String> getAssociatedDevices(String userXML) {
        ArrayList<String> devices = new ArrayList<>();
        Matcher device = Pattern.compile("<device>(.*?)</device>").matcher(userXML == null ? "" : userXML);
        while (device.find()) {
            devices.add(device.group(1));
        }
        return devices;
    }

    /**
     * Lets the user control the devices named (besides those it controls already); answers 4 once
     * done, -1 when there is no such user. A device that is not on the CallManager is refused.
     */
    public int updateUser(String userId, List<?> deviceNames) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null) {
            return -1;
        }
        associate(user.get("pkid"), deviceNames);
        return 4;
    }

    /** Sets the user's password; answers 4 once done, -1 when there is no such user. */
    public int updateUser(String userId, String password) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null) {
            return -1;
        }
        CCMDatabase.update("applicationuser", user.get("pkid"), Map.of("password", password == null ? "" : password));
        return 4;
    }

    /**
     * Whether the application user of that name is one of the CallManager's standard users (column
     * "isstandard" "t") or a member of the group "Standard CCM Super Users" (table dirgroup, joined
     * by applicationuserdirgroupmap); false when there is no such user.
     */
    public boolean isUserAStandardUserOrHasSuperAdminPrivileges(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null) {
            return false;
        }
        if ("t".equalsIgnoreCase(user.get("isstandard"))) {
            return true;
        }
        Map<String, String> superUsers = CCMDatabase.find("dirgroup", "name", "Standard CCM Super Users");
        for (Map<String, String> row : CCMDatabase.rows("applicationuserdirgroupmap")) {
            if (superUsers != null && user.get("pkid").equals(row.get("fkapplicationuser"))
                    && superUsers.get("pkid").equals(row.get("fkdirgroup"))) {
                return true;
            }
        }
        return false;
    }

    /** Gives the second user the devices and CAPF profiles of the first. */
    public void copyUser(String fromUserId, String toUserId) throws AXLException {
        updateDevicesAndProfilesToAppUser(toUserId, getDevicesAssociatedWithAppUser(fromUserId),
                getProfilesAssociatedWithAppUser(fromUserId));
    }

    /** The names of the devices the user controls (none when there is no such user). */
    public Set<String> getDevicesAssociatedWithAppUser(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        return user == null ? new LinkedHashSet<>() : devices(user.get("pkid"));
    }

    /** The CAPF profile instance ids of the user. */
    public Set<String> getProfilesAssociatedWithAppUser(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        Set<String> profiles = new LinkedHashSet<>();
        for (Map<String, String> row : CCMDatabase.rows("applicationusercapfprofile")) {
            if (user != null && user.get("pkid").equals(row.get("fkapplicationuser"))) {
                profiles.add(row.get("instanceid"));
            }
        }
        return profiles;
    }

    /** Sets the devices and CAPF profiles of the user to exactly those given. */
    public void updateDevicesAndProfilesToAppUser(String userId, Set<String> devices, Set<String> profiles)
            throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("applicationuser", "name", userId);
        if (user == null) {
            throw new AXLException("Item not valid: The specified Application User was not found");
        }
        String pkid = user.get("pkid");
        CCMDatabase.deleteWhere("applicationuserdevicemap", row -> pkid.equals(row.get("fkapplicationuser")));
        associate(pkid, new ArrayList<>(devices));
        CCMDatabase.deleteWhere("applicationusercapfprofile", row -> pkid.equals(row.get("fkapplicationuser")));
        for (String profile : profiles) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("fkapplicationuser", pkid);
            row.put("instanceid", profile);
            CCMDatabase.insert("applicationusercapfprofile", row);
        }
    }

    private static void associate(String userPkid, List<?> deviceNames) throws AXLException {
        Set<String> held = devices(userPkid);
        for (Object name : deviceNames) {
            Map<String, String> device = CCMDatabase.find("device", "name", String.valueOf(name));
            if (device == null) {
                throw new AXLException("Item not valid: The specified Device " + name + " was not found");
            }
            if (held.add(device.get("name"))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("fkapplicationuser", userPkid);
                row.put("fkdevice", device.get("pkid"));
                CCMDatabase.insert("applicationuserdevicemap", row);
            }
        }
    }

    /** The names of the devices (still on the CallManager) the user controls. */
    private static Set<String> devices(String userPkid) {
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, String> row : CCMDatabase.rows("applicationuserdevicemap")) {
            Map<String, String> device = CCMDatabase.get("device", row.get("fkdevice"));
            if (userPkid.equals(row.get("fkapplicationuser")) && device != null) {
                names.add(device.get("name"));
            }
        }
        return names;
    }
}
