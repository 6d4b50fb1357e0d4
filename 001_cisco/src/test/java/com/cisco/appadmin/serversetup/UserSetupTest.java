/*
 * Drives the setup servlet at /LDAPSetup through the helpers inherited from SetupTest and checks
 * each outcome twice: once in the page or redirect that comes back, and once in the user and
 * config records. Each test creates its own users with a distinct id prefix, so tests don't see
 * each other's users. The setup-state tests depend on the order of their requests. The wait page
 * only reports completion after the user step has succeeded, so a test that resets the state must
 * repeat the steps in the same order.
 */
package com.cisco.appadmin.serversetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.NameCapability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserIterator;
import com.cisco.user.UserNotFoundException;
import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.TeamData;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** SS-09 to SS-15: the setup router, user management and the user step that ends setup. */
class UserSetupTest extends SetupTest {

    @Test
    void theSetupRouterRecordsTheClusterTypeAndSendsOnToTheCallManager() throws Exception {
        signIn(ADMIN, PASSWORD);
        // With setupType=1 the router must store SINGLE_NODE_CLUSTER and redirect to the
        // CallManager configuration. The test reads the redirect target and does not follow it.
        HttpResponse<String> single = get("/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=1");
        assertEquals("/appadmin/CCMConfig?request_type=setupconfigure&setup=cluster", location(single));
        assertEquals("SINGLE_NODE_CLUSTER", ClusterSpecificConfig.getClusterSpecificConfig().getClusterType());
        // With setupType=3 the router sends the request to the add-cluster page instead. No
        // cluster type is checked for this case.
        HttpResponse<String> join = get("/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=3");
        assertEquals("/appadmin/ServerSetup?request_type=server.addcluster&setup=cluster", location(join));
        // A request without a setup parameter ends on the licence page.
        assertEquals("/appadmin/License?request_type=lic.configure&setup=cluster",
                location(get("/LDAPSetup?request_type=mainmenu.setup")));
    }

    @Test
    void theUserListShowsTheAdministratorsAndFindsUsersByPattern() throws Exception {
        User.createUser("ss10-ann", "Ss10-Secret");
        signInToSetup();
        String page = get("/LDAPSetup?request_type=ldapsetup.waitpage.usermaintenance&setup=cluster").body();
        // The holders element lists the administrators as ids, each followed by ';', with admin
        // first. The new user only has to appear among all users.
        assertTrue(page.contains("id=\"holders\">admin;") && page.contains(">ss10-ann"), page);
        String found = get("/LDAPSetup?request_type=ldapsetup.waitpage.usermaintenance&search_criteria=ss10&isonload=false").body();
        // The search must leave out the admin row. This shows that the list was filtered by the
        // pattern and not returned whole.
        assertTrue(found.contains("ss10-ann") && !found.contains(">admin<"), found);
    }

    @Test
    void aRoleIsGivenToTheUsersListed() throws Exception {
        User.createUser("ss11-sue", "Ss11-Secret");
        signIn(ADMIN, PASSWORD);
        // The users field is a list of ids, each ending in ';'. The response shows the holders of
        // the capability after the update.
        String page = post("/LDAPSetup", "request_type=ldapsetup.capability.update&capability=ldapsetup.super.cap&users=ss11-sue;").body();
        assertTrue(page.contains("id=\"holders\">ss11-sue;"), page);
        // getCapability throws CapabilityNotFoundException when the role is missing, so this call
        // is the actual check.
        User.getUserById("ss11-sue").getCapability(SupervisorCapability.class);
    }

    @Test
    void aSupervisorLeftOutLosesTheRoleThoughHisIdIsPartOfAnotherListed() throws Exception {
        User.createUser("ss16-al", "Ss16-Secret");
        User.createUser("ss16-alma", "Ss16-Secret");
        signIn(ADMIN, PASSWORD);
        // Both users get the role first. Then the list is sent again without ss16-al, whose id is
        // a prefix of ss16-alma, so a substring match would wrongly keep his role.
        post("/LDAPSetup", "request_type=ldapsetup.capability.update&capability=ldapsetup.super.cap&users=ss16-al;ss16-alma;");
        post("/LDAPSetup", "request_type=ldapsetup.capability.update&capability=ldapsetup.super.cap&users=ss16-alma;");
        assertThrows(CapabilityNotFoundException.class, () -> User.getUserById("ss16-al").getCapability(SupervisorCapability.class));
        User.getUserById("ss16-alma").getCapability(SupervisorCapability.class);
    }

