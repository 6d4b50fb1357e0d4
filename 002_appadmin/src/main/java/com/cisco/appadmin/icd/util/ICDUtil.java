package com.cisco.appadmin.icd.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.util.Properties;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.SkillListItem;
import com.cisco.wf.admin.icd.CSQMatcher_crs30;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletContext;

/**
 * This class contains the general methods used by servlets/classes to do various jobs like - 
 * constructing the HTML Options for different ICD pages,
 * constructing ESD list etc.
 */
public class ICDUtil
{
    /**
     * The contact-center roles DBIAQConfiguration.getCapabilities lists for a user (the same
     * values LDAPSetupController names ROLE_SUPERVISOR and ROLE_AGENT).
     */
    public static final String IAQ_ROLE_SUPERVISOR = "ROLE_SUPERVISOR";
    public static final String IAQ_ROLE_AGENT = "ROLE_AGENT";

    /**
     * Data type codes passed to DBIAQConfiguration.getAllData, getAllDataCount and getDescription.
     */
    private final static int TYPE_CSD = 1;
    private final static int TYPE_SKILL = 3;
    private final static int TYPE_RESOURCE_GROUP = 4;
    /**
     * Expression prefixes. A resource group expression is "RG:" plus an id; a skill expression is
     * "SK:" plus items separated by ";".
     */
    private final static String RP_EXPRESSION = "RG:";
    private final static String SKILL_EXPRESSION = "SK:";
    private final static String SKILL_SEPARATOR = ";";
    /**
     * Replaced by the static block when icd.maxcsqsperagent reads as an integer.
     */
    private static int maxCSQPerAgent = 25;
    
    /** Loads the max CSQs per agent from appadmin.properties
	 * @see ICDUtil#getMaxCSQsperAgent  
	 **/
	static {
		// If the file, the property or its number cannot be read, the exception is caught and
		// maxCSQPerAgent keeps its default of 25.
		Properties prop = null;
		try {
			prop = Config.getProperties("appadmin.properties");
			if (prop != null) 
	    		maxCSQPerAgent = Integer.parseInt(prop.getProperty("icd.maxcsqsperagent"));
		} catch (Exception e ) {
		    AppAdminUtil.log("ICDUtil failed to load icd.maxcsqsperagent. "+
                "Defaulting to " + maxCSQPerAgent);
		}
	}
    
    /**
     * This method constructs HTML options from the Resourcce Group(Resource Pool) 
     * HashMap
     * @param resourcePoolID(int)
     * @param resourcePoolName(String)
     * @param resourceGroup(HashMap)
     * @param resourceBundle
     * @return HTML options representation of Resource Group list(String)
     */
    public static String constructResourceGroup(int resourcePoolID,
        String resourcePoolName, HashMap resourceGroup, ResourceBundle resourceBundle)
    {
        StringBuffer sb = new StringBuffer("");
        String key = null;
        int iKey = -1;
        String value = null;
        Set set = null;
        Iterator iterator = null;
        boolean matched = false;
        // With no groups, the "not selected" entry is the selected one. Otherwise it comes first
        // without the selected mark, and the browser shows it unless a later option is marked
        // selected.
        if (resourceGroup == null || resourceGroup.isEmpty()) {
		    AppAdminUtil.log("ICDUtil.constructResourceGroup() - resourceGroup is Empty.");
			sb.append("<OPTION selected value= \"-1\">"
					+ resourceBundle
							.getString("esd.dropdownmenu.resourcepool.notselected")
					+ "</OPTION> \n");
		} else {
		    AppAdminUtil.log("ICDUtil.constructResourceGroup() - resourceGroup.size:"
	                            +resourceGroup.size());
		    sb.append("<OPTION value= \"-1\">"
		    		+ resourceBundle
							.getString("esd.dropdownmenu.resourcepool.notselected")
							+ "</OPTION> \n");
	        set = resourceGroup.keySet();
		    iterator = set.iterator();
		    // Options follow HashMap iteration order, which is unspecified.
		    // constructSortedResourceGroup orders them by name.
		    while (iterator.hasNext()) {
                key = (String)iterator.next();
                value = (String) resourceGroup.get(key);
                if (key != null && value != null) {
                    try {
                        iKey = Integer.parseInt(key);
                    } catch (Exception ee) {
                        iKey = -1;
                    }
                    // A key that is not an integer becomes -1 and is never marked selected. A
                    // resourcePoolID of -1 means no pool, so then no listed option is selected.
                    if (iKey != -1 && resourcePoolID != -1 && iKey == resourcePoolID) {
                        matched = true;
                        sb.append("<OPTION selected value=\"" + escapeHtml(key) + "\">" + escapeHtml(value) + "</OPTION> \n");
                    }
                    else
                        sb.append("<OPTION value= \"" + escapeHtml(key) + "\" >" + escapeHtml(value) + "</OPTION> \n");
                }
            }
		}
        
        // Add the current resource pool as selected if it is not in the list.
        if (!matched && resourcePoolID != -1 && resourcePoolName != null)
            sb.append("<OPTION selected value=\"" + resourcePoolID + "\">"
                    + escapeHtml(resourcePoolName) + "</OPTION> \n");
        
        return sb.toString();
    }
    
