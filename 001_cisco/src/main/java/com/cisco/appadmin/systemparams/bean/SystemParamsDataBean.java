/*
 * Holds system parameter values as a mutable bean. A caller either fills it in at once through the
 * long constructor or builds it up field by field through setters, then reads the values back
 * through getters. The long constructor assigns most fields but leaves the time zone, codec, MRCP
 * settings, seat and record counts, several flags and the locale string at their field
 * initializers, which only setters change. The update status has no setter, so it keeps whatever
 * the constructor was given, or 0. Sets passed in or returned are shared references, and a few
 * accessors write their value to AppAdminUtil.log on each call.
 */
package com.cisco.appadmin.systemparams.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.util.Currency;

import java.util.HashSet;
import java.util.Locale;

/**
 * No accessor checks its argument: ports, counts and strings are stored exactly as given,
 * including zero, negative values and null.
 */
public class SystemParamsDataBean implements DataBean {

    /**
     * No initializer, so a bean made with the no-argument constructor reports port 0 until
     * setRMIPort is called.
     */
    private int rmiPort;

    private String ipAlias;

    private int maxSteps;

    private int tasks;

    /**
     * Read and written through getAgentState and setAgentState, whose names do not mention RNA.
     */
    private String agentStateRNA = "";

    /**
     * Despite the constant-style name this is an ordinary mutable instance field, reached through
     * the MoveAgentToNotReadyOnNonICDCall accessors.
     */
    private String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "";

    private String agentDeviceSelection = "";

    /**
     * The port defaults of 1024 here, 3001 below and 32256 for rtpPort only last with the
     * no-argument constructor; the full constructor overwrites all three.
     */
    private int tcpPort = 1024;

    private int mlTcpPort = 3001;

    private Locale defLocale = null;

    /**
     * Raw HashSet, so element types are not enforced; it is null until the constructor or
     * setSupportedLocales supplies a set.
     */
    private HashSet supportedLocales = null;

    /**
     * Kept separately from supportedLocales; nothing here derives one from the other, so updating
     * one leaves the other unchanged.
     */
    private String supportedLocaleString = null;

    /**
     * Never set by either constructor, so it stays null until setsysPromptToggle is called.
     */
    private String sysPromptToggle = null;

    private Currency defCurrency = null;

    private HashSet availableCurrencies = null;

    private int rtpPort = 32256;

    private String defTTSProvider = "";

    private String fallbackTTSProvider = "";

    private HashSet supportedTTSProviders = null;

    private HashSet customSupportedTTSProviders = null;

    /**
     * The int fields from here to maxLimitOfRecordCount start at 0 except maxOBSeats (300); of
     * these, only defSessionTimeout and supervisorAccess are set by the full constructor.
     */
    private int defSessionTimeout = 0;

    private String paramSeparator = null;

    private int hrSessions = 0;

    private int recordCount = 0;

    private int nbrOfSeats = 0;

    private int obSeats = 0;

    /**
     * Starts at 300 and is not a constructor parameter, so only setMaxOBSeats changes it.
     */
    private int maxOBSeats = 300;

    private int supervisorAccess = 0;

    private int maxLimitOfRecordCount = 0;

    private boolean recCountErrorMessage = false;

    /**
     * Four status codes from -1 to 2; no method in this class reads them or checks updateStatus
     * against them.
     */
    public static final int UPDATE_FAILED = -1;

    public static final int NO_UPDATE = 0;

    public static final int UPDATE_SUCCESS = 1;

    public static final int UPDATE_SUCCESS_AND_RESTART_ENGINE = 2;

    /** Secure RTP update status. **/
    private boolean secureRTPstatus =false;

    /**
     * Independent of updateStatus: it has its own setter and no constructor parameter.
     */
    private int processReturnValue = 0;

    /**
     * Has no setter, so its value can only come from the full constructor's updateStatus argument;
     * the no-argument constructor leaves it at 0.
     */
    private int updateStatus = 0;

    private boolean rmiportMismatch = false;

    /**
     * The codec and MRCP version defaults are not constructor parameters, so they stay G711 and
     * MRCPv2 unless their setters run.
     */
    private String codec = "G711";

    private String mrcpVersion = "MRCPv2";

    private boolean isMRCPServersConfigured = false;

    /** <code>boolean</code> global setup variable.**/
    private boolean setupFlag = false;

    /** <code>boolean</code> encrypt.**/
    private boolean encFlag = true;


    /** <code>deploymentType</code> DeploymentType.**/
    private String deploymentType = "LAN";

