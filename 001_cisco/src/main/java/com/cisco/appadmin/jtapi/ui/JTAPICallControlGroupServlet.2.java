package com.cisco.appadmin.jtapi.ui;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupErrorBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.CrsGroupDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

/**
 *
 * <p>
 * This servlet is used for JTAPI configuration.
 *
 *
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet implements JTAPICallConstants {

    boolean dirFlag = false;
    private int getNextAvailableGroupId() {
        CrsGroupDAO crsGroupDAO = (CrsGroupDAO) Provider.getDAO("CrsGroupDAO");

        // Key is "CrsGroup_" followed by the channel class
        StringBuffer entityGroupIDKeyBuf = new StringBuffer(20);
        entityGroupIDKeyBuf.append("CrsGroup");
        entityGroupIDKeyBuf.append('_');
        entityGroupIDKeyBuf.append(CHANNEL_CLASS);
        log("JTAPICallControlGroupServlet.getNextAvailableGroupId() - entityGroupIDKeyBuf: " + entityGroupIDKeyBuf.toString());
        int groupId = crsGroupDAO.txGetNextGroupId(entityGroupIDKeyBuf.toString());
        log("JTAPICallControlGroupServlet.getNextAvailableGroupId() - groupId: " + groupId);
        return groupId;
    }

	/*
     * Create Call Control Group */

    private ExecuteResult createCTIPortGroup(HttpServletRequest req, LocaleBean localeBean,
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean) throws AXLException, ClassNotFoundException, IOException {

        // Creates the CTI ports and lines on every target node and links each node's ports to its
        // JTAPI user. It then records the node-to-port mapping through writeToLDAP. Any error
        // stops the work and returns the error and data beans together.
        CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
        Cluster cluster = Cluster.getCluster();
        License license = cluster.getLicense();
        int updateUser = 4;
        HashMap nodeDevicesMap = null;
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
        String ccmUsername = null;
        String ccmDecryptedPassword = null;
        ArrayList<Integer> nodeList = new ArrayList<Integer>(0);
        JTAPIProviderConfig jtapiProviderConfigObj = null;
        ExecuteResult result = new ExecuteResult();
        JTAPICallControlGroupErrorBean jtapiCallControlGroupErrorBean =
                new JTAPICallControlGroupErrorBean();
        String ctiGroupErrorMessage = null;
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - "
                + "in the method req	" + req);
        req.getSession();

        // A ConfigException is only logged, so jtapiProviderConfigObj stays null and the method
        // goes on.
        try {
            jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
        } catch (ClassNotFoundException ce) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - JTAPIProviderConfig "
                    + "class not found " + ce.getMessage(), ce);
            throw ce;
        } catch (IOException ioe) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - IO Error occured during "
                    + "object import " + ioe.getMessage(), ioe);
            throw ioe;
        } catch (ConfigException ce) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Config Error Occured "
                    + ce.getMessage(), ce);
        }
        //Create the JTAPICallControlGroupCCMDataBean
        jtapiCallControlGroupCCMDataBean = JTAPICallControlGroupUtil.createCCMDataBean(req);
        /*
         * Create JTAPICallControlGroupDataBean
         */
        jtapiCallControlGroupDataBean = createCallControlDataBean(req, localeBean,
                jtapiCallControlGroupDataBean);
        jtapiCallControlGroupDataBean.setNumIVRPorts(
                license.get("IVR_PORTS"));
        /*
         * Set JTAPICallControlGroupCCMDataBean for the dataBean
         * */
        jtapiCallControlGroupDataBean.setJTAPICallControlGroupCCMDataBean(
                jtapiCallControlGroupCCMDataBean);
        int groupId = jtapiCallControlGroupDataBean.getGroupID();
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - DevicePools list:"
                + jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool().toString());

        nodeDevicesMap = new HashMap<Integer, ArrayList>();
        ArrayList origCtiPortList = new ArrayList();
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        // Node-specific groups create ports on the selected node only. Otherwise every cluster
        // node is a candidate, and non-CRS nodes are skipped in the loop below.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) {
            nodeList.clear();
            nodeList.add(jtapiCallControlGroupDataBean.getSelectedNodeId());
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Node Specific"
                    + " Configuration - NodeID : " + jtapiCallControlGroupDataBean.getSelectedNodeId()
                    + " is the only node to create port on.");
        } else {
            for (Node node : nodeObjList) {
                nodeList.add(node.getId());
            }
        }
        // Both the node time and the total time are divided by 60000 in whole-number arithmetic,
        // so any run shorter than a minute logs 0 minutes.
        long startTime = System.currentTimeMillis();
        ArrayList ctiPortList = null;
        //creating CTI ports and lines on each node
        for (Integer nodeId : nodeList) {
            if (!(AppAdminUtil.isCRSServer(nodeId))) {
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - NodeID : " + nodeId
                        + " not a CRS Node.");
                continue;
            }
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Creating CTI Ports on"
                    + " NodeID : " + nodeId);
            log("Jordan - temp log- DevicePools list:"
                    + jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool().toString()
                    + " node id is: " + nodeId);
            long nodeStartTime = System.currentTimeMillis();
            jtapiCallControlGroupDataBean.setNodeId(nodeId);
            // This list is reset for each node, so a rollback below only removes ports created on
            // the current node.
            origCtiPortList = new ArrayList();
            try {
                ctiPortList =
                        JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req,
                        jtapiCallControlGroupDataBean,
                        false);
                if (ctiPortList != null) {
                    int ctiPortListsize = ctiPortList.size();
                    for (int x = 0; x < ctiPortListsize; x++) {
                        log("Adding element " + (String) ctiPortList.get(x) + "to origCtiPortList ");
                        origCtiPortList.add((String) ctiPortList.get(x));
                    }
                    log("JTAPICallControlGroupServlet.createCTIPortGroup() - ArrayList of original ctiPortList:\t" + origCtiPortList);
                }
                if (ctiPortList != null) {
                    String curdirNo = "";
                    int portlistSize = ctiPortList.size();
                    String lastCtiPort = "";
                    if (portlistSize > 0) {
                        lastCtiPort = (String) ctiPortList.get(portlistSize - 1);
                        //Extract the last portion of the devicename after deviceNamePrefix
                        //Replace the last portion with last calculated directory number
                        String deviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
                        log("JTAPICallControlGroupServlet.createCTIPortGroup() - deviceNamePrefix="
                                + deviceNamePrefix);
                        // The number is taken from the last port name: skip the device name prefix
                        // plus one separator character, then add the directory number prefix and
                        // suffix. For example, prefix "CTI" and last port "CTI_5001" give an index
                        // of 0 + 3 + 1 = 4 and the number "5001". Empty directory prefix and
                        // suffix leave "5001" as the new starting directory number.
                        int indexDevNamePrefix = lastCtiPort.indexOf(deviceNamePrefix);
                        indexDevNamePrefix = indexDevNamePrefix + deviceNamePrefix.length() + 1;
                        if (indexDevNamePrefix < lastCtiPort.length()) {
                            curdirNo = lastCtiPort.substring(indexDevNamePrefix);
                            log("JTAPICallControlGroupServlet.createCTIPortGroup()"
                                    + " - curdirNo=" + curdirNo);
                            curdirNo = jtapiCallControlGroupDataBean.getDirNoPrefix() +
                                    curdirNo + jtapiCallControlGroupDataBean.getDirNoSuffix();
                            // The same bean is passed to the next node's iteration, so the next
                            // node sees this updated starting directory number.
                            jtapiCallControlGroupDataBean.setStartingDirectoryNumber(curdirNo);
                        }
                        log("JTAPICallControlGroupServlet.createCTIPortGroup()"
                                + " - curdirNo=" + curdirNo);
                    }
                }

                dirFlag = true;
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - ArrayList of ctiPortList:\t" + ctiPortList);
                // A null or empty port list ends the whole method at once. Ports made on earlier
                // nodes stay in CM, and nothing is written to LDAP.
                if (ctiPortList == null || ctiPortList.size() == 0) {
                    log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: Failed "
                            + "to create CTI Ports");
                    ctiGroupErrorMessage =
                            localeBean.getResourceBundle().getString("ctigroup.error.creation");
                    jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                    jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                            ctiGroupErrorMessage);
                    result.setErrorBean(jtapiCallControlGroupErrorBean);
                    result.setDataBean(jtapiCallControlGroupDataBean);
                    return result;
                }
                // A shallow copy is stored, so later changes to ctiPortList do not change the list
                // kept for this node.
                nodeDevicesMap.put(nodeId, ((ArrayList) ctiPortList.clone()));


                // Each node has its own JTAPI user, named as the provider user ID plus "_" and the
                // node id. For example, "jtapiuser" on node 2 gives "jtapiuser_2".
                String jtapiUser = jtapiProviderConfigObj.getUserID() +
                        "_" + nodeId;
                updateUser = userAdmin.updateUser(jtapiUser, ctiPortList);

                // Only the code 4 is treated as success. A failure records the error but does not
                // leave the loop, so later nodes are still processed and the LDAP write still
                // runs.
                if (updateUser != 4) {
                    log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: "
                            + "Failed to update user on CM");
                    ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
                    jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                    jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                            ctiGroupErrorMessage);
                    result.setErrorBean(jtapiCallControlGroupErrorBean);
                    result.setDataBean(jtapiCallControlGroupDataBean);
                }
                long nodeEndTime = System.currentTimeMillis();
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - Time on node is :"
                        + ((nodeEndTime - nodeStartTime) / 60000) + " minutes.");
            } catch (AXLException ae) {
                log("JTAPICallControlGroupServlet.execute AXLException- ", ae);
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: "
                        + "Failed due to AXL Exception");
                // If the port creation call itself threw, this list is still empty and nothing is
                // removed. Only ports created on this node before a later failure are removed from
                // CM.
                log("Original list is: " + origCtiPortList);
                if (origCtiPortList != null) {
                    if (origCtiPortList.size() > 0) {
                        int origCtiPortListSize = origCtiPortList.size();
                        for (int ii = 0;
                                ii < origCtiPortListSize;
                                ii++) {
                            JTAPICallControlGroupUtil.removeCTIPortFromCCM(req,
                                    (String) origCtiPortList.get(ii));
                            log("Removed " + (String) origCtiPortList.get(ii) + "from CM");

                        }

                    }

                }

                log("JTAPICallControlGroupServlet.createCTIPortGroup();"
                        + " After deleting the list");

                String errmsg = ae.getMessage();
                // An AXL message that begins with "443" selects the ctigroup.error.max_phone text.
                // Any other message, including a null one, selects the generic AXL text.
                if (errmsg != null && errmsg.startsWith(Integer.toString(443))) {
                    ctiGroupErrorMessage =
                            localeBean.getResourceBundle().getString("ctigroup.error.max_phone");
                } else {
                    ctiGroupErrorMessage =
                            localeBean.getResourceBundle().getString("ctigroup.error.axl");
                }
                jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                        ctiGroupErrorMessage);
                result.setDataBean(jtapiCallControlGroupDataBean);
                result.setErrorBean(jtapiCallControlGroupErrorBean);
                return result;
            }
        }//end of for loop-nodeList
        long endTime = System.currentTimeMillis();
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - Total time on all nodes is :"
                + ((endTime - startTime) / 60000) + " minutes.");


        // Record that these are the ctiports that belong to the jtapiprovider
        // created in ccm. Add them to the repository.

        dirFlag = false;
        // nodeDevicesMap holds only CRS nodes whose ports were created, keyed by node id.
        HashMap devicePoolMap = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
        log("JTAPICallControlGroupServlet.createCTIPortGroup(): devicePoolMap=" + devicePoolMap);
        boolean isLDAPWriteSucessful = writeToLDAP(req, nodeDevicesMap, false, localeBean, devicePoolMap);

        if (!isLDAPWriteSucessful) {
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.write");
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
            jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                    ctiGroupErrorMessage);
            result.setErrorBean(jtapiCallControlGroupErrorBean);
        }
        // The error bean is attached on every path, even when no error happened. Callers must
        // check its error flag rather than whether the bean exists.
        result.setErrorBean(jtapiCallControlGroupErrorBean);
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
    }

    //Write DN to CTI Port mappings to LDAP
    //nodeDevicesMap = - the Nodeid to arraylist of CTI ports mapping structure
    private boolean writeToLDAP(HttpServletRequest req, HashMap nodeDevicesMap, boolean isUpdate,
            LocaleBean localeBean, boolean deviceNamePrefixChanged, JTAPICallControlGroupConfig jcg, JTAPICallControlGroupDataBean jcgbean) {

        // Builds the device-pool-to-CTI-port map and passes it to the overload that writes the
        // mappings. When the device name prefix changed, the stored port names are rebuilt with
        // the new prefix. Otherwise the map comes from the stored group configuration.
        Map dpmap = null;
        log("JTAPICallControlGroupServlet.writeToLDAP() --- deviceNamePrefixChanged " + deviceNamePrefixChanged);
        if (deviceNamePrefixChanged) {
            // The data bean is rebuilt from the request first, so the prefix read next is the new
            // one.
            jcgbean = createCallControlDataBean(req, localeBean, jcgbean);
            String prefix = jcgbean.getDeviceNamePrefix();
            Map dpcpmap = jcg.getCMDevicePoolCTIPortMappings();
            dpmap = new HashMap(dpcpmap.size());

            Iterator iterator = dpcpmap.keySet().iterator();
            log("JTAPICallControlGroupServlet.writeToLDAP() --- deviceNamePrefix " + prefix);

            while (iterator.hasNext()) {
                String dp = ((String) iterator.next());
                log("JTAPICallControlGroupServlet.writeToLDAP() --- devicePool " + dp);

                String[] cps = (String[]) dpcpmap.get(dp);

                for (int ii = 0; ii < cps.length; ii++) {
                    // Everything before the first '_' is replaced, and the '_' and the rest are
                    // kept. For example, "OLD_5001" with the new prefix "NEW" becomes "NEW_5001".
                    int index = cps[ii].indexOf('_');
                    String ctiPortDN = cps[ii].substring(index, cps[ii].length());
                    cps[ii] = prefix + ctiPortDN;
                    log("JTAPICallControlGroupServlet.writeToLDAP() --- cps[" + ii + "] " + cps[ii]);
                }
                dpmap.put(dp, cps);
            }


        } else {
            // The node-specific flag and the selected node are passed on, so the map is built for
            // the same node scope the group was created with.
            dpmap = JTAPICallControlGroupUtil.toDataBeanDevicePool(jcg, jcgbean.isNodeSpecific(), jcgbean.getSelectedNodeId());
        }
        return writeToLDAP(req, nodeDevicesMap, isUpdate, localeBean, dpmap);
    }
}
