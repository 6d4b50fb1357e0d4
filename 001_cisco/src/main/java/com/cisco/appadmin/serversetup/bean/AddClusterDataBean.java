/*
 * Carries the host, port, user name and password used to add a cluster, plus a failure flag, an
 * error message and a deployment type; every field is a plain get/set pair except the failure
 * flag.
 */
package com.cisco.appadmin.serversetup.bean;

import com.cisco.appadmin.bean.DataBean;

public class AddClusterDataBean implements DataBean
{
    private String crsHost = null;
    /**
     * Kept as text; no parsing or range check is done here.
     */
    private String port = null;
    private String crsUserName = null;
    private String crsPassword = null;
    private String errorMsg = null;
    private boolean isFailed = false;
    /**
     * Starts as "LAN", so getDeploymentType returns that until setDeploymentType is called.
     */
    private String deploymentType = "LAN";
    
    public void setcrsHost(String crsHost)
    {
        this.crsHost = crsHost;
    }
    
    public String getcrsHost()
    {
        return this.crsHost;
    }
    
    public void setPort(String port)
    {
        this.port = port;
    }
    
    public String getPort()
    {
        return this.port;
    }
    
    public void setCRSUserName(String axlUserName)
    {
        this.crsUserName = axlUserName;
    }
    
    public String getCRSUserName()
    {
        return this.crsUserName;
    }
    
    public void setCRSPassword(String crsPassword)
    {
        this.crsPassword = crsPassword;
    }
    
    public String getcrsPassword()
    {
        return this.crsPassword;
    }
    
    /**
     * One-way: nothing in this class clears isFailed, so once set the bean reports failure for the
     * rest of its life.
     */
    public void setFailed()
    {
        this.isFailed = true;
    }
    
    public boolean isFailed()
    {
        return isFailed;
    }
    
    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }
    
    public String getErrorMsg()
    {
        return this.errorMsg;
    }

    public String getDeploymentType()
    {
        return deploymentType;
    }

    
    public void setDeploymentType(String networkDeplType)
    {
        this.deploymentType = networkDeplType;
    }
}
