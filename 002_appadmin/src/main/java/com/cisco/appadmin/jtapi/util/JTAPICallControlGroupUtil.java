package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.retryrollback.AddLineCallBackCommandForCTIPort;
import com.cisco.appadmin.jtapi.retryrollback.AddPhoneCallBackCommandForCTIPort;
import com.cisco.appadmin.jtapi.retryrollback.RemoveLineCallBackCommandForCTIPort;
import com.cisco.appadmin.jtapi.retryrollback.RemovePhoneCallBackCommandForCTIPort;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackService;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackServiceImpl;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.crs.cmt.CMTDialogChannel;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.database.impl.DatabaseManagerImpl;
import com.cisco.util.ResourceBundle;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JTAPICallControlGroupUtil extends JTAPIUtil
{
    /**
     * Singleton shared by every caller in the process: getNextCtiPort asks it which directory
     * numbers are in use while holding a lock on this object, the creation loop records each new
     * port in it through addPort, and refreshCTIPortInfo re-initialises it.
     */
    private static CTIPortInfo cpInfo = CTIPortInfo.getInstance();
    public static final String NAME_UUID_DEL =  "@!@";
    /**
     * Separates a device pool key from its port count inside one entry of the devicePoolString
     * request parameter; StringTokenizer treats each of these three characters as a separator on
     * its own, so neither the key nor the count may contain '$', '%' or '#'.
     */
    public static final String UUID_CP_DEL =  "$%#";
    /**
     * Separates the entries of devicePoolString from one another; passed to StringTokenizer, '^'
     * and '&' each split on their own, so entries must not contain either character.
     */
    public static final String DP_DP_DEL =  "^&^";

    
    
    /**
     * Renders a set as its elements each followed by a comma, in the set's iteration order, so {a,
     * b} gives "a,b," and an empty set gives ""; it only feeds the skip-list log line.
     */
    private static String toStringList(Set ports) {
    	StringBuffer buf = new StringBuffer(0);
		for (Iterator iterator = ports.iterator() ; iterator.hasNext() ; ) {
			buf.append(iterator.next()).append(',');
		}
		return buf.toString();
    }

    
    /**
    * Creates the necessary CCM data objects for the CTI Port groups
    *
    * @param req
    *            The HttpServletRequest
    * @return The JTAPICallControlGroupCCMDataBean Object
    */
    public static JTAPICallControlGroupCCMDataBean createCCMDataBean (HttpServletRequest req)
    {
        if (req == null)
            throw new IllegalArgumentException("req is null");
        
        AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean() - inside the createCCMDataBean method");
        AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean() - req = " + req);

        // devicePoolString holds entries such as "DP1@!@u1$%#2^&^DP2@!@u2$%#3": each entry is
        // split into a pool key and a count, the key maps to the count kept as a String, and the
        // counts are summed, giving {DP1@!@u1=2, DP2@!@u2=3} and numctiPorts 5. The parameter must
        // be present, since StringTokenizer rejects a null string.
        String devicePool = req.getParameter("devicePoolString");
        AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean - entire String : "+devicePool);
        int numctiPorts = 0;
        HashMap devicePoolHashMap = new HashMap(0);
        StringTokenizer tokenizer = new StringTokenizer(devicePool, DP_DP_DEL);
        while (tokenizer.hasMoreTokens())
        {
            String devicePoolKeyValue = tokenizer.nextToken();
            AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean - devicePoolKeyValue "+devicePoolKeyValue);

            StringTokenizer keyValueTokenizer = new StringTokenizer(devicePoolKeyValue,UUID_CP_DEL);
            // An entry that yields no token at all is skipped; an entry with a key but no count
            // makes the second nextToken throw NoSuchElementException, and a non-numeric count
            // makes parseInt throw NumberFormatException.
            if (keyValueTokenizer.hasMoreTokens())
            {
                String devicePoolVal = keyValueTokenizer.nextToken();
                AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean - devicePoolVal "+devicePoolVal);

                String ctiPorts = keyValueTokenizer.nextToken();
                // The running total becomes the bean's numctiPorts, which the request-based create
                // overload uses as the number of ports when updateFlag is false.
                numctiPorts += Integer.parseInt(ctiPorts);
                AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean - ctiPorts "+ctiPorts);

                devicePoolHashMap.put(devicePoolVal, ctiPorts);
            }

        }

        String callingSearchSpace = req.getParameter("css");
        String callingSearchSpaceName = req.getParameter("cssName");
        String mediaResourceGroupList = req.getParameter("mrgl");
        String mediaResourceGroupListName = req.getParameter("mrglName");        
        String location = req.getParameter("location");
        String locationName = req.getParameter("locationName");
        String partition = req.getParameter("partition");
        String partitionName = req.getParameter("partitionName");
        String voiceMailProfile = req.getParameter("vmProfile");
        String voiceMailProfileName = req.getParameter("voiceProfileName");        
        String aarGroup = req.getParameter("aarGroup");
        String aarGroupName = req.getParameter("aarGroupName");
        String userHoldAudioSource = req.getParameter("uhas");
        String userHoldAudioSourceName = req.getParameter("uhasName");
        // The user hold audio source name is read as "<id>-<text>": the part before the first '-'
        // becomes the source id, so "3-SampleAudio" yields "3". With no '-' both the id and the
        // source value are forced to "0". The uhasName parameter must be present, or indexOf
        // throws NullPointerException.
        int srcIndex = userHoldAudioSourceName.indexOf("-");
        String uhasSrcId = "";
        if (srcIndex > -1 ) {
        	uhasSrcId = userHoldAudioSourceName.substring(0,srcIndex);
        } else {
        	uhasSrcId = "0";
        	userHoldAudioSource = "0";
        }
        AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean() -- uhasSrcId " + uhasSrcId);
        String networkHoldAudioSource = req.getParameter("nhas");
        String networkHoldAudioSourceName = req.getParameter("nhasName");
        // Same rule for the network hold audio source: "7-Music" gives nhasSrcId "7", and a name
        // without '-' sets both nhasSrcId and the nhas value to "0"; nhasName must be present.
        srcIndex = networkHoldAudioSourceName.indexOf("-");
        String nhasSrcId = "";
        if (srcIndex > -1 ) {
        	nhasSrcId = networkHoldAudioSourceName.substring(0,srcIndex);
        } else {
        	nhasSrcId = "0";
        	networkHoldAudioSource = "0";
        }
        AppAdminUtil.log("JTAPICallControlGroupUtil.createCCMDataBean() -- nhasSrcId " + nhasSrcId);
        String callPickupGroup = req.getParameter("callPickupGroup");
        String callPickupGroupName = req.getParameter("callpickGroupName");
        String display = req.getParameter("display");
        String externalPhoneNumberMask = req.getParameter("epnm");
        String presenceGroup = req.getParameter("presencegroup");
        String presenceGroupName = req.getParameter("presenceGroupName");            
        String alertingNameAscii = req.getParameter("alertingnameascii");
        // A missing dtmfreception parameter becomes "false"; any submitted value is kept
        // unchanged, and Boolean.valueOf later reads anything other than "true" (ignoring case) as
        // false when the config is written.
        String dtmfRequired = (req.getParameter("dtmfreception") == null) ? "false" : req.getParameter("dtmfreception"); 

        // The pool map passed here holds String counts as values, which is the form the creation
        // loop reads as the number of ports wanted per pool.
        JTAPICallControlGroupCCMDataBean ccmDataBean = new JTAPICallControlGroupCCMDataBean(devicePoolHashMap, callingSearchSpace,
            callingSearchSpaceName, mediaResourceGroupList, mediaResourceGroupListName, location, locationName,
            partition, partitionName, voiceMailProfile, voiceMailProfileName, aarGroup, aarGroupName, userHoldAudioSource,
            userHoldAudioSourceName, networkHoldAudioSource, networkHoldAudioSourceName,
            callPickupGroup, callPickupGroupName, display, externalPhoneNumberMask, dtmfRequired,
            presenceGroup,presenceGroupName,alertingNameAscii);
        
        // numctiPorts and the two source ids are not constructor arguments, so they are set
        // afterwards; the hold audio values handed to the constructor already include any "0"
        // substitution made above.
        ccmDataBean.setNumctiPorts (numctiPorts);
        ccmDataBean.setUserHoldASSrcId(uhasSrcId);
        ccmDataBean.setNetWorkHoldASSrcId(nhasSrcId);

        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - devicePool = " + devicePoolHashMap);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - callingSearchSpace = " + callingSearchSpace);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - callingSearchSpaceName = " + callingSearchSpaceName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - mediaResourceGroupList = " + mediaResourceGroupList);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - mediaResourceGroupListName = " + mediaResourceGroupListName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - location = " + location );
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - locationName = " + locationName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - partition = " + partition);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - partitionName = " + partitionName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - voiceMailProfile = " + voiceMailProfile);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - voiceMailProfileName = " + voiceMailProfileName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - aarGroup = " + aarGroup);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - aarGroupName = " + aarGroupName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - userHoldAudioSource = " + userHoldAudioSource);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - userHoldAudioSourceName = " + userHoldAudioSourceName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - networkHoldAudioSource = " + networkHoldAudioSource);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - networkHoldAudioSourceName = " + networkHoldAudioSourceName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - callPickupGroup = " + callPickupGroup);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - callPickupGroupName = " + callPickupGroupName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - display = " + display);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - externalPhoneNumberMask = " + externalPhoneNumberMask);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - numctiPorts = " + numctiPorts);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - dtmfRequired = " + dtmfRequired);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - presenceGroup = " + presenceGroup);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - presenceGroupName = " + presenceGroupName);
        AppAdminUtil.log("JTTAPICallControlGroupUtil.createCCMDataBean() - alertingNameAscii = " + alertingNameAscii);
        
        return ccmDataBean;
    }

    /**
    * Creates the necessary data beans from the JTAPICallControlGroupConfig
    * Object
    *
    * @param cfg
    *            The JTAPICallControlGroupConfig Object
    * @param databean
    *            The JTAPICallControlGroupDataBean Object
    * @return The new JTAPICallControlGroupDataBean Object
    */
    public static JTAPICallControlGroupDataBean createCallControlGroupDataBean (
        JTAPICallControlGroupConfig cfg, JTAPICallControlGroupDataBean databean)
    {
    	int nodeId = databean.getNodeId();
        // The given data bean is filled in place and the same object is returned. The CCM part is
        // rebuilt from the config by setCTIPortCCMDataBean, which reads per-node values only when
        // the node id is above 0.
        JTAPICallControlGroupCCMDataBean ccmDataBean =
            setCTIPortCCMDataBean(cfg, databean.isNodeSpecific(), databean.getNodeId());
        
        if (ccmDataBean == null)
            AppAdminUtil.log("JTAPICallControlGroupUtil.createCallControlGroupDataBean() --- ccmDataBean is null.");
        
        databean.setJTAPICallControlGroupCCMDataBean (ccmDataBean);

        databean.setGroupID (cfg.getId ());
        databean.setDescription (cfg.getDescription());
        databean.setDeviceNamePrefix(cfg.getChannelDeviceNamePrefix());
                
        // Per-node starting DN, redirect CSS and device names are used when the bean is
        // node-specific and its node id is not -1; otherwise the group-wide values and the full
        // device-name list are read. With node id 0 this branch reads per-node values while the
        // CCM bean above holds group-wide ones.
        if (databean.isNodeSpecific() && nodeId != -1) {
        	databean.setStartingDirectoryNumber(cfg.getStartingDN(nodeId));
        	databean.setRedirectCSS(cfg.getRedirectCSS(nodeId));
        	databean.setCtiPortList(cfg.getChannelDeviceNames(nodeId));  
            // splitCtiPort returns {prefix, digits, suffix}; for a starting DN "+1000#" the prefix
            // "+" and suffix "#" are stored, and the digits are not kept separately because the
            // whole starting DN is already stored.
            String[] parts = splitCtiPort (cfg.getStartingDN(nodeId));
            databean.setDirNoPrefix(parts[0]);
            databean.setDirNoSuffix(parts[2]);
        } else {
        	databean.setStartingDirectoryNumber(cfg.getStartingDN());
            databean.setRedirectCSS(cfg.getRedirectCSS());
            databean.setCtiPortList(cfg.getAllChannelDeviceNames());  
            String[] parts = splitCtiPort (cfg.getStartingDN());
            databean.setDirNoPrefix(parts[0]);
            databean.setDirNoSuffix(parts[2]);
        }

        

        databean.setOutbound (cfg.isOutboundGroup());
        
        return databean;
    }

    /**
    * Creates the CTIPorts an lines on CCM -uses startingDirectoryNumber CTI
    * Port Group
    *
    * @param ccmDataBean
    *            JTAPICallControlGroupCCMDataBean
    * @param groupid
    *            CTIPort group
    * @param startingDN
    *            starting CTI Port number
    * @param numCTIPorts
    *            number of CTI Ports
    * @param devicePools
    *            devicePools for the CTI Port group
    * @param deviceNamePrefix
    *            CTI Port prefix name
    * @param description
    *            CTI Port group description
    * @param nodeId
    *            nodeId
    * @param session
    *            HttpSession
    * @param ctiPortsToSkip
    *            list of names of CTI Ports to skip
    * @return List
    * @throws AXLException
    */
    public static ArrayList createCTIPortsAndLinesOnCCM (
        JTAPICallControlGroupCCMDataBean ccmDataBean, String groupid, String startingDN,
        int numCTIPorts, HashMap devicePools, String deviceNamePrefix, String description,
        int nodeId, HttpSession session, Set ctiPortsToSkip, boolean isNodeSpecific) throws AXLException
    {
        // Delegates with jtapisync false, so every directory number chosen is checked against the
        // numbers already recorded in cpInfo.
        return createCTIPortsAndLinesOnCCM(ccmDataBean, groupid, startingDN, numCTIPorts, devicePools, deviceNamePrefix, description,  nodeId,
                session, ctiPortsToSkip, false, isNodeSpecific);
    }
    
    /**
     * Creates the CTIPorts an lines on CCM -uses startingDirectoryNumber CTI
     * Port Group
     *
     * @param ccmDataBean
     *            JTAPICallControlGroupCCMDataBean
     * @param groupid
     *            CTIPort group
     * @param startingDN
     *            starting CTI Port number
     * @param numCTIPorts
     *            number of CTI Ports
     * @param devicePools
     *            devicePools for the CTI Port group
     * @param deviceNamePrefix
     *            CTI Port prefix name
     * @param description
     *            CTI Port group description
     * @param nodeId
     *            nodeId
     * @param session
     *            HttpSession
     * @param ctiPortsToSkip
     *            list of names of CTI Ports to skip
     * @return List
     * @throws AXLException
     */
     static ArrayList createCTIPortsAndLinesOnCCM (
         JTAPICallControlGroupCCMDataBean ccmDataBean, String groupid, String startingDN,
         int numCTIPorts, HashMap devicePools, String deviceNamePrefix,
         String description, int nodeId, HttpSession session, Set ctiPortsToSkip, boolean jtapisync,
         boolean isNodeSpecific) throws AXLException
     {
         // Names of ports fully created so far; the same list is what the AXLException handler at
         // the end removes from CCM.
         ArrayList ctiPortList = new ArrayList (0);

         if (ccmDataBean == null)
             throw new IllegalArgumentException("invalid null ccmDataBean");

         if (startingDN == null)
             throw new IllegalArgumentException("invalid null startingDN");

         // Zero is accepted: the starting DN is still resolved, the loops below do nothing and an
         // empty list is returned.
         if (numCTIPorts < 0)
             throw new IllegalArgumentException("invalid numCTIPorts: "+numCTIPorts);

         if (devicePools == null)
             throw new IllegalArgumentException("invalid null devicePools");

         if (deviceNamePrefix == null)
             throw new IllegalArgumentException("invalid null deviceNamePrefix");
         
         // The node id must be at least 0; the -1 that other methods here use for group-wide work
         // is rejected. The id is handed to every AddPhoneCallBackCommandForCTIPort.
         if (nodeId < 0)
             throw new IllegalArgumentException("invalid nodeId: "+nodeId);

         String currentDirectoryNumber, ctiPortUUID, lineUUID;

         if (ctiPortsToSkip != null)
         {
             AppAdminUtil.log("++++++++++++++++++++++++++++++"+
            		 " JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - nodeID:"+nodeId+"ctiPortsToSkip: "+ toStringList(ctiPortsToSkip));
         }

        
         try
         {
           // The first DN is the starting DN itself unless cpInfo already reports it in use
           // (skipFirstPort is false here); with jtapisync true the in-use check is skipped and
           // the starting DN is only rebuilt from its prefix, zeros, digits and suffix.
           currentDirectoryNumber = getNextCtiPort(startingDN, jtapisync?"jtapisync":null); // get from the mark in cti config
             // The handle is fetched once and used only to remove a line whose port could not be
             // created.
             CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();

             // Resolved once for the whole call and passed to every line command.
             String pickupGroupPkid = getPickupGroupPkid(ccmDataBean.getCallPickUpGroup());

             // errorCount is shared by all ports of this call and is never reset: after 11 failed
             // line or phone creations the check below throws, and the handler at the end turns
             // that into removal of every port already created. Ports skipped because another node
             // owns the name do not count.
             int errorCount = 0;
             int finalCount = 0;
             int iterationcount = 1;
             HashMap tmpPool1 = new HashMap();
             Map dpmap = new HashMap(0);
             String nameuuid = null; 
             AppAdminUtil.log("+++++++++++++++++++++++++++++++ Alex : finalCount:"+ finalCount+" numCTIPorts:"+numCTIPorts);
             // Each outer pass creates one port in every remaining pool, then drops the pools
             // whose count equals the pass number. With pools A=2 and B=3 visited as A then B
             // (HashMap order is not fixed), starting at 1000 with no number in use, pass 1 gives
             // A 1000 and B 1001, pass 2 gives A 1002 and B 1003 and drops A, pass 3 gives B 1004
             // and drops B, and passes 4 and 5 find no pools. finalCount counts passes, so
             // numCTIPorts must be at least the largest per-pool count.
             while (finalCount < numCTIPorts)
             {
                 AppAdminUtil.log("finalCount is "+finalCount + "numCTIPorts is "+numCTIPorts);
                 //select an element in the devicePools. and start the separation
                 String devicePoolName="";
                 Set devicePoolKeySet = devicePools.keySet();
                 Iterator devicePoolIterator = devicePoolKeySet.iterator();
                 List ctiports = new ArrayList(0);
                 while (devicePoolIterator.hasNext() && finalCount < numCTIPorts)
                 {
                	 AppAdminUtil.log("***********Second while loop *************finalCount"+ finalCount+"    "+numCTIPorts);
                     devicePoolName = (String)devicePoolIterator.next();
                     AppAdminUtil.log("+++++++++++++Alex - temp log : DevicePoolName is:"+devicePoolName);
                     // nameuuid keeps the full pool key for the dpmap bookkeeping below, while
                     // devicePoolName is reduced to the text after the last '@' or '!'
                     // (StringTokenizer splits on either), so key "DP1@!@u1" gives "u1"; that last
                     // segment is what the phone command receives.
                     nameuuid = String.copyValueOf(devicePoolName.toCharArray());
                     StringTokenizer devicePoolTokenizer = new StringTokenizer(devicePoolName, NAME_UUID_DEL);
                     while (devicePoolTokenizer.hasMoreTokens())
                     {
                         devicePoolName = devicePoolTokenizer.nextToken();
                     }
                     boolean creatLinePortFlag = false;
                     // Retries the same pool until one port exists for it: every skip or failure
                     // advances the DN and loops again, so the pass only moves on once this pool
                     // has its port or the error limit throws.
                     while (!creatLinePortFlag)
                     {
                         ctiPortUUID = null;
                         lineUUID = null;
                         if (errorCount > 10)
                         {
                             AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - ERROR: We had 10 error");
                             AppAdminUtil.log("ctiportlist before throwing exception :"+ctiPortList);
                             throw new AXLException ("Error migrating CTI Port Group :" + description);
                         }
    
                         // The port name uses only the digits of the DN: prefix "grp" with DN
                         // "+1000" gives "grp_1000". getCTIPortNumbers relies on this "<prefix>_"
                         // form when it strips the prefix back off.
                         String ctiPortName = deviceNamePrefix + '_' + getNumericPartFromCtiPort (
                                 currentDirectoryNumber);
    
                         // A name already taken on another node is stepped over without counting
                         // as an error; the DN advances with skipFirstPort true so the same number
                         // is not tried twice.
                         if (ctiPortsToSkip != null && ctiPortsToSkip.contains(ctiPortName))
                         {
                             AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM"+
                                 " - CTI Port "+ctiPortName+" exists for some other node");
                           currentDirectoryNumber = getNextCtiPort(currentDirectoryNumber, true, jtapisync?"jtapisync":null);
                             continue;
                         }
    
                         // Add line if the line does't exist
    
                         AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM()"+
                             " - Going to LINE " + currentDirectoryNumber);
    
                         // The text "None" shown for an unset choice is sent to the line command
                         // as an empty string.
                         String voiceMailProfileName = "None".equals(ccmDataBean.getVoiceMailProfileName()) ? "" : ccmDataBean.getVoiceMailProfileName();
                         String presenceGroup = "None".equals(ccmDataBean.getPresenceGroupName()) ? "" : ccmDataBean.getPresenceGroupName();
                         
                         // A DN starting with '+' is sent with a backslash in front, so "+1000"
                         // becomes "\+1000"; the port name and the DN sequence keep the unescaped
                         // form.
                         String lineDN = currentDirectoryNumber.startsWith(String.valueOf('+')) ? String.valueOf ('\\') + currentDirectoryNumber : currentDirectoryNumber;
                         
                         AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - lineDN "+lineDN);
                         
                         AddLineCallBackCommandForCTIPort addLineCommand = new AddLineCallBackCommandForCTIPort(lineDN, ccmDataBean, pickupGroupPkid, presenceGroup,voiceMailProfileName);
                                                                            
                 		 boolean createStatus = false;
                 		 
                 		 // A fresh service and command list are used per command, so the line and
                 		 // the phone are retried and rolled back independently; the command's
                 		 // result is read only when execute reports success.
                 		 RetryRollbackService retryRollBackService = new RetryRollbackServiceImpl(3, AppAdminUtil.getLog());
                 		 
                 		 ArrayList<CallBackCommand> callbackCommands = new ArrayList<CallBackCommand>();                    		
                 		 callbackCommands.add(addLineCommand);
                 		 
                 		 createStatus = retryRollBackService.execute(callbackCommands);
                 		 
                         if ( createStatus ) {
                     		lineUUID = (String) addLineCommand.getResult();
                 		 }
                         
                         // No line UUID means no line was created at this DN, so there is nothing
                         // to undo: the DN advances and the failure counts toward the error limit.
                         if (lineUUID == null)
                         {
                             // move to next starting DN and try again
                           currentDirectoryNumber = getNextCtiPort(currentDirectoryNumber, true, jtapisync?"jtapisync":null);
                             errorCount++;
                             continue;
                         }
    
                         // Add CTI Port if this port does't exist
                         // if the next port number is missing
                         // move to further one and retry
    
                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM()- description=" + description + "..");
                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM()- nodeId=" + nodeId + "..");
    
                         AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - Going to createCTI Port "+ctiPortName);
                         
                         // The phone command takes the UUID of the line created just above, so a
                         // line always exists before the port that uses it is created.
                         AddPhoneCallBackCommandForCTIPort addPhoneCommand = new AddPhoneCallBackCommandForCTIPort(ccmDataBean, ctiPortName, devicePoolName, nodeId, description, lineUUID);
                         
                         RetryRollbackService retryRBService = new RetryRollbackServiceImpl(3, AppAdminUtil.getLog());
                 		 
                 		 ArrayList<CallBackCommand> commandList = new ArrayList<CallBackCommand>();                    		
                 		 commandList.add(addPhoneCommand);
                 		 
                 		 createStatus = retryRBService.execute(commandList);
                         
                         if (createStatus) {
                        	 ctiPortUUID = (String) addPhoneCommand.getResult();
                         }
                         
                         // If the port cannot be created, the line made for it is removed at once,
                         // then the DN advances and the error count grows. removeLine can itself
                         // throw AXLException, which goes to the handler at the end and its
                         // removal of earlier ports.
                         if (ctiPortUUID == null) {
                             lineAdmin.removeLine(lineUUID);
                             
                           	currentDirectoryNumber = getNextCtiPort(currentDirectoryNumber, true, jtapisync?"jtapisync":null);
                             errorCount++;
                             continue;
                         }
                         // for this port modify it with group and port group
                         JTAPIUtil.updatePortGroupInCM(ctiPortName, ccmDataBean.getPresenceGroup(),
                         ccmDataBean.getAlertingNameAscii(), ccmDataBean.getDTMFRequired());
                         
                         // Only ports whose line and device both succeeded enter ctiPortList, so
                         // the rollback below removes exactly these.
                         ctiPortList.add (ctiPortName);
                         AppAdminUtil.log ("ctiPortList is: " + ctiPortList);
    
                         // Records the port in the shared cpInfo together with startingDN, the DN
                         // this call began from rather than the DN just used; getNextCtiPort
                         // consults cpInfo when numbers are chosen.
                         cpInfo.addPort (ctiPortName, startingDN);
    
                         ctiports.add(ctiPortName);
    
                         // Progress is appended to the session attribute "jtapiresult" while
                         // holding the session's lock, so concurrent updates to that list do not
                         // interleave. A missing list stays missing, and a value that is not an
                         // ArrayList is replaced by a one-line error list.
                         if (session != null)
                         {
                             synchronized (session)
                             {
                                 try
                                 {
                                     ArrayList jtapiResultsList = (ArrayList) session.getAttribute ("jtapiresult");
    
                                     AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() -  created " + ctiPortName);
                                     AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - jtapiResultsList=" + jtapiResultsList);
    
                                     if (jtapiResultsList != null)
                                     {
                                         jtapiResultsList.add ("Created CTI Port " + ctiPortName);
                                         session.setAttribute ("jtapiresult", jtapiResultsList);
                                     }
                                     else
                                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - jtapiResultsList is null");
                                 }
                                 catch (ClassCastException ce)
                                 {
                                     if (ce.getMessage() == null)
                                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() -- ClassCastException occured");
                                     else if (ce.getMessage().length() == 0)
                                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() -- ClassCastException occured");
                                     else
                                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() -- ClassCastException occured" + ce.getMessage());
    
                                     ArrayList jtapiResultsList = new ArrayList(0);

                                     jtapiResultsList.add ("An error has occured while obtaining results information");

                                     session.setAttribute ("jtapiresult", jtapiResultsList);
                                 }
                             }
                         }

                         AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM() - Created a Port = " + ctiPortName);
                         // get the next one!
                         creatLinePortFlag = true;
                             
                     }
                     // do the devicePool switch.
                     AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM -- createDevice Pool:\t"+devicePoolName+"||  currentdirectory: "+currentDirectoryNumber);
                     
                   // After the pool gets its port the DN always advances once more with
                   // skipFirstPort true, so the next pool starts on a fresh number.
                   currentDirectoryNumber = getNextCtiPort(currentDirectoryNumber, true, jtapisync?"jtapisync":null);
                   
                     // remove the entry from the tmppool.
                     HashMap tmpPool = (HashMap)devicePools.clone();
                     tmpPool1 = (HashMap)tmpPool.clone();
                     Iterator temp = tmpPool.keySet().iterator();
                     String val=null;
                     while (temp.hasNext())
                     {
                         String dpKey1 = (String)temp.next();
                         Object valObj = tmpPool.get(dpKey1);
                         if ( valObj instanceof String) {
                             val =(String)valObj;
                         }else if (valObj instanceof String[])
                             val = Integer.toString(((String[])valObj).length/JTAPIUtil.getTotalCRSNode(Integer.valueOf(groupid).intValue()));
                         if (Integer.parseInt(val) == iterationcount)
                         {
                             AppAdminUtil.log("JTAPICallControlGroupUtil.getNumericPartFromCtiPort() - ctiport length = "+tmpPool1.remove(dpKey1));
                         }
                     }
                     // dpmap collects, per full pool key, every port name given to that pool in
                     // this call. The first time a key is seen, ports already listed for it in the
                     // bean's extra device pool (when held as a String[]) are appended after the
                     // new ones; later passes append the names from earlier passes instead, so
                     // pass 2 turns A [grp_1000] into [grp_1002, grp_1000].
                     String[] ports = null;
                     HashMap edp = ccmDataBean.getExtraDevicePool();
                     if (dpmap.containsKey(nameuuid))
                     {
                        String[] oldports = (String[]) dpmap.get(nameuuid);
                        ports = new String[oldports.length+ctiports.size()];
                        for (int ii = 0; ii < oldports.length; ii++) {
                            ctiports.add(oldports[ii]);
                        }
                     }
                     else if (edp.size()>0 && edp.containsKey(nameuuid) && 
                               edp.get(nameuuid) instanceof String[])
                     {
                        Object value = edp.get(nameuuid);
                        String[] oldports = (String[]) value;
                        ports = new String[oldports.length+ctiports.size()];
                        for (int ii = 0; ii < oldports.length; ii++) {
                            ctiports.add(oldports[ii]);
                        }

                     }
                     else
                     {
                        ports = new String[ctiports.size()];
                     }
                     ctiports.toArray(ports);
                     dpmap.put(nameuuid,ports);
                     ctiports.clear();
                 }
                 // The next pass works on the reduced copy, so pools that reached their count get
                 // no more ports; iterationcount and finalCount both advance once per pass.
                 devicePools = (HashMap) tmpPool1.clone();
                 iterationcount++;
                 finalCount++;
             }
            // currentNode is what getTotalCRSNode returns for the group when the group loads; if
            // the lookup throws for any reason the node id argument is used, which makes the
            // comparison below succeed.
            int currentNode=-1;
            try{
                JTAPICallControlGroupConfig.getJTAPICallControlGroup(Integer.parseInt(groupid));
                currentNode = JTAPIUtil.getTotalCRSNode(Integer.parseInt(groupid));
            }catch(Exception e){
                currentNode = nodeId;
            }
            // Applied only when ports were created: the map always becomes the extra device pool,
            // and it also replaces the bean's device pool when node-specific, or when group-wide
            // and nodeId equals currentNode. Its values are String[] port lists, the form
            // setJCGDevicePool expects.
            if (dpmap.size() > 0){
               ccmDataBean.setExtraDevicePool((HashMap) dpmap);
               if (!isNodeSpecific) {
            	   if (nodeId == currentNode) {
            		   AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM: before ccmDataBean.setDevicePool: "+ccmDataBean.getDevicePool().toString());     
                       ccmDataBean.setDevicePool((HashMap)dpmap);
                       AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM: after ccmDataBean.setDevicePool: "+ccmDataBean.getDevicePool().toString());
            	   }
               } else {
            	   AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM: IsNodeSpecific : before ccmDataBean.setDevicePool: "+ccmDataBean.getDevicePool().toString());     
                   ccmDataBean.setDevicePool((HashMap)dpmap);
                   AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM: isNodeSpecific: after ccmDataBean.setDevicePool: "+ccmDataBean.getDevicePool().toString());
               }

            }
 
         }
         catch (AXLException aex)
         {
             // Only AXLException, including the one thrown at the error limit, leads to cleanup;
             // any other exception propagates with the created ports left in place.
             AppAdminUtil.log ("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM: AXLException " + aex.getMessage() + " occured while creating a cti port");
             AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM: Exception is :" + aex);
             AppAdminUtil.log ("ctiPortList returned is: " + ctiPortList);
             // Need to delete the already created CTI Port
             String errMsg = aex.getMessage();
             // An AXL error starting with 443 is rethrown without cleanup
             if (errMsg != null && errMsg.startsWith (Integer.toString (443)))
                 throw aex;
             
             // Each created port and its line are removed through removeCTIPortByName; a port that
             // cannot be removed is only logged, and the method then returns null instead of a
             // partial list, so null from here means the run failed.
             int ctiPortListSize = ctiPortList.size();
             if ((ctiPortList != null) && (ctiPortListSize>0))
                 for (int ii=0;ii<ctiPortListSize;ii++){
                     boolean removed = removeCTIPortByName ((String) ctiPortList.get (ii));
                     if (removed) {
                         AppAdminUtil.log("Removed " + (String) ctiPortList.get(ii) + "from CM" );
                     }
                     else {
                         AppAdminUtil.log ("Unable to remove" + (String) ctiPortList.get (ii));
                     }
                 }

             AppAdminUtil.log("JTAPICallControlGroupServlet.createCTIPortGroup(); After deleting the list");
             ctiPortList = null;
         }
         
         return ctiPortList;
     }

     /**
     * Creates the CTI Ports and Line on CCM - uses startingDirectoryNumber
     * from HttpServletRequest CTI Port Group
     *
     * @param req
     *            The HttpServletRequest
     * @param databean
     *            JTAPICallControlGroupDataBean
     * @param updateFlag
     *            true if extra CTI Ports are added to an existing group
     * @return List
     * @throws AXLException
     */
     public static ArrayList createCTIPortsAndLinesOnCCM (HttpServletRequest req,
         JTAPICallControlGroupDataBean databean,
         boolean updateFlag) throws AXLException
     {
         ArrayList ctiPortList;
         if (req == null)
             throw new IllegalArgumentException ("req is null");

         if (databean == null)
             throw new IllegalArgumentException ("JTAPICallControlGroupDataBean is null");

         // For a new group the starting DN, pool map and port count come from the beans as
         // createCCMDataBean or setCTIPortCCMDataBean filled them. With updateFlag the extended
         // starting DN and getNewCtiPorts are used, and the extra device pools replace the pool
         // map unless the bean is node-specific for a node other than the selected one.
         String currentDirectoryNumber = databean.getStartingDirectoryNumber();
         String groupid = Integer.toString (databean.getGroupID());
         AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM --- currentDirectoryNumber: "+currentDirectoryNumber);
         JTAPICallControlGroupCCMDataBean ccmDataBean = databean.getJTAPICallControlGroupCCMDataBean();
         
         // A missing CCM bean returns null without creating anything, the same value the rollback
         // path returns.
         if (ccmDataBean == null)
         {
             AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM --- ccmDataBean is null.");
             return null;
         }
         
         HashMap devicePools = ccmDataBean.getDevicePool();
         AppAdminUtil.log("Alex - temp log- DevicePools list:"+devicePools.toString());
         if (updateFlag)
         {
        	 currentDirectoryNumber = databean.getExtendedStartingDirectoryNumber();
             if (!databean.isNodeSpecific() || databean.getNodeId()==databean.getSelectedNodeId()) {
                 AppAdminUtil.log("+++++++++++++++++++++ Alex - temp log- Setting Extra Device Pools"+databean.getExtraDevicePools());
                 devicePools = databean.getExtraDevicePools();
                 }
         }

         AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM--- # of devicePools: "+devicePools.size());

         int numPorts = ccmDataBean.getNumctiPorts ();
         if (updateFlag)
         {
             numPorts = databean.getNewCtiPorts ();
         }
         AppAdminUtil.log("JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM--- numPorts: "+numPorts);
         
         // Goes through the public overload, so jtapisync is false and every DN is checked against
         // cpInfo; no names are skipped.
         ctiPortList = createCTIPortsAndLinesOnCCM (ccmDataBean,
             groupid,
             currentDirectoryNumber,
             numPorts,
             devicePools,
             databean.getDeviceNamePrefix (),
             databean.getDescription (),
             databean.getNodeId(),
             req.getSession(),
             null,
             databean.isNodeSpecific());

         return ctiPortList;
     }

     /**
     * Used to display the CTI Ports for debugging
     *
     * @param ctiPortList
     *            List
     */
     public static void printCTIPorts (List ctiPortList)
     {
         // Each name is preceded by a comma, so [a, b] logs as ",a,b"; every element must be a
         // String or the cast throws ClassCastException.
         Iterator debugIterator = ctiPortList.iterator();
         String debugCtiPortList = "";
         while (debugIterator.hasNext()) {
         	debugCtiPortList += ',' + (String)debugIterator.next();
         }
         AppAdminUtil.log("JTAPICallControlGroupUtil.printCTIPorts() - ctiPortList:" + debugCtiPortList);
     }

     /**
     * Removes the deviceName from CCM
     *
     * @param ctiPortDeviceName
     *           String
     * @throws AXLException
     */
     public static boolean removeCTIPortByName (String ctiPortDeviceName) throws AXLException
     {
         // Both commands are built from the device name alone and submitted to one service run
         // with the phone removal listed before the line removal; the boolean from that run is
         // returned as is.
         RemovePhoneCallBackCommandForCTIPort removePhoneCommand = new RemovePhoneCallBackCommandForCTIPort(ctiPortDeviceName);
     	 RemoveLineCallBackCommandForCTIPort removeLineCommand = new RemoveLineCallBackCommandForCTIPort(ctiPortDeviceName);
     	 RetryRollbackService retryRollBackService = new RetryRollbackServiceImpl(3, AppAdminUtil.getLog());
         ArrayList<CallBackCommand> removeCommands = new ArrayList<CallBackCommand>();                    		
         removeCommands.add(removePhoneCommand);
         removeCommands.add(removeLineCommand);
         boolean result = retryRollBackService.execute(removeCommands);
         
         if (!result){
        	 AppAdminUtil.log("JTAPICallControlGroupUtil.removeCTIPortByName() - Error - deleting CTI Port.");        	
         }
         return result;
     }

     /**
     * Deletes the specific CTI Port named by ctiPortDevName
     *
     * @param req
     *            The HttpServletRequest
     * @param ctiPortDevName
     *            the CTI Port device name
     * @throws AXLException
     */
     public static void removeCTIPortFromCCM (HttpServletRequest req, String ctiPortDevName) throws AXLException
     {
         if (req == null)
             throw new IllegalArgumentException ("invalid null req");

         if (ctiPortDevName == null)
             throw new IllegalArgumentException ("invalid null ctiPortDevName");

         AppAdminUtil.log("JTAPICallControlGroupUtil.removeCTIPortFromCCM() - Deleting the CTI Port " + ctiPortDevName + " from the database");

         //get the session.
         HttpSession session = req.getSession ();

         // The session hears only about successful removals; a failure leaves "jtapiresult"
         // untouched, and the outcome is not returned to the caller.
         boolean removed = removeCTIPortByName (ctiPortDevName); //true or false

         // update the session for the result

         if (removed && (session != null))
         {
             synchronized (session)
             {
                 try
                 {
                     // As in the creation loop, a missing list is only logged and a value that is
                     // not an ArrayList is replaced by a one-line error list.
                     ArrayList jtapiResultsList = (ArrayList) session.getAttribute ("jtapiresult");
                     if (jtapiResultsList != null)
                     {
                         AppAdminUtil.log ("JTAPICallControlGroupUtil.removeCTIPortFromCCM() -- jtapiResultsList.size() - " + jtapiResultsList.size());

                         jtapiResultsList.add ("Removed CTI Port " + ctiPortDevName);

                         session.setAttribute ("jtapiresult", jtapiResultsList);
                     }
                     else
                         AppAdminUtil.log ("JTAPICallControlGroupUtil.removeCTIPortFromCCM() -- jtapiResultsList is null.");
                 }
                 catch (ClassCastException e)
                 {
                     AppAdminUtil.log ("JTAPICallControlGroupUtil.removeCTIPortFromCCM() -- An error has occured while obtaining the jtapiResultsList -- " + e.getMessage());

                     ArrayList jtapiResultsList = new ArrayList(0);
                     jtapiResultsList.add ("An error has occured while obtaining results information");

                     session.setAttribute ("jtapiresult", jtapiResultsList);
                 }
             }
         }
     } // removeCTIPortFromCCM

     /**
     * Write the CTI Port to the database
     *
     * @param req
     *            The HttpServletRequest
     * @param nodeId
     *            The cluster node ID
     * @param cfg
     *            The JTAPICallControlGroupConfig Object
     * @return true
     */
     public static boolean writeToLDAP (HttpServletRequest req, int nodeId,
         JTAPICallControlGroupConfig cfg, LocaleBean localeBean, boolean componentEnabled, String ctiPortList)
     {
         // Delegates with isActivating false.
         return writeToLDAP (req, nodeId, cfg, localeBean, componentEnabled, ctiPortList, false);
     }

     /**
     * Write the CTI Port to the database
     *
     * @param req
     *            The HttpServletRequest
     * @param nodeId
     *            The cluster node ID
     * @param cfg
     *            The JTAPICallControlGroupConfig Object
     * @param isActivating
     * 			  Whether the component is being made active or not.
     * @return true
     */
     public static boolean writeToLDAP (HttpServletRequest req, int nodeId,
         JTAPICallControlGroupConfig cfg, LocaleBean localeBean, boolean componentEnabled, String ctiPortList,
         boolean isActivating)
     {
         // Collects the data writeGroup needs: the CCM bean rebuilt from the group-wide config
         // (node -1) under CCM_DATA_KEY_NAME, the name prefix, starting DN, redirect CSS, the
         // outbound flag under "grouptype", and per-node device-name lists under Integer node-id
         // keys.
         Map optionalLDAPData = new Hashtable (0);
         optionalLDAPData.put (CCM_DATA_KEY_NAME, setCTIPortCCMDataBean (cfg,false,-1));
         optionalLDAPData.put ("devicenameprefix", cfg.getChannelDeviceNamePrefix ());
         optionalLDAPData.put ("startingDN", cfg.getStartingDN ());
         String startingDN = cfg.getStartingDN ();

         // DN prefix and suffix keys are added only when non-empty; writeGroup sets them only when
         // the key is present, so an empty part leaves the value already in the config unchanged.
         String[] parts = splitCtiPort (startingDN);
         if (!"".equals (parts[0]))
             optionalLDAPData.put ("cti.ports.DN.prefix", parts[0]);

         if (!"".equals (parts[2]))
             optionalLDAPData.put ("cti.ports.DN.suffix", parts[2]);

         optionalLDAPData.put ("css.redirect", cfg.getRedirectCSS ());

         Cluster cluster = Cluster.getCluster();
         Iterator nodeList = cluster.getNodes();
         Node node = null;
         String portNamesString = ""; 
         // With componentEnabled false, every node other than nodeId keeps its stored device names
         // and nodeId gets no entry; with it true, nodeId gets the ctiPortList argument and the
         // others keep their stored names. Nodes with no stored names get no entry, and each
         // string added is also appended, with no separator, to portNamesString.
         while(nodeList.hasNext()) {
        	 node = (Node)nodeList.next();
        	 int clusterNodeId = node.getId();
        	 AppAdminUtil.log("JTAPICallControlGroupUtil.writeToLDAP -- clusterNodeId :"+clusterNodeId);
        	 if (clusterNodeId != nodeId && !componentEnabled) {
        		 String nodeCTIPorts = cfg.getChannelDeviceNames(Integer.valueOf(clusterNodeId));
        		 if (nodeCTIPorts != null) {
        			 portNamesString = portNamesString + nodeCTIPorts; 
        			 optionalLDAPData.put(clusterNodeId, nodeCTIPorts);
        		 }
        	 }
        	 if (componentEnabled) {
        		 if (clusterNodeId == nodeId) {
        			 portNamesString = portNamesString + ctiPortList;
        			 optionalLDAPData.put(clusterNodeId, ctiPortList);
        		 } else {
                     String nodeCTIPorts = cfg.getChannelDeviceNames(Integer.valueOf(clusterNodeId));
                     if (nodeCTIPorts != null) {
                    	 portNamesString = portNamesString + nodeCTIPorts ;
                    	 optionalLDAPData.put(clusterNodeId, nodeCTIPorts);
                    	 }
                 }
        	 }
        	 AppAdminUtil.log("JTAPICallControlGroupUtil.writeToLDAP -- portNamesString :"+portNamesString);
         }

         // Key 0 holds the concatenated lists of all nodes gathered above.
         optionalLDAPData.put(0, portNamesString);

         Boolean isOutbound = cfg.isOutboundGroup();
         AppAdminUtil.log("JTAPICallControlGroupUtil.writeToLDAP -- isOutbound :"+isOutbound);

         optionalLDAPData.put("grouptype",isOutbound);
         
         // Written as an edit (upd_stat 1) of the existing group, group-wide (isNodeSpecific
         // false, node -1), so writeGroup loads the stored config instead of creating one; its
         // result is returned unchanged.
         boolean success = writeGroup (CHANNEL_CLASS, "Cisco CTI Port", cfg.getId (), cfg.getDescription (),
             cfg.getNumChannels (), optionalLDAPData, 1, isActivating, false, -1) ;
         AppAdminUtil.log ("JTAPICallControlGroupUtil.writeToLDAP() success = " + success);

         if (!success)
         {
             AppAdminUtil.log("JTAPICallControlGroupUtil.writeToLDAP - unable to update to LDAP");
             return false;
         }
         return success;
     }
   
     /**
      * Writes a group from a map the caller has filled: "id" and "chan" must be Integers and
      * "desc" a String, or the casts fail. invalid_flag is stored as the text "true" or "false",
      * and the write is always an edit (upd_stat 1) with isActivating false.
      */
     public static boolean writeJTAPIPG(Map optionalData, boolean invalidFlag, boolean isNodeSpecific, int nodeId)
     {
         AppAdminUtil.log("JTAPICallControlGroupUtil.writeJTAPIPG() -  START");
        
         optionalData.put("invalid_flag", String.valueOf(invalidFlag));
         boolean success = writeGroup(CHANNEL_CLASS, "Cisco CTI Port", ((Integer)
            optionalData.get("id")).intValue(), (String)optionalData.get("desc"),
            ((Integer)optionalData.get("chan")).intValue(), optionalData, 1, isNodeSpecific, nodeId);
         return success;
         
     }
     

     /**
      * Each invalid CCM reference is reset and its flag cleared: ids become "" with name "None",
      * except the two hold audio sources which become "0", and the device pool is replaced by the
      * devicePools argument. The returned map pairs a field label with its reset message and is
      * empty when no flag was set.
      */
     public static HashMap setInvalidPGPropertiesToDefault (JTAPICallControlGroupCCMDataBean ccmDataBean, String groupid, HashMap devicePools){
             
         HashMap refreshStatus =new HashMap(0);
 
         boolean devicePool_invalid_flag = ccmDataBean.getDevicePool_invalid_flag();
         boolean css_invalid_flag = ccmDataBean.getCss_invalid_flag();
         boolean mediaResourceGL_invalid_flag = ccmDataBean.getMediaResourceGL_invalid_flag();
         boolean location_invalid_flag = ccmDataBean.getLocation_invalid_flag();
         boolean partition_invalid_flag = ccmDataBean.getPartition_invalid_flag();
         boolean voiceMailProfile_invalid_flag = ccmDataBean.getVoiceMailProfile_invalid_flag();
         boolean presenceGroup_invalid_flag = ccmDataBean.getPresenceGroup_invalid_flag();
         boolean aarGroup_invalid_flag = ccmDataBean.getAarGroup_invalid_flag();
         boolean userHoldAS_invalid_flag = ccmDataBean.getUserHoldAS_invalid_flag();
         boolean netWorkHoldAS_invalid_flag = ccmDataBean.getNetWorkHoldAS_invalid_flag();
         boolean callPickUpGroup_invalid_flag = ccmDataBean.getCallPickUpGroup_invalid_flag();
         
         if (devicePool_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - devicePool_invalid_flag true: Setting to Default");
             ccmDataBean.setDevicePool(devicePools);
             ccmDataBean.setDevicePool_invalid_flag(false);
             refreshStatus.put("Device Pool"," Set to Default");
         }
 
         if (css_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - css_invalid_flag true: Setting to Default");
             ccmDataBean.setCallingSearchSpace("");
             ccmDataBean.setCallingSearchSpaceName("None");
             ccmDataBean.setCss_invalid_flag(false);
             refreshStatus.put("Calling Search Space"," Set to None");
         }
 
         if (mediaResourceGL_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - mediaResourceGL_invalid_flag true: Setting to Default");
             ccmDataBean.setMediaResourceGL("");
             ccmDataBean.setMediaResourceGLName("None");
             ccmDataBean.setMediaResourceGL_invalid_flag(false);
             refreshStatus.put("Media Resource Group List"," Set to None");
         }
 
         if (location_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - location_invalid_flag true: Setting to Default");
             ccmDataBean.setLocation("");
             ccmDataBean.setLocationName("None");
             ccmDataBean.setLocation_invalid_flag(false);
             refreshStatus.put("Location"," Set to None");
         }
 
         if (partition_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - partition_invalid_flag true: Setting to Default");
             ccmDataBean.setPartition("");
             ccmDataBean.setPartitionName("None");
             ccmDataBean.setPartition_invalid_flag(false);
             refreshStatus.put("Partition"," Set to None");
         }
 
         if (voiceMailProfile_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - voiceMailProfile_invalid_flag true: Setting to Default");
             ccmDataBean.setVoiceMailProfile("");
             ccmDataBean.setVoiceMailProfileName("None");
             ccmDataBean.setVoiceMailProfile_invalid_flag(false);
             refreshStatus.put("VoiceMailProfile"," Set to None");
         }
 
         if (presenceGroup_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - presenceGroup_invalid_flag true: Setting to Default");
             ccmDataBean.setPresenceGroup("");
             ccmDataBean.setPresenceGroupName("None");
             ccmDataBean.setPresenceGroup_invalid_flag(false);
             refreshStatus.put("presenceGroup"," Set to None");
         }
 
         if (aarGroup_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - aarGroup_invalid_flag true: Setting to Default");
             ccmDataBean.setAARGroup("");
             ccmDataBean.setAARGroupName("None");
             ccmDataBean.setAarGroup_invalid_flag(false);
             refreshStatus.put("AAR Group"," Set to None");
         }
 
         if (userHoldAS_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - userHoldAS_invalid_flag true: Setting to Default");
             ccmDataBean.setUserHoldAS("0");
             ccmDataBean.setUserHoldASName("None");
             ccmDataBean.setUserHoldAS_invalid_flag(false);
             refreshStatus.put("User Hold Audio Source"," Set to None");
         }
 
         if (netWorkHoldAS_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - netWorkHoldAS_invalid_flag true: Setting to Default");
             ccmDataBean.setNetWorkHoldAS("0");
             ccmDataBean.setNetWorkHoldASName("None");
             ccmDataBean.setNetWorkHoldAS_invalid_flag(false);
             refreshStatus.put("NetWork Hold Audio Source"," Set to None");
         }
 
 
         if (callPickUpGroup_invalid_flag) {
             AppAdminUtil.log("JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault() - callPickUpGroup_invalid_flag true: Setting to Default");
             ccmDataBean.setCallPickUpGroup("");
             ccmDataBean.setCallPickUpGroupName("None");
             ccmDataBean.setCallPickUpGroup_invalid_flag(false);
             refreshStatus.put("CallPickUpGroup"," Set to None");
         }
         return refreshStatus;
     }

     /**
     * Returns the next available CTI Port number
     *
     * @param portDN
     *            the current CTI Port number
     * @param jtapisync
     *            non-null to skip the check against ports already in use
     * @return the next CTI Port number
     */
     static String getNextCtiPort (String portDN, String jtapisync)
     {
         // Does not skip the given number: it comes back (rebuilt) when cpInfo does not report it
         // in use, or at once when jtapisync is non-null.
         return getNextCtiPort (portDN, false, jtapisync);
     }
     
     /**
     * Returns the next available CTI Port number
     *
     * @param portDN
     *            the current CTI Port number
     * @return the next CTI Port number
     */
     public static String getNextCtiPort(String portDN)
     {
         // Same as above with jtapisync null, so the in-use check always runs.
         return getNextCtiPort (portDN, false, null);
     }

     /**
     * Returns the next available CTI Port number
     *
     * @param portDN
     *            the current CTI Port number
     * @param skipFirstPort
     *            true if you want the port number to skip the current one
     * @return the next CTI Port number
     */
     private static String getNextCtiPort (String portDN, boolean skipFirstPort, String jtapisync)
     {
         if (portDN == null)
             throw new IllegalArgumentException("invalid null portDN");
         if (portDN.length() == 0)
             throw new IllegalArgumentException("invalid empty string portDN");
         
         AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort(): portDN: "+portDN+" skipFirstPort: "+skipFirstPort + " jtapisync: "+jtapisync);

         // All digits of portDN are collected; when they form one run, the text before and after
         // it becomes prefix and suffix, so "+1000#" gives "+", "1000", "#". When digits come from
         // several runs, as in "A12B34", the joined "1234" is not found in portDN and the result
         // keeps only digits. A DN without digits makes new BigInteger("") throw
         // NumberFormatException.
         String numericDN = getNumericPartFromCtiPort(portDN);
         AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - numericdn = " + numericDN);

         String prefix = "";
         String suffix = "";

         if (numericDN.length() != portDN.length ())
         {
             String buf = String.copyValueOf(portDN.toCharArray ());
             int index = buf.indexOf (numericDN);


             if (index != -1)
             {
                 //change portDN to include chars before and after digits.
                 prefix = portDN.substring (0, index);
                 suffix = portDN.substring (index + numericDN.length ());
                 AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextCtiPort() - got prefix: " + prefix + " got suffix: "+ suffix);
             }
         }

         //handle prepending zeros, taking increments
         //to account for leading zeros, split into prefix and numeric part

         int ii;
         int pos = 0;
         String zeroPrefix = "";
         // Leading zeros are kept as a fixed prefix, stopping one short of the last digit so "000"
         // keeps "00". Because the prefix stays while the number grows, "0099" stepped once
         // becomes "00100", not "0100".
         for (ii=0; ii<numericDN.length()-1; ii++)
             if (numericDN.charAt(ii) == '0')
                 zeroPrefix += '0';
             else
                 break;

         AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort()***zeroPrefix" + zeroPrefix);

         //increment the string value (numeric part ONLY),
         //and then add the zero prefix back.

         BigInteger nextno = new BigInteger(numericDN);
         AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - nextno = " + nextno);
         // skipFirstPort moves one past the given number before the in-use check, so callers
         // stepping through DNs never get the same number twice.
         if  ( skipFirstPort )
             nextno = nextno.add(new BigInteger("1"));
         
            
         // Without jtapisync the number is advanced until cpInfo no longer reports it in use,
         // checking only the zero-padded digits, never the prefix or suffix. The lock on cpInfo
         // covers this search alone; this method reserves nothing.
         if (jtapisync == null) {    
        	 synchronized (cpInfo)
        	 {
        		 String nextno_z = zeroPrefix + nextno.toString();
        		 while (cpInfo.portDNInUse (nextno_z))
        		 {
        			 AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - "+ nextno_z +" is in use. Get next one.");
        			 nextno = nextno.add(new BigInteger("1"));
        			 nextno_z = zeroPrefix + nextno.toString();
        		 }
        	 }
         }

         // Reassembles the pieces: prefix "+", zeros "0", number 100 and suffix "#" give "+0100#".
         String nextno_s = prefix + zeroPrefix + nextno.toString () + suffix;

         AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - ending up and return: " + nextno_s);

         return nextno_s;
     }

     /**
     * Retrieves the numeric value from the CTI Port name
     *
     * @param ctiport
     *            The name of the CTI Port
     * @return ctiport with non-numeric part removed
     */
     public static String getNumericPartFromCtiPort (String ctiport)
     {
         // Collects every digit in order, joining separate runs: "grp_10a20" gives "1020", while
         // null or a string without digits gives "". The inner loop consumes one run and then
         // steps back one position so the outer loop's increment lands on the first character
         // after that run.
         StringBuffer number = new StringBuffer("");
         if (ctiport != null)
         {
             int length = ctiport.length ();
             AppAdminUtil.log ("JTAPICallControlGroupUtil.getNumericPartFromCtiPort() - ctiport length = " + length);

             char currentChar;
             for (int i = 0; i < length; i++)
             {
                 currentChar = ctiport.charAt (i);
                 if ( currentChar >= '0' && currentChar <= '9' ) // check number
                 {
                	 for ( ; currentChar >= '0' && currentChar <= '9' ; ) // we got one sequence of numbers!
                	 {
                		 number.append (currentChar);
                		 if ( ++i >= length )
                			 break; //so we won't go beyond length, go back later
                		 currentChar = ctiport.charAt (i);
                	 }
                	 //go back if not end of string
                	 i--;
                 }
             }
         }
         return number.toString ();
     }

     /**
     * Retrieves the prefix and numeric and suffix part values from the starting cti port string
     *
     * @param ctiport
     *            The name of the CTI Port
     * @return A String array with 3 elements of the prefix, number and suffix respectively
     */
     public static String[] splitCtiPort (String ctiport)
     {
         // Unlike getNumericPartFromCtiPort, only the first run of digits is the number:
         // "ab12cd34" splits into "ab", "12", "cd34". A string without digits is all prefix, null
         // gives three empty strings, and the array always has three elements.
         StringBuffer prefix = new StringBuffer("");
         StringBuffer number = new StringBuffer("");
         StringBuffer suffix = new StringBuffer("");
         if (ctiport != null)
         {
             int length = ctiport.length ();
             AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - length = " + length);

             int i = 0;
             char currentChar = ' ';
             for(; i < length; i++)
             {
                 currentChar = ctiport.charAt (i);
                 AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - ctiport.charAt(" + i + ") = " + currentChar);
                 if ( currentChar >= '0' && currentChar <= '9') // check number
                 {
                     break;
                 }
                 prefix.append (currentChar);
             }
             
             for(; i < length; i++)
             {
                 currentChar = ctiport.charAt (i);
                 AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - ctiport.charAt(" + i + ") = " + currentChar);
                 if ( currentChar < '0' || currentChar > '9') // check not number
                 {
                     break;
                 }
                 number.append (currentChar);
             }

             for(; i < length; i++)
             {
                 currentChar = ctiport.charAt (i);
                 AppAdminUtil.log("JTAPICallControlGroupUtil.getNextCtiPort() - ctiport.charAt(" + i + ") = " + currentChar);
                 suffix.append (currentChar);
             }
         }
         AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextCtiPort() - prefix=" + prefix + "..");
         AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextCtiPort() - number=" + number + "..");
         AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextCtiPort() - suffix=" + suffix + "..");
         
         return new String[] {prefix.toString(), number.toString(), suffix.toString()};
     }

     /**
     * Retrives the names of the CTI Ports
     *
     * @param clazz
     *            The ChannelClass name
     * @param groupID
     *            The ChannelGroup id
     * @return List
     */
     public static ArrayList getCTIPortNumbers (String clazz, int groupID, boolean isNodeSpecific, int nodeId)
     {
         // Turns stored device names back into DNs by cutting off "<prefix>_": prefix "grp" with
         // "grp_1000,grp_1001" gives ["1000", "1001"]. Per-node names are used only when
         // node-specific with a node id above 0. Returns null when readGroup yields no config and
         // an empty list when no names are stored; a token shorter than the prefix plus one makes
         // substring throw.
         AppAdminUtil.log("JTAPICallControlGroupUtil.getCTIPortNumbers()*******");
         ArrayList dn_list = null;
         JTAPICallControlGroupConfig cfg = (JTAPICallControlGroupConfig) readGroup(clazz, groupID);
         if(cfg != null) {
        	 String ports = cfg.getAllChannelDeviceNames();
        	 if (isNodeSpecific && nodeId > 0) {
        		 ports = cfg.getChannelDeviceNames(nodeId);
        	 }
             if (ports == null)
            	 ports = "";
             StringTokenizer ports_list = new StringTokenizer(ports, ",");
             dn_list = new ArrayList(ports_list.countTokens());
             String prefixStr = cfg.getChannelDeviceNamePrefix();
             AppAdminUtil.log("****prefix string is ="+prefixStr);
             String separator = "_";
             int beginIndexOfDn = prefixStr.length() + separator.length();
             AppAdminUtil.log("*****prefix string length is ="+beginIndexOfDn);
             while (ports_list.hasMoreTokens())
             {
                 dn_list.add(ports_list.nextToken().substring(beginIndexOfDn));
                 
             }
         }
         if ( dn_list != null && dn_list.size() > 0 ) {
             Object[] ob = dn_list.toArray();
             for(int z=0; z<ob.length; z++) {
                 AppAdminUtil.log("****dnlist" + ob[z]);
             }
         } else  {
             AppAdminUtil.log("****dnlist EMPTY");
         }
         return dn_list;
     }

     /**
     * Refreshes GroupConfig with a specific group id
     *
     * @param clazz
     *            The ChannelClass name
     * @param grpId
     *            The ChannelGroup id
     */
     public static void reloadGroup (String clazz, int grpId) throws Exception
     {
         AppAdminUtil.log("JTAPICallControlGroupUtil.reloadGroup() - Group ID:" + grpId);
         // Negative ids are ignored; for others the group is looked up by class name and
         // refreshed, and lookup or class-loading failures are thrown to the caller.
         if (grpId >= 0) {
        	 GroupConfig group = GroupConfig.getGroup(Class.forName(clazz), grpId);
        	 group.refresh();
         }
     }


     /**
     * Refreshes all groups in the GroupConfig of a specific ChannelClass
     *
     * @param clazz
     *            The ChannelClass name
     * @param type
     *            The Channel type
     */
     public static void reloadAllGroups (String clazz, String type) throws Exception
     {
         AppAdminUtil.log ("JTAPICallControlGroupUtil.reloadAllGroups() - start.");
         // GroupConfig.refreshAll is called once for each group found, so with no groups it is not
         // called at all.
         Config[] groups = GroupConfig.getAllGroups(Class.forName(clazz));
         int size = groups.length;
         for (int count = 0; count < size; count++)
             GroupConfig.refreshAll();
     }

     /**
     * Delete the group from the GroupConfig class with the specified ChannelClass
     * and group id
     *
     * @param clazz
     *            The ChannelClass name
     * @param grpId
     *            The ChannelGroup id
     */
     public static synchronized void deleteGroup (String clazz, int grpId) throws Exception
     {
         // Synchronized on the class like getNextAvailGroupId and writeGroup, so through this
         // class a delete cannot interleave with choosing a new id or writing a group.
         if (clazz == null)
             throw new IllegalArgumentException ("invalid null group clazz.");

         if (grpId < 0)
             throw new IllegalArgumentException ("invalid group id: " + grpId);

         AppAdminUtil.log ("JTAPICallControlGroupUtil.deleteGroup() - Deleting groupid :" + grpId);
         GroupConfig.delete(Class.forName(clazz), grpId);
         AppAdminUtil.log ("JTAPICallControlGroupUtil.deleteGroup() - DONE.");
     }

     /**
     * Check Database to see if the group with the specific ChannelClass, and id
     * exists.
     *
     * @param clazz
     *            The ChannelClass name
     * @param grpId
     *            The ChannelGroup id
     * @return true if exists
     */
     public static boolean checkGroupExists (String clazz, int grpId)
     {
         if (clazz == null)
             throw new IllegalArgumentException ("invalid null group clazz.");
         if (grpId < 0)
             throw new IllegalArgumentException ("invalid group id: " + grpId);

         // Existence is judged only by whether getGroup throws: not found, an unknown class name,
         // an IO failure or any other ConfigException all give false, so false does not always
         // mean the group is absent.
         try
         {
             GroupConfig.getGroup(Class.forName(clazz), grpId);
         }
         catch (ConfigNotFoundException ex)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.checkGroupExists() - Group #" + grpId + " with class = " + clazz + " does not exist. " + ex);
             return false;
         }
         catch (ClassNotFoundException ce)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.checkGroupExists()  - GroupConfig class not found " + ce.getMessage (), ce);
             return false;
         }
         catch (IOException ioe)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.checkGroupExists() - IO Error occured during object import " + ioe.getMessage (), ioe);
             return false;
         }
         catch (ConfigException ce)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.checkGroupExists() - Config Error Occured " + ce.getMessage (), ce);
             return false;
         }

         AppAdminUtil.log ("JTAPICallControlGroupUtil.checkGroupExists() - Does Exist.");
         return true;
     }

     /**
     * Returns the next unused group id
     *
     * @param channelClass
     *            ChannelClass
     * @return groupid
     */
     public static synchronized int getNextAvailGroupId (String channelClass)
     {
         AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - Start - channelClass:" + channelClass);
         try
         {
             // Returns the lowest free id by sorting the existing ids and stopping at the first
             // array position that differs from its id: for other classes {0, 1, 3} gives 2 and
             // {2, 5} gives 0. For the CMT dialog class the scan starts at position 1 and an empty
             // store gives 1 instead of 0. Class-loading, IO and other config errors give -1.
             Config[] groups = GroupConfig.getAllGroups(Class.forName(channelClass));
             if ((groups == null) || (groups.length == 0))
             {
                 AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - No group exists.");
                 if (channelClass.equalsIgnoreCase(CMTDialogChannel.ChannelClass.getName()))
                     return 1;
                 else
                     return 0;
             }
             int[] id = new int[groups.length];
             for (int ii = 0; ii < id.length; ii++)
             {
                 GroupConfig data = (GroupConfig) groups[ii];
                 id[ii] = data.getId();
             }

             Arrays.sort (id);

             int idx;
             if (channelClass.equalsIgnoreCase(CMTDialogChannel.ChannelClass.getName())) {
            	 
            	 for (idx = 1; idx < id.length; idx++)
            	 {
            		 if (idx != id[idx])
            			 break;
            	 }
             } else {
            	 for (idx = 0; idx < id.length; idx++)
            	 {
            		 if (idx != id[idx])
            			 break;
            	 }
             }


             // Reaching the end means no gap was found, so the next id is one past the largest:
             // {0, 1, 2} gives 3.
             if (idx == id.length)
                 return (id[idx-1] + 1);
             else
                 return idx;
         }
         catch (ConfigNotFoundException ex)
         {
             // Return 0, or start at 1 for CMT dialog channels
             AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - No group exists - ERROR - " + ex.getMessage (), ex);
             if (channelClass.equalsIgnoreCase(CMTDialogChannel.ChannelClass.getName()))
                 return 1;
             else
                 return 0;
         }
         catch (ClassNotFoundException ce)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - GroupConfig class not found " + ce.getMessage (), ce);
         }
         catch (IOException ioe)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - IO Error occured during object import " + ioe.getMessage (), ioe);
         }
         catch (ConfigException ce)
         {
             AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - Config Error Occured " + ce.getMessage (), ce);
         }

         AppAdminUtil.log ("JTAPICallControlGroupUtil.getNextAvailGroupId() - shouldn't reach here.");
         return -1;
     }

     /**
     * Write the Group to GroupConfig class
     *
     * @param clazz
     *            ChannelClass name
     * @param grouptype
     *            ChannelGroup type
     * @param groupId
     *            group id
     * @param description
     *            group description
     * @param numchannels
     *            number of channels
     * @param list
     *            optionalData List
     * @param upd_stat
     *            0 for new data, 1 for edit data
     * @return true if successful
     */
     public synchronized static boolean writeGroup (String clazz, String grouptype, int groupId, String description,
         int numchannels, Map list, int upd_stat, boolean isNodeSpecific, int nodeId)
     {
         // Delegates with isActivating false; both overloads lock the class, and the nested call
         // re-enters that same lock.
         return writeGroup (clazz, grouptype, groupId, description, numchannels, list, upd_stat, false, isNodeSpecific, nodeId);
     }

     /**
     * Write the Group to GroupConfig class
     *
     * @param clazz
     *            ChannelClass name
     * @param grouptype
     *            ChannelGroup type
     * @param groupId
     *            group id
     * @param description
     *            group description
     * @param numchannels
     *            number of channels
     * @param list
     *            optionalData List
     * @param upd_stat
     *            0 for new data, 1 for edit data
     * @param isActivating
     * 			  Wether the component is being activated or not
     * @return true if successful
     */
     public synchronized static boolean writeGroup (String clazz, String grouptype, int groupId, String description,
         int numchannels, Map list, int upd_stat, boolean isActivating, boolean isNodeSpecific, int nodeId)
     {
         AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - START.");
         AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - group id:" + groupId + ",group Desc:" + description + ", no of chans:" + numchannels + " Node ID is:" + nodeId );
         // Create / Edit Group.
         AppAdminUtil.log("grouptype " + grouptype + " type " + "Cisco CTI Port");

         // Only the two grouptype strings compared here are handled; any other value writes
         // nothing and still reaches the final return true.
         if (grouptype.equals("Cisco CTI Port"))
         {
        	int primaryNodeId = 0;
        	AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - JTAPICallControlChannel. with list entries :" + list);
            try
            {
                JTAPICallControlGroupConfig cfg = null;
                // upd_stat 0 builds a new config and 1 loads the stored one; any other value
                // leaves cfg null, so the block below is skipped and the method returns true.
                if (upd_stat == 0)
                {
                    AppAdminUtil.log("new data");
                    cfg = new JTAPICallControlGroupConfig(groupId, numchannels, description);
                    AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - new data :" + cfg);
                }
                else if (upd_stat == 1)
                {
                    AppAdminUtil.log("update data");
                    cfg = JTAPICallControlGroupConfig.getJTAPICallControlGroup (groupId);
                    AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - update data :" + cfg);
                }
                AppAdminUtil.log("Object value "+cfg);
                // primaryNodeId drives the mirroring between per-node and group-wide values below.
                primaryNodeId = AppAdminUtil.getPrimaryNodeId();
                AppAdminUtil.log("CallControlGrouputil.writeGroup() - Primary Node Id:"+primaryNodeId+" Current Node ID being updated :"+nodeId);                

                if (cfg != null)
                {
                    cfg.setNumChannels (numchannels);
                    cfg.setDescription (description);

                    // CCM fields are copied from the bean stored under "CCMData"; node-specific
                    // writes go to that node, and writes for the primary node are mirrored to the
                    // group-wide fields by setCTIPortConfigCCMDataBean.
                    cfg = setCTIPortConfigCCMDataBean ((JTAPICallControlGroupCCMDataBean) list.get("CCMData"), cfg, isNodeSpecific, nodeId);
                    AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - setCTIPortConfigCCMDataBean done");
                    
                    cfg.setChannelDeviceNamePrefix ((String) list.get("devicenameprefix"));
                    
                    // The starting DN follows the same mirroring: a node-specific write to node N
                    // sets N's value and, when N is the primary node, the group-wide value too; a
                    // group-wide write sets both the group-wide value and the primary node's, so
                    // those two stay equal.
                    if (isNodeSpecific && nodeId > 0)
                    {
                    	cfg.setStartingDN (nodeId, (String) list.get("startingDN"));
                        if (nodeId == primaryNodeId) {
                        	cfg.setStartingDN((String) list.get("startingDN"));
                        }
                    }
                    else
                    {
                        cfg.setStartingDN ((String) list.get("startingDN"));
                        cfg.setStartingDN(primaryNodeId,(String) list.get("startingDN"));
                    }
                    AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - before setting values from list");
                    if (list.containsKey("cti.ports.DN.prefix"))
                    {
                        cfg.setChannelDNPrefix ((String) list.get("cti.ports.DN.prefix"));
                        AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - after setting DIRNO_PREFIX");
                    }

                    if (list.containsKey("cti.ports.DN.suffix"))
                    {
                        cfg.setChannelDNSuffix ((String) list.get("cti.ports.DN.suffix"));
                        AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - after setting DIRNO_SUFFIX");
                    }

                    // Redirect CSS is mirrored between the primary node and the group-wide value
                    // in the same way as the starting DN.
                    if (isNodeSpecific && nodeId > 0) {
                        cfg.setRedirectCSS(nodeId, (String) list.get("css.redirect"));
                        if (nodeId == primaryNodeId)
                        {
                            cfg.setRedirectCSS((String) list.get("css.redirect"));
                        }
                        AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - after setting setRedirectCSS");
                    }
                    else {
                    	cfg.setRedirectCSS((String) list.get("css.redirect"));
                        cfg.setRedirectCSS(primaryNodeId, (String) list.get("css.redirect"));
                    	AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - after setting setRedirectCSS");
                    }

                    Cluster cluster = Cluster.getCluster();
                    Iterator nodeList = cluster.getNodes();
                    Node node = null;

                    // Device-name lists are keyed by boxed Integer node id, as writeToLDAP stores
                    // them. Nodes for which AppAdminUtil.isCRSServer is true, or every node while
                    // activating, take the list from the map when an entry exists and otherwise
                    // keep their stored list; all other nodes have any stored list removed.
                    while(nodeList.hasNext()) {
                    	node = (Node)nodeList.next();
                    	int thisNodeId = node.getId();
                    	if (isActivating || AppAdminUtil.isCRSServer(thisNodeId)) {
                    		if (list.get(thisNodeId) != null && list.get(thisNodeId) != " ") {
                    			cfg.setChannelDeviceNames(thisNodeId, (String) list.get(thisNodeId));
                    			AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - after setting setChannelDeviceNames");
                    		}
                    	} else {
                            AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - NodeID : "+thisNodeId+" not a CRS Node.");
                    		if (cfg.getChannelDeviceNames(thisNodeId) != null) {
                    			cfg.removeChannelDeviceNames(thisNodeId);
                    		}
                    	}
                    }

                    // "grouptype" must hold a Boolean; a missing entry makes the unboxing throw
                    // NullPointerException, which the generic handler below turns into false.
                    Boolean isOutbound = (list == null) ? false : ((Boolean) list.get("grouptype")).booleanValue();
                    AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - Group from list :" + isOutbound);
                    cfg.setOutboundGroup (isOutbound == null?false:isOutbound.booleanValue());
                    AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - after setting group type in cfg:" + cfg.isOutboundGroup());

                    // A ConfigException raised anywhere in this block, including by create or
                    // replace, goes to the handler below.
                    if (upd_stat == 0)
                    {
                        AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - New Data");
                        cfg.create ();
                    }
                    else if (upd_stat == 1)
                    {
                        AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - Modify Data");
                        cfg.replace ();
                    }
                }
            }
            catch (ConfigException ce)
            {
                AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - Config Error Occured " + ce.getMessage (), ce);
                // When creating a new group fails, the CCM ports listed in the map are removed
                // again: every node's list for a group-wide write, or only nodeId's list for a
                // node-specific write with nodeId above 0. Errors during this removal are logged
                // and swallowed, the method returns false either way, and a failed edit removes
                // nothing.
                if (upd_stat == 0)
                {
                    try
                    {
                        //delete CCM
                        if (!isNodeSpecific) {
                        	Cluster cluster = Cluster.getCluster();
                            Iterator nodeList = cluster.getNodes();
                            Node node = null;

                            while(nodeList.hasNext()) {
                            	node = (Node)nodeList.next();
                            	int thisNodeId = node.getId();
                            	String ctiPortList = (String) list.get(thisNodeId);

                            	StringTokenizer ctiPortToken = new StringTokenizer(ctiPortList, ",");

                            	while ((ctiPortToken != null) && (ctiPortToken.hasMoreTokens()))
                            	{
                            		String ctiPort = ctiPortToken.nextToken();
                            		boolean removed = removeCTIPortByName (ctiPort);
                            		if (removed) {
                            			AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - Removed " + ctiPort + " from Unified CM");
                            		}
                            		else {
                            			AppAdminUtil.log ("Unable to remove " + ctiPort + " from Unified CM");
                            		}
                            	}
                            }
                        } else if (nodeId > 0) {
                        	String ctiPortList = (String) list.get(nodeId);
                        	StringTokenizer ctiPortToken = new StringTokenizer(ctiPortList, ",");
                        	while ((ctiPortToken != null) && (ctiPortToken.hasMoreTokens()))
                        	{
                        		String ctiPort = ctiPortToken.nextToken();
                        		boolean removed = removeCTIPortByName (ctiPort);
                        		if (removed) {
                        			AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - Removed " + ctiPort + " from Unified CM");
                        		}
                        		else {
                        			AppAdminUtil.log ("Unable to remove " + ctiPort + " from Unified CM");
                        		}
                        	}

                        }
                    }
                    catch (AXLException ae)
                    {
                        AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - An AXL error has occured");
                    }
                    catch (Exception e)
                    {
                        AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - An error has occured");
                    }
                }
                return false;
            }
            catch (Exception ex)
            {
                AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - ERROR - " + ex.getMessage (), ex);
                return false;
            }
         }
         else if (grouptype.equals("Cisco Media Channel")) {
        	CMTDialogGroupConfig cmt = null;
            if (upd_stat == 0)
            {
                try
                {
                	cmt = new CMTDialogGroupConfig(groupId, numchannels, description);
                    // Creating a media channel group runs under the database manager's
                    // REINIT_LOCK, so it cannot overlap other code holding that lock; an update
                    // does not take it.
                    synchronized (DatabaseManagerImpl.instance().REINIT_LOCK)
                    {
                        cmt.create();
                    }
                }
                catch (Exception ex)
                {
                    AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - ERROR - " + ex.getMessage (), ex);
                    return false;
                }
            }
            else if (upd_stat == 1)
            {
                try
                {
                	cmt = CMTDialogGroupConfig.getCMTDialogGroup(groupId);
                    cmt.setDescription(description);
                    cmt.setNumChannels(numchannels);
                    cmt.replace();
                }
                catch (ConfigException ce)
                {
                    AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - Config Error Occured " + ce.getMessage (), ce);
                    return false;
                }
                catch (IOException ioe)
                {
                    AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - IO Error occured during object import " + ioe.getMessage (), ioe);
                    return false;
                }
                catch (ClassNotFoundException cnfe)
                {
                    AppAdminUtil.log ("JTAPICallControlGroupUtil.writeGroup() - CMTDialogGroupConfig class not found " + cnfe.getMessage (), cnfe);
                    return false;
                }
            }
         }

         AppAdminUtil.log("JTAPICallControlGroupUtil.writeGroup() - Group created - End.");
         return true;
     }

     /**
     * Checks if the number of CTI Ports equals the number of channels in the
     * group
     *
     * @param cfg
     *            JTAPICallControlGroupConfig object
     * @return true if they don't equal
     */
     public static boolean CTIPortsMismatch(JTAPICallControlGroupConfig cfg, boolean isNodeSpecific)
     {
         // Counts the cluster nodes whose named engine service exists and is enabled, then
         // compares the number of comma-separated names with numChannels times that count: with 2
         // channels and 3 enabled nodes anything other than 6 names is a mismatch. Node-specific
         // groups gather names from each enabled node with id above 0; other groups use the full
         // stored list.
         Iterator nodes = Cluster.getCluster().getNodes();
         String localPorts = "";
         int totalEngineNode = 0;
         while (nodes.hasNext())
         {
        	 Node node = (Node)nodes.next();
        	 Service service = node.getService("Cisco Unified CCX Engine");
        	 if (service==null || !service.isEnabled()){
        		 continue;
        	 }
        	 totalEngineNode+=1;
        	 
        	 if (isNodeSpecific && node.getId() > 0) {
        		 localPorts += cfg.getChannelDeviceNames(node.getId());
        	 }
         }
         if (!isNodeSpecific)
             localPorts = cfg.getAllChannelDeviceNames();
         
         String[] ports = localPorts.split(",");
         return (ports.length != cfg.getNumChannels() * totalEngineNode);
     }

     /**
     * Sets the data from the JTAPICallControlGroupConfig object to the
     * JTAPICallControlGroupCCMDataBean
     *
     * @param cfg
     *            JTAPICallControlGroupConfig object
     * @return JTAPICallControlGroupCCMDataBean
     */
     public static JTAPICallControlGroupCCMDataBean setCTIPortCCMDataBean(JTAPICallControlGroupConfig cfg, boolean isNodeSpecific, int nodeId)
     {
         // Copies every CCM setting from the config into a new bean, reading node N's values when
         // node-specific with N above 0 and the group-wide values otherwise. The pool map comes
         // from toCCMDataDevicePool, so its keys are "name@!@uuid"; DTMF becomes the lowercase
         // text "true" or "false".
         JTAPICallControlGroupCCMDataBean ccmDataBean = new JTAPICallControlGroupCCMDataBean();
         AppAdminUtil.log("JTAPICallControlGroupUtil.setCTIPortCCMDataBean : this data is NodeSpecific:"+isNodeSpecific+" for node:"+nodeId);
         if (isNodeSpecific && nodeId > 0)
         {
        	 ccmDataBean.setAARGroup (cfg.getCMAARGroupUUID (nodeId));
        	 ccmDataBean.setAARGroupName (cfg.getCMAARGroupName (nodeId));       	 
             ccmDataBean.setAlertingNameAscii (cfg.getCMAlertingNameASCII (nodeId));
             ccmDataBean.setCallPickUpGroup (cfg.getCMCallPickUpGroupUUID (nodeId));
             ccmDataBean.setCallPickUpGroupName (cfg.getCMCallPickUpGroupName (nodeId));
             ccmDataBean.setCallingSearchSpace (cfg.getCMCallingSearchSpaceUUID (nodeId));
             ccmDataBean.setCallingSearchSpaceName (cfg.getCMCallingSearchSpaceName (nodeId));
             ccmDataBean.setDevicePool ((HashMap)toCCMDataDevicePool (cfg, isNodeSpecific, nodeId));
             AppAdminUtil.log("JTAPICallControlGroupUtil.setCTIPortCCMDataBean() - The Devicepool from Config Object is:"+ccmDataBean.getDevicePool());
             ccmDataBean.setDisplay (cfg.getCMDisplay (nodeId));
             ccmDataBean.setExternalPhNumMask (cfg.getCMExternalPhNumMask (nodeId));  
        	 ccmDataBean.setMediaResourceGL (cfg.getCMMediaResourceGroupListUUID (nodeId));
             ccmDataBean.setMediaResourceGLName (cfg.getCMMediaResourceGroupListName (nodeId));
             ccmDataBean.setUserHoldAS (cfg.getCMUserHoldAudioSourceUUID (nodeId));
             ccmDataBean.setUserHoldASName (cfg.getCMUserHoldAudioSourceName (nodeId));
             ccmDataBean.setUserHoldASSrcId(cfg.getCMUserHoldAudioSourceID(nodeId ));
             ccmDataBean.setNetWorkHoldAS (cfg.getCMNetworkHoldAudioSourceUUID (nodeId));
             ccmDataBean.setNetWorkHoldASName (cfg.getCMNetworkHoldAudioSourceName (nodeId));
             ccmDataBean.setNetWorkHoldASSrcId(cfg.getCMNetworkHoldAudioSourceID(nodeId));
             ccmDataBean.setLocation(cfg.getCMLocationUUID (nodeId));
             ccmDataBean.setLocationName(cfg.getCMLocationName (nodeId));
             ccmDataBean.setPartition(cfg.getCMPartitionUUID (nodeId));
             ccmDataBean.setPartitionName(cfg.getCMPartitionName (nodeId));
             ccmDataBean.setPresenceGroup(cfg.getCMPresenceGroupUUID (nodeId));
             ccmDataBean.setPresenceGroupName(cfg.getCMPresenceGroupName (nodeId));
             ccmDataBean.setVoiceMailProfile(cfg.getCMVoiceMailProfileUUID (nodeId));
             ccmDataBean.setVoiceMailProfileName(cfg.getCMVoiceMailProfileName (nodeId));
             ccmDataBean.setDTMFRequired (Boolean.valueOf(cfg.isCMDtmfRequired (nodeId)).toString ().toLowerCase ());
         } 
         else {       
        	 ccmDataBean.setAARGroup (cfg.getCMAARGroupUUID ());
        	 ccmDataBean.setAARGroupName (cfg.getCMAARGroupName ());       	 
             ccmDataBean.setAlertingNameAscii (cfg.getCMAlertingNameASCII ());
             ccmDataBean.setCallPickUpGroup (cfg.getCMCallPickUpGroupUUID ());
             ccmDataBean.setCallPickUpGroupName (cfg.getCMCallPickUpGroupName ());
             ccmDataBean.setCallingSearchSpace (cfg.getCMCallingSearchSpaceUUID ());
             ccmDataBean.setCallingSearchSpaceName (cfg.getCMCallingSearchSpaceName ());
             ccmDataBean.setDevicePool ((HashMap)toCCMDataDevicePool (cfg, false, -1));
             ccmDataBean.setDisplay (cfg.getCMDisplay ());
             ccmDataBean.setExternalPhNumMask (cfg.getCMExternalPhNumMask ());  
        	 ccmDataBean.setMediaResourceGL (cfg.getCMMediaResourceGroupListUUID ());
             ccmDataBean.setMediaResourceGLName (cfg.getCMMediaResourceGroupListName ());
             ccmDataBean.setUserHoldAS (cfg.getCMUserHoldAudioSourceUUID ());
             ccmDataBean.setUserHoldASName (cfg.getCMUserHoldAudioSourceName ());
             ccmDataBean.setUserHoldASSrcId(cfg.getCMUserHoldAudioSourceID());
             ccmDataBean.setNetWorkHoldAS (cfg.getCMNetworkHoldAudioSourceUUID ());
             ccmDataBean.setNetWorkHoldASName (cfg.getCMNetworkHoldAudioSourceName ());
             ccmDataBean.setNetWorkHoldASSrcId(cfg.getCMNetworkHoldAudioSourceID());
             ccmDataBean.setLocation(cfg.getCMLocationUUID ());
             ccmDataBean.setLocationName(cfg.getCMLocationName ());
             ccmDataBean.setPartition(cfg.getCMPartitionUUID ());
             ccmDataBean.setPartitionName(cfg.getCMPartitionName ());
             ccmDataBean.setPresenceGroup(cfg.getCMPresenceGroupUUID ());
             ccmDataBean.setPresenceGroupName(cfg.getCMPresenceGroupName ());
             ccmDataBean.setVoiceMailProfile(cfg.getCMVoiceMailProfileUUID ());
             ccmDataBean.setVoiceMailProfileName(cfg.getCMVoiceMailProfileName ());
             ccmDataBean.setDTMFRequired (Boolean.valueOf(cfg.isCMDtmfRequired ()).toString ().toLowerCase ());
         }
         // In both branches the port count is the group's channel count.
         ccmDataBean.setNumctiPorts (cfg.getNumChannels ());
         return ccmDataBean;
     }

     /**
     * toCCMDataDevicePool
     *
     * @param jcg
     *            JTAPICallControlGroupConfig
     * @return Map containing the convereted ccmbean's device pools
     */
     public static Map toCCMDataDevicePool (JTAPICallControlGroupConfig jcg, boolean isNodeSpecific, int nodeId)
     {
    	 // Rebuilds combined keys from the stored name-to-uuid map: pool "DP1" with uuid "u1"
    	 // becomes key "DP1@!@u1", valued with whatever the port mapping holds for "DP1", or null
    	 // when it holds nothing. A config with no pools gives an empty map, and cpmap must be
    	 // non-null whenever dpmap is.
    	 Map dpmap = null;
    	 Map cpmap = null;
         if (isNodeSpecific && nodeId > 0)
         {
        	 dpmap = jcg.getCMDevicePools (nodeId);
        	 AppAdminUtil.log("JTAPICallControlGroupUtil.toCCMDataDevicePool(): dpmap"+dpmap);
        	cpmap = jcg.getCMDevicePoolCTIPortMappings(nodeId);
        	AppAdminUtil.log("JTAPICallControlGroupUtil.toCCMDataDevicePool(): cpmap"+cpmap);
         } else {
        	 dpmap = jcg.getCMDevicePools();
             cpmap = jcg.getCMDevicePoolCTIPortMappings();
         }
         Map ccmMap = new HashMap(dpmap != null ? dpmap.size () : 0);
         if (dpmap != null)
         {
             for (Iterator iterator = dpmap.keySet().iterator(); iterator.hasNext(); )
             {
                 String dpname = (String) iterator.next();
                 String uuid = (String) dpmap.get (dpname);
                 StringBuffer key = new StringBuffer(0);
                 key.append (dpname).append (NAME_UUID_DEL).append (uuid);
                 ccmMap.put (key.toString (), cpmap.get (dpname));
             }
         }
         return ccmMap;
     }
     
     /**
      * Same keys as toCCMDataDevicePool, but each value is the number of mapped ports as a String,
      * so ["grp_1000", "grp_1002"] gives "2". That is the key-to-count form createCCMDataBean
      * builds from the request and the creation loop reads as a count. Every pool needs a mapping,
      * or devices.length throws.
      */
     public static Map toOldCCMDataDevicePool (JTAPICallControlGroupConfig jcg, boolean isNodeSpecific, int nodeId)
     {
    	 Map dpmap = null;
    	 Map cpmap = null;
         if (isNodeSpecific && nodeId > 0)
         {
        	 dpmap = jcg.getCMDevicePools (nodeId);
        	cpmap = jcg.getCMDevicePoolCTIPortMappings(nodeId);
         } else {
        	 dpmap = jcg.getCMDevicePools();
             cpmap = jcg.getCMDevicePoolCTIPortMappings();
         }
         Map ccmMap = new HashMap(dpmap != null ? dpmap.size () : 0);
         if (dpmap != null)
         {
             for (Iterator iterator = dpmap.keySet().iterator(); iterator.hasNext(); )
             {
                 String dpname = (String) iterator.next();
                 String uuid = (String) dpmap.get (dpname);
                 StringBuffer key = new StringBuffer(0);
                 key.append (dpname).append (NAME_UUID_DEL).append (uuid);
                 String[] devices = (String[])cpmap.get(dpname);
                 ccmMap.put(key.toString(),String.valueOf(devices.length));
             }
         }
         return ccmMap;
     }


     /**
     * setJCGDevicePool
     *
     * @param ccmdp
     *            HashMap containing device pool CCM data
     * @param jcg
     *            JTAPICallControlGroupConfig
     */
     public static void setJCGDevicePool (Map ccmdp, JTAPICallControlGroupConfig jcg, boolean isNodeSpecific, int nodeId)
     {
    	 // Replaces one node's device pools and port mappings with those in ccmdp, mirroring them
    	 // into the group-wide maps when that node is the primary one; a group-wide call is
    	 // treated as a call for the primary node.
    	 HashMap oldCMDevicepools = null;
          int primaryNodeId = AppAdminUtil.getPrimaryNodeId();
    	 if (!isNodeSpecific ) { 
    		 nodeId = primaryNodeId;
         } 
    	 // The group-wide maps are cleared only for the primary node, so the mirroring below
    	 // starts from empty; the group-wide map read here is replaced on the next line by the
    	 // node's own.
    	 if ((isNodeSpecific && nodeId == primaryNodeId) || !isNodeSpecific) {
    		   oldCMDevicepools = (HashMap)jcg.getCMDevicePools();
    		   jcg.clearCMDevicePools ();
    		   jcg.clearCMDevicePoolCTIPortMappings ();
    	  } 
    	 // The node's old pools are read before they are cleared so a key without a uuid can
    	 // recover it by name below. Clearing happens even when ccmdp is null, which leaves the
    	 // node with no pools.
    	 oldCMDevicepools = (HashMap) jcg.getCMDevicePools (nodeId);
         jcg.clearCMDevicePools (nodeId);
         jcg.clearCMDevicePoolCTIPortMappings (nodeId);
         
         
         if (ccmdp == null)
             return;
         AppAdminUtil.log("JTAPICallControlUtil.setJCGDevicePool: ccmdp = "+ccmdp);
         
         for (Iterator iterator = ccmdp.keySet().iterator(); iterator.hasNext(); )
         {
             String nameuuid = (String) iterator.next ();
             // Keys are split on "@!@" (a regex that matches literally): "DP1@!@u1" gives name
             // "DP1" and uuid "u1", while a bare "DP1" takes the uuid the node had stored for DP1,
             // or "" when there is none.
             String[] values = nameuuid.split (NAME_UUID_DEL);
             String name = values [0];
             String uuid = "";
             
             if (values.length == 1)
             {
                 if (oldCMDevicepools != null && oldCMDevicepools.containsKey(name))
                 {
                     Object UUIDVal = oldCMDevicepools.get(name);
                     if ( UUIDVal instanceof String)
                         uuid = (String) UUIDVal;
                         
                 }                
             } else {
                 uuid = values [1];
             }
             
             jcg.putCMDevicePool (nodeId, name, uuid);
             // Values must be String[] port lists, as the creation loop stores them; a count
             // String such as "2" makes this cast throw ClassCastException.
             jcg.putCMDevicePoolCTIPortMapping (nodeId, name, (String[])ccmdp.get (nameuuid));
             if (!isNodeSpecific || (isNodeSpecific && nodeId == primaryNodeId) ) {
            	 jcg.putCMDevicePool(name, uuid);
            	 jcg.putCMDevicePoolCTIPortMapping(name, (String[]) ccmdp.get(nameuuid));            	
             }
         }
     }

     /**
     * Sets the data from the JTAPICallControlGroupCCMDataBean to the
     * JTAPICallControlGroupConfig object
     *
     * @param ccmbean
     *            JTAPICallControlGroupCCMDataBean object containing CCM data
     * @param cfg
     *            configuration data
     * @return JTAPICallControlGroupConfig
     */
     private static JTAPICallControlGroupConfig setCTIPortConfigCCMDataBean(
             JTAPICallControlGroupCCMDataBean ccmbean,
             JTAPICallControlGroupConfig cfg,
             boolean isNodeSpecific,
             int nodeId)
     {
         // A group-wide write is redirected to the primary node's id, so both the node-level block
         // and the group-wide block below run for it.
         if (!isNodeSpecific) //Means this is the primary node set values to pNode
         {
        	 nodeId = AppAdminUtil.getPrimaryNodeId();
         }
         // Node-level fields are written for a node-specific node above 0, or for the primary node
         // on a group-wide write; a node-specific write with node id 0 or below writes no
         // node-level fields.
         if (
        	 (isNodeSpecific && nodeId > 0) || //Data being passed only for node specific and thats also the CRS node
        	 !isNodeSpecific                   //Data passed is new data or node is being made as non-Specific now
         )      
         {
            cfg.setCMAlertingNameASCII (nodeId,ccmbean.getAlertingNameAscii ());
            cfg.setCMAARGroupName (nodeId, ccmbean.getAARGroup (), ccmbean.getAARGroupName ());
            cfg.setCMCallPickUpGroup (nodeId, ccmbean.getCallPickUpGroup (), ccmbean.getCallPickUpGroupName ());
            cfg.setCMCallingSearchSpace (nodeId, ccmbean.getCallingSearchSpace (), ccmbean.getCallingSearchSpaceName ());
            setJCGDevicePool (ccmbean.getDevicePool(), cfg, isNodeSpecific, nodeId);
            cfg.setCMDisplay (nodeId, ccmbean.getDisplay ());
            cfg.setCMDtmfRequired (nodeId, Boolean.valueOf (ccmbean.getDTMFRequired ()).booleanValue ());
            cfg.setCMExternalPhNumMask(nodeId, ccmbean.getExternalPhNumMask());
            cfg.setCMMediaResourceGroupList(nodeId, ccmbean.getMediaResourceGL(), ccmbean.getMediaResourceGLName());
            cfg.setCMUserHoldAudioSource(nodeId, ccmbean.getUserHoldAS(), ccmbean.getUserHoldASName(),ccmbean.getUserHoldASSrcId());
            cfg.setCMNetworkHoldAudioSource(nodeId, ccmbean.getNetWorkHoldAS(), ccmbean.getNetWorkHoldASName(),ccmbean.getNetWorkHoldASSrcId());
            
            cfg.setCMPartition(nodeId, ccmbean.getPartition(), ccmbean.getPartitionName());
            cfg.setCMLocation(nodeId, ccmbean.getLocation(), ccmbean.getLocationName());
            
            cfg.setCMPresenceGroup(nodeId, ccmbean.getPresenceGroup(), ccmbean.getPresenceGroupName());
            cfg.setCMVoiceMailProfile(nodeId, ccmbean.getVoiceMailProfile(), ccmbean.getVoiceMailProfileName());
         }
         
         
         // Group-wide fields mirror the primary node: they are written on every group-wide write
         // and on node-specific writes to the primary node. setJCGDevicePool with (false, -1) also
         // resolves to the primary node, so on a group-wide write the primary's pools are rebuilt
         // a second time from the same map.
         if (!isNodeSpecific || (isNodeSpecific && nodeId == AppAdminUtil.getPrimaryNodeId())){
         
         cfg.setCMAlertingNameASCII (ccmbean.getAlertingNameAscii ());
         cfg.setCMAARGroupName (ccmbean.getAARGroup (), ccmbean.getAARGroupName ());
         cfg.setCMCallPickUpGroup (ccmbean.getCallPickUpGroup (), ccmbean.getCallPickUpGroupName ());
         cfg.setCMCallingSearchSpace (ccmbean.getCallingSearchSpace (), ccmbean.getCallingSearchSpaceName ());
         setJCGDevicePool (ccmbean.getDevicePool(), cfg, false, -1);
         cfg.setCMDisplay (ccmbean.getDisplay ());
         cfg.setCMDtmfRequired (Boolean.valueOf (ccmbean.getDTMFRequired ()).booleanValue ());
         cfg.setCMExternalPhNumMask(ccmbean.getExternalPhNumMask());
         cfg.setCMMediaResourceGroupList(ccmbean.getMediaResourceGL(), ccmbean.getMediaResourceGLName());
         cfg.setCMUserHoldAudioSource(ccmbean.getUserHoldAS(), ccmbean.getUserHoldASName(),ccmbean.getUserHoldASSrcId());
         cfg.setCMNetworkHoldAudioSource(ccmbean.getNetWorkHoldAS(), ccmbean.getNetWorkHoldASName(),ccmbean.getNetWorkHoldASSrcId());
         
         cfg.setCMPartition(ccmbean.getPartition(), ccmbean.getPartitionName());
         cfg.setCMLocation(ccmbean.getLocation(), ccmbean.getLocationName());
         
         cfg.setCMPresenceGroup(ccmbean.getPresenceGroup(), ccmbean.getPresenceGroupName());
         cfg.setCMVoiceMailProfile(ccmbean.getVoiceMailProfile(), ccmbean.getVoiceMailProfileName());         
         
         }         
         
         // Any invalid reference marks the device invalid, per node for a node-specific node above
         // 0 and group-wide otherwise; this method only ever sets the mark to true.
         if ( ccmbean.getAarGroup_invalid_flag() || ccmbean.getCallPickUpGroup_invalid_flag()
              || ccmbean.getCss_invalid_flag() || ccmbean.getDevicePool_invalid_flag() 
              || ccmbean.getLocation_invalid_flag() || ccmbean.getMediaResourceGL_invalid_flag() 
              || ccmbean.getNetWorkHoldAS_invalid_flag() || ccmbean.getPartition_invalid_flag()
              || ccmbean.getPresenceGroup_invalid_flag() || ccmbean.getUserHoldAS_invalid_flag()
              || ccmbean.getVoiceMailProfile_invalid_flag()){
        	 if (isNodeSpecific && nodeId > 0)
        		 cfg.setCMDeviceInvalid (nodeId,true);
        	 else 
        		 cfg.setCMDeviceInvalid (true);
         }
         return cfg;
     }
     
     /**
     * Retrieves the device pool and cti port mappings from the
     * JTAPICallControlGroupConfig object and sets the device pool name and cti
     * ports to the device pool
     *
     * @param jcg
     *            JTAPICallControlGroupConfig object
     * @return Map containing the device pool name and cti ports
     */
     public static Map toDataBeanDevicePool (JTAPICallControlGroupConfig jcg, boolean isNodeSpecific, int nodeId)
     {
         // Keys combine each mapped pool name with its group-wide uuid, even when the port
         // mappings come from node N: DP1 with uuid u1 gives "DP1@!@u1", valued with DP1's port
         // list.
         Map dpcpmap = jcg.getCMDevicePoolCTIPortMappings ();
         if (isNodeSpecific && nodeId > 0) {
        	 dpcpmap = jcg.getCMDevicePoolCTIPortMappings(nodeId);
         }
         Map dpmap = new HashMap(dpcpmap.size ());
         for (Iterator iterator = dpcpmap.keySet().iterator(); iterator.hasNext(); )
         {
             String dp = (String) iterator.next();
             String uuid = jcg.getCMDevicePoolUUID (dp);
             
             AppAdminUtil.log("JTAPICallControlGroupUtil.toDataBeanDevicePool() --- devicePool "+dp);
             AppAdminUtil.log("JTAPICallControlGroupUtil.toDataBeanDevicePool() --- UUID "+uuid);

             dpmap.put (dp + NAME_UUID_DEL + uuid, dpcpmap.get (dp));
         }
         return dpmap;
     }

    /**
     * Returns the label for the group type from the bundle; both label keys must exist in rb.
     */
    public static String getControlGroupTypeValue(ResourceBundle rb, boolean isOutbound)
    {
        String controlGroupTypeVal = "";
        if (isOutbound) {
            controlGroupTypeVal = rb.getString ("ctigroup.label.outbound");
        } else {
            controlGroupTypeVal = rb.getString ("ctigroup.label.inbound");
        }
        

        return controlGroupTypeVal;
    }
    
    /**
     * Answers by whether loading the outbound groups throws: ConfigNotFoundException or any other
     * exception gives false, and a normal return gives true without looking at what came back.
     */
    public static boolean checkIsOutboundCCG ()
    {
       try 
       {
          JTAPICallControlGroupConfig.getJTAPICallControlGroupsByType(true);

          return true;
       } catch (ConfigNotFoundException ce) {
          return false;
       } catch (Exception e) {
          AppAdminUtil.log("JTAPICallControlGroupServlet.execute - Exception occurred while retrieving the " +
          	"\toutbound CCG " + e);
          return false;
        }
    }

    /**
     * Re-runs init on the shared cpInfo, whose contents getNextCtiPort consults when choosing free
     * numbers.
     */
    public static void refreshCTIPortInfo()
    {
        cpInfo.init();
    }
}
