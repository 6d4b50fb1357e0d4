package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DataBean holding a list of resources.
 */
public class ResourceListDataBean implements DataBean {

	// Instance variables

	private ArrayList agents;
	/**
	 * Both lists are null until they are set.
	 */
	private ArrayList delAgents;
	/**
	 * Starts as an empty list, so callers can iterate over it without a null check unless the
	 * setter is given null.
	 */
	private List<String>  agentsWithExcessCSQ=new ArrayList();

	/**
	 * 	Constructor
	 * 	
	 */
	public ResourceListDataBean() {
	}

	/**
	 * Constructor.
	 * 
	 * @param gents - an arraylist of resources.
	 */
	public ResourceListDataBean(ArrayList gents) {
		this.agents = gents;
	}	

	/**
	 * Gets an arraylist of resources.
	 * 
	 * @return an arraylist of resources.
	 */	
	public ArrayList getResources() {
		return this.agents;
	}

	/**
	 * Sets an arraylist of resources.
	 * 
	 * @param gents an arraylist of resources.
	 */	
	public void setResources(ArrayList gents) {
		this.agents = gents;
	}

	/**
	 * Gets an arraylist of deleted resources
	 * 
	 * @return an arraylist of deleted resources.
	 */	
	public ArrayList getDeletedResources() {
		return this.delAgents;
	}

	/**
	 * Sets an arraylist of deleted resources.
	 * 
	 * @param gents an arraylist of deleted resources.
	 */	
	public void setDeletedResources(ArrayList gents) {
		this.delAgents = gents;
	}
	
	
	 public void setAgentsWithExcessCSQ(List<String> agntsWithExcessCSQ){
		
		// Stores the caller's list itself, so the caller's later edits show through the getter.
		this.agentsWithExcessCSQ=agntsWithExcessCSQ;
	 }
	/**
	 * Gets a list of userId's whose total number of CSQ's exceeds the maximum allowed.
	 * @return the user IDs of the agents with too many CSQs
	 */
	public List<String> getAgentsWithExcessCSQ()
	 {
		 return agentsWithExcessCSQ;
	 }
}
