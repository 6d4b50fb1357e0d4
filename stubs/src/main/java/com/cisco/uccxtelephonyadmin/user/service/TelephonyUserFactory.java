package com.cisco.uccxtelephonyadmin.user.service;

/** Stand-in for the telephony admin library's factory of the user service. */
public final class TelephonyUserFactory {

    private TelephonyUserFactory() {
    }

    public static TelephonyUserService getServiceInstance() {
        return new TelephonyUserServiceImpl();
    }
}
