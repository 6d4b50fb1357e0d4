package com.cisco.appadmin.chat.beans;

/**
 * The fields have package access, so classes in this package can change them without going through
 * the setters. The three-argument constructor is the only one.
 */
public class ChatPSMapping {

	String problemStatement;
	String CSQTag;
	String CSQName;
	public ChatPSMapping(String problemStatement, String CSQTag, String CSQName){
		this.problemStatement = problemStatement;
		this.CSQTag = CSQTag;
		this.CSQName = CSQName;
	}
	/**
	 * @return the problemStatement
	 */
	public String getProblemStatement() {
		return problemStatement;
	}
	/**
	 * @return the cSQTag
	 */
	public String getCSQTag() {
		return CSQTag;
	}
	/**
	 * @return the cSQName
	 */
	public String getCSQName() {
		return CSQName;
	}
	/**
	 * @param problemStatement the problemStatement to set
	 */
	public void setProblemStatement(String problemStatement) {
		this.problemStatement = problemStatement;
	}
	/**
	 * @param cSQTag the cSQTag to set
	 */
	public void setCSQTag(String cSQTag) {
		CSQTag = cSQTag;
	}
	/**
	 * @param cSQName the cSQName to set
	 */
	public void setCSQName(String cSQName) {
		CSQName = cSQName;
	}
	@Override
	public String toString() {
		return String.format("ChatWidgetConfigBean [problemStatement=%s, CSQTag=%s, CSQName=%s]",
				getProblemStatement(), getCSQTag(), getCSQName());
	}	
}
