package com.cisco.appadmin.dscontrolcenter.util;

import com.cisco.appadmin.util.AppAdminUtil;

/**
 * ReplicationEntity is used to contain all data for a single server,
 * Technically, it is an abstraction of the view shown in the datastore control
 * center of an object in the data model. 
 */
public class ReplicationEntity implements DSControlCenterConstants {
    private String serverName;
    private int datastoreType;
    private int replicationType;
    private int nodeId;
    private int replicationStatus;
    /**
     * Package-private, unlike the other fields, and false in every constructor; only setLogEnabled
     * turns it on.
     */
    boolean logEnabled;
    private String lastAction;
    private boolean readAccess;
    private boolean writeAccess;
    private int componentStatus;
    private boolean mismatch;
    private boolean primary;
    private boolean migrationFlag;
    /**
     * Set to -1 by every constructor except the migration one, which stores its argument. -1
     * matches no MIGRATION_ code, so getMigrationStatusStr shows it as unknown.
     */
    private int migrationStatus;
    /**
     * Assigned only by the migration constructor and its setter; otherwise it keeps Java's default
     * 0.
     */
    private int lastMigrationStatus;
    
    
    /**
     * Default constructor.
     */
    public ReplicationEntity() {
        super();
        // The default constructor starts strings empty rather than null; constructors taking a
        // server name store the argument as given.
        this.serverName = new String();
        this.datastoreType = 0;
        this.replicationType = 0;
        this.nodeId = 0;
        this.replicationStatus = 0;
        this.logEnabled = false;
        this.readAccess = false;
        this.writeAccess = false;
        this.lastAction = new String();
        this.componentStatus = 0;
        this.mismatch = false;
        this.primary = false;
        this.migrationFlag = false;
        this.migrationStatus = -1;
    }
    
    /**
     * Constructor.
     * @param server Server name.
     * @param datastoreType The datastore type.
     * @param repType The replication type.
     * @param nodeId The node Id. 
     * @param status The replication status.
     */
    public ReplicationEntity(
        String server, int datastoreType, int repType, int nodeId, int status)
    {
        // This form sets only the listed fields; access flags stay false and lastAction empty.
        super();
        
        this.serverName = server;
        this.datastoreType = datastoreType;
        this.replicationType = repType;
        this.nodeId = nodeId;
        this.replicationStatus = status;
        this.logEnabled = false;
        this.readAccess = false;
        this.writeAccess = false;
        this.lastAction = new String();
        this.componentStatus = 0;
        this.mismatch = false;
        this.primary = false;
        this.migrationFlag = false;
        this.migrationStatus = -1;
    }
    
    
    /**
     * Constructor.
     * @param server Server name.
     * @param datastoreType The datastore type.
     * @param repType The replication type.
     * @param nodeId The node Id.
     * @param readAcess Whether the read access is correct.
     * @param writeAcess Whether the write access is correct.
     * @param status The replication status.
     * @param lastAction The last action performed.
     */
    public ReplicationEntity(
        String server, int datastoreType, int repType, int nodeId,
        boolean readAcess, boolean writeAcess, int status, String lastAction)
    {
        super();
        
        this.serverName = server;
        this.datastoreType = datastoreType;
        this.replicationType = repType;
        this.nodeId = nodeId;
        this.replicationStatus = status;
        this.logEnabled = false;
        // Stored as passed, so a null lastAction stays null, unlike the other constructors, which
        // start it empty.
        this.lastAction = lastAction;
        this.readAccess = readAcess;
        this.writeAccess = writeAcess;
        this.componentStatus = 0;
        this.mismatch = false;
        this.primary = false;
        this.migrationFlag = false;
        this.migrationStatus = -1;
    }
    /**
     * Constructor.
     * @param server Server name.
     * @param datastoreType The datastore type.
     * @param repType The replication type.
     * @param nodeId The node Id.
     * @param ReplStatus The replication status.
     * @param compStatus The component status.
     * @param mismatchValue Whether it is mismatched or not.
     */

