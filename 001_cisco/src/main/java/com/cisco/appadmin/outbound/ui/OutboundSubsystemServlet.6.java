package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.outbound.bean.CampaignConfigDataBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigErrorBean;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.util.OBUtil;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;

/**
 * Admin servlet for the outbound subsystem. Implementing OutboundSubsystemConsts lets its
 * constants be used without qualification.
 */
public class OutboundSubsystemServlet extends AppAdminBaseServlet
    implements OutboundSubsystemConsts
{
    /**
     * Reads the submitted campaign form and either creates a new campaign or
     * updates the existing one, returning the data and error beans for the page.
     */
    private ExecuteResult saveCampaign(HttpServletRequest req, LocaleBean localeBean)
        throws SQLException, ConfigNotFoundException, ConfigException
    {

        AppAdminUtil.log("OutboundSubsystemServlet.saveCampaign - Starting...");

        // Every return path sets both the data bean and the error bean.
        ExecuteResult result = new ExecuteResult();

        CampaignConfigErrorBean campConfigErrBean = new CampaignConfigErrorBean();
        CampaignConfigDataBean campConfigBean = new CampaignConfigDataBean();
        CampaignConfig campConfig = null;
        DBIAQConfiguration iaqConfig = null;
        int campaignID = -1;
        String strCampID = null;
        String campName = null;
        
        int custDialingStartTime = 0;
        int custDialingEndTime = 0;
        int custDialingGMTStartTime = 0;
        int custDialingGMTEndTime = 0;
        boolean isEnabled = false;
        String desc = null;
        // These defaults match the fallbacks used when a field does not parse, so a skipped field
        // and a bad field end up with the same value. Keep the two in step.
        int cacheSize = 20;
        boolean isAnswerRetry = false;
        int timeLimit = 0;
        int missAction = 0;
        ArrayList assignedCSQs = new ArrayList(2);
        ArrayList availbleCSQs = new ArrayList(2);
        boolean isNew = false;
        boolean isSaved = false;
        Hashtable csqNameToIdTbl = new Hashtable(3);
        String strCampType = null;
        String strDialerType = null;
        String campaignCallingNum = null;
        String applicationTrigger = null;
        String ansMacTrmtAppTrgr = "";
        String abanCallTrmtAppTrgr = "";
        float linesperport = 1.0f;
        float maxlinesperport = 3.0f;
        int noanslimit = 15;
        int abandoncallwaittime = 2;
        boolean treatLowVoice = true;
        int delayNoAnswer = 60;
        int delayBusy = 60;
        int delayCustAbandon = 0;
        int delayDialerAbandon = 0;
        float callAbandonLim = 3.0f;
        // 0 means "Transfer To IVR" as read from the form, and anything else is stored as 1.
        byte ansMachineTreatment = 0;
        byte abandonCallTreament = 0;
        int dedicatedPorts = 0;
        int predictiveCorrectionPace = 100;
        double predictiveGain = 1.0;

        strCampID = getParameter(req, "campid");
        try
        {
            campaignID = Integer.parseInt(strCampID);
        }
        catch (Exception e)
        {
            campaignID = -1;
        }

        strCampType = getParameter(req, "camptype");
        strDialerType = getParameter(req, "dialertype");

        byte campType;
        try
        {
            // A missing or non-numeric value is handled as campType 1, and the same holds below
            // for dialer type 0.
            campType = Byte.parseByte(strCampType);
        }
        catch (Exception e)
        {
            campType = 1; // Default Value
        }
        log("OutboundSubsystemServlet.saveCampaignConfig() - campType" + campType);

        byte dialerType;
        try
        {
            dialerType = Byte.parseByte(strDialerType);
        }
        catch (Exception e)
        {
            dialerType = 0;
        }
        log("OutboundSubsystemServlet.saveCampaignConfig() - dialerType" + dialerType);


        campName = getParameter(req, "campname");
        desc = getParameter(req, "desc");

        // Dialer settings are read for campType 0 and for campType 1 with a non-zero dialer type.
        // campType 1 with dialer type 0 skips them and reads cache size and answering machine
        // retry further down; skipped fields keep the defaults declared above.
        if (campType == 0  
                || (campType == 1 && dialerType != 0)) 
        {
            campaignCallingNum = getParameter(req, "campaigncallingnum");
            
            if (campType == 0) 
            {
                String applicationTriggerStr = getParameter(req, "applicationTrigger");
                if (null != applicationTriggerStr) 
                {
                    // Only the text before the first comma is kept, so "a,b" gives "a".
                    int index = applicationTriggerStr.indexOf(',');
                    applicationTrigger = applicationTriggerStr.substring(0,index);
                }
            } 
            else if (campType == 1 && dialerType != 0)
            {
                String ansMacTrmtAppTrgrStr = getParameter(req, "ansMacTrmtAppTrgr");
                if (null != ansMacTrmtAppTrgrStr && !"".equals(ansMacTrmtAppTrgrStr)) 
                {
                    // As above, only the part before the first comma is kept. An empty value
                    // leaves the default "", so these two triggers are never null where they are
                    // compared later.
                    int index = ansMacTrmtAppTrgrStr.indexOf(',');
                    ansMacTrmtAppTrgr = ansMacTrmtAppTrgrStr.substring(0,index);
                }
                String abanCallTrmtAppTrgrStr = getParameter(req, "abanCallTrmtAppTrgr");
                if (null != abanCallTrmtAppTrgrStr && !"".equals(abanCallTrmtAppTrgrStr)) 
                {
                    int index = abanCallTrmtAppTrgrStr.indexOf(',');
                    abanCallTrmtAppTrgr = abanCallTrmtAppTrgrStr.substring(0,index);
                }
            }
            
            String temp = null;
    
            temp = getParameter(req, "linesperport");
            try
            {
                linesperport = Float.parseFloat(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading linesperport" + e);
                linesperport = 1.0f;
            }
    
            // Only dialer type 1 reads these four fields. For other dialer types they keep the
            // declared defaults, which match the fallbacks here.
            if (dialerType == 1) 
            {
                temp = getParameter(req, "maxlinesperport");
                try
                {
                    maxlinesperport = Float.parseFloat(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading maxlinesperport"
                            + e);
                    maxlinesperport = 3.0f;
                }
    
                temp = getParameter(req, "predictiveCorrectionPace");
                try
                {
                    predictiveCorrectionPace = Integer.parseInt(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading predictiveCorrectionPace"
                            + e);
                    predictiveCorrectionPace = 100;
                }
                
                temp = getParameter(req, "predictiveGain");
                try
                {
                    predictiveGain = Double.parseDouble(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading predictiveGain"
                            + e);
                    predictiveGain = 1.0;
                }
                
                temp = getParameter(req, "callAbandonLim");
                try
                {
                    callAbandonLim = Float.parseFloat(temp);
                    // Float == treats -0.0 and 0.0 as equal, so this matches both; storing 0.0f
                    // turns an entered "-0" into a plain 0 before it is saved or shown again.
                    if (callAbandonLim == -0.0f) 
                    {
                        callAbandonLim = 0.0f;
                    }
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading callAbandonLim"
                            + e);
                    callAbandonLim = 3.0f;
                }
            }
            
            temp = getParameter(req, "noanslimit");
            try
            {
                noanslimit = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading noanslimit" + e);
                noanslimit = 15;
            }
    
            temp = getParameter(req, "abandoncallwaittime");
            try
            {
                abandoncallwaittime = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading abandoncallwaittime"
                        + e);
                abandoncallwaittime = 2;
            }
    
            temp = getParameter(req, "treatLowVoice");
            // Only "true" in any case turns this on, and a missing value turns it off even though
            // the declared default is true. That default applies only when this whole block is
            // skipped.
            if (temp != null && temp.equalsIgnoreCase("TRUE"))
            {
                treatLowVoice = true;
            }
            else
            {
                treatLowVoice = false;
            }
    
            temp = getParameter(req, "delayNoAnswer");
            try
            {
                delayNoAnswer = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayNoAnswer" + e);
                delayNoAnswer = 60;
            }
    
            temp = getParameter(req, "delayBusy");
            try
            {
                delayBusy = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayBusy" + e);
                delayBusy = 60;
            }
    
            temp = getParameter(req, "delayCustAbandon");
            try
            {
                delayCustAbandon = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayCustAbandon"
                        + e);
                delayCustAbandon = 0;
            }
    
            temp = getParameter(req, "delayDialerAbandon");
            try
            {
                delayDialerAbandon = Integer.parseInt(temp);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading delayDialerAbandon"
                        + e);
                delayDialerAbandon = 0;
            }
    
            temp = getParameter(req, "ansMachineTreatment");
            // Anything other than "Transfer To IVR" in any case, including a missing value, is
            // stored as 1.
            if ((temp != null) && temp.equalsIgnoreCase("Transfer To IVR"))
            {
                ansMachineTreatment = 0;
            }
            else
            {
                ansMachineTreatment = 1;
            }

            // This is read only for campType 1 with a non-zero dialer type; campType 0 always
            // keeps 0.
            if (campType == 1 && dialerType != 0) 
            {
                temp = getParameter(req, "abandonCallTreament");
                if ((temp != null) && temp.equalsIgnoreCase("Transfer To IVR"))
                {
                    abandonCallTreament = 0;
                }
                else
                {
                    abandonCallTreament = 1;
                }
             }
            // Dedicated ports apply only to campType 0; other types keep 0.
            if (campType == 0)
            {
                temp = getParameter(req, "dedicatedPorts");
                try
                {
                    dedicatedPorts = Integer.parseInt(temp);
                }
                catch (Exception e)
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading dedicatedPorts"
                            + e);
                    dedicatedPorts = 0;
                }
            }
        }
        String timeZoneStr = null;
        timeZoneStr = getParameter(req, "timezone");
        
        String stTimeStr = null;
        stTimeStr = getParameter(req, "minutesStartTime");
        log("OutboundSubsystemServlet.saveCampaignConfig() - timezone" + timeZoneStr);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown zone is
        // converted as if it were GMT.
        TimeZone fromTimeZone = TimeZone.getTimeZone(timeZoneStr);
        TimeZone toTimeZone = TimeZone.getTimeZone("GMT");
        try
        {
             // The local value is kept for showing the form again, and the GMT value is what gets
             // saved. If parsing or conversion fails, both become 0.
             custDialingStartTime = Integer.parseInt(stTimeStr);
             
             /*
              * Convert the local start time to GMT start time
              */
             custDialingGMTStartTime = OBUtil.getConvertedTime(custDialingStartTime, fromTimeZone, toTimeZone);

        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading custDialingStartTime"
                    + e.getMessage(), e);
            custDialingStartTime = 0;
            custDialingGMTStartTime = 0;
        }
        
        String endTimeStr = null;
        endTimeStr = getParameter(req, "minutesEndTime");
        try
        {
             // Same rule as the start time: the local value goes to the page, the GMT value to
             // storage, and both become 0 on failure.
             custDialingEndTime = Integer.parseInt(endTimeStr);
             
             /*
              * Convert the local end time to GMT end time
              */
             custDialingGMTEndTime = OBUtil.getConvertedTime(custDialingEndTime, fromTimeZone, toTimeZone);

        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading custDialingEndTime"
                    + e.getMessage(), e);
            custDialingEndTime = 0;
            custDialingGMTEndTime = 0;
        }
        log("OutboundSubsystemServlet.saveCampaignConfig() - custDialingEndTime"
                + custDialingGMTEndTime);
        
        String isEnabledStr = null;
        isEnabledStr = getParameter(req, "enabled");
        if (isEnabledStr != null && isEnabledStr.equalsIgnoreCase("TRUE"))
        {
            isEnabled = true;
        }
        else
        {
            isEnabled = false;
        }

        String maxDialStr = null;
        int maxDial;
        maxDialStr = getParameter(req, "maxAttHid");
        // An empty value counts as 1 attempt, while a non-numeric one falls back to 0.
        if (maxDialStr.equals(""))
        {
            maxDialStr = "1";
        }
        try
        {
             maxDial = Integer.parseInt(maxDialStr);

        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading maxDial attempt"
                    + e.getMessage(), e);
            maxDial = 0;
        }

        String timeLimitStr = null;
        timeLimitStr = getParameter(req, "ctl");
        try
        {
            timeLimit = Integer.parseInt(timeLimitStr);
        }
        catch (Exception e)
        {
            log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading Callback time limit"
                    + e.getMessage(), e);
            timeLimit = 0;
        }

        // Cache size and answering machine retry exist only for campType 1 with dialer type 0.
        if (campType == 1 && dialerType == 0) 
        {
            String cacheSizeStr = null;
            cacheSizeStr = getParameter(req, "concache");
            try
            {
                cacheSize = Integer.parseInt(cacheSizeStr);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading contact records cache size"
                        + e.getMessage(), e);
                cacheSize = 20;
            }
            String isAnswerRetryStr = null;
            isAnswerRetryStr = getParameter(req, "amr");
            if (isAnswerRetryStr != null && isAnswerRetryStr.equalsIgnoreCase("TRUE"))
            {
                isAnswerRetry = true;
            }
            else
            {
                isAnswerRetry = false;
            }
        }

        // Missed callback action and the CSQ lists are read only for campType 1; for other types
        // both lists stay empty.
        if (campType == 1)
        {
            String missActionStr = null;
            missActionStr = getParameter(req, "missedCbkHid");
            // An empty value means action 0, the same as a non-numeric one.
            if (missActionStr.equals(""))
            {
                missActionStr = "0";
            }
            try
            {
                 missAction = Integer.parseInt(missActionStr);
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - ERROR - reading Callback Missed Action"
                        + e.getMessage(), e);
                missAction = 0;
            }

            // Read assigned CSQs
            String assignedCSQsStr = getParameter(req, "asscsq");
            // Names are separated by ';'. StringTokenizer skips empty tokens, so "A;;B;" gives two
            // names and an empty value gives none.
            StringTokenizer st = new StringTokenizer(assignedCSQsStr, ";");
            while (st.hasMoreTokens())
            {
                String csqName = st.nextToken();
                assignedCSQs.add(csqName);
                log("OutboundSubsystemServlet.saveCampaignConfig() - assignedCSQs: added: " + csqName);
            }

            // Read Available CSQs
            String availbleCSQsStr = getParameter(req, "availcsq");
            StringTokenizer st1 = new StringTokenizer(availbleCSQsStr, ";");
            while (st1.hasMoreTokens())
            {
                String csqName = st1.nextToken();
                availbleCSQs.add(csqName);
                log("OutboundSubsystemServlet.saveCampaignConfig() - availbleCSQs: added: " + csqName);
            }
        }

        /* Is new record? Else update the existing record */
        try
        {
            // Boolean.valueOf is true only for "true" in any case, so a missing or other value
            // means an update of an existing campaign.
            isNew = Boolean.valueOf(getParameter(req, "isnewrecord")).booleanValue();
        }
        catch (Exception e1)
        {
            isNew = false;
        }

        int csqs[] = null;
        if (campType == 1)
        {
            // Store the IDs of CSQs for this campaign
            Iterator iCSQs = assignedCSQs.iterator();
            String csqName = null;
            int csqID = -1;
            // There is one slot per assigned name, filled in order; csqs stays null for other
            // campaign types. If the lookup fails part way, the error is only logged, and slots
            // not yet filled keep the int default 0.
            csqs = new int[assignedCSQs.size()];
            try
            {
                iaqConfig = ICDUtil.getDbConfig();

                GenericIAQData[] genericList = null;
                genericList = ICDUtil.getGenericIAQListVoice(iaqConfig, 1);

                // Loop thru the list and get the ID - Names mapping        
                if (genericList != null)
                {
                    if (genericList.length > 0)
                    {
                        for (int j = 0; j < genericList.length; j++)
                        {
                            EventServiceDeskData esdData = (EventServiceDeskData) genericList[j];
                            // The table is keyed by display name, so submitted names must match
                            // getDescName() exactly. If two queues share a name, the later one
                            // wins.
                            csqNameToIdTbl.put(esdData.getDescName(), esdData.getID());
                        }
                    }
                }

                int i = 0;
                while (iCSQs.hasNext())
                {
                    csqName = (String) iCSQs.next();
                    if (csqName != null)
                    {
                        csqID = ((Integer) csqNameToIdTbl.get(csqName)).intValue();
                        csqs[i] = csqID;
                        i++;
                    }
                }
            }
            catch (Exception e)
            {
                log("OutboundSubsystemServlet.saveCampaignConfig() - Error retrieving CSQ information:"
                        + e);
            }

        }

        if (isNew) // New Record
        {
            try
            {
                // Check for duplicate campaign name entry
                if (!isValidCampaignName(campName)) 
                {
                    log("OutboundSubsystemServlet.saveCampaignConfig() - not a valid campaign name :"
                            + campName);

                    // Nothing is created. The page is sent back with the submitted values and
                    // local times so another name can be chosen.
                    campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString(
                            "obss.error.campname.duplicate"));
                    campConfigErrBean.setCampaignNameErrorOccurred(true);
                    campConfigBean.setCampaignType(campType);
                    campConfigBean.setDialerType(dialerType);
                    campConfigBean.setCampaignName(campName);
                    campConfigBean.setEnabled(isEnabled);
                    campConfigBean.setDescription(desc);

                    campConfigBean.setStartTime(custDialingStartTime);
                    campConfigBean.setEndTime(custDialingEndTime);
                    campConfigBean.setMaxAttempts(maxDial);
                    campConfigBean.setCallbackTimeLimit(timeLimit);
                    
                    if (campType == 0  
                            || (campType == 1 && dialerType != 0)) 
                    {
                        campConfigBean.setCampaignCallingNum(campaignCallingNum);
                        campConfigBean.setLinesPerPort(linesperport);
                        if (dialerType == 1)
                        {
                            campConfigBean.setMaxLinesPerPort(maxlinesperport);
                            campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                            campConfigBean.setPredictiveGain(predictiveGain);
                            campConfigBean.setAbandonCallLimit(callAbandonLim);
                        }
                        campConfigBean.setNoAnsLimit(noanslimit);
                        campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                        campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                        campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                        campConfigBean.setRetryIntervalBusy(delayBusy);
                        campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);
                        campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                        campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                        campConfigBean.setAbandonCallTreament(abandonCallTreament);

                        if (campType == 0)
                        {
                            campConfigBean.setDedicatedPorts(dedicatedPorts);
                            campConfigBean.setApplicationTrigger(applicationTrigger);
                        }
                        else if (campType == 1 
                                    && dialerType != 0)
                        {
                            campConfigBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                            campConfigBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                        }
                    }
                    if (campType == 1)
                    {
                        if (dialerType == 0) 
                        {
                            campConfigBean.setCacheSize(cacheSize);
                            campConfigBean.setAnsMachineRetry(isAnswerRetry);
                        }
                        campConfigBean.setMissedCallbackAction(missAction);
                        campConfigBean.setAssignedCSQs(assignedCSQs);
                        campConfigBean.setAvailableCSQs(availbleCSQs);
                    }
                    result.setDataBean(campConfigBean);
                    result.setErrorBean(campConfigErrBean);
                    return result;
                }
                else //all is well
                {
                    // The constructor depends on campType and dialerType. campType 1 with dialer
                    // type 0 takes only the basic and callback fields. Dialer type 1 also takes
                    // the predictive settings, and dialer type 2 takes the dialer fields without
                    // them. Any other pair, such as campType 0 with dialer type 0, creates
                    // nothing, so isSaved stays false and the configuration error is shown.
                    if (campType == 1 && dialerType == 0) 
                    { 
                        CampaignConfig cConfig = new CampaignConfig(
                        campName, 
                        isEnabled, 
                        desc,
                        custDialingGMTStartTime, 
                        custDialingGMTEndTime, 
                        cacheSize,
                        maxDial, 
                        isAnswerRetry, 
                        timeLimit, 
                        missAction, 
                        csqs);
                        cConfig.create();
                        isSaved = true;
                        log("OutboundSubsystemServlet.saveCampaignConfig() - Config saved is "
                                + cConfig);
                    }
                    else if ((campType == 0 || campType == 1) 
                             && dialerType == 1)
                    {
                        if (campType == 0 && isEnabled) 
                        {
                            // Ports are checked only for an enabled campType 0 campaign. -1 is
                            // passed as the campaign ID because no campaign exists yet; the update
                            // path passes the stored ID.
                            if (!validateDedicatedPorts(campConfigErrBean, localeBean, dedicatedPorts, -1,
                                    custDialingGMTStartTime, custDialingGMTEndTime)) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                campConfigBean.setCampaignName(campName);
                                campConfigBean.setEnabled(isEnabled);
                                campConfigBean.setDescription(desc);

                                campConfigBean.setStartTime(custDialingStartTime);
                                campConfigBean.setEndTime(custDialingEndTime);
                                campConfigBean.setMaxAttempts(maxDial);
                                campConfigBean.setCallbackTimeLimit(timeLimit);
                                campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                campConfigBean.setApplicationTrigger(applicationTrigger);

                                campConfigBean.setLinesPerPort(linesperport);
                                campConfigBean.setMaxLinesPerPort(maxlinesperport);
                                campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                campConfigBean.setPredictiveGain(predictiveGain);
                                campConfigBean.setNoAnsLimit(noanslimit);
                                campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                                
                                campConfigBean.setAbandonCallLimit(callAbandonLim);

                                campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                campConfigBean.setRetryIntervalBusy(delayBusy);
                                campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);
                                campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                campConfigBean.setDedicatedPorts(dedicatedPorts);

                                result.setErrorBean(campConfigErrBean);
                                result.setDataBean(campConfigBean);
                                return result;
                            }
                        }
                        CampaignConfig cConfig = new CampaignConfig
                                (campName, 
                                 isEnabled, 
                                 desc,
                                 custDialingGMTStartTime, 
                                 custDialingGMTEndTime, 
                                 cacheSize,
                                 maxDial, 
                                 isAnswerRetry, 
                                 timeLimit, 
                                 missAction, 
                                 csqs,
                                 campaignCallingNum, 
                                 applicationTrigger, 
                                 dialerType, 
                                 campType, 
                                 linesperport,
                                 noanslimit, 
                                 abandoncallwaittime, 
                                 delayNoAnswer, 
                                 delayBusy,
                                 delayCustAbandon, 
                                 delayDialerAbandon, 
                                 callAbandonLim, 
                                 treatLowVoice,
                                 ansMachineTreatment, 
                                 dedicatedPorts, 
                                 maxlinesperport, 
                                 predictiveCorrectionPace, 
                                 predictiveGain);
                        cConfig.setAbandonedCallTreatment(abandonCallTreament);
                        cConfig.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                        cConfig.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                        // create() runs before any trigger is tagged, because the ID given to the
                        // triggers is read from the config after it is created.
                        cConfig.create();
                        if (campType == 0) 
                        {
                            setCampaignIDinTrigger(
                                cConfig.getCampaignID(),
                                applicationTrigger);
                        } 
                        else if (campType == 1
                        && dialerType != 0) 
                        {
                            // A trigger is bound only when its treatment is 0, which is what the
                            // form's "Transfer To IVR" maps to.
                            if (ansMachineTreatment == 0) 
                            {
                                setCampaignIDinTrigger(
                                    cConfig.getCampaignID(),
                                    ansMacTrmtAppTrgr);
                            }
                            if (abandonCallTreament == 0) 
                            {
                                setCampaignIDinTrigger(
                                    cConfig.getCampaignID(),
                                    abanCallTrmtAppTrgr);
                            }
                        }
                        isSaved = true;
                        log("OutboundSubsystemServlet.saveCampaignConfig() - Config saved is "
                                + cConfig);
                    }
                    else if ((campType == 0 || campType == 1) 
                            && dialerType == 2)
                    {
                        if (campType == 0 && isEnabled) 
                        {
                        if (!validateDedicatedPorts(campConfigErrBean, localeBean, dedicatedPorts, -1,
                                custDialingGMTStartTime, custDialingGMTEndTime)) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                campConfigBean.setCampaignName(campName);
                                campConfigBean.setEnabled(isEnabled);
                                campConfigBean.setDescription(desc);

                                campConfigBean.setStartTime(custDialingStartTime);
                                campConfigBean.setEndTime(custDialingEndTime);
                                campConfigBean.setMaxAttempts(maxDial);
                                campConfigBean.setCallbackTimeLimit(timeLimit);
                                campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                campConfigBean.setApplicationTrigger(applicationTrigger);

                                campConfigBean.setLinesPerPort(linesperport);

                                campConfigBean.setNoAnsLimit(noanslimit);
                                campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                campConfigBean.setTreatLowVolAsVoice(treatLowVoice);

                                campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                campConfigBean.setRetryIntervalBusy(delayBusy);
                                campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);
                                campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                campConfigBean.setDedicatedPorts(dedicatedPorts);

                                result.setErrorBean(campConfigErrBean);
                                result.setDataBean(campConfigBean);
                                return result;
                            }
                        }
                        // Dialer type 2 uses the constructor without max lines per port,
                        // correction pace, gain and abandon limit. Those are read from the form
                        // only for dialer type 1.
                        CampaignConfig cConfig = new CampaignConfig(
                                    campName,             // String campaignName,
                                    isEnabled,             // boolean enabled,
                                    desc,             // String description,
                                    custDialingGMTStartTime,             // int customerDialingStartTime,
                                    custDialingGMTEndTime,             // int customerDialingEndTime,
                                    cacheSize,             // int contactRecordCacheSize,
                                    maxDial,             // int maxRetryAttempts,
                                    isAnswerRetry,             // boolean answeringMcRetry
                                    timeLimit,
                                    missAction,             // int missedCallbackAction,
                                    csqs,             // int[] assignedCSQIDs
                                    campaignCallingNum,
                                    applicationTrigger,
                                    dialerType, 
                                    campType,
                                    linesperport,
                                    noanslimit,
                                    abandoncallwaittime,
                                    delayNoAnswer,
                                    delayBusy,
                                    delayCustAbandon,
                                    delayDialerAbandon,
                                    treatLowVoice,
                                    ansMachineTreatment,
                                    dedicatedPorts);
                                        cConfig.setAbandonedCallTreatment(abandonCallTreament);
                                        cConfig.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                        cConfig.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                        // This follows the same order as the dialer type 1 path:
                                        // create first, then tag the triggers with the resulting
                                        // ID.
                                        cConfig.create();
                                        if (campType == 0) 
                                        {
                                            setCampaignIDinTrigger(
                                                cConfig.getCampaignID(),
                                                applicationTrigger);
                                        } 
                                        else if (campType == 1
                                                    && dialerType != 0) 
                                        {
                                            if (ansMachineTreatment == 0) 
                                            {
                                                setCampaignIDinTrigger(
                                                    cConfig.getCampaignID(),
                                                    ansMacTrmtAppTrgr);
                                            }
                                            if (abandonCallTreament == 0) 
                                            {
                                                setCampaignIDinTrigger(
                                                    cConfig.getCampaignID(),
                                                    abanCallTrmtAppTrgr);
                                            }
                                        }
                                        isSaved = true;
                                        log("OutboundSubsystemServlet.saveCampaignConfig() - Config saved is "
                                                + cConfig);
                                    }
                                }
                                if (csqs != null) {
                                    for (int csq: csqs) {
                                        log("OutboundSubsystemServlet.saveCampaignConfig() - csq added is "+ csq);
                                    }
                                }
                            } 
                            catch (ConfigException cfe) 
                            {
                                // Creation errors are logged and only the two types are copied to
                                // the bean. isSaved stays false, so the page gets the generic
                                // configuration message.
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                log("OutboundSubsystemServlet.saveCampaignConfig() - Config Error Occured "
                                            + cfe.getMessage(), cfe);
                            } 
                            catch (IOException ioe) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                log("OutboundSubsystemServlet.saveCampaignConfig() - IO Error occured  "
                                            + ioe.getMessage(), ioe);
                            } 
                            catch (Exception e) 
                            {
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                log("OutboundSubsystemServlet.saveCampaignConfig() - Exception occured  "
                                        + e.getMessage(), e);
                            }

                        } 
                        else 
                        { // Old Record
                            try 
                            {
                                // The stored campaign is found by the submitted name, and the
                                // first match is updated. If none matches, the indexing throws,
                                // the generic catch logs it, and the page shows the configuration
                                // error.
                                Config[] campArray = CampaignConfig.getCampaign(campName);

                                campConfig = (CampaignConfig) campArray[0];

                                //if not enabled do not modify the ports  
                                if (campType == 0 && isEnabled) 
                                {
                                    // The return here still runs the finally block below before
                                    // the method exits, so the data bean in the result is filled
                                    // with the submitted values and marked as not new, even though
                                    // nothing is saved.
                                    if (!validateDedicatedPorts(campConfigErrBean, localeBean,
                                                dedicatedPorts, campConfig.getCampaignID(),
                                                custDialingGMTStartTime, custDialingGMTEndTime)) 
                                    {
                                        result.setErrorBean(campConfigErrBean);
                                        result.setDataBean(campConfigBean);
                                        return result;
                                    }
                                }
                                // Only these fields and the type-specific ones below are written;
                                // the stored name, campaign type and dialer type are left as they
                                // are. Times are stored as GMT, while the page gets the local
                                // values in the finally block.
                                campConfig.setEnabled(isEnabled);
                                campConfig.setDesc(desc);
                                campConfig.setStartTime(custDialingGMTStartTime);
                                campConfig.setEndTime(custDialingGMTEndTime);
                                campConfig.setMaxAttempts(maxDial);
                                campConfig.setCallbackTimeLimit(timeLimit);
                                if (campType == 0  
                                    || (campType == 1 && dialerType != 0)) 
                                {
                                    campConfig.setCampaignCallingNum(campaignCallingNum);
                                    
                                    if (campType == 0) 
                                    {
                                        String oldAppTrigger = campConfig.getApplicationTrigger();
                                        // Only a changed trigger is touched. The old one is
                                        // released with -1 first, then the new one gets this
                                        // campaign's ID, so an unchanged trigger is never
                                        // released.
                                        if (!applicationTrigger.equals(oldAppTrigger)) 
                                        {
                                            log("OutboundSubsystemServlet.saveCampaignConfig() - Application Trigger Changed from "
                                                        + oldAppTrigger + " to " + applicationTrigger);
                                            setCampaignIDinTrigger(-1, oldAppTrigger);
                                            setCampaignIDinTrigger(
                                                campConfig.getCampaignID(),
                                                applicationTrigger);
                                            campConfig.setApplicationTrigger(applicationTrigger);
                                        }
                                    } 
                                    else if (campType == 1 && dialerType != 0) 
                                    {
                                        if (ansMachineTreatment == 0) 
                                        {
                                            // This starts as "" so the comparison below has a
                                            // value when the getter throws a NullPointerException,
                                            // which is only logged.
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAnsMacTrmtAppTrgr();
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            if (null != ansMacTrmtAppTrgr && !ansMacTrmtAppTrgr.equals(oldAppTrigger)) 
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Answering Machine Trigger Changed from "
                                                            + oldAppTrigger + " to " + ansMacTrmtAppTrgr);

                                                //do not release trigger if current campaign is using 
                                                if (abandonCallTreament != 0 ||
                                                    !oldAppTrigger.equals(abanCallTrmtAppTrgr))
                                                {
                                                    // The answering machine and abandoned call
                                                    // treatments may name the same trigger. The old
                                                    // trigger stays bound while the abandoned call
                                                    // treatment is 0 and submits that same trigger. For
                                                    // example, with both on T and the answering machine
                                                    // moved to U, T stays with this campaign and U is
                                                    // added.
                                                    setCampaignIDinTrigger(-1, oldAppTrigger);
                                                }
                                                setCampaignIDinTrigger(campConfig.getCampaignID(),
                                                    ansMacTrmtAppTrgr);
                                                campConfig.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                            }
                                        } 
                                        else // answering machine trigger no longer used
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAnsMacTrmtAppTrgr();
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            // The stored field is cleared whatever happens to the
                                            // old trigger. The release below is skipped when the
                                            // abandoned call treatment is 0 and submits that same
                                            // trigger, since this campaign still uses it.
                                            campConfig.setAnsMacTrmtAppTrgr("");
                                            //release trigger if current campaign is not using 
                                            if (abandonCallTreament != 0 ||
                                                !abanCallTrmtAppTrgr.equals(oldAppTrigger))
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Releasing Answering " +
                                                    "Machine Trigger " + oldAppTrigger);
                                                    setCampaignIDinTrigger(-1, oldAppTrigger);
                                            }
                                        }
                                        //check for Abandon Call Treatment settings
                                        if (abandonCallTreament == 0) 
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAbanCallTrmtAppTrgr(); 
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            if (null != abanCallTrmtAppTrgr && !abanCallTrmtAppTrgr.equals(oldAppTrigger)) 
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Abandoned Call Treatment Trigger Changed " 
                                                   + oldAppTrigger + " to " + abanCallTrmtAppTrgr);
                                                //do not release trigger if current campaign is using 
                                                if (ansMachineTreatment != 0 ||
                                                    !oldAppTrigger.equals(ansMacTrmtAppTrgr))
                                                {
                                                    // This mirrors the answering machine case. The old
                                                    // abandoned call trigger stays bound while the
                                                    // answering machine treatment is 0 and submits that
                                                    // same trigger.
                                                    setCampaignIDinTrigger(-1, oldAppTrigger);
                                                }
                                                setCampaignIDinTrigger(campConfig.getCampaignID(),
                                                    abanCallTrmtAppTrgr);
                                                campConfig.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                            }
                                        } 
                                        else // abandoned call trigger no longer used
                                        {
                                            String oldAppTrigger = "";
                                            try {
                                                oldAppTrigger = campConfig.getAbanCallTrmtAppTrgr();
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() ", e);
                                            }
                                            // The stored field is cleared first. The old trigger
                                            // is released unless the answering machine treatment
                                            // is 0 and submits that same trigger.
                                            campConfig.setAbanCallTrmtAppTrgr("");
                                            //release trigger if current campaign is not using 
                                            if (ansMachineTreatment != 0 ||
                                                    !ansMacTrmtAppTrgr.equals(oldAppTrigger))
                                            {
                                                log("OutboundSubsystemServlet.saveCampaignConfig() - Releaseing Abandoned Call " +
                                                    "Treatment Trigger " + oldAppTrigger);
                                                setCampaignIDinTrigger(-1, oldAppTrigger);
                                            }
                                        }
                                        //check if previously assigned triggers should be released
                                            if (ansMachineTreatment != 0 &&
                                            abandonCallTreament != 0) 
                                        {
                                            try {
                                                String oldAppTrigger1 = campConfig.getAnsMacTrmtAppTrgr();
                                                String oldAppTrigger2 = campConfig.getAbanCallTrmtAppTrgr();
                                                campConfig.setAnsMacTrmtAppTrgr("");
                                                campConfig.setAbanCallTrmtAppTrgr("");
                                            log("OutboundSubsystemServlet.saveCampaignConfig() - Releaseing Answering " +
                                                "Machine Trigger " + oldAppTrigger1);
                                                setCampaignIDinTrigger(-1, oldAppTrigger1);

                                            log("OutboundSubsystemServlet.saveCampaignConfig() - Releaseing Abandoned Call " +
                                                "Treatment Trigger " + oldAppTrigger2);
                                                setCampaignIDinTrigger(-1, oldAppTrigger2);
                                            } catch (NullPointerException e) {
                                                log("OutboundSubsystemServlet.saveCampaignConfig()", e);
                                            }
                                        }
                                    }
                                    campConfig.setLinesPerPort(linesperport);
                                    // Predictive settings are written only for dialer type 1, so
                                    // other dialer types keep whatever the stored campaign already
                                    // has.
                                    if (dialerType == 1) 
                                    {
                                        campConfig.setMaxLinesPerPort(maxlinesperport);
                                        campConfig.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                        campConfig.setPredictiveGain(predictiveGain);
                                        campConfig.setCallAbandonLimit(callAbandonLim);
                                    }
                                    campConfig.setDialerRingNoAnswerTime(noanslimit);
                                    campConfig.setAbandonedCallWaitTime(abandoncallwaittime);
                                    campConfig.setLowVolumeHandledAsVoice(treatLowVoice);
                                    campConfig.setRetryIntervalForNoAnswer(delayNoAnswer);
                                    campConfig.setRetryIntervalForBusyCall(delayBusy);

                                    campConfig.setRetryIntervalForCustomerAbandonedCall(delayCustAbandon);
                                    campConfig.setRetryIntervalForDialerAbandonedCall(delayDialerAbandon);
                                    campConfig.setAnsweringMCTreatment(ansMachineTreatment);
                                    campConfig.setAbandonedCallTreatment(abandonCallTreament);
                                    if (campType == 0) 
                                    {
                                        campConfig.setDedicatedPorts(dedicatedPorts);
                                    }
                                }
                                if (campType == 1) 
                                {
                                    if (dialerType == 0) 
                                    {
                                        campConfig.setCacheSize(cacheSize);
                                        campConfig.setAnsMcRetry(isAnswerRetry);
                                    }
                                    campConfig.setMissedCallbackAction(missAction);
                                    campConfig.setCSQIDs(csqs);
                                }
                                // isSaved becomes true only after replace() returns. Any exception
                                // before that leaves it false and leads to the configuration error
                                // message.
                                campConfig.replace();
                                isSaved = true;
                            }
                            catch (ConfigException cfe)
                            {
                                log("OutboundSubsystemServlet.saveCampaignConfig() - Config Error Occured "
                                        + cfe.getMessage(), cfe);
                            }
                            catch (IOException ioe)
                            {
                                log("OutboundSubsystemServlet.saveCampaignConfig() - IO Error occured  "
                                        + ioe.getMessage(), ioe);
                            }
                            catch (ClassNotFoundException cnfe)
                            {
                                log("OutboundSubsystemServlet.saveCampaignConfig() - CampaignConfig class not found "
                                        + cnfe.getMessage(), cnfe);
                            }
                            catch (Exception e)
                            {
                                log(
                                        "OutboundSubsystemServlet.saveCampaignConfig() - CampaignConfig Exception "
                                                + e.getMessage(), e);
                            }
                            finally
                            {
                                // This runs on every outcome of the update, including the early
                                // return above and any caught exception. The page therefore always
                                // shows what was submitted, with local rather than GMT times.
                                campConfigBean.setCampaignType(campType);
                                campConfigBean.setDialerType(dialerType);
                                campConfigBean.setCampaignName(campName);
                                campConfigBean.setEnabled(isEnabled);
                                campConfigBean.setDescription(desc);

                                campConfigBean.setStartTime(custDialingStartTime);
                                campConfigBean.setEndTime(custDialingEndTime);
                                campConfigBean.setMaxAttempts(maxDial);
                                // This is set to false even when the update failed, since the
                                // campaign being edited already exists.
                                campConfigBean.setNewRecord(false);
                                campConfigBean.setCallbackTimeLimit(timeLimit);
                                if (campType == 0 
                                    || (campType == 1 && dialerType != 0)) 
                                {
                                    campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                    campConfigBean.setLinesPerPort(linesperport);
                                    if (dialerType == 1) 
                                    {
                                        campConfigBean.setMaxLinesPerPort(maxlinesperport);
                                        campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                        campConfigBean.setPredictiveGain(predictiveGain);
                                        campConfigBean.setAbandonCallLimit(callAbandonLim);
                                    }
                                    campConfigBean.setNoAnsLimit(noanslimit);
                                    campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                    campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                                    campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                    campConfigBean.setRetryIntervalBusy(delayBusy);
                                    campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);

                                    campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                    campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                    campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                    if (campType == 0) 
                                    {
                                        campConfigBean.setDedicatedPorts(dedicatedPorts);
                                        campConfigBean.setApplicationTrigger(applicationTrigger);
                                    }
                                    else if (campType == 1 
                                            && dialerType != 0)
                                    {
                                        campConfigBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                        campConfigBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                    }
                                }
                                if (campType == 1)
                                {
                                    if (dialerType == 0)
                                    {
                                        campConfigBean.setCacheSize(cacheSize);
                                        campConfigBean.setAnsMachineRetry(isAnswerRetry);
                                    }
                                    campConfigBean.setMissedCallbackAction(missAction);
                                    campConfigBean.setAssignedCSQs(assignedCSQs);
                                    campConfigBean.setAvailableCSQs(availbleCSQs);
                                }
                            }
                        }
                        
                        // After a successful create, this fills the data bean with the submitted
                        // values, local times included. On the update path the finally block has
                        // already set the same values.
                        if (isSaved) 
                        {
                            campConfigBean.setCampaignName(campName);
                            campConfigBean.setEnabled(isEnabled);
                            campConfigBean.setDescription(desc);

                            campConfigBean.setStartTime(custDialingStartTime);
                            campConfigBean.setEndTime(custDialingEndTime);
                            campConfigBean.setMaxAttempts(maxDial);
                            campConfigBean.setCallbackTimeLimit(timeLimit);
                            if (campType == 0 
                                  || (campType == 1 
                                      && dialerType != 0)) 
                            {
                                campConfigBean.setCampaignCallingNum(campaignCallingNum);
                                campConfigBean.setLinesPerPort(linesperport);
                                if (dialerType == 1) 
                                {
                                    campConfigBean.setMaxLinesPerPort(maxlinesperport);
                                    campConfigBean.setPredictiveCorrectionPace(predictiveCorrectionPace);
                                    campConfigBean.setPredictiveGain(predictiveGain);
                                    campConfigBean.setAbandonCallLimit(callAbandonLim);
                                }
                                campConfigBean.setNoAnsLimit(noanslimit);
                                campConfigBean.setAbandonedCallWaitTime(abandoncallwaittime);
                                campConfigBean.setTreatLowVolAsVoice(treatLowVoice);
                                campConfigBean.setRetryIntervalNoAns(delayNoAnswer);
                                campConfigBean.setRetryIntervalBusy(delayBusy);
                                campConfigBean.setRetryIntervalCustAbandon(delayCustAbandon);

                                campConfigBean.setRetryIntervalDialerAbandon(delayDialerAbandon);
                                campConfigBean.setAnsMachineTreatment(ansMachineTreatment);
                                campConfigBean.setAbandonCallTreament(abandonCallTreament);

                                if (campType == 0) {
                                    campConfigBean.setDedicatedPorts(dedicatedPorts);
                                    campConfigBean.setApplicationTrigger(applicationTrigger);
                                } else if (campType == 1 
                                    && dialerType != 0) 
                                {
                                    campConfigBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
                                    campConfigBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
                                }
                            }
                            if (campType == 1) 
                            {
                                if (dialerType == 0) 
                                {
                                    campConfigBean.setCacheSize(cacheSize);
                                    campConfigBean.setAnsMachineRetry(isAnswerRetry);
                                }
                                campConfigBean.setMissedCallbackAction(missAction);
                                campConfigBean.setAssignedCSQs(assignedCSQs);
                                campConfigBean.setAvailableCSQs(availbleCSQs);
                            }
                        }
                        // Success clears the name error flag. Any failure that gets this far
                        // reports the generic configuration message through the campaign name
                        // error fields, with the submitted values kept in the data bean.
                        if (isSaved)
                        {
                            result.setDataBean(campConfigBean);
                            campConfigErrBean.setCampaignNameErrorOccurred(false);
                        }
                        else
                        {
                            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle()
                                    .getString("obss.error.config"));
                            campConfigErrBean.setCampaignNameErrorOccurred(true);
                            result.setDataBean(campConfigBean);
                        }
                        result.setErrorBean(campConfigErrBean);
                        AppAdminUtil
                                .log("OutboundSubsystemServlet.saveCampaign - Done.");
                        return result;
                    }

}
