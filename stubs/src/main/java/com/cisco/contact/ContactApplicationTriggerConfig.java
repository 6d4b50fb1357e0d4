package com.cisco.contact;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.channel.GroupInfo;
import com.cisco.config.ConfigException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the configuration of a trigger whose contacts are served by contact groups (every
 * trigger type: JTAPI, HTTP, SIP). Besides the trigger's own values it keeps its contact groups,
 * each under a priority (0, 1, 2, ...), in priority order: the first is the primary group, the
 * next the secondary, and so on. Kept with the other triggers (see {@link ApplicationTriggerConfig}).
 */
public abstract class ContactApplicationTriggerConfig extends ApplicationTriggerConfig {

    private TreeMap<Integer, GroupInfo> contactGroups = new TreeMap<>();

    protected ContactApplicationTriggerConfig(String name, String type, int maxSessions) {
        super(name, type, maxSessions);
    }

    /** Adds the group after the trigger's other groups. */
    public void addContactGroup(Class<?> channelClass, int id) {
        contactGroups.put(contactGroups.isEmpty() ? 0 : contactGroups.lastKey() + 1, new GroupInfo(channelClass, id));
    }

    /** Adds the group with that priority; groups at that priority or after it move one back. */
    public void addContactGroup(int priority, Class<?> channelClass, int id) {
        TreeMap<Integer, GroupInfo> groups = new TreeMap<>();
        for (Map.Entry<Integer, GroupInfo> group : contactGroups.entrySet()) {
            groups.put(group.getKey() >= priority ? group.getKey() + 1 : group.getKey(), group.getValue());
        }
        groups.put(priority, new GroupInfo(channelClass, id));
        contactGroups = groups;
    }

    /** Makes the group the one with that priority, in place of any other. */
    public void setContactGroup(int priority, Class<?> channelClass, int id) {
        contactGroups.put(priority, new GroupInfo(channelClass, id));
    }

    /** The group at that place in priority order (0 is the first), or null. */
    public GroupInfo getContactGroup(int index) {
        if (index < 0 || index >= contactGroups.size()) {
            return null;
        }
        return new ArrayList<>(contactGroups.values()).get(index);
    }

    /** The trigger's groups ({@link GroupInfo}) in priority order. */
    public Iterator<GroupInfo> getContactGroups() {
        return new ArrayList<>(contactGroups.values()).iterator();
    }

    public void clearContactGroups() {
        contactGroups.clear();
    }

    public boolean containsContactGroup(Class<?> channelClass, int id) {
        for (GroupInfo group : contactGroups.values()) {
            if (group.getChannelClass().equals(channelClass) && group.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** Removes the group; whether the trigger had it. */
    public boolean removeContactGroup(Class<?> channelClass, int id) {
        return contactGroups.values().removeIf(group -> group.getChannelClass().equals(channelClass)
                && group.getId() == id);
    }

    /** Reads the trigger's stored values back into this object. */
    public void refresh() throws ConfigException, IOException, ClassNotFoundException {
        load((ContactApplicationTriggerConfig) getAppTrigger(getName()));
    }

    /** Takes over the values of a copy of the stored trigger; subclasses add theirs. */
    protected void load(ContactApplicationTriggerConfig stored) {
        setApplicationName(stored.getApplicationName());
        setEnabled(stored.isEnabled());
        setLocale(stored.getLocale());
        setMaxSessions(stored.getMaxSessions());
        setIdleTimeout(stored.getIdleTimeout());
        contactGroups = stored.contactGroups;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ContactApplicationTriggerConfig copy = (ContactApplicationTriggerConfig) super.clone();
        copy.contactGroups = new TreeMap<>(contactGroups);
        return copy;
    }
}
