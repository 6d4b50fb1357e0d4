package com.cisco.wf.admin.iaq;

import java.io.Serializable;

/**
 * Stand-in for the platform's resource (agent or supervisor) record of the contact-center
 * configuration database. Type 1 is an agent, 2 a supervisor. The skill list holds encoded skill
 * items (see {@link SkillListItem}); the resource group name reads "name(id)". The teams a
 * supervisor supervises are filled in from the team table when the record is read.
 */
public class AgentData implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private String userID;
    private String fullName;
    private String firstName;
    private String lastName;
    private String iaqExtension;
    private int order;
    private String resourceAlias;
    private String resourceGroupName;
    private int resourceGroupID = -1;
    private boolean autoAvailable = true;
    private String[] skillList;
    private int numericID = -1;
    private int type = 1;
    private int assignedTeamID;
    private String assignedTeamName;
    private int previousTeamID;
    private short capabilities;
    private Integer[] primarySupervisorOf = new Integer[0];
    private Integer[] secondarySupervisorOf = new Integer[0];
    boolean active = true;

    public AgentData(String userID, String fullName, String firstName, String lastName, String iaqExtension,
            int order) {
        this.userID = userID;
        this.fullName = fullName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.iaqExtension = iaqExtension;
        this.order = order;
    }

    public String getUserID() {
        return userID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getIAQExtension() {
        return iaqExtension;
    }

    public int getOrder() {
        return order;
    }

    public String getResourceAlias() {
        return resourceAlias;
    }

    public void setResourceAlias(String resourceAlias) {
        this.resourceAlias = resourceAlias;
    }

    public String getResourceGroupName() {
        return resourceGroupName;
    }

    public void setResourceGroupName(String resourceGroupName) {
        this.resourceGroupName = resourceGroupName;
    }

    public int getResourceGroupID() {
        return resourceGroupID;
    }

    public void setResourceGroupID(int resourceGroupID) {
        this.resourceGroupID = resourceGroupID;
    }

    public boolean getAutoAvailable() {
        return autoAvailable;
    }

    public void setAutoAvailable(boolean autoAvailable) {
        this.autoAvailable = autoAvailable;
    }

    public String[] getSkillList() {
        return skillList;
    }

    public void setSkillList(String[] skillList) {
        this.skillList = skillList;
    }

    public int getNumericID() {
        return numericID;
    }

    public void setNumericID(int numericID) {
        this.numericID = numericID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAssignedTeamID() {
        return assignedTeamID;
    }

    public void setAssignedTeamID(int assignedTeamID) {
        this.assignedTeamID = assignedTeamID;
    }

    public String getAssignedTeamName() {
        return assignedTeamName;
    }

    public void setAssignedTeamName(String assignedTeamName) {
        this.assignedTeamName = assignedTeamName;
    }

    public void setPreviousteamID(int previousTeamID) {
        this.previousTeamID = previousTeamID;
    }

    public short getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(short capabilities) {
        this.capabilities = capabilities;
    }

    public Integer[] getPrimarySupervisorOf() {
        return primarySupervisorOf;
    }

    public Integer[] getSecondarySupervisorOf() {
        return secondarySupervisorOf;
    }

    void setSupervisorOf(Integer[] primary, Integer[] secondary) {
        primarySupervisorOf = primary;
        secondarySupervisorOf = secondary;
    }

    /** The agent's competence level in that skill, 0 when the agent lacks it. */
    int skillLevel(int skillID) {
        if (skillList != null) {
            for (String item : skillList) {
                SkillListItem skill = new SkillListItem(item);
                if (skill.getID() == skillID) {
                    return skill.getLevel();
                }
            }
        }
        return 0;
    }

    AgentData copy() {
        try {
            AgentData copy = (AgentData) clone();
            copy.skillList = skillList == null ? null : skillList.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
