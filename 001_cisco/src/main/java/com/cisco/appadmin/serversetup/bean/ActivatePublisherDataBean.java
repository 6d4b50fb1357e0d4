/*
 * Collects replication entities for one datastore type: at most one publisher entity, plus a map
 * of subscriber and role-less node entities keyed by node id. addPublisher, addSubscriber and
 * addNode each build a ReplicationEntity stamped with the datastore type passed to the
 * constructor. Separate setters carry the publisher name, the datastore name, a publisher status
 * map and an activation flag. setError and setHistory switch the displayErrorLog flag between
 * showing an error and showing history.
 */
package com.cisco.appadmin.serversetup.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.dscontrolcenter.util.DSControlCenterConstants;
import com.cisco.appadmin.dscontrolcenter.util.ReplicationEntity;
import com.cisco.appadmin.util.AppAdminUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivatePublisherDataBean implements DataBean, DSControlCenterConstants
{
	private int datastoreType;
	private int datastoreStatus;
	private ReplicationEntity publisherDetails;
	/**
	 * Holds both subscribers and plain nodes, keyed by autoboxed node id; a later entry with the
	 * same id replaces the earlier one.
	 */
	private HashMap subscriberList;
	private HashMap nodeList;
    private String error;
    private String history;
	private boolean displayErrorLog = false;
	private boolean isActivationRequired = false;
	String publisherName=null;
	String dataStoreName=null;
	LinkedHashMap publisherStatus=null;
	
	
	public ActivatePublisherDataBean(int datastoreType)
	{
		this.datastoreType = datastoreType;
		this.publisherDetails = null;
		this.subscriberList = new HashMap();
	}
	
	public void addPublisher(int dataStoreType,int nodeId,int nodeStatus)
	{
		// Each call creates a fresh entity and drops any earlier publisher, so only the last
		// publisher added is kept; getPublisher returns null until this runs.
		publisherDetails = new ReplicationEntity();
        publisherDetails.setDatastoreType(datastoreType);
        // replication type 1: publisher
        publisherDetails.setReplicationType(1);
        publisherDetails.setNodeId(nodeId);
        publisherDetails.setReplicationStatus(nodeStatus);
	}
	
	public void addSubscriber(String server,int dataStoreType,int nodeId,int nodeStatus)
	{
      	AppAdminUtil.log("ActivatePublisherDataBean.addSubscriber() :before calling subentity");
        ReplicationEntity subEntity=new ReplicationEntity();
        AppAdminUtil.log("ActivatePublisherDataBean.addSubscriber() :after calling subentity");
        subEntity.setDatastoreType(datastoreType);
        AppAdminUtil.log("ActivatePublisherDataBean.addSubscriber() :setting  datastoreType  "+datastoreType);
        subEntity.setReplicationType(REP_TYPE_SUBSCRIBER);
        AppAdminUtil.log("ActivatePublisherDataBean.addSubscriber() :setting  REP_TYPE_SUBSCRIBER  "+REP_TYPE_SUBSCRIBER);
        subEntity.setNodeId(nodeId);
        AppAdminUtil.log("ActivatePublisherDataBean.addSubscriber() :setting  nodeId  "+nodeId);
        subEntity.setReplicationStatus(nodeStatus);
        AppAdminUtil.log("ActivatePublisherDataBean.addSubscriber() :setting  nodeStatus  "+nodeStatus);
        // The entity is stored before its server name is set. This still works because the map
        // holds the same object, so the name is visible through getSubscriberList.
        subscriberList.put(nodeId, subEntity);
        subEntity.setServerName(server);
	}
	
	public void setPublisherName(String publisherNameStr)
	{
		this.publisherName=publisherNameStr;
	}
	
	public String getPublisherName()
	{
		return this.publisherName;
	}
	
	public void setPublisherStatus(LinkedHashMap publisherStatus)
	{
		this.publisherStatus=publisherStatus;
	}
	
	public LinkedHashMap getPublisherStatus()
	{
		return this.publisherStatus;
	}
	
	public void addNode(int dataStoreType,int nodeId,int nodeStatus)
	{
       	ReplicationEntity subEntity=new ReplicationEntity();
        subEntity.setDatastoreType(datastoreType);
        // replication type 0: node without a replication role
        subEntity.setReplicationType(0);
        subEntity.setNodeId(nodeId);
        subEntity.setReplicationStatus(nodeStatus);
        // Role-less nodes share subscriberList with subscribers, so entries can only be told apart
        // by their replication type; adding a node and a subscriber with the same id keeps only
        // whichever came last.
        subscriberList.put(nodeId, subEntity);
	}
	
	public String getDatastoreName()
	{
		return this.dataStoreName;
	}
	
	public void setDatastoreName(String dataStoreNamestr)
	{
		this.dataStoreName=dataStoreNamestr;
	}
	
	public boolean getActivationRequired()
	{
		return this.isActivationRequired;
	}
	
	public void setActivationRequired(boolean isActivationRequired)
	{
		this.isActivationRequired=isActivationRequired;
	}
	
	public int getDatastoreType()
	{
		return this.datastoreType;
	}
	
	public int getDatastoreStatus()
	{
		return this.datastoreStatus;
	}
	
	public ReplicationEntity getPublisher()
	{
		return publisherDetails;
	}
	
	public HashMap getSubscriberList()
	{
		// Returns the live map rather than a copy, so changes made by callers alter this bean's
		// contents.
		AppAdminUtil.log("subscriberList.size()"+subscriberList.size()+" size ");
		return subscriberList;
	}
	
    /**
     * returns error
     */
    public String getError()
    {
        return this.error;
    }
    
    /**
     * sets error
     * @param err
     */
    public void setError(String err)
    {
        // Setting an error also turns on displayErrorLog, so the error is shown instead of history
        // until setHistory or setDisplayErrorLog changes it.
        this.displayErrorLog=true;
        this.error=err;
    }
    
    /**
     * returns history
     */
    public String getHistory()
    {
        return this.history;
    }
    
    /**
     * sets History
     * @param hist
     */
    public void setHistory(String hist)
    {
        this.displayErrorLog = false;
        this.history = hist;  
    }
    
    /**
     * method returns if the error log needs to be displayed or not
     */
    public boolean displayErrorLog()
    {
        return this.displayErrorLog;
    }
    
    /**
     * sets displayErrorLog
     * @param val
     */
    public void setDisplayErrorLog(boolean val)
    {
        this.displayErrorLog = val;
    }
}
