package com.cisco.appadmin.jtapi.ui;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.util.CTIPortInfo;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Node;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.AXLUtil;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.util.ResourceBundle;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * Servlet helpers for call control groups: removing a group's CTI ports from CallManager, sorting
 * the group list for display, and filling beans with AXL lookup data.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet implements JTAPICallConstants  {


    /**
     * Supplies the message text used in removeGroupFromCCM, so it must be set before that method
     * runs.
     */
    LocaleBean               localebean                = null;

    /**
     * Deletes every CTI port of the group, either on thisNode alone or on every node in the
     * cluster. Each port adds one status line to the session's "jtapiresult" list.
     */
    private void removeGroupFromCCM(HttpServletRequest req,JTAPICallControlGroupConfig ldapGroupData, boolean isNodeSpecific, int thisNode) throws AXLException {

        log("JTAPICallControlGroupServlet.removeGroupFromCCM() - Deleting the CTI Ports " +
           "from the database with isNodeSpecific:"+isNodeSpecific+" Node is :"+thisNode);
        boolean deleteResult = false;
        ArrayList<Integer> nodeList = new ArrayList<Integer>(0);
        String ccmUsername, ccmDecryptedPassword;
        ccmUsername = null;
        ccmDecryptedPassword = null;
        CCMPhoneSOAPAdmin phoneAdmin = null;
        CCMApplicationUserSOAPAdmin applicationUserAdmin = null;
        CCMLineSOAPAdmin lineAdmin = null;
        phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
        applicationUserAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        lineAdmin = CCMLineSOAPAdmin.getHandle();
        HttpSession session;

        session = req.getSession();
        // When the delete is node specific, the cluster is not queried, and thisNode is used even
        // if it is not a CRS node; the check below then skips it.
        if(isNodeSpecific)
        {
            nodeList.add(thisNode);
        } else {
            try{
                ArrayList<Node> cluster = AppAdminUtil.getClusterNodes();
                for(Node node : cluster)
                {
                    nodeList.add(node.getId());
                }
            }
            catch (Exception ex) {
                AppAdminUtil.log(
                    "JTAPICallControlGroupServlet.removeGroupFromCCM: Error getting list of Nodes:");
            }
        }

        for(Integer nodeId : nodeList)
        {
            // Only CRS nodes carry channel devices, so other nodes are skipped.
            if(!AppAdminUtil.isCRSServer(nodeId))
            {
                log(
                        "JTAPICallControlGroupServlet.removeGroupFromCCM() - NodeID : " + nodeId + " not a CRS Node.");
                continue;
            }
            JTAPICallControlGroupConfig groupToBeRemovedData =
                    ldapGroupData;
            String ctiPortListString = groupToBeRemovedData.getChannelDeviceNames(nodeId);
            log("JTAPICallControlGroupServlet.removeGroupFromCCM() - ctiPortList "+ctiPortListString);
            // A node with no device names for this group has nothing to remove.
            if(ctiPortListString == null)
                continue;
            log("JTAPICallControlGroupServlet.removeGroupFromCCM() - ctiPortList "+ctiPortListString);
            // The device names are stored as one comma-separated string, for example "p1,p2" gives
            // the ports "p1" and "p2".
            StringTokenizer commaTokenizer = new StringTokenizer(ctiPortListString,",");
            while(commaTokenizer.hasMoreElements()) {
                String ctiPortDevName = (String)commaTokenizer.nextElement();
                deleteResult = JTAPICallControlGroupUtil.removeCTIPortByName(ctiPortDevName);
                session = req.getSession();
                if(session!=null) {
                    // The result list lives in the session, so access to it is serialized with
                    // other requests that use the same session.
                    synchronized (session) {
                        ArrayList jtapiResultsList =
                                (ArrayList) session.getAttribute("jtapiresult");
                        log("JTAPICallControlGroupServlet.removeGroupFromCCM() - jtapiResultsList=" +
                            jtapiResultsList);
                        String msg = localebean.getResourceBundle().getString("ctigroup.fetchresults.status.deletedctiport");
                        // A false result is reported as deleted externally. The port is also
                        // dropped from the CTIPortInfo cache so the cache matches CallManager.
                        if(!deleteResult){
                            //Remove the ctiport from the CTIPortInfo data structure.
                            CTIPortInfo.getInstance().removePort(ctiPortDevName);
                            msg = localebean.getResourceBundle().getString("ctigroup.fetchresults.status.deletedctiportexternally");
                        }
                        jtapiResultsList.add(msg+" "+ctiPortDevName);
                        session.setAttribute("jtapiresult", jtapiResultsList);
                    }
                }
            }
            log("JTAPICallControlGroupServlet.removeGroupFromCCM() - removed all the CTI Ports.");
       }//for
    }

    /**
     * Sorts the call control groups by the request's sort_by and sort_dir parameters.
     */
    private ArrayList sort(HttpServletRequest req, ArrayList groupData, LocaleBean localebean) {
        String sortBy = null;
        String sortDir = null;
        sortBy = getParameter(req,"sort_by");
        sortDir = getParameter(req,"sort_dir");
        ArrayList sortedList = null;
        if (("1".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList=reverseGroupID(groupData);
        } else if (("1".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList=sortGroupID(groupData);
        } else if (("2".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList= reverseDescription(groupData);
        } else if (("2".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList= sortDescription(groupData);
        } else if (("3".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList= reverseNoPorts(groupData);
        } else if (("3".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList=sortNoPorts(groupData);
        } else if (("4".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList=reverseGroupType(groupData, localebean.getResourceBundle());
        } else if (("4".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList= sortGroupType(groupData, localebean.getResourceBundle());
        }
        return sortedList;
    }

    /**
     * Sort by Group Id
     * @param groupData
     * @return ArrayList
     */
    private ArrayList sortGroupID(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 // Compares with < and == instead of subtracting, so the result cannot overflow.
                 return ((d1.getId()< d2.getId()? -1 : (d1.getId() ==
                  d2.getId() ? 0 : 1)));
                   }
             });
        return groupData;
    }

    /**
     * Sort by reverse GroupID
     * @param groupData
     * @return ArrayList
     */
    private ArrayList reverseGroupID(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 return ((d1.getId()< d2.getId()? -1 : (d1.getId() ==
                  d2.getId() ? 0 : 1)));
                   }
             });
        // Reversing an ascending sort gives descending order. Because the sort is stable, groups
        // with equal keys also end up in the reverse of their original order.
        Collections.reverse(groupData);
        return groupData;
    }


    /**
     * Sort by Description
     * @param groupData
     * @return ArrayList
     */
    private ArrayList sortDescription(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 // Collator.getInstance() uses the JVM default locale, not the request's locale,
                 // and a new collator is created on every comparison.
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(d1.getDescription(),d2.getDescription());
            }
             });
        return groupData;
    }

    /**
     * Sort by reverse Description
     * @param groupData
     * @return ArrayList
     */
    private ArrayList reverseDescription(ArrayList groupData) {

        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(d1.getDescription(),d2.getDescription());
            }
             });
        Collections.reverse(groupData);
        return groupData;
    }

    /**
     * Sort by No Of CTI Ports
     * @param groupData
     * @return ArrayList
     */
    private ArrayList sortNoPorts(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {

             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 return ((d1.getNumChannels()< d2.getNumChannels()?-1:
                 (d1.getNumChannels() == d2.getNumChannels()?0:1)));
            }
             });
        return groupData;
    }

    /**
     * Sort by reverse No Of CTI Ports
     * @param groupData
     * @return ArrayList
     */
    private ArrayList reverseNoPorts(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 return ((d1.getNumChannels()< d2.getNumChannels()?-1:
                 (d1.getNumChannels() == d2.getNumChannels()?0:1)));
            }
             });
        Collections.reverse(groupData);
        return groupData;
    }

    /**
     * Sort by Group Type
     * @param groupData
     * @param rb
     * @return ArrayList
     */
    private ArrayList sortGroupType(ArrayList groupData, ResourceBundle rb) {
        // Orders groups by their localized type label from rb, not by the outbound flag, so the
        // order depends on the bundle's text.
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 String t1 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d1.isOutboundGroup());
                 String t2 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d2.isOutboundGroup());
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(t1,t2);
            }
             });
        return groupData;
    }

    /**
     * Sort by reverse Group Type
     * @param groupData
     * @param rb
     * @return ArrayList
     */
    private ArrayList reverseGroupType(ArrayList groupData, ResourceBundle rb) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 String t1 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d1.isOutboundGroup());
                 String t2 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d2.isOutboundGroup());
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(t1,t2);
            }
        });
        Collections.reverse(groupData);
        return groupData;
    }

    /**
     * Fills the bean with the AXL lookup lists (device pools, CSS, MRGL, locations,
     * partitions, pickup groups, MOH sources, voice mail profiles, AAR groups, presence groups).
     */
    private JTAPICallControlGroupDataBean setAXLDataInBean(JTAPICallControlGroupDataBean bean) throws AXLException{
        AXLUtil axlHTMLUtil = null;
        try {
            axlHTMLUtil = new AXLUtil();
            bean.setAllDevicePoolNameUUID(axlHTMLUtil.getAllDevicePoolNameUUID());
            bean.setAllCSSNameUUID(axlHTMLUtil.getAllCSSByNameAndUUIDOnly());
            bean.setAllMGRLNameUUID(axlHTMLUtil.getAllMGRLNameUUID());
            bean.setAllLocationNameUUID(axlHTMLUtil.getAllLocationNameUUID());
            bean.setAllPartitionNameUUID(axlHTMLUtil.getAllPartitionNameUUID());
            bean.setAllCallPickupGroupUUID(axlHTMLUtil.getAllCallPickupGroupUUID());
            bean.setMOHAS(JTAPIUtil.getMOHAS());
            bean.setVoiceMailProfile(JTAPIUtil.getVoiceMailProfile());
            bean.setAARGroupNameUUID(JTAPIUtil.getAARGroupNameUUID());
            bean.setPresenceGroup(JTAPIUtil.getPresenceGroup());
        } catch (AXLException axe) {
            throw axe;
        }
        return bean;
    }

    /**
     * Copies the phone's location, and the presence group when none is set,
     * from CallManager into the bean.
     */
    private JTAPICallControlGroupCCMDataBean setLocationFromCM(String name, JTAPICallControlGroupCCMDataBean ccmbean){
        log(
                "JTAPICallControlGroupServlet.getLocationFromCM() - id " + name);
        String pkid="";
        // Only AXLException is caught. In that case it is logged and the bean is returned with
        // whatever was set before the failure.
        try {
            CCMPhoneSOAPAdmin phoneAdmin =
                    CCMPhoneSOAPAdmin.getHandle();


            Element phoneXML = phoneAdmin.getPhoneByName(name);
            log(
                    "JTAPICallControlGroupServlet.getLocationFromCM() - phoneXML " +
                    phoneXML);
            if (phoneXML != null) {
                AXLPhone axlPhone = new AXLPhone(phoneXML);
                log(
                        "JTAPICallControlGroupServlet.getLocationFromCM() - axlPhone " +
                        axlPhone);
                if (axlPhone != null) {
                    String location = axlPhone.getLocationName();
                    log(
                            "JTAPICallControlGroupServlet.getLocationFromCM() - location " +
                            location);
                    // When the phone has no location, the bean's existing location is kept.
                    if (location != null) {
                        ccmbean.setLocationName(location);
                    }
                    // Drops the first and last character of the directory number UUID, then trims
                    // and lowercases it. For example, "{1A2B}" becomes "1a2b". The UUID therefore
                    // needs at least two characters.
                    pkid =
                            axlPhone.getDirectoryNumberUUID().substring(1, axlPhone.getDirectoryNumberUUID().length() -
                                                                        1).trim().toLowerCase();
                    // presence group selected...
                    log(
                            "JTAPICallControlGroupServlet.getLocationFromCM()" +
                            ccmbean.getPresenceGroupName() + ":");

                    // The presence group is looked up only when the bean still holds the literal
                    // "None". A group that is already chosen is left unchanged.
                    if ("None".equals(ccmbean.getPresenceGroupName())) {
                        String prGroupUUID =
                                JTAPIUtil.getPresenceGroupSelected(pkid);
                        String prGroupName =
                                JTAPIUtil.getPresenceGroupName(prGroupUUID);
                        ccmbean.setPresenceGroup(prGroupUUID);
                        ccmbean.setPresenceGroupName(prGroupName);
                        log(
                                "JTAPICallControlGroupServlet.getLocationFromCM() - prGroupUUID " +
                                prGroupUUID);
                        log(
                                "JTAPICallControlGroupServlet.getLocationFromCM() - prGroupUUID " +
                                prGroupName);
                    }
                }
            }
        } catch (AXLException axle) {
            log(
                    "JTAPICallControlGroupServlet.getLocationFromCM() - AXL Exception ocurred");

        }
        return ccmbean;
    }


}
