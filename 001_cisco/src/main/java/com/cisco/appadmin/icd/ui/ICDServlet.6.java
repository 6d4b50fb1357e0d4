package com.cisco.appadmin.icd.ui;

import com.cisco.License.flexlm.LicenseException;
import com.cisco.app.ApplicationException;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.ResourceConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceConfigErrorBean;
import com.cisco.appadmin.icd.bean.ResourceListDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigErrorBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.systemparams.util.AppUserSyncException;
import com.cisco.appadmin.systemparams.util.SystemParameterRmCmService;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.icd.CSQMatcher_crs30;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Handles skill deletion and resource listing, reading and deletion for the ICD administration
 * pages. Each method returns an ExecuteResult carrying a data bean, an optional error bean and
 * sometimes the next JSP.
 */
public class ICDServlet extends AppAdminBaseServlet implements ICDConstants
{
    ServletContext servletContext = null;

    private DBIAQConfiguration dbiaqConfig;

    /**
     * Holds the list returned by the most recent dbSyncResources call on this servlet instance.
     * deleteResources and readDeleteResources both read it, so readDeleteResources shows whatever
     * the last sync produced.
     */
    private ArrayList deletedAgents = null;

    public String userView = null;

    private ResourceConfigDataBean resourceConfigDataBean = null;

