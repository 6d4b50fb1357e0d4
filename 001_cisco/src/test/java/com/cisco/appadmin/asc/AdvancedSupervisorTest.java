package com.cisco.appadmin.asc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.standin.Store;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.wf.admin.application.ApplicationPromptService;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.TeamData;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CC-41 to CC-44: supervisors and their advanced capabilities, listed, shown, saved; prompts
 * assigned to an application. The supervisors, agents, teams and CSQ are made as an administrator
 * makes them: CallManager end users with an extension (h12sue, h12sam supervisors in the user
 * directory, h12ann an agent), then the contact-center pages (/ICD) on a fresh node, where they do
 * not ask the licence yet: skill, CSQ H12Csq, team H12Team (h12sue, H12Csq), teams H12TeamB and
 * H12TeamC (h12sam) without CSQ.
 */
class AdvancedSupervisorTest extends ConsoleTest {

    private static final String[] USERS = {"h12sue", "h12sam", "h12ann"};

    @BeforeEach
    void supervisorsOfTeamsMadeOnTheContactCenterPages() throws Exception {
        endUser("h12sue", "Hana", "Twelve", "1201");
        endUser("h12sam", "Sam", "Twelve", "1202");
        endUser("h12ann", "Ann", "Twelve", "1203");
        for (String id : new String[] {"h12sue", "h12sam"}) {
            if (!Store.kind("users").containsKey(id)) {
                User.createUser(id, "H12-Secret-1", SupervisorCapability.class);
            }
        }
        signIn(ADMIN, PASSWORD);
        get("/ICD?request_type=resource.list");
        post("/ICD", "request_type=skill.update&skillid=1111&skillname=H12Skill&skillname_old=&isnewrecord=true");
        get("/ICD?request_type=csd.configure");
        post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=H12Csq&csdname_old=&queuetype_index=0"
                + "&queuealgorithm=FIFO&wrapuptime=0&servicelevel=5&servicelevelpercentage=70&prompt=&csdrpmodel_index=0");
        post("/ICD", "request_type=csd.skills.update&skillIds=&csdRSC=" + enc("Longest Available") + "&skillresources="
                + enc("H12Skill(3)-" + id("skills", "H12Skill") + "*1+1"));
        addTeam("H12Team", "h12sue", String.valueOf(id("csqs", "H12Csq")));
        addTeam("H12TeamB", "", "");
        addTeam("H12TeamC", "h12sam", "");
    }

    @AfterEach
    void madeRecordsGone() {
        for (String team : new String[] {"H12Team", "H12TeamB", "H12TeamC"}) {
            Store.kind("iaq.teams").remove(id("teams", team));
        }
        Store.kind("iaq.csqs").remove(id("csqs", "H12Csq"));
        Store.kind("iaq.skills").remove(id("skills", "H12Skill"));
        for (String user : USERS) {
            Store.kind("ccm.enduser").remove(user + "-pkid");
            Store.kind("iaq.resources").remove(user);
        }
    }

    @Test
    void theSupervisorIsListedShownAndGivenQueueManagement() throws Exception {
        setupState("DONE");
        String list = get("/asc/list.do?sortOrder=asc").body();
        assertTrue(list.contains("Hana Twelve") && list.contains("H12Team") && list.contains("H12Csq"), list);
        assertTrue(get("/asc/edit.do?supervisorLoginId=h12sue").body().contains("Hana Twelve"));
        assertTrue(get("/asc/teamData.do?supervisor=h12sue").body().contains("\"teamName\":\"H12Team\",\"role\":\"PRIMARY\""));

        String saved = save("{\"supervisorId\":\"h12sue\",\"teamNames\":[\"H12TeamB\"],\"capabilities\":[\"QUEUE_MGMT\"],"
                + "\"campaigns\":[],\"applications\":[],\"calendars\":[]}").body();
        assertTrue(saved.contains("\"supervisorId\":\"h12sue\""), saved);
        assertEquals(1, ((AgentData) Store.kind("iaq.resources").get("h12sue")).getCapabilities() & 1);
        TeamData teamB = (TeamData) Store.kind("iaq.teams").get(id("teams", "H12TeamB"));
        assertEquals(Arrays.asList("h12sue"), Arrays.asList(teamB.getSupervisorIdList()));
        String again = follow(get("/asc/list.do?sortOrder=dsc&supervisorId=h12sue"));
        assertTrue(again.contains("Supervisor h12sue The capabilities of the supervisor were saved."), again);
    }

    @Test
    void aSupervisorWithoutQueuesAnAgentAndAnUnknownUserAreRefused() throws Exception {
        setupState("DONE");
        assertEquals(400, get("/asc/list.do").statusCode());
        HttpResponse<String> noQueue = save("{\"supervisorId\":\"h12sam\",\"teamNames\":[],\"capabilities\":[\"QUEUE_MGMT\"],"
                + "\"campaigns\":[],\"applications\":[],\"calendars\":[]}");
        assertEquals(500, noQueue.statusCode());
        assertTrue(noQueue.body().contains("The queue capabilities could not be assigned."), noQueue.body());
        assertEquals(0, ((AgentData) Store.kind("iaq.resources").get("h12sam")).getCapabilities());
        String agent = save("{\"supervisorId\":\"h12ann\"}").body();
        assertTrue(agent.contains("h12ann\\u0027 This user is no longer a supervisor."), agent);
        String nobody = save("{\"supervisorId\":\"h12nobody\"}").body();
        assertTrue(nobody.contains("h12nobody\\u0027 The supervisor\\u0027s data is not valid."), nobody);
    }

    @Test
    void promptsOfTheRepositoryAreAssignedToAnApplication() throws Exception {
        Store.kind("prompts").put("en_US/h12/welcome.wav", new byte[] {1});
        new ScriptApplicationConfig("H12App", 9121, "prompts test", 1).create();
        try {
            setupState("DONE");
            signIn(ADMIN, PASSWORD);
            assertTrue(get("/asc/assignPrompts.do").body().contains("Assign Prompts to Applications"));
            assertTrue(get("/asc/prompts.do").body().contains("en_US/h12/welcome.wav"));
            HttpResponse<String> assigned = put("/asc/prompts.do?applicationId=9121",
                    "[{\"promptFilePath\":\"en_US/h12/welcome.wav\",\"promptFileType\":\"FILE\"},"
                            + "{\"promptFilePath\":\"en_US/h12/\",\"promptFileType\":\"FOLDER\"}]");
            assertEquals(200, assigned.statusCode(), assigned.body());
            assertEquals(2, new ApplicationPromptService().getPromptsAssociatedWithApplication("H12App").size());
            assertTrue(get("/asc/prompts.do?applicationId=9121").body().contains("en_US/h12/welcome.wav"));

            HttpResponse<String> missing = put("/asc/prompts.do?applicationId=9121",
                    "[{\"promptFilePath\":\"en_US/h12/none.wav\",\"promptFileType\":\"FILE\"}]");
            assertEquals(400, missing.statusCode());
            assertTrue(missing.body().contains("en_US/h12/none.wav"), missing.body());
        } finally {
            ApplicationConfig.delete("H12App");
            Store.kind("prompts").remove("en_US/h12/welcome.wav");
            Store.kind("application.prompts").keySet().removeIf(k -> String.valueOf(k).startsWith("H12App:"));
        }
    }

    private static void endUser(String id, String first, String last, String extension) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("pkid", id + "-pkid");
        row.put("userid", id);
        row.put("firstname", first);
        row.put("lastname", last);
        row.put("telephonenumber", extension);
        Store.kind("ccm.enduser").put(id + "-pkid", row);
    }

    /** The id of the record of that name in the contact-center table ("skills", "csqs", "teams"), else -1. */
    private static int id(String table, String name) {
        Map<Object, Object> rows = Store.kind("iaq." + table);
        synchronized (rows) {
            for (Object row : rows.values()) {
                if (name.equals(((GenericIAQData) row).getDescName())) {
                    return ((GenericIAQData) row).getID();
                }
            }
        }
        return -1;
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private void addTeam(String name, String supervisor, String csqs) throws Exception {
        get("/ICD?request_type=team.configure");
        post("/ICD", "request_type=team.update&teamid=1111&teamname=" + name + "&teamname_old=&isnewrecord=true"
                + "&supervisorid=" + supervisor + "&secondarysupervisors=&assignedresources=&assignedcsqs=" + csqs
                + "&autoanswer=NO_AUTOANSWER");
    }

    private HttpResponse<String> save(String json) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(base + "/asc/saveCapabilities.do"))
                .header("Origin", origin).header("Referer", base + "/main").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    private HttpResponse<String> put(String path, String json) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Origin", origin)
                .header("Referer", base + "/main").header("Content-Type", "application/json")
                .PUT(HttpRequest.BodyPublishers.ofString(json)));
    }

    private String follow(HttpResponse<String> answer) throws Exception {
        String location = answer.headers().firstValue("Location").orElse(null);
        if (answer.statusCode() / 100 != 3 || location == null) {
            return answer.body();
        }
        return send(HttpRequest.newBuilder(URI.create(base).resolve(location)).header("Referer", base + "/main")).body();
    }
}
