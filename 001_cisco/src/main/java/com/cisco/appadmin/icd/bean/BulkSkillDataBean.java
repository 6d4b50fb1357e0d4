package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.wf.admin.iaq.SkillListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class implements the DataBean holding the data for a bulk skill
 * assignment to resources.
 */
public class BulkSkillDataBean implements DataBean {

	// Instance variables

	private String resourceIDs = null;
	/**
	 * These defaults (-1, an empty name, null lists) remain until a setter runs, or when the
	 * no-argument constructor is used.
	 */
	private int rgID = -1;
	private String rgName = "";
	private ArrayList skillToAdd = null;
	private ArrayList skillToDel = null;
	private String[] agentSkills = null;


	/**
	 * These are the two values for opMode, and a new bean starts in ADD_MODE. setOpMode stores any
	 * int it is given.
	 */
	public final static int ADD_MODE = 1;
	public final static int DEL_MODE = 2;

	private ArrayList unAssignedSkills = null;

	private HashMap resourceGroups = null;

	private int opMode = BulkSkillDataBean.ADD_MODE;

	/**
	 * 	Constructor
	 * 	
	 */
	public BulkSkillDataBean() {
		// Constructor
	}

	/**
	 * Constructor
	 * 
	 * @param resourceIDs - a String containing a comma delimited list of agent's IDs
	 * @param rgID - a resource group ID
	 * @param rgName - a resource group name.
	 * @param skillToAdd - an ArrayList of skills to add.
	 * @param skillToDel = an ArrayList of skills to delete.
	 * @param unAssignedSkills - the skills that are available for assignment.
	 * @param resourceGroups - supplies the resource group information.
	 * @param op - an int indicated the operation mode.
	 * 
	 */
	public BulkSkillDataBean(String resourceIDs, int rgID, String rgName, ArrayList skillToAdd,
			ArrayList skillToDel, ArrayList unAssignedSkills, HashMap resourceGroups, int op) {
		// The lists and the map are stored by reference, so later changes the caller makes to them
		// show through the getters.
		this.resourceIDs = resourceIDs;
		this.rgID = rgID;
		this.rgName = rgName;
		this.skillToAdd = skillToAdd;
		this.skillToDel = skillToDel;
		this.unAssignedSkills = unAssignedSkills;
		this.resourceGroups = resourceGroups;
		this.opMode = op;
	}

	/**
	 * Gets the string of resource IDs.
	 * 
	 * @return the string of resource IDs
	 */
	public String getResourceIDs() {
		return this.resourceIDs;
	}

	/**
	 * Gets the resource group ID.
	 * 
	 * @return resource group ID.
	 */
	public int getRgID() {
		return this.rgID;
	}

	/**
	 * Gets the resource group name
	 * 
	 * @return the resource group name.
	 */
	public String getRgName() {
		return this.rgName;
	}

	/**
	 * Gets an arraylist of skills to add.
	 * 
	 * @return an arraylist of skills to add.
	 */
	public ArrayList getSkillToAdd() {
		return this.skillToAdd;
	}

	/**
	 * Gets aan arraylist of skills to delete.
	 * 
	 * @return an arraylist of skills to delete.
	 */
	public ArrayList getSkillToDel() {
		return this.skillToDel;
	}
	
	/**
	 * Gets the String array of agent skills.
	 * @return Skills assigned to agent so far. 
	 */
	public String[] getAgentSkills(){
		// The constructor does not set this field. It stays null until setagentSkills is called.
		return agentSkills;
	}

	/**
	 * Gets an arraylist of unassigned skills.
	 * 
	 * @return an arraylist of unassigned skills.
	 */
	public ArrayList getUnAssignedSkills() {
		// sort the skills
		if (unAssignedSkills != null) {
			// toArray returns a copy, so ICDUtil.sortSkills works on that copy and the stored list
			// keeps its order. Each call builds a new list, so adding to the result does not
			// change the bean.
			Object[] unAssignedSkillArray = this.unAssignedSkills.toArray();
			ICDUtil.sortSkills(unAssignedSkillArray);
			// add them to the arraylist.
			ArrayList uSkills = new ArrayList();
			for (int i=0; i<unAssignedSkillArray.length; i++) {
				uSkills.add(unAssignedSkillArray[i]);
			}
			return uSkills;
		}
		// When no list has been set, this returns null rather than an empty list.
		return null;
	}

