/*
 * Carries one skill row of a chat or email CSQ form as a serializable bean with five string
 * properties and plain accessors; no value is parsed or checked here, so a weight of "abc" is kept
 * as readily as "5".
 */
package com.cisco.appadmin.csq.model;

import java.io.Serializable;

/**
 * A skill assigned to a chat or email CSQ, as the CSQ form carries it: the skill's id and name, the
 * minimum competence it asks for, its weight and its order, all as text.
 */
public class CsqSkill implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible field
	 * changes; changing a field's type still fails on reading.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String minCompetence;
	private String weight;
	private String order;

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

	public String getMinCompetence() {
		return minCompetence;
	}

	public void setMinCompetence(String minCompetence) {
		this.minCompetence = minCompetence;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "CsqSkill [id=" + id + ", name=" + name + ", minCompetence=" + minCompetence + ", weight=" + weight
				+ ", order=" + order + "]";
	}
}
