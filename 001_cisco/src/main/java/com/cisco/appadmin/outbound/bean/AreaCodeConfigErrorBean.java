/*
 * Adds an area code configuration error flag and message to the inherited ErrorBean state.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class AreaCodeConfigErrorBean extends ErrorBean {

    private boolean  AreaCodeConfigErrorOccurred = false;
    private String   AreaCodeConfigErrorMessage  = null;
    
    public boolean hasAreaCodeConfigErrorOccurred() {
        return AreaCodeConfigErrorOccurred;
    }
    
    /**
     * Also writes the inherited errorOccurred, so passing false clears the shared flag even if
     * another setter had set it to true.
     */
    public void setAreaCodeConfigErrorOccurred(boolean error) {
        AreaCodeConfigErrorOccurred = error;
        errorOccurred = error;
    }
    
    public String getAreaCodeConfigErrorMessage() {
        return AreaCodeConfigErrorMessage;
    }
    
    /**
     * Setting the message does not touch either flag; callers set the flag separately.
     */
    public void setAreaCodeConfigErrorMessage(String msg) {
        AreaCodeConfigErrorMessage = msg;
    }

}
