package com.cisco.wf.admin.iaq;

import com.cisco.util.password.PasswordUtils;
import com.cisco.wf.admin.Notifications;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the platform's web-side view of the contact-center configuration: the reads and
 * writes of skills, CSQs, resource groups, teams and resources that the console makes, on the
 * tables of {@link DBIAQConfiguration}. The delete methods answer true when the delete failed
 * (nothing of that id). Deleting a skill or resource group takes it off the agents and CSQs that
 * still name it; deleting a team moves its agents to the default team, which cannot be deleted.
 */
public class LDAPIAQWebConfig {

    /** An enumeration of records, as the platform hands them out. */
    public static class GenericEnumeration implements Enumeration {

        private final Iterator iterator;

        GenericEnumeration(Collection items) {
            iterator = new ArrayList(items).iterator();
        }

        @Override
        public boolean hasMoreElements() {
            return iterator.hasNext();
        }

        @Override
        public Object nextElement() {
            return iterator.next();
        }
    }

    private final DBIAQConfiguration dbConfig;
    private String invokingUser;
    private String userRole;

    public LDAPIAQWebConfig(DBIAQConfiguration dbConfig) {
        this.dbConfig = dbConfig;
    }

    /** The user (and role) on whose behalf the next writes are made, for the audit of changes. */
    public void setInvokingUser(String user) {
        invokingUser = user;
    }

    public void setUserRole(String role) {
        userRole = role;
    }

    private void audit(String change) {
        Notifications.send("IAQ " + change + " by " + invokingUser + " (" + userRole + ")");
    }

    // ---- skills -------------------------------------------------------------------------------

    public ArrayList getAllSkillsAsItem() {
        ArrayList items = new ArrayList();
        for (GenericIAQData skill : DBIAQConfiguration.rows(DBIAQConfiguration.SKILL)) {
            items.add(new SkillListItem(skill.getID(), skill.getDescName()));
        }
        return items;
    }

    public Collection getAllSkills() {
        return DBIAQConfiguration.rows(DBIAQConfiguration.SKILL);
    }

    /** The skill of that id; NullPointerException when there is none (no row to read). */
    public SkillListItem getSkillListItem(int skillId) {
        GenericIAQData skill = DBIAQConfiguration.row(DBIAQConfiguration.SKILL, skillId);
        return new SkillListItem(skillId, skill.getDescName());
    }

    /** Whether a skill of that name exists. */
    public boolean isSkillInUse(String skillName) {
        return DBIAQConfiguration.nameInUse(DBIAQConfiguration.SKILL, skillName);
    }

    /** The CSQs whose skill pool names the skill. */
    public ArrayList getCSDsWithSkill(int skillId) throws SQLException {
        ArrayList csqs = new ArrayList();
        for (GenericIAQData row : DBIAQConfiguration.rows(DBIAQConfiguration.CSQ)) {
            for (SkillListItem skill : ResourcePool.skills(((EventServiceDeskData) row).getResourcePool())) {
                if (skill.getID() == skillId) {
                    csqs.add(row);
                    break;
                }
            }
        }
        return csqs;
    }

    /** The active agents holding the skill. */
    public AgentData[] getAgentsWithSkill(int skillId) throws SQLException {
        List<AgentData> agents = new ArrayList<>();
        for (AgentData agent : DBIAQConfiguration.agents(true)) {
            if (agent.skillLevel(skillId) > 0) {
                agents.add(agent);
            }
        }
        return agents.toArray(new AgentData[0]);
    }

    public boolean deleteSkillConfig(int skillId) throws SQLException {
        if (!DBIAQConfiguration.remove(DBIAQConfiguration.SKILL, skillId)) {
            return true;
        }
        for (GenericIAQData row : DBIAQConfiguration.rows(DBIAQConfiguration.CSQ)) {
            EventServiceDeskData csq = (EventServiceDeskData) row;
            List<SkillListItem> skills = ResourcePool.skills(csq.getResourcePool());
            if (skills.removeIf(skill -> skill.getID() == skillId)) {
                csq.setResourcePool("SK:" + join(skills));
                DBIAQConfiguration.save(DBIAQConfiguration.CSQ, csq, false);
            }
        }
        for (AgentData agent : allResources()) {
            if (agent.skillLevel(skillId) > 0) {
                List<String> kept = new ArrayList<>();
                for (String item : agent.getSkillList()) {
                    if (new SkillListItem(item).getID() != skillId) {
                        kept.add(item);
                    }
                }
                agent.setSkillList(kept.toArray(new String[0]));
                DBIAQConfiguration.store(agent);
            }
        }
        audit("skill " + skillId + " deleted");
        return false;
    }

    private static String join(List<SkillListItem> skills) {
        StringBuilder text = new StringBuilder();
        for (SkillListItem skill : skills) {
            text.append(text.length() > 0 ? ";" : "").append(skill.encode());
        }
        return text.toString();
    }

