package com.cisco.appadmin.mrcp.asr.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRServerBean;
import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.bean.MRCPErrorBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This minimal servlet is responsible for executing the MRCP ASR configuration
 * dialog and optionally executing the requested operation. Upon successful
 * completion of this servlet, the database is modified; upon unsuccessful
 * completion the database is left unchanged.
 *
 */
public abstract class ASRConfigServlet extends ASRServlet
                                       implements MRCPAdminConstants
{

  /**
   * The type of MRCP ASR object configured by this servlet
   */
  protected String configType;

  /**
   * Creates a new <code>ASRConfigServlet</code>, accessed from the input JSP
   * URL
   *
   * @param configType the type of config served by this servlet
   * @param associatedJSP the JSP associated with this page
   */
  public ASRConfigServlet(String configType, String associatedJSP)
  {
    super(associatedJSP);
    this.configType = configType;
  }

  /**
   * Executes the requested operation. It populates the data bean
   * and returns the corresponding associatedJSP to the input forward
   * object, thereby executing the page operation specified. This object
   * is then forwarded to the JSP corresponding to the finished page.
   *
   * @param req the HttpServletRequest corresponding to the request
   * @param res the HttpServletResponse corresponding to the response
   * @param localeBean the locale of the current user
   * @return a ExecuteResult containing the data bean and the associatedJSP to
   * forward to
   * @exception Exception if an error occurs
   */
  public ExecuteResult execute(HttpServletRequest req,
                               HttpServletResponse res,
                               LocaleBean localeBean) throws Exception
  {
    ExecuteResult result = new ExecuteResult();
    MRCPErrorBean error = new MRCPErrorBean();
    ErrorBean errBean = null;
    // A non-empty value blocks every create, modify, refresh, exec and delete request below: the
    // value becomes the message of an ErrorBean and the request is sent to error.jsp. The copy and
    // cancel requests never check it.
    String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

    DataBean data = null;                     // populated and returned
                                              // to the forward object
    String requestType = getRequestType(req);
    // For a group this is the numeric group id as a string. For copy it is the id of the object
    // being copied.
    String name = getDefaultParameter(req);  // name = localized name or id

    String nextPage = super.associatedJSP;
    boolean bGotoList = false;
    String errorKey = "mrcpasr.common.text.errorinternal";

    log("ASRConfigServlet.execute(): Executing with default parameter=" + name +
        ", request type=" + requestType + ", query string=" + req.getQueryString());

    // A request without a type opens an empty form, as if "create" had been asked for.
    if(null == requestType)
    {
      log("ASRConfigServlet.execute(): Unable to configure MRCP ASR Config Type: " +
          "Null request type (assuming create).");
      requestType = "create";
    } // invalid query string

    try
    {
      if(requestType.equals("copy"))
      {
        // The copy is returned with the configure page and nothing is persisted. The user still
        // has to submit it with create_exec.
        data = copyDataBean(name, localeBean); // name is repos id of bean to copy
      } // if we are copying a config object
      else if(requestType.equals("create") ||
           requestType.equals("modify"))
      {
            if (archiveReqVal.length() > 0) {
        log("Inside archive Request NOT EMPTY Block");
        log("Performing \'" + archiveReqVal + "\'Operation");
        errBean = new ErrorBean();
        errBean.setErrorMessage(archiveReqVal);
        req.setAttribute("errbean", errBean);
        result.setNextPage("error.jsp");
        return result;
      }
      log("Inside archive Request EMPTY Block");
      if(requestType.equals("create"))
      {
        log("ASRConfigServlet.execute(): Getting a new config object.");
        data = getDataBean(localeBean);
      } // if configuring a new config object
      else
      {
        // A null bean is only logged, and the configure page is still forwarded with no data.
        data = getDataBeanFromRepos(name, localeBean);  // name := localized name
        if(null == data)
        {
          // warn
          log("ASRConfigServlet.execute(): Unable to get bean from repos.");
        } // unable to retrieve props from repos
      } // if modifying a config
        } // if configuring a new config object or modifying an old one
      else if(requestType.equals("create_refresh") ||
              requestType.equals("modify_refresh"))
      {
            if (archiveReqVal.length() > 0) {
        log("Inside archive Request NOT EMPTY Block");
        log("Performing \'" + archiveReqVal + "\'Operation");
        errBean = new ErrorBean();
        errBean.setErrorMessage(archiveReqVal);
        req.setAttribute("errbean", errBean);
        result.setNextPage("error.jsp");
        return result;
      }
      log("Inside archive Request EMPTY Block");
      log("ASRConfigServlet.execute(): Reloading configuration page (likely applying new " +
          "Provider for Group).");
      // The form is rebuilt from the submitted values, not from the repository, so edits in
      // progress are kept. The flag is true only for create_refresh.
      data = getDataBeanFromRequest(req, localeBean,
                                    requestType.equals("create_refresh"));
        } // if we are refreshing the configuration page
      else if(requestType.equals("create_exec") ||
              requestType.equals("modify_exec"))
      {
        log("ASRConfigServlet.execute() - modify_exec begins");
            if (archiveReqVal.length() > 0) {
        log("Inside archive Request NOT EMPTY Block");
        log("Performing \'" + archiveReqVal + "\'Operation");
        errBean = new ErrorBean();
        errBean.setErrorMessage(archiveReqVal);
        req.setAttribute("errbean", errBean);
        result.setNextPage("error.jsp");
        return result;
      }
      log("Inside archive Request EMPTY Block");
      // When the request carries no locale names, isServerForLocaleNames returns true and this
      // check passes.
      if(configType.equals("group") && !isServerForLocaleNames(getLocaleNamesFromRequest(req)))
      {
        log("ASRConfigServlet.execute(): Invalid configuration selection: " +
            "No server to satisfy language selection");
        // On a validation failure the submitted values are sent back to the same configure page
        // together with the error, and nothing is persisted.
        data = getDataBeanFromRequest(req, localeBean,
                                      requestType.equals("create_exec"));
        error.setServerForLocales(false);
        error.setErrorMessage( localeBean.getResourceBundle().
                                getString("mrcpasr.group.text.errornoserverforlanguages"));
      } // if no server to match configured locales
      else if(configObjectExists(name) && requestType.equals("create_exec"))
      {
        // invalid configuration - configuration object exists
        log("ASRConfigServlet.execute(): Invalid configuration selection: " +
            "Unable to add " + configType + " as it already exists.");
        data = getDataBeanFromRequest(req, localeBean,
                                      requestType.equals("create_exec"));
        error.setDupConfigType(true);
        error.setErrorMessage( localeBean.getResourceBundle().
                               getString("mrcpasr.common.text.errorexists"));
      } // name is already in use
      else // create or modify
      {
        if(requestType.equals("create_exec"))
        {
          log("ASRConfigServlet.execute() - inside create_exec");
          // create_exec persists a new object with create(), and modify_exec overwrites the stored
          // one with replace(). Both then go to the list page.
          MRCPDataBean dbean = (MRCPDataBean)getDataBeanFromRequest(req, localeBean, true);
          dbean.getConfigObject().create();
          log("ASRConfigServlet.execute() - create successful...");
          bGotoList = true;
        }
        else
        {
          log("ASRConfigServlet.execute() - inside " + requestType);
          MRCPDataBean dbean = (MRCPDataBean)getDataBeanFromRequest(req,
                                                                    localeBean, false);
          dbean.getConfigObject().replace();
          log("ASRConfigServlet.execute() - modify successful...");
          bGotoList = true;
        }
       } // else we create/modify the configuration
      } // if we are executing a create or modify
      else if(requestType.equals("delete"))
      {
            if (archiveReqVal.length() > 0) {
        log("Inside archive Request NOT EMPTY Block");
        log("Performing \'" + archiveReqVal + "\'Operation");
        errBean = new ErrorBean();
        errBean.setErrorMessage(archiveReqVal);
        req.setAttribute("errbean", errBean);
        result.setNextPage("error.jsp");
        return result;
      }
      log("Inside archive Request EMPTY Block");
      // if we are dealing with a provider, check if this name is in use
      if(configType.equals("provider") &&
         isProviderInUse(getParameter(req, "name")))
      {
        log("ASRConfigServlet.execute(): Invalid configuration selection: " +
            "Provider cannot be deleted as it is in use.");
        error.setInUseProviderDeleted(true);
        error.setErrorMessage(localeBean.getResourceBundle().getString("mrcpasr.common.text.errorproviderinuse"));
        // The in-use error is still shown on the list page and not on the configure page, so the
        // user sees that the provider was kept.
        bGotoList = true;
      }
      else //  delete the configuration object from the repository
      {
        deleteConfigObject(name);
        bGotoList = true;
      } // else delete it - it is NOT in use
      // The refresh runs whether or not anything was deleted.
      MRCPASRProviderConfig.refreshAll();
      } // delete configuration object
      else if(requestType.equals("cancel"))
      {
        bGotoList = true;
      } // if the configuration is cancelled signaling we forward to list page
      else
      {
        // An unknown request type leaves data null and forwards to this servlet's own JSP.
        log("ASRConfigServlet.execute(): Unable to add " + configType + " as " +
            "the request type is in valid: " + requestType);
      } // invalid request type specified in parameter

      // Every request that sets bGotoList ends on the list page for the same config type. The list
      // bean replaces whatever data was built above.
      if(bGotoList) // go to list page
      {
        data = getListBean(configType); // creates the list data bean
        nextPage = ASRListServlet.ASSOCIATED_JSP;
      } // create the list bean

      result.setDataBean(data);      // set the bean data now that it's updated
      result.setErrorBean(error);
      result.setNextPage(nextPage);  // forward to the specified JSP
      log("ASRConfigServlet.execute(): Forwarding data " + data +
          " to page " + nextPage); // forward to the specified JSP
    } catch(ConfigException ce) {
      log("ASRConfigServlet.execute(): Error " + ce.getMessage(), ce);
      // The error page bean is stored on the request before the exception is rethrown, so the
      // caller still receives the ConfigException.
      errBean = new ErrorBean();
      errBean.setErrorMessage(localeBean.getResourceBundle().getString("generic.error"));
      req.setAttribute("errbean", errBean);
      throw ce;
    } catch(Exception e) {
      log("ASRConfigServlet.execute(): Error " + e.getMessage(), e);
      throw e;
    }
    return result;
  } // execute(HttpServletRequest)


  /**
   * Answers if there is a server that can serve all of the input locale
   * names
   *
   * @param localeNames the locale names to check serving
   * @return boolean - true if there is a server that can serve all of
   * the input locale names, or if there are no servers to check
   */
  private boolean isServerForLocaleNames(String[] localeNames)
  {
    log("ASRConfigServlet.isServerForLocaleNames(): Checking if no Servers are " +
        "available for the locales " + MRCPUtil.arrayToString(localeNames));
    boolean bIsServerForLocales = true;
    if(null != localeNames) // in case its called without
    {                       // checking for null
      Iterator it = ASRServerBean.getAllASRServerBeans().iterator();
      do
      {
        // The check sits at the top of the do/while, so an empty server list leaves the result at
        // true.
        if(!it.hasNext())
        {
          break;
        }
        ASRServerBean server = (ASRServerBean)it.next();
        bIsServerForLocales = MRCPUtil.isArrayInArray(localeNames,
            ((MRCPASRServerConfig)server.getConfigObject()).getLocales());
      } while(!bIsServerForLocales); // iterate through servers while no server can serve this locale
    } // if the input locale names is not null
    log("ASRConfigServlet.isServerForLocaleNames(): Servers available=" + bIsServerForLocales);
    return bIsServerForLocales;
  } // isServerForLocales(String[])

  /**
   * Gets a new configuration data bean for the current type of configuration
   *
   * @param localeBean the locale of the current user
   * @return MRCPDataBean a bean of the current form
   */
  protected abstract DataBean getDataBean(LocaleBean localeBean);

  /**
   * Gets the configuration data bean for the current type of configuration
   * Returns the data bean for this configuration with the properties as
   * they are previously persisted
   *
   * @param name the name of the object to return the data bean
   * @param localeBean the locale of the current user
   * @return MRCPDataBean a bean of the current form with data previously
   * persisted
   */
  protected abstract DataBean getDataBeanFromRepos(String name, LocaleBean localeBean);


  /**
   * Gets the configuration data bean for the current type of configuration
   * based on the input parameters to the request.
   * Creates and returns the data bean based upon the HttpServletRequest
   * parameters.
   *
   * @param req the HttpServletRequest parameters to search for values
   * @param localeBean the locale of the current user
   * @param isNew true if the bean is for a new config object
   * @return MRCPDataBean a bean of the current form with the request data
   */
  protected abstract DataBean getDataBeanFromRequest(HttpServletRequest req,
      LocaleBean localeBean, boolean isNew);

  /**
   * Copies the data bean from the input object with the name
   * name
   *
   * @param name the name of the object to return the data bean
   * @param localeBean the locale of the current user
   * @return a copy of the data bean with the specified name
   */
  protected abstract DataBean copyDataBean(String name, LocaleBean localeBean);

  /**
   * Checks if the input config object already exists
   *
   * @param name the name of the object to check existance
   * @return true if the object exists in the repository
   */
  protected abstract boolean configObjectExists(String name);

  /**
   * Delete the config object specified by the input name
   *
   * @param name the name of the object to delete in the repository
   */
  protected abstract void deleteConfigObject(String name);

} // class ASRConfigServlet
