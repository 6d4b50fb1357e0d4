/*
 * Tests the MRCP ASR and TTS configuration pages: provider, server and dialog-group create, modify
 * and delete over HTTP, checked against the stored config objects. A provider that a server or
 * group still uses cannot be deleted, so each test removes groups, then servers, then providers,
 * in that order. The list pages refuse over HTTP, so their sorting and the default-gender update
 * are driven by calling the servlet methods directly.
 */
package com.cisco.appadmin.mrcp.tts.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.mrcp.asr.bean.ASRProviderBean;
import com.cisco.appadmin.mrcp.asr.ui.ASRListServlet;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.mrcp.asr.MRCPASRDialogGroupConfig;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;
import com.cisco.crs.mrcp.tts.MRCPTTSServerConfig;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The MRCP ASR and TTS pages: providers, servers, dialog groups, default genders. */
class MrcpTest extends ConsoleTest {

    @BeforeEach
    void signedIn() throws Exception {
        // Setup is put in the DONE state before signing in, so the pages are reached as after a
        // finished setup.
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
    }

    @Test
    void anAsrProviderIsAddedChangedAndDeleted() throws Exception {
        // Names are form-encoded, with + for a space. The create answers with the provider list
        // page.
        String list = post("/ASRProvider", "request_type=create_exec&name=Mrcp+Test+A&numlicenses=4&variant=2").body();
        assertTrue(list.contains("Mrcp Test A"), list);
        // A second create with the same name is refused whatever its other values are.
        assertTrue(post("/ASRProvider", "request_type=create_exec&name=Mrcp+Test+A&numlicenses=1&variant=1").body()
                .contains("already exists"));
        post("/ASRProvider", "request_type=modify_exec&name=Mrcp+Test+A&numlicenses=9&variant=3");
        MRCPASRProviderConfig stored = MRCPASRProviderConfig.getMRCPASRProvider("Mrcp Test A");
        // Modify replaces numlicenses and variant on the stored provider, read back here from the
        // config rather than from the page.
        assertEquals(9, stored.getNumLicenses());
        assertEquals(3, stored.getVariant());
        assertFalse(get("/ASRProvider?request_type=delete&name=Mrcp+Test+A").body().contains("Mrcp Test A"));
        // Once deleted, a lookup throws ConfigNotFoundException instead of returning null.
        assertThrows(ConfigNotFoundException.class, () -> MRCPASRProviderConfig.getMRCPASRProvider("Mrcp Test A"));
    }

    @Test
    void serversAndGroupsKeepTheirProviderInUse() throws Exception {
        post("/ASRProvider", "request_type=create_exec&name=Mrcp+Test+B&numlicenses=2&variant=1");
        String servers = post("/ASRServer", "request_type=create_exec&name=asr.test.b&port=5060&providername=Mrcp+Test+B&en_US=on").body();
        assertTrue(servers.contains("asr.test.b"), servers);
        // Only locale parameters set to "on" are stored, so en_US=on becomes the array {"en_US"}.
        assertArrayEquals(new String[] {"en_US"}, MRCPASRServerConfig.getMRCPASRServer("asr.test.b").getLocales());

        // The new group id is scraped from the create form. (?s) lets . span lines, and the
        // capture keeps the digits of the name field's value. If the pattern misses, replaceAll
        // returns the whole page and parseInt below throws.
        String id = get("/ASRGroup?request_type=create").body().replaceAll("(?s).*name=\"name\" value=\"(\\d+)\".*", "$1");
        // The group asks for de_DE, but the provider's only server serves en_US, so the group is
        // refused.
        assertTrue(post("/ASRGroup", "request_type=create_exec&name=" + id + "&desc=Test+B&chan=2&providername=Mrcp+Test+B&de_DE=on")
                .body().contains("No ASR server serves"));
        post("/ASRGroup", "request_type=create_exec&name=" + id + "&desc=Test+B&chan=2&providername=Mrcp+Test+B&en_US=on");
        assertEquals("Mrcp Test B", MRCPASRDialogGroupConfig.getMRCPDialogGroup(Integer.parseInt(id)).getProviderName());

        // While a server and a group use the provider, its delete is refused. The group goes
        // first, then the server, and only then does the provider delete.
        assertTrue(get("/ASRProvider?request_type=delete&name=Mrcp+Test+B").body().contains("is in use"));
        get("/ASRGroup?request_type=delete&name=" + id);
        get("/ASRServer?request_type=delete&name=asr.test.b");
        assertFalse(get("/ASRProvider?request_type=delete&name=Mrcp+Test+B").body().contains("Mrcp Test B"));
    }

