package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the platform's team key: a team id within a profile. */
public class TeamPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int teamid;
    private final int profileid;

    public TeamPK(int teamid, int profileid) {
        this.teamid = teamid;
        this.profileid = profileid;
    }

    public int getTeamid() {
        return teamid;
    }

    public int getProfileid() {
        return profileid;
    }
}
