package com.cisco.app;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the platform's application trigger configuration, the base of every trigger type
 * (type names such as "Cisco JTAPI Trigger", "Cisco HTTP Trigger"). Triggers are records of the
 * in-memory store, kind "triggers", keyed by trigger name. Reads hand out copies, so a change is
 * kept only once {@link #create()} or {@link #replace()} stores it.
 */
public abstract class ApplicationTriggerConfig extends Config implements Cloneable {

    private static final String KIND = "triggers";

    protected String name;
    protected String type;
    private String applicationName;
    private boolean enabled = true;
    private Locale locale = Locale.getDefault();
    private int maxSessions;
    private int idleTimeout;

    protected ApplicationTriggerConfig() {
    }

    protected ApplicationTriggerConfig(String name, String type, int maxSessions) {
        this.name = name;
        this.type = type;
        this.maxSessions = maxSessions;
    }

    /** The trigger of that name; ConfigNotFoundException when there is none. */
    public static ApplicationTriggerConfig getAppTrigger(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        ApplicationTriggerConfig trigger = (ApplicationTriggerConfig) store().get(name);
        if (trigger == null) {
            throw new ConfigNotFoundException("No trigger named " + name);
        }
        return trigger.copy();
    }

    /** Every trigger of every type; ConfigNotFoundException when there is none. */
    public static Config[] getAllAppTriggers() throws ConfigException, IOException, ClassNotFoundException {
        return find(null);
    }

    /** The triggers of one application; ConfigNotFoundException when it has none. */
    public static Config[] getAllAppTriggers(String applicationName)
            throws ConfigException, IOException, ClassNotFoundException {
        return find(applicationName == null ? "" : applicationName);
    }

    private static Config[] find(String applicationName) throws ConfigNotFoundException {
        List<Config> triggers = new ArrayList<>();
        synchronized (store()) {
            for (Object value : store().values()) {
                ApplicationTriggerConfig trigger = (ApplicationTriggerConfig) value;
                if (applicationName == null || applicationName.equals(trigger.applicationName)) {
                    triggers.add(trigger.copy());
                }
            }
        }
        if (triggers.isEmpty()) {
            throw new ConfigNotFoundException(applicationName == null
                    ? "No trigger defined" : "No trigger for application " + applicationName);
        }
        return triggers.toArray(new Config[0]);
    }

    public static void delete(String name) throws ConfigException {
        if (name == null || store().remove(name) == null) {
            throw new ConfigNotFoundException("No trigger named " + name);
        }
    }

    /** Stores a new trigger; a name already in use is refused. */
    public void create() throws ConfigException, IOException {
        Map<Object, Object> triggers = store();
        synchronized (triggers) {
            if (name == null || name.length() == 0) {
                throw new ConfigException("A trigger needs a name");
            }
            if (triggers.containsKey(name)) {
                throw new ConfigException("A trigger named " + name + " already exists");
            }
            triggers.put(name, copy());
        }
    }

    /** Stores the changes of an existing trigger. */
    public void replace() throws ConfigException, IOException {
        Map<Object, Object> triggers = store();
        synchronized (triggers) {
            if (!triggers.containsKey(name)) {
                throw new ConfigNotFoundException("No trigger named " + name);
            }
            triggers.put(name, copy());
        }
    }

    public void delete() throws ConfigException {
        delete(name);
    }

    private static Map<Object, Object> store() {
        return Store.kind(KIND);
    }

    ApplicationTriggerConfig copy() {
        try {
            return (ApplicationTriggerConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public int getMaxSessions() {
        return maxSessions;
    }

    public void setMaxSessions(int maxSessions) {
        this.maxSessions = maxSessions;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    @Override
    public String toString() {
        return type + "[" + name + ", application=" + applicationName + "]";
    }
}
