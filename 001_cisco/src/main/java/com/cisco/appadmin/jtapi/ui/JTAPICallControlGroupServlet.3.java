package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Node;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;

public class JTAPICallControlGroupServlet extends AppAdminBaseServlet implements JTAPICallConstants{



    /**
     * This is the core function that face the display and write the required information into the ldap for this particualr group.
     */
    private boolean writeToLDAP(final HttpServletRequest req, final HashMap nodeDevicesMap, final boolean isUpdate, final LocaleBean localeBean, Map devicePoolMap){
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
        JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean = new JTAPICallControlGroupDataBean();
        boolean isCRSEngineInstalled = false;
        log("JTAPICallControlGroupServlet.writeToLDAP() --- in the write to ldap method");
        JTAPICallControlGroupConfig ldapGroupData = null;
        if(isUpdate){
            // Unboxing the attribute throws NullPointerException if "groupid" is not set on the
            // request.
            final int groupId = (Integer)req.getAttribute("groupid");
            // Only read when updating; on create this stays null for the node-specific lookup.
            ldapGroupData = (JTAPICallControlGroupConfig) JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);
        }
        final ArrayList<Integer> nodeList = new ArrayList<Integer>(0);
        try{
            jtapiCallControlGroupDataBean = getNodeSpecificInfo(req,jtapiCallControlGroupDataBean);
        }catch(Exception ex){
            log("JTAPICallControlGroupServlet.writeToLDAP() --- Exception while getting Node Specific Info", ex);
        }
        for (Integer nodeId : nodeList) {
            if(! AppAdminUtil.isCRSServer(nodeId))
            {
                isCRSEngineInstalled = true;
            }
        }
        // With no devices per node, nothing is written and the method returns false.
        if(((nodeDevicesMap != null) && (nodeDevicesMap.size() >= 1)) || isCRSEngineInstalled){
            final ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
            if(jtapiCallControlGroupDataBean.isNodeSpecific()){
                //We get the data bean for jtapictiBean for the selected node.
                nodeList.clear();
                int nodeId = -1;
                // Takes the first positive node id in HashMap iteration order. If no key is
                // positive, nodeId ends as the last key visited.
                for(Object nodeIdObj: nodeDevicesMap.keySet()){
                    log("JTAPICallControlGroupServlet.writeToLDAP() - Node Specific Configuration - NodeID from DeviceMap:" + nodeIdObj);
                    nodeId = (Integer)nodeIdObj;
                    if(nodeId > 0)
                    {
                        break;
                    }
                }
                log("JTAPICallControlGroupServlet.writeToLDAP() - Node Specific Configuration - NodeID from DeviceMap: " + nodeId);
                //call ths to get the get the node specific port and settings DB
                jtapiCallControlGroupDataBean = getNodeSpecificCallControlGroupDataBean(req,localeBean,jtapiCallControlGroupDataBean, ldapGroupData, nodeId);
                jtapiCallControlGroupCCMDataBean = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
                //we need to set the CCM DB
                if(devicePoolMap != null)
                    jtapiCallControlGroupCCMDataBean.setDevicePool((HashMap) devicePoolMap);


                nodeList.add(jtapiCallControlGroupDataBean.getNodeId());
                log("JTAPICallControlGroupServlet.writeToLDAP() - Node Specific Configuration - NodeID : " + jtapiCallControlGroupDataBean.getNodeId() + " is the only node to create port on.");
                }
                else{
                for(Node node: nodeObjList)
                    nodeList.add(Integer.valueOf(node.getId()));
            }
            // The update flag is passed on as 1 for update and 0 for create.
            int isUpdating;
            if(isUpdate)
                isUpdating=1;
            else
                isUpdating=0;
            final Hashtable optionalLDAPData = new Hashtable();
            // The node-specific branch already took its CCM bean from the node-specific data bean.
            // Here it is built from the request instead. The device pool is applied in both paths
            // before the bean is stored.
            if(!jtapiCallControlGroupDataBean.isNodeSpecific()){
                jtapiCallControlGroupCCMDataBean = JTAPICallControlGroupUtil.createCCMDataBean(req);
                //we need to set the CCM DB
                if(devicePoolMap != null)
                    jtapiCallControlGroupCCMDataBean.setDevicePool((HashMap) devicePoolMap);
                jtapiCallControlGroupDataBean = createCallControlDataBean(req,localeBean,jtapiCallControlGroupDataBean);
            }
            optionalLDAPData.put("CCMData",jtapiCallControlGroupCCMDataBean);
            optionalLDAPData.put("devicenameprefix",jtapiCallControlGroupDataBean.getDeviceNamePrefix());
            final String dirNoPrefix = jtapiCallControlGroupDataBean.getDirNoPrefix();
            final String dirNoSuffix = jtapiCallControlGroupDataBean.getDirNoSuffix();
            // Hashtable rejects null values with a NullPointerException, so the prefix and suffix
            // are only added when present. The other puts here have no such guard, so a null
            // device name prefix, starting DN or redirect CSS would throw.
            if(dirNoPrefix!=null){
                log("JTAPICallControlGroupServlet.writeToLDAP()" + dirNoPrefix);
                optionalLDAPData.put("cti.ports.DN.prefix",dirNoPrefix);
            }
            if(dirNoSuffix!=null)
                optionalLDAPData.put("cti.ports.DN.suffix",dirNoSuffix);
            optionalLDAPData.put("startingDN",jtapiCallControlGroupDataBean.getStartingDirectoryNumber());
            optionalLDAPData.put("css.redirect",jtapiCallControlGroupDataBean.getRedirectCSS());
            // The helper leaves a trailing comma, e.g. {1=[p1,p2]} gives "p1,p2,". StringTokenizer
            // skips the empty last token. Only the first device name is used below, and which node
            // it comes from depends on HashMap iteration order. An empty map leaves dname as "".
            final String portNamesString = covertToCommaDelimitedString(nodeDevicesMap);
            log("JTAPICallControlGroupServlet.writeToLDAP() ---- "+portNamesString);
            // The first port name is used to look up the location.
            String dname = "";
            final StringTokenizer stport = new StringTokenizer(portNamesString, ",");
            if(stport!=null){
                while(stport.hasMoreTokens()) {
                    dname = stport.nextToken();
                    break;
                }
            }

            //Set the Location
            jtapiCallControlGroupCCMDataBean = setLocationFromCM(dname, jtapiCallControlGroupCCMDataBean);
            final Set<Integer> nodes = nodeDevicesMap.keySet();
            // Each node gets its own entry, keyed by the Integer node id in the same table as the
            // String keys. Unlike the helper, there is no trailing comma, e.g. [p1,p2] gives
            // "p1,p2".
            for (Integer nodeID : nodes) {
                final StringBuffer commaDelimitedString = new StringBuffer();
                final ArrayList nodeDevices = (ArrayList)nodeDevicesMap.get(nodeID);
                final int deviceCount = nodeDevices.size();
                for (int j = 0; j < deviceCount; j++) {
                    commaDelimitedString.append(nodeDevices.get(j));
                    if (j != deviceCount-1)
                        commaDelimitedString.append(",");
                }
                log("JTAPICallControlGroupServlet.writeToLDAP() commaDelimitedString:"+commaDelimitedString.toString()+"for nodeID :"+nodeID);
                optionalLDAPData.put(nodeID,commaDelimitedString.toString());
            }
            // Autoboxed to Boolean, so it is never null here.
            optionalLDAPData.put("grouptype",jtapiCallControlGroupDataBean.isOutbound());
            final boolean isLDAPWriteSucessful = JTAPICallControlGroupUtil.writeGroup(CHANNEL_CLASS,  "Cisco CTI Port", jtapiCallControlGroupDataBean.getGroupID(), jtapiCallControlGroupDataBean.getDescription(), jtapiCallControlGroupCCMDataBean.getNumctiPorts(), optionalLDAPData, isUpdating,
                jtapiCallControlGroupDataBean.isNodeSpecific(), jtapiCallControlGroupDataBean.getNodeId());
            log("JTAPICallControlGroupServlet.writeToLDAP() isLDAPWriteSucessful = "+isLDAPWriteSucessful);
            return isLDAPWriteSucessful;
        }
        return false;
    }



     /**
      * Joins every device of every node, each followed by a comma, in HashMap key order. The list
      * values must be ArrayLists, or the cast throws.
      */
     private String covertToCommaDelimitedString(HashMap nodeDevicesMap){
        final StringBuffer commaDelimitedString = new StringBuffer();
        final Set<Integer> nodes = nodeDevicesMap.keySet();
        for (Integer nodeID : nodes) {
            final ArrayList nodeDevices = (ArrayList)nodeDevicesMap.get(nodeID);
            final int deviceCount = nodeDevices.size();
            for (int j = 0; j < deviceCount; j++)
                commaDelimitedString.append(nodeDevices.get(j)).append(",");

        }
        log("JTAPICallControlGroupServlet.covertToCommaDelimitedString() commaDelimitedString:"+commaDelimitedString.toString());
        return commaDelimitedString.toString();

    }



    private JTAPICallControlGroupDataBean createCallControlDataBean(final HttpServletRequest req,
           final LocaleBean localeBean, JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean){
        int  groupId = -1;
        int numberOfPorts = 0;
        String description;
        String startingDirectoryNumber = "";
        String deviceNamePrefix;
        boolean ctiGroupErrorOccurred = false;
        String ctiGroupErrorMessage = null;
        boolean isOutbound =false;
        String redirectCSS = "css.redirect";
        log("JTAPICallControlGroupServlet.createCallControlDataBean() - inside the createCallControlDataBean method");
        if(req!=null){
            // Unboxing cast, so a missing "groupid" attribute throws NullPointerException.
            groupId = (Integer)req.getAttribute("groupid");
            // A negative id only records an error message; the id is still set on the bean.
            if(groupId <0){
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.groupid.greaterthanzero");
                log("CTIPortGroupData() - Negative GroupID" + groupId);


            }
            jtapiCallControlGroupDataBean.setGroupID(groupId);
            description = getParameter(req, "description");
            jtapiCallControlGroupDataBean.setDescription(description);
            try{
                startingDirectoryNumber = getParameter(req, "startingDN");
            }catch(Exception ex){
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.startingnumber.invalid");
                log("CTIPortGroupData() - Invalid Starting Directory Number" + startingDirectoryNumber);
            }
            jtapiCallControlGroupDataBean.setStartingDirectoryNumber(startingDirectoryNumber);
            // Index 0 is stored as the prefix and index 2 as the suffix, so the returned array
            // needs at least three elements.
            final String[] parts = JTAPICallControlGroupUtil.splitCtiPort(startingDirectoryNumber);
            jtapiCallControlGroupDataBean.setDirNoPrefix(parts[0]);
            jtapiCallControlGroupDataBean.setDirNoSuffix(parts[2]);
            redirectCSS = getParameter(req, "redirectCSS");
            jtapiCallControlGroupDataBean.setRedirectCSS(redirectCSS);
            deviceNamePrefix = getParameter(req, "devicenameprefix");
            if(deviceNamePrefix == null || "".equals(deviceNamePrefix)){
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.device_name_prefix.invalid");
            }
            jtapiCallControlGroupDataBean.setDeviceNamePrefix(deviceNamePrefix);
            try{
                // parseBoolean gives true only for "true" in any case, and false for null or any
                // other value.
                isOutbound = Boolean.parseBoolean(getParameter(req, "grouptype"));
            }catch(Exception e)
            {
                log("createCallControlDataBean() - Exception while parsing group Type value " + e);
            }
            jtapiCallControlGroupDataBean.setOutbound(isOutbound);
            log("createCallControlDataBean() - groupId = "+groupId);
            log("createCallControlDataBean() - description = "+description);
            log("createCallControlDataBean() - numberOfPorts = "+numberOfPorts);
            log("createCallControlDataBean() - startingDirectoryNumber = "+startingDirectoryNumber);
            log("createCallControlDataBean() - deviceNamePrefix = "+deviceNamePrefix);
            log("createCallControlDataBean() - isOutbound = "+isOutbound);
            log("createCallControlDataBean() - setDirNoPrefix = "+parts[0]);
           log("createCallControlDataBean() - setDirNoSuffix = "+parts[2]);
        }

        return jtapiCallControlGroupDataBean;

    }



}
