/*
 * Holds the password-management page state on top of the shared error bean: the requested password
 * action, an HA flag and a warning flag. Each is read and written through plain accessors with no
 * validation.
 */
package com.cisco.appadmin.passwordmgmt.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * Error bean carrying the password management state
 */
public class PasswordMgmtErrorBean extends ErrorBean
{
    /**
     * Starts as an empty string, not null, until setPasswordAction is called.
     */
    private String passwordAction="";
    private boolean isHA=false;
    
    /**
     * This flag will be used to check if a warning has occurred
     */
    boolean warningOccurred = false;
    /**
     * @return the isHA
     */
    public boolean isHA()
    {
        return isHA;
    }
    /**
     * @param isHA the isHA to set
     */
    public void setHA(boolean isHA)
    {
        this.isHA = isHA;
    }
    /**
     * @return the passwordAction
     */
    public String getPasswordAction()
    {
        return passwordAction;
    }
    /**
     * @param passwordAction the passwordAction to set
     */
    public void setPasswordAction(String passwordAction)
    {
        this.passwordAction = passwordAction;
    }
    
    /**
     * Sets the package-visible flag that hasWarningOccurred reads; only a call with false clears
     * it again.
     */
    public void setWarningOccurred(boolean warn){
        warningOccurred = warn;
    }
    
    public boolean hasWarningOccurred(){
        return warningOccurred;
    }

}
