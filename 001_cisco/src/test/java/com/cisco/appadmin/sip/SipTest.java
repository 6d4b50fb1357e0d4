/*
 * Exercises the SIP provider, trigger, call control group and validation pages, together with the
 * voice register directory numbers reached through CMEVoiceRegDNSOAPAdmin. Each test starts with
 * setup DONE and an administrator signed in; provider opens and then saves the provider page with
 * a given outbound number, and the tests check SIPProviderConfig, OutboundTriggerConfig and
 * SIPTriggerConfig in the store alongside the CME records. Triggers are posted with the shared
 * TRIGGER form plus a name and a description, and each test that adds a trigger deletes it again
 * at the end.
 */
package com.cisco.appadmin.sip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.NoRecordFoundAXLException;
import com.cisco.config.axl.cme.CMEVoiceRegDNSOAPAdmin;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.sip.OutboundTriggerConfig;
import com.cisco.crs.sip.SIPProviderConfig;
import com.cisco.crs.sip.SIPTriggerConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The SIP (CallManager Express) provider, call control group, triggers and their check against the CME. */
class SipTest extends ConsoleTest {

    /**
     * request_type update_new creates a trigger, and swapping in update edits one; trigname and
     * description are appended per test, and maxsessions=4 is the value one test replaces to check
     * an edit.
     */
    private static final String TRIGGER = "request_type=update_new&from_app=false&appname=sip.test.app&enabled=Yes"
            + "&hidCheck=true&maxsessions=4&idleTimeout=5000&locale=NO_LOCALE&ccg=0&ccgDisp=Default&seldgs=0";

