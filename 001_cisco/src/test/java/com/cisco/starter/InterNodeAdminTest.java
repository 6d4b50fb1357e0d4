/*
 * Calls the admin service's methods on the object registered in the local cluster context, as
 * another node's console would. The calls cover property-file sync, file writes, JTAPI client
 * settings, prompt folder copies and log listing. Tests that write under Store.home() remove their
 * files in finally blocks; the others work inside a JUnit @TempDir.
 */
package com.cisco.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.jtapi.bean.JTAPIAdvancedSettingsBean;
import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.util.AppAdminFile;
import com.cisco.cluster.Cluster;
import com.cisco.config.Config;
import com.cisco.jtapi.JTAPIProperties;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.standin.Store;
import com.cisco.util.Properties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FW-36 to FW-43: the calls one node's console makes on another's, through the admin service the
 * start put in the node's cluster context.
 */
class InterNodeAdminTest extends ConsoleTest {

    /**
     * Fetched again on every call from the local service context under SERVICE_NAME; the cast
     * fails if another kind of object is registered there.
     */
    private static RMIAppAdmin admin() {
        return (RMIAppAdmin) Cluster.getCluster().getLocalService().getContext().get(RMIAppAdmin.SERVICE_NAME);
    }

    @Test
    void aPropertiesFileIsSynchronized() throws Exception {
        Path file = new File(new File(Store.home(), "conf"), "t6sync.properties").toPath();
        // The file starts with a=1 only.
        Files.writeString(file, "a=1\n");
        try {
            Properties changes = new Properties();
            changes.setProperty("a", "2");
            changes.setProperty("b", "3");
            // The sync overwrites a with 2 and adds b=3. The change is checked through Config and
            // in the file text on disk.
            admin().synchronizePropertyFile("t6sync.properties", changes);
            assertEquals("2", Config.getProperties("t6sync.properties").getProperty("a"));
            assertTrue(Files.readString(file).contains("b=3"));
        } finally {
            // The cached entry in the properties kind is removed as well as the file, so later
            // Config lookups do not see it.
            Store.kind("properties").remove("t6sync.properties");
            Files.deleteIfExists(file);
        }
    }

    @Test
    void aFileIsWrittenAndPropertiesAreRead(@TempDir Path dir) throws Exception {
        Path trace = dir.resolve("sl.conf");
        // The buffer is written to the path exactly, with no extra content.
        admin().SyncSLFile(new StringBuffer("level=3\n"), trace.toString());
        assertEquals("level=3\n", Files.readString(trace));
        Path users = Files.writeString(dir.resolve("extusers.properties"), "uccxsct=6869\n");
        assertEquals("6869", admin().getExtUsersProperties(users.toString()).getProperty("uccxsct"));
    }

    @Test
    void theJtapiClientIsAskedForAndItsSettingsCopied(@TempDir Path dir) throws Exception {
        // No JTAPI client is installed under home/bin, so asking for its version throws.
        assertThrows(JtapiClientInstallException.class, () -> admin().getLocalJtapiClientVersion(Store.home().getPath(), "bin"));
        JTAPIAdvancedSettingsBean settings = new JTAPIAdvancedSettingsBean();
        settings.setPeriodicWakeupInterval(77);
        settings.setCtiReqTimeout(21);
        String path = dir.resolve("jtapi.ini").toString();
        // The settings are written to an ini file, and reading it back through JTAPIProperties
        // returns the interval of 77.
        assertTrue(admin().copyJTAPISettings(settings, path));
        assertEquals(77, new JTAPIProperties(path).getPeriodicWakeupInterval());
        assertTrue(admin().refreshDSConfig());
    }

    @Test
    void defaultPromptFoldersAreCopiedToTheLanguageFolder() throws Exception {
        File system = new File(Store.home(), "Prompts/system/G711_ULAW");
        File source = new File(system, "t6_ZZ");
        source.mkdirs();
        Files.writeString(new File(source, "hello.wav").toPath(), "x");
        try {
            // The contents of t6_ZZ are copied into t6, the folder named by the part before the
            // underscore, so hello.wav must appear under t6.
            admin().copyDefaultDirectory("G711_ULAW", "t6_ZZ");
            assertEquals("x", Files.readString(new File(system, "t6/hello.wav").toPath()));
        } finally {
            for (String dir : new String[] {"t6_ZZ", "t6"}) {
                // Each file is deleted before its folder, since File.delete fails on a folder that
                // is not empty.
                new File(system, dir + "/hello.wav").delete();
                new File(system, dir).delete();
            }
        }
    }

    @Test
    void aMissingDefaultPromptFolderLeavesTheLanguageFolder() throws Exception {
        File language = new File(Store.home(), "Prompts/system/G711_ULAW/t6");
        language.mkdirs();
        File prompt = new File(language, "hello.wav");
        Files.writeString(prompt.toPath(), "x");
        try {
            // The source t6_YY does not exist, and the existing t6 folder and its prompt must be
            // left in place.
            admin().copyDefaultDirectory("G711_ULAW", "t6_YY");
            assertTrue(prompt.exists());
        } finally {
            prompt.delete();
            language.delete();
        }
    }

    @Test
    void logFilesAreListedAndMissingOnesAnswerNull(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("MADM01.log"), "one");
        Files.writeString(dir.resolve("MADM02.log"), "two");
        // Both .log files in the folder are listed. A null folder or a missing file answers null,
        // and the VM parameters of the named service are non-null.
        AppAdminFile[] logs = admin().getLogFileList(dir.toFile());
        assertEquals(2, logs.length);
        assertNull(admin().getLogFileList(null));
        assertNull(admin().getLogFile(dir.resolve("none.log").toFile()));
        assertTrue(admin().getSvcVmParams("Cisco Unified CCX Engine") != null);
    }
}
