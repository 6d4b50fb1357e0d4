/*
 * Builds HTML option lists and report text for the outbound campaign admin pages. It splits CSQ
 * lists into assigned and unassigned sets and renders them. It also renders fixed choice lists for
 * attempts, missed callbacks, triggers and timezones. CSQ, trigger, application and timezone names
 * go through escapeHtml before they enter markup. constructTriggerList walks the trigger list
 * twice, first to total campaign sessions per application, then to emit options whose value packs
 * trigger, application and session counts, while queryPort runs an external ipprefs query inside a
 * privileged action.
 */
package com.cisco.appadmin.outbound.util;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.subsystems.outbound.CMgrUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Stateless helper; every member is static, so it is used without creating an instance.
 */
public class OutboundUtil 
{
	/**
	 * This method returns the list of unassigned CSQs
	 * @param allCSQs
	 * @param assignedCSQs
	 * @return ArrayList<CSQListItem> unAssignedCSQs
	 */
	public static ArrayList getUnassignedCSQs(ArrayList allCSQs, ArrayList assignedCSQs)
	{
	   // Collects each entry of allCSQs whose ID matches no entry of assignedCSQs. The match
	   // compares getID() only, so two items with the same ID but different names count as one
	   // CSQ. The cost is the size of allCSQs times the size of assignedCSQs.
	   ArrayList unAssignedCSQs = new ArrayList();
	   AppAdminUtil.log("OutboundUtil.getUnassignedCSQs - Starting...");
	   boolean found = false;
	   if(allCSQs == null) 
	   {
		   AppAdminUtil.log("OutboundUtil.getUnassignedCSQs - AllCSQs is null...");
		   // A null master list gives null rather than an empty list, so callers must check for
		   // null.
		   return null;
	   }
	   else
	   {
		  //allCSQs assigned to campaign	 
		  if(assignedCSQs!= null && assignedCSQs.size() >= 1)
		  {
			  Iterator iAssignedCSQs = assignedCSQs.iterator();
			  Iterator iAllCSQs = allCSQs.iterator();
			  CSQListItem aCSQItem = null;
			  CSQListItem allCSQData = null;
			  while(iAllCSQs.hasNext())
			  {
				 allCSQData = (CSQListItem)iAllCSQs.next();
				 // Scans assignedCSQs from the start for the current item and stops at the first
				 // ID match; null items on either side never match.
				 while(iAssignedCSQs.hasNext())
				 {
					 aCSQItem = (CSQListItem)iAssignedCSQs.next();
					 if(allCSQData != null && aCSQItem != null && allCSQData.getID() == aCSQItem.getID())
					 {
						 found = true;
						 break;
					 }
				 } 
				 // Example: all IDs {1,2,3} with assigned IDs {2} gives unassigned {1,3}. Null
				 // entries of allCSQs are dropped rather than added.
				 if(found == false)
				 {
					if(allCSQData != null)  
					 unAssignedCSQs.add(allCSQData);
				 }
				 // Both the flag and the inner iterator are reset here because the inner loop
				 // exhausts the iterator. Without a fresh iterator every later CSQ would be
				 // compared against nothing and reported as unassigned.
				 found = false;
				 iAssignedCSQs = assignedCSQs.iterator();
			  }
		  }
		  else
		  {
			  AppAdminUtil.log("OutboundUtil.getUnassignedCSQs - ssignedCSQs is null, unAssigned csqs size:" + allCSQs.size());
			  // With nothing assigned, the caller gets the same allCSQs list object, not a copy,
			  // and any null entries in it are kept.
			  return allCSQs;
		  }
	   }
	   return unAssignedCSQs;
	}
	
