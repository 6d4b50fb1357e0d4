package com.cisco.config;

import com.cisco.standin.Store;
import com.cisco.util.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * Stand-in for the platform's configuration store: the base of every configuration record, and the
 * reader of the product's properties files, {@code <Store.home()>/conf/<name>}. Each file is read once
 * into {@code Store.kind("properties")} (key the name); what is set in it is written back to the file
 * at once.
 */
public abstract class Config {

    /** Saves this new record; each kind of record that the console saves stores itself. */
    public void create() throws ConfigException, IOException {
        throw new ConfigException(getClass().getName() + " records cannot be created");
    }

    /** Saves the changes of this record; each kind of record that the console saves stores itself. */
    public void replace() throws ConfigException, IOException {
        throw new ConfigException(getClass().getName() + " records cannot be replaced");
    }

    /** The record's description; each kind of record that has one answers it (null: none). */
    public String getDescription() {
        return null;
    }

    /** The key this record is stored under; each kind of record that has one answers it. */
    public Object[] getKey() {
        return new Object[0];
    }

    /**
     * Reloads the records of that type; records are read from the store on each read, so there is
     * nothing more to do than to check the type.
     */
    public static void refreshAll(Class<?> type) throws ConfigException {
        if (!Config.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type.getName() + " is not a configuration record");
        }
    }

    /** The properties file of that name; ConfigNotFoundException when it is missing or cannot be read. */
    public static Properties getProperties(String name) throws ConfigNotFoundException {
        Map<Object, Object> files = Store.kind("properties");
        synchronized (files) {
            Properties properties = (Properties) files.get(name);
            if (properties == null) {
                File file = new File(new File(Store.home(), "conf"), name);
                if (!file.isFile()) {
                    throw new ConfigNotFoundException("No properties file " + file);
                }
                try {
                    properties = new FileProperties(file);
                } catch (IOException e) {
                    throw new ConfigNotFoundException("Cannot read " + file + ": " + e.getMessage());
                }
                files.put(name, properties);
            }
            return properties;
        }
    }

    /** Properties kept in a file: a change is written to the file, reload() reads it again. */
    private static class FileProperties extends Properties {

        private final File file;
        private transient boolean loading;

        FileProperties(File file) throws IOException {
            this.file = file;
            read();
        }

        @Override
        public synchronized Object put(Object key, Object value) {
            Object old = super.put(key, value);
            write();
            return old;
        }

        @Override
        public synchronized Object remove(Object key) {
            Object old = super.remove(key);
            write();
            return old;
        }

        @Override
        public synchronized void reload() {
            try {
                read();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private void read() throws IOException {
            loading = true;
            try (InputStream in = new FileInputStream(file)) {
                clear();
                load(in);
            } finally {
                loading = false;
            }
        }

        private void write() {
            if (loading) {
                return;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                store(out, null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
