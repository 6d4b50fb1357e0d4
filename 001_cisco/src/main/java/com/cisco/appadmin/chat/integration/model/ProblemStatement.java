/*
 * Serializable holder for one pairing of statement text with a queue; the setters store values
 * unchecked.
 */
package com.cisco.appadmin.chat.integration.model;

import java.io.Serializable;

/**
 * One problem statement of the Facebook Messenger channel as the form shows it: its title and
 * the CSQ (name and id) a chat on it is queued to.
 */
public class ProblemStatement implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable while the fields keep this shape.
	 */
	private static final long serialVersionUID = 1L;

	private String problemStatement;
	private String queueName;
	/**
	 * An int, so it reads 0 until set, while the two texts read null.
	 */
	private int queueId;

	public String getProblemStatement() {
		return problemStatement;
	}

	public void setProblemStatement(String problemStatement) {
		this.problemStatement = problemStatement;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public int getQueueId() {
		return queueId;
	}

	public void setQueueId(int queueId) {
		this.queueId = queueId;
	}
}
