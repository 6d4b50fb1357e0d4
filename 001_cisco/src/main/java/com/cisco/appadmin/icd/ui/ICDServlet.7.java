package com.cisco.appadmin.icd.ui;
import com.cisco.app.ApplicationException;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.ResourceConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceConfigErrorBean;
import com.cisco.appadmin.icd.bean.ResourceGroupConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceGroupConfigErrorBean;
import com.cisco.appadmin.icd.bean.ResourceGroupListDataBean;
import com.cisco.appadmin.icd.bean.ResourceListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.ResourceGroupData;
import com.cisco.wf.admin.iaq.SkillListItem;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.admin.icd.CSQMatcher_crs30;

import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

public class ICDServlet extends AppAdminBaseServlet implements ICDConstants {

	private ResourceConfigDataBean resourceConfigDataBean = null;
	
	private DBIAQConfiguration dbiaqConfig;

	/**
	 * This method is similar to readResources except that if it is called by 
	 * the resource list report, then this adds an array to the request for 
	 * commnunication of the number of CSQ's associated with each Resources
	 *
	 */
	private ExecuteResult readResourcesListReport(HttpServletRequest req) 
		throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException {
		//need to get the CSQ's too
		ExecuteResult result = readResources(req);
		ResourceListDataBean dbean = (ResourceListDataBean) result.getDataBean();
		ArrayList resourceList = dbean.getResources();
		int num = 0;
		ArrayList numCSQArrayList = new ArrayList(resourceList.size());
		//read the esds in
		GenericIAQData esds[];
		esds = dbiaqConfig.getAllData(1);
				
		//now match the Agents to ESD's
		ArrayList CSQs;
        AgentData agent;
        Iterator it = resourceList.iterator();
        while (it.hasNext()) {
			//for every agent... match him ...
			agent = (AgentData) it.next();
			CSQs = CSQMatcher_crs30.matchResToAllCSQ(agent, esds);
				
			//get the no of CSQs
			num = CSQs.size(); 
			
			numCSQArrayList.add(new Integer(num));
			System.out.println("************ Res:" + agent.getUserID() + " csq num:" + num);
	
		}

		req.setAttribute("numCSQArrayList", numCSQArrayList);

		return result;
	}

	 
	// Sorts the AgentDataList by the column and direction given in the request
	private void sort(HttpServletRequest req,ResourceListDataBean resourceListDataBean){

		String sortBy	   = null;
		String sortDir	 = null;

		sortBy	   = getParameter(req, "sort_by");
		sortDir	   = getParameter(req, "sort_dir");


		  if(sortBy.equals("1")){
			if(sortDir.equals("up"))
					sortName(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortName(resourceListDataBean,false);
		}

		if(sortBy.equals("2")){
			if(sortDir.equals("up"))
					sortRGName(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortRGName(resourceListDataBean,false);
		}
		if(sortBy.equals("3")){
			if(sortDir.equals("up"))
					sortIAQExtension(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortIAQExtension(resourceListDataBean,false);
		}
		if(sortBy.equals("4")){
			if(sortDir.equals("up"))
					sortTeamName(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortTeamName(resourceListDataBean,false);
		}

	}

	/**
	  Method to sort the AgentDataList by Name using the Collections class
	*/
    private void sortName(ResourceListDataBean resourceListDataBean, boolean reverse){  
        ArrayList agentList = resourceListDataBean.getResources();
		Collections.sort(agentList, new Comparator() {
            public int compare(Object o1, Object o2) {
                AgentData d1 = (AgentData) o1;
                AgentData d2 = (AgentData) o2;
                if (d1.getFullName() != null && d2.getFullName() != null) {
                    return Collator.getInstance().compare(d1.getFullName(), d2.getFullName());  
                } else {
                    return -1;
                }
            }
        });

		// Descending order is produced by sorting ascending and then reversing the whole list.
		if (reverse) {
			Collections.reverse(agentList);
		}
		// The list is sorted in place, so this stores the same list object back in the bean.
		resourceListDataBean.setResources(agentList);
    }
	

/**
  Method to sort the AgentDataList by Resource Group Name using the Collections class
*/
	private void sortRGName(ResourceListDataBean resourceListDataBean, boolean reverse){
			ArrayList agentList = resourceListDataBean.getResources();
			Collections.sort(agentList, new Comparator() {
				public int compare(Object o1, Object o2) {
					AgentData d1 = (AgentData) o1;
					AgentData d2 = (AgentData) o2;
					if (d1.getResourceGroupName() != null && d2.getResourceGroupName() != null) {

						return Collator.getInstance().compare(d1.getResourceGroupName(), d2.getResourceGroupName());
					} else {
						return -1;
					}
				}
			});

			if (reverse) {
				Collections.reverse(agentList);
			}
			resourceListDataBean.setResources(agentList);
	}
	/**
  Method to sort the AgentDataList by IAQ Extension using the Collections class
*/
	private void sortIAQExtension(ResourceListDataBean resourceListDataBean, boolean reverse){
		ArrayList agentList = resourceListDataBean.getResources();
		Collections.sort(agentList, new Comparator() {
			public int compare(Object o1, Object o2) {
				AgentData d1 = (AgentData) o1;
				AgentData d2 = (AgentData) o2;
				long p1, p2;
				try {
					// Extensions are compared as numbers, so "9" sorts before "10". The trim
					// allows surrounding blanks. Null, blank or non-numeric extensions count as -1
					// and come first when ascending.
					p1 = Long.parseLong(d1.getIAQExtension().trim());
				} catch (Exception e) {
					p1 = -1;
				}

				try {
					p2 = Long.parseLong(d2.getIAQExtension().trim());
				} catch (Exception e) {
					p2 = -1;
				}

				return (p1 > p2) ? 1 : -1;
			}
		});

		if (reverse) {
			Collections.reverse(agentList);
		}
		resourceListDataBean.setResources(agentList);
	}
	/**
  Method to sort the AgentDataList by Team Name using the Collections class
*/
	private void sortTeamName(ResourceListDataBean resourceListDataBean, boolean reverse){
		ArrayList agentList = resourceListDataBean.getResources();

		Collections.sort(agentList, new Comparator() {
			public int compare(Object o1, Object o2) {
				AgentData d1 = (AgentData) o1;
				AgentData d2 = (AgentData) o2;
				if (d1.getAssignedTeamName() != null && d2.getAssignedTeamName() != null) {

					return Collator.getInstance().compare(d1.getAssignedTeamName(), d2.getAssignedTeamName());
				} else {
					return -1;
				}

			}
		});

		if (reverse) {
			Collections.reverse(agentList);
		}
		resourceListDataBean.setResources(agentList);
	}

	/**
	 * Saves resource configuration data to the database.
	 */
	private ExecuteResult saveResource(HttpServletRequest req, LocaleBean localeBean) throws SQLException,
		ConfigNotFoundException, ConfigException {
        
		ExecuteResult result = new ExecuteResult();
		LDAPIAQWebConfig iaqConfig = new LDAPIAQWebConfig(dbiaqConfig);
		ResourceConfigErrorBean resourceConfigErrorBean = new ResourceConfigErrorBean();
		String resourceName = null;
		String resourceID = null;
		String icdExt = null;
		String resourceGroupIDAndValue = null;
		String autoAvailable = null;
		boolean bAutoAvailable = false;
		String strNumericID = null;
		int numericID = -1;

		int teamID = -1;
		String strTeamID = null;
		String resourceFirstName = null;
		String resourceLastName = null;
		String resourceAlias = null;
		int resourceType = 0;
		short capabilities = 0;
		AgentData resource = null;

		resourceName = getParameter(req, "resourcename");
		resourceFirstName = getParameter(req, "resourcefirstname");
		resourceLastName = getParameter(req, "resourcelastname");
		resourceAlias = getParameter(req, "resourcealias");
		resourceID = getParameter(req, "resourceid");
		icdExt = getParameter(req, "icdextension");
		resourceGroupIDAndValue = getParameter(req, "rgidandvalue");
		autoAvailable = getParameter(req, "autoavailable");
		// A missing autoavailable parameter means true. Only a value other than "YES" (case
		// ignored) turns it off.
		if (autoAvailable == null || autoAvailable.equalsIgnoreCase("YES")) {
			bAutoAvailable = true;
		} else {
			bAutoAvailable = false;
		}

		strNumericID = getParameter(req, "numericid");

		try {
			// A missing or non-numeric numericid is stored as -1.
			numericID = Integer.parseInt(strNumericID);
		} catch (Exception e) {
			numericID = -1;
		}

		String skillExpression = getParameter(req, "skillresources");
		if (skillExpression != null) {
			// The evaluator receives the skill list with the "SK:" prefix. A missing parameter
			// stays null.
			skillExpression = "SK:" + skillExpression;
		}
		log("ICDServlet.saveResource() - skillExpression:" + skillExpression);
		String skills[] = ICDUtil.evaluateSkillExpressionToArray(skillExpression);

		// Check that every selected skill still exists in the DB
		if (skills != null) {
			log("ICDServlet.saveResource() - skillExpression - skill:");
			SkillListItem skillInformation = null;
			String skillID = null;
			int index = 0;
			int index1 = 0;
			for (String skill : skills) {
				log("ICDServlet.saveResource() - skillID is : " + skill);

				index = skill.indexOf("-");
				index1 = skill.indexOf("*");

				// The skill ID is the text after the first "-" and before the first "*", so
				// "a-12*5" gives "12".
				skillID = skill.substring(index + 1, index1);

				log("ICDServlet.saveResource() - skillID is : " + skillID);
				try {
					skillInformation = iaqConfig.getSkillListItem(Integer.parseInt(skillID));
				}

				catch (Exception e) {

					// Only a NullPointerException from the lookup counts as a deleted skill, and
					// it ends the save with an error. Any other failure is logged, and the loop
					// moves on to the next skill.
					if (e instanceof NullPointerException) {
						log("ICDServlet.saveResource() -this skillID is deleted from the DB: " + skillID);
						resourceConfigErrorBean.setErrorMessage("Skill corresponding to skillID" + skillID + "is already deleted.");
						resourceConfigErrorBean.setErrorOccurred(true);
                        result.setErrorBean(resourceConfigErrorBean);
						return result;
					} else {
						log("ICDServlet.saveResource() - Exception occured while checking the skillExpression - " + e);
					}
				}
			}
		}


		strTeamID = getParameter(req, "teamid");
		log("ICDServlet.saveResource() - teamID - " + strTeamID);
		TeamData teamData = null;

		// If the team ID cannot be parsed or the lookup throws, teamID is set to -1 and the agent
		// is saved without a team. If the ID parses but has no record, the save stops with an
		// error before anything is written.
		try {
			teamID = Integer.parseInt(strTeamID);
			teamData = (TeamData) dbiaqConfig.getData(6, teamID);
			log("ICDServlet.saveResource() - TEAM DATA - " + teamData);
			if (null == teamData) {
				log("ICDServlet.saveResource() - TEAM DATA - is null");

				resourceConfigErrorBean.setErrorMessage("Team corresponding to TeamID" + teamID + "is already deleted.");
				resourceConfigErrorBean.setErrorOccurred(true);
                result.setErrorBean(resourceConfigErrorBean);
				return result;
			}
		} catch (Exception e) {
			log("ICDServlet.saveResource() -some exception occured while calculating  TEAM DATA ");
			teamID = -1;
		}

		// keep the type of resource information from the DB
		log("ICDServlet.Saveource() - ResourceID is***** " + resourceID);
		// Type and capabilities come from the stored record, so saving the form never changes
		// them. When no record is found, the type comes from the held bean and capabilities stay
		// 0.
		resource = dbiaqConfig.getAgentData(resourceID);

		if (resource != null) {
			resourceType = resource.getType();
			capabilities = resource.getCapabilities();
			log("ICDServlet.Saveource() - Resource type is ***** " + resourceType);
		} else {
			log("ICDServlet.saveResource() - Error while getting the Type of agent from the DB before saving the agent.");
			// fall back to the type held in the current config bean
			resourceType = resourceConfigDataBean.getType();
		}
  
        // The order stays Integer.MAX_VALUE unless the held bean has an order other than -1 and
        // its group name equals the submitted resource name.
        int order = Integer.MAX_VALUE;
        if(null != resourceConfigDataBean && resourceConfigDataBean.getOrder() != -1) {
          String t_name = resourceConfigDataBean.getResourceGroupName();
          if(t_name != null && t_name.equals(resourceName)) {
            order = resourceConfigDataBean.getOrder();
          }
        }
            
		AgentData agent = new AgentData(resourceID, resourceName, resourceFirstName, resourceLastName, icdExt, order);
		agent.setResourceAlias(resourceAlias);
		agent.setResourceGroupName(resourceGroupIDAndValue);
		agent.setAutoAvailable(bAutoAvailable);
		agent.setSkillList(skills);
		agent.setNumericID(numericID);
		agent.setType(resourceType);
		agent.setAssignedTeamID(teamID);
		agent.setCapabilities(capabilities);

		if (teamData != null) {
			agent.setAssignedTeamName(teamData.getDescName());
		}


		int rgID = -1;
		// the RG value has the form "name(id)"; take the id between the last parentheses
		if (resourceGroupIDAndValue.length() > 0 && resourceGroupIDAndValue.indexOf("(") != -1) {
			// For a value such as "Sales (East)(12)" this yields 12, because both the last "(" and
			// the last ")" are used. An empty value, or one without "(", leaves rgID at -1.
			rgID = Integer.parseInt(resourceGroupIDAndValue.substring(resourceGroupIDAndValue.lastIndexOf("(") +1, resourceGroupIDAndValue.lastIndexOf(")")));
		}
		agent.setResourceGroupID(rgID);

		log(
			"ICDServlet.saveResource() - AgentData - id:"
				+ resourceID
				+ ",name:"
				+ resourceName
				+ ",icdext:"
				+ icdExt
				+ ",resourceGroupIDAndValue:"
				+ resourceGroupIDAndValue
				+ ",bAutoAvailable:"
				+ bAutoAvailable
				+ ",skills:"
				+ skills
				+ ",numericID:"
				+ numericID
				+ ",teamID:"
				+ teamID);
		boolean isSaved = false;
		// The invoking user and role must be set before saveAgentData is called.
		iaqConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
		iaqConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
		isSaved = iaqConfig.saveAgentData(agent, true);
 
        // A fresh data bean carrying the CSQ count is returned whether or not the save succeeded.
        result.setDataBean(new ResourceConfigDataBean());

        int noOfCSQsAssociated = ICDUtil.getNoOfCSQsAssociated(agent, dbiaqConfig);
        ((ResourceConfigDataBean)result.getDataBean()).setNoOfCSQsAssociated(noOfCSQsAssociated);

		// A failed save is reported only through the error bean. The result still holds the new
		// data bean.
		if (!isSaved) {
			log("ICDServlet.saveResource() - Error while saving the Agent data.");
			resourceConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("resource.error.save"));
            resourceConfigErrorBean.setErrorOccurred(true);
		}
		
        result.setErrorBean(resourceConfigErrorBean);
        return result;
	}

	/**
	 * Returns all resource groups in the system wrapped in a
	 * ResourceGroupListDataBean object.
	 */
	private ExecuteResult readResourceGroups(LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		ResourceGroupListDataBean rgListDataBean = new ResourceGroupListDataBean();
		ResourceGroupConfigErrorBean rgErrorBean = new ResourceGroupConfigErrorBean();
		
        try
		{
			LDAPIAQWebConfig iaqWebConfig = null;
			GenericIAQData[] genericIAQData = null;

			log("ICDServlet.readResourceGroups() - Start reading the RG's...");
			iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
			genericIAQData = iaqWebConfig.getAllRGs();
			// A null array leaves the empty list bean in place. An exception is recorded in the
			// error bean, and the data bean is still returned.
			if (genericIAQData == null)
			{
				log("ICDServlet.readResourceGroups() - RGs is null..");
			} else
			{
				List list = Arrays.asList(genericIAQData);
				// The array view is copied into an ArrayList so the bean holds a modifiable list.
				rgListDataBean = new ResourceGroupListDataBean(new ArrayList(list));
			}
		} catch (Exception e)
		{
          handleException(rgErrorBean, e, localeBean.getResourceBundle().getString("resgrp.error.read"));
		}
        result.setDataBean(rgListDataBean);
		result.setErrorBean(rgErrorBean);
        return result;
	}

	/**
	 * Retrieves configuration data for the resource group associated with the specified
	 * ID. If the requested RG cannot be read and a name was given, the RG list is
	 * returned with an error; otherwise a fresh record for a new RG is prepared.
	 */
	private ExecuteResult readResourceGroup(HttpServletRequest req, boolean isReport, LocaleBean localeBean)
	{
		ExecuteResult result = new ExecuteResult();
		ResourceGroupConfigDataBean rgConfigDataBean = new ResourceGroupConfigDataBean();
		ResourceGroupConfigErrorBean aResGrpCfgErrBean = new ResourceGroupConfigErrorBean();
		
        int rgID = -1;
		ResourceGroupData rgData = null;
		String rgName = null;

		try
		{
			rgID = Integer.parseInt(getParameter(req, "rgid"));
			rgName = getParameter(req, "rgname");
			log("ICDServlet.readResourceGroup() - rgName:" + rgName);
			LDAPIAQWebConfig iaqWebConfig = null;
			iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
			rgData = iaqWebConfig.getRGData(rgID);
			// The ID is taken again from the loaded record rather than from the request.
			rgID = rgData.getID();
			log("ICDServlet.readResourceGroup() - rgID:" + rgID);

		} catch (Exception e)
		{
			log("ICDServlet.readResourceGroup() - Error:" + e.getMessage());
			// When the lookup fails and a name was sent, the caller is sent back to the RG list
			// with a read error. Otherwise the request is treated as a new resource group.
			if ((rgData == null || rgID <= 0) && rgName != null)
			{
				aResGrpCfgErrBean.setErrorOccurred(true);
				aResGrpCfgErrBean.setErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.read"));
				result = readResourceGroups(localeBean);
                result.setErrorBean(aResGrpCfgErrBean);
                result.setNextPage("icd_rg_list.jsp");
				return result;
			} else
			{
				rgID = -1;
				rgName = null;
			}
		}
		// An existing record needs both a non-negative ID and a name. Anything else becomes a new
		// record.
		if (rgID >= 0 && rgName != null)
		{
			rgConfigDataBean.setRGID(rgID);
			rgConfigDataBean.setDescName(rgName);
			rgConfigDataBean.setNewRecord(false);
		} else
		{
			// 1111 is the same ID that saveResourceGroup uses when rgid is missing or not numeric.
			rgConfigDataBean.setRGID(1111);
			rgConfigDataBean.setDescName("");
			rgConfigDataBean.setNewRecord(true);
		}

		try
		{
			// Agents are loaded only for the report and only when rgID is not -1. A null array
			// leaves the agents unset.
			if (isReport && rgID > -1)
			{
				// load the agent data as well
				AgentData[] agents = dbiaqConfig.loadAgentsFromRG(rgID);
				if (agents != null)
				{
					rgConfigDataBean.setAgents(agents);
				}
			}
		} catch (SQLException e)
		{
           handleException(aResGrpCfgErrBean, e, localeBean.getResourceBundle().getString("sql.error.general"));
		} catch (Exception e)
		{
			handleException(aResGrpCfgErrBean, e, localeBean.getResourceBundle().getString("resgrp.error.read"));
		}
        result.setDataBean(rgConfigDataBean);
		result.setErrorBean(aResGrpCfgErrBean);
        return result;
	}

	/**
	 * Stores resource group configuration data to the database.
	 */
	private ExecuteResult saveResourceGroup(HttpServletRequest req, LocaleBean localeBean)
	
	{
   	ExecuteResult result = new ExecuteResult();
	   ResourceGroupConfigDataBean rgConfigDataBean = new ResourceGroupConfigDataBean();
	   ResourceGroupConfigErrorBean rgConfigErrorBean = new ResourceGroupConfigErrorBean();
		
		ResourceGroupData rgData = null;
		boolean isSaved = false;

		int rgID = 1111;
		String strRGID = null;
		String rgName = null;
		String rgNameOld = null;
		boolean isNew = false;

			try
		{
				LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
				strRGID = getParameter(req, "rgid");
				rgName = getParameter(req, "rgname");
				// The decoded old name is put back into the form on every error path below.
				rgNameOld = URLDecoder.decode(getParameter(req, "rgname_old"));

				// Calling isSpecialChar function to validate the input for RGNameValidation
				if (isSpecialCharString(rgName) == true)
				{
					log("ICDServlet - Entered invalid characters");
					rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.resgrp.resgrpValidation"));
					rgConfigErrorBean.setRGNameErrorOccurred(true);
					
					rgConfigDataBean.setDescName(rgNameOld);
					rgConfigDataBean.setNewRecord(isNew);
					
					result.setErrorBean(rgConfigErrorBean);
					result.setDataBean(rgConfigDataBean);
				return result;
			}

				try
			{
					// Any value other than "true" (case ignored), including a missing parameter,
					// gives false.
					isNew = (new Boolean(getParameter(req, "isnewrecord"))).booleanValue();
				} catch (Exception e)
				{
					isNew = false;
				}
				// Uniqueness is checked only when the name has changed and is not blank, so
				// resaving under the same name passes.
				if (Collator.getInstance().compare(rgName, rgNameOld) != 0 && rgName != null && rgName.trim().length() > 0)
				{
					if (iaqWebConfig.isRGNameInUse(rgName))
					{
						rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("rg.error.rgname.unique"));
						rgConfigErrorBean.setRGNameErrorOccurred(true);
						
						rgConfigDataBean.setDescName(rgNameOld);
						rgConfigDataBean.setNewRecord(isNew);
						
                        result.setErrorBean(rgConfigErrorBean);
                        result.setDataBean(rgConfigDataBean);

						return result;
					}
				}
				
					
				try
				{
					// A missing or non-numeric rgid falls back to 1111, the ID given to new
					// records in readResourceGroup.
					rgID = Integer.parseInt(strRGID);
				} catch (Exception e)
				{
					rgID = 1111;
				}
				log("ICDServlet.saveResourceGroup() - RGData - rgID:"+rgID+",RGName:"+rgName+",isNew:"+isNew);
				rgData = new ResourceGroupData(rgID, rgName);
				if (isNew == true)
				{
					// The flag passed to saveData follows isnewrecord, choosing between creating
					// and updating the resource group.
					isSaved = dbiaqConfig.saveData(rgData, true);
				} else
				{
					isSaved = dbiaqConfig.saveData(rgData, false);
				}
		} catch (SQLException e)
		{
					isSaved = false;
					handleException(rgConfigErrorBean, e, localeBean.getResourceBundle().getString("sql.error.general"));
		} catch (Exception e)
		{
					isSaved = false;
					rgConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.save"));
					handleException(rgConfigErrorBean, e, localeBean);
				}
    // This path runs both for a false result and for any caught exception, and it adds the RG-name
    // save error to the bean.
    if (!isSaved)
    {
					rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.save"));
					rgConfigErrorBean.setRGNameErrorOccurred(true);
					
					rgConfigDataBean.setDescName(rgNameOld);
					rgConfigDataBean.setNewRecord(isNew);
					
                    result.setErrorBean(rgConfigErrorBean);
                    result.setDataBean(rgConfigDataBean);
					return result;
    }
       // On success the data bean is empty and the error bean carries no error.
       result.setErrorBean(rgConfigErrorBean);
       result.setDataBean(rgConfigDataBean);
       return result;
	}
}
