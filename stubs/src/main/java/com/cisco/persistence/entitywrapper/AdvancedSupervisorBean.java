package com.cisco.persistence.entitywrapper;

/** Stand-in for the platform's advanced supervisor bean: one supervisor-team row with the supervisor's name and capabilities. */
public class AdvancedSupervisorBean {

    private final String supervisorLoginId;
    private final String supervisorFirstName;
    private final String supervisorLastName;
    private final short capabilitiesMask;
    private final short supervisorType;
    private final int teamId;
    private final String teamName;
    private final boolean acdBusyOnNonAcdBusy;

    public AdvancedSupervisorBean(String supervisorLoginId, String supervisorFirstName, String supervisorLastName,
            short capabilitiesMask, short supervisorType, int teamId, String teamName, boolean acdBusyOnNonAcdBusy) {
        this.supervisorLoginId = supervisorLoginId;
        this.supervisorFirstName = supervisorFirstName;
        this.supervisorLastName = supervisorLastName;
        this.capabilitiesMask = capabilitiesMask;
        this.supervisorType = supervisorType;
        this.teamId = teamId;
        this.teamName = teamName;
        this.acdBusyOnNonAcdBusy = acdBusyOnNonAcdBusy;
    }

    public String getSupervisorLoginId() {
        return supervisorLoginId;
    }

    public String getSupervisorFirstName() {
        return supervisorFirstName;
    }

    public String getSupervisorLastName() {
        return supervisorLastName;
    }

    public short getCapabilitiesMask() {
        return capabilitiesMask;
    }

    public short getSupervisorType() {
        return supervisorType;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public boolean isAcdBusyOnNonAcdBusy() {
        return acdBusyOnNonAcdBusy;
    }
}