  /**
   * This method returns the list of assigned CSQs
   * @param CSQs
   * @param isReport
   * @return String
   */
  public static String constructCSQList(List CSQs, boolean isReport)
  {
	   // Expects a list of String names, not CSQListItem objects; a non-String element causes a
	   // ClassCastException. Null names are skipped, and null or empty input gives an empty
	   // string.
	   StringBuffer sb = new StringBuffer("");
	   if(CSQs == null || CSQs.size() < 1)
	   {
		  AppAdminUtil.log("OutboundUtil.constructCSQList - returning empty string");
		  return sb.toString();
	   }
	   Iterator iCSQs = CSQs.iterator();
	   String csqName = null;
	   while(iCSQs.hasNext())
	   {
		   csqName = (String)iCSQs.next();
		   if(csqName != null)
		   {
			 // Report mode writes one escaped name per line. Input mode writes an option whose
			 // value and label are both the escaped name.
			 if(isReport)
			 {
				sb.append(escapeHtml(csqName)).append("<BR>"); 
			 }
			 else//input screen
			 {
				 sb.append("<OPTION value= \"").append(escapeHtml(csqName)).append("\" >").append(escapeHtml(csqName)).append("</OPTION><BR>");
			 }
			 
		   }
	   }
	   return sb.toString();
  }
  
/**
 * This method returns all the IAQ 
 * @param iaqConfig DBIAQConfiguration
 * @return ArrayList 
 */
public static ArrayList getAllCSQsAsItem(DBIAQConfiguration iaqConfig)
{ 
   ArrayList list = new ArrayList(1);
   GenericIAQData[] genlist= null; 
   try
   {             
      // Any exception from the lookup is swallowed and treated as no queues, so callers cannot
      // tell an error from an empty configuration.
      genlist = ICDUtil.getGenericIAQListVoice(iaqConfig, 1);
   }
   catch (Exception e)
   {
      genlist = null;
   }
  
   if (genlist != null && genlist.length > 0)
   {
      for (int i = 0; i < genlist.length; i++)
      {
    	 CSQListItem csqData = null;
    	 // Each queue becomes an item holding only its ID and description name, in the order the
    	 // lookup returned them.
    	 csqData = new CSQListItem(genlist[i].getID(), genlist[i].getDescName());
         if(csqData != null)
           list.add(csqData);
      }
   }
   return list;
} 

/**
 * This method evaluates the CSQ expression and returns the list of CSQs.
 * @param expression
 * @return ArrayList
 */
public static ArrayList evaluateCSQExpressionToList(String expression)
{

	AppAdminUtil.log("OutboundUtil.evaluateCSQExpression - CSQExpression:" + expression);
	// A null or blank expression returns null, not an empty list.
	if(expression == null || expression.trim().length() < 1)
	{
		AppAdminUtil.log("OutboundUtil.evaluateCSQExpression - Return null...");
		return null;
	}
	String token = null;
	AppAdminUtil.log("OutboundUtil.evaluateCSQExpression - Starting...");
	ArrayList list = null;
	if(expression != null)
	{
	   list = new ArrayList();
	   // The expression is split on ';', and each token becomes one CSQListItem built from the
	   // untrimmed token text. For example, "a;b" gives items built from "a" and "b".
	   // StringTokenizer skips empty tokens, so "a;;b" also gives two items.
	   StringTokenizer tokens = new StringTokenizer(expression, ";");
	   while(tokens.hasMoreTokens())
	   {
		    token = tokens.nextToken();
		    AppAdminUtil.log("token in OutboundUtil evaluateCSQExpression toList is:" + token);
		    if(token != null || token.trim() != "") 
			   list.add(new CSQListItem(token));
	   }
	   AppAdminUtil.log("OutboundUtil.evaluateCSQExpression - End...");
	}
	else
	{
		AppAdminUtil.log("OutboundUtil.evaluateCSQExpression - Return null...");
		return null;
	}
	return list;
} 

/**
 * This method returns the perctList of assignedCSQs.
 * @param assignedCSQs
 * @param isReport
 * @return String
 */
public static String constructPerctList(ArrayList assignedCSQs, boolean isReport)
{
   AppAdminUtil.log("OutboundUtil.constructPerctList - Starting...");
   StringBuffer sb = new StringBuffer("");
   // Null or empty input leaves the buffer empty, so an empty string is returned.
   if(assignedCSQs != null && assignedCSQs.size() >= 1)
   {
	   AppAdminUtil.log("OutboundUtil.constructPerctList - Exists...");
	   Iterator iAssignedCSQs = assignedCSQs.iterator();
	   CSQListItem csqItem = null;
	   int csqID = -1;
	   String csqDesc = null;
	   String csqName = null;
	   int perct = -1;
	   while(iAssignedCSQs.hasNext())
	   {
		   csqItem = (CSQListItem)iAssignedCSQs.next();
		   if(csqItem != null)
		   {
			   csqID = csqItem.getID();
			   csqDesc = csqItem.getDescName();
			   csqName = csqItem.getCSQName();
			   perct = csqItem.getPerct();
			   // Items with a negative ID or a null description are left out. Report mode shows
			   // the CSQ name with its percentage; for example, name Q1 with perct 40 renders as
			   // Q1( Percentage:40 )<BR>. Input mode uses the numeric ID as the option value and
			   // the description as the label.
			   if(csqID > -1 && csqDesc != null)
			   {
				  if(isReport)
				  {
				   sb.append(escapeHtml(csqName)).append("( Percentage:").append(perct).append(" )").append("<BR>");
				  }
				  else
				  {
					  sb.append("<OPTION value= \"").append(csqID).append("\"").append(" >").append(escapeHtml(csqDesc)).append("</OPTION><BR>");  
				  }
			   }
		   }
	   }
   }
   else
   {
      AppAdminUtil.log("OutboundUtil.constructPerctList - null...");
   }
   return sb.toString();
} 
/**
 * This method returns the List of unAssignedCSQS.
 * @param unAssignedCSQs
 * @param isReport
 * @return String
 */
public static String constructUnCSQList(ArrayList unAssignedCSQs, boolean isReport)
{
	 AppAdminUtil.log("OutboundUtil.constructUnCSQList - Starting...");
	   StringBuffer sb = new StringBuffer("");
	   if(unAssignedCSQs != null && unAssignedCSQs.size() >= 1)
	   {
		   AppAdminUtil.log("OutboundUtil.constructUnCSQList - Exists...");
		   Iterator iunAssignedCSQs = unAssignedCSQs.iterator();
		   CSQListItem csqItem = null;
		   int csqID = -1;
		   String csqName = null;
		   
		   while(iunAssignedCSQs.hasNext())
		   {
			   csqItem = (CSQListItem)iunAssignedCSQs.next();
			   if(csqItem != null)
			   {
				   csqID = csqItem.getID();
				   csqName = csqItem.getCSQName();
				   // Unlike constructPerctList, the filter here checks the CSQ name, and both
				   // modes label entries with that name. Input mode uses the ID as the option
				   // value.
				   if(csqID > -1 && csqName != null)
				   {  
					  if(isReport)
					  { 
					  sb.append(escapeHtml(csqName)).append("<BR>");
					  }
					  else
					  {
						  sb.append("<OPTION value= \"").append(csqID).append("\"").append(" >").append(escapeHtml(csqName)).append("</OPTION><BR>");
					  }
				   }
			   }
			   else
			   {
				   AppAdminUtil.log("OutboundUtil.constructUnCSQList - CSQListItem is NULL...");
			   }
		   }   
		   AppAdminUtil.log("OutboundUtil.constructUnCSQList - Loop End...");
	   }
	   else
	   {
		  AppAdminUtil.log("OutboundUtil.constructUnCSQList - null...");
	   }
	   return sb.toString();
	
} 
   
/**
 * This method returns the max attempts list.
 * @param maxAttempts
 * @return String
 */
public static String constructMaxAttemptsList(int maxAttempts)
{
	  StringBuffer sb = new StringBuffer("");
	  int j = 0;
	  // Always emits three options valued 1 to 3 and marks the one equal to maxAttempts as
	  // selected. For example, maxAttempts 2 matches at i = 1 and selects value 2. A value outside
	  // 1..3 leaves no option selected.
	  for (int i=0; i<3; i++)
	  {
		 j = i+1; 
	   if(i == maxAttempts-1)
    	{
    	  sb.append("<OPTION SELECTED value= \"").append(j)
	      .append("\">").append(j)
	      .append("</OPTION><BR>");
    	}
    	else
    	{
    	 sb.append("<OPTION value= \"").append(j)
    	  .append("\">").append(j)
          .append("</OPTION><BR>");
    	}   
	  }
      return sb.toString();
}

/**
 * This method returns the missed callback definitions list.
 * @param selection
 * @return String
 */
public static String constructMissedCallbackList(int selection)
{
      StringBuffer sb = new StringBuffer("");
      String[] displayStr = {"Reschedule for same time next business day",
                             "Retry",
                             "Close record"};
      // Options are valued by array index 0..2, so the stored selection must use those indices,
      // and a value outside that range selects nothing. The labels are fixed English text, not
      // read from the resource bundle.
      for (int i=0; i<3; i++)
      {
          if(i == selection)
          {
            sb.append("<OPTION SELECTED value= \"").append(i)
              .append("\">").append(displayStr[i])
              .append("</OPTION><BR>");
          }
          else
          {
            sb.append("<OPTION value= \"").append(i)
              .append("\">").append(displayStr[i])
              .append("</OPTION><BR>");
          }
      }
      return sb.toString();
} 

/**
 * This method returns the list of triggers.
 * @param selectedTrigger
 * @param rb
 * @return String
 */
public static String constructTriggerList(String selectedTrigger, com.cisco.util.ResourceBundle rb              
                                                            )
{
	AppAdminUtil.log("In OutboundUtil.constructTriggerList() with selectedTrigger :" + selectedTrigger);
    StringBuffer sb = new StringBuffer("");
    // The first option has an empty value and a localized prompt label, so leaving it chosen posts
    // an empty string.
    sb.append("<OPTION value= \"").append("\">").append(rb.getString("obss.text.selecttrigger"))
    .append("</OPTION><BR>");
    
    List<JTAPITriggerConfig>  triggers = null;
    
    //get list of campaign and extract trigger name in it
    List<String> triggersInCampaign = new ArrayList<String>();
    String triggerName = null;
    try {
		// Gathers the triggers that some campaign already names as its application trigger, so
		// they can be hidden below when no trigger is selected. If fetching campaigns fails, the
		// set stays empty and the list is still built.
		Config[] campaigns = com.cisco.crs.outbound.CampaignConfig.getCampaign((byte) 0);
		
		for (Config campConfig : campaigns) {
			triggerName = ((CampaignConfig)campConfig).getApplicationTrigger();
			if(triggerName !=null && (!triggerName.isEmpty())){
				triggersInCampaign.add(triggerName);
			}
		}
	} catch (ConfigNotFoundException e) {
		AppAdminUtil.log("Exception while fetching CampaignConfig" + e);
		e.printStackTrace();
	} catch (ConfigException e) {
		AppAdminUtil.log("Exception while fetching CampaignConfig" + e);
		e.printStackTrace();
	} catch (IOException e) {
		AppAdminUtil.log("Exception while fetching CampaignConfig" + e);
	} catch (ClassNotFoundException e) {
		AppAdminUtil.log("Exception while fetching CampaignConfig" + e);
	}
    
    AppAdminUtil.log("In OutboundUtil.constructTriggerList() triggersInCampaign" + triggersInCampaign);
    
    try
    {
     // Both passes below walk this same list: the first fills appCampaignMap and the second reads
     // it, so they must run in this order.
     triggers =  JTAPITriggerConfig.getJTAPITriggersByGroupType(true);
    
     if (null != triggers)
     {
        String dn = null;
        int campid = -1;
        Iterator<JTAPITriggerConfig> it = triggers.listIterator();
        JTAPITriggerConfig config = null;
        String appName = null;
        ApplicationConfig app = null;
        Map<String, Integer> appCampaignMap = new HashMap<String, Integer>();
        CampaignConfig camp = null;
        Integer campSession = 0;
        //create a map that adds the sessions used by each active campaign
        //linked to the trigger's application table
        
        //first loop to populate the map
        while(it.hasNext())
        {  
       	   config = (JTAPITriggerConfig)it.next();
       	   dn = config.getDN();
       	   // The selected trigger's own campaign lines are left out of its application's total.
       	   if(selectedTrigger != null && selectedTrigger.equals(dn))
       		   continue;
       	   appName = config.getApplicationName();
       	   campid = config.getCampaignID();
       	   // Only triggers linked to an enabled campaign add to the total.
       	   if(campid != -1)
       	   {
       		   //get campaign object
       		   camp = CampaignConfig.getCampaign(campid);
       		   if(camp.isEnabled())
    		   {
       			   campSession = appCampaignMap.get(appName);
       			   if(campSession == null)
       				   campSession = 0;

       			   // Dialer type 2 counts lines per port and other types count max lines per port,
       			   // each multiplied by dedicated ports and cast to int. For example, 3 lines per
       			   // port on 4 dedicated ports adds 12 sessions.
       			   if(camp.getDialerType() == 2)
       			   {
       				 campSession = campSession + (int)(camp.getLinesPerPort() * camp.getDedicatedPorts());
       			   }
       			   else
       			   {
       				campSession = campSession + (int)(camp.getMaxLinesPerPort() * camp.getDedicatedPorts());
       			   } 
       			   // Totals are keyed by application name, so several triggers sharing one
       			   // application add into a single sum.
       			   appCampaignMap.put(appName, campSession);
    		   }
       	   }
	    }
        //now iterate again and populate sb
        if(selectedTrigger == null)
            selectedTrigger = "";
        it = triggers.listIterator();
        int appSession = 0, triggerSession = 0;
        while(it.hasNext())
        {  
       	   config = (JTAPITriggerConfig)it.next();
       	   dn = config.getDN();
       	   campid = config.getCampaignID();
       	   //skip invalid triggers
       	   //Filters out the trigger in case of CREATE when it is available in the campaign trigger list, and triggers assigned to a campaign other than the selected one
           if((selectedTrigger.isEmpty() && triggersInCampaign.contains(dn)) || (campid != -1 && (!selectedTrigger.equals(dn))))
       	       continue;
           // The application session count stays -1 when the trigger has no application name or
           // the lookup returns null. A lookup exception skips the trigger entirely.
           appSession = -1;
       	   appName = config.getApplicationName();
           triggerSession = config.getMaxSessions();
           if(appName != null)
           {
             try{
       	       app = ApplicationConfig.getApp(appName);
             }
             catch(Exception e)
             {
              AppAdminUtil.log("Exception while fetching ApplicationConfig; continuing to the next triggerconfig " + e);
              continue;
             }
       	     if(app != null)
       		    appSession = app.getMaxSessions();  
       	   }
       	   
       	   campSession = appCampaignMap.get(appName);
       	   if(campSession == null)
       	     campSession = 0; 
       	   
       	  if(selectedTrigger.equals(dn))
       	  {
       	     sb.append("<OPTION SELECTED value= \"");
       	  }
       	  else
       	  {
       		 sb.append("<OPTION value= \"");
       	  }
       	  // The option value packs five comma-separated fields: escaped DN, escaped application
       	  // name, trigger max sessions, application max sessions (or -1), and campaign sessions
       	  // already used by that application. For example, "5001,App1,10,20,12".
       	  sb.append(escapeHtml(dn) + "," + escapeHtml(appName) + "," + Integer.toString(triggerSession) + "," + Integer.toString(appSession) + "," + campSession.toString())
          .append("\">").append(escapeHtml(dn))
          .append("</OPTION><BR>");
      }
     }
    } 
    catch (ConfigException e)
    {
      // Errors reading triggers are only logged, and the caller still gets every option appended
      // before the failure, including at least the prompt option.
      AppAdminUtil.log("ConfigException while fetching outbound triggers" + e);
    }
    catch (IOException e)
    {
      AppAdminUtil.log("IOException while fetching outbound triggers" + e);
    }
    catch (ClassNotFoundException e)
    {
      AppAdminUtil.log("ClassNotFoundException while fetching outbound triggers" + e);
    }
    AppAdminUtil.log("In OutboundUtil.constructTriggerList() with sb :" + sb.toString());
    return sb.toString();
}

