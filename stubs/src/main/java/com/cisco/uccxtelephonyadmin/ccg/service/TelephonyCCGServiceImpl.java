package com.cisco.uccxtelephonyadmin.ccg.service;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.uccxtelephonyadmin.ccg.model.CallControlGroup;
import com.cisco.uccxtelephonyadmin.ccg.model.TelephonyCCGResult;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the telephony admin library's CTI port group service: compares the ports each
 * group holds per node with the CTI ports (phones) and their lines on the CallManager, and on a
 * resync creates what is missing (line: the number the port's name carries after the group's
 * prefix and "_", kept where that line is still there, else the group's starting number plus the
 * port's place; port in the node's first device pool) and lets the node's user control the group's
 * ports; a port it could not create is reported, once every group is done, as an
 * {@link AXLException} naming it. It works on the AXL stand-ins.
 */
public class TelephonyCCGServiceImpl implements TelephonyCCGService {

    private final List<TelephonyCCGResult> results = new ArrayList<>();

    @Override
    public List<TelephonyCCGResult> checkAll() throws Exception {
        return run(true);
    }

    @Override
    public List<TelephonyCCGResult> syncAll() throws Exception {
        return run(false);
    }

    @Override
    public List<TelephonyCCGResult> getResults() {
        return results;
    }

    @Override
    public void setUserService(TelephonyUserService userService) {
        // the node users are looked up on the CallManager directly
    }

    @Override
    public List<String> createCTIDataDuringAddToCluster(CallControlGroup ccg, int nodeId) throws Exception {
        JTAPICallControlGroupConfig group = JTAPICallControlGroupConfig.getJTAPICallControlGroup(ccg.getGroupID());
        List<String> ports = new ArrayList<>();
        for (int i = 0; i < ccg.getNumChannels(); i++) {
            String port = ccg.getDeviceNamePrefix() + nodeId + String.format("%03d", i + 1);
            create(group, nodeId, port, i, CCMPhoneSOAPAdmin.getHandle().getPhoneByName(port) != null);
            ports.add(port);
        }
        group.setChannelDeviceNames(nodeId, String.join(",", ports));
        group.replace();
        return ports;
    }

    private List<TelephonyCCGResult> run(boolean check) throws Exception {
        results.clear();
        List<String> notCreated = new ArrayList<>();
        Config[] groups;
        try {
            groups = JTAPICallControlGroupConfig.getAllJTAPICallControlGroups();
        } catch (ConfigNotFoundException e) {
            return results;
        }
        String userPrefix = JTAPIProviderConfig.getJTAPIProviderConfig().getUserID();
        for (Config config : groups) {
            JTAPICallControlGroupConfig group = (JTAPICallControlGroupConfig) config;
            TelephonyCCGResult result = new TelephonyCCGResult(group.getId(), check);
            results.add(result);
            for (Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
                int nodeId = nodes.next().getId();
                String names = group.getChannelDeviceNames(nodeId);
                if (names == null || names.trim().length() == 0) {
                    continue;
                }
                try {
                    checkNode(group, nodeId, names.split(","), check, result, userPrefix + "_" + nodeId, notCreated);
                    result.getNodeHealthStatus().put(nodeId, true);
                } catch (AXLException e) {
                    result.getNodeHealthStatus().put(nodeId, false);
                }
            }
        }
        if (!notCreated.isEmpty()) {
            throw new AXLException("CTI ports not created: " + String.join(", ", notCreated));
        }
        return results;
    }

