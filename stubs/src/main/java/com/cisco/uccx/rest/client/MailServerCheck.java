/*
 * Tests a mailbox over live Jakarta Mail connections with 5-second connect and read timeouts. Any
 * auth type other than BASIC fails at once, without connecting. IMAP signs in, then opens each
 * listed folder read-only. SMTP connects and passes only when the server advertises AUTH. The
 * global status is SUCCESS only when every part tested passed, and the store and transport are
 * closed whatever happens.
 */
package com.cisco.uccx.rest.client;

import com.cisco.uccx.rest.sm.model.EmailServerDetails;
import com.cisco.uccx.rest.sm.model.EmailServerTestResult;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Folder;
import jakarta.mail.MessagingException;
import jakarta.mail.Service;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;

import org.eclipse.angus.mail.smtp.SMTPTransport;

import java.util.List;
import java.util.Properties;

/**
 * Part of the SocialMiner stand-in (SmRestClient.testEmailServerConfig): tests a mailbox the way
 * SocialMiner does, over Jakarta Mail on plain connections. IMAP: sign in, then open each folder;
 * SMTP: connect and sign in (a server that offers no sign-in refuses it). An OAuth sign-in needs the OAuth server, which cannot be reached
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
        Properties timeouts = new Properties();
        for (String protocol : new String[] {"imap", "smtp"}) {
            timeouts.put("mail." + protocol + ".connectiontimeout", "5000");
            timeouts.put("mail." + protocol + ".timeout", "5000");
        }
        Session session = Session.getInstance(timeouts);
        boolean ok = true;
        if (server.getImap() != null) {
            EmailServerTestResult.Imap imap = new EmailServerTestResult.Imap();
            ok &= imap(session, server.getImap(), details.getUserName(), details.getPassword(), imap);
            result.setImap(imap);
        }
        if (server.getSmtp() != null) {
            EmailServerTestResult.Smtp smtp = smtp(session, server.getSmtp(), details.getUserName(), details.getPassword());
            ok &= SUCCESS.equals(smtp.getStatus());
            result.setSmtp(smtp);
        }
        result.setGlobalStatus(ok ? SUCCESS : FAILURE);
        return result;
    }

    private static boolean imap(Session session, EmailServerDetails.Server.Imap server, String user, String password,
            EmailServerTestResult.Imap result) {
        List<EmailServerTestResult.Imap.FolderList.Folder> folders = result.getFolderList().getFolders();
        Store store = null;
        try {
            store = session.getStore("imap");
            store.connect(server.getHost(), server.getPort(), user, password);
            boolean ok = true;
            for (String folder : server.getFolders().getFolder()) {
                if (folder == null) {
                    continue;
                }
                boolean there = open(store.getFolder(folder));
                folders.add(new EmailServerTestResult.Imap.FolderList.Folder(folder, there ? SUCCESS : FAILURE,
                        there ? null : "FOLDER_MISSING"));
                ok &= there;
            }
            return ok;
        } catch (AuthenticationFailedException e) {
            return failAll(server, folders, "AUTHENTICATION_FAILURE");
        } catch (MessagingException e) {
            return failAll(server, folders, "CONNECTION_FAILURE");
        } finally {
            close(store);
        }
    }

    /** Opens the folder and closes it again; false when it is not there. */
    private static boolean open(Folder folder) {
        try {
            folder.open(Folder.READ_ONLY);
            folder.close(false);
            return true;
        } catch (MessagingException e) {
            return false;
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

    private static EmailServerTestResult.Smtp smtp(Session session, EmailServerDetails.Server.Smtp server, String user,
            String password) {
        Transport transport = null;
        try {
            transport = session.getTransport("smtp");
            transport.connect(server.getHost(), server.getPort(), user, password);
            return ((SMTPTransport) transport).supportsExtension("AUTH") ? new EmailServerTestResult.Smtp(SUCCESS, null)
                    : new EmailServerTestResult.Smtp(FAILURE, "AUTHENTICATION_FAILURE");
        } catch (AuthenticationFailedException e) {
            return new EmailServerTestResult.Smtp(FAILURE, "AUTHENTICATION_FAILURE");
        } catch (MessagingException e) {
            return new EmailServerTestResult.Smtp(FAILURE, "CONNECTION_FAILURE");
        } finally {
            close(transport);
        }
    }

    private static void close(Service service) {
        try {
            if (service != null) {
                service.close();
            }
        } catch (MessagingException e) {
            // already closed
        }
    }
}
