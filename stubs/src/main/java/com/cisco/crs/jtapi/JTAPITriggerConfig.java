package com.cisco.crs.jtapi;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.contact.ContactApplicationTriggerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the configuration of a JTAPI trigger (type "Cisco JTAPI Trigger"): a directory
 * number on the CallManager whose calls start the trigger's application, served by a call control
 * group (-1: none) and its contact (dialog) groups, with the values of the CTI route point that
 * carries it on the CallManager (device name, device pool, calling search space, ...: "" until
 * set). Kept with the other triggers (see {@link ApplicationTriggerConfig}).
 */
public class JTAPITriggerConfig extends ContactApplicationTriggerConfig {

    /** A directory number: digits, * and #, X as a wildcard, with an optional leading +. */
    private static final Pattern DN = Pattern.compile("\\+?[0-9*#Xx]+");

    private String dn;
    private int controlGroupId = -1;
    private int campaignID = -1;
    private String redirectCSS = "";
    private boolean cmDeviceInvalid;
    private boolean cmForwardBusyToVoicemail;
    private HashMap<String, String> cm = new HashMap<>();

    public JTAPITriggerConfig(String name, String type, int maxSessions) {
        super(name, type, maxSessions);
    }

    /** The JTAPI trigger of that name; ConfigNotFoundException when there is none. */
    public static JTAPITriggerConfig getJTAPITrigger(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        ApplicationTriggerConfig trigger = getAppTrigger(name);
        if (!(trigger instanceof JTAPITriggerConfig)) {
            throw new ConfigNotFoundException("No JTAPI trigger named " + name);
        }
        return (JTAPITriggerConfig) trigger;
    }

    /** The JTAPI triggers whose call control group is an outbound (true) or inbound (false) group. */
    public static List<JTAPITriggerConfig> getJTAPITriggersByGroupType(boolean outbound)
            throws ConfigException, IOException, ClassNotFoundException {
        List<Integer> groupIds = new ArrayList<>();
        List<JTAPITriggerConfig> triggers = new ArrayList<>();
        try {
            for (Config group : JTAPICallControlGroupConfig.getJTAPICallControlGroupsByType(outbound)) {
                groupIds.add(((JTAPICallControlGroupConfig) group).getId());
            }
            for (Config trigger : getAllAppTriggers()) {
                if (trigger instanceof JTAPITriggerConfig
                        && groupIds.contains(((JTAPITriggerConfig) trigger).getControlGroupId())) {
                    triggers.add((JTAPITriggerConfig) trigger);
                }
            }
        } catch (ConfigNotFoundException e) {
            // no such group, or no trigger at all
        }
        return triggers;
    }

    /** Reloads every JTAPI trigger; they are read from the store on each read, so there is nothing to do. */
    public static void refreshAll() {
    }

    /** The trigger's parameter of that name ("description": its description on the CallManager), or null. */
    public Object getParameter(String name) {
        return "description".equals(name) ? getCMDescription() : null;
    }

    public String getDN() {
        return dn;
    }

    /** Sets the directory number; a value that is no directory number is refused (IllegalArgumentException). */
    public void setDN(String dn) {
        if (dn == null || !DN.matcher(dn).matches()) {
            throw new IllegalArgumentException("Invalid directory number: " + dn);
        }
        this.dn = dn;
    }

    public int getControlGroupId() {
        return controlGroupId;
    }

    public void setControlGroupId(int controlGroupId) {
        this.controlGroupId = controlGroupId;
    }

    public int getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(int campaignID) {
        this.campaignID = campaignID;
    }

    public String getRedirectCSS() {
        return redirectCSS;
    }

    public void setRedirectCSS(String redirectCSS) {
        this.redirectCSS = redirectCSS == null ? "" : redirectCSS;
    }

    /** Marks the route point's values as not matching the CallManager's. */
    public void setCMDeviceInvalid(boolean invalid) {
        this.cmDeviceInvalid = invalid;
    }

    public boolean isCMForwardBusyToVoicemail() {
        return cmForwardBusyToVoicemail;
    }

    public void setCMForwardBusyToVoicemail(boolean forward) {
        this.cmForwardBusyToVoicemail = forward;
    }

    private String cm(String key) {
        return cm.getOrDefault(key, "");
    }

    private void cm(String key, String value) {
        cm.put(key, value == null ? "" : value);
    }

