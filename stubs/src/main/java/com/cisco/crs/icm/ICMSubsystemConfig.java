package com.cisco.crs.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the configuration of the ICM subsystem (one record of {@code Store.kind("icm")}):
 * the VRU port the ICM peripheral gateway connects to, service control, and which call variables
 * the subsystem sends. As installed: port 5000, service control on, nothing sent. Reads hand out
 * copies.
 */
public class ICMSubsystemConfig extends Config implements Cloneable {

    private static final String KEY = "subsystem";

    private int vruPort = 5000;
    private boolean serviceControl = true;
    private boolean taskIDFlag;
    private boolean mediaIDFlag;
    private boolean lastRedirectFlag;
    private boolean arrivalTypeFlag;
    private boolean sessHandledFlag;
    private boolean scriptNameFlag;
    private boolean configParamFlag;
    private boolean agentWhisperFlag;

    private ICMSubsystemConfig() {
    }

    public static ICMSubsystemConfig getICMSubsystem() throws ConfigException, IOException, ClassNotFoundException {
        return ((ICMSubsystemConfig) Store.kind("icm").computeIfAbsent(KEY, k -> new ICMSubsystemConfig())).copy();
    }

    @Override
    public void replace() throws ConfigException {
        if (vruPort < 1 || vruPort > 65535) {
            throw new ConfigException("Invalid VRU port " + vruPort);
        }
        Store.kind("icm").put(KEY, copy());
    }

    private ICMSubsystemConfig copy() {
        try {
            return (ICMSubsystemConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getVRUPort() {
        return vruPort;
    }

    public void setVRUPort(int vruPort) {
        this.vruPort = vruPort;
    }

    public boolean isServiceControl() {
        return serviceControl;
    }

    public void setServiceControl(boolean serviceControl) {
        this.serviceControl = serviceControl;
    }

    public boolean getTaskIDFlag() {
        return taskIDFlag;
    }

    public void setTaskIDFlag(boolean flag) {
        this.taskIDFlag = flag;
    }

    public boolean getMediaIDFlag() {
        return mediaIDFlag;
    }

    public void setMediaIDFlag(boolean flag) {
        this.mediaIDFlag = flag;
    }

    public boolean getLastRedirectFlag() {
        return lastRedirectFlag;
    }

    public void setLastRedirectFlag(boolean flag) {
        this.lastRedirectFlag = flag;
    }

    public boolean getArrivalTypeFlag() {
        return arrivalTypeFlag;
    }

    public void setArrivalTypeFlag(boolean flag) {
        this.arrivalTypeFlag = flag;
    }

    public boolean getSessHandledFlag() {
        return sessHandledFlag;
    }

    public void setSessHandledFlag(boolean flag) {
        this.sessHandledFlag = flag;
    }

    public boolean getScriptNameFlag() {
        return scriptNameFlag;
    }

    public void setScriptNameFlag(boolean flag) {
        this.scriptNameFlag = flag;
    }

    public boolean getConfigParamFlag() {
        return configParamFlag;
    }

    public void setConfigParamFlag(boolean flag) {
        this.configParamFlag = flag;
    }

    public boolean getAgentWhisperFlag() {
        return agentWhisperFlag;
    }

    public void setAgentWhisperFlag(boolean flag) {
        this.agentWhisperFlag = flag;
    }
}
