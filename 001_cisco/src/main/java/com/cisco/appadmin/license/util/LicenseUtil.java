package com.cisco.appadmin.license.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.LicenseFeatureConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Utility class that Expose Utility functions for Licensing
 */

public class LicenseUtil implements LicenseConstants
{
    /**
     * Starts at 30 and is only ever lowered, by checkForExpiry, to the smallest day count it sees.
     * Because it is static, the value carries over between calls. getLicenseExpiry reports it as
     * the earliest expiry.
     */
    public static long temp=30;
    /**
     * This method is called to check the license
     *
     * @return boolean
     */

     
    public static boolean isLicenseValid()
    {
    	License license = Cluster.getCluster().getLicense();
        
            // Valid if any one of these features checks out; the || stops at the first success.
            boolean validLicenseStatus =  license.checkout("ICM") ||
				    license.checkout("IVR") ||
				    license.checkout("ICD_BASIC") ||
				    license.checkout("ICD_ENTERPRISE") ||
				    license.checkout("ICD") ||
				    license.checkout("IVR_ENHANCED");
	    
            
            AppAdminUtil.log("LicenseUtil.isLicenseValid returns: " + validLicenseStatus);
	    return validLicenseStatus;
    	
    }

    
    /**
     * This method is called to check for IVR the License
     *
     *     */
    public static  boolean isIVRLicense( )
    {
        License license = Cluster.getCluster().getLicense();
        return  (license.checkout ("IVR"));
    }

    /**
     * This method 
     * checks whether devFeature Flag is set.This flag will be set
     * based on configuration param in CSM. If enabled, some of the 
     * Cisco Unified CCX features which are meant for internal use will
     * be enabled
     *  
     *
     * @return boolean
     */
    public static  boolean isDevFeatureEnabled()
    {
        boolean isDevFeature = false;

        try
        {
            try
            {
                // Read the devModeFeature 
                LicenseFeatureConfig ob = LicenseFeatureConfig.getLicenseFeatureConfig();
                isDevFeature = ob.isDevFeature();

            } catch (ConfigNotFoundException e) {
                // A missing config counts as the feature being off.
                isDevFeature = false;
                AppAdminUtil.log("LicenseUtil.isDevFeatureEnabled(), devFeature is null.");
            }

            // Any other failure is logged, and the method returns whatever value was read before
            // the failure, false if nothing was read.
            AppAdminUtil.log("LicenseUtil.isDevFeatureEnabled(), value of devFeature is " + isDevFeature);
        } catch (Exception e) {
            AppAdminUtil.log("LicenseUtil.isDevFeatureEnabled(), exception thrown ", e);
        }
        return isDevFeature;
    }
    
    /**
     * This method is called to get the license expiry messages
     *
     * @return List of expiry messages for the package and seats, followed by the earliest expiry in days
     */

    public static List<String> getLicenseExpiry(){

		License m_licObject = Cluster.getCluster().getLicense();
		List<String> expirymsgsList = new ArrayList<String>();
		String expiryDate=null;
		String packageName="";
		String HAlicPackage=null;
		long diff =0;
		
		String licPackage = null;

		// The checks run from highest package to lowest and the first match wins. If none match,
		// licPackage stays null and no package message is added.
		if( m_licObject.checkout("IVR_ENHANCED") ) {    //Check for packages and set the value
			
			packageName = "Cisco Unified CCX Premium";
			licPackage= EXP_PRE;
			HAlicPackage= HA_EXP_PRE;
		} 
		else if( m_licObject.checkout("ICD_ENTERPRISE")) {
			packageName = "Cisco Unified CCX Enhanced";
			licPackage= EXP_ENH;
			HAlicPackage= HA_EXP_ENH;
		}
		else if( m_licObject.checkout("ICD_BASIC")) {
			packageName = "Cisco Unified CCX Standard";
			licPackage= EXP_STD;
			HAlicPackage= HA_EXP_STD;
		}
		else if( m_licObject.checkout("IVR")) {
			packageName = "Cisco Unified IP IVR";
			licPackage= EXP_IVR;
			HAlicPackage= HA_EXP_IVR;
		} 
		else if( m_licObject.checkout("ICM") ) {

			packageName = "Cisco Unified IP Queue Manager";
			licPackage= EXP_QM;
			HAlicPackage= HA_EXP_QM;
		}
		
		if(licPackage !=null)
			expiryDate = m_licObject.getExpDate(licPackage);//Returns the actual expiry date of the package
		AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" packageName :"+packageName +", expiry date:"+expiryDate);			
		checkForExpiry(expiryDate,expirymsgsList, packageName);//check and prepare expiry messages
		String  seatName = null;
		
