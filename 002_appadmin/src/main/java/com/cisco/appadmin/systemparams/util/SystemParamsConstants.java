/*
 * Holds shared keys and default values for system-parameter handling: message keys for secure RTP
 * errors, the log sub-facility used by SystemParameterSecurityService, resource and properties
 * file names, request parameter names and defaults. Most entries are literal constants. UCCX_PATH
 * and the two separators are read at run time, and the shell command strings are built from them.
 */
package com.cisco.appadmin.systemparams.util;

import com.cisco.appadmin.util.AppAdminUtil;

/**
 * Interface fields are implicitly public static final; the literal ones are compile-time constants
 * and are inlined at use sites, while fields built from method calls are evaluated once when the
 * interface is first initialized.
 */
public interface SystemParamsConstants {

    // locale specific constants
    String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.SystemParams";
    String DEFAULT_LOCALE = "default.locale";
    String SUPPORTED_LOCALES = "languages.supported";
    String CUSTOMIZED_LOCALES = "languages.customized";
    String DEFAULT_CURRENCY_LOCALE = "default.currency";

    // secure RTP related constants
    String SYSPARAMS_SECURERTP_ENABLE_CONFIG_FAILED_STATUS = "systemparams.securertp.enable.config.failed.status";
    String SYSPARAMS_SECURERTP_DISABLE_CONFIG_FAILED_STATUS = "systemparams.securertp.disable.config.failed.status";
    String SYSPARAMS_SECURERTP_DISABLE_MIXMODE_STATUS = "systemparams.securertp.cucm.mixedmode.disable.status";
    String SYSPARAMS_SECURERTP_ERROR = "systemparams.securertp.error.status";
    String SYSPARAMS_SECURERTP_AXL_ERROR = "systemparams.securertp.axl.error";
    /**
     * Unlike its neighbours this key has no "systemparams." prefix, so a bundle lookup must use it
     * exactly as written; the security service passes it when an engine's RMI liveness check
     * throws RemoteException.
     */
    String SYSPARAMS_SECURERTP_RMI_ERROR = "securertp.rmi.error";
    /**
     * Used as the key for every InternalServerException the security service raises: empty or
     * failed cluster-node lookup, null node, service, context or remote object, and config read
     * failures.
     */
    String SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR = "systemparams.securertp.internalserver.error";
    /**
     * The security service uses this one key both when the publisher fails the connectivity check
     * and when host lookup or the JTAPI client check throws.
     */
    String SYSPARAMS_SECURERTP_CUCM_PUBLISHER_UNAVAILABLE_ERROR = "systemparams.securertp.cucm.publisher.notfound.error";
    String SYSPARAMS_SECURERTP_CUCM_UNAVAILABLE_ERROR = "systemparams.securertp.cucm.notfound.error";

    String SYSPARAMS_ENGINE_RESTART_STATUS_MSG = "systemparams.engine.restart.status.msg";
    String APPUSER_DEVICE_SYNC_ERROR = "systemparams.appuser.sync.error.msg";

    // for trace file
    String TRACE_SUB_FACILITY = "LIB_TC";

    // buttons and actions
    String SYSPARAMS_CONFIGURE = "sysparams.configure";
    String SYSPARAMS_UPDATE = "sysparams.update";
    String SYSPARAMS_CANCEL = "sysparams.cancel";

    // page jsps
    String MAINMENU_JSP = "/appadmin/main";
    String SYSPARAMS_CONFIGURE_JSP = "systemparams_configure.jsp";
    String WAIT_SYSPARMS_JSP = "wait_page_sysparams.jsp";

    // setup specific
    int DEFAULT_RTPPORT_NUM = 32256;
    boolean DEFAULT_ENC_FLAG = true;
    int DEFAULT_TCPPORT_NUM = 12028;
    int DEFAULT_MAXSTEP_NUM = 1000;
    int DEFAULT_RMIPORT_NUM = 6999;

    // ipprefs constants
    String UCCX_PATH = AppAdminUtil.getPath();
    String BIN_DIR = "bin";
    /**
     * Taken from the running JVM, so the command strings below use the host's separator rather
     * than a fixed one.
     */
    String FILE_SEPERATOR = System.getProperty("file.separator");
    String LINE_SEPERATOR = System.getProperty("line.separator");
    String CHECK_SCRIPT = "ipprefs_check_port_available";
    /**
     * With "/" as separator and a path P this becomes "sudo -u root
     * P/bin/ipprefs_check_port_available ", whose trailing space lets a caller append the argument
     * directly.
     */
    String CHECK_AVAILABILITY_CMD = "sudo -u root  " + UCCX_PATH + FILE_SEPERATOR + BIN_DIR + FILE_SEPERATOR + CHECK_SCRIPT
                                    + " ";
    String USR_DIR = "usr";
    /**
     * With "/" as separator this evaluates to "/usr/bin/sudo -u root  ".
     */
    String BASIC_CMD = FILE_SEPERATOR + USR_DIR + FILE_SEPERATOR + "bin" + FILE_SEPERATOR + "sudo -u root  ";
    /**
     * Leading and trailing spaces let this fragment be concatenated between other command parts
     * without extra padding.
     */
    String ENABLE_CMD_PRIVATE = " --enable --private --nodelist /usr/local/platform/conf/clm/cluster_nodes ";
    /**
     * Ends with "--port " so a port number is appended directly; appending 6999 gives
     * "...--portTag RMIServer --port 6999".
     */
    String UPDATE_CMD = BASIC_CMD + " /usr/local/bin/base_scripts/ipprefs  --portTag RMIServer --port ";

