/*
 * Provides static admin helpers for SIP triggers: reading trigger, provider, application and
 * dialog-group settings from the config store, validating and writing SIP and outbound triggers,
 * and adding or removing voice register pools and DNs through the CME SOAP admin handles. For a
 * new SIP trigger, createVRDNOnCME picks or creates a pool and calls createVRDN, which stores the
 * DN and pool tags in the SIPTriggerDataBean; writeTriggerToConfig with status 0 then copies those
 * tags into the new trigger config. In the other direction, createSIPTriggerDataBeanFromDB turns a
 * stored trigger into a bean, and removeVRDNFromCME deletes the DN named by that bean's tags. Most
 * failures are logged and turned into false, null, 0 or an empty list rather than thrown;
 * validateTrigger is the exception and rethrows most errors.
 */
package com.cisco.appadmin.sip.util;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.sip.bean.SIPProviderDataBean;
import com.cisco.appadmin.sip.bean.SIPTriggerDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.channel.GroupInfo;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.config.axl.cme.AXLVoiceRegisterPool;
import com.cisco.config.axl.cme.CMEVoiceRegDNSOAPAdmin;
import com.cisco.config.axl.cme.CMEVoiceRegPoolSOAPAdmin;
import com.cisco.crs.sip.OutboundTriggerConfig;
import com.cisco.crs.sip.SIPCallControlGroupConfig;
import com.cisco.crs.sip.SIPConstants;
import com.cisco.crs.sip.SIPProviderConfig;
import com.cisco.crs.sip.SIPTriggerConfig;
import com.cisco.dialog.DialogChannel;
import com.cisco.locale.AppLocale;
import com.cisco.text.LocaleFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Holds only static helpers and declares no fields, so calls share state only through the config
 * store, the CME admin handles and the beans passed in; the implemented constant interfaces let
 * names such as DIALOG_CHANNEL_CLASS be used unqualified.
 */
public class SIPTriggerUtil implements SIPTriggerConstants, SIPConstants, SIPProviderConstants
{

  /**
   * Checks if the supplied Call Control Group Id matches the given group id.
   * 
   */
  public static boolean checkCCGAvailable(int ccgId, int gId)
  {
    boolean isCcgAvailable = true;

    // Plain equality of the two ids: 3 and 3 gives true, 3 and 4 gives false.
    if(ccgId != gId)
      isCcgAvailable = false;

    return isCcgAvailable;
  }

  /**
   * Checks if the supplied dialog group Ids exist in the total list of Dialog groups available.
   * 
   */
  public static boolean checkDialogGroupsAvailable(ArrayList totalDGList, ArrayList dGsInTrigger)
  {
    // Starts true, so an empty dGsInTrigger gives true here, while checkDialogGroupsAvailableCMT
    // gives false for the same empty input.
    boolean isDgAvailable = true;

    // totalDGList must hold GroupConfig objects, as getDialogGroupList returns; any other element
    // type fails the cast in the loop below.
    int size = totalDGList.size();
    AppAdminUtil.log("Total Dialog Groups Size = " + size);

    // Ids are collected first so each trigger id can be tested with contains, which uses equals;
    // dGsInTrigger must therefore hold the same boxed type that getId produces. Example: ids
    // [1,2,5] with trigger ids [2,5] gives true; trigger ids [2,7] stop at 7 and give false.
    ArrayList totDGIdList = new ArrayList();
    for(int i = 0; i < size; i++)
    {
      totDGIdList.add(((GroupConfig)totalDGList.get(i)).getId());
    }

    for(int j = 0; j < dGsInTrigger.size(); j++)
    {
      if(!totDGIdList.contains(dGsInTrigger.get(j)))
      {
        isDgAvailable = false; // one or more dialog group id does not exist in the total list of dialog groups
        break;
      }
    }
    return isDgAvailable;
  }

  public static boolean checkDialogGroupsAvailableCMT(ArrayList dGsInTrigger)
  {
    // Starts false and is set again for each trigger id, so the result is true only when
    // dGsInTrigger is non-empty and every id in it is found; an empty trigger list returns false.
    boolean isDgAvailable = false;
    ArrayList gList = new ArrayList();
    try
    {
      // Loads the dialog groups itself instead of taking a list; after any of the caught errors
      // gList stays empty, so a non-empty trigger list then returns false.
      Config[] dgList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
      if(dgList != null)
      {
        for(int i = 0; i < dgList.length; i++)
        {
          GroupConfig gd = (GroupConfig)dgList[i];
          gList.add(gd);
        }
      }
    }
    catch(ConfigNotFoundException ex)
    {
      AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() - No specified criteria available- ERROR - " + ex.getMessage(), ex);
    }
    catch(ClassNotFoundException ce)
    {
      AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() - GroupConfig class not found " + ce.getMessage(), ce);
    }
    catch(IOException ioe)
    {
      AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() - IO Error occured during object import " + ioe.getMessage(), ioe);
    }
    catch(ConfigException ce)
    {
      AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() - Config Error Occured " + ce.getMessage(), ce);
    }

    if(gList != null)
    {
      AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() dGsInTrigger.size(): " + dGsInTrigger.size());
      // Each element of dGsInTrigger is cast to Integer; another element type throws
      // ClassCastException, which this method does not catch.
      for(int j = 0; j < dGsInTrigger.size(); j++)
      {
        int k = 0;
        // k is declared outside the loop so its final value shows whether the id was found: a
        // break leaves k below gList.size(), running off the end leaves it equal to the size.
        for(k = 0; k < gList.size(); k++)
        {
          GroupConfig gk = (GroupConfig)gList.get(k);
          if(gk.getId() == ((Integer)dGsInTrigger.get(j)).intValue())
          {
            AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() checkDialogGroupsAvailable value=" + gk.getId());
            isDgAvailable = true;
            break;
          }
        }
        // Example: groups [1,2] and trigger ids [2,9]: id 2 breaks with k=1, id 9 runs k to 2,
        // which equals the size, so the result becomes false and the outer loop stops.
        if(k == gList.size())
        {
          isDgAvailable = false;
          AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() isDgAvailable:" + isDgAvailable + " dGsInTrigger.size():" + dGsInTrigger.size());
          break;
        }
      }
    }
    AppAdminUtil.log("SIPTriggerUtil.checkDialogGroupsAvailableCMT() isDgAvailable is " + isDgAvailable);
    return isDgAvailable;
  }

