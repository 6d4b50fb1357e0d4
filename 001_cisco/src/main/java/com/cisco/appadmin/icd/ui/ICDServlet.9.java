package com.cisco.appadmin.icd.ui;

import com.cisco.app.ApplicationException;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.TeamConfigDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigErrorBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.cisco.wf.admin.iaq.util.jms.NotifyRoutingandQueuingTopic;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;

/**
 * Handles team configuration saves. All database reads and writes go through dbiaqConfig, either
 * directly or through the LDAPIAQWebConfig built on it.
 */
public class ICDServlet extends AppAdminBaseServlet implements ICDConstants {
    private DBIAQConfiguration dbiaqConfig;

    /**
     * Saves changes to team configuration. Returns either TeamConfigDataBean with
     * updated teams list or TeamConfigErrorBean with occurred error.
     */
    private ExecuteResult saveTeam(HttpServletRequest req, LocaleBean localeBean) {

        ExecuteResult result = new ExecuteResult();

        TeamConfigDataBean teamConfigDataBean = new TeamConfigDataBean();
        TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();

        boolean teamNameChanged = false;
        List<String> supervisorIds = new ArrayList<String>();
        List<String> secondarySupervisorList = new ArrayList<String>();
        List<String> assignedResourcesList = new ArrayList<String>();

        log("ICDServlet - saveTeam() - start");

        try {

            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            String strTeamID = getParameter(req, "teamid");
            String teamName = getParameter(req, "teamname");
            String teamNameOld = getParameter(req, "teamname_old");

            String supervisorID = getParameter(req, "supervisorid");
            String secondarySupervisors = getParameter(req, "secondarysupervisors");
            String assignedResources = getParameter(req, "assignedresources");
            String assignedCSQs = getParameter(req, "assignedcsqs");
            short autoAnswer = getAutoAnswerType(getParameter(req, "autoanswer")).getType();
            List<AgentData> updateAgentListForCuic = new ArrayList<AgentData>();
            // new Boolean(String) is true only for "true" in any letter case, so a missing
            // parameter gives false.
            boolean acdBusyOnNonAcdBusy = new Boolean(getParameter(req, "acdBusyOnNonAcdBusy")).booleanValue();
            boolean nonAcdBusyOverride = new Boolean(getParameter(req, "nonAcdBusyOverride")).booleanValue();

            // A missing or non-numeric teamid leaves the value at 1111. The ID that is actually
            // stored is read back after the save.
            int teamID = 1111;

            try {
                teamID = Integer.parseInt(strTeamID);

            } catch (Exception e) {
                teamID = 1111;
            }

            boolean isNew = false;

            try {

                isNew = new Boolean(getParameter(req, "isnewrecord")).booleanValue();

            } catch (Exception e) {
                isNew = false;
            }

            // Rejected before any database write. The beans still carry only what readTeamData
            // filled, because nothing from the request has been copied into them yet.
            if (isSpecialCharString(teamName))

            {
                teamConfigErrorBean.setTeamNameErrorMessage(localeBean.getResourceBundle().getString(
                        "team.error.teamname.teamnameValidation"));
                teamConfigErrorBean.setTeamNameErrorOccurred(true);

                result = readTeamData(teamConfigDataBean, localeBean);

                teamConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString(
                        "team.error.teamname.teamnameValidation"));

                teamConfigErrorBean.setErrorOccurred(true);

                result.setErrorBean(teamConfigErrorBean);

                return result;

            }

            log("ICDServlet - saveTeam() - SecondarySupervisors:" + secondarySupervisors);
            log("ICDServlet - saveTeam() - AssignedResources:" + assignedResources);
            log("ICDServlet - saveTeam() - AssignedCSQs:" + assignedCSQs);

            teamConfigDataBean.setTeamID(teamID);
            teamConfigDataBean.setDescName(teamNameOld);
            teamConfigDataBean.setNewRecord(isNew);
            teamConfigDataBean.setAutoAnswer(autoAnswer);
            teamConfigDataBean.setAcdBusyOnNonAcdBusy(acdBusyOnNonAcdBusy);
            teamConfigDataBean.setNonAcdBusyOverride(nonAcdBusyOverride);

            // Validate future unique team.
            if (Collator.getInstance().compare(teamName, teamNameOld) != 0) {
                // A blank new name skips the in-use lookup but still counts as a name change.
                if ((teamName != null) && (teamName.trim().length() > 0) && iaqWebConfig.isTeamNameInUse(teamName)) {
                    log("ICDServlet.saveTeam() - team name already in use, return result");

                    result = readTeamData(teamConfigDataBean, localeBean);

                    teamConfigErrorBean.setTeamNameErrorMessage(localeBean.getResourceBundle().getString(
                            "team.error.teamname.unique"));
                    teamConfigErrorBean.setTeamNameErrorOccurred(true);

                    result.setErrorBean(teamConfigErrorBean);

                    teamConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString(
                            "team.error.teamname.unique"));

                    teamConfigErrorBean.setErrorOccurred(true);

                    return result;
                }

                teamNameChanged = true;
            }