    @Test
    void theDetailsAreShownAndTheRolesChanged() throws Exception {
        User.createUser("ss12-dan", "Ss12-Secret");
        signIn(ADMIN, PASSWORD);
        // cap is sent empty; the details page must still show the user id.
        assertTrue(get("/LDAPSetup?request_type=ldapsetup.userdetails&uId=ss12-dan&cap=").body().contains("id=\"userid\">ss12-dan"));
        // The role is chosen by its name, Reporting, which the next line expects to become
        // HistoricalCapability.
        post("/LDAPSetup", "request_type=ldapsetup.userupdate&selected_user=ss12-dan&users=Reporting&Password=00000&PIN=11111&lastName=D");
        User.getUserById("ss12-dan").getCapability(HistoricalCapability.class);
    }

    @Test
    void aLocalUserIsCreatedOnceAndDeleted() throws Exception {
        signIn(ADMIN, PASSWORD);
        String form = "request_type=singlecme.ldapsetup.waitpage.usermaintenance&userId=ss13-eve&Password=Ss13-Secret&PIN=13579"
                + "&firstName=Eve&lastName=Smith&users=Supervisor";
        // The singlecme request type creates a local user with a name, a PIN and the Supervisor
        // role.
        post("/LDAPSetup", form);
        assertEquals("Smith", ((NameCapability) User.getUserById("ss13-eve").getCapability(NameCapability.class)).getLastName());
        // Sending the same form again must be refused; the first user must not be overwritten.
        assertTrue(post("/LDAPSetup", form).body().contains("A user with that id exists already."));
        // The id is changed as well as the password, so the duplicate check can't be the reason
        // the form is refused, only the length check.
        assertTrue(post("/LDAPSetup", form.replace("ss13-eve", "ss13-fay").replace("Ss13-Secret", "abc")).body()
                .contains("Password length is too short"));
        post("/LDAPSetup", "request_type=ldapsetup.delete.user&users=ss13-eve");
        assertThrows(UserNotFoundException.class, () -> User.getUserById("ss13-eve"));
    }

    @Test
    void finishingTheUserStepGrantsAdministratorAndEndsSetup() throws Exception {
        User.createUser("ss14-max", "Ss14-Secret");
        signInToSetup();
        // The current administrators are collected first, so the submitted list contains every one
        // of them plus ss14-max.
        StringBuilder admins = new StringBuilder();
        for (UserIterator it = User.getUsers(AdministratorCapability.class); it.hasNext();) {
            admins.append(it.next().getId()).append(';');
        }
        String page = post("/LDAPSetup", "request_type=ldapsetup.finish.usermaintenance&setup=cluster&users="
                + enc(admins + "ss14-max;")).body();
        assertTrue(page.contains("Setup is complete."), page);
        // After the user step, the setup record with id 1 must be in state DONE.
        assertEquals("DONE", AppAdminSetupConfig.getAppAdminSetupConfig(1).getSetupState());
        User.getUserById("ss14-max").getCapability(AdministratorCapability.class);
    }

    @Test
    void theWaitPageEndsSetupOnlyAfterTheUserStepSucceeded() throws Exception {
        signInToSetup();
        // When the user step has not yet succeeded, the wait page reports failure and leaves the
        // state at FRESH_INSTALL.
        assertTrue(post("/LDAPSetup", "request_type=ldapsetup.waitpage.initialize").body().contains("Setup did not complete."));
        assertEquals("FRESH_INSTALL", AppAdminSetupConfig.getAppAdminSetupConfig(1).getSetupState());
        // The user step succeeds here. The state is then put back to FRESH_INSTALL, so the wait
        // page below is the only thing that can move it to DONE.
        post("/LDAPSetup", "request_type=ldapsetup.finish.usermaintenance&setup=cluster&users=admin;");
        setupState("FRESH_INSTALL");
        post("/LDAPSetup", "request_type=ldapsetup.waitpage.initialize");
        assertEquals("DONE", AppAdminSetupConfig.getAppAdminSetupConfig(1).getSetupState());
    }

    @Test
    void theAdvancedSupervisorsAreListedAsJson() throws Exception {
        // The agent and the team are written straight into the Store kinds the listing reads, and
        // the agent is set as the team's primary supervisor.
        AgentData ada = new AgentData("ss15-ada", "Ada Lee", "Ada", "Lee", "1501", 1);
        ada.setType(2);
        ada.setCapabilities((short) 3);
        Store.kind("iaq.resources").put("ss15-ada", ada);
        TeamData team = new TeamData(1515, "ss15-team", (short) 0, false, false);
        team.setPrimarySupervisorID("ss15-ada");
        Store.kind("iaq.teams").put(1515, team);
        signIn(ADMIN, PASSWORD);
        // The JSON must contain the agent id as a quoted string.
        assertTrue(get("/LDAPSetup?request_type=asc.list").body().contains("\"ss15-ada\""));
    }
}
