/*
 * Adds a JTAPI-specific error flag and message to the shared error bean; setting the flag also
 * overwrites the inherited errorOccurred, so passing false clears an error that other code
 * recorded.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class JTAPICallControlGroupErrorBean extends ErrorBean {

    private boolean jtapiErrorOccurred = false;
    private String jtapiErrorMessage;

    public boolean hasJTAPIErrorOccurred() {
        return jtapiErrorOccurred;
    }

    // Sets both the JTAPI error flag and the inherited errorOccurred flag
    public void setJTAPIErrorOccurred(boolean error) {
        jtapiErrorOccurred = error;
        errorOccurred = error;
    }

    public String getJTAPIErrorMessage() {
        return jtapiErrorMessage;
    }

    public void setJTAPIErrorMessage(String msg) {
        jtapiErrorMessage = msg;
    }
}//JTAPICallControlGroupErrorBean
