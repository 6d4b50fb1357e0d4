/*
 * Exercises chat and email CSQs through the console's two-step form: assign posts the fields and
 * save commits them. It checks what CSQHome, ChatTriggerPointDAO and an SmRestClient on localhost
 * read back. Email tests first store a server config for localhost plus a mail server whose ports
 * are closed, under a provider id of their own, and remove both in finally. These tests cover feed
 * creation and removal, keeping the stored password on edit, refusing a mailbox or name already
 * used, deleting when the feed is already gone, and refusing when no server is configured. The
 * local follow makes at most one redirect hop.
 */
package com.cisco.appadmin.csq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.persistence.dao.ChatTriggerPointDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.standin.Store;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.icd.CSQHome;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** CC-35 to CC-40: chat and email CSQs listed, added, edited, tested, refused and deleted. */
class CsqTest extends ConsoleTest {

    /**
     * Ends with name= so callers append the CSQ name. An empty id means a new CSQ, and replacing
     * "id=&" with "id=N&" makes an edit of CSQ N.
     */
    private static final String CHAT = "id=&type=Chat&queuingCriteria=FIFO&resSelectCriteria=Longest+Available"
            + "&_autoWork=on&wrapupTime=0&serviceLevel=5&serviceLevelPcnt=70&actionType=next&name=";

    @Test
    void aChatCsqIsAddedEditedAndDeleted() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/csq/addNew.do?csqType=Chat").body().contains("Chat Contact Service Queue"));
        // Assign answers the skills page. Save then posts an empty body, so the fields have to be
        // kept on the server between the two requests.
        assertTrue(post("/csq/assign.do", CHAT + "H12ChatSales").body().contains("Skills of H12ChatSales"));
        String list = follow(post("/csq/save.do", ""));
        assertTrue(list.contains("H12ChatSales"), list);
        EventServiceDeskData saved = new CSQHome(1).readByName("H12ChatSales");
        assertEquals("Interactive", saved.getRoutingType());
        // Saving a chat CSQ also creates a trigger point named Chat_Csq plus its id, e.g. id 12
        // gives Chat_Csq12.
        assertEquals("Chat_Csq" + saved.getID(), new ChatTriggerPointDAO().readById(saved.getID()).getChatTriggerPointName());

        String edit = get("/csq/edit.do?csqType=Chat&csqId=" + saved.getID()).body();
        assertTrue(edit.contains("value=\"H12ChatSales\""), edit);
        // Same form with the saved id and wrap-up time 45, so the save updates instead of adding.
        post("/csq/assign.do", CHAT.replace("id=&", "id=" + saved.getID() + "&").replace("wrapupTime=0", "wrapupTime=45")
                + "H12ChatSales");
        follow(post("/csq/save.do", ""));
        assertEquals(45, new CSQHome(1).readByName("H12ChatSales").getWrapUpTime());