    @Test
    void theListsAreBehindTheLicence() throws Exception {
        // Over HTTP both list pages answer with the failure text instead of a list.
        assertTrue(get("/ASRList?config_type=provider").body().contains("could not be completed"));
        assertTrue(get("/TTSList?config_type=server").body().contains("could not be completed"));
        // behind the check: the list the page shows, sorted by number of licences, highest first
        new MRCPASRProviderConfig("Mrcp Test C1").replace();
        MRCPASRProviderConfig many = new MRCPASRProviderConfig("Mrcp Test C2");
        many.setNumLicenses(99);
        many.replace();
        // Calling getListBean directly skips the check that refuses the list over HTTP.
        List<?> providers = new ASRListServlet().getListBean("provider", "2", "up").getAllASRProviderBeans();
        assertEquals("Mrcp Test C2", ((ASRProviderBean) providers.get(0)).getProviderName());
        MRCPASRProviderConfig.delete("Mrcp Test C1");
        MRCPASRProviderConfig.delete("Mrcp Test C2");
    }

    @Test
    void aTtsServerKeepsItsGendersAndTheDefaultGenderPageChangesThem() throws Exception {
        String providers = post("/TTSProvider", "request_type=create_exec&name=Mrcp+Test+Voice&cumProviderList=Mrcp+Test+Voice").body();
        assertTrue(providers.contains("Mrcp Test Voice"), providers);
        // Creating a TTS provider also appends its name to the supported custom list in
        // TTSProvider.properties.
        assertTrue(com.cisco.config.Config.getProperties("TTSProvider.properties")
                .getProperty("TTSProviders.supported.custom").contains("Mrcp Test Voice"));
        post("/TTSServer", "request_type=create_exec&name=tts.test&port=5060&providername=Mrcp+Test+Voice"
                + "&en_US=on&en_US_0=on&en_US_1=on&en_US_defgender=2");
        MRCPTTSServerConfig server = MRCPTTSServerConfig.getMRCPTTSServer("tts.test");
        // The two ticked gender boxes, en_US_0 and en_US_1, are stored together as 3.
        // en_US_defgender=2 is stored as the default.
        assertArrayEquals(new String[] {"en_US:3"}, server.getGenders());
        assertArrayEquals(new String[] {"en_US:2"}, server.getDefGenders());

        MockHttpServletRequest change = new MockHttpServletRequest();
        // The parameter name is provider:locale. Its value becomes the new default gender for
        // every server of that provider that holds the locale.
        change.setParameter("Mrcp Test Voice:en_US", "1");
        // The response argument is null; the update is read back from the repository, not from any
        // output.
        new TTSListServlet().modifyDefLocaleGenderInRepos(change, null);
        assertArrayEquals(new String[] {"en_US:1"}, MRCPTTSServerConfig.getMRCPTTSServer("tts.test").getDefGenders());

        // A provider with a server still on it is refused; the server is deleted first.
        assertTrue(get("/TTSProvider?request_type=delete&name=Mrcp+Test+Voice").body().contains("is in use"));
        get("/TTSServer?request_type=delete&name=tts.test");
        get("/TTSProvider?request_type=delete&name=Mrcp+Test+Voice");
    }

    @Test
    void theTtsServerEditPageShowsTheStoredGenders() throws Exception {
        post("/TTSProvider", "request_type=create_exec&name=Mrcp+Test+Edit&cumProviderList=Mrcp+Test+Edit");
        post("/TTSServer", "request_type=create_exec&name=tts.edit&port=5060&providername=Mrcp+Test+Edit"
                + "&en_US=on&en_US_0=on&en_US_1=on&en_US_defgender=2");
        String page = get("/TTSServer?request_type=modify&name=tts.edit").body();
        // The stored 3 comes back as boxes 0 and 1 checked and box 2 unchecked (its tag closes
        // right after the name), with option 2 selected as the default.
        assertTrue(page.contains("name=\"en_US_0\" checked") && page.contains("name=\"en_US_1\" checked")
                && page.contains("name=\"en_US_2\">") && page.contains("<option value=\"2\" selected>"), page);
        get("/TTSServer?request_type=delete&name=tts.edit");
        get("/TTSProvider?request_type=delete&name=Mrcp+Test+Edit");
    }
}
