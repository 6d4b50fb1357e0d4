package com.cisco.avvid.serviceability.hr;

import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.standin.Store;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the platform's historical-reporting purge service. The historical database is
 * {@code Store.kind("hrRecords")} (one record a line, "yyyy-MM-dd,..."; see the file restore); its
 * size is the records' bytes. The configuration database is the configuration store's files under
 * {@code <Store.home()>/conf}. The purge's status is the record "status" of {@code Store.kind("hrPurge")}.
 */
public class HrDbPurge {

    private static final HrDbPurge INSTANCE = new HrDbPurge();

    private HrDbPurge() {
    }

    public static HrDbPurge getInstance() {
        return INSTANCE;
    }

    /** The last purge's status; a scheduled purge not yet run when none has run. */
    public static DbPurgeStatusConfig getStatus() {
        DbPurgeStatusConfig status = (DbPurgeStatusConfig) Store.kind("hrPurge").get("status");
        return status == null
                ? new DbPurgeStatusConfig(DbPurgeStatusConfig.PurgeType.SCHEDULED, DbPurgeStatusConfig.PurgeState.NOT_YET_RUN, 0)
                : status;
    }

    /** The historical database's use, percent of its size limit. */
    public int getDbSize() throws HrException {
        return percent(historicalBytes());
    }

    /** The historical database's size limit in MB. */
    public int getMaxDbSize() throws HrException {
        return CcrHrDb.getNewInstance().getMaxDbSize();
    }

    public long getDbSizeKbyes() throws HrException {
        return (historicalBytes() + 1023) / 1024;
    }

    /** The configuration database's use, percent of the same limit. */
    public int getConfigDbSize() throws HrException {
        return percent(configBytes());
    }

    public long getConfigDbSizeKbyes() throws HrException {
        return (configBytes() + 1023) / 1024;
    }

    private int percent(long bytes) throws HrException {
        return (int) (bytes * 100 / (getMaxDbSize() * 1024L * 1024L));
    }

    private static long historicalBytes() {
        long bytes = 0;
        Map<Object, Object> records = Store.kind("hrRecords");
        synchronized (records) {
            for (Object record : records.values()) {
                bytes += ((String) record).getBytes(StandardCharsets.UTF_8).length;
            }
        }
        return bytes;
    }

    private static long configBytes() {
        long bytes = 0;
        File[] files = new File(Store.home(), "conf").listFiles();
        if (files != null) {
            for (File file : files) {
                bytes += file.length();
            }
        }
        return bytes;
    }
}
