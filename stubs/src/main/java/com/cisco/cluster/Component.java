package com.cisco.cluster;

/** Stand-in for a platform component of a cluster node. Every component runs in this process, so it is enabled. */
public class Component {

    private final String name;

    Component(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
