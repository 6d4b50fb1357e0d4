/*
 * Exercises the chat widget wizard and widget list against the fixture's server and a chat CSQ.
 * addWidget walks every wizard step, and widget looks a saved widget up by name through ChatHome.
 * The tests cover the generated code, editing that keeps the id, refusal of a duplicate name or
 * unknown queue, the redirect when no server is configured, delete, and the code page for a widget
 * whose CSQ is gone or for no widget. The wizard keeps state between posts, so each step only
 * works after the ones before it in the same session.
 */
package com.cisco.appadmin.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.wf.admin.icd.ChatHome;
import com.cisco.wf.admin.icd.entity.ChatWidgetBean;

import org.junit.jupiter.api.Test;

/** CH-01 to CH-07: chat widgets and the chat widget wizard. */
class ChatWidgetTest extends ChannelsTest {

    /**
     * Every step posts to this one URL. The submit button's parameter name tells the wizard which
     * page it came from.
     */
    private static final String WIZARD = "/chat/webformwizard/wizard.do";

    /** Goes through the wizard for a new widget with one problem statement on that CSQ; answers the last page. */
    private String addWidget(String name, String csqName) throws Exception {
        get("/chat/webformwizard/new.do");
        // The steps go in this order: basic, branding (_bubblechatbranding, then _step2), messages
        // with problem statements, post-chat rating, calendar schedule, and finish.
        post(WIZARD, "wdName=" + name + "&wdDescription=d13&_bubblechatbranding=Next");
        post(WIZARD, "chatBubbleBean.titleText=T13&_step2=Next");
        // counter=1 means one problem statement row, whose fields end in 0. queueID0 takes the CSQ
        // by name.
        post(WIZARD, "counter=1&probStmtID0=Orders&queueID0=" + csqName + "&_bubblechatmessages=Next");
        post(WIZARD, "_bubblepostchatrating=Next");
        post(WIZARD, "_bubblechatcalendarschedule=Next");
        // No calendar message. The final page holds the widget's code, which callers inspect.
        return post(WIZARD, "bubbleChatMessages.calendarMsgExist=false&_finish=Finish").body();
    }

    private static ChatWidgetBean widget(String name) throws Exception {
        int id = ChatHome.getInstance().getWdId(name);
        // getWdId answers -1 for an unknown name, which becomes null here.
        return id == -1 ? null : ChatHome.getInstance().getChatWidgetByID(id);
    }

    @Test
    void theWizardSavesAWidgetAndShowsItsCodeAndTheListShowsIt() throws Exception {
        csq("t13ChatSales", 2);
        configureSocialMiner();
        String code = addWidget("t13Sales", "t13ChatSales");
        ChatWidgetBean saved = widget("t13Sales");
        // The code embeds the widget id and the server host.
        assertTrue(code.contains("widgetId: " + saved.getWdID()) && code.contains(SM_HOST), code);
        // The branding step sent only a title, so the button text color is the default, #FFFFFF.
        assertEquals("#FFFFFF", saved.getChatBubbleBean().getButtonTextColor());
        assertEquals("t13ChatSales", saved.getProblemStatementCsqMapList().get(0).getCSQName());
        // Done redirects to the list, which shows the problem statement as "Orders
        // (t13ChatSales)".
        String list = follow(post(WIZARD, "_done=Done"));
        assertTrue(list.contains(">t13Sales</a>") && list.contains("Orders (t13ChatSales)"), list);
        String shown = getFollow("/chat/widget/generatecode.do?widgetID=" + saved.getWdID());
        // Regenerated code names the widget's id.
        assertTrue(shown.contains("secure-connection-" + saved.getWdID()), shown);
    }

