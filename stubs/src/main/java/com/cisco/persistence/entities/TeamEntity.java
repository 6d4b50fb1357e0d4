package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the platform's team entity: a team of agents, read from the team records of the contact-center configuration. */
public class TeamEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TeamPK teamPK;
    private final String teamname;
    private final boolean acdbusyonnonacdbusy;

    public TeamEntity(TeamPK teamPK, String teamname, boolean acdbusyonnonacdbusy) {
        this.teamPK = teamPK;
        this.teamname = teamname;
        this.acdbusyonnonacdbusy = acdbusyonnonacdbusy;
    }

    public TeamPK getTeamPK() {
        return teamPK;
    }

    public String getTeamname() {
        return teamname;
    }

    /** Whether a non-ACD busy agent of the team is shown as ACD busy. */
    public boolean isAcdbusyonnonacdbusy() {
        return acdbusyonnonacdbusy;
    }
}
