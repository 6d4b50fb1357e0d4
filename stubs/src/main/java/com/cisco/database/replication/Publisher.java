package com.cisco.database.replication;

import com.cisco.cluster.Component;

/**
 * Stand-in for the publisher of a replicated datastore: its publication agent runs while the
 * datastore component is activated.
 */
public class Publisher {

    private final Component component;

    Publisher(Component component) {
        this.component = component;
    }

    public boolean isPublicationAgtRunning() {
        return component.isEnabled();
    }
}
