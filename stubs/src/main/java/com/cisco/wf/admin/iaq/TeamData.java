package com.cisco.wf.admin.iaq;

/**
 * Stand-in for the platform's team record of the contact-center configuration database: its
 * settings, primary supervisor, secondary supervisors, agents and CSQs (ids as strings). The agents'
 * own team is kept on their resource record ({@link DBIAQConfiguration#updateAgentsTeam}).
 */
public class TeamData extends GenericIAQData {

    private static final long serialVersionUID = 1L;

    private short autoAnswer;
    private boolean acdBusyOnNonAcdBusy;
    private boolean nonAcdBusyOverride;
    private String primarySupervisorID;
    private String primarySupervisorName;
    private String[] supervisorIdList = new String[0];
    private String[] agentIdList = new String[0];
    private String[] csqIdList = new String[0];

    public TeamData(int id, String name, short autoAnswer, boolean acdBusyOnNonAcdBusy, boolean nonAcdBusyOverride) {
        super(id, name);
        this.autoAnswer = autoAnswer;
        this.acdBusyOnNonAcdBusy = acdBusyOnNonAcdBusy;
        this.nonAcdBusyOverride = nonAcdBusyOverride;
    }

    public short getAutoAnswer() {
        return autoAnswer;
    }

    public boolean isAcdBusyOnNonAcdBusy() {
        return acdBusyOnNonAcdBusy;
    }

    public boolean isNonAcdBusyOverride() {
        return nonAcdBusyOverride;
    }

    public String getPrimarySupervisorID() {
        return primarySupervisorID;
    }

    public void setPrimarySupervisorID(String primarySupervisorID) {
        this.primarySupervisorID = primarySupervisorID;
    }

    public String getPrimarySupervisorName() {
        return primarySupervisorName;
    }

    public void setPrimarySupervisorName(String primarySupervisorName) {
        this.primarySupervisorName = primarySupervisorName;
    }

    public String[] getSupervisorIdList() {
        return supervisorIdList;
    }

    public void setSupervisorIdList(String[] supervisorIdList) {
        this.supervisorIdList = supervisorIdList;
    }

    public String[] getAgentIdList() {
        return agentIdList;
    }

    public void setAgentIdList(String[] agentIdList) {
        this.agentIdList = agentIdList;
    }

    public String[] getCSQIdList() {
        return csqIdList;
    }

    public void setCSQIdList(String[] csqIdList) {
        this.csqIdList = csqIdList;
    }

    @Override
    TeamData copy() {
        TeamData copy = (TeamData) super.copy();
        copy.supervisorIdList = supervisorIdList.clone();
        copy.agentIdList = agentIdList.clone();
        copy.csqIdList = csqIdList.clone();
        return copy;
    }
}
