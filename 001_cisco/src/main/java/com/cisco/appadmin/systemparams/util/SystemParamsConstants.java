/*
 * Holds the names and defaults shared by the system parameters pages: form field names, submit
 * action values, page names, message keys, property file names and the dotted property keys inside
 * them, plus default ports and timings. Many settings appear twice, once as a short form name and
 * once as a property key, such as TCPPORT and TCP_PORT. Literal string and number fields are
 * compile-time constants that Java copies into the code using them, so changing one here requires
 * recompiling its users. Only UCCX_PATH, the two separators and the commands built from them are
 * computed at run time, in declaration order, when the interface is first initialized.
 */
package com.cisco.appadmin.systemparams.util;

import com.cisco.appadmin.util.AppAdminUtil;

/**
 * As interface members all fields are implicitly public, static and final, so the written
 * modifiers add nothing, and an implementing class can use the names unqualified.
 */
public interface SystemParamsConstants {

  // System parameters resource bundle
  public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.SystemParams";
  // resource bundle key for default locale
  public static final String DEFAULT_LOCALE = "default.locale";

  // resource bundle key for supported locales
  public static final String SUPPORTED_LOCALES = "languages.supported";
  
  //resource bundle key for customizedLocales
  public static final String CUSTOMIZED_LOCALES = "languages.customized";

  //resource bundle key for default currency locale
  public static final String DEFAULT_CURRENCY_LOCALE = "default.currency";

  // Sys Params Page status code keys
  public static final String SYSPARAMS_SECURERTP_ENABLE_CONFIG_FAILED_STATUS = "systemparams.securertp.enable.config.failed.status";

  /**
   * These are message keys, not texts, so renaming one means renaming the matching resource entry
   * as well.
   */
  public static final String SYSPARAMS_SECURERTP_DISABLE_CONFIG_FAILED_STATUS = "systemparams.securertp.disable.config.failed.status";

  public static final String SYSPARAMS_SECURERTP_DISABLE_MIXMODE_STATUS = "systemparams.securertp.cucm.mixedmode.disable.status";

  public static final String SYSPARAMS_SECURERTP_ERROR = "systemparams.securertp.error.status";

  public static final String SYSPARAMS_SECURERTP_AXL_ERROR = "systemparams.securertp.axl.error";

  /**
   * Unlike its neighbours this key has no systemparams prefix, so search for securertp.rmi.error
   * itself when looking for its text.
   */
  public static final String SYSPARAMS_SECURERTP_RMI_ERROR = "securertp.rmi.error";

  public static final String SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR = "systemparams.securertp.internalserver.error";

  public static final String SYSPARAMS_SECURERTP_CUCM_PUBLISHER_UNAVAILABLE_ERROR = "systemparams.securertp.cucm.publisher.notfound.error";

  public static final String SYSPARAMS_SECURERTP_CUCM_UNAVAILABLE_ERROR = "systemparams.securertp.cucm.notfound.error";

  public static final String SYSPARAMS_ENGINE_RESTART_STATUS_MSG = "systemparams.engine.restart.status.msg";

  public static final String APPUSER_DEVICE_SYNC_ERROR = "systemparams.appuser.sync.error.msg";
  // system parameters form submit actions
  public static final String SYSPARAMS_CONFIGURE = "sysparams.configure";

  /**
   * The configure, update and cancel actions hold distinct strings, so a submitted action matches
   * at most one of them; SYSPARAMS_SETUP_UPDATE, SYSPARAMS_SETUP_CONFIGURE and SYSPARAMS_RESET
   * further down are separate values again.
   */
  public static final String SYSPARAMS_UPDATE = "sysparams.update";

  public static final String SYSPARAMS_CANCEL = "sysparams.cancel";

  // system parameters page related jsp
  public static final String MAINMENU_JSP = "/appadmin/main";

  public static final String SYSPARAMS_CONFIGURE_JSP = "systemparams_configure.jsp";

  public static final String WAIT_SYSPARMS_JSP = "wait_page_sysparams.jsp";

  // default RTP port number.
  public static final int DEFAULT_RTPPORT_NUM = 32256;

  // default encryption flag
  public static final boolean DEFAULT_ENC_FLAG = true;

  // default TCP Port
  public static final int DEFAULT_TCPPORT_NUM = 12028;

  // default Max Step Number
  public static final int DEFAULT_MAXSTEP_NUM = 1000;

  // default RMI Port
  public static final int DEFAULT_RMIPORT_NUM = 6999;

  // IPPReference scrip params
  public static final String UCCX_PATH = AppAdminUtil.getPath();

