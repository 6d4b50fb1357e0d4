/*
 * Translates between names and UUIDs of call-manager configuration records through static lookups
 * that keep no state. Most pairs share one shape: the name lookup fetches an XML Element from a
 * SOAP admin handle, wraps it in an AXL object and scans its name-to-UUID map with the
 * case-insensitive getUUID helper, while the UUID lookup fetches by id and reads the wrapped
 * object's name. Voice mail profiles and presence groups are read with raw SQL through
 * CCMExecuteSQLQuerySOAPAdmin instead. Null input, a missing record or a caught exception yields
 * null, except in the presence-group methods, which yield an empty string.
 */
package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.axl.AXLCallPickupGroup;
import com.cisco.config.axl.AXLCallingSearchSpace;
import com.cisco.config.axl.AXLDevicePool;
import com.cisco.config.axl.AXLLocation;
import com.cisco.config.axl.AXLMGRL;
import com.cisco.config.axl.AXLMOH;
import com.cisco.config.axl.AXLPartition;
import com.cisco.config.axl.CCMAARGroupSOAPAdmin;
import com.cisco.config.axl.CCMCSSSOAPAdmin;
import com.cisco.config.axl.CCMCallPickupGroupSOAPAdmin;
import com.cisco.config.axl.CCMDevicePoolSOAPAdmin;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;
import com.cisco.config.axl.CCMLocationSOAPAdmin;
import com.cisco.config.axl.CCMMOHAudioSourceSOAPAdmin;
import com.cisco.config.axl.CCMMRGLSOAPAdmin;
import com.cisco.config.axl.CCMPartitionSOAPAdmin;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 *
 * Utility Class for JTAPIServices
 */

public class JTAPIResyncUtil{

    /**
     *
     * @param locationName The Name of the Location.
     * @return The UUID of the Location.
     */
    public static String getLocationUUID(String locationName){
        // Starts as null so every path that finds nothing returns null rather than throwing: the
        // null-name branch, the missing-element case and the catch block.
        String locationUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getLocationUUID() - "+",locationName:"+locationName);
        if(locationName!=null){
            try{
                // A handle is fetched on every call; nothing is cached in this class, so each
                // lookup goes back to the handle.
                CCMLocationSOAPAdmin locationHandle = CCMLocationSOAPAdmin.getHandle();
                // A null element means no location matched the name, and the result stays null
                // without entering the catch block.
                Element locationElement = locationHandle.getLocationByName(locationName);
                if(locationElement!=null){
                    AXLLocation location = new AXLLocation(locationElement);
                    // The wrapped location gives a name-to-UUID map rather than a single UUID, so
                    // getUUID picks the entry; for a map {"Main" -> "u1"} and the input "main" the
                    // result is "u1".
                    HashMap map = location.getNameUUID();
                    locationUUID = getUUID(map, locationName);
                }
                AppAdminUtil.log("JTAPIResyncUtil.getLocationUUID() - UUID:"+locationUUID);
            }catch(Exception e){
                // Any exception from the handle or the wrapper is logged with its stack and turned
                // into a null result, so callers get null instead of an exception.
                AppAdminUtil.log("JTAPIResyncUtil.getLocationUUID() - ERROR - "+e.getMessage(),e);
                locationUUID=null;
            }
        }else{
            // Null input never reaches the handle; it is only logged.
            locationUUID=null;
            AppAdminUtil.log("JTAPIResyncUtil.getLocationUUID() - Location is NULL.");
        }
        return locationUUID;
    }

