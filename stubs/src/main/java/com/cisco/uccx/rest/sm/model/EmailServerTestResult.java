package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SocialMiner's answer to a mail server test: an overall status ("SUCCESS" or
 * "FAILURE"), the status of each IMAP folder, of the SMTP server and of the OAuth token, each with
 * its failure reason (e.g. "CONNECTION_FAILURE", "AUTHENTICATION_FAILURE", "FOLDER_MISSING").
 */
public class EmailServerTestResult {

    /** A status and its reason (none on success). */
    public static class Status {
        private final String status;
        private final String reason;

        public Status(String status, String reason) {
            this.status = status;
            this.reason = reason;
        }

        public String getStatus() { return status; }
        public String getReason() { return reason; }

        @Override
        public String toString() {
            return status + (reason == null ? "" : " (" + reason + ")");
        }
    }

    /** The IMAP server's folders. */
    public static class Imap {

        /** The folders checked. */
        public static class FolderList {

            /** One folder checked. */
            public static class Folder extends Status {
                private final String folderName;

                public Folder(String folderName, String status, String reason) {
                    super(status, reason);
                    this.folderName = folderName;
                }

                public String getFolderName() { return folderName; }
            }

            private final List<Folder> folders = new ArrayList<>();

            public List<Folder> getFolders() { return folders; }
        }

        private final FolderList folderList = new FolderList();

        public FolderList getFolderList() { return folderList; }
    }

    /** The SMTP server. */
    public static class Smtp extends Status {
        public Smtp(String status, String reason) {
            super(status, reason);
        }
    }

    /** The OAuth token request. */
    public static class OAuthToken extends Status {
        public OAuthToken(String status, String reason) {
            super(status, reason);
        }
    }

    private String globalStatus;
    private Imap imap;
    private Smtp smtp;
    private OAuthToken oAuthToken;

    public String getGlobalStatus() { return globalStatus; }
    public void setGlobalStatus(String globalStatus) { this.globalStatus = globalStatus; }
    public Imap getImap() { return imap; }
    public void setImap(Imap imap) { this.imap = imap; }
    public Smtp getSmtp() { return smtp; }
    public void setSmtp(Smtp smtp) { this.smtp = smtp; }
    public OAuthToken getoAuthToken() { return oAuthToken; }
    public void setoAuthToken(OAuthToken oAuthToken) { this.oAuthToken = oAuthToken; }
}