		/* Add a null check to avoid expiry msgs if no license loaded. */
		if (packageName.compareTo("Package: None") != 0)
		{
			// check if it an HA system and its standby mode is enabled with License
			if( (m_licObject.getDeploymentType() == 1 ) && (m_licObject.checkout("WARM_STANDBY")) )
			{
				if(HAlicPackage !=null)
					expiryDate = m_licObject.getExpDate(HAlicPackage);//Returns the actual expiry date of HA License Package
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" HAlicPackage :"+HAlicPackage +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, HA_LICEXPIRY_WARNING);//check and prepare expiry messages
			}
			
			
			//Standard Seat - return 0 in case seat is not checked-out
			if(m_licObject.get("STD_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Standard Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_STD_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" stdseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
	
			//Enhanced Seat
			if(m_licObject.get("ENH_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Enhanced Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_ENH_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" enhseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			//Premium Seat
			if(m_licObject.get("PRE_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Premium Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_PRE_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" preseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			//Email Collaboration Seat
			if(m_licObject.get("EMAIL_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Email Collaboration Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_EMAIL_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" emailseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			//Advanced Email Collaboration Seat
			if(m_licObject.get("ADVANCED_EMAIL_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Advanced Email Collaboration Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_ADV_EMAIL_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" adv emailseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			//Web Collaboration Seat
			if(m_licObject.get("WEB_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Web Collaboration Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_WEB_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" webseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			//Advanced Web Collaboration Seat
			if(m_licObject.get("ADVANCED_WEB_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Advanced Web Collaboration Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_ADV_WEB_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" webseat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			//Quality Manager Seat
			if(m_licObject.get("QUALITY_MANAGER_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Quality Manager Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_QM_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" QM seat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			//Advanced Quality Manager Seat
			if(m_licObject.get("ADVANCED_QUALITY_MANAGER_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Advanced Quality Manager Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_ADV_QM_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" adv QM seat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			
			//Workforce Manager Seat
			if(m_licObject.get("WORKFORCE_MANAGER_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Workforce Manager Seat(s)";
				expiryDate = m_licObject.getExpDate(EXP_WFM_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" workforceManagerSeat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}
			
			// Compliance Recording
			if(m_licObject.get("COMPLIANCE_RECORDING_SEAT") > 0)
			{
				seatName = "Cisco Unified CCX Compliance Recording Seat(s)";
				expiryDate = m_licObject.getExpDate(CR_SEAT);//Returns the actual expiry date of license seat
				AppAdminUtil.log("LicenseUtil.getLicenseExpiry"+" CompliancerecordingSeat :"+seatName +", expiry date:"+expiryDate);			
				checkForExpiry(expiryDate,expirymsgsList, seatName);//check and prepare expiry messages
			}		
		} // if( packageName != Package: None )
		
		// The list holds message and separator pairs. The "earliest exp" marker and the temp value
		// are added last, and only when at least one message exists, so an empty list means
		// nothing expires within 30 days.
		if(expirymsgsList != null && expirymsgsList.size() > 0)
		{
			expirymsgsList.add("earliest exp");
			expirymsgsList.add(temp+"");
		}
		return expirymsgsList;
    }

    
        
    
    /**
     * Adds nothing for a null or PERMANENT date, or for one 30 or more days away. Otherwise it
     * adds a message followed by a LINE_SEPARATOR entry. A date that can't be parsed is logged and
     * adds nothing.
     */
    private static void checkForExpiry(String expiryDate, List<String> expirymsgsList, String msgPrefix)
    {
		long diff = 0;
		try	{
			if((expiryDate !=null) && !("PERMANENT".equalsIgnoreCase(expiryDate))){//Check for permanent license
				diff = getDifferenceInDays(expiryDate);//difference in days between current date and license expiry date
				// A past expiry gives -1, so it also lowers temp below zero.
				if(diff < temp){
					AppAdminUtil.log("LicenseUtil setting diff to temp and diff value is :::"+ diff);
					temp = diff;
				}
				if(diff==0) {//Check for same day expiry
					expirymsgsList.add(msgPrefix+LIC_EXPIRE_TODAY);
					expirymsgsList.add(LINE_SEPARATOR); 
				}
				else if(diff ==-1) { //Check for already expired license
					expirymsgsList.add(msgPrefix+LIC_EXPIRED);
					expirymsgsList.add(LINE_SEPARATOR);
				}
				else if( diff < 30) // Check for next 30 days expiry
				{
					expirymsgsList.add(msgPrefix+LIC_EXPIRES+diff+DAYS);
					expirymsgsList.add(LINE_SEPARATOR);
				}
			}
		}
		catch (Exception ex){
			AppAdminUtil.log("LicenseUtil.checkForExpiry  Error:"+ex.getMessage());
			ex.printStackTrace();
		}
    }
    

    
    /**
     * This method gets difference between 2 dates in days
     *
     * @param expiryDate Input value expiry date used to check the License.
     *
     * @return long return the difference in days
     */

    public static long getDifferenceInDays(String expiryDate) throws Exception
     {

	// The pattern matches the text produced by Date.toString. A new SimpleDateFormat is made on
	// each call because the class keeps mutable state and can't be shared across threads.
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
	Date expiryLicense = new Date();
	expiryLicense=simpleDateFormat.parse(expiryDate);
	AppAdminUtil.log("LicenseUtil.getDifferenceInDays in Date format:"+expiryLicense);
	Date currentDate = new Date();
	AppAdminUtil.log("LicenseUtil.getDifferenceInDays current date: " + currentDate);

	if(currentDate == null || expiryLicense == null){ //Null check
		throw new Exception();
	}
	else{
		//Extract Short date from Date
		Date expiryShortDate = formatToShortDate(expiryLicense);
		Date curShortdate = formatToShortDate(currentDate);
		int diffInDate = -1;
		
		// This compares the midnight values, so the result is a sign only: 0 means the same
		// calendar day and a positive value means the expiry day has passed.
		diffInDate = curShortdate.compareTo(expiryShortDate);

		AppAdminUtil.log("LicenseUtil.getDifferenceInDays - diffInDate : " + diffInDate);
		if (diffInDate == 0)
		{
			return 0; //If there is expiry this day
		}
		else if(diffInDate > 0){
			return -1; //If expiry date is passed
		}
		else	 //Calculte date difference for cases when expiry date is in future
		{	
			// The future case measures from the full timestamps, not the midnight values, and
			// integer division drops the remainder. For example, 3 days 5 hours ahead gives 3.
			long day = 24 * 60 * 60 * 1000;
			long ms = 0;
			ms = expiryLicense.getTime() - currentDate.getTime();
			AppAdminUtil.log("LicenseUtil.getDifferenceInDays - diff in days: " + (ms / day));
			return (ms / day);
		}
	}
     } 
     
     
    /**
     * This method converts the given Date to a date only value, so a completely new date
     * copy is provided which always has same time {00:00:00);
     *
     * @return Date  - returns date only with its time set to (00:00:00)
     */

     
    private static Date formatToShortDate(Date date) throws Exception
    {
     	// Formatting and then parsing with a date-only pattern drops the time, which leaves
     	// midnight in the default time zone.
     	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
     	
     	String newDate = sdf.format(date);
     	
	Date  shortDate = sdf.parse(newDate);
	
	AppAdminUtil.log("new date  is " + shortDate);
        
    	return shortDate;
    
    }
    
    
    
    /**
     * This method formats the input date in to another format to be displayed
     *
     * @param expiryDate String in EEE MMM d HH:mm:ss z yyyy format
     *
     * @return String in EEE d MMM yyyy HH:mm:ss z format
     */
    public static String formatDateToDisplay(String expiryDate){

	String formattedDate=null;
	Date expiryLicense = new Date();
	SimpleDateFormat actualDateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
	SimpleDateFormat reqDateFormat  = new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss z");
	String tempDate = null;
	
	try {
	    expiryLicense = actualDateFormat.parse(expiryDate);
	    AppAdminUtil.log("LicenseUtil.formatDate in Date format:"+expiryLicense);
	    tempDate = reqDateFormat.format(expiryLicense);
	    int index = tempDate.indexOf(":");
	    int length = tempDate.length();
	    // Keeps everything before the two-digit hour, puts 23:59:59 in place of the time, and
	    // keeps the last 4 characters, a space plus a three-letter zone. For example, "10:15:30
	    // PST" becomes "23:59:59 PST". A longer zone name would be cut short.
	    formattedDate = tempDate.substring(0,index-2)+"23:59:59"+tempDate.substring(length-4,length);
	    AppAdminUtil.log("LicenseUtil.formatDate date in EEE d MMM yyyy HH:mm:ss Z format:"+formattedDate);
	}
	catch(Exception e){
		e.printStackTrace();
		//if this occurs, return the passed in date instead
		AppAdminUtil.log("LicenseUtil.formatDate - ParseException: " + e.toString() + ", expiry date: " + expiryLicense);
	}

	// If parsing or cutting fails, the input string is returned unchanged.
	return (formattedDate != null) ? formattedDate : expiryDate;
    }
    
        

}
