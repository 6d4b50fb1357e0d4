package com.cisco.uccx.rest.cherrypoint.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's survey dispatch template: a template that sends a survey over the
 * channels attached to it (e.g. "email", "sms"). Templates are records of the in-memory store,
 * kind "wxm.dispatchTemplates", keyed by id.
 */
public class WXMDispatchTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final List<String> channelsAttached;

    public WXMDispatchTemplate(String id, String name, List<String> channelsAttached) {
        this.id = id;
        this.name = name;
        this.channelsAttached = channelsAttached == null ? null : new ArrayList<>(channelsAttached);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The channels the template sends over; null when none is attached. */
    public List<String> getChannelsAttached() {
        return channelsAttached == null ? null : new ArrayList<>(channelsAttached);
    }
}
