package com.cisco.uccxtelephonyadmin.user.service;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.uccxtelephonyadmin.user.model.TelephonyUserResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the telephony admin library's user service: each node of the cluster has a
 * CallManager application user "&lt;provider user id&gt;_&lt;node id&gt;" (with the provider's
 * password) that must control the node's CTI ports and the route points of the JTAPI triggers.
 * It works on the AXL stand-ins.
 */
public class TelephonyUserServiceImpl implements TelephonyUserService {

    private TelephonyUserResult results = new TelephonyUserResult();

    @Override
    public Map<String, List<String>> getDevicesAssWithUsers() throws Exception {
        Map<String, List<String>> devices = new LinkedHashMap<>();
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        for (Map.Entry<Integer, String> user : users().entrySet()) {
            if (userAdmin.getUser(user.getValue()) != null) {
                devices.put(user.getValue(), new ArrayList<>(userAdmin.getDevicesAssociatedWithAppUser(user.getValue())));
            }
        }
        return devices;
    }

    @Override
    public void resyncUser(boolean check) throws Exception {
        JTAPIProviderConfig provider = JTAPIProviderConfig.getJTAPIProviderConfig();
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        for (Map.Entry<Integer, String> user : users().entrySet()) {
            int status;
            try {
                if (userAdmin.getUser(user.getValue()) != null) {
                    status = 0;
                } else if (check) {
                    status = 4;
                } else {
                    userAdmin.addUser(user.getValue(), provider.getPassword());
                    status = 1;
                }
                results.getNodeHealthStatus().put(user.getKey(), true);
            } catch (AXLException e) {
                status = check ? 4 : 2;
                results.getNodeHealthStatus().put(user.getKey(), false);
            }
            results.getUserStatus().put(user.getValue(), status);
        }
    }

    @Override
    public void resyncControlledDevices(boolean check, boolean trigger, boolean ccg) throws Exception {
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        for (Map.Entry<Integer, String> user : users().entrySet()) {
            String name = user.getValue();
            if (userAdmin.getUser(name) == null) {
                results.getDeviceAssociationStatus().put(name, 4);
                continue;
            }
            List<String> missing = new ArrayList<>(controlledDevices(user.getKey(), trigger, ccg));
            missing.removeAll(userAdmin.getDevicesAssociatedWithAppUser(name));
            int status = 0;
            if (!missing.isEmpty() && check) {
                status = 5;
                results.getDevicesNotAssociated().put(name, String.join(", ", missing));
            } else if (!missing.isEmpty()) {
                try {
                    status = userAdmin.updateUser(name, missing) == 4 ? 0 : 7;
                } catch (AXLException e) {
                    status = 7;
                }
            }
            results.getDeviceAssociationStatus().put(name, status);
        }
    }

    @Override
    public TelephonyUserResult getUserResults() {
        return results;
    }

    @Override
    public void clearTelephonyUserMap() {
        results = new TelephonyUserResult();
    }

    /** Each node's id with the name of its user. */
    static Map<Integer, String> users() throws Exception {
        String prefix = JTAPIProviderConfig.getJTAPIProviderConfig().getUserID();
        Map<Integer, String> users = new LinkedHashMap<>();
        for (Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
            Node node = nodes.next();
            users.put(node.getId(), prefix + "_" + node.getId());
        }
        return users;
    }

    /** The devices on the CallManager the node's user must control. */
    static Set<String> controlledDevices(int nodeId, boolean trigger, boolean ccg) throws Exception {
        Set<String> devices = new LinkedHashSet<>();
        if (ccg) {
            for (Config group : groups()) {
                String ports = ((JTAPICallControlGroupConfig) group).getChannelDeviceNames(nodeId);
                for (String port : ports == null ? new String[0] : ports.split(",")) {
                    if (port.trim().length() > 0 && CCMPhoneSOAPAdmin.getHandle().getPhoneByName(port.trim()) != null) {
                        devices.add(port.trim());
                    }
                }
            }
        }
        if (trigger) {
            Config[] triggers;
            try {
                triggers = ApplicationTriggerConfig.getAllAppTriggers();
            } catch (ConfigNotFoundException e) {
                triggers = new Config[0];
            }
            for (Config config : triggers) {
                if (config instanceof JTAPITriggerConfig) {
                    String device = ((JTAPITriggerConfig) config).getCMDeviceName();
                    if (device != null && CCMCTIRoutePointSOAPAdmin.getHandle().getCTIRoutePointByName(device) != null) {
                        devices.add(device);
                    }
                }
            }
        }
        return devices;
    }

    static Config[] groups() throws Exception {
        try {
            return JTAPICallControlGroupConfig.getAllJTAPICallControlGroups();
        } catch (ConfigNotFoundException e) {
            return new Config[0];
        }
    }
}
