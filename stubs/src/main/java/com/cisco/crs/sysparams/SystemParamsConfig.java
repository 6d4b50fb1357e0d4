package com.cisco.crs.sysparams;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the cluster's system parameters: one record of {@code Store.kind("systemParams")};
 * there is none until one is saved. A new record holds the platform's defaults.
 */
public class SystemParamsConfig extends Config implements Cloneable {

    private static final String KIND = "systemParams";
    private static final String KEY = "cluster";

    private int supervisorAccess;
    private int previewOutboundSeatCount;
    private String httpProxyHostName = "";
    private String httpProxyPort = "";
    private String socksProxyHostName = "";
    private String socksProxyPort = "";
    private String socksUsername = "";
    private String socksPassword = "";
    private int rtpStartPort = 32256;
    private String paramSeparator = "|";
    private int maxSteps = 1000;
    private int additionalTasks;
    private int hrSessionsLicensed;
    private int recordingCount;
    private boolean encFlag = true;

    /** A new record with the platform's defaults. */
    public SystemParamsConfig() {
    }

    /** The saved parameters; ConfigNotFoundException when none were saved. */
    public static SystemParamsConfig getSystemParamsConfig() throws ConfigException, IOException, ClassNotFoundException {
        SystemParamsConfig config = (SystemParamsConfig) Store.kind(KIND).get(KEY);
        if (config == null) {
            throw new ConfigNotFoundException("No system parameters saved");
        }
        return config.copy();
    }

    /** Saves this record; ConfigAlreadyExistException when one is saved already. */
    @Override
    public void create() throws ConfigException {
        if (Store.kind(KIND).putIfAbsent(KEY, copy()) != null) {
            throw new ConfigAlreadyExistException("System parameters exist already");
        }
    }

    /** Saves this record in place of the saved one; ConfigNotFoundException when none is saved. */
    @Override
    public void replace() throws ConfigException {
        if (Store.kind(KIND).replace(KEY, copy()) == null) {
            throw new ConfigNotFoundException("No system parameters saved");
        }
    }

    /** The number of preview outbound agent seats (0: none, so no preview campaign dialer). */
    public int getPreviewOutboundSeatCount() {
        return previewOutboundSeatCount;
    }

    public void setPreviewOutboundSeatCount(int previewOutboundSeatCount) {
        this.previewOutboundSeatCount = previewOutboundSeatCount;
    }

    /** The supervisors' access level to the administration pages. */
    public int getSupervisorAccess() {
        return supervisorAccess;
    }

    public void setSupervisorAccess(int supervisorAccess) {
        this.supervisorAccess = supervisorAccess;
    }

    /** The HTTP proxy the cluster reaches the internet through (empty: none). */
    public String getHttpProxyHostName() {
        return httpProxyHostName;
    }

    public void setHttpProxyHostName(String httpProxyHostName) {
        this.httpProxyHostName = httpProxyHostName;
    }

    public String getHttpProxyPort() {
        return httpProxyPort;
    }

    public void setHttpProxyPort(String httpProxyPort) {
        this.httpProxyPort = httpProxyPort;
    }

    public String getSocksProxyHostName() {
        return socksProxyHostName;
    }

    public void setSocksProxyHostName(String socksProxyHostName) {
        this.socksProxyHostName = socksProxyHostName;
    }

    public String getSocksProxyPort() {
        return socksProxyPort;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        this.socksProxyPort = socksProxyPort;
    }

    public String getSocksUsername() {
        return socksUsername;
    }

    public void setSocksUsername(String socksUsername) {
        this.socksUsername = socksUsername;
    }

    public String getSocksPassword() {
        return socksPassword;
    }

    public void setSocksPassword(String socksPassword) {
        this.socksPassword = socksPassword;
    }

    /** The first port of the range media (RTP) streams use. */
    public int getRTPStartPort() {
        return rtpStartPort;
    }

    public void setRTPStartPort(int rtpStartPort) {
        this.rtpStartPort = rtpStartPort;
    }

    public String getParamSeparator() {
        return paramSeparator;
    }

    public void setParamSeparator(String paramSeparator) {
        this.paramSeparator = paramSeparator;
    }

    public int getMaxSteps() {
        return maxSteps;
    }

    public void setMaxSteps(int maxSteps) {
        this.maxSteps = maxSteps;
    }

    public int getAdditionalTasks() {
        return additionalTasks;
    }

    public void setAdditionalTasks(int additionalTasks) {
        this.additionalTasks = additionalTasks;
    }

    public int getHRSessionsLicensed() {
        return hrSessionsLicensed;
    }

    public void setHRSessionsLicensed(int hrSessionsLicensed) {
        this.hrSessionsLicensed = hrSessionsLicensed;
    }

    public int getRecordingCount() {
        return recordingCount;
    }

    /** Whether media streams are encrypted. */
    public boolean isEncFlag() {
        return encFlag;
    }

    public void setEncFlag(boolean encFlag) {
        this.encFlag = encFlag;
    }

    private SystemParamsConfig copy() {
        try {
            return (SystemParamsConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