    public ReplicationEntity(
    		String server, int datastoreType, int repType, int nodeId, 
                             int ReplStatus, int compStatus, boolean mismatchValue) {
        // The seven-argument overloads differ only by parameter types. After nodeId, (int, int,
        // boolean) selects this one, while (boolean, boolean, int) selects the read/write
        // constructor below.
        super();
        
        this.serverName = server;
        this.datastoreType = datastoreType;
        this.replicationType = repType;
        this.nodeId = nodeId;
        this.replicationStatus = ReplStatus;
        // componentStatus is set only by the two constructors taking compStatus and by
        // setComponentStatus; all others leave it 0.
        this.componentStatus = compStatus;
        this.logEnabled = false;
        this.lastAction = new String();
        this.readAccess = false;
        this.writeAccess = false;
        // The only constructor that takes mismatch from an argument; all others start it false.
        this.mismatch = mismatchValue;
        this.primary = false;
        this.migrationFlag = false;
        this.migrationStatus = -1;
        
    }
    
    /**
     * Constructor.
     * @param server Server name.
     * @param datastoreType The datastore type.
     * @param repType The replication type.
     * @param nodeId The node Id.
     * @param ReplStatus The replication status.
     * @param compStatus The component status.
     */
    public ReplicationEntity(
        String server, int datastoreType, int repType, int nodeId,
        int ReplStatus, int compStatus)
    {
        super();
        
        this.serverName = server;
        this.datastoreType = datastoreType;
        this.replicationType = repType;
        this.nodeId = nodeId;
        this.replicationStatus = ReplStatus;
        this.componentStatus = compStatus;
        this.logEnabled = false;
        this.lastAction = new String();
        this.readAccess = false;
        this.writeAccess = false;
        this.mismatch = false;
        this.primary = false;
        this.migrationFlag = false;
        this.migrationStatus = -1;
        
    }
    
    /**
     * Constructor.
     * @param server Server name.
     * @param datastoreType The datastore type.
     * @param repType The replication type.
     * @param nodeId The node Id.
     * @param readAcess Whether the read access is correct.
     * @param writeAcess Whether the write access is correct.
     * @param status The replication status.
     */
    public ReplicationEntity(
        String server, int datastoreType, int repType, int nodeId,
        boolean readAcess, boolean writeAcess, int status)
    {
        super();
        
        this.serverName = server;
        this.datastoreType = datastoreType;
        this.replicationType = repType;
        this.nodeId = nodeId;
        this.replicationStatus = status;
        this.logEnabled = false;
        this.readAccess = readAcess;
        this.writeAccess = writeAcess;
        this.lastAction = new String();
        this.componentStatus = 0;
        this.mismatch = false;
        this.primary = false;
        this.migrationFlag = false;
        this.migrationStatus = -1;
    }
    
    /**
     * Constructor.
     * @param server Server name.
     * @param datastoreType The datastore type.
     * @param repType The replication type.
     * @param nodeId The node Id.
     * @param readAcess Whether the read access is correct.
     * @param writeAcess Whether the write access is correct.
     * @param MigrationStaus The migration status.
     * @param lastAction The last migration status.
     * @param primary Whether the node is primary.
     * @param migrationFlag Whether the migration flag is correct.
     */
    public ReplicationEntity(
        String server, int datastoreType, int repType, int nodeId,
        boolean readAcess, boolean writeAcess, int MigrationStaus, 
        int lastAction, boolean primary,  boolean migrationFlag )
    {
        // replicationStatus is not assigned here and stays at Java's default 0; the status
        // argument goes to migrationStatus instead.
        super();
        
        this.serverName = server;
        this.datastoreType = datastoreType;
        this.replicationType = repType;
        this.nodeId = nodeId;
        this.migrationStatus = MigrationStaus;
        this.logEnabled = false;
        this.readAccess = readAcess;
        this.writeAccess = writeAcess;
        // The String lastAction starts empty; the int lastAction argument is stored as
        // lastMigrationStatus instead.
        this.lastAction = new String();
        this.componentStatus = 0;
        this.mismatch = false;
        this.primary = primary;
        this.lastMigrationStatus = lastAction;
        this.migrationFlag = migrationFlag;
    }
    
    /**
     * Set whether primary.
     * @param val The primary to set.
     */
    public void setPrimary(boolean val) {
        this.primary = val;
    }
    
    /**
     * Returns whether primary.
     * @return boolean
     */
    public boolean getPrimary() {
        return this.primary;
    }
    
    /**
     * Set whether the migration flag.
     * @param val The migration flag to set.
     */
    public void setMigrationFlag(boolean val) {
        this.migrationFlag = val;
    }
    
    /**
     * Returns whether migration flag.
     * @return boolean
     */
    public boolean getMigrationFlag() {
        return this.migrationFlag;
    }

