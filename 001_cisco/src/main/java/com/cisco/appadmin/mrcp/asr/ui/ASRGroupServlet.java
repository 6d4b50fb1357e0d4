package com.cisco.appadmin.mrcp.asr.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.mrcp.asr.bean.ASRGroupBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.crs.mrcp.asr.MRCPASRDialogChannelType;
import com.cisco.crs.mrcp.asr.MRCPASRDialogGroupConfig;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.dialog.DialogGroupConfig;

import javax.servlet.http.HttpServletRequest;

/**
 * This servlet provides the means for configuring an ASR group object
 *
 */
public class ASRGroupServlet extends ASRConfigServlet
                              implements MRCPAdminConstants
{
  /**
   * The associated JSP URL used to configure groups
   */
  public static final String ASSOCIATED_JSP =
                                 "mrcpasrgroup_configure.jsp";

  /**
   * Creates an ASRGroupServlet with the default
   * assocaitedJSP and the corresponding parent class
   */
  public ASRGroupServlet()
  {
    super("group", ASSOCIATED_JSP);
  } // ASRGroupServlet()

  /**
   * Gets a new configuration data bean for a group, using the next
   * available group id
   *
   * @param localeBean the locale of the current user
   * @return MRCPDataBean a bean of the current form
   */
  protected DataBean getDataBean(LocaleBean localeBean)
  {
    // The new group takes the next free id for the ASR channel class. For example, id 7 gives the
    // default description followed by "7", and the group starts with 0 channels.
    int nextId = getNextAvailGroupId();
    String desc = localeBean.getResourceBundle().getString("mrcpasr.group.text.defaultgroupname");
    return new ASRGroupBean(nextId, 0/*chans*/, 
                              desc + nextId);
  } // getDataBean(String)
  
  /**
   * Returns the next available group id at the time of list generation 
   * 
   * @return the next available group id at the time of list generation
   */
  private int getNextAvailGroupId()
  {
    log("ASRGroupServlet.getNextAvailGroupId(): Getting " +
        "next available group id"); 
    return JTAPICallControlGroupUtil.getNextAvailGroupId(
               MRCPASRDialogChannelType.ChannelClass.getName());
  }  

  /**
   * Gets the configuration data bean for the current type of configuration
   * Returns the data bean for this group with the properties as the values 
   * in the request parameters
   *
   * @param req the HttpServletRequest parameters to search for values
   * @param localeBean the locale of the current user
   * @param isNew true if the bean is for a new group
   * @return MRCPDataBean a bean of the current form with the request data,
   * or null if the id or number of channels is invalid
   */
  protected DataBean getDataBeanFromRequest(HttpServletRequest req, 
      LocaleBean localeBean, boolean isNew)
  {
    // A non-numeric id or channel count leaves the bean null. The null is returned, not thrown.
    ASRGroupBean bean = null;
    try
    {
      bean = new ASRGroupBean(new Integer(getDefaultParameter(req)).intValue(), 
                                new Integer(getParameter(req, "chan")).intValue(), 
                                getParameter(req, "desc"),
                                getParameter(req, "providername"), 
                                getLocaleNamesFromRequest(req), isNew);
    }
    catch(NumberFormatException e)
    {
      log("ASRGroupServlet.getConfigObjectFromRequest(): Invalid " +
          "group id and/or number of channels.", e);
    }
    log("ASRGroupServlet.getConfigObjectFromRequest(): Prepared " +
        "Config Object from request " + bean);
    return bean;
  } // getDataBeanFromRequest(String)
  
  /**
   * Gets the configuration data bean for the current type of configuration
   * Returns the data bean for this configuration with the properties as
   * they are previously persisted
   *
   * @param name the id of the group to return the data bean
   * @param localeBean the locale of the current user
   * @return MRCPDataBean a bean of the current form with data previously
   * persisted
   */
  protected DataBean getDataBeanFromRepos(String name, LocaleBean localeBean)
  {
    int id = 0;
    try
    {
      // A name that does not parse leaves the id at 0, and the bean for id 0 is what gets looked
      // up.
      id = new Integer(name);
    }
    catch(NumberFormatException e)
    {
      log("ASRGroupServlet.getConfigObjectFromRepos(): Unable to get id", e);
    }
    return ASRGroupBean.getASRGroupBean(id);
  } // getDataBeanFromRepos(String)

  /**
   * Copies the data bean from the input object with the name
   * name
   *
   * @param name the name of the object to return the data bean
   * @param localeBean the locale of the current user
   * @return a copy of the data bean with the specified name
   */
  protected DataBean copyDataBean(String name, LocaleBean localeBean)
  {
    // The copy gets a fresh id and default description, and takes the rest of its settings from
    // the stored group.
    int nextId = getNextAvailGroupId();
    String desc = localeBean.getResourceBundle().getString("mrcpasr.group.text.defaultgroupname");
    ASRGroupBean data = (ASRGroupBean)getDataBeanFromRepos(name, localeBean);
    return new ASRGroupBean(nextId, 
                              desc + nextId, 
                              (MRCPASRDialogGroupConfig)(data.getConfigObject()));
  } // copyDataBean(String)
  
  /**
   * Checks if the input config object already exists
   *
   * @param name the name of the object to check existance
   * @return true if the object exists in the repository or the id is invalid
   */
  protected boolean configObjectExists(String name)
  {
    boolean bConfigObjExists = false;
    try
    {
      int id = new Integer(name);
      bConfigObjExists =
        JTAPICallControlGroupUtil.checkGroupExists(
          MRCPASRDialogChannelType.ChannelClass.getName(), id);
    }
    catch(NumberFormatException e)
    {
      log("ASRGroupServlet.configObjectExists(): Unable to check config data in " +
          "repos, invalid id: " + name, e);
      // An id that does not parse is reported as existing, so a create with that id is refused.
      bConfigObjExists = true;
    }
    return bConfigObjExists;
  } // configObjectExists(String)

  /**
   * Delete the config object specified by the input name
   *
   * @param name the name of the object to delete in the repository
   */
  protected void deleteConfigObject(String name)
  {
      int id = 0;
      try
      {
          id = new Integer(name);
          // The provider name is read before the delete, while the group can still be looked up.
          // The provider is refreshed after the delete so that it drops the group.
          String associatedProviderName = ASRGroupBean.getASRGroupBean(id).getProviderName();
          log("ASRGroupServlet.deleteConfigObject(): associatedProviderName" + associatedProviderName );
          DialogGroupConfig.delete(id);
          log("ASRGroupServlet.deleteConfigObject(): deleted Dialog group with id '" +
              id + "' successfully");
          MRCPASRProviderConfig.getMRCPASRProvider(associatedProviderName).refresh();
          log("ASRGroupServlet.deleteConfigObject(): refreshed Provider '" + associatedProviderName +
              "' successfully after deleting Dialog group.");
      }
      catch(Exception e)
      {
          log("ASRGroupServlet.deleteConfigObject(): Unable to delete/refresh config object with " +
              "id " + id, e);
      }
  } // deleteConfigObject(String)

} // class ASRGroupServlet