    @BeforeEach
    void signedIn() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
    }

    /** The provider page as first opened, then saved with the outbound trigger's directory number 7100. */
    private String provider(String otdn) throws Exception {
        // Because the configure page is asserted on each call, every provider save also checks
        // that the page opened; the post keeps remote port 5070 and UDP so they can be compared
        // with the stored values.
        assertTrue(get("/SIPProvider?request_type=provider.configure").body().contains("Telephony Provider"));
        return post("/SIPProvider", "request_type=update&remoteport=5070&kainterval=60&hiduseragent=Cisco-UCCX&transport=UDP&ssid=&otdn="
                + otdn).body();
    }

    @Test
    void theProviderMakesItsSessionServerAndOutboundNumberOnTheCme() throws Exception {
        // Saving stores port and transport, gives the provider a positive session server tag and a
        // session registration id, and creates the outbound trigger with directory number 7100 on
        // the CME.
        provider("7100");
        SIPProviderConfig stored = SIPProviderConfig.getSIPProviderConfig();
        assertEquals(5070, stored.getRemoteSIPPort());
        assertEquals("UDP", stored.getSignalTransport());
        assertTrue(stored.getSessionServerTag() > 0);
        assertNotNull(stored.getSessionRegID());
        assertEquals("7100", ((SIPTriggerConfig) OutboundTriggerConfig.getAllOutboundTriggers()[0]).getDN());
        assertEquals("7100", CMEVoiceRegDNSOAPAdmin.getHandle().getVoiceRegDNByExtn("7100").getExtension());

        // 71x0 holds a non-digit, so the save is refused and the outbound trigger keeps 7100.
        assertTrue(provider("71x0").contains("not valid"));
        assertEquals("7100", ((SIPTriggerConfig) OutboundTriggerConfig.getAllOutboundTriggers()[0]).getDN());
        // With a provider stored, a first entry that names a session server goes on to the call control group.
        assertTrue(get("/SIPProvider?ssid=x").body().contains("SIP Call Control Group"));
    }

    @Test
    void aRefusedNewOutboundNumberKeepsTheOldOneOnTheCme() throws Exception {
        provider("7100");
        assertTrue(provider("71x0").contains("not valid"));
        // This checks the CME side of the same refusal: after 71x0 is refused, directory number
        // 7100 is still found there.
        assertEquals("7100", CMEVoiceRegDNSOAPAdmin.getHandle().getVoiceRegDNByExtn("7100").getExtension());
    }

    @Test
    void aFailedSessionServerStepShowsItsReason() throws Exception {
        provider("7100");
        SIPProviderConfig stored = SIPProviderConfig.getSIPProviderConfig();
        int tag = stored.getSessionServerTag();
        // Pointing the stored provider at session server tag 9 makes the next save fail at the
        // session server step with that tag in the message; the finally block puts the real tag
        // back so later saves succeed.
        stored.setSessionServerTag(9);
        stored.replace();
        try {
            assertTrue(provider("7100").contains("No session server found with the tag 9"));
        } finally {
            stored.setSessionServerTag(tag);
            stored.replace();
        }
    }

    @Test
    void aTriggerIsAddedEditedAndDeletedWithItsNumberOnTheCme() throws Exception {
        provider("7100");
        String list = post("/SIPTrigger", TRIGGER + "&trigname=7101&description=first").body();
        assertTrue(list.contains(">7101<"), list);
        // Adding trigger 7101 creates a directory number on the CME, and the stored trigger keeps
        // that number's tag, so the two records refer to each other.
        int dnTag = CMEVoiceRegDNSOAPAdmin.getHandle().getVoiceRegDNByExtn("7101").getDNTag();
        assertEquals(dnTag, SIPTriggerConfig.getSIPTrigger("7101").getDNTag());

        assertTrue(get("/SIPTrigger?request_type=configure&trigname=7101").body().contains("value=\"update\""));
        // The edit reuses the form with request_type update and maxsessions 6; the configure page
        // for an existing trigger already offers update as its action.
        post("/SIPTrigger", TRIGGER.replace("update_new", "update").replace("maxsessions=4", "maxsessions=6")
                + "&trigname=7101&description=edited");
        assertEquals("edited", SIPTriggerConfig.getSIPTrigger("7101").getDescription());
        assertEquals(6, SIPTriggerConfig.getSIPTrigger("7101").getMaxSessions());
        // After the edit, the validation page lists 7101 as a SIP trigger with status OK.
        assertTrue(get("/SIPValidate?request_type=validate").body().contains("<td>7101</td><td>Cisco SIP Trigger</td><td>OK</td>"));

        // Deleting removes the trigger from the list and the store and its directory number from
        // the CME, so both lookups then throw.
        assertFalse(post("/SIPTrigger", "request_type=delete&trigname=7101").body().contains(">7101<"));
        assertThrows(ConfigNotFoundException.class, () -> SIPTriggerConfig.getSIPTrigger("7101"));
        assertThrows(NoRecordFoundAXLException.class, () -> CMEVoiceRegDNSOAPAdmin.getHandle().getVoiceRegDNByExtn("7101"));
    }

    @Test
    void aTriggerNumberMustBeDigitsAndFreeInTheStoreAndOnTheCme() throws Exception {
        provider("7100");
        post("/SIPTrigger", TRIGGER + "&trigname=7102&description=taken");
        // A second 7102 is refused as existing and the first description stays; an empty name
        // fails the digits-only rule.
        assertTrue(post("/SIPTrigger", TRIGGER + "&trigname=7102&description=again").body().contains("already exists"));
        assertTrue(post("/SIPTrigger", TRIGGER + "&trigname=&description=empty").body().contains("digits only"));
        // 7100 is the outbound trigger's number: no SIP trigger holds it, the CME does.
        assertTrue(post("/SIPTrigger", TRIGGER + "&trigname=7100&description=cme").body().contains("already exists on the CallManager Express"));
        assertEquals("taken", SIPTriggerConfig.getSIPTrigger("7102").getDescription());
        post("/SIPTrigger", "request_type=delete&trigname=7102");
    }

    @Test
    void theCallControlGroupAndTheCheckOpenWithNoRequestType() throws Exception {
        // Both pages answer without any request_type, showing the call control group form and the
        // validation table.
        assertTrue(get("/SIPCTIGroup").body().contains("Licensed IVR ports"));
        assertTrue(get("/SIPValidate").body().contains("<th>Trigger</th>"));
    }
}
