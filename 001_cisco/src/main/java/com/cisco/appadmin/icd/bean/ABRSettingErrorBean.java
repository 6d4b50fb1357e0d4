/*
 * Adds an ABR-setting error flag and message to the inherited ErrorBean state; the flag starts
 * false and each setter only stores its value.
 */
package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * ABR setting specific error class.
 */
public class ABRSettingErrorBean extends ErrorBean {

     // Save ABR setting specific error data.
     private boolean ABRSettingErrorOccurred = false;
     /**
      * Stays null until set; raising the flag does not fill in a message.
      */
     private String ABRSettingErrorMessage;

     public boolean hasABRSettingErrorOccurred() {
    	 return ABRSettingErrorOccurred;
     }
     public void setABRSettingErrorOccurred(boolean error) {
    	 ABRSettingErrorOccurred = error;
     }
     public String getABRSettingErrorMessage() {
    	 return ABRSettingErrorMessage;
     }
     public void setABRSettingErrorMessage(String msg) {
    	 ABRSettingErrorMessage = msg;
     }

}
