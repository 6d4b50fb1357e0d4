package com.cisco.smartlicense.util;

import com.cisco.License.flexlm.LicenseConstants.FEATURE_FAMILY;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.LicenseConfig;
import com.cisco.license.impl.SmartLicenseEntitlements;
import com.cisco.license.impl.SmartLicenseEntitlements.LICENSE_TYPE;
import com.cisco.log.Log;
import com.cisco.smartlicense.EntitlementInfo;
import com.cisco.smartlicense.EntitlementReportStatus;
import com.cisco.smartlicense.RMIRemoteSmartLicense;
import com.cisco.smartlicense.bean.EntitlementMetaData;
import com.cisco.smartlicense.bean.SmartAgentInfo;
import com.cisco.smartlicense.bean.SmartLicenseResponse;
import com.cisco.smartlicense.util.Constants.ResultType;
import com.cisco.standin.Store;
import com.google.common.base.Optional;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's smart licensing utilities and its agent. This product instance is not
 * registered with smart licensing and cannot be: the agent refuses to be enabled and to register,
 * there is no entitlement report and no agent state. What the console saves is kept: the smart
 * licence it asks for in the licence record "smartlicense.json", the agent's transport settings in the
 * licence record "connectionsettings.json", raised alerts in record "alerts" of
 * {@code Store.kind("smartLicense")}.
 */
public class SmartLicenseUtil {

    private static final String LICENSE_FILE = "smartlicense.json";
    private static final String SETTINGS_FILE = "connectionsettings.json";
    private static final String KIND = "smartLicense";
    private static final RMIRemoteSmartLicense AGENT = new RefusingAgent();

    private SmartLicenseUtil() {
    }

    /** The stored entitlement report: absent, the instance is not registered. */
    public static Optional<EntitlementReportStatus> getEntitlementReportStatusFromConfig() {
        return Optional.absent();
    }

    /** The smart licensing agent's state: absent, the instance is not registered. */
    public static Optional<SmartAgentInfo> getSmartAgentInfo() {
        return Optional.absent();
    }

    /** Whether the instance has gone out of compliance: an out-of-compliance time is set and has come. */
    public static boolean isOutofComplianceTimeBreached(long oocTimestamp) {
        return oocTimestamp > 0 && oocTimestamp <= System.currentTimeMillis();
    }

    /** The smart licensing agent of this node. */
    public static Optional<RMIRemoteSmartLicense> getRMIRemoteSmartLicense() {
        return Optional.of(AGENT);
    }

    public static boolean isRegistered() {
        return false;
    }

    /** Keeps the smart licence asked for (JSON) as the licence record "smartlicense.json". */
    public static boolean persistLicenseInConfig(SmartLicenseEntitlements license) {
        try {
            LicenseConfig config = new LicenseConfig(LICENSE_FILE);
            config.setLicense(new Gson().toJson(license).getBytes(StandardCharsets.UTF_8));
            config.replace();
            return true;
        } catch (Exception e) {
            Log.getLog("SmartLicenseUtil").debug("Cannot keep the smart licence", e);
            return false;
        }
    }

    /** The smart licence asked for; absent when none was kept. */
    public static Optional<SmartLicenseEntitlements> readLicenseFromConfig() {
        try {
            byte[] license = LicenseConfig.getLicenseConfig(LICENSE_FILE).getLicense();
            return Optional.of(new Gson().fromJson(new String(license, StandardCharsets.UTF_8), SmartLicenseEntitlements.class));
        } catch (Exception e) {
            return Optional.absent();
        }
    }

    /** The type of the smart licence asked for; absent when none was kept. */
    public static Optional<String> getLicenseTypeFromConfig() {
        Optional<SmartLicenseEntitlements> license = readLicenseFromConfig();
        if (!license.isPresent() || license.get().getLicenseType() == null) {
            return Optional.absent();
        }
        return Optional.of(license.get().getLicenseType().toString());
    }

