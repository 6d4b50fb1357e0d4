package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.wf.admin.iaq.AgentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class holds information about the CSD record that is being configured.
 */
public class CSDConfigDataBean implements DataBean {
	// instance variables
	private int csdID = 1111;
	/**
	 * Fields with no initializer start as null, 0 or false. For example, descName and routingType
	 * are null and resourcePoolID is 0.
	 */
	private String descName;
	private String queueAlgorithm;
	private boolean autoWork;
	private String rpModel;
	private String resourceSelectionCrit;
	private int resourcePoolID;
	private String resourcePoolName;
	private String resourcePool;
	private HashMap map;
	/**
	 * A fresh bean counts as a new record until setNewRecord(false) is called.
	 */
	private boolean newRecord = true;
	/**
	 * assignedSkills and unAssignedSkills start null, while allSkills and selectedSkills start as
	 * empty lists. Any setter may later store null.
	 */
	private ArrayList assignedSkills = null;
	private ArrayList unAssignedSkills = null;
	private ArrayList allSkills = new ArrayList();
	private ArrayList selectedSkills = new ArrayList();
	private boolean isSkillBased = false;
    private AgentData[] agents = null;
    /**
     * The defaults are service level 5, percentage 70, wrap-up time 1, queue type 0, voice true
     * and premium true. The setters store any int as given.
     */
    private int serviceLevel = 5;
    private int serviceLevelPercentage = 70;
    private String prompt = "";
    private Vector promptList = new Vector();
    private int wrapUpTime = 1;
	private int queueType = 0;
	private boolean voice = true;
	private String routingType;
	private static final String RP_RG_EXPRESSION     = "RG:";
	private static final String RP_SKILLS_EXPRESSION = "SK:";
	private boolean sizeVoiceCSQs = false;
	private boolean isPremium = true;

	/**
	 * @return Returns the wrapUpTime.
	 */
	public int getWrapUpTime(){
		return this.wrapUpTime;
	}
	
	/**
	 * @param wt The wrapUpTime to set.
	 */
	public void setWrapUpTime(int wt){
		this.wrapUpTime = wt;
	}
	
	/**
	 * Gets the CSD ID.
	 * 
	 * @return the csd ID.
	 */
	public int getCSDID() {
		// Returns 1111 until setCSDID is called.
		return this.csdID;
	}

	/**
	 * Sets the CSD ID.
	 * 
	 * @param id the csd ID.
	 */
	public void setCSDID(int id) {
		csdID = id;
	}

	/**
	 * Gets the CSD name.
	 * 
	 * @return the csd name.
	 */
	public String getDescName() {
		return this.descName;
	}

	/**
	 * Sets the CSD name.
	 * 
	 * @param name the csd name.
	 */
	public void setDescName(String name) {
		this.descName = name;
	}

	/**
	 * Gets the queue algorithm.
	 * 
	 * @return the queue algorithm
	 */
	public String getQueueAlgorithm() {
		return this.queueAlgorithm;
	}

	/**
	 * Sets the queue algorithm
	 * 
	 * @param queueAlgo a queue algorithm
	 */
	public void setQueueAlgorithm(String queueAlgo) {
		this.queueAlgorithm = queueAlgo;
	}

	/**
	 * Gets whether auto work is set.
	 * 
	 * @return true if auto work is set
	 */
	public boolean getAutoWork() {
		return this.autoWork;
	}

	/**
	 * Sets whether auto work is set.
	 * 
	 * @param work - whether autowork is set.
	 */
	public void setAutoWork(boolean work) {
		this.autoWork = work;
	}

	/**
	 * Gets the resource pool
	 * 
	 * @return the resource pool
	 */
	public String getResourcePool() {
		return this.resourcePool;
	}

	/**
	 * Sets the resource pool
	 * 
	 * @param name - the resource pool
	 */
	public void setResourcePool(String name) {
		this.resourcePool = name;
	}
	
	/**
	 * Gets the resource pool name
	 * 
	 * @return the resource pool name
	 */
	public String getResourcePoolName() {
		return this.resourcePoolName;
	}

	/**
	 * Sets the resource pool name
	 * 
	 * @param name - the resource pool name
	 */
	public void setResourcePoolName(String name) {
		this.resourcePoolName = name;
	}

	/**
	 * Gets the resource pool ID 
	 * 
	 * @return the resource pool ID
	 */
	public int getResourcePoolID() {
		return this.resourcePoolID;
	}

