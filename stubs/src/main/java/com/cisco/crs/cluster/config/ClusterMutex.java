package com.cisco.crs.cluster.config;

import com.cisco.app.ApplicationException;
import com.cisco.standin.Store;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cluster-wide mutex that serialises configuration changes across nodes. Its holder
 * is {@code Store.kind("clusterMutex")}, key "holder", value the list [owner, usage, user info]; no one
 * holds it in a new store.
 */
public class ClusterMutex {

    private static final String KIND = "clusterMutex";
    private static final String HOLDER = "holder";

    private ClusterMutex() {
    }

    /** Releases the mutex held by that owner for that usage; refused when the owner does not hold it. */
    public static void release(String owner, String usage, String userInfo) throws ApplicationException {
        Map<Object, Object> mutex = Store.kind(KIND);
        synchronized (mutex) {
            List<?> holder = (List<?>) mutex.get(HOLDER);
            if (holder == null || !holder.get(0).equals(owner) || !holder.get(1).equals(usage)) {
                throw new ApplicationException("The cluster mutex is not held by " + owner + " for " + usage
                        + (holder == null ? "" : "; it is held by " + holder.get(0) + " for " + holder.get(1)));
            }
            mutex.remove(HOLDER);
        }
    }
}
