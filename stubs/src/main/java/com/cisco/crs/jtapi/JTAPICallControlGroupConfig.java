package com.cisco.crs.jtapi;

import com.cisco.call.CallControlChannel;
import com.cisco.call.CallControlGroupConfig;
import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the configuration of a JTAPI call control group (CTI port group, group type "Cisco
 * CTI Port", channel class {@link CallControlChannel}), kept as the other groups are (see
 * {@link GroupConfig}). Besides the group's own values (device name prefix, inbound or outbound)
 * it holds the values of its CTI ports on the CallManager (device pools and the ports in each,
 * calling search space, partition, ...) twice: for the whole group (the methods without a node id)
 * and for each node (the methods with one). A value not set reads as "" (false, an empty map); the
 * port names of a node read as null until set.
 */
public class JTAPICallControlGroupConfig extends CallControlGroupConfig {

    static final String TYPE = "Cisco CTI Port";

    private String channelDeviceNamePrefix = "";
    private String channelDNPrefix = "";
    private String channelDNSuffix = "";
    private boolean outboundGroup;
    /** The group-wide values. */
    private HashMap<String, Object> values = new HashMap<>();
    /** The values of each node. */
    private TreeMap<Integer, HashMap<String, Object>> nodes = new TreeMap<>();

    public JTAPICallControlGroupConfig(int id, int numChannels, String description) {
        super(TYPE, id, numChannels, description);
    }

    /** The group of that id; ConfigNotFoundException when there is none. */
    public static JTAPICallControlGroupConfig getJTAPICallControlGroup(int id)
            throws ConfigException, IOException, ClassNotFoundException {
        GroupConfig group = getGroup(CallControlChannel.class, id);
        if (!(group instanceof JTAPICallControlGroupConfig)) {
            throw new ConfigNotFoundException("No CTI port group " + id);
        }
        return (JTAPICallControlGroupConfig) group;
    }

    /** Every CTI port group; ConfigNotFoundException when there is none. */
    public static Config[] getAllJTAPICallControlGroups() throws ConfigException, IOException, ClassNotFoundException {
        return find(CallControlChannel.class, TYPE, "No CTI port group");
    }

    /** The outbound (true) or inbound (false) CTI port groups; ConfigNotFoundException when there is none. */
    public static Config[] getJTAPICallControlGroupsByType(boolean outbound)
            throws ConfigException, IOException, ClassNotFoundException {
        List<Config> groups = new ArrayList<>();
        for (Config group : find(CallControlChannel.class, TYPE, "No CTI port group")) {
            if (((JTAPICallControlGroupConfig) group).outboundGroup == outbound) {
                groups.add(group);
            }
        }
        if (groups.isEmpty()) {
            throw new ConfigNotFoundException("No " + (outbound ? "outbound" : "inbound") + " CTI port group");
        }
        return groups.toArray(new Config[0]);
    }

    public String getChannelDeviceNamePrefix() {
        return channelDeviceNamePrefix;
    }

    public void setChannelDeviceNamePrefix(String prefix) {
        this.channelDeviceNamePrefix = prefix == null ? "" : prefix;
    }

    public String getChannelDNPrefix() {
        return channelDNPrefix;
    }

    public String getChannelDNSuffix() {
        return channelDNSuffix;
    }

    public void setChannelDNPrefix(String prefix) {
        this.channelDNPrefix = prefix == null ? "" : prefix;
    }

    public void setChannelDNSuffix(String suffix) {
        this.channelDNSuffix = suffix == null ? "" : suffix;
    }

    public boolean isOutboundGroup() {
        return outboundGroup;
    }

    public void setOutboundGroup(boolean outbound) {
        this.outboundGroup = outbound;
    }

    /** The names of the node's CTI ports, separated by commas, or null when not set. */
    public String getChannelDeviceNames(int nodeId) {
        return (String) nodeValues(nodeId).get("channelDeviceNames");
    }

    public void setChannelDeviceNames(int nodeId, String names) {
        node(nodeId).put("channelDeviceNames", names);
    }

    public void removeChannelDeviceNames(int nodeId) {
        node(nodeId).remove("channelDeviceNames");
    }

