/*
 * Names each kind of failure during a password update with a component tag and a resource key for
 * its error message; NONE carries an empty key. The is* checks compare tag strings, so CORES and
 * LD, which share one message key, are still told apart.
 */
package com.cisco.appadmin.passwordmgmt.util;

/**
 * An enum to identify type of CUIC failure
 */
public enum FailedComponentsWhileUpdatePasswordInCUIC
{
    NONE ("none", ""),
    CORES ("cores", "password.mgmt.updatefailedonCoresCuic"),
    LD ("LD", "password.mgmt.updatefailedonCoresCuic"),
    STANDALONE ("standalone", "password.mgmt.updatefailedonStandAloneCuic");
    
    private  final String failedComponent;
    private  final String errorMessage;
    
    
    private FailedComponentsWhileUpdatePasswordInCUIC(String failedComponent, String errorMsg){
        this.failedComponent = failedComponent;
        this.errorMessage = errorMsg;
    }
    
    public String getFailedComponent(){
        return this.failedComponent;
    }
    
    public String getErrorMessage(){
       return this.errorMessage;
    }
    
    public boolean isNone(){
        return NONE.getFailedComponent().equals(failedComponent);
    }
    
    public boolean isCoresCuic(){
        // LD has the tag "LD", so LD.isCoresCuic() returns false even though its message key
        // equals that of CORES.
        return CORES.getFailedComponent().equals(failedComponent);           
    }
    
    public boolean isStandAloneCuic(){
        return STANDALONE.getFailedComponent().equals(failedComponent);    
    }

}