    private ExecuteResult deleteSkill(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();

        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();

        try
        {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            int skillID = -1;
            SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();
            ArrayList csdList = null;
            AgentData[] agents = null;
            boolean deleteCSD = false;
            boolean deleteAgent = false;

            log("ICDServlet.deleteSkill - Delete starting...");

            // get skillID parameter from the request
            String skillName = null;

            try
            {
                skillID = Integer.parseInt(getParameter(req, "skillid"));
                skillName = getParameter(req, "skillname");
            }
            catch (Exception e)
            {
                skillID = -1;
                log("ICDServlet.deleteSkill() - Error - " + e.getMessage(), e);
            }

            // A missing or non-numeric skillid leaves skillID at -1. Nothing is deleted, and the
            // returned result has no data bean and no next page set.
            if (skillID > -1)
            {
                log("ICDServlet.deleteSkill - SkillID:" + skillID);

                csdList = iaqWebConfig.getCSDsWithSkill(skillID);
                if (csdList != null && csdList.isEmpty() == false)
                {
                    log("ICDServlet.deleteSkill - CSDList Does exist and Should NOT Delete...");
                    deleteCSD = false;
                }
                else
                {
                    log("ICDServlet.deleteSkill - CSDList Does NOT exist and ShouldDelete...");
                    deleteCSD = true;
                }

                agents = iaqWebConfig.getAgentsWithSkill(skillID);
                if (agents != null && agents.length >= 1)
                {
                    log("ICDServlet.deleteSkill - Agents Does exist and Should NOT Delete...");
                    deleteAgent = false;
                }
                else
                {
                    log("ICDServlet.deleteSkill - Agents Does NOT exist and ShouldDelete...");
                    deleteAgent = true;
                }

                // The skill is deleted only when no CSD and no agent references it. A null CSD
                // list or agent array counts as no reference. Otherwise the dependents go to the
                // error page instead.
                if (deleteCSD && deleteAgent)
                {
                    iaqWebConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
                    iaqWebConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
                    boolean errorOccurred = iaqWebConfig.deleteSkillConfig(skillID);
                    log("ICDServlet.deleteSkill() - Delete... errorOccurred=" + errorOccurred + "...");

                    // readSkillsList returns a new result, so the error bean must be attached to
                    // that object afterwards, or the error would be lost.
                    result = readSkillsList(localeBean);
                    if (errorOccurred)
                    {
                        log("hi");
                        // This stores the key string itself, whereas deleteSkillConfirmed stores
                        // the resolved bundle text.
                        skillConfigErrorBean.setSkillNameErrorMessage("database.error");
                        skillConfigErrorBean.setSkillNameErrorOccurred(true);
                        result.setErrorBean(skillConfigErrorBean);
                    }

                    result.setNextPage("icd_skill_list.jsp");
                }
                else
                {
                    skillConfigDataBean.setSkillID(skillID);
                    skillConfigDataBean.setDescName(skillName);
                    skillConfigDataBean.setAgents(agents);
                    skillConfigDataBean.setCSDs(csdList);
                    result.setDataBean(skillConfigDataBean);

                    // confirm to delete
                    result.setNextPage("icd_skill_delete_error.jsp");
                }
            }
        }
        catch (java.sql.SQLException ex)
        {
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));
            result = readSkillsList(localeBean);
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }
        catch (Exception e)
        {
            log("ICDServlet.deleteSkill() - Error - " + e.getMessage(), e);

            handleException(skillConfigErrorBean, e, localeBean.getResourceBundle().getString("skill.error.delete"));
            result = readSkillsList(localeBean);
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }

        return result;
    }

    /**
     * Deletes the skill without checking for CSD or agent references; it is reached once the user
     * has confirmed. A skillid below 0 or an unparsable one does nothing.
     */
    private ExecuteResult deleteSkillConfirmed(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();

        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();

        try
        {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            int skillID = -1;

            // get skillID parameter from the request
            try
            {
                skillID = Integer.parseInt(getParameter(req, "skillid"));
            }
            catch (Exception e)
            {
                skillID = -1;
                log("ICDServlet.deleteSkillConfirmed() - Error - " + e.getMessage(), e);
            }

            if (skillID > -1)
            {
                iaqWebConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
                iaqWebConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
                boolean errorOccurred = iaqWebConfig.deleteSkillConfig(skillID);
                log("ICDServlet.deleteSkillConfirmed() errorOccurred = " + errorOccurred);

                result = readSkillsList(localeBean);
                if (errorOccurred)
                {
                    skillConfigErrorBean.setSkillNameErrorMessage(localeBean.getResourceBundle().getString("skill.error.delete"));
                    skillConfigErrorBean.setSkillNameErrorOccurred(true);
                    skillConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("skill.error.delete"));
                    skillConfigErrorBean.setErrorOccurred(true);
                    result.setErrorBean(skillConfigErrorBean);
                }

                result.setNextPage("icd_skill_list.jsp");
            }
        }
        catch (java.sql.SQLException ex)
        {
            // The list is reloaded before handleException; the two do not depend on each other,
            // since the error bean is attached only afterwards.
            result = readSkillsList(localeBean);
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }
        catch (Exception ex)
        {
            result = readSkillsList(localeBean);
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("skill.error.delete"));
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }

        return result;
    }

    /**
     * synchs resources
     * 
     * @throws ApplicationException
     * @throws LicenseException
     */
    private void syncResources()
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException, LicenseException, AppUserSyncException
    {
        log("ICDServlet.syncResources() - Before getting instance of DBIAQConfiguration");
        // LicenseException and AppUserSyncException are rethrown so callers can report them. Any
        // other failure is only logged, which leaves deletedAgents unchanged from the previous
        // sync. If dbSyncResources throws, syncDeviceAndProfiles is not run.
        try
        {
            deletedAgents = dbiaqConfig.dbSyncResources();
            SystemParameterRmCmService.syncDeviceAndProfiles();
        }
        catch (LicenseException | AppUserSyncException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            log("ICDServlet.syncResources() - synchAgentData() failed.", e);
        }
    }

    /**
     * deletes agents
     */
    private ExecuteResult deleteResources(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();

        ResourceListDataBean resourceListDataBean = new ResourceListDataBean();

        ResourceConfigErrorBean resourceConfigErrorBean = new ResourceConfigErrorBean();

        try
        {
            String strDelResources = getParameter(req, "selectedresources");
            log("ICDServlet.deleteResources - Deleted Resources String is: " + strDelResources);

            // A null or empty selection skips deletion, sync and reload, and returns an empty
            // ResourceListDataBean with no error.
            if (strDelResources != null && !strDelResources.equals("") && strDelResources.length() > 0)
            {

                // The regex matches the literal separator "$#@*", with "$" and "*" escaped as
                // regex metacharacters. For example, "jdoe$#@*asmith" splits into ["jdoe",
                // "asmith"].
                String delimiter = "\\$\\#@\\*";
                String[] agentsToBeDeleted = strDelResources.split(delimiter);

                // Delete all Inactive selected agents
                deleteInactiveAgents(agentsToBeDeleted);

                // synchronize list of agents and update DB
                syncResources();

                // Get Deleted Agents after sync
                resourceListDataBean.setDeletedResources(deletedAgents);

                // Get All Agents after sync
                AgentData[] agents = null;
                log("ICDServlet.deleteResources() - Get Refreshed list after agents deleted");
                try
                {
                    agents = dbiaqConfig.getAllAgents(false);

                    if (agents == null || agents.length < 1)
                    {
                        log("ICDServlet.deleteResources() - agents is null..");
                    }
                }
                catch (NullPointerException e)
                {
                    log("ICDServlet.deleteResources() - agents is null, so running the runAgentDataTest.. - Error", e);
                    agents = null;
                    runAgentDataTest(dbiaqConfig);
                    agents = dbiaqConfig.getAllAgents(false);
                }

                if (agents != null)
                {
                    // Copied into a new ArrayList because the list from Arrays.asList is
                    // fixed-size and backed by the array.
                    resourceListDataBean.setResources(new ArrayList(Arrays.asList(agents)));
                }
                log("ICDServlet.deleteResources - End deleting Resources ");
            }
            result.setDataBean(resourceListDataBean);
            return result;
        }
        catch (java.sql.SQLException sqlex)
        {
            log("ICDServlet.deleteResources - SQLException occured while deleting Resource " + sqlex);
            sqlex.printStackTrace();
            resourceConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("delrsrc.error.delresource"));
            resourceConfigErrorBean.setErrorOccurred(true);
            result.setErrorBean(resourceConfigErrorBean);
            result.setDataBean(resourceListDataBean);
            return result;
        }
        catch (AppUserSyncException e)
        {
            log("Exception during sync of device and profoles to application user", e);
            String msg = localeBean.getResourceBundle().getString("deviceandprofiles.sync.failed");
            resourceConfigErrorBean.setErrorMessage(msg);
            resourceConfigErrorBean.setErrorOccurred(true);
            result.setErrorBean(resourceConfigErrorBean);
            result.setDataBean(resourceListDataBean);
            return result;
        }
        catch (Exception ex)
        {
            log("ICDServlet.deleteResources - Error occured while deleting Resource " + ex);
            ex.printStackTrace();
            resourceConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("delrsrc.error.delresource"));
            resourceConfigErrorBean.setErrorOccurred(true);
            result.setErrorBean(resourceConfigErrorBean);
            result.setDataBean(resourceListDataBean);
            return result;
        }
    }

    /**
     * deletes inactive resources
     */
    private void deleteInactiveAgents(ArrayList selectedDelAgents) throws SQLException
    {
        // A null or empty list only logs. Every element must be an AgentData. A SQLException stops
        // the loop, and agents deleted before it stay deleted.
        if (selectedDelAgents != null && selectedDelAgents.size() > 0)
        {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            log("ICDServlet.deleteInactiveAgents - Start deleting Resources " + selectedDelAgents.toString());

            Iterator itr = selectedDelAgents.iterator();
            while (itr.hasNext())
            {
                AgentData ad = (AgentData) itr.next();
                log("ICDServlet.deleteInactiveAgents - delete Resource- " + ad.getUserID());
                iaqWebConfig.deleteAgentData(ad);
                log("ICDServlet.deleteInactiveAgents - Deleted Resource - " + ad.getUserID());
            }
        }
        else
        {
            log("ICDServlet.deleteInactiveAgents - no inactive agents to delete");
        }
    }

    /**
     * delete resources
     */
    private void deleteInactiveAgents(String[] agentsToBeDeleted) throws SQLException
    {
        ArrayList selectedDelAgents = new ArrayList();
        // IDs whose lookup throws or returns null are skipped, so the remaining selected agents
        // are still deleted.
        for (String agentId : agentsToBeDeleted)
        {
            AgentData resource = null;
            try
            {
                resource = dbiaqConfig.getAgentData(agentId);
            }
            catch (Exception e)
            {
                log("ICDServlet.deleteResources - Exception: " + e.getMessage() + " occured while reading the Agent:" + agentId);
                e.printStackTrace();
                resource = null;
            }
            if (resource != null)
            {
                selectedDelAgents.add(resource);
            }
        }
        deleteInactiveAgents(selectedDelAgents);

    }

    /**
     * reads list of resources
     * 
     * @throws ConfigNotFoundException
     * @throws InterruptedException
     * @throws ApplicationException
     * @throws SQLException
     */
    private ExecuteResult readResources(HttpServletRequest req)
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException
    {
    	

        String userIDInRole = AppAdminUtil.getSessionUserID(req);
        String userInSession = AppAdminUtil.getSessionUserRole(req);
        
    	   

        ExecuteResult result = new ExecuteResult();

        DBIAQConfiguration iaqConfig = null;
        // Reads the configuration from the servlet context instead of the dbiaqConfig field used
        // by the other methods.
        iaqConfig = ICDUtil.getDbConfig(servletContext);
        ResourceListDataBean resourceListDataBean = null;
        int defaultID = 0;

        try
        {
            defaultID = iaqConfig.getDefaultTeamID();
        }
        catch (Exception e)
        {
            log("ICDServlet.readResources() - ERROR " + e.getMessage(), e);
        }

        AgentData[] agents = null;
        try
        {         
        	agents = iaqConfig.getAllAgents(true);
        	  
            // userInSession holds the session role and userIDInRole holds the session user ID.
            // Only a supervisor session for which supervisorHasAccess() returns 2 gets the
            // per-supervisor list. Every other role keeps the full list.
            if(!userInSession.equals(AppAdminUtil.ADMINISTRATOR_ROLE))
        	{   
        	  	
        		if(userInSession.equals(AppAdminUtil.SUPERVISOR_ROLE))
        		{   
        			
        			if(AppAdminUtil.supervisorHasAccess() == 2)
        			{   
        				log("ICDServlet - userIDInRole@@@@ "+userIDInRole);
        				agents = iaqConfig.getAllAgentsForASupervisor(true,userIDInRole);
        			}
        			 

        		}

        	}

            if (agents == null || agents.length < 1)
            {
                log("ICDServlet.readResources() - agents is null..");
            }
        }
        catch (NullPointerException e)
        {

            log("ICDServlet.readResources() - agents is null, so running the runAgentDataTest.. - Error", e);
            agents = null;
            runAgentDataTest(iaqConfig);
            agents = iaqConfig.getAllAgents(false);

        }

        // A null agent array still yields a data bean, built with a null list.
        if (agents == null)
        {
            resourceListDataBean = new ResourceListDataBean(null);
        }
        else
        {
            resourceListDataBean = new ResourceListDataBean(new ArrayList(Arrays.asList(agents)));
        }
        result.setDataBean(resourceListDataBean);
        return result;
    }

    private ExecuteResult readDeleteResources()
    {
        ExecuteResult result = new ExecuteResult();
        ResourceListDataBean resourceListDataBean = new ResourceListDataBean();

        resourceListDataBean.setDeletedResources(deletedAgents);

        result.setDataBean(resourceListDataBean);
        return result;
    }

    /**
     * read resource
     * 
     * @throws ConfigNotFoundException
     * @throws InterruptedException
     * @throws SQLException
     * @throws ApplicationException
     */
    private ExecuteResult readResource(HttpServletRequest req, LocaleBean localeBean, boolean isReport)
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException
    {
        ExecuteResult result = new ExecuteResult();
        LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

        ResourceConfigErrorBean resourceConfigErrorBean = new ResourceConfigErrorBean();

        AgentData resource = null;

        // read resourceid parameter from the request
        String strResourceID = null;

        strResourceID = getParameter(req, "resourceid");

        // Stored in the instance field, so it holds the value from the latest readResource
        // request.
        userView = getParameter(req, "userView");
        int rgID = -1;
        String rgName = null;

        log("ICDServlet.readResource() - strResourceID:" + strResourceID);

        resource = dbiaqConfig.getAgentData(strResourceID);
        if (resource != null)
        {
            log("ICDServlet.readResource() - Resource is NOT NULL.");
            log("ICDServlet.readResource() - userid:" + resource.getUserID() + ", fullname:" + resource.getFullName()
                    + ", firstname:" + resource.getFirstName() + ", lastname:" + resource.getLastName() + ", alias:"
                    + resource.getResourceAlias() + ", getIAQExtension:" + resource.getIAQExtension() + ", getOrder:"
                    + resource.getOrder() + ", getNumericID:" + resource.getNumericID() + ", getResourceGroupName:"
                    + resource.getResourceGroupName() + ", getAutoAvailable:" + resource.getAutoAvailable() + ", getType:"
                    + resource.getType() + ", getTeamID:" + resource.getAssignedTeamID());
            // The group name is expected as "Name(ID)". For example, "Sales(3)" gives rgName
            // "Sales" and rgID 3. A non-numeric ID or a missing ')' is caught below and resets
            // both values to null and -1.
            String rgExpression = resource.getResourceGroupName();
            if (rgExpression != null && rgExpression.trim().length() >= 1)
            {
                int indx1 = rgExpression.indexOf('(');
                int indx2 = rgExpression.indexOf(')');
                rgName = rgExpression.substring(0, indx1);
                try
                {
                    rgID = Integer.parseInt(rgExpression.substring(indx1 + 1, indx2));
                }
                catch (Exception e)
                {
                    rgName = null;
                    rgID = -1;
                }
            }
            else
            {
                rgID = -1;
                rgName = null;
            }
            // Kept in the instance field and overwritten on every call, including the not-found
            // case below.
            resourceConfigDataBean = new ResourceConfigDataBean(resource.getUserID(), resource.getFullName(), resource.getFirstName(),
                    resource.getLastName(), resource.getResourceAlias(), resource.getIAQExtension(), resource.getOrder(),
                    resource.getNumericID(), rgID, rgName, resource.getAutoAvailable());

            resourceConfigDataBean.setType(resource.getType());

            // populate team
            resourceConfigDataBean.setTeamID(resource.getAssignedTeamID());
            resourceConfigDataBean.setTeamName(resource.getAssignedTeamName());

            // populate assigned skills
            String[] skillList = resource.getSkillList();
            if (skillList != null)
            {
                for (int ii = 0; ii < skillList.length; ii++)
                {
                    log("ICDServlet.readResource() - skill:" + skillList[ii]);
                }
            }
            else
            {
                log("ICDServlet.readResource() - No Skills.");
            }
            String skillExpression = "";
            ArrayList assignedSkills = null;
            ArrayList unAssignedSkills = null;
            if (skillList != null && skillList.length > 0)
            {
                if (skillList.length == 1)
                {
                    skillExpression = skillList[0];
                    assignedSkills = ICDUtil.evaluateSkillExpressionToList(skillExpression);
                }
                else
                {
                    for (int i = 0; i < skillList.length; i++)
                    {
                        if (i == skillList.length - 1)
                        {
                            skillExpression += skillList[i];
                        }
                        else
                        {
                            skillExpression += skillList[i] + ";";
                        }
                    }
                }
                // Builds the "SK:" expression from all assigned skills joined by ';'. For example,
                // ["A", "B"] gives "SK:A;B" and ["A"] gives "SK:A". The result replaces any list
                // evaluated in the single-skill branch.
                skillExpression = "SK:" + skillExpression;
                log("ICDServlet.readResource() - skillExpression - " + skillExpression);
                assignedSkills = ICDUtil.evaluateSkillExpressionToList(skillExpression);
                resourceConfigDataBean.setAssignedSkills(assignedSkills);
            }
            else
            {
                resourceConfigDataBean.setAssignedSkills(null);
            }

            // populate available teams
            GenericIAQData[] genericIAQData = null;
            try
            {
                log("ICDServlet.readResource() - Start reading the teams...");
                int defaultID = 0;
                genericIAQData = iaqWebConfig.getAllTeams();

                if (genericIAQData == null)
                {
                    log("ICDServlet.readResource() - teams is null..");
                }
            }
            catch (NullPointerException e)
            {
                genericIAQData = null;
            }

            if (genericIAQData != null)
            {
                List list = Arrays.asList(genericIAQData);
                resourceConfigDataBean.setAvailableTeams(new ArrayList(list));
            }

            // populate unassigned skills
            unAssignedSkills = ICDUtil.getUnassignedSkills(iaqWebConfig.getAllSkillsAsItem(), assignedSkills);
            resourceConfigDataBean.setUnassignedSkills(unAssignedSkills);

            // populate no of CSQs associated
            if (isReport)
            {
                GenericIAQData[] esds = dbiaqConfig.getAllData(1);
                ArrayList CSQs = CSQMatcher_crs30.matchResToAllCSQ(resource, esds);
                resourceConfigDataBean.setCSDList(CSQs);
                log("ICDServlet.readResource() - All CSQS Size " + CSQs.size());
                int size = ICDUtil.getNoOfCSQsAssociated(resource, dbiaqConfig);
                log("ICDServlet.readResource() - Voice CSQS Size " + size);
                resourceConfigDataBean.setNoOfCSQsAssociated(size);
            }
            else
            {
                // populate resource group
                LDAPIAQWebConfig.GenericEnumeration allRGEnum = iaqWebConfig.getAllRGEnum();
                GenericIAQData rg = null;
                HashMap map = null;
                int key = -1;
                String value = null;
                if (allRGEnum == null)
                {
                    resourceConfigDataBean.setResourceGroup(null);
                }
                else
                {
                    map = new HashMap();
                    // Null groups, groups with a null name and groups with a negative ID are left
                    // out. Keys are the ID as a string, for example ID 5 becomes "5".
                    while (((Enumeration) allRGEnum).hasMoreElements())
                {
                    rg = (GenericIAQData) ((Enumeration) allRGEnum).nextElement();
                    if (rg == null)
                    {
                        continue;
                    }

                    value = rg.getDescName();
                    key = rg.getID();
                    if (value != null && key > -1)
                    {
                        map.put(String.valueOf(key), value);
                    }
                }

                resourceConfigDataBean.setResourceGroup(map);
                }
            }
        }
        else
        {
            log("ICDServlet.readResource() - Resource is null......");
            resourceConfigDataBean = new ResourceConfigDataBean();

            resourceConfigErrorBean
                    .setErrorMessage(localeBean.getResourceBundle().getString("resource.error.readresource"));
            resourceConfigErrorBean.setErrorOccurred(true);
        }

        // The error bean is always attached. Its error flag is set only when the resource was not
        // found.
        result.setErrorBean(resourceConfigErrorBean);
        result.setDataBean(resourceConfigDataBean);
        return result;
    }

}
