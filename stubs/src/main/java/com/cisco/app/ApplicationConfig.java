package com.cisco.app;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's application configuration (the base of every application type).
 * Applications are records of the in-memory store, kind "apps", keyed by name. Reads hand out
 * copies, so a change is kept only once {@link #create()} or {@link #replace()} stores it.
 */
public abstract class ApplicationConfig extends Config implements Cloneable {

    private static final String KIND = "apps";

    private final String type;
    private final String name;
    private int id;
    private String description;
    private int maxSessions;
    private boolean enabled = true;
    protected String surveyName;
    protected String dispatchId;

    protected ApplicationConfig(String type, String name, int id, String description, int maxSessions) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.description = description;
        this.maxSessions = maxSessions;
    }

    /** The application of that name; ConfigNotFoundException when there is none. */
    public static ApplicationConfig getApp(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        ApplicationConfig app = (ApplicationConfig) store().get(name);
        if (app == null) {
            throw new ConfigNotFoundException("No application named " + name);
        }
        return app.copy();
    }

    /** Every application, in the order they were created; ConfigNotFoundException when there is none. */
    public static Config[] getAllApps() throws ConfigException, IOException, ClassNotFoundException {
        List<Config> apps = new ArrayList<>();
        synchronized (store()) {
            for (Object app : store().values()) {
                apps.add(((ApplicationConfig) app).copy());
            }
        }
        if (apps.isEmpty()) {
            throw new ConfigNotFoundException("No application defined");
        }
        return apps.toArray(new Config[0]);
    }

    /** The applications with that id; ConfigNotFoundException when there is none. */
    public static Config[] getAllApps(int id) throws ConfigException, IOException, ClassNotFoundException {
        List<Config> apps = new ArrayList<>();
        synchronized (store()) {
            for (Object app : store().values()) {
                if (((ApplicationConfig) app).id == id) {
                    apps.add(((ApplicationConfig) app).copy());
                }
            }
        }
        if (apps.isEmpty()) {
            throw new ConfigNotFoundException("No application with id " + id);
        }
        return apps.toArray(new Config[0]);
    }

    public static void delete(String name) throws ConfigException {
        if (store().remove(name) == null) {
            throw new ConfigNotFoundException("No application named " + name);
        }
    }

    /** Reloads every application: the store is the only copy, so there is nothing else to reload. */
    public static void refreshAll() throws ConfigException {
    }

    /** Reloads the named application; ConfigNotFoundException when there is none. */
    public static void refreshAll(String name) throws ConfigException {
        if (name == null || !store().containsKey(name)) {
            throw new ConfigNotFoundException("No application named " + name);
        }
    }

    /** Stores a new application; a blank name, or a name or id already in use, is refused. */
    public void create() throws ConfigException, IOException {
        Map<Object, Object> apps = store();
        synchronized (apps) {
            if (name == null || name.trim().length() == 0) {
                throw new ConfigException("An application needs a name");
            }
            if (apps.containsKey(name)) {
                throw new ConfigException("An application named " + name + " already exists");
            }
            checkId(apps);
            apps.put(name, copy());
        }
    }

    /**
     * Stores the application, replacing the one of that name (the archive import stores new ones
     * this way); a blank name or an id used by another one is refused.
     */
    public void replace() throws ConfigException, IOException {
        Map<Object, Object> apps = store();
        synchronized (apps) {
            if (name == null || name.trim().length() == 0) {
                throw new ConfigException("An application needs a name");
            }
            checkId(apps);
            apps.put(name, copy());
        }
    }

    private void checkId(Map<Object, Object> apps) throws ConfigException {
        if (id == -1) {
            return;
        }
        for (Object other : apps.values()) {
            ApplicationConfig app = (ApplicationConfig) other;
            if (app.id == id && !app.name.equals(name)) {
                throw new ConfigException("Application id " + id + " is used by " + app.name);
            }
        }
    }

    private static Map<Object, Object> store() {
        return Store.kind(KIND);
    }

    ApplicationConfig copy() {
        try {
            return (ApplicationConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMaxSessions() {
        return maxSessions;
    }

    public void setMaxSessions(int maxSessions) {
        this.maxSessions = maxSessions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    @Override
    public String toString() {
        return type + "[" + name + ", id=" + id + ", description=" + description + "]";
    }
}
