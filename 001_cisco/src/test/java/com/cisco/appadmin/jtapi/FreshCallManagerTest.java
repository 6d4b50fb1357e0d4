/*
 * Each test starts from empty store kinds and runs the setup flow through the setup pages before
 * it begins. Before each test, the listed kinds are copied aside and cleared, the ccm.* properties
 * are set, and the cluster setup posts run before setup is marked done. After each test, the
 * properties are cleared and every kind gets its copied contents back. The tests add CTI port
 * groups using ids read from the fresh new-group form, reinstall the JTAPI client, and check the
 * client version warning on /main.
 */
package com.cisco.appadmin.jtapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.standin.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * TL-04 to TL-08, TL-21 and FW-09 from the README's start: the CallManager is the one the settings
 * ccm.host, ccm.axl.user and ccm.axl.password name, as freshly installed, set up through the setup
 * pages; nothing is put into the store by hand. The records touched are put back afterwards.
 */
class FreshCallManagerTest extends ConsoleTest {

    /**
     * These are the store kinds that setup and the tests can write; each is copied and emptied
     * before a test and restored after it.
     */
    private static final String[] KINDS = {"ccm.processnode", "ccm.applicationuser", "ccm.applicationuserdirgroupmap",
        "ccm.devicepool", "ccm.location", "ccm.mohaudiosource", "ccm.matrix", "ccm.settings", "ccmAuthentication",
        "jtapi.provider", "rmcm.provider", "clusterDependent", "jtapi.client"};
    /**
     * This warning shows on /main while the client versions differ: it is present right after
     * setup and gone after a reinstall.
     */
    private static final String WARNING = "The JTAPI client versions of the cluster nodes do not match.";

    /**
     * Holds one copy of each kind, taken before each test; LinkedHashMap keeps the entries in
     * their original order for the restore.
     */
    private final Map<String, Map<Object, Object>> saved = new HashMap<>();

    @BeforeEach
    void freshCallManagerSetUp() throws Exception {
        for (String kind : KINDS) {
            saved.put(kind, new LinkedHashMap<>(Store.kind(kind)));
            Store.kind(kind).clear();
        }
        // The properties name the CallManager host and AXL account, the same values the setup
        // posts then send.
        System.setProperty("ccm.host", "localhost");
        System.setProperty("ccm.axl.user", "t19axl");
        System.setProperty("ccm.axl.password", "T19-Axl-1");
        signIn(ADMIN, PASSWORD);
        get("/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=2");
        // The first post sends the host and AXL account. The second saves the AXL and JTAPI
        // settings, with flags marking which parts changed, and leaves RmCm blank and NTP
        // unchanged.
        post("/CCMConfig", "request_type=setupconfigure_update&cmeServer=localhost&axluname=t19axl&temppasswd="
                + base64("T19-Axl-1") + "&retryCount=0");
        post("/CCMConfig", "request_type=update&setup=cluster&axlInfoChanged=true&jtapiInfoChanged=true"
                + "&rmcmInfoChanged=true&ntpInfoChanged=false&clusterflag=false&axlcms=localhost&axlUserName=t19axl"
                + "&axlpasswd=" + base64("T19-Axl-1") + "&jtapicms=localhost&jtapiusername=t19jtapi&jtapipasswd="
                + base64("T19-Jtapi-1") + "&rmcmcms=&rmcmusername=&rmcmpasswd=&axlServiceActivationConfirmed=false"
                + "&enableServers=false");
        setupState("DONE");
    }

    @AfterEach
    void callManagerPutBack() {
        for (String name : new String[] {"ccm.host", "ccm.axl.user", "ccm.axl.password"}) {
            System.clearProperty(name);
        }
        for (String kind : KINDS) {
            Store.kind(kind).clear();
            Store.kind(kind).putAll(saved.get(kind));
        }
    }

    /**
     * Base64 output can contain +, / and =, which a form body would misread, so the encoded text
     * is URL-encoded as well.
     */
    private static String base64(String text) {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
    }

