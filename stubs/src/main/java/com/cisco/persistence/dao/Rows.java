package com.cisco.persistence.dao;

import com.cisco.standin.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the database stand-in (the DAOs of this package): its tables are kinds of the in-memory
 * store. Rows are copied in and out, so a change to a row read is kept only once it is written back.
 */
final class Rows {

    static final String RESOURCES = "db.resources";
    static final String TEAMS = "db.teams";
    static final String TEAM_CSQS = "db.teamCsqs";
    static final String SUPERVISORS = "db.supervisors";
    static final String CAMPAIGNS = "db.campaigns";
    static final String SUPERVISOR_CAMPAIGNS = "db.supervisorCampaigns";
    static final String SUPERVISOR_APPLICATIONS = "db.supervisorApplications";
    static final String SUPERVISOR_CALENDARS = "db.supervisorCalendars";
    static final String APPLICATION_PROMPTS = "db.applicationPromptMap";
    static final String CALENDAR_ASSOCIATIONS = "calendar.associations";
    static final String CALENDARS = "calendars";
    static final String APPS = "apps";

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
}