    // new DB specific constants
    int DEFAULT_SQLPORT_NUM = 4433;
    /**
     * Same value as DEFAULT_UDPPORT; the two are independent constants.
     */
    int DEFAULT_BARSPORT_NUM = 996;
    /**
     * Dividing by TIME_UNIT_CONVERSION gives 1800000 / 60000 = 30.
     */
    int DEFAULT_SESSION_TIMEOUT = 1800000;

    // setup parameters
    String RMIPORT = "rmiPort";
    String ENCFLAG_PARAM = "encValue";
    String SESSION_TIMEOUT = "sessionTimeout";
    String DEFAULT_LANGUAGE = "defaultLanguage";
    String SUPP_LOCALE = "supplocale";
    String DEFAULT_CURRENCY = "defaultCurrency";
    String CODEC = "codecValue";
    String DEFAULT_TTSPROVIDER = "defaultTTSProvider";
    String TTSPROVIDER_LIST = "ttsProviderList";
    String TASKS = "tasks";
    String RTPPORT = "rtpPort";
    String AGENT_STATE = "agentstate";
    String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL";
    String AGENT_DEVICE_SELECTION = "AGENT_DEVICE_SELECTION";
    String SYS_PROMPT_TOGGLE = "userdef";
    String SYS_PROMPT_TOGGLE_PROPERTY = "com.cisco.prompt.impl.sysPromptToggle";
    String TCPPORT = "tcpPort";
    String HBUDPPORT = "hbUdpPort";
    String MLTCPPORT = "mlTcpPort";
    String OLD_RTPPORT = "oldRTPPort";

    // config properties file names
    String LOCALE_PROPERTYFILE = "locale.properties";
    String TTSPROVIDER_PROPERTYFILE = "TTSProvider.properties";
    String CURRENCY_PROPERTYFILE = "currency.properties";
    String APPLICATION_MEDT_PROPERTYFILE = "application.MEDT.properties";
    String APPLICATION_MCVD_PROPERTYFILE = "application.MCVD.properties";
    String APPLICATION_MIVR_PROPERTYFILE = "application.MIVR.properties";
    String APPLICATION_MADM_PROPERTYFILE = "application.MADM.properties";
    String SUBSYSTEM_RMCM_PROPERTYFILE = "SubsystemRmCm.properties";

    // rmi port config name
    String RMIPORT_NAME = "com.cisco.manager.rmi.port";
    String HR_SESSIONS_NUM = "com.cisco.wfframework.HR_LICENSED_SESSIONS";
    String MAX_STEPS = "maxSteps";
    // string parameters separator
    String PARAM_SEPARATOR = "paramSeparator";
    /**
     * "|" is a regex metacharacter, so String.split needs it quoted (for example with
     * Pattern.quote); unquoted it splits between every character.
     */
    String DEFAULT_PARAM_SEPARATOR = "|";

    // ***** new DB specific
    String SQL_PORT_PARAM = "sqlport";
    String BARS_PORT_PARAM = "barsPort";
    String HR_SESSION_PARAM = "hrsessions";
    String OB_SEATS_PARAM = "obseats";

    String HTTP_PROXY_HOSTNAME = "httpproxyhostname";
    String HTTP_PROXY_PORT = "httpproxyport";
    String SOCKS_PROXY_HOSTNAME = "socksproxyhostname";
    String SOCKS_PROXY_PORT = "socksproxyport";
    String SOCKS_USERNAME = "socksusername";
    String SOCKS_PASSWORD = "sockspassword";

    // External Email
    String EMAIL = "email";

    String SOCKS_PROXY_ENABLED_VALUE = "socks";
    String SECURE_RTP_STATUS = "securertpstatus";

    String TCP_PORT = "com.cisco.wf.subsystems.rmcm.tcpPort";

    // cluster properties
    String HBUDPPORT_NAME = "com.cisco.cluster.heartbeat.port";
    String MLTCPPORT_NAME = "com.cisco.cluster.masterlistener.port";