    /** <code>heartbeatInt</code> heartBeatInterval.**/
    private long heartbeatInt = 500;

    /** <code>missingHBCount</code> missing HB count.**/
    private int missingHBCount = 5;

    /** <code>systemTimeZone</code> timeZone.**/
    private String systemTimeZone = "GMT";

    /** <code>slidingWindow1Value</code>slidingWindow value.**/
    private int slidingWindow1Value = 5;

    /**
     * Proxy ports are kept as strings, so no numeric range is checked; all six proxy fields start
     * as empty strings rather than null.
     */
    private String httpProxyHostName = "";

    private String httpProxyPort = "";

    private String socksProxyHostName = "";

    private String socksProxyPort = "";

    private String socksUsername = "";

    private String socksPassword = "";

    /**
     * Leaves every field at its initializer; for example, getRMIPort returns 0,
     * getSupportedLocales returns null and getCodec returns G711.
     */
    public SystemParamsDataBean(){}

    /**
     * Copies each argument straight into its field with no checks. The assignment order differs
     * from the parameter order but has no effect, since no assignment reads another field. The
     * arguments supAccess, depltype, hbint and missingint go to supervisorAccess, deploymentType,
     * heartbeatInt and missingHBCount.
     */
    public SystemParamsDataBean(int rmiPort, String ipAlias, int maxSteps,
            int tasks, Locale defLocale, HashSet supportedLocales, Currency defCurrency,
            HashSet availableCurrencies, int rtpPort,String agentStateRNA,
            String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL,
            String agentDeviceSelection, int tcpPort,
            int mlTcpPort,
            String defTTSProvider, String fallbackTTSProvider,
            HashSet supportedTTSProviders, HashSet customSupportedTTSProviders,
            int supAccess, int defSessionTimeout, int updateStatus,
            String paramSeparator, String depltype, long hbint,
            int missingint, int slidingWindow1Value,final String httpProxyHostName,
            final String httpProxyPort,final String socksProxyHostName,final String socksProxyPort,
            final String socksUsername,final String socksPassword) {

        this.ipAlias = ipAlias;


        this.maxSteps = maxSteps;
        this.tasks = tasks;
        this.defLocale = defLocale;
        // The sets are stored by reference, so later changes the caller makes to them show through
        // this bean's getters.
        this.supportedLocales = supportedLocales;
        this.defCurrency = defCurrency;
        this.availableCurrencies = availableCurrencies;

        this.rtpPort = rtpPort;
        this.agentStateRNA = agentStateRNA;
        this.MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL;
        this.agentDeviceSelection = agentDeviceSelection;
        this.tcpPort = tcpPort;
        this.mlTcpPort = mlTcpPort;

        this.defTTSProvider = defTTSProvider;
        this.fallbackTTSProvider = fallbackTTSProvider;
        this.supportedTTSProviders = supportedTTSProviders;
        this.customSupportedTTSProviders = customSupportedTTSProviders;

        this.defSessionTimeout = defSessionTimeout;
        this.updateStatus = updateStatus;
        this.paramSeparator = paramSeparator;
        this.supervisorAccess=supAccess;

        this.deploymentType = depltype;
        this.heartbeatInt = hbint;
        this.missingHBCount = missingint;

        this.rmiPort = rmiPort;

        this.defTTSProvider = defTTSProvider;
        this.fallbackTTSProvider = fallbackTTSProvider;

        this.slidingWindow1Value = slidingWindow1Value;
        this.httpProxyHostName = httpProxyHostName;
        this.httpProxyPort = httpProxyPort;
        this.socksProxyHostName = socksProxyHostName;
        this.socksProxyPort = socksProxyPort;
        this.socksUsername = socksUsername;
        this.socksPassword = socksPassword;
    }


    /**
     * Every read logs the current value through AppAdminUtil.log, so frequent polling also adds
     * log lines.
     */
    public int getRMIPort(){
        AppAdminUtil.log("SystemParamsDataBean:getRMIPort medhod "+rmiPort);
        return rmiPort;
    }

    /**
     * The field is assigned before logging, so the log line shows the value just stored.
     */
    public void setRMIPort(int rmiPort){
        this.rmiPort = rmiPort;
        AppAdminUtil.log("SystemParamsDataBean:setRMIPort medhod"+rmiPort);
    }

    /**
     * The accessor names use a lower-case sys; this returns null unless setsysPromptToggle has
     * run.
     */
    public String getsysPromptToggle(){
        return sysPromptToggle;
    }

