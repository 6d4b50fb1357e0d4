package com.cisco.config.axl;

import com.cisco.standin.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that adds, changes, reads and removes users of the CallManager. A
 * user is a row of table enduser of the in-memory store (see {@link CCMDatabase}), found by its
 * user id, and the devices it controls rows of enduserdevicemap. A user id already in use is
 * refused with {@link DuplicateValueAXLException}.
 */
public class CCMUserSOAPAdmin {

    /**
     * Makes table enduser hold the end users the CallManager's administrator keeps in the file
     * {@code <home>/conf/ccm-endusers.txt}, one a line: user id, first name, last name, extension,
     * separated by commas. The file is read again whenever it changed, so the user of a line
     * removed is removed; users added otherwise stay, and a line whose user id they hold is skipped.
     */
    public static void readEndUsersFile() throws IOException {
        File file = new File(Store.home(), "conf/ccm-endusers.txt");
        String read = file.lastModified() + "/" + file.length();
        Map<Object, Object> state = Store.kind("ccm.endusersfile");
        synchronized (state) {
            if (read.equals(state.get("read"))) {
                return;
            }
            CCMDatabase.deleteWhere("enduser", row -> fromFile(row.get("userid")).equals(row.get("pkid")));
            for (String line : file.isFile() ? Files.readAllLines(file.toPath()) : List.<String>of()) {
                String[] values = line.split(",");
                if (values.length == 4) {
                    Map<String, String> user = new LinkedHashMap<>();
                    user.put("pkid", fromFile(values[0].trim()));
                    user.put("userid", values[0].trim());
                    user.put("firstname", values[1].trim());
                    user.put("lastname", values[2].trim());
                    user.put("telephonenumber", values[3].trim());
                    try {
                        CCMDatabase.insert("enduser", user);
                    } catch (DuplicateValueAXLException e) {
                        // the user id is held already: the line is skipped
                    }
                }
            }
            state.put("read", read);
        }
    }

    /** The pkid of the file's user of that id. */
    private static String fromFile(String userId) {
        return UUID.nameUUIDFromBytes(("ccm-endusers.txt/" + userId).getBytes()).toString();
    }

    /** Adds the user; answers true once added. */
    public boolean addUser(String firstName, String lastName, String ldapRN, String ldapDN, String email,
            String userId, String password, String pin, boolean enableCTI) throws AXLException {
        CCMDatabase.connect();
        if (userId == null || userId.trim().length() == 0) {
            throw new AXLException("A user needs a user id");
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("userid", userId);
        user.put("firstname", firstName);
        user.put("lastname", lastName);
        user.put("ldaprn", ldapRN);
        user.put("ldapdn", ldapDN);
        user.put("mailid", email);
        user.put("password", password);
        user.put("pin", pin);
        user.put("enablecti", enableCTI ? "t" : "f");
        CCMDatabase.insert("enduser", user);
        return true;
    }

    /** Sets the values given (null leaves a value as it is); false when there is no such user. */
    public boolean updateUser(String firstName, String lastName, String userId, String directoryNumber,
            String password, String pin, boolean autoConsult) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("enduser", "userid", userId);
        if (user == null) {
            return false;
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("firstname", firstName);
        values.put("lastname", lastName);
        values.put("telephonenumber", directoryNumber);
        values.put("password", password);
        values.put("pin", pin);
        values.put("autoconsult", autoConsult ? "t" : "f");
        return CCMDatabase.update("enduser", user.get("pkid"), values);
    }

    /**
     * As {@link #updateUser(String, String, String, String, String, String, boolean)}, and makes the
     * devices named the ones the user controls; a name that is no device is refused.
     */
    public boolean updateUser(String firstName, String lastName, String userId, String directoryNumber,
            String password, String pin, boolean autoConsult, List associatedDevices) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("enduser", "userid", userId);
        if (user == null) {
            return false;
        }
        List<Object> devices = associatedDevices == null ? List.of() : List.copyOf(associatedDevices);
        for (Object device : devices) {
            if (CCMDatabase.find("device", "name", String.valueOf(device)) == null) {
                throw new AXLException("Item not valid: The specified Device " + device + " was not found");
            }
        }
        if (!updateUser(firstName, lastName, userId, directoryNumber, password, pin, autoConsult)) {
            return false;
        }
        CCMDatabase.deleteWhere("enduserdevicemap", row -> user.get("pkid").equals(row.get("fkenduser")));
        for (Object device : devices) {
            Map<String, String> control = new LinkedHashMap<>();
            control.put("fkenduser", user.get("pkid"));
            control.put("fkdevice", CCMDatabase.find("device", "name", String.valueOf(device)).get("pkid"));
            CCMDatabase.insert("enduserdevicemap", control);
        }
        return true;
    }

    /** The user with that user id, or null when there is none. */
    public Element getUser(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("enduser", "userid", userId);
        return user == null ? null : CCMDatabase.element("user", user);
    }

    /** Removes the user (and its device control); false when there is none. */
    public boolean removeUser(String userId) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> user = CCMDatabase.find("enduser", "userid", userId);
        if (user == null || !CCMDatabase.delete("enduser", user.get("pkid"))) {
            return false;
        }
        CCMDatabase.deleteWhere("enduserdevicemap", row -> user.get("pkid").equals(row.get("fkenduser")));
        return true;
    }
}
