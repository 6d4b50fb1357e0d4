package com.cisco.config.axl;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * Stand-in for the AXL connection details of one request: the CallManager hosts to try and the
 * AXL user id and password. A request made with it is refused with {@link UnknownHostAXLException}
 * unless one host is a CallManager node of the in-memory store, and with
 * {@link InvalidUserAXLException} unless the user id and password are those of an application user
 * of that CallManager.
 */
public class CCMAXLExecutionContext {

    private final InetAddress[] addresses;
    private final String userName;
    private final String password;

    public CCMAXLExecutionContext(InetAddress[] addresses, String userName, String password) {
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
