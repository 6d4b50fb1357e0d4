package com.cisco.config.axl.cme;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * Stand-in for the AXL connection details of a request to Unified CM Express: the router hosts to
 * try and the AXL user id and password.
 */
public class CMEAXLExecutionContext {

    private final InetAddress[] addresses;
    private final String userName;
    private final String password;

    public CMEAXLExecutionContext(InetAddress[] addresses, String userName, String password) {
        this.addresses = addresses == null ? new InetAddress[0] : addresses.clone();
        this.userName = userName;
        this.password = password;
    }

    InetAddress[] getAddresses() {
        return addresses.clone();
    }

    String getUserName() {
        return userName;
    }

    String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return Arrays.toString(addresses);
    }
}
