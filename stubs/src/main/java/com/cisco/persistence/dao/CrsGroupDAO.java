package com.cisco.persistence.dao;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.standin.Store;

import java.util.Map;

/**
 * Stand-in for the platform's contact group DAO: hands out group ids from a sequence of the
 * database (store kind "db.groupSequence", keyed "CrsGroup_" + channel class), each above every id
 * the sequence gave before and above every group of that channel class stored now.
 */
public class CrsGroupDAO {

    /** The next id of the sequence of that key. */
    public int txGetNextGroupId(String key) {
        int next = 1;
        String channelClass = key.substring(key.indexOf('_') + 1);
        try {
            for (Config group : GroupConfig.getAllGroups(Class.forName(channelClass))) {
                next = Math.max(next, ((GroupConfig) group).getId() + 1);
            }
        } catch (Exception e) {
            // no group of that class yet
        }
        Map<Object, Object> sequences = Store.kind("db.groupSequence");
        synchronized (sequences) {
            Object last = sequences.get(key);
            if (last != null) {
                next = Math.max(next, (Integer) last + 1);
            }
            sequences.put(key, next);
        }
        return next;
    }
}