  /**
   * Reads the session server id from the SIPProviderConfig
   * 
   */
  public static String getSessionServerId()
  {
    // Returns null when the provider config cannot be read; every failure is only logged, so
    // callers must check for null.
    String ssId = null;
    SIPProviderConfig sipConfig = null;
    try
    {
      sipConfig = SIPProviderConfig.getSIPProviderConfig();
    }
    catch(ConfigNotFoundException cnfe)
    {
      // The message and stack trace are logged only when the message is non-empty; otherwise a
      // fixed text is logged without the exception object.
      if((cnfe.getMessage() != null) && (cnfe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ConfigNotFoundException occured" + cnfe.getMessage(), cnfe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ConfigNotFoundException occured");
    }
    catch(ClassNotFoundException clnfEx)
    {
      if((clnfEx.getMessage() != null) && (clnfEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ClassNotFoundException occured");
    }
    catch(IOException ioe)
    {
      if((ioe.getMessage() != null) && (ioe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - IOException occured" + ioe.getMessage(), ioe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - IOException occured");
    }
    catch(ConfigException ce)
    {
      if((ce.getMessage() != null) && (ce.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ConfigException occured" + ce.getMessage(), ce);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ConfigException occured");
    }

    AppAdminUtil.log("SIPProviderConfig = " + sipConfig);
    if(sipConfig != null)
    {
      ssId = sipConfig.getSessionRegID();
      AppAdminUtil.log("SIPTriggerUtil.getSessionServerId - ssId=" + ssId);
    }

    return ssId;
  }

  /**
   * Reads the session server tag from the SIPProviderConfig
   * 
   */
  public static int getSessionServerTag()
  {
    // Returns 0 when the provider config cannot be read; createVRDN and createVRPOnCme pass this
    // value straight to the CME calls, so 0 reaches them in that case.
    int ssTag = 0;
    SIPProviderConfig sipConfig = null;
    try
    {
      sipConfig = SIPProviderConfig.getSIPProviderConfig();
    }
    catch(ConfigNotFoundException cnfe)
    {
      if((cnfe.getMessage() != null) && (cnfe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ConfigNotFoundException occured" + cnfe.getMessage(), cnfe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ConfigNotFoundException occured");
    }
    catch(ClassNotFoundException clnfEx)
    {
      if((clnfEx.getMessage() != null) && (clnfEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ClassNotFoundException occured");
    }
    catch(IOException ioe)
    {
      if((ioe.getMessage() != null) && (ioe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - IOException occured" + ioe.getMessage(), ioe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - IOException occured");
    }
    catch(ConfigException ce)
    {
      if((ce.getMessage() != null) && (ce.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ConfigException occured" + ce.getMessage(), ce);
      else
        AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ConfigException occured");
    }

    AppAdminUtil.log("SIPProviderConfig = " + sipConfig);
    if(sipConfig != null)
    {
      ssTag = sipConfig.getSessionServerTag();
      AppAdminUtil.log("SIPTriggerUtil.getSessionServerTag - ssTag=" + ssTag);
    }

    return ssTag;
  }

  /**
   * Reads the max Sessions from the application config
   * 
   */
  public static int getMaxSessFromApp(String appName)
  {
    // Returns 0 when the application cannot be loaded, the same value an application configured
    // with 0 sessions would give, so callers cannot tell the two apart.
    int maxSess = 0;
    ApplicationConfig appConfig = null;
    try
    {
      appConfig = ApplicationConfig.getApp(appName);
    }
    catch(ConfigException ce)
    {
      if((ce.getMessage() != null) && (ce.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getMaxSessFromApp - ConfigException occured" + ce.getMessage(), ce);
      else
        AppAdminUtil.log("SIPTriggerUtil.getMaxSessFromApp - ConfigException occured");
    }
    catch(IOException ioe)
    {
      if((ioe.getMessage() != null) && (ioe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getMaxSessFromApp - IOException occured" + ioe.getMessage(), ioe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getMaxSessFromApp - IOException occured");
    }
    catch(ClassNotFoundException cnfe)
    {
      if((cnfe.getMessage() != null) && (cnfe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getMaxSessFromApp - ClassNotFoundException occured" + cnfe.getMessage(), cnfe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getMaxSessFromApp - ClassNotFoundException occured");
    }
    // This check also keeps maxSess at 0 if getApp returns null without throwing.
    if(appConfig != null)
      maxSess = appConfig.getMaxSessions();

    AppAdminUtil.log("SIPTriggerUtil. getMaxSessFromApp " + maxSess);

    return maxSess;
  }

  /**
   * Reads the List of SIP triggers from the config
   * 
   */
  public static ArrayList readSIPTriggerList()
  {
    AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList -Beginning");
    // When one of the caught exceptions occurs, size stays 0 and the returned list is empty rather
    // than null.
    ArrayList triggerList = new ArrayList();
    Config sipTriggers[] = null;
    int size = 0;
    try
    {
      sipTriggers = SIPTriggerConfig.getAllSIPTriggers();
      AppAdminUtil.log("sipTriggers = " + sipTriggers);
      // size is set only after the fetch succeeds, so the copy loop below runs only over a list
      // that was actually read.
      size = sipTriggers.length;
      AppAdminUtil.log("sip triggers size = " + size);
    }
    catch(ConfigException confEx)
    {
      if((confEx.getMessage() != null) && (confEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList - ConfigException occured" + confEx.getMessage(), confEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList - ConfigException occured");
    }
    catch(IOException ioEx)
    {
      if((ioEx.getMessage() != null) && (ioEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList - IOException occured" + ioEx.getMessage(), ioEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList - IOException occured");
    }
    catch(ClassNotFoundException clnfEx)
    {
      if((clnfEx.getMessage() != null) && (clnfEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.readSIPTriggerList - ClassNotFoundException occured");
    }

    // Each element is cast to SIPTriggerConfig, so callers receive the config objects themselves,
    // in the form createSIPTriggerDataBeanFromDB takes.
    for(int i = 0; i < size; i++)
    {
      SIPTriggerConfig sipTrigger = (SIPTriggerConfig)sipTriggers[i];
      triggerList.add(sipTrigger);
      AppAdminUtil.log("trigger list = " + triggerList);
    }

    return triggerList;
  }

  /**
   * Creates the SIPTriggerDataBean from the trigger config object
   * 
   */
  public static SIPTriggerDataBean createSIPTriggerDataBeanFromDB(SIPTriggerConfig trigData)
  {

    // These log calls run outside the try, so trigData must not be null.
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Trigger Name:" + trigData.getName());
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Application Name:" + trigData.getApplicationName());
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Enabled:" + trigData.isEnabled());
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Sessions:" + trigData.getMaxSessions());
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Locale:" + trigData.getLocale());
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Timeout:" + trigData.getIdleTimeout());
    AppAdminUtil.log("SIPTriggerUtil.createJTAPIDataBeanFromLDAP() - Description:" + trigData.getDescription());

    // Any exception inside the try stops the filling, so the bean keeps the fields set before the
    // failure and its defaults for the rest; the bean is returned in both cases.
    SIPTriggerDataBean bean = new SIPTriggerDataBean();
    try
    {
      bean.setTriggerName(trigData.getName());
      bean.setAppName(trigData.getApplicationName());
      bean.setEnabled(trigData.isEnabled());
      bean.setMaxSessions(trigData.getMaxSessions());
      // A null locale leaves the bean's locale unchanged; otherwise its toString form is stored,
      // and writeTriggerToConfig later hands that text to LocaleFormat.parseLocale.
      if(trigData.getLocale() != null)
        bean.setLocale(trigData.getLocale().toString());
      bean.setIdleTime(trigData.getIdleTimeout());
      bean.setCallControlGroup(trigData.getControlGroupId());
      // Contact groups are reduced to boxed Integer ids, the element type that
      // writeTriggerToConfig casts to and checkDialogGroupsAvailableCMT unboxes.
      ArrayList selcDialogGropupsList = new ArrayList();
      for(Iterator dialogGroup = trigData.getContactGroups(); dialogGroup.hasNext();)
      {
        GroupInfo gi = (GroupInfo)dialogGroup.next();
        selcDialogGropupsList.add(Integer.valueOf(gi.getId()));
      }
      bean.setSelectedDialogGroupList(selcDialogGropupsList);
      bean.setDescription(trigData.getDescription());

      // The DN and pool tags are carried into the bean so removeVRDNFromCME can later delete the
      // matching voice register DN.
      bean.setDNTag(trigData.getDNTag());
      bean.setPoolTag(trigData.getVoiceRegPoolTag());
    }
    catch(Exception ee)
    {
      if((ee.getMessage() != null) && (ee.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createSIPTriggerDataBeanFromDB- Error Occured " + ee.getMessage(), ee);
      else
        AppAdminUtil.log("SIPTriggerUtil.createSIPTriggerDataBeanFromDB- Exception Occured");
    }

    return bean;
  }

  /**
   * Validates trigger data
   * 
   */
  public static boolean validateTrigger(String tname, int sessions, String triggerType) throws IllegalArgumentException, Exception
  {
    AppAdminUtil.log("SIPTriggerUtil.validateTrigger - Beginning");
    AppAdminUtil.log("SIPTriggerUtil.validateTrigger - trigger name=" + tname);
    AppAdminUtil.log("SIPTriggerUtil.validateTrigger - max sessions=" + sessions);
    // Builds a config object only so that its constructor and setDN can reject the name or session
    // count; no create call follows, so nothing is stored.
    try
    {
      // triggerType is compared case-sensitively; any value other than Outbound or SIP skips every
      // check and returns true, and a null triggerType throws NullPointerException here, which the
      // catch below turns into false.
      if(triggerType.equals("Outbound"))
      {
        // For both trigger types the trigger name is also used as the DN, matching what
        // writeTriggerToConfig and writeOutboundTriggerToConfig store.
        OutboundTriggerConfig outboundTrigConf = new OutboundTriggerConfig(tname, sessions);
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - SIPTriggerConfig=" + outboundTrigConf);
        outboundTrigConf.setDN(tname);
      }
      else if(triggerType.equals("SIP"))
      {
        SIPTriggerConfig sipTrigConf = new SIPTriggerConfig(tname, sessions);
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - SIPTriggerConfig=" + sipTrigConf);
        sipTrigConf.setDN(tname);
      }
    }
    catch(NullPointerException npEx)
    {
      // Only NullPointerException becomes false; IllegalArgumentException and every other
      // exception are logged and rethrown, so callers must handle both a false result and
      // exceptions.
      if((npEx.getMessage() != null) && (npEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - NullPointerException occured" + npEx.getMessage(), npEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - NullPointerException occured");
      return false;
    }
    catch(IllegalArgumentException illeArgEx)
    {
      if((illeArgEx.getMessage() != null) && (illeArgEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - IllegalArgumentException occured" + illeArgEx.getMessage(), illeArgEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - IllegalArgumentException occured");
      throw illeArgEx;
    }
    catch(Exception ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - Exception occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.validateTrigger - Exception occured");
      throw ex;
    }

    return true;

  }

  /**
   * checks whether the trigger name entered is unique
   * 
   */
  public static boolean checkTriggerExists(String tname)
  {
    try
    {
      // Returns true only when the lookup returns a config; a null result and each caught
      // exception return false, so a failed read looks the same as an unused name.
      SIPTriggerConfig sipTrig = SIPTriggerConfig.getSIPTrigger(tname);
      if(sipTrig == null)
        return false;

      AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - trigger exists");
    }
    catch(NullPointerException npEx)
    {
      if((npEx.getMessage() != null) && (npEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - NullPointerException occured" + npEx.getMessage(), npEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - NullPointerException occured");
      return false;
    }
    catch(IOException ioEx)
    {
      if((ioEx.getMessage() != null) && (ioEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - IOException occured" + ioEx.getMessage(), ioEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - IOException occured");
      return false;
    }
    catch(ClassNotFoundException clnfEx)
    {
      if((clnfEx.getMessage() != null) && (clnfEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - ClassNotFoundException occured");
      return false;
    }
    catch(ConfigException confEx)
    {
      if((confEx.getMessage() != null) && (confEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - ConfigException occured" + confEx.getMessage(), confEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.checkTriggerExists - ConfigException occured");
      return false;
    }
    return true;
  }

  /**
   * Create voice register DN on the CME for the directory number entered from the UI
   * 
   */
  public static boolean createVRDNOnCME(String extn, SIPTriggerDataBean bean)
  {
    // Places a new DN in three stages: gather the pool tags used by outbound and SIP triggers,
    // reuse the first pool that holds between 1 and 9 DNs, otherwise create a new pool. The result
    // is true only when createVRDN succeeds, and then the bean holds the new DN and pool tags.
    AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME beginning ");
    boolean isVRDNcreated = false;
    // This handle is fetched again inside the reuse path; the one kept here is also used to remove
    // a new pool whose first DN fails.
    CMEVoiceRegPoolSOAPAdmin cmeVRPSoapAdmin = CMEVoiceRegPoolSOAPAdmin.getHandle();
    ArrayList tagList = new ArrayList();
    ArrayList tagListOutbound = new ArrayList();
    int combinedSize = 0;
    int size = 0;
    int sizeOutbound = 0;
    ArrayList arrayCombined = new ArrayList();
    boolean createVRP = false;
    try
    {
      // When both tag lists are empty, combinedSize stays 0, which later forces a new pool.
      if((OutboundTriggerConfig.getAllVoiceRegPoolTags().size() == 0) && (SIPTriggerConfig.getAllVoiceRegPoolTags().size() == 0))
      {
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - No triggers exist on the CRS at this time");
        combinedSize = 0;
      }
      else
      {
        if(OutboundTriggerConfig.getAllVoiceRegPoolTags().size() != 0)
        // outbound trigger exists
        {
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - Found outbound triggers ");
          tagListOutbound = (ArrayList)OutboundTriggerConfig.getAllVoiceRegPoolTags();
          // Only the first outbound tag is added, and it is added first, so its pool is the first
          // one tried in the loop below.
          arrayCombined.add(((Integer)tagListOutbound.get(0)).intValue());
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - Voice Register pool added for the outbound trigger is " + ((Integer)tagListOutbound.get(0)).intValue());
        }
        if(SIPTriggerConfig.getAllVoiceRegPoolTags().size() != 0)
        // SIPTriggers exist
        {
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - Found SIP triggers ");
          tagList = (ArrayList)SIPTriggerConfig.getAllVoiceRegPoolTags();
        }

        // get a list of voice register pool tags from SIPTriggerConfig

        tagList = (ArrayList)SIPTriggerConfig.getAllVoiceRegPoolTags();

        // Example: outbound tags [4] and SIP tags [4,7,7] give arrayCombined [4,7], since contains
        // on the boxed values skips tags already present.
        size = tagList.size();
        sizeOutbound = tagListOutbound.size();
        if(size > 0)
        {
          for(int i = 0; i < size; i++)
          {
            if(!arrayCombined.contains(((Integer)tagList.get(i)).intValue()))
            {
              arrayCombined.add(((Integer)tagList.get(i)).intValue());
              AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - Added the tag " + ((Integer)tagList.get(i)).intValue() + "to the arrayCombined");
            }
          }
        }
        // If one of the exceptions below is caught before this line, combinedSize stays 0 and the
        // method goes on to create a new pool.
        combinedSize = arrayCombined.size();
      }
    }
    catch(ConfigException confEx)
    {
      if((confEx.getMessage() != null) && (confEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - ConfigException occured" + confEx.getMessage(), confEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - ConfigException occured");
    }
    catch(IOException ioEx)
    {
      if((ioEx.getMessage() != null) && (ioEx.getMessage().length() == 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - IOException occured");
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - IOException occured" + ioEx.getMessage(), ioEx);
    }
    catch(ClassNotFoundException clnfEx)
    {
      if((clnfEx.getMessage() != null) && (clnfEx.getMessage().length() == 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - ClassNotFoundException occured");
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
    }

    int poolTag = 0;
    int numberTag = 1;

    // With no pool tags gathered, the reuse search is skipped entirely and a new pool is created.
    if(combinedSize == 0) // no trigger is defined on CRS, need to create a new VRP
    {
      AppAdminUtil.log("No VRPs exist. Adding a new VRP");
      createVRP = true;
    }
    else
    // triggers exists on CRS
    {
      if(combinedSize > 0)
      // tag list is not null
      {
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - tag list is not null");
        AppAdminUtil.log("Size of the outbound trigger tag list = " + sizeOutbound);
        AppAdminUtil.log("Size of tag list for the SIP triggers = " + size);
        // a list of voice tags, get one of them, check whether it has less than 10 DNs, if yes use that else create new VRP

        int mapSize = 0;
        AXLVoiceRegisterPool axlVRP = null;
        cmeVRPSoapAdmin = CMEVoiceRegPoolSOAPAdmin.getHandle();
        poolTag = 0;
        numberTag = 0;
        boolean isPoolAvai = false;
        boolean numberTagFound = false;
        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - numberTagFound=" + numberTagFound);

        AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - before for loop");
        // Pools are tried in arrayCombined order; the first pool with 1 to 9 DNs is chosen and
        // later pools are not fetched at all.
        for(int i = 0; i < combinedSize; i++)
        // loop thro the tag list and getVoiceRegPoolByTag for each tag in the list
        {
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - i=" + i);
          poolTag = ((Integer)arrayCombined.get(i)).intValue();
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - poolTag=" + poolTag);
          try
          {
            // A failed fetch of any pool ends the whole method with false, without falling back to
            // creating a new pool.
            axlVRP = cmeVRPSoapAdmin.getVoiceRegPoolByTag(poolTag);
            AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME -axlVRP = " + axlVRP);
          }
          catch(AXLException axlEx)
          {
            AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME -AXLException occured" + axlEx.getMessage(), axlEx);
            return false;
          }
          catch(IllegalArgumentException illEx)
          {
            AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - IllegalArgumentException occured");
            return false;
          }

          // A tag with no pool on the CME is skipped rather than treated as an error.
          if(axlVRP == null)
          {
            continue;
          }

          // The code treats this map's keys as the number tags already used in the pool and looks
          // them up as boxed Integers.
          HashMap map = (HashMap)axlVRP.getDNTagMap();

          mapSize = map.size();

          // Empty pools (size 0) and pools with 10 or more entries are passed over, so an empty
          // pool is never reused even though it has room.
          if((mapSize != 0) && (mapSize < 10))
          {
            AppAdminUtil.log("This VRP has less than 10 DNS associated with it, so use this pool tag for VRDN");
            isPoolAvai = true;
            // Searches number tags 1 to mapSize for the lowest one missing. Example: keys {1,2,4}
            // with mapSize 3: j=0 and j=1 find keys 1 and 2, j=2 finds 3 missing, so numberTag
            // becomes 3.
            for(int j = 0; j < mapSize; j++)
            {
              AppAdminUtil.log("j = " + j + " numberTag = " + (j + 1));
              AppAdminUtil.log("Inside the inner for loop");
              if(!map.containsKey(j + 1))
              {
                numberTag = j + 1;
                AppAdminUtil.log("11**number tag=" + numberTag);
                AppAdminUtil.log("Break the inner for loop");
                numberTagFound = true;
                AppAdminUtil.log("111numberTagFound=" + numberTagFound);

                break;
              }
            }
            AppAdminUtil.log("Outside the inner for loop");
            AppAdminUtil.log("222numberTagFound=" + numberTagFound);
            // no gap found in the number tags, use the next one after the last
            if(!numberTagFound)
            {
              // Map keys are distinct, so if every tag from 1 to mapSize is present those are all
              // the keys and mapSize+1 is free. Example: keys {1,2,3} give numberTag 4.
              numberTag = mapSize + 1;
            }
            AppAdminUtil.log("22**number tag=" + numberTag);
            // break out of outer loop
            AppAdminUtil.log("Break the outer for loop");
            // Leaves the outer loop with poolTag still holding the chosen pool's tag, which
            // createVRDN below receives.
            break;
          }

        } // outer for loop ends

        // No usable pool: every tag was skipped or none had 1 to 9 DNs, so a new pool is created
        // below.
        if(!isPoolAvai)
        {
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - isPoolAvai false block. isPoolAvai = " + isPoolAvai);
          createVRP = true;
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME -isPoolAvai=" + isPoolAvai + "createVRP=" + createVRP);
        }
        else
        {
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - isPoolAvai true block. isPoolAvai = " + isPoolAvai);
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - numberTag=" + numberTag);
          // If the DN cannot be added to the reused pool, the method returns false without trying
          // a new pool.
          isVRDNcreated = createVRDN(poolTag, numberTag, extn, bean);
          createVRP = false;
          AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - createVRDN is " + isVRDNcreated);
        }
      }
    }

    if(createVRP)
    {
      AppAdminUtil.log("SIPTriggerUtil.createVRDNOnCME - inside createVRP true block. ");
      AppAdminUtil.log("createVRP=" + createVRP);
      // need to create a new VRP with a new tag
      poolTag = 0;
      // The first DN in a freshly created pool always gets number tag 1.
      numberTag = 1;
      // createVRPOnCme stores the new pool's tag in the bean, which is read back here; if pool
      // creation fails, the method returns false with nothing created.
      if(createVRPOnCme(bean))
      {
        AppAdminUtil.log("Voice Register Pool created");
        poolTag = bean.getPoolTag();
        AppAdminUtil.log("Before creating Voice Register DN, poolTag=" + poolTag);
        // go ahead and create voice register DN in the new VRP
        isVRDNcreated = createVRDN(poolTag, numberTag, extn, bean);
        // The new pool is removed when its first DN fails, so no empty pool is left behind unless
        // the removal itself fails, which is only logged.
        if(!isVRDNcreated)
        {
          AppAdminUtil.log("Deleting the new VRP since can not add any triggers to it");
          // need to delete the vrp
          try
          {
            cmeVRPSoapAdmin.removeVoiceRegisterPool(poolTag);
          }
          catch(IllegalArgumentException iae)
          {
            if((iae.getMessage() != null) && (iae.getMessage().length() != 0))
              AppAdminUtil.log("IllegalArgumentException in SIPTriggerUtil : createVRDNOnCME() " + iae.getMessage());
            else
              AppAdminUtil.log("IllegalArgumentException in SIPTriggerUtil : createVRDNOnCME() ");
          }
          catch(AXLException ae)
          {
            if((ae.getMessage()) != null)
              AppAdminUtil.log("AXLException in SIPTriggerUtil : createVRDNOnCME() " + ae.getMessage());
            else
              AppAdminUtil.log("AXLException in SIPTriggerUtil : createVRDNOnCME()");
          }
        }
        AppAdminUtil.log("Voice Register DN created is " + isVRDNcreated);
      }
    }
    return isVRDNcreated;
  }

  /**
   * Create voice register DN on the CME
   * 
   */
  public static boolean createVRDN(int poolTag, int numberTag, String extn, SIPTriggerDataBean bean)
  {
    AppAdminUtil.log("SIPTriggerUtil.createVRDN - Beginning");
    AppAdminUtil.log("SIPTriggerUtil.createVRDN - poolTag=" + poolTag);
    AppAdminUtil.log("SIPTriggerUtil.createVRDN - numberTag=" + numberTag);
    AppAdminUtil.log("SIPTriggerUtil.createVRDN - extn=" + extn);
    // Asks the CME for a free DN tag, then adds the DN with the session server tag and the
    // caller's pool and number tags; monitorable is always true here.
    boolean isVRDNCreated = false;
    int dnTag = 0;
    int ssTag = 0;
    boolean monitorable = true;
    try
    {
      CMEVoiceRegDNSOAPAdmin cmeVRDNSoapAdmin = CMEVoiceRegDNSOAPAdmin.getHandle();
      // The DN tag is fetched fresh on each call and is not taken from the bean.
      dnTag = cmeVRDNSoapAdmin.getAvailableTag();
      AppAdminUtil.log("SIPTriggerUtil.createVRDN - dnTag=" + dnTag);
      // If the provider config cannot be read, ssTag is 0 and that value is sent to the CME as is.
      ssTag = getSessionServerTag();
      AppAdminUtil.log("SIPTriggerUtil.createVRDN - ssTag=" + ssTag);
      isVRDNCreated = cmeVRDNSoapAdmin.checkAddVoiceRegDN(dnTag, ssTag, poolTag, numberTag, extn, monitorable);
    }
    catch(DuplicateValueAXLException dupAXLEx)
    {
      // Duplicates are caught before the general AXLException so that only they mark the bean.
      if((dupAXLEx.getMessage() != null) && (dupAXLEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - DuplicateValueAXLException occured" + dupAXLEx.getMessage(), dupAXLEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - DuplicateValueAXLException occured");
      // Marks the bean so the caller can tell a duplicate value apart from other failures, which
      // only return false.
      bean.setDupeAXL();
      return false;
    }
    catch(AXLException axlEx)
    {
      if((axlEx.getMessage() != null) && (axlEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - AXLException occured" + axlEx.getMessage(), axlEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - AXLException occured");
      return false;
    }
    catch(IllegalArgumentException illeEx)
    {
      if((illeEx.getMessage() != null) && (illeEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - IllegalArgumentException occured" + illeEx.getMessage(), illeEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - IllegalArgumentException occured");
      return false;
    }
    catch(Exception ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - Exception occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRDN - Exception occured");
      return false;
    }

    // The bean's tags change only on success, so a failed call leaves any earlier tags in place.
    if(isVRDNCreated)
    {
      AppAdminUtil.log("VRDN Created successfully, set the dn tag and pool tag to bean");
      bean.setDNTag(dnTag);
      bean.setPoolTag(poolTag);
    }

    return isVRDNCreated;
  }

  /**
   * Create voice register pool on the CME
   * 
   */
  public static boolean createVRPOnCme(SIPTriggerDataBean bean)
  {
    AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - Beginning");
    // Adds a pool with a fresh tag from getAvailableTag, the session server tag and fixed
    // settings: DTMF relay sip-notify, codec g711ulaw and a maxReg of -1 passed as is.
    boolean isVRPCreated = false;
    int poolTag = 0;
    int ssTag = 0;
    int maxReg = -1;

    try
    {
      CMEVoiceRegPoolSOAPAdmin cmeVRPSoapAdmin = CMEVoiceRegPoolSOAPAdmin.getHandle();
      poolTag = cmeVRPSoapAdmin.getAvailableTag();
      AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - 222**poolTag" + poolTag);
      ssTag = getSessionServerTag();
      AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - ssTag=" + ssTag);
      String dtmfRelay = "sip-notify";
      String codecs = "g711ulaw";
      isVRPCreated = cmeVRPSoapAdmin.addVoiceRegisterPool(poolTag, ssTag, dtmfRelay, codecs, maxReg);
    }
    catch(AXLException axlEx)
    {
      if((axlEx.getMessage() != null) && (axlEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - AXLException occured" + axlEx.getMessage(), axlEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - AXLException occured");
      return false;
    }
    catch(IllegalArgumentException illeEx)
    {
      if((illeEx.getMessage() != null) && (illeEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - IllegalArgumentException occured" + illeEx.getMessage(), illeEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - IllegalArgumentException occured");
      return false;
    }
    catch(Exception ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - Exception occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - Exception occured");
      return false;
    }

    if(isVRPCreated)
    {
      AppAdminUtil.log("SIPTriggerUtil.createVRPOnCme - VRP Created successfully, set the pool tag to bean");
      // createVRDNOnCME reads this tag back from the bean right after a successful call, so it
      // must be set before returning true.
      bean.setPoolTag(poolTag);
    }
    return isVRPCreated;
  }

  /**
   * Writes the trigger configuration to the config
   * 
   */
  public static boolean writeTriggerToConfig(SIPTriggerDataBean bean, int status)
  {
    // Status 0 builds and creates a new trigger, status 1 loads the named trigger and replaces it;
    // both paths then get the same DN, locale, application, enabled, idle timeout and control
    // group settings.
    AppAdminUtil.log("SIPTriggerUtil.writeTriggerToConfig - Beginning");
    SIPTriggerConfig sipTrigConfig = null;
    String loc = bean.getLocale();

    Locale locale = null;
    boolean nolocale = false;

    // bean.getLocale() must not be null. An empty string and the text NO_LOCALE, in any case, both
    // give the application default locale; any other text is parsed.
    boolean systemDefault = (loc.length() == 0);
    if(!systemDefault)
    // system default locale is false
    {
      AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - not system default locale block");
      if(loc.compareToIgnoreCase("NO_LOCALE") == 0)
      {
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig  - inside no locale true");
        locale = new AppLocale().getApplicationDefaultLocale();
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig  - 11locale=" + locale);
        nolocale = true;
      }
      else
      {
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig  - inside no locale false");
        // This runs before the try, so an exception thrown while parsing the locale is not turned
        // into false but leaves the method.
        locale = LocaleFormat.parseLocale(loc);
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig  - 22locale=" + locale);
      }
    }
    else
    // system default locale is true
    {
      AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - system default locale block");
      locale = new AppLocale().getApplicationDefaultLocale();
    }

    String triggerName = bean.getTriggerName();
    AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - triggerName=" + triggerName);
    String description = bean.getDescription();
    AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - description=" + description);
    int sessions = bean.getMaxSessions();
    AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - sessions=" + sessions);
    // selDGList must hold Integer ids; each one is cast below and added as a contact group under
    // DialogChannel.class.
    ArrayList selDGList = bean.getSelectedDialogGroupList();
    AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - selDGList=" + selDGList);

    try
    {
      // Any status other than 0 or 1 leaves sipTrigConfig null, so the setDN call below throws and
      // the catch returns false.
      if(status == 0)
      // new SIPTriggerConfig
      {
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - NEW. status=" + status);
        sipTrigConfig = new SIPTriggerConfig(triggerName, description, sessions);

        int size = selDGList.size();
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - NEW. selDGList size=" + size);
        if(size > 0)
        // dialog groups selected
        {
          AppAdminUtil.log("Size>0 block");
          for(int i = 0; i < size; i++)
          {
            AppAdminUtil.log("Inside for loop" + i);
            Integer gc = (Integer)selDGList.get(i);
            AppAdminUtil.log("GroupConfig.getId=" + gc.intValue());

            sipTrigConfig.addContactGroup(DialogChannel.class, gc);
          }
        }
        // Only new triggers take the DN and pool tags from the bean; a modified trigger keeps the
        // tags it already has.
        sipTrigConfig.setDNTag(bean.getDNTag());
        sipTrigConfig.setVoiceRegPoolTag(bean.getPoolTag());
      }
      else if(status == 1)
      // SIPTriggerConfig is modified on CRS
      {
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - CONFIG. status=" + status);
        // If getSIPTrigger returns null for this name, the next call throws and the method returns
        // false.
        sipTrigConfig = SIPTriggerConfig.getSIPTrigger(triggerName);

        sipTrigConfig.setMaxSessions(bean.getMaxSessions());
        sipTrigConfig.setDescription(description);

        // remove whatever is in the contact group and re-add whatever is in the selDGList
        sipTrigConfig.clearContactGroups();
        int size = selDGList.size();
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - CONFIG. selDGList size=" + size);
        if(size > 0)
        // dialog groups selected
        {
          AppAdminUtil.log("Size>0 block");
          for(int i = 0; i < size; i++)
          {
            AppAdminUtil.log("Inside for loop" + i);
            Integer gc = (Integer)selDGList.get(i);
            AppAdminUtil.log("GroupConfig.getId=" + gc.intValue());

            sipTrigConfig.addContactGroup(DialogChannel.class, gc);
          }
        }
      }
      // set the dn for SIPTriggerConfig
      sipTrigConfig.setDN(triggerName);
      // These settings apply to both paths and must be set before create or replace below, which
      // write the object to the config.
      sipTrigConfig.setLocale(locale);
      sipTrigConfig.setApplicationName(bean.getAppName());
      sipTrigConfig.setEnabled(bean.getEnabled());
      sipTrigConfig.setIdleTimeout(bean.getIdleTime());
      sipTrigConfig.setControlGroupId(bean.getCallControlGroup());

      // decide to create or modify SIPTriggerConfig based on status

      if(status == 0)
      // create SIPTriggerConfig
      {
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - New Data");
        sipTrigConfig.create();
      }
      else if(status == 1)
      // modify SIPTriggerConfig
      {
        AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - Modify Data");
        sipTrigConfig.replace();
      }
    }
    catch(IllegalArgumentException illeEx)
    {
      if((illeEx.getMessage() != null) && (illeEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.writeTriggerToConfig - IllegalArgumentException occured" + illeEx.getMessage(), illeEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.writeTriggerToConfig - IllegalArgumentException occured");
      return false;
    }
    catch(Exception ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.writeTriggerToConfig - Exception occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.writeTriggerToConfig - Exception occured");
      return false;
    }

    AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - Trigger created.....");
    AppAdminUtil.log("SIPTriggerUtl.writeTriggerToConfig - End........................");
    return true;

  }

  /**
   * Writes the outbound trigger configuration to the config
   * 
   * @param bean SIP Provider Data Bean
   * @return true if the outbound trigger was written
   */
  public static boolean writeOutboundTriggerToConfig(SIPProviderDataBean bean, int status)
  {
    AppAdminUtil.log("SIPTriggerUtil.writeOutboundTriggerToConfig - Beginning");
    OutboundTriggerConfig outboundTrigConfig = null;

    // The name from getOTDNName is used both as the trigger name and as its DN.
    String triggerName = bean.getOTDNName();
    AppAdminUtil.log("SIPTriggerUtl.writeOutboundTriggerToConfig - triggerName=" + triggerName);
    int sessions = bean.getOBTMaxSessions();
    AppAdminUtil.log("SIPTriggerUtl.writeOutboundTriggerToConfig - sessions=" + sessions);

    try
    {
      // Status 0 creates, status 1 replaces the first outbound trigger found, and any other status
      // writes nothing yet still returns true.
      if(status == 0)
      // create config
      {
        AppAdminUtil.log("SIPTriggerUtl.writeOutboundTriggerToConfig - New Data");
        outboundTrigConfig = new OutboundTriggerConfig(triggerName, sessions);
        // set the dn for OutboundTriggerConfig
        outboundTrigConfig.setDN(triggerName);
        // Unlike writeTriggerToConfig, both paths here take the DN and pool tags from the
        // SIPProviderDataBean.
        outboundTrigConfig.setDNTag(bean.getDNTag());
        outboundTrigConfig.setVoiceRegPoolTag(bean.getPoolTag());

        // create OutboundTriggerConfig
        outboundTrigConfig.create();
      }
      else if(status == 1)
      // delete existing config, create a new config
      {
        AppAdminUtil.log("SIPTriggerUtl.writeOutboundTriggerToConfig - Modify Data");
        Config otcArr[] = OutboundTriggerConfig.getAllOutboundTriggers();
        // Only the first element is used; an empty array throws here, before anything is deleted,
        // and the outer catch returns false.
        outboundTrigConfig = (OutboundTriggerConfig)otcArr[0];
        // The old trigger is deleted before the new one is created. If create then fails, the
        // old trigger is created again and false is returned.
        OutboundTriggerConfig oldTrigConfig = outboundTrigConfig;
        outboundTrigConfig.delete();

        try
        {
          outboundTrigConfig = new OutboundTriggerConfig(triggerName, sessions);
          // set the dn for OutboundTriggerConfig
          outboundTrigConfig.setDN(triggerName);
          outboundTrigConfig.setDNTag(bean.getDNTag());
          outboundTrigConfig.setVoiceRegPoolTag(bean.getPoolTag());

          // create OutboundTriggerConfig
          outboundTrigConfig.create();
        }
        catch(Exception createEx)
        {
          // If this re-create also throws, that exception replaces createEx and reaches the outer
          // catch, which still returns false.
          oldTrigConfig.create();
          // Rethrowing sends control to the outer catch blocks, so the caller gets false even when
          // the old trigger was restored.
          throw createEx;
        }

      }
    }
    catch(IllegalArgumentException illeEx)
    {
      if((illeEx.getMessage() != null) && (illeEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.writeOutboundTriggerToConfig - IllegalArgumentException occured" + illeEx.getMessage(), illeEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.writeOutboundTriggerToConfig - IllegalArgumentException occured");
      return false;
    }
    catch(Exception ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.writeOutboundTriggerToConfig - Exception occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.writeOutboundTriggerToConfig - Exception occured");
      return false;
    }

    AppAdminUtil.log("SIPTriggerUtl.writeOutboundTriggerToConfig - Trigger created.....");
    AppAdminUtil.log("SIPTriggerUtl.writeOutboundTriggerToConfig - End........................");
    return true;
  }

  /**
   * Removes the VRDN associated with the trigger to be deleted from CME
   * 
   */
  public static boolean removeVRDNFromCME(SIPTriggerDataBean bean)
  {
    AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - Beginning");
    // Deletes by the DN and pool tags held in the bean, as filled in by
    // createSIPTriggerDataBeanFromDB or createVRDN.
    int dnTag = bean.getDNTag();
    AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - dnTag=" + dnTag);
    int poolTag = bean.getPoolTag();
    AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - poolTag=" + poolTag);
    boolean isVRDNDeleted = false;
    try
    {
      CMEVoiceRegDNSOAPAdmin cmeVRDNSoapAdmin = CMEVoiceRegDNSOAPAdmin.getHandle();
      isVRDNDeleted = cmeVRDNSoapAdmin.removeVoiceRegDN(dnTag, poolTag);
    }
    catch(AXLException axlEx)
    {
      if((axlEx.getMessage() != null) && (axlEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - AXLException occured" + axlEx.getMessage(), axlEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - AXLException occured");
      return false;
    }
    catch(IllegalArgumentException illeEx)
    {
      if((illeEx.getMessage() != null) && (illeEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - IllegalArgumentException occured" + illeEx.getMessage(), illeEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - IllegalArgumentException occured");
      return false;
    }
    catch(Exception ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - Exception occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - Exception occured");
      return false;
    }

    AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - Trigger deleted.....");
    AppAdminUtil.log("SIPTriggerUtil.removeVRDNFromCME - End........................");
    // Returns what removeVoiceRegDN reported; the log lines above run even when it reported false.
    return isVRDNDeleted;
  }

  /**
   * Read the SIPCallControlGroup id from the config, or -999 if it is not available
   * 
   */
  public static int getCallControlGroup()
  {
    // Looks up the control group with id 0 and returns the id of the config found; -999 is
    // returned when the lookup fails or finds nothing, and the result can be compared with
    // checkCCGAvailable.
    int ccId = 0;
    SIPCallControlGroupConfig sipCCG = null;
    int sipccid = -999;

    try
    {
      sipCCG = SIPCallControlGroupConfig.getSIPCallControlGroup(ccId);
    }
    catch(ConfigException conEx)
    {
      if((conEx.getMessage() != null) && (conEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getCallControlGroup - ConfigException occured" + conEx.getMessage(), conEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.getCallControlGroup - ConfigException occured");
    }
    catch(IOException ioEx)
    {
      if((ioEx.getMessage() != null) && (ioEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getCallControlGroup - IOException occured" + ioEx.getMessage(), ioEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.getCallControlGroup - IOException occured");
    }
    catch(ClassNotFoundException clnfEx)
    {
      if((clnfEx.getMessage() != null) && (clnfEx.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getCallControlGroup - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
      else
        AppAdminUtil.log("SIPTriggerUtil.getCallControlGroup - ClassNotFoundException occured");
    }

    if(sipCCG != null)
    {
      sipccid = sipCCG.getId();
    }

    return sipccid;
  }

  /**
   * Read the DialogChannel groups from the config
   * 
   */
  public static ArrayList getDialogGroupList()
  {
    // Returns GroupConfig objects, the element type checkDialogGroupsAvailable expects as its
    // first argument; any caught error leaves the list empty.
    ArrayList dialogList = new ArrayList();
    Config dgList[] = null;

    try
    {
      // The channel class is loaded by name, so a missing class shows up as the
      // ClassNotFoundException caught below rather than at compile time.
      dgList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
      AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList() - DB Data is:" + dgList);
      if(dgList != null)
      {
        for(int i = 0; i < dgList.length; i++)
        {
          GroupConfig gd = (GroupConfig)dgList[i];
          AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList() - GroupID is:" + gd.getId());
          dialogList.add(gd);
        }
      }
    }
    catch(ConfigNotFoundException ex)
    {
      if((ex.getMessage() != null) && (ex.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - ConfigNotFoundException occured" + ex.getMessage(), ex);
      else
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - ConfigNotFoundException occured");
    }
    catch(ClassNotFoundException ce)
    {
      if((ce.getMessage() != null) && (ce.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - ClassNotFoundException occured" + ce.getMessage(), ce);
      else
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - ClassNotFoundException occured");
    }
    catch(IOException ioe)
    {
      if((ioe.getMessage() != null) && (ioe.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - IOException occured" + ioe.getMessage(), ioe);
      else
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - IOException occured");
    }
    catch(ConfigException ce)
    {
      if((ce.getMessage() != null) && (ce.getMessage().length() != 0))
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - ConfigException occured" + ce.getMessage(), ce);
      else
        AppAdminUtil.log("SIPTriggerUtil.getDialogGroupList - ConfigException occured");
    }

    return dialogList;
  }

  /**
   * Adds the ids and descriptions of all dialog groups that are neither selected nor already available to the available
   * Dialog Group lists.
   */
  public static void setDGListDisp(ArrayList avaiDGList, ArrayList avaiDGDispList, ArrayList selDGList)
  {
    // Fills the two lists in place as parallel lists: a group's id goes to avaiDGList and its
    // description to avaiDGDispList at the same index. Groups already selected or already listed
    // are skipped, so repeated calls add no duplicates.
    ArrayList gList1 = new ArrayList();
    try
    {
      Config dgList[] = GroupConfig.getAllGroups(Class.forName(SIPTriggerConstants.DIALOG_CHANNEL_CLASS));
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - DB Data is:" + dgList);
      if(dgList != null)
      {
        for(int i = 0; i < dgList.length; i++)
        {
          GroupConfig gd = (GroupConfig)dgList[i];
          AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - GroupID is:" + gd.getId());
          gList1.add(gd);
        }
      }
    }
    catch(ConfigNotFoundException ex)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage(), ex);
    }
    catch(ClassNotFoundException ce)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage(), ce);
    }
    catch(IOException ioe)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage(), ioe);
    }
    catch(ConfigException ce)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage(), ce);
    }
    String tempDesc = "";
    if(gList1 != null)
    {
      AppAdminUtil.log("gList1 != null");
      // A null selDGList adds nothing at all rather than treating every group as unselected.
      if(selDGList != null)
      {
        for(int j = 0; j < gList1.size(); j++)
        {
          GroupConfig gd = (GroupConfig)gList1.get(j);
          // contains relies on equals with the boxed id, so both lists must hold the same boxed
          // type that getId produces.
          if(!selDGList.contains(gd.getId()))
          {
            if(!avaiDGList.contains(gd.getId()))
            {
              tempDesc = gd.getDescription();
              avaiDGList.add(gd.getId());
              AppAdminUtil.log("tempDesc added is " + tempDesc);
              AppAdminUtil.log("gd.getId() added is " + gd.getId());
              avaiDGDispList.add(tempDesc);
            }
            else
              AppAdminUtil.log("Skip");
          }
          else
            AppAdminUtil.log("Skip1");
        }
      }
    }

    AppAdminUtil.log("jtapi_trigger_configure.jsp --avaiDGDispList: " + avaiDGDispList);
    AppAdminUtil.log("jtapi_trigger_configure.jsp --avaiDGList: " + avaiDGList);
    AppAdminUtil.log("jtapi_trigger_configure.jsp -- avail DG set");
  }

  /**
   * Gets the dialog group's description from its ID, or null if no group has that ID
   */
  public static String getGroupDisplayName(int id)
  {
    // Reloads every dialog group on each call and returns the description of the first group whose
    // id matches; null when no id matches or loading fails.
    String desc = null;
    ArrayList gList = new ArrayList();
    try
    {
      Config dgList[] = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
      if(dgList != null)
      {
        for(int i = 0; i < dgList.length; i++)
        {
          GroupConfig gd = (GroupConfig)dgList[i];
          AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - GroupID is:" + gd.getId());
          gList.add(gd);
        }
      }
    }
    catch(ConfigNotFoundException ex)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage(), ex);
    }
    catch(ClassNotFoundException ce)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage(), ce);
    }
    catch(IOException ioe)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage(), ioe);
    }
    catch(ConfigException ce)
    {
      AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage(), ce);
    }
    if(gList != null)
    {
      for(int j = 0; j < gList.size(); j++)
      {
        GroupConfig gd = (GroupConfig)gList.get(j);
        if(id == gd.getId())
        {
          AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() matched gd.getId() here=" + gd.getId());
          desc = gd.getDescription();
          AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() desc in loop is " + desc);
          break;
        }
      }
    }
    AppAdminUtil.log("SIPTriggerUtil.getGroupDisplayName() return value desc is " + desc);
    return desc;
  }

}
