package com.cisco.channel;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the configuration of a contact group: a group of channels of one channel class
 * (the kind of channel, such as {@code CallControlChannel} or {@code DialogChannel}), known by an id
 * within that class, with a group type ("Cisco CTI Port", "Cisco Media Channel"), a description and
 * a number of channels. Groups are records of the in-memory store, kind "groups", under
 * "channel class name#id". Reads hand out copies, so a change is kept only once {@link #create()}
 * or {@link #replace()} stores it.
 */
public abstract class GroupConfig extends Config implements Cloneable {

    static final String KIND = "groups";

    private final Class<?> channelClass;
    private final String type;
    private final int id;
    private String description;
    private int numChannels;

    protected GroupConfig(Class<?> channelClass, String type, int id, int numChannels, String description) {
        this.channelClass = channelClass;
        this.type = type;
        this.id = id;
        this.numChannels = numChannels;
        this.description = description;
    }

    /** The groups of that channel class; ConfigNotFoundException when there is none. */
    public static Config[] getAllGroups(Class<?> channelClass)
            throws ConfigException, IOException, ClassNotFoundException {
        return find(channelClass, null, "No group of " + channelClass.getName());
    }

    /** The groups of that group type; ConfigNotFoundException when there is none. */
    public static Config[] getAllGroups(String type) throws ConfigException, IOException, ClassNotFoundException {
        return find(null, type, "No group of type " + type);
    }

    /** The groups of that channel class and/or type, in the order they were created. */
    protected static Config[] find(Class<?> channelClass, String type, String none) throws ConfigNotFoundException {
        List<Config> groups = new ArrayList<>();
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            for (Object value : stored.values()) {
                GroupConfig group = (GroupConfig) value;
                if ((channelClass == null || channelClass.equals(group.channelClass))
                        && (type == null || type.equals(group.type))) {
                    groups.add(group.copy());
                }
            }
        }
        if (groups.isEmpty()) {
            throw new ConfigNotFoundException(none);
        }
        return groups.toArray(new Config[0]);
    }

    /** The group of that channel class and id; ConfigNotFoundException when there is none. */
    public static GroupConfig getGroup(Class<?> channelClass, int id)
            throws ConfigException, IOException, ClassNotFoundException {
        GroupConfig group = (GroupConfig) Store.kind(KIND).get(key(channelClass, id));
        if (group == null) {
            throw new ConfigNotFoundException("No group " + id + " of " + channelClass.getName());
        }
        return group.copy();
    }

    public static void delete(Class<?> channelClass, int id) throws ConfigException {
        if (Store.kind(KIND).remove(key(channelClass, id)) == null) {
            throw new ConfigNotFoundException("No group " + id + " of " + channelClass.getName());
        }
    }

    /** Reloads every group; the groups are read from the store on each read, so there is nothing to do. */
    public static void refreshAll() {
    }

    private static String key(Class<?> channelClass, int id) {
        return channelClass.getName() + "#" + id;
    }

    /** Stores a new group; a negative id or an id in use in its channel class is refused. */
    public void create() throws ConfigException, IOException {
        if (id < 0 || numChannels < 0) {
            throw new ConfigException("Invalid group id " + id + " or number of channels " + numChannels);
        }
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (stored.containsKey(key(channelClass, id))) {
                throw new ConfigException("Group " + id + " of " + channelClass.getName() + " already exists");
            }
            stored.put(key(channelClass, id), copy());
        }
    }

    /** Stores the changes of an existing group. */
    public void replace() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (!stored.containsKey(key(channelClass, id))) {
                throw new ConfigNotFoundException("No group " + id + " of " + channelClass.getName());
            }
            stored.put(key(channelClass, id), copy());
        }
    }

    public void delete() throws ConfigException {
        delete(channelClass, id);
    }

    /** Reads the group's stored values back into this object. */
    public void refresh() throws ConfigException {
        GroupConfig stored = (GroupConfig) Store.kind(KIND).get(key(channelClass, id));
        if (stored == null) {
            throw new ConfigNotFoundException("No group " + id + " of " + channelClass.getName());
        }
        load(stored.copy());
    }

    /** Takes over the values of a copy of the stored group; subclasses add theirs. */
    protected void load(GroupConfig stored) {
        description = stored.description;
        numChannels = stored.numChannels;
    }

    protected GroupConfig copy() {
        try {
            return (GroupConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() {
        return id;
    }

    /** The group type, such as "Cisco CTI Port". */
    public String getType() {
        return type;
    }

    /** The channel class the group's channels are of. */
    public Class<?> getChannelClass() {
        return channelClass;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    @Override
    public String toString() {
        return type + "[" + id + ", " + description + "]";
    }
}
