/*
 * Pushes a script reload to the engine on each cluster node and reports which servers could not be
 * reached. notifyScriptManager walks every node from the cluster handle and skips nodes that
 * AppAdminUtil does not treat as CRS servers. For the rest, it looks up the engine service, its
 * cluster context and the remote script manager in turn. A missing link or a thrown exception
 * records that node's computer name as failed, and the loop moves on to the next node.
 */
package com.cisco.appadmin.filemgmt.scripts.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.script.remote.RemoteScriptManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility for Script Mgmt.
 */

public class ScriptManagementUtil {
	static final public String SCRIPTS_FAILED_SERVER = "ScriptsFailedServer";
	static final public String APPS_FAILED_SERVER = "AppsFailedServer";
	/**
	 * Message types for notifyScriptManager. Any other value still performs the per-node lookups
	 * but calls nothing on the script manager.
	 */
	static final public int REFRESH_ALL_SCRIPTS = 1;
	static final public int REFRESH_SCRIPT = 2;

	/**
	 * Notify the RMIScriptManager on all CRS nodes to re-load all
	 * scripts or to load only any specific uploaded script.
	 * 
	 * @param messageType int Type of message to indicate what action to perform
	 * @param name script file name relative to a dir (if any). Valid only
	 * if the messageType is REFRESH_SCRIPT
	 */
	static public ArrayList notifyScriptManager(int messageType, String name) {
		AppAdminUtil.log(
			"ScriptManagementUtil.notifyScriptManager() -  messageType:"
				+ messageType
				+ " name:"
				+ name);

		// Get the cluster handle
		Cluster clusterHandle = Cluster.getCluster();

		// Get a collection of all nodes in the cluster
		Iterator iterator = clusterHandle.getNodes();
		int nodeId = -1;
		String serverName = null;
		// Computer names of nodes that failed. An empty list means every CRS node took the refresh
		// or none was found.
		ArrayList failedServers = new ArrayList();

		while (iterator.hasNext()) {
			// Reset for each node so that a failure logs -1 when the id was never read.
			nodeId = -1;
			try {
				Node remoteNode = (Node) iterator.next();
				nodeId = remoteNode.getId();
				serverName = remoteNode.getComputerName();
				AppAdminUtil.log(
					"ScriptManagementUtil.notifyScriptManager() - Notifying on node - "
						+ nodeId
						+ ", nodeAddress:"
						+ serverName);

				if (AppAdminUtil.isCRSServer(nodeId) != true) {
					AppAdminUtil.log(
						"ScriptManagementUtil.notifyScriptManager() - Not a CRS Node, so ignore.");
					// Skipped nodes are not counted as failures.
					continue;
				}

				Service engineSvc =
					(Service) remoteNode.getService("Cisco Unified CCX Engine");
				if (engineSvc == null) {
					AppAdminUtil.log(
						"ScriptManagementUtil.notifyScriptManager() - Error getting Engine service.");
					failedServers.add(serverName);
					continue;
				}

				ClusterContext context = engineSvc.getContext();
				if (context == null) {
					AppAdminUtil.log(
						"ScriptManagementUtil.notifyScriptManager() - Error getting the ClusterContext.");
					failedServers.add(serverName);
					continue;
				}

				// The context entry is cast directly. A value of another type throws
				// ClassCastException, which the catch below records as a failure.
				RemoteScriptManager remoteScriptMgr =
					(RemoteScriptManager) (context
						.get("com.cisco.script.rmi.RMIScriptManager"));
				if (remoteScriptMgr == null) {
					AppAdminUtil.log(
						"ScriptManagementUtil.notifyScriptManager() - Error getting the RMIScriptManager.");
					failedServers.add(serverName);
					continue;
				}

				if (messageType == REFRESH_ALL_SCRIPTS) {
					remoteScriptMgr.refreshAllScripts();
					AppAdminUtil.log(
						"ScriptManagementUtil.notifyScriptManager() -  Successfully refreshed All scripts.");
				} else if (messageType == REFRESH_SCRIPT) {
					// name is passed through unchanged, so the caller decides its path format.
					remoteScriptMgr.refreshScript(name);
					AppAdminUtil.log(
						"ScriptManagementUtil.notifyScriptManager() -  Successfully refreshed script "
							+ name);
				}
			} catch (Exception e) {
				// Any exception from the lookups or the remote call marks this server as failed
				// without stopping the remaining nodes.
				failedServers.add(serverName);
				AppAdminUtil.log(
					"ScriptManagementUtil.notifyScriptManager() -  Failed notifying Script Manager on Node "
						+ nodeId);
				AppAdminUtil.log(
					"ScriptManagementUtil.notifyScriptManager() - Error - "
						+ e.getMessage(),
					e);
			}
		}
		return failedServers;
	}
}