    /**
     * Same output as constructResourceGroup, but the options are ordered case-insensitively by
     * group name.
     */
    public static String constructSortedResourceGroup(int resourcePoolID,
        String resourcePoolName, HashMap resourceGroup, ResourceBundle resourceBundle)
    {
    	    
        StringBuffer sb = new StringBuffer("");
        String key = null;
        int iKey = -1;
        String value = null;
        Set set = null;
        Iterator iterator = null;
        boolean matched = false;
        if (resourceGroup == null || resourceGroup.isEmpty()) {
		    AppAdminUtil.log("ICDUtil.constructResourceGroup() - resourceGroup is Empty.");
			sb.append("<OPTION selected value= \"-1\">"
					+ resourceBundle
							.getString("esd.dropdownmenu.resourcepool.notselected")
					+ "</OPTION> \n");
		} else {
		    AppAdminUtil.log("ICDUtil.constructResourceGroup() - resourceGroup.size:"
	                            +resourceGroup.size());
		    sb.append("<OPTION value= \"-1\">"
		    		+ resourceBundle
							.getString("esd.dropdownmenu.resourcepool.notselected")
							+ "</OPTION> \n");
		    
		    HashMap<String,String> sorted = new HashMap<String, String>();
		    // Rebinds to the LinkedHashMap from sortHashMap, so the loop below sees the sorted
		    // order.
		    sorted = sortHashMap(resourceGroup);	
	        set = sorted.keySet();
		    iterator = set.iterator();
		    while (iterator.hasNext()) {
                key = (String)iterator.next();
                AppAdminUtil.log("ICDUtil.constructResourceGroup() - sorted is keykeykeykeykey."+key);
                value = (String) sorted.get(key);
                AppAdminUtil.log("ICDUtil.constructResourceGroup() - sorted is valuevaluevaluevalue."+value);
                if (key != null && value != null) {
                    try {
                        iKey = Integer.parseInt(key);
                    } catch (Exception ee) {
                        iKey = -1;
                    }
                    if (iKey != -1 && resourcePoolID != -1 && iKey == resourcePoolID) {
                        matched = true;
                        sb.append("<OPTION selected value=\"" + escapeHtml(key) + "\">" + escapeHtml(value) + "</OPTION> \n");
                    }
                    else
                        sb.append("<OPTION value= \"" + escapeHtml(key) + "\" >" + escapeHtml(value) + "</OPTION> \n");
                }
            }
		}
        
        // Add the current resource pool as selected if it is not in the list.
        if (!matched && resourcePoolID != -1 && resourcePoolName != null)
            sb.append("<OPTION selected value=\"" + resourcePoolID + "\">"
                    + escapeHtml(resourcePoolName) + "</OPTION> \n");
        
        return sb.toString();
    }
	

   
	/**
	 * Returns a copy of the map ordered case-insensitively by value.
	 */
	private static HashMap<String,String>sortHashMap( HashMap<String,String> resourceGroup){
	    
	    
	    // Sorting works on a private copy, so the caller's map is never changed.
	    Map<String,String> tempMap = new HashMap<String,String>();
	    for (String akeys : resourceGroup.keySet())
	    {
		        tempMap.put(akeys, resourceGroup.get(akeys));
	    }
	    
	   
	    List<String> mapKeys = new ArrayList<String>(tempMap.keySet());
    
	    List<String> mapValues = new ArrayList<String>(tempMap.values());
    
	    // A LinkedHashMap is returned so that iteration follows insertion order, which is the
	    // sorted order. Callers that hold it as a HashMap still iterate in that order.
	    HashMap<String,String> sortedMap = new LinkedHashMap<String,String>();

	    TreeSet<String> sortedSet = new TreeSet<String>(mapValues);
    
	    // The final order ignores case, so "alpha" sorts before "Beta" instead of after it by
	    // character code.
	    TreeSet<String> aAlphabetSorted = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	    aAlphabetSorted.addAll(sortedSet);
	    
	    Object[] sortedArray = aAlphabetSorted.toArray();
    
	    int size = sortedArray.length;
   
	    for (int i=0; i<size; i++)
	    {
		        // Each sorted value is mapped back to its key by its position in the value list.
		        // That position matches the key list because both lists come from the same
		        // unchanged map. For {"7"="beta", "3"="Alpha"} the result is {"3"="Alpha",
		        // "7"="beta"}.
		        sortedMap.put(mapKeys.get(mapValues.indexOf(sortedArray[i])), 
		               (String)sortedArray[i]);
	    }
	    return sortedMap;
	}
    
