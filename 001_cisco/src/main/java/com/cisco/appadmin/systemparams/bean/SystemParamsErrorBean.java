/*
 * Records a system-parameters error as a flag plus a message on top of ErrorBean; setting the flag
 * also sets the inherited errorOccurred field to the same value.
 */
package com.cisco.appadmin.systemparams.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class SystemParamsErrorBean extends ErrorBean {

    private boolean systemsParamErrorOccurred = false;

    private String systemsParamErrorMessage;

    public boolean hasSystemParamsErrorOccurred(){
        return systemsParamErrorOccurred;
    }

    public void setSystemParamsErrorOccurred(boolean error){
        this.systemsParamErrorOccurred = error;
        this.errorOccurred = error; //set the same to the parent variable.
    }

    public String getSystemsParamErrorMessage(){
        return systemsParamErrorMessage;
    }

    /**
     * Setting a message leaves both flags unchanged; the message stays null until set.
     */
    public void setSystemsParamErrorMessage(String msg){
        this.systemsParamErrorMessage = msg;
    }


}
