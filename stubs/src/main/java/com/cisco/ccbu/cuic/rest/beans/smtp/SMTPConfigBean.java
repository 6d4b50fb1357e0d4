package com.cisco.ccbu.cuic.rest.beans.smtp;

import java.io.Serializable;

/**
 * Stand-in for the reporting server's (CUIC) SMTP settings as its REST interface carries them: the
 * mail server and port, the account signing in to it and the sender address of mailed reports.
 */
public class SMTPConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String smtpServer;
    private int smtpPort;
    private String smtpUser;
    private String smtpPassword;
    private String fromAddress;

    public SMTPConfigBean() {
    }

    public SMTPConfigBean(SMTPConfigBean other) {
        this.smtpServer = other.smtpServer;
        this.smtpPort = other.smtpPort;
        this.smtpUser = other.smtpUser;
        this.smtpPassword = other.smtpPassword;
        this.fromAddress = other.fromAddress;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(int smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getSmtpUser() {
        return smtpUser;
    }

    public void setSmtpUser(String smtpUser) {
        this.smtpUser = smtpUser;
    }

    public String getSmtpPassword() {
        return smtpPassword;
    }

    public void setSmtpPassword(String smtpPassword) {
        this.smtpPassword = smtpPassword;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /** The settings without the password. */
    @Override
    public String toString() {
        return "SMTPConfigBean[server=" + smtpServer + ", port=" + smtpPort + ", user=" + smtpUser + ", from="
                + fromAddress + "]";
    }
}
