/*
 * Exercises archive import through the upload endpoint: zip builds an archive in memory from name
 * and content pairs, importArchive posts it as a multipart form and returns the response page, and
 * each test then checks that page's text and the configuration the import left behind. The cases
 * are a good archive that creates two applications, a prompt and a class path entry; the same file
 * again without overwrite; the uploaded file not being reachable afterwards; a licence refusal;
 * and malformed archives, each refused with its own message.
 */
package com.cisco.appadmin.aar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.filemgmt.Multipart;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.file.File;
import com.cisco.prompt.UserPrompt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** AP-20: importing an application archive (AARFileMgmtServlet at /AARFileMgmt). */
class AARFileMgmtTest extends ConsoleTest {

    /**
     * Arguments alternate entry name, then entry text, so their count must be even, or entries[i +
     * 1] runs past the end; for example zip("a", "x", "b", "y") writes entries a and b holding the
     * UTF-8 bytes of x and y, and no arguments give an archive with no entries.
     */
    private static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // The bytes are taken only after the try block has closed the ZipOutputStream, because
        // closing is what finishes the archive; reading inside the block would return an
        // incomplete zip.
        return out.toByteArray();
    }

    /**
     * The overwrite field is added only when true, so the false case sends no such field at all
     * rather than overwrite=false; the archive goes in the part named file, and the body of the
     * answer is returned for the tests to search.
     */
    private String importArchive(String name, byte[] archive, boolean overwrite) throws Exception {
        Multipart form = new Multipart();
        if (overwrite) {
            form.field("overwrite", "true");
        }
        return send(form.file("file", name, archive).post(base + "/AARFileMgmt?request_type=aar.fileupload", origin, base + "/main"))
                .body();
    }

    @Test
    void anArchiveCreatesItsApplicationsPromptsAndClassPath() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The main manifest names both application manifests by path in Application-List and sets
        // a Class-Path; each manifest ends with a blank line, and only the second sets Enabled:
        // false, so the two can be told apart after import.
        byte[] aar = zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nApplication-List: a/one.mf a/two.mf\nClass-Path: t7steps.jar\n\n",
                "a/one.mf", "Application-Version: 1.1\nApplication-Name: t7AarBusy\nApplication-Type: Busy\nApplication-Id: 7701\nMax-Sessions: 4\n\n",
                "a/two.mf", "Application-Version: 1.0\nApplication-Name: t7AarRna\nApplication-Type: Ring-No-Answer\nApplication-Id: 7702\nMax-Sessions: 2\nEnabled: false\n\n",
                "prompts/default/t7aar.wav", "RIFF");
        String page = importArchive("t7apps.aar", aar, true);
        assertTrue(page.contains("t7AarBusy") && page.contains("The AAR file was imported successfully."), page);
        // Max-Sessions 4 from a/one.mf is stored as given, Enabled: false leaves the second
        // application disabled, the entry under prompts/default becomes default/t7aar.wav among
        // the prompt files, and the manifest Class-Path lands under classpath_custom-class.
        assertEquals(4, ApplicationConfig.getApp("t7AarBusy").getMaxSessions());
        assertFalse(ApplicationConfig.getApp("t7AarRna").isEnabled());
        assertTrue(new File(UserPrompt.class, "default/t7aar.wav").exists());
        assertEquals("t7steps.jar", Config.getProperties("CustomFileClasspath.properties").getProperty("classpath_custom-class"));

        // the same file again, without overwrite
        assertTrue(importArchive("t7apps.aar", aar, false).contains("AAR file already exists"));
    }

    @Test
    void theImportedFileIsNotServedFromTheUploadFolder() throws Exception {
        signIn(ADMIN, PASSWORD);
        // A manifest with only a version and no Application-List still imports successfully; the
        // following 404 shows the archive is not reachable under /upload by its file name.
        assertTrue(importArchive("t32kept.aar", zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n\n"), true)
                .contains("The AAR file was imported successfully."));
        assertEquals(404, get("/upload/t32kept.aar").statusCode());
    }

    @Test
    void aScriptApplicationIsRefusedWithoutItsLicence() throws Exception {
        signIn(ADMIN, PASSWORD);
        // This manifest is version 1.1 and the application has no Application-Id; the refusal is
        // for its script application type, and getApp throwing ConfigNotFoundException shows no
        // application was created.
        String page = importArchive("t7script.aar", zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.1\nApplication-List: s.mf\n\n",
                "s.mf", "Application-Version: 1.1\nApplication-Name: t7AarScript\nApplication-Type: Cisco Script Application\nMax-Sessions: 2\n\n"), true);
        assertTrue(page.contains("not licensed to create an application of type Cisco Script Application"));
        assertThrows(ConfigNotFoundException.class, () -> ApplicationConfig.getApp("t7AarScript"));
    }

    @Test
    void aBadArchiveIsRefusedWithItsReason() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Each archive departs from a valid one in a single point: no META-INF/MANIFEST.MF,
        // Manifest-Version 9.9, Application-Version 3, Max-Sessions 0, and bytes that are not a
        // zip at all; overwrite is true throughout, so an existing file name is never the reason
        // given.
        assertTrue(importArchive("t7nomf.aar", zip("x.txt", "x"), true).contains("has no main manifest"));
        assertTrue(importArchive("t7ver.aar", zip("META-INF/MANIFEST.MF", "Manifest-Version: 9.9\n\n"), true)
                .contains("Manifest-Version of the AAR file is not valid"));
        assertTrue(importArchive("t7app.aar", zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nApplication-List: b.mf\n\n",
                "b.mf", "Application-Version: 3\nApplication-Name: t7V\nApplication-Type: Busy\nMax-Sessions: 1\n\n"), true)
                .contains("invalid Application-Version"));
        assertTrue(importArchive("t7zero.aar", zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nApplication-List: c.mf\n\n",
                "c.mf", "Application-Version: 1.1\nApplication-Name: t7Zero\nApplication-Type: Busy\nMax-Sessions: 0\n\n"), true)
                .contains("Invalid MaxSessions : 0"));
        assertTrue(importArchive("t7notzip.aar", "not a zip".getBytes(), true).contains("The AAR file could not be read."));
    }
}
