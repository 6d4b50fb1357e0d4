/*
 * Holds the advanced JTAPI settings as a serializable DataBean: two on/off switches, eight integer
 * values and one string, each with a getter and setter that store and return the value unchanged.
 * No setter checks its input, so zero, negative numbers or a null string are kept as given. A
 * newly built bean reports 0 for every number, false for each switch and an empty string until
 * something is set.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.DataBean;

import java.io.Serializable;

/***
 * JTAPI Advanced Settings Data Bean
 * 
 * 
 */
public class JTAPIAdvancedSettingsBean implements DataBean, Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes instances serialized under the old id
	 * fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 3566486154063174478L;

	private boolean periodicWakeupEnabled = false;
	/**
	 * The integer settings carry no unit or range here; 0 is only the starting value, not a
	 * checked default.
	 */
	private int periodicWakeupInterval = 0;
	private boolean queueStatsEnabled = false;
	private int queueSizeThreshold = 0;
	private int ctiReqTimeout = 0;
	private int providerOpenReqTimeout = 0;
	private int providerRetryInterval = 0;
	private int serverHeartbeatInterval = 0;
	private int routeSelectTimeout = 0;
	private int postConditionTimeout = 0;
	/**
	 * Kept as a String rather than a boolean, so any text can be stored; it starts empty, not
	 * null.
	 */
	private String useProgressAsDisconnect = "";

	public boolean isPeriodicWakeupEnabled() {
		return periodicWakeupEnabled;
	}

	public void setPeriodicWakeupEnabled(boolean periodicWakeupEnabled) {
		this.periodicWakeupEnabled = periodicWakeupEnabled;
	}

	public int getPeriodicWakeupInterval() {
		return periodicWakeupInterval;
	}

	public void setPeriodicWakeupInterval(int periodicWakeupInterval) {
		this.periodicWakeupInterval = periodicWakeupInterval;
	}

	public boolean isQueueStatsEnabled() {
		return queueStatsEnabled;
	}

	public void setQueueStatsEnabled(boolean queueStatsEnabled) {
		this.queueStatsEnabled = queueStatsEnabled;
	}

	public int getQueueSizeThreshold() {
		return queueSizeThreshold;
	}

	public void setQueueSizeThreshold(int queueSizeThreshold) {
		this.queueSizeThreshold = queueSizeThreshold;
	}

	public int getCtiReqTimeout() {
		return ctiReqTimeout;
	}

	public void setCtiReqTimeout(int ctiReqTimeout) {
		this.ctiReqTimeout = ctiReqTimeout;
	}

	public int getProviderOpenReqTimeout() {
		return providerOpenReqTimeout;
	}

	public void setProviderOpenReqTimeout(int providerOpenReqTimeout) {
		this.providerOpenReqTimeout = providerOpenReqTimeout;
	}

	public int getProviderRetryInterval() {
		return providerRetryInterval;
	}

	public void setProviderRetryInterval(int providerRetryInterval) {
		this.providerRetryInterval = providerRetryInterval;
	}

	public int getServerHeartbeatInterval() {
		return serverHeartbeatInterval;
	}

	public void setServerHeartbeatInterval(int serverHeartbeatInterval) {
		this.serverHeartbeatInterval = serverHeartbeatInterval;
	}

	public int getRouteSelectTimeout() {
		return routeSelectTimeout;
	}

	public void setRouteSelectTimeout(int routeSelectTimeout) {
		this.routeSelectTimeout = routeSelectTimeout;
	}

	public int getPostConditionTimeout() {
		return postConditionTimeout;
	}

	public void setPostConditionTimeout(int postConditionTimeout) {
		this.postConditionTimeout = postConditionTimeout;
	}

	public String getUseProgressAsDisconnect() {
		return useProgressAsDisconnect;
	}

	public void setUseProgressAsDisconnect(String useProgressAsDisconnect) {
		this.useProgressAsDisconnect = useProgressAsDisconnect;
	}
}
