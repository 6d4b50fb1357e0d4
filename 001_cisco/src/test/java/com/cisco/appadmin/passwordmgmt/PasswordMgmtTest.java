/*
 * Tests the password page, which posts one field for each of five external users, where "****"
 * means keep that user's current password. Before each test the users properties file is saved as
 * bytes, known passwords are stored for two users through ShadowAccessor, and the admin signs in.
 * Afterwards any node 2 and its cluster context are removed, and the file is written back exactly,
 * or deleted if it did not exist. Tests drive the page with the inherited get and post, then check
 * both the page text and the passwords ShadowAccessor reads back.
 */
package com.cisco.appadmin.passwordmgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.security.ShadowAccessor;
import com.cisco.standin.Store;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-38 to SS-40: the external users' passwords, changed on the node and compared with the other node. */
class PasswordMgmtTest extends ConsoleTest {

    /**
     * The form value for a password that stays as it is; the page also shows it in each field, as
     * the first test checks.
     */
    private static final String KEEP = "****";
    private final File users = new File(new File(Store.home(), "properties"), "extusers.properties");
    private byte[] usersBefore;

    @BeforeEach
    void passwordsAndSignIn() throws Exception {
        // null records that the file was absent, so the cleanup deletes the file instead of
        // rewriting it.
        usersBefore = users.isFile() ? Files.readAllBytes(users.toPath()) : null;
        // These become the current passwords, so a test can offer one of them as a new password
        // and expect a refusal.
        new ShadowAccessor().storePasswords(Map.of("uccxhruser", "Hr-Secret-1", "uccxsct", "Sct-Secret-1"));
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void passwordsAsBefore() throws Exception {
        // Harmless when no test added node 2; only the cluster comparison test puts one in.
        Store.kind("nodes").remove(2);
        Store.kind("clusterContext.2").clear();
        if (usersBefore == null) {
            Files.deleteIfExists(users.toPath());
        } else {
            Files.write(users.toPath(), usersBefore);
        }
    }

    /**
     * Changes only the wallboard and hr fields and keeps the others. The values are not
     * URL-encoded, so callers pass passwords without & or =.
     */
    private String update(String wallboard, String hr) throws Exception {
        return post("/PasswordMgmt", "request_type=psswd_update&ivector=&wallusrpwd=" + wallboard + "&wfusrpwd=" + KEEP
                + "&hrusrpwd=" + hr + "&sctusrpwd=" + KEEP + "&recusrpwd=" + KEEP).body();
    }

    @Test
    void keepingEveryPasswordSucceedsAndAChangeStopsAtTheOperatingSystemStep() throws Exception {
        String page = get("/PasswordMgmt").body();
        assertTrue(page.contains("name=\"hrusrpwd\" value=\"****\"") && page.contains("request_type\" value=\"psswd_update\""));
        // When every field is kept, nothing has to change, so the update succeeds without reaching
        // the operating system step.
        assertTrue(update(KEEP, KEEP).contains("The passwords were updated."));
        // the platform's password reset command (sudo .../bin/resetpasswd) is not on this machine
        assertTrue(update("Wall-Secret-2", KEEP).contains("The passwords could not be updated on the operating system."));
        // Only the hr and sct users were stored in the setup, and the failed operating system step
        // stored nothing, so the wallboard user still has no password.
        assertEquals(null, new ShadowAccessor().getPassword("uccxwallboard"));
    }

    @Test
    void theCurrentPasswordIsRefusedAsANewOne() throws Exception {
        // Hr-Secret-1 is the hr user's stored password, so the page names the Historical Reporting
        // user as refused and the stored value stays.
        String page = update(KEEP, "Hr-Secret-1");
        assertTrue(page.contains("current password for:") && page.contains("Historical Reporting</p>"), page);
        assertEquals("Hr-Secret-1", new ShadowAccessor().getPassword("uccxhruser"));
    }

    @Test
    void aPasswordThatWasNotSetCanBeTriedAgain() throws Exception {
        // Seeds an empty history of old passwords for the wallboard user, and restores this file
        // in finally the same way the users file is restored.
        File old = new File(users.getParentFile(), "extuseroldpasswords.properties");
        byte[] oldBefore = old.isFile() ? Files.readAllBytes(old.toPath()) : null;
        Files.writeString(old.toPath(), "uccxwallboardoldpasswords=\n");
        try {
            assertTrue(update("Wall-Secret-3", KEEP).contains("The passwords could not be updated on the operating system."));
            // The same new password sent a second time must reach the operating system step again,
            // not be refused as old or current, so the failed value was not recorded.
            String again = update("Wall-Secret-3", KEEP);
            assertTrue(again.contains("The passwords could not be updated on the operating system."), again);
        } finally {
            if (oldBefore == null) {
                Files.deleteIfExists(old.toPath());
            } else {
                Files.write(old.toPath(), oldBefore);
            }
        }
    }

    @Test
    void thePasswordsAreComparedWithTheOtherNodesThroughItsAdminService() throws Exception {
        // Node's four-argument constructor is not accessible, so reflection builds node 2 with the
        // loopback address and false for the last flag.
        Constructor<Node> node = Node.class.getDeclaredConstructor(int.class, String.class, InetAddress.class, boolean.class);
        node.setAccessible(true);
        Store.kind("nodes").put(2, node.newInstance(2, "t6-node2", InetAddress.getLoopbackAddress(), false));
        // Once a second node exists, the page offers the psswd_check request.
        assertTrue(get("/PasswordMgmt").body().contains("psswd_check"));
        assertTrue(post("/PasswordMgmt", "request_type=psswd_check").body().contains("The other node could not be reached."));
        // Using the local RMIAppAdmin object as node 2's service means the comparison reads the
        // same passwords on both sides, so they match.
        Object admin = Cluster.getCluster().getLocalService().getContext().get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
        Store.kind("clusterContext.2").put("com.cisco.appadmin.remote.rmi.RMIAppAdmin", admin);
        assertTrue(post("/PasswordMgmt", "request_type=psswd_check").body().contains("The passwords are the same on both nodes."));
    }
}
