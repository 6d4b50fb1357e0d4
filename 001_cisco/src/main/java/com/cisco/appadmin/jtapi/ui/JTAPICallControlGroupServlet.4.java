package com.cisco.appadmin.jtapi.ui;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupErrorBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.util.XMLUtil;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * Servlet that applies edits to a CTI port group. It keeps CM devices, per-node application users
 * and the stored group configuration in step.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet implements JTAPICallConstants {
  /**
   * An instance field shared by every request this servlet instance serves. It is set while ports
   * are being created and cleared afterwards.
   */
  boolean dirFlag = false;
  
  LocaleBean localebean = null;
  
  /**
   * Applies the first matching kind of change and returns. The checks run in order: node-specific
   * groups are delegated, unchanged data returns at once, then a starting directory number change,
   * a port count or device pool order change, a line, port, description or prefix change, and
   * finally a redirect CSS change.
   */
  private ExecuteResult updateCTIPortGroup(HttpServletRequest req, LocaleBean localeBean, JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean) throws AXLException, ClassNotFoundException, IOException {
    try {
      CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
      CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
      CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
      JTAPIProviderConfig jtapiProviderConfigObj = null;
      JTAPICallControlGroupConfig jtapiCallControlGroupObj_Read = null;
      final Cluster clust = Cluster.getCluster();
      License lic = clust.getLicense();
      String ccmUsername = null;
      String ccmDecryptedPassword = null;
      // Filled by only one branch, because each branch returns.
      ArrayList<Integer> nodeList = new ArrayList(0);
      boolean isNodeSpecific = jtapiCallControlGroupDataBean.isNodeSpecific();
      // Node-specific groups are handed off before any CM or LDAP reads.
      if (isNodeSpecific) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Since it is Node Specific, we go to the corresponding method");
        return updateNodeSpecificCTIPortGroup(req, localeBean, jtapiCallControlGroupDataBean);
      } 
      String ports = null;
      boolean ctiGroupErrorOccurred = false;
      // A return code of 4 from updateUser is treated as success; any other value is a failure.
      int updateUser = 4;
      String ctiGroupErrorMessage = null;
      ExecuteResult result = new ExecuteResult();
      JTAPICallControlGroupErrorBean jtapiCallControlGroupErrorBean = new JTAPICallControlGroupErrorBean();
      JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
      HttpSession session = req.getSession();
      // Class and IO failures are logged and rethrown to the caller. A ConfigException is only
      // logged.
      try {
        jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
      } catch (ClassNotFoundException ce) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
        throw ce;
      } catch (IOException ioe) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - IO Error occured during object import " + ioe.getMessage(), ioe);
        throw ioe;
      } catch (ConfigException ce) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Config Error Occured " + ce.getMessage(), ce);
      } 
      jtapiCallControlGroupCCMDataBean = JTAPICallControlGroupUtil.createCCMDataBean(req);
      jtapiCallControlGroupDataBean = createCallControlDataBean(req, localeBean, jtapiCallControlGroupDataBean);
      jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
      jtapiCallControlGroupDataBean.setJTAPICallControlGroupCCMDataBean(jtapiCallControlGroupCCMDataBean);
      int numOfCTIPortsFromRequest = jtapiCallControlGroupCCMDataBean.getNumctiPorts();
      log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Nmber of CTI Ports from request:" + numOfCTIPortsFromRequest);
      int groupId = jtapiCallControlGroupDataBean.getGroupID();
      jtapiCallControlGroupObj_Read = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);
      // When nothing changed, the result has neither an error bean nor a data bean.
      if (!hasDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NO DATA CHANGE, don't do update");
        return result;
      } 
      // Resolved once and reused for every line update in the branches below.
      String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());
      // When the starting directory number changed, the whole group is removed from CM first. It
      // is then recreated node by node, so no old port keeps the old numbering.
      if (hasStartingDirectoryNumberChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
        log("JTAPICallControGroupServlet.updateCTIPortGroup() - StartingDirectoryNumberChanged.");
        HashMap nodeDevicesMap = new HashMap();
        jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
        Node node = null;
        // The group is not node-specific here, because that case returned earlier.
        removeGroupFromCCM(req, jtapiCallControlGroupObj_Read, jtapiCallControlGroupDataBean.isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        Integer nodeId = null;
        String jtapiUser = "";
        String prevjtapiUser = "";
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          jtapiCallControlGroupDataBean.setNodeId(nodeId);
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          // Each CRS node has its own application user, named provider user ID + "_" + node ID.
          // For example, user "u" on node 3 becomes "u_3".
          jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
          prevjtapiUser = jtapiUser;
          ArrayList newlyCreatedCtiPortList = JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req, jtapiCallControlGroupDataBean, false);
          dirFlag = true;
          if (newlyCreatedCtiPortList != null) {
            // A clone is stored so later changes to the returned list do not alter the map that is
            // written to LDAP.
            nodeDevicesMap.put(nodeId.intValue(), newlyCreatedCtiPortList.clone());
          } 
          // The user is read before and after the update only to log its associated devices;
          // prevjtapiUser is the same user.
          String userXML = userAdmin.getUser(jtapiUser);
          log("JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
          if (userXML != null) {
            ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
            log("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" + assDevicesfromCCM);
          } 
          updateUser = userAdmin.updateUser(jtapiUser, newlyCreatedCtiPortList);
          userXML = userAdmin.getUser(prevjtapiUser);
          log("JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
          if (userXML != null) {
            ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
            log("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" + assDevicesfromCCM);
          } 
          // The method stops at the first node whose user update fails. Nodes handled before it
          // keep their newly created ports.
          if (updateUser != 4) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: Failed to update user on CM");
            ctiGroupErrorOccurred = true;
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
            jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
            result.setErrorBean(jtapiCallControlGroupErrorBean);
            result.setDataBean(jtapiCallControlGroupDataBean);
            return result;
          } 
        } 
        dirFlag = false;
        boolean ldapUpdateSucesful = false;
        HashMap devicePoolMap = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
        // LDAP is written once, after every node has been handled, using the pool map from the
        // request.
        ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, devicePoolMap);
        // An LDAP failure is reported through the error bean, but the data bean is still returned.
        if (!ldapUpdateSucesful) {
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - returning back");
        String userXML = userAdmin.getUser(prevjtapiUser);
        log("JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
        if (userXML != null) {
          ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
          log("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" + assDevicesfromCCM);
        } 
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // hasNumberOfCTIPortsChanged returns 1 for more ports, -1 for fewer and 0 for the same
      // count. This branch also runs when only the device pool order changed, in which case the
      // count is 0.
      if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == 1 || hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == -1 || hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the number if cti ports changed loop:");
        HashMap nodeDevicesMap = new HashMap();
        ArrayList newCtiPortList = null;
        Node node = null;
        Integer nodeId = null;
        String jtapiUser = null;
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        nodeId = null;
        ArrayList<String> portsListDeleted = null;
        // dpmap1 collects pool key to port-name array across all nodes and is what gets written to
        // LDAP. cpdevices1 is scratch space holding one port at a time.
        HashMap tmpPool1 = null, devicePools = null, tmpPool = null;
        Map dpmap1 = new HashMap();
        List cpdevices1 = new ArrayList();
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          ArrayList existingCTIPortList = new ArrayList();
          ArrayList newCTIPortList = new ArrayList();
          ports = null;
          // A node's ports are stored as one comma-separated string of device names; null means
          // the node has none.
          ports = jtapiCallControlGroupObj_Read.getChannelDeviceNames(nodeId);
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - found cti ports:" + ports + " for node id :" + nodeId);
          jtapiCallControlGroupDataBean.setNodeId(nodeId);
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
          String ldapDeviceNamePrefix = jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
          String newDeviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
          boolean deviceNamePrefixFlag = false;
          // The stored prefix must be non-null, because equals is called on it.
          if (!ldapDeviceNamePrefix.equals(newDeviceNamePrefix)) {
            deviceNamePrefixFlag = true;
          } 
          String ctiPortLineName = "";
          if (ports != null) {
            for (StringTokenizer tokens = new StringTokenizer(ports, ","); tokens.hasMoreTokens(); ) {
              ctiPortLineName = tokens.nextToken();
              existingCTIPortList.add(ctiPortLineName);
              if (deviceNamePrefixFlag) {
                // Stored port names have the form prefix + "_" + rest. Skipping prefix length + 1
                // drops the underscore, so "OLD_1001" becomes "1001" and then "NEW_1001". Every
                // name must start with the stored prefix and an underscore, or substring throws.
                ctiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                String newCtiPortLineName = newDeviceNamePrefix + "_" + ctiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + ctiPortLineName);
                newCTIPortList.add(newCtiPortLineName);
              } 
            } 
          } 
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - existingCTIPortList: " + existingCTIPortList);
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - newCTIPortList: " + newCTIPortList);
          devicePools = null;
          devicePools = jtapiCallControlGroupCCMDataBean.getDevicePool();
          tmpPool1 = new HashMap();
          portsListDeleted = new ArrayList();
          // Starts as every existing port. Each port that is revisited below is removed, so what
          // remains are the ports past the new count.
          portsListDeleted = (ArrayList<String>)existingCTIPortList.clone();
          devicePools.size();
          // On a decrease, only the first requested count of ports is revisited. Otherwise every
          // existing port is revisited and any extra ports are created later. For example, with 10
          // existing and 6 requested, 6 are updated and 4 stay in portsListDeleted.
          int numPorts = (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == -1) ? jtapiCallControlGroupCCMDataBean.getNumctiPorts() : existingCTIPortList.size();
          int finalCount = 0;
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - numPorts:" + numPorts);
          // Spread the ports over the device pools, one port per pool and pass, counting down each pool's remaining share
          for (; finalCount <= numPorts - 1; finalCount++) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - finalCount:" + finalCount + " " + devicePools);
            String nameuuid = null;
            String devicePoolName = "";
            String devicePoolNameUUIDStr = "";
            Set devicePoolKeySet = devicePools.keySet();
            Iterator devicePoolIterator = devicePoolKeySet.iterator();
            // Counts are decremented on a clone, so the key set of devicePools can be iterated
            // without being modified underneath the iterator.
            tmpPool = (HashMap)devicePools.clone();
            while (devicePoolIterator != null && devicePoolIterator.hasNext() && finalCount <= numPorts - 1) {
              devicePoolName = (String)devicePoolIterator.next();
              nameuuid = new String(devicePoolName);
              devicePoolNameUUIDStr = devicePoolName;
              // StringTokenizer treats '@' and '!' as separate delimiter characters, not the
              // three-character sequence. Only the last token is kept as the pool name sent to CM;
              // for example, "x@!@y" yields "y". The untouched key stays in nameuuid and
              // devicePoolNameUUIDStr for the count and dpmap1 lookups.
              for (StringTokenizer stokenizer = new StringTokenizer(devicePoolName, "@!@"); stokenizer.hasMoreElements(); ) {
                devicePoolName = (String)stokenizer.nextElement();
                for (StringTokenizer devicePoolTokenizer = new StringTokenizer(devicePoolName, "@!@"); devicePoolTokenizer.hasMoreTokens();)
                  devicePoolName = devicePoolTokenizer.nextToken(); 
              } 
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the while loop, final count:" + finalCount);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the while loop, existing CTIPortList:" + existingCTIPortList);
              // finalCount must stay below existingCTIPortList.size(). numPorts never exceeds that
              // size, because it is either the existing size or a smaller requested count.
              ctiPortLineName = (String)existingCTIPortList.get(finalCount);
              portsListDeleted.remove(ctiPortLineName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the while loop, portsList Deleted:" + portsListDeleted);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - devicePoolName:" + devicePoolName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - ctiPortLineName:" + ctiPortLineName);
              Element phoneXML = phoneAdmin.getPhoneByName(ctiPortLineName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - phoneXML:" + phoneXML);
              String strPhone = XMLUtil.convertToString(phoneXML);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - strPhone:" + strPhone);
              AXLPhone axlPhone = new AXLPhone(phoneXML);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - axlPhone:" + axlPhone);
              String lineUUID = axlPhone.getLineUUID();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - lineUUID:" + lineUUID);
              String dirnUUID = axlPhone.getDirectoryNumberUUID();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - dirnUUID:" + dirnUUID);
              String aarUUID = jtapiCallControlGroupCCMDataBean.getAARGroup();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - aarUUID:" + aarUUID);
              String routePartitionUUID = jtapiCallControlGroupCCMDataBean.getPartition();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - routePartitionUUID:" + routePartitionUUID);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - pickupGroupPkid:" + pickupGroupPkid);
              // "None" in the form means no profile, which is sent to CM as an empty string.
              String voiceMailProfileUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName()) ? "" : jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - voiceMailProfileUUID:" + voiceMailProfileUUID);
              String presenceGroupUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getPresenceGroupName()) ? "" : jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
              log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- PresenceGroup name before updateLine method::  " + presenceGroupUUID);
              String deviceUUID = axlPhone.getDeviceUUID();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - deviceUUID:" + deviceUUID);
              boolean updateCTIPortSuccess = false;
              // The line is updated only when line settings changed; the phone is updated for
              // every port.
              if (hasLineDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
                String updateLineRV = lineAdmin.updateLine(lineUUID, dirnUUID, aarUUID, false, null, null, false, null, null, false, null, null, false, null, null, routePartitionUUID, pickupGroupPkid, voiceMailProfileUUID, null, presenceGroupUUID);
                if (updateLineRV == null) {
                  log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Error: Failed to update line on CM");
                  ctiGroupErrorOccurred = true;
                  ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.line");
                  jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                  jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                  jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                  result.setErrorBean(jtapiCallControlGroupErrorBean);
                  result.setDataBean(jtapiCallControlGroupDataBean);
                  return result;
                } 
                updateCTIPortSuccess = true;
              } 
              String newCtiPortLineName = "";
              if (deviceNamePrefixFlag) {
                newCtiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                newCtiPortLineName = newDeviceNamePrefix + "_" + newCtiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + newCtiPortLineName);
              } 
              // newCtiPortLineName is empty when the prefix did not change. The description gets
              // "-" + node ID appended, for example "Group-2".
              boolean phoneUUID = phoneAdmin.updatePhone(deviceUUID, ctiPortLineName, newCtiPortLineName, jtapiCallControlGroupDataBean.getDescription() + "-" + nodeId, devicePoolName, jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(), jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(), lineUUID, dirnUUID, jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), jtapiCallControlGroupCCMDataBean.getDisplay(), jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), "2", "1", false);
              if (!phoneUUID) {
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.phone");
                jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                result.setErrorBean(jtapiCallControlGroupErrorBean);
                result.setDataBean(jtapiCallControlGroupDataBean);
                return result;
              } 
              updateCTIPortSuccess = true;
              if (phoneUUID) {
                JTAPIUtil.updatePortGroupInCM(ctiPortLineName, jtapiCallControlGroupCCMDataBean.getPresenceGroup(), jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(), jtapiCallControlGroupCCMDataBean.getDTMFRequired());
              } 
              // Records the port under its name after any rename.
              cpdevices1.add((newCtiPortLineName.length() > 0) ? newCtiPortLineName : ctiPortLineName);
              // The "jtapiresult" session attribute must already hold an ArrayList. The session
              // lock keeps concurrent requests on the same session from interleaving their
              // additions.
              if (updateCTIPortSuccess && session != null) {
                synchronized (session) {
                  ArrayList jtapiResultsList = (ArrayList)session.getAttribute("jtapiresult");
                  log("jtapiResultsList=" + jtapiResultsList);
                  // Message text comes from the localebean field, not the localeBean parameter, so
                  // that field must be set before this runs.
                  jtapiResultsList.add(localebean.getResourceBundle().getString("ctigroup.fetchresults.status.modifiedctiport") + ctiPortLineName);
                  session.setAttribute("jtapiresult", jtapiResultsList);
                } 
              } 
              log("Device Pool distribution Name " + devicePoolName);
              log("Device Pool distribution CTI Port " + ctiPortLineName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - devicePoolName:" + devicePoolName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - before decrementing: " + tmpPool.get(devicePoolName));
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - devicePoolNameUUIDStr: " + devicePoolNameUUIDStr);
              Object deviceValObj = tmpPool.get(devicePoolNameUUIDStr);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - deviceValObj): " + deviceValObj);
              String deviceVal = "";
              if (deviceValObj instanceof String) {
                deviceVal = (String)deviceValObj;
              } else if (deviceValObj instanceof String[]) {
                // A String[] value holds every port name for the pool across all CRS nodes, so it
                // is divided by the node count to get one node's share. For example, 8 names over
                // 2 nodes give 4; integer division truncates, so 7 over 2 gives 3.
                deviceVal = Integer.toString(((String[])deviceValObj).length / JTAPIUtil.getTotalCRSNode(groupId));
              } 
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - deviceVal: " + deviceVal);
              // Each port placed in the pool uses up one of its slots. The stored value must parse
              // as an integer, or NumberFormatException is thrown.
              int value = Integer.parseInt(deviceVal) - 1;
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - value: " + value);
              tmpPool.put(devicePoolNameUUIDStr, new String("" + value));
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - after decrementing: " + tmpPool.get(devicePoolName));
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - after decrementing: tmpPool: " + tmpPool);
              // Pools whose count reaches zero are removed from the copy. That copy becomes
              // devicePools for the next pass, so used-up pools are not visited again.
              tmpPool1 = (HashMap)tmpPool.clone();
              Iterator temp = tmpPool.keySet().iterator();
              while (temp.hasNext()) {
                String dpKey1 = (String)temp.next();
                String val = (String)tmpPool.get(dpKey1);
                if (Integer.parseInt(val) == 0)
                  log("from hasmap removed : " + tmpPool1.remove(dpKey1)); 
              } 
              String[] ctips = null;
              // Builds the pool's port array with the new port first, followed by the ports
              // already recorded. For example, old [A, B] plus new C gives [C, A, B]. cpdevices1
              // is cleared afterwards so it only ever holds the current port.
              if (dpmap1.containsKey(nameuuid)) {
                String[] oldports = (String[])dpmap1.get(nameuuid);
                ctips = new String[oldports.length + cpdevices1.size()];
                for (int ii = 0; ii < oldports.length; ii++)
                  cpdevices1.add(oldports[ii]); 
              } else {
                ctips = new String[cpdevices1.size()];
              } 
              cpdevices1.toArray(ctips);
              dpmap1.put(nameuuid, ctips);
              cpdevices1.clear();
            } 
            // The next pass only visits pools that still have slots left.
            devicePools = (HashMap)tmpPool1.clone();
          } 
          log("JTAPICallControlGroupServlet.updateCtiPorts -- remaining devicePools :" + devicePools);
          // On an increase, the pools with slots left decide where the new ports go.
          if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == 1) {
            HashMap extraDeivePoolMap = devicePools;
            jtapiCallControlGroupDataBean.setExtraDevicePools(extraDeivePoolMap);
            log("JTAPICallControlGroupServlet.updateCtiPorts -- remain device pools hashmap: " + extraDeivePoolMap);
            // When the loop ends, finalCount equals numPorts, which is the existing count in this
            // case, so this is the last existing port. At least one existing port is needed here.
            String extendedDir = (String)existingCTIPortList.get(finalCount - 1);
            log("JTAPICallControlGroupServlet.updateCtiPorts -- extendedDir=" + extendedDir);
            // The next directory number is built by stripping the device-name prefix and
            // underscore, then wrapping the rest in the stored DN prefix and suffix (null is
            // treated as empty). getNextCtiPort then produces the number that follows it.
            String dir = extendedDir.substring(ldapDeviceNamePrefix.length() + 1, extendedDir.length());
            String ldapDirNoPrefix = jtapiCallControlGroupObj_Read.getChannelDNPrefix();
            log("JTAPICallControlGroupServlet.updateCtiPorts - ldapDirNoPrefix=" + ldapDirNoPrefix);
            ldapDirNoPrefix = (ldapDirNoPrefix == null) ? "" : ldapDirNoPrefix;
            String ldapDirNoSuffix = jtapiCallControlGroupObj_Read.getChannelDNSuffix();
            log("JTAPICallControlGroupServlet.updateCtiPorts - ldapDirNoSuffix=" + ldapDirNoSuffix);
            ldapDirNoSuffix = (ldapDirNoSuffix == null) ? "" : ldapDirNoSuffix;
            log("JTAPICallControlGroupServlet.updateCtiPorts -- dir =" + dir);
            dir = JTAPICallControlGroupUtil.getNextCtiPort(ldapDirNoPrefix + dir + ldapDirNoSuffix);
            log("JTAPICallControlGroupServlet.updateCtiPorts -- next dir no =" + dir);
            jtapiCallControlGroupDataBean.setExtendedStartingDirectoryNumber(dir);
            // Only the difference between the requested and stored port counts is created,
            // starting at the extended directory number.
            jtapiCallControlGroupDataBean.setNewCtiPorts(getChangeInCTIPortCount(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read));
            newCtiPortList = JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req, jtapiCallControlGroupDataBean, true);
            if (newCtiPortList == null) {
              ctiGroupErrorOccurred = true;
              ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.creation");
              jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
              jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
              result.setErrorBean(jtapiCallControlGroupErrorBean);
              result.setDataBean(jtapiCallControlGroupDataBean);
              return result;
            } 
            // For pools present both in dpmap1 and in the request's pool map as a String[], the
            // ports reassigned above come first and the request's ports follow. For example, [A,
            // B] and [C] give [A, B, C].
            HashMap map = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
            Iterator iterator = dpmap1.keySet().iterator();
            while (iterator.hasNext()) {
              String dpmapkey = (String)iterator.next();
              if (map.containsKey(dpmapkey)) {
                String[] dpmapval = (String[])dpmap1.get(dpmapkey);
                if (map.get(dpmapkey) instanceof String[]) {
                  String[] mapval = (String[])map.get(dpmapkey);
                  String[] cps = new String[dpmapval.length + mapval.length];
                  for (int ii = 0; ii < dpmapval.length; ii++)
                    cps[ii] = dpmapval[ii]; 
                  for (int xx = dpmapval.length; xx < cps.length; xx++)
                    cps[xx] = mapval[xx - dpmapval.length]; 
                  dpmap1.put(dpmapkey, cps);
                } 
              } 
            } 
            dirFlag = true;
            // The node's final list is the newly created ports followed by the existing ports,
            // using their renamed forms when the prefix changed.
            if (deviceNamePrefixFlag) {
              newCtiPortList.addAll(newCTIPortList);
            } else {
              newCtiPortList.addAll(existingCTIPortList);
            } 
            nodeDevicesMap.put(nodeId, newCtiPortList.clone());
          } else if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == -1) {
            ArrayList finalCtiPortList = (ArrayList)existingCTIPortList.clone();
            newCtiPortList = new ArrayList();
            for (int ii = 0; ii < portsListDeleted.size(); ii++) {
              log("Port to be deleted : " + portsListDeleted.get(ii));
              JTAPICallControlGroupUtil.removeCTIPortFromCCM(req, portsListDeleted.get(ii));
              finalCtiPortList.remove(portsListDeleted.get(ii));
              log("newCTIPortList: " + newCTIPortList);
              if (deviceNamePrefixFlag) {
                String portDeleted = portsListDeleted.get(ii);
                // Rebuilds the renamed form from the last underscore onward, keeping the
                // underscore. For example, "OLD_1005" with prefix "NEW" gives "NEW_1005".
                portDeleted = newDeviceNamePrefix + portDeleted.substring(portDeleted.lastIndexOf('_'), portDeleted.length());
                log("devicenameprefix changed Port to be deleted : " + portDeleted);
                newCTIPortList.remove(portDeleted);
              } 
            } 
            if (deviceNamePrefixFlag) {
              newCtiPortList.addAll((ArrayList)newCTIPortList.clone());
            } else {
              newCtiPortList.addAll((ArrayList)finalCtiPortList.clone());
            } 
            nodeDevicesMap.put(nodeId, newCtiPortList.clone());
            log("JTAPICallControlGroupServlet. condition when number of ports are decreased newCtiPortList : " + newCtiPortList);
          } else if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == 0) {
            if (deviceNamePrefixFlag) {
              nodeDevicesMap.put(nodeId, newCTIPortList.clone());
              newCtiPortList = (ArrayList)newCTIPortList.clone();
            } else {
              nodeDevicesMap.put(nodeId, existingCTIPortList.clone());
              newCtiPortList = (ArrayList)existingCTIPortList.clone();
            } 
          } 
          // Replaces the node user's associated devices with the node's final port list.
          updateUser = userAdmin.updateUser(jtapiUser, newCtiPortList);
          if (updateUser != 4) {
            ctiGroupErrorOccurred = true;
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
            jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
            result.setErrorBean(jtapiCallControlGroupErrorBean);
            result.setDataBean(jtapiCallControlGroupDataBean);
            return result;
          } 
        } 
        // The pool-to-ports mapping built while placing ports is what is written to LDAP.
        Map devicePool = dpmap1;
        boolean ldapUpdateSucesful = false;
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() -- before update to LDAP " + nodeDevicesMap);
        ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, devicePool);
        if (!ldapUpdateSucesful) {
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        dirFlag = false;
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      boolean hasDescriptionChanged = hasDescriptionChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read);
      boolean hasDeviceNamePrefixChanged = hasDeviceNamePrefixChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read);
      // This branch changes ports in place and creates or deletes none. Each port's line is
      // updated if changed, and its phone is updated with an empty pool name.
      if (hasLineDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) || hasCTIPortDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) || hasDescriptionChanged || hasDeviceNamePrefixChanged) {
        HashMap nodeDevicesMap = new HashMap();
        Node node = null;
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        Integer nodeId = null;
        String jtapiUser = null;
        // Declared outside the node loop. Both compared prefixes are group-wide, so the result is
        // the same for every node.
        boolean deviceNamePrefixFlag = false;
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          jtapiCallControlGroupDataBean.setNodeId(nodeId);
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId);
          jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - jtapiUser: " + jtapiUser);
          ArrayList existingCTIPortList = new ArrayList();
          ArrayList newCTIPortList = new ArrayList();
          ports = null;
          ports = jtapiCallControlGroupObj_Read.getChannelDeviceNames(Integer.valueOf(nodeId.intValue()));
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - found cti ports:" + ports);
          String ldapDeviceNamePrefix = jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);
          String newDeviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - newDeviceNamePrefix: " + newDeviceNamePrefix);
          if (!ldapDeviceNamePrefix.equals(newDeviceNamePrefix))
            deviceNamePrefixFlag = true; 
          String ctiPortLineName = "";
          if (ports != null) {
            for (StringTokenizer tokens = new StringTokenizer(ports, ","); tokens.hasMoreTokens(); ) {
              ctiPortLineName = tokens.nextToken();
              existingCTIPortList.add(ctiPortLineName);
              if (deviceNamePrefixFlag) {
                ctiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                String newCtiPortLineName = newDeviceNamePrefix + "_" + ctiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + ctiPortLineName);
                newCTIPortList.add(newCtiPortLineName);
              } 
            } 
          } 
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - existingCTIPortList: " + existingCTIPortList);
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - newCTIPortList: " + newCTIPortList);
          if (deviceNamePrefixFlag) {
            nodeDevicesMap.put(nodeId, newCTIPortList.clone());
          } else {
            nodeDevicesMap.put(nodeId, existingCTIPortList.clone());
          } 
          int citiPortListSize = existingCTIPortList.size();
          if (citiPortListSize > 0)
            for (int i = 0; i < citiPortListSize; i++) {
              Element phoneXML;
              boolean updateCTIPortSuccess = false;
              ctiPortLineName = (String)existingCTIPortList.get(i);
              phoneXML = phoneAdmin.getPhoneByName(ctiPortLineName);
              XMLUtil.convertToString(phoneXML);
              AXLPhone axlPhone = new AXLPhone(phoneXML);
              String lineUUID = axlPhone.getLineUUID();
              String dirnUUID = axlPhone.getDirectoryNumberUUID();
              String aarUUID = jtapiCallControlGroupCCMDataBean.getAARGroup();
              String routePartitionUUID = jtapiCallControlGroupCCMDataBean.getPartition();
              String voiceMailProfileUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName()) ? "" : jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();
              String presenceGroupUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getPresenceGroupName()) ? "" : jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
              log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- voicemailprofie name before updateLine method::  " + voiceMailProfileUUID);
              log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- PresenceGroup name before updateLine method::  " + presenceGroupUUID);
              String deviceUUID = axlPhone.getDeviceUUID();
              if (hasLineDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
                String updateLineRV = lineAdmin.updateLine(lineUUID, dirnUUID, aarUUID, false, null, null, false, null, null, false, null, null, false, null, null, routePartitionUUID, pickupGroupPkid, voiceMailProfileUUID, null, presenceGroupUUID);
                if (updateLineRV == null) {
                  log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Error: Failed to update line on CM");
                  ctiGroupErrorOccurred = true;
                  ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.line");
                  jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                  jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                  result.setErrorBean(jtapiCallControlGroupErrorBean);
                  result.setDataBean(jtapiCallControlGroupDataBean);
                  return result;
                } 
                updateCTIPortSuccess = true;
              } 
              log("JTAPICallControlGroupServlet.hasLineDataChanged -- ctiPortLineName: " + ctiPortLineName);
              String newCtiPortLineName = "";
              if (deviceNamePrefixFlag) {
                newCtiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                newCtiPortLineName = newDeviceNamePrefix + "_" + newCtiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + newCtiPortLineName);
              } 
              log("JTAPICallControlGroupServlet.hasLineDataChanged -- description: " + jtapiCallControlGroupDataBean.getDescription());
              boolean phoneUUID = false;
              phoneUUID = phoneAdmin.updatePhone(deviceUUID, ctiPortLineName, newCtiPortLineName, jtapiCallControlGroupDataBean.getDescription() + "-" + nodeId, "", jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(), jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(), lineUUID, dirnUUID, jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), jtapiCallControlGroupCCMDataBean.getDisplay(), jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), "2", "1", false);
              if (!phoneUUID) {
                log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Error: Failed to update phone on CM");
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.phone");
                jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                result.setErrorBean(jtapiCallControlGroupErrorBean);
                result.setDataBean(jtapiCallControlGroupDataBean);
                return result;
              } 
              updateCTIPortSuccess = true;
              if (phoneUUID) {
                // After a rename, the phone is already known to CM by its new name, so the new
                // name is used here.
                JTAPIUtil.updatePortGroupInCM(deviceNamePrefixFlag ? newCtiPortLineName : ctiPortLineName, jtapiCallControlGroupCCMDataBean.getPresenceGroup(), jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(), jtapiCallControlGroupCCMDataBean.getDTMFRequired());
              } 
              if (updateCTIPortSuccess && session != null)
                synchronized (session) {
                  ArrayList jtapiResultsList = (ArrayList)session.getAttribute("jtapiresult");
                  log("jtapiResultsList=" + jtapiResultsList);
                  jtapiResultsList.add(localebean.getResourceBundle().getString("ctigroup.fetchresults.status.modifiedctiport") + ctiPortLineName);
                  session.setAttribute("jtapiresult", jtapiResultsList);
                }  
            }  
        } 
        // This overload also receives the prefix flag and the stored group, so it can write the
        // renamed device names.
        boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, deviceNamePrefixFlag, jtapiCallControlGroupObj_Read, jtapiCallControlGroupDataBean);
        if (!ldapUpdateSucesful) {
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // A redirect CSS change touches no CM devices. Only LDAP is rewritten, with the stored port
      // lists and a pool map rebuilt from the stored group.
      boolean hasJTAPIUserDataChanged = hasRedirectCSSChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read);
      if (hasJTAPIUserDataChanged) {
        HashMap nodeDevicesMap = new HashMap();
        Node node = null;
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        Integer nodeId = null;
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          ArrayList existingCTIPortList = new ArrayList();
          ports = null;
          ports = jtapiCallControlGroupObj_Read.getChannelDeviceNames(Integer.valueOf(nodeId.intValue()));
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - found cti ports:" + ports);
          String ldapDeviceNamePrefix = jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);
          if (ports != null)
            for (StringTokenizer tokens = new StringTokenizer(ports, ","); tokens.hasMoreTokens(); )
              existingCTIPortList.add(tokens.nextToken());  
          nodeDevicesMap.put(nodeId, existingCTIPortList.clone());
        } 
        Map dbmap = JTAPICallControlGroupUtil.toDataBeanDevicePool(jtapiCallControlGroupObj_Read, jtapiCallControlGroupDataBean.isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());
        boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, dbmap);
        if (!ldapUpdateSucesful) {
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // No handled change matched. The error bean is attached, but no error flag is set on it.
      result.setErrorBean(jtapiCallControlGroupErrorBean);
      result.setDataBean(jtapiCallControlGroupDataBean);
      return result;
    } catch (AXLException axle) {
      throw axle;
    } 
  }
}
