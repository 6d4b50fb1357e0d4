package com.cisco.smartlicense.bean;

/**
 * Stand-in for the state of this product instance's smart licensing agent. This instance is not
 * registered, so there is none ({@code SmartLicenseUtil.getSmartAgentInfo()}).
 */
public class SmartAgentInfo {

    /** The registration states of the agent. */
    public enum AgentState {
        UNIDENTIFIED
    }

    /** The licence reservations the agent may hold. */
    public enum ReservationStatus {
        SPECIFIC, UNIVERSAL
    }

    private long evaluationPeriodRemaining;
    private boolean reservationEnabled;
    private ReservationStatus reservationStatus;

    private SmartAgentInfo() {
    }

    /** What is left of the evaluation period, in milliseconds. */
    public long getEvaluationPeriodRemaining() {
        return evaluationPeriodRemaining;
    }

    /** Whether a licence reservation is enabled. */
    public boolean isReservationEnabled() {
        return reservationEnabled;
    }

    public ReservationStatus getReservationStatus() {
        return reservationStatus;
    }
}
