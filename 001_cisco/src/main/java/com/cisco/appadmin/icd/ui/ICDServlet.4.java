package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.CSDConfigDataBean;
import com.cisco.appadmin.icd.bean.CSDConfigErrorBean;
import com.cisco.appadmin.icd.bean.SkillConfigDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigErrorBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.SkillListItem;
import com.cisco.wf.admin.icd.entity.CSQBean_crs30;

import java.net.URLDecoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ICDServlet extends AppAdminBaseServlet implements ICDConstants {

    /** Global reference to the DB IAQ configuration object */
    private DBIAQConfiguration dbiaqConfig;

    
    private ExecuteResult readSkillReport(final HttpServletRequest req, 
            final LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();
        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();
        int skillID = -1;
        String skillName = null;
        AgentData[] agents = null;
        try {
            // A missing or non-numeric skillid throws here and goes to the error handler. Agents
            // then stay null and the skill name stays unread.
            skillID = Integer.parseInt(getParameter(req, "skillid"));
            skillName = getParameter(req, "skillname");
            log("ICDServlet.readSkillReport() - skillID:"+skillID);

            LDAPIAQWebConfig iaqWebConfig = null;
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            // A negative skill ID stands for a new skill, so no agents are looked up.
            if (skillID > -1) {
                agents = iaqWebConfig.getAgentsWithSkill(skillID);
            } else {
                //A new skill
                agents = null;
            }
        } catch (Exception ex) {
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("skill.error.read"));
        }
        skillConfigDataBean.setAgents(agents);
        skillConfigDataBean.setDescName(skillName);
        result.setDataBean(skillConfigDataBean);
        result.setErrorBean(skillConfigErrorBean);
        return result;
    }
    
    /*
     * Validations done
     * 1. CSD name - Should be unique.
     */
    private ExecuteResult validateCSDConfig(final HttpServletRequest req,
            final LocaleBean localeBean) {
        log("ICDServlet - in validateCSDConfig");
        ExecuteResult result = new ExecuteResult();
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        
        String csdName = null;//selected csdName from the jsp page
        String csdNameOld = null;//old csdName value passed from jsp
        LDAPIAQWebConfig iaqWebConfig = null;
        boolean isUnique = false;
        
        try {
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            csdName = getParameter(req, "csdname");
            csdNameOld = getParameter(req, "csdname_old");
            /** Add any Validations that our page needs here **/
            /**
             * 1. check whether Service desk name is unique or not
             */
            if (Collator.getInstance().compare(csdName, csdNameOld) != 0) {
                //if old and new csdName values are same no need to check the uniueness
                isUnique = iaqWebConfig.isESDNameInUse(csdName);
                if (isUnique) {
                    log("ICDServlet - in validateCSDConfig() ERROR: CSQ name "
                                    + "already exists: " + csdName);
                    csdConfigErrorBean.setCSDNameErrorMessage(
                            localeBean.getResourceBundle().getString(
                            "esd.error.esdname.unique"));
                    csdConfigErrorBean.setCSDNameErrorOccurred(true);
                    csdConfigErrorBean.setErrorMessage(
                            localeBean.getResourceBundle().getString(
                            "esd.error.esdname.unique.nextpage"));
                    csdConfigErrorBean.setErrorOccurred(true);
                    
                    //set the error bean in sesssion and stay on the same ESD page
                    HttpServletRequest httpRequest = 
                        (HttpServletRequest)req;
                    // The error bean is also put into the session under "errorBean", so the ESD
                    // page can show it after the request.
                    httpRequest.getSession().setAttribute("errorBean", 
                            csdConfigErrorBean);
                    result.setErrorBean(csdConfigErrorBean);
                }
            }
        } catch (Exception ex3) {
            log("Exception during validation",ex3);
            handleException(csdConfigErrorBean, ex3,localeBean.getResourceBundle().getString("csd.error.save"));
            
        } finally {
            // Because of the return in finally, this method always returns, and any exception
            // thrown in the try is discarded. The next page is always the ESD configure page, with
            // the error bean set whether or not a clash was found.
            result.setNextPage("icd_esd_configure.jsp");
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }

    private ExecuteResult storeCSDInSession(final HttpServletRequest req, 
            final LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean=null;
        
        // 1111 is the default CSD ID when csdid is missing or not a number. Line 226 treats it as
        // "no existing CSD".
        int csdID = 1111;
        String sCSDID = null;
        String csdName = null;
        String queueAlgorithm = null;
        String autoWork = null;
        boolean bAutoWork = false;
        int wrapUpTime = 0;
        String rpModel = null;
        String rpModelIndex = null;
        int iRPModelIndex = 0;
        int serviceLevel = 5;
        int serviceLevelPercentage = 70;
        String queueTypeIndex ="";
        int iqueueTypeIndex = 0;
        log("ICDServlet - in storeCSDInSession");
        sCSDID = getParameter(req, "csdid");
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        try {
            /**
             * In case sCSDID is not a number or its empty string, AppAdmin takes
             * the default value 1111
             */
            try {
                csdID = Integer.parseInt(sCSDID);
            } catch (Exception e) {
                csdID = 1111;
            }
            /***Get parameters from UI to save in the LDAP Object **/
            csdName = getParameter(req, "csdname");
            queueAlgorithm = getParameter(req, "queuealgorithm");
            autoWork = getParameter(req, "autowork");
            try {
                // A missing or non-numeric value falls back to a default: 0 here, 5 for service
                // level and 70 for its percentage.
                wrapUpTime = Integer.parseInt(getParameter(req, "wrapuptime"));
            } catch (Exception esl) {
                wrapUpTime = 0;
            }

            rpModel = getParameter(req, "csdRPM");
            
            rpModelIndex = getParameter(req, "csdrpmodel_index");
            try {
                serviceLevel = Integer.parseInt(getParameter(req, "servicelevel"));
            } catch (Exception esl) {
                //default serviceLevel
                serviceLevel = 5;
            }
            try {
                serviceLevelPercentage = Integer.parseInt(getParameter(req, "servicelevelpercentage"));
            } catch (Exception esl) {
                //default serviceLevelPercentage
                serviceLevelPercentage = 70;
            }
            String prompt = getParameter(req, "prompt");
            // A missing prompt is stored as an empty string, never null.
            if (prompt==null){
            	prompt = "";
            }
            //convert autoWork to boolean
            if (autoWork != null && autoWork.equalsIgnoreCase("YES")) {
                bAutoWork = true;
            } else {
                bAutoWork = false;
            }

            //Based on the resource pool selections determine the next page
            try {
                iRPModelIndex = Integer.parseInt(rpModelIndex);
            } catch (Exception e) {
               iRPModelIndex = 0;
            }

            // Index 0 leads to the skills page and 1 to the resource-group page. Any other value
            // leaves the next page unset here.
            if (iRPModelIndex == 0) {
                result.setNextPage("icd_csd_skills_configure.jsp");
            } else if (iRPModelIndex == 1) {
                result.setNextPage("icd_csd_rg_configure.jsp");
            }
            /**
             * Need to store the queueTypeIndex
             * 
             */
            queueTypeIndex = getParameter(req, "queuetype_index");
            try {
                iqueueTypeIndex = Integer.parseInt(queueTypeIndex);
                log("ICDServlet - storeCSDInSession() queueTypeIndex " + iqueueTypeIndex);
            } catch (Exception e) {
                log("ICDServlet - storeCSDInSession() Exception " + e);
                // A missing or non-numeric queue type falls back to the voice queue type.
                iqueueTypeIndex = CsqType.VOICE.getType();
            }
            //Save the mutable data in the Session
            HttpSession session = req.getSession();
            csdConfigDataBean = (CSDConfigDataBean)session.getAttribute("CSDConfig");
            
            // With no CSDConfig bean in the session, nothing is stored, and the returned data bean
            // is null.
            if (csdConfigDataBean!=null) {
                log("storecsdinsession csdID "+csdID);
                log("storecsdinsession iRPModelIndex "+iRPModelIndex);
                log("storecsdinsession csdConfigDataBean.isResourceSkillBased() "+csdConfigDataBean.isResourceSkillBased());
                // 1111 marks a CSD with no real ID. Only an existing CSD that moves to the
                // resource-group model, while the session bean is still skill based, has its agent
                // list cleared. A new CSD or a skill-based selection keeps the agents already in
                // the session.
                if (csdID != 1111 && iRPModelIndex == 1 && csdConfigDataBean.isResourceSkillBased()) {
                    csdConfigDataBean.setAgents(null);//resource reset on this
                }
                csdConfigDataBean.setCSDID(csdID);
                csdConfigDataBean.setDescName(csdName);
                csdConfigDataBean.setQueueAlgorithm(queueAlgorithm);
                csdConfigDataBean.setAutoWork(bAutoWork);
                csdConfigDataBean.setWrapUpTime(wrapUpTime);
                csdConfigDataBean.setServiceLevel(serviceLevel);
                csdConfigDataBean.setServiceLevelPercentage(serviceLevelPercentage);
                csdConfigDataBean.setPrompt(prompt);
                log("ICDServlet - storeCSDInSession() set queueTypeIndex in bean " + iqueueTypeIndex);
                csdConfigDataBean.setQueueType(iqueueTypeIndex);
                session.setAttribute("CSDConfig", csdConfigDataBean);
            }
        } catch (Exception ex1) {
            handleException(csdConfigErrorBean, ex1,localeBean.getResourceBundle().getString("csd.error.save"));
            result.setNextPage("icd_esd_configure.jsp");
        } finally {
            // The return in finally always hands back the data and error beans, even after a
            // failure.
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }

    /**
     * Every handled exception sets the given message, flags the error, logs it and ends with
     * cleanDBIAQConfig.
     */
    private void handleException(ErrorBean errbean, Exception ex, String errMsg) {
        errbean.setErrorMessage(errMsg);
        errbean.setErrorOccurred(true);
        log("Exception occurred " + ex.getMessage());
        ex.printStackTrace();
        cleanDBIAQConfig();
    }
    
    /**
     * This overload sets a message only when the exception text names the HA publisher or
     * subscriber node as unavailable. Otherwise it only flags the error.
     */
    private void handleException(ErrorBean errbean, Exception ex, LocaleBean lb) {
        final String subNA = "The SUBSCRIBER node of the HA is not available";
        final String pubNA = "The PUBLISHER node of the HA is not available";
        
        errbean.setErrorOccurred(true);
        if(ex!=null && ex.getMessage()!=null){
            if(ex.getMessage().contains(pubNA))
                errbean.setErrorMessage(lb.getResourceBundle().getString("publisherDB.down.error"));
            else if(ex.getMessage().contains(subNA))
                errbean.setErrorMessage(lb.getResourceBundle().getString("subscriberDB.down.error"));
            
        log("Exception occurred " + ex.getMessage());
        }
        cleanDBIAQConfig();
    }
    private ExecuteResult readRGResources(final HttpServletRequest req, 
            final LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean=null;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();

        try {
            String selectionCriteria = null;
            HttpSession session = req.getSession();
            // If no CSDConfig bean is in the session, line 310 throws, and the request ends in the
            // read error handler.
            csdConfigDataBean = (CSDConfigDataBean)session.getAttribute("CSDConfig");

            int rgID = -1;
            try {
                rgID = Integer.parseInt(getParameter(req, "csdRG"));
            } catch (Exception e) {
                rgID = -1;
            }
            log("ICDServlet - readRGResources() - rgID:"+rgID);
            //To read all the agents belonging to this Resource Group ID
            AgentData[] agents = dbiaqConfig.loadAgentsFromRG(rgID);
            if (agents == null) {
                log("ICDServlet - readRGResources() - No Agents");
            } else {
                log("ICDServlet - readRGResources() - Agents exist");
                for (int ii = 0; ii < agents.length; ii++) {
                    log("ICDServlet - readRGResources() - AgentName:" + agents[ii].getFullName() + ",Order:"+agents[ii].getOrder());
                }
            }

            if (agents != null) {
                // Agents are sorted only when the lookup returned any.
                ICDUtil.sortAgents(agents);
            }
            
            /*Set the mutable data into the session variable*/

            selectionCriteria = getParameter(req, "csdRSC");
            csdConfigDataBean.setResourceSelectionCriteria(selectionCriteria);
            
            //Set the Resource Pool value
            String resourcePool = "RG:"+rgID;
            csdConfigDataBean.setResourcePool(resourcePool);
            // The pool ID and name read here are still the previous ones, because lines 329-330
            // overwrite them further down. Those two reads must stay above those setters, or the
            // old group would not be recorded in the map.
            HashMap map = csdConfigDataBean.getResourceGroup();
            int id = csdConfigDataBean.getResourcePoolID();
            String value = csdConfigDataBean.getResourcePoolName();
            log("ICDServlet - readRGResources() - id:"+id+", value:"+value);
            
            if (map == null) {
                map = new HashMap();    
            } 
            if (id > -1 && value != null && map != null) {
                map.put(String.valueOf(id), value);
                log("ICDServlet - readRGResources() - Adding Resource Group value:"+value);
                csdConfigDataBean.setResourceGroup(map);
            }
            //Evaluating to the Resource Pool Expression
            csdConfigDataBean.setResourcePoolName(ICDUtil.evaluateRPExpressionDescription(dbiaqConfig, resourcePool));
            csdConfigDataBean.setResourcePoolID(ICDUtil.evaluateRPExpressionID(resourcePool));
            csdConfigDataBean.setAgents(agents);            
            session.setAttribute("CSDConfig", csdConfigDataBean);
          
        } catch (Exception ex3) {
            handleException(csdConfigErrorBean, ex3, localeBean.getResourceBundle().getString("csd.error.read"));
        } finally {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }


    private ExecuteResult readSkillsResources(final HttpServletRequest req,
        final LocaleBean localeBean){
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean=null;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        ArrayList assignedSkills = null;
        ArrayList unAssignedSkills = null;
        AgentData[] agents = null;
        LDAPIAQWebConfig iaqWebConfig = null;
        String skillExpression = null;
        String skills =null;
        String selectionCriteria =null;
        try {
            HttpSession session = req.getSession();
            // Without this session bean and without a csqName parameter, line 378 throws, and the
            // read error handler takes over.
            csdConfigDataBean = (CSDConfigDataBean)session.getAttribute("CSDConfig");
            
            
            log("ICDServlet - readSkillsResources() - CSDConfig in session :"+csdConfigDataBean);
            
            String csqName=getParameter(req, "csqName");
            // When a csqName parameter is present, a fresh bean replaces the one from the session.
            // Any earlier settings held in the session bean are then not carried over.
            if(csqName !=null)
             {        
            log("ICDServlet - readSkillsResources() - instantiating new  csdConfigDataBean ");
               csdConfigDataBean=new CSDConfigDataBean();
               csdConfigDataBean.setDescName(csqName);
                 
             }
            
            
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            selectionCriteria = getParameter(req, "csdRSC");
            // Surrounding blanks are trimmed before the criterion is compared with the fixed names
            // below.
            if(selectionCriteria != null)
                selectionCriteria = selectionCriteria.trim();
           
            csdConfigDataBean.setResourceSelectionCriteria(selectionCriteria);
            skills  = URLDecoder.decode(getParameter(req, "skillresources"));
            // URLDecoder turns every '+' into a space, so spaces are turned back into '+' after
            // trimming. For example, "1+2" decodes to "1 2" and becomes "1+2" again, while leading
            // and trailing blanks are dropped first.
            skills= skills.trim().replace(' ', '+');
            
            log("ICDServlet - readSkillsResources() - Skills:"+skills);
            if ((skills == null) || (skills.trim().length() < 1)) {
                agents = null;
            } else {
                // The skill pool expression is "SK:" followed by the decoded skill list, for
                // example "SK:1+2".
                skillExpression = "SK:"+skills;
                log("ICDServlet - readSkillsResources() - skillExpression:"+skillExpression);
                // Only these six criteria go through ordered evaluation. Any other criterion uses
                // the plain expression result, sorted with ICDUtil.sortAgents.
                if ((selectionCriteria.equals("Most Skilled")) ||
                    (selectionCriteria.equals("Least Skilled")) ||
                    (selectionCriteria.equals("Most Skilled by Weight")) ||
                    (selectionCriteria.equals("Least Skilled by Weight")) ||
                    (selectionCriteria.equals("Most Skilled by Order")) ||
                    (selectionCriteria.equals("Least Skilled by Order"))) {
                    ArrayList agentsList = new ArrayList();
                    EventServiceDeskData esdDeskData = null;
                    int csdID = 1111;
                    try {
                        csdID = Integer.parseInt(getParameter(req, "csdid"));
                        
                        esdDeskData = iaqWebConfig.getESDData(csdID);
                     log("DevLog:ICDServelet:3aX: "+csdID + "csdRsc: "+ selectionCriteria);
                     
                     
                    } catch (Exception e) {
                        csdID = 1111;
                        esdDeskData=null;
                        log("ICDServlet.readSkillsResources() - Error - " +
                        		e.getMessage(), e);
                         log("DevLog:ICDServelet:3bX: "+e);
                    } 
                    esdDeskData=new EventServiceDeskData();
                    esdDeskData.setResourcePool(skillExpression);
                    esdDeskData.setResourceSelectionCriteria(selectionCriteria);
                    CSQBean_crs30 csqbean = new CSQBean_crs30(esdDeskData);
                    log("DevLog:ICDServelet:3: "+ skillExpression);
                    ArrayList arrayList = dbiaqConfig.evaluateExpressionOrdered(csqbean);
                    log("DevLog:ICDServelet:4: "+ arrayList.size());
                    
                    
                    
                    // Each element of the ordered result is an AgentData array. The arrays are
                    // flattened into one list in the order they come back.
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                            
                    
                    AgentData[] agentsArray = (AgentData[])iterator.next();
                    Collection collection = Arrays.asList(agentsArray);
                    agentsList.addAll(collection);
                    }
                    iterator = null;

                    iterator = agentsList.iterator();
                   
                    // If the ordered evaluation yields no agents, agents stays null rather than
                    // becoming an empty array.
                    if (agentsList != null && agentsList.size() > 0) {
                        int i=0;
                    agents = new AgentData[agentsList.size()];
                    while (iterator.hasNext()) {
                    agents[i] = (AgentData)iterator.next();
                    i++;
                    }
                    
                    }
                } else {                

                agents = dbiaqConfig.evaluateExpression(skillExpression);
                    if (agents != null) {
                        ICDUtil.sortAgents(agents);
                    }
                }               
            }
            csdConfigDataBean.setAgents( agents );
            assignedSkills = ICDUtil.evaluateSkillExpressionToList(skillExpression);
            csdConfigDataBean.setAssignedSkills( assignedSkills );
            unAssignedSkills = ICDUtil.getUnassignedSkills(iaqWebConfig.getAllSkillsAsItem(), assignedSkills);
            csdConfigDataBean.setUnassignedSkills(unAssignedSkills);
            if (assignedSkills != null) {
                //selectedSkills = list of 5 element arrays with ID, name, level, weight, order
                ArrayList selectedSkills = new ArrayList(assignedSkills.size());
                SkillListItem sItem = null;
                for (Iterator it = assignedSkills.iterator(); it.hasNext(); ) {
                    sItem = (SkillListItem)it.next();
                    String[] quad = new String[] {
                        Integer.toString(sItem.getID()),
                        sItem.getSkillName(),
                        Integer.toString(sItem.getLevel()),
                        Integer.toString(sItem.getWeight()),
                        Integer.toString(sItem.getOrder())};
                    log(" ICDServlet - readCSD() -  Skill Desc:"+sItem.getSkillName()+"weight:"+Integer.toString(sItem.getWeight())+" order:"+Integer.toString(sItem.getOrder()));
                    selectedSkills.add(quad);
                }
                csdConfigDataBean.setSelectedSkills( selectedSkills );
            } 
            
            session.setAttribute("CSDConfig", csdConfigDataBean);
            
        } catch (Exception ex3) {
            handleException(csdConfigErrorBean, ex3, localeBean.getResourceBundle().getString("csd.error.read"));
        } finally {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }
    
}
