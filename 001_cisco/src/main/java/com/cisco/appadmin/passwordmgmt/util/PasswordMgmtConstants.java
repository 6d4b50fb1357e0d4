/*
 * Gathers the fixed names and paths used by password management: request helpers, the JSP,
 * built-in user names with their display names and old-password keys, and the locations of the
 * properties file and the reset script. The path values are built once, when the interface is
 * first initialized, from AppAdminUtil.getPath() and the JVM's separators, so a later change to
 * that path is not reflected here. With install path P on Linux, PROP_FILEPATH is
 * P/properties/extusers.properties and PWD_CMD is "sudo -u root  P/bin/resetpasswd ", whose
 * trailing space lets callers append arguments directly.
 */
package com.cisco.appadmin.passwordmgmt.util;

import com.cisco.appadmin.util.AppAdminUtil;

/**
 * This is configuration class used by all password mgmt classes
 */
public interface PasswordMgmtConstants
{
    
    /**
     * helper string UPDATE
     */
    public static final String PASSWORD_UPDATE = "psswd_update";
    
    /**
     * helper string check for the sync status of the password
     */
    public static final String PASSWORD_SYNC_CHECK = "psswd_check";
    /**
     * JSP Name
     */
    public static final String PASSWORD_MGMT_JSP = "password_mgmt.jsp";
    
    /**
     * Dummy Password
     */
    public static final String DUMMY_PASSWORD = "****";
    
    /**
     * Name of the cipher secret key entry
     */
    public static final String CIPHER_SECRET_KEY = "CIPHER_SECRET_KEY";
    
    /**
     * Property file name
     */
    public static final String EXTUSERSPROPFILE = "extusers.properties";
    
    /**
     * UCCX HOME key
     */
    public static final String UCCX_HOME = "UCCX_HOME";
    
    /**
     * file separator
     */
    public static final String FILE_SEPERATOR = System.getProperty("file.separator");
    
    /**
     * Line separator
     */
    public static final String LINE_SEPERATOR = System.getProperty("line.separator");
    
    /**
     * BIN folder name
     */
    public static final String BIN_DIR = "bin";
    
    /**
     * PROP folder name
     */
    public static final String PROP_DIR = "properties";
    
    /**
     * Default password username
     */
    public static final String DEFAULT_USR = "default";
    /**
     * Wallboart user
     */
    public static final String WALL_USR = "uccxwallboard";
    /**
     * Workforce user
     */
    public static final String WF_USR = "uccxworkforce";
    /**
     * Historical Report user
     */
    public static final String HR_USR = "uccxhruser";
    
    /**
     * Recording SFTP user
     */
    public static final String REC_USR = "uccxrecording";
    
    
    /**
     * Key for the wallboard user's earlier passwords; like every *_OLD_PWDS value below it, it is
     * the user name with "oldpasswords" appended, so "uccxwallboard" becomes
     * "uccxwallboardoldpasswords", and the two must change together.
     */
    public static final String WALL_USR_OLD_PWDS = "uccxwallboardoldpasswords";
    /**
     * Workforce user
     */
    public static final String WF_USR_OLD_PWDS = "uccxworkforceoldpasswords";
    /**
     * Historical Report user
     */
    public static final String HR_USR_OLD_PWDS = "uccxhruseroldpasswords";
    
    /**
     * Recording SFTP user
     */
    public static final String REC_USR_OLD_PWDS = "uccxrecordingoldpasswords";
    
    /**
     * System Call Tracking user
     */
    public static final String SCT_USR_OLD_PWDS = "uccxsctoldpasswords";
    /**
     * Wallboard display name
     */
    public static final String WALL_USR_DISP_NAME = "WallBoard";
    /**
     * Workforce display name
     */
    public static final String WF_USR_DISP_NAME = "WorkForce";
    /**
     * Historical Reporting display name
     */
    public static final String HR_USR_DISP_NAME = "Historical Reporting";

    /**
     * Recording SFTP user display name
     */
    public static final String REC_USR_DISP_NAME = "Recording SFTP";

    /**
     * System Call Tracking user display name
     */
    public static final String SCT_USR_DISP_NAME = "System Call Tracking Tool";

    /**
     * System Call Tracking user, paired with SCT_USR_DISP_NAME and SCT_USR_OLD_PWDS declared above
     * it.
     */
    public static final String SCT_USR = "uccxsct";
    
    /**
     * Name of the PWD script
     */
    public static final String PWD_SCRIPT = "resetpasswd";
    
    /**
     * To get the path of UCCX Path
     */
    public static final String UCCX_PATH = AppAdminUtil.getPath();
    
    /**
     * Complete path of the property file
     */
    public static final String PROP_FILEPATH = UCCX_PATH + FILE_SEPERATOR +
    PROP_DIR +
    FILE_SEPERATOR +EXTUSERSPROPFILE;
    
    /**
     * to get the complete command path with sudo 
     */
    public static final String PWD_CMD = "sudo -u root  " + UCCX_PATH +
    FILE_SEPERATOR +
    BIN_DIR + FILE_SEPERATOR + PWD_SCRIPT + " ";
    /**
    * ResourceBudle name.
    */
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.PasswordMgmtRB";

}
