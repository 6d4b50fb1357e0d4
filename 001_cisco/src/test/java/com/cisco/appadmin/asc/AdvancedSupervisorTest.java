package com.cisco.appadmin.asc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.persistence.entities.ResourceEntity;
import com.cisco.persistence.entities.SupervisorEntity;
import com.cisco.persistence.entities.TeamEntity;
import com.cisco.persistence.entities.TeamPK;
import com.cisco.standin.Store;
import com.cisco.wf.admin.application.ApplicationPromptService;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CC-41 to CC-44: supervisors and their advanced capabilities, listed, shown, saved; prompts
 * assigned to an application. The supervisor, its team and the team's CSQ are rows of the
 * database stand-in, put there by the fixture.
 */
class AdvancedSupervisorTest extends ConsoleTest {

    @BeforeEach
    void supervisorOfATeam() {
        Store.kind("db.resources").put("h12sup", new ResourceEntity("h12sup", "Hana", "Twelve", (short) 2));
        Store.kind("db.teams").put(9120, new TeamEntity(new TeamPK(9120, 1), "H12Team", false));
        Store.kind("db.teams").put(9122, new TeamEntity(new TeamPK(9122, 1), "H12TeamB", false));
        Store.kind("db.teamCsqs").put(9120, Arrays.asList("H12Csq"));
        SupervisorEntity supervisor = new SupervisorEntity();
        supervisor.setResourceloginid("h12sup");
        supervisor.setManagedteamid(9120);
        supervisor.setSupervisortype((short) 1);
        Store.kind("db.supervisors").put("h12sup/9120", supervisor);
    }

    @AfterEach
    void noSupervisor() {
        Store.kind("db.supervisors").remove("h12sup/9120");
        Store.kind("db.supervisors").remove("h12sup/9122");
        Store.kind("db.teams").remove(9122);
        Store.kind("db.teamCsqs").remove(9120);
        Store.kind("db.teams").remove(9120);
        Store.kind("db.resources").remove("h12sup");
    }

    @Test
    void theSupervisorIsListedShownAndGivenQueueManagement() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        String list = get("/asc/list.do?sortOrder=asc").body();
        assertTrue(list.contains("Hana Twelve") && list.contains("H12Team") && list.contains("H12Csq"), list);
        assertTrue(get("/asc/edit.do?supervisorLoginId=h12sup").body().contains("Hana Twelve"));
        assertTrue(get("/asc/teamData.do?supervisor=h12sup").body().contains("H12Team"));

        String saved = send(HttpRequest.newBuilder(URI.create(base + "/asc/saveCapabilities.do"))
                .header("Origin", origin).header("Referer", base + "/main").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"supervisorId\":\"h12sup\",\"teamNames\":[\"H12TeamB\"],"
                        + "\"capabilities\":[\"QUEUE_MGMT\"],\"campaigns\":[],\"applications\":[],\"calendars\":[]}"))).body();
        assertTrue(saved.contains("\"supervisorId\":\"h12sup\""), saved);
        assertEquals(1, new ResourceDAO().readByResourceLoginId("h12sup").getCapabilities() & 1);
        assertEquals((short) 2, ((SupervisorEntity) Store.kind("db.supervisors").get("h12sup/9122")).getSupervisortype());
        String again = follow(get("/asc/list.do?sortOrder=dsc&supervisorId=h12sup"));
        assertTrue(again.contains("Supervisor h12sup The capabilities of the supervisor were saved."), again);
    }

    @Test
    void aListWithoutOrderAndASaveForNoSupervisorAreRefused() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        assertEquals(400, get("/asc/list.do").statusCode());
        HttpResponse<String> refused = send(HttpRequest.newBuilder(URI.create(base + "/asc/saveCapabilities.do"))
                .header("Origin", origin).header("Referer", base + "/main").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"supervisorId\":\"h12nobody\"}")));
        assertEquals(500, refused.statusCode());
        assertTrue(refused.body().contains("h12nobody\\u0027 The supervisor\\u0027s data is not valid."), refused.body());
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
