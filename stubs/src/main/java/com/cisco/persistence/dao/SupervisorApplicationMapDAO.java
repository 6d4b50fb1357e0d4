package com.cisco.persistence.dao;

import java.util.List;

/** Stand-in for the platform's supervisor-application map DAO: the applications each supervisor manages (store kind "db.supervisorApplications"). */
public class SupervisorApplicationMapDAO {

    public List<Integer> readAll(String supervisorId) {
        return Rows.ids(Rows.SUPERVISOR_APPLICATIONS, supervisorId);
    }

    public void txUpdate(String supervisorId, List<Integer> applicationIds) {
        Rows.replaceIds(Rows.SUPERVISOR_APPLICATIONS, supervisorId, applicationIds);
    }
}