  public static final String BIN_DIR = "bin";

  /**
   * Read from the running JVM during interface initialization, so commands built with it use the
   * host's separator, '/' on Unix-like systems.
   */
  public static final String FILE_SEPERATOR = System.getProperty("file.separator");

  public static final String LINE_SEPERATOR = System.getProperty("line.separator");

  public static final String CHECK_SCRIPT = "ipprefs_check_port_available";

  /**
   * AppAdminUtil.getPath() runs when the interface is initialized, and if it throws,
   * initialization fails and the run-time fields here cannot be read. Java rejects forward
   * references in these initializers, so UCCX_PATH and FILE_SEPERATOR must stay above this line.
   * With a path P and '/' the result is "sudo -u root  P/bin/ipprefs_check_port_available ", whose
   * trailing space keeps appended text a separate argument.
   */
  public static final String CHECK_AVAILABILITY_CMD = "sudo -u root  " + UCCX_PATH + FILE_SEPERATOR
      + BIN_DIR + FILE_SEPERATOR + CHECK_SCRIPT + " ";

  // UpdatePrefs Params
  public static final String USR_DIR = "usr";

  public static final String BASIC_CMD = FILE_SEPERATOR + USR_DIR + FILE_SEPERATOR + BIN_DIR
      + FILE_SEPERATOR + "sudo -u root  ";

  /**
   * The leading and trailing spaces let this option group sit between other command pieces without
   * running words together.
   */
  public static final String ENABLE_CMD_PRIVATE = " --enable --private --nodelist"
      + " /usr/local/platform/conf/clm/cluster_nodes ";

  /**
   * On a '/' host BASIC_CMD is "/usr/bin/sudo -u root  ", so this reads "/usr/bin/sudo -u root
   * /usr/local/bin/base_scripts/ipprefs --portTag RMIServer --port ", with literal slashes in the
   * script path and a final space before an appended port.
   */
  public static final String UPDATE_CMD = BASIC_CMD
      + " /usr/local/bin/base_scripts/ipprefs --portTag " + "RMIServer" + " --port ";
  

  // default SQL Port
  public static final int DEFAULT_SQLPORT_NUM = 4433;

  // default BARS port
  public static final int DEFAULT_BARSPORT_NUM = 996;

  // default session time out
  public static final int DEFAULT_SESSION_TIMEOUT = 30 * 60 * 1000;

  // system parameters html ParamName values
  public static final String RMIPORT = "rmiPort";

  public static final String ENCFLAG_PARAM = "encValue";

  //web session timeout
  public static final String SESSION_TIMEOUT = "sessionTimeout";

  //default language
  public static final String DEFAULT_LANGUAGE = "defaultLanguage";

  //supported locale
  public static final String SUPP_LOCALE = "supplocale";

  //default currency locale
  public static final String DEFAULT_CURRENCY = "defaultCurrency";

  /**
   * The codec setting has the form name codecValue here and the separate property key CODEC_KEY;
   * G711 and G729 near the end hold the two codec names as strings.
   */
  public static final String CODEC = "codecValue";

  public static final String DEFAULT_TTSPROVIDER = "defaultTTSProvider";

  public static final String TTSPROVIDER_LIST = "ttsProviderList";

  public static final String TASKS = "tasks";

  public static final String RTPPORT = "rtpPort";

  public static final String AGENT_STATE = "agentstate";

  /**
   * Unlike the other form names, these two are spelled like their constant names in upper case,
   * while the stored settings use the separate ..._PROP_KEY constants near the end.
   */
  public static final String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL";
  
  public static final String AGENT_DEVICE_SELECTION ="AGENT_DEVICE_SELECTION";

  public static final String SYS_PROMPT_TOGGLE = "userdef";
  
  public static final String SYS_PROMPT_TOGGLE_PROPERTY = "com.cisco.prompt.impl.sysPromptToggle";

  public static final String TCPPORT = "tcpPort";

  public static final String HBUDPPORT = "hbUdpPort";

  public static final String MLTCPPORT = "mlTcpPort";

  public static final String OLD_RTPPORT = "oldRTPPort";

  /**
   * These property file names have no directory part, so the code that opens them decides where
   * they are read from.
   */
  public static final String LOCALE_PROPERTYFILE = "locale.properties";

  public static final String TTSPROVIDER_PROPERTYFILE = "TTSProvider.properties";

  public static final String CURRENCY_PROPERTYFILE = "currency.properties";

  public static final String APPLICATION_MEDT_PROPERTYFILE = "application.MEDT.properties";

