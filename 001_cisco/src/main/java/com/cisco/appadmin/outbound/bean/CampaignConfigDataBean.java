/*
 * Carries one outbound campaign's settings and contact counts for the admin screens: name, ID,
 * enable state, daily dialing window, retry and callback rules, dialer tuning values, CSQ lists,
 * application triggers and scheduled import status. Almost every member is a plain getter and
 * setter over a field with a default. getRemainingContacts is the only method that computes,
 * summing the pending, callback and retry counts. newRecord starts true, so a fresh bean counts as
 * new until a caller clears it.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.List;

public class CampaignConfigDataBean implements DataBean {

	private String  campaignName     		= "";
	/**
	 * -1 marks a bean whose ID has not yet been set through setCampaignID.
	 */
	private int		campaignID				= -1;
	private boolean	enabled					= false;
	private String	description				= "";
	/**
	 * Times are minutes after midnight: 8*60 = 480 is 08:00 and 21*60 = 1260 is 21:00. The setters
	 * accept any int, so nothing here keeps the start before the end.
	 */
	private int		startTime				= 8*60; //default to 8am
	private int		endTime					= 21*60; //default to 9pm
	private int		cacheSize				= 20;
	private int		maxAttempts				= 3;
	private boolean	ansMachineRetry			= false;
	private int 	callbackTimeLimit		= 15;
	private int 	missedCallbackAction	= 0;
	/**
	 * Raw List fields that start null, not empty. The getters return the stored list itself, so a
	 * caller's changes to it show in the bean.
	 */
	private List    availableCSQs			= null;
	private List    assignedCSQs			= null;
	private boolean newRecord				= true;
	/**
	 * No setter writes numRemainingContacts; only getRemainingContacts does. The field stays stale
	 * until that getter runs.
	 */
	private int		numRemainingContacts	= 0;
	private int		numPendingContacts		= 0;
	private int		numCallbackContacts		= 0;
	private int		numRetryContacts		= 0;
	/**
	 * Held as byte, so callers with an int value must cast, as in setCampaignType((byte) 2). The
	 * same holds for the two treatment fields below.
	 */
	private byte	campaignType			= 1;
	private byte	dialerType				= 0;
	private String	campaignCallingNum		= "";
	private String 	applicationTrigger		= "";
	private String 	ansMacTrmtAppTrgr		= "";	
	private String 	abanCallTrmtAppTrgr		= "";	
	/**
	 * The setters do not compare linesPerPort with maxLinesPerPort, so a value above the maximum
	 * can be stored.
	 */
	private float 	linesPerPort			= 1.0f; //default to 1
	private float 	maxLinesPerPort			= 3.0f; //default to 3
	private int 	predictiveCorrectionPace= 100; //default to 100
	/**
	 * Declared double but set from the float literal 1.0f, which widens exactly to 1.0.
	 */
	private double  predictiveGain			= 1.0f; //default to 1.0
	private int 	noAnsLimit				= 15; //default to 15
	private int 	abandonCallWaitTime		= 2;  //default to 2
	private boolean treatLowVoice			= true; //default to true
	private int 	delayNoAnswer			= 60; //default to 60
	private int 	delayBusy				= 60; //default to 60
	private int 	delayCustAbandon		= 30; //default to 30
	private int 	delayDialerAbandon		= 60; //default to 60
	private float 	callAbandonLim			= 3.0f; //default to 3.0
	private byte 	ansMachineTreatment		= 0; //default to 0
	private byte 	abandonCallTreament		= 0; //default to 0
	private int		dedicatedPorts			= 0;
	/**
	 * Has no initialiser, so it starts false.
	 */
	private boolean isAutomaticScheduleEnabled;
	/**
	 * Scheduled import fields start as status 0, empty strings, a count of 0 and the text "Not
	 * Configured", so a bean that was never filled still has a status text to show.
	 */
	private int scheduledImportStatus = 0;
	private String contactImportedTime = "";
	private String timezone = "";
	private String scheduledImportStatusMsg = "";
	private int numContactsImported = 0;
	private String scheduledStatus = "Not Configured";

	/**
	 * All defaults come from the field initialisers; super() only runs Object's constructor, since
	 * the class implements DataBean and extends nothing.
	 */
	public CampaignConfigDataBean() {
	    super();
	}

	
	public String getCampaignName() {
	    return campaignName;
	}
	
	public void setCampaignName(String campName) {
	    campaignName = campName;
	}

	public int getCampaignID() {
	    return campaignID;
	}
	
	public void setCampaignID(int campId) {
	    campaignID = campId;
	}

	/**
	 * The boolean getters use the get prefix (getEnabled, getAnsMachineRetry). JavaBeans still
	 * exposes them as readable properties named enabled and ansMachineRetry.
	 */
	public boolean getEnabled() {
	    return enabled;
	}
	
	public void setEnabled(boolean enable) {
	    enabled = enable;
	}

	public String getDescription() {
	    return description;
	}
	
	public void setDescription(String desc) {
	    description = desc;
	}

	public int getStartTime() {
	    return startTime;
	}
	
	public void setStartTime(int stime) {
	    startTime = stime;
	}

	public int getEndTime() {
	    return endTime;
	}
	
	public void setEndTime(int etime) {
	    endTime = etime;
	}

	public int getMaxAttempts() {
	    return maxAttempts;
	}
	
	public void setMaxAttempts(int maxAtt) {
	    maxAttempts = maxAtt;
	}

	public int getCacheSize() {
	    return cacheSize;
	}
	
	public void setCacheSize(int cSize) {
	    cacheSize = cSize;
	}

	public boolean getAnsMachineRetry() {
	    return ansMachineRetry;
	}
	
	public void setAnsMachineRetry(boolean ansMachine) {
	    ansMachineRetry = ansMachine;
	}

	public int getCallbackTimeLimit() {
	    return callbackTimeLimit;
	}
	
	public void setCallbackTimeLimit(int cLimit) {
	    callbackTimeLimit = cLimit;
	}
	
	public int getMissedCallbackAction() {
	    return missedCallbackAction;
	}
	
	public void setMissedCallbackAction(int action) {
	    missedCallbackAction = action;
	}

	public List getAvailableCSQs() {
	    return availableCSQs;
	}
	
	public void setAvailableCSQs(List list) {
	    availableCSQs = list;
	}

	public List getAssignedCSQs() {
	    return assignedCSQs;
	}
	
	public void setAssignedCSQs(List list) {
	    assignedCSQs = list;
	}

	public boolean isNewRecord() {
	    return newRecord;
	}
	
	public void setNewRecord(boolean record) {
	    newRecord = record;
	}
	
	/**
	 * Overwrites numRemainingContacts on each call and returns it. For example, 10 pending + 2
	 * callback + 3 retry gives 15. Very large counts wrap around as int overflow.
	 */
	public int getRemainingContacts() {
		// sum up pending, callback, and retry contacts.
		numRemainingContacts = numPendingContacts + numCallbackContacts + numRetryContacts ;
		return numRemainingContacts;
	}

	public void setPendingContacts(int numPending) {
	    numPendingContacts = numPending;
	}

	public int getPendingContacts() {
	    return numPendingContacts;
	}

	public void setCallbackContacts(int numCallback) {
	    numCallbackContacts = numCallback;
	}

	public int getCallbackContacts() {
	    return numCallbackContacts;
	}

	public void setRetryContacts(int numRetry) {
	    numRetryContacts = numRetry;
	}

	public int getRetryContacts() {
	    return numRetryContacts;
	}

	public byte getCampaignType() {
		return campaignType;
	}

	public void setCampaignType(byte campaignType) {
		this.campaignType = campaignType;
	}

	public byte getDialerType() {
		return dialerType;
	}

	public void setDialerType(byte dialerType) {
		this.dialerType = dialerType;
	}

	public String getCampaignCallingNum() {
		return campaignCallingNum;
	}

	public void setCampaignCallingNum(String campaignCallingNum) {
		this.campaignCallingNum = campaignCallingNum;
	}

	public String getApplicationTrigger() {
		return applicationTrigger;
	}

	public void setApplicationTrigger(String applicationTrigger) {
		this.applicationTrigger = applicationTrigger;
	}
	
	public String getAnsMacTrmtAppTrgr() {
		return ansMacTrmtAppTrgr;
	}
	
	public void setAnsMacTrmtAppTrgr(String ansMacTrmtAppTrgr) {
		this.ansMacTrmtAppTrgr = ansMacTrmtAppTrgr;
	}
	
	public String getAbanCallTrmtAppTrgr() {
		return abanCallTrmtAppTrgr;
	}
	
	public void setAbanCallTrmtAppTrgr(String abanCallTrmtAppTrgr) {
		this.abanCallTrmtAppTrgr = abanCallTrmtAppTrgr;
	}
	
	public float getLinesPerPort (){
		return linesPerPort;
	}

	public void setLinesPerPort (float linesPerPort){
		this.linesPerPort = linesPerPort;
	}
	
	public float getMaxLinesPerPort (){
		return maxLinesPerPort;
	}

	public void setMaxLinesPerPort (float maxLinesPerPort){
		this.maxLinesPerPort = maxLinesPerPort;
	}

	public int getPredictiveCorrectionPace(){
		return predictiveCorrectionPace;
	}

	public void setPredictiveCorrectionPace (int predictiveCorrectionPace){
		this.predictiveCorrectionPace = predictiveCorrectionPace;
	}
	
	public double getPredictiveGain(){
		return predictiveGain;
	}

	public void setPredictiveGain (double predictiveGain){
		this.predictiveGain = predictiveGain;
	}

	public int getNoAnsLimit(){
		return noAnsLimit;
	}

	public void setNoAnsLimit (int noAnsLimit){
		this.noAnsLimit = noAnsLimit;
	}
	
	/**
	 * Accessor names here differ from the fields they use: getAbandonedCallWaitTime reads
	 * abandonCallWaitTime, getAbandonCallLimit reads callAbandonLim, and the RetryInterval methods
	 * below read the delay fields. Trace values by the field name.
	 */
	public int getAbandonedCallWaitTime(){
		return abandonCallWaitTime;
	}

	public void setAbandonedCallWaitTime (int abandonCallWaitTime){
		this.abandonCallWaitTime = abandonCallWaitTime;
	}
	
	/**
	 * The getter is getIsTreatLowVolAsVoice but the setter is setTreatLowVolAsVoice. Bean tools
	 * therefore see a read-only property isTreatLowVolAsVoice and a write-only property
	 * treatLowVolAsVoice, not one property.
	 */
	public boolean getIsTreatLowVolAsVoice(){
		return treatLowVoice;
	}

	public void setTreatLowVolAsVoice (boolean treatLowVoice){
		this.treatLowVoice = treatLowVoice;
	}
	
	public float getAbandonCallLimit(){
		return callAbandonLim;
	}

	public void setAbandonCallLimit (float callAbandonLim){
		this.callAbandonLim = callAbandonLim;
	}
	
	/**
	 * Returns delayNoAnswer, 60 by default. getRetryIntervalBusy likewise returns delayBusy (60),
	 * and the two abandon variants return 30 and 60.
	 */
	public int getRetryIntervalNoAns(){
		return delayNoAnswer;
	}

	public void setRetryIntervalNoAns (int delayNoAnswer){
		this.delayNoAnswer = delayNoAnswer;
	}	

	public int getRetryIntervalBusy(){
		return delayBusy;
	}

	public void setRetryIntervalBusy (int delayBusy){
		this.delayBusy = delayBusy;
	}	

	public int getRetryIntervalCustAbandon(){
		return delayCustAbandon;
	}

	public void setRetryIntervalCustAbandon (int delayCustAbandon){
		this.delayCustAbandon = delayCustAbandon;
	}	

	public int getRetryIntervalDialerAbandon(){
		return delayDialerAbandon;
	}

	public void setRetryIntervalDialerAbandon (int delayDialerAbandon){
		this.delayDialerAbandon = delayDialerAbandon;
	}		
	
	public byte getAnsMachineTreatment() {
		return ansMachineTreatment;
	}

	public void setAnsMachineTreatment (byte ansMachineTreatment){
		this.ansMachineTreatment = ansMachineTreatment;
	}		

	public byte getAbandonCallTreament() {
		return abandonCallTreament;
	}

	public void setAbandonCallTreament (byte abandonCallTreament){
		this.abandonCallTreament = abandonCallTreament;
	}		
	
	public int getDedicatedPorts() {
		return dedicatedPorts;
	}

	public void setDedicatedPorts (int dedicatedPorts){
		this.dedicatedPorts = dedicatedPorts;
	}


    public boolean isAutomaticScheduleEnabled() {
        return isAutomaticScheduleEnabled;
    }
 
    public void setAutomaticScheduleEnabled(boolean isAutomaticScheduleEnabled) {
        this.isAutomaticScheduleEnabled = isAutomaticScheduleEnabled;
    }
    
    public int getScheduledImportStatus() {
        return scheduledImportStatus;
    }

    public void setScheduledImportStatus(int scheduledImportStatus) {
        this.scheduledImportStatus = scheduledImportStatus;
    }

    public String getContactImportedTime() {
        return contactImportedTime;
    }

    public void setContactImportedTime(String contactImportedTime) {
        this.contactImportedTime = contactImportedTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }


    public String getScheduledImportStatusMsg() {
        return scheduledImportStatusMsg;
    }

    public void setScheduledImportStatusMsg(String scheduledImportStatusMsg) {
        this.scheduledImportStatusMsg = scheduledImportStatusMsg;
    }


    public int getNumContactsImported() {
        return numContactsImported;
    }

    public void setNumContactsImported(int numContactsImported) {
        this.numContactsImported = numContactsImported;
    }

    public String getScheduledStatus() {
        return scheduledStatus;
    }

    public void setScheduledStatus(String scheduledStatus) {
        this.scheduledStatus = scheduledStatus;
    }

	
}
