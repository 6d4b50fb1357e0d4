/*
 * Checks the channel parameters page: a save stores the parameters in ChannelParametersConfig and
 * pushes the join and inactivity timeouts to the first chat feed of the server at SM_HOST. The
 * config as found is read at the start of each test and restored afterwards, so saved values never
 * leak into later tests. The second test shows that an empty timeout is refused and that a feed
 * deleted behind the console's back stops the whole save, leaving the stored join timeout
 * unchanged.
 */
package com.cisco.appadmin.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.model.SmFeed;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** CH-13, CH-14: the channel parameters, pushed to the SocialMiner chat feed when there is one. */
class ChannelParametersTest extends ChannelsTest {

    /**
     * %s is the join timeout. The form takes minutes, and the feed is later checked in seconds.
     * The underscore fields carry checkbox state, so offerVoiceWhenOnChat arrives unchecked.
     */
    private static final String FORM = "noAnswerTimeout=3&joinTimeout=%s&inactivityTimeout=8&offerChatWhenOnVoice=true"
            + "&_offerChatWhenOnVoice=on&_offerVoiceWhenOnChat=on&maxChatSessions=6&maxEmailSessions=2&stickyTimeout=9";

    /**
     * Stays null if a test fails before reading it.
     */
    private ChannelParametersConfig before;

    @AfterEach
    void putBack() throws Exception {
        // Without this guard, a test that failed before reading the config would make the restore
        // throw.
        if (before != null) {
            before.replace();
        }
    }

    @Test
    void theParametersAreSavedAndTheChatFeedGetsTheTimeouts() throws Exception {
        before = ChannelParametersConfig.getChannelParametersConfig();
        configureSocialMiner();
        assertTrue(getFollow("/channelparameters/config.do").contains("name=\"joinTimeout\""));
        // Join timeout 7, so the page should echo value="7".
        String page = postFollow("/channelparameters/save.do", String.format(FORM, "7"));
        assertTrue(page.contains("The channel parameters were saved.") && page.contains("value=\"7\""), page);
        ChannelParametersConfig saved = ChannelParametersConfig.getChannelParametersConfig();
        assertEquals(7, saved.getChatJoinTimeOut());
        assertEquals(Boolean.TRUE, saved.getOfferChatWhenOnVoice());
        assertEquals(9, saved.getStickyTimeout());
        SmFeed feed = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD).getFeeds().get(0);
        // 7 minutes becomes 7 * 60 = 420 seconds in the feed; inactivity 8 becomes 480.
        assertEquals(7 * 60, feed.getChatJoinTimeout());
        assertEquals(8 * 60, feed.getChatInactivityTimeout());
    }

    @Test
    void anEmptyTimeoutIsNotSavedAndAMissingFeedStopsTheSave() throws Exception {
        before = ChannelParametersConfig.getChannelParametersConfig();
        configureSocialMiner();
        get("/channelparameters/config.do");
        // An empty join timeout is refused and nothing is stored.
        String page = postFollow("/channelparameters/save.do", String.format(FORM, ""));
        assertTrue(page.contains("The changes could not be saved."), page);
        assertEquals(before.getChatJoinTimeOut(), ChannelParametersConfig.getChannelParametersConfig().getChatJoinTimeOut());
        SmRestClient sm = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD);
        // Deletes the only feed by the resource id taken from its refURL, so the next save has no
        // feed to update.
        sm.deleteFeed(sm.getResourceIdFromPath(sm.getFeeds().get(0).getRefURL()));
        page = postFollow("/channelparameters/save.do", String.format(FORM, "11"));
        assertTrue(page.contains("The chat feed in the chat and email server could not be updated"), page);
        // The failed feed update left the stored join timeout as before, not 11.
        assertEquals(before.getChatJoinTimeOut(), ChannelParametersConfig.getChannelParametersConfig().getChatJoinTimeOut());
    }
}
