package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SocialMiner's feed resource. Two feeds are equal when their name, description,
 * reference URL and chat timeouts are (tags, type and change stamp are not compared).
 */
public class SmFeed extends SmResource {

    private String type;
    private int chatJoinTimeout;
    private int chatInactivityTimeout;
    private String replyTemplateRefURL;
    private List<String> tags = new ArrayList<>();
    private int pollingInterval;
    private Email email = new Email();

    /** The mailbox an email feed reads (receive) and answers from (send). */
    public static class Email implements Cloneable {

        /** A mail server of the mailbox: host, port and, for receiving, the folder and snapshot age. */
        public static class Server implements Cloneable {
            private String host;
            private int port;
            private String folderName;
            private int snapshotAge;

            public String getHost() { return host; }
            public void setHost(String host) { this.host = host; }
            public int getPort() { return port; }
            public void setPort(int port) { this.port = port; }
            public String getFolderName() { return folderName; }
            public void setFolderName(String folderName) { this.folderName = folderName; }
            public int getSnapshotAge() { return snapshotAge; }
            public void setSnapshotAge(int snapshotAge) { this.snapshotAge = snapshotAge; }

            Server copy() {
                try {
                    return (Server) clone();
                } catch (CloneNotSupportedException e) {
                    throw new AssertionError(e);
                }
            }
        }

        private Server receive = new Server();
        private Server send = new Server();
        private String username;
        private String password;
        private String authType;
        private String oAuthKeyDetails;

        public Server getReceive() { return receive; }
        public Server getSend() { return send; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getAuthType() { return authType; }
        public void setAuthType(String authType) { this.authType = authType; }
        public String getOAuthKeyDetails() { return oAuthKeyDetails; }
        public void setOAuthKeyDetails(String oAuthKeyDetails) { this.oAuthKeyDetails = oAuthKeyDetails; }

        Email copy() {
            try {
                Email copy = (Email) clone();
                copy.receive = receive.copy();
                copy.send = send.copy();
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getChatJoinTimeout() { return chatJoinTimeout; }
    public void setChatJoinTimeout(int chatJoinTimeout) { this.chatJoinTimeout = chatJoinTimeout; }
    public int getChatInactivityTimeout() { return chatInactivityTimeout; }
    public void setChatInactivityTimeout(int chatInactivityTimeout) { this.chatInactivityTimeout = chatInactivityTimeout; }
    public String getReplyTemplateRefURL() { return replyTemplateRefURL; }
    public void setReplyTemplateRefURL(String replyTemplateRefURL) { this.replyTemplateRefURL = replyTemplateRefURL; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public void addTags(String tag) { tags.add(tag); }
    public int getPollingInterval() { return pollingInterval; }
    public void setPollingInterval(int pollingInterval) { this.pollingInterval = pollingInterval; }
    public Email getEmail() { return email; }

    public SmFeed copy() {
        try {
            SmFeed copy = (SmFeed) clone();
            copy.tags = new ArrayList<>(tags);
            copy.email = email.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmFeed)) {
            return false;
        }
        SmFeed other = (SmFeed) o;
        return alike(other) && chatJoinTimeout == other.chatJoinTimeout
                && chatInactivityTimeout == other.chatInactivityTimeout;
    }

    @Override
    public String toString() {
        return "SmFeed[" + getName() + ", " + getRefURL() + ", join=" + chatJoinTimeout + ", inactivity=" + chatInactivityTimeout
                + ", tags=" + tags + ", changeStamp=" + getChangeStamp() + "]";
    }
}
