/*
 * The name flag and the message are kept apart: setting the flag also sets the inherited general
 * flag, while setting the message leaves both flags unchanged.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * Adds a resource group name error flag and message to the inherited general error flag.
 */
public class ResourceGroupConfigErrorBean extends ErrorBean {
   private boolean rgNameErrorOccurred = false;
   private String rgNameErrorMessage;

   public boolean hasRGNameErrorOccurred() {
      return this.rgNameErrorOccurred;
   }

   /**
    * Also sets the inherited errorOccurred to the same value.
    */
   public void setRGNameErrorOccurred(boolean occurred) {
      this.rgNameErrorOccurred = occurred;
      // Passing false also clears the general flag, even if some other error had set it earlier.
      this.errorOccurred = occurred;
   }

   public String getRGNameErrorMessage() {
      return this.rgNameErrorMessage;
   }

   public void setRGNameErrorMessage(String errorMessage) {
      this.rgNameErrorMessage = errorMessage;
   }
}
