package com.cisco.uccx.rest.client;

import com.cisco.uccx.rest.sm.model.EmailServerDetails;
import com.cisco.uccx.rest.sm.model.EmailServerTestResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Part of the SocialMiner stand-in (SmRestClient.testEmailServerConfig): tests a mailbox the way
 * SocialMiner does, over plain connections. IMAP: sign in with LOGIN, then SELECT each folder;
 * SMTP: EHLO, then AUTH PLAIN. An OAuth sign-in needs the OAuth server, which cannot be reached
 * from here: it fails with CONNECTION_FAILURE_OAUTH_SERVER.
 */
final class MailServerCheck {

    static final String SUCCESS = "SUCCESS";
    static final String FAILURE = "FAILURE";

    private MailServerCheck() {
    }

    static EmailServerTestResult test(EmailServerDetails details) {
        EmailServerTestResult result = new EmailServerTestResult();
        EmailServerDetails.Server server = details.getServer();
        if (!"BASIC".equals(details.getAuthType())) {
            result.setSmtp(new EmailServerTestResult.Smtp(FAILURE, "CONNECTION_FAILURE_OAUTH_SERVER"));
            result.setGlobalStatus(FAILURE);
            return result;
        }
        boolean ok = true;
        if (server.getImap() != null) {
            EmailServerTestResult.Imap imap = new EmailServerTestResult.Imap();
            ok &= imap(server.getImap(), details.getUserName(), details.getPassword(), imap);
            result.setImap(imap);
        }
        if (server.getSmtp() != null) {
            EmailServerTestResult.Smtp smtp = smtp(server.getSmtp(), details.getUserName(), details.getPassword());
            ok &= SUCCESS.equals(smtp.getStatus());
            result.setSmtp(smtp);
        }
        result.setGlobalStatus(ok ? SUCCESS : FAILURE);
        return result;
    }

    private static boolean imap(EmailServerDetails.Server.Imap server, String user, String password,
            EmailServerTestResult.Imap result) {
        List<EmailServerTestResult.Imap.FolderList.Folder> folders = result.getFolderList().getFolders();
        try (Socket socket = open(server.getHost(), server.getPort())) {
            BufferedReader in = reader(socket);
            OutputStream out = socket.getOutputStream();
            if (!String.valueOf(in.readLine()).startsWith("* OK")) {
                return failAll(server, folders, "CONNECTION_FAILURE");
            }
            if (!command(in, out, "a1", "LOGIN " + quote(user) + " " + quote(password))) {
                return failAll(server, folders, "AUTHENTICATION_FAILURE");
            }
            boolean ok = true;
            int tag = 2;
            for (String folder : server.getFolders().getFolder()) {
                if (folder == null) {
                    continue;
                }
                boolean there = command(in, out, "a" + tag++, "SELECT " + quote(folder));
                folders.add(new EmailServerTestResult.Imap.FolderList.Folder(folder, there ? SUCCESS : FAILURE,
                        there ? null : "FOLDER_MISSING"));
                ok &= there;
            }
            command(in, out, "a" + tag, "LOGOUT");
            return ok;
        } catch (IOException e) {
            return failAll(server, folders, "CONNECTION_FAILURE");
        }
    }

    private static boolean failAll(EmailServerDetails.Server.Imap server,
            List<EmailServerTestResult.Imap.FolderList.Folder> folders, String reason) {
        folders.clear();
        for (String folder : server.getFolders().getFolder()) {
            folders.add(new EmailServerTestResult.Imap.FolderList.Folder(folder, FAILURE, reason));
        }
        return false;
    }

    /** Sends a tagged IMAP command; true when its tagged answer is OK. */
    private static boolean command(BufferedReader in, OutputStream out, String tag, String command)
            throws IOException {
        out.write((tag + " " + command + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith(tag + " ")) {
                return line.startsWith(tag + " OK");
            }
        }
        throw new IOException("Connection closed");
    }

    private static EmailServerTestResult.Smtp smtp(EmailServerDetails.Server.Smtp server, String user,
            String password) {
        try (Socket socket = open(server.getHost(), server.getPort())) {
            BufferedReader in = reader(socket);
            OutputStream out = socket.getOutputStream();
            if (!reply(in).startsWith("220")) {
                return new EmailServerTestResult.Smtp(FAILURE, "CONNECTION_FAILURE");
            }
            out.write("EHLO localhost\r\n".getBytes(StandardCharsets.US_ASCII));
            reply(in);
            String token = Base64.getEncoder().encodeToString(("\0" + user + "\0" + password)
                    .getBytes(StandardCharsets.UTF_8));
            out.write(("AUTH PLAIN " + token + "\r\n").getBytes(StandardCharsets.US_ASCII));
            boolean signedIn = reply(in).startsWith("235");
            out.write("QUIT\r\n".getBytes(StandardCharsets.US_ASCII));
            return signedIn ? new EmailServerTestResult.Smtp(SUCCESS, null)
                    : new EmailServerTestResult.Smtp(FAILURE, "AUTHENTICATION_FAILURE");
        } catch (IOException e) {
            return new EmailServerTestResult.Smtp(FAILURE, "CONNECTION_FAILURE");
        }
    }

    /** The last line of a (possibly multi-line) SMTP reply. */
    private static String reply(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.length() < 4 || line.charAt(3) != '-') {
                return line;
            }
        }
        throw new IOException("Connection closed");
    }

    private static Socket open(String host, int port) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        socket.setSoTimeout(5000);
        return socket;
    }

    private static BufferedReader reader(Socket socket) throws IOException {
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
