package com.cisco.crs.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the ICM peripheral gateway hosts the subsystem accepts connections from (one record of
 * {@code Store.kind("icm")}): side A and side B ("ALL" or "NONE" for side A stand for any host and
 * none). As installed: "ALL". Reads hand out copies.
 */
public class ICMPGHostConfig extends Config implements Cloneable {

    private static final String KEY = "pgHosts";

    private String pgAAddress = "ALL";
    private String pgBAddress = "";

    private ICMPGHostConfig() {
    }

    public static ICMPGHostConfig getICMPGHostConfig() throws ConfigException, IOException, ClassNotFoundException {
        return ((ICMPGHostConfig) Store.kind("icm").computeIfAbsent(KEY, k -> new ICMPGHostConfig())).copy();
    }

    @Override
    public void replace() throws ConfigException {
        Store.kind("icm").put(KEY, copy());
    }

    private ICMPGHostConfig copy() {
        try {
            return (ICMPGHostConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPg_a_address() {
        return pgAAddress;
    }

    public void setPg_a_address(String address) {
        this.pgAAddress = address;
    }

    public String getPg_b_address() {
        return pgBAddress;
    }

    public void setPg_b_address(String address) {
        this.pgBAddress = address;
    }
}
