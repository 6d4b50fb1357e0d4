package com.cisco.appadmin.icd.bean;

/**
 * This class holds queue service data information in generic form.
 */
public class CSDData {
	// instance variables
	private String  csdName;
	/**
	 * There are no setters, so values are fixed once a constructor has run.
	 */
	private String qAlgo;
	private String resSelCriteria;
	private String resourcePool;
	private int    id;
	private String queueType;


	/**
	 * Constructor.
	 * 
	 * @param id - the CSD ID
	 * @param csdName - the CSD name
	 * @param qAlgo - the queue algorithm name
	 * @param resSelCriteria - the resource selection criteria name
	 * @param resourcePool - the resource pool
	 * @param queueType - the queue type
	 */
	public CSDData(int id, String csdName, String qAlgo, String resSelCriteria, String resourcePool, String queueType) {
		this.id = id;
		this.csdName = csdName;
		this.qAlgo = qAlgo;
		this.resSelCriteria = resSelCriteria;
		this.resourcePool = resourcePool;
		this.queueType = queueType;

	}

	/**
	 * Constructor.
	 * 
	 * @param id - the CSD ID
	 * @param csdName - the CSD name
	 * @param qAlgo - the queue algorithm name
	 * @param resSelCriteria - the resource selection criteria name
	 * @param resourcePool - the resource pool
	 */
	public CSDData(int id, String csdName, String qAlgo, String resSelCriteria, String resourcePool) {
		// This form leaves queueType null, so getQueueType returns null for records built with it.
		this.id = id;
		this.csdName = csdName;
		this.qAlgo = qAlgo;
		this.resSelCriteria = resSelCriteria;
		this.resourcePool = resourcePool;
	}

	/**
	 * Gets the CSD ID
	 * 
	 * @return csd ID.
	 */
	public int getID() { return this.id; }

	/**
	 * Gets the CSD name.
	 * 
	 * @return the CSD name.
	 */
	public String getDescName() { return this.csdName; }

	/**
	 * Gets the queue algorithm.
	 * 
	 * @return the queue algorithm.
	 */
	public String getQueueAlgorithm() { return this.qAlgo; }

	/**
	 * Gets the resource selection criteria
	 * 
	 * @return the resource selection criteria
	 */
	public String getResourceSelectionCriteria() { return this.resSelCriteria; }

	/**
	 * Gets the resource pool
	 * 
	 * @return the resource pool
	 */
	public String getResourcePool() { return this.resourcePool; }

	/**
	 * Returns null for records built with the five-argument constructor.
	 */
	public String getQueueType() { return this.queueType; }
}
