package com.cisco.appadmin.mrcp.asr.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRGroupBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRServerBean;
import com.cisco.appadmin.mrcp.bean.MRCPErrorBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.crs.mrcp.asr.MRCPASRDialogGroupConfig;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;
import com.cisco.dialog.DialogGroupConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This minimal servlet is responsible for executing the MRCP ASR
 * list dialog and optionally executing the requested operation. Upon
 * successful completion of this servlet, the database is modified; upon
 * unsuccessful completion the database is left unchanged.
 *
 */
public class ASRListServlet extends ASRServlet
                                  implements MRCPAdminConstants
{

  /**
   * The associated JSP URL used to list MRCP ASR objects
   */
  public static final String ASSOCIATED_JSP =
                                 "mrcpasr_list.jsp";

  /**
   * Creates an ASRListServlet with the default
   * assocaitedJSP and the corresponding parent class
   */
  public ASRListServlet()
  {
    super(ASSOCIATED_JSP);
  } // ASRListServlet

  /**
   * Executes the requested operation. It populates the list data bean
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
    DataBean data = null;                     // populated and returned
                                              // to the forward object
    String requestType = getRequestType(req);
    String name = getDefaultParameter(req);  // name is the provider name
    String nextPage = ASSOCIATED_JSP;
    String configType = getParameter(req, "config_type");
    String sortBy = null;                    // filled if we are sorting
    String sortDir = null;
    ErrorBean errBean = null;
    String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

    log("ASRListServlet.execute(): Executing with default parameter=" + name +
        ", request type=" + requestType + ", query string=" + req.getQueryString());

    try
    {
      // If the page is not licensed, the result is returned with no data bean, error bean or next
      // page set.
      if(AppAdminUtil.isPageLicensed("MRCP_ASR_Menu"))
      { 
        // A request without a type shows the list. A request without a config type works on
        // providers.
        if(null == requestType)
        {
          log("ASRListServlet.execute(): Invalid query string: Null request " +
              "type (assuming list).");
          requestType = "list";
        } // invalid query string
        if(null == configType)
        {
          if (!requestType.equals("list")) {
            log("ASRListServlet.execute(): Assuming providers config"); 
          } else 
          {
            log("ASRListServlet.execute(): Invalid query string: Null " +
                "configType (assuming providers).");
          }  
          configType = "provider";
        } // configuration type null

        // if we do not only want the list page, we are doing an operation
        if(!requestType.equals("list"))
        {
          // Sorting only changes how the list is built. For every other request type, sortBy and
          // sortDir stay null.
          if(requestType.equals("sort"))
          {
            sortBy = getParameter(req, "sort_by");
            sortDir = getParameter(req, "sort_dir");
          } // user requested sorting possibly on data different than name

          // IF WE PERFORM AN OPERATION PERFORM IT HERE
          else if(configType.equals("provider"))
          {
            if(requestType.equals("reload_all"))
            {
              log("ASRListServlet.execute(): Refreshing all providers.");
              MRCPASRProviderConfig.refreshAll();
            } // pre-reload all providers
            else if(requestType.equals("reload"))
            {
              log("TTSListServlet.execute(): Refreshing provider " + name);
              MRCPASRProviderConfig.getMRCPASRProvider(name).refresh();
            } // pre-reload provider with name in request property
            else if(requestType.equals("delete"))
            {
            // A non-empty value blocks the delete and sends the request to error.jsp with the
            // value as its message. The reload requests do not check it.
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
            // A provider that is in use is kept, and the error is shown on the list page.
            if(isProviderInUse(name))
            {
              log("ASRListServlet.execute(): Invalid list selection: Provider " +
                  "cannot be deleted as it is in use.");              
              error.setInUseProviderDeleted(true); 
            error.setErrorMessage(localeBean.getResourceBundle().getString("mrcpasr.common.text.errorproviderinuse"));             
            } // do not delete provider, is in use
            else
            {
              MRCPASRProviderConfig.delete(name);
            } // else delete the provider
            // All providers are refreshed whether or not the delete took place.
            MRCPASRProviderConfig.refreshAll();
            } // delete the provider
            else
            {
              log("ASRListServlet.execute(): Invalid request type for provider " + requestType);
            } // invalid request type
          } // if we are refreshing/deleting providers from the list page
          else if(configType.equals("server"))
          {
            if(requestType.equals("delete"))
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
            // A server that is in use is kept, and the error is shown on the list page.
            if(isServerInUse(name))
            {
              log("ASRListServlet.execute(): Invalid list selection: Sever " +
                  "cannot be deleted as it is in use by grp.");
              error.setInUseServerDeleted(true);
            error.setErrorMessage(localeBean.getResourceBundle().getString("mrcpasr.common.text.errorserverinuse"));
            }
            else
            {              
              // The provider name is read before the delete, because the server can no longer be
              // looked up afterwards. Its provider is refreshed so that it drops the server.
              String associatedProviderName = ASRServerBean.getASRServerBean(name).getProviderName();
              log("ASRListServlet.execute(): server delete. associatedProviderName-" + 
                  associatedProviderName);
              MRCPASRServerConfig.delete(name);
              log("ASRListServlet.execute(): deleted server with name '" + name + "' successfully");
              MRCPASRProviderConfig.getMRCPASRProvider(
                associatedProviderName).refresh();
              log("ASRListServlet.execute(): refreshed Provider '" + associatedProviderName +
                "' successfully after deleting Server.");
            } // else delete server and refresh its provider 
            } // if delete was requested
            else
            {
              log("ASRListServlet.execute(): Invalid request type for server " + requestType);
            } // invalid request type

          } // if we are deleting servers from the list page
          else if(configType.equals("group"))
          {
            if(requestType.equals("reload_all"))
            {
               MRCPASRDialogGroupConfig.refreshAll();
            } // reload all groups
            else if(requestType.equals("reload"))
            {
              try
              {
                // A non-numeric id only skips the reload. The list is still shown.
                int id = new Integer(name);
                MRCPASRDialogGroupConfig.getMRCPDialogGroup(id).refresh();
              }
              catch(NumberFormatException e)
              {
                log("ASRListServlet.execute(): Unable to reload data in " +
                     "repos: invalid id", e);
              }
            } // reload the group with id in request parameter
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
              try
              {
                // This reads the raw "name" request parameter. Only a NumberFormatException is
                // handled here; any other failure in the lookup, delete or refresh goes to the
                // outer catch blocks.
                int id =  new Integer(req.getParameter("name"));
                // The provider is found through the group before the group is deleted, and
                // refreshed after it.
                String associatedProviderName = ASRGroupBean.getASRGroupBean(id).getProviderName();
                log("ASRListServlet.execute(): dialog group delete. associatedProviderName" + 
                    associatedProviderName );
                DialogGroupConfig.delete(id);
                log("ASRListServlet.execute(): deleted Dialog group with id '" +
                    id + "' successfully");
                MRCPASRProviderConfig.getMRCPASRProvider(associatedProviderName).refresh();
                log("ASRListServlet.execute(): refreshed Provider '" + 
                      associatedProviderName + "' successfully after " +
                      "deleting Dialog group.");
              }
              catch(NumberFormatException e)
              {
                log("ASRListServlet.execute(): Unable to delete data in " +
                    "repos: invalid id", e);
              }  
            } // then delete the group
            else
            {
              log("ASRListServlet.execute(): Invalid request type for group " + requestType);
            } // invalid request type
          } // if we are reloading/deleting groups from the list page
          else
          {
            log("ASRListServlet.execute(): Unable to list MRCP data: Invalid configType: " +
                configType);
          } // invalid configuration type specified in parameter
        } // if we are doing an operation from the list page
        // The list bean is built for every licensed request, including failed or unknown
        // operations, so the user always lands back on the list.
        data = getListBean(configType, sortBy, sortDir); // list bean for the configuration type
        result.setDataBean(data);      // set the bean data now that it's updated
        result.setErrorBean(error);
        result.setNextPage(nextPage);
        log("ASRListServlet.execute(): Forwarding data " + data +
            " to page " + nextPage); // forward to the specified JSP 
      } // if the page is licensed      
    } catch(ConfigException ce) {
      log("ASRListServlet.execute(): Error " + ce.getMessage(), ce);
      // The error page bean is stored on the request before the exception is rethrown, so the
      // caller still receives the ConfigException.
      errBean = new ErrorBean();
      errBean.setErrorMessage(localeBean.getResourceBundle().getString("generic.error"));
      req.setAttribute("errbean", errBean);
      throw ce;
    } catch(Exception e) {      
      log("ASRListServlet.execute(): Error " + e.getMessage(), e);
      throw e;
    }
    return result;
  } // execute

  
} // class ASRListServlet
