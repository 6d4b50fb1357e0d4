/*
 * The name flag and the message are kept apart: setting the flag also sets the inherited general
 * flag, while setting the message leaves both flags unchanged.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * Adds a skill name error flag and message to the inherited general error flag.
 */
public class SkillConfigErrorBean extends ErrorBean {
   private boolean skillNameErrorOccurred = false;
   private String skillNameErrorMessage;

   public boolean hasSkillNameErrorOccurred() {
      return this.skillNameErrorOccurred;
   }

   /**
    * Also sets the inherited errorOccurred to the same value.
    */
   public void setSkillNameErrorOccurred(boolean occurred) {
      this.skillNameErrorOccurred = occurred;
      // Passing false also clears the general flag, even if some other error had set it earlier.
      this.errorOccurred = occurred;
   }

   public String getSkillNameErrorMessage() {
      return this.skillNameErrorMessage;
   }

   public void setSkillNameErrorMessage(String errorMessage) {
      this.skillNameErrorMessage = errorMessage;
   }
}
