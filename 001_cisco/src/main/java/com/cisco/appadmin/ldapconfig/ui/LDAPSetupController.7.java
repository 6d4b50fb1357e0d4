package com.cisco.appadmin.ldapconfig.ui;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.cuic.CuicUserMgmtRestUtils;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.AgentCapability;
import com.cisco.user.Capability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.DuplicateCapabilityException;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.user.UserNotFoundException;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

// Handles updating user capabilities in the CM and CUIC stores, revoking capabilities, and
// building the HTML option lists shown for capability and non-capability users.
public class LDAPSetupController extends AppAdminController {

    /**
     * Set when the CUIC call fails or agent removal is refused; nothing in this class clears them.
     */
    private boolean updateUserErrorOccurred = false;
    private String updateUserErrorMessage = null;
    /**
     * cmUsers feeds constructNonCapView, and the four capability lists feed
     * constructCapabilityView.
     */
    private ArrayList cmUsers = new ArrayList();
    private ArrayList adminUsersList = new ArrayList();
    private ArrayList superUsersList = new ArrayList();
    private ArrayList historicalUsersList = new ArrayList();
    private ArrayList agentUsersList = new ArrayList();

    /**
     * Only "Supervisor", "Administrator", "Reporting" and "Agent" in uCap count, and other names
     * are ignored. uCap must not be null. Capabilities not listed are revoked before the listed
     * ones are added.
     */
    private boolean updateUserstoCMAndCuic(String userId, String[] uCap) throws UserIOException, UserException, Exception {

        boolean isAdminCap = false, isSuperCap = false, isHistCap = false, isAgentCap = false;
        int i = 0;
        List tempArray = Arrays.asList(uCap);
        log("LDAPSetupController.updateUserstoCM() - userId " + userId + "; capabilities: " + tempArray);
        String uId = userId.trim();
        for (String capability : uCap) {
            if ("Supervisor".equals(capability)) {
                isSuperCap = true;
            } else if ("Administrator".equals(capability)) {
                isAdminCap = true;
            } else if ("Reporting".equals(capability)) {
                isHistCap = true;
            } else if ("Agent".equals(capability)) {
                isAgentCap = true;
            }
        }
        log(" LDAPSetupController.updateUserstoCM():: isAdminCap " + isAdminCap);
        log(" LDAPSetupController.updateUserstoCM()::isSuperCap " + isSuperCap);
        log(" LDAPSetupController.updateUserstoCM()::isHistCap   " + isHistCap);
        log(" LDAPSetupController.updateUserstoCM()::isAgentCap  " + isAgentCap);
        // Removes the capabilities that were not requested; each flag tells whether the capability already exists
        boolean[] chkCap = revokeUserCapability(uId, isAdminCap, isSuperCap, isHistCap, isAgentCap);
        try {
            log("LDAPSetupController.updateUserstoCM() - Updating the User Capabilites");
            User selectedUser = User.getUserById(uId);
            if (isAdminCap && !chkCap[0]) {
                AdministratorCapability myAdminCap = null;
                myAdminCap = (AdministratorCapability) Capability.createSystemCapability(AdministratorCapability.class);
                selectedUser.addCapability(myAdminCap);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Admin capability to user  " + uId);
            }
            if (isSuperCap && !chkCap[1]) {
                SupervisorCapability mySuperCap = null;
                mySuperCap = (SupervisorCapability) Capability.createSystemCapability(SupervisorCapability.class);
                selectedUser.addCapability(mySuperCap);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Supervisor capability to user  " + uId);
            }
            // Runs even when the capability already existed, so IVR reporting is switched on and
            // ACD reporting off on every save. The capability is read back from a freshly loaded
            // user rather than from myHistCap, because myHistCap is never added when chkCap[2] is
            // true.
            if (isHistCap) {
                HistoricalCapability myHistCap = null;
                myHistCap = (HistoricalCapability) Capability.createSystemCapability(HistoricalCapability.class);
                if (!chkCap[2]) {
                    selectedUser.addCapability(myHistCap);
                }
                User hisuser = User.getUserById(uId);
                HistoricalCapability h = (HistoricalCapability) hisuser.getCapability(HistoricalCapability.class);
                h.setIVRReporting(true);
                h.setACDReporting(false);
                h.commit();
                log("LDAPSetupController.updateUserstoCM(): IVR and ICD Historical Added  " + uId);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Historical capability to user  " + uId);
            }
            if (isAgentCap && !chkCap[3]) {
                AgentCapability myAgentCap = null;
                myAgentCap = (AgentCapability) Capability.createSystemCapability(AgentCapability.class);
                selectedUser.addCapability(myAgentCap);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Agent capability to user  " + uId);
            }
            if (selectedUser == null) {
                return true;
            }
            // Only the supervisor and historical flags shape the CUIC role; administrator and
            // agent capabilities are not sent there.
            boolean isupdateSuccessinCuic = updateUserInCuic(uId, isSuperCap, isHistCap);
            if (isupdateSuccessinCuic) {
                log("LDAPSetupController.updateUserstoCM() :  ABOUT TO INVALIDATE CACHE from updateUserstoCMAndCuic");
                // The session is invalidated only after CUIC accepts the change. On a CUIC failure
                // the CM changes remain committed, and false is returned.
                invalidateSessionOnCapabilityModification(uId);
                return true;
            }
            return false;
        } catch (DuplicateCapabilityException dce) {
            log("LDAPSetupController.updateUserstoCM() - user:" + uId + " capability Exists");
            return true;
        } catch (UserNotFoundException unfe) {
            log("LDAPSetupController.updateUserstoCM() -  user:" + uId + " not found");
            return true;
        } catch (UserIOException exio) {
            log("LDAPSetupController.updateUserstoCM() - user:UserIOException is:" + exio.getMessage() + ' ' + exio);
            throw exio;
        } catch (UserException ex) {
            log("LDAPSetupController.updateUserstoCM() - user:" + uId + " User Exception is:" + ex.getMessage() + ' ' + ex);
            return false;
        }
    }

