/*
 * Holder with no checks; the int id is exposed as getRGID and setRGID, and the CSQ list as getCSDs
 * and setCSDs. The agent array and the list are stored and returned as the same references, so a
 * caller that changes them changes what the bean holds.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.wf.admin.iaq.AgentData;

import java.util.ArrayList;

/**
 * Holds the resource group being configured, reported on or deleted: its id and name, whether it is new, and
 * the agents and CSQs that use it.
 */
public class ResourceGroupConfigDataBean implements DataBean {
   /**
    * 0 until setRGID is called.
    */
   private int id;
   private String descName;
   /**
    * false by default, so a bean reads as an existing record until setNewRecord(true) is called.
    */
   private boolean newRecord;
   private AgentData[] agents;
   /**
    * Raw ArrayList: element types are not checked, so readers have to cast each entry.
    */
   private ArrayList csds;

   public int getRGID() {
      return this.id;
   }

   public void setRGID(int id) {
      this.id = id;
   }

   public String getDescName() {
      return this.descName;
   }

   public void setDescName(String descName) {
      this.descName = descName;
   }

   public boolean isNewRecord() {
      return this.newRecord;
   }

   public void setNewRecord(boolean newRecord) {
      this.newRecord = newRecord;
   }

   public AgentData[] getAgents() {
      return this.agents;
   }

   public void setAgents(AgentData[] agents) {
      this.agents = agents;
   }

   public ArrayList getCSDs() {
      return this.csds;
   }

   public void setCSDs(ArrayList csds) {
      this.csds = csds;
   }
}
