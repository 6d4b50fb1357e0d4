package com.cisco.License.flexlm;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the licensing service's constants: feature families and the filter of each licence package. */
public final class LicenseConstants {

    /** The licence filter of each licence package: none, no package can be licensed here. */
    public static final Map<String, String> m_obj_reqFilterForPackage = Collections.emptyMap();

    private LicenseConstants() {
    }

    /** The feature families a smart licence counts. */
    public enum FEATURE_FAMILY {
        AGENT_STD, AGENT_PREM, AGENT_PERPETUAL, PORT_INB, PORT_OB, SERVER_HA, SERVER_SA
    }
}