            log("ICDServlet.saveTeam() - TeamData - teamID:" + teamID + ",TeamName:" + teamName + ",isNew:" + isNew
                    + ",supervisorID:" + supervisorID + ",autoAnswer:" + autoAnswer + ",agentnotreadyonNonACD:"
                    + acdBusyOnNonAcdBusy + ",OverRideGlobalSettings:" + nonAcdBusyOverride);

            TeamData teamData = new TeamData(teamID, teamName, autoAnswer, acdBusyOnNonAcdBusy, nonAcdBusyOverride);
            teamData.setPrimarySupervisorID(supervisorID);

            // StringTokenizer drops empty tokens. "a;;b" gives two IDs and an empty string gives
            // an empty array.
            StringTokenizer st = new StringTokenizer(secondarySupervisors, ";");
            String[] idList = new String[st.countTokens()];

            for (int i = 0; i < idList.length; i++) {
                idList[i] = st.nextToken();

            }

            teamData.setSupervisorIdList(idList);
            // This list wraps the current idList array. Later assignments give idList a new array,
            // so this list keeps the secondary supervisor IDs.
            List<String> supervisorList = Arrays.asList(idList);
            secondarySupervisorList.addAll(supervisorList);
            // The primary supervisor always comes first, even when blank, followed by the
            // secondaries.
            supervisorIds.add(supervisorID);
            supervisorIds.addAll(secondarySupervisorList);
            for (String supID : supervisorIds) {
                log("list of supervisors are" + supID);
            }
            st = new StringTokenizer(assignedResources, ";");
            idList = new String[st.countTokens()];

            for (int i = 0; i < idList.length; i++) {
                idList[i] = st.nextToken();

            }

            teamData.setAgentIdList(idList);
            List<String> agentList = Arrays.asList(idList);
            assignedResourcesList.addAll(agentList);
            for (String resourceID : assignedResourcesList) {
                log("list of assinged resources are" + resourceID);
            }

            st = new StringTokenizer(assignedCSQs, ";");
            idList = new String[st.countTokens()];

            for (int i = 0; i < idList.length; i++) {
                idList[i] = st.nextToken();

            }

            teamData.setCSQIdList(idList);
            List<String> csqList = Arrays.asList(idList);

            boolean isTeamSaved = iaqWebConfig.saveData(teamData, isNew);

            if (!isTeamSaved) {
                log("ICDServlet.saveTeam() - error occured while saving the TeamData, return the result.");

                teamConfigErrorBean.setTeamNameErrorMessage(localeBean.getResourceBundle().getString(
                        "team.error.save"));
                teamConfigErrorBean.setTeamNameErrorOccurred(true);

                result = readTeamData(teamConfigDataBean, localeBean);

                result.setErrorBean(teamConfigErrorBean);

                return result;
            }

            // you need this teamId in case of team name change.
            teamID = dbiaqConfig.getTeamID(teamName);