    /** The names of every node's CTI ports, node by node, separated by commas ("" for none). */
    public String getAllChannelDeviceNames() {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> node : nodes.values()) {
            String nodeNames = (String) node.get("channelDeviceNames");
            if (nodeNames != null && nodeNames.trim().length() > 0) {
                names.append(names.length() == 0 ? "" : ",").append(nodeNames);
            }
        }
        return names.toString();
    }

    public String getStartingDN() {
        return text(values, "startingDN");
    }

    public String getStartingDN(int nodeId) {
        return text(nodeValues(nodeId), "startingDN");
    }

    public void setStartingDN(String dn) {
        values.put("startingDN", dn);
    }

    public void setStartingDN(int nodeId, String dn) {
        node(nodeId).put("startingDN", dn);
    }

    public String getRedirectCSS() {
        return text(values, "redirectCSS");
    }

    public String getRedirectCSS(int nodeId) {
        return text(nodeValues(nodeId), "redirectCSS");
    }

    public void setRedirectCSS(String css) {
        values.put("redirectCSS", css);
    }

    public void setRedirectCSS(int nodeId, String css) {
        node(nodeId).put("redirectCSS", css);
    }

    public boolean isCMDtmfRequired() {
        return Boolean.TRUE.equals(values.get("dtmfRequired"));
    }

    public boolean isCMDtmfRequired(int nodeId) {
        return Boolean.TRUE.equals(nodeValues(nodeId).get("dtmfRequired"));
    }

    public void setCMDtmfRequired(boolean required) {
        values.put("dtmfRequired", required);
    }

    public void setCMDtmfRequired(int nodeId, boolean required) {
        node(nodeId).put("dtmfRequired", required);
    }

    /** Marks the ports' values as not matching the CallManager's. */
    public void setCMDeviceInvalid(boolean invalid) {
        values.put("deviceInvalid", invalid);
    }

    public void setCMDeviceInvalid(int nodeId, boolean invalid) {
        node(nodeId).put("deviceInvalid", invalid);
    }

    /** The device pools: each name with its UUID. */
    public Map<String, String> getCMDevicePools() {
        return new HashMap<>(pools(values));
    }

    public Map<String, String> getCMDevicePools(int nodeId) {
        return new HashMap<>(pools(nodeValues(nodeId)));
    }

    /** The UUID of the device pool of that name, or "". */
    public String getCMDevicePoolUUID(String name) {
        return pools(values).getOrDefault(name, "");
    }

    public void putCMDevicePool(String name, String uuid) {
        putPool(values, name, uuid);
    }

    public void putCMDevicePool(int nodeId, String name, String uuid) {
        putPool(node(nodeId), name, uuid);
    }

    public void clearCMDevicePools() {
        values.remove("devicePools");
    }

    public void clearCMDevicePools(int nodeId) {
        node(nodeId).remove("devicePools");
    }

    /** The CTI ports in each device pool: each pool name with its port names. */
    public Map<String, String[]> getCMDevicePoolCTIPortMappings() {
        return new HashMap<>(ports(values));
    }

    public Map<String, String[]> getCMDevicePoolCTIPortMappings(int nodeId) {
        return new HashMap<>(ports(nodeValues(nodeId)));
    }

    public void putCMDevicePoolCTIPortMapping(String name, String[] ports) {
        putPorts(values, name, ports);
    }

    public void putCMDevicePoolCTIPortMapping(int nodeId, String name, String[] ports) {
        putPorts(node(nodeId), name, ports);
    }

    public void clearCMDevicePoolCTIPortMappings() {
        values.remove("devicePoolPorts");
    }

    public void clearCMDevicePoolCTIPortMappings(int nodeId) {
        node(nodeId).remove("devicePoolPorts");
    }

    public String getCMAlertingNameASCII() {
        return text(values, "alertingNameASCII");
    }

    public String getCMAlertingNameASCII(int nodeId) {
        return text(nodeValues(nodeId), "alertingNameASCII");
    }

    public void setCMAlertingNameASCII(String name) {
        values.put("alertingNameASCII", name);
    }

    public void setCMAlertingNameASCII(int nodeId, String name) {
        node(nodeId).put("alertingNameASCII", name);
    }

    public String getCMDisplay() {
        return text(values, "display");
    }

    public String getCMDisplay(int nodeId) {
        return text(nodeValues(nodeId), "display");
    }

    public void setCMDisplay(String display) {
        values.put("display", display);
    }

    public void setCMDisplay(int nodeId, String display) {
        node(nodeId).put("display", display);
    }

    public String getCMExternalPhNumMask() {
        return text(values, "externalPhNumMask");
    }

    public String getCMExternalPhNumMask(int nodeId) {
        return text(nodeValues(nodeId), "externalPhNumMask");
    }

    public void setCMExternalPhNumMask(String mask) {
        values.put("externalPhNumMask", mask);
    }

    public void setCMExternalPhNumMask(int nodeId, String mask) {
        node(nodeId).put("externalPhNumMask", mask);
    }

    public String getCMAARGroupUUID() {
        return text(values, "aarGroupUUID");
    }

    public String getCMAARGroupUUID(int nodeId) {
        return text(nodeValues(nodeId), "aarGroupUUID");
    }

    public String getCMAARGroupName() {
        return text(values, "aarGroupName");
    }

    public String getCMAARGroupName(int nodeId) {
        return text(nodeValues(nodeId), "aarGroupName");
    }

    public void setCMAARGroupName(String uuid, String name) {
        set(values, "aarGroup", uuid, name);
    }

    public void setCMAARGroupName(int nodeId, String uuid, String name) {
        set(node(nodeId), "aarGroup", uuid, name);
    }

    public String getCMCallPickUpGroupUUID() {
        return text(values, "callPickUpGroupUUID");
    }

    public String getCMCallPickUpGroupUUID(int nodeId) {
        return text(nodeValues(nodeId), "callPickUpGroupUUID");
    }

    public String getCMCallPickUpGroupName() {
        return text(values, "callPickUpGroupName");
    }

    public String getCMCallPickUpGroupName(int nodeId) {
        return text(nodeValues(nodeId), "callPickUpGroupName");
    }

    public void setCMCallPickUpGroup(String uuid, String name) {
        set(values, "callPickUpGroup", uuid, name);
    }

    public void setCMCallPickUpGroup(int nodeId, String uuid, String name) {
        set(node(nodeId), "callPickUpGroup", uuid, name);
    }

    public String getCMCallingSearchSpaceUUID() {
        return text(values, "callingSearchSpaceUUID");
    }

    public String getCMCallingSearchSpaceUUID(int nodeId) {
        return text(nodeValues(nodeId), "callingSearchSpaceUUID");
    }

    public String getCMCallingSearchSpaceName() {
        return text(values, "callingSearchSpaceName");
    }

    public String getCMCallingSearchSpaceName(int nodeId) {
        return text(nodeValues(nodeId), "callingSearchSpaceName");
    }

    public void setCMCallingSearchSpace(String uuid, String name) {
        set(values, "callingSearchSpace", uuid, name);
    }

    public void setCMCallingSearchSpace(int nodeId, String uuid, String name) {
        set(node(nodeId), "callingSearchSpace", uuid, name);
    }

    public String getCMLocationUUID() {
        return text(values, "locationUUID");
    }

    public String getCMLocationUUID(int nodeId) {
        return text(nodeValues(nodeId), "locationUUID");
    }

    public String getCMLocationName() {
        return text(values, "locationName");
    }

    public String getCMLocationName(int nodeId) {
        return text(nodeValues(nodeId), "locationName");
    }

    public void setCMLocation(String uuid, String name) {
        set(values, "location", uuid, name);
    }

    public void setCMLocation(int nodeId, String uuid, String name) {
        set(node(nodeId), "location", uuid, name);
    }

    public String getCMMediaResourceGroupListUUID() {
        return text(values, "mediaResourceGroupListUUID");
    }

    public String getCMMediaResourceGroupListUUID(int nodeId) {
        return text(nodeValues(nodeId), "mediaResourceGroupListUUID");
    }

    public String getCMMediaResourceGroupListName() {
        return text(values, "mediaResourceGroupListName");
    }

    public String getCMMediaResourceGroupListName(int nodeId) {
        return text(nodeValues(nodeId), "mediaResourceGroupListName");
    }

    public void setCMMediaResourceGroupList(String uuid, String name) {
        set(values, "mediaResourceGroupList", uuid, name);
    }

    public void setCMMediaResourceGroupList(int nodeId, String uuid, String name) {
        set(node(nodeId), "mediaResourceGroupList", uuid, name);
    }

    public String getCMPartitionUUID() {
        return text(values, "partitionUUID");
    }

    public String getCMPartitionUUID(int nodeId) {
        return text(nodeValues(nodeId), "partitionUUID");
    }

    public String getCMPartitionName() {
        return text(values, "partitionName");
    }

    public String getCMPartitionName(int nodeId) {
        return text(nodeValues(nodeId), "partitionName");
    }

    public void setCMPartition(String uuid, String name) {
        set(values, "partition", uuid, name);
    }

    public void setCMPartition(int nodeId, String uuid, String name) {
        set(node(nodeId), "partition", uuid, name);
    }

    public String getCMPresenceGroupUUID() {
        return text(values, "presenceGroupUUID");
    }

    public String getCMPresenceGroupUUID(int nodeId) {
        return text(nodeValues(nodeId), "presenceGroupUUID");
    }

    public String getCMPresenceGroupName() {
        return text(values, "presenceGroupName");
    }

    public String getCMPresenceGroupName(int nodeId) {
        return text(nodeValues(nodeId), "presenceGroupName");
    }

    public void setCMPresenceGroup(String uuid, String name) {
        set(values, "presenceGroup", uuid, name);
    }

    public void setCMPresenceGroup(int nodeId, String uuid, String name) {
        set(node(nodeId), "presenceGroup", uuid, name);
    }

    public String getCMVoiceMailProfileUUID() {
        return text(values, "voiceMailProfileUUID");
    }

    public String getCMVoiceMailProfileUUID(int nodeId) {
        return text(nodeValues(nodeId), "voiceMailProfileUUID");
    }

    public String getCMVoiceMailProfileName() {
        return text(values, "voiceMailProfileName");
    }

    public String getCMVoiceMailProfileName(int nodeId) {
        return text(nodeValues(nodeId), "voiceMailProfileName");
    }

    public void setCMVoiceMailProfile(String uuid, String name) {
        set(values, "voiceMailProfile", uuid, name);
    }

    public void setCMVoiceMailProfile(int nodeId, String uuid, String name) {
        set(node(nodeId), "voiceMailProfile", uuid, name);
    }

    public String getCMNetworkHoldAudioSourceUUID() {
        return text(values, "networkHoldAudioSourceUUID");
    }

    public String getCMNetworkHoldAudioSourceUUID(int nodeId) {
        return text(nodeValues(nodeId), "networkHoldAudioSourceUUID");
    }

    public String getCMNetworkHoldAudioSourceName() {
        return text(values, "networkHoldAudioSourceName");
    }

    public String getCMNetworkHoldAudioSourceName(int nodeId) {
        return text(nodeValues(nodeId), "networkHoldAudioSourceName");
    }

    public String getCMNetworkHoldAudioSourceID() {
        return text(values, "networkHoldAudioSourceID");
    }

    public String getCMNetworkHoldAudioSourceID(int nodeId) {
        return text(nodeValues(nodeId), "networkHoldAudioSourceID");
    }

    public void setCMNetworkHoldAudioSource(String uuid, String name, String sourceId) {
        set(values, "networkHoldAudioSource", uuid, name);
        values.put("networkHoldAudioSourceID", sourceId);
    }

    public void setCMNetworkHoldAudioSource(int nodeId, String uuid, String name, String sourceId) {
        set(node(nodeId), "networkHoldAudioSource", uuid, name);
        node(nodeId).put("networkHoldAudioSourceID", sourceId);
    }

    public String getCMUserHoldAudioSourceUUID() {
        return text(values, "userHoldAudioSourceUUID");
    }

    public String getCMUserHoldAudioSourceUUID(int nodeId) {
        return text(nodeValues(nodeId), "userHoldAudioSourceUUID");
    }

    public String getCMUserHoldAudioSourceName() {
        return text(values, "userHoldAudioSourceName");
    }

    public String getCMUserHoldAudioSourceName(int nodeId) {
        return text(nodeValues(nodeId), "userHoldAudioSourceName");
    }

    public String getCMUserHoldAudioSourceID() {
        return text(values, "userHoldAudioSourceID");
    }

    public String getCMUserHoldAudioSourceID(int nodeId) {
        return text(nodeValues(nodeId), "userHoldAudioSourceID");
    }

    public void setCMUserHoldAudioSource(String uuid, String name, String sourceId) {
        set(values, "userHoldAudioSource", uuid, name);
        values.put("userHoldAudioSourceID", sourceId);
    }

    public void setCMUserHoldAudioSource(int nodeId, String uuid, String name, String sourceId) {
        set(node(nodeId), "userHoldAudioSource", uuid, name);
        node(nodeId).put("userHoldAudioSourceID", sourceId);
    }

    /** The values of each node that has its own (port names set), by node id. */
    public Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> getAllNodeSpecificData() {
        Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> data = new TreeMap<>();
        for (Map.Entry<Integer, HashMap<String, Object>> node : nodes.entrySet()) {
            if (node.getValue().get("channelDeviceNames") != null) {
                data.put(node.getKey(),
                        new NodeSpecificJTAPICallControlGroupConfigData((String) node.getValue().get("channelDeviceNames")));
            }
        }
        return data;
    }

    /** The values of the node, or null when it has none of its own. */
    public NodeSpecificJTAPICallControlGroupConfigData getNodeSpecificData(int nodeId) {
        return getAllNodeSpecificData().get(nodeId);
    }

    /** The node's values, created on first write. */
    private Map<String, Object> node(int nodeId) {
        return nodes.computeIfAbsent(nodeId, id -> new HashMap<>());
    }

    /** The node's values to read (none: an empty map). */
    private Map<String, Object> nodeValues(int nodeId) {
        Map<String, Object> node = nodes.get(nodeId);
        return node == null ? Collections.emptyMap() : node;
    }

    private static String text(Map<String, Object> values, String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    /** Sets a value known by UUID and name, such as the partition. */
    private static void set(Map<String, Object> values, String key, String uuid, String name) {
        values.put(key + "UUID", uuid);
        values.put(key + "Name", name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> pools(Map<String, Object> values) {
        Object pools = values.get("devicePools");
        return pools == null ? new LinkedHashMap<>() : (Map<String, String>) pools;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String[]> ports(Map<String, Object> values) {
        Object ports = values.get("devicePoolPorts");
        return ports == null ? new LinkedHashMap<>() : (Map<String, String[]>) ports;
    }

    private static void putPool(Map<String, Object> values, String name, String uuid) {
        Map<String, String> pools = pools(values);
        pools.put(name, uuid);
        values.put("devicePools", pools);
    }

    private static void putPorts(Map<String, Object> values, String name, String[] ports) {
        Map<String, String[]> pools = ports(values);
        pools.put(name, ports == null ? new String[0] : ports.clone());
        values.put("devicePoolPorts", pools);
    }

    /** A copy of the values that shares nothing that can change. */
    private static HashMap<String, Object> copy(Map<String, Object> values) {
        HashMap<String, Object> copy = new HashMap<>(values);
        copy.put("devicePools", new LinkedHashMap<>(pools(values)));
        Map<String, String[]> ports = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> pool : ports(values).entrySet()) {
            ports.put(pool.getKey(), pool.getValue().clone());
        }
        copy.put("devicePoolPorts", ports);
        return copy;
    }

    @Override
    protected void load(GroupConfig stored) {
        super.load(stored);
        JTAPICallControlGroupConfig group = (JTAPICallControlGroupConfig) stored;
        channelDeviceNamePrefix = group.channelDeviceNamePrefix;
        channelDNPrefix = group.channelDNPrefix;
        channelDNSuffix = group.channelDNSuffix;
        outboundGroup = group.outboundGroup;
        values = group.values;
        nodes = group.nodes;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        JTAPICallControlGroupConfig copy = (JTAPICallControlGroupConfig) super.clone();
        copy.values = copy(values);
        copy.nodes = new TreeMap<>();
        for (Map.Entry<Integer, HashMap<String, Object>> node : nodes.entrySet()) {
            copy.nodes.put(node.getKey(), copy(node.getValue()));
        }
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + " " + channelDeviceNamePrefix + " " + (outboundGroup ? "outbound" : "inbound")
                + " DN " + channelDNPrefix + getStartingDN() + channelDNSuffix;
    }

    /** Drops the values of that node. */
    public void removeNodeSpecificData(int nodeId) {
        nodes.remove(nodeId);
    }
}
