/*
 * Tests the user console at /appuser: home page, alternate pronunciations, password, PIN,
 * spoken-name upload, downloads and logout. signInUser creates a user with a fixed password and
 * PIN 24680 when the id is new, opens the console, and posts the credentials. Each test first
 * signs in its own id so that changes to password or PIN stay separate. page sends GETs and submit
 * sends form POSTs; both carry the console's Referer, and POSTs also carry the Origin. Results are
 * checked in the reply text and also in Store or through User.authenticate.
 */
package com.cisco.appadmin.appuser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.standin.Store;
import com.cisco.user.User;
import com.cisco.user.UserNotFoundException;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** FW-20 to FW-26: the user pages at /appuser. */
class AppUserTest extends ConsoleTest {

    private String appuser() {
        return origin + "/appuser";
    }

    /** Signs a new user with that PIN in at /appuser (the console's entry there, then the sign-in). */
    private String signInUser(String id) throws Exception {
        try {
            User.getUserById(id);
        } catch (UserNotFoundException e) {
            User.createUser(id, "T15-Secret-1", "24680");
        }
        // The console entry is requested before the credential post, and the 303 confirms the
        // sign-in.
        send(HttpRequest.newBuilder(URI.create(appuser() + "/")));
        HttpResponse<String> signedIn = send(form(appuser() + "/j_security_check", "j_username=" + id + "&j_password=T15-Secret-1"));
        assertEquals(303, signedIn.statusCode());
        return id;
    }

