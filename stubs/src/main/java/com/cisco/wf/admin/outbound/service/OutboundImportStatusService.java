package com.cisco.wf.admin.outbound.service;

import com.cisco.standin.Store;
import com.cisco.wf.admin.outbound.model.ImportStatus;
import com.google.common.base.Optional;

/**
 * Stand-in for the platform's scheduled import status service: the last scheduled import of each
 * campaign, records of the in-memory store, kind "outbound.importStatus", keyed by campaign id. No
 * import scheduler runs here, so a campaign has none until one is recorded.
 */
public class OutboundImportStatusService {

    public Optional<ImportStatus> getScheduledImportStatus(int campaignId) {
        return Optional.fromNullable((ImportStatus) Store.kind("outbound.importStatus").get(campaignId));
    }
}