    /**
     *
     * @param locationUUID The UUID of the Location.
     * @return The Name of the Location.
     */
    public static String getLocationName(String locationUUID){
        String locationName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getLocationName() - "+",locationUUID:"+locationUUID);
        if(locationUUID!=null){
            try{
                CCMLocationSOAPAdmin locationHandle = CCMLocationSOAPAdmin.getHandle();
                // The element is logged before the null check, so a missing location shows up as
                // null in the log.
                Element locationElement = locationHandle.getLocationById(locationUUID);
                AppAdminUtil.log("JTAPIResyncUtil.getLocationName() - locationElement:"+locationElement);
                if(locationElement!=null){
                    AXLLocation location = new AXLLocation(locationElement);
                    // The name comes straight from the wrapped element, with no map scan, unlike
                    // the name-to-UUID direction.
                    locationName = location.getName();
                }
                AppAdminUtil.log("JTAPIResyncUtil.getLocationName() - Name:"+locationName);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getLocationName() - ERROR - "+e.getMessage(),e);
                locationName=null;
            }
        }else{
            locationName=null;
            AppAdminUtil.log("JTAPIResyncUtil.getLocationName() - Location is NULL.");
        }
        return locationName;
    }

    
    /**
     * Walks every key of the map and compares it to name ignoring case; the value of a matching
     * key becomes the result. The scan does not stop at a match, so if several keys differ only in
     * case, whichever the HashMap iterates last wins, and that order is unspecified. A null name
     * or no match returns null; a null map throws, which each caller's catch block turns into
     * null.
     */
    private static String getUUID(HashMap map, String name)
    {
        String UUID = null;
        AppAdminUtil.log("JTAPIResyncUtil.getUUID() - map=" + map);
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next() ;
            AppAdminUtil.log("JTAPIResyncUtil.getUUID() - next key=" + (String) key);
                // The null check on name sits inside the loop, so a null name still walks the
                // whole map but never matches.
                if((name!=null) && (name.equalsIgnoreCase(key))){
                    UUID = (String) map.get(key);
                }
        }
        AppAdminUtil.log("JTAPIResyncUtil.getUUID() - UUID="+UUID);
        return UUID;
    }
    
    /**
     *
     * @param dpName The device Pool name.
     * @return The Device Pool UUID.
     */
    public static String getDevicePoolUUID(String dpName){
        String dpUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolUUID() - "+",dpName:"+dpName);
        if(dpName!=null){
            try{
                CCMDevicePoolSOAPAdmin dpHandle = CCMDevicePoolSOAPAdmin.getHandle();
                // Same shape as getLocationUUID: fetch by name, wrap, then let getUUID pick the
                // UUID case-insensitively from the pool's map.
                Element dpElement=dpHandle.getDevicePoolByName(dpName);
                if(dpElement!=null){
                    AXLDevicePool dp = new AXLDevicePool(dpElement);
                    HashMap map = dp.getNameUUID();
                    dpUUID = getUUID(map, dpName);
                }
                AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolUUID() - UUID:"+dpUUID);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolUUID() - ERROR - "+e.getMessage(),e);
                dpUUID=null;
            }
        }else{
            dpUUID=null;
            AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolUUID() - DP is NULL.");
        }
        return dpUUID;
    }

    /**
     *
     * @param dpUUID The UUID of the DevicePool.
     * @return The Name of the DevicePool.
     */
    public static String getDevicePoolName(String dpUUID){
        String dpName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolName() - "+",dpUUID:"+dpUUID);
        if(dpUUID!=null){
            try{
                CCMDevicePoolSOAPAdmin dpHandle = CCMDevicePoolSOAPAdmin.getHandle();
                // A null element from the id lookup leaves the name null without reaching the
                // catch.
                Element dpElement = dpHandle.getDevicePoolById(dpUUID);
                if(dpElement!=null){
                    AXLDevicePool dp = new AXLDevicePool(dpElement);
                    dpName = dp.getName();
                }
                AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolName() - Name:"+dpName);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolName() - ERROR - "+e.getMessage(),e);
                dpName=null;
            }
        }else{
            dpName=null;
            AppAdminUtil.log("JTAPIResyncUtil.getDevicePoolName() - DP is NULL.");
        }
        return dpName;
    }
    
    /**
     *
     * @param cssName The Calling Search Space name.
     * @return The Calling Search Space UUID.
     */
    public static String getCSSUUID(String cssName){
        String cssUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getCSSUUID() - "+",cssName:"+cssName);
        if(cssName!=null){
            try{
                CCMCSSSOAPAdmin cssHandle = CCMCSSSOAPAdmin.getHandle();
                // The calling search space follows the same fetch, wrap and getUUID path as the
                // location and device pool lookups.
                Element cssElement = cssHandle.getCSSByName(cssName);
                if(cssElement!=null){
                    AXLCallingSearchSpace css = new AXLCallingSearchSpace(cssElement);
                    HashMap map = css.getNameUUID();
                    cssUUID = getUUID(map, cssName);
                }
                AppAdminUtil.log("JTAPIResyncUtil.getCSSUUID() - UUID:"+cssUUID);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getCSSUUID() - ERROR - "+e.getMessage(),e);
                cssUUID=null;
            }
        }else{
            cssUUID=null;
            AppAdminUtil.log("JTAPIResyncUtil.getCSSUUID() - CSS is NULL.");
        }
        return cssUUID;
    }

    /**
     *
     * @param cssUUID The UUID of the CSS.
     * @return The Name of the CSS.
     */
    public static String getCSSName(String cssUUID){
        String cssName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getCSSName() - "+",cssUUID:"+cssUUID);
        if(cssUUID!=null){
            try{
                CCMCSSSOAPAdmin cssHandle = CCMCSSSOAPAdmin.getHandle();
                // Fetches by id and reads the name from the wrapped element; a null element gives
                // a null name.
                Element cssElement = cssHandle.getCSSById(cssUUID);
                if(cssElement!=null){
                    AXLCallingSearchSpace css = new AXLCallingSearchSpace(cssElement);
                    cssName = css.getName();
                }
                AppAdminUtil.log("JTAPIResyncUtil.getCSSName() - cssName:"+cssName);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getCSSName() - ERROR - "+e.getMessage(),e);
                cssName=null;
            }
        }else{
            cssName=null;
            AppAdminUtil.log("JTAPIResyncUtil.getCSSName() - CSS is NULL.");
        }
        return cssName;
    }

    /**
     *
     * @param mrlName The Media Resource List name.
     * @return The Media Recource List UUID.
     */
    public static String getMediaResourceListUUID(String mrlName){
        String mrlUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListUUID() - "+",mrlName:"+mrlName);
        if(mrlName!=null){
            try{
                CCMMRGLSOAPAdmin mrlHandle = CCMMRGLSOAPAdmin.getHandle();
                // Media resource lists are fetched with listByName on the MRGL handle and wrapped
                // as an AXLMGRL before the usual getUUID scan.
                Element mrlElement = mrlHandle.listByName(mrlName);
                if(mrlElement!=null){
                    AXLMGRL mrl = new AXLMGRL(mrlElement);
                    HashMap map = mrl.getNameUUID();
                    mrlUUID = getUUID(map, mrlName);
                }
                AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListUUID() - UUID:"+mrlUUID);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListUUID() - ERROR - "+e.getMessage(),e);
                mrlUUID=null;
            }
        }else{
            mrlUUID=null;
            AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListUUID() - MRL is NULL.");
        }
        return mrlUUID;
    }

    /**
     *
     * @param mrlUUID The UUID of the Media Resource list.
     * @return The Name of the Media Resource List.
     */
    public static String getMediaResourceListName(String mrlUUID){
        String mrlName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListName() - "+",mrlUUID:"+mrlUUID);
        if(mrlUUID!=null){
            try{
                CCMMRGLSOAPAdmin mrlHandle = CCMMRGLSOAPAdmin.getHandle();
                // The reverse direction uses getMRGLById on the same MRGL handle.
                Element mrlElement = mrlHandle.getMRGLById(mrlUUID);
                if(mrlElement!=null){
                    AXLMGRL mrl = new AXLMGRL(mrlElement);
                    mrlName = mrl.getName();
                }
                AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListName() - mrlName:"+mrlName);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListName() - ERROR - "+e.getMessage(),e);
                mrlName=null;
            }
        }else{
            mrlName=null;
            AppAdminUtil.log("JTAPIResyncUtil.getMediaResourceListName() - MRL is NULL.");
        }
        return mrlName;
    }   


    /**
     *
     * @param partitionUUID The UUID of the Partition.
     * @return The Name of the Partition.
     */
    public static String getPartitionName(String partitionUUID){
        String partitionName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getPartitionName() - "+",partitionUUID:"+partitionUUID);
        if(partitionUUID!=null){
            try{
                CCMPartitionSOAPAdmin partitionHandle = CCMPartitionSOAPAdmin.getHandle();
                // Partition names are read from the element fetched by id; a null element leaves
                // the result null.
                Element partitionElement = partitionHandle.getPartitionById(partitionUUID);
                if(partitionElement!=null){
                    AXLPartition partition = new AXLPartition(partitionElement);
                    partitionName = partition.getName();
                }
                AppAdminUtil.log("JTAPIResyncUtil.getPartitionName() - partitionName:"+partitionName);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getPartitionName() - ERROR - "+e.getMessage(),e);
                partitionName=null;
            }
        }else{
            partitionName=null;
            AppAdminUtil.log("JTAPIResyncUtil.getPartitionName() - PartitionName is NULL.");
        }
        return partitionName;
    }
    
    /**
     *
     * @param partitionName name of the Partition.
     * @return Partition UUID
     */
    public static String getPartitionUUID(String partitionName){
        String partitionUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getPartitionName() - "+",partitionName:"+partitionName);
        if(partitionName!=null){
            try{
                CCMPartitionSOAPAdmin partitionHandle = CCMPartitionSOAPAdmin.getHandle();
                // The name lookup feeds getUUID, so a partition given as "pt1" matches a map key
                // "PT1".
                Element partitionElement= partitionHandle.getPartitionByName(partitionName);
                if(partitionElement!=null){
                    AXLPartition partition = new AXLPartition(partitionElement);
                    HashMap map = partition.getNameUUID();
                    partitionUUID = getUUID(map, partitionName);
                }
                AppAdminUtil.log("JTAPIResyncUtil.getPartitionUUID() - partitionUUID:"+partitionUUID);
            }catch(Exception e){
                 AppAdminUtil.log("JTAPIResyncUtil.getPartitionUUID() - ERROR - "+e.getMessage(),e);
                partitionUUID=null;
            }
        }else{
            partitionUUID=null;
            AppAdminUtil.log("JTAPIResyncUtil.getPartitionUUID() - getPartitionUUID is NULL.");
        }
        return partitionUUID;
    }   

    /**
     *
     * @param pickupUUID The CallPickupGroup UUID
     * @return The Name of the CallPickupGroup
     */
    
    public static String getCallPickupGroupName(String pickupUUID){
        String pickupName = null;
        AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - "+",pickupUUID:"+pickupUUID);
        if(pickupUUID!=null){
            try{
              CCMCallPickupGroupSOAPAdmin callPickupHandle = CCMCallPickupGroupSOAPAdmin.getHandle();
              Element callPickupElement = callPickupHandle.getCallPickupGroupById(pickupUUID);
              AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - callPickupElement=" + callPickupElement);
              AXLCallPickupGroup callPickup  = new AXLCallPickupGroup(callPickupElement);
              // The group name is read from the keys of this map, not from a getName call as in
              // the other id lookups.
              HashMap map = callPickup.getCallPickupNameUUID();
              AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - map="+ map + "..size()=" + map.size());
              if(map!=null){
                  // The first key of the map is the group name
                  Iterator it = map.keySet().iterator();
                  AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - it="+ it);
                  // Only the first key the iterator yields is taken; for an empty map the name
                  // stays null.
                  if(it.hasNext()) {
                      pickupName = (String) it.next() ;
                    }
                  AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - pickupName:"+pickupName);
                }
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - ERROR - "+e.getMessage(),e);
                pickupName= null;
            }   
        }else{
           pickupName = null;
           AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupName() - pickupName is NULL.");
        }
        return pickupName;
    }
    
    /**
     *
     * @param pickupName The Name of the CallPickupGroup
     * @return The CallPickupGroup UUID
     */
    public static String getCallPickupGroupUUID(String pickupName){
        String callPickupUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupUUID() - "+",pickupName:"+pickupName);
        if(pickupName != null){
            try{     
                CCMCallPickupGroupSOAPAdmin callPickupHandle = CCMCallPickupGroupSOAPAdmin.getHandle();
                // listByName is called with no argument here, and the wanted group is picked from
                // the returned map afterwards.
                Element callPickupElement = callPickupHandle.listByName();
                AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupUUID() - callPickupElement=" + callPickupElement);
                if(callPickupElement != null){
                    AXLCallPickupGroup callPickup  = new AXLCallPickupGroup(callPickupElement);
                    HashMap map = callPickup.getNameUUID();
                    // A direct get on the map, so the match is exact and case-sensitive, unlike
                    // the getUUID scan used by the other name lookups; a name absent from the map
                    // gives null.
                    callPickupUUID = (String) map.get(pickupName);
                }
                AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupUUID() - callPickupUUID:"+callPickupUUID);
            }catch(Exception e){
                AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupUUID() - ERROR - "+e.getMessage(),e);
                callPickupUUID=null;
            }   
        }else{
            callPickupUUID=null;
            AppAdminUtil.log("JTAPIResyncUtil.getCallPickupGroupUUID() - callPickupUUID is NULL.");
        }
        return callPickupUUID;
    }
    /**
     * Resolves a voice mail profile UUID to its name by fetching all profiles with
     * getVoiceMailProfile and scanning the rows, where column 0 holds pkid and column 1 name, as
     * in the SELECT. The comparison ignores case and the loop stops at the first match. A null
     * UUID skips the query entirely; there is no try block here, and getVoiceMailProfile catches
     * its own exceptions.
     */
    public static String getVoiceMailProfileName(String voiceMailUUID)
    {
        AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfileName() - "+", voiceMailUUID:"+voiceMailUUID);
        String voiceMailName = null;
        if(voiceMailUUID!=null){
            String[][] data = getVoiceMailProfile();
            if(null != data) {
                // A null array from the query, or no matching row, leaves the result null.
                for(int x=0;x<data.length;x++) {
                    if(voiceMailUUID.equalsIgnoreCase(data[x][0])) {
                        voiceMailName = data[x][1];
                        break;
                    }
                }
            }
        }
        AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfileName() - voiceMailName=" + voiceMailName);
        return voiceMailName;
    }
    /**
     * Mirror of getVoiceMailProfileName: matches the name case-insensitively against column 1 and
     * returns column 0 of the first matching row. Each call runs the full table query again, so
     * looking up both directions costs two queries.
     */
    public static String getVoiceMailProfileUUID(String voiceMailName)
    {
        AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfileUUID() - "+", voiceMailName:"+voiceMailName);
        String voiceMailUUID = null;
        if(voiceMailName!=null){
            String[][] data = getVoiceMailProfile();
            if(null != data) {
                for(int x=0;x<data.length;x++) {
                    if(voiceMailName.equalsIgnoreCase(data[x][1])) {
                        voiceMailUUID = data[x][0];
                        break;
                    }
                }
            }
        }
        AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfileUUID() - voiceMailUUID=" + voiceMailUUID);
        return voiceMailUUID;
    }
    /**
     * Runs one SQL query through the execute-SQL handle and returns its rows, each holding pkid
     * then name. Rows are only logged here; matching is left to the two callers. On an exception
     * the error is logged and whatever data holds at that point is returned, which is null if the
     * query call itself failed.
     */
    private static String[][] getVoiceMailProfile()
    {
        String[][] data = null;
        try
        {
            String sql = "Select pkid, name from VoiceMessagingProfile";
            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            // data is assigned before the logging below, so an exception thrown while logging
            // still returns the fetched rows.
            data = sqlQuerySOAPAdmin.executeSQLQuery(sql);
            if(data != null) {
                String row;
                AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfile - nRows:"+data.length);
                // The column count is read from row 0; with zero rows this indexing throws, the
                // catch logs it, and the empty array is still returned.
                AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfile - nCols:"+data[0].length);
                for(int x=0;x<data.length;x++) {
                    row = "";
                    for(int y=0;y<data[x].length;y++) {
                        // Each row is logged as a comma-led string; a row with pkid p1 and name VM
                        // gives ",p1,VM".
                        row = row+ "," + data[x][y];
                    }
                    AppAdminUtil.log("-------------------------------");
                    AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfile - data[][]:"+row);
                    AppAdminUtil.log("-------------------------------");
                }
            }else{
                AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfile - no Data in Table.");
            }
        }catch(Exception ex) {
            AppAdminUtil.log("JTAPIResyncUtil.getVoiceMailProfile() - ERROR - "+ex.getMessage(),ex);
        }
        
        return data;
    }

    /**
     *
     * @param userHoldASUUID The UUID of the UserHoldAudioSource .
     * @return The name of the UserHoldAS.
     */
    public static String getUserHoldASName(String userHoldASUUID){
        String userHoldASName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASName() - "+",userHoldASUUID:"+userHoldASUUID);
        if(userHoldASUUID != null){
            try
                  {
                  CCMMOHAudioSourceSOAPAdmin userHoldASHandle = CCMMOHAudioSourceSOAPAdmin.getHandle();
                  // The audio source handle fetches by id with getById; a null element leaves the
                  // name null.
                  Element userHoldASElement  = userHoldASHandle.getById(userHoldASUUID);
                  AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASName() - userHoldASElement=" + userHoldASElement);
                  if(userHoldASElement!= null)
                      {
                       AXLMOH  userHoldASObj = new AXLMOH(userHoldASElement);
                       userHoldASName=userHoldASObj.getName();
                      }
                  AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASName() - userHoldASName:"+userHoldASName);
                  }catch(Exception e)
                     {
                      AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASName() - ERROR - "+e.getMessage(),e);
                      userHoldASName = null;
                     }
                 }else{
                        userHoldASName=null;
                        AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASName() - userHoldASName is NULL.");
                       }
           return userHoldASName;
    }
    /**
     *
     * @param userHoldASName The name of the UserHoldAudioSource .
     * @return The UUID of the UserHoldAS.
     */
    public static String getUserHoldASUUID(String userHoldASName) {
        String userHoldASUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASUUID() - "+",userHoldASName:"+userHoldASName);
         if(userHoldASName !=null){
            try{
                 CCMMOHAudioSourceSOAPAdmin userHoldASHandle = CCMMOHAudioSourceSOAPAdmin.getHandle();
                 // The name lookup goes through listByName with the name as its argument, then
                 // getUUID picks the case-insensitive match from the wrapped object's map.
                 Element userHoldASElement  = userHoldASHandle.listByName(userHoldASName);
                 AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASUUID() - userHoldASElement=" + userHoldASElement);
                 if(userHoldASElement!= null) {
                    AXLMOH userHoldASObj = new AXLMOH(userHoldASElement);
                    HashMap map = userHoldASObj.getNameUUID();
                    userHoldASUUID=getUUID(map,userHoldASName);
                    }
                AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASUUID() - userHoldASUUID:"+userHoldASUUID);
                }catch(Exception e){
                     AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASUUID() - ERROR - "+e.getMessage(),e);
                     userHoldASUUID=null;
                   }   
             }else{
                     userHoldASUUID=null;
                     AppAdminUtil.log("JTAPIResyncUtil.getUserHoldASUUID() - userHoldASUUID is NULL.");
                  }
             return userHoldASUUID;
   }
    
    /**
     *
     * @param AARGroupUUID The AARGroup UUID.
     * @return The AARGroup name.
     */
    
     public static String getAARGroupName(String AARGroupUUID) {
        String AARGroupName=null;
        AppAdminUtil.log("JTAPIResyncUtil.getAARGroupName() - "+",AARGroupUUID:"+AARGroupUUID);
         if(AARGroupUUID !=null){
            try{
                 CCMAARGroupSOAPAdmin callPickupHandle = CCMAARGroupSOAPAdmin.getHandle();
                 // The AAR group handle returns the name string directly, so no Element is wrapped
                 // and no map is scanned.
                 AARGroupName = callPickupHandle.getAARGroupById(AARGroupUUID);
                 AppAdminUtil.log("JTAPIResyncUtil.getAARGroupName() - AARGroupName:"+AARGroupName);
                }catch(Exception e){
                     AppAdminUtil.log("JTAPIResyncUtil.getAARGroupName() - ERROR - "+e.getMessage(),e);
                     AARGroupName=null;
                   }   
             }else{
                     AARGroupName=null;
                     AppAdminUtil.log("JTAPIResyncUtil.getAARGroupName() - AARGroupName is NULL.");
                  }
             return AARGroupName;
   }

    /**
     *
     * @param AARGroupName The AARGroup name.
     * @return The aARGroup  UUID.
     */
    
     public static String getAARGroupUUID(String AARGroupName) {
        String AARGroupUUID=null;
        AppAdminUtil.log("JTAPIResyncUtil.getAARGroupUUID() - "+",AARGroupName:"+AARGroupName);
         if(AARGroupName !=null){
            try{
                 CCMAARGroupSOAPAdmin callPickupHandle = CCMAARGroupSOAPAdmin.getHandle();
                 // Likewise getAARGroupByName yields the UUID string itself, and whatever it
                 // returns, null included, is passed through unchanged.
                 AARGroupUUID = callPickupHandle.getAARGroupByName(AARGroupName);
                 AppAdminUtil.log("JTAPIResyncUtil.getAARGroupUUID() - AARGroupUUID:"+AARGroupUUID);
                }catch(Exception e){
                     AppAdminUtil.log("JTAPIResyncUtil.getAARGroupUUID() - ERROR - "+e.getMessage(),e);
                     AARGroupUUID=null;
                   }   
             }else{
                     AARGroupUUID=null;
                     AppAdminUtil.log("JTAPIResyncUtil.getAARGroupUUID() - AARGroupUUID is NULL.");
                  }
             return AARGroupUUID;
   }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Each single quote becomes two, so "O'Neil" becomes "O''Neil" and the quote does not end
        // the literal early; null is returned as null, which string concatenation then writes as
        // the text null.
        return value == null ? null : value.replace("'", "''");
    }

  /** 
     * Gets the presence group selected
     * @param uuid  UUID of the selected presence group
     * @return String name of the selected presence group
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value="REC_CATCH_EXCEPTION",
        justification = "Need to catch exception to release the semaphore, anyways the same exception is thrown back again")
    public static String getPresenceGroupName(String uuid) {
        // The default is an empty string, not null, and it is what a failed query or a result with
        // no usable rows returns.
        String name = "";
        // If the UUID contains both a { and a } anywhere, its first and last characters are cut
        // off, so "{1A2B}" becomes "1A2B" before the query.
        if (uuid != null && uuid.indexOf("{") != -1 && uuid.indexOf("}") != -1) {
            AppAdminUtil.log("JtapiResyncUtil : UUID Is having flower braces appeneded " +uuid);
            int length = uuid.length();
            uuid = uuid.substring(1,length-1);
            AppAdminUtil.log("JtapiResyncUtil :This can happen only for standard presence group" +uuid);
        }
        String[][] data = null;
        // The UUID is escaped before going inside the quoted literal; a null UUID becomes the
        // literal 'null'.
        String sql = "select name from Matrix where pkid = '" + escapeSqlLiteral(uuid) + "'";
        try
        {
            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            data = sqlQuerySOAPAdmin.executeSQLQuery(sql);        
        
            if(data != null) {
                // The loop starts at index 1, so row 0 is never read as a value, and each later
                // row overwrites name, leaving the last row's value; with one row or fewer the
                // empty default is returned.
                for(int x=1;x<data.length;x++) {
                    name = data[x][0];
                    AppAdminUtil.log("JtapiResyncUtil :getPresenceGroupSelected() - name "+name);
                }
            }
        } catch (Exception e) {
            
        }
        // Exceptions from the handle or the query are swallowed by the empty catch, so a failure
        // also returns the empty default rather than propagating.
        return name;
    }

    /** 
     *  Gets the presence group selected
     * @param name  Name of the selected presence group
     * @return String UUID of the selected presence group
     */
    public static String getPresenceGroupUUID(String name) {
        // Like getPresenceGroupName, starts from an empty string, which a failed query or no
        // usable rows leave in place.
        String uuid = "";
        // The name is escaped so a quote in it stays inside the literal; no brace stripping is
        // done in this direction.
        String sql = "select pkid from Matrix where name = '" + escapeSqlLiteral(name) + "'";
        try
        {
            CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sql);
            AppAdminUtil.log("JTAPIUtil.getPresenceGroupSelected() - data "+data);
            if(data != null){
                // As in getPresenceGroupName, row 0 is skipped and the pkid of the last later row
                // wins.
                for(int x=1;x<data.length;x++){
                    uuid = data[x][0];
                    AppAdminUtil.log("JTAPIUtil.getPresenceGroupSelected() - uuid "+uuid);
                }
            }
        } catch (Exception e) {
            
        }
        // The empty catch above means failures return the empty string here too, never null.
        return uuid;
    }

}