    /**
     * Sends at most one CUIC role for the user, whose id is lowercased with the default locale.
     * Reporting wins over supervisor, so Supervisor plus Reporting gives REPORTING_ADMIN.
     * Supervisor alone gives SUPERVISOR only when the IAQ roles include both supervisor and agent.
     * Otherwise the role is null and the user is deleted from CUIC. A RestClientException records
     * the generic error and returns false.
     */
    private boolean updateUserInCuic(String userId, boolean isSuperCap, boolean isHistCap) {
        log("LDAPSetupController.updateUserInCuic() - userId:" + userId + ", isSuperCap:" + isSuperCap + ", isHistCap:" + isHistCap);
        List<String> userList = new ArrayList<String>(1);
        // The result depends on the default locale, so the same id can lowercase differently on
        // another host.
        userList.add(userId.toLowerCase(Locale.getDefault()));
        List<String> failedList = null;
        CuicUserMgmtRestUtils.UserRole userRole = null;
        if (isHistCap) {
            userRole = CuicUserMgmtRestUtils.UserRole.REPORTING_ADMIN;
        } else if (isSuperCap) {
            userRole = getSupervisorRoleWithAgentRole(userId);
        }
        try {
            if (userRole != null) {
                failedList = addOrUpdateUsersInCuic(userList, userRole);
            } else {
                deleteUsersFromCuic(userList, null);
            }
        } catch (RestClientException re) {
            log("LDAPSetupController.updateUserInCuic()- RestClientException occured", re);
            updateUserErrorOccurred = true;
            updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.generic");
            return false;
        }
        // A null list means the delete path ran or nothing failed, and both count as success.
        return failedList == null || failedList.size() <= 0;
    }

