package com.cisco.services;

import com.cisco.standin.Store;

import java.io.File;

/** Stand-in for the platform's services registry of this installation. */
public class Services {

    private static final Services SERVICES = new Services();

    private Services() {
    }

    public static Services getServices() {
        return SERVICES;
    }

    /** The product home folder, {@code Store.home()}. */
    public File getRoot() {
        return Store.home();
    }
}
