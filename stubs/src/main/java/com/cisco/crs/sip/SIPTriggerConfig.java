package com.cisco.crs.sip;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.contact.ContactApplicationTriggerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the configuration of a SIP trigger (type "Cisco SIP Trigger"): its directory number
 * (DN) with the tags of the voice register DN and pool that hold it on the CallManager Express, its
 * call control group and description, and whether that device is found invalid on the CME. Kept with
 * the other triggers (see {@link ApplicationTriggerConfig}).
 */
public class SIPTriggerConfig extends ContactApplicationTriggerConfig {

    static final String TYPE = "Cisco SIP Trigger";

    private String dn;
    private int dnTag;
    private int voiceRegPoolTag;
    private int controlGroupId;
    private String description;
    private boolean cmeDeviceInvalid;
    private String cmeDeviceInvalidReason;

    public SIPTriggerConfig(String name, int maxSessions) {
        super(name, TYPE, maxSessions);
    }

    public SIPTriggerConfig(String name, String description, int maxSessions) {
        this(name, maxSessions);
        this.description = description;
    }

    SIPTriggerConfig(String name, String type, int maxSessions, boolean typed) {
        super(name, type, maxSessions);
    }

    /** The SIP trigger of that name; ConfigNotFoundException when there is none. */
    public static SIPTriggerConfig getSIPTrigger(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        ApplicationTriggerConfig trigger = getAppTrigger(name);
        if (!(trigger instanceof SIPTriggerConfig) || !TYPE.equals(trigger.getType())) {
            throw new ConfigNotFoundException("No SIP trigger named " + name);
        }
        return (SIPTriggerConfig) trigger;
    }

    /** Every SIP trigger; ConfigNotFoundException when there is none. */
    public static Config[] getAllSIPTriggers() throws ConfigException, IOException, ClassNotFoundException {
        return ofType(TYPE);
    }

    /** The voice register pool tags of the SIP triggers (an empty list when there is none). */
    public static List getAllVoiceRegPoolTags() throws ConfigException, IOException, ClassNotFoundException {
        return poolTags(TYPE);
    }

    static Config[] ofType(String type) throws ConfigException, IOException, ClassNotFoundException {
        List<Config> triggers = new ArrayList<>();
        try {
            for (Config trigger : getAllAppTriggers()) {
                if (type.equals(((ApplicationTriggerConfig) trigger).getType())) {
                    triggers.add(trigger);
                }
            }
        } catch (ConfigNotFoundException none) {
            // no trigger of any type
        }
        if (triggers.isEmpty()) {
            throw new ConfigNotFoundException("No trigger of type " + type);
        }
        return triggers.toArray(new Config[0]);
    }

    static List<Integer> poolTags(String type) throws ConfigException, IOException, ClassNotFoundException {
        List<Integer> tags = new ArrayList<>();
        try {
            for (Config trigger : ofType(type)) {
                tags.add(((SIPTriggerConfig) trigger).voiceRegPoolTag);
            }
        } catch (ConfigNotFoundException none) {
            // no trigger of that type
        }
        return tags;
    }

    @Override
    protected void load(ContactApplicationTriggerConfig stored) {
        super.load(stored);
        SIPTriggerConfig sip = (SIPTriggerConfig) stored;
        dn = sip.dn;
        dnTag = sip.dnTag;
        voiceRegPoolTag = sip.voiceRegPoolTag;
        controlGroupId = sip.controlGroupId;
        description = sip.description;
        cmeDeviceInvalid = sip.cmeDeviceInvalid;
        cmeDeviceInvalidReason = sip.cmeDeviceInvalidReason;
    }

    public String getDN() {
        return dn;
    }

    /** A directory number is digits only (IllegalArgumentException otherwise). */
    public void setDN(String dn) {
        if (dn == null || !dn.matches("[0-9]{1,32}")) {
            throw new IllegalArgumentException("Invalid directory number: " + dn);
        }
        this.dn = dn;
    }

    public int getDNTag() {
        return dnTag;
    }

    public void setDNTag(int dnTag) {
        this.dnTag = dnTag;
    }

    public int getVoiceRegPoolTag() {
        return voiceRegPoolTag;
    }

    public void setVoiceRegPoolTag(int voiceRegPoolTag) {
        this.voiceRegPoolTag = voiceRegPoolTag;
    }

    public int getControlGroupId() {
        return controlGroupId;
    }

    public void setControlGroupId(int controlGroupId) {
        this.controlGroupId = controlGroupId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCMEDeviceInvalid() {
        return cmeDeviceInvalid;
    }

    public void setCMEDeviceInvalid(boolean cmeDeviceInvalid) {
        this.cmeDeviceInvalid = cmeDeviceInvalid;
    }

    public String getCMEDeviceInvalidReason() {
        return cmeDeviceInvalidReason;
    }

    public void setCMEDeviceInvalidReason(String cmeDeviceInvalidReason) {
        this.cmeDeviceInvalidReason = cmeDeviceInvalidReason;
    }
}
