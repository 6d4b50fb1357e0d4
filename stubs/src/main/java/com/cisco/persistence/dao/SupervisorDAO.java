package com.cisco.persistence.dao;

import com.cisco.persistence.entities.SupervisorEntity;
import com.cisco.persistence.util.SupervisorType;
import com.cisco.wf.admin.iaq.TeamData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.PersistenceException;

/**
 * Stand-in for the platform's supervisor DAO: which resource supervises which team, kept on the
 * team records of the contact-center configuration (see {@link Rows}).
 */
public class SupervisorDAO {

    /**
     * Adds a supervisor row: the resource becomes the team's primary or one of its secondary
     * supervisors (the team record is read and written under the lock of its table). The resource
     * and the team must exist, and the pair must be new.
     */
    public void txCreateSupervisor(SupervisorEntity supervisor) {
        synchronized (Rows.table("iaq.teams")) {
            create(supervisor);
        }
    }

    private static void create(SupervisorEntity supervisor) {
        String loginId = supervisor.getResourceloginid();
        if (Rows.agent(loginId) == null) {
            throw new EntityNotFoundException("No resource " + loginId);
        }
        TeamData team = Rows.team(supervisor.getManagedteamid());
        if (team == null) {
            throw new EntityNotFoundException("No team " + supervisor.getManagedteamid());
        }
        List<String> secondary = new ArrayList<>(Arrays.asList(team.getSupervisorIdList()));
        if (loginId.equals(team.getPrimarySupervisorID()) || secondary.contains(loginId)) {
            throw new EntityExistsException(loginId + " already supervises team " + supervisor.getManagedteamid());
        }
        if (supervisor.getSupervisortype() == SupervisorType.PRIMARY.getType()) {
            team.setPrimarySupervisorID(loginId);
        } else {
            secondary.add(loginId);
            team.setSupervisorIdList(secondary.toArray(new String[0]));
        }
        try {
            if (!Rows.iaq().saveData(team, false)) {
                throw new EntityNotFoundException("No team " + supervisor.getManagedteamid());
            }
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }
}
