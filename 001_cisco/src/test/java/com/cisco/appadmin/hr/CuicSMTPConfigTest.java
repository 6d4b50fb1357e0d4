/*
 * Drives the reporting server's mail settings page as a signed-in administrator. Each save is
 * posted, the 302 redirect is followed, and the resulting page text is checked. The stored
 * SMTPConfigBean is also read directly from the "cuicSmtp" store under "config".
 */
package com.cisco.appadmin.hr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.ccbu.cuic.rest.beans.smtp.SMTPConfigBean;
import com.cisco.standin.Store;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** AP-42 (CH-33, CH-34): the reporting server's mail settings. */
class CuicSMTPConfigTest extends ConsoleTest {

    @Test
    void theMailSettingsAreSavedAndAnEmptyPasswordKeepsTheSavedOne() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/hr/smtpconfig.do").body().contains("name=\"smtpServer\""));
        String page = postAndFollow("smtpServer=mail.t8.example&smtpPort=25&smtpUser=t8&smtpPassword=t8-secret"
                + "&fromAddress=reports%40t8.example");
        assertTrue(page.contains("The reporting mail settings were saved.") && page.contains("mail.t8.example"), page);
        // smtpPassword is sent empty, so the check below expects the password from the first save,
        // "t8-secret", to survive while the server name changes.
        postAndFollow("smtpServer=mail2.t8.example&smtpPort=587&smtpUser=t8&smtpPassword=&fromAddress=reports%40t8.example");
        SMTPConfigBean saved = (SMTPConfigBean) Store.kind("cuicSmtp").get("config");
        assertEquals("mail2.t8.example", saved.getSmtpServer());
        assertEquals("t8-secret", saved.getSmtpPassword());
    }

    @Test
    void aPortOutOfRangeIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        get("/hr/smtpconfig.do");
        // The stored object is captured before the refused post; assertEquals relies on equals, so
        // an untouched entry compares equal afterwards.
        Object before = Store.kind("cuicSmtp").get("config");
        // Port 0 is outside the accepted range, so the save must be refused.
        String page = postAndFollow("smtpServer=mail.t8.example&smtpPort=0&fromAddress=reports%40t8.example");
        assertTrue(page.contains("The reporting mail settings were refused"), page);
        assertEquals(before, Store.kind("cuicSmtp").get("config"));
    }

    /**
     * Every save must answer with a 302 redirect. URI.resolve accepts the Location header whether
     * it is relative or absolute, and the followed page's body is returned.
     */
    private String postAndFollow(String form) throws Exception {
        HttpResponse<String> saved = post("/hr/smtpconfig.do", form);
        assertEquals(302, saved.statusCode());
        return send(HttpRequest.newBuilder(URI.create(origin).resolve(saved.headers().firstValue("Location").get()))
                .header("Referer", base + "/main")).body();
    }
}
