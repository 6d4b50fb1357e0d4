package com.cisco.appadmin.jtapi.ui;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerDataBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.GenericTriggerUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.jtapi.NodeSpecificJTAPICallControlGroupConfigData;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet helpers for JTAPI call control groups. They build data beans from config, delete
 * triggers together with their CallManager devices and campaign links, and check port counts per
 * node.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet
        implements JTAPICallConstants {

    /**
     * Builds the CallManager view of a call control group from its config. When node-specific,
     * every field is read for the given nodeId; otherwise the cluster-wide getters are used.
     */
    private JTAPICallControlGroupCCMDataBean setCTIPortCCMDataBean(
            JTAPICallControlGroupConfig ctiData, boolean isNodeSpecific,
            int nodeId) {
        JTAPICallControlGroupCCMDataBean ctiCCMDataBean = new JTAPICallControlGroupCCMDataBean();
        if (isNodeSpecific) {
            ctiCCMDataBean
                    .setAARGroup(ctiData.getCMAARGroupUUID(nodeId));
            ctiCCMDataBean.setAARGroupName(ctiData
                    .getCMAARGroupName(nodeId));
            ctiCCMDataBean.setAlertingNameAscii(ctiData
                    .getCMAlertingNameASCII(nodeId));
            ctiCCMDataBean.setCallPickUpGroup(ctiData
                    .getCMCallPickUpGroupUUID(nodeId));
            ctiCCMDataBean.setCallPickUpGroupName(ctiData
                    .getCMCallPickUpGroupName(nodeId));
            ctiCCMDataBean.setCallingSearchSpace(ctiData
                    .getCMCallingSearchSpaceUUID(nodeId));
            ctiCCMDataBean.setCallingSearchSpaceName(ctiData
                    .getCMCallingSearchSpaceName(nodeId));
            // The device pool map is built by the util for the same node choice as the other
            // fields. The cast requires the returned map to be a HashMap.
            ctiCCMDataBean
                    .setDevicePool((HashMap) JTAPICallControlGroupUtil
                            .toCCMDataDevicePool(ctiData, isNodeSpecific,
                                    nodeId));
            AppAdminUtil
                    .log("JTAPICallControlGroupServlet.setCTIPortCCMDataBean() - The Devicepool from Config Object is:"
                            + ctiCCMDataBean.getDevicePool());
            ctiCCMDataBean.setDisplay(ctiData.getCMDisplay(nodeId));
            ctiCCMDataBean.setExternalPhNumMask(ctiData
                    .getCMExternalPhNumMask(nodeId));
            ctiCCMDataBean.setMediaResourceGL(ctiData
                    .getCMMediaResourceGroupListUUID(nodeId));
            ctiCCMDataBean.setMediaResourceGLName(ctiData
                    .getCMMediaResourceGroupListName(nodeId));
            ctiCCMDataBean.setUserHoldAS(ctiData
                    .getCMUserHoldAudioSourceUUID(nodeId));
            ctiCCMDataBean.setUserHoldASName(ctiData
                    .getCMUserHoldAudioSourceName(nodeId));
            ctiCCMDataBean.setUserHoldASSrcId(ctiData
                    .getCMUserHoldAudioSourceID(nodeId));
            ctiCCMDataBean.setNetWorkHoldAS(ctiData
                    .getCMNetworkHoldAudioSourceUUID(nodeId));
            ctiCCMDataBean.setNetWorkHoldASName(ctiData
                    .getCMNetworkHoldAudioSourceName(nodeId));
            ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData
                    .getCMNetworkHoldAudioSourceID(nodeId));
            ctiCCMDataBean.setLocation(ctiData
                    .getCMLocationUUID(nodeId));
            ctiCCMDataBean.setLocationName(ctiData
                    .getCMLocationName(nodeId));
            ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID(nodeId));
            ctiCCMDataBean.setPartitionName(ctiData
                    .getCMPartitionName(nodeId));
            ctiCCMDataBean.setPresenceGroup(ctiData
                    .getCMPresenceGroupUUID(nodeId));
            ctiCCMDataBean.setPresenceGroupName(ctiData
                    .getCMPresenceGroupName(nodeId));
            ctiCCMDataBean.setVoiceMailProfile(ctiData
                    .getCMVoiceMailProfileUUID(nodeId));
            ctiCCMDataBean.setVoiceMailProfileName(ctiData
                    .getCMVoiceMailProfileName(nodeId));
            // Convert boolean to String in lowerCase
            ctiCCMDataBean.setDTMFRequired(Boolean.valueOf(
                    ctiData.isCMDtmfRequired(nodeId)).toString()
                    .toLowerCase());
        } else {
            ctiCCMDataBean.setAARGroup(ctiData.getCMAARGroupUUID());
            ctiCCMDataBean.setAARGroupName(ctiData.getCMAARGroupName());
            ctiCCMDataBean.setAlertingNameAscii(ctiData
                    .getCMAlertingNameASCII());
            ctiCCMDataBean.setCallPickUpGroup(ctiData
                    .getCMCallPickUpGroupUUID());
            ctiCCMDataBean.setCallPickUpGroupName(ctiData
                    .getCMCallPickUpGroupName());
            ctiCCMDataBean.setCallingSearchSpace(ctiData
                    .getCMCallingSearchSpaceUUID());
            ctiCCMDataBean.setCallingSearchSpaceName(ctiData
                    .getCMCallingSearchSpaceName());
            ctiCCMDataBean
                    .setDevicePool((HashMap) JTAPICallControlGroupUtil
                            .toCCMDataDevicePool(ctiData, false, -1));
            ctiCCMDataBean.setDisplay(ctiData.getCMDisplay());
            ctiCCMDataBean.setExternalPhNumMask(ctiData
                    .getCMExternalPhNumMask());
            ctiCCMDataBean.setMediaResourceGL(ctiData
                    .getCMMediaResourceGroupListUUID());
            ctiCCMDataBean.setMediaResourceGLName(ctiData
                    .getCMMediaResourceGroupListName());
            ctiCCMDataBean.setUserHoldAS(ctiData
                    .getCMUserHoldAudioSourceUUID());
            ctiCCMDataBean.setUserHoldASName(ctiData
                    .getCMUserHoldAudioSourceName());
            ctiCCMDataBean.setUserHoldASSrcId(ctiData
                    .getCMUserHoldAudioSourceID());
            ctiCCMDataBean.setNetWorkHoldAS(ctiData
                    .getCMNetworkHoldAudioSourceUUID());
            ctiCCMDataBean.setNetWorkHoldASName(ctiData
                    .getCMNetworkHoldAudioSourceName());
            ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData
                    .getCMNetworkHoldAudioSourceID());
            ctiCCMDataBean.setLocation(ctiData.getCMLocationUUID());
            ctiCCMDataBean.setLocationName(ctiData.getCMLocationName());
            ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID());
            ctiCCMDataBean.setPartitionName(ctiData.getCMPartitionName());
            ctiCCMDataBean.setPresenceGroup(ctiData
                    .getCMPresenceGroupUUID());
            ctiCCMDataBean.setPresenceGroupName(ctiData
                    .getCMPresenceGroupName());
            ctiCCMDataBean.setVoiceMailProfile(ctiData
                    .getCMVoiceMailProfileUUID());
            ctiCCMDataBean.setVoiceMailProfileName(ctiData
                    .getCMVoiceMailProfileName());
            // Convert boolean to String in lowerCase
            ctiCCMDataBean.setDTMFRequired(Boolean.valueOf(
                    ctiData.isCMDtmfRequired()).toString().toLowerCase());
        }
        // The port count always comes from getNumChannels(), whichever branch filled the other
        // fields.
        ctiCCMDataBean.setNumctiPorts(ctiData.getNumChannels());
        return ctiCCMDataBean;

    }

    /**
     * Appends the groups of the given class to gList, then one label per entry of gList to gdList.
     * For example, description "Sales" with id 2 gives "Sales(2)". Lookup errors are only logged,
     * so the lists may come back unchanged.
     */
    public void readGroupDisplayList(ArrayList gdList, ArrayList gList,
            String groupClassName) {
        try {
            // Retrieving group config objects
            Config ccgList[] = GroupConfig.getAllGroups(groupClassName);
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - DB Data is:"
                            + ccgList);
            if (ccgList != null) {
                for (int i = 0; i < ccgList.length; i++) {
                    GroupConfig gd = (GroupConfig) ccgList[i];
                    AppAdminUtil
                            .log("JTAPITriggerServlet.readGroupDisplayList() - GroupID is:"
                                    + gd.getId());
                    gList.add(gd);
                }
            }
        } catch (ConfigNotFoundException ex) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - No specified criteria available- ERROR - "
                            + ex.getMessage(), ex);
        } catch (java.lang.ClassNotFoundException ce) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - GroupConfig class not found "
                            + ce.getMessage(), ce);
        } catch (IOException ioe) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - IO Error occured during object import "
                            + ioe.getMessage(), ioe);
        } catch (ConfigException ce) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - Config Error Occured "
                            + ce.getMessage(), ce);
        }
        // Labels are built from all of gList, including entries it held before this call.
        if (gList != null) {
            for (int i = 0; i < gList.size(); i++) {
                GroupConfig gd = (GroupConfig) gList.get(i);
                gdList.add(gd.getDescription() + "(" + gd.getId() + ")");

            }
        }
    }

    /**
     * Removes each named trigger's route point and line from CallManager, and only if that
     * succeeds deletes the trigger record. The returned flag reflects the last trigger actually
     * attempted, not all of them. It stays false when the list is null or empty, or when every
     * trigger is skipped.
     */
    private boolean deleteAssociatedTriggers(List trigList) throws Exception {
        GenericTriggerUtil trigUtil = new GenericTriggerUtil();
        JTAPITriggerDataBean bean = null;
        boolean deleteTriggerResult = false;
        String tname = null;

        try {
            if (trigList != null && trigList.size() > 0) {
                Iterator iterator = trigList.iterator();
                while (iterator.hasNext()) {
                    tname = (String) iterator.next();
                    bean = new JTAPITriggerDataBean();
                    JTAPITriggerConfig trigData = (JTAPITriggerConfig) trigUtil
                            .readTrigger("Cisco JTAPI Trigger", tname);
                    log("JTAPITriggerServlet.deleteTrigger() - Trigger to be deleted is :"
                            + tname);

                    if (tname != null) {

                        bean = JTAPITriggerUtil
                                .createJTAPIDataBeanFromLDAP(trigData);
                        bean.setIsCRSEngineEnabled(JTAPIUtil
                                .isCRSEngineInstalled());
                        log("JTAPITriggerServlet.deleteTrigger() - Trigger to removed is:"
                                + trigData.getName());
                        JTAPITriggerCCMDataBean ccmBean = bean
                                .getJTAPITriggerCCMDataBean();
                        String deviceToBeRemoved = ccmBean.getDeviceName();
                        log("JTAPITriggerServlet.removeRPFromCCM() -  DeviceToBeRemoved Name "
                                + deviceToBeRemoved);

                        // A trigger with a null or blank device name is skipped entirely. It stays
                        // in config, and the result flag keeps its earlier value.
                        if (deviceToBeRemoved == null
                                || deviceToBeRemoved.trim().length() <= 0) {
                            // Skip triggers without a device name
                            continue;
                        }
                        // CallManager removal comes first, so a failure there leaves the trigger
                        // record in place for a later retry.
                        deleteTriggerResult = JTAPITriggerUtil
                                .removeRPAndLineFromCCM(deviceToBeRemoved);

                        if (deleteTriggerResult) {

                            deleteTriggerResult = trigUtil.deleteTrigger(
                                    "Cisco JTAPI Trigger", tname);

                            log("JTAPITriggerServlet.execute() - Trigger "
                                    + trigData.getName() + " removed from LDAP");

                            // Campaign cleanup failures are logged and not rethrown, so one bad
                            // campaign does not stop the remaining triggers from being processed.
                            try {
                                replaceAssociatedCampaigns(trigData);
                            } catch (Exception e) {
                                log("JTAPITriggerServlet.execute() - Exception while clearing the campaign data"
                                        + e);
                            }

                            // Refreshing after the delete makes later reads of trigger config see
                            // the removal before remote nodes are notified.
                            Config.refreshAll(JTAPITriggerConfig.class);

                            NotifyRemoteRsrcMgr.notifyRoutePointChange(
                                    3, tname, bean
                                            .getCallControlGroup());

                        }
                    }
                }
            }
            // Any exception from reading, removing or notifying propagates to the caller. Triggers
            // already handled in this call stay deleted.
            return deleteTriggerResult;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Detaches and disables every campaign that uses the trigger's DN, so no campaign points at a
     * deleted trigger. If the lookup fails, the error is logged and no campaign is changed.
     */
    private void replaceAssociatedCampaigns(JTAPITriggerConfig trigData)
            throws Exception {
        List<CampaignConfig> campaigns = null;
        try {
            campaigns = CampaignConfig.getCampaignForTrigger(trigData.getDN());
        } catch (ConfigException ce) {
            log("ConfigException while replacing campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns(): "
                    + ce);
        } catch (IOException ie) {
            log("IOException while replacing campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns(): "
                    + ie);
        } catch (ClassNotFoundException cnfe) {
            log("ClassNotFoundException while replacing campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns(): "
                    + cnfe);
        }
        CampaignConfig camp = null;
        if (null != campaigns) {
            log("Replacing campaigns in JTAPICallControlGroupServlet.replaceAssociatedCampaigns()");
            Iterator<CampaignConfig> it = campaigns.listIterator();
            while (it.hasNext()) {
                camp = it.next();
                // The trigger is cleared and the campaign disabled before replace() persists both
                // changes together.
                camp.setApplicationTrigger(null);
                camp.setEnabled(false);
                // A failure here propagates and leaves the remaining campaigns unchanged.
                camp.replace();
                log("Replaced campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns() is :"
                        + camp);
            }
        }
    }

    /**
     * Records on the bean whether config is per node, which node is selected, and the cluster node
     * list. The selected node stays -1 when config is not node-specific.
     */
    private JTAPICallControlGroupDataBean getNodeSpecificInfo(
            HttpServletRequest req,
            JTAPICallControlGroupDataBean jtapictiBean) throws Exception {
        int nodeIdForConfig = -1;
        boolean isNodeSpecific = false;
        ArrayList<Node> clusterNodes = AppAdminUtil.getClusterNodes();
        isNodeSpecific = AppAdminUtil.isNodeSpecific();
        if (isNodeSpecific) {
            String nodeIdStr = req.getParameter("nodeid");
            if (nodeIdStr != null && nodeIdStr.length() > 0) {
                // A non-numeric nodeid parameter throws NumberFormatException out of this method.
                nodeIdForConfig = Integer.valueOf(nodeIdStr).intValue();
            } else {
                // With no nodeid in the request, the node serving the request is used.
                nodeIdForConfig = AppAdminUtil.getLocalNodeId();
            }
            log("CallManagerConfigServlet.readConfigurationInformation() - Node Id of Selected Node "
                    + nodeIdForConfig);
        }
        jtapictiBean.setSelectedNodeId(nodeIdForConfig);
        jtapictiBean.setNodeSpecific(isNodeSpecific);
        jtapictiBean.setClusterNodes(clusterNodes);
        return jtapictiBean;
    }

    /**
     * Lists the names of cluster nodes that have no per-node data for this group. Returns an empty
     * string when config is not node-specific or when any exception occurs.
     */
    private String getNoPortsNodesList(
            JTAPICallControlGroupDataBean databean,
            JTAPICallControlGroupConfig grdata) {
        String noPortsNodesList = "";
        try {
            if (databean.isNodeSpecific()) {
                Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> groupPerNodeData = grdata
                        .getAllNodeSpecificData();
                ArrayList<Node> nodes = AppAdminUtil.getClusterNodes();
                int nodeId;
                int count = 0;
                for (Node node : nodes) {
                    nodeId = node.getId();
                    ++count;
                    // A node with no entry in the per-node map is treated as having no ports.
                    if (groupPerNodeData.get(nodeId) == null) {
                        noPortsNodesList = noPortsNodesList
                                + AppAdminUtil.getNodeName(nodeId);
                    }
                    if (count < nodes.size() && count > 1) {
                        noPortsNodesList = noPortsNodesList + ",";
                    }
                }
            }
        } catch (Exception ex) {
            AppAdminUtil
                    .log("JTAPICallControlGroupServlet.getNoPortsNodesList(): Exception occured :",
                            ex);
        }
        AppAdminUtil
                .log("JTAPICallControlGroupServlet.getNoPortsNodesList(): List of Nodes without ports is :"
                        + noPortsNodesList);
        return noPortsNodesList;

    }

    /**
     * Checks whether two nodes hold the same number of ports, by counting the comma-separated
     * device names. For example, "a,b,c" against "d,e" gives 3 against 2, so the result is false.
     */
    private boolean isEqualNodeSpecificPorts(
            JTAPICallControlGroupDataBean databean,
            JTAPICallControlGroupConfig grdata) {
        Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> groupPerNodeData = grdata
                .getAllNodeSpecificData();
        boolean equalNoOfPortsPerNode = true;
        try {
            // With config not node-specific, or fewer than two nodes with data, the result stays
            // true.
            if (databean.isNodeSpecific() && groupPerNodeData != null
                    && groupPerNodeData.size() > 1) {

                Set<Integer> nodeIds = groupPerNodeData.keySet();
                Object[] nodeIdsArray = nodeIds.toArray();
                AppAdminUtil
                        .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - nodeIdsArray is :"
                                + nodeIdsArray.toString());
                // Only the first two keys in the key set's iteration order are compared. Any
                // further nodes are not checked.
                String data1 = groupPerNodeData.get((Integer) nodeIdsArray[0])
                        .getChannelDeviceNames();
                String data2 = groupPerNodeData.get((Integer) nodeIdsArray[1])
                        .getChannelDeviceNames();
                String[] data1Array = null;
                if (data1 != null && data1.length() > 0) {
                    data1Array = data1.split(",");
                }
                AppAdminUtil
                        .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - node 1 list of ports length:"
                                + data1Array.length);
                String[] data2Array = null;
                if (data2 != null && data2.length() > 0) {
                    data2Array = data2.split(",");
                }
                AppAdminUtil
                        .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - node 2 list of ports length:"
                                + data2Array.length);
                // Any exception in this block is logged, and the result stays true.
                equalNoOfPortsPerNode = (data1Array.length == data2Array.length);
            }
        } catch (Exception ex) {
            AppAdminUtil
                    .log("JTAPICallControlGroupServlet.isEqualNodeSpecificPorts: Exception occured :",
                            ex);
        }
        AppAdminUtil
                .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - Are the ports in equal Number : "
                        + equalNoOfPortsPerNode);
        return equalNoOfPortsPerNode;

    }

}
