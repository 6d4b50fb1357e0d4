/*
 * Static helper that loads the SIP call control group record from configuration. Each of the four
 * checked exceptions is logged here and then rethrown unchanged, so callers such as the group
 * servlet decide how to report it. A null returned by the config lookup is passed on as it is.
 */
package com.cisco.appadmin.sip.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.sip.SIPCallControlGroupConfig;

import java.io.IOException;

public final class SIPCallControlGroupUtil implements SIPCallControlGroupConstants {

    /**
     * Private constructor; the class is used only through its static method.
     */
    private SIPCallControlGroupUtil() {

    }

    public static SIPCallControlGroupConfig readGroup() throws
            ConfigNotFoundException, IOException, ClassNotFoundException, ConfigException {
        AppAdminUtil.log("SIPCallControlGroupUtil.readGroup() beginning");
        SIPCallControlGroupConfig sipCallConfig = null;
        // The lookup is always for group id 0; no other id is read here.
        int id = 0;
        try {
            sipCallConfig = SIPCallControlGroupConfig.getSIPCallControlGroup(id);
            return sipCallConfig;
        } catch (ConfigNotFoundException confNoFoEx) {
            AppAdminUtil.log("SIPCallControlGroupUtil.readGroup() - ConfigNotFoundException " +
             "occured" + confNoFoEx.getMessage(), confNoFoEx);
            throw confNoFoEx;
        } catch (IOException ioEx) {
            AppAdminUtil.log("SIPCallControlGroupUtil.readGroup() - IOException occured"
                + ioEx.getMessage(), ioEx);
            throw ioEx;
        } catch (ClassNotFoundException clNoFoEx) {
            AppAdminUtil.log("SIPCallControlGroupUtil.readGroup() - ClassNotFoundException " +
             "occured" + clNoFoEx.getMessage(), clNoFoEx);
            throw clNoFoEx;
        } catch (ConfigException confEx) {
            AppAdminUtil.log("SIPCallControlGroupUtil.readGroup() - ConfigException occured"
                + confEx.getMessage(), confEx);
            throw confEx;
        }
    }
}
