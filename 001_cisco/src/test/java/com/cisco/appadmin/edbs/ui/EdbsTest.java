/*
 * Exercises the database subsystem in two ways. Driver upload, URL hints and deletion go over HTTP
 * through /EDBSDriver. Data source and parameter saving is run by invoking private EDBSController
 * steps reflectively on a mock request, because over HTTP the /EDBS page ends on its error text.
 * The tests share the H2 driver jar found on the test class path, and the driver tests delete the
 * driver they upload so the next upload is not refused as a duplicate.
 */
package com.cisco.appadmin.edbs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.edbs.DataSourceConfig;
import com.cisco.crs.edbs.JdbcDriverConfig;
import com.cisco.util.ResourceBundle;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The database subsystem: JDBC drivers, data sources, parameters. */
class EdbsTest extends ConsoleTest {

    /**
     * The jar holding org.h2.Driver on the test class path; both the upload body and the delete
     * links use its file name.
     */
    private static final Path H2 = jar(org.h2.Driver.class);

    @BeforeEach
    void signedIn() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
    }

    @Test
    void aDriverIsUploadedCheckedHintedAndDeleted() throws Exception {
        // The upload page names the stored jar, whose file name starts with h2-.
        assertTrue(upload("org.h2.Driver").contains("h2-"));
        assertEquals("org.h2.Driver", JdbcDriverConfig.getDriverInfo("org.h2.Driver").getDriverclass());
        // A second upload of the same class is refused, and so is naming a class the jar does not
        // contain; the message names that class.
        assertTrue(upload("org.h2.Driver").contains("already uploaded"));
        assertTrue(upload("org.postgresql.Driver").contains("does not hold org.postgresql.Driver"));
        // gethints answers with the bare URL template for the driver, so the body itself starts
        // with jdbc:h2:.
        assertTrue(get("/EDBSDriver?request_type=gethints&driverclassname=org.h2.Driver").body().startsWith("jdbc:h2:"));

        // A data source naming the driver blocks its deletion until that data source is removed.
        new DataSourceConfig("edbs.test.user", "sa", "", 1, "jdbc:h2:mem:x", "org.h2.Driver", "NON-TLS").create();
        String delete = "/EDBSDriver?request_type=delete&driverclassname=org.h2.Driver&currentDir=/edbsdefault/&promptName="
                + H2.getFileName();
        assertTrue(get(delete).body().contains("used by a data source"));
        DataSourceConfig.delete("edbs.test.user");
        get(delete);
        assertThrows(ConfigNotFoundException.class, () -> JdbcDriverConfig.getDriverInfo("org.h2.Driver"));
    }

    @Test
    void dataSourcesAreSavedBehindTheLicenceAndTheirConnectionTested() throws Exception {
        // Over HTTP the list request ends on the error text, which is why the saving below is
        // driven on the controller directly.
        assertTrue(get("/EDBS?request_type=list").body().contains("could not be completed"));
        upload("org.h2.Driver");
        // An empty datasource_old means a new data source; temppasswd carries the password as
        // AppAdminUtil.encrypt produces it, here for an empty password.
        String form = "datasource_old=&datasource=edbs.test&username=sa&maxconnections=3&driverclassname=org.h2.Driver"
                + "&jdbcurl=jdbc:h2:mem:edbs&usetls=NON-TLS&temppasswd=" + AppAdminUtil.encrypt("");
        EDBSController saved = call("writeDataSource", form);
        // The first save connects to the in-memory H2 URL, so no connection error is flagged.
        assertFalse(saved.hasDsConnectionErrorOccurred());
        assertEquals(3, DataSourceConfig.getDataSource("edbs.test").getMaxConnection());
        // Saving the same new name again yields edbs.error.datasource. The bundle name comes from
        // the servlet's class name: com.cisco.appadmin.edbs.ui.EDBSServlet with
        // edbs.ui.EDBSServlet swapped for text.resources.EDBSRB gives
        // com.cisco.appadmin.text.resources.EDBSRB, the bundle call sets.
        assertEquals(ResourceBundle.getBundle(EDBSServlet.class.getName().replace("edbs.ui.EDBSServlet", "text.resources.EDBSRB"))
                .getString("edbs.error.datasource"), call("writeDataSource", form).getDatasourceErrorMessage());

        // Renames edbs.test to edbs.renamed, points it at a URL no driver accepts, drops usetls
        // and sends a temppasswd that is not an encrypt result; the checks below show the rename
        // and the new URL are saved anyway.
        call("writeDataSource", form.replace("datasource_old=", "datasource_old=edbs.test").replace("datasource=edbs.test", "datasource=edbs.renamed")
                .replace("jdbc:h2:mem:edbs", "jdbc:nowhere:edbs").replace("&usetls=NON-TLS", "").replace("temppasswd=" + AppAdminUtil.encrypt(""), "temppasswd=%26%26%26%26%26%26%26%26"));
        assertThrows(ConfigNotFoundException.class, () -> DataSourceConfig.getDataSource("edbs.test"));
        assertEquals("jdbc:nowhere:edbs", DataSourceConfig.getDataSource("edbs.renamed").getURL());
        // The helper passes this text to testConnection as its second argument after the driver
        // class; a URL no driver accepts sets the connection error.
        assertTrue(call("testConnection", "jdbc:nowhere:edbs").hasDsConnectionErrorOccurred());

        call("deleteDataSource", "datasource=edbs.renamed");
        assertThrows(ConfigNotFoundException.class, () -> DataSourceConfig.getDataSource("edbs.renamed"));
        get("/EDBSDriver?request_type=delete&driverclassname=org.h2.Driver&currentDir=/edbsdefault/&promptName=" + H2.getFileName());
    }

    @Test
    void theSubsystemParametersAreWrittenToItsPropertiesFile() throws Exception {
        // The four fields go to SubsystemEDBS.properties; loginTimeout=7 is stored as the string 7
        // under the full LoginTimeout key.
        call("saveSubSysEDBSParams", "retryConnectInterval=2000&numAttempt=2&loginTimeout=7&sqlState=08S01");
        assertEquals("7", Config.getProperties("SubsystemEDBS.properties").getProperty("com.cisco.wf.subsystems.edbs.LoginTimeout"));
        // A controller built from an empty form reads the file back, so the values checked come
        // from the properties file and not from a request.
        EDBSController read = call("readSubSysEDBSParams", "");
        assertEquals(2000, read.getParamsDataBean().getRetryConnectInterval());
        assertEquals("08S01", read.getParamsDataBean().getDBSQLState());
    }

    /** The controller's step behind the page's licence check, on a request with that form. */
    private static EDBSController call(String step, String form) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Each pair is split at its first = only, so values may contain =; a pair with no = is
        // skipped. Values are URL-decoded, so %26 arrives as &.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                request.setParameter(kv[0], java.net.URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        EDBSController controller = new EDBSController(request, new MockHttpServletResponse());
        // The step methods take their messages from this bundle, which the servlet would otherwise
        // supply.
        controller.setResourceBundle(ResourceBundle.getBundle("com.cisco.appadmin.text.resources.EDBSRB"));
        // testConnection is the only step with arguments: driver class, the form text, user sa,
        // empty password and NON-TLS. The other steps take none.
        if (step.equals("testConnection")) {
            Method test = EDBSController.class.getDeclaredMethod(step, String.class, String.class, String.class, String.class, String.class);
            test.setAccessible(true);
            test.invoke(controller, "org.h2.Driver", form, "sa", "", "NON-TLS");
            return controller;
        }
        // The private no-argument step is found by name and made accessible; an exception inside
        // it reaches the test wrapped in InvocationTargetException.
        Method method = EDBSController.class.getDeclaredMethod(step);
        method.setAccessible(true);
        method.invoke(controller);
        return controller;
    }

    /** Posts the driver jar as the upload form does; returns the page. */
    private String upload(String driverClass) throws Exception {
        // The boundary changes with every call through nanoTime.
        String boundary = "----edbs" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The two plain fields come before the file part; Map.of sets no fixed order between those
        // two.
        for (Map.Entry<String, String> field : Map.of("overwrite", "null", "targetfile", "").entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + H2.getFileName()
                + "\"\r\nContent-Type: application/java-archive\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The jar's raw bytes, then the closing boundary with its trailing --.
        body.write(Files.readAllBytes(H2));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Origin and Referer are set because the console refuses requests from another site or
        // without a Referer, as FiltersTest checks.
        return send(HttpRequest.newBuilder(URI.create(base + "/EDBSDriver?request_type=add&driverclassname=" + driverClass))
                .header("Origin", origin).header("Referer", base + "/main")
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body();
    }

    private static Path jar(Class<?> type) {
        try {
            // Finds the jar or directory a class was loaded from through its code source.
            return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            // A URI failure becomes unchecked, so the static field can be initialised without a
            // checked exception.
            throw new IllegalStateException(e);
        }
    }
}
