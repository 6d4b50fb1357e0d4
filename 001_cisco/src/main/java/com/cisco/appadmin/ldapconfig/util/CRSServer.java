/*
 * Turns on application features by writing flags into the processconfig table through the AXL SQL
 * handle fetched once in the constructor. setupAA sets AAInstalledFlag to 'T' unconditionally,
 * while setupICD does so for IAQInstalledFlag only after an ICD license checkout succeeds.
 */
package com.cisco.appadmin.ldapconfig.util;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;

public final class CRSServer {

    private static final String SQL_STMT_AA_ON = "Update processconfig set paramvalue = 'T' where paramname = 'AAInstalledFlag';";

    private static final String SQL_STMT_ICD_ON = "Update processconfig set paramvalue = 'T' where paramname = 'IAQInstalledFlag';";

    private static final String SQL_STMT_ICD_OFF = "Update processconfig set paramvalue = 'F' where paramname = 'IAQInstalledFlag';";

    private CCMExecuteSQLQuerySOAPAdmin handle = null;

    public CRSServer() {
        handle = CCMExecuteSQLQuerySOAPAdmin.getHandle();
    }

    public void setupAA() throws AXLException {
        // enable AA
        handle.executeSQLUpdate(SQL_STMT_AA_ON);
    }

    public void setupICD() throws AXLException {
        // check out ICD license
        License lic = Cluster.getCluster().getLicense();
        // When checkout returns false nothing is written and no exception is raised, so a caller
        // cannot tell a skipped update from a done one.
        if (lic.checkout("ICD")) {
            // enable ICD
            handle.executeSQLUpdate(SQL_STMT_ICD_ON);
        }
    }

}
