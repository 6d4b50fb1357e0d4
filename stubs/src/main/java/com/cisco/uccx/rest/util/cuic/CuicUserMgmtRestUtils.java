package com.cisco.uccx.rest.util.cuic;

import com.cisco.standin.Store;
import com.cisco.uccx.rest.client.RestClientException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the REST calls that keep the users of the reporting server (CUIC) in step with the
 * console's. Its users are the records of {@code Store.kind("cuic.users")}, key the user id, value
 * a map with "role" (a {@link UserRole} name) and "active" ("true" / "false").
 */
public final class CuicUserMgmtRestUtils {

    static final String USERS = "cuic.users";

    /** The roles a user can have on the reporting server. */
    public enum UserRole {
        SUPERVISOR, AGENT, REPORTING_ADMIN
    }

    private CuicUserMgmtRestUtils() {
    }

    /** Adds the users with that role; the ids already there are returned as failed. */
    public static List<String> addUsers(List<String> userIds, UserRole role) throws RestClientException {
        List<String> failed = new ArrayList<>();
        Map<Object, Object> users = Store.kind(USERS);
        for (String userId : userIds == null ? new ArrayList<String>() : userIds) {
            if (users.putIfAbsent(userId, record(role, true)) != null) {
                failed.add(userId);
            }
        }
        return failed;
    }

    /** Adds the users, or gives those there that role (active again). None fails. */
    public static List<String> addOrUpdateUsers(List<String> userIds, UserRole role) throws RestClientException {
        for (String userId : userIds == null ? new ArrayList<String>() : userIds) {
            Store.kind(USERS).put(userId, record(role, true));
        }
        return new ArrayList<>();
    }

    /** Removes the users; the ids not there are returned as failed. */
    public static List<String> deleteUsers(List<String> userIds) throws RestClientException {
        List<String> failed = new ArrayList<>();
        for (String userId : userIds == null ? new ArrayList<String>() : userIds) {
            if (Store.kind(USERS).remove(userId) == null) {
                failed.add(userId);
            }
        }
        return failed;
    }

    /** Marks the users inactive; the ids not there are returned as failed. */
    public static List<String> deactivateUsers(List<String> userIds) throws RestClientException {
        List<String> failed = new ArrayList<>();
        Map<Object, Object> users = Store.kind(USERS);
        for (String userId : userIds == null ? new ArrayList<String>() : userIds) {
            Object user = users.get(userId);
            if (user == null) {
                failed.add(userId);
            } else {
                Map<Object, Object> inactive = new LinkedHashMap<>((Map<?, ?>) user);
                inactive.put("active", "false");
                users.put(userId, inactive);
            }
        }
        return failed;
    }

    private static Map<String, String> record(UserRole role, boolean active) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("role", role == null ? null : role.name());
        record.put("active", String.valueOf(active));
        return record;
    }
}
