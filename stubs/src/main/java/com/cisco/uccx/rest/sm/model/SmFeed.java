package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for SocialMiner's feed resource. Two feeds are equal when their name, description,
 * reference URL and chat timeouts are (tags, type and change stamp are not compared).
 */
public class SmFeed implements Cloneable {

    private String refURL;
    private String name;
    private String description;
    private String type;
    private int chatJoinTimeout;
    private int chatInactivityTimeout;
    private String replyTemplateRefURL;
    private String changeStamp;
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

    public String getRefURL() { return refURL; }
    public void setRefURL(String refURL) { this.refURL = refURL; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getChatJoinTimeout() { return chatJoinTimeout; }
    public void setChatJoinTimeout(int chatJoinTimeout) { this.chatJoinTimeout = chatJoinTimeout; }
    public int getChatInactivityTimeout() { return chatInactivityTimeout; }
    public void setChatInactivityTimeout(int chatInactivityTimeout) { this.chatInactivityTimeout = chatInactivityTimeout; }
    public String getReplyTemplateRefURL() { return replyTemplateRefURL; }
    public void setReplyTemplateRefURL(String replyTemplateRefURL) { this.replyTemplateRefURL = replyTemplateRefURL; }
    public String getChangeStamp() { return changeStamp; }
    public void setChangeStamp(String changeStamp) { this.changeStamp = changeStamp; }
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
        return Objects.equals(name, other.name) && Objects.equals(description, other.description)
                && Objects.equals(refURL, other.refURL) && chatJoinTimeout == other.chatJoinTimeout
                && chatInactivityTimeout == other.chatInactivityTimeout;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, refURL);
    }

    @Override
    public String toString() {
        return "SmFeed[" + name + ", " + refURL + ", join=" + chatJoinTimeout + ", inactivity=" + chatInactivityTimeout
                + ", tags=" + tags + ", changeStamp=" + changeStamp + "]";
    }
}