    /**
     * Finds the option whose visible text is exactly the given text, up to the next tag, and
     * returns its value URL-encoded for a form body. Pattern.quote makes the text match literally,
     * and the assertion shows the page when no such option exists.
     */
    private static String option(String page, String text) {
        Matcher option = Pattern.compile("<option value=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "<").matcher(page);
        assertTrue(option.find(), page);
        return URLEncoder.encode(option.group(1), StandardCharsets.UTF_8);
    }

    @Test
    void aGroupIsAddedOnTheFreshCallManagersDefaultPoolAndMusicOnHold() throws Exception {
        // The pool, location and audio source ids are all read from the form itself, because a
        // fresh CallManager's ids are not known beforehand.
        String form = get("/JTAPICTIGroup?request_type=new_ctigroup").body();
        String pool = option(form, "Default");
        String moh = option(form, "1-SampleAudioSource");
        // The same audio source id is used for both the user and the network hold fields.
        String added = post("/JTAPICTIGroup", "request_type=update_new&description=t19Fresh&devicenameprefix=T19"
                + "&startingDN=9951&numberOfCTIPorts=2&grouptype=false&redirectCSS=default&devicePoolString=" + pool
                + URLEncoder.encode("$%#2", StandardCharsets.UTF_8) + "&css=&cssName=None&mrgl=&mrglName=None"
                + "&location=" + option(form, "Hub_None") + "&locationName=Hub_None&partition=&partitionName=None"
                + "&vmProfile=&voiceProfileName=None&aarGroup=&aarGroupName=None&uhas=" + moh
                + "&uhasName=1-SampleAudioSource&nhas=" + moh + "&nhasName=1-SampleAudioSource&callPickupGroup="
                + "&callpickGroupName=None&presencegroup=&presenceGroupName=None&display=&epnm=&alertingnameascii=")
                .body();
        assertEquals("The call control group was added.", added);
        int id = CallControlGroupTest.saved("t19Fresh").getId();
        // Two ports starting at 9951 get the names T19_9951 and T19_9952.
        assertEquals("T19_9951,T19_9952", CallControlGroupTest.saved("t19Fresh").getChannelDeviceNames(1));
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void aGroupWithNoMusicOnHoldIsAddedAndOneWithASourceTheCallManagerLacksRefused() throws Exception {
        String form = get("/JTAPICTIGroup?request_type=new_ctigroup").body();
        // Every optional field is empty, including both music-on-hold sources, so the group must
        // be added without one.
        String none = "request_type=update_new&description=t26NoMoh&devicenameprefix=T26&startingDN=9961"
                + "&numberOfCTIPorts=1&grouptype=false&redirectCSS=default&devicePoolString=" + option(form, "Default")
                + URLEncoder.encode("$%#1", StandardCharsets.UTF_8) + "&css=&cssName=None&mrgl=&mrglName=None"
                + "&location=&locationName=None&partition=&partitionName=None&vmProfile=&voiceProfileName=None"
                + "&aarGroup=&aarGroupName=None&uhas=&uhasName=None&nhas=&nhasName=None&callPickupGroup="
                + "&callpickGroupName=None&presencegroup=&presenceGroupName=None&display=&epnm=&alertingnameascii=";
        assertEquals("The call control group was added.", post("/JTAPICTIGroup", none).body());
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + CallControlGroupTest.saved("t26NoMoh").getId()
                + "&delete_asc_triggers=NO");
        // Naming a source the CallManager lacks, while its id stays empty, makes port creation
        // fail and the page report it.
        assertEquals("The CTI ports could not be created on Unified CM.", post("/JTAPICTIGroup",
                none.replace("t26NoMoh", "t26Lacking").replace("&uhasName=None", "&uhasName=9-Lacking")).body());
    }

    @Test
    void aReinstallInstallsTheCallManagersClientAndTheWarningGoes() throws Exception {
        // Right after setup the client versions differ, so the warning shows until the client is
        // installed on node 1.
        assertTrue(get("/main").body().contains(WARNING));
        String installed = post("/JTAPIResync", "request_type=installClient").body();
        assertTrue(installed.contains("Node ID: 1 -- Cisco JTAPI Client has been installed successfully."), installed);
        assertFalse(get("/main").body().contains(WARNING));
    }

    @Test
    void theVersionDetailsShowTheClientInstalled() throws Exception {
        // The client version is written into the store before the reinstall so that the details
        // page can be checked against it.
        Store.kind("ccm.settings").put("jtapiClientVersion", "14.0(1)");
        post("/JTAPIResync", "request_type=installClient");
        String details = get("/main?request_type=mainmenu.versiondetails").body();
        assertTrue(details.contains("<TD>JTAPI</TD><TD>14.0(1)</TD>"), details);
    }

    @Test
    void theCallManagerKeptByItsAddressStillAnswers() throws Exception {
        get("/CCMConfig?request_type=configure");
        assertEquals("127.0.0.1", CCMAuthenticationConfig.getCCMAuthenticationConfig().getCcmHost());
        String installed = post("/JTAPIResync", "request_type=installClient").body();
        assertTrue(installed.contains("has been installed successfully."), installed);
    }

    @Test
    void aReinstallFromAHostThatIsNoCallManagerFails() throws Exception {
        Store.kind("ccmAuthentication").clear();
        new CCMAuthenticationConfig("127.0.0.2", "t19axl", "T19-Axl-1", "T19-Axl-1", "t19axl").create();
        String refused = post("/JTAPIResync", "request_type=installClient").body();
        assertTrue(refused.contains("An error has occurred while trying to resynchronize Cisco JTAPI Client."), refused);
        assertTrue(get("/main").body().contains(WARNING));
    }
}
