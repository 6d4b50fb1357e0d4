package com.cisco.wf.admin.icd.entity;

import com.cisco.wf.admin.iaq.EventServiceDeskData;

/**
 * Stand-in for the platform's CSQ entity as the resource manager evaluates it: the pool and the
 * selection criterion of a CSQ record.
 */
public class CSQBean_crs30 {

    private final String resourcePool;
    private final String resourceSelectionCriteria;

    public CSQBean_crs30(EventServiceDeskData csq) {
        resourcePool = csq.getResourcePool();
        resourceSelectionCriteria = csq.getResourceSelectionCriteria();
    }

    public String getResourcePool() {
        return resourcePool;
    }

    public String getResourceSelectionCriteria() {
        return resourceSelectionCriteria;
    }
}
