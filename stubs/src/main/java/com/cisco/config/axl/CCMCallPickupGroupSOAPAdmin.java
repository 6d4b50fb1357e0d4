package com.cisco.config.axl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's call pickup groups: rows of table
 * pickupgroup of the in-memory store (see {@link CCMDatabase}). AXL knows a pickup group by the
 * UUID of its pickup number, the column fknumplan_pickup, which the console keeps and turns into
 * the group's pkid by SQL when it needs that.
 */
public class CCMCallPickupGroupSOAPAdmin {

    private static final CCMCallPickupGroupSOAPAdmin HANDLE = new CCMCallPickupGroupSOAPAdmin();

    public static CCMCallPickupGroupSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** Every pickup group. */
    public Element listByName() throws AXLException {
        CCMDatabase.connect();
        List<Map<String, String>> groups = new ArrayList<>();
        for (Map<String, String> row : CCMDatabase.rows("pickupgroup")) {
            groups.add(axl(row));
        }
        return CCMDatabase.list("callPickupGroup", groups);
    }

    /** The pickup group whose pickup number has that UUID, or null when there is none. */
    public Element getCallPickupGroupById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.find("pickupgroup", "fknumplan_pickup", CCMDatabase.pkid(uuid));
        return row == null ? null : CCMDatabase.element("callPickupGroup", axl(row));
    }

    /** The row as AXL shows it: under the UUID of its pickup number. */
    private static Map<String, String> axl(Map<String, String> row) {
        row.put("pkid", row.getOrDefault("fknumplan_pickup", row.get("pkid")));
        return row;
    }
}