    /**
     * Set migrationStatus.
     * @param migrationStatus The migration status to set.
     */
    public void setMigrationStatus(int migrationStatus) {
        this.migrationStatus = migrationStatus;
    }

    /**
     * Returns the migrationStatus.
     * @return int migrationStatus
     */
    public int getMigrationStatus() {
        return this.migrationStatus;
    }

    /**
     * Set lastMigrationStatus.
     * @param lastMigrationStatus The lastMigrationStatus to set.
     */
    public void setLastMigrationStatus(int lastMigrationStatus) {
        this.lastMigrationStatus = lastMigrationStatus;
    }

    /**
     * Returns the lastMigrationStatus.
     * @return int lastMigrationStatus
     */
    public int getLastMigrationStatus() {
        return this.lastMigrationStatus;
    }
    
    /**
     * Set serverName.
     * @param servername The servername to set.
     */
    public void setServerName(String servername) {
        this.serverName = servername;
    }
    
    /**
     * Returns the serverName.
     * @return String serverName.
     */
    public String getServerName() {
        return this.serverName;
    }
    
    /**
     * Set datastoreType.
     * @param datastoreType The datastoreType to set.
     */
    public void setDatastoreType(int datastoreType) {
        this.datastoreType = datastoreType;
    }
    
    /**
     * Returns the datastoreType.
     * @return int datastoreType.
     */
    public int getDatastoreType() {
        return this.datastoreType;
    }
    
    /**
     * Set replicationType.
     * @param replicationType The replicationType to set.
     */
    public void setReplicationType(int replicationType) {
        this.replicationType = replicationType;
    }
    
    /**
     * Returns the replicationType.
     * @return int replicationType.
     */
    public int getReplicationType() {
        return this.replicationType;
    }
    
    /**
     * Set nodeId.
     * @param nodeid The node id to set.
     */
    public void setNodeId(int nodeid) {
        this.nodeId = nodeid;
    }
    
    /**
     * Returns the nodeId.
     * @return int nodeId.
     */
    public int getNodeId() {
        return this.nodeId;
    }
    
    /**
     * Set replicationStatus.
     * @param replicationStatus The replicationStatus to set.
     */
    public void setReplicationStatus(int replicationStatus) {
        this.replicationStatus = replicationStatus;
    }

    /**
     * Returns the replicationStatus.
     * @return int replicationStatus.
     */
    public int getReplicationStatus() {
        return this.replicationStatus;
    }
    
    /**
     * Set logEnabled.
     * @param logEnabled The logEnabled to set.
     */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
    
    /**
     * Set lastAction.
     * @param lastaction The lastAction to set.
     */  
    public void setLastAction(String lastaction) {
        this.lastAction = lastaction;
    }
    
    /**
     * Returns the string lastaction value.
     * @return String lastAction
     */
    public String getLastAction() {
        return this.lastAction;
    }
    
    /**
     * Set readAccess which is a boolean value.
     * @param val The readAccess to set.
     */    
    public void setReadAccess(boolean val) {
        this.readAccess = val;
    }
    
    /**
     * Returns the boolean value of readAccess.
     * @return boolean readAccess
     */
    public boolean getReadAccess() {
        return this.readAccess;
    }
  
    /**
     * Set writeAccess which is a boolean value.
     * @param val The writeAccess to set.
     */    
    public void setWriteAccess(boolean val) {
        this.writeAccess = val;
    }
    
    /**
     * Returns the boolean value of writeAccess
     * @return boolean writeAccess
     */
    public boolean getWriteAccess() {
        return this.writeAccess;
    }
    
    /**
     * Set the component status.
     * @param val the component status.
     */
    public void setComponentStatus(int val) {
        this.componentStatus = val;
    }
    
    /**
     * Returns the component status.
     * @return int
     */
    public int getComponentStatus() {
        return this.componentStatus;
    }
    
    /**
     * Set the mismatch
     * @param val The mismatch to set.
     */
    public void setMismatch(boolean val) {
        this.mismatch = val;
    }
    
    /**
     * Returns the mismatch.
     * @return boolean
     */
    public boolean getMismatch() {
        return this.mismatch;
    }
    
    /**
     * Returns true if the showlog is enabled. 
     * Else, it returns false.  
     * @return true if logEnabled.
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }
    
    /**
     * Returns string depending on logEnabled.
     * @return a string. 
     */
    public String isLogEnabledStr() {
        return (AppAdminUtil.bool2Checked(logEnabled));
    }
}