        // Delete answers the list directly. It also removes the trigger point, which is checked
        // below.
        String afterDelete = get("/csq/delete.do?csqType=Chat&csqEdit=true&csqId=" + saved.getID()).body();
        assertFalse(afterDelete.contains("H12ChatSales"), afterDelete);
        assertNull(new CSQHome(1).readByName("H12ChatSales"));
        assertNull(new ChatTriggerPointDAO().readById(saved.getID()));
    }

    @Test
    void aCsqNameInUseIsRefused() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        get("/csq/addNew.do?csqType=Chat");
        post("/csq/assign.do", CHAT + "H12ChatDup");
        follow(post("/csq/save.do", ""));
        get("/csq/addNew.do?csqType=Chat");
        // The second assign with the same name is refused before any save.
        String refused = post("/csq/assign.do", CHAT + "H12ChatDup").body();
        assertTrue(refused.contains("A contact service queue of that name exists already."), refused);
        // Cleanup so the name is free for the next run.
        int id = new CSQHome(1).readByName("H12ChatDup").getID();
        get("/csq/delete.do?csqType=Chat&csqEdit=true&csqId=" + id);
    }

    @Test
    void anEmailCsqGetsItsSocialMinerFeedAndLosesItOnDelete() throws Exception {
        // 9012 is a provider id, not a port. Each email test uses its own id.
        ChatSocialMinerConfig sm = socialMinerWithMailServer(9012);
        // finally removes the config and the stored provider even when an assertion fails.
        try {
            setupState("DONE");
            signIn(ADMIN, PASSWORD);
            String form = get("/csq/addNew.do?csqType=Email").body();
            // The new email form starts with the Drafts folder filled in.
            assertTrue(form.contains("value=\"Drafts\""), form);
            String email = emailCsq("h12-sales", 9012, "H12Mail");

            // the mail server is not listening: the test says so
            String tested = post("/csq/assign.do", email + "&actionType=testConfig").body();
            assertTrue(tested.contains("IMAP Host Name or Port does not match"), tested);

            post("/csq/assign.do", email + "&actionType=next");
            follow(post("/csq/save.do", ""));
            EventServiceDeskData saved = new CSQHome(1).readByName("H12Mail");
            // Saving an email CSQ creates a feed on the server and keeps its id.
            assertNotNull(saved.getFeedId());
            SmFeed feed = new SmRestClient("localhost", "smadmin", "sm-secret").getFeed(saved.getFeedId());
            // The receive host comes from the stored provider entity, and the account from the
            // form.
            assertEquals("127.0.0.1", feed.getEmail().getReceive().getHost());
            assertEquals("h12-sales@example.com", feed.getEmail().getUsername());

            // edited without retyping the password: the stored one is kept and the list still reads it
            get("/csq/edit.do?csqType=Email&csqId=" + saved.getID());
            // The password field carries a different value with accountPasswordChanged=false, and
            // the feed still holds "pw" afterwards, so the stored password is kept.
            post("/csq/assign.do", email.replace("id=&", "id=" + saved.getID() + "&").replace("wrapupTime=0", "wrapupTime=20")
                    .replace("accountPassword=pw&accountPasswordChanged=true", "accountPassword=%26%26%26%26%26%26%26%26"
                            + "&accountPasswordChanged=false") + "&actionType=next");
            assertTrue(follow(post("/csq/save.do", "")).contains("H12Mail"));
            assertEquals(20, new CSQHome(1).readByName("H12Mail").getWrapUpTime());
            assertEquals("pw", new SmRestClient("localhost", "smadmin", "sm-secret").getFeed(saved.getFeedId()).getEmail()
                    .getPassword());

            // a second CSQ for the same mailbox is refused
            get("/csq/addNew.do?csqType=Email");
            // The same mailbox, h12-sales, under a new name is refused.
            String refused = post("/csq/assign.do", email.replace("H12Mail", "H12Mail2") + "&actionType=next").body();
            assertTrue(refused.contains("This email account is used by another contact service queue."), refused);

            get("/csq/delete.do?csqType=Email&csqEdit=true&csqId=" + saved.getID());
            assertNull(new CSQHome(1).readByName("H12Mail"));
            // The feed is gone once no remaining feed's refURL ends in "/" plus its id.
            assertTrue(new SmRestClient("localhost", "smadmin", "sm-secret").getFeeds().stream()
                    .noneMatch(f -> f.getRefURL().endsWith("/" + saved.getFeedId())));
        } finally {
            forget(sm, 9012);
        }
    }

    @Test
    void anEmailCsqWhoseFeedIsGoneIsDeleted() throws Exception {
        ChatSocialMinerConfig sm = socialMinerWithMailServer(9013);
        try {
            setupState("DONE");
            signIn(ADMIN, PASSWORD);
            get("/csq/addNew.do?csqType=Email");
            post("/csq/assign.do", emailCsq("h12-gone", 9013, "H12Gone") + "&actionType=next");
            follow(post("/csq/save.do", ""));
            EventServiceDeskData saved = new CSQHome(1).readByName("H12Gone");
            // The feed is removed directly, so the console's delete finds it missing.
            new SmRestClient("localhost", "smadmin", "sm-secret").deleteFeed(saved.getFeedId());

            get("/csq/delete.do?csqType=Email&csqEdit=true&csqId=" + saved.getID());
            // The CSQ is deleted anyway.
            assertNull(new CSQHome(1).readByName("H12Gone"));
        } finally {
            forget(sm, 9013);
        }
    }

    @Test
    void anEmailCsqNeedsSocialMiner() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        get("/csq/addNew.do?csqType=Email");
        // No server config is set in this test; the email tests clear theirs in finally. The email
        // step is therefore refused.
        String refused = post("/csq/assign.do", "id=&type=Email&queuingCriteria=FIFO&_autoWork=on&wrapupTime=0"
                + "&serviceLevel=5&serviceLevelPcnt=70&accountUserId=x%40example.com&name=H12NoSm&actionType=next").body();
        assertTrue(refused.contains("SocialMiner is not configured."), refused);
    }

    /** SocialMiner at this machine, and a mail server (its ports closed) under the given id. */
    private static ChatSocialMinerConfig socialMinerWithMailServer(int providerId) throws Exception {
        ChatSocialMinerConfig sm = ChatSocialMinerConfig.getChatSocialMinerConfig();
        // Host, user and password here must match those the email tests pass to SmRestClient.
        sm.setIPAddress("localhost");
        sm.setUsername("smadmin");
        sm.setPassword("sm-secret");
        sm.replace();
        ChannelProviderEntity mailServer = new ChannelProviderEntity();
        mailServer.setChannelproviderid(providerId);
        mailServer.setReceiveServerFQDN("127.0.0.1");
        // Each closedPort call picks its own port, so receive and send may differ.
        mailServer.setReceiveServerPort(closedPort());
        mailServer.setSendServerFQDN("127.0.0.1");
        mailServer.setSendServerPort(closedPort());
        mailServer.setMailservertype("other");
        // Stored by id in the Store kind "db.channelProviders", where the form's channelProviderId
        // finds it.
        Store.kind("db.channelProviders").put(providerId, mailServer);
        return sm;
    }

    private static void forget(ChatSocialMinerConfig sm, int providerId) throws Exception {
        // Clears the host and saves, leaving the config without a server for the next test.
        Store.kind("db.channelProviders").remove(providerId);
        sm.setIPAddress(null);
        sm.replace();
    }

    private static String emailCsq(String mailbox, int providerId, String name) {
        return "id=&type=Email&queuingCriteria=FIFO&resSelectCriteria=Longest+Available&_autoWork=on"
                + "&wrapupTime=0&serviceLevel=5&serviceLevelPcnt=70&accountUserId=" + mailbox + "%40example.com"
                + "&accountPassword=pw&accountPasswordChanged=true&emailAuthType=0&folderName=Inbox"
                + "&draftsFolderName=Drafts&sentItemsFolderName=Sent+Items&pollingInterval=180&snapshotAge=120"
                + "&mailServerType=other&channelProviderId=" + providerId + "&name=" + name;
    }

    private static int closedPort() throws Exception {
        // Port 0 lets the system pick a free port. try-with-resources closes the socket before
        // returning, so nothing this test starts listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private String follow(HttpResponse<String> answer) throws Exception {
        // Location may be absent; orElse gives null instead of throwing.
        String location = answer.headers().firstValue("Location").orElse(null);
        // statusCode / 100 is 3 for any 3xx, e.g. 302 / 100 = 3. A 200 gives 2, or a 3xx with no
        // Location, returns the body unchanged.
        if (answer.statusCode() / 100 != 3 || location == null) {
            return answer.body();
        }
        // Exactly one GET hop, resolved against base; a further redirect is returned as is.
        return send(HttpRequest.newBuilder(URI.create(base).resolve(location)).header("Referer", base + "/main")).body();
    }
}
