package com.cisco.standin;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in helper: a configuration record of the platform's configuration store known by its name,
 * kept in {@code Store.kind(kind)} under that name. Reads hand out copies, so a change is kept only
 * once {@link #create()} or {@link #replace()} stores it. Subclasses copy their array fields in
 * {@link #copy()}.
 */
public abstract class NamedConfig extends Config implements Cloneable {

    private final String kind;
    private final String name;

    protected NamedConfig(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    /** The record of that name; ConfigNotFoundException when there is none. */
    protected static NamedConfig get(String kind, String name) throws ConfigNotFoundException {
        NamedConfig stored = (NamedConfig) Store.kind(kind).get(name);
        if (stored == null) {
            throw new ConfigNotFoundException("No " + kind + " " + name);
        }
        return stored.copy();
    }

    /** Every record of the kind, in the order they were created; ConfigNotFoundException when none. */
    protected static Config[] getAll(String kind) throws ConfigNotFoundException {
        List<Config> all = new ArrayList<>();
        Map<Object, Object> stored = Store.kind(kind);
        synchronized (stored) {
            for (Object record : stored.values()) {
                all.add(((NamedConfig) record).copy());
            }
        }
        if (all.isEmpty()) {
            throw new ConfigNotFoundException("No " + kind);
        }
        return all.toArray(new Config[0]);
    }

    protected static void delete(String kind, String name) throws ConfigException {
        if (Store.kind(kind).remove(name) == null) {
            throw new ConfigNotFoundException("No " + kind + " " + name);
        }
    }

    /** The name the record is known by. */
    protected String name() {
        return name;
    }

    /** Stores a new record; an empty name or one in use is refused. */
    @Override
    public void create() throws ConfigException {
        if (name == null || name.trim().isEmpty()) {
            throw new ConfigException("No name given for the " + kind);
        }
        if (Store.kind(kind).putIfAbsent(name, copy()) != null) {
            throw new ConfigException("A " + kind + " " + name + " already exists");
        }
    }

    /** Stores the changes of a record, or the record itself when it is not there yet. */
    @Override
    public void replace() throws ConfigException {
        if (name == null || name.trim().isEmpty()) {
            throw new ConfigException("No name given for the " + kind);
        }
        Store.kind(kind).put(name, copy());
    }

    public void delete() throws ConfigException {
        delete(kind, name);
    }

    /** Reads are always fresh from the store: nothing to reload. */
    public void refresh() throws ConfigException {
        get(kind, name);
    }

    protected NamedConfig copy() {
        try {
            return (NamedConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
