package com.cisco.config.axl.cme;

import com.cisco.standin.Store;

import java.util.Map;

/**
 * Stand-in helper: the CallManager Express router the SIP pages configure over AXL, kept in the
 * in-memory store. It starts set up for the contact center, as its administrator leaves it: voice
 * register global in mode "cme", the presence server enabled, monitorable and subscribable, and no
 * session server, pool or directory number yet. Records are kept by tag: kinds "cme.sessionServers",
 * "cme.pools", "cme.dns".
 */
final class CMEDevice {

    /** The highest tag of a session server; pools and directory numbers go up to {@link #MAX_TAG}. */
    static final int MAX_SESSION_SERVERS = 8;
    static final int MAX_TAG = 720;

    private CMEDevice() {
    }

    static Map<Object, Object> records(String kind) {
        return Store.kind("cme." + kind);
    }

    /** The lowest tag from 1 to max that no record of the kind holds; -1 when all are taken. */
    static int availableTag(String kind, int max) {
        Map<Object, Object> records = records(kind);
        synchronized (records) {
            for (int tag = 1; tag <= max; tag++) {
                if (!records.containsKey(tag)) {
                    return tag;
                }
            }
        }
        return -1;
    }

    static void checkTag(int tag, int max) {
        if (tag < 1 || tag > max) {
            throw new IllegalArgumentException("Invalid tag " + tag);
        }
    }
}
