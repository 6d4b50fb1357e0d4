/*
 * Builds HTML fragments for admin pages from lists of agents, contact service queues and teams,
 * and from the auto-answer types: OPTION elements for select boxes, BR-separated name lists for
 * reports, and radio inputs. Each list method walks a raw list with an iterator and casts every
 * element to the expected type. It skips null entries and escapes text with commons-lang
 * escapeHtml. The two getSecondary methods instead join plain names or user IDs into delimited
 * strings. No state is shared, so the methods may be called in any order.
 */
package com.cisco.appadmin.icd.util;

import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.admin.util.AutoAnswerType;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;

public class TeamUtil
{
	/**
	 * A null or empty list gives an empty string. In report mode each escaped full name is
	 * followed by <BR>. Otherwise each agent becomes an OPTION whose value is the escaped user ID;
	 * for example, ID a1 and name A & B give <OPTION value= "a1" >A &amp; B</OPTION><BR>.
	 */
	public static String constructResourceList(ArrayList agents, boolean isReport)
	{
        StringBuffer sb = new StringBuffer("");

        if (agents != null && agents.size() >= 1)
        {
            Iterator iAgents = agents.iterator();
            AgentData agentData = null;

            while (iAgents.hasNext())
            {
                agentData = (AgentData)iAgents.next();
                if (agentData != null)
                {
                    String agentID = agentData.getUserID();
                    String agentName = agentData.getFullName();
                    // Agents lacking either a user ID or a full name are dropped, so the output
                    // can hold fewer entries than the list.
                    if (agentID != null && agentName != null)
                    {
                        if (isReport)
                        {
                            sb.append(StringEscapeUtils.escapeHtml(agentName)).append("<BR>");
                        }
                        else
                        {
                            sb.append("<OPTION value= \"" + StringEscapeUtils.escapeHtml(agentID) + "\" >" + StringEscapeUtils.escapeHtml(agentName) + "</OPTION><BR>");
                        }
                    }
                }
            }

            return sb.toString();
        }

        return sb.toString();
	}

	public static String constructCSQList(ArrayList CSQs, boolean isReport)
	{
        StringBuffer sb = new StringBuffer("");

        if (CSQs != null && CSQs.size() >= 1)
        {
            Iterator iCSQs = CSQs.iterator();
            EventServiceDeskData esdData = null;

            while (iCSQs.hasNext())
            {
                esdData = (EventServiceDeskData)iCSQs.next();
                if (esdData != null)
                {
                    int csqID = esdData.getID();
                    String csqName = esdData.getDescName();
                    // Only IDs above zero are kept, so a queue with ID 0 or a negative ID is left
                    // out, as is one with no name; the int ID needs no escaping.
                    if (csqID > 0 && csqName != null)
                    {
                        if (isReport)
                        {
                            sb.append(StringEscapeUtils.escapeHtml(csqName)).append("<BR>");
                        }
                        else
                        {
                            sb.append("<OPTION value= \"" + csqID + "\" >" + StringEscapeUtils.escapeHtml(csqName) + "</OPTION><BR>");
                        }
                    }
                }
            }

            return sb.toString();
        }

        return sb.toString();
	}

	public static String constructSupervisorList(ArrayList supervisorList, String currentSupervisorID)
	{
        StringBuffer sb = new StringBuffer("");
        AgentData agentData = null;
        String agentName = null;
        String agentID = null;

        // Written before the null check, so even a null or empty list yields this one None option
        // with an empty value.
        sb.append("<OPTION value=\"\">None</OPTION><BR>");
        if (supervisorList != null && supervisorList.size() >= 1)
        {
            Iterator iSupervisors = supervisorList.iterator();

            while (iSupervisors.hasNext())
            {
                agentData = (AgentData)iSupervisors.next();
                if (agentData != null && agentData.getUserID() != null)
                {
                    agentID = agentData.getUserID();
                    agentName = agentData.getFullName();
                    // A null currentSupervisorID never matches, because String.equals returns
                    // false for null, so then no option is SELECTED.
                    if (agentID.equals(currentSupervisorID))
                    {
                        sb.append("<OPTION SELECTED value= \"" + StringEscapeUtils.escapeHtml(agentID) + "\">" + StringEscapeUtils.escapeHtml(agentName) + "</OPTION><BR>");
                    }
                    else
                    {
                        sb.append("<OPTION value= \"" + StringEscapeUtils.escapeHtml(agentID) + "\">" + StringEscapeUtils.escapeHtml(agentName) + "</OPTION><BR>");
                    }
                }
            }

            return sb.toString();
        }

        return sb.toString();
 	}

