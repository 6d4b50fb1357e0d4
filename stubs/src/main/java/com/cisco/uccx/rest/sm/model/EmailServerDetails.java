package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SocialMiner's mail server test request: the mailbox's user, password or OAuth key
 * details, its sign-in kind, and the IMAP server (with the folders to check) and SMTP server.
 */
public class EmailServerDetails {

    /** The two servers of the mailbox. */
    public static class Server {

        /** The IMAP server and the folders that must be there. */
        public static class Imap {

            /** The folder names to check. */
            public static class Folders {
                private List<String> folder = new ArrayList<>();

                public List<String> getFolder() { return folder; }
                public void setFolder(List<String> folder) { this.folder = folder; }
            }

            private String host;
            private int port;
            private Folders folders = new Folders();

            public String getHost() { return host; }
            public void setHost(String host) { this.host = host; }
            public int getPort() { return port; }
            public void setPort(int port) { this.port = port; }
            public Folders getFolders() { return folders; }
            public void setFolders(Folders folders) { this.folders = folders; }
        }

        /** The SMTP server. */
        public static class Smtp {
            private String host;
            private int port;

            public String getHost() { return host; }
            public void setHost(String host) { this.host = host; }
            public int getPort() { return port; }
            public void setPort(int port) { this.port = port; }
        }

        private Imap imap;
        private Smtp smtp;

        public Imap getImap() { return imap; }
        public void setImap(Imap imap) { this.imap = imap; }
        public Smtp getSmtp() { return smtp; }
        public void setSmtp(Smtp smtp) { this.smtp = smtp; }
    }

    private String userName;
    private String password;
    private String authType;
    private String oAuthKeyDetails;
    private Server server;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getAuthType() { return authType; }
    public void setAuthType(String authType) { this.authType = authType; }
    public String getoAuthKeyDetails() { return oAuthKeyDetails; }
    public void setoAuthKeyDetails(String oAuthKeyDetails) { this.oAuthKeyDetails = oAuthKeyDetails; }
    public Server getServer() { return server; }
    public void setServer(Server server) { this.server = server; }
}
