/*
 * Adds separate flags and messages for team-name and team-ID errors to the shared error bean. Each
 * specific flag setter also writes the inherited errorOccurred with the same value.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class TeamConfigErrorBean extends ErrorBean {
   private boolean teamNameErrorOccurred;
   private String teamNameErrorMessage;
   private boolean teamIdErrorOccurred;
   private String teamIdErrorMessage;

   /**
    * The messages stay null until a setter runs; only the two flags get explicit defaults.
    */
   public TeamConfigErrorBean() {
      this.teamNameErrorOccurred = false;
      this.teamIdErrorOccurred = false;
   }

   public boolean hasTeamNameErrorOccurred() {
      return this.teamNameErrorOccurred;
   }

   public void setTeamNameErrorOccurred(boolean occurred) {
      this.teamNameErrorOccurred = occurred;
      // The last call wins for errorOccurred: setTeamNameErrorOccurred(true) followed by
      // setTeamIdErrorOccurred(false) leaves errorOccurred false.
      this.errorOccurred = occurred;
   }

   public String getTeamNameErrorMessage() {
      return this.teamNameErrorMessage;
   }

   public void setTeamNameErrorMessage(String errorMessage) {
      this.teamNameErrorMessage = errorMessage;
   }

   public boolean hasTeamIdErrorOccurred() {
      return this.teamIdErrorOccurred;
   }

   public void setTeamIdErrorOccurred(boolean occurred) {
      this.teamIdErrorOccurred = occurred;
      this.errorOccurred = occurred;
   }

   public String getTeamIdErrorMessage() {
      return this.teamIdErrorMessage;
   }

   public void setTeamIdErrorMessage(String errorMessage) {
      this.teamIdErrorMessage = errorMessage;
   }
}
