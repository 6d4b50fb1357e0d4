package com.cisco.wf.admin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's SFTP client used to test an automatic import source. It opens the
 * connection and reads the server's greeting; it speaks no SSH, so it cannot sign in: a server that
 * greets as SSH is answered with 1 (authentication failed), one that does not with 3 (no SFTP
 * channel), and a host that cannot be reached with -1. 0 (connected) is never given.
 */
public class SftpClient {

    private final String host;
    private final int port;
    private Socket socket;

    public SftpClient(String host, String user, String password, String rsaKey, int port) {
        this.host = host;
        this.port = port;
    }

    public int connect() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setSoTimeout(5000);
            String greeting = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.US_ASCII)).readLine();
            disconnect();
            return greeting != null && greeting.startsWith("SSH-") ? 1 : 3;
        } catch (IOException e) {
            disconnect();
            return -1;
        }
    }

    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
