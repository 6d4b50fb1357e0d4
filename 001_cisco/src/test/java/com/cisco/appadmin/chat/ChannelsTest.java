/*
 * Fixture for the chat and email page tests. BeforeAll adds SM_HOST to the socialminer.hosts
 * property once, so this machine answers for that name. Tests sign in and save the server through
 * its own page with configureSocialMiner, and create CSQs by name and type with csq. Pages are
 * read through follow, which chases 302 and 303 redirects. After each test the stored config is
 * deleted and the server's entry under SM_HOST in the Store kind "socialminer" is removed, so the
 * next test starts with none.
 */
package com.cisco.appadmin.chat;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Fixture of the chat and email screens' tests: a SocialMiner of this machine known by a name of
 * these tests (setting socialminer.hosts), chat and email CSQs of these tests, and pages followed
 * through their redirects as a browser does. Each test leaves no SocialMiner configured, and the
 * SocialMiner of these tests is installed afresh for the next.
 */
public abstract class ChannelsTest extends ConsoleTest {

    protected static final String SM_HOST = "sm13.example.test";
    protected static final String SM_USER = "sm13admin";
    protected static final String SM_PASSWORD = "Sm13-Secret";

    @BeforeAll
    static void socialMinerOnThisMachine() {
        // An unset property becomes "", and "".split(",") yields [""], which never contains
        // SM_HOST.
        String hosts = System.getProperty("socialminer.hosts", "");
        // Checking first keeps repeated BeforeAll runs in several subclasses from adding the host
        // twice. For example, "a,b" becomes "a,b,sm13.example.test", and an empty value becomes
        // the host alone with no leading comma.
        if (!Arrays.asList(hosts.split(",")).contains(SM_HOST)) {
            System.setProperty("socialminer.hosts", hosts.isEmpty() ? SM_HOST : hosts + "," + SM_HOST);
        }
    }

    @AfterEach
    void noSocialMiner() throws Exception {
        ChatSocialMinerConfig config = ChatSocialMinerConfig.getChatSocialMinerConfig();
        // A test may call this itself before it runs again as the AfterEach, so it deletes only
        // when a host is still set.
        if (config.getIPAddress() != null) {
            config.delete();
        }
        // Drops the server's kept state (templates, feeds) so it starts afresh in the next test.
        Store.kind("socialminer").remove(SM_HOST);
    }

    /** Signs in and saves the SocialMiner of these tests on its page; answers the page after the save. */
    protected String configureSocialMiner() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/socialminer/config.do");
        // The page is loaded before posting, the same as a browser does. passwordChanged=true
        // marks the password as entered.
        return postFollow("/socialminer/save.do",
                "ipAddress=" + SM_HOST + "&userId=" + SM_USER + "&password=" + SM_PASSWORD + "&passwordChanged=true");
    }

    /** The id of the CSQ of that name, saved as a chat (type 2) or email (type 1) CSQ when not there yet. */
    protected static int csq(String name, int type) throws Exception {
        DBIAQConfiguration iaq = DBIAQConfiguration.getInstance();
        // Chat CSQs are type 2 with routing "Interactive", and email CSQs type 1 with
        // "NonInteractive". Names match exactly, case included, so repeated calls across tests
        // reuse one CSQ.
        for (EventServiceDeskData csq : iaq.getAllCSQDataByCategory(Arrays.asList(type),
                Arrays.asList(type == 2 ? "Interactive" : "NonInteractive"))) {
            if (csq.getDescName().equals(name)) {
                return csq.getID();
            }
        }
        // The CSQ was not found, so a new one is saved with the same type and routing pair.
        EventServiceDeskData csq = new EventServiceDeskData();
        csq.setDescName(name);
        csq.setQueueType(type);
        csq.setRoutingType(type == 2 ? "Interactive" : "NonInteractive");
        iaq.saveData(csq, true);
        // The id is read from the same object after saveData.
        return csq.getID();
    }

    protected String getFollow(String path) throws Exception {
        return follow(get(path));
    }

    protected String postFollow(String path, String form) throws Exception {
        return follow(post(path, form));
    }

    protected String follow(HttpResponse<String> response) throws Exception {
        // Only 302 and 303 are followed, with no hop limit. Any other status, including other 3xx,
        // returns its body.
        while (response.statusCode() == 302 || response.statusCode() == 303) {
            // Resolving against origin handles both absolute and relative Location values.
            URI next = URI.create(origin).resolve(response.headers().firstValue("Location").get());
            // Each hop is a GET carrying the console Referer.
            response = send(HttpRequest.newBuilder(next).header("Referer", base + "/main"));
        }
        return response.body();
    }
}
