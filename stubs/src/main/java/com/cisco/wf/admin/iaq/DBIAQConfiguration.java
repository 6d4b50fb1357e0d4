package com.cisco.wf.admin.iaq;

import com.cisco.License.flexlm.LicenseException;
import com.cisco.app.ApplicationException;
import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.CCMUserSOAPAdmin;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.standin.Store;
import com.cisco.user.SupervisorCapability;
import com.cisco.wf.admin.Notifications;
import com.cisco.wf.admin.icd.entity.CSQBean_crs30;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's contact-center (resource manager) configuration database. Its tables
 * are kinds of the in-memory store: "iaq.skills", "iaq.csqs", "iaq.resourceGroups", "iaq.teams"
 * (keyed by id), "iaq.resources" (the agents and supervisors, keyed by user id), "iaq.abr" (the
 * default agent setting) and "iaq.sequences" (the last id given per table). Data type codes: 1 CSQ,
 * 3 skill, 4 resource group, 6 team. Team 1 "Default" is there from the start. Resources come from
 * the CallManager's end users that have an extension (store kind "ccm.enduser", with those of its
 * end-user file: {@link CCMUserSOAPAdmin#readEndUsersFile()}) by {@link #dbSyncResources()}; a
 * user the user directory gives the supervisor capability is a supervisor (type 2). Names are
 * unique per table (a duplicate is refused as SQLException).
 * Notifications to other services are kept in the store (see {@link Notifications}).
 */
public class DBIAQConfiguration {

    static final int CSQ = 1;
    static final int SKILL = 3;
    static final int RESOURCE_GROUP = 4;
    static final int TEAM = 6;
    static final int DEFAULT_TEAM = 1;

    private static final DBIAQConfiguration INSTANCE = new DBIAQConfiguration();

    private DBIAQConfiguration() {
    }

    public static DBIAQConfiguration getInstance() throws ConfigNotFoundException, SQLException {
        return INSTANCE;
    }

    // ---- tables -------------------------------------------------------------------------------

    static Map<Object, Object> table(int type) {
        switch (type) {
            case CSQ: return Store.kind("iaq.csqs");
            case SKILL: return Store.kind("iaq.skills");
            case RESOURCE_GROUP: return Store.kind("iaq.resourceGroups");
            case TEAM:
                Map<Object, Object> teams = Store.kind("iaq.teams");
                synchronized (teams) {
                    if (teams.isEmpty()) {
                        teams.put(DEFAULT_TEAM, new TeamData(DEFAULT_TEAM, "Default", (short) 0, false, false));
                        Store.kind("iaq.sequences").putIfAbsent(TEAM, DEFAULT_TEAM);
                    }
                }
                return teams;
            default: return Store.kind("iaq.data." + type);
        }
    }

    static Map<Object, Object> resources() {
        return Store.kind("iaq.resources");
    }

    /** Copies of the records of a table, in the order they were added. */
    static List<GenericIAQData> rows(int type) {
        Map<Object, Object> table = table(type);
        List<GenericIAQData> rows = new ArrayList<>();
        synchronized (table) {
            for (Object row : table.values()) {
                rows.add(((GenericIAQData) row).copy());
            }
        }
        return rows;
    }

    static GenericIAQData row(int type, int id) {
        GenericIAQData row = (GenericIAQData) table(type).get(id);
        return row == null ? null : row.copy();
    }

    /** The current name of a skill, or null when there is none of that id. */
    static String skillName(int id) {
        GenericIAQData skill = (GenericIAQData) table(SKILL).get(id);
        return skill == null ? null : skill.getDescName();
    }

    static boolean nameInUse(int type, String name) {
        for (GenericIAQData row : rows(type)) {
            if (row.getDescName() != null && row.getDescName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds (a new id is given) or updates a record. A duplicate name is refused with SQLException;
     * an update of a record that is not there answers false.
     */
    static boolean save(int type, GenericIAQData data, boolean isNew) throws SQLException {
        Map<Object, Object> table = table(type);
        synchronized (table) {
            for (Object row : table.values()) {
                GenericIAQData other = (GenericIAQData) row;
                if (other.getDescName() != null && other.getDescName().equalsIgnoreCase(data.getDescName())
                        && (isNew || other.getID() != data.getID())) {
                    throw new SQLException("Duplicate name " + data.getDescName() + " (unique index)");
                }
            }
            if (isNew) {
                Map<Object, Object> sequences = Store.kind("iaq.sequences");
                int id = sequences.containsKey(type) ? (Integer) sequences.get(type) + 1 : 1;
                sequences.put(type, id);
                data.setID(id);
            } else if (!table.containsKey(data.getID())) {
                return false;
            }
            table.put(data.getID(), data.copy());
            return true;
        }
    }

    /** Removes a record; false when it is not there. */
    static boolean remove(int type, int id) {
        return table(type).remove(id) != null;
    }

    /** A copy of the resource with the names of its team and resource group and the teams it supervises. */
    static AgentData resolve(AgentData stored) {
        AgentData agent = stored.copy();
        GenericIAQData team = (GenericIAQData) table(TEAM).get(agent.getAssignedTeamID());
        agent.setAssignedTeamName(team == null ? null : team.getDescName());
        GenericIAQData group = (GenericIAQData) table(RESOURCE_GROUP).get(agent.getResourceGroupID());
        agent.setResourceGroupName(group == null ? null : group.getDescName() + "(" + group.getID() + ")");
        List<Integer> primary = new ArrayList<>();
        List<Integer> secondary = new ArrayList<>();
        for (GenericIAQData row : rows(TEAM)) {
            TeamData t = (TeamData) row;
            if (agent.getUserID().equals(t.getPrimarySupervisorID())) {
                primary.add(t.getID());
            }
            if (Arrays.asList(t.getSupervisorIdList()).contains(agent.getUserID())) {
                secondary.add(t.getID());
            }
        }
        agent.setSupervisorOf(primary.toArray(new Integer[0]), secondary.toArray(new Integer[0]));
        return agent;
    }

    static List<AgentData> agents(boolean active) {
        Map<Object, Object> table = resources();
        List<AgentData> agents = new ArrayList<>();
        synchronized (table) {
            for (Object row : table.values()) {
                if (((AgentData) row).active == active) {
                    agents.add((AgentData) row);
                }
            }
        }
        List<AgentData> resolved = new ArrayList<>();
        for (AgentData agent : agents) {
            resolved.add(resolve(agent));
        }
        return resolved;
    }

    static void store(AgentData agent) {
        resources().put(agent.getUserID(), agent.copy());
    }

    // ---- generic data -------------------------------------------------------------------------

    public void enableCache(boolean enable) {
        // The stand-in reads the store directly; there is no cache to switch.
    }

    public void closeConnections() {
        // No connections are held.
    }

    public GenericIAQData[] getAllData(int type) throws SQLException {
        return rows(type).toArray(new GenericIAQData[0]);
    }

    /** The CSQs of the teams the supervisor supervises (other types: all records). */
    public GenericIAQData[] getAllData(int type, String supervisorId) throws SQLException {
        if (type != CSQ) {
            return getAllData(type);
        }
        List<String> csqIds = new ArrayList<>();
        for (GenericIAQData row : rows(TEAM)) {
            TeamData team = (TeamData) row;
            if (supervisorId.equals(team.getPrimarySupervisorID())
                    || Arrays.asList(team.getSupervisorIdList()).contains(supervisorId)) {
                csqIds.addAll(Arrays.asList(team.getCSQIdList()));
            }
        }
        List<GenericIAQData> csqs = new ArrayList<>();
        for (GenericIAQData csq : rows(CSQ)) {
            if (csqIds.contains(String.valueOf(csq.getID()))) {
                csqs.add(csq);
            }
        }
        return csqs.toArray(new GenericIAQData[0]);
    }

    public GenericIAQData[] getAllDataBasicInfo(int type) throws SQLException {
        return getAllData(type);
    }

    public int getAllDataCount(int type) throws SQLException {
        return table(type).size();
    }

    public GenericIAQData getData(int type, int id) throws SQLException {
        return row(type, id);
    }

    public String getDescription(int type, int id) throws SQLException {
        GenericIAQData row = row(type, id);
        return row == null ? null : row.getDescName();
    }

    public boolean saveData(GenericIAQData data, boolean isNew) throws SQLException {
        int type = data instanceof TeamData ? TEAM : data instanceof ResourceGroupData ? RESOURCE_GROUP
                : data instanceof EventServiceDeskData ? CSQ : SKILL;
        GenericIAQData record = data;
        if (type == SKILL) {
            record = new SkillData(data.getID(), data.getDescName());
        }
        boolean saved = save(type, record, isNew);
        data.setID(record.getID());
        return saved;
    }

    // ---- default agent setting ----------------------------------------------------------------

    public ABRSetting loadABRSetting() throws SQLException {
        ABRSetting setting = (ABRSetting) Store.kind("iaq.abr").get("setting");
        return setting == null ? new ABRSetting(false, 0) : setting;
    }

    public void saveABRSetting(ABRSetting setting) throws SQLException {
        if (setting.getWrapUpTime() < 0) {
            throw new SQLException("Wrap-up time " + setting.getWrapUpTime() + " out of range");
        }
        Store.kind("iaq.abr").put("setting", setting);
    }

    // ---- resources ----------------------------------------------------------------------------

    /**
     * Brings the resource table in line with the CallManager's end users that have an extension:
     * new ones are added (to the default team), names and extensions are updated, and resources
     * whose user is gone are made inactive. Answers the inactive resources.
     */
    public ArrayList dbSyncResources() throws SQLException, LicenseException {
        try {
            CCMUserSOAPAdmin.readEndUsersFile();
        } catch (IOException e) {
            throw new SQLException("The end users of the CallManager could not be read", e);
        }
        Map<Object, Object> endUsers = Store.kind("ccm.enduser");
        List<Map<?, ?>> users = new ArrayList<>();
        synchronized (endUsers) {
            for (Object row : endUsers.values()) {
                users.add((Map<?, ?>) row);
            }
        }
        Map<Object, Object> table = resources();
        synchronized (table) {
            List<String> present = new ArrayList<>();
            for (Map<?, ?> user : users) {
                String id = (String) user.get("userid");
                String extension = (String) user.get("telephonenumber");
                if (id == null || extension == null || extension.trim().isEmpty()) {
                    continue;
                }
                present.add(id);
                String first = (String) user.get("firstname");
                String last = (String) user.get("lastname");
                String full = ((first == null ? "" : first + " ") + (last == null ? "" : last)).trim();
                AgentData old = (AgentData) table.get(id);
                AgentData agent = new AgentData(id, full, first, last, extension,
                        old == null ? Integer.MAX_VALUE : old.getOrder());
                if (old != null) {
                    agent = copyNames(old, full, first, last, extension);
                } else {
                    agent.setAssignedTeamID(DEFAULT_TEAM);
                }
                agent.setType(isSupervisor(id) ? 2 : 1);
                agent.active = true;
                table.put(id, agent);
            }
            for (Object row : table.values()) {
                AgentData agent = (AgentData) row;
                if (!present.contains(agent.getUserID())) {
                    agent.active = false;
                }
            }
        }
        return new ArrayList(agents(false));
    }

    private static AgentData copyNames(AgentData old, String full, String first, String last, String extension) {
        AgentData agent = new AgentData(old.getUserID(), full, first, last, extension, old.getOrder());
        agent.setResourceAlias(old.getResourceAlias());
        agent.setResourceGroupID(old.getResourceGroupID());
        agent.setAutoAvailable(old.getAutoAvailable());
        agent.setSkillList(old.getSkillList());
        agent.setNumericID(old.getNumericID());
        agent.setAssignedTeamID(old.getAssignedTeamID());
        agent.setCapabilities(old.getCapabilities());
        return agent;
    }

    private static boolean isSupervisor(String userId) {
        Map<?, ?> user = (Map<?, ?>) Store.kind("users").get(userId);
        Object capabilities = user == null ? null : user.get("capabilities");
        return capabilities instanceof Collection
                && ((Collection<?>) capabilities).contains(SupervisorCapability.class.getName());
    }

    /** The active resources (the flag is the platform's cache switch). */
    public AgentData[] getAllAgents(boolean useCache)
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException {
        return agents(true).toArray(new AgentData[0]);
    }

    /** The active resources of the teams the supervisor supervises. */
    public AgentData[] getAllAgentsForASupervisor(boolean useCache, String supervisorId) throws SQLException {
        List<Integer> teams = new ArrayList<>();
        for (GenericIAQData row : rows(TEAM)) {
            TeamData team = (TeamData) row;
            if (supervisorId.equals(team.getPrimarySupervisorID())
                    || Arrays.asList(team.getSupervisorIdList()).contains(supervisorId)) {
                teams.add(team.getID());
            }
        }
        List<AgentData> agents = new ArrayList<>();
        for (AgentData agent : agents(true)) {
            if (teams.contains(agent.getAssignedTeamID())) {
                agents.add(agent);
            }
        }
        return agents.toArray(new AgentData[0]);
    }

    /** The resource of that user id (active or not), or null. */
    public AgentData getAgentData(String userId) throws SQLException {
        AgentData agent = userId == null ? null : (AgentData) resources().get(userId);
        return agent == null ? null : resolve(agent);
    }

    /**
     * Saves the resource's settings (type, extension, group, skills, team...) over the stored ones;
     * false when there is no such resource. With {@code notify} the other services are told.
     */
    public boolean saveAgentData(AgentData agent, boolean notify) throws SQLException {
        Map<Object, Object> table = resources();
        synchronized (table) {
            AgentData stored = (AgentData) table.get(agent.getUserID());
            if (stored == null) {
                return false;
            }
            AgentData saved = agent.copy();
            saved.active = stored.active;
            table.put(agent.getUserID(), saved);
        }
        if (notify) {
            Notifications.send("IAQ resource " + agent.getUserID() + " saved");
        }
        return true;
    }

    /** The resource of that user id (active or not), or null; the flag is the platform's cache switch. */
    public AgentData getAgentData(String userId, boolean useCache) throws SQLException {
        return getAgentData(userId);
    }

    /** The team of that id, or null. */
    public TeamData getTeamData(Integer teamId) {
        return teamId == null ? null : (TeamData) row(TEAM, teamId);
    }

    /**
     * The contact-center roles of the user, from the capabilities the user directory gives him:
     * "ROLE_SUPERVISOR", "ROLE_AGENT", "ROLE_REPORTING" (historical reports).
     */
    public List<String> getCapabilities(com.cisco.user.User user) {
        Map<?, ?> record = (Map<?, ?>) Store.kind("users").get(user.getId());
        Object held = record == null ? null : record.get("capabilities");
        List<String> roles = new ArrayList<>();
        if (held instanceof Collection) {
            Collection<?> names = (Collection<?>) held;
            if (names.contains(SupervisorCapability.class.getName())) {
                roles.add("ROLE_SUPERVISOR");
            }
            if (names.contains(com.cisco.user.AgentCapability.class.getName())) {
                roles.add("ROLE_AGENT");
            }
            if (names.contains(com.cisco.user.HistoricalCapability.class.getName())) {
                roles.add("ROLE_REPORTING");
            }
        }
        return roles;
    }

    /** Moves each agent to the team it now names. */
    public void updateAgentsTeam(List<AgentData> agents) throws SQLException {
        Map<Object, Object> table = resources();
        synchronized (table) {
            for (AgentData agent : agents) {
                AgentData stored = (AgentData) table.get(agent.getUserID());
                if (stored == null) {
                    throw new SQLException("No resource " + agent.getUserID());
                }
                stored.setAssignedTeamID(agent.getAssignedTeamID());
            }
        }
    }

    /** The agents of a resource group. */
    public AgentData[] loadAgentsFromRG(int rgId) throws SQLException {
        return evaluateExpression("RG:" + rgId);
    }

    /** The agents in a resource pool expression, in their order. */
    public AgentData[] evaluateExpression(String expression) throws SQLException {
        List<AgentData> agents = new ArrayList<>();
        for (AgentData agent : agents(true)) {
            if (ResourcePool.matches(agent, expression)) {
                agents.add(agent);
            }
        }
        return agents.toArray(new AgentData[0]);
    }

    /**
     * The agents of the CSQ's pool in the order its selection criterion asks: one array per level of
     * competence (summed over the pool's skills, weighted for "by Weight"), most or least skilled
     * first.
     */
    public ArrayList evaluateExpressionOrdered(CSQBean_crs30 csq) throws SQLException {
        String expression = csq.getResourcePool();
        String criterion = csq.getResourceSelectionCriteria() == null ? "" : csq.getResourceSelectionCriteria();
        boolean weighted = criterion.contains("Weight");
        boolean most = criterion.startsWith("Most");
        List<AgentData> agents = new ArrayList<>(Arrays.asList(evaluateExpression(expression)));
        Comparator<AgentData> byCompetence =
                Comparator.comparingInt(agent -> ResourcePool.competence(agent, expression, weighted));
        agents.sort(most ? byCompetence.reversed() : byCompetence);
        ArrayList levels = new ArrayList();
        List<AgentData> level = new ArrayList<>();
        int current = Integer.MIN_VALUE;
        for (AgentData agent : agents) {
            int competence = ResourcePool.competence(agent, expression, weighted);
            if (competence != current && !level.isEmpty()) {
                levels.add(level.toArray(new AgentData[0]));
                level = new ArrayList<>();
            }
            current = competence;
            level.add(agent);
        }
        if (!level.isEmpty()) {
            levels.add(level.toArray(new AgentData[0]));
        }
        return levels;
    }

    /** The system is in licence enforcement when the contact-center licence is refused. */
    public boolean isSystemInEnforcementMode() {
        return !Cluster.getCluster().getLicense().checkout("ICD_BASIC");
    }

    // ---- teams --------------------------------------------------------------------------------

    public int getDefaultTeamID() throws SQLException {
        table(TEAM);
        return DEFAULT_TEAM;
    }

    /** The id of the team of that name, or -1. */
    public int getTeamID(String teamName) throws SQLException {
        for (GenericIAQData team : rows(TEAM)) {
            if (team.getDescName().equals(teamName)) {
                return team.getID();
            }
        }
        return -1;
    }

    public void notifySupervisorAssignForTeam(List<String> supervisorIds, String teamName) {
        Notifications.send("IAQ supervisors " + supervisorIds + " assigned to team " + teamName);
    }

    /** Tells the other services the supervisors left the team; true once sent. */
    public boolean notifySupervisorUnAssignForTeam(List<String> liveData, List<String> historicalData, String teamName) {
        Notifications.send("IAQ supervisors " + liveData + " (live data) " + historicalData
                + " (historical data) unassigned from team " + teamName);
        return true;
    }

    public void notifyResourceAssignForTeam(List<String> resourceIds, String teamName) {
        Notifications.send("IAQ resources " + resourceIds + " assigned to team " + teamName);
    }

    public void notifyResourceUnAssignForTeam(List<String> resourceIds, String teamName) {
        Notifications.send("IAQ resources " + resourceIds + " unassigned from team " + teamName);
    }

    public void notifyTeamAddToCuic(int teamId, String teamName, boolean hasCsq) {
        Notifications.send("CUIC team added " + teamId + " " + teamName + (hasCsq ? " with CSQs" : ""));
    }

    public void notifyTeamChangeToCuic(int teamId, String teamName) {
        Notifications.send("CUIC team changed " + teamId + " " + teamName);
    }

    public void notifyAgentModifyToCuic(List<AgentData> agents) {
        List<String> ids = new ArrayList<>();
        for (AgentData agent : agents) {
            ids.add(agent.getUserID());
        }
        Notifications.send("CUIC agents modified " + ids);
    }

    public void notifyCSQChangeToCuic(int csqId) {
        Notifications.send("CUIC CSQ changed " + csqId);
    }

    /** Withdraws the management of the team's CSQs from the supervisors who left the team. */
    public void revokeQueueMgmtCapability(List<String> csqIds, String oldPrimarySupervisorId,
            List<String> oldSupervisors, List<String> newSupervisors, boolean primaryChanged,
            boolean secondaryChanged) {
        List<String> left = new ArrayList<>(oldSupervisors);
        if (oldPrimarySupervisorId != null) {
            left.add(oldPrimarySupervisorId);
        }
        left.removeAll(newSupervisors);
        if ((primaryChanged || secondaryChanged) && !left.isEmpty()) {
            Notifications.send("IAQ queue management of CSQs " + csqIds + " revoked from " + left);
        }
    }

    /** Copies of the CSQs of those queue types and routing types, in the order they were added. */
    public List<EventServiceDeskData> getAllCSQDataByCategory(List<Integer> queueTypes, List<String> routingTypes)
            throws SQLException {
        List<EventServiceDeskData> csqs = new ArrayList<>();
        for (GenericIAQData row : rows(CSQ)) {
            EventServiceDeskData csq = (EventServiceDeskData) row;
            if (queueTypes.contains(csq.getQueueType()) && routingTypes.contains(csq.getRoutingType())) {
                csqs.add(csq);
            }
        }
        return csqs;
    }

    /** Removes those CSQs; false when one of them is not there. */
    public boolean deleteCSQs(List<EventServiceDeskData> csqs) throws SQLException {
        boolean all = true;
        for (EventServiceDeskData csq : csqs) {
            all &= remove(CSQ, csq.getID());
        }
        return all;
    }

    /** The channel providers of that type: for "email" every mail server (ChannelProviderDAO); none of other types. */
    public List<ChannelProviderEntity> getChannelProviderByType(String providerType) {
        if (!"email".equalsIgnoreCase(providerType)) {
            return new ArrayList<>();
        }
        return new ChannelProviderDAO().readAll();
    }

    /** The channel provider of that id; null when there is none. */
    public ChannelProviderEntity getChannelProviderEntity(int id) {
        return new ChannelProviderDAO().readById(id);
    }
}