    /**
     * This method constructs HTML options from the AgentData 
     * @param agents(Array of AgentData Objects)
     * @param isReport(boolean)
     * @return HTML options representation of Agents List(String)
     */
    public static String constructAgentsList(AgentData[] agents, boolean isReport)
    {
        StringBuffer sb = new StringBuffer("");
        AgentData agent = null;
        String agentName = null;
        String agentID = null;
        // null or empty input returns "" rather than null.
        if ( agents == null || agents.length <= 0 )
            return sb.toString();
        
        for ( int i = 0; i < agents.length; i++ ) {
            agent = (AgentData) agents[i];
            if ( agent != null ) {
                agentName = agent.getFullName();
                agentID = agent.getUserID();
                // Report mode writes only the name, one per line. Otherwise each agent becomes an
                // option whose value is the user id. Null entries are skipped.
                if ( isReport )
                    sb.append(escapeHtml(agentName)).append("<BR>");
                else
                    sb.append("<OPTION value= \"" + escapeHtml(agentID) + "\" >" + escapeHtml(agentName) + "</OPTION><BR>");
            }
        }
        return sb.toString();
    }
    
    /**
     * This method constructs HTML options from the Enumeration object - AgentData 
     * @param agents(Enumeration)
     * @param isReport(boolean)
     * @return HTML options representation of Agents List(String)
     */
    public static String constructAgentsList(Enumeration agents, boolean isReport)
    {
        StringBuffer sb = new StringBuffer("");
        AgentData agent = null;
        String agentName = null;
        String agentID = null;
        if ( agents == null )
            return sb.toString();
        
        while (agents.hasMoreElements()) {
            agent = (AgentData) agents.nextElement();
            if ( agent != null ) {
                agentName = agent.getFullName();
                agentID = agent.getUserID();
                if ( isReport )
                    sb.append(escapeHtml(agentName)).append("<BR>");
                else
                    sb.append("<OPTION value= \"" + escapeHtml(agentID) + "\" >" + escapeHtml(agentName) + "</OPTION><BR>");
            }
        }
        return sb.toString();
    }
    
    /**
     * This method constructs HTML options from the CSDList(ArrayList) based on the value of the flag
     * if flag is true it prints as a ReadOnly screen 
     * otherwise it prints HTML options to be used in a pulloff menu
     * @param csdList(ArrayList)
     * @param isReport(Boolean)
     * @return HTML options representation of CSD List(String)
     */
    public static String constructCSDList(ArrayList csdList, boolean isReport)
    {
        StringBuffer sb = new StringBuffer("");
        GenericIAQData csdData = null;
        String csdName = null;
        int csdID = -1;
        if ( csdList == null )
            return sb.toString();
        
        if ( csdList.size() < 1 )
            return sb.toString();
        else {
            Iterator iCSDs = csdList.iterator();
            while (iCSDs.hasNext()) {
                csdData = (GenericIAQData) iCSDs.next();
                if ( csdData != null ) {
                    csdName = csdData.getDescName();
                    csdID = csdData.getID();
                    // Report mode writes only the description. An option carries the numeric id as
                    // its value.
                    if ( isReport )
                        sb.append(escapeHtml(csdName)).append("<BR>");
                    else
                        sb.append("<OPTION value= \"" + csdID + "\" >" + escapeHtml(csdName) + "</OPTION><BR>");
                }
            }
            return sb.toString();
        }
    }
    
