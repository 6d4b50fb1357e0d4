package com.cisco.wf.admin.iaq;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.wf.admin.Notifications;

import java.sql.SQLException;
import java.util.List;

/**
 * Stand-in for the platform's database configuration of the resource manager: here only the
 * announcement that supervisors were assigned to a team, kept in the store (see
 * {@link Notifications}).
 */
public class DBIAQConfiguration {

    private static final DBIAQConfiguration INSTANCE = new DBIAQConfiguration();

    private DBIAQConfiguration() {
    }

    public static DBIAQConfiguration getInstance() throws ConfigNotFoundException, SQLException {
        return INSTANCE;
    }

    public void notifySupervisorAssignForTeam(List<String> supervisorIds, String teamName) {
        Notifications.send("IAQ supervisors " + supervisorIds + " assigned to team " + teamName);
    }
}
