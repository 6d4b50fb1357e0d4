package com.cisco.config.axl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AXL handle that adds and removes application users of the CallManager. A user
 * is a row of table applicationuser of the in-memory store (see {@link CCMDatabase}), found by its
 * name; a name already in use is refused with {@link DuplicateValueAXLException}.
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
}
