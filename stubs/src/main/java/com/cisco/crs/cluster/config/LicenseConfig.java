package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the cluster's licence records: each licence file loaded, by file name, in
 * {@code Store.kind("licenses")}. A record is kept; it grants nothing (the licensing service refuses).
 */
public class LicenseConfig extends Config implements Cloneable {

    private static final String KIND = "licenses";

    private final String name;
    private byte[] license = new byte[0];

    public LicenseConfig(String name) {
        this.name = name;
    }

    public static LicenseConfig getLicenseConfig(String name) throws ConfigException, IOException, ClassNotFoundException {
        LicenseConfig config = (LicenseConfig) Store.kind(KIND).get(name);
        if (config == null) {
            throw new ConfigNotFoundException("No licence " + name);
        }
        return config.copy();
    }

    /** Every licence record, in the order they were loaded. */
    public static Config[] getAllLicenseConfig() throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            return records.values().stream().map(c -> ((LicenseConfig) c).copy()).toArray(Config[]::new);
        }
    }

    public static void deleteLicenseConfig(String name) throws ConfigException {
        if (Store.kind(KIND).remove(name) == null) {
            throw new ConfigNotFoundException("No licence " + name);
        }
    }

    public static void deleteAllLicenseConfig() throws ConfigException {
        Store.kind(KIND).clear();
    }

    @Override
    public Object[] getKey() {
        return new Object[] {name};
    }

    public byte[] getLicense() {
        return license.clone();
    }

    public void setLicense(byte[] license) {
        this.license = license.clone();
    }

    /** The licence is the content of that file. */
    public void setLicense(File file) throws IOException {
        this.license = Files.readAllBytes(file.toPath());
    }

    @Override
    public void create() throws ConfigException {
        if (Store.kind(KIND).putIfAbsent(name, copy()) != null) {
            throw new ConfigAlreadyExistException("Licence " + name + " exists already");
        }
    }

    /** Keeps this record, in place of the one of the same name if there is one. */
    @Override
    public void replace() throws ConfigException {
        Store.kind(KIND).put(name, copy());
    }

    private LicenseConfig copy() {
        try {
            LicenseConfig copy = (LicenseConfig) clone();
            copy.license = license.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