    private void checkNode(JTAPICallControlGroupConfig group, int nodeId, String[] ports, boolean check,
            TelephonyCCGResult result, String user, List<String> notCreated) throws AXLException {
        List<String> missingPorts = new ArrayList<>();
        List<String> missingLines = new ArrayList<>();
        List<String> createdPorts = new ArrayList<>();
        List<String> createdLines = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ports.length; i++) {
            String port = ports[i].trim();
            names.add(port);
            Element phone = CCMPhoneSOAPAdmin.getHandle().getPhoneByName(port);
            if (phone != null && new AXLPhone(phone).getDirectoryNumberUUID() != null) {
                continue;
            }
            (phone == null ? missingPorts : missingLines).add(port);
            if (!check) {
                try {
                    create(group, nodeId, port, i, phone != null);
                    (phone == null ? createdPorts : createdLines).add(port);
                } catch (AXLException e) {
                    notCreated.add(port + " (" + e.getMessage() + ")");
                }
            }
        }
        put(result.getMissingPorts(), nodeId, missingPorts);
        put(result.getMissingLines(), nodeId, missingLines);
        put(result.getCreatedPorts(), nodeId, createdPorts);
        put(result.getCreatedLines(), nodeId, createdLines);
        result.setMultipleDevicePools(result.isMultipleDevicePools() || group.getCMDevicePools(nodeId).size() > 1);
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        if (userAdmin.getUser(user) == null) {
            result.setDevicesAssociatedWithUser(4);
            return;
        }
        names.retainAll(existing(names));
        names.removeAll(userAdmin.getDevicesAssociatedWithAppUser(user));
        if (!names.isEmpty() && !check) {
            userAdmin.updateUser(user, names);
        }
        if (!names.isEmpty()) {
            result.setDevicesAssociatedWithUser(5);
        }
    }

    private static List<String> existing(List<String> ports) throws AXLException {
        List<String> existing = new ArrayList<>();
        for (String port : ports) {
            if (CCMPhoneSOAPAdmin.getHandle().getPhoneByName(port) != null) {
                existing.add(port);
            }
        }
        return existing;
    }

    /** Creates the port's line and (unless it is there) the port, as the group's values say. */
    private static void create(JTAPICallControlGroupConfig group, int nodeId, String port, int place,
            boolean portExists) throws AXLException {
        String start = group.getStartingDN(nodeId);
        if (start == null || start.length() == 0) {
            start = group.getStartingDN();
        }
        String prefix = group.getChannelDeviceNamePrefix() + "_";
        boolean named = port.startsWith(prefix);
        String dn;
        try {
            dn = named ? port.substring(prefix.length()) : String.valueOf(Long.parseLong(start) + place);
        } catch (NumberFormatException e) {
            throw new AXLException("No starting directory number for " + port);
        }
        Element kept = named ? CCMLineSOAPAdmin.getHandle().getLineByPattern(dn, group.getCMPartitionUUID(nodeId))
                : null;
        String line = kept != null ? kept.getAttribute("uuid")
                : CCMLineSOAPAdmin.getHandle().addLine(dn, group.getCMAARGroupUUID(nodeId), false, null, null,
                false, null, null, false, null, null, false, group.getDescription(),
                group.getCMCallingSearchSpaceUUID(nodeId), group.getCMPartitionUUID(nodeId),
                group.getCMCallPickUpGroupUUID(nodeId), group.getCMVoiceMailProfileUUID(nodeId),
                group.getCMAlertingNameASCII(nodeId), group.getCMPresenceGroupUUID(nodeId));
        if (portExists) {
            CCMPhoneSOAPAdmin.getHandle().removePhoneByName(port);
        }
        Map<String, String> pools = group.getCMDevicePools(nodeId);
        String pool = pools.isEmpty() ? null : pools.values().iterator().next();
        CCMPhoneSOAPAdmin.getHandle().addPhone(port, "CTI Port", group.getDescription(), "CTI Port", "Phone", "SCCP",
                "User", pool, null, null, null, group.getCMMediaResourceGroupListUUID(nodeId),
                group.getCMCallingSearchSpaceUUID(nodeId), group.getCMLocationUUID(nodeId),
                group.getCMAARGroupUUID(nodeId), line, group.getCMExternalPhNumMask(nodeId), group.getCMDisplay(nodeId),
                group.getCMExternalPhNumMask(nodeId), "2", "1", false);
    }

    private static void put(Map<Integer, String> map, int nodeId, List<String> ports) {
        if (!ports.isEmpty()) {
            map.put(nodeId, String.join(", ", ports));
        }
    }
}