    /**
     * This method returns an ArrayList of Skills that are NOT assigned to an Agent
     * The ArrayList contains objects of type <code>SkillListItem</code>
     * @param allSkills(ArrayList)
     * @param assignedSkills(ArrayList)
     * @return Array of Skill(ArrayList)
     */
    public static ArrayList getUnassignedSkills(ArrayList allSkills, ArrayList assignedSkills)
    {
        ArrayList unAssignedSkills = new ArrayList();
        AppAdminUtil.log("ICDUtil.getUnassignedSkills - Starting...");
        boolean found = false;
        if ( allSkills == null ) {
            AppAdminUtil.log("ICDUtil.getUnassignedSkills - AllSkills is null...");
            // null, not an empty list, tells the caller that no skill list was given.
            return null;
        }
        if ( assignedSkills == null || assignedSkills.size() < 1 ) {
        	AppAdminUtil.log("ICDUtil.getUnassignedSkills - AssignedSkills is null, unAssigned skill size:" + allSkills.size());
            // When nothing is assigned, the caller's own list is returned, so changes to the
            // result also change allSkills.
            return allSkills;
        }
        AppAdminUtil.log("ICDUtil.getUnassignedSkills - AssignedSkills.size:"+assignedSkills.size());
        AppAdminUtil.log("ICDUtil.getUnassignedSkills - AllSkills.size:"+allSkills.size());
        Iterator iAssignedSkills = assignedSkills.iterator();
        Iterator iAllSkills = allSkills.iterator();
        SkillListItem aSkillItem = null;
        SkillListItem allSkillData = null;
        
        while ( iAllSkills.hasNext()) {
        	allSkillData = (SkillListItem) iAllSkills.next();
        	
	        while ( iAssignedSkills.hasNext()) {
	            aSkillItem = (SkillListItem) iAssignedSkills.next();
	            	
	            // Skills are matched by getID only; no other field is compared.
	            if(allSkillData != null && aSkillItem != null &&
	            allSkillData.getID() == aSkillItem.getID() ){
	                AppAdminUtil.log("ICDUtil.getUnassignedSkills - Skill Matched - skillID:"+aSkillItem.getID());
	                found = true;
	                break;
	            }
	            else {
	                aSkillItem = null;
	            }
	        }
	        if(!found) {
	        	AppAdminUtil.log("ICDUtil.getUnassignedSkills - Skill added - SkillID:"+allSkillData.getID());
	        	if(allSkillData != null)
	        	    unAssignedSkills.add(allSkillData);
	        }
	        // found and the assigned-skill iterator are reset for each skill. Without a fresh
	        // iterator, the inner loop would only see the assigned skills left after the previous
	        // match. Total work is the product of both list sizes.
	        allSkillData = null;
	        found = false;
	        iAssignedSkills = assignedSkills.iterator();
        }
        AppAdminUtil.log("ICDUtil.getUnassignedSkills - Unassigned skill size:"+unAssignedSkills.size());
        return unAssignedSkills;
    }
    
    /**
     * This method prints Skills list from the assigned skills
     * @param assignedSkills(ArrayList of SkillListItem)
     * @param isReport(boolean)
     * @return HTML representation of Skills List(String)
     */
    public static String constructSkillsList(ArrayList assignedSkills, boolean isReport)
    {
        AppAdminUtil.log("ICDUtil.constructSkillsList - Starting...");
        StringBuffer sb = new StringBuffer("");
        if ( assignedSkills == null || assignedSkills.size() < 1 ) {
            AppAdminUtil.log("ICDUtil.constructSkillsList - null...");
            return sb.toString();
        }
        else {
            AppAdminUtil.log("ICDUtil.constructSkillsList - Exists...");
            Iterator iAssignedSkills = assignedSkills.iterator();
            SkillListItem skillItem = null;
            while (iAssignedSkills.hasNext() ) {
            	AppAdminUtil.log("ICDUtil.constructSkillsList - Loop...");
            	 skillItem = (SkillListItem) iAssignedSkills.next();
            	if(skillItem != null) {
            		AppAdminUtil.log("ICDUtil.constructSkillsList - SkillItem exists...");
            		int skillID = skillItem.getID();
            		String skillDesc = skillItem.getDescName();
            		String skillName = skillItem.getSkillName();
            		int weight = skillItem.getWeight();
            		int level = skillItem.getLevel();
            		int order = skillItem.getOrder();
            		// Only skills with an id of 0 or more and a non-null description are written.
            		// Report mode shows the skill name with level, weight and order; an option
            		// shows the description.
            		if ( skillID > -1 && skillDesc != null ) {
                        if ( isReport ) {
                        	sb.append(escapeHtml(skillName) +  "( Competence Level:"+level+";Weight:"+weight+";Order:"+order+" )").append("<BR>");
                        }                       	
                        else
                        	sb.append("<OPTION value= \"" + skillID + "\" >" + escapeHtml(skillDesc) + "</OPTION><BR>");
            		}
            	}
            	else {
            		AppAdminUtil.log("ICDUtil.constructSkillsList - SkillListItem is NULL...");
            	}
            }
            AppAdminUtil.log("ICDUtil.constructSkillsList - Loop End...");
            return sb.toString();
        }
    }
    