	/**
	 * Sets the resource pool ID 
	 * 
	 *  @param id - the resource pool ID
	 */
	public void setResourcePoolID(int id) {
		this.resourcePoolID = id;
	}

	/**
	 * Gets the resource selection criteria
	 * 
	 * @return the resource selection criteria
	 */
	public String getResourceSelectionCriteria() {
		return this.resourceSelectionCrit;
	}

	/**
	 * Sets the resource selection criteria
	 * 
	 * @param resourceCrit the recource selection criteria
	 */
	public void setResourceSelectionCriteria(String resourceCrit) {
		this.resourceSelectionCrit = resourceCrit;
	}


	/**
	 * Gets the resource group
	 * 
	 * @return the resource group
	 */
	public HashMap getResourceGroup() {
		// Returns the field named map, whatever setResourceGroup last stored.
		return this.map;
	}

	/**
	 * Sets the resource group
	 * 
	 * @param mp - the csd resource group
	 */
	public void setResourceGroup(HashMap mp) {
		this.map = mp;
	}

	/**
	 * Gets the associated agents.
	 * 
	 * @return an array of agents.
	 */
	public AgentData[] getAgents() {
		return this.agents;
	}

	/**
	 * Sets the associated agents.
	 * 
	 * @param gents an array of agents.
	 */
	public void setAgents(AgentData[] gents) {
		// The array is stored by reference, so later edits to its elements show through getAgents.
		this.agents = gents;
	}

	/**
	 * Checks to see if this is a new CSD record.
	 * 
	 * @return true if this is a new CSD record.
	 */
	public boolean isNewRecord() {
		return this.newRecord;
	}

	/**
	 * Sets whether this is a new CSD record.
	 * 
	 * @param record - whether thiis is a new CSD record
	 */
	public void setNewRecord(boolean record) {
		// This is the only way to clear the default of true.
		newRecord = record;
	}

	/**
	 * Gets the assigned skills.
	 * 
	 * @return an arraylist of assigned skills.
	 */
	public ArrayList getAssignedSkills() {
		return this.assignedSkills;
	}

	/**
	 * Sets the assigned skills.
	 * 
	 * @param aSkills an arraylist of the assigned skills.
	 */
	public void setAssignedSkills(ArrayList aSkills) {
		this.assignedSkills = aSkills;
	}

	/**
	 * Gets the unassigned skills.
	 * 
	 * @return an arraylist of the unassigned skills
	 */
	public ArrayList getUnassignedSkills() {
		return this.unAssignedSkills;
	}

	/**
	 * Sets the unassigned skills.
	 * 
	 * @param uSkills an arraylist of the unassigned skills.
	 */
	public void setUnassignedSkills(ArrayList uSkills) {
		this.unAssignedSkills = uSkills;
	}

	/**
	 * Gets an arraylist of all skills.
	 * 
	 * @return an arraylist of all skills.
	 */
	public ArrayList getAllSkills() {
		return allSkills;
	}

	/**
	 * Sets the arraylist of all skills, sorted by skill name.
	 * 
	 * @param allSkills a arraylist of all skill name and skill ID.
	 */
	public void setAllSkills(ArrayList allSkills) {
		// sort the array list.
		Object[] array = allSkills.toArray();

		// sort the array of objects. the objects are string[] with a name in element [1].
		Arrays.sort(array, new Comparator() {
			// sort on the name in the string[1].
			@Override
			public int compare(Object o1, Object o2) {
				// Each element must be a String[] with at least two entries. Otherwise the sort
				// throws ClassCastException or ArrayIndexOutOfBoundsException, and a null list
				// throws NullPointerException at toArray. The bean keeps a new list built from the
				// sorted copy, so the caller's list is untouched.
				String name1 = ((String[])o1)[1];
				String name2 = ((String[])o2)[1];
				// compareTo is case-sensitive and orders by char value, so "Zeta" sorts before
				// "alpha". A null name throws NullPointerException. Arrays.sort on objects is
				// stable, so equal names keep their input order.
				return name1.compareTo(name2);
			}
		});
		// Set the instance variable to the sorted list.
		this.allSkills = new ArrayList(Arrays.asList(array));
	}

	/**
	 * Gets the arraylist of selected skills.
	 * 
	 * @return an arraylist of selected skill names and IDs.
	 */
	public ArrayList getSelectedSkills() {
		// Returns the stored list itself, not a copy.
		return selectedSkills;
	}

