/*
 * Drives the prompt, script, document and grammar repositories through their servlets over HTTP
 * and checks the results on disk through com.cisco.file.File, keyed by the repository's class and
 * a path below it. Upload bodies are built with Multipart as the browser form would build them,
 * sent with the origin and a Referer of main. Several tests read links and hidden fields out of
 * the listing and form pages with regular expressions, so they follow the same addresses and
 * values a user's clicks would send.
 */
package com.cisco.appadmin.filemgmt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.doc.UserDocument;
import com.cisco.file.File;
import com.cisco.prompt.UserPrompt;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** AP-10 to AP-19: the prompt, script, document and grammar repositories (FileMgmtServlet). */
class FileMgmtTest extends ConsoleTest {

    private HttpResponse<String> upload(String servlet, String dir, String name, byte[] content) throws Exception {
        // Sends every field of the upload form: overwrite null for a first upload, unzipValue
        // true, and the file name in filePath and as the uploadFile part, posted to pgd.upload
        // with origin and Referer.
        return send(new Multipart().field("overwrite", "null").field("req", "upload").field("currentDir", dir)
                .field("targetfile", "").field("unzipValue", "true").field("filePath", name).file("uploadFile", name, content)
                .post(base + "/" + servlet + "?request_type=pgd.upload", origin, base + "/main"));
    }