   /**
    * This method loops to find the trigger's associated application name.  
    * @param trigger
    * @return String 
    */
   public static String getAppName(String trigger)
   {
	   // Stays an empty string when no trigger config is found or when any exception is caught.
	   String appName = "";
	   try
	   {
         JTAPITriggerConfig config = JTAPITriggerConfig.getJTAPITrigger(trigger);
        
         if(null != config)
         {
            appName = config.getApplicationName();
         }
       }
       catch (ConfigException e)
       {
         AppAdminUtil.log("ConfigException in OutboundUtil.getAppName -:" + e);
       }
       catch (IOException e)
       {
         AppAdminUtil.log("IOException in OutboundUtil.getAppName -:" + e);
       }
       catch (ClassNotFoundException e)
       {
         AppAdminUtil.log("ClassNotFoundException in OutboundUtil.getAppName -:" + e);
       }
	   catch (Exception e)
	   {
	     AppAdminUtil.log("Exception in OutboundUtil.getAppName -:" + e);
	   }
	   return appName;
   }
   
/**
 * This method returns the list of timezones.
 * @param selectedTz
 * @return String sb
 */
public static String constructTimezoneList(String selectedTz)
{
	  StringBuffer sbsorted = new StringBuffer("");
	  AppAdminUtil.log("OutboundUtil.constructTimezoneList - selectedTz:" + selectedTz);
      // Table keys must be decimal index strings; a non-numeric key makes Integer.parseInt throw
      // NumberFormatException, which is not caught here.
      Properties props = getTimeZones(); // Get all the timezones from CMgrUtil
      String indexStr = null;
      String tzId = null;
        //Sort the tz
      Map<Integer,String> sortedPropMap = new TreeMap<Integer,String>();
      Enumeration tzIndices = props.propertyNames();
        
      while(tzIndices.hasMoreElements())
	  {
	    indexStr = (String)tzIndices.nextElement();
	    tzId = props.getProperty(indexStr);
	    sortedPropMap.put(Integer.parseInt(indexStr),tzId);
	  }
           
      // selectedTz must also be a numeric index. Its entry is removed from the map and written
      // first as the selected option, and the rest follow in index order, so the selected zone is
      // not listed twice. If the index is absent, remove returns null, escapeHtml returns null,
      // and StringBuffer appends the text null.
      int selectedTzValue = Integer.parseInt(selectedTz);
      String selectedTZStr = sortedPropMap.remove(selectedTzValue);
      sbsorted.append("<OPTION SELECTED value= \"").append(selectedTz)
         	  .append("\")>").append(escapeHtml(selectedTZStr))
         	  .append("</OPTION><BR>");
      for(Map.Entry<Integer,String> entryMapsorted : sortedPropMap.entrySet())
	   {
         sbsorted.append("<OPTION value= \"").append(entryMapsorted.getKey())
            .append("\")>").append(escapeHtml(entryMapsorted.getValue()))
            .append("</OPTION><BR>");
	   } 
      
       AppAdminUtil.log("OutboundUtil.constructTimezoneList - returning:" + sbsorted.toString());
       return sbsorted.toString();
}

/**
 * This method returns all the timezone properties.
 * @return Properties
 */
public static Properties getTimeZones()
{
    return CMgrUtil.getTimezoneTbl();
} 

/**
 * This method returns campaign type value.
 * @param rb
 * @param campType
 * @return String campTypeVal
 */
public static String getCampaignTypeValue(ResourceBundle rb, byte campType)
{
	 String campTypeVal = null;
	 // Only type 1 maps to the ICD label; every other value falls back to the IVR label.
	 if(campType == 1)
	 {
	    campTypeVal = rb.getString("obss.campaign.type.icd"); 
	 }
	 else
	 {
	   campTypeVal = rb.getString("obss.campaign.type.ivr");  
	 }   
	 return campTypeVal;
}
   
/**
 * This method returns dialer type value.
 * @param rb
 * @param dialerType
 * @return String dialerTypeVal
 */
public static String getDialerTypeValue(ResourceBundle rb, byte dialerType)
{
	 String dialerTypeVal = null;
	 // Types 0 and 1 have their own labels, and any other value, not only 2, is shown as
	 // progressive.
	 if(dialerType == 0)
	 {
		dialerTypeVal = rb.getString("obss.campaign.dialer.directPreview"); 
	 }
	 else if(dialerType == 1)
	 {
	   dialerTypeVal = rb.getString("obss.campaign.dialer.predictive");  
	 } 
	 else
	 {
		 dialerTypeVal = rb.getString("obss.campaign.dialer.progressive");  
	 }
	 return dialerTypeVal;
}

/**
 * Returns true if the OBSINetworkPort specified is provisioned, false otherwise.
 * @param port Port number
 * @param transport Protocol of communication
 * Can contain one of the following values: tcp or udp
 * @return
 */
public static boolean queryPort(final int port, final String transport) {
    // Runs execute inside a privileged block, so when a security manager is installed, the process
    // launch is checked against this class's protection domain rather than its callers'.
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() { 
        public Boolean run() {
            return execute(port, transport);
        }
    });
    
  }
