package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.CSDConfigDataBean;
import com.cisco.appadmin.icd.bean.CSDConfigErrorBean;
import com.cisco.appadmin.icd.bean.SkillConfigDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigErrorBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.cluster.Cluster;
import com.cisco.wf.admin.PromptList;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.SkillListItem;
import com.cisco.wf.admin.icd.entity.CSQBean_crs30;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ICDServlet extends AppAdminBaseServlet implements ICDConstants {

    private DBIAQConfiguration dbiaqConfig;

    /**
     * Copies the first page's fields into the bean that readCSD stored in the session under
     * "CSDConfig" and loads the skill or resource group lists for the second page. If no bean is
     * in the session, the first setter throws and the user goes back to icd_esd_configure.jsp with
     * an error.
     */
    private ExecuteResult configureCSDSecondPage(HttpServletRequest req, LocaleBean localeBean)
    {
    	ExecuteResult result = new ExecuteResult();

        CSDConfigDataBean csdConfigDataBean = null;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        log("ICDServlet - in configureCSDSecondPage");
        try
        {
            HttpSession session = req.getSession();

            csdConfigDataBean = (CSDConfigDataBean) session.getAttribute("CSDConfig");


            //CSD Name
            String csdName = getParameter(req,"csdname");
            csdConfigDataBean.setDescName(csdName);

            String queueTypeIndex = getParameter(req,"queuetype_index");
            int iqueueTypeIndex ;
            try
            {
                // A missing or non-numeric queue type falls back to the voice type.
                iqueueTypeIndex = Integer.parseInt(queueTypeIndex);
            }
            catch(Exception e)
            {
                iqueueTypeIndex = CsqType.VOICE.getType();
            }

            csdConfigDataBean.setQueueType(iqueueTypeIndex);


            //Queue Algorithm
            String queueAlgorithm = getParameter(req,"queuealgorithm");
            csdConfigDataBean.setQueueAlgorithm(queueAlgorithm);


            //Auto Work
            String autoWork = getParameter(req,"autowork");

            boolean bAutoWork = false;
            // Only "YES", in any case, turns auto work on; any other or missing value turns it
            // off.
            if( autoWork != null && autoWork.equalsIgnoreCase("YES")) {
               bAutoWork = true;
            }else {
               bAutoWork = false;
            }
            csdConfigDataBean.setAutoWork(bAutoWork);

            //Wrap Up Time
            int wrapUpTime = 0;
            try
            {
                // An unparsable wrap-up time becomes 0; no range is checked, so negative values
                // pass through.
                wrapUpTime = Integer.parseInt(getParameter(req,"wrapuptime"));
            }
            catch(Exception esl)
            {
                wrapUpTime = 0;
            }

            csdConfigDataBean.setWrapUpTime(wrapUpTime);

            int serviceLevel = 5;
            try
            {
                // Unparsable service level values default to 5 and percentage to 70; neither is
                // range checked, so a percentage above 100 is kept.
                serviceLevel = Integer.parseInt(getParameter(req,"servicelevel"));
            }
            catch(Exception esl)
            {
                serviceLevel = 5;
            }
            csdConfigDataBean.setServiceLevel(serviceLevel);

            int serviceLevelPercentage = 70;
            try
            {
                serviceLevelPercentage = Integer.parseInt(getParameter(req,"servicelevelpercentage"));
            }
            catch(Exception esl)
            {
                serviceLevelPercentage = 70;
            }
            csdConfigDataBean.setServiceLevelPercentage(serviceLevelPercentage);


            //Prompt
            String prompt = getParameter(req, "prompt");
            // A null prompt is stored as an empty string so the bean never holds null here.
            if(prompt == null) {
                prompt = "";
            }

            csdConfigDataBean.setPrompt(prompt);

            //RP Index
            String rpModelIndex = null;
			int iRPModelIndex = 0;;
			rpModelIndex = getParameter(req, "csdrpmodel_index");
			try
			{
			// Index 1 selects resource-group mode; 0, any other number and a missing or
			// non-numeric value all select skill mode.
			iRPModelIndex = Integer.parseInt(rpModelIndex);
			}
			catch(Exception e){
				iRPModelIndex = 0;
			}
			if(iRPModelIndex == 1)
			{
				csdConfigDataBean.setResourceSkillBased(false);
			}
			else
			{
				csdConfigDataBean.setResourceSkillBased(true);
			}

			if(csdConfigDataBean.isResourceSkillBased() == true ){
				LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

	            ArrayList allSkillItem = iaqWebConfig.getAllSkillsAsItem();
	            if (allSkillItem != null)
	            {
	                ArrayList allSkillDesc = new ArrayList(allSkillItem.size());
	                Iterator it = allSkillItem.iterator();
	                while(it.hasNext()){
	                    SkillListItem sd = (SkillListItem) it.next();
	                    String[] pair = {Integer.toString(sd.getID()), sd.getDescName()};
	                    allSkillDesc.add(pair);
	                }
	                //allSkillDesc now contains Array[] of {ID,Name}
	                csdConfigDataBean.setAllSkills(allSkillDesc);
	            }

	            ArrayList assignedSkills = null;
	            String resourcePool = csdConfigDataBean.getResourcePool();
	            if (resourcePool != null)
	            {
	                // The pool comes from the bean readCSD filled; with no pool, assigned skills
	                // stay null and every skill counts as unassigned.
	                assignedSkills = ICDUtil.evaluateSkillExpressionToList(resourcePool);

	            }
	            csdConfigDataBean.setAssignedSkills(assignedSkills);

	            ArrayList unAssignedSkills = null;
	            unAssignedSkills = ICDUtil.getUnassignedSkills(allSkillItem, assignedSkills);
	            csdConfigDataBean.setUnassignedSkills(unAssignedSkills);

	            if (assignedSkills != null)
	            {
	                ArrayList selectedSkills = new ArrayList(assignedSkills.size());
	                Iterator it = assignedSkills.iterator();

	                while(it.hasNext()){
	                    SkillListItem sItem = (SkillListItem) it.next();

	                    String[] quad = {Integer.toString(sItem.getID()),
	                                    sItem.getSkillName(),
	                                    Integer.toString(sItem.getLevel()),
	                                    Integer.toString(sItem.getWeight()),
	                                    Integer.toString(sItem.getOrder())};
	                    log(" ICDServlet - readCSD() - Skill ID:" + sItem.getID() +
	                        "Skill Desc:"+ sItem.getSkillName() + "weight:"+ Integer.toString(sItem.getWeight()) +
	                        " order:"+ Integer.toString(sItem.getOrder()));
	                    selectedSkills.add(quad);
	                }
	                //SelectedSkills now contains ArrayList[] of {ID,Name,Level,Weight,Order}
	                csdConfigDataBean.setSelectedSkills(selectedSkills);
	            }
			}
			else
			{
	            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
	            //Get the array of all the free Resource Groups
	            LDAPIAQWebConfig.GenericEnumeration freeSimpleRGEnum = iaqWebConfig.getFreeSimpleRGEnum();

	            // Populate the Resource Groups Hashmap
	            GenericIAQData rg = null;
	            HashMap map = null;
	            int key = -1;
	            String value = null;
	            // With no free groups the map stays null, so the bean ends with a null resource
	            // group.
	            if(freeSimpleRGEnum == null) //there are no free RG's
	            {
	            	csdConfigDataBean.setResourceGroup(null);
	            }
	            else
	            {
	            	map = new HashMap();
	            	// Keys are group IDs as strings, e.g. ID 7 becomes "7"; null entries are
	            	// skipped and a repeated ID keeps the last name.
	            	while(((Enumeration) freeSimpleRGEnum).hasMoreElements())
	            	{
	            		rg = (GenericIAQData)((Enumeration) freeSimpleRGEnum).nextElement();
	            		if(rg == null)
	            			continue;
	            		value = rg.getDescName();
	            		key = rg.getID();
	            		map.put(String.valueOf(key), value);
	            	}
	            }
	            csdConfigDataBean.setResourceGroup(map);
			}

            // Clears the agent list loaded by readCSD so the second page starts without it.
            csdConfigDataBean.setAgents(null);

            session.setAttribute("CSDConfig",csdConfigDataBean);

            // Only 0 and 1 choose a page; any other index leaves the bean skill based but sets no
            // next page.
            if(iRPModelIndex == 0)
            {
            	result.setNextPage("icd_csd_skills_configure.jsp");
            }
            else if (iRPModelIndex == 1)
            {
            	result.setNextPage("icd_csd_rg_configure.jsp");
            }
        }
        catch(Exception ex1)
        {
            // Any failure above sends the user back to the first page with the save error message.
            handleException(csdConfigErrorBean,ex1,localeBean.getResourceBundle().getString("csd.error.save"));
            result.setNextPage("icd_esd_configure.jsp");
        }
        finally
        {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            // The return inside finally hands back the result on every path and discards any
            // exception thrown from the catch block, such as a failure while reading the resource
            // bundle.
            return result;
        }

    }

    /**
     * readCSD
     * @param req HttpServletRequest
     */
    private ExecuteResult readCSD(HttpServletRequest req, LocaleBean localeBean)
    {
        // Loads an existing CSD for editing, or defaults for a new one, and stores the bean in the
        // session under "CSDConfig" for configureCSDSecondPage. No next page is set here.
        ExecuteResult result = new ExecuteResult();



        CSDConfigDataBean csdConfigDataBean = new CSDConfigDataBean();
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        LDAPIAQWebConfig iaqWebConfig = null;
        //Get the CSD Descriptor from the database.
        EventServiceDeskData esdDeskData = null;
        boolean createRecord = true;
        ArrayList assignedSkills = null;
        ArrayList unAssignedSkills = null;
        AgentData[] agents = null;
        // 1111 is the ID this method uses for a new record; a missing csdid still looks up 1111.
        int csdID = 1111;
        try
        {
            //The Web Config object can be cached in the HTTP Session.
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

            try
            {
                // Any failure in this block, whether the license checkout, a non-numeric csdid or
                // the lookup, is handled below as a new record, even when a csdid was supplied.
                csdConfigDataBean.setIsPremium(Cluster.getCluster().getLicense().checkout("IVR_ENHANCED"));

                //To check if this is a new or edit request
                log("ICDServlet.readCSD() - CSDID: "+req.getParameter("csdid"));

                if (req.getParameter("csdid")!=null)
                {
                    csdID = Integer.parseInt(req.getParameter("csdid"));
                }
                esdDeskData = iaqWebConfig.getESDData(csdID);
                // createRecord is false even when the lookup returned null; the null branch below
                // sets it back to true.
                createRecord = false;
           }
            catch(Exception e)
            {
                //assume a new record and initialize the data structures
                csdID = 1111;
                esdDeskData = null;
                createRecord = true;
                log("ICDServlet.readCSD() - Error - "+ e.getMessage(), e);
            }

            log("ICDServlet.readCSD() - csdID:"+csdID);

            if (esdDeskData!=null)
            {
                log("ICDServlet.readCSD() - esdDeskData is not null.");

                String selectCriteria = esdDeskData.getResourceSelectionCriteria();
                //The case of finding an existing CSD.
                csdConfigDataBean.setCSDID(esdDeskData.getID());
                csdConfigDataBean.setDescName(esdDeskData.getDescName());
                csdConfigDataBean.setQueueAlgorithm(esdDeskData.getQueueAlgorithm());
                csdConfigDataBean.setAutoWork(esdDeskData.getAutoWork());
                csdConfigDataBean.setWrapUpTime(esdDeskData.getWrapUpTime());
                csdConfigDataBean.setResourceSelectionCriteria(selectCriteria);
                csdConfigDataBean.setQueueType(esdDeskData.getQueueType());
                csdConfigDataBean.setRoutingType(esdDeskData.getRoutingType());
                csdConfigDataBean.setServiceLevel(esdDeskData.getServiceLevel());
                csdConfigDataBean.setServiceLevelPercentage(esdDeskData.getServiceLevelPercentage());

                String resourcePool = esdDeskData.getResourcePool();
                // An empty, blank or "SK:" pool means skill based; any other pool text means a
                // resource group.
                if (resourcePool == null || resourcePool.trim().length()<1 || resourcePool.startsWith("SK:"))
                {
                    //Resource Skill Based
                	csdConfigDataBean.setResourceSkillBased(true);
                } else {
                    //Resource Group Based
                    csdConfigDataBean.setResourceSkillBased(false);
                }

                //Then obtain the set of Agents
                // if selection criteria will result in ordered agent selection

                if(resourcePool != null && resourcePool.trim().length() >= 1){
                    // Only these six criteria, matched exactly with case, use ordered agent
                    // selection; any other value takes the unordered path below.
                    if( (selectCriteria.equals("Least Skilled")) ||
                        (selectCriteria.equals("Most Skilled")) ||
                        (selectCriteria.equals("Most Skilled by Weight")) ||
                        (selectCriteria.equals("Least Skilled by Weight")) ||
                        (selectCriteria.equals("Most Skilled by Order")) ||
                        (selectCriteria.equals("Least Skilled by Order"))) {

                        CSQBean_crs30 csqbean = new CSQBean_crs30(esdDeskData);
                        log("TraceLog:ICDServelet:1: resourcePool: " + resourcePool);
                        // Ordered evaluation returns a list of agent arrays; they are flattened in
                        // list order, e.g. [a,b] and [c] become a, b, c. If every array is empty,
                        // agents stays null.
                        ArrayList arrayList = dbiaqConfig.evaluateExpressionOrdered(csqbean);
                        log("TraceLog:ICDServelet:2");

                        ArrayList agentsList = new ArrayList();

                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            AgentData[] agentsArray = (AgentData[])iterator.next();
                            Collection collection = Arrays.asList(agentsArray);
                            agentsList.addAll(collection);
                        }
                        int size = agentsList.size();
                        if(size > 0){
                            agents = new AgentData[size];

                            int ii = 0;
                            iterator = agentsList.iterator();

                            while(iterator.hasNext()){
                                agents[ii] = (AgentData)iterator.next();
                                ii++;
                            }
                        }

                    } else{
                    // Unordered selection returns agents as evaluated, then sorts them for
                    // display.
                    agents = dbiaqConfig.evaluateExpression(resourcePool);
                    if(agents != null) {
                        // sort agents
                        ICDUtil.sortAgents(agents);
                        }
                    }

                } else {
                    agents = null;
                }
                csdConfigDataBean.setAgents(agents);

                //Populate the databean's fields.
                csdConfigDataBean.setResourcePool(resourcePool);
                // Name and ID are both derived from the same pool expression text.
                csdConfigDataBean.setResourcePoolName(ICDUtil.evaluateRPExpressionDescription(dbiaqConfig, resourcePool));
                csdConfigDataBean.setResourcePoolID(ICDUtil.evaluateRPExpressionID(resourcePool));

                //Read the Skills from the WebConfig

                // Obtain an array of all the skills defined in the system
                // Get all the skills from the database.
                ArrayList allSkillData = iaqWebConfig.getAllSkillsAsItem();
                if (allSkillData != null)
                {
                    ArrayList allSkills = new ArrayList(allSkillData.size());
                    Iterator it = allSkillData.iterator();
                    while(it.hasNext()){
                        SkillListItem sd = (SkillListItem) it.next();
                        String[] pair = {Integer.toString(sd.getID()), sd.getDescName()};
                        allSkills.add(pair);
                    }
                    //allSkills now contains Array[] of {ID,Name}
                    csdConfigDataBean.setAllSkills(allSkills);
                }

                //Parse the Resource Pool Expression and get the list of Skills used in the expression
                assignedSkills = ICDUtil.evaluateSkillExpressionToList(resourcePool);
                csdConfigDataBean.setAssignedSkills(assignedSkills);

                //Generate a list of skills that have not been assigned to the CSD so that they can be assigned to it
                unAssignedSkills = ICDUtil.getUnassignedSkills(allSkillData, assignedSkills);
                csdConfigDataBean.setUnassignedSkills(unAssignedSkills);

                if (assignedSkills != null)
                {
                    ArrayList selectedSkills = new ArrayList(assignedSkills.size());
                    Iterator it = assignedSkills.iterator();

                    while(it.hasNext()){
                        SkillListItem sItem = (SkillListItem) it.next();

                        String[] quad = {Integer.toString(sItem.getID()),
                                        sItem.getSkillName(),
                                        Integer.toString(sItem.getLevel()),
                                        Integer.toString(sItem.getWeight()),
                                        Integer.toString(sItem.getOrder())};
                        log(" ICDServlet - readCSD() - Skill ID:" + sItem.getID() +
                            "Skill Desc:"+ sItem.getSkillName() + "weight:"+ Integer.toString(sItem.getWeight()) +
                            " order:"+ Integer.toString(sItem.getOrder()));
                        selectedSkills.add(quad);
                    }
                    //SelectedSkills now contains ArrayList[] of {ID,Name,Level,Weight,Order}
                    csdConfigDataBean.setSelectedSkills(selectedSkills);
                }

                //Log the contents of the ESD Bean
                log("ICDServlet - readCSD() - CSDID:"+esdDeskData.getID());
                log("ICDServlet - readCSD() - CSDName:"+esdDeskData.getDescName());
                log("ICDServlet - readCSD() - AW:"+esdDeskData.getAutoWork());
                log("ICDServlet - readCSD() - RSC:"+esdDeskData.getResourceSelectionCriteria());
                log("ICDServlet - readCSD() - RP:"+esdDeskData.getResourcePool());


                createRecord = false;
                csdConfigDataBean.setNewRecord(createRecord);
            }
            else
            {
                log("ICDServlet.readCSD() - esdDeskData is null.");
                createRecord = true;
                csdConfigDataBean.setNewRecord(createRecord);
                // New records always start skill based with no pool and a pool ID of -1.
                csdConfigDataBean.setResourceSkillBased(true);

                //The case of nonexistant data.  Throw in some reasonable defaults.
                csdConfigDataBean.setCSDID(1111);
                csdConfigDataBean.setDescName("");
                csdConfigDataBean.setQueueAlgorithm("FIFO");
                csdConfigDataBean.setAutoWork(false);
                csdConfigDataBean.setWrapUpTime(0);
                csdConfigDataBean.setResourceSelectionCriteria("");
                csdConfigDataBean.setQueueType(0);
                csdConfigDataBean.setResourcePool("");
                csdConfigDataBean.setResourcePoolName("");
                csdConfigDataBean.setResourcePoolID(-1);
                csdConfigDataBean.setResourceGroup(null);

                //All skills are turned into unassigned skills
                //since no skills have currently been assigned
                //to the new ESD
                ArrayList allSkillData = iaqWebConfig.getAllSkillsAsItem();
                if (allSkillData != null)
                {
                    ArrayList allSkills = new ArrayList(allSkillData.size());
                    Iterator it = allSkillData.iterator();
                    while(it.hasNext()){
                        SkillListItem sd = (SkillListItem) it.next();
                        String[] pair = {Integer.toString(sd.getID()), sd.getDescName()};
                        allSkills.add(pair);
                    }
                    //allSkills now contains Array[] of {ID,Name}
                    csdConfigDataBean.setAllSkills(allSkills);
                }
                // Unassigned skills for a new record are the skill items themselves, not the ID
                // and name pairs set above, and are fetched a second time.
                csdConfigDataBean.setUnassignedSkills(iaqWebConfig.getAllSkillsAsItem());
                //set the warning message for system
                boolean isMaxVoiceCSQs = ICDUtil.isMaxVoiceCSQs(dbiaqConfig);
                log("ICDServlet - isMaxVoiceCSQs "+ isMaxVoiceCSQs);
                csdConfigDataBean.setTotalVoiceCSQs(isMaxVoiceCSQs);
            }

            // Get the array of all the free Resource Groups
            LDAPIAQWebConfig.GenericEnumeration freeSimpleRGEnum = iaqWebConfig.getFreeSimpleRGEnum();
            //Populate the Resource Groups Hashmap
            GenericIAQData rg = null;
            HashMap map = null;
            int key = -1;
            String value = null;
            if(freeSimpleRGEnum == null) //there are no free RG's
            {
                csdConfigDataBean.setResourceGroup(null);
            }
            else
            {
                map = new HashMap();
                while(((Enumeration) freeSimpleRGEnum).hasMoreElements())
                {
                    rg = (GenericIAQData)((Enumeration) freeSimpleRGEnum).nextElement();
                    if(rg == null)
                    {
                        continue;
                    }
                    value = rg.getDescName();
                    key = rg.getID();
                    map.put(String.valueOf(key), value);
                }
            }
            csdConfigDataBean.setResourceGroup(map);

            // The prompt list is null when prompts cannot be read.
            csdConfigDataBean.setPromptList(getPromptList());

            //Save the data bean into the session.
            HttpSession session = req.getSession();
            session.setAttribute("CSDConfig",csdConfigDataBean);
        }
        catch(Exception ex3)
        {
            handleException(csdConfigErrorBean,ex3,localeBean.getResourceBundle().getString("csd.error.read"));
        }
        finally
        {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            // The return inside finally always hands back a result, so callers never see an
            // exception from this method; on failure the bean may be only partly filled and not
            // stored in the session.
            return result;
        }
    } // End of readCSD(req)

    /**
     * Returns null when reading prompts fails; the failure is only logged.
     */
    private Vector getPromptList() {
        Vector promptList = null;
        try {
            PromptList pList = new PromptList();
            promptList = pList.getAllPrompts();
        } catch (Exception e) {
            log("ICDServlet - Unable to read PromptList", e);
        }
        return promptList;
    }

     /* This funcion is to look for the string containing the one or more of the 
    defined special characters within it */

    private boolean isSpecialCharString(String inputString){

      // The lookahead at the start is true when any listed character occurs anywhere, e.g. "a+b"
      // gives true and "ab-c" false. Because . does not match line terminators, a listed character
      // after the first line break is not found. A null input throws.
      String regExp = "^(?=.*[&\\(\\)@\\\\{}:\"\',?/*+<>|%])";
      Pattern pattern = Pattern.compile(regExp);
      Matcher matcher = pattern.matcher(inputString);
      if(matcher.find()){
        return true;
       }
        else{
        return false;
       }


    }


    /**
     * readSkill
     * @param req HttpServletRequest
     */
    private ExecuteResult readSkill(HttpServletRequest req, LocaleBean localeBean)
    {
        // Loads an existing skill for editing, or defaults for a new one, and goes to the skill
        // page; read errors go to the skill list instead.
        ExecuteResult result = new ExecuteResult();

        SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();
        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();


        //Get the Skill Descriptor from the database.
        SkillListItem skillData = null;
        // 1111 is the ID used for a new skill; a missing skillid still looks up skill 1111.
        int skillID = 1111;
        try
        {
			LDAPIAQWebConfig iaqWebConfig = null;
            //The Web Config object can be cached in the HTTP Session.
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

            try
            {
                //To check if this is a new or edit request
                if (req.getParameter("skillid")!=null)
                {
                    // A non-numeric skillid throws before the assignment, so skillID stays 1111
                    // and the request is treated as a new skill rather than as a read error.
                    skillID = Integer.parseInt(req.getParameter("skillid"));
                }
                skillData = iaqWebConfig.getSkillListItem(skillID);
           }
            catch(Exception e)
            {
                //assume a new record and initialize the data structures
                if (skillID != 1111)
                {
                    skillConfigErrorBean.setErrorOccurred(true);
                    skillConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("skill.error.read"));
                    // The list result replaces the one built so far; its error bean is then
                    // overwritten with the read error.
                    result = readSkillsList(localeBean);
                    result.setErrorBean(skillConfigErrorBean);
                    result.setNextPage("icd_skill_list.jsp");
                    log("ICDServlet.readSkill() - redirecting to list page Error - "+ e.getMessage(), e);
                    return result;
                }

                skillID = 1111;
                skillData = null;
            }

            log("ICDServlet.readSkill() - skillID:"+skillID);

            if (skillData!=null)
            {
                log("ICDServlet.readSkillD() - skillData is not null.");

                //The case of finding an existing Skill.
                skillConfigDataBean.setSkillID(skillData.getID());
                skillConfigDataBean.setDescName(skillData.getDescName());

                //Log the contents of the Skill Bean
                log("ICDServlet - readSkill() - SkillID:"+skillData.getID());
                log("ICDServlet - readSkill() - SkillName:"+skillData.getDescName());

                skillConfigDataBean.setNewRecord(false);
            }
            else
            {
                log("ICDServlet.readSkill() - skillData is null.");
                skillConfigDataBean.setNewRecord(true);

                //The case of nonexistant data.  Throw in some reasonable defaults.
                skillConfigDataBean.setSkillID(1111);
                skillConfigDataBean.setDescName("");
            }

            log("ICDServlet.readSkill() - skillID:"+skillID);

            result.setDataBean(skillConfigDataBean);
            result.setNextPage("icd_skill_configure.jsp");
        }
        catch(Exception e)
        {
            // The list is read before the error is recorded, so a failure there is not reported by
            // this error bean.
            result = readSkillsList(localeBean);
            handleException(skillConfigErrorBean,e, localeBean.getResourceBundle().getString("skill.error.read"));
            result.setNextPage("icd_skill_list.jsp");
        }

        // Every path that reaches here carries this method's error bean, replacing any set by
        // readSkillsList.
        result.setErrorBean(skillConfigErrorBean);

        return result;

    } // End of readSkill(req)



}
