package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.outbound.bean.OutboundSIPGatewayConfigErrorBean;
import com.cisco.appadmin.outbound.bean.OutboundSubsystemConfigDataBean;
import com.cisco.appadmin.outbound.bean.SIPGatewayConfigDataBean;
import com.cisco.appadmin.outbound.util.CSQListItem;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.outbound.util.OutboundUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.crs.outbound.OutboundSIPGatewayConfig;
import com.cisco.crs.outbound.OutboundSubsystemConfig;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;

/**
 * Outbound Subsystem Servlet used to handle all actions
 * related to Outbound Subsystem configuration.
 *
 */
public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {

	/**
	 * Reads the SIP gateway form, substitutes a default for each numeric field that is missing or
	 * not an integer, and saves only when the local port passes the availability check. The data
	 * bean always echoes the values used, even when the save fails. Only the port-in-use path also
	 * sets the base error flag and message; the catch blocks set just the gateway-specific ones.
	 */
	private ExecuteResult saveOutboundSIPGatewayConfig(HttpServletRequest req, LocaleBean localeBean) throws SQLException, ConfigNotFoundException {

        log("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - START");
        
        ExecuteResult result =  new ExecuteResult();
        OutboundSIPGatewayConfigErrorBean outboundSIPGWConfigErrBean = new OutboundSIPGatewayConfigErrorBean();
        SIPGatewayConfigDataBean obSIPGWConfigBean = new SIPGatewayConfigDataBean();

        OutboundSIPGatewayConfig obSIPGWConfig = null;
        String remoteHost = null;
        String strRemoteHost = null;
        int remotePort = 0;
        String strRemotePort = null;
        int newLocalPort = 0;
        String localUserAgent = null;
        String strLocalPort = null;
        String currLocalUserAgent = null;
        String  newTransport = "";
        int rnaTimeout = 0;
        String strRnaTimeout = null;
        int cpaMinSilencePeriod = 0;
        String strCpaMinSilencePeriod = null;
        int cpaAnalysisPeriod = 0;
        String strCpaAnalysisPeriod = null;
        int cpaMaxTimeAnalysis = 0;
        String strCpaMaxTimeAnalysis = null;
        int cpaMinValidSpeechTime = 0;
        String strCpaMinValidSpeechTime = null;
        int cpaMaxTermToneAnalysis = 0;
        String strCpaMaxTermToneAnalysis = null;

        remoteHost = getParameter (req, "gwhostname");
        strRemoteHost = remoteHost;

        strRemotePort = getParameter (req, "remotePort");
        try {
        	remotePort = Integer.parseInt(strRemotePort);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading remotePort" + e.getMessage(), e);
        	// Integer.parseInt throws on a null or non-numeric value, so a missing field gets this
        	// default. The raw string is kept for the log.
        	remotePort = 5060;        	
        }

        strLocalPort = getParameter (req, "localPort");
        try {
        	newLocalPort = Integer.parseInt(strLocalPort);
        } 
        catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading localPort" + e.getMessage(), e);
        	newLocalPort = 5065;        	
        }

        currLocalUserAgent = getParameter (req,"localUserAgent");
        localUserAgent = currLocalUserAgent;        

        newTransport = getParameter (req,"transport");

        strRnaTimeout = getParameter(req, "rnaTimeout");
        try {
        	rnaTimeout = Integer.parseInt(strRnaTimeout);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading rnaTimeout" + e.getMessage(), e);
        	rnaTimeout = 60;
        }

        strCpaMinSilencePeriod = getParameter (req, "cpaMinSilencePeriod");
        try {
        	cpaMinSilencePeriod = Integer.parseInt(strCpaMinSilencePeriod);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMinSilencePeriod" + e.getMessage(), e);
        	cpaMinSilencePeriod = 375;
        }

        strCpaAnalysisPeriod = getParameter (req, "cpaAnalysisPeriod");
        try {
        	cpaAnalysisPeriod = Integer.parseInt(strCpaAnalysisPeriod);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaAnalysisPeriod" + e.getMessage(), e);
        	cpaAnalysisPeriod = 2500;
        }

        strCpaMaxTimeAnalysis = getParameter (req, "cpaMaxTimeAnalysis");
        try {
        	cpaMaxTimeAnalysis = Integer.parseInt(strCpaMaxTimeAnalysis);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMaxTimeAnalysis" + e.getMessage(), e);
        	cpaMaxTimeAnalysis = 3000;
        }

        strCpaMinValidSpeechTime = getParameter (req, "cpaMinValidSpeechTime");
        try {
        	cpaMinValidSpeechTime = Integer.parseInt(strCpaMinValidSpeechTime);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMinValidSpeechTime" + e.getMessage(), e);
        	cpaMinValidSpeechTime = 112;
        }

        strCpaMaxTermToneAnalysis = getParameter (req, "cpaMaxTermToneAnalysis");
        try {
        	cpaMaxTermToneAnalysis = Integer.parseInt(strCpaMaxTermToneAnalysis);
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - ERROR - reading cpaMaxTermToneAnalysis" + e.getMessage(), e);
        	cpaMaxTermToneAnalysis = 15000;
        }
        
	    log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - Gateway Config from User = ( "
	    		+ "remoteHost : " + strRemoteHost 
	    		+ ", remotePort : " + strRemotePort
	    		+ ", localPort  : " + strLocalPort 
	    		+ ", localUserAgent : " + currLocalUserAgent 
	    		+ ", newTransport : " + newTransport
	    		+ ", rnaTimeout : " + strRnaTimeout
	    		+ ", cpaMinSilPeriod : " + strCpaMinSilencePeriod
	    		+ ", cpaAnalysisPeriod : " + strCpaAnalysisPeriod
	    		+ ", cpaMaxTimeAnalysis : " + strCpaMaxTimeAnalysis
	    		+ ", cpaMinValidSpeechTime : " + strCpaMinValidSpeechTime
	    		+ ", cpaMaxTermToneAnalysis : " + strCpaMaxTermToneAnalysis
	    		+ " ).");
        
        try {
               // Port availability check
        	obSIPGWConfig = OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig();
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - Gateway Config Object = " + obSIPGWConfig.paramString());
            boolean portAvailable = true;
            String gwHost = obSIPGWConfig.getRemoteHost();
            // The check is skipped only when a gateway host is already stored and the local port
            // is unchanged. With no stored host (gwHost null), the check runs even if the port
            // matches.
            if (gwHost != null && newLocalPort == obSIPGWConfig.getLocalPort() )  {
                log("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - Local port hasn't changed. So skipping port check.");
            } else {	
            	ClusterSpecificConfig clusterSpecificConfig = ClusterSpecificConfig.getClusterSpecificConfig();
            	// With MRCPv2 on port 5065 no check is made, so portAvailable stays true and the
            	// save goes ahead.
            	if("MRCPv2".equalsIgnoreCase(clusterSpecificConfig.getMrcp()) && (5065 == newLocalPort)){
            		log("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - MRCPv2 is enabled and Port availiable check is not required for Port: "+newLocalPort);
            	} else{
            		// An out-of-range port (e.g. 0 or 70000) throws IllegalArgumentException here.
            		// The generic catch handles it and reports the save error, not port-in-use.
            		portAvailable = portAvailable(newLocalPort,newTransport);
                }
            	if(!portAvailable) {
                    // The port is passed as a string so MessageFormat does not group digits. An
                    // Integer 5065 would render as "5,065" in many locales.
                    String fErrMsg = MessageFormat.format(localeBean.getResourceBundle().getString("obss.error.portinuse"), (newLocalPort + ""));
                    outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(fErrMsg);
                    outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
                    outboundSIPGWConfigErrBean.setErrorOccurred(true);               
                    // Update the error message to the base error bean
                    outboundSIPGWConfigErrBean.setErrorMessage(fErrMsg);
            	}
            }
            
            if (portAvailable) {
            	           		
	    		obSIPGWConfig.setLocalPort(newLocalPort);
	    		obSIPGWConfig.setTransport(newTransport);
	    		obSIPGWConfig.setRemoteHost(strRemoteHost);
	    		obSIPGWConfig.setRemotePort(remotePort);
	    		// The stored user agent is always this fixed value. The request's localUserAgent
	    		// is only echoed back into the data bean.
	    		obSIPGWConfig.setLocalUserAgent("Cisco-UCCX");
	    		obSIPGWConfig.setRnaTimeout(rnaTimeout);
	    		obSIPGWConfig.setCpaMinSilencePeriod(cpaMinSilencePeriod);
	    		obSIPGWConfig.setCpaAnalysisPeriod(cpaAnalysisPeriod);
	    		obSIPGWConfig.setCpaMaxTimeAnalysis(cpaMaxTimeAnalysis);
	    		obSIPGWConfig.setCpaMinValidSpeechTime(cpaMinValidSpeechTime);
	    		obSIPGWConfig.setCpaMaxTermToneAnalysis(cpaMaxTermToneAnalysis);
	    		// Every field is set before this single persist. An exception from any setter or
	    		// from replace() lands in the catch blocks below, and no success is recorded.
	    		obSIPGWConfig.replace();
	    		log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - replaced " + obSIPGWConfig);
            } else {
            	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - Config not replaced as port is not available.");
            }
        } catch (ConfigException ce) {
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - Config Error Occured "+ ce.getMessage(), ce);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
        }  catch (java.io.IOException ioe) {
        	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - " +
                 "IO Error occured during object import " + ioe.getMessage(), ioe);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
    	}  catch (java.lang.ClassNotFoundException ce) {
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - " +
                "OutboundSubsystemConfig class not found " + ce.getMessage(), ce);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
    	} catch (Exception e) {
            log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig() - "
                    + "Error ocurred " + e.getMessage(),e);
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.savesipgateway"));
            outboundSIPGWConfigErrBean.setOutboundSIPGatewayConfigErrorOccurred(true);
    	}
    	   	       	
    	// Filled from request values (or their defaults) whether or not the save succeeded, so the
    	// form redisplays what was submitted.
    	obSIPGWConfigBean.setRemoteHost(strRemoteHost);
    	obSIPGWConfigBean.setRemotePort(remotePort);
    	obSIPGWConfigBean.setLocalPort(newLocalPort);
    	obSIPGWConfigBean.setLocalUserAgent(currLocalUserAgent);
    	obSIPGWConfigBean.setTransport(newTransport);
    	obSIPGWConfigBean.setRnaTimeout(rnaTimeout);
    	obSIPGWConfigBean.setCpaMinSilencePeriod(cpaMinSilencePeriod);
    	obSIPGWConfigBean.setCpaAnalysisPeriod(cpaAnalysisPeriod);
    	obSIPGWConfigBean.setCpaMaxTimeAnalysis(cpaMaxTimeAnalysis);
    	obSIPGWConfigBean.setCpaMinValidSpeechTime(cpaMinValidSpeechTime);
    	obSIPGWConfigBean.setCpaMaxTermToneAnalysis(cpaMaxTermToneAnalysis);
    	
       	result.setDataBean(obSIPGWConfigBean);
       	result.setErrorBean(outboundSIPGWConfigErrBean);
       	log ("OutboundSubsystemServlet.saveOutboundSIPGatewayConfig - DONE");
    	return result;
    }

	/**
	 * A port must lie in 1..65535, otherwise this throws. It is available only if
	 * OutboundUtil.queryPort reports it free and both a TCP and a UDP socket can bind it, whatever
	 * the transport.
	 */
	private boolean portAvailable(int port,String transport) {
        log("OutboundSubsystemServlet.portAvailable() - Checking port " +
                "availability : " + port + "transport protocol: " + transport);
        if (port < 1 || port > 65535) {
            throw new IllegalArgumentException("Invalid port number input : " +
                                               port);
        }
        
        //Query the port for any usage then proceed with availability test
        
        if (OutboundUtil.queryPort(port,transport) == false)
        	return false;
        
        ServerSocket ss = null;
        DatagramSocket ds = null;
        // Binding both socket types means a port held by either protocol counts as unavailable. If
        // the TCP bind succeeds and the UDP bind fails, the result is false.
        try {
            ss = new ServerSocket(port);
            ss.setReuseAddress(true);
            ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            return true;
        } catch (IOException ioe) {
            log ("OutboundSubsystemServlet.portAvailable() - " +
                    "IO Error occured during port check.",ioe);
            return false;
        } finally {
            // Both sockets are closed before returning, so the port is released before the caller
            // saves the configuration.
            if (ds != null) {
                ds.close();
            }
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException e) {
                    log ("OutboundSubsystemServlet.portAvailable()" +
                            " - IO Error occured during server " +
                            "socket close. ",e);
                }
            }
        }
    }

    /**
     * Returns CSQ ID to stored percentage for each CSQ that is in the stored allocation, absent
     * from csqAllocPerctsTable, and used by at least one campaign. For example, stored {1=50,
     * 2=50}, new {1=100}, with a campaign using CSQ 2, gives {2=50}. Returns null rather than an
     * empty table when none match, and also when the stored config cannot be read.
     */
    private Hashtable csqsInCampaigns(Hashtable csqAllocPerctsTable) {
        log("OutboundSubsystemServlet.csqsInCampaigns - START");
        Hashtable removedCSQs = new Hashtable(1); //CSQID-CSQPerct
        try {
            OutboundSubsystemConfig obConfig = OutboundSubsystemConfig.getOutboundSubsystemConfig();

                //if CSQ Allocation Perct stored in config
         	Hashtable oldCSQHash = obConfig.getAllCSQAllocPerct();
         	// With no stored allocation there is nothing to compare, so the result is null.
         	if (oldCSQHash != null) {
         		boolean isMatch = false;
         		Enumeration oldCSQIDs = oldCSQHash.keys();
         		while (oldCSQIDs.hasMoreElements()) {
         			Integer icsqID = (Integer) oldCSQIDs.nextElement();
         			Integer icsqPerct = (Integer)oldCSQHash.get(icsqID);
         			// Reset for each CSQ so a match on an earlier ID does not carry over.
         			isMatch = false;
         			//If CSQ was not in the updated table
         			if (csqAllocPerctsTable.containsKey(icsqID) == false) {
         				//check whether used in a campaign
         				try {
         					// Campaigns are reloaded for every CSQ that was dropped. If reading
         					// them fails, the error is ignored and that CSQ is treated as unused.
         					Config[] allCampaigns = CampaignConfig.getAllCampaigns();
         					for (int i=0; i<allCampaigns.length; i++) {
         						CampaignConfig camp = (CampaignConfig) allCampaigns[i];
 								int[] camp_csqs = camp.getCSQIDs();
 								for (int j=0; j<camp_csqs.length; j++) {
                                    // One campaign using the CSQ is enough. The break here and the
                                    // one below stop both loops at the first match.
                                    if (camp_csqs[j] == icsqID.intValue()) {
 										isMatch = true;
 										removedCSQs.put(icsqID, icsqPerct);
 										break;
 									}
 								}
 								//if match found
 								if (isMatch) break;
         					}
         				} catch(Exception e) {
         					//ignore errors while reading campaigns
         				}
         			}
         		} //while CSQ Configured
         	}//CSQ Alloc Table not null
        } catch (Exception e) {
        	log ("OutboundSubsystemServlet.saveOutboundConfig() - Unable to retrive " +
                    "OutboundSubsystemConfig " + e.getMessage(), e);
        }
        log("OutboundSubsystemServlet.csqsInCampaigns - DONE");
        if (removedCSQs.isEmpty()) return null;
        else return removedCSQs;
    }

    /**
     * Builds the data bean for the outbound settings page. On a config, IO or class-loading error
     * the returned result has no data bean set. Any other exception is logged and the same result
     * is returned.
     */
    private ExecuteResult readOutboundConfig(LocaleBean localeBean) throws SQLException, ConfigNotFoundException {

    	log ("OutboundSubsystemServlet.readOutboundConfig - START.");
        ExecuteResult result = null;
        OutboundSubsystemConfigDataBean outboundConfigDataBean = null;
        OutboundSubsystemConfig obConfig = null;
        DBIAQConfiguration iaqConfig = null;

        try {
            result =  new ExecuteResult();
            outboundConfigDataBean = new OutboundSubsystemConfigDataBean();
            try {
                obConfig = OutboundSubsystemConfig.getOutboundSubsystemConfig();

                /*Set Initial Values*/
                outboundConfigDataBean.setCustDialingStartTime(obConfig.getCustDialingStartTime());
                outboundConfigDataBean.setCustDialingEndTime(obConfig.getCustDialingEndTime());
                outboundConfigDataBean.setPreviewCallTimeout(obConfig.getPreviewCallTimeout());
                outboundConfigDataBean.setDialPrefix(obConfig.getDialingPrefix());
                outboundConfigDataBean.setlongDistPrefix(obConfig.getLongDistancePrefix());
                outboundConfigDataBean.setIsIncludeLongDistPrefix(obConfig.isIncludeLongDistancePrefix());
                outboundConfigDataBean.setInternationalPrefix(obConfig.getInternationalPrefix());
                outboundConfigDataBean.setLocalAreaCode(obConfig.getLocalAreaCode());
                outboundConfigDataBean.setIsIncludeLocalAreaCode(obConfig.isIncludeLocalAreaCode());
                outboundConfigDataBean.setAutoAnswer(obConfig.isAutoAnswer());

                iaqConfig = ICDUtil.getDbConfig();

                //Get all CSQs from the DB
                ArrayList allCSQData = OutboundUtil.getAllCSQsAsItem(iaqConfig);

                //Create a CSQID-Name table from All CSQs
                Hashtable csqIdNameTbl = new Hashtable(3); //CSQ ID-Name
                // With a null or empty CSQ list the name table stays empty, so every configured
                // CSQ is dropped by the name check below.
                if (allCSQData != null && allCSQData.size() > 0) {
                    log ("OutboundSubsystemServlet.readOutboundConfig - Total # of CSQs:"+allCSQData.size());
                    for (Iterator it = allCSQData.iterator(); it.hasNext();) {
                        CSQListItem cl = (CSQListItem)it.next();
                        // Lookups below use the Integer keys from the stored allocation table, so
                        // a name is found only when getID yields an equal Integer.
                        csqIdNameTbl.put(cl.getID(), cl.getCSQName());
                    }
                }

                //Get the configured CSQs
                ArrayList assignedCSQs = new ArrayList(3);
                // A null allocation table leaves the assigned list empty.
                Hashtable csqTable = obConfig.getAllCSQAllocPerct();
                if (csqTable != null) {
                    //get the CSQ Name for each ID
                    int csqId = -1;
                    int perct = 0;
                    String csqName = null;
                    Integer i_csqID = null;
                    for (Enumeration csqIDs = csqTable.keys(); csqIDs.hasMoreElements();) {
                        i_csqID = (Integer) csqIDs.nextElement();
                        csqId = i_csqID.intValue();
                        perct = ((Integer) csqTable.get(i_csqID)).intValue();
                        csqName = (String)csqIdNameTbl.get(i_csqID);
                        
                        // A configured CSQ with no name in the database, or whose name is the
                        // literal string "null", is left out of the assigned list.
                        if(csqName!= null && !"null".equals(csqName)){
                        	CSQListItem csqItem = new CSQListItem(csqName,csqId,perct);
                        	assignedCSQs.add(csqItem);
                        }                       
                    }
                }
                // Set even when empty, so the page always gets a list rather than null.
                outboundConfigDataBean.setAssignedCSQs(assignedCSQs);

                // Set the unassigned CSQs
                ArrayList unAssignedCSQs = OutboundUtil.getUnassignedCSQs(allCSQData,
                                                                          assignedCSQs);
                outboundConfigDataBean.setUnassignedCSQs(unAssignedCSQs);

                log ("OutboundSubsystemServlet.readOutboundConfig- DONE");
                result.setDataBean(outboundConfigDataBean);
                return result;
            } catch (ConfigException ce) {
                log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                        "Config Error Occured "+ ce.getMessage(), ce);
                //return error
                return result;
            }  catch (java.io.IOException ioe) {
                log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                     "IO Error occured during object import " + ioe.getMessage(), ioe);
                //return error
                return result;
            }  catch (java.lang.ClassNotFoundException ce) {
                log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                    "OutboundSubsystemConfig class not found " + ce.getMessage(), ce);
                //return error
                return result;
            }
        } catch (Exception ex) {
            log ("OutboundSubsystemServlet.readOutboundConfig() - " +
                    "caught exception: " + ex.getMessage(),ex);
        }
        return result;
    }

}
