/*
 * Form model for a wrapup category: its name, its list of reason strings, the CSQ names available
 * and selected, a type string, a count of global categories and a user action code. The class only
 * stores these values through plain getters and setters. toString writes every field except the
 * serialVersionUID. equals relies on BaseModel and the runtime class, while hashCode also mixes in
 * the field values.
 */
package com.cisco.appadmin.wrapup.model;

import com.cisco.appadmin.framework.model.BaseModel;

import java.util.List;
import java.util.Set;

public class WrapupReasonsModel extends BaseModel {
	
	/**
	 * Action codes held as strings, the same type as the userAction field.
	 */
	public static final String ACTION_ADD = "1";
	public static final String ACTION_UPDATE = "2";

	private static final long serialVersionUID = 1L;

	private String category;
	
	private List<String> wrapupReasons;
	
	private Set<String> csqAvailList;
	
	private Set<String> csqSelectList;
	
	private String wrapupReasonsType;
	
	private int gobalCategorySize;
	
	private String userAction;
	
	
	@Override
	public String toString() {
		// The whole text is concatenated before the append, so the initial capacity of 30 only
		// sizes the builder's first buffer, which then grows as needed.
		StringBuilder builder = new StringBuilder(30);
		builder.append("WrapupReasonsModel [category=" + category
				+ ", wrapupReasons=" + wrapupReasons + ", csqAvailList="
				+ csqAvailList + ", csqSelectList=" + csqSelectList
				+ ", wrapupReasonsType=" + wrapupReasonsType
				+ ", gobalCategorySize=" + gobalCategorySize + ", userAction="
				+ userAction + "]");
		return builder.toString();
	}
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<String> getWrapupReasons() {
		return wrapupReasons;
	}

	public void setWrapupReasons(List<String> wrapupReasons) {
		this.wrapupReasons = wrapupReasons;
	}

	public String getWrapupReasonsType() {
		return wrapupReasonsType;
	}

	public void setWrapupReasonsType(String wrapupReasonsType) {
		this.wrapupReasonsType = wrapupReasonsType;
	}

	public Set<String> getCsqAvailList() {
		return csqAvailList;
	}

	public void setCsqAvailList(Set<String> csqAvailList) {
		this.csqAvailList = csqAvailList;
	}

	public Set<String> getCsqSelectList() {
		return csqSelectList;
	}

	public void setCsqSelectList(Set<String> csqSelectList) {
		this.csqSelectList = csqSelectList;
	}

	public int getGobalCategorySize() {
		return gobalCategorySize;
	}

	public void setGobalCategorySize(int gobalCategorySize) {
		this.gobalCategorySize = gobalCategorySize;
	}

	public String getUserAction() {
		return userAction;
	}

	public void setUserAction(String userAction) {
		this.userAction = userAction;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Reached only when BaseModel.equals accepts obj and both objects have the same runtime
		// class; no field of this class is compared here.
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Each nullable field adds 0 when null, so a model with every reference field null still
		// hashes to a value derived from super.hashCode().
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((wrapupReasons == null) ? 0 : wrapupReasons.hashCode());
		result = prime * result + ((csqSelectList == null) ? 0 : csqSelectList.hashCode());
		result = prime * result + ((wrapupReasonsType == null) ? 0 : wrapupReasonsType.hashCode());
		result = prime * result + ((csqAvailList == null) ? 0 : csqAvailList.hashCode());
		// The primitive int is added as is, with no null check, while userAction is left out of
		// the hash.
		result = prime * result + ( gobalCategorySize);
		return result;
	}

}
