package com.cisco.wf.admin.util;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's SFTP client used to test an automatic import source, over JSch: it
 * signs in with the user and password (and the RSA key, when one is given) and opens the SFTP
 * channel. 0 connected, 1 sign-in refused, 2 sign-in refused when a key was given, 3 no SFTP channel,
 * -1 not reachable (or a key that cannot be read).
 */
public class SftpClient {

    private final String host;
    private final String user;
    private final String password;
    private final String rsaKey;
    private final int port;
    private Session session;

    public SftpClient(String host, String user, String password, String rsaKey, int port) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.rsaKey = rsaKey;
        this.port = port;
    }

    public int connect() {
        boolean keyGiven = rsaKey != null && !rsaKey.trim().isEmpty();
        try {
            JSch jsch = new JSch();
            if (keyGiven) {
                jsch.addIdentity("rsaKey", rsaKey.getBytes(StandardCharsets.UTF_8), null, null);
            }
            session = jsch.getSession(user, host, port);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(5000);
        } catch (JSchException e) {
            disconnect();
            return String.valueOf(e.getMessage()).startsWith("Auth") ? (keyGiven ? 2 : 1) : -1;
        }
        try {
            session.openChannel("sftp").connect(5000);
            return 0;
        } catch (JSchException e) {
            disconnect();
            return 3;
        }
    }

    public void disconnect() {
        if (session != null) {
            session.disconnect();
        }
    }
}
