/*
 * Tests the ServerConfig list, details, add, rename and remove requests against the
 * platformdb.processnode kind in Store, where each row is a map with at least name and
 * description. Every test signs in first. Every row a test creates has a host name starting with
 * "t6-", which the cleanup uses to remove only those rows, so this node's own row stays.
 */
package com.cisco.appadmin.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.standin.Store;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-41 to SS-43: the servers of the cluster (table processnode of the node's database). */
class ServerConfigTest extends ConsoleTest {

    @BeforeEach
    void signedIn() throws Exception {
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void testRowsGone() {
        // removeIf on values() removes the entries from the store's map itself, not from a copy.
        Store.kind("platformdb.processnode").values().removeIf(row -> String.valueOf(((Map<?, ?>) row).get("name")).startsWith("t6-"));
    }

    /**
     * Linear search by the row's name field; null means no such server, which the rename and
     * delete tests rely on.
     */
    private static Map<?, ?> row(String name) {
        for (Object row : Store.kind("platformdb.processnode").values()) {
            if (name.equals(((Map<?, ?>) row).get("name"))) {
                return (Map<?, ?>) row;
            }
        }
        return null;
    }

    /**
     * isnewrecord=true with an empty name adds a server; the host name becomes the row's name, as
     * the later row lookups show.
     */
    private String add(String host, String mac) throws Exception {
        return post("/ServerConfig", "request_type=update&isnewrecord=true&name=&setupType=&ipv6Name=&description=d&hostName="
                + host + "&mac=" + mac).body();
    }

    @Test
    void theListShowsThisNodeAndTheDetailsOfACusterNode() throws Exception {
        String list = get("/ServerConfig?request_type=list").body();
        assertTrue(list.contains("name=" + Store.hostName() + "\">" + Store.hostName() + "</a>"));
        // A host already in the table gets a details page; an unknown host gets the not-added
        // message instead.
        assertTrue(get("/ServerConfig?request_type=serverdetails&hostName=" + Store.hostName()).body().contains("<td>1</td>"));
        assertTrue(get("/ServerConfig?request_type=serverdetails&hostName=t6-none.invalid").body()
                .contains("The server has not been added to the cluster yet."));
    }

    @Test
    void serversAreAddedAndRenamedAndADuplicateNameIsRefused() throws Exception {
        assertTrue(add("t6-one.example", "00:11:22:33:44:01").contains("t6-one.example</a>"));
        assertTrue(add("t6-two.example", "00:11:22:33:44:02").contains("t6-two.example</a>"));
        // Adding a second server with a host name already used is refused, even with a different
        // (empty) MAC.
        assertTrue(add("t6-one.example", "").contains("The server could not be saved."));
        assertTrue(get("/ServerConfig?request_type=configure&name=t6-two.example").body().contains("value=\"00:11:22:33:44:02\""));
        // isnewrecord=false with the old name renames that row to the new hostName and replaces
        // its description and MAC.
        String list = post("/ServerConfig", "request_type=update&isnewrecord=false&name=t6-two.example&setupType=&ipv6Name="
                + "&description=moved&hostName=t6-three.example&mac=00:11:22:33:44:03").body();
        assertTrue(list.contains("t6-three.example</a>"));
        assertEquals("moved", row("t6-three.example").get("description"));
        assertEquals(null, row("t6-two.example"));
        // A rename also writes a row under the new name to the platformdb.cuicdevice kind.
        assertTrue(Store.kind("platformdb.cuicdevice").values().stream().anyMatch(r -> "t6-three.example".equals(((Map<?, ?>) r).get("name"))));
    }

    @Test
    void removingANodeStopsWhenTheStoragePoolScriptCannotRunAndKeepsTheRecord() throws Exception {
        add("t6-gone.example", "00:11:22:33:44:09");
        // Removal runs a storage pool script that cannot run on this machine, so it stops before
        // the row is deleted.
        String page = post("/ServerConfig", "request_type=delete&hostName=t6-gone.example").body();
        assertTrue(page.contains("The node could not be removed from the cluster"));
        assertFalse(row("t6-gone.example") == null);
    }
}
