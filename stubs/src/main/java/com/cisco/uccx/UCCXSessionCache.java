package com.cisco.uccx;

import com.cisco.standin.Store;

/**
 * Stand-in for the platform's cache of signed-in users of the contact-center web services:
 * {@code Store.kind("uccxSessions")}, key the user id.
 */
public final class UCCXSessionCache {

    private UCCXSessionCache() {
    }

    /** Forgets the user's cached session, so that his next request signs in again. */
    public static void invalidateUserSession(String userId) {
        Store.kind("uccxSessions").remove(userId);
    }
}
