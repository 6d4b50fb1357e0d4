/*
 * Exercises the system parameters page and SystemParamsUtil against both the store and several
 * properties files. Before each test the listed properties files and store kinds are copied into
 * files and kinds, and after each test they are cleared and refilled from those copies, so one
 * test's saves do not reach the next. FORM holds a full set of valid parameters; tests add
 * maxSteps and tasks and swap single values with String.replace to try one change at a time. An
 * update without action=savesysparams returns a confirmation page, while with it the values are
 * checked, stored and shown again.
 */
package com.cisco.appadmin.systemparams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.systemparams.util.SystemParamsUtil;
import com.cisco.config.Config;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.standin.Store;
import com.cisco.util.Properties;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-32 to SS-35: the system parameters, in the store and in the product's properties files. */
class SystemParamsTest extends ConsoleTest {

    /**
     * Each properties file a save or reset may write; each is copied before and restored after
     * every test, so a file missing from this list would carry changes into later tests.
     */
    private static final String[] FILES = {"application.MIVR.properties", "application.MADM.properties", "application.MEDT.properties",
        "application.MCVD.properties", "locale.properties", "currency.properties", "TTSProvider.properties", "SubsystemRmCm.properties"};
    /**
     * paramSeparator=%7C is the URL-encoded bar character and tcpPort 12028 is the value the tests
     * expect as the default RmCm port; the proxy fields are left empty.
     */
    private static final String FORM = "rmiPort=6999&tcpPort=12028&mlTcpPort=1994&rtpPort=32256&sessionTimeout=30&paramSeparator=%7C"
            + "&supaccess=0&obseats=0&swValue=5&supplocale=&defaultCurrency=USD&defaultTTSProvider=Nuance&codecValue=G711"
            + "&mrcpValue=MRCPv2&httpproxyhostname=&httpproxyport=&socksproxyhostname=&socksproxyport=&socksusername="
            + "&sockspassword=&encValue=true&agentstate=true&MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL=false"
            + "&AGENT_DEVICE_SELECTION=false&userdef=false&securertpstatus=false&rmimismatch=false";

    /**
     * Both maps are keyed by file name or store kind and hold copies taken before a test, not the
     * live maps.
     */
    private final Map<String, Map<Object, Object>> files = new HashMap<>();
    private final Map<String, Map<Object, Object>> kinds = new HashMap<>();

    @BeforeEach
    void signedIn() throws Exception {
        for (String file : FILES) {
            // A new HashMap is taken so the copy does not follow later writes to the live
            // properties.
            files.put(file, new HashMap<>(Config.getProperties(file)));
        }
        for (String kind : new String[] {"systemParams", "propertiesConfig", "clusterSpecific", "ccm.settings", "ccm.processnode",
            "ccm.applicationuser", "ccm.applicationuserdirgroupmap", "ccm.applicationusercapfprofile", "ccmAuthentication",
            "jtapi.provider", "rmcm.provider", "jtapi.secure.1", "rmcm.secure.1"}) {
            // LinkedHashMap keeps the store's iteration order in the copy.
            kinds.put(kind, new LinkedHashMap<>(Store.kind(kind)));
        }
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void parametersAsBefore() throws Exception {
        for (String file : FILES) {
            Properties properties = Config.getProperties(file);
            // Clearing before putAll also drops keys a test added, not only those it changed.
            properties.clear();
            properties.putAll(files.get(file));
        }
        for (Map.Entry<String, Map<Object, Object>> kind : kinds.entrySet()) {
            Store.kind(kind.getKey()).clear();
            Store.kind(kind.getKey()).putAll(kind.getValue());
        }
    }

    @Test
    void parametersAreShownSavedAndReadBack() throws Exception {
        assertTrue(get("/SystemParams?request_type=sysparams.configure").body().contains("name=\"rmiPort\" value=\"6999\""));
        // Without action=savesysparams the update answers with a page carrying that action and the
        // posted values as form fields; only the second post, with the action, saves.
        String waiting = post("/SystemParams", "request_type=sysparams.update&maxSteps=1200&tasks=3&" + FORM).body();
        assertTrue(waiting.contains("name=\"action\" value=\"savesysparams\"") && waiting.contains("name=\"maxSteps\" value=\"1200\""));
        String saved = post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1200&tasks=3&" + FORM).body();
        assertTrue(saved.contains("The system parameters were saved."));
        // The saved page shows tasks 3 again, and the stored config reads back maxSteps 1200 and
        // additional tasks 3.
        assertTrue(saved.contains("name=\"tasks\" value=\"3\""));
        SystemParamsConfig config = SystemParamsConfig.getSystemParamsConfig();
        assertEquals(1200, config.getMaxSteps());
        assertEquals(3, config.getAdditionalTasks());
    }

    @Test
    void aTcpPortOutOfRangeIsRefusedAndNothingSaved() throws Exception {
        get("/SystemParams");
        // tcpPort 70000 is above 65535, so the save is refused as a whole and maxSteps 1300 from
        // the same post is not stored; an empty maxSteps is refused with its own message.
        String page = post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1300&tasks=0&"
                + FORM.replace("tcpPort=12028", "tcpPort=70000")).body();
        assertTrue(page.contains("The RmCm TCP port must be between 1 and 65535."));
        assertTrue(SystemParamsConfig.getSystemParamsConfig().getMaxSteps() != 1300);
        assertTrue(post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=&tasks=0&" + FORM).body()
                .contains("The number of script steps must be a number."));
    }

