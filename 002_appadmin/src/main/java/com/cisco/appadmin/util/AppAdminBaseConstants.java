/*
 * String constants shared by implementing types through interface inheritance, as GenericConstants
 * extends this interface. These compile-time constants are inlined into the code that reads them,
 * so a changed value reaches a caller only after that caller is recompiled.
 */
package com.cisco.appadmin.util;

/**
 * AppAdminBaseConstants stores all constants used by Application Administration
 * Tool.
 */

public interface AppAdminBaseConstants {

    public final static String SESSION_CCM_USR_ATTR_PARAM = "appadmin.ccmuserid";

    public final static String SESSION_CCM_PWD_ATTR_PARAM = "appadmin.ccmpassword";

    public final static String SESSION_CCM_OLDUSR_ATTR_PARAM = "appadmin.ccmOlduserid";

    public final static String SESSION_CCM_OLDPWD_ATTR_PARAM = "appadmin.ccmOldpassword";

    public final static String APP_AUTH_USER = "appadmin.authenticatedUser";

    public final static String CCM_DATA_KEY_NAME = "CCMData";
    
    public final static String COP_VERSION = "COP_VERSION";
   
}
