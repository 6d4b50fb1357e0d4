/*
 * Extends the SIP trigger bean with provider settings (ports, keep-alive interval, session server
 * tag and id, user agent, transport and OTDN details) plus status flags. It overrides getErrorMsg
 * and setErrorMsg with its own private field, so the parent's errorMsg is bypassed for every
 * instance of this class. Some flags are one-way latches that no-argument methods set only to
 * true; others take a boolean and can be cleared.
 */
package com.cisco.appadmin.sip.bean;

import com.cisco.appadmin.bean.DataBean;

public class SIPProviderDataBean extends SIPTriggerDataBean implements DataBean 
{
    private int localPort = 0;
    private int remotePort = 0;
    private int keepAliveInterval = 0;
    private int sessionServerTag = 0;
    /**
     * Starts at Integer.MAX_VALUE and has no setter in this class, so getOBTMaxSessions always
     * reports that value.
     */
    private int maxSess = Integer.MAX_VALUE;
    private String userAgent = null;
    private String transport = null;
    private String sessionServerID = null;
    /**
     * Separate from SIPTriggerDataBean's private errorMsg. Because the accessors are overridden,
     * even a caller holding a SIPTriggerDataBean reference reads and writes this field, and the
     * parent's field is not touched by these calls.
     */
    private String errorMsg = null;
    private String outboundTriggErrMsg = null;
    private String otdnName = null;
    private boolean isModeChange = false;
    private boolean isVRGNotExist = false;
    private boolean isDisplayMismatchMessage = false;
    private boolean isOTDNCreate = false;
    private boolean isOTDNUpdate = false;
    /**
     * Kept apart from the parent's dnTag and poolTag, so a bean can hold both these values and the
     * ones getDNTag and getPoolTag return.
     */
    private int oldDNTag = 0;
    private int oldPoolTag = 0;
    private boolean providerInvalid = false;
    private boolean update = false;
    private boolean otdnInvalid = false;
    /**
     * Unlike the latch methods below, this flag takes a value and can be cleared again.
     */
    public void setOTDNInvalid(boolean b){
       otdnInvalid = b;
    }
    public boolean isOTDNInvalid(){
       return otdnInvalid;
    }
    private String otdnInvalidReason = null;
    public void setOTDNInvalidReason(String s){
       otdnInvalidReason = s;
    }
    public String getOTDNInvalidReason(){
       return otdnInvalidReason;
    }
    
    
    public boolean isUpdate()
    {
        return update;
    }
    
    public void setUpdate(boolean value)
    {
        this.update = value;
    }
    
    public int getLocalPort()
    {
        return this.localPort;
    }
    
    public void setLocalPort(int port)
    {
        this.localPort = port;
    }
    
    public int getRemotePort()
    {
        return this.remotePort;
    }
    
    public void setRemotePort(int port)
    {
        this.remotePort = port;
    }
    
    public int getKeepAliveInterval()
    {
        return this.keepAliveInterval;
    }
    
    public void setKeepAliveInterval(int interval)
    {
        this.keepAliveInterval = interval;
    }
    
    public int getSessionServerTag()
    {
        return this.sessionServerTag;
    }
    
    public void setSessionServerTag(int tag)
    {
        this.sessionServerTag = tag;
    }
    
    public String getUserAgent()
    {
        return this.userAgent;
    }
    
    public void setUserAgent(String agent)
    {
        this.userAgent = agent;
    }
    
    public String getTransport()
    {
        return this.transport;
    }
    
    public void setTransport(String trans)
    {
        this.transport = trans;
    }
    
    public String getSessionServerID()
    {
        return this.sessionServerID;
    }
    
    public void setSessionServerID(String ID)
    {
        this.sessionServerID = ID;
    }
    
    @Override
    public String getErrorMsg()
    {
        return this.errorMsg;
    }
    
    @Override
    public void setErrorMsg(String msg)
    {
        this.errorMsg = msg;
    }
    
    public String getOutboundTriggErrMsg()
    {
        return this.outboundTriggErrMsg;
    }
    
    public void setOutboundTriggErrMsg(String msg)
    {
        this.outboundTriggErrMsg = msg;
    }
    
    public boolean isModeChange()
    {
        return this.isModeChange;
    }
    
    /**
     * Only ever sets the flag to true; no method here resets it, so a bean that has seen a mode
     * change keeps reporting it.
     */
    public void checkModeChange()
    {
        this.isModeChange = true;
    }
    
    public boolean isVRGNotExist()
    {
        return this.isVRGNotExist;
    }
    
    public void setVRGNotExist()
    {
        this.isVRGNotExist = true;
    }
    
    public boolean isDisplayMismatchMessage()
    {
        return this.isDisplayMismatchMessage;
    }
    
    public void setDisplayMismatchMessage()
    {
        this.isDisplayMismatchMessage = true;
    }
    
    public String getOTDNName()
    {
        return this.otdnName;
    }
    
    public void setOTDNName(String otdnName)
    {
        this.otdnName = otdnName;
    }
    
    public int getOBTMaxSessions(){
       return this.maxSess;
    }
    
    /**
     * Like checkModeChange, setVRGNotExist and setDisplayMismatchMessage, this can only raise its
     * flag. The create and update flags are independent, so both may end up true.
     */
    public void setOTDNCreate()
    {
        this.isOTDNCreate = true;
    }
    
    public boolean isOTDNCreate()
    {
        return this.isOTDNCreate;
    }
    
    public void setOTDNUpdate()
    {
        this.isOTDNUpdate = true;
    }
    
    public boolean isOTDNUpdate()
    {
        return this.isOTDNUpdate;
    }
    
    public int getOldDNTag()
    {
        return this.oldDNTag;
    }
    
    public void setOldDNTag(int oldDNTag)
    {
        this.oldDNTag = oldDNTag;
    }
    
    public int getOldPoolTag()
    {
        return this.oldPoolTag;
    }
    
    public void setOldPoolTag(int oldPoolTag)
    {
        this.oldPoolTag = oldPoolTag;
    }
    
    public boolean isProviderInvalid()
    {
        return this.providerInvalid;
    }
    
    /**
     * Takes a value, so the invalid mark can be lifted by passing false.
     */
    public void setProviderInvalid(boolean flag)
    {
        this.providerInvalid = flag;
    }
}