    /** A zip of those entries, each holding the same content. */
    private static byte[] zip(byte[] content, String... names) throws Exception {
        // Every entry gets the same bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the end of the zip before its bytes are
        // read.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(content);
            }
        }
        return bytes.toByteArray();
    }

    /** The first link of the page whose address holds that text. */
    private static String link(String page, String text) {
        // Returns the first href holding text, without the /appadmin prefix, ready for get. (?s)
        // lets the match cross lines and the text is matched literally. For example,
        // href="/appadmin/Prompt?request_type=upload.pgd&x" gives
        // /Prompt?request_type=upload.pgd&x. With no such link the whole page comes back
        // unchanged.
        return page.replaceAll("(?s).*?href=\"/appadmin([^\"]*" + java.util.regex.Pattern.quote(text) + "[^\"]*)\".*", "$1");
    }

    @Test
    void aZipUploadedFromALanguagesListingIsUnzippedIntoThatLanguage() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/Prompt?request_type=pgd.root");
        // Follows the upload link from the default language listing, so the form's currentDir is
        // the one that listing sets.
        String form = get(link(get("/Prompt?request_type=pgd.list&promptFolders=default").body(), "upload.pgd")).body();
        // Takes the currentDir value the form would post; the upload goes to that folder.
        String dir = form.replaceAll("(?s).*name=\"currentDir\" value=\"([^\"]*)\".*", "$1");
        assertEquals("/default/", dir);
        // With unzipValue true the zip is unpacked into /default/ and the zip itself is not kept.
        assertTrue(upload("Prompt", dir, "t20pack.zip", zip(Multipart.ulawWav(), "t20a.wav", "t20b.wav")).body()
                .contains("Uploaded t20pack.zip"));
        // Both entries are written as separate files in the language folder.
        assertTrue(new File(UserPrompt.class, "default/t20a.wav").exists() && new File(UserPrompt.class, "default/t20b.wav").exists());
        assertFalse(new File(UserPrompt.class, "default/t20pack.zip").exists());
    }

    @Test
    void theUploadFormKeepsAZipWholeWithItsUnzipBoxCleared() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/DocumentMgmt?request_type=pgd.root");
        String form = get(link(get("/DocumentMgmt?request_type=pgd.list&promptFolders=default").body(), "upload.pgd")).body();
        // The form carries unzipValue twice, as a hidden field and as a checkbox; each value is
        // read from the form itself.
        String hidden = form.replaceAll("(?s).*type=\"hidden\" name=\"unzipValue\" value=\"([^\"]*)\".*", "$1");
        String box = form.replaceAll("(?s).*type=\"checkbox\" name=\"unzipValue\" value=\"([^\"]*)\".*", "$1");
        // t27whole.zip is posted with only the hidden value, as when the box is cleared, and
        // t27open.zip with both, as when it is ticked.
        for (String[] unzip : new String[][] {{"t27whole.zip", hidden}, {"t27open.zip", hidden, box}}) {
            Multipart body = new Multipart().field("overwrite", "null").field("req", "upload").field("currentDir", "/default/")
                    .field("targetfile", "").field("filePath", unzip[0]);
            // Each further array element adds one more unzipValue field, in order.
            for (int i = 1; i < unzip.length; i++) body.field("unzipValue", unzip[i]);
            send(body.file("uploadFile", unzip[0], zip("text".getBytes(), unzip[0] + ".txt"))
                    .post(base + "/DocumentMgmt?request_type=pgd.upload", origin, base + "/main"));
        }
        // With the box cleared the zip is stored whole and not unpacked.
        assertTrue(new File(UserDocument.class, "default/t27whole.zip").exists());
        assertFalse(new File(UserDocument.class, "default/t27whole.zip.txt").exists());
        // With the box ticked only the entry is kept, named after the zip with .txt added.
        assertTrue(new File(UserDocument.class, "default/t27open.zip.txt").exists());
        assertFalse(new File(UserDocument.class, "default/t27open.zip").exists());
    }

    @Test
    void aFolderCreatedFromALanguagesListingIsMadeInThatLanguage() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/Prompt?request_type=pgd.root");
        // The create-folder link from the language listing sets absPath, which must be /default/
        // for the folder to land in that language.
        String form = get(link(get("/Prompt?request_type=pgd.list&promptFolders=default").body(), "create.folder")).body();
        String dir = form.replaceAll("(?s).*name=\"absPath\" value=\"([^\"]*)\".*", "$1");
        assertEquals("/default/", dir);
        // absPath and currentDir both name the language folder; folderName is the new folder made
        // inside it.
        post("/Prompt", "request_type=do.create.folder&absPath=" + dir + "&currentDir=" + dir + "&folderName=t27menus");
        assertTrue(new File(UserPrompt.class, "default/t27menus").isDirectory());
    }

    @Test
    void theRefreshLinksOfAnItemAndOfALanguageRefreshIt() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/Prompt?request_type=pgd.root");
        upload("Prompt", "/default/", "t20fresh.wav", Multipart.ulawWav());
        String listing = get("/Prompt?request_type=pgd.list&promptFolders=default").body();
        // The item's refresh link is the first one naming the uploaded file; its page shows the
        // folder and the file, with no not-found text.
        String refreshed = get(link(listing, "promptName=t20fresh.wav")).body();
        assertTrue(refreshed.contains("Folder /default/") && refreshed.contains("t20fresh.wav") && !refreshed.contains("not found"), refreshed);
        // The language's refresh link is matched on its full query, with refreshType=folder and
        // the root as currentDir.
        String root = get(link(listing, "pgd.root.refresh&currentDir=/&promptName=default&refreshType=folder")).body();
        assertTrue(root.contains("Languages") && !root.contains("not found"), root);
    }

    @Test
    void refreshingAnItemThatIsGoneShowsWhatIsMissing() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Refreshing a file that was never uploaded names the repository and path it looked for.
        assertTrue(get("/Prompt?request_type=pgd.refresh&currentDir=/default/&promptName=t20gone.wav&promptFolders=default").body()
                .contains("prompts:default/t20gone.wav not found"));
    }

    @Test
    void uploadListDownloadAndDeletePrompts() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/Prompt?request_type=pgd.root").body().contains("default"));
        // One WAV body serves both uploads and is compared byte for byte after download.
        byte[] wav = Multipart.ulawWav();
        assertTrue(upload("Prompt", "/default/", "t7hello.wav", wav).body().contains("Uploaded t7hello.wav"));
        assertTrue(upload("Prompt", "/default/", "t7bye.wav", wav).body().contains("Uploaded t7bye.wav"));
        String listing = get("/Prompt?request_type=pgd.list&promptFolders=default").body();
        assertTrue(listing.contains("t7hello.wav") && listing.contains("t7bye.wav"));
        // The stored file has exactly the uploaded length.
        assertEquals(wav.length, new File(UserPrompt.class, "default/t7hello.wav").length());

        // Uses the raw client with a byte body handler because the get helper returns text; the
        // Referer keeps the request from being refused.
        HttpResponse<byte[]> download = browser.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(
                base + "/Prompt?request_type=pgd.play&fileType=file&currentDir=/default/&filename=t7hello.wav"))
                .header("Referer", base + "/main").build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, download.statusCode());
        assertArrayEquals(wav, download.body());
        // A missing file gives 404.
        assertEquals(404, get("/Prompt?request_type=pgd.play&fileType=file&currentDir=/default/&filename=t7none.wav").statusCode());

        // Deleting is a POST naming the folder, the file and the language.
        post("/Prompt", "request_type=do.delete.file&currentDir=/default/&promptName=t7bye.wav&promptFolders=default");
        assertFalse(new File(UserPrompt.class, "default/t7bye.wav").exists());
    }

    @Test
    void uploadingAnExistingFileAsksBeforeOverwriting() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/Prompt?request_type=pgd.root");
        upload("Prompt", "/default/", "t7twice.wav", Multipart.ulawWav());
        // With overwrite null an existing name brings back the question instead of writing.
        assertTrue(upload("Prompt", "/default/", "t7twice.wav", new byte[] {1, 2, 3}).body()
                .contains("The file t7twice.wav already exists in /default/. Overwrite it?"));
        // The file still has the first upload's length, so the three new bytes were never written.
        assertEquals(Multipart.ulawWav().length, new File(UserPrompt.class, "default/t7twice.wav").length());
    }

    @Test
    void foldersAreCreatedRenamedAndDeleted() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/DocumentMgmt?request_type=pgd.root");
        // The folder is made under /default/, and the next steps upload, rename and delete inside
        // it.
        post("/DocumentMgmt", "request_type=do.create.folder&absPath=/default/&currentDir=/default/&folderName=t7docs");
        assertTrue(new File(UserDocument.class, "default/t7docs").isDirectory());
        upload("DocumentMgmt", "/default/t7docs/", "t7a.txt", "text".getBytes());
        // Renaming a file uses the folder-named parameters srcFolderName and destFolderName.
        post("/DocumentMgmt", "request_type=do.rename.file&currentDir=/default/t7docs/&srcFolderName=t7a.txt&destFolderName=t7b.txt");
        assertTrue(new File(UserDocument.class, "default/t7docs/t7b.txt").exists());
        assertFalse(new File(UserDocument.class, "default/t7docs/t7a.txt").exists());
        // The folder is deleted although it still holds t7b.txt.
        post("/DocumentMgmt", "request_type=do.delete.folder&currentDir=/default/&deleteFolders=t7docs");
        assertFalse(new File(UserDocument.class, "default/t7docs").exists());
    }

    @Test
    void anUnsafePathOrAFileWithScriptIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/GrammarMgmt?request_type=pgd.root");
        // A currentDir that climbs out of the repository with .. is not uploaded.
        assertFalse(upload("GrammarMgmt", "/default/../../", "t7g.grxml", "<grammar/>".getBytes()).body().contains("Uploaded"));
        // A .jsp file holding script markup is refused, and nothing is written under that name.
        assertFalse(upload("GrammarMgmt", "/default/", "t7x.jsp", "<% out.println(1); %>".getBytes()).body().contains("Uploaded"));
        assertFalse(new File(com.cisco.grammar.UserGrammar.class, "default/t7x.jsp").exists());
    }

    @Test
    void aScriptIsRefreshedOnTheEngineUntilItIsDeleted() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/Script?request_type=pgd.root");
        assertTrue(upload("Script", "/default/", "t7flow.aef", "flow".getBytes()).body().contains("Uploaded t7flow.aef"));
        String refresh = "&script=t7flow.aef&absolutePath=/default/&dir_name=&promptFolders=default";
        // A successful refresh on both ends with a redirect back to the listing, read from the
        // Location header.
        assertTrue(post("/Script", "request_type=script.refresh.both" + refresh).headers().firstValue("Location").orElse("")
                .startsWith("/appadmin/Script?request_type=pgd.list"));
        post("/Script", "request_type=do.delete.file&currentDir=/default/&promptName=t7flow.aef&promptFolders=default");
        // After the script is deleted the refresh fails, and the message lists the local node's
        // computer name under ScriptsFailedServer.
        assertTrue(post("/Script", "request_type=script.refresh" + refresh).body().contains("Refresh failed on: {ScriptsFailedServer=["
                + com.cisco.cluster.Cluster.getCluster().getLocalNode().getComputerName() + "]}"));
    }

    @Test
    void aLanguageFolderIsCreatedOnce() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/Prompt?request_type=pgd.root");
        // A new language name creates its folder.
        assertFalse(post("/Prompt", "request_type=pgd.create.language&action=createfolder&languageName=t7_LANG").body()
                .contains("already exists"));
        assertTrue(new File(UserPrompt.class, "t7_LANG").isDirectory());
        // No folder named null is made beside the new language.
        assertFalse(new File(UserPrompt.class, "null").exists());
        // The same name a second time is refused.
        assertTrue(post("/Prompt", "request_type=pgd.create.language&action=createfolder&languageName=t7_LANG").body()
                .contains("The prompt folder already exists."));
        // %3F puts a question mark in the name, which is refused as a special character.
        assertTrue(post("/Prompt", "request_type=pgd.create.language&action=createfolder&languageName=t7%3Fbad").body()
                .contains("may not hold special characters"));
    }

    @Test
    void theNodeStatusPollAnswersForEveryNode() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The status poll answers 200 and reports no node as UNKNOWN.
        assertEquals(200, get("/Prompt?request_type=remote.node.status.check").statusCode());
        assertFalse(get("/Prompt?request_type=remote.node.status.check").body().contains("UNKNOWN"));
    }
}
