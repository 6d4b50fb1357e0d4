/*
 * Holds one node's settings as plain mutable values: a server name, a numeric node id, a
 * client-connection count with an upper and a lower limit, and a flag for database availability.
 * Values come in through the constructor or the setters and go out through the getters, and
 * nothing here checks the count against its limits.
 */
package com.cisco.appadmin.hr.util;

public class HDSNode {

	private String serverName = null;
	/**
	 * These initial values are only defaults, because the single constructor assigns all six
	 * fields. With the constructor as shown, -1, 99 and 0 are never what a caller reads.
	 */
	private int nodeID = -1;
	private int maxHrClientConns = 0;
	private boolean dbAvailable = false;
	private int maxHrClientConnsLimit = 99;
	private int minHrClientConnsLimit = 0;

	public HDSNode(String serverName,int nodeID,int maxHrClientConns,
					int maxHrClientConnsLimit,
					int minHrClientConnsLimit,boolean dbAvailable) {
		this.serverName = serverName;
		this.nodeID = nodeID;
		this.maxHrClientConns = maxHrClientConns;
		this.maxHrClientConnsLimit = maxHrClientConnsLimit;
		this.minHrClientConnsLimit = minHrClientConnsLimit;
		this.dbAvailable = dbAvailable;
	}

    public int getMaxHrClientConnsLimit() {
        return maxHrClientConnsLimit;
    }

    public void setMaxHrClientConnsLimit(int maxHrClientConnsLimit) {
        this.maxHrClientConnsLimit = maxHrClientConnsLimit;
    }

    public int getMinHrClientConnsLimit() {
        return minHrClientConnsLimit;
    }

    public void setMinHrClientConnsLimit(int minHrClientConnsLimit) {
        this.minHrClientConnsLimit = minHrClientConnsLimit;
    }

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setNodeId(int nodeID) {
		this.nodeID = nodeID;
	}

	public int getNodeId() {
		return nodeID;
	}

	public void setMaxHrClientConns(int maxHrClientConns) {
		this.maxHrClientConns = maxHrClientConns;
	}

	public int getMaxHrClientConns() {
		return maxHrClientConns;
	}

	public void setDbAvailable(boolean dbAvailable) {
		this.dbAvailable = dbAvailable;
	}

	public boolean isDbAvailable() {
		return dbAvailable;
	}
}