    String APPADMIN_PROPERTIES = "appadmin.properties";
    String LICENSE_CONFIG_PATH = "license.code.config.path";
    String LICENSE_ADMIN_EXE_PATH = "license.admin.exe.path";

    // admin command constants
    String SYS_SAVE_ACTION = "savesysparams";
    String BARSPORT_NAME = "com.cisco.archive.bars.port";
    /**
     * Duplicates the value of CURRENCY_PROPERTYFILE, as LOCALE_SUPPORTED duplicates
     * SUPPORTED_LOCALES; each pair must be kept equal by hand.
     */
    String CURRENCY_PROPERTIESFILE = "currency.properties";
    String CURRENCY_DEFAULT_PROPERTY = "default.currency";
    String CURRENCY_SUPPORTED = "currencies.supported";
    String LOCALE_SUPPORTED = "languages.supported";

    /**
     * Same value as TTSPROVIDER_PROPERTYFILE above.
     */
    String TTSPROVIDER_PROPERTIESFILE = "TTSProvider.properties";
    String TTSPROVIDER_SUPPORTED = "TTSProviders.supported";
    String TTSPROVIDER_SUPPORTED_CUSTOM = "TTSProviders.supported.custom";
    String TTSPROVIDER_EDITABLE = "isEditable";
    String TTSPROVIDER_EDITABLE_TRUE = "true";
    String TTSPROVIDER_EDIT_HIDE = "hidden";
    String TTSPROVIDER_EDIT_SHOW = "button";

    String APPLICATION_PROPERTIESFILE = "application.properties";
    String TTSPROVIDER_DEFAULT_PROPERTY = "com.cisco.prompt.tts.provider";
    String TTSPROVIDER_FALLBACK_PROPERTY = "com.cisco.prompt.tts.fallback.provider";
    String SESSIONTIMEOUT_DEFAULT_PROPERTY = "com.cisco.session.timeout";

    int RTP_PORT_COLLOCATED = 32256;
    int RTP_PORT_STANDALONE = 16384;
    int DEFAULT_UDPPORT = 996;
    int DEFAULT_MLTCPPORT = 1994;
    int MAX_NBR_OF_SEATS = 84;

    // security parameters
    int DS_INSTANCEPORT_DEFAULT = 4433;

    String SYSPARAMS_SETUP_UPDATE = "sysparams.setup.update";
    String SYSPARAMS_SETUP_CONFIGURE = "sysparams.setup.configure";
    String CODEC_KEY = "com.cisco.dialog.codec";
    String SYSPARAMS_RESET = "sysparams.reset";
    // Supervisor Access to Teams
    String[] ACCESS_DISPLAY = {"No Access to Teams", "Access to all Teams", "Access to Supervisor's Teams only"};
    String SUPER_ACCESS_PARAM = "supaccess";

    // new HR related
    String SYSPARAMS_DEPLOYMENT_TYPE_PARAM = "deplType";
    String SYSPARAMS_HEARTBEAT_INT_PARAM = "heartbeatInt";
    String SYSPARAMS_MISSING_HEARTBEAT_COUNT_PARAM = "missingHBCount";
    String DEFAULT_DEPLOYMENT_TYPE = "LAN";
    /**
     * Declared long while the neighbouring defaults are int.
     */
    long DEFAULT_HEARTBEAT_INTERVAL = 500;
    int DEFAULT_MISSING_HB_COUNT = 5;
    int DEFAULT_SW_VALUE = 5;
    String SLIDINGWINDOW_PARAM = "swValue";
    int TIME_UNIT_CONVERSION = 60000; // conversion between minutes and milliseconds

    // Not Ready On RNA
    String AGENTSTATE_AFTER_RNA = "com.cisco.wf.subsystems.rmcm.agentUnavailRNA";

    // force agent to not ready when non-ICD(MIVR) call arrives
    String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL_PROP_KEY = "com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall";

    // control agent device selection :
    String AGENT_DEVICE_SELECTION_PROP_KEY = "com.cisco.wf.subsystems.rmcm.agentDeviceSelection";

    /**
     * Each pattern is .* around one character class, so matches() is true if any listed character
     * appears; the " | " separators put space and "|" into the class too, so "en US" matches while
     * "en_US" does not. The locale set includes ":" and ";", the currency set a comma instead.
     */
    String UN_SUPPORTED_LOCALE_REGEX = ".*[\\| | { | } | < | > | ' | \" | ( | ) | \\\\ | \\/ | % | + | ? | * | & | : | ;].*";
    String UN_SUPPORTED_CURRENCY_REGEX = ".*[\\| | { | } | < | > | ' | \" | ( | ) | \\\\ | \\/ | % | + | ? | * | & | ,].*";

    // codec values
    String G711 = "G711";
    String G729 = "G729";
}