    /**
     * Encodes the characters that have a meaning in HTML.
     * @param text(String)
     * @return HTML encoded text(String), or null if text is null
     */
    private static String escapeHtml(String text)
    {
        // null stays null. For "A&B <x>" the result is "A&amp;B &lt;x&gt;". Both quote kinds are
        // encoded too, because values are placed inside quoted value attributes.
        if (text == null)
            return null;
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * This takes the SkillExpression
     * and converts this expression to an array
     * @param expression
     * @return Array of Skill Items(String[])
     */
    public static String[] evaluateSkillExpressionToArray(String expression)
    {
        String[] skills = null;
        // "SK:" alone, or anything no longer than the prefix, returns null rather than an empty
        // array.
        if ( expression == null || (expression.trim().length() < 1)
                    || (expression.length() <= SKILL_EXPRESSION.length()) ) {
            AppAdminUtil.log("ICDUtil.evaluateSkillExpressionToArray - Return null...");
            return null;
        }
        // Only expressions starting with "SK:" are parsed and any other prefix returns null. For
        // "SK:a;b" the tokens are "a" and "b".
        if ( expression != null && expression.startsWith(SKILL_EXPRESSION)
                 && expression.length() > SKILL_EXPRESSION.length() ) {
            expression = expression.substring(SKILL_EXPRESSION.length());
            // StringTokenizer skips empty tokens, so "SK:a;;b" gives two items, not three.
            StringTokenizer tokens = new StringTokenizer(expression, SKILL_SEPARATOR);
            AppAdminUtil.log("Tokens count:"+tokens.countTokens());
            // The array is sized before any token is read. i advances once per token, so every
            // slot is filled in token order.
            skills = new String[tokens.countTokens()];
            int i = 0;
            String token = null;
            SkillListItem tempItem = null;
            while(tokens.hasMoreTokens()) {
            	token = tokens.nextToken();
            	AppAdminUtil.log("token in ICDUtil evaluateRPExpression toArray is:" + token);
            	if(token != null || token.trim() != "") {
            		tempItem = new SkillListItem(token);
                    // Each token is parsed into a SkillListItem and stored in its encoded form,
                    // not as the raw token.
                    skills[i] = tempItem.encode();
            	}
            	i++;
            }
            return skills;
        }
        else {
            AppAdminUtil.log("ICDUtil.evaluateSkillExpression - Return null...");
            return null;
        }
    }
    
    /**
     * This takes the SkillExpression
     * and converts this expression to a list
     * @param expression
     * @return List of Skill Items(ArrayList of SkillListItem)
     */
    public static ArrayList evaluateSkillExpressionToList(String expression)
    {
    	AppAdminUtil.log("ICDUtil.evaluateSkillExpression - SkillExpression:" + expression);
        // Same input rules as evaluateSkillExpressionToArray. null, not an empty list, means the
        // expression is absent or is not a skill expression.
        if ( expression == null || (expression.trim().length() < 1)
                    || (expression.length() <= SKILL_EXPRESSION.length()) ) {
            AppAdminUtil.log("ICDUtil.evaluateSkillExpression - Return null...");
            return null;
        }
        AppAdminUtil.log("ICDUtil.evaluateSkillExpression - Starting...");
        ArrayList list = null;
        if ( expression != null && expression.startsWith(SKILL_EXPRESSION)
                 && expression.length() > SKILL_EXPRESSION.length() ) {
        	list = new ArrayList();
            expression = expression.substring(SKILL_EXPRESSION.length());
            StringTokenizer tokens = new StringTokenizer(expression, SKILL_SEPARATOR);
            
            String token = null;
            SkillListItem tempItem = null;
            while(tokens.hasMoreTokens()) {
            	token = tokens.nextToken();
            	AppAdminUtil.log("token in ICDUtil evaluateRPExpression toList is:" + token);
            	if(token != null || token.trim() != "") {
            		tempItem = new SkillListItem(token);
            		list.add(tempItem);
            	}
            }
            AppAdminUtil.log("ICDUtil.evaluateSkillExpression - End...");
            return list;
        }
        else {
            AppAdminUtil.log("ICDUtil.evaluateSkillExpression - Return null...");
            return null;
        }
    }
    
    /**
     * This takes the ResourceGroup Expression as an input and returns the
     * resource pool ID
     * @param expression(String)
     * @return resource pool ID, or -1 if the expression is invalid
     */
    public static int evaluateRPExpressionID(String expression)
    {
        // "RG:12" returns 12. "RG:", "RG:x" and expressions without the "RG:" prefix all return
        // -1, so -1 means both "no pool" and "invalid".
        if ( expression == null || (expression.trim().length() < 1)
                    || (expression.length() <= RP_EXPRESSION.length()) )
            return -1;
        if ( expression != null && expression.startsWith(RP_EXPRESSION)
                 && expression.length() > RP_EXPRESSION.length() ) {
            try {
                return Integer
                        .parseInt(expression.substring(RP_EXPRESSION.length()));
            }
            catch (Exception e) {
                return -1;
            }
        }
        else
            return -1;
    }
    
    /**
     * This takes the ResourceGroup Expression as an input and returns the
     * resource pool name
     * @param iaqConfig(DBIAQConfiguration)
     * @param expression(String)
     * @return
     */
    public static String evaluateRPExpressionDescription(
            DBIAQConfiguration iaqConfig, String expression)
    {
        if ( expression == null || (expression.trim().length() < 1)
                    || (expression.length() <= RP_EXPRESSION.length()) )
            return null;
        if ( expression != null && expression.startsWith(RP_EXPRESSION)
                 && expression.length() > RP_EXPRESSION.length() ) {
            // Any failure returns null, whether the id will not parse, iaqConfig is null or
            // getDescription throws.
            try {
                int rgID = Integer.parseInt(expression.substring(RP_EXPRESSION
                        .length()));
                return iaqConfig.getDescription(TYPE_RESOURCE_GROUP, rgID);
            }
            catch (Exception e) {
                return null;
            }
        }
        else
            return null;
    }
    
    /**
     * This method retrieves the data from the ICD application,
     * returning null if it cannot be read.
     * @param iaqConfig DBIAQConfiguration object for getting the data.
     * @param dataType int that tells what data type is required
     * @return GenericIAQData array
     */
    public static GenericIAQData[] getGenericIAQList(
            DBIAQConfiguration iaqConfig, int dataType)
    {
        GenericIAQData[] genlist = null;
        try {
            // Any exception is swallowed, so null covers both a read failure and a null result.
            genlist = iaqConfig.getAllData(dataType);
            if ( null == genlist )
                genlist = null;
        }
        catch (Exception e) {
            genlist = null;
        }
        return genlist;
    }
    
    /**
     * This method retrieves the data of a supervisor from the ICD application,
     * returning null if it cannot be read.
     * @param iaqConfig DBIAQConfiguration object for getting the data.
     * @param dataType int that tells what data type is required
     * @return GenericIAQData array
     */
    public static GenericIAQData[] getCSQListforASupervisor(
            DBIAQConfiguration iaqConfig, int dataType, String supervisorId)
    {
        GenericIAQData[] genlist = null;
        try {
            genlist = iaqConfig.getAllData(dataType, supervisorId);
            if ( null == genlist )
                genlist = null;
        }
        catch (Exception e) {
            genlist = null;
        }
        return genlist;
    }
    
    
    /**
     * This method retrieves the data from the ICD application and keeps
     * only the voice queues.
     * @param iaqConfig DBIAQConfiguration object for getting the data.
     * @param dataType int that tells what data type is required
     * @return GenericIAQData
     */
    public static GenericIAQData[] getGenericIAQListVoice(
            DBIAQConfiguration iaqConfig, int dataType)
    {
    	  GenericIAQData[] genlist = null;
          List voiceList = new ArrayList();
          GenericIAQData[] IAQVoiceList = null;
          EventServiceDeskData esdData = null;
          try {
              genlist = iaqConfig.getAllData(dataType);
              if ( null == genlist )
                  genlist = null;
          }
          catch (Exception e) {
              genlist = null;
          }
          // null, not an empty array, is returned when nothing could be read or the data is empty.
          // An empty array means data was found but none of it is voice.
          if(genlist != null && genlist.length>0)
          {
        	  AppAdminUtil.log("ICDUtil.getGenericIAQList_voice genlist.length: "+genlist.length);
        	  for (int i=0; i<genlist.length; i++)
        	  {
        		   // Every element is cast to EventServiceDeskData, so this only suits data types
        		   // whose items are of that class.
        		   esdData = (EventServiceDeskData) genlist[i];	
        		   // Only queues whose type equals CsqType.VOICE are kept.
        		   if(CsqType.VOICE.getType() == esdData.getQueueType())
        		   {
        			   voiceList.add(esdData);
        		   }
        	  }
        	  IAQVoiceList = new GenericIAQData[voiceList.size()];
        	  voiceList.toArray(IAQVoiceList);
        	  AppAdminUtil.log("ICDUtil.getGenericIAQList_voice genlist1.length: "+IAQVoiceList.length);
          }
          return IAQVoiceList;
    }
    
    
    public static void sortAgents(AgentData[] agents)
    {
        Arrays.sort(agents, new Comparator() {
            public int compare(Object o1, Object o2) {
                AgentData d1 = (AgentData) o1;
                AgentData d2 = (AgentData) o2;
                // Compares instead of subtracting, so large order values cannot overflow.
                // Arrays.sort on objects is stable, so agents with equal order keep their input
                // order. Every element must be a non-null AgentData.
                return d1.getOrder() > d2.getOrder() ? 1
                        : (d1.getOrder() < d2.getOrder() ? -1 : 0);
            }
        });
    }
    
    public static void sortSkills(Object[] skills)
    {
        Arrays.sort(skills, new Comparator() {
            public int compare(Object o1, Object o2) {
                SkillListItem d1 = (SkillListItem) o1;
                SkillListItem d2 = (SkillListItem) o2;
                // Uses a Collator for the default locale, so descriptions sort by the platform's
                // language rules, not by character code. Every element must be a non-null
                // SkillListItem.
                return Collator.getInstance().compare(d1.getDescName(),
                        d2.getDescName());
            }
        });
    }
    public static void sortAgentNames(Object[] agents)
    {
        Arrays.sort(agents, new Comparator() {
            public int compare(Object o1, Object o2) {
                AgentData d1 = (AgentData) o1;
                AgentData d2 = (AgentData) o2;
                // Full names sort by the default locale's rules, like sortSkills. Every element
                // must be a non-null AgentData.
                return Collator.getInstance().compare(d1.getFullName(),
                        d2.getFullName());
            }
        });
    }

    /**
     * This method determines if ICD basic is installed.
     * @return boolean - true if ICD basic is installed.
     */
    public static boolean isICDBasicInstalled() {
        License license = (License)Cluster.getCluster().getLicense();
        AppAdminUtil.log("ICDUtil.isICDBasicInstalled returns: "
            + license.checkout("ICD_BASIC"));
        return license.checkout("ICD_BASIC");
    }
    
    /**
     * This method determines if ICD Enterprise is installed.
     * @return boolean - true if ICD Enterprise is installed.
     */
    public static boolean isICDEnterpriseInstalled() {
        License license = (License)Cluster.getCluster().getLicense();
        AppAdminUtil.log("ICDUtil.isICDEnterpriseInstalled returns: "
            + license.checkout("ICD_ANY_ENTERPRISE"));
        return license.checkout("ICD_ANY_ENTERPRISE");
    }

    public static DBIAQConfiguration getDbConfig(ServletContext servletContext) throws SQLException, ConfigNotFoundException
    {
        // The configuration is cached in the servlet context under "DB_CONFIG". The first call
        // creates it with DBIAQConfiguration.getInstance and later calls reuse it.
        DBIAQConfiguration dbConfig = (DBIAQConfiguration)servletContext.getAttribute("DB_CONFIG");
        if (dbConfig == null)
        {
            dbConfig = (DBIAQConfiguration)DBIAQConfiguration.getInstance();
            servletContext.setAttribute("DB_CONFIG", dbConfig);
        }
        return dbConfig;
    }
    
    /**
     * Calls getInstance directly and neither reads nor fills the servlet context cache.
     */
    public static DBIAQConfiguration getDbConfig() throws SQLException, ConfigNotFoundException {
    	return DBIAQConfiguration.getInstance();
    }

    
    /**
	 * Getter for max CSQs that an agent can be assigned
	 * @return Max no of CSQs allowed
	 */
	public static int getMaxCSQsperAgent(){
		return maxCSQPerAgent;
	}
	
	/**
	 * Utility method for ICD which returns the number of csqs assigned for agent
	 * @param agent
	 * @param dbc
	 * @return No of CSQs assigned for agent 
	 */
	public static int getNoOfCSQsAssociated(AgentData agent, DBIAQConfiguration dbc) throws SQLException {
		int noOfCSQs = 0;
        GenericIAQData[] esds = dbc.getAllData(TYPE_CSD);
      
        // The count is the size of the list CSQMatcher_crs30.matchResToAllCSQVoice returns for
        // this agent over every TYPE_CSD entry.
        ArrayList CSQs = CSQMatcher_crs30.matchResToAllCSQVoice(agent,esds);
        noOfCSQs = CSQs.size();    
        AppAdminUtil.log("noOfCSQs for agent "+noOfCSQs);
        return noOfCSQs;
	}
	
	/**
	 * This methd returns the number of maximum CSQs 
	 * set in the appadmin.properties file.
	 * @return no of CSQs in appadmin.properties
	 */
	public static int getMaxCSQs() throws ConfigException {
		Properties prop = null;
		int maxCSQs;
		prop = Config.getProperties("appadmin.properties");
		// A missing icd.maxesd makes parseInt throw NumberFormatException, which is unchecked and
		// not a ConfigException.
		maxCSQs = Integer.parseInt(prop.getProperty("icd.maxesd"));
		
		AppAdminUtil.log("ICDUtil.getMaxCSQs() - maxCSQs is: " + maxCSQs);
		return maxCSQs;
	}
	
	public static int getMaxSkills() throws ConfigException
    {
		Properties prop = null;
		int maxSkills;
		prop = Config.getProperties("appadmin.properties");
		// A missing or non-numeric icd.maxskills throws NumberFormatException, as in getMaxCSQs.
		maxSkills = Integer.parseInt(prop.getProperty("icd.maxskills"));
		AppAdminUtil.log("ICDUtil.getMaxSkills() - maxSkills is: " + maxSkills);
        return maxSkills;
    }
	
	//This returns total csq's by loading all of them into an array, which
	//can consume a lot of memory. getTotalCSQsCount gets only the count.
	 public static int getTotalCSQs(ServletContext servletContext) throws SQLException, ConfigNotFoundException
     {
		 DBIAQConfiguration iaqConfig = getDbConfig(servletContext);
         GenericIAQData[] CSQs = iaqConfig.getAllData(TYPE_CSD);
         return CSQs.length;
         
     }
	 
	 public static int getTotalCSQsCount(ServletContext servletContext) throws SQLException, ConfigNotFoundException
     {
		 DBIAQConfiguration iaqConfig = getDbConfig(servletContext);
	     return iaqConfig.getAllDataCount(TYPE_CSD);
         
     }
	 
	 public static int getTotalSkills(ServletContext servletContext) throws SQLException, ConfigNotFoundException
     {
		 DBIAQConfiguration iaqConfig = getDbConfig(servletContext);
         GenericIAQData[] Skills = iaqConfig.getAllData(TYPE_SKILL);
         return Skills.length;
     }
     
      public static int getTotalSkillsCount(ServletContext servletContext) throws SQLException, ConfigNotFoundException
      {
    	  DBIAQConfiguration iaqConfig = getDbConfig(servletContext);
    	  return iaqConfig.getAllDataCount(TYPE_SKILL);
      }
      
      public static boolean isMaxVoiceCSQs(DBIAQConfiguration iaqConfig) throws SQLException, ConfigNotFoundException
      {
      	try
      	{
      		GenericIAQData[] genlist = null;

      		genlist = ICDUtil.getGenericIAQListVoice(iaqConfig, TYPE_CSD);

      		// No voice data, or data that could not be read, returns false.
      		if (genlist == null)
      		{
      			return false;
      		}
      		AppAdminUtil.log("ICDUtil.isMaxVoiceCSQs() - Voice CSQs length: " + genlist.length);
      		int maxCSQs = getMaxCSQs();
  			AppAdminUtil.log("ICDUtil.isMaxVoiceCSQs() - Max CSQs: " + maxCSQs);
		
      		// Reaching the limit counts as full. With icd.maxesd at 100, exactly 100 voice queues
      		// returns true.
      		if (genlist.length < maxCSQs)
      		{
      			return false;
      		} 
      		else
      			return true;
      		
      		
      	} catch (Exception e)
      	{
  			// Any failure returns false, including a missing or non-numeric icd.maxesd. A read
  			// error therefore never reports the limit as reached.
  			AppAdminUtil.log("ICDUtil.isMaxVoiceCSQs() - Unable to read CSQs", e);
      		return false;
      	}
	}
}//End of ICDUtil
