/*
 * Configures the Facebook Messenger channel of the server's chat gateway through the console. It
 * then reads the gateway config with SmRestClient to check the channel type, its problem
 * statements mapped to CSQ ids, and its welcome message. Saving twice must leave one channel
 * holding the later values. The validation page passes once the token has been made known to the
 * server, and the configure page reports the missing server when none is set.
 */
package com.cisco.appadmin.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.client.SocialMinerServer;
import com.cisco.uccx.rest.sm.model.ChatGatewayConfig;

import org.junit.jupiter.api.Test;

/** CH-15 to CH-17: the Facebook Messenger channel of the SocialMiner chat gateway. */
class FacebookMessengerTest extends ChannelsTest {

    /**
     * Two problem statement rows (counter=2): Billing on a CSQ the first test creates, and Other
     * on t13NoQueue, which is never created. The underscore fields carry checkbox state.
     */
    private static final String SETTINGS = "integrationEnabled=true&_integrationEnabled=on&accessToken=t13-page-token"
            + "&verificationToken=t13-verify&_httpProxyEnabled=on&welcomeMessage=Hi13&_ratingEnabled=on&counter=2"
            + "&probStmtID0=Billing&queueID0=t13ChatFb&probStmtID1=Other&queueID1=t13NoQueue";

    @Test
    void theChannelIsSavedInTheGatewayWithItsKnownQueuesAndShownAgain() throws Exception {
        int csqId = csq("t13ChatFb", 2);
        configureSocialMiner();
        String page = getFollow("/chat/integration/fbm_configure.do");
        // Before any save, the page says the channel is not configured and offers t13ChatFb as a
        // queue.
        assertTrue(page.contains("The Facebook Messenger channel is not configured.") && page.contains(">t13ChatFb<"), page);
        page = postFollow("/chat/integration/fbm_config_update.do", SETTINGS);
        assertTrue(page.contains("The Facebook Messenger channel is configured and enabled.")
                && page.contains("value=\"t13-page-token\"") && page.contains("value=\"Billing\""), page);
        ChatGatewayConfig.Channel channel = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD).getChatGatewayConfig()
                .getChannels().get(0);
        assertEquals("FACEBOOK_MESSENGER", channel.getType());
        // Only the row whose queue exists is kept; the row for t13NoQueue is dropped.
        assertEquals(1, channel.getProblemStatements().size());
        // The problem statement holds the CSQ id, not its name.
        assertEquals(csqId, channel.getProblemStatements().get(0).getQueueId());
        assertEquals("Hi13", channel.getMessages().get("WELCOME_MESSAGE"));
        // saving again replaces the channel
        postFollow("/chat/integration/fbm_config_update.do", SETTINGS.replace("Hi13", "Hello13"));
        ChatGatewayConfig gateway = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD).getChatGatewayConfig();
        // Still one channel, so the second save replaced the first.
        assertEquals(1, gateway.getChannels().size());
        assertEquals("Hello13", gateway.getChannels().get(0).getMessages().get("WELCOME_MESSAGE"));
    }

    @Test
    void theTestPassesAKnownToken() throws Exception {
        configureSocialMiner();
        // The configure page is loaded before validating, the same as a browser does.
        getFollow("/chat/integration/fbm_configure.do");
        // Makes this token known to the server at SM_HOST so the token check can pass.
        SocialMinerServer.connect(SM_HOST, SM_USER, SM_PASSWORD).addFacebookPage("t13-good-token");
        String page = postFollow("/chat/integration/validateConfig.do", "accessToken=t13-good-token&httpProxyEnabled=false");
        assertTrue(page.contains("<span id=\"network\">PASSED") && page.contains("<span id=\"token\">PASSED"), page);
    }

    @Test
    void withoutSocialMinerThePageSaysSo() throws Exception {
        signIn(ADMIN, PASSWORD);
        String page = getFollow("/chat/integration/fbm_configure.do");
        assertTrue(page.contains("The chat and email server (SocialMiner) is not configured."), page);
    }
}