  public static final String APPLICATION_MCVD_PROPERTYFILE = "application.MCVD.properties";

  public static final String APPLICATION_MIVR_PROPERTYFILE = "application.MIVR.properties";
  
  public static final String APPLICATION_MADM_PROPERTYFILE = "application.MADM.properties";

  public static final String SUBSYSTEM_RMCM_PROPERTYFILE = "SubsystemRmCm.properties";

  public static final String RMIPORT_NAME = "com.cisco.manager.rmi.port";

  public static final String HR_SESSIONS_NUM = "com.cisco.wfframework.HR_LICENSED_SESSIONS";
  
  public static final String MAX_STEPS = "maxSteps";

  public static final String PARAM_SEPARATOR = "paramSeparator";
  
  /**
   * A single '|', which is alternation in a regular expression, so it must be quoted, for example
   * with Pattern.quote, before String.split or another regex method receives it.
   */
  public static final String DEFAULT_PARAM_SEPARATOR = "|";
  
  public static final String SQL_PORT_PARAM = "sqlport";

  public static final String BARS_PORT_PARAM = "barsPort";
  
  public static final String HR_SESSION_PARAM = "hrsessions";
  
  public static final String OB_SEATS_PARAM = "obseats";
  
  public static final String HTTP_PROXY_HOSTNAME = "httpproxyhostname";
  
  public static final String HTTP_PROXY_PORT = "httpproxyport";
  
  public static final String SOCKS_PROXY_HOSTNAME = "socksproxyhostname";
  
  public static final String SOCKS_PROXY_PORT = "socksproxyport";
  
  public static final String SOCKS_USERNAME = "socksusername";
  
  public static final String SOCKS_PASSWORD = "sockspassword";
  
  public static final String EMAIL = "email";
  
  public static final String SOCKS_PROXY_ENABLED_VALUE = "socks";

  public static final String SECURE_RTP_STATUS = "securertpstatus";

  // Tcp Port name of Rm Cm System Sub System
  public static final String TCP_PORT = "com.cisco.wf.subsystems.rmcm.tcpPort";

  // heart beat port name of ApplicationProperies.properties
  public static final String HBUDPPORT_NAME = "com.cisco.cluster.heartbeat.port";

  // Master Listener Port name of ApplicationProperties.properties
  public static final String MLTCPPORT_NAME = "com.cisco.cluster.masterlistener.port";

  // file name and propertiesName to store the generated license request file
  public static final String APPADMIN_PROPERTIES = "appadmin.properties";

  public static final String LICENSE_CONFIG_PATH = "license.code.config.path";

  // exe path of license admin tool
  public static final String LICENSE_ADMIN_EXE_PATH = "license.admin.exe.path";

  public static final String SYS_SAVE_ACTION = "savesysparams";

  // BARS port Name of ApplicationProperies
  public static final String BARSPORT_NAME = "com.cisco.archive.bars.port";

  /**
   * This holds the same text as CURRENCY_PROPERTYFILE; likewise TTSPROVIDER_PROPERTIESFILE equals
   * TTSPROVIDER_PROPERTYFILE, LOCALE_SUPPORTED equals SUPPORTED_LOCALES and
   * CURRENCY_DEFAULT_PROPERTY equals DEFAULT_CURRENCY_LOCALE, so each pair must change together to
   * keep naming one file or key.
   */
  public static final String CURRENCY_PROPERTIESFILE = "currency.properties";

  // Default Currency Property tag in Currency.properties file
  public static final String CURRENCY_DEFAULT_PROPERTY = "default.currency";

  // Supported Currency Property tag in Currency.properties file
  public static final String CURRENCY_SUPPORTED = "currencies.supported";

  // Supported Language Property tag in Locale.properties file
  public static final String LOCALE_SUPPORTED = "languages.supported";

  // TTS Provider properties file
  public static final String TTSPROVIDER_PROPERTIESFILE = "TTSProvider.properties";

  // Supported TTS Provider property key in TTSProvider.properties file
  public static final String TTSPROVIDER_SUPPORTED = "TTSProviders.supported";

  // Supported Custom TTS Provider property key in TTSProvider.properties file
  public static final String TTSPROVIDER_SUPPORTED_CUSTOM = "TTSProviders.supported.custom";

  // isEditable property key in TTSProvider.properties file
  public static final String TTSPROVIDER_EDITABLE = "isEditable";
  
  // isEditable property value in TTSProvider.properties file
  public static final String TTSPROVIDER_EDITABLE_TRUE = "true";

  public static final String TTSPROVIDER_EDIT_HIDE = "hidden";
  
