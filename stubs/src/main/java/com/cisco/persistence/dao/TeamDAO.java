package com.cisco.persistence.dao;

import com.cisco.persistence.entities.TeamEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's team DAO: the teams of the database (store kind "db.teams", keyed by
 * team id) and the CSQs assigned to each (kind "db.teamCsqs": team id to CSQ names).
 */
public class TeamDAO {

    /** The profile of this cluster: there is one, profile 1. */
    public int getProfileID() {
        return 1;
    }

    /** The teams of that name in the profile. */
    public List<TeamEntity> readByName(String name, int profileId) {
        List<TeamEntity> teams = new ArrayList<>();
        for (Object row : Rows.all(Rows.TEAMS)) {
            TeamEntity team = (TeamEntity) row;
            if (team.getTeamname().equals(name) && team.getTeamPK().getProfileid() == profileId) {
                teams.add(Rows.copy(team));
            }
        }
        return teams;
    }

    /** One row {team name, CSQ name} per CSQ of each team of the profile; {team name, null} for a team without one. */
    public List<Object[]> getAllTeamsAssociatedCsqs(int profileId) {
        List<Object[]> rows = new ArrayList<>();
        for (Object row : Rows.all(Rows.TEAMS)) {
            TeamEntity team = (TeamEntity) row;
            if (team.getTeamPK().getProfileid() != profileId) {
                continue;
            }
            List<String> csqs = AdvancedSupervisorDAO.csqsOf(team.getTeamPK().getTeamid());
            if (csqs.isEmpty()) {
                rows.add(new Object[] {team.getTeamname(), null});
            }
            for (String csq : csqs) {
                rows.add(new Object[] {team.getTeamname(), csq});
            }
        }
        return rows;
    }
}
