/*
 * Wraps a list of teams for display. The list is null until the second constructor or setTeams
 * supplies one, and it is stored by reference.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;

public class TeamListDataBean implements DataBean {
   private ArrayList teamList = null;

   public TeamListDataBean() {
   }

   public TeamListDataBean(ArrayList teamList) {
      this.teamList = teamList;
   }

   public ArrayList getTeams() {
      return this.teamList;
   }

   public void setTeams(ArrayList teams) {
      this.teamList = teams;
   }
}
