package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.icd.util.ICDUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class implements the DataBean holding the configuration data of a resource.
 */
public class ResourceConfigDataBean implements DataBean {

	// Instance variables

	private String userID;
	private String fullName;
	private String firstName;
	private String lastName;
	private String alias;

	/**
	 * Before any setter runs, the extension is "", order, numeric ID and group ID are -1, the
	 * group name is "", and auto available is true.
	 */
	private String iaqExtension = "";
	private int order = -1;
	private int numericID = -1;
	private int rgID = -1;
	private String rgName = "";
	private ArrayList assignedSkills = null;
	private boolean autoAvail = true;

	private HashMap resourceGroup = null;
	private ArrayList unAssignedSkills = null;
	private ArrayList csdList = null;
	/**
	 * type and teamID default to 0, while teamName and availableTeams default to null.
	 */
	private int type;
	private int teamID;
	private String teamName;
	private ArrayList availableTeams;
	/**
	 * Starts at 0. The setter stores any value, and nothing in this bean compares it with
	 * maxCSQsperAgent.
	 */
	private int noOfCSQsAssociated=0;
	
	/**
	 * This field is static and shared by every instance. Each constructor overwrites it with
	 * ICDUtil.getMaxCSQsperAgent(), so 25 holds only until the first bean is built, and the latest
	 * construction sets the value for all beans.
	 */
	private static int maxCSQsperAgent=25;
	
	/**
	 * 	Constructor
	 * 	
	 */
	public ResourceConfigDataBean() {
                // Refreshes the shared static limit for every instance, not just this one.
                maxCSQsperAgent=ICDUtil.getMaxCSQsperAgent();
	}

	/**
	 * Constructor
	 * 
	 * @param userID - the resource's user ID.
	 * @param fullName - the resource's full name
	 * @param firstName - the resource's first name.
	 * @param lastName - the resource's last name.
	 * @param alias - the resource's alias.
	 * @param iaqExtension - the resource's iaq extension.
	 * @param order - the resource's order.
	 * @param numericID - the resource's numeric ID.
	 * @param rgID - the resource's resource ID.
	 * @param rgName - the resource's resource name.
	 * @param autoAvail - whether the resource has auto available set.
	 */
	public ResourceConfigDataBean(String userID, String fullName, String firstName, String lastName,
			String alias, String iaqExtension, int order,int numericID,int rgID, String rgName, boolean autoAvail) {
		this.userID = userID;
		this.fullName = fullName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.iaqExtension = iaqExtension;
		this.order = order;
		this.numericID = numericID;
		this.rgID = rgID;
		this.rgName = rgName;
		this.autoAvail = autoAvail;
		// alias is the fifth constructor argument but is assigned last. The argument runs of
		// Strings and ints compile even when values are passed in the wrong positions.
		this.alias = alias;
                // Like the other constructor, this resets the shared static limit.
                maxCSQsperAgent=ICDUtil.getMaxCSQsperAgent();
	}

	/**
	 * Gets the resource's user ID.
	 * 
	 * @return the user ID.
	 */
	public String getUserID() {
		return this.userID;
	}

	/**
	 * Gets the resource's full name.
	 * 
	 * @return the full name.
	 */
	public String getFullName() {
		return this.fullName;
	}
	
	/**
	 * Gets the resource's first name.
	 * 
	 * @return the first name.
	 */
	public String getFirstName() {
		return this.firstName;
	}

	/**
	 * Gets the resource's last name.
	 * 
	 * @return the last name.
	 */
	public String getLastName() {
		return this.lastName;
	}

	/**
	 * Gets the resource's iaq extension.
	 * 
	 * @return the iaq extension.
	 */
	public String getIAQExtension() {
		return this.iaqExtension;
	}

	/**
	 * Gets the resource's order.
	 * 
	 * @return the order.
	 */
	public int getOrder() {
		return this.order;
	}

	/**
	 * Gets the resource's numeric ID.
	 * 
	 * @return the numeric ID.
	 */
	public int getNumericID() {
		return this.numericID;
	}

	/**
	 * Gets the resource's assigned resoure group ID.
	 * 
	 * @return the assigned resoure group ID.
	 */
	public int getResourceGroupID() {
		return this.rgID;
	}

	/**
	 * Gets the resource's assigned resoure group name.
	 * 
	 * @return the assigned resoure group name.
	 */
	public String getResourceGroupName() {
		return this.rgName;
	}

	/**
	 * Gets whether the resource has auto available set.
	 * 
	 * @return whether the resource has auto available set.
	 */
	public boolean getAutoAvailable() {
		return this.autoAvail;
	}

