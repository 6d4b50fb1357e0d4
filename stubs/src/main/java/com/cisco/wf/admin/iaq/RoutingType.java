package com.cisco.wf.admin.iaq;

/** Stand-in for the platform's CSQ routing types, as stored ("Interactive" chat, "NonInteractive" email). */
public enum RoutingType {

    INTERACTIVE("Interactive"),
    NONINTERACTIVE("NonInteractive");

    private final String routingType;

    RoutingType(String routingType) {
        this.routingType = routingType;
    }

    public String getRoutingType() {
        return routingType;
    }
}
