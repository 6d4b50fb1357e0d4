package com.cisco.wfapi;

import java.io.Serializable;

/** Stand-in for the platform's workflow: a loaded script, with the variables it declares. */
public class WFWorkflow implements Serializable {

    private static final long serialVersionUID = 1L;

    private final WFContextDefinition contextDefinition;

    public WFWorkflow(WFContextDefinition contextDefinition) {
        this.contextDefinition = contextDefinition;
    }

    public WFContextDefinition getContextDefinition() {
        return contextDefinition;
    }
}