	/**
	 * Sets the arraylist of selected skills.
	 * 
	 * @param selectedSkills an arraylist of selected skill IDs and Names.
	 */
	public void setSelectedSkills(ArrayList selectedSkills) {
		this.selectedSkills = selectedSkills;
	}

	/**
	 * Gets whether resource selection is skill based.
	 * 
	 * @return true if resource selection is skill based.
	 */
	public boolean isResourceSkillBased() {
		return isSkillBased;
	}

	/**
	 * Sets whether resource selection is skill based.
	 * 
	 * @param skillBased whether resource selection is skill based.
	 */
	public void setResourceSkillBased(boolean skillBased) {
		this.isSkillBased = skillBased;
	}

    /**
     * Gets the CSD service level
     * 
     * @return the service level
     */
    public int getServiceLevel(){
        return this.serviceLevel;
    }
    
    /**
     * Gets the CSD service level percentage
     * 
     * @return the service level percentage
     */
    public int getServiceLevelPercentage() {
		return this.serviceLevelPercentage;
	}
    
	/**
	 * Gets the CSD prompt.
	 * 
	 * @return the prompt string separated by a pipe '|'.
	 */
	public String getPrompt() {
		// Nothing keeps prompt and promptList in step, because each has its own setter.
		return this.prompt;
	}
	
	/**
	 * Gets the CSD prompt list.
	 * 
	 * @return the prompt string list.
	 */
	public Vector getPromptList() {
		return this.promptList;
	}

	/**
	 * Sets the CSD service level
	 * 
	 * @param serviceLevel the service level
	 */
	public void setServiceLevel(int serviceLevel){
		this.serviceLevel = serviceLevel;
    }
    
    
	/**
	 * Sets the CSD service level percentage
	 * 
	 * @param serviceLevelPercentage the service level percentage
	 */
    public void setServiceLevelPercentage(int serviceLevelPercentage){
		this.serviceLevelPercentage = serviceLevelPercentage;
    }

	/**
	 * Sets the CSD Prompt string
	 * 
	 * @param prompt the prompt list will be set separated by a pipe '|'.
	 */
	public void setPrompt(String prompt){
		this.prompt = prompt;
	}

	/**
	 * Sets the CSD Prompt list
	 * 
	 * @param promptlist the prompt string list
	 */
	public void setPromptList(Vector promptlist){
		this.promptList = promptlist;
	}

    /**
     * Sets the CSD Queue Type
     * 
     * @param queueType the queue type
     */
	public void setQueueType(int queueType){
		this.queueType = queueType;
	}

	/**
	 * Gets the CSD Queue Type
	 * 
	 * @return the queue type
	 */
	public int getQueueType(){
		return this.queueType;
	}

	/**
	 * Gets whether the voice CSQs should be sized with email
	 * 
	 * @return sizeVoiceCSQs true if the voice CSQs should be sized with email
	 */
	public boolean getTotalVoiceCSQs(){
		// The getter and setter names differ from the field they use, sizeVoiceCSQs.
		return sizeVoiceCSQs;
	}

	/**
	 * Sets whether the voice CSQs should be sized with email
	 * 
	 * @param sizeVoiceCSQs true if the voice CSQs should be sized with email
	 */
	public void setTotalVoiceCSQs(boolean sizeVoiceCSQs) {
		this.sizeVoiceCSQs = sizeVoiceCSQs;
	}

	/**
	 * Sets whether the server is Premium Based or Standard Based
	 * 
	 * @param isPremium 	true if the server is Premium Based else false
	 * 	
	 */
	
	public void setIsPremium(boolean isPremium){
		this.isPremium = isPremium;
	}
	
	/**
	 * Gets whether the server is Premium Based or Standard Based
	 * 
	 * @return true if the server is Premium Based else false
	 * 	
	 */
	public boolean getIsPremium(){
		// Starts true until setIsPremium(false) is called.
		return this.isPremium;
	}

	/**
	 * Gets the routingType
	 * 
	 * @return the routingType
	 */
	public String getRoutingType(){
		return this.routingType;
	}

	/**
	 * Sets the CSD routingType
	 * 
	 * @param rgSkillSelected the routingType
	 */
	public void setRoutingType(String rgSkillSelected){
		this.routingType = rgSkillSelected;
	}

}
