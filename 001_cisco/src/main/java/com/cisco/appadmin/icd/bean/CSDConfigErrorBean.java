/*
 * The name flag and the message are kept apart: setting the flag also sets the inherited general
 * flag, while setting the message leaves both flags unchanged.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * Adds a CSQ name error flag and message to the inherited general error flag.
 */
public class CSDConfigErrorBean extends ErrorBean {
   private boolean csdNameErrorOccurred = false;
   private String csdNameErrorMessage;

   public boolean hasCSDNameErrorOccurred() {
      return this.csdNameErrorOccurred;
   }

   /**
    * Also sets the inherited errorOccurred to the same value.
    */
   public void setCSDNameErrorOccurred(boolean occurred) {
      this.csdNameErrorOccurred = occurred;
      // Passing false also clears the general flag, even if some other error had set it earlier.
      this.errorOccurred = occurred;
   }

   public String getCSDNameErrorMessage() {
      return this.csdNameErrorMessage;
   }

   public void setCSDNameErrorMessage(String errorMessage) {
      this.csdNameErrorMessage = errorMessage;
   }
}
