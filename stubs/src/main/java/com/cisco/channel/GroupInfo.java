package com.cisco.channel;

/**
 * Stand-in for a reference from a trigger to one of its contact groups: the group's channel class
 * and id.
 */
public class GroupInfo {

    private final Class<?> channelClass;
    private final int id;

    public GroupInfo(Class<?> channelClass, int id) {
        this.channelClass = channelClass;
        this.id = id;
    }

    public Class<?> getChannelClass() {
        return channelClass;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return channelClass.getName() + "#" + id;
    }
}
