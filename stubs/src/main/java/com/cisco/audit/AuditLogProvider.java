package com.cisco.audit;

import com.cisco.standin.Store;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the platform's audit log of one application. Each audit event is a record in
 * {@code Store.kind("audit")} (key: its sequence number from 1; value: an unmodifiable map of
 * time, application, event, user, address, resource and result) and a line in the
 * java.util.logging logger "audit".
 */
public class AuditLogProvider {

    private static final Logger LOGGER = Logger.getLogger("audit");

    private final String applicationId;

    public AuditLogProvider(String applicationId) {
        this.applicationId = applicationId;
    }

    /** Audits a failed sign-in of {@code userId} from {@code address} to {@code resource}. */
    public void auditAuthError(String userId, String address, String resource) {
        audit("AuthenticationError", userId, address, resource, "Failure");
    }

    private void audit(String event, String userId, String address, String resource, String result) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("time", String.valueOf(System.currentTimeMillis()));
        record.put("application", applicationId);
        record.put("event", event);
        record.put("user", userId);
        record.put("address", address);
        record.put("resource", resource);
        record.put("result", result);
        Map<Object, Object> audit = Store.kind("audit");
        synchronized (audit) {
            audit.put((long) audit.size() + 1, Collections.unmodifiableMap(record));
        }
        LOGGER.log(Level.INFO, "AUDIT " + record);
    }
}