    /**
     * Any failure yields null, which makes updateUserInCuic delete the user from CUIC rather than
     * keep a supervisor role.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = {"REC_CATCH_EXCEPTION"}, justification = "Catching exception instead of specific exception because code is just ignoring all exceptions")
    private CuicUserMgmtRestUtils.UserRole getSupervisorRoleWithAgentRole(String userId) {
        CuicUserMgmtRestUtils.UserRole userRole = null;
        try {
            DBIAQConfiguration dbConfiguration = ICDUtil.getDbConfig();
            User userById = User.getUserById(userId, true);
            List<String> roleList = dbConfiguration.getCapabilities(userById);
            if (roleList.contains(ICDUtil.IAQ_ROLE_SUPERVISOR)
                    && roleList.contains(ICDUtil.IAQ_ROLE_AGENT)) {
                log(userId + " has both roles: sup and agent");
                userRole = CuicUserMgmtRestUtils.UserRole.SUPERVISOR;
            }
        } catch (Exception e) {
            log("getSupervisorRoleWithAgentRole failed for user: " + userId, e);
        }
        return userRole;
    }

    /**
     * Removes each capability whose flag is false, and reports each requested one the user already
     * holds. The result is indexed 0 administrator, 1 supervisor, 2 historical and 3 agent.
     * Removals already made stay in effect if a later one throws.
     */
    public boolean[] revokeUserCapability(String usr, boolean isAdmin, boolean isSuper, boolean isHist, boolean isAgent) throws UserIOException, UserException {
        boolean[] addCap = new boolean[4];
        User userObj = User.getUserById(usr);
        log("LDAPSetupController::revokeUserCapability Inside....." + usr);
        // The lookup above uses the id as passed; the trimmed copy only feeds the log lines.
        usr = usr.trim();
        if (!isAdmin) {
            try {
                // getCapability throws CapabilityNotFoundException when the capability is absent,
                // so removal is only attempted for a capability the user holds. Absence is logged,
                // not treated as an error.
                AdministratorCapability sp = (AdministratorCapability) userObj.getCapability(AdministratorCapability.class);
                userObj.removeCapability(AdministratorCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Administrator Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Administrator Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeAdministratorCapability - failed for user: " + usr, ex);
                throw ex;
            }
        } else {
            if (isAdminUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Administrator Capability Already Exists for user " + usr);
                addCap[0] = true;
            }
        }
        if (!isSuper) {
            try {
                SupervisorCapability sp = (SupervisorCapability) userObj.getCapability(SupervisorCapability.class);
                userObj.removeCapability(SupervisorCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Supervisor Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Supervisor Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeSupervisorCapability failed for user: " + usr, ex);
                throw ex;
            }
        } else {
            if (isSuperUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Supervisor Capability Already Exists for user " + usr);
                addCap[1] = true;
            }
        }
        if (!isHist) {
            try {
                HistoricalCapability sp = (HistoricalCapability) userObj.getCapability(HistoricalCapability.class);
                userObj.removeCapability(HistoricalCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Historical Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Historical Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeHistoricalCapability failed for user: " + usr, ex);
                throw ex;
            }
        } else {
            if (isHistoricalUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Historical Capability Already Exists for user " + usr);
                addCap[2] = true;
            }
        }
        if (!isAgent) {
            try {
                AgentCapability sp = (AgentCapability) userObj.getCapability(AgentCapability.class);
                userObj.removeCapability(AgentCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Agent Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Agent Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeAgentCapability failed for user: " + usr, ex);
                throw ex;
            } catch (SecurityException ex1) {
                log("security exception - cannot remove agent capability for user: " + usr);
                updateUserErrorOccurred = true;
                updateUserErrorMessage = getResourceBundle().getString("userconfiguration.alert.agentCap");
                throw ex1;
            }
        } else {
            if (isAgentUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Agent Capability Already Exists for user " + usr);
                addCap[3] = true;
            }
        }
        return addCap;
    }

    /**
     * capType must be one of the four ldapsetup.*.cap keys; any other key returns an empty string.
     * The lists are refreshed first, and if that fails the previously loaded lists are used. An
     * exception inside a loop ends the output with the options appended so far.
     */
    public String constructCapabilityView(String capType) {
        StringBuffer sb = new StringBuffer("");
        Iterator users = null;
        User user = null;
        String strUser = null;
        try {
            initAdminSupervisorUsers();
        } catch (Exception e) {
            log("LDAPSetupController.constructCapabilityView - Error initalizing AdminSupervisorUsers :" + e.getMessage(), e);
        }
        log("LDAPSetupController.constructCapabilityView() param - " + capType);
        if (capType.equals("ldapsetup.admin.cap")) {
            if (adminUsersList == null) {
                return sb.toString();
            }
            users = adminUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_ADMIN_VIEW::user - " + user.getId());
                    // The option value is URL-encoded as UTF-8, while title and text are
                    // HTML-escaped, so a submitted value must be URL-decoded to match the id.
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        } else if (capType.equals("ldapsetup.super.cap")) {
            if (superUsersList == null) {
                return sb.toString();
            }
            users = superUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_SUPER_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        } else if (capType.equals("ldapsetup.hist.cap")) {
            if (historicalUsersList == null) {
                return sb.toString();
            }
            users = historicalUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_HIST_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        } else if (capType.equals("ldapsetup.agent.cap")) {
            if (agentUsersList == null) {
                return sb.toString();
            }
            users = agentUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_AGENT_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        }
        log("LDAPSetupController.constructCapabilityView Users returned " + sb.toString());
        return sb.toString();
    }

    /**
     * Lists the users in cmUsers that lack the capability named by reqType. A UserException for
     * one user skips only that user. Any other failure ends the output with the options gathered
     * so far.
     */
    public String constructNonCapView(String reqType) {
        log("LDAPSetupController.constructNonCapView Users...." + reqType);
        StringBuffer sb = new StringBuffer("");
        User user = null;
        if (cmUsers != null) {
            try {
                // Sorts cmUsers in place by the elements' natural order. If sorting fails, the
                // original order is kept.
                Collections.sort(cmUsers);
            } catch (Exception e) {
                log("LDAPSetupController.constructNonCapView: unable to sort cmUsers " + e.getMessage());
            }
        }
        Iterator iterator = cmUsers.iterator();
        try {
            while (iterator.hasNext()) {
                user = (User) iterator.next();
                String strUser = null;
                try {
                    strUser = escapeOptionText(user.getId());
                } catch (Exception e) {
                    strUser = escapeOptionText(user.getId());
                }
                if (reqType.equals("ldapsetup.admin.cap")) {
                    try {
                        AdministratorCapability capability = (AdministratorCapability) user.getCapability(AdministratorCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  Administrator CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    }
                } else if (reqType.equals("ldapsetup.super.cap")) {
                    try {
                        SupervisorCapability capability = (SupervisorCapability) user.getCapability(SupervisorCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  SupervisorCapability CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    }
                } else if (reqType.equals("ldapsetup.hist.cap")) {
                    try {
                        HistoricalCapability capability = (HistoricalCapability) user.getCapability(HistoricalCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  HistoricalCapability CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    }
                } else if (reqType.equals("ldapsetup.agent.cap")) {
                    try {
                        AgentCapability capability = (AgentCapability) user.getCapability(AgentCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  AgentCapability CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    } catch (Exception e) {
                        log("LDAPSetupController.constructNonCapView():: Some Other Exception " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
        }
        log("LDAPSetupController.constructNonCapView Users returned " + sb.toString());
        return sb.toString();
    }

    // Escapes a user id for use as HTML attribute value and option text
    private static String escapeOptionText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int index = 0; index < text.length(); index++) {
            char ch = text.charAt(index);
            switch (ch) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    /**
     * Splits on ';'. StringTokenizer drops empty tokens, so "a;;b;" gives ["a", "b"]. Tokens are
     * neither trimmed nor decoded here. The array is sized from countTokens before any token is
     * consumed.
     */
    private String[] getUserId(String users) {
        int i = 0;
        StringTokenizer tokens = new StringTokenizer(users, ";");
        log("LDAPSetupController.getUserId Users length: " + tokens.countTokens());
        String[] userId = new String[tokens.countTokens()];
        try {
            while (tokens.hasMoreTokens()) {
                String uId = tokens.nextToken();
                userId[i] = uId;
                log("LDAPSetupController.getUserId User  ::" + uId + " index: " + i);
                log("LDAPSetupController.getUserId User decoded ::" + userId[i] + " index: " + i);
                i++;
            }
        } catch (Exception e) {
        }
        return userId;
    }
}