    private static List<AgentData> allResources() {
        List<AgentData> all = new ArrayList<>(DBIAQConfiguration.agents(true));
        all.addAll(DBIAQConfiguration.agents(false));
        return all;
    }

    // ---- CSQs ---------------------------------------------------------------------------------

    /** The CSQ of that id, or null. */
    public EventServiceDeskData getESDData(int csqId) throws SQLException {
        return (EventServiceDeskData) DBIAQConfiguration.row(DBIAQConfiguration.CSQ, csqId);
    }

    public boolean isESDNameInUse(String name) {
        return DBIAQConfiguration.nameInUse(DBIAQConfiguration.CSQ, name);
    }

    /** Saves a CSQ; an email CSQ's account password is stored in the platform's encoded form (PasswordUtils). */
    public boolean saveData(EventServiceDeskData csq, boolean isNew) throws SQLException {
        EventServiceDeskData stored = (EventServiceDeskData) csq.copy();
        stored.setAccountPassword(PasswordUtils.encryptPassword(csq.getAccountPassword()));
        boolean saved = DBIAQConfiguration.save(DBIAQConfiguration.CSQ, stored, isNew);
        csq.setID(stored.getID());
        audit("CSQ " + csq.getID() + " " + csq.getDescName() + (isNew ? " added" : " updated"));
        return saved;
    }

    public boolean deleteESDConfig(int csqId) throws SQLException {
        if (!DBIAQConfiguration.remove(DBIAQConfiguration.CSQ, csqId)) {
            return true;
        }
        for (GenericIAQData row : DBIAQConfiguration.rows(DBIAQConfiguration.TEAM)) {
            TeamData team = (TeamData) row;
            List<String> csqs = new ArrayList<>(List.of(team.getCSQIdList()));
            if (csqs.remove(String.valueOf(csqId))) {
                team.setCSQIdList(csqs.toArray(new String[0]));
                DBIAQConfiguration.save(DBIAQConfiguration.TEAM, team, false);
            }
        }
        audit("CSQ " + csqId + " deleted");
        return false;
    }

    // ---- resource groups ----------------------------------------------------------------------

    public GenericIAQData[] getAllRGs() {
        return DBIAQConfiguration.rows(DBIAQConfiguration.RESOURCE_GROUP).toArray(new GenericIAQData[0]);
    }

    public GenericEnumeration getAllRGEnum() {
        return new GenericEnumeration(DBIAQConfiguration.rows(DBIAQConfiguration.RESOURCE_GROUP));
    }

    /** The resource groups no CSQ uses yet. */
    public GenericEnumeration getFreeSimpleRGEnum() {
        List<Integer> used = new ArrayList<>();
        for (GenericIAQData csq : DBIAQConfiguration.rows(DBIAQConfiguration.CSQ)) {
            used.add(ResourcePool.group(((EventServiceDeskData) csq).getResourcePool()));
        }
        List<GenericIAQData> free = new ArrayList<>();
        for (GenericIAQData group : DBIAQConfiguration.rows(DBIAQConfiguration.RESOURCE_GROUP)) {
            if (!used.contains(group.getID())) {
                free.add(group);
            }
        }
        return new GenericEnumeration(free);
    }

    /** The resource group of that id, or null. */
    public ResourceGroupData getRGData(int rgId) {
        return (ResourceGroupData) DBIAQConfiguration.row(DBIAQConfiguration.RESOURCE_GROUP, rgId);
    }

    public boolean isRGNameInUse(String name) {
        return DBIAQConfiguration.nameInUse(DBIAQConfiguration.RESOURCE_GROUP, name);
    }

    public ArrayList getCSDsWithRG(int rgId) throws SQLException {
        ArrayList csqs = new ArrayList();
        for (GenericIAQData row : DBIAQConfiguration.rows(DBIAQConfiguration.CSQ)) {
            if (ResourcePool.group(((EventServiceDeskData) row).getResourcePool()) == rgId) {
                csqs.add(row);
            }
        }
        return csqs;
    }

    public AgentData[] getAgentsWithRG(int rgId) throws SQLException {
        return dbConfig.loadAgentsFromRG(rgId);
    }

    public boolean deleteRG(int rgId) throws SQLException {
        if (!DBIAQConfiguration.remove(DBIAQConfiguration.RESOURCE_GROUP, rgId)) {
            return true;
        }
        for (Object row : getCSDsWithRG(rgId)) {
            EventServiceDeskData csq = (EventServiceDeskData) row;
            csq.setResourcePool("");
            DBIAQConfiguration.save(DBIAQConfiguration.CSQ, csq, false);
        }
        for (AgentData agent : allResources()) {
            if (agent.getResourceGroupID() == rgId) {
                agent.setResourceGroupID(-1);
                DBIAQConfiguration.store(agent);
            }
        }
        audit("resource group " + rgId + " deleted");
        return false;
    }

