package com.cisco.persistence.dao;

import com.cisco.persistence.entities.SupervisorEntity;

import java.util.Map;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;

/**
 * Stand-in for the platform's supervisor DAO: which resource supervises which team (store kind
 * "db.supervisors", keyed by "login id/team id").
 */
public class SupervisorDAO {

    /** Adds a supervisor row; the resource and the team must exist, and the pair must be new. */
    public void txCreateSupervisor(SupervisorEntity supervisor) {
        if (!Rows.table(Rows.RESOURCES).containsKey(supervisor.getResourceloginid())) {
            throw new EntityNotFoundException("No resource " + supervisor.getResourceloginid());
        }
        if (!Rows.table(Rows.TEAMS).containsKey(supervisor.getManagedteamid())) {
            throw new EntityNotFoundException("No team " + supervisor.getManagedteamid());
        }
        Map<Object, Object> table = Rows.table(Rows.SUPERVISORS);
        String key = supervisor.getResourceloginid() + "/" + supervisor.getManagedteamid();
        synchronized (table) {
            if (table.containsKey(key)) {
                throw new EntityExistsException(supervisor.getResourceloginid() + " already supervises team "
                        + supervisor.getManagedteamid());
            }
            table.put(key, Rows.copy(supervisor));
        }
    }
}
