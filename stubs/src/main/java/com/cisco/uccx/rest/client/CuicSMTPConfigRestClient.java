package com.cisco.uccx.rest.client;

import com.cisco.ccbu.cuic.rest.beans.smtp.SMTPConfigBean;
import com.cisco.standin.Store;

/**
 * Stand-in for the platform's REST client of the reporting server's (CUIC) SMTP settings. There is no
 * remote service here: the settings (one set for the cluster) are the record "config" of
 * {@code Store.kind("cuicSmtp")}. Reads and saves hand over copies.
 */
public class CuicSMTPConfigRestClient {

    private final String host;

    /** A client of the local node's reporting server. */
    public CuicSMTPConfigRestClient() {
        this("localhost");
    }

    /** A client of the reporting server on that host. */
    public CuicSMTPConfigRestClient(String host) {
        this.host = host;
    }

    /** The saved settings; empty ones when none were saved. */
    public SMTPConfigBean getCuicSMTPConfig() throws RestClientException {
        SMTPConfigBean saved = (SMTPConfigBean) Store.kind("cuicSmtp").get("config");
        return saved == null ? new SMTPConfigBean() : new SMTPConfigBean(saved);
    }

    /**
     * Saves the settings (a null password keeps the saved one); false, saving nothing, when the
     * server is blank, the port is not 1-65535 or the sender is no mail address.
     */
    public Boolean updateCuicSMTPConfig(SMTPConfigBean config) throws RestClientException {
        if (config.getSmtpServer() == null || config.getSmtpServer().trim().isEmpty() || config.getSmtpPort() < 1
                || config.getSmtpPort() > 65535 || config.getFromAddress() == null
                || !config.getFromAddress().matches("[^@\\s]+@[^@\\s]+")) {
            return false;
        }
        SMTPConfigBean update = new SMTPConfigBean(config);
        synchronized (Store.kind("cuicSmtp")) {
            if (update.getSmtpPassword() == null) {
                update.setSmtpPassword(getCuicSMTPConfig().getSmtpPassword());
            }
            Store.kind("cuicSmtp").put("config", update);
        }
        return true;
    }

    @Override
    public String toString() {
        return "CUIC SMTP client of " + host;
    }
}
