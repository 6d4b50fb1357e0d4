package com.cisco.persistence.dao;

import com.cisco.persistence.entities.TeamEntity;
import com.cisco.persistence.entities.TeamPK;
import com.cisco.wf.admin.iaq.TeamData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's team DAO: the teams of the contact-center configuration and the CSQs
 * assigned to each (see {@link Rows}), all of profile 1.
 */
public class TeamDAO {

    /** The profile of this cluster: there is one, profile 1. */
    public int getProfileID() {
        return 1;
    }

    /** The teams of that name in the profile. */
    public List<TeamEntity> readByName(String name, int profileId) {
        List<TeamEntity> teams = new ArrayList<>();
        for (TeamData team : Rows.teams()) {
            if (team.getDescName().equals(name) && profileId == getProfileID()) {
                teams.add(new TeamEntity(new TeamPK(team.getID(), profileId), team.getDescName(),
                        team.isAcdBusyOnNonAcdBusy()));
            }
        }
        return teams;
    }

    /** One row {team name, CSQ name} per CSQ of each team of the profile; {team name, null} for a team without one. */
    public List<Object[]> getAllTeamsAssociatedCsqs(int profileId) {
        List<Object[]> rows = new ArrayList<>();
        if (profileId != getProfileID()) {
            return rows;
        }
        for (TeamData team : Rows.teams()) {
            List<String> csqs = AdvancedSupervisorDAO.csqsOf(team.getID());
            if (csqs.isEmpty()) {
                rows.add(new Object[] {team.getDescName(), null});
            }
            for (String csq : csqs) {
                rows.add(new Object[] {team.getDescName(), csq});
            }
        }
        return rows;
    }
}
