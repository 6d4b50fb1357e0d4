package com.cisco.persistence.dao;

import com.cisco.app.ApplicationConfig;
import com.cisco.persistence.entities.ResourceEntity;
import com.cisco.persistence.entities.SupervisorEntity;
import com.cisco.persistence.entitywrapper.AdvancedSupervisorBean;
import com.cisco.persistence.entitywrapper.SupervisorCampaignDataBean;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.calendar.beans.CCCalendarBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

/**
 * Stand-in for the platform's advanced supervisor DAO: the queries of the advanced supervisor
 * screens, joining the resources, teams, team CSQs and supervisor rows of the contact-center
 * configuration (see {@link Rows}), the campaigns, calendars and applications of the store and the
 * supervisor mappings to them.
 */
public class AdvancedSupervisorDAO {

    /** The CSQ names assigned to a team (empty for none). */
    static List<String> csqsOf(int teamId) {
        return Rows.csqsOf(teamId);
    }

    /** One bean per supervisor row whose resource and team exist. */
    public List<AdvancedSupervisorBean> getSupervisors() {
        List<AdvancedSupervisorBean> beans = new ArrayList<>();
        for (SupervisorEntity supervisor : Rows.supervisors()) {
            ResourceEntity resource = Rows.resource(supervisor.getResourceloginid());
            TeamData team = Rows.team(supervisor.getManagedteamid());
            if (resource == null || team == null) {
                continue;
            }
            beans.add(new AdvancedSupervisorBean(resource.getResourceloginid(), resource.getResourcefirstname(),
                    resource.getResourcelastname(), resource.getCapabilities(), supervisor.getSupervisortype(),
                    team.getID(), team.getDescName(), team.isAcdBusyOnNonAcdBusy()));
        }
        return beans;
    }

    public List<String> getCsqsAssignedToTeam(int teamId) {
        return csqsOf(teamId);
    }

    /**
     * The teams the resource supervises: one row {team name, supervisor type, CSQ name,
     * ACD-busy flag} per CSQ of each team, with a null CSQ for a team without one.
     */
    public List<Object[]> getSupervisorTeamData(String resourceLoginId) {
        List<Object[]> rows = new ArrayList<>();
        for (SupervisorEntity supervisor : Rows.supervisors()) {
            TeamData team = Rows.team(supervisor.getManagedteamid());
            if (!supervisor.getResourceloginid().equals(resourceLoginId) || team == null) {
                continue;
            }
            List<String> csqs = csqsOf(supervisor.getManagedteamid());
            if (csqs.isEmpty()) {
                csqs.add(null);
            }
            for (String csq : csqs) {
                rows.add(new Object[] {team.getDescName(), supervisor.getSupervisortype(), csq,
                        team.isAcdBusyOnNonAcdBusy()});
            }
        }
        return rows;
    }

    /** The active campaigns, keyed by campaign id, each with the supervisors assigned to it. */
    public Map<String, SupervisorCampaignDataBean> getSupervisorCampaignData() {
        Map<String, SupervisorCampaignDataBean> campaigns = new LinkedHashMap<>();
        for (Object row : Rows.all(Rows.CAMPAIGNS)) {
            CampaignDAO.Campaign campaign = (CampaignDAO.Campaign) row;
            if (!campaign.active) {
                continue;
            }
            List<String> names = new ArrayList<>();
            List<String> loginIds = new ArrayList<>();
            for (String loginId : Rows.supervisorsOf(Rows.SUPERVISOR_CAMPAIGNS, campaign.id)) {
                ResourceEntity resource = Rows.resource(loginId);
                if (resource != null) {
                    names.add(resource.getResourcename());
                    loginIds.add(loginId);
                }
            }
            campaigns.put(String.valueOf(campaign.id), new SupervisorCampaignDataBean(campaign.id, campaign.name,
                    campaign.campaignType, campaign.dialerType, names, loginIds));
        }
        return campaigns;
    }

    /** The capability mask of the resource; NoResultException when there is none. */
    public short getSupervisorCapabilities(String resourceLoginId) {
        ResourceEntity resource = Rows.resource(resourceLoginId);
        if (resource == null) {
            throw new NoResultException("No resource " + resourceLoginId);
        }
        return resource.getCapabilities();
    }

    /**
     * One row {calendar id, calendar name, first name, last name, login id} per supervisor of each
     * active calendar; a calendar without supervisors gives one row with nulls for the supervisor.
     */
    public List<Object[]> getSupervisorCalendarDetails() {
        List<Object[]> rows = new ArrayList<>();
        for (Object row : Rows.all(Rows.CALENDARS)) {
            CCCalendarBean calendar = (CCCalendarBean) row;
            if (calendar.isActive()) {
                addSupervisorRows(rows, Rows.SUPERVISOR_CALENDARS, calendar.getId(), calendar.getName());
            }
        }
        return rows;
    }

    /** As {@link #getSupervisorCalendarDetails()}, for the applications. */
    public List<Object[]> getSupervisorApplicationDetails() {
        List<Object[]> rows = new ArrayList<>();
        for (Object row : Rows.all(Rows.APPS)) {
            ApplicationConfig app = (ApplicationConfig) row;
            addSupervisorRows(rows, Rows.SUPERVISOR_APPLICATIONS, app.getId(), app.getName());
        }
        return rows;
    }

    private static void addSupervisorRows(List<Object[]> rows, String mapping, int id, String name) {
        boolean any = false;
        for (String loginId : Rows.supervisorsOf(mapping, id)) {
            ResourceEntity resource = Rows.resource(loginId);
            if (resource != null) {
                rows.add(new Object[] {id, name, resource.getResourcefirstname(), resource.getResourcelastname(),
                        loginId});
                any = true;
            }
        }
        if (!any) {
            rows.add(new Object[] {id, name, null, null, null});
        }
    }
}