    // ---- teams --------------------------------------------------------------------------------

    public GenericIAQData[] getAllTeams() {
        return DBIAQConfiguration.rows(DBIAQConfiguration.TEAM).toArray(new GenericIAQData[0]);
    }

    public boolean isTeamNameInUse(String name) {
        return DBIAQConfiguration.nameInUse(DBIAQConfiguration.TEAM, name);
    }

    public boolean saveData(TeamData team, boolean isNew) throws SQLException {
        boolean saved = DBIAQConfiguration.save(DBIAQConfiguration.TEAM, team, isNew);
        audit("team " + team.getID() + " " + team.getDescName() + (isNew ? " added" : " updated"));
        return saved;
    }

    public boolean deleteTeam(int teamId) throws SQLException {
        if (teamId == DBIAQConfiguration.DEFAULT_TEAM
                || !DBIAQConfiguration.remove(DBIAQConfiguration.TEAM, teamId)) {
            return true;
        }
        for (AgentData agent : allResources()) {
            if (agent.getAssignedTeamID() == teamId) {
                agent.setAssignedTeamID(DBIAQConfiguration.DEFAULT_TEAM);
                DBIAQConfiguration.store(agent);
            }
        }
        audit("team " + teamId + " deleted");
        return false;
    }

    // ---- resources ----------------------------------------------------------------------------

    public AgentData getAgentData(String userId) throws SQLException {
        return dbConfig.getAgentData(userId);
    }

    /**
     * Writes the console's part of a resource (alias, resource group, automatic availability,
     * skills, numeric id, team); false when there is no such resource.
     */
    public boolean saveAgentData(AgentData agent, boolean updateSkills) throws SQLException {
        AgentData stored = dbConfig.getAgentData(agent.getUserID());
        if (stored == null) {
            return false;
        }
        if (agent.getResourceGroupID() >= 0
                && DBIAQConfiguration.row(DBIAQConfiguration.RESOURCE_GROUP, agent.getResourceGroupID()) == null) {
            throw new SQLException("No resource group " + agent.getResourceGroupID());
        }
        stored.setResourceAlias(agent.getResourceAlias());
        stored.setResourceGroupID(agent.getResourceGroupID());
        stored.setAutoAvailable(agent.getAutoAvailable());
        if (updateSkills) {
            stored.setSkillList(agent.getSkillList());
        }
        stored.setNumericID(agent.getNumericID());
        if (agent.getAssignedTeamID() >= 0) {
            stored.setAssignedTeamID(agent.getAssignedTeamID());
        }
        DBIAQConfiguration.store(stored);
        audit("resource " + agent.getUserID() + " updated");
        return true;
    }

    public void deleteAgentData(AgentData agent) throws SQLException {
        DBIAQConfiguration.resources().remove(agent.getUserID());
        audit("resource " + agent.getUserID() + " deleted");
    }

    /**
     * Adds and removes skills (encoded items) on each resource, and puts it in the resource group
     * given as "name(id)" when one is given; false when a resource is not there.
     */
    public boolean bulkSkillUpdate(String[] userIds, String groupNameAndId, String[] skillsToAdd,
            String[] skillsToDelete) throws SQLException {
        if (userIds == null) {
            return false;
        }
        int group = -1;
        if (groupNameAndId != null && groupNameAndId.indexOf('(') >= 0) {
            group = Integer.parseInt(groupNameAndId.substring(groupNameAndId.lastIndexOf('(') + 1,
                    groupNameAndId.lastIndexOf(')')).trim());
        }
        boolean allSaved = true;
        for (String userId : userIds) {
            AgentData agent = userId == null ? null : dbConfig.getAgentData(userId);
            if (agent == null) {
                allSaved = false;
                continue;
            }
            List<SkillListItem> skills = new ArrayList<>();
            if (agent.getSkillList() != null) {
                for (String item : agent.getSkillList()) {
                    skills.add(new SkillListItem(item));
                }
            }
            if (skillsToDelete != null) {
                for (String item : skillsToDelete) {
                    int id = new SkillListItem(item).getID();
                    skills.removeIf(skill -> skill.getID() == id);
                }
            }
            if (skillsToAdd != null) {
                for (String item : skillsToAdd) {
                    SkillListItem added = new SkillListItem(item);
                    skills.removeIf(skill -> skill.getID() == added.getID());
                    skills.add(added);
                }
            }
            List<String> items = new ArrayList<>();
            for (SkillListItem skill : skills) {
                items.add(skill.encode());
            }
            agent.setSkillList(items.toArray(new String[0]));
            if (group >= 0) {
                agent.setResourceGroupID(group);
            }
            allSaved &= saveAgentData(agent, true);
        }
        return allSaved;
    }
}
