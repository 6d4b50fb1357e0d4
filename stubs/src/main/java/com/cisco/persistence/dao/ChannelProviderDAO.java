package com.cisco.persistence.dao;

import com.cisco.persistence.entities.ChannelProviderEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the platform's channel provider DAO: the mail servers (store kind "db.channelProviders", keyed by id). */
public class ChannelProviderDAO {

    static final String CHANNEL_PROVIDERS = "db.channelProviders";

    /** Every mail server, in the order they were added. */
    public List<ChannelProviderEntity> readAll() {
        List<ChannelProviderEntity> all = new ArrayList<>();
        for (Object row : Rows.all(CHANNEL_PROVIDERS)) {
            all.add(Rows.copy((ChannelProviderEntity) row));
        }
        return all;
    }

    /** The mail server of that id; null when there is none. */
    public ChannelProviderEntity readById(int id) {
        Object row = Rows.table(CHANNEL_PROVIDERS).get(id);
        return row == null ? null : Rows.copy((ChannelProviderEntity) row);
    }

    /** The mail servers of that channel type ("email"), in the order they were added. */
    public List<ChannelProviderEntity> readByType(String channelType) {
        List<ChannelProviderEntity> all = new ArrayList<>();
        for (ChannelProviderEntity row : readAll()) {
            if (channelType != null && channelType.equals(row.getChannelType())) {
                all.add(row);
            }
        }
        return all;
    }

    /** Adds a mail server under the next free id, which the entity then holds. */
    public void txAdd(ChannelProviderEntity entity) {
        Map<Object, Object> table = Rows.table(CHANNEL_PROVIDERS);
        synchronized (table) {
            int id = 1;
            while (table.containsKey(id)) {
                id++;
            }
            entity.setId(id);
            table.put(id, Rows.copy(entity));
        }
    }

    /** Replaces the mail server of the entity's id; IllegalArgumentException when there is none. */
    public void txUpdate(ChannelProviderEntity entity) {
        Map<Object, Object> table = Rows.table(CHANNEL_PROVIDERS);
        synchronized (table) {
            if (!table.containsKey(entity.getId())) {
                throw new IllegalArgumentException("No channel provider " + entity.getId());
            }
            table.put(entity.getId(), Rows.copy(entity));
        }
    }
}