	/**
	 * Gets the resource's resource group map.
	 * 
	 * @return the resource's resource group map.
	 */
	public HashMap getResourceGroup() {
		return this.resourceGroup;
	}

	/**
	 * Gets the user alias for this agent
	 * @return The user alias for this agent
	 */
	public String getAlias(){
		return this.alias;
	}
	
	/**
	 * Sets the user alias for this agent
	 * @param alias Alias for this agent.
	 */
	public void setAlias(String alias){
		this.alias = alias;
	}
	
	/**
	 * Sets the resource's resource group map.
	 * 
	 * @param map the resource's resource group map.
	 */
	public void setResourceGroup(HashMap map) {
		this.resourceGroup = map;
	}
	
	/**
	 * Gets the resource's assigned skills.
	 * 
	 * @return an arraylist of skills.
	 */
	public ArrayList getAssignedSkills() {
		return this.assignedSkills;
	}
	
	/**
	 * Sets the assigned skills.
	 * 
	 * @param aSkills an arraylist of assigned skills.
	 */
	public void setAssignedSkills(ArrayList aSkills) {
		// sort the skills
		if (aSkills != null) {
			// Sorts a copy and stores a new list, so the caller's list keeps its order. A null
			// argument is ignored and the previous list stays, so this setter cannot clear the
			// field.
			Object[] assignedSkillArray = aSkills.toArray();
			ICDUtil.sortSkills(assignedSkillArray);
			// add them to the arraylist.
			assignedSkills = new ArrayList();
			for (int i=0; i<assignedSkillArray.length; i++) {
				assignedSkills.add(assignedSkillArray[i]);
			}
		}
	}

	/**
	 * Gets the un-assigned skills.
	 * 
	 * @return an arraylist of skills.
	 */
	public ArrayList getUnassignedSkills() {
		return this.unAssignedSkills;
	}
	
	/**
	 * Sets the un-assigned skills.
	 * 
	 * @param uSkills an arraylist of un-assigned skills.
	 */
	public void setUnassignedSkills(ArrayList uSkills) {
		// sort the skills
		if (uSkills != null) {
			// As with assigned skills, a null argument leaves the previous unassigned list in
			// place.
			Object[] unAssignedSkillArray = uSkills.toArray();
			ICDUtil.sortSkills(unAssignedSkillArray);
			// add them to the arraylist.
			unAssignedSkills = new ArrayList();
			for (int i=0; i<unAssignedSkillArray.length; i++) {
				unAssignedSkills.add(unAssignedSkillArray[i]);
			}
		}
	}

	/**
	 * Gets the list of CSD.
	 * 
	 * @return the list of CSDs.
	 */
	public ArrayList getCSDList() {
		return this.csdList;
	}
	
	/**
	 * Sets the list of CSDs.
	 * 
	 * @param list the list of CSDs.
	 */
	public void setCSDList(ArrayList list) {
		this.csdList = list;
	}

	/**
	 * Gets the agent type
	 */		
	public int getType() {
		return this.type;
	}

	/**
	 * Gets the agents team id
	 */
	public int getTeamID() {
		return this.teamID;
	}

	/**
	 * Sets the agent type
	 */
	public void setType(int type) {
		this.type=type;
	}

	/**
	 * Sets the agents team id
	 */
	public void setTeamID(int teamID) {
		this.teamID=teamID;
	}

	/**
	 * Gets the agents team name
	 */
	public String getTeamName() {
		return this.teamName;
	}

	/**
	 * Sets the agents team name
	 */
	public void setTeamName(String teamName) {
		this.teamName=teamName;
	}

	/**
	 * Gets the agents available teams
	 */
	public ArrayList getAvailableTeams() {
		return this.availableTeams;
	}

	/**
	 * Sets the agent available teams
	 */
	public void setAvailableTeams(ArrayList availableTeams) {
		this.availableTeams=availableTeams;
	}

	/***
	 * Gets the No of csqs associated with this agent
	 * @return the number of CSQs associated with this agent
	 */
	public int getNoOfCSQsAssociated()
		{
		return noOfCSQsAssociated;
		}

	/**
	 * Gets the agent's maxCSQsperAgent
	 * @return Max no of CSQ's per Agent
	 */
	public int getMaxCSQsperAgent()
		{
		// This instance getter returns the static value from the most recent construction of any
		// ResourceConfigDataBean.
		return maxCSQsperAgent;
		}
	
	/**
	 * Sets the No of csqs associated with this Agent
	 * @param noOfCSQs the number of CSQs associated with this agent
	 */
	public void setNoOfCSQsAssociated(int noOfCSQs)
		{
		this.noOfCSQsAssociated=noOfCSQs;
		}
}
