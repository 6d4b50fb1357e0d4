package com.cisco.database.impl;

import com.cisco.crs.cluster.config.HRConfig;
import com.cisco.standin.Store;

import java.util.Map;

/**
 * Stand-in for the platform's updater of the reporting (CUIC) data source: its maximum pool size is
 * the sum of the saved maximum client connections of the Historical Datastore nodes
 * ({@link HRConfig}), kept in {@code Store.kind("cuicDataSource")} under "maxPoolSize".
 */
public class CuicDataSourceUpdateImpl {

    public CuicDataSourceUpdateImpl() {
    }

    /** Resizes the pool; false when no node has a saved connection count to size it from. */
    public boolean updateCuicDSMaxPoolSize() {
        int poolSize = 0;
        Map<Object, Object> records = Store.kind("hrConfig");
        synchronized (records) {
            for (Object config : records.values()) {
                poolSize += ((HRConfig) config).getDBConn();
            }
        }
        if (poolSize == 0) {
            return false;
        }
        Store.kind("cuicDataSource").put("maxPoolSize", poolSize);
        return true;
    }
}