    /**
     * Like getRMIPort, logs the value each time it is read.
     */
    public int getSupervisorAccess(){
        AppAdminUtil.log("SystemParamsDataBean:getSupervisorAccess medhod " + supervisorAccess);
        return supervisorAccess;
    }

    public void setSupervisorAccess(int supAccess){
        this.supervisorAccess = supAccess;
        AppAdminUtil.log("SystemParamsDataBean:setSupervisorAccess medhod" + supAccess);
    }


    public String getIPAlias() {
        return ipAlias;
    }

    public void setIPAlias(String ipAlias){
        this.ipAlias = ipAlias;
    }


    public int getMaxSteps(){
        return maxSteps;
    }
    public void setMaxSteps(int maxSteps){
        this.maxSteps = maxSteps;
    }

    /**
     * The getter and setter both log the task count on each call.
     */
    public int getTasks(){
        AppAdminUtil.log("SystemParamsDataBean:getTasks medhod" + tasks);
        return tasks;
    }
    public void setTasks(int tasks){
        this.tasks = tasks;
        AppAdminUtil.log("SystemParamsDataBean:setTasks method" + tasks);
    }


    public  Locale getDefLocale() {
        return this.defLocale;
    }


    public void setDefLocale(Locale locale) {
        this.defLocale = locale;
    }


    /**
     * The log message concatenates the set, so it prints the set's toString output, or null when
     * no set is held; the method then returns that same shared set.
     */
    public HashSet getSupportedLocales() {
        AppAdminUtil.log("SystemParamsDataBean:getSupportedLocales method" + this.supportedLocales);
        return supportedLocales;
    }


    /**
     * Logs the incoming set before storing it, so the message shows the new value, not the old
     * one.
     */
    public void setSupportedLocales(HashSet locales) {
        AppAdminUtil.log("SystemParamsDataBean:setSupportedLocales method" + locales);
        this.supportedLocales = locales;
    }


    public  Currency getDefCurrency() {
        return this.defCurrency;
    }


    public void setDefCurrency(Currency currency) {
        this.defCurrency = currency;
    }


    /**
     * Setter for defSessionTimeout; its getter appears further down, after the TTS accessors.
     */
    public void setDefSessionTimeout(int val){
        this.defSessionTimeout = val;
    }


    /**
     * Returns the stored set itself, so adding or removing currencies through it changes this
     * bean.
     */
    public HashSet getAvailableCurrencies() {
        return availableCurrencies;
    }


    public void setAvailableCurrencies(HashSet currencies) {
        this.availableCurrencies = currencies;
    }

   public int getRTPPort() {
        return this.rtpPort;
    }

   public void setRTPPort(int port) {
       this.rtpPort = port;
   }
   public int getMLTCPPort() {
       return this.mlTcpPort;
   }

  public void setMLTCPPort(int mlTcpPort) {
      this.mlTcpPort = mlTcpPort;
  }
     /**
      * Backed by agentStateRNA, which defaults to an empty string.
      */
     public String getAgentState(){
       return this.agentStateRNA;
     }

   public void setAgentState(String state){
     this.agentStateRNA =state ;
   }

   public String getMoveAgentToNotReadyOnNonICDCall(){
     return this.MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL ;
   }

   public void setMoveAgentToNotReadyOnNonICDCall(String state){
     this.MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = state;
   }

   public String getAgentDeviceSelection(){
       return this.agentDeviceSelection;
   }

   public void setAgentDeviceSelection(String status){
     this.agentDeviceSelection = status;
   }

   /** Returns TCP Port **/
   public int getTcpPort(){
       return this.tcpPort;
   }

   public void setTcpPort(int TcpPort){
     this.tcpPort = TcpPort ;
   }

    public void setsysPromptToggle(String sysPromptToggle){
        this.sysPromptToggle = sysPromptToggle;
    }

    public String getDefTTSProvider(){
        return this.defTTSProvider;
    }

    public void setDefTTSProvider(String ttsProvider){
        this.defTTSProvider = ttsProvider;
    }

    public String getFallbackTTSProvider(){
        return this.fallbackTTSProvider;
    }

    public void setFallbackTTSProvider(String ttsProvider){
        this.fallbackTTSProvider = ttsProvider;
    }


    /**
     * Returns the shared set; like the custom provider set, it stays null until a constructor
     * argument or setter supplies one.
     */
    public HashSet getSupportedTTSProviders(){
        return this.supportedTTSProviders;
    }

