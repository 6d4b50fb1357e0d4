/*
 * Checks the email signature pages by posting their forms and then reading the response store
 * directly through SmRestClient. Each save first opens the new-signature form and then posts with
 * an empty responseId and changeStamp, which makes a new entry. An edit opens the edit form and
 * posts the entry's id and the change stamp it was read with. Saves and deletes follow their
 * redirect, so the returned text is the final list page.
 */
package com.cisco.appadmin.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.chat.ChannelsTest;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.model.SmResponse;

import org.junit.jupiter.api.Test;

/** CH-26 to CH-29: email signatures kept in SocialMiner. */
class EmailSignaturesTest extends ChannelsTest {

    /**
     * Built from the superclass's host and credentials, to check what the pages stored.
     */
    private final SmRestClient sm = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD);

    private String save(String form) throws Exception {
        get("/emailsignatures/emailsignature.do?action=new");
        // Every save also sends mediaType Email and the empty id and stamp; the caller adds the
        // rest of the form.
        return postFollow("/emailsignatures/saveemailsignature.do", "responseId=&changeStamp=&mediaType=Email&" + form);
    }

    @Test
    void aGlobalAndACustomSignatureAreSavedListedEditedAndDeleted() throws Exception {
        // The queue id is kept because the store names the group email_csq followed by that id.
        int csqId = csq("t13MailSig", 1);
        configureSocialMiner();
        // The _csqSelectList marker is sent even when no queue is chosen, as for a global
        // signature.
        save("responseTitle=t13Company&responseType=Global&_csqSelectList=1&responseDescription=Regards");
        String list = save("responseTitle=t13Orders&responseType=Custom&csqSelectList=t13MailSig&_csqSelectList=1"
                + "&responseDescription=Orders+team");
        assertTrue(list.contains(">t13Company</a>") && list.contains(">t13Orders</a>") && list.contains("t13MailSig"), list);
        // Index 1 is the custom signature, saved second; the test relies on the store returning
        // signatures in save order.
        SmResponse custom = sm.getEmailSignatures().get(1);
        assertEquals("signature", custom.getType());
        assertEquals("email_csq" + csqId, custom.getGroups().getGroup().get(0));
        // Signatures are stored with type signature and must not appear among the response
        // templates.
        assertTrue(sm.getResponseTemplates().isEmpty());

        getFollow("/emailsignatures/emailsignature.do?action=edit&cid=" + custom.getId());
        // changeStamp=0 matches the entry as it was saved; the edit renames the title, and the
        // store shows the new title at once.
        postFollow("/emailsignatures/saveemailsignature.do", "responseId=" + custom.getId() + "&changeStamp=0&mediaType=Email"
                + "&responseTitle=t13Orders2&responseType=Custom&csqSelectList=t13MailSig&_csqSelectList=1&responseDescription=x");
        assertEquals("t13Orders2", sm.getResponseTemplate(custom.getId()).getTitle());

        // The delete returns to the list in ascending order without the deleted title, and only
        // the global signature remains.
        list = getFollow("/emailsignatures/deleteemailsignature.do?cid=" + custom.getId() + "&direction=ascending");
        assertTrue(!list.contains("t13Orders2"), list);
        assertEquals(1, sm.getEmailSignatures().size());
    }

    @Test
    void aCustomSignatureWithNoCsqIsListed() throws Exception {
        configureSocialMiner();
        save("responseTitle=t13Company&responseType=Global&_csqSelectList=1&responseDescription=Regards");
        // A custom signature with no queue chosen still saves and appears in the list.
        String list = save("responseTitle=t13NoQueue&responseType=Custom&_csqSelectList=1&responseDescription=x");
        assertTrue(list.contains(">t13Company</a>") && list.contains(">t13NoQueue</a>"), list);
    }

    @Test
    void aSecondGlobalAQueueWithASignatureAndAStaleChangeAreRefused() throws Exception {
        csq("t13MailSig", 1);
        configureSocialMiner();
        save("responseTitle=t13G1&responseType=Global&_csqSelectList=1&responseDescription=a");
        String page = save("responseTitle=t13G2&responseType=Global&_csqSelectList=1&responseDescription=b");
        // Only one global signature may exist; the second is refused.
        assertTrue(page.contains("There is a global email signature already"), page);
        save("responseTitle=t13C1&responseType=Custom&csqSelectList=t13MailSig&_csqSelectList=1&responseDescription=c");
        page = save("responseTitle=t13C2&responseType=Custom&csqSelectList=t13MailSig&_csqSelectList=1&responseDescription=d");
        // A queue may carry only one signature; after the refusal the store still holds two
        // entries, G1 and C1.
        assertTrue(page.contains("A contact service queue chosen already has an email signature."), page);
        assertEquals(2, sm.getEmailSignatures().size());

        SmResponse c1 = sm.getEmailSignatures().get(1);
        getFollow("/emailsignatures/emailsignature.do?action=edit&cid=" + c1.getId());
        String form = "responseId=" + c1.getId() + "&changeStamp=0&mediaType=Email&responseTitle=t13C1&responseType=Custom"
                + "&csqSelectList=t13MailSig&_csqSelectList=1&responseDescription=";
        postFollow("/emailsignatures/saveemailsignature.do", form + "first");
        getFollow("/emailsignatures/emailsignature.do?action=edit&cid=" + c1.getId());
        // The first edit moved the stamp past 0, so posting 0 again is refused as a stale change.
        page = postFollow("/emailsignatures/saveemailsignature.do", form + "stale");
        assertTrue(page.contains("was changed meanwhile"), page);
        // Deleting an id the store does not hold gives the delete error on the list page.
        page = getFollow("/emailsignatures/deleteemailsignature.do?cid=999999&direction=ascending");
        assertTrue(page.contains("The email signature could not be deleted."), page);
    }
}
