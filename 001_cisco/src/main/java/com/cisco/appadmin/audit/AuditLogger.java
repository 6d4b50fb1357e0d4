package com.cisco.appadmin.audit;

import com.cisco.audit.AuditLogProvider;

/**
 * Holds one audit provider for the whole application, created when the class loads and tagged with
 * APPADMIN_APP_ID.
 */
public final class AuditLogger {
    public static final String APPADMIN_APP_ID = "Cisco Unified CCX Administration";

    private static final AuditLogProvider auditLogProvider = new AuditLogProvider(APPADMIN_APP_ID);

    private AuditLogger() {
    }

    /**
     * Gets the audit log instance.
     *
     * @return AuditLogProvider - Instance of audit log logger
     */
    public static AuditLogProvider getAuditInstance() {
        return auditLogProvider;
    }

}