    /** The agent's transport settings (JSON, the licence record "connectionsettings.json"); absent until some are kept. */
    public static Optional<String> getSmartLicConnSettings() throws ConfigException, IOException, ClassNotFoundException {
        try {
            return Optional.of(new String(LicenseConfig.getLicenseConfig(SETTINGS_FILE).getLicense(), StandardCharsets.UTF_8));
        } catch (ConfigNotFoundException e) {
            return Optional.absent();
        }
    }

    public static boolean persistTransportSettings(String transportSettings) {
        try {
            LicenseConfig config = new LicenseConfig(SETTINGS_FILE);
            config.setLicense(transportSettings.getBytes(StandardCharsets.UTF_8));
            config.replace();
            return true;
        } catch (ConfigException e) {
            return false;
        }
    }

    /** The feature families each licence type holds, by licence type name. */
    public static Map<String, List<EntitlementMetaData>> populateLicenseEntitlementMap() {
        Map<String, List<EntitlementMetaData>> map = new HashMap<>();
        map.put(LICENSE_TYPE.FLEX.toString(), entitlements(FEATURE_FAMILY.AGENT_STD, FEATURE_FAMILY.AGENT_PREM));
        map.put(LICENSE_TYPE.HCS_FLEX.toString(), entitlements(FEATURE_FAMILY.AGENT_STD, FEATURE_FAMILY.AGENT_PREM));
        map.put(LICENSE_TYPE.IP_IVR.toString(), entitlements(FEATURE_FAMILY.PORT_INB));
        map.put(LICENSE_TYPE.PERPETUAL_ENHANCED.toString(), entitlements(FEATURE_FAMILY.AGENT_PERPETUAL));
        map.put(LICENSE_TYPE.PERPETUAL_PREMIUM.toString(), entitlements(FEATURE_FAMILY.AGENT_PERPETUAL, FEATURE_FAMILY.PORT_OB));
        return map;
    }

    /** Raises that alert to the monitoring tool: kept in the record "alerts". */
    @SuppressWarnings("unchecked")
    public static void raiseRTMTAlert(String alert) {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            List<String> alerts = (List<String>) records.computeIfAbsent("alerts", k -> new ArrayList<String>());
            alerts.add(alert);
        }
    }

    private static List<EntitlementMetaData> entitlements(FEATURE_FAMILY... families) {
        List<EntitlementMetaData> list = new ArrayList<>();
        for (FEATURE_FAMILY family : Arrays.asList(families)) {
            list.add(new EntitlementMetaData(family));
        }
        return list;
    }

    /** The agent: never enabled, never registered; every task it is given fails. */
    private static class RefusingAgent implements RMIRemoteSmartLicense {

        private static final String NOT_REGISTERED = "This product instance is not registered with smart licensing";

        @Override
        public boolean enable(long timeoutMillis) {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isRegistered() {
            return false;
        }

        @Override
        public SmartLicenseResponse register(String idToken, boolean force, long timeoutMillis) {
            return new SmartLicenseResponse(ResultType.ERROR, "Smart licensing is not enabled");
        }

        @Override
        public SmartLicenseResponse renewAuthorization(long timeoutMillis) {
            return new SmartLicenseResponse(ResultType.ERROR, NOT_REGISTERED);
        }

        @Override
        public SmartLicenseResponse renewRegistration(long timeoutMillis) {
            return new SmartLicenseResponse(ResultType.ERROR, NOT_REGISTERED);
        }

        @Override
        public SmartLicenseResponse deregister(long timeoutMillis) {
            return new SmartLicenseResponse(ResultType.ERROR, NOT_REGISTERED);
        }

        @Override
        public SmartLicenseResponse validateCurrentEntitlements() {
            return new SmartLicenseResponse(ResultType.ERROR, NOT_REGISTERED);
        }

        @Override
        public List<EntitlementInfo> getEntitlementInfoList() {
            return Collections.emptyList();
        }

        @Override
        public void updateTransportSettings(String transportSettings) {
            Store.kind(KIND).put("agentTransportSettings", transportSettings);
        }

        @Override
        public void clearLastSentEntitlementInfoList(long timeoutMillis) {
        }
    }
}