	/**
	 * Gets a hashmap of resource groups.
	 * 
	 * @return a hashmap of resource groups.
	 * 
	 */
	public HashMap getResourceGroups() {
		return this.resourceGroups;
	}

	/**
	 * Gets the operation mode (either add or delete mode).
	 * 
	 * @return operation mode
	 */
	public int getOpMode() {
		return this.opMode;
	}

	/**
	 * Sets resource IDs.
	 * 
	 * @param resourceIDs - the comma delimited list of agent IDs in string format. 
	 */
	public void setResourceIDs(String resourceIDs) {
		this.resourceIDs = resourceIDs;
	}

	/**
	 * Sets resource group ID.
	 * 
	 * @param rgID - the resource group ID.
	 */
	public void setRgID(int rgID) {
		this.rgID = rgID;
	}

	/**
	 * Sets the resource group name.
	 * 
	 * @param rgName the resource group name.
	 */
	public void setRgName(String rgName) {
		this.rgName = rgName;
	}

	/**
	 * Sets the ArrayList of skills to add.
	 * 
	 * @param skillToAdd the ArrayList of skills to add.
	 */
	public void setSkillToAdd(ArrayList skillToAdd) {
		this.skillToAdd = skillToAdd;
	}

	/**
	 * Sets the ArrayList of skills to delete.
	 * 
	 * @param skillToDel the ArrayList of skills to delete.
	 */
	public void setSkillToDel(ArrayList skillToDel) {
		this.skillToDel = skillToDel;
	}

	/**
	 * Sets the un-assigned skills ArrayList.
	 * 
	 * @param unAssignedSkills the ArrayList of unassigned skills.
	 */
	public void setUnAssignedSkills(ArrayList unAssignedSkills) {
		this.unAssignedSkills = unAssignedSkills;
	}

	/**
	 * Sets the resource group hashmap
	 * 
	 * @param resourceGroups the resource group hashmap
	 */
	public void setResourceGroups(HashMap resourceGroups) {
		this.resourceGroups = resourceGroups;
	}

	/**
	 * Sets the operation mode.
	 * 
	 * @param opMode the operation mode (delete or add).
	 */
	public void setOpMode(int opMode) {
		this.opMode = opMode;
	}

	/**
	 * Sets the String array of agent skills.
	 * @param agentSkills The skills assigned to agent.
	 */
	public void setagentSkills(String[] agentSkills) {
		this.agentSkills = agentSkills;
	}

	/**
	 * For diagnostic and tracing purposes, return a string
	 * value representing this object.
	 * 
	 * @return a String representing this object.
	 */
	@Override
	public String toString() {
		// The output leaves out unAssignedSkills, resourceGroups, opMode and agentSkills. A null
		// skill list prints as "[null]".
		StringBuffer sb = new StringBuffer();
		sb.append("resourceIDs=[" + resourceIDs + "]");
		sb.append(", rgID=" + rgID);
		sb.append(", rgName=" + rgName);
		sb.append(", skillToAdd=[" + skillListToString(skillToAdd) + "]");
		sb.append(", skillToDel=[" + skillListToString(skillToDel) + "]");
		return sb.toString();
	}

	/**
	 * For diagnostic and tracing purposes, return a string
	 * value representing the skill list.
	 * 
	 * @param skills the list of skills.
	 * @return a String representing the skill list.
	 */
	public String skillListToString(ArrayList skills) {
		// A null list gives null, and an empty list gives an empty string.
		if (skills == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		Iterator i = skills.iterator();
		while (i.hasNext()) {

			// Every element must be a SkillListItem, or the cast throws ClassCastException.
			SkillListItem sd = (SkillListItem)i.next();
			// A comma goes before every item except the first. For example, two items give
			// "A-1,B-2".
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(sd.getDescName() + "-" + sd.getID());
		}

		return sb.toString();
	}


}
