/*
 * Checks what the console's start leaves behind and how it reacts later. The start registers the
 * remote admin service and a licence observer, and feeding the observers a licence sets
 * process-config flags. Two external Java processes exchange calls over RMI, the Spring context
 * carries the message keys the controllers read, and an alarm goes to the MADM.ADM_CFG logger.
 * Tests that seed Store kinds clear them in finally, and the RMI server process is always
 * destroyed.
 */
package com.cisco.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.remote.RemoteAppAdmin;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.LicenseObserver;
import com.cisco.standin.Store;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.MessageSource;
import org.springframework.web.context.WebApplicationContext;

/** FW-34, FW-35, FW-44, FW-06, FW-49: what the start registers, the licence observer, RMI, Spring, logging. */
class StartupTest extends ConsoleTest {

    @Test
    void theStartPutsTheAdminServiceInTheClusterContextAndWatchesTheLicence() {
        // The service is stored under the fully qualified class name string and must implement
        // RemoteAppAdmin.
        Object service = Cluster.getCluster().getLocalService().getContext().get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
        assertTrue(service instanceof RemoteAppAdmin);
        assertTrue(Store.kind("licenseObservers").values().stream().anyMatch(o -> o instanceof AppAdminLicenseObserver));
    }

    @Test
    void aLicenceChangeSetsTheInstalledFlagsItIsLicensedFor() throws Exception {
        // One process node and two flags, both "F", are seeded, so the observers have rows to
        // update.
        Store.kind("ccm.processnode").put("{1}", new HashMap<>(Map.of("pkid", "{1}", "name", "cm1.example")));
        Map<String, String> aa = new HashMap<>(Map.of("pkid", "{2}", "paramname", "AAInstalledFlag", "paramvalue", "F"));
        Map<String, String> icd = new HashMap<>(Map.of("pkid", "{3}", "paramname", "IAQInstalledFlag", "paramvalue", "F"));
        Store.kind("ccm.processconfig").put("{2}", aa);
        Store.kind("ccm.processconfig").put("{3}", icd);
        try {
            // Each registered observer is given the cluster's current licence, just as a licence
            // change would do.
            for (Object observer : Store.kind("licenseObservers").values()) {
                ((LicenseObserver) observer).update(Cluster.getCluster().getLicense());
            }
            // The AA flag is switched to "T".
            assertEquals("T", ((Map<?, ?>) Store.kind("ccm.processconfig").get("{2}")).get("paramvalue"));
            // the licence stand-in grants nothing, so ICD stays off
            assertEquals("F", ((Map<?, ?>) Store.kind("ccm.processconfig").get("{3}")).get("paramvalue"));
        } finally {
            // Both kinds are cleared whole rather than restored, so they must start empty for this
            // test.
            Store.kind("ccm.processnode").clear();
            Store.kind("ccm.processconfig").clear();
        }
    }

    @Test
    void theRmiTestProgramsTalkToEachOther(@TempDir Path dir) throws Exception {
        // The hosts file maps a test name to the loopback address, and the policy grants all
        // permissions. The NodeManager2 folder holds one log that the client must list.
        Path hosts = Files.writeString(dir.resolve("hosts"), "127.0.0.1 appadmin-host.example\n");
        Path policy = Files.writeString(dir.resolve("all.policy"), "grant { permission java.security.AllPermission; };\n");
        Files.createDirectories(dir.resolve("NodeManager2"));
        Files.writeString(dir.resolve("NodeManager2/MADM01.log"), "started\n");
        // Both processes run the same java binary and classpath as this test. "allow" lets the
        // policy take effect on recent JDKs, and jdk.net.hosts.file makes name lookups use the
        // file written above.
        List<String> java = List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.security.manager=allow", "-Djava.security.policy=" + policy,
                "-Djdk.net.hosts.file=" + hosts, "-Djava.rmi.server.hostname=127.0.0.1",
                "-Duccx.home=" + Store.home(), "-cp", System.getProperty("java.class.path"));
        Process server = command(java, "com.cisco.appadmin.remote.test.AppAdminBindTest").directory(dir.toFile())
                .redirectErrorStream(true).redirectOutput(dir.resolve("server.out").toFile()).start();
        try {
            // The output is polled every 100 ms for up to 20 s for "End Test". If the deadline
            // passes, the client is started anyway and its assertions report the failure.
            long deadline = System.currentTimeMillis() + 20000;
            while (!Files.readString(dir.resolve("server.out")).contains("End Test") && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            Process client = command(java, "com.cisco.appadmin.remote.test.RMITest").directory(dir.toFile())
                    .redirectErrorStream(true).start();
            // The output is read to the end before waitFor, so the client cannot block on a full
            // pipe.
            String out = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(client.waitFor(30, TimeUnit.SECONDS));
            assertTrue(out.contains("Got object"), out);
            assertTrue(out.contains("logFileList[i].getName() = MADM01.log"), out);
            assertTrue(out.contains("End LOOKUP test"), out);
        } finally {
            // The server is killed and awaited, so it no longer holds files in the temporary
            // folder.
            server.destroyForcibly().waitFor();
        }
    }

    private static ProcessBuilder command(List<String> java, String main) {
        // List.of is immutable, so the command is a fresh copy before the main class is appended.
        List<String> command = new ArrayList<>(java);
        command.add(main);
        return new ProcessBuilder(command);
    }

    @Test
    void springHasTheMessagesTheControllersRead() {
        // The DispatcherServlet named appadmin keeps its context in the servlet context under the
        // FrameworkServlet prefix plus that name.
        WebApplicationContext spring = (WebApplicationContext) servletContext()
                .getAttribute("org.springframework.web.servlet.FrameworkServlet.CONTEXT.appadmin");
        MessageSource messages = spring.getBean("messageSource", MessageSource.class);
        for (String key : new String[] {"error.input.form", "error.publisherDB.down", "error.subscriberDB.down"}) {
            // Each key must resolve to non-empty English text with no arguments.
            assertTrue(messages.getMessage(key, null, Locale.ENGLISH).length() > 0, key);
        }
    }

    @Test
    void anAlarmIsLoggedWithItsCatalogText() {
        List<LogRecord> records = new ArrayList<>();
        // Collects every record published to the logger so the test can inspect the message text.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("MADM.ADM_CFG");
        logger.addHandler(handler);
        try {
            AppAdminUtil.logAlarm(new IllegalStateException("disk full"));
        } finally {
            // The handler is removed in finally, so it never stays attached to the shared logger.
            logger.removeHandler(handler);
        }
        // Exactly one record is expected, and its text must carry the alarm name and the exception
        // message.
        assertEquals(1, records.size());
        String message = records.get(0).getMessage();
        assertTrue(message.contains("ADM_EXCEPTION") && message.contains("disk full"), message);
    }
}
