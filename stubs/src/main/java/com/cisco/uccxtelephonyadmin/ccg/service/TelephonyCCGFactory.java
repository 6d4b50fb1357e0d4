package com.cisco.uccxtelephonyadmin.ccg.service;

/** Stand-in for the telephony admin library's factory of the CTI port group service. */
public final class TelephonyCCGFactory {

    private TelephonyCCGFactory() {
    }

    public static TelephonyCCGService getServiceInstance() {
        return new TelephonyCCGServiceImpl();
    }
}
