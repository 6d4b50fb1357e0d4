package com.cisco.appadmin.mrcp.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * MRCPErrorBean is an extension of the ErrorBean with settings to indicate what
 * kind of errors were detected creating/deleting/editing mrcp configuration. It
 * adds methods to set/get flags to indicate provider already exists, the
 * server/provider in use is being deleted, and whether servers for locales
 * exist.
 */
public class MRCPErrorBean
    extends ErrorBean
{
    /**
     * The three problem flags start false and change only through their setters.
     */
    private boolean bDupConfigType = false ;
    private boolean bInUseProviderDeleted = false ;
    private boolean bInUseServerDeleted = false ;
    /**
     * Unlike the other flags, this one starts true, so a missing-servers condition shows only
     * after a caller clears it.
     */
    private boolean bIsServerForLocales = true ;
        
    public MRCPErrorBean()
    {
        super() ;
    }

    public boolean isDupConfigType()
    {
        return bDupConfigType;
    }

    public void setDupConfigType(boolean myBoolean)
    {
        this.bDupConfigType = myBoolean ;
    }

    public boolean isInUseProviderDeleted()
    {
        return bInUseProviderDeleted;
    }

    public boolean isInUseSeverDeleted()
    {
        return bInUseServerDeleted;
    }

    public void setInUseProviderDeleted(boolean myBoolean)
    {
        this.bInUseProviderDeleted = myBoolean ;
    }

    public void setInUseServerDeleted(boolean myBoolean)
    {
        this.bInUseServerDeleted = myBoolean ;
    }


    public boolean isServerForLocales()
    {
        return this.bIsServerForLocales ;
    }

    public void setServerForLocales(boolean myBoolean)
    {
        this.bIsServerForLocales = myBoolean ;
    }

}
