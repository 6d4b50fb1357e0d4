package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Servlet for JTAPI call control groups. The helpers below compare the values the user submitted
 * against the stored group configuration so the servlet can tell whether anything was edited.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet
        implements JTAPICallConstants {

    /**
     * True if any tracked field differs. The port-count check is an int, so any non-zero result
     * (-1 or 1) counts as a change.
     */
    private boolean hasDataChanged(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        boolean lineDataChanged = hasLineDataChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        boolean ctiPortDataChanged =
                hasCTIPortDataChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        int numberOfCTIPortsChanged = hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean,
                ldapGroupData);

        boolean startingDirectoryNumberChanged = hasStartingDirectoryNumberChanged(
                jtapiCallControlGroupDataBean, ldapGroupData);
        log("JTAPICallControlGroupServlet.startingDirectoryNumberChanged : "
                        + startingDirectoryNumberChanged);

        boolean redirectCCSChanged =
                hasRedirectCSSChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        boolean descriptionChanged =
                hasDescriptionChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        boolean deviceNamePrefixChanged = hasDeviceNamePrefixChanged(jtapiCallControlGroupDataBean,
                ldapGroupData);

        log("JTAPICallControlGroupServlet.hasDataChanged() -- hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData) "
                        + hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData));
        // The || chain short-circuits, so the device pool check runs only when every earlier check
        // found no change.
        return (lineDataChanged || ctiPortDataChanged || (numberOfCTIPortsChanged != 0)
                || startingDirectoryNumberChanged || redirectCCSChanged || descriptionChanged
                || hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData) || deviceNamePrefixChanged);
    }

    /**
     * True if the submitted device pool counts differ from the stored ones. A null map on either
     * side, or a different number of pools, counts as a change.
     */
    private boolean
            hasDevicePoolOrderChanged(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
                    JTAPICallControlGroupConfig ldapGroupData) {
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean =
                jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
        JTAPICallControlGroupCCMDataBean ldapJTAPICallControlGroupCCMDataBean =
                setCTIPortCCMDataBean(ldapGroupData, jtapiCallControlGroupDataBean
                        .isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());

        HashMap devicePoolMap = jtapiCallControlGroupCCMDataBean.getDevicePool();
        HashMap ldapDevicePoolMap = ldapJTAPICallControlGroupCCMDataBean.getDevicePool();

        if ((devicePoolMap == null) || (ldapDevicePoolMap == null)
                || (devicePoolMap.size() != ldapDevicePoolMap.size())) {
            return true;
        }
        Set devicePoolKeySet = devicePoolMap.keySet();
        Set ldapdevicePoolKeySet = ldapDevicePoolMap.keySet();
        Iterator devicePoolIterator = devicePoolKeySet.iterator();
        Iterator ldapdevicePoolIterator = ldapdevicePoolKeySet.iterator();
        // Each submitted key is looked up with containsKey, so matching does not depend on the two
        // maps iterating in the same order.
        for (int i = 0; i < devicePoolMap.size(); i++) {
            String devicePoolKey = (String) devicePoolIterator.next();
            String ldapdevicePoolKey = (String) ldapdevicePoolIterator.next();

            if (!ldapDevicePoolMap.containsKey(devicePoolKey)) {
                return true;
            }
            Object obj = devicePoolMap.get(devicePoolKey);

            // A submitted value that is neither a String nor a String[] leaves the count at 0.
            int devicePoolVal = 0;
            if (obj instanceof String) {
                // Throws NumberFormatException if the submitted count is not numeric.
                devicePoolVal = Integer.parseInt((String) obj);
            } else {
                if (obj instanceof String[]) {
                    // An array holds entries for every node, so its length is divided by the node
                    // count to get a per-node count. For example, 6 entries across 3 nodes gives
                    // 2. Integer division truncates, so 7 entries across 3 nodes also gives 2.
                    devicePoolVal = ((String[]) obj).length
                            / JTAPIUtil.getTotalCRSNode(jtapiCallControlGroupDataBean
                                    .getGroupID());
                }
            }

            // The stored value is cast to String[], and its length is the stored count per pool.
            String[] ldapDevicePoolVal = (String[]) ldapDevicePoolMap.get(devicePoolKey);
            if (ldapDevicePoolVal == null) {
                return true;
            }
            int ldapdevicePoolVal = ldapDevicePoolVal.length;

            if (devicePoolVal != ldapdevicePoolVal) {
                return true;
            }

        }

        return false;
    }

    /**
     * Returns -1 if the requested port count is lower than the stored one, 1 if it is higher, and
     * 0 if they are equal.
     */
    private int
            hasNumberOfCTIPortsChanged(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
                    JTAPICallControlGroupConfig ldapGroupData) {

        int numberOfPorts = jtapiCallControlGroupDataBean
                .getJTAPICallControlGroupCCMDataBean().getNumctiPorts();
        int ldapNumberOfPorts = ldapGroupData.getNumChannels();

        AppAdminUtil.log("JTAPICallControlGroupServlet.hasNumberOfCTIPortsChanged - numberOfPorts="
                + numberOfPorts + " ldapNumberOfPorts=" + ldapNumberOfPorts);
        // For a node-specific edit, a selected node with no stored channel device names is
        // reported as -1, whatever the counts are.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) {
            String devicename =
                    ldapGroupData.getChannelDeviceNames(jtapiCallControlGroupDataBean
                            .getSelectedNodeId());
            if (null == devicename) { return -1; }
        }
        if (numberOfPorts < ldapNumberOfPorts) {
            return -1;
        } else {
            if (numberOfPorts > ldapNumberOfPorts) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Signed difference between the requested and stored port counts. For example, 10 requested
     * against 8 stored gives 2, and 8 against 10 gives -2.
     */
    private int
            getChangeInCTIPortCount(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
                    JTAPICallControlGroupConfig ldapGroupData) {
        int numberOfPorts = jtapiCallControlGroupDataBean
                .getJTAPICallControlGroupCCMDataBean().getNumctiPorts();
        int ldapNumberOfPorts = ldapGroupData.getNumChannels();
        return (numberOfPorts - ldapNumberOfPorts);
    }

    /**
     * The submitted starting number must be non-null. A null stored value simply compares as
     * changed.
     */
    private boolean hasStartingDirectoryNumberChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String startingDirectoryNumber =
                jtapiCallControlGroupDataBean.getStartingDirectoryNumber();
        String ldapStartingDirectoryNumber = ldapGroupData.getStartingDN();

        // A node-specific edit compares against the selected node's starting number rather than
        // the group-wide one.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) { // only for node specific
            ldapStartingDirectoryNumber =
                    ldapGroupData.getStartingDN(jtapiCallControlGroupDataBean
                            .getSelectedNodeId());
        }

        AppAdminUtil
                .log("JTAPICallControlGroupServlet.hasStartingDirectoryNumberChanged()- startingDirectoryNumber :"
                        + startingDirectoryNumber
                        + " ldapStartingDirectoryNumber: "
                        + ldapStartingDirectoryNumber);

        if (startingDirectoryNumber.equals(ldapStartingDirectoryNumber)) { return false; }
        return true;
    }

    /**
     * Compares the line settings field by field and returns on the first mismatch. Each submitted
     * value must be non-null, because equals is called on it.
     */
    private boolean hasLineDataChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean =
                jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
        // Builds the stored side for the same node scope as the submitted bean, so node-specific
        // edits are compared per node.
        JTAPICallControlGroupCCMDataBean ldapJTAPICallControlGroupCCMDataBean =
                setCTIPortCCMDataBean(ldapGroupData, jtapiCallControlGroupDataBean
                        .isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());

        String presenceGroup = jtapiCallControlGroupCCMDataBean.getPresenceGroup();
        String dbPresenceGroup = ldapJTAPICallControlGroupCCMDataBean.getPresenceGroup();
        if (!presenceGroup.equals(dbPresenceGroup)) { return true; }

        String alertingNameAscii = jtapiCallControlGroupCCMDataBean.getAlertingNameAscii();
        String dbAlertingNameAscii = ldapJTAPICallControlGroupCCMDataBean.getAlertingNameAscii();
        if (!alertingNameAscii.equals(dbAlertingNameAscii)) { return true; }

        String aarGroup = jtapiCallControlGroupCCMDataBean.getAARGroup();
        String ldapAARGroup = ldapJTAPICallControlGroupCCMDataBean.getAARGroup();
        if (!aarGroup.equals(ldapAARGroup)) { return true; }

        String partion = jtapiCallControlGroupCCMDataBean.getPartition();
        String ldapPartion = ldapJTAPICallControlGroupCCMDataBean.getPartition();
        if (!partion.equals(ldapPartion)) { return true; }

        String callPickupGroup = jtapiCallControlGroupCCMDataBean.getCallPickUpGroup();
        String ldapCallPickupGroup = ldapJTAPICallControlGroupCCMDataBean.getCallPickUpGroup();

        if (!callPickupGroup.equals(ldapCallPickupGroup)) { return true; }

        String voiceMailProfile = jtapiCallControlGroupCCMDataBean.getVoiceMailProfile();
        String ldapVoiceMailProfile = ldapJTAPICallControlGroupCCMDataBean.getVoiceMailProfile();

        if (!voiceMailProfile.equals(ldapVoiceMailProfile)) { return true; }

        String presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
        String dbPresenceGroupName = ldapJTAPICallControlGroupCCMDataBean.getPresenceGroupName();

        if (!presenceGroupName.equals(dbPresenceGroupName)) { return true; }

        return false;
    }

    /**
     * Compares the CTI port device settings field by field and returns on the first mismatch. As
     * with the line settings, every submitted value must be non-null.
     */
    private boolean hasCTIPortDataChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean =
                jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
        JTAPICallControlGroupCCMDataBean ldapJTAPICallControlGroupCCMDataBean =
                setCTIPortCCMDataBean(ldapGroupData, jtapiCallControlGroupDataBean
                        .isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());

        String networkHoldAudioSource = jtapiCallControlGroupCCMDataBean.getNetWorkHoldAS();
        String ldapNetworkHoldAudioSource =
                ldapJTAPICallControlGroupCCMDataBean.getNetWorkHoldAS();
        if (!networkHoldAudioSource.equals(ldapNetworkHoldAudioSource)) { return true; }

        String userHoldAudioSource = jtapiCallControlGroupCCMDataBean.getUserHoldAS();
        String ldapUserHoldAudioSource = ldapJTAPICallControlGroupCCMDataBean.getUserHoldAS();
        if (!userHoldAudioSource.equals(ldapUserHoldAudioSource)) { return true; }

        String mediaResourceGroupList = jtapiCallControlGroupCCMDataBean.getMediaResourceGL();
        String ldapMediaResouceGroupList =
                ldapJTAPICallControlGroupCCMDataBean.getMediaResourceGL();
        if (!mediaResourceGroupList.equals(ldapMediaResouceGroupList)) { return true; }

        String callingSearchSpace = jtapiCallControlGroupCCMDataBean.getCallingSearchSpace();
        String ldapCallingSearchSpace =
                ldapJTAPICallControlGroupCCMDataBean.getCallingSearchSpace();
        if (!callingSearchSpace.equals(ldapCallingSearchSpace)) { return true; }

        String location = jtapiCallControlGroupCCMDataBean.getLocation();
        String ldapLocation = ldapJTAPICallControlGroupCCMDataBean.getLocation();
        if (!location.equals(ldapLocation)) { return true; }

        String aarGroup = jtapiCallControlGroupCCMDataBean.getAARGroup();
        String ldapAARGroup = ldapJTAPICallControlGroupCCMDataBean.getAARGroup();
        if (!aarGroup.equals(ldapAARGroup)) { return true; }

        String externalPhoneNumberMask = jtapiCallControlGroupCCMDataBean.getExternalPhNumMask();
        String ldapExternalPhoneNumberMask =
                ldapJTAPICallControlGroupCCMDataBean.getExternalPhNumMask();
        if (!externalPhoneNumberMask.equals(ldapExternalPhoneNumberMask)) { return true; }

        String display = jtapiCallControlGroupCCMDataBean.getDisplay();
        String ldapDisplay = ldapJTAPICallControlGroupCCMDataBean.getDisplay();
        if (!display.equals(ldapDisplay)) { return true; }

        String dtmfRequired = jtapiCallControlGroupCCMDataBean.getDTMFRequired();
        String dbDtmfRequired = ldapJTAPICallControlGroupCCMDataBean.getDTMFRequired();
        if (!dtmfRequired.equals(dbDtmfRequired)) { return true; }

        return false;
    }

    /**
     * The submitted description must be non-null. A null stored description compares as changed.
     */
    private boolean hasDescriptionChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String description = jtapiCallControlGroupDataBean.getDescription();
        String ldapDescription = ldapGroupData.getDescription();
        if (!description.equals(ldapDescription)) { return true; }

        return false;
    }

    /**
     * Always compared with the group-wide channel device name prefix, even for node-specific
     * edits.
     */
    private boolean hasDeviceNamePrefixChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String deviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
        log("deviceNamePrefix from Ui = " + deviceNamePrefix);
        String ldapDeviceNamePrefix = ldapGroupData.getChannelDeviceNamePrefix();
        log("deviceNamePrefix from Config = " + ldapDeviceNamePrefix);
        if (!deviceNamePrefix.equals(ldapDeviceNamePrefix)) { return true; }

        return false;
    }

    /**
     * The submitted redirect calling search space must be non-null.
     */
    private boolean hasRedirectCSSChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String redirectCallingSearchSpace = jtapiCallControlGroupDataBean.getRedirectCSS();
        String ldapRedirectCallingSearchSpace = null;

        // A node-specific edit reads the selected node's value. Otherwise the group-wide value is
        // used.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) { // only for node specific
            ldapRedirectCallingSearchSpace =
                    ldapGroupData.getRedirectCSS(jtapiCallControlGroupDataBean
                            .getSelectedNodeId());
        } else {
            ldapRedirectCallingSearchSpace = ldapGroupData.getRedirectCSS();
        }
        if (!redirectCallingSearchSpace.equals(ldapRedirectCallingSearchSpace)) { return true; }

        return false;
    }

}
