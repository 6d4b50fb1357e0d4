package com.cisco.user;

/**
 * Stand-in for the platform's agent capability: the user is a contact-center agent, with the agent extension (kept by {@link #commit()}).
 */
public class AgentCapability extends Capability {

    public AgentCapability() {
    }

    public String getExtension() {
        String value = value("agentExtension");
        return value == null ? "" : value;
    }

    public void setExtension(String value) {
        set("agentExtension", value);
    }
}
