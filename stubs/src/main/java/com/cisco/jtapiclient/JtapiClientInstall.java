package com.cisco.jtapiclient;

import com.cisco.config.axl.CCMDatabase;
import com.cisco.standin.Store;

import java.io.File;
import java.net.InetAddress;

/**
 * Stand-in for the JTAPI client install: which JTAPI client version a CallManager offers and which
 * one is installed on this node. There is no CallManager here: a host is one when the in-memory
 * store lists it as a CallManager node ({@link CCMDatabase#isNode}), and the version it offers is
 * the setting "jtapiClientVersion" of the store kind "ccm.settings". The version installed on this node is the value "version" of the store kind
 * "jtapi.client"; while it has none, no client is installed.
 */
public final class JtapiClientInstall {

    private JtapiClientInstall() {
    }

    /** Whether the host is a CallManager that answers. */
    public static boolean checkCallManagerConnectivity(InetAddress callManager) throws JtapiClientInstallException {
        if (callManager == null) {
            throw new JtapiClientInstallException("No Unified CM given");
        }
        return CCMDatabase.isNode(callManager);
    }

    /** The version of the JTAPI client the CallManager offers. */
    public static String getCMJtapiClientVersion(String installDir, InetAddress callManager)
            throws JtapiClientInstallException {
        if (!checkCallManagerConnectivity(callManager)) {
            throw new JtapiClientInstallException("Unified CM " + callManager + " cannot be reached");
        }
        Object version = Store.kind("ccm.settings").get("jtapiClientVersion");
        if (version == null) {
            throw new JtapiClientInstallException("Unified CM " + callManager + " offers no JTAPI client");
        }
        return version.toString();
    }

    /** The version of the JTAPI client installed on this node (under rootDir). */
    public static String getLocalJtapiClientVersion(String rootDir, String jtapiExeDir)
            throws JtapiClientInstallException {
        Object version = Store.kind("jtapi.client").get("version");
        if (version == null) {
            throw new JtapiClientInstallException("No JTAPI client is installed: " + rootDir + File.separator
                    + "java" + File.separator + "lib" + File.separator + "jtapi.jar is missing");
        }
        return version.toString();
    }
}