            log("ICDServlet.saveTeam() - TeamData Saved...teamId=" + teamID);

            result.setErrorBean(teamConfigErrorBean);
            result.setDataBean(teamConfigDataBean);

            // Team assignments for agents
            AgentData[] agents = dbiaqConfig.getAllAgents(false);
            if (agents != null) {
                String[] rsrcIds = teamData.getAgentIdList();
                log("ICDServlet.saveTeam() - selected resourceIds= " + Arrays.toString(rsrcIds));

                // load selected agents for fast lookup
                Map<String, String> selectedRsrcIdMap = new HashMap<String, String>(5);

                if ((rsrcIds != null) && (rsrcIds.length > 0)) {
                    for (String rsrcId : rsrcIds) {
                        selectedRsrcIdMap.put(rsrcId, rsrcId);
                    }
                }

                int defaultTeamID = dbiaqConfig.getDefaultTeamID();
                boolean isAgentSelected;

                // Load resources to be updated for team assignments
                ArrayList<AgentData> updatedAgentsList = new ArrayList<AgentData>(agents.length);

                for (AgentData agent : agents) {
                    isAgentSelected = selectedRsrcIdMap.containsKey(agent.getUserID());

                    // agent has been deselected. reassign to default team
                    if (!isAgentSelected && (agent.getAssignedTeamID() == teamID)) {
                        agent.setAssignedTeamID(defaultTeamID);
                        agent.setPreviousteamID(teamID);
                        updatedAgentsList.add(agent);
                        // This list is filled only when getAllAgents returns non-null. Both CUIC
                        // notifications below send whatever it holds.
                        updateAgentListForCuic.add(agent);
                    }
                    // agent has been selected. reassign to this team
                    else if (isAgentSelected && (agent.getAssignedTeamID() != teamID)) {
                        agent.setPreviousteamID(agent.getAssignedTeamID());
                        agent.setAssignedTeamID(teamID);
                        updatedAgentsList.add(agent);
                        updateAgentListForCuic.add(agent);
                    }
                }

                dbiaqConfig.updateAgentsTeam(updatedAgentsList);
            }

            log("ICDServlet.saveTeam() - after saving updated agents");

            log("LDAPIAQWebConfig.saveData() - notifying teamID:" + teamID);

