/*
 * Static helpers that let the administration web tier manage CTI route points, contact groups,
 * Unified CM credentials and the JTAPI client. Unified CM data is reached through AXL SOAP admin
 * handles and through CCMExecuteSQLQuerySOAPAdmin, which runs SQL whose result rows are read here
 * from index 1 onward. Local configuration is read and written through GroupConfig,
 * JTAPITriggerConfig, CCMAuthenticationConfig and ClusterDependentConfig. JTAPI client checks and
 * installs first pick a reachable Unified CM with getCallManager, then compare the client version
 * it offers with the version recorded for a node and the version installed locally or, over RMI,
 * on a remote node. Many methods log and swallow failures, returning empty or default values.
 */
package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.channel.GroupInfo;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.ClusterException;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLAARGroup;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLMOH;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.AXLVoiceMailProfile;
import com.cisco.config.axl.CCMAARGroupSOAPAdmin;
import com.cisco.config.axl.CCMAXLExecutionContext;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMMOHAudioSourceSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.CCMVoiceMailProfileSOAPAdmin;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterDependentConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.crs.cmt.CMTDialogChannel;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.jtapiclient.JtapiClientInstall;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.user.User;
import com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI;
import com.google.common.base.Optional;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * This is a common class provided for CTI management functionalities
 */
public class JTAPIUtil implements JTAPICallConstants {


    public static final int REFRESH_ALL = 1;

    public static final int REFRESH = 2;

    public static final int NEW = 0;

    public static final int UPDATE = 1;

    /**
     * Resolved with Class.forName in writeJTAPIRP, so the first two contact groups of a rewritten
     * trigger are registered under this channel class.
     */
    public final static String DIALOG_CHANNEL_CLASS = CMTDialogChannel.ChannelClass.getName();

    public static String CCM_DATA_KEY_NAME ="CCMData";

    //Parameter to store HttpSession attribute name
    //to store CCM username in HttpSession.

    public static final String SESSION_CCM_USR_ATTR_PARAM = "appadmin.ccmuserid";

    //Parameter to store HttpSession attribute name
    //to store CCM password in HttpSession.
    public static final String SESSION_CCM_PWD_ATTR_PARAM = "appadmin.ccmpassword";

    /**
     * Both this and CCM_DATA_NOMATCH contain "Does not", the text formatStatusReport searches for
     * when it decides to show a status value in the error colour.
     */
    public static final String CCM_DATA_INVALID = " Does not exist";

    public static final String CCM_DATA_NOMATCH = " Does not match";

