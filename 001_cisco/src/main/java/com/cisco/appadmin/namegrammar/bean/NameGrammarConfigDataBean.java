/*
 * Wraps the name grammar configuration object fetched in the constructor. Getters and setters pass
 * schedule, variant and last-result values straight through to it, and start and end times come
 * back as strings in the cluster's primary time zone. Most getters return -1 or an empty string
 * when that object is null, but several setters call it without a check. Setters only change the
 * wrapped object until saveAndReloadNameGrammarConfig hands it to replace, and getCurrentStatus
 * derives IDLE or IN_PROGRESS from the two time strings.
 */
package com.cisco.appadmin.namegrammar.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.crs.user.UserGrammarConfig;
import com.cisco.timezone.ClusterTimeZone;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/*
 * The Name Grammar Generator Config bean.
 */
public class NameGrammarConfigDataBean implements DataBean, MRCPAdminConstants {
	private static final String IDLE = "IDLE";
	private static final String IN_PROGRESS = "IN_PROGRESS";
	/**
	 * Static and shared by every instance, it maps each display label to its grammar variant code;
	 * getAllVariants returns this same map, not a copy.
	 */
	private static Map allVariants = new HashMap();

	//The underlying name grammar configuration
	private UserGrammarConfig ngConfigObj = null; 

	static{
		allVariants.put("OSR 3.1.x", new Integer(1));
                allVariants.put("Nuance", new Integer(2));	
                allVariants.put("2003 SISR", new Integer(4));
	}

	/**
	 * Any exception from fetching the configuration propagates to the caller; the servlet reports
	 * it through an error bean.
	 */
	public NameGrammarConfigDataBean() throws Exception {
		ngConfigObj = UserGrammarConfig.getUserGrammarConfig();
	}

 	public void saveAndReloadNameGrammarConfig() throws Exception {
	  ngConfigObj.replace();
	}

	public void setFrequency(int val){
	  if(null != ngConfigObj){
	    ngConfigObj.setFrequency(val);
	  }
	}

	public int getFrequency(){
	  if(null != ngConfigObj){
	    return ngConfigObj.getFrequency();
	  }
	  return -1;
	}

	/**
	 * Unlike setFrequency there is no null check here, so a null configuration object raises
	 * NullPointerException.
	 */
	public void setScheduledTimeofDay(int val){
	  ngConfigObj.setScheduledTimeofDay(val);
	}

	public int getScheduledTimeofDay(){
		if(null != ngConfigObj){
			return ngConfigObj.getScheduledTimeofDay();
		}
	  return -1;
	}
     
	public void setScheduledDayOfWeek(int val){
		 ngConfigObj.setScheduledDayOfWeek(val);
	}

	public int getScheduledDayOfWeek(){
	  if(null != ngConfigObj){
	    return ngConfigObj.getScheduledDayOfWeek();
	  }
	  return -1;
	}

	public String getStartTime(){
		String timeInStr = "";
		Date startTime = null;
		
		if(null != ngConfigObj){
			startTime = ngConfigObj .getStartTime();
			timeInStr = getTimeAsString(startTime);
		}
		return timeInStr;
	}
	
	public String getEndTime(){
		String timeInStr = "";
		Date endTime = null;
		if(null != ngConfigObj){
			endTime = ngConfigObj .getEndTime();
			timeInStr = getTimeAsString(endTime);
		}
		return timeInStr;
	}

	/**
	 * A null time gives an empty string, which getCurrentStatus reads as "no time set".
	 */
	private String getTimeAsString(Date time){
		ClusterTimeZone clusterTZ = new ClusterTimeZone();
		TimeZone timeZone = clusterTZ.getPrimaryTimezone();
		DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(); 
		dateTimeInstance.setTimeZone(timeZone);
		String timeInStr = "";
		if(time != null){
			timeInStr = dateTimeInstance.format(time);
		}
		return timeInStr;
	}
	
	public void setLastCompletionResult(int val){
	  ngConfigObj.setLastCompletionResult(val);
	}

	public int getLastCompletionResult(){
	  if(null != ngConfigObj){
	    return ngConfigObj.getLastCompletionResult();
	  }
	  return -1;
	}

	/**
	 * Only codes 1 and 0 have labels; any other code, including the -1 used when the configuration
	 * object is null, gives an empty string.
	 */
	public String getLastCompletionResultStr(){
		int status = -1; 
		String str = "";
		if(null != ngConfigObj){
			status = ngConfigObj.getLastCompletionResult();
		}
		switch(status){
		  case 1 :
		   str = "COMPLETED_SUCCESSFULLY";
		  break; 
		  case 0 :
			 str = "ABORTED";
		  break; 
		}
		return str;
	}
 
	public void setGrammarVariant(int val) {
		ngConfigObj.setMRCPGrammarVariant(val);
	}

	public int getGrammarVariant(){
		if(null != ngConfigObj){
			return ngConfigObj.getMRCPGrammarVariant();
		}
		return -1;
	}

	public Map getAllVariants(){
	  return allVariants;
	}

	/**
	 * No start time gives IDLE, and a start with no end gives IN_PROGRESS. With both set, an end
	 * earlier than the start means a run began after the last one finished: start 10:05 and end
	 * 09:50 gives IN_PROGRESS, while equal times or an end of 10:20 give IDLE. Text that fails to
	 * parse also gives IDLE.
	 */
	public String getCurrentStatus(){
  String status = "";
  String startTime = getStartTime();
  String endTime = getEndTime(); 

  if("".equals(startTime)){
    status = IDLE;
   return status;
  }

  if("".equals(endTime)){
    status = IN_PROGRESS;
    return status;
  }

  // Both strings are parsed in the JVM default zone rather than the cluster zone they were
  // formatted in; they get the same treatment, and only their relative order is used.
  DateFormat formatter = DateFormat.getDateTimeInstance(); 
  try{
    Date dStartTime = formatter.parse(startTime);
    Date dEndTime = formatter.parse(endTime);

    //Testcode..
    System.out.println("Start time :"+ dStartTime.toString()+":");
    System.out.println("End time :"+ dEndTime.toString()+":");

    if(dEndTime.before(dStartTime)){
        status = IN_PROGRESS;
    }else{
      status = IDLE;
    }
  }catch(ParseException pxe){
    status = IDLE;
  }
  return status;
	}
}
