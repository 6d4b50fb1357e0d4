/*
 * Tests the ServerSetup requests: component activation, the choice of publisher for the two
 * datastores, the update tool, joining a cluster, and ending setup. Component states are Booleans
 * in the components kind, keyed "node id/component name"; publishers are in datastorePrimaries,
 * keyed by datastore name with the node id as value. Each test opens setup through signInToSetup
 * and changes only kinds that SetupTest saves and restores.
 */
package com.cisco.appadmin.serversetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.standin.Store;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** SS-01 to SS-08: component activation, publishers, the add-to-cluster step and the end of setup. */
class ServerSetupTest extends SetupTest {

    /**
     * These names are the store keys; the pages show the components under a longer display name,
     * as the assertions show.
     */
    private static final String HDS = "CRS Historical Datastore";
    private static final String RDS = "CRS Repository Datastore";

    @Test
    void theActivationPageListsTheNodesComponents() throws Exception {
        signInToSetup();
        // Turns node 1's repository datastore off before the page is read, so its row must show
        // Deactivated.
        Store.kind("components").put("1/" + RDS, Boolean.FALSE);
        String page = get("/ServerSetup?request_type=server&setup=cluster").body();
        assertTrue(page.contains("Component Activation") && page.contains("Cisco Unified CCX Engine"), page);
        // The status cell is on the next line, indented four spaces, so this check depends on that
        // exact markup.
        assertTrue(page.contains("Cisco Unified CCX Repository Datastore</td>\n    <td>Deactivated"), page);
    }

    @Test
    void activatingDuringSetupEnablesTheComponentsAndAnswersPass() throws Exception {
        signInToSetup();
        Store.kind("components").put("1/" + HDS, Boolean.FALSE);
        // Component names are joined by "^&^", which contains &, so the whole list is URL-encoded.
        HttpResponse<String> answer = post("/ServerSetup", "request_type=controlcenter.activatecomponents&nodeid=1"
                + "&componentToActivate=" + enc(HDS + "^&^" + RDS));
        // The answer body is the plain word PASS, not a page.
        assertEquals("PASS", answer.body());
        assertEquals(Boolean.TRUE, Store.kind("components").get("1/" + HDS));
    }

    @Test
    void finishingActivationAsksForThePublishers() throws Exception {
        signInToSetup();
        String page = post("/ServerSetup", "request_type=compactivationfinish").body();
        assertTrue(page.contains("Publisher Activation") && page.contains("name=\"hds\"") && page.contains("name=\"rds\""), page);
        // Finishing activation writes a db.crsProperties entry for node 1.
        assertTrue(Store.kind("db.crsProperties").containsKey("1"));
    }

    @Test
    void activatingAPublisherMakesTheNodePrimaryAndGoesOnToTheCallManager() throws Exception {
        signInToSetup();
        // hds=1 makes node 1 the HDS publisher, while rds=NONE leaves RDS without one, so no key
        // is written for it.
        HttpResponse<String> answer = post("/ServerSetup", "request_type=serversetup.activate&hds=1&rds=NONE&nodeid=1");
        assertEquals("/appadmin/CCMConfig?request_type=configure&setup=cluster", location(answer));
        assertEquals(1, Store.kind("datastorePrimaries").get(HDS));
        assertTrue(!Store.kind("datastorePrimaries").containsKey(RDS));
    }

    @Test
    void thePublisherPageNamesThePublisherOnceOneIsSet() throws Exception {
        signInToSetup();
        post("/ServerSetup", "request_type=serversetup.activate&hds=1&rds=NONE&nodeid=1");
        String page = post("/ServerSetup", "request_type=compactivationfinish").body();
        // The publisher is shown by the local node's computer name, and a datastore without a
        // publisher shows None.
        String host = com.cisco.cluster.Cluster.getCluster().getLocalNode().getComputerName();
        assertTrue(page.contains("<td>hds</td>\n    <td>" + host + "</td>") && page.contains("<td>rds</td>\n    <td>None</td>"), page);
    }

    @Test
    void cancelAndBackShowTheirPages() throws Exception {
        signInToSetup();
        assertTrue(post("/ServerSetup", "request_type=serversetup.cancel").body().contains("Server Setup Results"));
        assertTrue(post("/ServerSetup", "request_type=ccm.previous").body().contains("Publisher Activation"));
    }

    @Test
    void theUpdateToolDeactivatesTheDatastoresNamed() throws Exception {
        signInToSetup();
        assertTrue(get("/ServerSetup?request_type=run.update.tool&nodeid=1").body().contains("run.update.tool.cacnel"));
        // activeParam gives the display name, and the tool turns off the component it matches.
        String page = post("/ServerSetup", "request_type=run.update.tool.cacnel&nodeid=1&activeParam="
                + enc("Cisco Unified CCX Repository Datastore")).body();
        assertEquals(Boolean.FALSE, Store.kind("components").get("1/" + RDS));
        assertTrue(page.contains("Component Activation") && page.contains("Repository Datastore</td>\n    <td>Deactivated"), page);
    }

    @Test
    void joiningAClusterFailsWhenTheSystemPasswordCannotBeReset() throws Exception {
        signInToSetup();
        assertTrue(get("/ServerSetup?request_type=server.addcluster&setup=cluster").body().contains("server.addcluster.update"));
        // Joining needs a reset of the system account password, which cannot be done here; the
        // join fails and nodes still holds only the local node.
        String page = post("/ServerSetup", "request_type=server.addcluster.update&ipadd=localhost&portValue=1&userName=admin"
                + "&password=x&dType=1").body();
        assertTrue(page.contains("Failed to reset system account password"), page);
        assertEquals(1, Store.kind("nodes").size());
    }

    @Test
    void showResultsEndsSetup() throws Exception {
        signInToSetup();
        // Opening the results page sets node 1's setup state to DONE.
        String page = get("/ServerSetup?request_type=show_results&setup=cluster").body();
        assertTrue(page.contains("Setup Results"), page);
        assertEquals("DONE", AppAdminSetupConfig.getAppAdminSetupConfig(1).getSetupState());
    }
}
