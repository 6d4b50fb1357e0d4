/*
 * Shared setup and helpers for the contact-center page tests. Before each test, three CallManager
 * end users are placed in the "ccm.enduser" store and the supervisor account is created if
 * missing. The administrator then signs in and opens the resource list, which ResourceTest relies
 * on to find these users as agents in "iaq.resources". The helpers post the same forms the pages
 * post and look records up directly in the "iaq." stores. After each test, the end-user rows are
 * removed again.
 */
package com.cisco.appadmin.icd;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.standin.Store;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.GenericIAQData;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The contact-center pages (ICDServlet at /ICD, RmCmProviderServlet at /RmCm) as an administrator
 * drives them on a fresh node, where AppAdminUtil.hasAccess does not ask the ICD_Menu licence yet.
 * The CallManager lists the agents t11ann, t11bob and the supervisor t11sue (end users with an
 * extension); records the tests make carry their own names.
 */
abstract class IcdTest extends ConsoleTest {

    @BeforeEach
    void agentsAndSignIn() throws Exception {
        endUser("t11ann", "Ann", "Tee", "3001");
        endUser("t11bob", "Bob", "Tee", "3002");
        endUser("t11sue", "Sue", "Tee", "3009");
        // The user store keeps its entries between tests, so the account is created only when it
        // is absent.
        if (!Store.kind("users").containsKey("t11sue")) {
            User.createUser("t11sue", "Sue-Secret-1", SupervisorCapability.class);
        }
        signIn(ADMIN, PASSWORD);
        get("/ICD?request_type=resource.list");
    }

    @AfterEach
    void agentsGone() {
        // t11cal is added by a single ResourceTest test but is removed here for every test. Only
        // the end-user rows go; the agent records in "iaq.resources" stay.
        for (String id : new String[] {"t11ann", "t11bob", "t11sue", "t11cal"}) {
            Store.kind("ccm.enduser").remove(id + "-pkid");
        }
    }

    /**
     * Rows are keyed by "<id>-pkid", and that same key is what agentsGone removes.
     */
    static void endUser(String id, String first, String last, String extension) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("pkid", id + "-pkid");
        row.put("userid", id);
        row.put("firstname", first);
        row.put("lastname", last);
        row.put("telephonenumber", extension);
        Store.kind("ccm.enduser").put(id + "-pkid", row);
    }

    /**
     * Values must be encoded before going into a form body. For example, "t11 Agent(6)-5*1+1"
     * becomes "t11+Agent%286%29-5*1%2B1", so the server does not read its plus sign as a space.
     */
    static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The id of the record of that name in the configuration table ("skills", "csqs", ...), else -1. */
    static int id(String table, String name) {
        Map<Object, Object> rows = Store.kind("iaq." + table);
        // The map's own monitor is held while iterating, so writers that lock the same map cannot
        // change it mid-loop. The first row whose description name matches wins.
        synchronized (rows) {
            for (Object row : rows.values()) {
                if (name.equals(((GenericIAQData) row).getDescName())) {
                    return ((GenericIAQData) row).getID();
                }
            }
        }
        return -1;
    }

    static AgentData agent(String id) {
        return (AgentData) Store.kind("iaq.resources").get(id);
    }

    /**
     * The posted skillid is fixed for every new record. Tests find the id the record actually
     * received with id("skills", name).
     */
    String addSkill(String name) throws Exception {
        return post("/ICD", "request_type=skill.update&skillid=1111&skillname=" + enc(name)
                + "&skillname_old=&isnewrecord=true").body();
    }

    String addGroup(String name) throws Exception {
        return post("/ICD", "request_type=rg.update&rgid=1111&rgname=" + enc(name) + "&rgname_old=&isnewrecord=true").body();
    }

    /** Runs the CSQ wizard for a new voice CSQ whose pool is the skill items given. */
    String addSkillCsq(String name, String skillItems, String criterion) throws Exception {
        get("/ICD?request_type=csd.configure");
        // The wizard pages are posted in their order: opened, then the first page with the name
        // and queue settings, then the skills page. The skills page's reply is returned.
        post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=" + enc(name) + "&csdname_old=&queuetype_index=0"
                + "&queuealgorithm=FIFO&wrapuptime=0&servicelevel=5&servicelevelpercentage=70&prompt=&csdrpmodel_index=0");
        return post("/ICD", "request_type=csd.skills.update&skillIds=&csdRSC=" + enc(criterion) + "&skillresources=" + enc(skillItems))
                .body();
    }

    /** Gives the agent those skill items (and resource group "name(id)", or none) on the agent's page. */
    String updateAgent(String id, String skillItems, String group) throws Exception {
        get("/ICD?request_type=resource.configure&resourceid=" + id);
        // The group is sent as "name(id)", or empty for no group. The other fields are fixed, so
        // only the skills and group vary between calls.
        return post("/ICD", "request_type=resource.update&resourceid=" + id + "&resourcename=" + enc(id)
                + "&resourcefirstname=F&resourcelastname=L&resourcealias=&numericid=1&icdextension=3000"
                + "&autoavailable=YES&rgidandvalue=" + enc(group) + "&skillresources=" + enc(skillItems) + "&teamid=1").body();
    }
}
