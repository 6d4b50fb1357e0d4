package com.cisco.appadmin.channelprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The e-mail channel provider, read and saved as JSON. */
class ChannelProviderTest extends ConsoleTest {

    /**
     * A complete provider with no id, so POST treats it as new. The tests build variants by string
     * replace on its exact substrings ("cp.test", "587", "\"Sent\","), so rewording this text can
     * make those replacements silently match nothing. "\"Sent\"," matches only sentItemsFolder,
     * because hiddenSentItemsFolder's value is followed by "}" and not ",".
     */
    private static final String BODY = "{\"description\":\"cp.test\",\"mailservertype\":\"microsoft\",\"proxyType\":\"none\","
            + "\"send\":{\"fqdn\":\"smtp.example.com\",\"port\":\"587\"},\"receive\":{\"fqdn\":\"imap.example.com\",\"port\":\"993\"},"
            + "\"draftsFolder\":\"Drafts\",\"outboxFolder\":\"Outbox\",\"sentItemsFolder\":\"Sent\","
            + "\"hiddenDraftsFolder\":\"Drafts\",\"hiddenOutboxFolder\":\"Outbox\",\"hiddenSentItemsFolder\":\"Sent\"}";

    private ChatSocialMinerConfig before;

    @BeforeEach
    void signedIn() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        // Read before socialMiner overwrites it, so the AfterEach puts back the values as they
        // were.
        before = ChatSocialMinerConfig.getChatSocialMinerConfig();
        // A .invalid name never resolves, so by default every call the provider makes to that host
        // fails.
        socialMiner("sm.invalid");
    }

    @AfterEach
    void socialMinerAsFound() throws Exception {
        // Runs even when a test fails, undoing both this BeforeEach's host and any host a test set
        // itself.
        before.replace();
    }

    /** SocialMiner at that host (this machine's answers; another host's is unreachable). */
    private static void socialMiner(String host) throws Exception {
        ChatSocialMinerConfig sm = ChatSocialMinerConfig.getChatSocialMinerConfig();
        sm.setIPAddress(host);
        sm.setUsername("cp.test");
        sm.setPassword("cp.test.secret");
        // replace saves the whole config, overwriting host and credentials left by an earlier
        // test.
        sm.replace();
    }

    private HttpResponse<String> json(String method, String body) throws Exception {
        // Sends the console's Origin and a Referer inside it, as the browser does. A null body
        // sends no body, which is how GET is called.
        return send(HttpRequest.newBuilder(URI.create(base + "/ChannelProvider")).header("Origin", origin).header("Referer", base + "/main")
                .header("Content-Type", "application/json").method(method, body == null
                        ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)));
    }

    private static ChannelProviderEntity stored(String description) throws Exception {
        // Linear search among the email providers by exact description. It returns null when none
        // matches, so a caller's getter then throws and the test fails there.
        for (ChannelProviderEntity e : ((ChannelProviderDAO) Provider.getDAO("ChannelProviderDAO")).readByType("email")) {
            if (description.equals(e.getDescription())) {
                return e;
            }
        }
        return null;
    }

    @Test
    void theProviderIsCreatedReadAndUpdated() throws Exception {
        // A 200 alone does not prove the save, so the stored entity is checked next.
        assertEquals(200, json("POST", BODY).statusCode());
        ChannelProviderEntity created = stored("cp.test");
        assertEquals("smtp.example.com", created.getSendServerFQDN());
        assertEquals(993, created.getReceiveServerPort());
        JSONObject read = new JSONObject(json("GET", null).body());
        // With the host unreachable, GET reports "SMDown" in IMAPalertmessage.
        assertEquals("SMDown", read.getString("IMAPalertmessage"));

        // Renames to cp.test.2 and puts the created id right after it, e.g.
        // "description":"cp.test.2","id":42. It also changes send port 587 to 2525, leaving
        // receive port 993 as it was.
        String update = BODY.replace("\"cp.test\"", "\"cp.test.2\",\"id\":" + created.getId()).replace("587", "2525");
        assertEquals(200, json("PUT", update).statusCode());
        assertEquals(2525, stored("cp.test.2").getSendServerPort());
    }

    @Test
    void badHostsMissingIdsAndAnUnreachableSocialMinerAreRefused() throws Exception {
        // An invalid FQDN is answered with 400.
        assertEquals(400, json("POST", BODY.replace("smtp.example.com", "not a host!")).statusCode());
        // PUT without an id is answered with 412.
        assertEquals(412, json("PUT", BODY).statusCode());
        // The id is spliced in after a changed sentItemsFolder value, giving "Sent2","id":999999.
        // With the host unreachable, this is answered with 503.
        assertEquals(503, json("PUT", BODY.replace("\"Sent\",", "\"Sent2\",\"id\":999999,")).statusCode());
    }

    @Test
    void changedFoldersAreHandedToSocialMiner() throws Exception {
        // This machine answers, so the folder handover succeeds.
        socialMiner("127.0.0.1");
        assertEquals(200, json("POST", BODY.replace("\"cp.test\"", "\"cp.test.sm\"").replace("\"Sent\",", "\"Sent Mail\",")).statusCode());
        JSONObject read = new JSONObject(json("GET", null).body());
        // An empty alert message means the handover went through.
        assertEquals("", read.getString("IMAPalertmessage"));
        assertEquals("Sent Mail", read.getString("sentItemsFolder"));
    }
}