    @Test
    void anEmptyParameterSeparatorFallsBackToTheBar() throws Exception {
        // With paramSeparator empty the page shows | and maxSteps 1500 is still saved, so an empty
        // separator falls back rather than failing the save.
        String page = post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1500&tasks=0&"
                + FORM.replace("paramSeparator=%7C", "paramSeparator=")).body();
        assertTrue(page.contains("name=\"paramSeparator\" value=\"|\""), page);
        assertEquals(1500, SystemParamsConfig.getSystemParamsConfig().getMaxSteps());
    }

    @Test
    void aFailedMrcpUpdateStillSavesTheSlidingWindow() throws Exception {
        // a cleared MRCP version cannot be stored; the save goes on (JUnit runs this before the setup step's case)
        String page = post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1000&tasks=0&"
                + FORM.replace("mrcpValue=MRCPv2", "mrcpValue=").replace("swValue=5", "swValue=7")).body();
        // The sliding window value, changed in the same post from 5 to 7, is shown afterwards.
        assertTrue(page.contains("name=\"swValue\" value=\"7\""), page);
    }

    @Test
    void aTcpPortThatIsNoNumberIsStoredAsTheDefault() throws Exception {
        // 12029 is saved first so the stored port differs from the default; the following 12o28,
        // with a letter o, is then stored as 12028, so the fallback is the default and not the
        // earlier value.
        saveTcpPort("12029");
        saveTcpPort("12o28");
        assertEquals("12028", storedTcpPort());
    }

    private void saveTcpPort(String port) throws Exception {
        post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1000&tasks=0&"
                + FORM.replace("tcpPort=12028", "tcpPort=" + port));
    }

    private static String storedTcpPort() throws Exception {
        // Reads the RmCm TCP port key straight from SubsystemRmCm.properties, where a save writes
        // it.
        return Config.getProperties("SubsystemRmCm.properties").getProperty("com.cisco.wf.subsystems.rmcm.tcpPort");
    }

    @Test
    void theDefaultsAreSavedWhenNoParametersAreStored() throws Exception {
        // With the systemParams kind emptied, saveLDAPSystemParams(0) still reports success and
        // stores the default separator |.
        Store.kind("systemParams").clear();
        assertTrue(SystemParamsUtil.saveLDAPSystemParams(0));
        assertEquals("|", SystemParamsConfig.getSystemParamsConfig().getParamSeparator());
    }

    @Test
    void aResetBringsBackTheDefaults() throws Exception {
        // A save with maxSteps 1400 and tasks 2 comes first, so the reset's 1000 and 0 are seen to
        // replace stored values.
        post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1400&tasks=2&" + FORM);
        String page = post("/SystemParams", "request_type=sysparams.reset&action=savesysparams").body();
        assertTrue(page.contains("name=\"maxSteps\" value=\"1000\"") && page.contains("name=\"tasks\" value=\"0\""));
        assertEquals(1000, SystemParamsConfig.getSystemParamsConfig().getMaxSteps());
    }

    @Test
    void aResetStoresTheDefaultRmCmTcpPort() throws Exception {
        saveTcpPort("12029");
        post("/SystemParams", "request_type=sysparams.reset&action=savesysparams");
        assertEquals("12028", storedTcpPort());
    }

    @Test
    void aResetKeepsThePromptLanguages() throws Exception {
        ClusterSpecificConfig cluster = ClusterSpecificConfig.getClusterSpecificConfig();
        // Codec and IVR language are set directly on the cluster config before the reset, which
        // must leave the IVR language as it was.
        cluster.setCodec("G711ULAW64K,G711ALAW64K");
        cluster.setIVRLang("G711CS_en_US,G711GD_en_US");
        cluster.replace();
        post("/SystemParams", "request_type=sysparams.reset&action=savesysparams");
        assertEquals("G711CS_en_US,G711GD_en_US", ClusterSpecificConfig.getClusterSpecificConfig().getIVRLang());
    }

    @Test
    void secureRtpIsSwitchedOnAndOffInTheEngine() throws Exception {
        // Security mode 1, a process node for localhost and the application users t33axl,
        // t33jtapi_1 and t33rm prepare what the secure RTP switch needs; each pkid is a name-based
        // UUID built from the user name, so it is the same on every run.
        Store.kind("ccm.settings").put("clusterSecurityMode", "1");
        Store.kind("ccm.processnode").put("t33cm", new HashMap<>(Map.of("pkid", "t33cm", "name", "localhost", "nodeid", "2")));
        for (String user : new String[] {"t33axl", "t33jtapi_1", "t33rm"}) {
            String pkid = UUID.nameUUIDFromBytes(user.getBytes()).toString();
            Store.kind("ccm.applicationuser").put(pkid, new HashMap<>(Map.of("pkid", pkid, "name", user, "password", "T33-Pw-1")));
        }
        Store.kind("ccmAuthentication").clear();
        // The authentication kind is emptied so that the single entry created here for t33axl is
        // the only one.
        new CCMAuthenticationConfig("localhost", "t33axl", "T33-Pw-1", "T33-Pw-1", "t33axl").create();
        Store.kind("jtapi.provider").putAll(Map.of("callManager", "localhost", "userID", "t33jtapi", "password", "T33-Pw-1"));
        Store.kind("rmcm.provider").putAll(Map.of("callManager", "localhost", "userID", "t33rm", "password", "T33-Pw-1"));
        // The local node's computer name is read because the expected secure keys end in it plus
        // _JTAPI or _RmCm.
        String host = com.cisco.cluster.Cluster.getCluster().getLocalNode().getComputerName();
        String on = post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1000&tasks=0&"
                + FORM.replace("securertpstatus=false", "securertpstatus=true")).body();
        assertTrue(on.contains("Restart the engine for some changes to take effect."), on);
        assertTrue(ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured());
        // Switching secure RTP on marks it configured in the cluster config and adds an entry to
        // each secure kind keyed by call manager, user and host-based name; the JTAPI key uses
        // t33jtapi_1, the user with the suffix, not the provider's userID t33jtapi.
        assertTrue(Store.kind("jtapi.secure.1").containsKey(List.of("localhost", "t33jtapi_1", host + "_JTAPI")));
        assertTrue(Store.kind("rmcm.secure.1").containsKey(List.of("localhost", "t33rm", host + "_RmCm")));
        // The unchanged FORM sends securertpstatus=false, which switches secure RTP off and
        // empties both secure kinds.
        post("/SystemParams", "request_type=sysparams.update&action=savesysparams&maxSteps=1000&tasks=0&" + FORM);
        assertFalse(ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured());
        assertTrue(Store.kind("jtapi.secure.1").isEmpty() && Store.kind("rmcm.secure.1").isEmpty());
    }

    @Test
    void theSetupStepShowsTheSetupFormAndEndsOnTheResultsOutsideACompleteSetup() throws Exception {
        // The setup form posts back as sysparams.setup.update; the update sends only the
        // encryption, seat, codec and MRCP fields and, with setup not complete here, ends on the
        // setup results page.
        assertTrue(get("/SystemParams?request_type=sysparams.setup.configure").body()
                .contains("name=\"request_type\" value=\"sysparams.setup.update\""));
        String page = post("/SystemParams", "request_type=sysparams.setup.update&encValue=true&obseats=0&codecValue=G711&mrcpValue=MRCPv2").body();
        assertTrue(page.contains("<h1>Setup Results</h1>"), page);
    }

    @Test
    void theSetupStepSavesThePersistentConnectionFlag() throws Exception {
        // encValue=false sent in the setup step is stored as the flag that isEncFlag reads.
        post("/SystemParams", "request_type=sysparams.setup.update&encValue=false&obseats=0&codecValue=G711&mrcpValue=MRCPv2");
        assertFalse(SystemParamsConfig.getSystemParamsConfig().isEncFlag());
    }
}
