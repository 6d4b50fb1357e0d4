package com.cisco.uccx;

import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.cisco.user.UserException;

/**
 * Stand-in for the platform's REST helpers of the contact-center services: the platform
 * administrator's credentials, as one "user##password" string.
 */
public final class UccxRestUtils {

    private UccxRestUtils() {
    }

    /** The platform administrator's credentials, "user##password"; UserException when none are set. */
    public static String getPlatformAdminCredentials() throws UserException {
        try {
            String[] admin = CommonRestUtil.getPlatformAdminCredentials();
            return admin[0] + "##" + admin[1];
        } catch (RestClientException e) {
            throw new UserException(e.getMessage());
        }
    }
}
