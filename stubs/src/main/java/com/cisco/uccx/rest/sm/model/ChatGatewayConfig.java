package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for SocialMiner's chat gateway configuration: the HTTP proxy it reaches the outside
 * through and its channels (e.g. FACEBOOK_MESSENGER) with their tokens, messages and problem
 * statements.
 */
public class ChatGatewayConfig {

    private HttpProxy httpProxy = new HttpProxy();
    private List<Channel> channels = new ArrayList<>();

    public HttpProxy getHttpProxy() { return httpProxy; }
    public void setHttpProxy(HttpProxy httpProxy) { this.httpProxy = httpProxy; }
    public List<Channel> getChannels() { return channels; }
    public void setChannels(List<Channel> channels) { this.channels = channels; }

    /** The HTTP proxy of the gateway. */
    public static class HttpProxy {
        private boolean enabled;
        private String host;
        private int port;

        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public String getHost() { return host; }
        public void setHost(String host) { this.host = host; }
        public int getPort() { return port; }
        public void setPort(int port) { this.port = port; }
    }

    /** One channel of the gateway. */
    public static class Channel {
        private String type;
        private boolean enabled;
        private boolean ratingEnabled;
        private String chatFeedId;
        private Auth auth;
        private Map<String, String> messages = new HashMap<>();
        private List<ProblemStatement> problemStatements = new ArrayList<>();

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public boolean isRatingEnabled() { return ratingEnabled; }
        public void setRatingEnabled(boolean ratingEnabled) { this.ratingEnabled = ratingEnabled; }
        public String getChatFeedId() { return chatFeedId; }
        public void setChatFeedId(String chatFeedId) { this.chatFeedId = chatFeedId; }
        public Auth getAuth() { return auth; }
        public void setAuth(Auth auth) { this.auth = auth; }
        public Map<String, String> getMessages() { return messages; }
        public void setMessages(Map<String, String> messages) { this.messages = messages; }
        public List<ProblemStatement> getProblemStatements() { return problemStatements; }
        public void setProblemStatements(List<ProblemStatement> problemStatements) { this.problemStatements = problemStatements; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Channel)) {
                return false;
            }
            Channel other = (Channel) o;
            return Objects.equals(type, other.type) && enabled == other.enabled && ratingEnabled == other.ratingEnabled
                    && Objects.equals(chatFeedId, other.chatFeedId) && Objects.equals(auth, other.auth)
                    && Objects.equals(messages, other.messages) && Objects.equals(problemStatements, other.problemStatements);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, chatFeedId);
        }

        /** The tokens of the channel's page. */
        public static class Auth {
            private String pageAccessToken;
            private String verificationToken;

            public String getPageAccessToken() { return pageAccessToken; }
            public void setPageAccessToken(String pageAccessToken) { this.pageAccessToken = pageAccessToken; }
            public String getVerificationToken() { return verificationToken; }
            public void setVerificationToken(String verificationToken) { this.verificationToken = verificationToken; }

            @Override
            public boolean equals(Object o) {
                return o instanceof Auth && Objects.equals(pageAccessToken, ((Auth) o).pageAccessToken)
                        && Objects.equals(verificationToken, ((Auth) o).verificationToken);
            }

            @Override
            public int hashCode() {
                return Objects.hash(pageAccessToken);
            }
        }

        /** A problem statement and the CSQ its chats go to. */
        public static class ProblemStatement {
            private String title;
            private int queueId;

            public ProblemStatement() {
            }

            public ProblemStatement(String title, int queueId) {
                this.title = title;
                this.queueId = queueId;
            }

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public int getQueueId() { return queueId; }
            public void setQueueId(int queueId) { this.queueId = queueId; }

            @Override
            public boolean equals(Object o) {
                return o instanceof ProblemStatement && Objects.equals(title, ((ProblemStatement) o).title)
                        && queueId == ((ProblemStatement) o).queueId;
            }

            @Override
            public int hashCode() {
                return Objects.hash(title, queueId);
            }
        }
    }
}
