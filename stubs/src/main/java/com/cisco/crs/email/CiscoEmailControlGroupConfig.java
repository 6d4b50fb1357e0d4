package com.cisco.crs.email;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the platform's email control group record (mail server and default From address
 * the engine sends email with), kept in {@code Store.kind("email.controlGroups")} by id.
 */
public class CiscoEmailControlGroupConfig extends Config implements Cloneable {

    private static final String KIND = "email.controlGroups";

    private final int id;
    private final int channels;
    private String mailServer;
    private String defaultFrom;

    public CiscoEmailControlGroupConfig(int id, int channels, String mailServer, String defaultFrom) {
        this.id = id;
        this.channels = channels;
        this.mailServer = mailServer;
        this.defaultFrom = defaultFrom;
    }

    /** The group of that id; ConfigNotFoundException when there is none. */
    public static CiscoEmailControlGroupConfig getCiscoEmailControlGroup(int id)
            throws ConfigException, IOException, ClassNotFoundException {
        CiscoEmailControlGroupConfig saved = (CiscoEmailControlGroupConfig) Store.kind(KIND).get(id);
        if (saved == null) {
            throw new ConfigNotFoundException("No email control group " + id);
        }
        return saved.copy();
    }

    /** Stores a new group; one whose id is in use is refused. */
    @Override
    public void create() throws ConfigException, IOException {
        if (Store.kind(KIND).putIfAbsent(id, copy()) != null) {
            throw new ConfigException("Email control group " + id + " already exists");
        }
    }

    /** Stores the changes of a group read before; ConfigNotFoundException when it is gone. */
    @Override
    public void replace() throws ConfigException, IOException {
        if (Store.kind(KIND).replace(id, copy()) == null) {
            throw new ConfigNotFoundException("No email control group " + id);
        }
    }

    private CiscoEmailControlGroupConfig copy() {
        try {
            return (CiscoEmailControlGroupConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getMailServer() { return mailServer; }
    public void setMailServer(String mailServer) { this.mailServer = mailServer; }
    public String getDefaultFrom() { return defaultFrom; }
    public void setDefaultFrom(String defaultFrom) { this.defaultFrom = defaultFrom; }

    @Override
    public String toString() {
        return "CiscoEmailControlGroupConfig[id=" + id + ", channels=" + channels + ", mailServer=" + mailServer
                + ", defaultFrom=" + defaultFrom + "]";
    }
}
