package com.cisco.appadmin.dscontrolcenter.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.dscontrolcenter.util.DSControlCenterConstants;
import com.cisco.appadmin.dscontrolcenter.util.ReplicationEntity;

import java.util.HashMap;

/**
 * This class sets and returns all data in the Datastore Control Center page.
 */
public class DSControlCenterDataBean
        implements DataBean, DSControlCenterConstants {
    /**
     * Fixed at construction; every entity added through this bean takes this type, whatever
     * dataStoreType argument the add methods receive.
     */
    private int datastoreType;
    private int datastoreStatus;
    private ReplicationEntity publisherDetails;
    /**
     * Both maps key entries by node id boxed to Integer, so adding a second entry with the same id
     * replaces the first.
     */
    private HashMap subscriberList;
    private HashMap nodeList;
    private String error;
    private String history;
    /**
     * Starts false. setError turns it on and setHistory turns it off, so whichever of the two ran
     * last decides what the page shows.
     */
    private boolean displayErrorLog = false;
    /**
     * Starts true, unlike the other flags here, and stays true until sethds3xFlag changes it.
     */
    private boolean hds3xFlag = true;
    private boolean mismatch;
    private int retention;
    private boolean retentionFlag;

    /**
     * @param datastoreType the datastore type
     * @param status the datastore status
     */
    public DSControlCenterDataBean(int datastoreType, int status) {
        super();

        this.datastoreType = datastoreType;
        this.datastoreStatus = status;
        publisherDetails = null;
        // Both maps start empty, never null, so callers can iterate them without a null check;
        // publisherDetails stays null until an addPublisher call.
        subscriberList = new HashMap();
        nodeList = new HashMap();
        mismatch = false;
        // Default retention of 4 until setRetention replaces it; setRetention accepts any int
        // without a range check.
        retention = 4;
        retentionFlag = false;
    }

    /*****************************************************************************
     * Setter Methods
     *****************************************************************************/

    /**
     * Set the publisher data. The bean's own datastore type is used.
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  nodeStatus the node status
     */
    public void addPublisher(
            String server, int dataStoreType, int nodeId, int nodeStatus) {
        // Only one publisher is held, so each call discards the previous one.
        publisherDetails = new ReplicationEntity();

        publisherDetails.setServerName(server);
        publisherDetails.setDatastoreType(datastoreType);
        publisherDetails.setReplicationType(REP_TYPE_PUBLISHER);
        publisherDetails.setNodeId(nodeId);
        publisherDetails.setReplicationStatus(nodeStatus);
    }
    

    /**
     * Set the publisher data. The bean's own datastore type is used.
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node id
     * @param  readAcess that read access is correct or not
     * @param  writeAcess that write access is correct or not
     * @param  nodeStatus the node status
     * @param  lastAction the last action performed in the node
     */
    public void addPublisher(
            String server, int dataStoreType, int nodeId, boolean readAcess,
            boolean writeAcess, int nodeStatus, String lastAction)
    {
    	// This constructor also sets readAccess, writeAccess and lastAction; the four-argument
    	// overload above leaves them false and empty.
    	publisherDetails = new ReplicationEntity(server, datastoreType,
                REP_TYPE_PUBLISHER, nodeId, readAcess, writeAcess, nodeStatus,
        		lastAction);
    }
    

    /**
     * Add the subscriber data into the subscriber list. 
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  nodeStatus the node status
     */
    public void addSubscriber(
            String server, int dataStoreType, int nodeId, int nodeStatus) {
        // create subscriber object
        ReplicationEntity subEntity = new ReplicationEntity();

        subEntity.setServerName(server);
        subEntity.setDatastoreType(datastoreType);
        subEntity.setReplicationType(REP_TYPE_SUBSCRIBER);
        subEntity.setNodeId(nodeId);
        subEntity.setReplicationStatus(nodeStatus);
        // A repeated node id overwrites the earlier subscriber, so the map holds at most one entry
        // per node.
        subscriberList.put(nodeId, subEntity);
    }

    /**
     * Add the subscriber data into the subscriber list. 
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  readAcess that read access is correct or not
     * @param  writeAcess that write access is correct or not
     * @param  nodeStatus the node status
     * @param  lastAction the last action performed
     */
    public void addSubscriber(
            String server, int dataStoreType, int nodeId, boolean readAcess,
            boolean writeAcess, int nodeStatus, String lastAction)
    {
    	// create subscriber object
    	ReplicationEntity subEntity = new ReplicationEntity(server, datastoreType, REP_TYPE_SUBSCRIBER, nodeId,
    			   readAcess, writeAcess, nodeStatus, lastAction);
    	
		subscriberList.put(nodeId, subEntity);
    }

    /**
     * Add the node data into the node list. 
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  nodeStatus the node status
     */
    public void addNode(
            String server, int dataStoreType, int nodeId, int nodeStatus) {
        // create node object
        ReplicationEntity nodeEntity = new ReplicationEntity();

        nodeEntity.setServerName(server);
        nodeEntity.setDatastoreType(datastoreType);
        // Plain nodes are tagged AUTOMIC_TRANSACTION, which getReplicationTypeStr turns into the
        // dscontrol.automictran text.
        nodeEntity.setReplicationType(AUTOMIC_TRANSACTION);
        nodeEntity.setNodeId(nodeId);
        nodeEntity.setReplicationStatus(nodeStatus);

        // add the entity to hashmap
        nodeList.put(nodeId, nodeEntity);
    }

    /**
     * Add the node data into the node list. 
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  readAcess that read access is correct or not
     * @param  writeAcess that write access is correct or not
     * @param  nodeStatus the node status
     */
    public void addNode(
            String server, int dataStoreType, int nodeId, boolean readAcess,
            boolean writeAcess, int nodeStatus)
    {
    	// create node object
        ReplicationEntity nodeEntity = new ReplicationEntity(server, datastoreType, AUTOMIC_TRANSACTION, nodeId,
        			   readAcess, writeAcess, nodeStatus);

        // add the entity to hashmap
        nodeList.put(nodeId, nodeEntity);
    }

    
    /**
     * Add the node data into the node list. 
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  readAcess that read access is correct or not
     * @param  writeAcess that write access is correct or not
     * @param  nodeStatus the node status
     * @param primary the node is primary or not
     */
    public void addNode(
            String server, int dataStoreType, int nodeId, boolean readAcess,
            boolean writeAcess, int nodeStatus, boolean primary )
    {
    	// create node object
    	ReplicationEntity nodeEntity = new ReplicationEntity(server, datastoreType, AUTOMIC_TRANSACTION, nodeId,
    			   readAcess, writeAcess, nodeStatus);
    	
		// Set after construction because the seven-argument ReplicationEntity constructor always
		// leaves primary false.
		nodeEntity.setPrimary(primary);

        // add the entity to hashmap
        nodeList.put(nodeId, nodeEntity);
    }
    
    /**
     * Add the historical database server data into the node list. 
     * @param  server the server name
     * @param  dataStoreType the datastore type
     * @param  nodeId the node Id
     * @param  readAcess that read access is correct or not
     * @param  writeAcess that write access is correct or not
     * @param  migrationStatus the migration status
     * @param  lastAction the last migration status of the node
     * @param primary the node is primary or not
     * @param migrationFlag the migration flag
     */
    public void addHistoricalDBNode(
            String server, int dataStoreType, int nodeId, boolean readAcess,
            boolean writeAcess, int migrationStatus, int lastAction, 
            boolean primary, boolean migrationFlag)
    {
    	// create node object
    	ReplicationEntity nodeEntity = new ReplicationEntity(server, datastoreType, REP_TYPE_MIGRATIONAGENT, nodeId,
    			   readAcess, writeAcess, migrationStatus, lastAction, primary, migrationFlag );

        // add the entity to hashmap
        nodeList.put(nodeId, nodeEntity);
    }

    /*****************************************************************************
     * Getter Methods
     *****************************************************************************/

    /**
     * Return the type of the Datastore.
     * @return int
     */
    public int getDatastoreType() {
        return datastoreType;
    }

    /**
     * Return status of the Datastore.
     * @return int
     */
    public int getDatastoreStatus() {
        return datastoreStatus;
    }

    /**
     * Return an instance of ReplicationEntity containing the details of the
     * Publisher.
     * @return ReplicationEntity
     */
    public ReplicationEntity getPublisher() {
        return publisherDetails;
    }

    /**
     * Return a HashMap containing a list of instances of ReplicationEntity each
     * containing the details of each Subscriber.
     * @return HashMap
     */
    public HashMap getSubscriberList() {
        // Returns the bean's own map, not a copy, so a caller that modifies it changes the bean's
        // contents.
        return subscriberList;
    }

    /**
     * Return a HashMap containing a list of instances of ReplicationEntity each
     * containing the details of each node.
     * @return HashMap
     */
    public HashMap getNodeList() {
        return nodeList;
    }

    /**
     * Return an instance of ReplicationEntity containing details of the Node
     * corresponding to the parameter.
     * @param nodeID Integer
     * @return ReplicationEntity
     */
    public ReplicationEntity getNodeFromList(Integer nodeID) {
        // Returns null when no node has this id. Keys were boxed from int, so only an Integer of
        // the same value matches.
        return (ReplicationEntity) nodeList.get(nodeID);
    }

    /**
     * Return the error log.
     * @return String
     */
    public String getError() {
        return (error);
    }
    
    /**
     * Set error log.
     * @param err the error log to be set.
     */
    public void setError(String err ) {
    	// Recording an error also switches the page to show the error log.
    	displayErrorLog = true;
        error = err; 
    }
    

    /**
     * Return the history.
     * @return String
     */
    public String getHistory() {
        return (history);
    }
    
    /**
     * Sets history.
     * @param hist the history to be set. 
     */
    public void setHistory(String hist) {
    	//for showing history and not error
    	displayErrorLog = false;
        history = hist;
    }

    /**
     * Return boolean.
     * @return boolean
     */
    public boolean displayErrorLog() {
        return (displayErrorLog);
    }

    /**
     * Set displayErrorLog value.
     * 
     * @param val the displayErrorLog to set. 
     */
    public void setDisplayErrorLog(boolean val) {
        displayErrorLog = val;
    }

    /**
     * sets the boolean variable, hds3xFlag.
     * @param val type boolean
     */
    public void sethds3xFlag(boolean val) {
        hds3xFlag = val;
    }

    /**
     * returns the value of hds3xFlag.
     * @return boolean value - hds3xFlag
     */
    public boolean gethds3xFlag() {
        return hds3xFlag;
    }

    /**
     * getMismatch.
     * @return boolean
     */
    public boolean getMismatch() {
        return mismatch;
    }

    /**
     * setMismatch.
     * @param val the mismatch to set. 
     */
    public void setMismatch(boolean val) {
        mismatch = val;
    }
    
	/**
	 * @return Returns the retention.
	 */
	public int getRetention() {
		return retention;
	}
	
	/**
	 * @param value The retention to set.
	 */
	public void setRetention(int value) {
		retention = value;
	}
	
	/**
	 * @return Returns the retentionFlag.
	 */
	public boolean getRetentionFlag() {
		return retentionFlag;
	}
	
	/**
	 * @param value The retentionFlag to set.
	 */
	public void setRetentionFlag(boolean value) {
		retentionFlag = value;
	}
    
}
