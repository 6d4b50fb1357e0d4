/*
 * Holds the editable state of one team's configuration form: the team ID and name, whether the
 * record is new, the assigned agents, supervisors and CSQs each paired with a list of candidates
 * still available, and a few call-handling settings. Every member is a plain getter or setter with
 * no validation. The list setters store the caller's reference, so later changes to that list show
 * through the bean.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.wf.admin.iaq.AgentData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bean is Serializable, but primarySupervisor is transient, so after deserialization it comes
 * back null and must be set again.
 */
public class TeamConfigDataBean implements DataBean, Serializable {
   private static final long serialVersionUID = -7794032127864386443L;
   private int teamID;
   private String descName;
   private boolean newRecord;
   /**
    * Raw ArrayList fields: element types are not fixed here, so readers must cast what they take
    * out.
    */
   private ArrayList agents;
   private ArrayList availableAgents;
   /**
    * Transient, so it is not written when the bean is serialized.
    */
   private transient AgentData primarySupervisor;
   private ArrayList availablePrimarySupervisors;
   private ArrayList secondarySupervisors;
   private ArrayList availableSecondarySupervisors;
   private ArrayList CSQs;
   private ArrayList availableCSQs;
   private short autoAnswer;
   private boolean acdBusyOnNonAcdBusy;
   private boolean nonAcdBusyOverride;
   private String globalSettingValueOfMoveAgentToNotReady;

   /**
    * Defaults for a new team: teamID is 1111 and newRecord is true. Every list starts as null
    * rather than empty, so callers must null-check before iterating.
    */
   public TeamConfigDataBean() {
      this.teamID = 1111;
      this.descName = "";
      this.newRecord = true;
      this.agents = null;
      this.availableAgents = null;
      this.primarySupervisor = null;
      this.availablePrimarySupervisors = null;
      this.secondarySupervisors = null;
      this.availableSecondarySupervisors = null;
      this.CSQs = null;
      this.availableCSQs = null;
      // autoAnswer is a short and starts at 0. The two busy flags start false.
      this.autoAnswer = 0;
      this.acdBusyOnNonAcdBusy = false;
      this.nonAcdBusyOverride = false;
      // Starts as an empty string, not null, so string calls on it are safe before the setter
      // runs.
      this.globalSettingValueOfMoveAgentToNotReady = "";
   }

   public int getTeamID() {
      return this.teamID;
   }

   public void setTeamID(int aTeamID) {
      this.teamID = aTeamID;
   }

   public String getDescName() {
      return this.descName;
   }

   public void setDescName(String aDescName) {
      this.descName = aDescName;
   }

   public boolean isNewRecord() {
      return this.newRecord;
   }

   public void setNewRecord(boolean isNewRecord) {
      this.newRecord = isNewRecord;
   }

   public ArrayList getAgents() {
      return this.agents;
   }

   public void setAgents(ArrayList users) {
      this.agents = users;
   }

   public ArrayList getAvailableAgents() {
      return this.availableAgents;
   }

   public void setAvailableAgents(ArrayList users) {
      this.availableAgents = users;
   }

   public AgentData getPrimarySupervisor() {
      return this.primarySupervisor;
   }

   public void setPrimarySupervisor(AgentData supervisor) {
      this.primarySupervisor = supervisor;
   }

   /**
    * Reads the availablePrimarySupervisors field; there is no separate getter named after the
    * primary field.
    */
   public ArrayList getAvailableSupervisors() {
      return this.availablePrimarySupervisors;
   }

   /**
    * Writes availablePrimarySupervisors; the secondary list has its own setter below.
    */
   public void setAvailableSupervisors(ArrayList supervisors) {
      this.availablePrimarySupervisors = supervisors;
   }

   public ArrayList getSecondarySupervisors() {
      return this.secondarySupervisors;
   }

   public void setSecondarySupervisors(ArrayList aSeconardarySupervisors) {
      this.secondarySupervisors = aSeconardarySupervisors;
   }

   public ArrayList getAvailableSecondarySupervisors() {
      return this.availableSecondarySupervisors;
   }

   public void setAvailableSecondarySupervisors(ArrayList aAvailableSecondarySupervisors) {
      this.availableSecondarySupervisors = aAvailableSecondarySupervisors;
   }

   public ArrayList getCSQs() {
      return this.CSQs;
   }

   public void setCSQs(ArrayList CSQList) {
      this.CSQs = CSQList;
   }

   public ArrayList getAvailableCSQs() {
      return this.availableCSQs;
   }

   public void setAvailableCSQs(ArrayList CSQList) {
      this.availableCSQs = CSQList;
   }

   public short getAutoAnswer() {
      return this.autoAnswer;
   }

   public void setAutoAnswer(short autoAnswer) {
      this.autoAnswer = autoAnswer;
   }

   public boolean isAcdBusyOnNonAcdBusy() {
      return this.acdBusyOnNonAcdBusy;
   }

   public void setAcdBusyOnNonAcdBusy(boolean acdBusyOnNonAcdBusy) {
      this.acdBusyOnNonAcdBusy = acdBusyOnNonAcdBusy;
   }

   public boolean isNonAcdBusyOverride() {
      return this.nonAcdBusyOverride;
   }

   public void setNonAcdBusyOverride(boolean nonAcdBusyOverride) {
      this.nonAcdBusyOverride = nonAcdBusyOverride;
   }

   public String getGlobalSettingValueOfMoveAgentToNotReady() {
      return this.globalSettingValueOfMoveAgentToNotReady;
   }

   public void setGlobalSettingValueOfMoveAgentToNotReady(String globalSettingValueOfMoveAgentToNotReady) {
      this.globalSettingValueOfMoveAgentToNotReady = globalSettingValueOfMoveAgentToNotReady;
   }
}