            if (isNew) {
                boolean hasCSQ = false;

                // hasCSQ is true when at least one CSQ ID was posted.
                if (null != csqList && csqList.size() > 0) {
                    hasCSQ = true;

                }
                // notify 3rd party app. members have been re-assigned
                NotifyRemoteRsrcMgr.notifyAgentTeamChange(1, teamID);
                // The flags after the ID follow the order used in the update flow: name, primary
                // supervisor, secondary supervisors, agents, CSQs. An add sets every flag except
                // name changed.
                NotifyRoutingandQueuingTopic.notifyTeamChange(NotificationType.ADD, teamID, false, true, true, true,
                        true, null);

                // CUIC feature
                dbiaqConfig.notifyTeamAddToCuic(teamID, teamName, hasCSQ);
                dbiaqConfig.notifyAgentModifyToCuic(updateAgentListForCuic);

                // Notify team assignments
                dbiaqConfig.notifySupervisorAssignForTeam(supervisorIds, teamName);
                List<String> listOfAgentsToUnssign = new ArrayList<String>();

                for (String resourceID : assignedResourcesList) {
                    // Posted agents whose stored team ID is 1 are first unassigned from "Default",
                    // then assigned to the new team.
                    if (isUserIDPartOfDefaultTeamAgentList(resourceID)) {
                        listOfAgentsToUnssign.add(resourceID);
                        log("ResourceID" + resourceID + "is not part of any other team so unssign from default team");
                    }
                }

                dbiaqConfig.notifyResourceUnAssignForTeam(listOfAgentsToUnssign, "Default");
                dbiaqConfig.notifyResourceAssignForTeam(assignedResourcesList, teamName);
                // For the default team, only the agents-changed flag is set.
                NotifyRoutingandQueuingTopic.notifyTeamChange(NotificationType.UPDATE, dbiaqConfig.getDefaultTeamID(),
                        false, false, false, true, false, teamNameOld);
            } else {
                // Search supervisor list to grant permission..
                List<String> supervisorListForGrantPermission = new ArrayList<String>();

                // Search supervisor list to revoke permission..
                List<String> supervisorListForRevokePermission = new ArrayList<String>();
                List<String> resourceListForGrantPermission = new ArrayList<String>();
                List<String> resourceListForRevokePermission = new ArrayList<String>();

                TeamConfigDataBean oldTeamConfigDataBean = null;
                log("ICDServlet.readTeam() - getting TeamConfigData for RnQ notification");
                HttpSession session = req.getSession();
                // This snapshot must already be in the session. It is the pre-edit state that
                // every "changed" flag and grant or revoke list below is computed against.
                oldTeamConfigDataBean = (TeamConfigDataBean) session.getAttribute("teamConfigDataForRnQNotif");

                boolean primarySupervisorChanged = false;
                String oldPrimarySupervisorID = null;
                List<String> oldAssignedSupervisors = new ArrayList<String>();

                for (Object o : oldTeamConfigDataBean.getSecondarySupervisors()) {
                    oldAssignedSupervisors.add(((AgentData) o).getUserID());
                }

                List<String> oldAssignedAgents = new ArrayList<String>();

                for (Object o : oldTeamConfigDataBean.getAgents()) {
                    oldAssignedAgents.add(((AgentData) o).getUserID());
                }

                List<String> oldAssignedCSQs = new ArrayList<String>();

                for (Object o : oldTeamConfigDataBean.getCSQs()) {
                    oldAssignedCSQs.add(Integer.toString(((EventServiceDeskData) o).getID()));
                }

                if (null != oldTeamConfigDataBean.getPrimarySupervisor()) {
                    oldPrimarySupervisorID = oldTeamConfigDataBean.getPrimarySupervisor().getUserID();
                }

                // A null old primary together with a blank new one counts as unchanged. IDs are
                // compared after trimming, so "sup1" and " sup1 " are the same.
                if ((null == oldPrimarySupervisorID) && (!supervisorID.trim().isEmpty())) {
                    primarySupervisorChanged = true;
                } else if ((null != oldPrimarySupervisorID) && (supervisorID.trim().isEmpty())) {
                    primarySupervisorChanged = true;
                } else if ((null != oldPrimarySupervisorID) && (!supervisorID.trim().isEmpty())) {
                    primarySupervisorChanged = !(oldPrimarySupervisorID.trim().equals(supervisorID.trim()));
                }

                // Order does not matter but repeats do: [a,b] equals [b,a], while [a,a] differs
                // from [a].
                boolean secondarySupervisorsChanged = !CollectionUtils
                        .isEqualCollection(oldAssignedSupervisors, supervisorList);
                boolean agentsChanged = !CollectionUtils.isEqualCollection(oldAssignedAgents, agentList);
                // CSQ IDs are compared as decimal strings. Old IDs go through Integer.toString, so
                // a posted "007" does not match a stored 7.
                boolean cSQsChanged = !CollectionUtils.isEqualCollection(oldAssignedCSQs, csqList);

                if (teamNameChanged || cSQsChanged) {
                    dbiaqConfig.notifyTeamChangeToCuic(teamID, teamName);
                }

                if (agentsChanged) {
                    dbiaqConfig.notifyAgentModifyToCuic(updateAgentListForCuic);
                }

                // Runs on every update, whatever the change flags are. The flags are passed so the
                // callee can decide for itself.
                dbiaqConfig.revokeQueueMgmtCapability(csqList, oldPrimarySupervisorID, oldAssignedSupervisors,
                        supervisorList, primarySupervisorChanged, secondarySupervisorsChanged);
                // Fills the two permission lists passed in. Both start empty here.
                getSupervisorListToNotifyPermissionChange(supervisorID, secondarySupervisorList,
                        supervisorListForGrantPermission, supervisorListForRevokePermission,
                        primarySupervisorChanged, oldPrimarySupervisorID, oldAssignedSupervisors,
                        secondarySupervisorsChanged);

                for (String supUserID : supervisorListForGrantPermission) {
                    log("granting permission for this supervisor" + supUserID);
                }

                if (supervisorListForGrantPermission.size() > 0) {
                    dbiaqConfig.notifySupervisorAssignForTeam(supervisorListForGrantPermission, teamName);
                }

                if (supervisorListForRevokePermission.size() > 0) {
                    List<String> supervisorListToUnassginForLiveData = new ArrayList<String>();

                    for (String user : supervisorListForRevokePermission) {
                        // A revoked supervisor who is still an assigned resource of the team keeps
                        // live data. Every revoked supervisor loses historical data.
                        if (!assignedResourcesList.contains(user)) {
                            log("revoking permission for this supervisor" + user);
                            supervisorListToUnassginForLiveData.add(user);
                        }
                    }

                    List<String> supervisorListToUnassginForHistoricalData = supervisorListForRevokePermission;
                    dbiaqConfig.notifySupervisorUnAssignForTeam(supervisorListToUnassginForLiveData,
                            supervisorListToUnassginForHistoricalData, teamName);
                }

                // This call cuts assignedResourcesList and oldAssignedAgents down to their
                // differences in place. Nothing after it may rely on their full contents.
                getResourcerListToNotifyPermissionChange(resourceListForGrantPermission,
                        resourceListForRevokePermission, oldAssignedAgents, assignedResourcesList);

                if (resourceListForGrantPermission.size() > 0) {
                    List<String> listOfAgentsToUnssign = new ArrayList<String>();

                    for (String resourceID : resourceListForGrantPermission) {
                        if (isUserIDPartOfDefaultTeamAgentList(resourceID)) {
                            listOfAgentsToUnssign.add(resourceID);
                            log("ResourceID in modify flow" + resourceID
                                    + "is an assigned agent in Default team so unssign from default team");
                        }
                    }

                    dbiaqConfig.notifyResourceUnAssignForTeam(listOfAgentsToUnssign, "Default");
                    dbiaqConfig.notifyResourceAssignForTeam(resourceListForGrantPermission, teamName);
                }

                if (resourceListForRevokePermission.size() > 0) {
                    List<String> listOfAgentsToUnssign = new ArrayList<String>();

                    for (String resourceID : resourceListForRevokePermission) {
                        // A removed agent who supervises its current team is still reassigned to
                        // "Default" but gets no unassign notification for this team.
                        if (!isUserIDASupervisorForTeam(resourceID)) {
                            listOfAgentsToUnssign.add(resourceID);
                            log("ResourceID in modify flow" + resourceID + "is not a supervisor of team :" + teamName
                                    + " so unssign from team" + teamName);
                        }
                    }

                    dbiaqConfig.notifyResourceUnAssignForTeam(listOfAgentsToUnssign, teamName);
                    dbiaqConfig.notifyResourceAssignForTeam(resourceListForRevokePermission, "Default");
                }

                // 1 is passed for the add flow and 2 for this update flow.
                NotifyRemoteRsrcMgr.notifyAgentTeamChange(2, teamID);
                NotifyRoutingandQueuingTopic.notifyTeamChange(NotificationType.UPDATE, teamID, teamNameChanged,
                        primarySupervisorChanged, secondarySupervisorsChanged, agentsChanged, cSQsChanged, teamNameOld);
            }
        } catch (SQLException ex2) {
            handleException(teamConfigErrorBean, ex2, localeBean.getResourceBundle().getString("sql.error.general"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;

        } catch (ConfigNotFoundException ex3) {
            handleException(teamConfigErrorBean, ex3, localeBean.getResourceBundle().getString("sql.error.general"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;

        } catch (ApplicationException ex4) {
            handleException(teamConfigErrorBean, ex4, localeBean.getResourceBundle().getString("team.error.save"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;
        } catch (Exception ex5) {
            handleException(teamConfigErrorBean, ex5, localeBean.getResourceBundle().getString("team.error.save"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;
        } finally {

            // Runs on every return, including the early ones and the catch blocks. The result
            // therefore always carries these two beans, replacing whatever readTeamData set.
            result.setDataBean(teamConfigDataBean);
            result.setErrorBean(teamConfigErrorBean);
        }

        return result;

    }

    /**
     * Splits the change into added and removed agents by trimming both input lists in place.
     * Example: old [a,b] and new [b,c] give grant [c] and revoke [a]. When the collections are
     * equal, including repeats, the lists are left untouched and nothing is added.
     */
    private void getResourcerListToNotifyPermissionChange(List<String> resourceListForGrantPermission,
            List<String> resourceListForRevokePermission, List<String> oldAssignedAgents,
            List<String> assignedResourcesList) {
        /*
         * Check to see if Agent to be granted permission for live data reporting
         * Check to see if Agent to be revoked permission for live data reporting
         */
        if (!CollectionUtils.isEqualCollection(oldAssignedAgents, assignedResourcesList)) {
            // Keeps the full new list, so the old list is reduced against every new ID, not just
            // the added ones.
            List temp = new ArrayList();
            temp.addAll(assignedResourcesList);
            // removeAll removes every occurrence. Old [a,a] and new [a] differ, yet both lists end
            // up empty and nothing is added.
            assignedResourcesList.removeAll(oldAssignedAgents);
            oldAssignedAgents.removeAll(temp);

            if (assignedResourcesList.size() > 0) {
                resourceListForGrantPermission.addAll(assignedResourcesList);
            }

            if (oldAssignedAgents.size() > 0) {
                resourceListForRevokePermission.addAll(oldAssignedAgents);
            }
        }
    }

    /**
     * True only when the agent's stored assigned team ID is 1. A lookup that throws or returns
     * null gives false.
     */
    public boolean isUserIDPartOfDefaultTeamAgentList(String oldAssignedAgent) {
        boolean isUserIDPartOfDefaultTeam = false;

        AgentData resource = null;

        try {
            resource = dbiaqConfig.getAgentData(oldAssignedAgent);
        } catch (Exception e) {
            log("ICDServlet Exception: " + e.getMessage() + " occured while reading the Agent:::"
                    + oldAssignedAgent);
            e.printStackTrace();
            resource = null;
        }

        if (resource != null) {
            int assignedTeamID = resource.getAssignedTeamID();
            log("assignedTeamID" + assignedTeamID);

            if (assignedTeamID == 1) {
                log("Agent " + oldAssignedAgent + "is an agent in Default team");
                isUserIDPartOfDefaultTeam = true;
            }
        }

        return isUserIDPartOfDefaultTeam;
    }

    /**
     * True when the agent is primary or secondary supervisor of the team it is currently assigned
     * to, which need not be the team being saved. A lookup that throws or returns null gives
     * false.
     */
    public boolean isUserIDASupervisorForTeam(String userid) {
        boolean isSupervisor = false;

        AgentData resource = null;

        try {
            resource = dbiaqConfig.getAgentData(userid);
        } catch (Exception e) {
            log("ICDServlet Exception: " + e.getMessage() + " occured while reading the Agent:::" + userid);
            e.printStackTrace();
            resource = null;
        }

        if (resource != null) {
            List<Integer> supList = new ArrayList<Integer>();
            supList.addAll(Arrays.asList(resource.getPrimarySupervisorOf()));
            supList.addAll(Arrays.asList(resource.getSecondarySupervisorOf()));

            int assignedTeamID = resource.getAssignedTeamID();

            for (Integer teamid : supList) {
                if (teamid.intValue() == assignedTeamID) {
                    isSupervisor = true;
                    log(userid + " Is a supervisor for this team:" + resource.getAssignedTeamName());

                    break;
                }
            }
        }

        return isSupervisor;
    }

}
