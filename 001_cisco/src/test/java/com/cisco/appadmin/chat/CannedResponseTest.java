/*
 * Drives the predefined response pages of the console and checks the templates that an
 * SmRestClient reads straight from the chat and email server at SM_HOST. Each save opens the
 * new-response form before posting and then follows the redirects to the page that results. The
 * tests cover a global and a custom response and the group each gets, edit by id, delete, an email
 * response stored as HTML, the CSQ picker, and the error pages. The exact template counts asserted
 * rely on each test starting with no templates, which the fixture's per-test cleanup provides.
 */
package com.cisco.appadmin.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.model.SmResponse;

import java.util.List;

import org.junit.jupiter.api.Test;

/** CH-08 to CH-12: the predefined responses kept in SocialMiner. */
class CannedResponseTest extends ChannelsTest {

    /**
     * Reads back what the console wrote, bypassing the console's own pages.
     */
    private final SmRestClient sm = new SmRestClient(SM_HOST, SM_USER, SM_PASSWORD);

    /**
     * The form is fetched first, the same as a browser does before posting. The answer is the page
     * reached after the post's redirects, usually the response list.
     */
    private String save(String form) throws Exception {
        get("/chat/cannedresponse.do?action=new");
        return postFollow("/chat/savecannedresponse.do", form);
    }

    @Test
    void aGlobalAndACustomResponseAreSavedListedEditedAndDeleted() throws Exception {
        // Chat CSQ (type 2); its id is needed to check the custom response's group name.
        int csqId = csq("t13ChatCanned", 2);
        configureSocialMiner();
        save("responseTitle=t13Hello&mediaType=Chat&responseType=Global&_csqSelectList=1&responseDescription=Hi");
        String list = save("responseTitle=t13Order&mediaType=Chat&responseType=Custom&csqSelectList=t13ChatCanned"
                + "&_csqSelectList=1&responseDescription=Shipped");
        assertTrue(list.contains(">t13Hello</a>") && list.contains(">t13Order</a>") && list.contains("t13ChatCanned"), list);
        List<SmResponse> saved = sm.getResponseTemplates();
        assertEquals(2, saved.size());
        // The test expects templates in saving order: the global one at index 0 and the custom one
        // at 1.
        SmResponse custom = saved.get(1);
        // A custom response is grouped as "chat_csq" plus its CSQ id, e.g. id 7 gives chat_csq7. A
        // global one gets UCCX-CANNED-RESPONSE.
        assertEquals("chat_csq" + csqId, custom.getGroups().getGroup().get(0));
        assertEquals("UCCX-CANNED-RESPONSE", saved.get(0).getGroups().getGroup().get(0));

        // The edit form should show the stored title and preselect the Custom type.
        String form = getFollow("/chat/cannedresponse.do?action=edit&cid=" + custom.getId());
        assertTrue(form.contains("value=\"t13Order\"") && form.contains("<option value=\"Custom\" selected"), form);
        // Posting responseId edits that template in place, which the fetch of the same id
        // afterwards confirms.
        postFollow("/chat/savecannedresponse.do", "responseId=" + custom.getId() + "&changeStamp=0&responseTitle=t13Order2"
                + "&mediaType=Chat&responseType=Custom&csqSelectList=t13ChatCanned&_csqSelectList=1&responseDescription=On+its+way");
        assertEquals("t13Order2", sm.getResponseTemplate(custom.getId()).getTitle());

        list = getFollow("/chat/deletecannedresponse.do?cid=" + custom.getId() + "&direction=ascending");
        // The delete answers the list page, which must no longer show the edited title.
        assertTrue(!list.contains("t13Order2"), list);
        assertEquals(1, sm.getResponseTemplates().size());
    }

    @Test
    void anEmailResponseIsSentAsHtmlAndTheCsqPickerListsTheQueuesOfAMediaType() throws Exception {
        csq("t13MailCanned", 1);
        configureSocialMiner();
        save("responseTitle=t13Mail&mediaType=Email&responseType=Global&_csqSelectList=1&responseDescription=Dear");
        SmResponse mail = sm.getResponseTemplates().get(0);
        // Email text is stored wrapped in CDATA and typed text/html.
        assertEquals("<![CDATA[Dear]]>", mail.getText());
        assertEquals("text/html", mail.getContentType());
        // The picker lists only the CSQs of the requested media type.
        String picker = getFollow("/chat/getCsqList.do?mediaType=Email");
        assertTrue(picker.contains("<li>t13MailCanned</li>"), picker);
    }

    @Test
    void aCustomResponseWithNoCsqIsListed() throws Exception {
        configureSocialMiner();
        save("responseTitle=t13Hello&mediaType=Chat&responseType=Global&_csqSelectList=1&responseDescription=Hi");
        // No csqSelectList value is sent, so the custom response has no CSQ, yet the list must
        // still render both entries.
        String list = save("responseTitle=t13NoQueue&mediaType=Chat&responseType=Custom&_csqSelectList=1&responseDescription=x");
        assertTrue(list.contains(">t13Hello</a>") && list.contains(">t13NoQueue</a>"), list);
    }

    @Test
    void anEmptyTitleAStaleOrUnknownResponseAndNoSocialMinerAreReported() throws Exception {
        configureSocialMiner();
        // An empty title is refused by the server: the form comes back with the error and nothing
        // is stored.
        String page = save("responseTitle=&mediaType=Chat&responseType=Global&_csqSelectList=1&responseDescription=x");
        assertTrue(page.contains("The chat and email server could not carry out the request.")
                && page.contains("<h1>Predefined Response</h1>"), page);
        assertTrue(sm.getResponseTemplates().isEmpty());
        page = getFollow("/chat/cannedresponse.do?action=edit&cid=999999");
        assertTrue(page.contains("The predefined response was not found"), page);
        page = getFollow("/chat/deletecannedresponse.do?cid=999999&direction=ascending");
        assertTrue(page.contains("The predefined response could not be deleted."), page);
        // Calls the fixture's AfterEach early to remove the config. When it runs again after the
        // test, it skips the delete because the IP address is then null.
        noSocialMiner();
        page = getFollow("/chat/listcannedresponses.do?direction=ascending");
        assertTrue(page.contains("The chat and email server (SocialMiner) is not configured."), page);
    }
}