    public void setSupportedTTSProviders(HashSet ttsProviders){
        this.supportedTTSProviders = ttsProviders;
    }

    public HashSet getCustomSupportedTTSProviders() {
        return this.customSupportedTTSProviders;
    }

    public void setCustomSupportedTTSProviders(HashSet ttsProviders) {
        this.customSupportedTTSProviders = ttsProviders;
    }

    public int getDefSessionTimeout(){
        return this.defSessionTimeout;
    }

    /**
     * Returns the value fixed at construction; see the field for why it cannot change later.
     */
    public  int getUpdateStatus(){
        return updateStatus;
    }

    public String getParamSeparator() {
        return paramSeparator;
    }

    public void setParamSeparator(String paramSeparator){
        this.paramSeparator = paramSeparator;
    }


    public int getHRSessions() {
        return hrSessions;
    }


    public void setHRSessions(int hrSessions) {
        this.hrSessions = hrSessions;
    }


    /**
     * This class never compares recordCount with maxLimitOfRecordCount, and recCountErrorMessage
     * changes only through setRecCountErrorMessage.
     */
    public int getRecordCount() {
        return recordCount;
    }


    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }


    public int getNbrOfSeats() {
        return this.nbrOfSeats;
    }


    public void setNbrOfSeats(int nbrOfSeats) {
        this.nbrOfSeats = nbrOfSeats;
    }

    public int getProcessReturnValue() {
        return processReturnValue;
    }


    public void setProcessReturnValue(int processReturnValue) {
        this.processReturnValue = processReturnValue;
    }

    public void setSupportedLocaleString(String supportedLocaleString) {
        this.supportedLocaleString = supportedLocaleString;
    }

    public String getSupportedLocaleString() {
        return this.supportedLocaleString;
    }

    public boolean getRecCountErrorMessage() {
        return recCountErrorMessage;
    }

    public void setRecCountErrorMessage(boolean error) {
        this.recCountErrorMessage = error;
    }
    /**
     * The accessor names shorten the field to RecCount; the field itself is maxLimitOfRecordCount.
     */
    public int getMaxLimitOfRecCount() {
        return maxLimitOfRecordCount;
    }

    public void setMaxLimitOfRecCount(int maxLimitOfRecordCount) {
        this.maxLimitOfRecordCount = maxLimitOfRecordCount;
    }
    /**
     * Only this setter changes the mismatch flag; neither constructor sets it, and the class never
     * compares RMI ports itself.
     */
    public void setRMIportMismatch(boolean value) {
        this.rmiportMismatch =value ;

    }

    public boolean getRMIportMismatch() {
        return rmiportMismatch;
    }

    public String getCodec() {
        return this.codec;
    }

    public void setCodec(String codecValue) {
        this.codec = codecValue;
    }

    /**
     * Gets setup flag.
     * @return <code>boolean</code> flag.
     */
    public boolean getSetup() {
        return setupFlag;
    }

    /**
     * Sets setup flag to <code>setupVal</code>.
     * @param setupVal <code>boolean</code> setup flag.
     */
    public void setSetup(boolean setupVal) {
        this.setupFlag = setupVal;
    }

    public String getMrcpVersion(){
        return this.mrcpVersion;
    }

    public void setMrcpVersion(String mrcpVersionVal){
        this.mrcpVersion = mrcpVersionVal;
    }

    /**
     * Stays false until setMRCPServersConfigured is called; it is not linked to mrcpVersion.
     */
    public boolean isMRCPServersConfigured() {
        return this.isMRCPServersConfigured;
    }

    public void setMRCPServersConfigured(boolean isMRCPServersConfiguredVal){
        this.isMRCPServersConfigured = isMRCPServersConfiguredVal;
    }

  /**
     *
     * @param obSeats Number of outbound seats available.
     */
    public void setOBSeats(int obSeats) {
    	// Stored without comparing against maxOBSeats, so obSeats can exceed the maximum.
    	this.obSeats = obSeats;
	}

	 /**
     *
     * @return Number of outbound seats available.
     */
    public int getOBSeats() {
    	return obSeats;
	}

	/**
    *
    * @param maxOBSeats Max number of outbound seats available.
    */
   public void setMaxOBSeats(int maxOBSeats) {
   	this.maxOBSeats = maxOBSeats;
	}

	 /**
    *
    * @return Maximum number of outbound seats available.
    */
   public int getMaxOBSeats() {
   	return this.maxOBSeats;
	}
   public String getDeploymentType(){
       return deploymentType;
   }
   public void setDeploymentType(String deploymentType){
       this.deploymentType = deploymentType;
   }

   /**
    * The only long field; it defaults to 500 with the no-argument constructor.
    */
   public long getHeartbeatInt() {
       return heartbeatInt;
   }

   public void setHeartbeatInt(long heartbeatInt) {
       this.heartbeatInt = heartbeatInt;
   }

   public int getMissingHBCount() {
       return missingHBCount;
   }

   public void setMissingHBCount(int missingHBCount) {
       this.missingHBCount = missingHBCount;
   }

   /**
    * @return Returns the systemTimeZone.
    */
   public String getSystemTimeZone() {
        // Not a constructor parameter, so this returns GMT unless setSystemTimeZone has been
        // called.
        return systemTimeZone;
    }

   /**
    * @param systemTimeZone The systemTimeZone to set.
    */
    public void setSystemTimeZone(String systemTimeZone) {
        this.systemTimeZone = systemTimeZone;
    }

    /**
     * @return Returns the slidingWindow1Value.
     */
    public int getSlidingWindow1Value() {
        // Set by the full constructor; otherwise 5.
        return slidingWindow1Value;
    }

    /**
     * @param slidingWindowValue The slidingWindow1Value to set.
     */
    public void setSlidingWindow1Value(int slidingWindowValue) {
        this.slidingWindow1Value = slidingWindowValue;
    }
    /**
     * Gets encrypt flag.
     * @return <code>boolean</code> flag.
     */
    public boolean isEncFlag() {
        // Defaults to true, unlike the other boolean flags, and neither constructor sets it;
        // nothing else in this class uses it.
        return encFlag;
    }

    /**
     * Sets encrypt flag to <code>boolean</code>.
     * @param encFlag <code>boolean</code> encrypt flag.
     */
    public void setEncFlag(boolean encFlag) {
        this.encFlag = encFlag;
    }

	/**
	 * @return Returns the httpProxyHostName.
	 */
	public String getHttpProxyHostName() {
		return httpProxyHostName;
	}
	/**
	 * @param httpProxyHostName The httpProxyHostName to set.
	 */
	public void setHttpProxyHostName(final String httpProxyHostName) {
		this.httpProxyHostName = httpProxyHostName;
	}
	/**
	 * @return Returns the httpProxyPort.
	 */
	public String getHttpProxyPort() {
		return httpProxyPort;
	}
	/**
	 * @param httpProxyPort The httpProxyPort to set.
	 */
	public void setHttpProxyPort(final String httpProxyPort) {
		this.httpProxyPort = httpProxyPort;
	}
	/**
	 * @return Returns the socksProxyHostName.
	 */
	public String getSocksProxyHostName() {
		return socksProxyHostName;
	}
	/**
	 * @param socksProxyHostName The socksProxyHostName to set.
	 */
	public void setSocksProxyHostName(final String socksProxyHostName) {
		this.socksProxyHostName = socksProxyHostName;
	}
	/**
	 * @return Returns the socksProxyPort.
	 */
	public String getSocksProxyPort() {
		return socksProxyPort;
	}
	/**
	 * @param socksProxyPort The socksProxyPort to set.
	 */
	public void setSocksProxyPort(final String socksProxyPort) {
		this.socksProxyPort = socksProxyPort;
	}
	/**
	 * @return Returns the socksUsername.
	 */
	public String getSocksUsername() {
		return socksUsername;
	}
	/**
	 * @param socksUsername The socksUsername to set.
	 */
	public void setSocksUsername(final String socksUsername) {
		this.socksUsername = socksUsername;
	}
	/**
	 * @return Returns the socksPassword.
	 */
	public String getSocksPassword() {
		// Returned exactly as stored; no accessor here transforms it, and encFlag is not
		// consulted.
		return socksPassword;
	}
	/**
	 * @param socksPassword The socksPassword to set.
	 */
	public void setSocksPassword(final String socksPassword) {
		this.socksPassword = socksPassword;
	}

	/**
	 * @return the secureRTPstatus
	 */
	public boolean getSecureRTPstatus() {
		// False by default and not a constructor parameter, so only setSecureRTPstatus changes it.
		return secureRTPstatus;
	}

	/**
	 * @param secureRTPstatus the secureRTPstatus to set
	 */
	public void setSecureRTPstatus(final boolean secureRTPstatus) {
		this.secureRTPstatus = secureRTPstatus;
	}
}
