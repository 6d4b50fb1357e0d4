/*
 * Tests the plug-ins listing, the download request and the script editor pages, signing in as the
 * admin each time. What the listing offers depends on the licence and on the showSDK setting in
 * appadmin.properties. The download tests depend on where a file lies relative to
 * PluginsController's folders; a test whose folder condition does not hold on this machine is
 * skipped through an assumption rather than failed.
 */
package com.cisco.appadmin.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.plugins.ui.PluginsController;
import com.cisco.config.Config;
import com.cisco.standin.Store;
import com.cisco.util.Properties;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** FW-17 to FW-19: the plug-ins page, the file download, the script editor pages. */
class PluginsTest extends ConsoleTest {

    @Test
    void thePluginsPageOffersWhatIsNotBehindTheLicence() throws Exception {
        signIn(ADMIN, PASSWORD);
        String page = get("/Plugins?request_type=plugins").body();
        // The RTMT installer and the real-time reporting link are offered even without a licence.
        assertTrue(page.contains("/plugins/rtmt-install-windows.exe") && page.contains("/appadmin/reporting/rtr?request_type=reporting"), page);
        // EDITOR and CRS_SDK are refused: no editor or kit rows
        assertFalse(page.contains("CCX_Script_Editor") || page.contains("/installs/"), page);
    }

    @Test
    void theKitIsOfferedWhenTheSettingShowsIt() throws Exception {
        // The setting is changed on the shared properties object and restored in finally, removing
        // the key if it was absent, so other tests see the usual listing.
        Properties settings = Config.getProperties("appadmin.properties");
        Object before = settings.getProperty("showSDK");
        settings.setProperty("showSDK", "true");
        try {
            signIn(ADMIN, PASSWORD);
            assertTrue(get("/Plugins").body().contains("/installs/sdk-install.zip"));
        } finally {
            if (before == null) {
                settings.remove("showSDK");
            } else {
                settings.setProperty("showSDK", (String) before);
            }
        }
    }

    @Test
    void aFileOutsideTheInstallFolderIsNotSent() throws Exception {
        File outside = new File(Store.home(), "t15-outside.txt");
        Files.writeString(outside.toPath(), "t15 not for download");
        signIn(ADMIN, PASSWORD);
        HttpResponse<String> refused = get("/Plugins?request_type=download&filename=t15-outside.txt&filepath="
                + Store.home().getPath() + "/");
        // The refusal means something only when the file, after resolving links, is outside
        // WEBAPPS_LOCATION; otherwise the test is skipped even though the request was already
        // sent.
        assumeTrue(!outside.getCanonicalPath().startsWith(new File(PluginsController.WEBAPPS_LOCATION).getCanonicalPath()));
        // A refused download answers with an empty body.
        assertEquals("", refused.body());
    }

    @Test
    void aPluginUnderTheInstallFolderIsSent() throws Exception {
        // the install folder is the machine's; it exists where the platform (or a link to the product home) has it
        File folder = new File(PluginsController.PLUGIN_LOCATION);
        // Skipped on machines that have no writable plug-in folder.
        assumeTrue(folder.isDirectory() && folder.canWrite());
        File plugin = new File(folder, "t15-plugin.bin");
        Files.writeString(plugin.toPath(), "t15 plugin");
        try {
            signIn(ADMIN, PASSWORD);
            // filepath is PLUGIN_LOCATION itself, so the named file resolves inside the allowed
            // folder.
            HttpResponse<String> sent = get("/Plugins?request_type=download&filename=t15-plugin.bin&filepath=" + PluginsController.PLUGIN_LOCATION);
            assertEquals("t15 plugin", sent.body());
            assertEquals("application/octet-stream", sent.headers().firstValue("Content-Type").orElse(""));
        } finally {
            // In finally, so a failing assertion does not leave the test file in the machine's
            // folder.
            Files.delete(plugin.toPath());
        }
    }

    @Test
    void theScriptEditorPagesLinkEachOther() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The editor page links to the download request, and the plain page links back with
        // request_type=editor.
        assertTrue(get("/editor/CCX_Script_Editor?request_type=editor").body().contains("request_type=editordownload"));
        assertTrue(get("/editor/CCX_Script_Editor").body().contains("request_type=editor\""));
    }
}
