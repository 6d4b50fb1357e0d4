/*
 * Holds one SIP call control group's id, description, channel count, IVR port count and an error
 * message as plain get/set pairs, with no validation or cross-checks between the counts.
 */
package com.cisco.appadmin.sip.bean;

import com.cisco.appadmin.bean.DataBean;

public class SIPCallControlGroupDataBean implements DataBean 
{
    /**
     * Numeric fields default to 0 and text fields to null until their setters run.
     */
    private int groupId = 0;
    private String description = null;
    private int numOfChannels = 0;
    private int numOfIvrPorts = 0;
    private String errorMsg = null;
    
    public int getGroupId()
    {
        return this.groupId;
    }
    
    public void setGroupId(int id)
    {
        this.groupId = id;
    }
    
    public String getDescription()
    {
        return this.description;
    }
    
    public void setDescription(String desc)
    {
        this.description = desc;
    }
    
    public int getNumOfChannels()
    {
        return this.numOfChannels;
    }
    
    public void setNumOfChannels(int num)
    {
        this.numOfChannels = num;
    }
    
    public int getNumOfIvrPorts()
    {
        return this.numOfIvrPorts;
    }
    
    public void setNumOfIvrPorts(int num)
    {
        this.numOfIvrPorts = num;
    }
    
    public String getErrorMsg()
    {
        return this.errorMsg;
    }
    
    public void setErrorMsg(String msg)
    {
        this.errorMsg = msg;
    }
}