    /**
     * Builds a URL-encoded form POST carrying the Origin and the console Referer; it serves both
     * the sign-in and submit.
     */
    private HttpRequest.Builder form(String url, String body) {
        return HttpRequest.newBuilder(URI.create(url)).header("Origin", origin).header("Referer", appuser() + "/")
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body));
    }

    private String page(String query) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(appuser() + "/appusermain" + query)).header("Referer", appuser() + "/")).body();
    }

    private String submit(String body) throws Exception {
        return send(form(appuser() + "/appusermain", body)).body();
    }

    @Test
    void theHomePageNamesTheSignedInUser() throws Exception {
        String id = signInUser("t15home");
        String home = page("");
        assertTrue(home.contains("Signed in as " + id) && home.contains("request_type=change_password"), home);
    }

    @Test
    void alternatePronunciationsAreSavedAndReadBack() throws Exception {
        signInUser("t15names");
        // Repeating fns sends two first names. The stored array's first row keeps them in the
        // order sent, Jon then Johnny.
        assertTrue(submit("request_type=update&fns=Jon&fns=Johnny&lns=Smyth").contains("Update was successful."));
        String[][] saved = (String[][]) Store.kind("alternatePronunciations").get("t15names");
        assertArrayEquals(new String[] {"Jon", "Johnny"}, saved[0]);
        assertTrue(page("?request_type=childFrame").contains("value=\"Johnny\""));
        // A first name containing a digit (J0n) is refused, and the stored names stay as they
        // were.
        assertTrue(submit("request_type=update&fns=J0n&lns=Smyth").contains("could not be saved"));
        assertArrayEquals(new String[] {"Jon", "Johnny"}, ((String[][]) Store.kind("alternatePronunciations").get("t15names"))[0]);
    }

    @Test
    void thePasswordChangesOnlyWithTheRightCurrentOne() throws Exception {
        String id = signInUser("t15password");
        assertTrue(submit("request_type=update_password&current_password=Wrong-One&new_password=T15-Secret-2")
                .contains("The current password is wrong."));
        // A three-character new password is refused by the minimum of 5 characters, even though
        // the current password is right.
        assertTrue(submit("request_type=update_password&current_password=T15-Secret-1&new_password=abc")
                .contains("at least 5 characters"));
        assertTrue(submit("request_type=update_password&current_password=T15-Secret-1&new_password=T15-Secret-2")
                .contains("The password was changed."));
        // The password is checked with the flag true here and the PIN with false below. After the
        // change, the new password authenticates and the old one throws SecurityException.
        User.getUserById(id).authenticate("T15-Secret-2", true);
        assertThrows(SecurityException.class, () -> User.getUserById(id).authenticate("T15-Secret-1", true));
    }

    @Test
    void thePinChangesOnlyWithTheRightCurrentOne() throws Exception {
        String id = signInUser("t15pin");
        assertTrue(submit("request_type=update_pin&current_pin=11111&new_pin=13579").contains("The current PIN is wrong."));
        assertTrue(submit("request_type=update_pin&current_pin=24680&new_pin=13579").contains("The PIN was changed."));
        User.getUserById(id).authenticate("13579", false);
        assertThrows(SecurityException.class, () -> User.getUserById(id).authenticate("24680", false));
    }

    @Test
    void aSpokenNameInThePromptCodecIsStored() throws Exception {
        signInUser("t15spoken");
        // The cluster codec is saved and set to G711_ULAW for the upload checks. The finally block
        // puts it back even when an assertion fails, so other tests see the codec they expect.
        ClusterSpecificConfig cluster = ClusterSpecificConfig.getClusterSpecificConfig();
        String codec = cluster.getCodec();
        cluster.setCodec("G711_ULAW");
        cluster.replace();
        try {
            // With that codec, format code 7 is accepted and format code 1 is refused. The same
            // wave bytes under a .txt name are refused by the file name.
            assertTrue(upload("t15.wav", 7).contains("Upload was successful."));
            assertEquals(4, ((Object[]) Store.kind("spokenNames").get("t15spoken"))[0]);
            assertTrue(upload("t15-pcm.wav", 1).contains("not a wave file in the prompt codec"));
            assertTrue(upload("t15.txt", 7).contains("Please choose a .wav file"));
        } finally {
            cluster.setCodec(codec);
            cluster.replace();
        }
    }

    @Test
    void logoutEndsTheSessionAndTheDownloadPageListsNothing() throws Exception {
        signInUser("t15logout");
        // The download page must report that there is nothing to download.
        assertTrue(send(HttpRequest.newBuilder(URI.create(appuser() + "/Download?request_type=download"))
                .header("Referer", appuser() + "/")).body().contains("There are no downloads"));
        HttpResponse<String> out = send(HttpRequest.newBuilder(URI.create(appuser() + "/appusermain?request_type=appuser.logout"))
                .header("Referer", appuser() + "/"));
        // Logout answers 302 to a Location ending in /appuser. The home page shows the sign-in
        // form afterwards.
        assertEquals(302, out.statusCode());
        assertTrue(out.headers().firstValue("Location").orElse("").endsWith("/appuser"));
        assertTrue(page("").contains("j_security_check"));
    }

    /** Posts a one-second wave file of that format code as the spoken name. */
    private String upload(String name, int format) throws Exception {
        // The buffer holds a 44-byte wave header plus 8000 data bytes. It is little-endian, as
        // RIFF needs, and allocate fills the samples with zeros.
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 8000 = 8036, the file length less its first 8 bytes. The 16-byte
        // fmt chunk holds the format code, 1 channel, 8000 samples/s, 8000 bytes/s, block align 1
        // and 8 bits, so the 8000 data bytes last one second.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 8000).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) format).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(8000);
        String boundary = "t15boundary";
        // The part is named wavefile and carries the given file name, which the server also checks
        // (the .txt case).
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"wavefile\"; filename=\"" + name
                + "\"\r\nContent-Type: audio/wav\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
        // wav.array() returns the whole 8044-byte backing array whatever the buffer position, so
        // the complete file lies between the head and the closing boundary.
        ByteBuffer body = ByteBuffer.allocate(head.length + wav.capacity() + tail.length).put(head).put(wav.array()).put(tail);
        // request_type is passed in the query string because the body is multipart.
        return send(HttpRequest.newBuilder(URI.create(appuser() + "/appusermain?request_type=spokennameupload.prompt.results"))
                .header("Origin", origin).header("Referer", appuser() + "/")
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.array()))).body();
    }
}
