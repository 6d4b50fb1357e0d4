package com.cisco.persistence.dao;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.entities.ResourceEntity;
import com.cisco.persistence.entities.SupervisorEntity;
import com.cisco.persistence.util.SupervisorType;
import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.TeamData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.PersistenceException;

/**
 * Part of the database stand-in (the DAOs of this package): its tables are kinds of the in-memory
 * store. Rows are copied in and out, so a change to a row read is kept only once it is written back.
 * The resources, teams, team CSQs and supervisor rows are the records of the contact-center
 * configuration the ICD pages keep ({@link DBIAQConfiguration}): a team's primary supervisor is a
 * supervisor row of type primary, each of its secondary supervisors one of type secondary.
 */
final class Rows {

    static final String CAMPAIGNS = "db.campaigns";
    static final String SUPERVISOR_CAMPAIGNS = "db.supervisorCampaigns";
    static final String SUPERVISOR_APPLICATIONS = "db.supervisorApplications";
    static final String SUPERVISOR_CALENDARS = "db.supervisorCalendars";
    static final String APPLICATION_PROMPTS = "db.applicationPromptMap";
    static final String CALENDAR_ASSOCIATIONS = "calendar.associations";
    static final String CALENDARS = "calendars";
    static final String APPS = "apps";

    private static final int IAQ_CSQ = 1;
    private static final int IAQ_TEAM = 6;

    private Rows() {
    }

    static Map<Object, Object> table(String kind) {
        return Store.kind(kind);
    }

    /** A snapshot of the rows of a table, in the order they were written. */
    static List<Object> all(String kind) {
        Map<Object, Object> table = table(kind);
        synchronized (table) {
            return new ArrayList<>(table.values());
        }
    }

    /** A copy of a row, or null for none. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T row) {
        if (row == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject((Serializable) row);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy row " + row, e);
        }
    }

    /** The ids mapped to a supervisor in a mapping table (a copy; empty for none). */
    @SuppressWarnings("unchecked")
    static List<Integer> ids(String kind, String supervisorId) {
        List<Integer> ids = (List<Integer>) table(kind).get(supervisorId);
        return ids == null ? new ArrayList<Integer>() : new ArrayList<>(ids);
    }

    /** Replaces the ids mapped to a supervisor; an empty list removes the mapping. */
    static void replaceIds(String kind, String supervisorId, List<Integer> ids) {
        if (supervisorId == null) {
            throw new IllegalArgumentException("A supervisor id is required");
        }
        if (ids == null || ids.isEmpty()) {
            table(kind).remove(supervisorId);
        } else {
            table(kind).put(supervisorId, new ArrayList<>(ids));
        }
    }

    /** The supervisors (login ids) whose mapping in a mapping table holds the id. */
    @SuppressWarnings("unchecked")
    static List<String> supervisorsOf(String kind, int id) {
        List<String> supervisors = new ArrayList<>();
        Map<Object, Object> table = table(kind);
        synchronized (table) {
            for (Map.Entry<Object, Object> entry : table.entrySet()) {
                if (((List<Integer>) entry.getValue()).contains(id)) {
                    supervisors.add((String) entry.getKey());
                }
            }
        }
        return supervisors;
    }

    static DBIAQConfiguration iaq() {
        try {
            return DBIAQConfiguration.getInstance();
        } catch (ConfigNotFoundException | SQLException e) {
            throw new PersistenceException(e);
        }
    }

    /** The contact-center resource of that login id, or null. */
    static AgentData agent(String loginId) {
        try {
            return iaq().getAgentData(loginId);
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    /** The resource of that login id as an entity (names, type, capabilities), or null. */
    static ResourceEntity resource(String loginId) {
        AgentData agent = agent(loginId);
        if (agent == null) {
            return null;
        }
        ResourceEntity resource = new ResourceEntity(agent.getUserID(), agent.getFirstName(), agent.getLastName(),
                (short) agent.getType());
        resource.setCapabilities(agent.getCapabilities());
        return resource;
    }

    /** The teams, in the order they were added. */
    static List<TeamData> teams() {
        List<TeamData> teams = new ArrayList<>();
        try {
            for (GenericIAQData team : iaq().getAllData(IAQ_TEAM)) {
                teams.add((TeamData) team);
            }
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
        return teams;
    }

    /** The team of that id, or null. */
    static TeamData team(int teamId) {
        return iaq().getTeamData(teamId);
    }

    /** The names of the CSQs assigned to a team (empty for none). */
    static List<String> csqsOf(int teamId) {
        List<String> csqs = new ArrayList<>();
        TeamData team = team(teamId);
        if (team == null) {
            return csqs;
        }
        try {
            for (String csqId : team.getCSQIdList()) {
                GenericIAQData csq = iaq().getData(IAQ_CSQ, Integer.parseInt(csqId));
                if (csq != null) {
                    csqs.add(csq.getDescName());
                }
            }
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
        return csqs;
    }

    /** One supervisor row per supervisor of each team: its primary supervisor first, then the secondary ones. */
    static List<SupervisorEntity> supervisors() {
        List<SupervisorEntity> supervisors = new ArrayList<>();
        for (TeamData team : teams()) {
            String primary = team.getPrimarySupervisorID();
            if (primary != null && !primary.isEmpty()) {
                supervisors.add(supervisor(primary, team.getID(), SupervisorType.PRIMARY));
            }
            for (String secondary : team.getSupervisorIdList()) {
                supervisors.add(supervisor(secondary, team.getID(), SupervisorType.SECONDARY));
            }
        }
        return supervisors;
    }

    private static SupervisorEntity supervisor(String loginId, int teamId, SupervisorType type) {
        SupervisorEntity supervisor = new SupervisorEntity();
        supervisor.setResourceloginid(loginId);
        supervisor.setManagedteamid(teamId);
        supervisor.setSupervisortype(type.getType());
        return supervisor;
    }
}
