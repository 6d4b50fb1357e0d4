package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the DataBean holding a list of skills.
 */
public class SkillListDataBean implements DataBean {

	// Instance variables

	ArrayList skillList = null;
	
	/**
	 * Null until setLDAPIAQWebConfig is called.
	 */
	LDAPIAQWebConfig iaqWebConfig = null;

	/**
	 * Constructor
	 * 
	 */
	public SkillListDataBean() {
	}

	/**
	 * Gets the list of skills.
	 * 
	 * @return the arraylist of skills.
	 */
	public ArrayList getSkillList() {
		return skillList;
	}

	/**
	 * Sets the list of skills
	 * 
	 * @param list the list of skills.
	 */
	public void setSkillList(List list) {
		// Copies into a new list sized to the input, so later changes to the argument do not show
		// here. A null argument is ignored, so the previous list stays.
		if (list != null) {
			Object[] skillArray = list.toArray();
			skillList = new ArrayList(skillArray.length);
			for (int i=0; i<skillArray.length; i++) {
				skillList.add(skillArray[i]);
			}
		}
	}
	
	/**
	 * 
	 * @param webConfig - the IAQ web configuration.
	 */
	public void setLDAPIAQWebConfig(LDAPIAQWebConfig webConfig) {
		this.iaqWebConfig = webConfig;
	}
	
	/**
	 * 
	 * @return - the IAQ web configuration.
	 */
	public LDAPIAQWebConfig getLDAPIAQWebConfig() {
		return this.iaqWebConfig;
	}

}
