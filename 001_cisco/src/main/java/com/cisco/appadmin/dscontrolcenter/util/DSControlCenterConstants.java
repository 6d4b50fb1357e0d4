package com.cisco.appadmin.dscontrolcenter.util;

/**
 * Constants used by the Datastore Control Center.
 */
public interface DSControlCenterConstants {
	// datastore types
	int DATASTORE_HISTORICAL = 2;
	int DATASTORE_REPOSITORY = 3;
	int DATASTORE_CONFIG = 4;
	/**
	 * Last datastore type. Codes outside 2 to 5 are shown as unknown by DSControlCenterUtil.
	 */
	int HISTORICAL3X = 5;
	
	// replication types
	int REP_TYPE_NOTAPPLICABLE = 0;
	int REP_TYPE_PUBLISHER = 1;
	int REP_TYPE_SUBSCRIBER = 2;
	/**
	 * Replication type given to every entry added by addNode.
	 */
	int AUTOMIC_TRANSACTION = 3;
	int REP_TYPE_UNKNOWN = 4;
	/**
	 * Replication type given to historical database nodes added by addHistoricalDBNode.
	 */
	int REP_TYPE_MIGRATIONAGENT = 5;
	
	// node status images
	String UNKNOWN_GIF = "unknown.gif";
	String INITIALIZING_GIF = "initializing.gif";
	String IN_SERVICE_GIF = "in_service.gif";
	String OUT_OF_SERVICE_GIF = "out_of_service.gif";
	String SHUTTING_DOWN_GIF = "shutting_down.gif";
	String SHUTDOWN_GIF = "shutdown.gif";
	String PARTIAL_SERVICE_GIF = "partial_service.gif";
	String DISABLED_GIF = "disabled.gif";
	String REMOVED_GIF = "removed.gif";
	/**
	 * Fallback image for codes with no case in getStatusImage; status 0 has its own UNKNOWN_GIF.
	 */
	String UNKNOWN_STATE_GIF = "unknown_state.gif";
	
	// node status
	/** Unknown */
	int UNKNOWN = 0;
	/** Initializing */
	int INITIALIZING = 1;
	/** In service */
	int IN_SERVICE = 2;
	/** Out of service */
	int OUT_OF_SERVICE = 3;
	/** Shutting down */
	int SHUTTING_DOWN = 4;
	/** Shutdown */
	int SHUTDOWN = 5;
	/** Partial service */
	int PARTIAL_SERVICE = 6;
	/** Disabled */
	int DISABLED = 4096;
	/** Removed */
	int REMOVED = 4097;
	
    // Migration status
    int MIGRATION_FAILED = 1;
    /**
     * getMigrationStatusStr names only codes 1 to 5; 6, 7 and 8 show as unknown.
     */
    int MIGRATION_SUCCEED = 2;
    int MIGRATION_RETRY = 3;
    int MIGRATION_CANCELLED = 4;
    int MIGRATION_INPROGRESS = 5;
    int MIGRATION_STOPPED = 6;
    int MIGRATION_NOT_COMPLETE = 7;
    int MIGRATION_COMPLETE = 8;
}