	/**
	 * Teams are not filtered on ID or name; each non-null team becomes an OPTION, and the one
	 * whose ID equals currentTeamID is SELECTED. A null or empty list gives an empty string with
	 * no placeholder.
	 */
	public static String constructTeamsList(ArrayList teamList, int currentTeamID)
	{
        StringBuffer sb = new StringBuffer("");
        TeamData teamData = null;
        String teamName = null;
        int teamID = -1;

        if (teamList != null && teamList.size() >= 1)
        {
            Iterator iTeams = teamList.iterator();

            while (iTeams.hasNext())
            {
                teamData = (TeamData)iTeams.next();
                if (teamData != null)
                {
                    teamID = teamData.getID();
                    teamName = teamData.getDescName();
                    if (teamID == currentTeamID)
                    {
                        sb.append("<OPTION SELECTED value= \"" + teamID + "\">" + StringEscapeUtils.escapeHtml(teamName) + "</OPTION><BR>");
                    }
                    else
                    {
                        sb.append("<OPTION value= \"" + teamID + "\">" + StringEscapeUtils.escapeHtml(teamName) + "</OPTION><BR>");
                    }
                }
            }

            return sb.toString();
        }

        return sb.toString();
	}
    
    /**
     * Each name is prepended, so the result is in reverse list order and keeps a trailing comma:
     * names A then B give B,A,.
     */
    public static String getSecondarySupervisors(ArrayList agents)
	{
        String sb = "";

        if (agents != null && agents.size() >= 1)
        {
            Iterator iAgents = agents.iterator();
            AgentData agentData = null;

            while (iAgents.hasNext())
            {
                agentData = (AgentData)iAgents.next();
                if (agentData != null)
                {
                    String agentName = agentData.getFullName();
                    if (agentName != null)
                    {
                    	sb = agentName + "," + sb;
                    }
                }
            }

            return sb;
        }

        return sb;
	}
    
    public static String getSecondarySupervisorUserId(ArrayList agents)
	{
        String sb = "";

        if (agents != null && agents.size() >= 1)
        {
            Iterator iAgents = agents.iterator();
            AgentData agentData = null;

            while (iAgents.hasNext())
            {
                agentData = (AgentData)iAgents.next();
                if (agentData != null)
                {
                    String agentUserId = agentData.getUserID();
                    if (agentUserId != null)
                    {
                    	// Prepending reverses the list order and leaves one trailing semicolon:
                    	// IDs u1 then u2 build u2;u1;, which is trimmed below to u2;u1.
                    	sb = agentUserId + ";" + sb;
                    }
                }
            }
            
            // The check stops substring from being called with end index -1 when every agent or ID
            // was null.
            if(!sb.isEmpty()) { 
            	sb = sb.substring(0, sb.length()-1); 
            }
            
            return sb;
        }

        return sb;
	}
    
    /**
     * Emits one radio input named autoanswer for each AutoAnswerType constant, in the order
     * values() returns them, each followed by its description. The input whose type code equals
     * currentAutoAnswer is checked; if none matches, none is checked.
     */
    public static String constructAutoAnswerList(short currentAutoAnswer)
    {
    	StringBuilder sb = new StringBuilder();
    	
    	for (AutoAnswerType myType : AutoAnswerType.values())
    	 {
    	  if(myType.getType() == currentAutoAnswer) {
    		  sb.append("<input type=\"radio\" name=\"autoanswer\" value=\"" + myType.getName()+ "\" checked>");
    		  sb.append(myType.getDesc());
    	  }
    	  
    	
    	 else{
    	  sb.append("<input type=\"radio\" name=\"autoanswer\" value=\"" + myType.getName() + "\">");
    	  sb.append(myType.getDesc());	   
    	 }
    	 
    	 }        
    	
    	return sb.toString();
    }
}
