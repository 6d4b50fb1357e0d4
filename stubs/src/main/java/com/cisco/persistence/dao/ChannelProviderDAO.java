package com.cisco.persistence.dao;

import com.cisco.persistence.entities.ChannelProviderEntity;

import java.util.ArrayList;
import java.util.List;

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
}