/**
 * Issues command to query whether the port is configured.
 * @param port
 * @return true if the port is configured, false otherwise
 */
private static boolean execute(int port, String transport)
{
   String IP_PREFS_SCRIPT = 
                        File.separator + "usr" + File.separator + "local" + File.separator +
                        "bin" + File.separator + "base_scripts" + File.separator + "ipprefs";
   
   String SUDO = File.separator + "usr" + File.separator + "bin" + 
                        File.separator + "sudo";
   String PORT_TAG = "OBSIPServer";
   
   //sudo -u root ipprefs --port <port> --proto <transport> --query
   // Sanity check on port,TCP provided by the User
   if (port <= 0 || port > 65535 || transport == null || ( transport != null && transport.trim().equals(""))) {
	   AppAdminUtil.log("Invalid port configuration script arguments provided. Port="+port+", Transport="+transport);
	   return false;
   }
   // The arguments go to ProcessBuilder as a list, so no shell parses them. The resulting command
   // is sudo -u root ipprefs --port N --proto T --query.
   List<String> commandArgs = new ArrayList<String>(10);
   commandArgs.add(0,SUDO);
   commandArgs.add(1,"-u");
   commandArgs.add(2,"root");
   commandArgs.add(3,IP_PREFS_SCRIPT);
   commandArgs.add(4,"--port");
   commandArgs.add(5,Integer.toString(port));
   commandArgs.add(6,"--proto");
   commandArgs.add(7,transport);
   commandArgs.add(8,"--query");
   // Only the ipprefs arguments from index 4 onward are logged, not the sudo prefix.
   AppAdminUtil.log("Invoking port configuration script : " + commandArgs.subList(4, commandArgs.size()).toString());
   try {
      ProcessBuilder subProc = new ProcessBuilder(commandArgs);
      // Merging stderr into stdout lets one reader drain all output, so the child cannot stall on
      // a full error pipe, and its error lines are logged too.
      subProc.redirectErrorStream(true);
      Process p = subProc.start();
      BufferedReader scriptOutput = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String line = null;
      boolean isValid = true;
      while ((line = scriptOutput.readLine()) != null) {
          AppAdminUtil.log("ipprefs : " + line);
          line = line.trim();
          // A PortTag= line naming any tag other than OBSIPServer marks the result invalid, and
          // reading stops at the first such line. Output with no PortTag line leaves the result to
          // the exit code alone.
          if (line.contains("PortTag=") && !line.equals("PortTag="+PORT_TAG+"")) {
            isValid = false;
            break;
          }
        }
      // waitFor must come before exitValue, which throws if the process is still running. Success
      // needs exit code 0 and no foreign tag.
      p.waitFor();
      if ((0 == p.exitValue()) && isValid) {
          AppAdminUtil.log("Successfully queried the ipprefs file and ip/ip6tables rules.");
          return true;
      }
      else {
          AppAdminUtil.log("Warning : Got failure response from port configuration script, exitCode = " + 
                                                                                                p.exitValue());
          return false;
      }
   }
   catch(Exception ex) {
       // Any failure to launch, read or wait is reported as false.
       AppAdminUtil.log("Exception while invoking port configuration script ", ex);
       return false;
   }

  }

/**
 * Encodes a plain text value for use in HTML content or attribute values.
 * @param s
 * @return String
 */
private static String escapeHtml(String s)
{
   // Null passes through unchanged rather than becoming an empty string.
   if (s == null)
      return null;
   // Capacity starts at the input length, since escaping only ever lengthens the text.
   StringBuilder out = new StringBuilder(s.length());
   for (int i = 0; i < s.length(); i++)
   {
      char c = s.charAt(i);
      switch (c)
      {
         case '&': out.append("&amp;"); break;
         case '<': out.append("&lt;"); break;
         case '>': out.append("&gt;"); break;
         case '"': out.append("&quot;"); break;
         // The single quote is escaped too, so output also works inside single-quoted attributes.
         // For example, a'b & <c> becomes a&#39;b &amp; &lt;c&gt;.
         case '\'': out.append("&#39;"); break;
         default: out.append(c);
      }
   }
   return out.toString();
}
}