  public static final String TTSPROVIDER_EDIT_SHOW = "button";
  
  public static final String APPLICATION_PROPERTIESFILE = "application.properties";

  public static final String TTSPROVIDER_DEFAULT_PROPERTY = "com.cisco.prompt.tts.provider";

  public static final String TTSPROVIDER_FALLBACK_PROPERTY = "com.cisco.prompt.tts.fallback.provider";

  public static final String SESSIONTIMEOUT_DEFAULT_PROPERTY = "com.cisco.session.timeout";

  /**
   * Same value as DEFAULT_RTPPORT_NUM, whereas RTP_PORT_STANDALONE holds a different number.
   */
  public static final int RTP_PORT_COLLOCATED = 32256;

  public static final int RTP_PORT_STANDALONE = 16384;

  /**
   * DEFAULT_UDPPORT has the same value as DEFAULT_BARSPORT_NUM, and DS_INSTANCEPORT_DEFAULT the
   * same as DEFAULT_SQLPORT_NUM.
   */
  public static final int DEFAULT_UDPPORT = 996;

  public static final int DEFAULT_MLTCPPORT = 1994;

  public static final int MAX_NBR_OF_SEATS = 84;

  public static final int DS_INSTANCEPORT_DEFAULT = 4433;

  public final static String SYSPARAMS_SETUP_UPDATE = "sysparams.setup.update";

  public final static String SYSPARAMS_SETUP_CONFIGURE = "sysparams.setup.configure";

  public static final String CODEC_KEY = "com.cisco.dialog.codec";

  public static final String SYSPARAMS_RESET = "sysparams.reset";

  /**
   * Indexes 0, 1 and 2 hold no access, all teams and the supervisor's own teams; an index outside
   * 0 to 2 throws ArrayIndexOutOfBoundsException.
   */
  public static final String[] ACCESS_DISPLAY = {
      "No Access to Teams", "Access to all Teams", "Access to Supervisor's Teams only"
  };

  public static final String SUPER_ACCESS_PARAM = "supaccess";
  
  public static final String SYSPARAMS_DEPLOYMENT_TYPE_PARAM = "deplType";

  public static final String SYSPARAMS_HEARTBEAT_INT_PARAM = "heartbeatInt";

  public static final String SYSPARAMS_MISSING_HEARTBEAT_COUNT_PARAM = "missingHBCount";

  public static final String DEFAULT_DEPLOYMENT_TYPE = "LAN";

  public static final long DEFAULT_HEARTBEAT_INTERVAL = 500;

  public static final int DEFAULT_MISSING_HB_COUNT = 5;

  public static final int DEFAULT_SW_VALUE = 5;

  public static final String SLIDINGWINDOW_PARAM = "swValue";

  /**
   * Equals 60,000, the milliseconds in a minute; DEFAULT_SESSION_TIMEOUT, 30 * 60 * 1000 =
   * 1,800,000, divided by it gives 30.
   */
  public static final int TIME_UNIT_CONVERSION = 1000 * 60;

  // Property key for agent state after a single rna
  public static final String AGENTSTATE_AFTER_RNA = "com.cisco.wf.subsystems.rmcm.agentUnavailRNA";
  
  // Property key for moving the agent to Not Ready on a non-ICD call
  public static final String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL_PROP_KEY = "com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall";
  
  // Property key for selecting the agent device selection algorithm
  public static final String AGENT_DEVICE_SELECTION_PROP_KEY = "com.cisco.wf.subsystems.rmcm.agentDeviceSelection";
  
  /**
   * With String.matches this accepts a whole string containing at least one class character.
   * Inside the brackets the spaces and bars are members too, so the class is |, space, { } < > ' "
   * ( ), backslash, / % + ? * &, colon and semicolon; "en_US" does not match, while "en US" and
   * "en:US" do.
   */
  public static final String UN_SUPPORTED_LOCALE_REGEX = ".*[\\| | { | } | < | > | ' | \" | ( | ) | \\\\ | \\/ | % | + | ? | * | & | : | ;].*";

  /**
   * Same class as UN_SUPPORTED_LOCALE_REGEX except that a comma replaces the colon and semicolon,
   * so "USD,EUR" matches here but "a:b" does not.
   */
  public static final String UN_SUPPORTED_CURRENCY_REGEX = ".*[\\| | { | } | < | > | ' | \" | ( | ) | \\\\ | \\/ | % | + | ? | * | & | ,].*";

  public static final String G711 = "G711";
  
  public static final String G729 = "G729";
  
  public static final String TRACE_SUB_FACILITY = "LIB_TC";
}