    /** Sets a value known by UUID and name, such as the device pool. */
    private void cm(String key, String uuid, String name) {
        cm(key + "UUID", uuid);
        cm(key + "Name", name);
    }

    public String getCMAlertingNameASCII() {
        return cm("alertingNameASCII");
    }

    public void setCMAlertingNameASCII(String name) {
        cm("alertingNameASCII", name);
    }

    public String getCMCallPickUpGroupUUID() {
        return cm("callPickUpGroupUUID");
    }

    public String getCMCallPickUpGroupName() {
        return cm("callPickUpGroupName");
    }

    public void setCMCallPickUpGroup(String uuid, String name) {
        cm("callPickUpGroup", uuid, name);
    }

    public String getCMCallingSearchSpaceUUID() {
        return cm("callingSearchSpaceUUID");
    }

    public String getCMCallingSearchSpaceName() {
        return cm("callingSearchSpaceName");
    }

    public void setCMCallingSearchSpace(String uuid, String name) {
        cm("callingSearchSpace", uuid, name);
    }

    public String getCMDescription() {
        return cm("description");
    }

    public void setCMDescription(String description) {
        cm("description", description);
    }

    public String getCMDeviceName() {
        return cm("deviceName");
    }

    public void setCMDeviceName(String deviceName) {
        cm("deviceName", deviceName);
    }

    public String getCMDevicePoolUUID() {
        return cm("devicePoolUUID");
    }

    public String getCMDevicePoolName() {
        return cm("devicePoolName");
    }

    public void setCMDevicePool(String uuid, String name) {
        cm("devicePool", uuid, name);
    }

    public String getCMDisplay() {
        return cm("display");
    }

    public void setCMDisplay(String display) {
        cm("display", display);
    }

    public String getCMExternalPhNumMask() {
        return cm("externalPhNumMask");
    }

    public void setCMExternalPhNumMask(String mask) {
        cm("externalPhNumMask", mask);
    }

    public String getCMForwardBusyCallingSearchSpaceUUID() {
        return cm("forwardBusyCallingSearchSpaceUUID");
    }

    public String getCMForwardBusyCallingSearchSpaceName() {
        return cm("forwardBusyCallingSearchSpaceName");
    }

    public void setCMForwardBusyCallingSearchSpace(String uuid, String name) {
        cm("forwardBusyCallingSearchSpace", uuid, name);
    }

    public String getCMForwardBusyDestination() {
        return cm("forwardBusyDestination");
    }

    public void setCMForwardBusyDestination(String destination) {
        cm("forwardBusyDestination", destination);
    }

    public String getCMLocationUUID() {
        return cm("locationUUID");
    }

    public String getCMLocationName() {
        return cm("locationName");
    }

    public void setCMLocation(String uuid, String name) {
        cm("location", uuid, name);
    }

    public String getCMPartitionUUID() {
        return cm("partitionUUID");
    }

    public String getCMPartitionName() {
        return cm("partitionName");
    }

    public void setCMPartition(String uuid, String name) {
        cm("partition", uuid, name);
    }

    public String getCMPresenceGroupUUID() {
        return cm("presenceGroupUUID");
    }

    public String getCMPresenceGroupName() {
        return cm("presenceGroupName");
    }

    public void setCMPresenceGroup(String uuid, String name) {
        cm("presenceGroup", uuid, name);
    }

    public String getCMVoiceMailProfileUUID() {
        return cm("voiceMailProfileUUID");
    }

    public String getCMVoiceMailProfileName() {
        return cm("voiceMailProfileName");
    }

    public void setCMVoiceMailProfile(String uuid, String name) {
        cm("voiceMailProfile", uuid, name);
    }

    @Override
    protected void load(ContactApplicationTriggerConfig stored) {
        super.load(stored);
        JTAPITriggerConfig trigger = (JTAPITriggerConfig) stored;
        dn = trigger.dn;
        controlGroupId = trigger.controlGroupId;
        campaignID = trigger.campaignID;
        redirectCSS = trigger.redirectCSS;
        cmDeviceInvalid = trigger.cmDeviceInvalid;
        cmForwardBusyToVoicemail = trigger.cmForwardBusyToVoicemail;
        cm = trigger.cm;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        JTAPITriggerConfig copy = (JTAPITriggerConfig) super.clone();
        copy.cm = new HashMap<>(cm);
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + " dn=" + dn + " device=" + cm("deviceName")
                + (cmDeviceInvalid ? " (route point values invalid)" : "");
    }
}