    /**
     * Get the Core JTAPI version.
     * @return String
     */
    public static String getJTAPIVersion() {
        String jtapiVersion = null;
        try {

            // The version comes from the JTAPI subsystem object found in the context of the local
            // node's "Cisco Unified CCX Engine" service. Any exception on this lookup chain is
            // caught below, so the caller gets null just as it does from the two explicit null
            // checks.
            ClusterContext context = Cluster.getCluster().getLocalNode().
                getService("Cisco Unified CCX Engine").getContext();
            if (context == null) {
                AppAdminUtil.log("JTAPIUtil.getJTAPIVersion() - Error getting the ClusterContext.");
                return null;
            }

            RemoteSubsystemJTAPI remoteJTAPI = (RemoteSubsystemJTAPI) context
                .get("com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
            if (remoteJTAPI == null) {
                AppAdminUtil.log("JTAPIUtil.getJTAPIVersion() - Error getting the RemoteSubsystemJTAPI.");
                return null;
            }

            jtapiVersion = remoteJTAPI.getJtapiVersion();
        } catch (Exception e) {
            AppAdminUtil.log("JTAPIUtil.getJTAPIVersion() -  Failed in getting JTAPI version");
            AppAdminUtil.log("JTAPIUtil.getJTAPIVersion() - Error - " + e.getMessage(), e);
        }
        return jtapiVersion;
    }

    public static ArrayList<GroupConfig> readGroupList(String channel, String groupType) {

        // Every catch below falls through to this return, so a failed load gives an empty list and
        // never null.
        ArrayList<GroupConfig> groupList = new ArrayList<GroupConfig>(0);
        try {
            Config[] allGroups = GroupConfig.getAllGroups(groupType);
            AppAdminUtil.log("JTAPIUtil.readGroupList() - DB Data is:" + allGroups);
            GroupConfig gc;
            if (allGroups != null) {
                for (int i = 0; i < allGroups.length; i++) {
                    // An element that is not a GroupConfig throws ClassCastException, which is not
                    // among the caught exceptions and so reaches the caller.
                    gc = (GroupConfig) (Object) allGroups[i];
                    AppAdminUtil.log("JTAPIUtil.readGroupList() - GroupID is:" + gc.getId());
                    groupList.add(gc);
                }
            }
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.readGroupList() - GroupConfig class not found " + ce.getMessage(),
                             ce);
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.readGroupList() - IO Error occured during object import " +
                             ioe.getMessage(), ioe);
        } catch (ConfigNotFoundException cnfe) {
            // A missing group type is an expected case and is logged without the stack trace,
            // unlike the other failures.
            AppAdminUtil.log("JTAPIUtil.readGroupList() - no " + groupType + " defined");
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.readGroupList() - Config Error Occured " + ce.getMessage(), ce);
        }
        return groupList;
    }

    /**
     * Get ContactGroup Object from the database for the specified group id
     * @param cl
     * @param gid
     * @return GroupConfig
     */
    public static GroupConfig readGroup(String cl, int gid) {
        GroupConfig gdata = null;
        int groupid = gid;

        try {

            // A negative id skips the lookup and returns null. An unknown class name or any caught
            // config failure also returns null, so callers must check for it.
            if (groupid >= 0) {
                gdata = GroupConfig.getGroup(Class.forName(cl), groupid);
            }
        } catch (ConfigNotFoundException ex) {
            AppAdminUtil.log("JTAPIUtil.readGroup() - No specified criteria available- ERROR - " +
                             ex.getMessage(), ex);
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.readGroup()  - GroupConfig class not found " + ce.getMessage(), ce);
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.readGroup() - IO Error occured during object import " +
                             ioe.getMessage(), ioe);
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.readGroup()  - Config Error Occured " + ce.getMessage(), ce);
        }

        return gdata;
    }

    /**
     * @param newUnparsedCCMHosts
     */
    public static HashSet getCCMClusterHosts(String newUnparsedCCMHosts) {

        HashSet ccmHosts = new HashSet();
        // The query text is chosen by AppAdminUtil according to the Unified CM version.
        String sqlQuery = AppAdminUtil.getQueryBasedOnCCMVersion();

        try {
            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sqlQuery);
            String hostname = null;
            String ipAddress = null;

            if (data != null) {
                // Row 0 is skipped and every cell of every later row is treated as a host name.
                // Each is resolved to an IP address and added to the set, so two names with the
                // same address appear once. "EnterpriseWideData" in any letter case is skipped,
                // and a name that does not resolve is logged and dropped.
                for (int x = 1; x < data.length; x++) {
                    for (int y = 0; y < data[x].length; y++) {
                        sqlQuery = (String) data[x][y];
                        hostname = sqlQuery;
                        AppAdminUtil.log("JTAPIUtil.getCCMClusterHosts() - hostname:" + hostname);
                        if (hostname != null) {
                            if (!hostname.equalsIgnoreCase("EnterpriseWideData")) {
                                try {
                                    ipAddress = InetAddress.getByName(hostname).getHostAddress();
                                    AppAdminUtil.log("JTAPIUtil.getCCMClusterHosts() - ipAddress:" +
                                                     ipAddress);
                                    ccmHosts.add(ipAddress);
                                } catch (java.net.UnknownHostException uhe) {
                                    AppAdminUtil.log(
                                                     "JTAPIUtil.getCCMClusterHosts() - Error evaluating ipaddress.");
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // A failure of the query itself ends the scan, and the addresses collected so far,
            // possibly none, are returned.
            AppAdminUtil.log("JTAPIUtil.getCCMClusterHosts() - ERROR - " + ex.getMessage(), ex);

        }

        return ccmHosts;
    }

    /**
     * Save user credentials in the HttpSession.
     * @param HttpServletRequest req
     * @param String userid
     * @param String password
     */
    public static void addUserInfoToSession(HttpServletRequest req, String userid, String password) {

        System.out.println("JTAPIUtil.addUserInfoToSession() - Start");
        // getSession() creates a session when none exists, so both values are always attached to
        // one. Later requests in that session can read them under the two SESSION_CCM_* attribute
        // names.
        HttpSession session = req.getSession();
        System.out.println("JTAPIUtil.addUserInfoToSession() - userid:" + userid);

        session.setAttribute(SESSION_CCM_USR_ATTR_PARAM, userid);
        session.setAttribute(SESSION_CCM_PWD_ATTR_PARAM, password);

    }

    /**
     * Get VoicemailProfile from CCM.
     * @return HashMap
     * @throws AXLException
     */
    public static HashMap getVoiceMailProfile() throws AXLException {

        // Profiles are listed with the pattern "%" and AXLVoiceMailProfile turns the returned
        // element into the name-to-UUID map. AXL failures are not caught and reach the caller.
        CCMVoiceMailProfileSOAPAdmin voiceMailProfileSOAPAdmin = CCMVoiceMailProfileSOAPAdmin.getHandle();
        Element vmpXML = voiceMailProfileSOAPAdmin.listByName("%");
        AXLVoiceMailProfile vmpAXL = new AXLVoiceMailProfile(vmpXML);
        return vmpAXL.getNameUUID();
    }

    public static HashMap getAARGroupNameUUID() throws AXLException {

        // Same steps as getVoiceMailProfile for AAR groups; AXL failures reach the caller.
        CCMAARGroupSOAPAdmin ccmAARGroupSOAPAdmin = CCMAARGroupSOAPAdmin.getHandle();
        Element aarGrpXML = ccmAARGroupSOAPAdmin.listByName("%");
        AXLAARGroup aarGrpAXL = new AXLAARGroup(aarGrpXML);
        return aarGrpAXL.getNameUUID();

    }

    /**
     * Get the Music On Hold Audio Sources from the configured Unified CCM Node.
     * @return HashMap
     * @throws AXLException
     */
    public static HashMap getMOHAS() throws AXLException {

        CCMMOHAudioSourceSOAPAdmin mohas = CCMMOHAudioSourceSOAPAdmin.getHandle();
        // Unlike the two methods above, the map comes from AXLMOH.getSourceIdUUID rather than
        // getNameUUID.
        AXLMOH axlMOH = new AXLMOH(mohas.listByName("%"));
        return axlMOH.getSourceIdUUID();

    }

    /**
     * Refresh all the JTAPI RPs for all the Triggers
     * @param resync
     */
    public static HashMap refreshJTAPI(boolean resync) {
        // Keyed by route point device name, each value being the status map returned by
        // JTAPITriggerUtil.refreshRP. Two triggers with the same device name leave only the later
        // status.
        HashMap<String, HashMap> statusMessages = new HashMap<String, HashMap>();

        AppAdminUtil.log("JTAPIUtil.refreshJTAPI() -- Refresh Jtapi Task Started -- Start Time" +
                         System.currentTimeMillis());

        // Only triggers of type "Cisco JTAPI Trigger" are read. A null or empty list is logged and
        // an empty map is returned.
        ArrayList allTriggersList = JTAPITriggerUtil.readTriggerList("Cisco JTAPI Trigger");
        AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - allTriggersList=" + allTriggersList);
        try {
            if (allTriggersList != null && allTriggersList.size() > 0) {
                AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - past Triggers exist.");
                Iterator triggersIterator = allTriggersList.iterator();
                JTAPITriggerConfig triggerData = null;
                while (triggersIterator.hasNext()) {
                    triggerData = (JTAPITriggerConfig) triggersIterator.next();
                    if (triggerData == null) {
                        AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - triggerData is Null.");
                        continue;
                    }
                    String triggerName = triggerData.getName();
                    AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - triggerName:" + triggerName);

                    // The CCM data bean is rebuilt from the stored trigger. refreshRP then
                    // receives it together with the directory number UUID that getpkid reads from
                    // the route point of that device name. getpkid gives an empty string when the
                    // route point is not found.
                    JTAPITriggerCCMDataBean triggerCCMDatabean =
                        JTAPITriggerUtil.setTriggerCCMDataBean(triggerData);
                    String deviceName = triggerCCMDatabean.getDeviceName();
                    AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - deviceName:" + deviceName);
                    HashMap statusRP = JTAPITriggerUtil.refreshRP(triggerCCMDatabean, getpkid(deviceName));
                    AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - statusRP=" + statusRP);
                    statusMessages.put(deviceName, statusRP);
                    // With resync set, each trigger is rewritten through writeJTAPIRP with
                    // invalidFlag false, after its refresh.
                    if (resync) {
                        writeJTAPIRP(triggerData, false);
                    }
                }
            } else {
                AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - No CTI Route Points exists.");
            }
        } catch (Exception e) {
            AppAdminUtil.log("JTAPIUtil.refreshJTAPI() - Exception " + e.getMessage(), e);
        }

        return statusMessages;
    }

    public static boolean writeJTAPIRP(JTAPITriggerConfig triggerData, boolean invalidFlag) {
        AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() -  START");
        String triggerName = triggerData.getName();
        AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() - inserting escape sequence for #  before formating triggerName = " +
                         triggerName);
        AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() - after formating triggerName = " + triggerName);
        // A new config is built from the stored name, type and max sessions. It is then filled
        // with the fields copied below before replace() writes it back.
        JTAPITriggerConfig triggerConfig =
            new JTAPITriggerConfig(triggerName, triggerData.getType(), triggerData.getMaxSessions());

        try {
            // Holds the ids of at most the first two contact groups in iteration order. A trigger
            // with one group leaves dialog[1] null, and one with none leaves both null.
            Integer[] dialog = new Integer[2];
            int count = 0;
            Iterator dialogGroup = triggerData.getContactGroups();
            while (dialogGroup.hasNext()) {
                if (count < 2) {
                    dialog[count] = ((GroupInfo) dialogGroup.next()).getId();
                    count++;
                }
                if (count == 2) {
                    break;
                }
            }
            AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() -dialog[0] " + dialog[0] + " dialog[1] " + dialog[1]);

            // Get the other parameters of trigger and set it into new
            // trigger
            triggerConfig.setApplicationName(triggerData.getApplicationName());
            triggerConfig.setIdleTimeout(triggerData.getIdleTimeout());
            triggerConfig.setEnabled(triggerData.isEnabled());
            triggerConfig.setLocale(triggerData.getLocale());
            triggerConfig.setDN(triggerData.getDN());
            triggerConfig.setControlGroupId(triggerData.getControlGroupId());
            triggerConfig.setCampaignID(triggerData.getCampaignID());
            AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() -getCampaignID " + triggerConfig.getCampaignID());
            triggerConfig.setRedirectCSS(triggerData.getRedirectCSS());

            // Null and negative ids are not re-added. Example: stored groups 5 and -1 give a new
            // trigger with only group 5, in slot 0.
            if ((dialog[0] != null) && (dialog[0].intValue() >= 0)) {
                triggerConfig.addContactGroup(0, Class.forName(DIALOG_CHANNEL_CLASS), dialog[0].intValue());
            }
            if ((dialog[1] != null) && (dialog[1].intValue() >= 0)) {
                triggerConfig.addContactGroup(1, Class.forName(DIALOG_CHANNEL_CLASS), dialog[1].intValue());
            }

            // The bean is derived from the original trigger, and the caller's invalid flag is set
            // on it before the CM fields are copied from it.
            JTAPITriggerCCMDataBean triggerCCMDataBean = JTAPITriggerUtil.setTriggerCCMDataBean(triggerData);
            triggerCCMDataBean.setinvalid_flag(invalidFlag);
            triggerConfig.setCMAlertingNameASCII(triggerCCMDataBean.getAlertingNameAscii());
            triggerConfig.setCMCallPickUpGroup(triggerCCMDataBean.getCallPickUpGroup(),
                                               triggerCCMDataBean.getCallPickUpGroupName());
            triggerConfig.setCMCallingSearchSpace(triggerCCMDataBean.getCallingSearchSpace(),
                                                  triggerCCMDataBean.getCallingSearchSpaceName());
            triggerConfig.setCMDescription(triggerCCMDataBean.getDescription());
            triggerConfig.setCMDeviceName(triggerCCMDataBean.getDeviceName());
            triggerConfig.setCMDevicePool(triggerCCMDataBean.getDevicePool(),
                                          triggerCCMDataBean.getDevicePoolName());
            triggerConfig.setCMDisplay(triggerCCMDataBean.getDisplay());
            triggerConfig.setCMExternalPhNumMask(triggerCCMDataBean.getExternalPhNumMask());
            triggerConfig.setCMForwardBusyCallingSearchSpace(triggerCCMDataBean.getForwardBusyCSS(),
                                                             triggerCCMDataBean.getForwardBusyCSSName());
            triggerConfig.setCMForwardBusyDestination(triggerCCMDataBean.getForwardBusyDestination());
            String fbVM = triggerCCMDataBean.getForwardBusyVM();
            boolean fbVmbool = true;
            // Forward busy to voicemail is off when the stored value is null, blank or "0", and on
            // for anything else, such as "1". createCTIRP applies the same rule.
            if ((fbVM == null) || (fbVM.trim().length() == 0) || fbVM.equals("0")) {
                fbVmbool = false;
            }
            triggerConfig.setCMForwardBusyToVoicemail(fbVmbool);
            triggerConfig.setCMPartition(triggerCCMDataBean.getPartition(),
                                         triggerCCMDataBean.getPartitionName());
            triggerConfig.setCMLocation(triggerCCMDataBean.getLocation(),
                                        triggerCCMDataBean.getLocationName());
            triggerConfig.setCMPresenceGroup(triggerCCMDataBean.getPresenceGroup(),
                                             triggerCCMDataBean.getPresenceGroupName());
            triggerConfig.setCMVoiceMailProfile(triggerCCMDataBean.getVoiceMailProfile(),
                                                triggerCCMDataBean.getVoiceMailProfileName());
            // If any one of the eight per-field invalid flags on the bean is set, the whole device
            // is marked invalid. Otherwise setCMDeviceInvalid is not called and the new config
            // keeps what its constructor set.
            if ((triggerCCMDataBean.getCallPickUpGroup_invalid_flag()) ||
                (triggerCCMDataBean.getCss_invalid_flag()) ||
                (triggerCCMDataBean.getDevicePool_invalid_flag()) ||
                (triggerCCMDataBean.getForwardcss_invalid_flag()) ||
                (triggerCCMDataBean.getLocation_invalid_flag()) ||
                (triggerCCMDataBean.getPartition_invalid_flag()) ||
                (triggerCCMDataBean.getPresenceGroup_invalid_flag()) ||
                (triggerCCMDataBean.getVoiceMailProfile_invalid_flag())) {

                triggerConfig.setCMDeviceInvalid(true);

            }

            AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() - Modify Data");
            // replace() stores the rebuilt trigger over the existing one. Only
            // ClassNotFoundException, IOException and ConfigException turn into a false return;
            // runtime exceptions reach the caller.
            triggerConfig.replace();
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() - ERROR" + ce.getMessage(), ce);
            return false;
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() - IO Error occured during object import " +
                             ioe.getMessage(), ioe);
            return false;
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.writeJTAPIRP() - Config Error Occured " + ce.getMessage(), ce);
            return false;
        }
        return true;
    }

    /**
     * @param errMessage
     */
    public static String formatErrorMessage(String errMessage) {

        AppAdminUtil.log("JTAPIUtil.formatErrorMessage() - errMessage=" + errMessage);
        // A null message gives an empty string. Otherwise, for example, "X Does not exist" becomes
        // "<font color=#800000>X Does not exist</font>".
        StringBuffer fmtErrMessage = new StringBuffer();
        if (errMessage != null) {
            fmtErrMessage.append("<font color=#800000>").append(errMessage).append("</font>");
        }
        return fmtErrMessage.toString();
    }

    public static String formatStatusReport(HashMap statusMessages) {
        AppAdminUtil.log("JTAPIUtil.formatStatusReport() - statusMessages=" + statusMessages);
        // After the leading "CCM Data", each entry is appended as " <BR>&nbsp;&nbsp;key--value" in
        // HashMap iteration order, which is not fixed. Every value is cast to String and searched,
        // so a null or non-String value throws. Example: "Partition" mapped to "P1 Does not exist"
        // is appended wrapped in the error font tag.
        StringBuffer statusReport = new StringBuffer("CCM Data");

        Iterator statusIterator = null;
        if (statusMessages != null) {
            statusIterator = statusMessages.keySet().iterator();
            while (statusIterator.hasNext()) {
                String statusProp = (String) statusIterator.next();
                String statusPropValue = (String) statusMessages.get(statusProp);
                AppAdminUtil.log("JTAPIUtil.formatStatusReport() - statusPropValue=" + statusPropValue);
                statusProp = statusProp + "--" + statusPropValue;
                if (statusPropValue.indexOf("Does not") != -1) {
                    statusProp = formatErrorMessage(statusProp);
                }
                statusReport.append(" <BR>&nbsp;&nbsp;").append(statusProp);
            }
        }
        return statusReport.toString();
    }

    /**
     * @param devicePools
     */
    public static HashMap getValidDevicePools(HashMap devicePools) {

        // Keys have the form "name@!@uuid". A value gives the number of nodes using the pool,
        // either as a numeric String or as a String[] whose length is that number. Pools whose
        // UUID Unified CM no longer knows are removed from the caller's map itself through the
        // iterator, and their node counts go to "Default" in the returned map.
        Set set = devicePools.keySet();
        Iterator iter = set.iterator();
        final String DEFAULT_DP = "Default";
        String dpUUID = "";
        String dpName = "";
        String defaultdpNameUUID = "";
        HashMap newDPList = new HashMap();
        String dpNameUUID;
        int invalidDPCnt = 0;
        boolean defaultDPfound = false;
        Object obj;
        String axldevicePool = "";
        String noOfNodes;
        final String DEVICEPOOLSEPARATOR = "@!@";

        while (iter.hasNext()) {
            // retrieve device Pool Name/UUID
            dpNameUUID = (String) iter.next();
            // retrieve no of nodes associated to this device pool
            obj = devicePools.get(dpNameUUID);
            if (obj instanceof String[]) {
                // Example: an array of three node names becomes "3". A String value is kept as it
                // is, and it must parse as an int if the pool turns out to be invalid.
                noOfNodes = String.valueOf(((String[]) (String[]) obj).length);
            } else {
                noOfNodes = (String) obj;
            }
            // retrieve device pool name and uuid
            int sepIndex = dpNameUUID.indexOf(DEVICEPOOLSEPARATOR);
            // The split needs the separator followed by at least one character: "Sales@!@{ab12}"
            // gives the name "Sales" and the UUID "{ab12}". A key that ends in the separator is
            // not split.
            if (sepIndex > -1 && sepIndex + DEVICEPOOLSEPARATOR.length() < dpNameUUID.length()) {
                dpUUID = dpNameUUID.substring(sepIndex + DEVICEPOOLSEPARATOR.length());
                dpName = dpNameUUID.substring(0, sepIndex);
            }
            AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - device pool uuid:" + dpUUID);
            AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - dpName=" + dpName);
            // An entry whose UUID is empty is neither checked nor copied. For the others, a null
            // name from getDevicePoolName marks the pool as gone.
            if (!dpUUID.equals("")) {
                axldevicePool = JTAPIResyncUtil.getDevicePoolName(dpUUID);
                AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - axldevicePool=" + axldevicePool);
                if (axldevicePool == null) {
                    AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - removing devicepool");
                    iter.remove();
                    invalidDPCnt += Integer.parseInt(noOfNodes);
                    AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - invalidDPCnt=" + invalidDPCnt);
                } else {
                    newDPList.put(dpNameUUID, noOfNodes);
                }
            }
            // Only a Default pool that has just been copied as valid counts here, so a stale
            // Default entry is handled like any other invalid pool.
            if (dpName.equals(DEFAULT_DP) && newDPList.containsKey(dpNameUUID)) {
                defaultDPfound = true;
                defaultdpNameUUID = dpNameUUID;
            }
        } // end of while

        AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - defaultDPfound=" + defaultDPfound);
        AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - defaultdpNameUUID=" + defaultdpNameUUID);
        // Example: invalid pools with 3 and 2 nodes and a valid "Default" with 4 give "Default" 9.
        // If no valid "Default" key was seen, its UUID is looked up and it is added with 5. It is left
        // out when that lookup returns null.
        if (invalidDPCnt > 0) {
            if (!defaultDPfound) {
                AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - devicePools retrieving uuid");
                axldevicePool = JTAPIResyncUtil.getDevicePoolUUID(DEFAULT_DP);
                AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - axldevicePool:" + axldevicePool);
                if (axldevicePool != null) {
                    String dp_Name_UUID =
                        new StringBuffer(DEFAULT_DP).append(DEVICEPOOLSEPARATOR).append(axldevicePool).toString();
                    AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - dp_Name_UUID=" + dp_Name_UUID);
                    newDPList.put(dp_Name_UUID, String.valueOf(invalidDPCnt));
                }
            } else {
                int defDPCnt = Integer.parseInt((String) newDPList.get(defaultdpNameUUID));
                newDPList.put(defaultdpNameUUID, String.valueOf(defDPCnt + invalidDPCnt));
            }
        }
        AppAdminUtil.log("JTAPIUtil.getValidDevicePools() - newDPList=" + newDPList);
        return newDPList;
    }

    public static boolean createCTIRP(CCMCTIRoutePointSOAPAdmin rpAdmin, CCMLineSOAPAdmin lineAdmin,
                                      String callManager, String ccmUsername, String ccmDecryptedPassword,
                                      JTAPITriggerConfig triggerData) {
        String lineUUID = null;
        String routePointUUID = null;
        String routePoint = triggerData.getName();

        AppAdminUtil.log("JTAPIUtil.createCTIRP() - routePoint = " + routePoint);

        try {

            // The bean is built from the trigger, and setInvalidRPPropertiesToDefault resets the
            // fields flagged invalid before any value is sent to Unified CM.
            JTAPITriggerCCMDataBean ccmBean = JTAPITriggerUtil.setTriggerCCMDataBean(triggerData);
            JTAPITriggerUtil.setInvalidRPPropertiesToDefault(ccmBean);

            String deviceName = ccmBean.getDeviceName();
            boolean forwardBusyVM = true;
            String fbVM = ccmBean.getForwardBusyVM();
            if ((fbVM == null) || (fbVM.trim().length() == 0) || fbVM.equals("0")) {
                forwardBusyVM = false;
            }

            // The pickup group UUID is turned into its pickupgroup pkid by a SQL lookup, and an
            // empty UUID gives "". An AXL failure there is caught below as a general exception and
            // makes the whole creation return false.
            String pickupGroupPkid = getPickupGroupPkid(ccmBean.getCallPickUpGroup());
            String voiceMailProfileName = ccmBean.getVoiceMailProfileName();
            // A "None" voicemail profile or presence group name is sent as an empty string. A null
            // name throws, which the catch below turns into false.
            if (voiceMailProfileName.equals("None")) {
                voiceMailProfileName = "";
            }

            String presenceGroupName = ccmBean.getPresenceGroupName();
            if (presenceGroupName.equals("None")) {
                presenceGroupName = "";
            }

            // The line is created first, named after the trigger, because the route point call
            // below needs its UUID. A null UUID stops here, before any route point is attempted.
            lineUUID =
                    lineAdmin.addLine(routePoint, null, false, null, null, forwardBusyVM,
                                      ccmBean.getForwardBusyDestination(), ccmBean.getForwardBusyCSS(),
                                      false, null, null, false, deviceName, ccmBean.getCallingSearchSpace(),
                                      ccmBean.getPartition(), pickupGroupPkid, voiceMailProfileName,
                                      ccmBean.getAlertingNameAscii(), presenceGroupName);

            if (lineUUID == null) {
                AppAdminUtil.log("JTAPIUtil.createCTIRP() - ERROR - Line couldn't be created/updated.");
                return false; // Line and route point couldn't be created.
            }

            routePointUUID =
                    rpAdmin
                        .addCTIRoutePoint(deviceName, ccmBean.getDescription(), ccmBean.getDevicePool(),
                                          ccmBean.getLocation(), lineUUID, ccmBean.getCallingSearchSpace(),
                                          ccmBean.getExternalPhNumMask(), ccmBean.getDisplay(),
                                          ccmBean.getExternalPhNumMask(), "10000", "10000");

            // When route point creation returns null, the line just made is removed so that it is
            // not left without a device. The result of the removal is only logged, and false is
            // returned either way.
            if (routePointUUID == null) {
                AppAdminUtil.log("JTAPIUtil.createCTIRP() - ERROR - CTI RP couldn't be created/updated.");
                // Delete the Line
                boolean isLineRemoved = lineAdmin.removeLine(lineUUID);
                if (isLineRemoved) {
                    AppAdminUtil.log("JTAPIUtil.createCTIRP() - Line deleted.");
                } else {
                    AppAdminUtil.log("JTAPIUtil.createCTIRP() - ERROR - Deleting the line.");

                }
                return false; // CTI Route Point could not be created.
            }

        } catch (Exception ex) {
            AppAdminUtil.log("JTAPIUtil.createCTIRP() - Error - " + ex.getMessage(), ex);
            return false;
        }


        AppAdminUtil.log("JTAPIUtil.createCTIRP() - CTI RP created successfully.");

        return true;
    }

    /**
     * Check for the CRS Engine in the Active Service List.
     * This is a way to verify whether the CRS Engine is
     * activated and running or not.
     * @return boolean
     */
    public static boolean isCRSEngineInstalled() {

        boolean isEnabled = false;
        Cluster cluster = Cluster.getCluster();
        Iterator nodeList = cluster.getNodes();
        Node node = null;
        // Returns true at the first node whose "Cisco Unified CCX Engine" service exists and is
        // enabled. It gives false when no node has an enabled service, including a cluster with no
        // nodes.
        while (nodeList.hasNext()) {
            // Get the NodeId and Service list for that node
            node = (Node) nodeList.next();
            int nodeId = node.getId();
            AppAdminUtil.log("JTAPIUtil.isCRSEngineInstalled() - No CRS_ENGINE service.");
            Service svc = Cluster.getCluster().getNode(nodeId).getService("Cisco Unified CCX Engine");
            if (svc != null) {
                AppAdminUtil.log("JTAPIUtil.isCRSEngineInstalled() - CRS_ENGINE service exists.");
                isEnabled = svc.isEnabled();
                if (isEnabled) {
                    return true;
                }
            }
            AppAdminUtil.log("JTAPIUtil.isCRSEngineInstalled() - Service Exists and isEnabled:" + isEnabled);
        }

        return isEnabled;
    }

    /**
     * Increments the CTI Port by one and returns the same.
     * Every device/directory number should have a unique
     * CTI Port and hence we need to check for the max CTI Port
     * and increment it by one to get a unique value.
     * @param String ctiport
     * @return String
     */
    public static String getNextCtiPort(String ctiport) {

        // Each maximal run of digits is replaced by its value plus one and every other character
        // is copied, so "CTI1099" gives "CTI1100" and "A9B9" gives "A10B10". Runs are parsed as
        // long, so leading zeros are lost ("P007" gives "P8"), and a run beyond the long range
        // throws NumberFormatException. Null gives "".
        StringBuffer newCtiPort = new StringBuffer("");
        StringBuffer number = new StringBuffer("");
        if (ctiport != null) {
            int length = ctiport.length();
            System.out.println("length = " + length);
            char currentChar;
            for (int i = 0; i < length; i++) {
                currentChar = ctiport.charAt(i);
                AppAdminUtil.log("JTAPIUtil.getNextCtiPort() - ctiport.charAt(" + i + ") = " +
                                 currentChar);
                if ((currentChar >= '0') && (currentChar <= '9')) {
                    while ((currentChar >= '0') && (currentChar <= '9')) {
                        number.append(currentChar);
                        i++;
                        if (i >= length) {
                            break;
                        }
                        currentChar = ctiport.charAt(i);
                    }
                    // The inner loop stops one past the digit run, or at the end of the string.
                    // Stepping back lets the for loop's i++ land on the first non-digit instead of
                    // skipping it.
                    i = i - 1;
                    AppAdminUtil.log("JTAPIUtil.getNextCtiPort() - number = " + number);
                    // Increment the number
                    long nextno = Long.parseLong(number.toString()) + 1;
                    AppAdminUtil.log("JTAPIUtil.getNextCtiPort() - nextno = " + nextno);
                    // and add it to the new CTI Port
                    newCtiPort.append(nextno);
                    // Cleared so that the next digit run is parsed on its own.
                    number.setLength(0);
                    AppAdminUtil.log("JTAPIUtil.getNextCtiPort() - newCtiPort = " + newCtiPort);
                } else {
                    newCtiPort.append(currentChar);
                }
                AppAdminUtil.log("JTAPIUtil.getNextCtiPort() - newCtiPort = " + newCtiPort);

            }
        }
        return newCtiPort.toString();
    }

    /**
     * Retrieves the CCM credentials from the CCM authentication config.
     */
    public static HashMap getCCMCredentialsFromLDAP() {

        // Both keys are optional: "ccmUserId" and "ccmPassword" are put only when the stored value
        // is non-null. A missing config or any caught failure returns an empty map.
        HashMap ccmCredentials = new HashMap();

        try {
            CCMAuthenticationConfig ccmAuthenticationConfig = CCMAuthenticationConfig
                .getCCMAuthenticationConfig();

            if (ccmAuthenticationConfig != null) {
                if (ccmAuthenticationConfig.getCcmUid() != null) {
                    ccmCredentials.put("ccmUserId", ccmAuthenticationConfig.getCcmUid());
                    AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromLDAP() - ccmCredentials::ccmUserId=" +
                                     ccmCredentials.get("ccmUserId"));

                }
                if (ccmAuthenticationConfig.getCcmPwd() != null) {

                    ccmCredentials.put("ccmPassword", ccmAuthenticationConfig.getCcmPwd());

                }

            } else {
                AppAdminUtil
                    .log("JTAPIUtil.getCCMCredentialsFromLDAP() - ccmAuthenticationConfig is NULL. ccmCredentials:" +
                         ccmCredentials);
            }
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromLDAP() - CCMAuthenticationConfig class not found " +
                             ce.getMessage(), ce);
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromLDAP() - IO Error occured during object import " +
                             ioe.getMessage(), ioe);
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromLDAP() - Config Error Occured " + ce.getMessage(),
                             ce);
        }

        return ccmCredentials;
    }

    /**
     * Retrieves credentials from CRS_CONFIG database.
     */
    public static HashMap getCCMCredentialsFromDatabase() {

        // Builds the same two optional keys from CCMAuthenticationConfig. A missing config or any
        // caught failure gives an empty map.
        HashMap ccmCredentials = new HashMap();

        try {
            CCMAuthenticationConfig ccmAuthenticationConfig = CCMAuthenticationConfig
                .getCCMAuthenticationConfig();

            if (ccmAuthenticationConfig != null) {
                if (ccmAuthenticationConfig.getCcmUid() != null) {
                    ccmCredentials.put("ccmUserId", ccmAuthenticationConfig.getCcmUid());
                    AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromDatabase() - ccmCredentials: ccmUserId=" +
                                     ccmCredentials.get("ccmUserId"));

                }
                if (ccmAuthenticationConfig.getCcmPwd() != null) {
                    ccmCredentials.put("ccmPassword", ccmAuthenticationConfig.getCcmPwd());
                }
            } else {
                AppAdminUtil
                    .log("JTAPIUtil.getCCMCredentialsFromDatabase() - ccmAuthenticationConfig is NULL. ccmCredentials:" +
                         ccmCredentials);

            }
        } catch (ClassNotFoundException ce) {
            AppAdminUtil
                .log("JTAPIUtil.getCCMCredentialsFromDatabase() - CCMAuthenticationConfig class not found " +
                     ce.getMessage(), ce);
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromDatabase() - IO Error occured during object import " +
                             ioe.getMessage(), ioe);
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.getCCMCredentialsFromDatabase() - Config Error Occured " +
                             ce.getMessage(), ce);
        }

        return ccmCredentials;
    }

    /**
     * @param username
     * @param password
     */
    public static void saveCCMCredentials(String username, String password) {


        try {
            CCMAuthenticationConfig ccmAuthenticationConfig = CCMAuthenticationConfig
                .getCCMAuthenticationConfig();

            if (ccmAuthenticationConfig != null) {

                // Each value is set only when the stored one is null or differs from it, compared
                // through toString(). store() still runs whenever the config exists, even when
                // neither value changed.
                if ((ccmAuthenticationConfig.getCcmUid() == null) ||
                    ccmAuthenticationConfig.getCcmUid().toString().equals(username) == false) {

                    ccmAuthenticationConfig.setCcmUid(username);
                }

                if ((ccmAuthenticationConfig.getCcmPwd() == null) ||
                    ccmAuthenticationConfig.getCcmPwd().toString().equals(password) == false) {
                    ccmAuthenticationConfig.setCcmPwd(password);
                }

                ccmAuthenticationConfig.store();
            }

            AppAdminUtil.log("JTAPIUtil.saveCCMCredentials() - credentails saved");
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.saveCCMCredentials() - CCMAuthenticationConfig class not found " +
                             ce.getMessage(), ce);
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.saveCCMCredentials() - IO Error occured during object import " +
                             ioe.getMessage(), ioe);
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.saveCCMCredentials() - Config Error Occured " + ce.getMessage(), ce);
        }
    }

    /**
     * Get list of Unified CM Hosts in ccm cluster which
     * are mapped to configured Unified CM.
     * @param cm Configured UnifiedCM name
     * @param user
     * @param psswd
     * @return
     * @throws AXLException
     */
    public static ArrayList getCCMCluster(String cm, String user, String psswd) throws AXLException {

        // Host addresses are collected in query order, and duplicates are kept.
        ArrayList ccmHosts = new ArrayList();
        String[][] data = null;
        String sql = "Select name from ProcessNode ";

        try {

            // With no cm, the default AXL handle runs the query. With a cm, a context aimed at
            // that resolved host with the given user and password is used. Any failure on that
            // path, including an unresolvable cm, is logged and leaves data null, which gives an
            // empty list.
            if (cm == null) {
                CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
                data = sqlQuerySOAPAdmin.executeSQLQuery(sql);
            }else if(cm != null){
                try {
                    CCMAXLExecutionContext context =
                        new CCMAXLExecutionContext(new InetAddress[] { InetAddress.getByName(cm) }, user, psswd);
                    data = CCMExecuteSQLQuerySOAPAdmin.getHandle().executeSQLQuery(sql, context);
                } catch (Exception e) {
                    AppAdminUtil.log("JTAPIUtil.getCCMCluster() - ERROR - " + e.getMessage(), e);
                }
            }

            String hostname = null;
            String ipAddress = null;

            if (data != null) {
                // Row 0 is skipped. A name that resolves is added as its IP address; one that does
                // not is added as the raw name unless it is exactly "EnterpriseWideData". The list
                // can therefore mix addresses and names.
                for (int x = 1; x < data.length; x++) {
                    for (int y = 0; y < data[x].length; y++) {
                        sql = (String) data[x][y];
                        hostname = sql;
                        AppAdminUtil.log("JTAPIUtil.getCCMCluster() - hostname:" + hostname);
                        if (hostname != null) {
                            try {
                                ipAddress = InetAddress.getByName(hostname).getHostAddress();
                                AppAdminUtil.log("JTAPIUtil.getCCMCluster() - ipAddress:" + ipAddress);
                                ccmHosts.add(ipAddress);
                            } catch (java.net.UnknownHostException uhe) {
                                AppAdminUtil.log("JTAPIUtil.getCCMCluster() - Error evaluating ipaddress.");
                                if (!hostname.equals("EnterpriseWideData")) {
                                    ccmHosts.add(hostname);
                                }
                            }
                        }
                    }
                }
            }
        } catch (AXLException ex) {
            AppAdminUtil.log("JTAPIUtil.getCCMCluster() - ERROR - " + ex.getMessage(), ex);
            // With a null cm, AXL errors are logged and rethrown; with a given cm, a failed query
            // gives an empty list.
            throw ex;
        }
        return ccmHosts;
    }

    /**
     * Given a groupUUID retrieve the corresponding TkPickupGroup pkid.
     *
     * @param groupUUID Pickup group pattern in the form {uuid}
     * @return String pickup group pkid in the form {uuid}
     * @exception AXLException
     */
    public static String getPickupGroupPkid(String groupUUID) throws AXLException {

        // Null check.
        if (groupUUID == null) {
            throw new IllegalArgumentException("invalid null groupUUID");
        }
        String pkid = "";

        // Return if empty
        if (groupUUID.length() == 0) {
            return pkid;
        }

        // Example: "{ABC-12}" is looked up as "abc-12" in fkNumPlan_Pickup. A value without both
        // braces is used unchanged apart from lowercasing.
        if (groupUUID.startsWith("{") && groupUUID.endsWith("}")) {
            groupUUID = groupUUID.substring(1, groupUUID.length() - 1);
        }

        AppAdminUtil.log("JTAPIUtil.getPickupGroupPkid() - groupUUID " + groupUUID);
        try {

            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();

            // The UUID is lowercased and quote-escaped before it is placed inside the SQL literal.
            String sql =
                "select pkid as PICKUPGROUPID from pickupgroup where fkNumPlan_Pickup = '" +
                escapeSql(groupUUID.toLowerCase()) + "'";
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);
            // Only row 1, column 0 is read. A pkid that has neither brace is wrapped, so "9f2c"
            // becomes "{9f2c}". When there is no matching row the result stays "".
            if (data != null) {
                if (data.length > 1) {
                    if (data[1].length > 0) {
                        pkid = data[1][0];
                        if (!pkid.startsWith("{") && !pkid.endsWith("}")) {
                            StringBuffer sb = new StringBuffer();
                            sb.append('{').append(pkid).append('}');
                            pkid = sb.toString();
                        }
                    }
                }
            }
        }catch(AXLException excpt){
            AppAdminUtil.log("JTAPIUtil.getPickupGroupPkid() - ERROR - "+ excpt.getMessage(), excpt);
           throw excpt;
        }
        AppAdminUtil.log("JTAPIUtil.getPickupGroupPkid() - pkid "+pkid);
        return pkid;
    }

    /**
     * @return
     * @throws AXLException
     */
    public static HashMap getPresenceGroup() throws AXLException {
        String sql = "Select * from Matrix where tkmatrix = 1";

        HashMap hmPresenceGroup = new HashMap();
        try {
            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);

            if (data != null) {
                String presGroupVal = null;
                String presGroupUUID = null;
                // Each row from index 1 maps its column 1 to its column 0, so with duplicate
                // column-1 values the later row wins. AXL failures are logged and rethrown.
                for (int x = 1; x < data.length; x++) {
                    presGroupVal = data[x][1];
                    presGroupUUID = data[x][0];
                    AppAdminUtil.log("JTAPIUtil.getPresenceGroup() - presGroupVal " + presGroupVal +
                                     " presGroupUUID " + presGroupUUID);
                    hmPresenceGroup.put(presGroupVal, presGroupUUID);

                }
            }
        } catch (AXLException axle) {
            AppAdminUtil.log("JTAPIUtil.getPresenceGroup() - ERROR - "+axle.getMessage(), axle);
            throw axle;
        }
        AppAdminUtil.log("JTAPIUtil.getPresenceGroup() - hmPresenceGroup " + hmPresenceGroup);
        return hmPresenceGroup;
    }

    /**
     * @param deviceName
     * @param prGroup
     * @param alName
     * @param dtmfReq
     */
    public static void updatePortGroupInCM(String deviceName, String prGroup, String alName, String dtmfReq) {

        // The phone's directory number UUID is looked up first. An empty result, whether the
        // device was not found or an AXL call failed, makes the method do nothing.
        String diruuid = getDirUUID(deviceName);
        if (!diruuid.equals("")) {
            // The first and last characters are dropped and the rest is trimmed and lowercased, so
            // "{AB-1}" becomes "ab-1", the form compared with numplan.pkid.
            String pkid = diruuid.substring(1, diruuid.length() - 1);
            pkid = pkid.trim().toLowerCase();

            // "true" in any letter case becomes "t", and anything else, including null, becomes
            // "f". getdtmf reads this column back and maps it the same way in reverse.
            if ((dtmfReq != null) && (dtmfReq.equalsIgnoreCase("true"))) {
                dtmfReq = "t";
            } else {
                dtmfReq = "f";
            }

            // An empty presence group keeps the one currently on the number, which is read first.
            // The same value is then written to both numplan and device.
            if ((prGroup != null) && prGroup.equals("")) {
                prGroup = getPresenceGroupSelected(pkid);
            }

            String sql1 =
                "Update numplan SET fkmatrix_presence='" + escapeSql(prGroup) + "', alertingnameascii='" +
                escapeSql(alName) + "' where pkid='" + escapeSql(pkid) + "'";
            AppAdminUtil.log("JTAPIUtil.updatePortGroupInCM - sql - " + sql1);
            // The two updates run separately through updateLine, which swallows AXL errors, so the
            // second one runs even if the first failed.
            updateLine(sql1);

            String sql2 =
                "Update device SET requiredtmfreception='" + dtmfReq + "', fkmatrix_presence='" +
                escapeSql(prGroup) + "' where name='" + escapeSql(deviceName) + "'";
            AppAdminUtil.log("JTAPIUtil.updatePortGroupInCM - sq2 - " + sql2);
            updateLine(sql2);
        }
    }

    /**
     * @param deviceName
     * @return
     */
    private static String getDirUUID(String deviceName) {

        String deviceUUID = "";
        AppAdminUtil.log("JTAPIUtil.getDirUUID().getDirUUID() - deviceName " + deviceName);
        CCMPhoneSOAPAdmin phoneAdmin = null;
        try {
            // Returns the directory number UUID of the phone named deviceName. It gives "" when
            // there is no phone or an AXL call fails.
            phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
            Element phoneXML = phoneAdmin.getPhoneByName(deviceName);

            AppAdminUtil.log("JTAPIUtil.getDirUUID() - phoneXML " + phoneXML);
            if (phoneXML != null) {
                AXLPhone axlPhone = new AXLPhone(phoneXML);
                AppAdminUtil.log("JTAPIUtil.getDirUUID() - axlPhone " + axlPhone);
                if (axlPhone != null) {
                    deviceUUID = axlPhone.getDirectoryNumberUUID();
                    AppAdminUtil.log("JTAPIUtil.getDirUUID() - deviceUUID " + deviceUUID);
                }
            }
        } catch (AXLException axle) {
            AppAdminUtil.log("JTAPIUtil.getDirUUID() - AXL Exception ocurred");

        }
        return deviceUUID;
    }

    /**
     * @param deviceName
     * @param prGroup
     * @param alName
     */
    public static void updateTriggerInCM(String deviceName, String prGroup, String alName) {

        // The UUID comes from the CTI route point with this name through getpkid. An empty result
        // makes the method return without any update.
        String pkid = getpkid(deviceName);
        if (pkid.equals("")) {
            return;
        }
        // Braces dropped and value lowercased as in updatePortGroupInCM. Only the numplan row is
        // updated here; no device row changes.
        pkid = pkid.substring(1, pkid.length() - 1);
        pkid = pkid.trim().toLowerCase();



        if ((prGroup != null) && prGroup.equals("")) {
            prGroup = getPresenceGroupSelected(pkid);
        }

        String sql1 =
            "Update numplan SET fkmatrix_presence='" + escapeSql(prGroup) + "', alertingnameascii='" +
            escapeSql(alName) + "' where pkid='" + escapeSql(pkid) + "'";
        AppAdminUtil.log("JTAPIUtil.updateTriggerInCM - sql - " + sql1);
        updateLine(sql1);

    }



    /**
     * @param deviceName
     * @return
     */
    private static String getpkid(String deviceName) {

        String deviceUUID = "";
        AppAdminUtil.log("JTAPIUtil.getpkid().getDeviceUUID() - deviceName " + deviceName);
        CCMCTIRoutePointSOAPAdmin phoneAdmin = null;

        try {
            // Returns the directory number UUID of the CTI route point named deviceName, in the
            // form whose first and last characters the callers strip. It gives "" when not found
            // or on an AXL failure.
            phoneAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
            Element phoneXML = phoneAdmin.getCTIRoutePointByName(deviceName);

            AppAdminUtil.log("JTAPIUtil.getpkid() - phoneXML " + phoneXML);
            if (phoneXML != null) {
                AXLCTIRoutePoint axlPhone = new AXLCTIRoutePoint(phoneXML);
                AppAdminUtil.log("JTAPIUtil.getpkid() - axlPhone " + axlPhone);
                if (axlPhone != null) {
                    deviceUUID = axlPhone.getDirnUUID();
                    AppAdminUtil.log("JTAPIUtil.getpkid() - deviceUUID " + deviceUUID);
                }
            }
        } catch (AXLException axle) {
            AppAdminUtil.log("JTAPIUtil.getpkid() - AXL Exception ocurred");
        }
        return deviceUUID;
    }

    /**
     * @param pkid
     * @return
     */
    public static String getPresenceGroupSelected(String pkid) {
        String prGroup = "";
        try {
            String sql = "select fkmatrix_presence from numplan where pkid = '" + escapeSql(pkid) + "'";

            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);

            AppAdminUtil.log("JTAPIUtil.getPresenceGroupSelected() - data " + data);
            if (data != null) {
                // Each row from index 1 overwrites the result, so the last row's first column
                // wins. No rows, or any exception, which is swallowed silently, gives "".
                for (int x = 1; x < data.length; x++) {
                    prGroup = (String) data[x][0];
                    AppAdminUtil.log("JTAPIUtil.getPresenceGroupSelected() - prGroup " + prGroup);
                }
            }
        } catch (Exception e) {}
        return prGroup;
    }

    /**
     * @param pkid
     * @return
     */
    public static String getAlName(String pkid) {
        String alName = "";
        try {
            String sql = "select alertingnameascii from numplan where pkid = '" + escapeSql(pkid) + "'";

            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);

            AppAdminUtil.log("JTAPIUtil.getAlName() - data " + data);
            if (data != null) {
                // Same pattern for alertingnameascii: the last row wins, and any failure gives "".
                for (int x = 1; x < data.length; x++) {
                    alName = (String) data[x][0];
                    AppAdminUtil.log("JTAPIUtil.getAlName() - alName " + alName);
                }
            }
        } catch (Exception e) {}
        return alName;
    }

    /**
     * @param dName
     * @return
     */
    public static String getdtmf(String dName) {
        String dtmf = "";
        try {
            String sql = "select requiredtmfreception from device where name = '" + escapeSql(dName) + "'";

            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);

            AppAdminUtil.log("JTAPIUtil.getdtmf() - data " + data);
            if (data != null) {
                for (int x = 1; x < data.length; x++) {
                    dtmf = (String) data[x][0];
                    AppAdminUtil.log("JTAPIUtil.getdtmf() - dtmf " + dtmf);
                }
            }
        } catch (Exception e) {}
        // "t" maps to "true"; anything else, including the "" left by a failure or an unknown
        // device, maps to "false".
        if (dtmf.equals("t")) {
            dtmf = "true";
        } else {
            dtmf = "false";
        }
        return dtmf;
    }

    /**
     * @param sql
     */
    public static void updateLine(String sql) {

        try {
            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            // The affected-row count is only logged and AXL failures are dropped, so callers get
            // no signal of whether the update took effect.
            int insertResult = sqlQuerySOAPAdmin.executeSQLUpdate(sql);
            AppAdminUtil.log("JTAPIUtil.updateLine() - insertResult " + insertResult);
        } catch (AXLException e) {}

    }

    /**
     * Returns the name of the presence group with the given pkid.
     * @param uuid java.lang.String
     * @return java.lang.String
     */
    public static String getPresenceGroupName(String uuid) {

        String name = "";
        // Looks up the Matrix name for a pkid. As in the other readers, the last row wins and any
        // failure gives "".
        final String sql = "select name from Matrix where pkid = '" + escapeSql(uuid) + "'";
        try {

            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);

            AppAdminUtil.log("JTAPIUtil.getPresenceGroupSelected() - data " + data);
            if (data != null) {
                for (int x = 1; x < data.length; x++) {
                    name = (String) data[x][0];
                    AppAdminUtil.log("JTAPIUtil.getPresenceGroupSelected() - name " + name);
                }
            }
        } catch (Exception e) {}
        return name;
    }

    /**
     * Doubles single quotes so the value can be used inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Example: "O'Brien" becomes "O''Brien". Null passes through as null, which string
        // concatenation in the callers then renders as "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * This method returns how many CRS node is using this jtapiGrpId
     * @param int id of the Jtapi Group
     * @return how many vcrs node is using the same group Id
     */
    public static int getTotalCRSNode(int jtapiGrpId) {
        int howmany = 1;
        try {
            JTAPICallControlGroupConfig jcg = JTAPICallControlGroupConfig.getJTAPICallControlGroup(jtapiGrpId);
            String names = jcg.getAllChannelDeviceNames();
            // Counts comma-separated channel device names and divides by the group's channel count
            // using integer division. Example: 8 names over 4 channels gives 2, and 9 over 4 also
            // gives 2. Any failure, including zero channels (ArithmeticException) or a missing
            // group, leaves the default of 1.
            int totalCTIPorts = new StringTokenizer(names, ",").countTokens();
            howmany = totalCTIPorts / jcg.getNumChannels();
        } catch (Exception excpt) {
            AppAdminUtil.log("JTAPIUtil.getTotcalCRSNode - encountered exception: " + excpt);
        }
        return howmany;
    }

    /**
     * Get the Callmanager of an operational node to download JTAPI.
     */

    /*
     * Throwing these exceptions to the caller of this method so that the UI
     * gets the information about the exceptions.
     */
    private static InetAddress getCallManager() throws UnknownHostException, ClassNotFoundException,
        IOException, ConfigException, JtapiClientInstallException {
        String callManagerList = "";
        InetAddress ccmInet = null;
        try {

            CCMAuthenticationConfig ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();

            if (ccmConfig != null) {

                // When the configuration is node specific, the host list comes from the local
                // node's entry; otherwise it comes from the shared setting.
                if (AppAdminUtil.isNodeSpecific()) {
                    callManagerList = ccmConfig.getCcmHost(AppAdminUtil.getLocalNodeId());
                } else {
                    callManagerList = ccmConfig.getCcmHost();
                }

                /*
                 * callManagerList can have the list of Callmanager IP address separated
                 * by comma; choosing one of these and checking the connectivity
                 */

                AppAdminUtil.log("JTAPIUtil.getCallManager() - the CallManagerList is: " + callManagerList);

                StringTokenizer callManagerTokenizer = new StringTokenizer(callManagerList, ",");

                if ((callManagerTokenizer != null) && (callManagerTokenizer.countTokens() != 0)) {
                    String callManager = "";
                    boolean status = false;
                    /*
                     * Code for choosing the operational Callmanager and returning the same
                     */
                    while (callManagerTokenizer.hasMoreTokens()) {

                        callManager = callManagerTokenizer.nextToken();
                        AppAdminUtil.log("JTAPIUtil.getCallManager() - callManager is: " + callManager);
                        try {
                            ccmInet = InetAddress.getByName(callManager);

                            if (JtapiClientInstall.checkCallManagerConnectivity(ccmInet)) {
                                AppAdminUtil.log("JTAPIUtil.getCallManager() - CallManager : " + ccmInet +
                                                 " is UP return this CallManager");
                                status = true;
                                break;
                            }
                        } catch (UnknownHostException uhe) {
                            AppAdminUtil.log("JTAPIUtil.getCallManager() - UnknownHostException Occured" +
                                             uhe.toString());

                        } catch (JtapiClientInstallException je) {
                            AppAdminUtil.log("Exception Occured " + je.toString());
                            AppAdminUtil.log("JTAPIUtil.getCallManager() - CallManager : " + ccmInet +
                                             " is DOWN trying with other CallManagers in the list");

                        }
                    }
                    if (status != true) {
                        throw new JtapiClientInstallException("None of the Callmanagers are reachable.");
                    }
                    // ccmInet is the address that passed the check, because the loop breaks right
                    // after setting status.
                    return ccmInet;
                } else {
                    AppAdminUtil.log("JTAPIUtil.getCallManager() - The list of Unified CM is null");
                    throw new ConfigException(
                                              "The Unified CM is not configured. Please configure the Unified CM to proceed with JTAPI Client install.");

                }
            } else {
                AppAdminUtil.log("JTAPIUtil.getCallManager() - ccmConfig is null");
                throw new ConfigException(
                                           "The Unified CM is not configured. Please configure the Unified CM to proceed with JTAPI Client install.");
            }
        } catch (UnknownHostException uhe) {
            AppAdminUtil.log("JTAPIUtil.getCallManager() - UnknownHostException Occured", uhe);
            throw uhe;
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.getCallManager() - ClassNotFoundException Occured", ce);
            throw ce;
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.getCallManager() - IOException Occured", ioe);
            throw ioe;
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.getCallManager() - ConfigException Occured", ce);
            throw ce;
        } catch (JtapiClientInstallException je) {
            AppAdminUtil.log("JTAPIUtil.getCallManager() - JtapiClientInstallException Occured", je);
            throw je;
        } catch (Exception e) {
            // Any other exception is logged and swallowed. The method then returns the last
            // address it resolved, or null if it resolved none.
            AppAdminUtil.log("JTAPIUtil.getCallManager() - Exception Occured", e);
        }
        return ccmInet;
    }

    public static boolean isJTAPIVersionSame(Node node) throws Exception {
        boolean jtapiVersionSame = true;
        String jtapiCMVersion = "";
        String jtapiCRSVersion = "";

        final String jtapiJarName = "java" + File.separator + "lib" + File.separator + "jtapi.jar";

        int nodeid = node.getId();

        try {
            // Three versions are compared: the client version Unified CM offers, the version
            // recorded for this node in ClusterDependentConfig, and the version actually installed
            // on the node. The result is true only when all three match. The installed version is
            // fetched only after the recorded and offered versions match.
            InetAddress ccmInet = getCallManager();

            NodeConfig nc = NodeConfig.getNodeConfig(nodeid);
            String wfavvidDir = nc.getInstallPath();


            String winntDir =
                Config.getProperties("application.MCVD.properties").getProperty("com.cisco.cluster.impl.cvd.jtapi.rootDir");

            // wfavvidDir is the node's install path from NodeConfig, winntDir comes from the MCVD
            // properties, and jtapiExeDir is built under the install path. The same paths are
            // passed to the local check and to the remote check.
            String jtapiExeDir =
                wfavvidDir + "java" + File.separator + "current" + File.separator + "bin\\";

            // Check if the jtapi version matches with the version of the
            // Call Manager
            jtapiCMVersion = JtapiClientInstall.getCMJtapiClientVersion(wfavvidDir, ccmInet);
            ClusterDependentConfig cfg = ClusterDependentConfig.getClusterDependentConfig(nodeid);
            jtapiCRSVersion = cfg.getJtapiVer();

            String serverName = node.getComputerName();
            AppAdminUtil.log(String
                .format("JTAPIUtil.isJTAPIVersionSame() CUCM: %s wfavvidDir: %s winntDir: %s jtapiExeDir: %s serverName: %s",
                        ccmInet.toString(), wfavvidDir, winntDir, jtapiExeDir, serverName));

            Node myNode = null;
            myNode = Cluster.getCluster().getLocalNode();

            jtapiVersionSame = true;
            if (jtapiCRSVersion.equals(jtapiCMVersion)) {
                // The local node is queried directly through JtapiClientInstall, while any other
                // node is queried over RMI through its serviceability service.
                if (myNode.getId() == nodeid) // node is the local node
                {

                    String jtapiVersionLocalNode =
                        JtapiClientInstall.getLocalJtapiClientVersion(winntDir, jtapiExeDir);
                    AppAdminUtil
                        .log(String
                            .format("JTAPIUtil.isJTAPIVersionSame() - JTAPICMVersion: %s jtapiVersionLocalNode: %s myNodeId: %d nodeid: %d",
                                    jtapiCMVersion, jtapiVersionLocalNode, myNode.getId(), nodeid));
                    if (jtapiVersionLocalNode.equals(jtapiCMVersion)) {
                        jtapiVersionSame = true;
                        AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - JTAPI versions are the same on current node");
                    } else {
                        jtapiVersionSame = false;
                        AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - JTAPI Versions are inconsistent on current node");

                    }
                } else { // node is a remote node

                    String jtapiVersionRemoteNode = getOtherNodeJTAPIClientVersion(node, winntDir, jtapiExeDir);

                    AppAdminUtil
                        .log(String
                            .format("JTAPIUtil.isJTAPIVersionSame() - JTAPICMVersion: %s jtapiVersionRemoteNode: %s myNodeId: %d nodeid: %d",
                                    jtapiCMVersion, jtapiVersionRemoteNode, myNode.getId(), nodeid));
                    if (jtapiVersionRemoteNode.equals(jtapiCMVersion)) {
                        jtapiVersionSame = true;
                        AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - JTAPI versions are the same on other node");
                    } else {
                        jtapiVersionSame = false;
                        AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - JTAPI Versions are inconsistent on other node");
                    }
                }
            } else {
                jtapiVersionSame = false;
                AppAdminUtil.log(String
                    .format("JTAPIUtil.isJTAPIVersionSame() - JTAPI version of CUCM and CCX config doesn't match jtapiCRSVersion: %s JTAPICMVersion: %s",
                            jtapiCRSVersion, jtapiCMVersion));
            }

            return jtapiVersionSame;
        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - ClassNotFoundException Occured");
            throw ce;
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - IOException Occured", ioe);
            throw ioe;
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - ConfigException Occured");
            throw ce;

        } catch (JtapiClientInstallException je) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - JTAPIClientInstallException Occured "+je.getMessage());
            // When the install error message contains the java/lib/jtapi.jar path built above, the
            // node's recorded version is set to "*" and stored, and false is returned. Other
            // install errors are rethrown. A ClassNotFoundException while storing is logged and
            // rethrown, and other failures of that store propagate.
            if(je.getMessage().contains(jtapiJarName)) {
                try {
                    ClusterDependentConfig cfg = ClusterDependentConfig.getClusterDependentConfig(nodeid) ;
                    cfg.setJtapiVer("*");
                    cfg.replace();
                    return false;
                } catch (ClassNotFoundException ce) {
                    AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - ClassNotFoundException Occured");
                    throw ce;
                }
            }

            throw je;
        }
    }

    /**
     * Gets the JTAPI client version installed on the given remote node over RMI.
     */
    private static String getOtherNodeJTAPIClientVersion(Node node, String winntDir, String jtapiExeDir) throws Exception {

        // The RMIAppAdmin stub is found in the context of the node's "Cisco Unified CCX
        // Serviceability" service. It is asked for the JTAPI client version installed on that
        // node, and a missing stub throws.
        ClusterContext clusterContext = node.getService("Cisco Unified CCX Serviceability").getContext();
        RMIAppAdmin remoteAppadmin = (RMIAppAdmin) clusterContext
            .get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
        if (remoteAppadmin == null) {
            throw new Exception("Unable to get remote RMI object for service: com.cisco.appadmin.remote.rmi.RMIAppAdmin");
        }
        return remoteAppadmin.getLocalJtapiClientVersion(winntDir, jtapiExeDir);
    }

    public static boolean isRemoteCCXNodeTomcatRMIActive() throws Exception {

        try {
            // A true result means a remote node exists and isTomcatRemoteConnectionUp returned
            // without a RemoteException or SocketException. No remote node, or either of those
            // exceptions, gives false. A missing RMI stub and any other exception reach the
            // caller.
            Optional<Node> node = getRemoteClusterNode() ;
            if (!node.isPresent()) {
                AppAdminUtil.log("JTAPIUtil.isRemoteCCXNodeTomcatRMIActive() - Unable to get remote node");
                return false;
            }
            ClusterContext clusterContext = node.get().getService("Cisco Unified CCX Serviceability").getContext();
            RMIAppAdmin remoteAppadmin = (RMIAppAdmin) clusterContext
                .get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
            if (remoteAppadmin == null) {
                throw new Exception("Unable to get remote RMI object for service: com.cisco.appadmin.remote.rmi.RMIAppAdmin");
            }
            remoteAppadmin.isTomcatRemoteConnectionUp();

        } catch (RemoteException | SocketException e)  {
            AppAdminUtil.log("JTAPIUtil.isRemoteCCXNodeTomcatRMIActive() - Remote Node is not accessible.", e);
            return false;
        }
        AppAdminUtil.log("JTAPIUtil.isRemoteCCXNodeTomcatRMIActive() - Remote Node is accessible.");
        return true;

    }

    /** Get remote clusterNode
     * @return remote clusterNode
     */
    private static Optional<Node> getRemoteClusterNode() {

        Cluster cluster = Cluster.getCluster() ;
        Iterator<Node> nodeList = cluster.getNodes() ;
        Optional<Node> remoteNode = Optional.absent() ;

        while (nodeList.hasNext()) {
            Node node = nodeList.next() ;
            // Each node whose id differs from the local node's replaces the previous pick, so with
            // several remote nodes the last one in iteration order is returned. A single-node
            // cluster gives absent.
            if (node.getId() != cluster.getLocalNode().getId()) {
                remoteNode = Optional.of(node);
            }
        }
        AppAdminUtil.log("JTAPIUtil.getRemoteClusterNode() - nodeID: " + ((!remoteNode.isPresent()) ? "null" : remoteNode.get().getId()));
        return remoteNode;
    }

    /**
     * This Method is for downloading FIPS dependencies on node on which Jtapi is already installed.
     * @param HttpServletRequest, node => This is to get the session attributes , node for which FIPS has to be downloaded respectively. .
     * @return boolean result, true => FIPS downloaded successfully else download failed on endpoint.
     */
    public static boolean downloadFIPSDependencies(HttpServletRequest req, com.cisco.cluster.Node node) {

        HttpSession session = req.getSession();
        // The acting user is the authenticated user stored in the session, or the system user when
        // the session has none. That user's controller for the node performs the download, and its
        // boolean result is returned unchanged.
        Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
        User user = (User) authenticatedUser;
        if (user == null) {
            user = User.getSystemUser();
        }

        AppAdminUtil.log("JTAPIUtil.downloadFIPSDependencies() - user is: " + user.toString());

        Node.Controller NodeController = (Node.Controller) node.getController(user);
        boolean result = NodeController.downloadFIPSDependencies();

        AppAdminUtil.log("JTAPIUtil.downloadFIPSDependencies() - result: " + result);

        return result;
    }


    /**
     * Install the JTAPI Client
     * @param req
     * @param node
     * @return boolean
     * @throws JtapiClientInstallException
     * @throws ClusterException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws ConfigException
     */
    public static boolean installJTAPIClient(HttpServletRequest req, Node node)
        throws ClusterException, ClassNotFoundException, IOException, ConfigException,
        JtapiClientInstallException, Exception {
        boolean installSuccessful = false;
        String JTAPIInstallVersion = "";
        try {
            int nodeid = node.getId();
            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - nodeid is: " + nodeid);
            // A reachable Unified CM is chosen first. Its failures, such as no reachable host or
            // missing configuration, are rethrown to the caller below.
            InetAddress ccmInet = getCallManager();

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - callManager is: " + ccmInet.toString());

            HttpSession session = req.getSession();
            Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
            User user = (User) authenticatedUser;
            if (user == null) {
                user = User.getSystemUser();
            }

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - user is: " + user.toString());

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - Obtaining the NodeController");
            Node.Controller NodeController = (Node.Controller) node.getController(user);

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - Calling the installJtapi method");
            // The node controller installs the client from that Unified CM and reports the
            // installed version. The version is then compared with the one Unified CM offers,
            // which is fetched using the node's install path.
            JTAPIInstallVersion = (String) NodeController.installJtapi(ccmInet);

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - JTAPIInstallVersion is: " +
                             JTAPIInstallVersion);

            NodeConfig nc = NodeConfig.getNodeConfig(nodeid);
            String wfavvidDir = nc.getInstallPath();

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - wfavvidDir is: " + wfavvidDir);

            // Check if the jtapi version matches
            // with the
            // version of the Call Manager
            String JTAPICMVersion = JtapiClientInstall.getCMJtapiClientVersion(wfavvidDir, ccmInet);

            AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - JTAPICMVersion is: " + JTAPICMVersion);

            // Only a matching version is recorded in the node's ClusterDependentConfig, the value
            // isJTAPIVersionSame later compares against. A mismatch returns false and leaves the
            // recorded version unchanged.
            if (JTAPIInstallVersion.equals(JTAPICMVersion)) {
                AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - JTAPI Client was installed successfully");
                installSuccessful = true;
                ClusterDependentConfig cfg = ClusterDependentConfig.getClusterDependentConfig(nodeid);
                cfg.setJtapiVer(JTAPIInstallVersion);
                cfg.replace();

            } else {
                AppAdminUtil.log("JTAPIUtil.installJTAPIClient() - JTAPI Client was not installed successfully");
                installSuccessful = false;

            }
        } catch (JtapiClientInstallException je) {
            // Every caught exception is logged and rethrown, so the method returns normally only
            // with the result of the version comparison.
            AppAdminUtil
                .log("JTAPIUtil.isJTAPIVersionSame() - JtapiClientInstallException Occured");
            throw je;

        } catch (ClusterException ce) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - ClusterException Occured");
            throw ce;

        } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - ClassNotFoundException Occured");
            throw ce;
        } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - IOException Occured", ioe);
            throw ioe;
        } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - ConfigException Occured");
            throw ce;

        } catch (Exception e) {
            AppAdminUtil.log("JTAPIUtil.isJTAPIVersionSame() - An Exception has Occured");
            throw e;

        }

        return installSuccessful;

    }

    public static User getSysUser() throws Exception {
        return User.getSystemUser();
    }

}
