/*
 * Exercises the chat and email server settings under /socialminer. After each request the test
 * checks ChatSocialMinerConfig and also what the server itself holds, read through SmRestClient.
 * configureSocialMiner and csq come from ChannelsTest. Most tests start from a saved configuration
 * and then inspect the feeds, campaigns, notifications and chat web hook that saving creates. Two
 * tests change the server's state directly, one deleting a campaign and one lowering the version,
 * and the version test restores its change in finally.
 */
package com.cisco.appadmin.socialminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.chat.ChannelsTest;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.client.SocialMinerServer;

import org.junit.jupiter.api.Test;

/** CH-18 to CH-22: the chat and email server (SocialMiner) the contact center uses. */
class SocialMinerTest extends ChannelsTest {

    /**
     * This client reads and changes the server's records directly, without going through the
     * console pages.
     */
    private final SmRestClient sm = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD);

    @Test
    void savingConnectsTheSocialMinerAndCreatesTheContactCentersFeedCampaignsNotificationsAndWebHook() throws Exception {
        String page = configureSocialMiner();
        // Right after saving, the page shows the status PENDING.
        assertTrue(page.contains("The chat and email server settings were saved.") && page.contains(">PENDING<"), page);
        ChatSocialMinerConfig config = ChatSocialMinerConfig.getChatSocialMinerConfig();
        assertEquals(SM_HOST, config.getIPAddress());
        // The stored version is the string 1251, the same value the older-server test restores in
        // finally.
        assertEquals("1251", config.getSMVersion());
        assertEquals(1, chatFeeds());
        // The stored feed URL must match the reference URL of the server's first feed.
        assertEquals(sm.getFeeds().get(0).getRefURL(), config.getFeedURL());
        assertEquals(2, sm.getCampaigns().size());
        assertEquals(2, sm.getNotifications().size());
        assertTrue(sm.getChatWebHook().isPresent());
        // a second save finds them all and creates nothing more
        get("/socialminer/config.do");
        // The config page is opened before each save, as in every save in these tests. This second
        // save sends the same host and user.
        postFollow("/socialminer/save.do", "ipAddress=" + SM_HOST + "&userId=" + SM_USER + "&password=%26%26%26%26%26%26%26%26");
        // The counts don't change, so the save found the existing records and did not create new
        // ones.
        assertEquals(1, chatFeeds());
        assertEquals(2, sm.getCampaigns().size());
    }

    private long chatFeeds() {
        // Only feeds tagged cisco_ccx are counted, so other feeds on the server don't change the
        // result.
        return sm.getFeeds().stream().filter(feed -> feed.getTags().contains("cisco_ccx")).count();
    }

    @Test
    void theStatusPageFindsEverythingNormal() throws Exception {
        // A CSQ named t13MailStatus is made before configuring, so the status page has one to
        // check.
        csq("t13MailStatus", 1);
        configureSocialMiner();
        String page = getFollow("/socialminer/smStatus.do");
        assertTrue(page.contains("<td id=\"feed\">NORMAL") && page.contains("<td id=\"campaign\">NORMAL")
                && page.contains("<td id=\"notification\">NORMAL"), page);
        // The campaign is deleted on the server, using the id taken from the stored campaign URL.
        // The stored URL then no longer matches, and the status shows MISMATCH.
        sm.deleteCampaign(sm.getResourceIdFromPath(ChatSocialMinerConfig.getChatSocialMinerConfig().getCampaignURL()));
        assertTrue(getFollow("/socialminer/smStatus.do").contains("<td id=\"campaign\">MISMATCH"));
    }

    @Test
    void aServerNotOnThisMachineOrWrongCredentialsAreReportedAndNothingIsSaved() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/socialminer/config.do");
        // The .invalid host can't be resolved, so the save reports the server as unreachable.
        String page = postFollow("/socialminer/save.do",
                "ipAddress=sm.elsewhere.invalid&userId=a&password=b&passwordChanged=true");
        assertTrue(page.contains("The chat and email server is not reachable."), page);
        // A valid configuration is saved here, so the bad-credentials save below has stored
        // settings that must survive.
        configureSocialMiner();
        get("/socialminer/config.do");
        page = postFollow("/socialminer/save.do", "ipAddress=" + SM_HOST + "&userId=" + SM_USER
                + "&password=wrong&passwordChanged=true");
        assertTrue(page.contains("refused the user name or password"), page);
        // After the refused save, the stored password is still the old one.
        assertEquals(SM_PASSWORD, ChatSocialMinerConfig.getChatSocialMinerConfig().getPassword());
    }

    @Test
    void reinjectQueuesTheEmailContactsAgain() throws Exception {
        configureSocialMiner();
        String page = postFollow("/socialminer/reinject.do", "");
        // After reinjecting, the page shows a disabled control.
        assertTrue(page.contains("The email contacts were queued again for download.") && page.contains(" disabled>"), page);
        assertTrue(SocialMinerServer.connect(SM_HOST, SM_USER, SM_PASSWORD).isEmailContactsQueued());
    }

    @Test
    void anOlderSocialMinerIsSavedWithoutEmail() throws Exception {
        // The server's version is lowered before saving. The finally block sets it back, so the
        // other tests see 1251.
        SocialMinerServer.connect(SM_HOST, SM_USER, SM_PASSWORD).setVersion("1051");
        try {
            String page = configureSocialMiner();
            assertTrue(page.contains("does not support email"), page);
            // Only one campaign is made when the server version doesn't support email.
            assertEquals(1, sm.getCampaigns().size());
        } finally {
            SocialMinerServer.connect(SM_HOST, SM_USER, SM_PASSWORD).setVersion("1251");
        }
    }

    @Test
    void deleteRemovesTheConfigurationHereAndInTheSocialMiner() throws Exception {
        configureSocialMiner();
        // The explicit csqDeleteflag=false lets the delete go ahead. The server's feeds,
        // campaigns, notifications and web hook must all be gone afterwards.
        String page = getFollow("/socialminer/delete.do?csqDeleteflag=false");
        assertTrue(page.contains("The chat and email server settings were deleted."), page);
        assertNull(ChatSocialMinerConfig.getChatSocialMinerConfig().getIPAddress());
        assertTrue(sm.getFeeds().isEmpty() && sm.getCampaigns().isEmpty() && sm.getNotifications().isEmpty());
        assertTrue(!sm.getChatWebHook().isPresent());
    }

    @Test
    void deleteWithoutTheCsqFlagDeletesNothing() throws Exception {
        configureSocialMiner();
        // Without the flag the delete fails, and the stored host stays.
        String page = getFollow("/socialminer/delete.do");
        assertTrue(page.contains("The operation failed because of an internal error."), page);
        assertEquals(SM_HOST, ChatSocialMinerConfig.getChatSocialMinerConfig().getIPAddress());
    }
}