    @Test
    void editingKeepsTheIdAndChangesTheWidget() throws Exception {
        csq("t13ChatSales", 2);
        configureSocialMiner();
        addWidget("t13Edit", "t13ChatSales");
        int id = widget("t13Edit").getWdID();
        get("/chat/webformwizard/edit.do?action=edit&wdId=" + id);
        // Editing the loaded widget and finishing after the first step saves with the same id.
        post(WIZARD, "wdName=t13Edit&wdDescription=changed13&_bubblechatbranding=Next");
        post(WIZARD, "_finish=Finish");
        assertEquals("changed13", ChatHome.getInstance().getChatWidgetByID(id).getWdDescription());
    }

    @Test
    void aNameInUseOrAnUnknownQueueSendsTheWizardBack() throws Exception {
        csq("t13ChatSales", 2);
        configureSocialMiner();
        addWidget("t13Dup", "t13ChatSales");
        get("/chat/webformwizard/new.do");
        // T13DUP differs from t13Dup only in case yet is refused, so the name check ignores case.
        // The wizard stays on the basic page.
        String page = post(WIZARD, "wdName=T13DUP&wdDescription=x&_bubblechatbranding=Next").body();
        assertTrue(page.contains("Chat Web Form with given name already exists!") && page.contains("Chat Widget: Basic"), page);
        // A new name passes the first step, so the queue check on the messages step can be
        // reached.
        post(WIZARD, "wdName=t13Other&wdDescription=x&_bubblechatbranding=Next");
        page = post(WIZARD, "counter=1&probStmtID0=Orders&queueID0=t13NoSuchQueue&_bubblechatmessages=Next").body();
        // Either escaped or raw apostrophes are accepted in the message.
        assertTrue(page.contains("Selected Queue Name &#39;t13NoSuchQueue&#39; does not exists")
                || page.contains("Selected Queue Name 't13NoSuchQueue' does not exists"), page);
        // The refused step left no widget saved.
        assertNull(widget("t13Other"));
    }

    @Test
    void withoutSocialMinerTheWizardGoesBackToTheListWithTheError() throws Exception {
        // No configureSocialMiner here; the fixture's cleanup left none configured.
        signIn(ADMIN, PASSWORD);
        String page = getFollow("/chat/webformwizard/new.do");
        assertTrue(page.contains("<h1>Chat Widgets</h1>")
                && page.contains("The chat and email server (SocialMiner) is not configured."), page);
    }

    @Test
    void deleteRemovesTheWidgetAndAnUnknownOneIsReported() throws Exception {
        csq("t13ChatSales", 2);
        configureSocialMiner();
        addWidget("t13Gone", "t13ChatSales");
        int id = widget("t13Gone").getWdID();
        // Deleting answers the list page, which no longer shows the widget.
        String list = getFollow("/chat/widget/deletechatwidget.do?deletedWid=" + id);
        assertTrue(!list.contains("t13Gone") && list.contains("records found"), list);
        assertNull(ChatHome.getInstance().getChatWidgetByID(id));
        list = getFollow("/chat/widget/deletechatwidget.do?deletedWid=" + id);
        // A second delete of the same id reports failure.
        assertTrue(list.contains("The changes could not be saved."), list);
    }

    @Test
    void theCodeOfAWidgetWhoseQueueWasDeletedOrOfNoWidgetIsRefused() throws Exception {
        int csqId = csq("t13ChatGoing", 2);
        configureSocialMiner();
        addWidget("t13Orphan", "t13ChatGoing");
        int id = widget("t13Orphan").getWdID();
        com.cisco.wf.admin.iaq.EventServiceDeskData csq = new com.cisco.wf.admin.iaq.EventServiceDeskData();
        csq.setID(csqId);
        // The CSQ is deleted directly, not through the console, so the widget still refers to a
        // queue that is gone.
        com.cisco.wf.admin.iaq.DBIAQConfiguration.getInstance().deleteCSQs(java.util.Arrays.asList(csq));
        String page = getFollow("/chat/widget/generatecode.do?widgetID=" + id);
        assertTrue(page.contains("A contact service queue this chat widget uses was deleted."), page);
        // Id 0 matches no widget.
        page = getFollow("/chat/widget/generatecode.do?widgetID=0");
        assertTrue(page.contains("The chat widgets could not be read."), page);
    }
}
