/*
 * Drives the licence pages over HTTP as a signed-in administrator. It covers adding .lic files
 * through a hand-built multipart upload, showing and deleting them, the remove list, and the setup
 * step that needs IVR ports. Each test checks both the page text and the "licenses" kind in Store,
 * so what the page says and what is stored must agree. Cleanup after each test goes by the t6-
 * name prefix, so every file name used here must start with it.
 */
package com.cisco.appadmin.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.license.util.LicenseUtil;
import com.cisco.standin.Store;

import java.io.File;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-22 to SS-25: licence files, kept but refused by the licensing service. */
class LicenseTest extends ConsoleTest {

    /**
     * Every licence request below needs an administrator's session, so sign-in runs before each
     * test.
     */
    @BeforeEach
    void signedIn() throws Exception {
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void testLicencesGone() {
        // Removing by prefix rather than by the exact names still clears every t6- licence when a
        // test fails partway through its uploads.
        Store.kind("licenses").keySet().removeIf(name -> name.toString().startsWith("t6-"));
        // The refused text file can still land in the upload directory even though it is never
        // stored as a licence. After tests that never uploaded it, delete() just returns false.
        new File(servletContext().getRealPath("upload"), "t6-notes.txt").delete();
    }

    /** The upload form posted with one file. */
    private HttpResponse<String> upload(String path, String fileName, String content) throws Exception {
        // The boundary only has to be absent from the payloads. None of the short file contents
        // sent here contain it.
        String boundary = "t6boundary";
        // The body has one part named srcfile with CRLF line ends, then the closing boundary
        // marked by a trailing "--".
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"srcfile\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
        // Origin and Referer name the console itself, as a browser posting from /main would.
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Origin", origin).header("Referer", base + "/main")
                .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    @Test
    void licenceFilesAreKeptShownAndDeletedButGrantNothing() throws Exception {
        // Before any upload the display page reports no package. The rest of the test starts from
        // this state.
        assertTrue(get("/License?request_type=lic.display").body().contains("Package: None"));
        // The page calls the file not valid for this host, yet the test expects it to be stored
        // anyway: keeping a file and granting a licence are separate.
        String added = upload("/License?request_type=lic.add", "t6-one.lic", "INCREMENT CRS_STD_SEAT cisco 1.0 permanent 10\n").body();
        assertTrue(added.contains("The licence file t6-one.lic is not valid for this host."));
        upload("/License?request_type=lic.add", "t6-two.lic", "INCREMENT CRS_ENH_SEAT cisco 1.0 permanent 5\n");
        assertTrue(Store.kind("licenses").containsKey("t6-one.lic") && Store.kind("licenses").containsKey("t6-two.lic"));
        // Displaying by licName shows the stored file's own content line, here the seat count 5
        // written at upload.
        assertTrue(get("/License?request_type=lic.display&licName=t6-two.lic").body().contains("CRS_ENH_SEAT cisco 1.0 permanent 5"));
        // Two stored files still leave the licence check false.
        assertFalse(LicenseUtil.isLicenseValid());
        // Deletion goes through lic.configure with deleteLicense=true, not through lic.remove.
        assertTrue(get("/License?request_type=lic.configure&licName=t6-one.lic&deleteLicense=true").body()
                .contains("The license file was deleted."));
        assertFalse(Store.kind("licenses").containsKey("t6-one.lic"));
    }

    @Test
    void aFileThatIsNoLicenceIsRefused() throws Exception {
        String page = upload("/License?request_type=lic.add", "t6-notes.txt", "x").body();
        // The refusal depends on the file extension alone; the content "x" plays no part.
        assertTrue(page.contains("Only .zip files and .lic files must be specified."));
        assertFalse(Store.kind("licenses").containsKey("t6-notes.txt"));
    }

    @Test
    void removingIsLeftToDevelopersAndSetupCannotGoOnWithoutPorts() throws Exception {
        upload("/License?request_type=lic.add", "t6-three.lic", "INCREMENT IVR_PORTS cisco 1.0 permanent 2\n");
        // lic.remove only lists the stored file. The next assertion shows that it is still kept
        // afterwards.
        assertTrue(get("/License?request_type=lic.remove").body().contains("t6-three.lic"));
        assertTrue(Store.kind("licenses").containsKey("t6-three.lic"));
        // Setup is refused even though the stored file names IVR_PORTS, because stored files grant
        // nothing.
        assertTrue(get("/License?request_type=lic.next&setup=cluster").body()
                .contains("The licenses hold no IVR ports. Add a license with IVR ports to continue."));
    }
}
