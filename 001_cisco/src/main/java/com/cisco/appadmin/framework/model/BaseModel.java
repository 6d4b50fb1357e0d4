/*
 * Serializable id and name pair whose equals and hashCode both use the same two fields, so equal
 * models always hash alike. A model whose id or name changes after it is put in a hash set or map
 * then hashes differently from before.
 */
package com.cisco.appadmin.framework.model;

import java.io.Serializable;

/**
 * Base of the form models of the Spring screens: the record's id and name, both kept as text
 * (an id of a new record is empty). Two models are equal when their ids and names are.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field counts as 0; with id and name both null the result is 31 * (31 * 1 + 0) + 0
		// = 961.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// getClass rather than instanceof, so a subclass model never equals a BaseModel or a
		// different subclass with the same id and name.
		if (obj == null || getClass() != obj.getClass())
			return false;
		BaseModel other = (BaseModel) obj;
		// Null-aware: two null ids match, but a null id and a set id do not.
		if (id == null ? other.id != null : !id.equals(other.id))
			return false;
		return name == null ? other.name == null : name.equals(other.name);
	}
}
