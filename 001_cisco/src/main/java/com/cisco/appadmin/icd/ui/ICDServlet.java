/*
 * Serves the ICD administration pages. execute reads the request_type parameter and runs a handler
 * for skills, CSQs (held in CSDConfigDataBean), resources, resource groups, bulk skills, autowork
 * and timer settings, or teams. Each handler returns an ExecuteResult holding a data bean, an
 * error bean and the JSP to show next. All handlers go through the shared dbiaqConfig field, which
 * execute fetches with its cache on for the length of the request, and most also wrap it in an
 * LDAPIAQWebConfig. The multi-page CSQ editor keeps its working bean in the HTTP session under
 * CSDConfig, so the configure pages must run before the show-resources and save requests. Most
 * writes are refused while AppAdminUtil reports an archive request and many also take the cluster
 * mutex, while most failures go through handleException, which also closes and drops the DB_CONFIG
 * servlet-context attribute.
 */
package com.cisco.appadmin.icd.ui;

import com.cisco.License.flexlm.LicenseException;
import com.cisco.app.ApplicationException;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.csq.util.CsqUtil;
import com.cisco.appadmin.icd.bean.ABRSettingDataBean;
import com.cisco.appadmin.icd.bean.ABRSettingErrorBean;
import com.cisco.appadmin.icd.bean.CSDConfigDataBean;
import com.cisco.appadmin.icd.bean.CSDConfigErrorBean;
import com.cisco.appadmin.icd.bean.CSDData;
import com.cisco.appadmin.icd.bean.CSDListDataBean;
import com.cisco.appadmin.icd.bean.ResourceConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceConfigErrorBean;
import com.cisco.appadmin.icd.bean.ResourceGroupConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceGroupConfigErrorBean;
import com.cisco.appadmin.icd.bean.ResourceGroupListDataBean;
import com.cisco.appadmin.icd.bean.ResourceListDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigErrorBean;
import com.cisco.appadmin.icd.bean.SkillListDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigErrorBean;
import com.cisco.appadmin.icd.bean.TeamListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.systemparams.util.AppUserSyncException;
import com.cisco.appadmin.systemparams.util.SystemParameterRmCmService;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.util.Properties;
import com.cisco.wf.admin.PromptList;
import com.cisco.wf.admin.iaq.ABRSetting;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.ResourceGroupData;
import com.cisco.wf.admin.iaq.SkillData;
import com.cisco.wf.admin.iaq.SkillListItem;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.cisco.wf.admin.iaq.util.jms.NotifyRoutingandQueuingTopic;
import com.cisco.wf.admin.iaq.util.jms.event.NotificationType;
import com.cisco.wf.admin.icd.CSQHome;
import com.cisco.wf.admin.icd.CSQMatcher_crs30;
import com.cisco.wf.admin.icd.entity.CSQBean_crs30;
import com.cisco.wf.admin.util.AutoAnswerType;
import org.apache.commons.collections.CollectionUtils;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.persistence.NoResultException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Dispatches ICD administration requests to their handlers and selects the
 * next page to show.
 */
public class ICDServlet extends AppAdminBaseServlet implements ICDConstants
{
    /**
     * Loaded only by the team.configure branch from SubsystemRmCm.properties. When that file is
     * not found it is replaced by an empty Properties. Its moveAgentToNotReadyOnNonICDCall entry
     * becomes the global setting shown on the team configure page.
     */
    private Properties SubsytemRmCmPropertyFile;
    /**
     * Refreshed from getServletContext() at the start of every execute call. cleanDBIAQConfig
     * looks up and removes the DB_CONFIG attribute here, and readResources passes it to
     * ICDUtil.getDbConfig.
     */
    ServletContext servletContext = null;
    /**
     * Holds what dbiaqConfig.dbSyncResources() returned on the latest syncResources call in this
     * servlet instance. deleteResources and readDeleteResources hand it to the page as the
     * deleted-resources list, so that page shows the result of the last sync rather than a fresh
     * query.
     */
    private ArrayList deletedAgents = null;
    /**
     * Set by readResource from the userView request parameter and read back by
     * updateResourceConfig. The value "true" sends the user to the user-maintenance setup page
     * after a resource save instead of the resource list.
     */
    public String userView = null;
    /**
     * Replaced by readResource with the last resource it opened, or with an empty bean when that
     * resource was not found. saveResource reads its type when the agent cannot be read from the
     * database, and its order and group name when it decides which order to keep.
     */
    private ResourceConfigDataBean resourceConfigDataBean = null;
    /**
     * Assigned at the top of every execute call from ICDUtil.getDbConfig(), with caching turned
     * on. Every handler reads and writes through it. The finally block of execute turns caching
     * off again.
     */
    private DBIAQConfiguration dbiaqConfig;

    /**
     * Returns class name of the resource bundle used by this servlet
     */
    @Override
    public String getResourceBundleClassName()
    {
        return "com.cisco.appadmin.text.resources.ICDRB";
    }

    /**
     * Executes the Servlet request by performing the action indicated in the
     * request parameter and returning to the JSP page indicated by the
     * updated variable values or the next page string.
     */
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
            throws Exception
    {
        // getRequestType comes from the base servlet. Every branch below compares the result with
        // a fixed string, and a null value sends the browser to the RmCm JTAPI configure request
        // instead.
        String requestType        = getRequestType(req);
        // A missing wizard parameter becomes the empty string, so the later wizard.equals("true")
        // tests never meet null. Only the exact value "true" keeps the user on the configure page
        // after a skill or resource group save.
        String  wizard              = (req.getParameter("wizard")!=null)?req.getParameter("wizard"):"";
        ExecuteResult result      = new ExecuteResult();
        // Shared by all the archive checks below. Its message is the archive request text, and
        // error.jsp receives it through the errbean request attribute rather than through the
        // result.
        ErrorBean errBean = new ErrorBean();
        // Only the write branches assign it. The finally block of this method passes it to
        // releaseClusterMutex whichever branch ran, including read branches where it is still
        // null.
        ClusterMutexBean clusterMutexBean = null;

         // A non-empty value means an archive request is running. Write branches test it before
         // doing anything and show its text on error.jsp, leaving the data untouched.
         String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        try
        {
            // Instantiating dbiaqConfig before acquiring Cluster Mutex
            dbiaqConfig = ICDUtil.getDbConfig();
            // Caching stays on for the whole request so the handlers below share cached reads. It
            // is switched off in the finally block, which runs even when a branch returns early or
            // an exception is caught.
            dbiaqConfig.enableCache(true);
            // The context is refreshed on every request because cleanDBIAQConfig and readResources
            // work on its attributes.
            servletContext = getServletContext();
            
             // The branches form one long if/else chain. Most return directly, but the report
             // branches and the abr branches only set result and fall through to the return after
             // the finally block.
             if (requestType == null)
            {
                result.setNextPage("/appadmin/RmCm?request_type=rmjtapi.configure");
                return result;
            }
            else if (requestType.equals("skill.list") ||
                     requestType.equals("skill.cancel"))
            {
                // readSkillsList returns in every case and puts any failure in its error bean. The
                // list page is therefore shown even when the skills could not be read.
                result = readSkillsList(localeBean);
                result.setNextPage("icd_skill_list.jsp");
                return result;
            }
            else if (requestType.equals("skill.sort"))
            {
                // The list is read from the database again and then reordered in place by
                // sort(req, SkillListDataBean), which reads the sort_by and sort_dir parameters.
                result = readSkillsList(localeBean);
                SkillListDataBean skillListDataBean = (SkillListDataBean) result.getDataBean();
                sort(req, skillListDataBean);
                result.setDataBean(skillListDataBean);
                result.setNextPage("icd_skill_list.jsp");
                return result;
            }
            else if (requestType.equals("skill.delete"))
            {

                 // Archive check in two steps. The first test uses the value read when the request
                 // began; if that was empty, the value is read again right before the delete, so
                 // an archive that started in between still blocks it. Either hit shows error.jsp
                 // with the archive text.
                 if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                 }else {
                    log("Inside archive Request EMPTY Block");
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        return result;
                    }
                }
                // deleteSkill chooses its own next page: the skill list after a direct delete, or
                // the delete warning page when CSQs or agents still use the skill.
                return deleteSkill(req, localeBean);
            }
            else if (requestType.equals("skill.delete.confirmed"))
            {
                // Same two-step archive check as skill.delete. Skill writes take no cluster mutex.
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        return result;
                    }
                }
                // Reached after the user accepts the warning page. deleteSkillConfirmed deletes
                // without checking again which CSQs and agents use the skill.
                result = deleteSkillConfirmed(req, localeBean);
                
                return result;
            }
            else if (requestType.equals("skill.configure"))
            {
                // The configure JSP reads request_type from the request. readSkill sets the next
                // page itself: the configure page, or the list page when an existing skill cannot
                // be read.
                req.setAttribute("request_type", requestType);
                result = readSkill(req, localeBean);
                
                return result;
            }
            else if (requestType.equals("skill.update"))
            {

                 // Archive check before saving a skill. An active archive leaves the submitted
                 // name unsaved and shows error.jsp.
                 if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                 }else {
                    log("Inside archive Request EMPTY Block");
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        return result;
                    }
                }
                // saveSkill reports forbidden characters, duplicate names and save failures
                // through its error bean. On any of these the configure page is shown again with
                // the bean that saveSkill filled.
                result = saveSkill(req, localeBean);
                
                if (result.getErrorBean().hasErrorOccurred())
                {
                    result.setNextPage("icd_skill_configure.jsp");
                    return result;
                }
                
                // In wizard mode the configure page is shown again after a successful save, ready
                // for the next entry. Otherwise the refreshed list is shown.
                if(wizard.equals("true")){
                    req.setAttribute("request_type", requestType);
                    result.setNextPage("icd_skill_configure.jsp");
                }
                else {
                    result = readSkillsList(localeBean);
                    result.setNextPage("icd_skill_list.jsp");
                }
                return result;
            }
            else if (requestType.equals("skill.openreport"))
            {
                // There is no return here: result falls through the finally block to the return at
                // the end of the method.
                result = readSkillReport(req, localeBean);
                result.setNextPage("icd_skill_report.jsp");
            }
            else if (requestType.equals("csd.list") ||
                     requestType.equals("csd.configure.cancel") ||
                     requestType.equals("csd.skills.cancel"))
            {
                // All three request types end on the CSQ list. request_type is overwritten with
                // "csd.list" so the list page sees one value whichever button led here.
                result = readCSDList(localeBean, req);
                req.setAttribute("request_type", "csd.list");
                result.setNextPage("icd_esd_list.jsp");
                return result;
            }
            else if (requestType.equals("resource.list")||
                     requestType.equals("resource.cancel"))
            {
                // getResourceList runs syncResources before reading, so this list request also
                // refreshes the deleted-resources data held in deletedAgents.
                result = getResourceList(req, localeBean);
                result.setNextPage("icd_resource_list.jsp");
                return result;
            }
            else if(requestType.equals("resource.list.openreport"))
            {
                // getResourceReport also puts a list of per-resource CSQ counts in the
                // numCSQArrayList request attribute for the report page.
                result = getResourceReport(req, localeBean);
                result.setNextPage("icd_resource_list_report.jsp");
                return result;
            }
            else if(requestType.equals("resource.configure"))
            {
                // isReport false loads the resource groups for the edit form. True, used by
                // resource.openreport below, loads the CSQs matched to the resource and their
                // count instead.
                result = getResourceDetails(req, localeBean,false);
                result.setNextPage("icd_resource_configure.jsp");
                return result;
            }
            else if(requestType.equals("resource.openreport"))
            {
                result = getResourceDetails(req, localeBean,true);
                result.setNextPage("icd_resource_report.jsp");
                return result;
            }
            else if(requestType.equals("resource.sort"))
            {
             // sortResources reads the resource list again and orders it by the column given in
             // sort_by.
             result = sortResources(req,localeBean);
                result.setNextPage("icd_resource_list.jsp");
                return result;
            }
           else if(requestType.equals("resource.update"))
           {
               // updateResourceConfig runs its own archive checks and cluster mutex and picks the
               // next page, so its result is returned unchanged.
               return updateResourceConfig(req,localeBean);
           }
           else if(requestType.equals("deleteresource.list"))
           {
                // Lists the resources removed by the most recent synchronisation, taken from
                // deletedAgents.
                result = getInactiveResources(req,localeBean);
                result.setNextPage("icd_deleteresources_list.jsp");
                return result;
           }
           else if(requestType.equals("resource.delete"))
           {
                // deleteInactiveResources deletes the selected resources, syncs again and reads
                // the resources that remain.
                result = deleteInactiveResources(req,localeBean);

                // When the delete result carries an error bean, the list is read again with
                // readResources and that error bean is attached to the fresh result, so the page
                // shows both the message and the current data.
                if(result.getErrorBean() !=null)
                {
                    ErrorBean tmpErrBean = result.getErrorBean() ;
                    result = readResources(req) ;
                    result.setErrorBean(tmpErrBean);
                    result.setNextPage("icd_resource_list.jsp");
                    return result;
                }
                
                result.setNextPage("icd_resource_list.jsp");
                return result;
           }
            else if (requestType.equals("rg.list") ||
                     requestType.equals("rg.cancel"))
            {
                // readResourceGroups reports failures through its error bean and still returns a
                // list bean, so the list page is always shown.
                result = readResourceGroups(localeBean);
                result.setNextPage("icd_rg_list.jsp");
                return result;
            }
            else if (requestType.equals("rg.configure"))
            {
                // readResourceGroup returns an error when an existing group named in the request
                // cannot be read. In that case the list page is shown instead of the configure
                // form.
                result = readResourceGroup(req, false, localeBean);
                req.setAttribute("request_type", requestType);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    log("ICDServlet.execute() - redirecting to RG List page because an error occurred");
                    result.setNextPage("icd_rg_list.jsp");
                }
                else
                {
                    log("ICDServlet.execute() - redirecting to RG configure page");
                    result.setNextPage("icd_rg_configure.jsp");
                }
                return result;
            }
            else if (requestType.equals("rg.update"))
            {
                 // Archive check before saving a resource group. As with skills, no cluster mutex
                 // is taken.
                 if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                 }else {
                    log("Inside archive Request EMPTY Block");
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        return result;
                    }
                }
                // saveResourceGroup rejects forbidden characters, duplicate names and failed saves
                // through its error bean, and the configure page is then shown again.
                result = saveResourceGroup(req, localeBean);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    result.setNextPage("icd_rg_configure.jsp");
                    return result;
                }
                
                // Wizard mode again keeps the user on the configure page after a successful save.
                if(wizard.equals("true")){
                      req.setAttribute("request_type", requestType);
                      result.setNextPage("icd_rg_configure.jsp");
                      return result;
                }
                else {
                    result = readResourceGroups(localeBean);
                    result.setNextPage("icd_rg_list.jsp");
                    return result;
                }
            }
            else if (requestType.equals("rg.sort"))
            {
                // Resource groups are read again and reordered in place by sort(req,
                // ResourceGroupListDataBean).
                result = readResourceGroups(localeBean);
                ResourceGroupListDataBean rgListDataBean = (ResourceGroupListDataBean) result.getDataBean();
                sort(req, rgListDataBean);
                result.setDataBean(rgListDataBean);
                req.setAttribute("request_type", requestType);
                result.setNextPage("icd_rg_list.jsp");
                return result;
            }
            else if (requestType.equals("rg.delete"))
            {
                 // Archive check before a resource group delete.
                 if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                 }else {
                    log("Inside archive Request EMPTY Block");
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        return result;
                    }
                }
                // deleteRG deletes directly when no CSQ or agent uses the group; otherwise it
                // returns the warning page so the user can confirm.
                result = deleteRG(req, localeBean);

                return result;
            }
            else if (requestType.equals("rg.delete.confirmed"))
            {
                // Archive check before the confirmed delete.
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        return result;
                    }
                }
                // deleteRGConfirmed deletes the group after the user accepted the warning, without
                // checking its CSQs and agents again.
                result = deleteRGConfirmed(req, localeBean);

                return result;
            }
            else if (requestType.equals("rg.openreport"))
            {
                // Report branch without a return; result reaches the return after the finally
                // block.
                result = readResourceGroup(req, true, localeBean);
                result.setNextPage("icd_rg_report.jsp");
            }
            else if (requestType.equals("csd.sort"))
            {
                // The CSQ list is read again. A failure while sorting is only logged, and the page
                // then shows the list in the order it was read.
                result = readCSDList(localeBean, req);
                CSDListDataBean csdListDataBean = (CSDListDataBean) result.getDataBean();

                try
                {
                sort(req, csdListDataBean);
                }
                catch (Exception ex)
                {
                    log("sorting of csq failed");
                }
                
                result.setDataBean(csdListDataBean);
                req.setAttribute("request_type", "csd.list");
                result.setNextPage("icd_esd_list.jsp");
                return result;
            }
            else if (requestType.equals("csd.delete"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - CSD Delete.");
                    // From here on, CSQ, bulk skill, ABR and team writes take the cluster mutex
                    // before the archive value is read the second time. The second read therefore
                    // covers an archive that began while this request waited for the mutex.
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        // The mutex is already held at this point, so it is released before
                        // leaving.
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }

                // deleteCSD reports only success or failure. The page needs the refreshed CSQ
                // list, which readCSDList builds with a new error bean, so the delete error is
                // carried over below.
                result = deleteCSD(req, localeBean);
              String errMessage = "";
              boolean hasErrOccurred = false;

                // Example: a failed delete sets csd.error.delete in deleteCSD's bean. The flag and
                // the text are kept here and written onto the error bean of the list read below,
                // so the list page shows the message next to the current CSQs.
                if (result.getErrorBean().hasErrorOccurred()){
                    errMessage = result.getErrorBean().getErrorMessage();
                    hasErrOccurred = true;
                }

                result = readCSDList(localeBean, req);

               if (hasErrOccurred){
                    result.getErrorBean().setErrorOccurred(hasErrOccurred);
                    result.getErrorBean().setErrorMessage(errMessage);
                }

                req.setAttribute("request_type", "csd.list");
                result.setNextPage("icd_esd_list.jsp");
                return result;
            }
            else if (requestType.equals("csd.configure"))
            {
                // configureCSDFirstPage starts the CSQ editor. It builds the CSDConfigDataBean
                // from the stored CSQ, or from defaults when csdid is absent, and stores it in the
                // session under CSDConfig.
                result = configureCSDFirstPage(req, localeBean);
                req.setAttribute("request_type", requestType);

                // If the CSQ cannot be loaded, the list page is shown with that message instead of
                // an empty form.
                if (result.getErrorBean().hasErrorOccurred())
                {
                    String errMessage = result.getErrorBean().getErrorMessage();
                    result = readCSDList(localeBean, req);
                    result.getErrorBean().setErrorOccurred(true);
                    result.getErrorBean().setErrorMessage(errMessage);
                    req.setAttribute("request_type", "csd.list");
                    result.setNextPage("icd_esd_list.jsp");
                    return result;
                }

                result.setNextPage("icd_esd_configure.jsp");
                return result;
            }
            else if (requestType.equals("csd.configure.next"))
            {
                log("ICDServlet - requestType " + requestType);
                // validateCSDConfig only checks that a changed CSQ name is not already used, and
                // it always names icd_esd_configure.jsp as the next page.
                result = validateCSDConfig(req, localeBean);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    // On a duplicate name the first page is shown again with a bean rebuilt from
                    // the submitted fields, so the user's input is kept rather than the session
                    // copy.
                    result.setDataBean(getCSDDataBeanonError(req));

                    return result;
                }

                req.setAttribute("request_type", requestType);
                // configureCSDSecondPage copies the first page's fields into the session bean and
                // picks the skills page or the resource group page from csdrpmodel_index.
                result = configureCSDSecondPage(req, localeBean);
                
                if (result.getErrorBean().hasErrorOccurred())
                {
                    // When the second page fails, the result already names icd_esd_configure.jsp,
                    // and the form is filled again from the request parameters.
                    result.setDataBean(getCSDDataBeanonError(req));
                }

                return result;
            }
            else if (requestType.equals("csd.skills.reloadrscsel"))
            {
                // Archive check before reloading the skill selection of a CSQ.
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - CSD Skills update.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                // Reload of the skills page after the selection criteria changed. Only the session
                // bean is updated and nothing is saved; a fresh result replaces the one used by
                // the archive checks.
                result = new ExecuteResult();
                String rscSelCrit = req.getParameter("csdRSC");
                String skillRsc = req.getParameter("skillresources");
                HttpSession session = req.getSession();

                // Relies on the CSDConfig bean placed in the session by configureCSDFirstPage.
                // Without it the call after the try block throws, and the outer catch shows
                // error.jsp.
                CSDConfigDataBean csdConfigDataBean = (CSDConfigDataBean) session.getAttribute("CSDConfig");
                try
                {
                    if (csdConfigDataBean != null)
                    {
                        csdConfigDataBean.setResourceSelectionCriteria(rscSelCrit);
                        // The skillresources value is stored with the "SK:" prefix, the form that
                        // readCSD and saveCSD treat as a skill-based resource pool.
                        csdConfigDataBean.setResourcePool("SK:" + skillRsc);

                        ArrayList assignedSkills = ICDUtil.evaluateSkillExpressionToList("SK:" + skillRsc);

                        csdConfigDataBean.setAssignedSkills(assignedSkills); // Store all assigned skills

                        if (assignedSkills != null)
                        {
                            // selectedSkills mirrors assignedSkills with five strings per skill:
                            // ID, name, level, weight, order. This is the same layout
                            // configureCSDSecondPage and readCSD build.
                            ArrayList selectedSkills = new ArrayList(assignedSkills.size());

                            SkillListItem sItem;
                            String[]      quad;

                            for (Iterator it = assignedSkills.iterator();it.hasNext();)
                            {
                                sItem = (SkillListItem) it.next();
                                quad =
                                    new String[] {
                                        Integer.toString(sItem.getID()), sItem.getSkillName(),
                                        Integer.toString(sItem.getLevel()),
                                        Integer.toString(sItem.getWeight()),
                                        Integer.toString(sItem.getOrder())
                                    };
                                log(" ICDServlet - rexecute() for resource Criteria reload() -  Skill Desc:" +
                                    sItem.getSkillName() + "weight:" + Integer.toString(sItem.getWeight()) +
                                    " order:" + Integer.toString(sItem.getOrder()));
                                selectedSkills.add(quad);
                            }

                            csdConfigDataBean.setSelectedSkills(selectedSkills);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // A failure while evaluating the skill expression is only logged. The page is
                    // then shown with whatever the bean already held.
                    log("Exception occurred for resource Criteria reload() " + ex.getMessage());
                    ex.printStackTrace();
                }

                req.setAttribute("resrcSel", csdConfigDataBean.getResourceSelectionCriteria());
                result.setDataBean(csdConfigDataBean);
                result.setNextPage("icd_csd_skills_configure.jsp");
                return result;
            }
            else if (requestType.equals("csd.rg.showresources"))
            {
                // Shows the agents of the resource group picked on the page without saving
                // anything. The session bean's pool is pointed at that group.
                result = readRGResources(req, localeBean);
                result.setNextPage("icd_csd_rg_configure.jsp");
                return result;
            }
            else if (requestType.equals("csd.rg.update"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - CSD RG Update.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                // saveCSD with rg true builds an "RG:" resource pool from the csdRG parameter. On
                // success the CSQ list is shown; on failure saveCSD's own next page, the first
                // configure page, is kept.
                result = saveCSD(req, localeBean, true);

                if (!result.getErrorBean().hasErrorOccurred())
                {
                    result = readCSDList(localeBean, req);
                    req.setAttribute("request_type", "csd.list");
                    result.setNextPage("icd_esd_list.jsp");
                }
                
                return result;
            }
            else if (requestType.equals("csd.openreport"))
            {
                // readCSD loads the stored CSQ with its agents. This branch falls through to the
                // return after the finally block.
                result = readCSD(req, localeBean);
                result.setNextPage("icd_csd_rg_report.jsp");
            }
            else if (requestType.equals("csd.skills.showresources"))
            {
                // readSkillsResources previews the agents matching the submitted skill expression
                // and selection criteria. Nothing is written to the database.
                result = readSkillsResources(req, localeBean);
                result.setNextPage("icd_csd_skills_showresources.jsp");
                return result;
            }
            else if (requestType.equals("csd.skills.update"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - CSD Skills update.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                // saveCSD with rg false builds the pool from skillresources and keeps only the
                // skills that still exist.
                result = saveCSD(req, localeBean, false);
                // request_type is set before the outcome is known; a successful save overwrites it
                // with csd.list.
                req.setAttribute("request_type", requestType);

                if (!result.getErrorBean().hasErrorOccurred())
                {
                    result = readCSDList(localeBean, req);
                    req.setAttribute("request_type", "csd.list");
                    result.setNextPage("icd_esd_list.jsp");
                }
                
                return result;
            }
            else if (requestType.equals("csd.skills.openreport"))
            {
                // CSQ skills report, falling through like the other report branches.
                result = readCSD(req, localeBean);
                result.setNextPage("icd_csd_skills_report.jsp");
            }
            else if (requestType.equals("bulkskill.list") ||
                     requestType.equals("bulkskill.cancel"))
            {
                // The bulk skill pages work on the resource list, so they use getResourceList,
                // which synchronises resources first.
                result = getResourceList(req,localeBean);
                result.setNextPage("icd_bulkskill_list.jsp");
                return result;
            }
            else if (requestType.equals("bulkskill.sort"))
            {
                result = getResourceList(req,localeBean);
                log("BULKSKILL_SORT - Start sorting ");
                ResourceListDataBean resourceListDataBean = (ResourceListDataBean) result.getDataBean();
                // Same column sort as resource.sort, applied to a freshly read list.
                sort(req, resourceListDataBean);
                result.setDataBean(resourceListDataBean);
                result.setNextPage("icd_bulkskill_list.jsp");
                return result;
            }
            else if (requestType.equals("bulkskill.add"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - Bulk Skills Add.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                // bulkskill.add and bulkskill.del differ only in the integer passed to
                // BulkSkill.open (1 here, 2 below) and in the mutex text. Both continue to
                // icd_bulkskill_add.jsp.
                result = BulkSkill.open(this, req, 1, localeBean);
                
                // On error the resource list is read again and BulkSkill's error bean is attached,
                // so the list page explains why the bulk page did not open.
                if (result.getErrorBean().hasErrorOccurred())
                {
                     errBean = result.getErrorBean();
                     result = getResourceList(req,localeBean);
                     result.setErrorBean(errBean);
                     result.setNextPage("icd_bulkskill_list.jsp");
                    return result;
                }

                result.setNextPage("icd_bulkskill_add.jsp");
                return result;
            }
            else if (requestType.equals("bulkskill.del"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - Bulk Skills Delete.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                result = BulkSkill.open(this, req, 2, localeBean);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    errBean = result.getErrorBean();
                    result = getResourceList(req,localeBean);
                    result.setErrorBean(errBean);
                    result.setNextPage("icd_bulkskill_list.jsp");
                    return result;
                }

                result.setNextPage("icd_bulkskill_add.jsp");
                return result;
            }
            else if (requestType.equals("bulkskill.update"))
            {

                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - Bulk Skills update.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                // BulkSkill.save applies the bulk change. The resource list is read again in both
                // outcomes.
                result = BulkSkill.save(this, req, localeBean);
                ResourceListDataBean resourceListDataBean;
                if (result.getErrorBean().hasErrorOccurred())
                {
                     errBean = result.getErrorBean();
                     result = getResourceList(req,localeBean);
                     result.setErrorBean(errBean);
                }
                else {
                    // After a successful save, the agents that BulkSkill.getAgentsWithExcessCSQ
                    // returns are attached to the list bean so the page can point them out.
                    List<String> agentsWithExcessCSQ = BulkSkill.getAgentsWithExcessCSQ(this, req);
                    result = getResourceList(req,localeBean);
                    resourceListDataBean = (ResourceListDataBean) result.getDataBean();
                    resourceListDataBean.setAgentsWithExcessCSQ(agentsWithExcessCSQ);
                    log("ICDServlet.execute(): Agents with excess number of CSQs Assigned - "+agentsWithExcessCSQ);
                }
                result.setNextPage("icd_bulkskill_list.jsp");

                return result;
            }
            else if (requestType.equals("abr.list")
                     || requestType.equals("abr.cancel"))
            {
                // abr.list and abr.cancel have no return; result reaches the end of the method
                // after the finally block.
                result = readABRSettings(localeBean);
                result.setNextPage("icd_abr_setting.jsp");
            } else if  (requestType.equals("abr.update"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - ABR Update.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
                // writeABRSettings reports its own failures, so the settings page is shown in both
                // outcomes.
                result = writeABRSettings(req, localeBean);
                result.setNextPage("icd_abr_setting.jsp");
            }
            else if (requestType.equals("team.list") ||
                     requestType.equals("team.cancel"))
            {
            try
            {
                // Resources are synchronised before the team list is read. A sync failure is
                // logged and the team list is still read below.
                syncResources();
            }
            catch (AppUserSyncException e)
            {
                log("Exception during sync of device and profoles to application user", e);
                String msg = localeBean.getResourceBundle().getString("deviceandprofiles.sync.failed");
                errBean.setErrorMessage(msg);
                errBean.setErrorOccurred(true);


            } catch (Exception e){
                // Any other sync failure also closes and drops the DB_CONFIG context attribute
                // through cleanDBIAQConfig.
                log("ICDServlet.execute - exception occured while doing syncResources:",e);
                cleanDBIAQConfig();
            }

                result = readTeams(localeBean);
                result.setNextPage("icd_team_list.jsp");
                return result;
            }
            else if (requestType.equals("team.configure"))
            {

                try
                {
                   // The properties file is read on every team.configure request. A missing file
                   // falls back to an empty Properties, which leads to the default below.
                   SubsytemRmCmPropertyFile = Config.getProperties("SubsystemRmCm.properties");
                }
                  catch (ConfigNotFoundException ex)
                  {
                     log("ICDServlet - RMCMSubsystem properties not found - " +
                          ex.getMessage(), ex);
                      SubsytemRmCmPropertyFile = new Properties();
                  }
                String globalSettingValueOfMoveAgentToNotReady = SubsytemRmCmPropertyFile.getProperty("com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall");
                // A missing or blank setting is treated as "false". Example: an entry of only
                // spaces trims to length 0 and becomes "false"; any other text is passed on
                // unchanged.
                if((globalSettingValueOfMoveAgentToNotReady == null)||(globalSettingValueOfMoveAgentToNotReady.trim().length()<1))
		{
                        globalSettingValueOfMoveAgentToNotReady="false";
		}
                       log("ICDServlet GlobalSettingValueOfMoveAgentToNotReady value from SubsytemRmCmProperty file ----" + globalSettingValueOfMoveAgentToNotReady);
                // readTeam also stores the loaded bean in the session for the later team.update
                // comparison.
                result = readTeam(req, localeBean, false);
			// A team that cannot be read sends the user back to the team list with the read error
			// instead of an empty form.
			if(result.getErrorBean().hasErrorOccurred())
			{
                          TeamConfigErrorBean teamErrorBean = (TeamConfigErrorBean)result.getErrorBean() ;
                          result = readTeams(localeBean);
                          result.setErrorBean(teamErrorBean);
                          result.setNextPage("icd_team_list.jsp");
                          return result;
			}
			else
			{
			TeamConfigDataBean teamConfigDataBean = (TeamConfigDataBean)result.getDataBean();
                           // The global setting is only attached when the team was read
                           // successfully.
                           teamConfigDataBean.setGlobalSettingValueOfMoveAgentToNotReady(globalSettingValueOfMoveAgentToNotReady);
			}
                result.setNextPage("icd_team_configure.jsp");
                return result;
            }
            else if (requestType.equals("team.update"))
            {
                if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - Team update.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }

                // saveTeam saves the team, moves agents between teams and sends the related
                // notifications. On error it returns the configure page data with the error bean.
                result = saveTeam(req, localeBean);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    result.setNextPage("icd_team_configure.jsp");
                    return result;
                }

                result = readTeams(localeBean);
                result.setNextPage("icd_team_list.jsp");
                return result;
            }
            else if (requestType.equals("team.sort"))
            {
                result = readTeams(localeBean);

                // readTeams can return a null data bean after a failure, so sorting runs only when
                // no error is flagged.
                if (!result.getErrorBean().hasErrorOccurred())
                {
                    TeamListDataBean teamListDataBean = (TeamListDataBean) result.getDataBean();
                    sort(req, teamListDataBean);
                    result.setDataBean(teamListDataBean);
                }

                result.setNextPage("icd_team_list.jsp");
                return result;
            }
             else if (requestType.equals("team.delete"))
            {
                 if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                 }else {
                    log("Inside archive Request EMPTY Block");
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - Team delete.");
                    clusterMutexBean = attemptClusterMutex(req);
                    archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                    if(archiveReqVal.length()>0) {
                        log("Inside archive Request NOT EMPTY Block");
                        log("Performing '"+ archiveReqVal+"'Operation");
                        errBean.setErrorMessage(archiveReqVal);
                        req.setAttribute("errbean",errBean);
                        result.setNextPage("error.jsp");
                        releaseClusterMutex(clusterMutexBean);
                        return result;
                    }
                }
               // deleteTeam always ends on the team list, read again after the delete, with its
               // error bean attached only when the delete failed.
               return deleteTeam(req, localeBean);
            }
            else if (requestType.equals("team.openreport"))
            {
				// Team report, using the same read as team.configure with isReport true; it falls
				// through to the final return.
				result = readTeam(req, localeBean, true);
				result.setNextPage("icd_team_report.jsp");
            }
        }
        catch (SQLException ex)
        {
            // Each catch below maps an exception type to a message, closes and drops the DB_CONFIG
            // context attribute, and shows error.jsp. SQL failures use the generic
            // sql.error.general text rather than the exception message.
            log("ICDServlet.execute() - SQL Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(localeBean.getResourceBundle().getString("sql.error.general"));
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        catch (ConfigNotFoundException ex)
        {
            // A ConfigNotFoundException uses the repos.error.general text.
            log("ICDServlet.execute() - Datastore Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(localeBean.getResourceBundle().getString("repos.error.general"));
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        catch (InterruptedException ex)
        {
            // Interrupted and application exceptions show their own message text.
            log("ICDServlet.execute() - Interrupted Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(ex.getMessage());
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        catch (UserException ex)
        {
            log("ICDServlet.execute() - UserException occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            // UserIOException is told apart here with instanceof and gets the userIO.error.general
            // text; other user errors get user.error.general.
            if(ex instanceof UserIOException)
                error.setErrorMessage(localeBean.getResourceBundle().getString("userIO.error.general"));
            else
                error.setErrorMessage(localeBean.getResourceBundle().getString("user.error.general"));
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        catch(ApplicationException ex)
        {
            log("ICDServlet.execute() - Application Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(ex.getMessage());
            error.setErrorOccurred(true);
            result.setErrorBean(error);
            cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        catch (Exception ex)
        {
            // Any other exception shows its message. Errors that are not exceptions reach the
            // Throwable catch below, which also cleans up the database configuration.
            log("ICDServlet.execute() - ERROR - " + ex.getMessage(), ex);

            ErrorBean error = new ErrorBean();
            error.setErrorMessage(ex.getMessage());
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        // Catching Throwables as well so the dbiaqConfig object is cleaned
        catch ( java.lang.Throwable ex)
        {
            log("ICDServlet.execute() - ERROR - java.lang.Throwable occured" + ex.getMessage(), ex);

            ErrorBean error = new ErrorBean();
            error.setErrorMessage("ICDServlet - Error occurred while processing request: " + ex.getMessage());
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        finally
        {
            // Runs on every path, including early returns and caught failures. It releases the
            // mutex taken by a write branch and switches off the cache turned on at the top.
            releaseClusterMutex(clusterMutexBean);
            dbiaqConfig.enableCache(false);
        }
                
        // Reached only by branches without their own return (the report branches, abr.list,
        // abr.cancel and abr.update) and by any request type no branch matches, which returns the
        // empty result created at the top.
        return result;
    }



    /**
     * Closes the connections of the stored database configuration
     * and removes it from the servlet context.
     */
    private void cleanDBIAQConfig(){
        // Works on the DB_CONFIG servlet-context attribute, not on the dbiaqConfig field. When no
        // instance is stored there, only the removeAttribute call has any effect.
        DBIAQConfiguration dbIaqConfig = (DBIAQConfiguration)servletContext.getAttribute("DB_CONFIG");
        if ( dbIaqConfig != null )
        {
            dbIaqConfig.closeConnections();
            dbIaqConfig = null;
        }
        // The attribute is removed even when it was absent, so the context never keeps a
        // configuration whose connections were closed here.
        servletContext.removeAttribute("DB_CONFIG");
    }


    /**
     * Gets the CSD data as CSDConfigDataBean on error
     *
     * @param request The HttpServletRequest object
     * @return CSDConfigDataBean created from request
     */
    private CSDConfigDataBean getCSDDataBeanonError(HttpServletRequest request)
    {
        CSDConfigDataBean csdConfigDataBean = new CSDConfigDataBean();

        // Rebuilds the first CSQ page from the raw request after a failed validation. Each number
        // that cannot be parsed falls back to its own default instead of failing.
        int csdID = 0;
        try
        {
            csdID = Integer.parseInt(getParameter(request,"csdid"));
        }
        catch( Exception e )
        {
            // A missing or non-numeric csdid gives BOGUS_ID, the id used for a CSQ that has not
            // been saved.
            csdID = BOGUS_ID;
        }
        log("in getCSDDataBeanonError csdID " + csdID);
        csdConfigDataBean.setCSDID(csdID);

        String csdName = getParameter(request,"csdname");
        log("in getCSDDataBeanonError  csdName " + csdName );
        csdConfigDataBean.setDescName( csdName );


        String queueAlgorithm = getParameter(request,"queuealgorithm");
        log("in getCSDDataBeanonError  queueAlgorithm" +queueAlgorithm );

        boolean autoWork = false;
        // Only "YES", in any letter case, turns autowork on. Anything else, including a missing
        // value, turns it off.
        if( getParameter( request,"autowork") !=null
            && "YES".equalsIgnoreCase(getParameter( request,"autowork" ))){
            autoWork = true;
        }else{
            autoWork = false;
        }

        log("in getCSDDataBeanonError  autoWork " +autoWork);

        int wrapUpTime = 0;
        try
        {
            wrapUpTime = Integer.parseInt(getParameter(request,"wrapuptime"));
        }
        catch( Exception esl )
        {
            // A wrap-up time that cannot be parsed becomes -1 here, while configureCSDSecondPage
            // uses 0 in the same case.
            wrapUpTime = -1;
        }
        log("in getCSDDataBeanonError  wrapUpTime" +wrapUpTime );

        int serviceLevel = 0;
        try
        {
            serviceLevel = Integer.parseInt(getParameter(request,"servicelevel"));
        }
        catch( Exception esl )
        {
            // The defaults of 5 for the service level and 70 for its percentage match the values
            // used in configureCSDSecondPage and saveCSD.
            serviceLevel = 5;
        }
        log("in getCSDDataBeanonError  serviceLevel" +serviceLevel );

        int serviceLevelPercentage = 0;
        try
        {
            serviceLevelPercentage = Integer.parseInt(getParameter(request, "servicelevelpercentage"));
        }
        catch( Exception esl )
        {
            serviceLevelPercentage = 70;
        }
        log("in getCSDDataBeanonError  serviceLevelPercentage" +serviceLevelPercentage );

        int queueType = 0;
        try
        {
            queueType = Integer.parseInt(getParameter(request, "queuetype_index"));
        }
        catch( Exception esl )
        {
            // The queue type falls back to 0.
            queueType = 0;
        }

        csdConfigDataBean.setQueueAlgorithm(queueAlgorithm);
        csdConfigDataBean.setAutoWork(autoWork);
        csdConfigDataBean.setWrapUpTime(wrapUpTime);
        csdConfigDataBean.setServiceLevel(serviceLevel);
        csdConfigDataBean.setServiceLevelPercentage(serviceLevelPercentage);
        csdConfigDataBean.setQueueType(queueType);
        try
        {
            String paramName = "csdrpmodel_index";
            String rpModelIndex = getParameter(request,paramName);
            int iRPModelIndex = Integer.parseInt(rpModelIndex);

            // Index 0 means skill-based and any other number means resource-group based. Example:
            // csdrpmodel_index "1" gives setResourceSkillBased(false).
            if (iRPModelIndex == 0)
                csdConfigDataBean.setResourceSkillBased(true);
            else
                csdConfigDataBean.setResourceSkillBased(false);

            log("ICDServlet configure next  - iRPModelIndex " + iRPModelIndex);
            // The prompt list and the prompt are set inside the same try. A missing or non-numeric
            // index therefore skips them and only marks the bean skill-based.
            csdConfigDataBean.setPromptList(getPromptList());
            csdConfigDataBean.setPrompt(getParameter(request,"prompt"));
        }
        catch( Exception e )
        {
            csdConfigDataBean.setResourceSkillBased(true);
        }

        return csdConfigDataBean;
    }


    /**
     * Reads the Autowork/Timer settings from the IAQ database and
     * returns the result settings in the ExecuteResult object
     *
     * @param localebean LocaleBean object
     * @return ExecuteResult with result Autowork/Timer settings
     */
    private ExecuteResult readABRSettings(LocaleBean localebean)
    {
        ABRSettingDataBean abrDataBean = new ABRSettingDataBean() ;
        ABRSettingErrorBean abrErrorBean = new ABRSettingErrorBean() ;
        ExecuteResult result = new ExecuteResult();
        try
        {
            log("ICDServlet.readABRSettings - Start");
            // The stored setting supplies the autowork flag, the wrap-up time and whether the
            // timer is on. When loading fails, the data bean keeps its own defaults.
            ABRSetting abrs = dbiaqConfig.loadABRSetting() ;
            abrDataBean.setAutoWork( abrs.getAutoWork() );
            abrDataBean.setWrapUpTime( abrs.getWrapUpTime() );
            abrDataBean.setTimerEnabled( abrs.timerEnabled() );
        }
        catch (SQLException ex)
        {
            log("ICDServlet.readABRSettings - SQLException occured:"+ ex.getMessage() );
            ex.printStackTrace() ;
            // Both the field message and the page message are set to abr.label.read.failed, with
            // the same text for SQL and other failures.
            abrErrorBean.setABRSettingErrorMessage(localebean.getResourceBundle().getString("abr.label.read.failed"));
            abrErrorBean.setABRSettingErrorOccurred(true);
            abrErrorBean.setErrorMessage(localebean.getResourceBundle().getString("abr.label.read.failed"));
        }
        catch( Exception e )
        {
            log("ICDServlet.readABRSettings - Exception occured:"+ e.getMessage() );
            e.printStackTrace();
            abrErrorBean.setABRSettingErrorMessage(localebean.getResourceBundle().getString("abr.label.read.failed"));
            abrErrorBean.setABRSettingErrorOccurred(true);
            abrErrorBean.setErrorMessage(localebean.getResourceBundle().getString("abr.label.read.failed"));
        }

        // Both beans are returned in every case. The error bean's flag tells the page whether the
        // values were actually read.
        result.setDataBean(abrDataBean);
        result.setErrorBean(abrErrorBean);
        return result;
    }


    /**
     * Writes the Autowork/Timer settings to the IAQ database
     * and returns the result settings in the ExecuteResult object
     *
     * @param req HttpServletRequest object
     * @param localebean LocaleBean object
     * @return ExecuteResult with result Autowork/Timer settings
     */
    private ExecuteResult writeABRSettings(HttpServletRequest req, LocaleBean localebean)
    {
        ABRSettingDataBean abrDataBean = new ABRSettingDataBean() ;
        ABRSettingErrorBean abrErrorBean = new ABRSettingErrorBean() ;
        ExecuteResult result = new ExecuteResult();
        try
        {
            log("ICDServlet.writeABRSettings - Start");
            String temp = getParameter(req, "autoWork" );
            boolean autoWork = false;
            // autoWork is on only when the parameter is exactly "1"; a missing value or any other
            // text leaves it off.
            if( temp != null ){
                if( temp.equals("1") )
                    autoWork = true;
            }
            log("ICDServlet.writeABRSettings - autoWork from request:"+ autoWork );
            int wrapUpTime = 0;
            temp = getParameter(req, "wrapValue");
            if( temp != null ){
                // A non-numeric wrapValue throws NumberFormatException. The generic catch below
                // turns that into an update failure before anything is saved.
                wrapUpTime = Integer.parseInt(temp);
            }
            log("ICDServlet.writeABRSettings - wrapUpTime from request:"+ wrapUpTime );
            abrDataBean.setAutoWork(autoWork);
            abrDataBean.setWrapUpTime(wrapUpTime);
            // The timer flag on the returned bean follows from the wrap-up time: for example 30
            // turns it on, while 0 leaves it unset.
            if( wrapUpTime > 0 ){
                abrDataBean.setTimerEnabled(true);
            }
            // Only the autowork flag and the wrap-up time are handed to ABRSetting; the timer flag
            // is not passed separately.
            dbiaqConfig.saveABRSetting( new ABRSetting( autoWork, wrapUpTime ) ) ;
        }
        catch (SQLException ex)
        {
            log("ICDServlet.writeABRSettings - SQLException occured" + ex.getMessage() );
            ex.printStackTrace();
            abrErrorBean.setABRSettingErrorMessage(localebean.getResourceBundle().getString("abr.label.update.failed"));
            abrErrorBean.setABRSettingErrorOccurred( true );
            // The data bean is marked as failed in addition to setting the error bean.
            abrDataBean.setUpdateFailed();
        }
        catch( Exception ex )
        {
            log("ICDServlet.writeABRSettings - Exception occured" + ex.getMessage() );
            ex.printStackTrace();
            abrErrorBean.setABRSettingErrorMessage(localebean.getResourceBundle().getString("abr.label.update.failed"));
            abrErrorBean.setABRSettingErrorOccurred( true );
            abrDataBean.setUpdateFailed();
        }

        result.setDataBean(abrDataBean);
        result.setErrorBean(abrErrorBean);

        return result;
    }


    /**
     * Reads the CSD list from the data source and
     * returns the result list in the ExecuteResult object
     *
     * @param localeBean LocaleBean object
     * @param req HttpServletRequest object
     * @return ExecuteResult with result CSD list
     */
    private ExecuteResult readCSDList(LocaleBean localeBean,  HttpServletRequest req)
    {
        // The session user id and role decide whether the whole CSQ list or only a supervisor's
        // CSQs is read.
        String userIDInRole = AppAdminUtil.getSessionUserID(req);
        String userInSession = AppAdminUtil.getSessionUserRole(req);
        ExecuteResult result = new ExecuteResult();
        CSDListDataBean csdListDataBean = new CSDListDataBean();
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        GenericIAQData[] genericList;
        EventServiceDeskData esdData = null;
        CSDData csdData = null;
        ArrayList csdList = new ArrayList();
        String csdType = "" ;
        try
        {
            log("ICDServlet - in readCSDList");
            License license = Cluster.getCluster().getLicense();
            // Without the IVR_ENHANCED license, only voice CSQs are added to the list further
            // down.
            boolean isPremium = license.checkout( "IVR_ENHANCED" );
            log("ICDServlet - in readCSDList - isPremium " + isPremium);
            genericList = null;
            // Every user starts with the full list. It is replaced only for a user in the
            // supervisor role, not the administrator role, when supervisorHasAccess() returns 2.
            genericList = ICDUtil.getGenericIAQList(dbiaqConfig, 1);
            if(! userInSession.equals(AppAdminUtil.ADMINISTRATOR_ROLE)&&
                 userInSession.equals(AppAdminUtil.SUPERVISOR_ROLE)  &&
                 AppAdminUtil.supervisorHasAccess() == 2)
            {//Supervisor[Assigned CSQs] .. read the list of CSQs assigned to him
                log("ICDServlet - userIDInRole@@@@ " + userIDInRole );
                genericList =
                    ICDUtil.getCSQListforASupervisor(dbiaqConfig, 1, userIDInRole );
            }
            if ((genericList != null) && (genericList.length>0))
            {
                for (int i = 0; i < genericList.length; i++)
                {
                    esdData = (EventServiceDeskData)genericList[i];
                    //this is done so that CSQ managed by Subsystem RnQ are not shown
                    //in CSD Configuration Page
                    if (null != esdData &&  CSQHome.isCsqManagedBySubsystemRnQ(esdData.getRoutingType()))
                    {
                        continue;
                    }

                    String resourcePoolExp = esdData.getResourcePool();
                    String resourcePool = null;
                    // The pool expression is turned into display text. An "RG:" pool becomes its
                    // resource group description, an "SK:" pool the skill names joined by comma
                    // and space, and an empty or missing pool null. Example: skills Sales and
                    // Billing give "Sales, Billing".
                    if (resourcePoolExp != null && resourcePoolExp.trim().length() >= 1)
                    {
                        if (resourcePoolExp.startsWith("RG:"))
                        {
                            resourcePool = ICDUtil.evaluateRPExpressionDescription(dbiaqConfig, esdData.getResourcePool());
                        }
                        else if(resourcePoolExp.startsWith("SK:"))
                        {
                            ArrayList skillList = ICDUtil.evaluateSkillExpressionToList(resourcePoolExp);
                            if (skillList != null)
                            {
                                Iterator itr = skillList.iterator();
                                SkillListItem sItem;
                                int count = 0;
                                while(itr.hasNext())
                                {
                                    sItem= (SkillListItem)itr.next();
                                    if (count == 0)
                                        resourcePool = sItem.getDescName();
                                    else
                                        resourcePool += (", " + sItem.getDescName());
                                    count++;
                                }
                            }
                            else
                            {
                                resourcePool = null;
                            }

                        }
                    }
                    else
                    {
                        resourcePool = null;
                    }
                    // The queue type number is turned into its CsqType name for the list and for
                    // the log.
                    csdType = CsqType.fromInteger(esdData.getQueueType()).getName();
                    log("ICDServlet - in readCSDList - esdData.getQueueType() " + esdData.getQueueType() + " Type: " + csdType + " of " + esdData.getDescName());

                    // The pool kind column reads "Resource Group" or "Resource Skill", chosen by
                    // the same prefix.
                    if (resourcePoolExp.startsWith("RG:"))
                   {
                        csdData = new CSDData(esdData.getID(), esdData.getDescName(), esdData.getQueueAlgorithm(), "Resource Group",resourcePool,csdType);
                   }
                   else if(resourcePoolExp.startsWith("SK:"))
                   {
                       csdData = new CSDData(esdData.getID(), esdData.getDescName(), esdData.getQueueAlgorithm(), "Resource Skill",resourcePool,csdType);
                   }
                    // With the license every remaining CSQ is listed; without it, only those whose
                    // queue type equals CsqType.VOICE.
                    if ( isPremium ) {
                        log("ICDServlet - in readCSDList - in if : " + esdData.getQueueType() );
                        csdList.add(csdData);
                    }
                    else if( esdData.getQueueType() == CsqType.VOICE.getType() ) {
                        log("ICDServlet - in readCSDList - in else : " + esdData.getQueueType() );
                        csdList.add(csdData);
                    }
                }
            }
            csdListDataBean.setCSDList(csdList);
        }
        catch (Exception ex)
        {
            // Errors are logged and reported as csd.error.read; handleException also drops
            // DB_CONFIG.
            handleException(csdConfigErrorBean,ex,localeBean.getResourceBundle().getString("csd.error.read"));
        }
        finally{
            // The return inside finally hands back both beans even after an exception, so callers
            // always get a list bean, possibly an empty one.
            result.setDataBean(csdListDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }


    /**
     * Reads the Skills list from the IAQ database and
     * returns the result list in the ExecuteResult object
     *
     * @param localeBean LocaleBean object
     * @return ExecuteResult with result skills list
     */
    private ExecuteResult readSkillsList(LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult() ;
        SkillListDataBean skillListDataBean = new SkillListDataBean() ;
        SkillConfigErrorBean skillConfigErrorBean =   new SkillConfigErrorBean() ;
        try
        {
            LDAPIAQWebConfig iaqWebConfig = null;
            // LDAPIAQWebConfig wraps the shared dbiaqConfig. The same wrapper is also kept on the
            // list bean.
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            skillListDataBean.setSkillList(iaqWebConfig.getAllSkillsAsItem());
            skillListDataBean.setLDAPIAQWebConfig(iaqWebConfig);
            result.setDataBean( skillListDataBean );
            // This loop only logs each skill's name and id.
            ArrayList list2=skillListDataBean.getSkillList();
            for(int i=0;i<list2.size();i++)
            {
                SkillListItem sd=(SkillListItem) list2.get(i);
                log("ICDServlet-readSkillsList Skill Name:"+sd.getDescName()+" Skill ID:"+sd.getID());
            }

        }
        catch (Exception ex)
        {
            handleException(skillConfigErrorBean,ex,localeBean.getResourceBundle().getString("skill.error.read"));
        }
        finally{
            // Because of the finally return, callers always receive both beans. A failed read
            // gives an empty list bean and a set error flag.
            result.setDataBean(skillListDataBean);
            result.setErrorBean(skillConfigErrorBean);
            return result;
        }
    }


    /**
     * Reads the CSD data from the IAQ database and
     * returns the result CSD data in the ExecuteResult object
     *
     * @param req HttpServletRequest object
     * @param localeBean LocaleBean object
     * @return ExecuteResult with result CSD data
     */
    private ExecuteResult configureCSDFirstPage(HttpServletRequest req, LocaleBean localeBean )
    {
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean = new CSDConfigDataBean();
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        LDAPIAQWebConfig iaqWebConfig = null;
        EventServiceDeskData esdDeskData = null;
        int csdID = BOGUS_ID;
        try
        {
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            // The IVR_ENHANCED license result is stored on the bean for the configure page.
            csdConfigDataBean.setIsPremium(Cluster.getCluster().getLicense().checkout("IVR_ENHANCED"));
            log("ICDServlet.readCSD() - CSDID: " + req.getParameter("csdid"));
            // A csdid parameter means an existing CSQ is being edited. Without it, a new CSQ is
            // prepared with defaults.
            if (req.getParameter("csdid") != null)
            {
                csdID = Integer.parseInt(req.getParameter("csdid"));
                log("ICDServlet.readCSD() - csdID:" + csdID);
                csdConfigDataBean.setNewRecord(false);
                esdDeskData = iaqWebConfig.getESDData(csdID);
                // When no CSQ has that id, the error is returned at once. The finally block still
                // runs and sets the same two beans.
                if( esdDeskData == null )
                {
                    log("ICDServlet.readCSD() - esdDeskData is null.");
                    csdConfigErrorBean.setCSDNameErrorMessage(
                              localeBean.getResourceBundle().getString("csd.error.read"));
                    csdConfigErrorBean.setErrorOccurred(true);
                    csdConfigErrorBean.setErrorMessage(
                              localeBean.getResourceBundle().getString("csd.error.read"));
                    result.setErrorBean( csdConfigErrorBean );
                    result.setDataBean(csdConfigDataBean);
                    return result ;
                }

                csdConfigDataBean.setCSDID( esdDeskData.getID() );
                csdConfigDataBean.setDescName( esdDeskData.getDescName() );
                csdConfigDataBean.setQueueType( esdDeskData.getQueueType() );
                csdConfigDataBean.setQueueAlgorithm( esdDeskData.getQueueAlgorithm() );
                csdConfigDataBean.setAutoWork( esdDeskData.getAutoWork() );
                csdConfigDataBean.setWrapUpTime( esdDeskData.getWrapUpTime() );
                csdConfigDataBean.setServiceLevel( esdDeskData.getServiceLevel() );
                csdConfigDataBean.setServiceLevelPercentage( esdDeskData.getServiceLevelPercentage() );
                csdConfigDataBean.setPrompt( esdDeskData.getPrompt() );
                String selectCriteria=esdDeskData.getResourceSelectionCriteria();
                csdConfigDataBean.setResourceSelectionCriteria(selectCriteria);
                String resourcePool = esdDeskData.getResourcePool();
                // An empty pool, or one starting with "SK:", is treated as skill-based. Anything
                // else, such as an "RG:" pool, is treated as resource-group based.
                if ( resourcePool == null || resourcePool.trim().length() < 1
                        || resourcePool.startsWith("SK:") )
                {
                    csdConfigDataBean.setResourceSkillBased( true );
                }
                else
                {
                    csdConfigDataBean.setResourceSkillBased( false );
                }

                csdConfigDataBean.setResourcePool(resourcePool);
                // The pool description and id are worked out from the stored expression for
                // display.
                csdConfigDataBean.setResourcePoolName( ICDUtil.evaluateRPExpressionDescription(dbiaqConfig,resourcePool) );
                csdConfigDataBean.setResourcePoolID( ICDUtil.evaluateRPExpressionID( resourcePool ));
            }
            else // New Record
            {
                log("ICDServlet.readCSD() - esdDeskData is null.");
                csdConfigDataBean.setNewRecord(true);
                csdConfigDataBean.setResourceSkillBased( true );
                csdConfigDataBean.setCSDID( BOGUS_ID );
                csdConfigDataBean.setDescName( "" );
                // Defaults for a new CSQ: FIFO, no autowork, zero wrap-up time, queue type 0, an
                // empty pool and pool id -1.
                csdConfigDataBean.setQueueAlgorithm( "FIFO" );
                csdConfigDataBean.setAutoWork( false );
                csdConfigDataBean.setWrapUpTime( 0 );
                csdConfigDataBean.setResourceSelectionCriteria("");
                csdConfigDataBean.setQueueType(0);
                csdConfigDataBean.setResourcePool("");
                csdConfigDataBean.setResourcePoolName("");
                csdConfigDataBean.setResourcePoolID(-1);
                csdConfigDataBean.setResourceGroup(null);

                boolean isMaxVoiceCSQs = ICDUtil.isMaxVoiceCSQs(dbiaqConfig);
                log("ICDServlet - isMaxVoiceCSQs "+isMaxVoiceCSQs );
                csdConfigDataBean.setTotalVoiceCSQs( isMaxVoiceCSQs );
            }
            csdConfigDataBean.setPromptList( getPromptList() );
            HttpSession session = req.getSession();
            // Storing the bean under CSDConfig starts the state that configureCSDSecondPage,
            // readRGResources, readSkillsResources and saveCSD read back. It replaces any bean
            // left in the same session by an earlier edit or report.
            session.setAttribute("CSDConfig",csdConfigDataBean);
        }
        catch (Exception ex)
        {
            handleException(csdConfigErrorBean,ex,localeBean.getResourceBundle().getString("csd.error.read"));
        }
        finally{
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }




    /**
     * Second step of the CSQ editor. It copies the first page's fields from the request into the
     * session bean, then prepares either the skill lists or the free resource groups, and sets the
     * next page from csdrpmodel_index (0 gives the skills page, 1 the resource group page). A
     * missing session bean or any other exception is reported as csd.error.save and sends the user
     * back to the first page.
     */
    private ExecuteResult configureCSDSecondPage(HttpServletRequest req, LocaleBean localeBean)
    {
    	ExecuteResult result = new ExecuteResult();

        CSDConfigDataBean csdConfigDataBean = null;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        log("ICDServlet - in configureCSDSecondPage");
        try
        {
            HttpSession session = req.getSession();

            // Requires the CSDConfig bean stored by configureCSDFirstPage. If it is absent, the
            // next call throws and the catch below returns to the first page.
            csdConfigDataBean = (CSDConfigDataBean) session.getAttribute("CSDConfig");


            //CSD Name
            String csdName = getParameter(req,"csdname");
            csdConfigDataBean.setDescName(csdName);

            String queueTypeIndex = getParameter(req,"queuetype_index");
            int iqueueTypeIndex ;
            try
            {
                iqueueTypeIndex = Integer.parseInt(queueTypeIndex);
            }
            catch(Exception e)
            {
                // A queue type that cannot be parsed becomes the voice type.
                iqueueTypeIndex = CsqType.VOICE.getType();
            }

            csdConfigDataBean.setQueueType(iqueueTypeIndex);


            //Queue Algorithm
            String queueAlgorithm = getParameter(req,"queuealgorithm");
            csdConfigDataBean.setQueueAlgorithm(queueAlgorithm);


            //Auto Work
            String autoWork = getParameter(req,"autowork");

            boolean bAutoWork = false;
            // Autowork follows the same rule as elsewhere: only "YES", in any letter case, turns
            // it on.
            if( autoWork != null && autoWork.equalsIgnoreCase("YES")) {
               bAutoWork = true;
            }else {
               bAutoWork = false;
            }
            csdConfigDataBean.setAutoWork(bAutoWork);

            //Wrap Up Time
            int wrapUpTime = 0;
            try
            {
                wrapUpTime = Integer.parseInt(getParameter(req,"wrapuptime"));
            }
            catch(Exception esl)
            {
                // The wrap-up time defaults to 0, the service level to 5 and its percentage to 70.
                wrapUpTime = 0;
            }

            csdConfigDataBean.setWrapUpTime(wrapUpTime);

            int serviceLevel = 5;
            try
            {
                serviceLevel = Integer.parseInt(getParameter(req,"servicelevel"));
            }
            catch(Exception esl)
            {
                serviceLevel = 5;
            }
            csdConfigDataBean.setServiceLevel(serviceLevel);

            int serviceLevelPercentage = 70;
            try
            {
                serviceLevelPercentage = Integer.parseInt(getParameter(req,"servicelevelpercentage"));
            }
            catch(Exception esl)
            {
                serviceLevelPercentage = 70;
            }
            csdConfigDataBean.setServiceLevelPercentage(serviceLevelPercentage);


            //Prompt
            String prompt = getParameter(req, "prompt");
            if(prompt == null) {
                // A missing prompt is stored as the empty string.
                prompt = "";
            }

            csdConfigDataBean.setPrompt(prompt);

            //RP Index
            String rpModelIndex = null;
			int iRPModelIndex = 0;;
			rpModelIndex = getParameter(req, "csdrpmodel_index");
			try
			{
			iRPModelIndex = Integer.parseInt(rpModelIndex);
			}
			catch(Exception e){
				iRPModelIndex = 0;
			}
			// Only index 1 selects resource groups. Index 0, any other number and a value that
			// cannot be parsed all mean skill-based.
			if(iRPModelIndex == 1)
			{
				csdConfigDataBean.setResourceSkillBased(false);
			}
			else
			{
				csdConfigDataBean.setResourceSkillBased(true);
			}

			if(csdConfigDataBean.isResourceSkillBased() == true ){
				LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

	            // allSkills holds one {id, name} string pair for each skill defined in the system.
	            ArrayList allSkillItem = iaqWebConfig.getAllSkillsAsItem();
	            if (allSkillItem != null)
	            {
	                ArrayList allSkillDesc = new ArrayList(allSkillItem.size());
	                Iterator it = allSkillItem.iterator();
	                while(it.hasNext()){
	                    SkillListItem sd = (SkillListItem) it.next();
	                    String[] pair = {Integer.toString(sd.getID()), sd.getDescName()};
	                    allSkillDesc.add(pair);
	                }
	                //allSkillDesc now contains Array[] of {ID,Name}
	                csdConfigDataBean.setAllSkills(allSkillDesc);
	            }

	            ArrayList assignedSkills = null;
	            String resourcePool = csdConfigDataBean.getResourcePool();
	            // Assigned skills come from the pool held in the session bean; for a new CSQ that
	            // pool is the empty string set on the first page.
	            if (resourcePool != null)
	            {
	                assignedSkills = ICDUtil.evaluateSkillExpressionToList(resourcePool);

	            }
	            csdConfigDataBean.setAssignedSkills(assignedSkills);

	            ArrayList unAssignedSkills = null;
	            // The unassigned list is what ICDUtil.getUnassignedSkills computes from all skills
	            // and the assigned ones.
	            unAssignedSkills = ICDUtil.getUnassignedSkills(allSkillItem, assignedSkills);
	            csdConfigDataBean.setUnassignedSkills(unAssignedSkills);

	            if (assignedSkills != null)
	            {
	                ArrayList selectedSkills = new ArrayList(assignedSkills.size());
	                Iterator it = assignedSkills.iterator();

	                while(it.hasNext()){
	                    SkillListItem sItem = (SkillListItem) it.next();

	                    String[] quad = {Integer.toString(sItem.getID()),
	                                    sItem.getSkillName(),
	                                    Integer.toString(sItem.getLevel()),
	                                    Integer.toString(sItem.getWeight()),
	                                    Integer.toString(sItem.getOrder())};
	                    log(" ICDServlet - readCSD() - Skill ID:" + sItem.getID() +
	                        "Skill Desc:"+ sItem.getSkillName() + "weight:"+ Integer.toString(sItem.getWeight()) +
	                        " order:"+ Integer.toString(sItem.getOrder()));
	                    selectedSkills.add(quad);
	                }
	                //SelectedSkills now contains ArrayList[] of {ID,Name,Level,Weight,Order}
	                csdConfigDataBean.setSelectedSkills(selectedSkills);
	            }
			}
			else
			{
	            // Resource-group mode offers the free simple resource groups as a map from the id,
	            // as a string, to the group name.
	            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
	            //Get the array of all the free Resource Groups
	            LDAPIAQWebConfig.GenericEnumeration freeSimpleRGEnum = iaqWebConfig.getFreeSimpleRGEnum();

	            // Populate the Resource Groups Hashmap
	            GenericIAQData rg = null;
	            HashMap map = null;
	            int key = -1;
	            String value = null;
	            // A null enumeration leaves the map null, and null is what setResourceGroup
	            // receives below.
	            if(freeSimpleRGEnum == null) //there are no free RG's
	            {
	            	csdConfigDataBean.setResourceGroup(null);
	            }
	            else
	            {
	            	map = new HashMap();
	            	while(((Enumeration) freeSimpleRGEnum).hasMoreElements())
	            	{
	            		rg = (GenericIAQData)((Enumeration) freeSimpleRGEnum).nextElement();
	            		// Null entries in the enumeration are skipped.
	            		if(rg == null)
	            			continue;
	            		value = rg.getDescName();
	            		key = rg.getID();
	            		map.put(String.valueOf(key), value);
	            	}
	            }
	            csdConfigDataBean.setResourceGroup(map);
			}

            // Agents are cleared so the next page does not show agents of an earlier pool. The
            // show-resources requests fill them again.
            csdConfigDataBean.setAgents(null);

            // The updated bean is stored back under CSDConfig for the next step.
            session.setAttribute("CSDConfig",csdConfigDataBean);

            // Only indexes 0 and 1 set a next page.
            if(iRPModelIndex == 0)
            {
            	result.setNextPage("icd_csd_skills_configure.jsp");
            }
            else if (iRPModelIndex == 1)
            {
            	result.setNextPage("icd_csd_rg_configure.jsp");
            }
        }
        catch(Exception ex1)
        {
            // Any failure here is reported as csd.error.save and leads back to the first configure
            // page.
            handleException(csdConfigErrorBean,ex1,localeBean.getResourceBundle().getString("csd.error.save"));
            result.setNextPage("icd_esd_configure.jsp");
        }
        finally
        {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }

    }

    /**
     * readCSD
     * @param req HttpServletRequest
     */
    private ExecuteResult readCSD(HttpServletRequest req, LocaleBean localeBean)
    {
        // Builds the full CSQ bean for the report pages: stored fields, matching agents, all,
        // assigned and unassigned skills, and free resource groups. It then stores the bean in the
        // session under CSDConfig.
        ExecuteResult result = new ExecuteResult();



        CSDConfigDataBean csdConfigDataBean = new CSDConfigDataBean();
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        LDAPIAQWebConfig iaqWebConfig = null;
        //Get the CSD Descriptor from the database.
        EventServiceDeskData esdDeskData = null;
        boolean createRecord = true;
        ArrayList assignedSkills = null;
        ArrayList unAssignedSkills = null;
        AgentData[] agents = null;
        int csdID = BOGUS_ID;
        try
        {
            //The Web Config object can be cached in the HTTP Session.
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

            // A missing csdid leaves BOGUS_ID. Any exception while parsing or loading falls back
            // to the new-record branch below instead of failing.
            try
            {
                csdConfigDataBean.setIsPremium(Cluster.getCluster().getLicense().checkout("IVR_ENHANCED"));

                //To check if this is a new or edit request
                log("ICDServlet.readCSD() - CSDID: "+req.getParameter("csdid"));

                if (req.getParameter("csdid")!=null)
                {
                    csdID = Integer.parseInt(req.getParameter("csdid"));
                }
                esdDeskData = iaqWebConfig.getESDData(csdID);
                createRecord = false;
           }
            catch(Exception e)
            {
                //assume a new record and initialize the data structures
                csdID = BOGUS_ID;
                esdDeskData = null;
                createRecord = true;
                log("ICDServlet.readCSD() - Error - "+ e.getMessage(), e);
            }

            log("ICDServlet.readCSD() - csdID:"+csdID);

            if (esdDeskData!=null)
            {
                log("ICDServlet.readCSD() - esdDeskData is not null.");

                String selectCriteria = esdDeskData.getResourceSelectionCriteria();
                //The case of finding an existing CSD.
                csdConfigDataBean.setCSDID(esdDeskData.getID());
                csdConfigDataBean.setDescName(esdDeskData.getDescName());
                csdConfigDataBean.setQueueAlgorithm(esdDeskData.getQueueAlgorithm());
                csdConfigDataBean.setAutoWork(esdDeskData.getAutoWork());
                csdConfigDataBean.setWrapUpTime(esdDeskData.getWrapUpTime());
                csdConfigDataBean.setResourceSelectionCriteria(selectCriteria);
                csdConfigDataBean.setQueueType(esdDeskData.getQueueType());
                csdConfigDataBean.setRoutingType(esdDeskData.getRoutingType());
                csdConfigDataBean.setServiceLevel(esdDeskData.getServiceLevel());
                csdConfigDataBean.setServiceLevelPercentage(esdDeskData.getServiceLevelPercentage());

                String resourcePool = esdDeskData.getResourcePool();
                if (resourcePool == null || resourcePool.trim().length()<1 || resourcePool.startsWith("SK:"))
                {
                    //Resource Skill Based
                	csdConfigDataBean.setResourceSkillBased(true);
                } else {
                    //Resource Group Based
                    csdConfigDataBean.setResourceSkillBased(false);
                }

                //Then obtain the set of Agents
                // if selection criteria will result in ordered agent selection

                if(resourcePool != null && resourcePool.trim().length() >= 1){
                    // For the six ordered selection criteria, the agents come from
                    // evaluateExpressionOrdered, which returns a list of AgentData arrays. They
                    // are joined in list order so the ranking is kept. Example: arrays [a, b] and
                    // [c] give agents a, b, c.
                    if( (selectCriteria.equals("Least Skilled")) ||
                        (selectCriteria.equals("Most Skilled")) ||
                        (selectCriteria.equals("Most Skilled by Weight")) ||
                        (selectCriteria.equals("Least Skilled by Weight")) ||
                        (selectCriteria.equals("Most Skilled by Order")) ||
                        (selectCriteria.equals("Least Skilled by Order"))) {

                        CSQBean_crs30 csqbean = new CSQBean_crs30(esdDeskData);
                        log("TraceLog:ICDServelet:1: resourcePool: " + resourcePool);
                        ArrayList arrayList = dbiaqConfig.evaluateExpressionOrdered(csqbean);
                        log("TraceLog:ICDServelet:2");

                        ArrayList agentsList = new ArrayList();

                        Iterator iterator = arrayList.iterator();
                        while (iterator.hasNext()) {
                            AgentData[] agentsArray = (AgentData[])iterator.next();
                            Collection collection = Arrays.asList(agentsArray);
                            agentsList.addAll(collection);
                        }
                        int size = agentsList.size();
                        // An empty result leaves agents null rather than an empty array.
                        if(size > 0){
                            agents = new AgentData[size];

                            int ii = 0;
                            iterator = agentsList.iterator();

                            while(iterator.hasNext()){
                                agents[ii] = (AgentData)iterator.next();
                                ii++;
                            }
                        }

                    } else{
                    // Other criteria use the unordered evaluation, and the agents are then sorted
                    // by ICDUtil.sortAgents.
                    agents = dbiaqConfig.evaluateExpression(resourcePool);
                    if(agents != null) {
                        // sort agents
                        ICDUtil.sortAgents(agents);
                        }
                    }

                } else {
                    // A CSQ without a pool has no agents.
                    agents = null;
                }
                csdConfigDataBean.setAgents(agents);

                //Populate the databean's fields.
                csdConfigDataBean.setResourcePool(resourcePool);
                csdConfigDataBean.setResourcePoolName(ICDUtil.evaluateRPExpressionDescription(dbiaqConfig, resourcePool));
                csdConfigDataBean.setResourcePoolID(ICDUtil.evaluateRPExpressionID(resourcePool));

                //Read the Skills from the WebConfig

                // Obtain an array of all the skills defined in the system
                // Get all the skills from the database.
                ArrayList allSkillData = iaqWebConfig.getAllSkillsAsItem();
                // allSkills holds one {id, name} string pair per skill, as on the second configure
                // page.
                if (allSkillData != null)
                {
                    ArrayList allSkills = new ArrayList(allSkillData.size());
                    Iterator it = allSkillData.iterator();
                    while(it.hasNext()){
                        SkillListItem sd = (SkillListItem) it.next();
                        String[] pair = {Integer.toString(sd.getID()), sd.getDescName()};
                        allSkills.add(pair);
                    }
                    //allSkills now contains Array[] of {ID,Name}
                    csdConfigDataBean.setAllSkills(allSkills);
                }

                //Parse the Resource Pool Expression and get the list of Skills used in the expression
                assignedSkills = ICDUtil.evaluateSkillExpressionToList(resourcePool);
                csdConfigDataBean.setAssignedSkills(assignedSkills);

                //Generate a list of skills that have not been assigned to the CSD so that they can be assigned to it
                unAssignedSkills = ICDUtil.getUnassignedSkills(allSkillData, assignedSkills);
                csdConfigDataBean.setUnassignedSkills(unAssignedSkills);

                if (assignedSkills != null)
                {
                    ArrayList selectedSkills = new ArrayList(assignedSkills.size());
                    Iterator it = assignedSkills.iterator();

                    while(it.hasNext()){
                        SkillListItem sItem = (SkillListItem) it.next();

                        String[] quad = {Integer.toString(sItem.getID()),
                                        sItem.getSkillName(),
                                        Integer.toString(sItem.getLevel()),
                                        Integer.toString(sItem.getWeight()),
                                        Integer.toString(sItem.getOrder())};
                        log(" ICDServlet - readCSD() - Skill ID:" + sItem.getID() +
                            "Skill Desc:"+ sItem.getSkillName() + "weight:"+ Integer.toString(sItem.getWeight()) +
                            " order:"+ Integer.toString(sItem.getOrder()));
                        selectedSkills.add(quad);
                    }
                    //SelectedSkills now contains ArrayList[] of {ID,Name,Level,Weight,Order}
                    csdConfigDataBean.setSelectedSkills(selectedSkills);
                }

                //Log the contents of the ESD Bean
                log("ICDServlet - readCSD() - CSDID:"+esdDeskData.getID());
                log("ICDServlet - readCSD() - CSDName:"+esdDeskData.getDescName());
                log("ICDServlet - readCSD() - AW:"+esdDeskData.getAutoWork());
                log("ICDServlet - readCSD() - RSC:"+esdDeskData.getResourceSelectionCriteria());
                log("ICDServlet - readCSD() - RP:"+esdDeskData.getResourcePool());


                createRecord = false;
                csdConfigDataBean.setNewRecord(createRecord);
            }
            else
            {
                log("ICDServlet.readCSD() - esdDeskData is null.");
                createRecord = true;
                csdConfigDataBean.setNewRecord(createRecord);
                csdConfigDataBean.setResourceSkillBased(true);

                //The case of nonexistant data.  Throw in some reasonable defaults.
                csdConfigDataBean.setCSDID(BOGUS_ID);
                csdConfigDataBean.setDescName("");
                // The defaults for a CSQ that is not stored match those of configureCSDFirstPage.
                csdConfigDataBean.setQueueAlgorithm("FIFO");
                csdConfigDataBean.setAutoWork(false);
                csdConfigDataBean.setWrapUpTime(0);
                csdConfigDataBean.setResourceSelectionCriteria("");
                csdConfigDataBean.setQueueType(0);
                csdConfigDataBean.setResourcePool("");
                csdConfigDataBean.setResourcePoolName("");
                csdConfigDataBean.setResourcePoolID(-1);
                csdConfigDataBean.setResourceGroup(null);

                //All skills are turned into unassigned skills
                //since no skills have currently been assigned
                //to the new ESD
                ArrayList allSkillData = iaqWebConfig.getAllSkillsAsItem();
                if (allSkillData != null)
                {
                    ArrayList allSkills = new ArrayList(allSkillData.size());
                    Iterator it = allSkillData.iterator();
                    while(it.hasNext()){
                        SkillListItem sd = (SkillListItem) it.next();
                        String[] pair = {Integer.toString(sd.getID()), sd.getDescName()};
                        allSkills.add(pair);
                    }
                    //allSkills now contains Array[] of {ID,Name}
                    csdConfigDataBean.setAllSkills(allSkills);
                }
                // Here the unassigned list is the SkillListItem list from getAllSkillsAsItem, not
                // string pairs.
                csdConfigDataBean.setUnassignedSkills(iaqWebConfig.getAllSkillsAsItem());
                //set the warning message for system
                boolean isMaxVoiceCSQs = ICDUtil.isMaxVoiceCSQs(dbiaqConfig);
                log("ICDServlet - isMaxVoiceCSQs "+ isMaxVoiceCSQs);
                csdConfigDataBean.setTotalVoiceCSQs(isMaxVoiceCSQs);
            }

            // Get the array of all the free Resource Groups
            LDAPIAQWebConfig.GenericEnumeration freeSimpleRGEnum = iaqWebConfig.getFreeSimpleRGEnum();
            //Populate the Resource Groups Hashmap
            GenericIAQData rg = null;
            // Free simple resource groups are offered for both stored and new CSQs, keyed by the
            // id as a string.
            HashMap map = null;
            int key = -1;
            String value = null;
            if(freeSimpleRGEnum == null) //there are no free RG's
            {
                csdConfigDataBean.setResourceGroup(null);
            }
            else
            {
                map = new HashMap();
                while(((Enumeration) freeSimpleRGEnum).hasMoreElements())
                {
                    rg = (GenericIAQData)((Enumeration) freeSimpleRGEnum).nextElement();
                    if(rg == null)
                    {
                        continue;
                    }
                    value = rg.getDescName();
                    key = rg.getID();
                    map.put(String.valueOf(key), value);
                }
            }
            csdConfigDataBean.setResourceGroup(map);

            csdConfigDataBean.setPromptList(getPromptList());

            //Save the data bean into the session.
            HttpSession session = req.getSession();
            // The report bean replaces whatever CSDConfig bean the session held, including one
            // from a configure sequence that was not finished.
            session.setAttribute("CSDConfig",csdConfigDataBean);
        }
        catch(Exception ex3)
        {
            handleException(csdConfigErrorBean,ex3,localeBean.getResourceBundle().getString("csd.error.read"));
        }
        finally
        {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    } // End of readCSD(req)

    /**
     * Returns all prompts from PromptList, or null when they cannot be read. The failure is only
     * logged, so the CSQ pages still open.
     */
    private Vector getPromptList() {
        Vector promptList = null;
        try {
            PromptList pList = new PromptList();
            promptList = pList.getAllPrompts();
        } catch (Exception e) {
            log("ICDServlet - Unable to read PromptList", e);
        }
        return promptList;
    }

     /* This funcion is to look for the string containing the one or more of the 
    defined special characters within it */

    private boolean isSpecialCharString(String inputString){

      // The lookahead anchored at the start lets find() succeed when any of & ( ) @ \ { } : " ' ,
      // ? / * + < > | % appears anywhere in the input. Example: "Sales&Support" matches and is
      // rejected, while "Sales Support" does not match.
      String regExp = "^(?=.*[&\\(\\)@\\\\{}:\"\',?/*+<>|%])";
      Pattern pattern = Pattern.compile(regExp);
      Matcher matcher = pattern.matcher(inputString);
      if(matcher.find()){
        return true;
       }
        else{
        return false;
       }


    }


    /**
     * readSkill
     * @param req HttpServletRequest
     */
    private ExecuteResult readSkill(HttpServletRequest req, LocaleBean localeBean)
    {
        // Prepares the skill configure form: an existing skill when skillid names one, otherwise a
        // blank new skill. It sets the next page itself.
        ExecuteResult result = new ExecuteResult();

        SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();
        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();


        //Get the Skill Descriptor from the database.
        SkillListItem skillData = null;
        int skillID = BOGUS_ID;
        try
        {
			LDAPIAQWebConfig iaqWebConfig = null;
            //The Web Config object can be cached in the HTTP Session.
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

            // A skillid parameter selects an existing skill. Without one, skillID stays BOGUS_ID
            // and the lookup below uses that id.
            try
            {
                //To check if this is a new or edit request
                if (req.getParameter("skillid")!=null)
                {
                    skillID = Integer.parseInt(req.getParameter("skillid"));
                }
                skillData = iaqWebConfig.getSkillListItem(skillID);
           }
            catch(Exception e)
            {
                //assume a new record and initialize the data structures
                if (skillID != BOGUS_ID)
                {
                    // A real id that cannot be read returns the skill list with skill.error.read.
                    // A missing or non-numeric skillid keeps BOGUS_ID and continues to a blank
                    // new-skill form, as does a lookup that fails or returns null.
                    skillConfigErrorBean.setErrorOccurred(true);
                    skillConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("skill.error.read"));
                    result = readSkillsList(localeBean);
                    result.setErrorBean(skillConfigErrorBean);
                    result.setNextPage("icd_skill_list.jsp");
                    log("ICDServlet.readSkill() - redirecting to list page Error - "+ e.getMessage(), e);
                    return result;
                }

                skillID = BOGUS_ID;
                skillData = null;
            }

            log("ICDServlet.readSkill() - skillID:"+skillID);

            if (skillData!=null)
            {
                log("ICDServlet.readSkillD() - skillData is not null.");

                //The case of finding an existing Skill.
                skillConfigDataBean.setSkillID(skillData.getID());
                skillConfigDataBean.setDescName(skillData.getDescName());

                //Log the contents of the Skill Bean
                log("ICDServlet - readSkill() - SkillID:"+skillData.getID());
                log("ICDServlet - readSkill() - SkillName:"+skillData.getDescName());

                skillConfigDataBean.setNewRecord(false);
            }
            else
            {
                log("ICDServlet.readSkill() - skillData is null.");
                skillConfigDataBean.setNewRecord(true);

                //The case of nonexistant data.  Throw in some reasonable defaults.
                skillConfigDataBean.setSkillID(BOGUS_ID);
                skillConfigDataBean.setDescName("");
            }

            log("ICDServlet.readSkill() - skillID:"+skillID);

            result.setDataBean(skillConfigDataBean);
            result.setNextPage("icd_skill_configure.jsp");
        }
        catch(Exception e)
        {
            // Any other failure also falls back to the skill list page.
            result = readSkillsList(localeBean);
            handleException(skillConfigErrorBean,e, localeBean.getResourceBundle().getString("skill.error.read"));
            result.setNextPage("icd_skill_list.jsp");
        }

        // The skill error bean replaces whatever error bean the chosen path left on the result.
        result.setErrorBean(skillConfigErrorBean);

        return result;

    } // End of readSkill(req)





    
    /**
     * Reads the agents that hold one skill for the skill report page. The skill name comes from
     * the request rather than from the database.
     */
    private ExecuteResult readSkillReport(final HttpServletRequest req, 
            final LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();
        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();
        int skillID = -1;
        String skillName = null;
        AgentData[] agents = null;
        try {
            // A non-numeric skillid is caught below and leaves agents null.
            skillID = Integer.parseInt(getParameter(req, "skillid"));
            skillName = getParameter(req, "skillname");
            log("ICDServlet.readSkillReport() - skillID:"+skillID);

            LDAPIAQWebConfig iaqWebConfig = null;
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            // Agents are looked up only for ids of 0 or more; -1 and lower give an empty report.
            if (skillID > -1) {
                agents = iaqWebConfig.getAgentsWithSkill(skillID);
            } else {
                //A new skill
                agents = null;
            }
        } catch (Exception ex) {
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("skill.error.read"));
        }
        // The data bean is filled after the try, so the report always gets the name and possibly
        // null agents.
        skillConfigDataBean.setAgents(agents);
        skillConfigDataBean.setDescName(skillName);
        result.setDataBean(skillConfigDataBean);
        result.setErrorBean(skillConfigErrorBean);
        return result;
    }
    
    /*
     * Validations done
     * 1. CSD name - Should be unique.
     */
    private ExecuteResult validateCSDConfig(final HttpServletRequest req,
            final LocaleBean localeBean) {
        // Checks the first CSQ page before the second is built. Only the name is checked, and the
        // next page is always the first configure page.
        log("ICDServlet - in validateCSDConfig");
        ExecuteResult result = new ExecuteResult();
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        
        String csdName = null;//selected csdName from the jsp page
        String csdNameOld = null;//old csdName value passed from jsp
        LDAPIAQWebConfig iaqWebConfig = null;
        boolean isUnique = false;
        
        try {
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            csdName = getParameter(req, "csdname");
            csdNameOld = getParameter(req, "csdname_old");
            /** Add any Validations that our page needs here **/
            /**
             * 1. check whether Service desk name is unique or not
             */
            if (Collator.getInstance().compare(csdName, csdNameOld) != 0) {
                //if old and new csdName values are same no need to check the uniueness
                isUnique = iaqWebConfig.isESDNameInUse(csdName);
                // isUnique holds true when isESDNameInUse finds the name already taken. The check
                // runs only when the Collator finds the new name different from csdname_old; the
                // default Collator also tells letter case apart, so "sales" against "Sales" is
                // still checked.
                if (isUnique) {
                    log("ICDServlet - in validateCSDConfig() ERROR: CSQ name "
                                    + "already exists: " + csdName);
                    // Two messages are set: the name field gets esd.error.esdname.unique and the
                    // page gets esd.error.esdname.unique.nextpage.
                    csdConfigErrorBean.setCSDNameErrorMessage(
                            localeBean.getResourceBundle().getString(
                            "esd.error.esdname.unique"));
                    csdConfigErrorBean.setCSDNameErrorOccurred(true);
                    csdConfigErrorBean.setErrorMessage(
                            localeBean.getResourceBundle().getString(
                            "esd.error.esdname.unique.nextpage"));
                    csdConfigErrorBean.setErrorOccurred(true);
                    
                    //set the error bean in sesssion and stay on the same ESD page
                    HttpServletRequest httpRequest = 
                        (HttpServletRequest)req;
                    // The error bean is also put into the session under "errbean", the name the
                    // pages read, so the ESD page can show it after the request.
                    httpRequest.getSession().setAttribute("errbean", 
                            csdConfigErrorBean);
                    result.setErrorBean(csdConfigErrorBean);
                }
            }
        } catch (Exception ex3) {
            log("Exception during validation",ex3);
            handleException(csdConfigErrorBean, ex3,localeBean.getResourceBundle().getString("csd.error.save"));
            
        } finally {
            // The finally block always names the first configure page; execute uses that page only
            // when the error flag is set.
            result.setNextPage("icd_esd_configure.jsp");
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }

    private ExecuteResult storeCSDInSession(final HttpServletRequest req, 
            final LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean=null;
        
        int csdID = BOGUS_ID;
        String sCSDID = null;
        String csdName = null;
        String queueAlgorithm = null;
        String autoWork = null;
        boolean bAutoWork = false;
        int wrapUpTime = 0;
        String rpModel = null;
        String rpModelIndex = null;
        int iRPModelIndex = 0;
        int serviceLevel = 5;
        int serviceLevelPercentage = 70;
        String queueTypeIndex ="";
        int iqueueTypeIndex = 0;
        log("ICDServlet - in storeCSDInSession");
        sCSDID = getParameter(req, "csdid");
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        try {
            /**
             * In case sCSDID is not a number or its empty string, AppAdmin takes
             * the default value 1111
             */
            try {
                csdID = Integer.parseInt(sCSDID);
            } catch (Exception e) {
                csdID = BOGUS_ID;
            }
            /***Get parameters from UI to save in the LDAP Object **/
            csdName = getParameter(req, "csdname");
            queueAlgorithm = getParameter(req, "queuealgorithm");
            autoWork = getParameter(req, "autowork");
            try {
                wrapUpTime = Integer.parseInt(getParameter(req, "wrapuptime"));
            } catch (Exception esl) {
                wrapUpTime = 0;
            }

            rpModel = getParameter(req, "csdRPM");
            
            rpModelIndex = getParameter(req, "csdrpmodel_index");
            try {
                serviceLevel = Integer.parseInt(getParameter(req, "servicelevel"));
            } catch (Exception esl) {
                //default serviceLevel
                serviceLevel = 5;
            }
            try {
                serviceLevelPercentage = Integer.parseInt(getParameter(req, "servicelevelpercentage"));
            } catch (Exception esl) {
                //default serviceLevelPercentage
                serviceLevelPercentage = 70;
            }
            String prompt = getParameter(req, "prompt");
            if (prompt==null){
            	prompt = "";
            }
            //convert autoWork to boolean
            if (autoWork != null && autoWork.equalsIgnoreCase("YES")) {
                bAutoWork = true;
            } else {
                bAutoWork = false;
            }

            //Based on the resource pool selections determine the next page
            try {
                iRPModelIndex = Integer.parseInt(rpModelIndex);
            } catch (Exception e) {
               iRPModelIndex = 0;
            }

            if (iRPModelIndex == 0) {
                result.setNextPage("icd_csd_skills_configure.jsp");
            } else if (iRPModelIndex == 1) {
                result.setNextPage("icd_csd_rg_configure.jsp");
            }
            /**
             * Need to store the queueTypeIndex
             * 
             */
            queueTypeIndex = getParameter(req, "queuetype_index");
            try {
                iqueueTypeIndex = Integer.parseInt(queueTypeIndex);
                log("ICDServlet - storeCSDInSession() queueTypeIndex " + iqueueTypeIndex);
            } catch (Exception e) {
                log("ICDServlet - storeCSDInSession() Exception " + e);
                iqueueTypeIndex = CsqType.VOICE.getType();
            }
            //Save the mutable data in the Session
            HttpSession session = req.getSession();
            csdConfigDataBean = (CSDConfigDataBean)session.getAttribute("CSDConfig");
            
            if (csdConfigDataBean!=null) {
                log("storecsdinsession csdID "+csdID);
                log("storecsdinsession iRPModelIndex "+iRPModelIndex);
                log("storecsdinsession csdConfigDataBean.isResourceSkillBased() "+csdConfigDataBean.isResourceSkillBased());
                if (csdID != BOGUS_ID && iRPModelIndex == 1 && csdConfigDataBean.isResourceSkillBased()) {
                    csdConfigDataBean.setAgents(null);//resource reset on this
                }
                csdConfigDataBean.setCSDID(csdID);
                csdConfigDataBean.setDescName(csdName);
                csdConfigDataBean.setQueueAlgorithm(queueAlgorithm);
                csdConfigDataBean.setAutoWork(bAutoWork);
                csdConfigDataBean.setWrapUpTime(wrapUpTime);
                csdConfigDataBean.setServiceLevel(serviceLevel);
                csdConfigDataBean.setServiceLevelPercentage(serviceLevelPercentage);
                csdConfigDataBean.setPrompt(prompt);
                log("ICDServlet - storeCSDInSession() set queueTypeIndex in bean " + iqueueTypeIndex);
                csdConfigDataBean.setQueueType(iqueueTypeIndex);
                session.setAttribute("CSDConfig", csdConfigDataBean);
            }
        } catch (Exception ex1) {
            handleException(csdConfigErrorBean, ex1,localeBean.getResourceBundle().getString("csd.error.save"));
            result.setNextPage("icd_esd_configure.jsp");
        } finally {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }

    /**
     * Common failure path for the handlers. It sets the given message and the error flag, logs,
     * and closes and removes the DB_CONFIG context attribute through cleanDBIAQConfig, so every
     * handler that reports an error this way also discards that stored configuration.
     */
    private void handleException(ErrorBean errbean, Exception ex, String errMsg) {
        errbean.setErrorMessage(errMsg);
        errbean.setErrorOccurred(true);
        log("Exception occurred " + ex.getMessage());
        ex.printStackTrace();
        cleanDBIAQConfig();
    }
    
    /**
     * Variant for callers that have already set a message. It sets the flag and replaces the
     * message only when the exception text names an unavailable publisher or subscriber node.
     * Example: text containing "The PUBLISHER node of the HA is not available" gives
     * publisherDB.down.error; any other text keeps the caller's message.
     */
    private void handleException(ErrorBean errbean, Exception ex, LocaleBean lb) {
        final String subNA = "The SUBSCRIBER node of the HA is not available";
        final String pubNA = "The PUBLISHER node of the HA is not available";
        
        errbean.setErrorOccurred(true);
        if(ex!=null && ex.getMessage()!=null){
            if(ex.getMessage().contains(pubNA))
                errbean.setErrorMessage(lb.getResourceBundle().getString("publisherDB.down.error"));
            else if(ex.getMessage().contains(subNA))
                errbean.setErrorMessage(lb.getResourceBundle().getString("subscriberDB.down.error"));
            
        log("Exception occurred " + ex.getMessage());
        }
        // The DB_CONFIG attribute is dropped here as well, even when the exception was null.
        cleanDBIAQConfig();
    }
    /**
     * Handles the show-resources button on the resource-group page. It loads and sorts the agents
     * of the group in csdRG and points the session bean's pool at that group without saving
     * anything.
     */
    private ExecuteResult readRGResources(final HttpServletRequest req, 
            final LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean=null;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();

        try {
            String selectionCriteria = null;
            HttpSession session = req.getSession();
            csdConfigDataBean = (CSDConfigDataBean)session.getAttribute("CSDConfig");

            int rgID = -1;
            try {
                // A missing or non-numeric csdRG becomes -1. That value is passed to
                // loadAgentsFromRG and ends up in the pool as "RG:-1".
                rgID = Integer.parseInt(getParameter(req, "csdRG"));
            } catch (Exception e) {
                rgID = -1;
            }
            log("ICDServlet - readRGResources() - rgID:"+rgID);
            //To read all the agents belonging to this Resource Group ID
            AgentData[] agents = dbiaqConfig.loadAgentsFromRG(rgID);
            // The agent loop below only logs names and order.
            if (agents == null) {
                log("ICDServlet - readRGResources() - No Agents");
            } else {
                log("ICDServlet - readRGResources() - Agents exist");
                for (int ii = 0; ii < agents.length; ii++) {
                    log("ICDServlet - readRGResources() - AgentName:" + agents[ii].getFullName() + ",Order:"+agents[ii].getOrder());
                }
            }

            if (agents != null) {
                ICDUtil.sortAgents(agents);
            }
            
            /*Set the mutable data into the session variable*/

            selectionCriteria = getParameter(req, "csdRSC");
            // The selection criteria from the page are kept in the session bean so the later save
            // and page reload see them.
            csdConfigDataBean.setResourceSelectionCriteria(selectionCriteria);
            
            //Set the Resource Pool value
            String resourcePool = "RG:"+rgID;
            csdConfigDataBean.setResourcePool(resourcePool);
            // The map holds the free groups offered on the page. The pool id and name still in the
            // bean belong to the group shown before this request, and they are added so that group
            // stays among the choices. Example: a bean holding id 4 and name Sales adds "4" ->
            // "Sales".
            HashMap map = csdConfigDataBean.getResourceGroup();
            int id = csdConfigDataBean.getResourcePoolID();
            String value = csdConfigDataBean.getResourcePoolName();
            log("ICDServlet - readRGResources() - id:"+id+", value:"+value);
            
            if (map == null) {
                map = new HashMap();    
            } 
            if (id > -1 && value != null && map != null) {
                map.put(String.valueOf(id), value);
                log("ICDServlet - readRGResources() - Adding Resource Group value:"+value);
                csdConfigDataBean.setResourceGroup(map);
            }
            //Evaluating to the Resource Pool Expression
            csdConfigDataBean.setResourcePoolName(ICDUtil.evaluateRPExpressionDescription(dbiaqConfig, resourcePool));
            // Only now are the pool name and id switched to the group just chosen.
            csdConfigDataBean.setResourcePoolID(ICDUtil.evaluateRPExpressionID(resourcePool));
            csdConfigDataBean.setAgents(agents);            
            session.setAttribute("CSDConfig", csdConfigDataBean);
          
        } catch (Exception ex3) {
            handleException(csdConfigErrorBean, ex3, localeBean.getResourceBundle().getString("csd.error.read"));
        } finally {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }


    /**
     * Previews the agents that the skill expression in skillresources would select under the
     * csdRSC criteria, and refreshes the skill lists in the session bean.
     */
    private ExecuteResult readSkillsResources(final HttpServletRequest req,
        final LocaleBean localeBean){
        ExecuteResult result = new ExecuteResult();
        CSDConfigDataBean csdConfigDataBean=null;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();
        ArrayList assignedSkills = null;
        ArrayList unAssignedSkills = null;
        AgentData[] agents = null;
        LDAPIAQWebConfig iaqWebConfig = null;
        String skillExpression = null;
        String skills =null;
        String selectionCriteria =null;
        try {
            HttpSession session = req.getSession();
            csdConfigDataBean = (CSDConfigDataBean)session.getAttribute("CSDConfig");
            
            
            log("ICDServlet - readSkillsResources() - CSDConfig in session :"+csdConfigDataBean);
            
            String csqName=getParameter(req, "csqName");
            // A csqName parameter replaces the session bean with a new one holding only that name,
            // so this request can run without the configure pages having been used.
            if(csqName !=null)
             {        
            log("ICDServlet - readSkillsResources() - instantiating new  csdConfigDataBean ");
               csdConfigDataBean=new CSDConfigDataBean();
               csdConfigDataBean.setDescName(csqName);
                 
             }
            
            
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            selectionCriteria = getParameter(req, "csdRSC");
            if(selectionCriteria != null)
                selectionCriteria = selectionCriteria.trim();
           
            csdConfigDataBean.setResourceSelectionCriteria(selectionCriteria);
            // URLDecoder.decode turns each '+' into a space, and the replace turns spaces back
            // into '+', so a skill text such as "a+b" comes out unchanged. Any real space also
            // ends up as '+'.
            skills  = URLDecoder.decode(getParameter(req, "skillresources"));
            skills= skills.trim().replace(' ', '+');
            
            log("ICDServlet - readSkillsResources() - Skills:"+skills);
            // No skills means no agents.
            if ((skills == null) || (skills.trim().length() < 1)) {
                agents = null;
            } else {
                skillExpression = "SK:"+skills;
                log("ICDServlet - readSkillsResources() - skillExpression:"+skillExpression);
                // The ordered criteria are the same six names as in readCSD.
                if ((selectionCriteria.equals("Most Skilled")) ||
                    (selectionCriteria.equals("Least Skilled")) ||
                    (selectionCriteria.equals("Most Skilled by Weight")) ||
                    (selectionCriteria.equals("Least Skilled by Weight")) ||
                    (selectionCriteria.equals("Most Skilled by Order")) ||
                    (selectionCriteria.equals("Least Skilled by Order"))) {
                    ArrayList agentsList = new ArrayList();
                    EventServiceDeskData esdDeskData = null;
                    int csdID = BOGUS_ID;
                    try {
                        csdID = Integer.parseInt(getParameter(req, "csdid"));
                        
                        esdDeskData = iaqWebConfig.getESDData(csdID);
                     log("DevLog:ICDServelet:3aX: "+csdID + "csdRsc: "+ selectionCriteria);
                     
                     
                    } catch (Exception e) {
                        csdID = BOGUS_ID;
                        esdDeskData=null;
                        log("ICDServlet.readSkillsResources() - Error - " +
                        		e.getMessage(), e);
                         log("DevLog:ICDServelet:3bX: "+e);
                    } 
                    // The preview uses a new EventServiceDeskData holding only the submitted
                    // expression and criteria, so the ordering reflects the form rather than the
                    // stored CSQ.
                    esdDeskData=new EventServiceDeskData();
                    esdDeskData.setResourcePool(skillExpression);
                    esdDeskData.setResourceSelectionCriteria(selectionCriteria);
                    CSQBean_crs30 csqbean = new CSQBean_crs30(esdDeskData);
                    log("DevLog:ICDServelet:3: "+ skillExpression);
                    ArrayList arrayList = dbiaqConfig.evaluateExpressionOrdered(csqbean);
                    log("DevLog:ICDServelet:4: "+ arrayList.size());
                    
                    
                    
                    // The returned AgentData arrays are joined in order. An empty total leaves
                    // agents null.
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                            
                    
                    AgentData[] agentsArray = (AgentData[])iterator.next();
                    Collection collection = Arrays.asList(agentsArray);
                    agentsList.addAll(collection);
                    }
                    iterator = null;

                    iterator = agentsList.iterator();
                   
                    if (agentsList != null && agentsList.size() > 0) {
                        int i=0;
                    agents = new AgentData[agentsList.size()];
                    while (iterator.hasNext()) {
                    agents[i] = (AgentData)iterator.next();
                    i++;
                    }
                    
                    }
                } else {                

                // Unordered criteria evaluate the expression directly and sort the agents with
                // ICDUtil.sortAgents.
                agents = dbiaqConfig.evaluateExpression(skillExpression);
                    if (agents != null) {
                        ICDUtil.sortAgents(agents);
                    }
                }               
            }
            csdConfigDataBean.setAgents( agents );
            // Assigned and unassigned skills are recomputed from the submitted expression so the
            // skills page matches the preview.
            assignedSkills = ICDUtil.evaluateSkillExpressionToList(skillExpression);
            csdConfigDataBean.setAssignedSkills( assignedSkills );
            unAssignedSkills = ICDUtil.getUnassignedSkills(iaqWebConfig.getAllSkillsAsItem(), assignedSkills);
            csdConfigDataBean.setUnassignedSkills(unAssignedSkills);
            if (assignedSkills != null) {
                //selectedSkills = list of 5 element arrays with ID, name, level, weight, order
                ArrayList selectedSkills = new ArrayList(assignedSkills.size());
                SkillListItem sItem = null;
                for (Iterator it = assignedSkills.iterator(); it.hasNext(); ) {
                    sItem = (SkillListItem)it.next();
                    String[] quad = new String[] {
                        Integer.toString(sItem.getID()),
                        sItem.getSkillName(),
                        Integer.toString(sItem.getLevel()),
                        Integer.toString(sItem.getWeight()),
                        Integer.toString(sItem.getOrder())};
                    log(" ICDServlet - readCSD() -  Skill Desc:"+sItem.getSkillName()+"weight:"+Integer.toString(sItem.getWeight())+" order:"+Integer.toString(sItem.getOrder()));
                    selectedSkills.add(quad);
                }
                csdConfigDataBean.setSelectedSkills( selectedSkills );
            } 
            
            // The updated or new bean becomes the CSDConfig session bean.
            session.setAttribute("CSDConfig", csdConfigDataBean);
            
        } catch (Exception ex3) {
            handleException(csdConfigErrorBean, ex3, localeBean.getResourceBundle().getString("csd.error.read"));
        } finally {
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }
    

    /** Saves a Skill to DB, used in Skill List page when invoked
     *
     * @param req - HttpServletRequest
     * @param localeBean LocaleBean
     * @return ExecuteResult
     */
    private ExecuteResult saveSkill(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();


        SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();

        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();

        SkillListItem skillData = null;
        boolean isSaved = false;
        int skillID = BOGUS_ID;
        String strSkillID = null;
        String skillName = null;
        String skillNameOld = null;
        boolean isNew = false;
        try
        {
            LDAPIAQWebConfig iaqWebConfig = null;

            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

            strSkillID = getParameter(req, "skillid");

            skillName = getParameter(req, "skillname");

            skillNameOld = getParameter(req, "skillname_old");

            // The checks run in this order: forbidden characters, then a duplicate name, then the
            // save. Each failure returns the data bean with the skill name error set.
            if (isSpecialCharString(skillName))
            {
                log("ICDServlet - Entered  invalid characters");

                skillConfigErrorBean.setSkillNameErrorMessage(
                    localeBean.getResourceBundle().getString("skill.error.skillname.skillValidation"));
                skillConfigErrorBean.setSkillNameErrorOccurred(true);
                // The rejected name is put back on the form so the user can correct it.
                skillConfigDataBean.setDescName(skillName);
                skillConfigDataBean.setNewRecord(isNew);
                result.setErrorBean(skillConfigErrorBean);
                result.setDataBean(skillConfigDataBean);

                return result;
            }

            try
            {
                // new Boolean(text) is true only for "true" in any letter case, so a missing flag
                // means an update of the stored skill.
                isNew = new Boolean(getParameter(req, "isnewrecord")).booleanValue();
            }
            catch (Exception e1)
            {
                isNew = false;
            }

            // Uniqueness is checked only when the name differs from skillname_old under the
            // default Collator, so saving a skill under its current name passes.
            if ((Collator.getInstance().compare(skillName, skillNameOld) != 0) &&
                (iaqWebConfig.isSkillInUse(skillName) == true))
            {
                skillConfigErrorBean.setSkillNameErrorMessage(
                    localeBean.getResourceBundle().getString("skill.error.skillname.unique"));
                skillConfigErrorBean.setSkillNameErrorOccurred(true);
                // On a duplicate the form shows the previous name and id again.
                skillConfigDataBean.setDescName(skillNameOld);
                skillConfigDataBean.setSkillID(Integer.parseInt(strSkillID));
                skillConfigDataBean.setNewRecord(isNew);
                result.setErrorBean(skillConfigErrorBean);
                result.setDataBean(skillConfigDataBean);

                return result;
            }

            try
            {
                // A missing or non-numeric skillid becomes BOGUS_ID in the new SkillListItem.
                skillID = Integer.parseInt(strSkillID);
            }
            catch (Exception e)
            {
                skillID = BOGUS_ID;
            }

            log("ICDServlet.saveSkill() - skillData - SkillID:" + skillID + ",SkillName:" + skillName + ",isNew:" +
                isNew);

            skillData = new SkillListItem(skillID, skillName);

            // saveData receives true to create the skill and false to update it.
            if (isNew)
            {
                isSaved = dbiaqConfig.saveData(skillData, true);
            }
            else
            {
                isSaved = dbiaqConfig.saveData(skillData, false);
            }
        }
        catch (Exception ex)
        {
            // The save message is set before calling the handleException variant that keeps it
            // unless a database node is reported unavailable.
            isSaved = false;
            skillConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("skill.error.save"));
            handleException(skillConfigErrorBean, ex, localeBean);
        }

        // A false result from saveData and an exception both end here. The form shows the previous
        // name and id with the skill.error.save message.
        if (!isSaved)
        {
            skillConfigErrorBean.setSkillNameErrorMessage(
                localeBean.getResourceBundle().getString("skill.error.save"));
            skillConfigErrorBean.setSkillNameErrorOccurred(true);
            skillConfigDataBean.setDescName(skillNameOld);
            skillConfigDataBean.setNewRecord(isNew);
            skillConfigDataBean.setSkillID(Integer.parseInt(strSkillID));
            result.setErrorBean(skillConfigErrorBean);
            result.setDataBean(skillConfigDataBean);
        }
        else
        {
            result.setErrorBean(skillConfigErrorBean);
            result.setDataBean(skillConfigDataBean);
        }

        return result;
    }

    /** Save the CSD to DB, invoked from CSD List page
     *
     * @param req - HttpServletRequest
     * @param localeBean LocalBean
     * @param rg - boolean
     * @return ExecuteResult
     */
    private ExecuteResult saveCSD(HttpServletRequest req, LocaleBean localeBean, boolean rg)
    {
        ExecuteResult result = new ExecuteResult();

        CSDConfigDataBean csdConfigDataBean = null;

        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();

        EventServiceDeskData esdDeskData = new EventServiceDeskData();
        boolean isSaved = false;

        log("ICDServlet - in saveCSD ");

        try
        {
            HttpSession session = req.getSession();

            // The CSDConfig session bean supplies every field except the selection criteria and
            // the pool, which come from this request.
            csdConfigDataBean = (CSDConfigDataBean) session.getAttribute("CSDConfig");

            LDAPIAQWebConfig iaqConfig = null;
            iaqConfig = new LDAPIAQWebConfig(dbiaqConfig);

            int csdID = BOGUS_ID;
            String csdName = null;
            String queueAlgorithm = null;
            boolean autoWork = false;
            String selectionCriteria = null;
            int rpID = -1;
            String strRPID = null;
            int serviceLevel = 5;
            int serviceLevelPercentage = 70;
            int wrapUpTime = 0;
            int queueType = 0;

            if (csdConfigDataBean != null)
            {
                csdID = csdConfigDataBean.getCSDID();
                csdName = csdConfigDataBean.getDescName();
            }

            // For a new CSQ the name is checked again at save time. A stored CSQ is not checked
            // again here.
            if ((csdConfigDataBean != null) && csdConfigDataBean.isNewRecord() && (iaqConfig.isESDNameInUse(csdName)))
            {
                log("ICDServlet - in saveCSD() ERROR: CSQ name already exists: " + csdName);

                csdConfigErrorBean.setCSDNameErrorMessage(
                    localeBean.getResourceBundle().getString("esd.error.esdname.unique.nextpage"));

                csdConfigErrorBean.setCSDNameErrorOccurred(true);
                csdConfigErrorBean.setErrorMessage(
                    localeBean.getResourceBundle().getString("esd.error.esdname.unique.nextpage"));

                csdConfigErrorBean.setErrorOccurred(true);
            }

            else
            {
                if (csdConfigDataBean != null)
                {
                    queueAlgorithm = csdConfigDataBean.getQueueAlgorithm();
                    autoWork = csdConfigDataBean.getAutoWork();
                    wrapUpTime = csdConfigDataBean.getWrapUpTime();
                    queueType = csdConfigDataBean.getQueueType();

                    log("ICDServlet - in saveCSD queueType " + queueType);

                    // E-mail CSQs always get the text of the
                    // esd.dropdownmenu.resourceselection.longestavailable bundle entry as
                    // selection criteria. Other types use the csdRSC value from the form.
                    if (queueType == CsqType.EMAIL.getType())
                    {
                        selectionCriteria = localeBean.getResourceBundle().getString(
                                "esd.dropdownmenu.resourceselection.longestavailable");
                    }
                    else
                    {
                        selectionCriteria = getParameter(req, "csdRSC");
                    }

                    strRPID = getParameter(req, "csdRG");     // to get resource pool id for RG

                    serviceLevel = csdConfigDataBean.getServiceLevel();
                    serviceLevelPercentage = csdConfigDataBean.getServiceLevelPercentage();

                    String prompt = csdConfigDataBean.getPrompt();

                    esdDeskData.setID(csdID);
                    esdDeskData.setDescName(csdName);
                    esdDeskData.setQueueAlgorithm(queueAlgorithm);
                    esdDeskData.setAutoWork(autoWork);
                    esdDeskData.setResourceSelectionCriteria(selectionCriteria);
                    esdDeskData.setServiceLevel(serviceLevel);
                    esdDeskData.setServiceLevelPercentage(serviceLevelPercentage);
                    esdDeskData.setWrapUpTime(wrapUpTime);
                    esdDeskData.setPrompt(prompt);
                    esdDeskData.setQueueType(queueType);
                    esdDeskData.setQueueTypeName(CsqType.fromInteger(queueType).getName());
                    // The routing type is derived from the queue type by
                    // CsqUtil.getCsqRoutingType.
                    esdDeskData.setRoutingType(CsqUtil.getCsqRoutingType(queueType, false));

                    // rg true saves a resource-group pool; false saves a skill pool.
                    if (rg)
                    {
                    	log("Agentorder is :: " +  getParameter(req, "csdagentorder"));
                    	esdDeskData.setAgentOrder(getParameter(req, "csdagentorder"));
                        try
                        {
                            rpID = Integer.parseInt(strRPID);
                        }
                        catch (Exception e)
                        {
                            rpID = -1;
                        }

                        // A missing or non-numeric csdRG is stored as "RG:-1".
                        esdDeskData.setResourcePool("RG:" + rpID);
                        log("ICDServlet.saveCSD() - csdID:" + csdID + ",csdName:" + csdName + ",qcriteria:" +
                            queueAlgorithm + ",autowork:" + autoWork + ",rscriteria:" + selectionCriteria + ",rpID:" +
                            rpID);

                        if (csdConfigDataBean.isNewRecord())
                        {
                            isSaved = iaqConfig.saveData(esdDeskData, true);
                        }
                        else
                        {
                            isSaved = iaqConfig.saveData(esdDeskData, false);
                        }
                    }

                    else
                    {
                       // The following loop only logs the submitted skill parameters
                        String skillIds = getParameter( req, "skillIds");
                        log("ICDServlet.saveCSD() - skillIds=" + skillIds);
                        int i  = 0;
                        StringTokenizer st = new StringTokenizer(skillIds,";");
                        while (st.hasMoreTokens()) {
                            String skId = st.nextToken();
                            String name_name   = "sk_name_"   + skId;
                            String comp_name   = "sk_comp_"   + skId;
                            String weight_name = "sk_weight_" + skId;
                            String name = getParameter( req, name_name);
                            String _comp = getParameter( req, comp_name);
                            String _weight = getParameter( req, weight_name);
                            int comp = -1;
                            int weight = -1;
                            try { comp = Integer.parseInt( _comp);} catch (NumberFormatException e) {};
                            try { weight =  Integer.parseInt(_weight);} catch (NumberFormatException e) {};
                            log("  order=" + i + " id=" + skId + " comp=" + comp + " weight=" + weight + " name=" + name);
                            i = i + 1;
                        }

                        String skills = getParameter(req, "skillresources");
                        
                        log("skill Resources with weight and order is:" +skills);
                        
                        String skillsAfterValidation = "";
                        
                        // Each skill entry is checked against the skills that exist now, so a
                        // skill deleted after the page was built is dropped from the pool. An
                        // empty skillresources saves the pool as just "SK:".
                        if(skills.length() > 0)
                        {
                        	//Get the Skills after validation by checking the skills present in the system
                        	//Skills which are present in the system are used to create final skillResources
                        	skillsAfterValidation = getSkillsAfterValidation(iaqConfig,skills);
                        }
                        
                        log("Final skill Resources with weight and order is:" +skillsAfterValidation);
                        
                        // The pool is stored as "SK:" followed by the kept entries joined with
                        // ';'.
                        esdDeskData.setResourcePool("SK:" + skillsAfterValidation);

                        log("ICDServlet.saveCSD() - csdConfigDataBean.isNewRecord().......:" +
                            csdConfigDataBean.isNewRecord());
                        // The session user and role are set on the wrapper before saving on the
                        // skill path.
                        iaqConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
                        iaqConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));

                        if (csdConfigDataBean.isNewRecord())
                        {
                            isSaved = iaqConfig.saveData(esdDeskData, true);
                        }
                        else
                        {
                            isSaved = iaqConfig.saveData(esdDeskData, false);
                            // Notify CUIC of the changed CSQ after saving it
                            log("Calling notifyCSQChangeToCuic for the CSQID Start" + csdID);
                            dbiaqConfig.notifyCSQChangeToCuic(csdID);
                            log("Calling notifyCSQChangeToCuic for the CSQID End" + csdID);
                        }
                    }
                }

                // A missing session bean or a false result from saveData both produce
                // csd.error.save as the page and field message.
                if ((csdConfigDataBean == null) || !isSaved)
                {
                    log("ICDServlet.saveCSD() - Error while saving the CSD and Agent data.");
                    csdConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("csd.error.save"));
                    csdConfigErrorBean.setErrorOccurred(true);
                    csdConfigErrorBean.setCSDNameErrorMessage(
                        localeBean.getResourceBundle().getString("csd.error.save"));
                    csdConfigErrorBean.setCSDNameErrorOccurred(true);
                }
            }
        }

        catch (Exception ex)
        {
            log("Exception when trying to save CSQ", ex);
            csdConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("csd.error.save"));
            handleException(csdConfigErrorBean, ex, localeBean);
        }

        finally
        {
            // The finally block always names the first configure page; execute replaces it with
            // the CSQ list when no error is flagged.
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            result.setNextPage("icd_esd_configure.jsp");
        }

        return result;
    }

    /**
     * This method is to validate the skillResources before saving to helper table.
     * Skill which are present in the system are only saved into helper table
     * during save operation
     */
    private String getSkillsAfterValidation(LDAPIAQWebConfig iaqConfig, String skills) {
		
		// Entries whose skill name, the text before '(', equals the name of a stored skill are
		// kept and joined with ';'. The output follows HashMap iteration order rather than the
		// submitted order, and two entries with the same name keep only the later one.
		StringBuilder skillsAfterValidation = new StringBuilder(0);

		Map<String, String> associatedSkillMap = createAssociatedSkillMap(skills);
		List<String> allAvailableSkills = getAllSkills(iaqConfig);

		Set<Map.Entry<String, String>> entrySet = associatedSkillMap.entrySet();
		Iterator<Map.Entry<String, String>> entries = entrySet.iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) entries
					.next();
			if (allAvailableSkills.contains(entry.getKey())) {
				skillsAfterValidation.append(entry.getValue());
				if (entries.hasNext()) {
					skillsAfterValidation.append(';');
				}
			}
		}

		return skillsAfterValidation.toString();
	}

	private Map<String, String> createAssociatedSkillMap(String skills) {
		// Splits the skillresources text on ';' and keys each entry by the text before its first
		// '('. Every entry must contain '(', or substring throws StringIndexOutOfBoundsException.
		// Example: "Sales(5)" is stored under "Sales".
		String[] associatedSkills = skills.split(";");
		Map<String, String> associatedSkillMap = new HashMap<String, String>(
				associatedSkills.length);
		String skillName = null;

		for (String assSkill : associatedSkills) {
			skillName = assSkill.substring(0, assSkill.indexOf('('));
			associatedSkillMap.put(skillName, assSkill);
		}

		return associatedSkillMap;
	}

	private List<String> getAllSkills(LDAPIAQWebConfig iaqConfig) {
		// Returns the names of all stored skills. contains in getSkillsAfterValidation compares
		// them exactly, letter case included.
		List<SkillData> allSkills = castList(SkillData.class, iaqConfig.getAllSkills());
		List<String> allSkillList = new ArrayList<String>(allSkills.size());
		for(SkillData skill : allSkills) {
			allSkillList.add(skill.getDescName());
		}
		
		return allSkillList;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> castList(Class<? extends T> clazz, Collection<?> collection)
    {
        // Copies the collection into a typed list. Class.cast lets null through and throws
        // ClassCastException for any element of another type.
        List<T> cList = new ArrayList<T>(collection.size());

        for (Object object : collection)
        {
            cList.add(clazz.cast(object));
        }

        return cList;
    }

    /** Do sorting of the CSD
     * @param req - HttpServletRequest
     * @param csdListDataBean - CSDListDataBean
     */
    private void sort(HttpServletRequest req, CSDListDataBean csdListDataBean)
    {
        String sortBy = null;
        String sortDir = null;

        // Only sort_by "1", the name column, is handled; any other value leaves the list as read.
        sortBy = getParameter(req, "sort_by");
        sortDir = getParameter(req, "sort_dir");

        // "up" asks sortName for the reversed order, so "up" lists names from Z to A and "down"
        // from A to Z. Example: [Billing, Sales, Audit] with "up" becomes [Sales, Billing, Audit].
        if (sortBy.equals("1") && sortDir.equals("up"))
        {
            sortName(csdListDataBean, true);
        }
        else if (sortBy.equals("1") && sortDir.equals("down"))
        {
            sortName(csdListDataBean, false);
        }
    }

    /** sort a <code>CSDListDataBean</code>
     * @param csdListDataBean - CSDListDataBean
     * @param reverse - boolean
     */
    private void sortName(CSDListDataBean csdListDataBean, boolean reverse)
    {
        ArrayList csdList = csdListDataBean.getCSDList();
        // Sorts ascending by description with the default Collator, then reverses when asked. The
        // bean's own list is reordered and set back.
        Collections.sort(csdList, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    CSDData d1 = (CSDData) o1;
                    CSDData d2 = (CSDData) o2;

                    return Collator.getInstance().compare(d1.getDescName(), d2.getDescName());
                }
            });

        if (reverse)
        {
            Collections.reverse(csdList);
        }

        csdListDataBean.setCSDList(csdList);
    }

    /** Do the sorting of Skill List
     * @param req - HttpServletRequest
     * @param skillListDataBean - SkillListDataBean
     */
    private void sort(HttpServletRequest req, SkillListDataBean skillListDataBean)
    {
        String sortBy = null;
        String sortDir = null;

        sortBy = getParameter(req, "sort_by");
        sortDir = getParameter(req, "sort_dir");

        // Same "1", "up" and "down" handling as the CSQ list sort.
        if (sortBy.equals("1") && sortDir.equals("up"))
        {
            sortName(skillListDataBean, true);
        }
        else if (sortBy.equals("1") && sortDir.equals("down"))
        {
            sortName(skillListDataBean, false);
        }
    }

    /** sort a <code>SkillListDataBean</code>
     * @param skillListDataBean - SkillListDataBean
     * @param reverse - boolean
     */
    private void sortName(SkillListDataBean skillListDataBean, boolean reverse)
    {
        ArrayList skillList = skillListDataBean.getSkillList();
        // Skill items are compared as GenericIAQData by description, like the CSQ list.
        Collections.sort(skillList, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    GenericIAQData d1 = (GenericIAQData) o1;
                    GenericIAQData d2 = (GenericIAQData) o2;

                    return Collator.getInstance().compare(d1.getDescName(), d2.getDescName());
                }
            });

        if (reverse)
        {
            Collections.reverse(skillList);
        }

        skillListDataBean.setSkillList(skillList);
    }

    /** Do Delete of the CSD from DB, invoked from CSD list page
     * @param req
     * @param localebean
     * @return ExecuteResult
     */
    private ExecuteResult deleteCSD(HttpServletRequest req, LocaleBean localebean)
    {
        ExecuteResult result = new ExecuteResult();
        LDAPIAQWebConfig iaqWebConfig = null;
        int csdID;
        CSDConfigErrorBean csdConfigErrorBean = new CSDConfigErrorBean();

        try
        {
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

            // A missing or non-numeric csdid leaves -1, which is still passed to deleteESDConfig.
            csdID = -1;

            try
            {
                csdID = Integer.parseInt(getParameter(req, "csdid"));
            }
            catch (Exception e)
            {
                log("ICDServlet.deleteCSD() - Error - " + e.getMessage(), e);
            }

            // The session user and role are handed to the wrapper before the delete.
            iaqWebConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
            iaqWebConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));

            // deleteESDConfig returns true when the delete failed.
            boolean errorOccurred = iaqWebConfig.deleteESDConfig(csdID);

            if (errorOccurred)
            {
                csdConfigErrorBean.setCSDNameErrorMessage(
                    localebean.getResourceBundle().getString("csd.error.delete"));
                csdConfigErrorBean.setCSDNameErrorOccurred(true);
                csdConfigErrorBean.setErrorMessage(localebean.getResourceBundle().getString("csd.error.delete"));

                csdConfigErrorBean.setErrorOccurred(true);
            }
        }
        catch (Exception ex)
        {
            handleException(csdConfigErrorBean, ex, localebean.getResourceBundle().getString("csd.error.delete"));
        }

        finally
        {
            // Only an error bean is returned; execute reads the list again itself.
            result.setErrorBean(csdConfigErrorBean);
            return result;
        }
    }
	



    /**
     * Deletes a skill at once when no CSQ and no agent uses it. Otherwise it returns the skill
     * with its agents and CSQs for icd_skill_delete_error.jsp, where the user can confirm the
     * delete.
     */
    private ExecuteResult deleteSkill(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();

        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();

        try
        {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            int skillID = -1;
            SkillConfigDataBean skillConfigDataBean = new SkillConfigDataBean();
            ArrayList csdList = null;
            AgentData[] agents = null;
            boolean deleteCSD = false;
            boolean deleteAgent = false;

            log("ICDServlet.deleteSkill - Delete starting...");

            // get skillID parameter from the request
            String skillName = null;

            try
            {
                // A parse failure leaves skillID at -1, and no lookup or delete is made.
                skillID = Integer.parseInt(getParameter(req, "skillid"));
                skillName = getParameter(req, "skillname");
            }
            catch (Exception e)
            {
                skillID = -1;
                log("ICDServlet.deleteSkill() - Error - " + e.getMessage(), e);
            }

            if (skillID > -1)
            {
                log("ICDServlet.deleteSkill - SkillID:" + skillID);

                csdList = iaqWebConfig.getCSDsWithSkill(skillID);
                // A null or empty CSQ list counts as unused, and so does a null or empty agent
                // array below.
                if (csdList != null && csdList.isEmpty() == false)
                {
                    log("ICDServlet.deleteSkill - CSDList Does exist and Should NOT Delete...");
                    deleteCSD = false;
                }
                else
                {
                    log("ICDServlet.deleteSkill - CSDList Does NOT exist and ShouldDelete...");
                    deleteCSD = true;
                }

                agents = iaqWebConfig.getAgentsWithSkill(skillID);
                if (agents != null && agents.length >= 1)
                {
                    log("ICDServlet.deleteSkill - Agents Does exist and Should NOT Delete...");
                    deleteAgent = false;
                }
                else
                {
                    log("ICDServlet.deleteSkill - Agents Does NOT exist and ShouldDelete...");
                    deleteAgent = true;
                }

                if (deleteCSD && deleteAgent)
                {
                    iaqWebConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
                    iaqWebConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
                    boolean errorOccurred = iaqWebConfig.deleteSkillConfig(skillID);
                    log("ICDServlet.deleteSkill() - Delete... errorOccurred=" + errorOccurred + "...");

                    // The list is read again after the delete whether or not the delete failed.
                    result = readSkillsList(localeBean);
                    if (errorOccurred)
                    {
                        log("hi");
                        skillConfigErrorBean.setSkillNameErrorMessage("database.error");
                        skillConfigErrorBean.setSkillNameErrorOccurred(true);
                        result.setErrorBean(skillConfigErrorBean);
                    }

                    result.setNextPage("icd_skill_list.jsp");
                }
                else
                {
                    skillConfigDataBean.setSkillID(skillID);
                    skillConfigDataBean.setDescName(skillName);
                    skillConfigDataBean.setAgents(agents);
                    skillConfigDataBean.setCSDs(csdList);
                    result.setDataBean(skillConfigDataBean);

                    // confirm to delete
                    result.setNextPage("icd_skill_delete_error.jsp");
                }
            }
        }
        catch (java.sql.SQLException ex)
        {
            // SQL failures report sql.error.general and other failures skill.error.delete. Both
            // return the skill list page.
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));
            result = readSkillsList(localeBean);
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }
        catch (Exception e)
        {
            log("ICDServlet.deleteSkill() - Error - " + e.getMessage(), e);

            handleException(skillConfigErrorBean, e, localeBean.getResourceBundle().getString("skill.error.delete"));
            result = readSkillsList(localeBean);
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }

        return result;
    }

    /**
     * Deletes the skill given by skillid after the warning page, without looking at the CSQs and
     * agents that use it, and returns the refreshed skill list.
     */
    private ExecuteResult deleteSkillConfirmed(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();

        SkillConfigErrorBean skillConfigErrorBean = new SkillConfigErrorBean();

        try
        {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            int skillID = -1;

            // get skillID parameter from the request
            try
            {
                skillID = Integer.parseInt(getParameter(req, "skillid"));
            }
            catch (Exception e)
            {
                skillID = -1;
                log("ICDServlet.deleteSkillConfirmed() - Error - " + e.getMessage(), e);
            }

            if (skillID > -1)
            {
                iaqWebConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
                iaqWebConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
                boolean errorOccurred = iaqWebConfig.deleteSkillConfig(skillID);
                log("ICDServlet.deleteSkillConfirmed() errorOccurred = " + errorOccurred);

                result = readSkillsList(localeBean);
                // A failed delete sets both the field message and the page message to
                // skill.error.delete.
                if (errorOccurred)
                {
                    skillConfigErrorBean.setSkillNameErrorMessage(localeBean.getResourceBundle().getString("skill.error.delete"));
                    skillConfigErrorBean.setSkillNameErrorOccurred(true);
                    skillConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("skill.error.delete"));
                    skillConfigErrorBean.setErrorOccurred(true);
                    result.setErrorBean(skillConfigErrorBean);
                }

                result.setNextPage("icd_skill_list.jsp");
            }
        }
        catch (java.sql.SQLException ex)
        {
            result = readSkillsList(localeBean);
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }
        catch (Exception ex)
        {
            result = readSkillsList(localeBean);
            handleException(skillConfigErrorBean, ex, localeBean.getResourceBundle().getString("skill.error.delete"));
            result.setErrorBean(skillConfigErrorBean);
            result.setNextPage("icd_skill_list.jsp");
        }

        return result;
    }

    /**
     * synchs resources
     * 
     * @throws ApplicationException
     * @throws LicenseException
     */
    private void syncResources()
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException, LicenseException, AppUserSyncException
    {
        log("ICDServlet.syncResources() - Before getting instance of DBIAQConfiguration");
        try
        {
            // deletedAgents is replaced only when dbSyncResources returns; if it throws, the
            // previous list stays.
            deletedAgents = dbiaqConfig.dbSyncResources();
            SystemParameterRmCmService.syncDeviceAndProfiles();
        }
        catch (LicenseException | AppUserSyncException e)
        {
            // License and app-user sync failures are passed to the caller, which shows a specific
            // message. Any other failure is only logged so the page can still load.
            throw e;
        }
        catch (Exception e)
        {
            log("ICDServlet.syncResources() - synchAgentData() failed.", e);
        }
    }

    /**
     * deletes agents
     */
    private ExecuteResult deleteResources(HttpServletRequest req, LocaleBean localeBean)
    {
        ExecuteResult result = new ExecuteResult();

        ResourceListDataBean resourceListDataBean = new ResourceListDataBean();

        ResourceConfigErrorBean resourceConfigErrorBean = new ResourceConfigErrorBean();

        try
        {
            String strDelResources = getParameter(req, "selectedresources");
            log("ICDServlet.deleteResources - Deleted Resources String is: " + strDelResources);

            // selectedresources holds the chosen user ids separated by the literal text "$#@*",
            // which is escaped in the regex below. Example: "u1$#@*u2" gives ["u1", "u2"].
            if (strDelResources != null && !strDelResources.equals("") && strDelResources.length() > 0)
            {

                String delimiter = "\\$\\#@\\*";
                String[] agentsToBeDeleted = strDelResources.split(delimiter);

                // Delete all Inactive selected agents
                deleteInactiveAgents(agentsToBeDeleted);

                // synchronize list of agents and update DB
                syncResources();

                // Get Deleted Agents after sync
                resourceListDataBean.setDeletedResources(deletedAgents);

                // Get All Agents after sync
                AgentData[] agents = null;
                // By this point the selected agents are deleted and syncResources has run again,
                // so deletedAgents on the bean reflects the delete. The remaining agents are read
                // next.
                log("ICDServlet.deleteResources() - Get Refreshed list after agents deleted");
                try
                {
                    agents = dbiaqConfig.getAllAgents(false);

                    if (agents == null || agents.length < 1)
                    {
                        log("ICDServlet.deleteResources() - agents is null..");
                    }
                }
                catch (NullPointerException e)
                {
                    log("ICDServlet.deleteResources() - agents is null, so running the runAgentDataTest.. - Error", e);
                    agents = null;
                    runAgentDataTest(dbiaqConfig);
                    agents = dbiaqConfig.getAllAgents(false);
                }

                // A null agents array leaves the resource list on the bean unset.
                if (agents != null)
                {
                    resourceListDataBean.setResources(new ArrayList(Arrays.asList(agents)));
                }
                log("ICDServlet.deleteResources - End deleting Resources ");
            }
            // On success no error bean is set. An empty or missing selection returns an empty
            // bean.
            result.setDataBean(resourceListDataBean);
            return result;
        }
        catch (java.sql.SQLException sqlex)
        {
            log("ICDServlet.deleteResources - SQLException occured while deleting Resource " + sqlex);
            sqlex.printStackTrace();
            // SQL and other failures report delrsrc.error.delresource; an app-user sync failure
            // reports deviceandprofiles.sync.failed.
            resourceConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("delrsrc.error.delresource"));
            resourceConfigErrorBean.setErrorOccurred(true);
            result.setErrorBean(resourceConfigErrorBean);
            result.setDataBean(resourceListDataBean);
            return result;
        }
        catch (AppUserSyncException e)
        {
            log("Exception during sync of device and profoles to application user", e);
            String msg = localeBean.getResourceBundle().getString("deviceandprofiles.sync.failed");
            resourceConfigErrorBean.setErrorMessage(msg);
            resourceConfigErrorBean.setErrorOccurred(true);
            result.setErrorBean(resourceConfigErrorBean);
            result.setDataBean(resourceListDataBean);
            return result;
        }
        catch (Exception ex)
        {
            log("ICDServlet.deleteResources - Error occured while deleting Resource " + ex);
            ex.printStackTrace();
            resourceConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("delrsrc.error.delresource"));
            resourceConfigErrorBean.setErrorOccurred(true);
            result.setErrorBean(resourceConfigErrorBean);
            result.setDataBean(resourceListDataBean);
            return result;
        }
    }

    /**
     * deletes inactive resources
     */
    private void deleteInactiveAgents(ArrayList selectedDelAgents) throws SQLException
    {
        // Deletes each AgentData through LDAPIAQWebConfig.deleteAgentData. A SQLException stops
        // the loop, and agents deleted before it stay deleted.
        if (selectedDelAgents != null && selectedDelAgents.size() > 0)
        {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            log("ICDServlet.deleteInactiveAgents - Start deleting Resources " + selectedDelAgents.toString());

            Iterator itr = selectedDelAgents.iterator();
            while (itr.hasNext())
            {
                AgentData ad = (AgentData) itr.next();
                log("ICDServlet.deleteInactiveAgents - delete Resource- " + ad.getUserID());
                iaqWebConfig.deleteAgentData(ad);
                log("ICDServlet.deleteInactiveAgents - Deleted Resource - " + ad.getUserID());
            }
        }
        else
        {
            log("ICDServlet.deleteInactiveAgents - no inactive agents to delete");
        }
    }

    /**
     * delete resources
     */
    private void deleteInactiveAgents(String[] agentsToBeDeleted) throws SQLException
    {
        // Looks up each id in dbiaqConfig. Ids that cannot be read or are not found are skipped
        // with a log entry.
        ArrayList selectedDelAgents = new ArrayList();
        for (String agentId : agentsToBeDeleted)
        {
            AgentData resource = null;
            try
            {
                resource = dbiaqConfig.getAgentData(agentId);
            }
            catch (Exception e)
            {
                log("ICDServlet.deleteResources - Exception: " + e.getMessage() + " occured while reading the Agent:" + agentId);
                e.printStackTrace();
                resource = null;
            }
            if (resource != null)
            {
                selectedDelAgents.add(resource);
            }
        }
        deleteInactiveAgents(selectedDelAgents);

    }

    /**
     * reads list of resources
     * 
     * @throws ConfigNotFoundException
     * @throws InterruptedException
     * @throws ApplicationException
     * @throws SQLException
     */
    private ExecuteResult readResources(HttpServletRequest req)
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException
    {
    	

        String userIDInRole = AppAdminUtil.getSessionUserID(req);
        String userInSession = AppAdminUtil.getSessionUserRole(req);
        
    	   

        ExecuteResult result = new ExecuteResult();

        DBIAQConfiguration iaqConfig = null;
        // Uses the configuration obtained from the servlet context through
        // ICDUtil.getDbConfig(servletContext) rather than the dbiaqConfig field.
        iaqConfig = ICDUtil.getDbConfig(servletContext);
        ResourceListDataBean resourceListDataBean = null;
        int defaultID = 0;

        try
        {
            defaultID = iaqConfig.getDefaultTeamID();
        }
        catch (Exception e)
        {
            log("ICDServlet.readResources() - ERROR " + e.getMessage(), e);
        }

        AgentData[] agents = null;
        try
        {         
        	// Every user starts with all agents. Only a user in the supervisor role, not the
        	// administrator role, gets just the supervisor's own agents when supervisorHasAccess()
        	// returns 2.
        	agents = iaqConfig.getAllAgents(true);
        	  
            if(!userInSession.equals(AppAdminUtil.ADMINISTRATOR_ROLE))
        	{   
        	  	
        		if(userInSession.equals(AppAdminUtil.SUPERVISOR_ROLE))
        		{   
        			
        			if(AppAdminUtil.supervisorHasAccess() == 2)
        			{   
        				log("ICDServlet - userIDInRole@@@@ "+userIDInRole);
        				agents = iaqConfig.getAllAgentsForASupervisor(true,userIDInRole);
        			}
        			 

        		}

        	}

            if (agents == null || agents.length < 1)
            {
                log("ICDServlet.readResources() - agents is null..");
            }
        }
        catch (NullPointerException e)
        {

            log("ICDServlet.readResources() - agents is null, so running the runAgentDataTest.. - Error", e);
            agents = null;
            runAgentDataTest(iaqConfig);
            agents = iaqConfig.getAllAgents(false);

        }

        // A null agents array gives a list bean built with null.
        if (agents == null)
        {
            resourceListDataBean = new ResourceListDataBean(null);
        }
        else
        {
            resourceListDataBean = new ResourceListDataBean(new ArrayList(Arrays.asList(agents)));
        }
        result.setDataBean(resourceListDataBean);
        return result;
    }

    private ExecuteResult readDeleteResources()
    {
        ExecuteResult result = new ExecuteResult();
        ResourceListDataBean resourceListDataBean = new ResourceListDataBean();

        resourceListDataBean.setDeletedResources(deletedAgents);

        result.setDataBean(resourceListDataBean);
        return result;
    }

    /**
     * read resource
     * 
     * @throws ConfigNotFoundException
     * @throws InterruptedException
     * @throws SQLException
     * @throws ApplicationException
     */
    private ExecuteResult readResource(HttpServletRequest req, LocaleBean localeBean, boolean isReport)
            throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException
    {
        // Loads one resource for the configure or report page and stores its bean in the
        // resourceConfigDataBean field, which saveResource reads later.
        ExecuteResult result = new ExecuteResult();
        LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);

        ResourceConfigErrorBean resourceConfigErrorBean = new ResourceConfigErrorBean();

        AgentData resource = null;

        // read resourceid parameter from the request
        String strResourceID = null;

        strResourceID = getParameter(req, "resourceid");

        // userView is kept in the servlet field for updateResourceConfig.
        userView = getParameter(req, "userView");
        int rgID = -1;
        String rgName = null;

        log("ICDServlet.readResource() - strResourceID:" + strResourceID);

        resource = dbiaqConfig.getAgentData(strResourceID);
        if (resource != null)
        {
            log("ICDServlet.readResource() - Resource is NOT NULL.");
            log("ICDServlet.readResource() - userid:" + resource.getUserID() + ", fullname:" + resource.getFullName()
                    + ", firstname:" + resource.getFirstName() + ", lastname:" + resource.getLastName() + ", alias:"
                    + resource.getResourceAlias() + ", getIAQExtension:" + resource.getIAQExtension() + ", getOrder:"
                    + resource.getOrder() + ", getNumericID:" + resource.getNumericID() + ", getResourceGroupName:"
                    + resource.getResourceGroupName() + ", getAutoAvailable:" + resource.getAutoAvailable() + ", getType:"
                    + resource.getType() + ", getTeamID:" + resource.getAssignedTeamID());
            // The resource group text has the form name(id). Example: "Sales(12)" gives rgName
            // "Sales" and rgID 12; an id that is not a number resets both to null and -1.
            String rgExpression = resource.getResourceGroupName();
            if (rgExpression != null && rgExpression.trim().length() >= 1)
            {
                int indx1 = rgExpression.indexOf('(');
                int indx2 = rgExpression.indexOf(')');
                rgName = rgExpression.substring(0, indx1);
                try
                {
                    rgID = Integer.parseInt(rgExpression.substring(indx1 + 1, indx2));
                }
                catch (Exception e)
                {
                    rgName = null;
                    rgID = -1;
                }
            }
            else
            {
                rgID = -1;
                rgName = null;
            }
            resourceConfigDataBean = new ResourceConfigDataBean(resource.getUserID(), resource.getFullName(), resource.getFirstName(),
                    resource.getLastName(), resource.getResourceAlias(), resource.getIAQExtension(), resource.getOrder(),
                    resource.getNumericID(), rgID, rgName, resource.getAutoAvailable());

            resourceConfigDataBean.setType(resource.getType());

            // populate team
            resourceConfigDataBean.setTeamID(resource.getAssignedTeamID());
            resourceConfigDataBean.setTeamName(resource.getAssignedTeamName());

            // populate assigned skills
            String[] skillList = resource.getSkillList();
            if (skillList != null)
            {
                for (int ii = 0; ii < skillList.length; ii++)
                {
                    log("ICDServlet.readResource() - skill:" + skillList[ii]);
                }
            }
            else
            {
                log("ICDServlet.readResource() - No Skills.");
            }
            String skillExpression = "";
            ArrayList assignedSkills = null;
            ArrayList unAssignedSkills = null;
            // Several skill entries are joined with ';' and then prefixed with "SK:". Example:
            // ["a", "b"] gives "SK:a;b".
            if (skillList != null && skillList.length > 0)
            {
                if (skillList.length == 1)
                {
                    skillExpression = skillList[0];
                    assignedSkills = ICDUtil.evaluateSkillExpressionToList(skillExpression);
                }
                else
                {
                    for (int i = 0; i < skillList.length; i++)
                    {
                        if (i == skillList.length - 1)
                        {
                            skillExpression += skillList[i];
                        }
                        else
                        {
                            skillExpression += skillList[i] + ";";
                        }
                    }
                }
                skillExpression = "SK:" + skillExpression;
                log("ICDServlet.readResource() - skillExpression - " + skillExpression);
                assignedSkills = ICDUtil.evaluateSkillExpressionToList(skillExpression);
                resourceConfigDataBean.setAssignedSkills(assignedSkills);
            }
            else
            {
                resourceConfigDataBean.setAssignedSkills(null);
            }

            // populate available teams
            GenericIAQData[] genericIAQData = null;
            // A NullPointerException while reading the teams is treated as no teams.
            try
            {
                log("ICDServlet.readResource() - Start reading the teams...");
                int defaultID = 0;
                genericIAQData = iaqWebConfig.getAllTeams();

                if (genericIAQData == null)
                {
                    log("ICDServlet.readResource() - teams is null..");
                }
            }
            catch (NullPointerException e)
            {
                genericIAQData = null;
            }

            if (genericIAQData != null)
            {
                List list = Arrays.asList(genericIAQData);
                resourceConfigDataBean.setAvailableTeams(new ArrayList(list));
            }

            // populate unassigned skills
            unAssignedSkills = ICDUtil.getUnassignedSkills(iaqWebConfig.getAllSkillsAsItem(), assignedSkills);
            resourceConfigDataBean.setUnassignedSkills(unAssignedSkills);

            // populate no of CSQs associated
            if (isReport)
            {
                // Report mode lists every CSQ the resource matches and stores the count from
                // ICDUtil.getNoOfCSQsAssociated, which updateResourceConfig compares with the
                // per-agent maximum.
                GenericIAQData[] esds = dbiaqConfig.getAllData(1);
                ArrayList CSQs = CSQMatcher_crs30.matchResToAllCSQ(resource, esds);
                resourceConfigDataBean.setCSDList(CSQs);
                log("ICDServlet.readResource() - All CSQS Size " + CSQs.size());
                int size = ICDUtil.getNoOfCSQsAssociated(resource, dbiaqConfig);
                log("ICDServlet.readResource() - Voice CSQS Size " + size);
                resourceConfigDataBean.setNoOfCSQsAssociated(size);
            }
            else
            {
                // populate resource group
                LDAPIAQWebConfig.GenericEnumeration allRGEnum = iaqWebConfig.getAllRGEnum();
                GenericIAQData rg = null;
                HashMap map = null;
                int key = -1;
                String value = null;
                // Edit mode offers all resource groups keyed by id as a string. Groups with a null
                // name or a negative id are left out.
                if (allRGEnum == null)
                {
                    resourceConfigDataBean.setResourceGroup(null);
                }
                else
                {
                    map = new HashMap();
                    while (((Enumeration) allRGEnum).hasMoreElements())
                {
                    rg = (GenericIAQData) ((Enumeration) allRGEnum).nextElement();
                    if (rg == null)
                    {
                        continue;
                    }

                    value = rg.getDescName();
                    key = rg.getID();
                    if (value != null && key > -1)
                    {
                        map.put(String.valueOf(key), value);
                    }
                }

                resourceConfigDataBean.setResourceGroup(map);
                }
            }
        }
        else
        {
            log("ICDServlet.readResource() - Resource is null......");
            // A resource that is not found gives an empty bean and resource.error.readresource. It
            // also replaces the field bean used by saveResource.
            resourceConfigDataBean = new ResourceConfigDataBean();

            resourceConfigErrorBean
                    .setErrorMessage(localeBean.getResourceBundle().getString("resource.error.readresource"));
            resourceConfigErrorBean.setErrorOccurred(true);
        }

        result.setErrorBean(resourceConfigErrorBean);
        result.setDataBean(resourceConfigDataBean);
        return result;
    }


	

	/**
	 * This method is similar to readResources except that if it is called by 
	 * the resource list report, then this adds an array to the request for 
	 * commnunication of the number of CSQ's associated with each Resources
	 *
	 */
	private ExecuteResult readResourcesListReport(HttpServletRequest req) 
		throws SQLException, InterruptedException, ConfigNotFoundException, ApplicationException {
		//need to get the CSQ's too
		ExecuteResult result = readResources(req);
		// numCSQArrayList is filled in the same order as the resource list, one Integer per agent,
		// so index i of both refers to the same resource.
		ResourceListDataBean dbean = (ResourceListDataBean) result.getDataBean();
		ArrayList resourceList = dbean.getResources();
		int num = 0;
		ArrayList numCSQArrayList = new ArrayList(resourceList.size());
		//read the esds in
		GenericIAQData esds[];
		esds = dbiaqConfig.getAllData(1);
				
		//now match the Agents to ESD's
		ArrayList CSQs;
        AgentData agent;
        Iterator it = resourceList.iterator();
        while (it.hasNext()) {
			//for every agent... match him ...
			agent = (AgentData) it.next();
			// Each agent is matched against every CSQ returned by getAllData(1), and the count is
			// the size of the match list.
			CSQs = CSQMatcher_crs30.matchResToAllCSQ(agent, esds);
				
			//get the no of CSQs
			num = CSQs.size(); 
			
			numCSQArrayList.add(new Integer(num));
			System.out.println("************ Res:" + agent.getUserID() + " csq num:" + num);
	
		}

		req.setAttribute("numCSQArrayList", numCSQArrayList);

		return result;
	}

	 
	// Sorts the AgentDataList by the column and direction given in the request
	private void sort(HttpServletRequest req,ResourceListDataBean resourceListDataBean){

		String sortBy	   = null;
		String sortDir	 = null;

		// sort_by selects the column: 1 name, 2 resource group name, 3 extension compared as a
		// number, 4 team name. For each, "up" gives the reverse of the comparator's order.
		sortBy	   = getParameter(req, "sort_by");
		sortDir	   = getParameter(req, "sort_dir");


		  if(sortBy.equals("1")){
			if(sortDir.equals("up"))
					sortName(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortName(resourceListDataBean,false);
		}

		if(sortBy.equals("2")){
			if(sortDir.equals("up"))
					sortRGName(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortRGName(resourceListDataBean,false);
		}
		if(sortBy.equals("3")){
			if(sortDir.equals("up"))
					sortIAQExtension(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortIAQExtension(resourceListDataBean,false);
		}
		if(sortBy.equals("4")){
			if(sortDir.equals("up"))
					sortTeamName(resourceListDataBean,true);
			else if(sortDir.equals("down"))
					sortTeamName(resourceListDataBean,false);
		}

	}

	/**
	  Method to sort the AgentDataList by Name using the Collections class
	*/
    private void sortName(ResourceListDataBean resourceListDataBean, boolean reverse){  
        ArrayList agentList = resourceListDataBean.getResources();
		Collections.sort(agentList, new Comparator() {
            public int compare(Object o1, Object o2) {
                AgentData d1 = (AgentData) o1;
                AgentData d2 = (AgentData) o2;
                // When either full name is null, the comparator answers -1.
                if (d1.getFullName() != null && d2.getFullName() != null) {
                    return Collator.getInstance().compare(d1.getFullName(), d2.getFullName());  
                } else {
                    return -1;
                }
            }
        });

		if (reverse) {
			Collections.reverse(agentList);
		}
		resourceListDataBean.setResources(agentList);
    }
	

/**
  Method to sort the AgentDataList by Resource Group Name using the Collections class
*/
	private void sortRGName(ResourceListDataBean resourceListDataBean, boolean reverse){
			ArrayList agentList = resourceListDataBean.getResources();
			Collections.sort(agentList, new Comparator() {
				public int compare(Object o1, Object o2) {
					AgentData d1 = (AgentData) o1;
					AgentData d2 = (AgentData) o2;
					if (d1.getResourceGroupName() != null && d2.getResourceGroupName() != null) {

						return Collator.getInstance().compare(d1.getResourceGroupName(), d2.getResourceGroupName());
					} else {
						return -1;
					}
				}
			});

			if (reverse) {
				Collections.reverse(agentList);
			}
			resourceListDataBean.setResources(agentList);
	}
	/**
  Method to sort the AgentDataList by IAQ Extension using the Collections class
*/
	private void sortIAQExtension(ResourceListDataBean resourceListDataBean, boolean reverse){
		ArrayList agentList = resourceListDataBean.getResources();
		Collections.sort(agentList, new Comparator() {
			public int compare(Object o1, Object o2) {
				AgentData d1 = (AgentData) o1;
				AgentData d2 = (AgentData) o2;
				long p1, p2;
				// Extensions are compared as longs, so "17" comes before "1008". An extension that
				// is null or not a number counts as -1 and comes first in ascending order.
				try {
					p1 = Long.parseLong(d1.getIAQExtension().trim());
				} catch (Exception e) {
					p1 = -1;
				}

				try {
					p2 = Long.parseLong(d2.getIAQExtension().trim());
				} catch (Exception e) {
					p2 = -1;
				}

				return (p1 > p2) ? 1 : -1;
			}
		});

		if (reverse) {
			Collections.reverse(agentList);
		}
		resourceListDataBean.setResources(agentList);
	}
	/**
  Method to sort the AgentDataList by Team Name using the Collections class
*/
	private void sortTeamName(ResourceListDataBean resourceListDataBean, boolean reverse){
		ArrayList agentList = resourceListDataBean.getResources();

		Collections.sort(agentList, new Comparator() {
			public int compare(Object o1, Object o2) {
				AgentData d1 = (AgentData) o1;
				AgentData d2 = (AgentData) o2;
				// Null team names answer -1, as in the other resource comparators.
				if (d1.getAssignedTeamName() != null && d2.getAssignedTeamName() != null) {

					return Collator.getInstance().compare(d1.getAssignedTeamName(), d2.getAssignedTeamName());
				} else {
					return -1;
				}

			}
		});

		if (reverse) {
			Collections.reverse(agentList);
		}
		resourceListDataBean.setResources(agentList);
	}

	/**
	 * Saves resource configuration data to the database.
	 */
	private ExecuteResult saveResource(HttpServletRequest req, LocaleBean localeBean) throws SQLException,
		ConfigNotFoundException, ConfigException {
        
		// Builds the AgentData to save from the form, after checking that the chosen skills and
		// team still exist. It keeps the stored type and capabilities and returns a bean carrying
		// the saved agent's CSQ count.
		ExecuteResult result = new ExecuteResult();
		LDAPIAQWebConfig iaqConfig = new LDAPIAQWebConfig(dbiaqConfig);
		ResourceConfigErrorBean resourceConfigErrorBean = new ResourceConfigErrorBean();
		String resourceName = null;
		String resourceID = null;
		String icdExt = null;
		String resourceGroupIDAndValue = null;
		String autoAvailable = null;
		boolean bAutoAvailable = false;
		String strNumericID = null;
		int numericID = -1;

		int teamID = -1;
		String strTeamID = null;
		String resourceFirstName = null;
		String resourceLastName = null;
		String resourceAlias = null;
		int resourceType = 0;
		short capabilities = 0;
		AgentData resource = null;

		resourceName = getParameter(req, "resourcename");
		resourceFirstName = getParameter(req, "resourcefirstname");
		resourceLastName = getParameter(req, "resourcelastname");
		resourceAlias = getParameter(req, "resourcealias");
		resourceID = getParameter(req, "resourceid");
		icdExt = getParameter(req, "icdextension");
		resourceGroupIDAndValue = getParameter(req, "rgidandvalue");
		autoAvailable = getParameter(req, "autoavailable");
		// A missing autoavailable parameter counts as YES, so auto-available is on unless another
		// value is sent.
		if (autoAvailable == null || autoAvailable.equalsIgnoreCase("YES")) {
			bAutoAvailable = true;
		} else {
			bAutoAvailable = false;
		}

		strNumericID = getParameter(req, "numericid");

		try {
			numericID = Integer.parseInt(strNumericID);
		} catch (Exception e) {
			numericID = -1;
		}

		// The skill expression is prefixed only when present; a null value reaches
		// evaluateSkillExpressionToArray unchanged.
		String skillExpression = getParameter(req, "skillresources");
		if (skillExpression != null) {
			skillExpression = "SK:" + skillExpression;
		}
		log("ICDServlet.saveResource() - skillExpression:" + skillExpression);
		String skills[] = ICDUtil.evaluateSkillExpressionToArray(skillExpression);

		// Check that every selected skill still exists in the DB
		if (skills != null) {
			log("ICDServlet.saveResource() - skillExpression - skill:");
			SkillListItem skillInformation = null;
			String skillID = null;
			int index = 0;
			int index1 = 0;
			for (String skill : skills) {
				log("ICDServlet.saveResource() - skillID is : " + skill);

				// Each skill entry holds its id between the first '-' and the first '*'. Example:
				// "x-12*y" gives "12".
				index = skill.indexOf("-");
				index1 = skill.indexOf("*");

				skillID = skill.substring(index + 1, index1);

				log("ICDServlet.saveResource() - skillID is : " + skillID);
				try {
					skillInformation = iaqConfig.getSkillListItem(Integer.parseInt(skillID));
				}

				catch (Exception e) {

					// A NullPointerException from the lookup is taken to mean the skill was
					// deleted, and the save ends with an error. Other lookup failures are only
					// logged.
					if (e instanceof NullPointerException) {
						log("ICDServlet.saveResource() -this skillID is deleted from the DB: " + skillID);
						resourceConfigErrorBean.setErrorMessage("Skill corresponding to skillID" + skillID + "is already deleted.");
						resourceConfigErrorBean.setErrorOccurred(true);
                        result.setErrorBean(resourceConfigErrorBean);
						return result;
					} else {
						log("ICDServlet.saveResource() - Exception occured while checking the skillExpression - " + e);
					}
				}
			}
		}


		strTeamID = getParameter(req, "teamid");
		log("ICDServlet.saveResource() - teamID - " + strTeamID);
		TeamData teamData = null;

		// The team is read with getData(6, teamID). A null result means the team was deleted and
		// ends the save; a parse or lookup exception only sets teamID to -1, and the save goes on.
		try {
			teamID = Integer.parseInt(strTeamID);
			teamData = (TeamData) dbiaqConfig.getData(6, teamID);
			log("ICDServlet.saveResource() - TEAM DATA - " + teamData);
			if (null == teamData) {
				log("ICDServlet.saveResource() - TEAM DATA - is null");

				resourceConfigErrorBean.setErrorMessage("Team corresponding to TeamID" + teamID + "is already deleted.");
				resourceConfigErrorBean.setErrorOccurred(true);
                result.setErrorBean(resourceConfigErrorBean);
				return result;
			}
		} catch (Exception e) {
			log("ICDServlet.saveResource() -some exception occured while calculating  TEAM DATA ");
			teamID = -1;
		}

		// keep the type of resource information from the DB
		log("ICDServlet.Saveource() - ResourceID is***** " + resourceID);
		// The type and capabilities come from the stored agent so the save keeps them. When the
		// agent cannot be read, the type of the last bean read by readResource is used.
		resource = dbiaqConfig.getAgentData(resourceID);

		if (resource != null) {
			resourceType = resource.getType();
			capabilities = resource.getCapabilities();
			log("ICDServlet.Saveource() - Resource type is ***** " + resourceType);
		} else {
			log("ICDServlet.saveResource() - Error while getting the Type of agent from the DB before saving the agent.");
			// fall back to the type held in the current config bean
			resourceType = resourceConfigDataBean.getType();
		}
  
        // order stays Integer.MAX_VALUE unless the bean from readResource has an order other than
        // -1 and its getResourceGroupName() equals the submitted resourcename.
        int order = Integer.MAX_VALUE;
        if(null != resourceConfigDataBean && resourceConfigDataBean.getOrder() != -1) {
          String t_name = resourceConfigDataBean.getResourceGroupName();
          if(t_name != null && t_name.equals(resourceName)) {
            order = resourceConfigDataBean.getOrder();
          }
        }
            
		AgentData agent = new AgentData(resourceID, resourceName, resourceFirstName, resourceLastName, icdExt, order);
		agent.setResourceAlias(resourceAlias);
		agent.setResourceGroupName(resourceGroupIDAndValue);
		agent.setAutoAvailable(bAutoAvailable);
		agent.setSkillList(skills);
		agent.setNumericID(numericID);
		agent.setType(resourceType);
		agent.setAssignedTeamID(teamID);
		agent.setCapabilities(capabilities);

		if (teamData != null) {
			agent.setAssignedTeamName(teamData.getDescName());
		}


		int rgID = -1;
		// the RG value has the form "name(id)"; take the id between the last parentheses
		if (resourceGroupIDAndValue.length() > 0 && resourceGroupIDAndValue.indexOf("(") != -1) {
			rgID = Integer.parseInt(resourceGroupIDAndValue.substring(resourceGroupIDAndValue.lastIndexOf("(") +1, resourceGroupIDAndValue.lastIndexOf(")")));
		}
		agent.setResourceGroupID(rgID);

		log(
			"ICDServlet.saveResource() - AgentData - id:"
				+ resourceID
				+ ",name:"
				+ resourceName
				+ ",icdext:"
				+ icdExt
				+ ",resourceGroupIDAndValue:"
				+ resourceGroupIDAndValue
				+ ",bAutoAvailable:"
				+ bAutoAvailable
				+ ",skills:"
				+ skills
				+ ",numericID:"
				+ numericID
				+ ",teamID:"
				+ teamID);
		boolean isSaved = false;
		iaqConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
		iaqConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));
		// saveAgentData is called with true, after the session user and role have been set above.
		isSaved = iaqConfig.saveAgentData(agent, true);
 
        result.setDataBean(new ResourceConfigDataBean());

        // The CSQ count of the saved agent goes on a new bean for the limit check in
        // updateResourceConfig.
        int noOfCSQsAssociated = ICDUtil.getNoOfCSQsAssociated(agent, dbiaqConfig);
        ((ResourceConfigDataBean)result.getDataBean()).setNoOfCSQsAssociated(noOfCSQsAssociated);

		if (!isSaved) {
			log("ICDServlet.saveResource() - Error while saving the Agent data.");
			resourceConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("resource.error.save"));
            resourceConfigErrorBean.setErrorOccurred(true);
		}
		
        result.setErrorBean(resourceConfigErrorBean);
        return result;
	}

	/**
	 * Returns all resource groups in the system wrapped in a
	 * ResourceGroupListDataBean object.
	 */
	private ExecuteResult readResourceGroups(LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		ResourceGroupListDataBean rgListDataBean = new ResourceGroupListDataBean();
		ResourceGroupConfigErrorBean rgErrorBean = new ResourceGroupConfigErrorBean();
		
        try
		{
			LDAPIAQWebConfig iaqWebConfig = null;
			GenericIAQData[] genericIAQData = null;

			log("ICDServlet.readResourceGroups() - Start reading the RG's...");
			iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
			// A null array leaves the empty bean created above.
			genericIAQData = iaqWebConfig.getAllRGs();
			if (genericIAQData == null)
			{
				log("ICDServlet.readResourceGroups() - RGs is null..");
			} else
			{
				List list = Arrays.asList(genericIAQData);
				rgListDataBean = new ResourceGroupListDataBean(new ArrayList(list));
			}
		} catch (Exception e)
		{
          handleException(rgErrorBean, e, localeBean.getResourceBundle().getString("resgrp.error.read"));
		}
        result.setDataBean(rgListDataBean);
		result.setErrorBean(rgErrorBean);
        return result;
	}

	/**
	 * Retrieves configuration data for the resource group associated with the specified
	 * ID. If the requested RG cannot be read and a name was given, the RG list is
	 * returned with an error; otherwise a fresh record for a new RG is prepared.
	 */
	private ExecuteResult readResourceGroup(HttpServletRequest req, boolean isReport, LocaleBean localeBean)
	{
		ExecuteResult result = new ExecuteResult();
		ResourceGroupConfigDataBean rgConfigDataBean = new ResourceGroupConfigDataBean();
		ResourceGroupConfigErrorBean aResGrpCfgErrBean = new ResourceGroupConfigErrorBean();
		
        int rgID = -1;
		ResourceGroupData rgData = null;
		String rgName = null;

		try
		{
			// rgid must parse and getRGData must succeed; any failure ends in the catch below with
			// rgData still null.
			rgID = Integer.parseInt(getParameter(req, "rgid"));
			rgName = getParameter(req, "rgname");
			log("ICDServlet.readResourceGroup() - rgName:" + rgName);
			LDAPIAQWebConfig iaqWebConfig = null;
			iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
			rgData = iaqWebConfig.getRGData(rgID);
			rgID = rgData.getID();
			log("ICDServlet.readResourceGroup() - rgID:" + rgID);

		} catch (Exception e)
		{
			log("ICDServlet.readResourceGroup() - Error:" + e.getMessage());
			// When a name was given, the group was expected to exist, so the list page is returned
			// with resgrp.error.read. Otherwise a new-group form follows.
			if ((rgData == null || rgID <= 0) && rgName != null)
			{
				aResGrpCfgErrBean.setErrorOccurred(true);
				aResGrpCfgErrBean.setErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.read"));
				result = readResourceGroups(localeBean);
                result.setErrorBean(aResGrpCfgErrBean);
                result.setNextPage("icd_rg_list.jsp");
				return result;
			} else
			{
				rgID = -1;
				rgName = null;
			}
		}
		// A stored group needs an id of 0 or more and a name. Otherwise the form is set up for a
		// new group with BOGUS_ID.
		if (rgID >= 0 && rgName != null)
		{
			rgConfigDataBean.setRGID(rgID);
			rgConfigDataBean.setDescName(rgName);
			rgConfigDataBean.setNewRecord(false);
		} else
		{
			rgConfigDataBean.setRGID(BOGUS_ID);
			rgConfigDataBean.setDescName("");
			rgConfigDataBean.setNewRecord(true);
		}

		try
		{
			// Agents are loaded only for the report of a real group.
			if (isReport && rgID > -1)
			{
				// load the agent data as well
				AgentData[] agents = dbiaqConfig.loadAgentsFromRG(rgID);
				if (agents != null)
				{
					rgConfigDataBean.setAgents(agents);
				}
			}
		} catch (SQLException e)
		{
           handleException(aResGrpCfgErrBean, e, localeBean.getResourceBundle().getString("sql.error.general"));
		} catch (Exception e)
		{
			handleException(aResGrpCfgErrBean, e, localeBean.getResourceBundle().getString("resgrp.error.read"));
		}
        result.setDataBean(rgConfigDataBean);
		result.setErrorBean(aResGrpCfgErrBean);
        return result;
	}

	/**
	 * Stores resource group configuration data to the database.
	 */
	private ExecuteResult saveResourceGroup(HttpServletRequest req, LocaleBean localeBean)
	
	{
   	ExecuteResult result = new ExecuteResult();
	   ResourceGroupConfigDataBean rgConfigDataBean = new ResourceGroupConfigDataBean();
	   ResourceGroupConfigErrorBean rgConfigErrorBean = new ResourceGroupConfigErrorBean();
		
		ResourceGroupData rgData = null;
		boolean isSaved = false;

		int rgID = BOGUS_ID;
		String strRGID = null;
		String rgName = null;
		String rgNameOld = null;
		boolean isNew = false;

			try
		{
				LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
				strRGID = getParameter(req, "rgid");
				rgName = getParameter(req, "rgname");
				// rgname_old is URL-decoded before the comparison, so an encoded old name compares
				// equal to the same plain new name.
				rgNameOld = URLDecoder.decode(getParameter(req, "rgname_old"));

				// Calling isSpecialChar function to validate the input for RGNameValidation
				if (isSpecialCharString(rgName) == true)
				{
					// Forbidden characters reject the save and show the old name again.
					log("ICDServlet - Entered invalid characters");
					rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.resgrp.resgrpValidation"));
					rgConfigErrorBean.setRGNameErrorOccurred(true);
					
					rgConfigDataBean.setDescName(rgNameOld);
					rgConfigDataBean.setNewRecord(isNew);
					
					result.setErrorBean(rgConfigErrorBean);
					result.setDataBean(rgConfigDataBean);
				return result;
			}

				try
			{
					isNew = (new Boolean(getParameter(req, "isnewrecord"))).booleanValue();
				} catch (Exception e)
				{
					isNew = false;
				}
				// Uniqueness is checked only for a name that changed and is not blank.
				if (Collator.getInstance().compare(rgName, rgNameOld) != 0 && rgName != null && rgName.trim().length() > 0)
				{
					if (iaqWebConfig.isRGNameInUse(rgName))
					{
						rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("rg.error.rgname.unique"));
						rgConfigErrorBean.setRGNameErrorOccurred(true);
						
						rgConfigDataBean.setDescName(rgNameOld);
						rgConfigDataBean.setNewRecord(isNew);
						
                        result.setErrorBean(rgConfigErrorBean);
                        result.setDataBean(rgConfigDataBean);

						return result;
					}
				}
				
					
				try
				{
					// A missing or non-numeric rgid becomes BOGUS_ID.
					rgID = Integer.parseInt(strRGID);
				} catch (Exception e)
				{
					rgID = BOGUS_ID;
				}
				log("ICDServlet.saveResourceGroup() - RGData - rgID:"+rgID+",RGName:"+rgName+",isNew:"+isNew);
				rgData = new ResourceGroupData(rgID, rgName);
				if (isNew == true)
				{
					isSaved = dbiaqConfig.saveData(rgData, true);
				} else
				{
					isSaved = dbiaqConfig.saveData(rgData, false);
				}
		} catch (SQLException e)
		{
					isSaved = false;
					handleException(rgConfigErrorBean, e, localeBean.getResourceBundle().getString("sql.error.general"));
		} catch (Exception e)
		{
					isSaved = false;
					// The save message is set first, because this handleException variant keeps it
					// unless a database node is reported unavailable.
					rgConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.save"));
					handleException(rgConfigErrorBean, e, localeBean);
				}
    // A false result from saveData and an exception both return the form with resgrp.error.save
    // and the old name.
    if (!isSaved)
    {
					rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.save"));
					rgConfigErrorBean.setRGNameErrorOccurred(true);
					
					rgConfigDataBean.setDescName(rgNameOld);
					rgConfigDataBean.setNewRecord(isNew);
					
                    result.setErrorBean(rgConfigErrorBean);
                    result.setDataBean(rgConfigDataBean);
					return result;
    }
       result.setErrorBean(rgConfigErrorBean);
       result.setDataBean(rgConfigDataBean);
       return result;
	}


    /**************************** Private Methods *****************************/

    /**
     * Deletes a resource group when no CSQ and no agent is assigned to it.
     * Otherwise the resource group, its agents and CSQs are passed to a
     * warning page so the user can confirm the deletion.
     * @param req - HttpServletRequest with parameters:
     * <UL>
     *   <LI>rgid - resource group id
     *   <LI>rgname - resource group name
     * </UL>
     * @return  ExecuteResult.
     */
    private ExecuteResult deleteRG(HttpServletRequest req, LocaleBean localebean) {
        //Error beans
        ExecuteResult result = new ExecuteResult();
        ResourceGroupConfigErrorBean rgConfigErrorBean = new ResourceGroupConfigErrorBean();

        try {
            LDAPIAQWebConfig iaqWebConfig = null;
            iaqWebConfig = new LDAPIAQWebConfig(this.dbiaqConfig);

            int rgID =  -1;
            ResourceGroupConfigDataBean rgConfigDataBean = new ResourceGroupConfigDataBean();
            ArrayList csdList = null;
            AgentData[] agents = null;

            //Flag used to determine if the agent and CSD should be deleted
            boolean deleteCSD = false;
            boolean deleteAgent = false;

            log("ICDServlet.deleteRG - Delete starting...");

            //Read information from the request about the RG that should be deleted
            String rgName = null;
            try {
                rgID = Integer.parseInt(getParameter(req, "rgid"));
                rgName = getParameter(req, "rgname");
            } catch (Exception e) {
                rgID =  -1;
                log("ICDServlet.deleteRG() - Error - " + e.getMessage(), e);
            }

            //Check to make sure that there is a valid rgID
            if(rgID > -1)
            {
                //if the RG has an agent or CSD assigned to it then the servlet will have to display a warning message
                // to the user and will ask the user for permission to delete the agent or CSD
                log("ICDServlet.deleteRG - rgID:" + rgID);

                // A null or empty CSQ list and a null or empty agent array both count as unused.
                csdList = iaqWebConfig.getCSDsWithRG(rgID);
                //If our list is null or empty that means that we should delete the RG
                if(csdList != null && !csdList.isEmpty()){
                    log("ICDServlet.deleteRG - CSDList Does exist and Should NOT Delete...");
                    deleteCSD = false;
                } else {
                    log("ICDServlet.deleteRG - CSDList Does NOT exist and ShouldDelete...");
                    deleteCSD = true;
                }

                agents = iaqWebConfig.getAgentsWithRG(rgID);
                //If our list is null or empty that means that we should delete the RG
                if(agents == null || agents.length < 1) {
                    log("ICDServlet.deleteSkill - Agents Does NOT exist and ShouldDelete...");
                    deleteAgent = true;
                } else {
                    log("ICDServlet.deleteSkill - Agents Does exist and Should NOT Delete...");
                    deleteAgent = false;
                }

                //If both values are true then we should delete the RG wo confirmation
                if(deleteCSD && deleteAgent){
                    // deleteRG returns true when the delete failed; the list is read again either
                    // way.
                    boolean errorOccurred = iaqWebConfig.deleteRG(rgID);
                    log("ICDServlet.deleteRG() - Delete... errorOccurred=" + errorOccurred + "...");

                    result = readResourceGroups(localebean);

                    if (errorOccurred) {
                        rgConfigErrorBean.setRGNameErrorMessage(localebean.getResourceBundle().getString("resgrp.error.delete"));
                        rgConfigErrorBean.setRGNameErrorOccurred(true);
                        rgConfigErrorBean.setErrorMessage(localebean.getResourceBundle().getString("resgrp.error.delete"));
                        rgConfigErrorBean.setErrorOccurred(true);

                        result.setErrorBean(rgConfigErrorBean);
                    }

                    result.setNextPage("icd_rg_list.jsp");
                }
                else { //Otherwise we should ask the user for confirmation
                    // The warning page receives the group with its agents and CSQs, so the user
                    // can confirm through rg.delete.confirmed.
                    rgConfigDataBean.setRGID(rgID);
                    rgConfigDataBean.setDescName(rgName);
                    rgConfigDataBean.setAgents(agents);
                    rgConfigDataBean.setCSDs(csdList);

                    result.setDataBean(rgConfigDataBean);
                    result.setNextPage("icd_rg_delete_warning.jsp");
                }
            }
        } catch (SQLException e) {
            //Get the list of resource groups
            result = readResourceGroups(localebean);
            handleException(rgConfigErrorBean, e, localebean.getResourceBundle().getString("sql.error.general"));

            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");
        }  catch (Exception e) {
            log("ICDServlet.deleteRG- Exception:" + e.getMessage());
            //Get the list of resource groups
            result = readResourceGroups(localebean);
            handleException(rgConfigErrorBean, e, localebean.getResourceBundle().getString("resgrp.error.delete"));


            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");

        }
        return result;
    }

    /**
     * Deletes a resource group after the user confirmed the deletion.
     * @param req - HttpServletRequest with parameter:
     * <UL>
     *   <LI>rgid - resource group id
     * </UL>
     * @return  ExecuteResult.
     */
    private ExecuteResult deleteRGConfirmed(HttpServletRequest req, LocaleBean localeBean) {
        //Error beans
        ExecuteResult result = new ExecuteResult();
        ResourceGroupConfigErrorBean rgConfigErrorBean = new ResourceGroupConfigErrorBean();

        try {
            LDAPIAQWebConfig iaqWebConfig = null;
            iaqWebConfig = new LDAPIAQWebConfig(this.dbiaqConfig);

            int rgID =  -1;

            //Read rgId from the request
            try {
                rgID = Integer.parseInt(getParameter(req, "rgid"));
            } catch (Exception e) {
                rgID =  -1;
                log("ICDServlet.deleteRGConfirmed() - Error - " + e.getMessage(), e);
            }

            //Check to make sure that there is a valid rgID
            if(rgID > -1)
            {
                // Deletes without checking the CSQs and agents again.
                boolean errorOccurred = iaqWebConfig.deleteRG(rgID);
                log("ICDServlet.deleteRGConfirmed() errorOccurred = " + errorOccurred);

                //Get the list of RG and assign to bean
                result = readResourceGroups(localeBean);

                if (errorOccurred) {
                    rgConfigErrorBean.setRGNameErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.delete"));
                    rgConfigErrorBean.setRGNameErrorOccurred(true);
                    rgConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("resgrp.error.delete"));
                    rgConfigErrorBean.setErrorOccurred(true);
                    result.setErrorBean(rgConfigErrorBean);
                }

                result.setNextPage("icd_rg_list.jsp");
            }
        } catch (SQLException ex) {
            //Get the list of RGs but also with an error message
            result = readResourceGroups(localeBean);
            handleException(rgConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));

            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");
        }  catch (Exception ex) {
            result = readResourceGroups(localeBean);
            handleException(rgConfigErrorBean, ex, localeBean.getResourceBundle().getString("resgrp.error.delete"));

            result.setErrorBean(rgConfigErrorBean);
            result.setNextPage("icd_rg_list.jsp");
        }

        return result;
    }

    /**
    * Sort the resource group List by the sorting option.
    */
   private void sort(HttpServletRequest req, ResourceGroupListDataBean rgListDataBean) {
       String sortBy = null;
       String sortDir = null;

       sortBy = getParameter(req, "sort_by");
       sortDir = getParameter(req, "sort_dir");

       // Only the name column can be sorted; "up" gives Z to A because sortName reverses on true.
       if (sortBy.equals("1") && sortDir.equals("up"))
        {sortName(rgListDataBean, true);}

       else if (sortBy.equals("1") && sortDir.equals("down"))
       {sortName(rgListDataBean, false);}
   }

   /**
    * Sort the resource group List by Resource Group Name.
    */
   private void sortName(ResourceGroupListDataBean rgListDataBean, boolean reverse) {
       ArrayList rgList = rgListDataBean.getResourceGroups();
       Collections.sort(rgList, new Comparator(){
           @Override
           public int compare(Object o1, Object o2) {
               GenericIAQData d1 = (GenericIAQData)o1;
               GenericIAQData d2 = (GenericIAQData)o2;

               return Collator.getInstance().compare(d1.getDescName(), d2.getDescName());
           }
       });
       if (reverse) {
           Collections.reverse(rgList);
       }

       rgListDataBean.setResourceGroups(rgList);
   }

   /**
    * Example of how to build AgentData objects with a resource group,
    * skills and auto-available setting.
    * @param iaqConfig pointer to an instantiation to DBIAQConfiguration
    * @throws SQLException unexpected error occurred talking with the database
    */
   private void runAgentDataTest(DBIAQConfiguration iaqConfig)
   throws SQLException {
       AgentData ag1 = new AgentData("kobe", "Kobe Bryant", "Kobe", "Bryant", "1008", 8);
       AgentData ag2 = new AgentData("shaq", "Shaquille O'Neal", "Shaquille", "O'Neal", "1034", 34);
       AgentData ag3 = new AgentData("foxy", "Rick Fox", "Rick", "Fox", "1017", 17);

       String[] kobeSkillz = {"Clutch(10)-3", "Jump Shot(09)-5"};

       ag1.setResourceGroupName("Lakers(72)");
       ag2.setResourceGroupName("Lakers(72)");
       ag3.setResourceGroupName("Lakers(72)");

       ag1.setSkillList(kobeSkillz);
       ag1.setAutoAvailable(false);

       System.out.println("Creating new agents");
   }

    /**
    * This method will retrieve all of the current teams from the database.
    * For each team the full name of its primary supervisor is looked up.
    */
   private ExecuteResult readTeams(LocaleBean localeBean) {
       final String methodName = "ICDServlet.readTeams() - ";
       ExecuteResult result = new ExecuteResult();
       LDAPIAQWebConfig iaqWebConfig = null;

       TeamListDataBean teamListDataBean = null;

       GenericIAQData[] genericIAQData = null;

       TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();

       log(methodName+"start");

       // errormsg starts as sql.error.supidmissing and grows by each team whose supervisor lookup
       // fails. Example: failures for teams A and B give that text followed by "A,B,".
       String errormsg = localeBean.getResourceBundle().getString("sql.error.supidmissing");

       try {
           iaqWebConfig = new LDAPIAQWebConfig(this.dbiaqConfig);

           //get the default team ID from the database
           int defaultID = 0;

           try {
               defaultID = dbiaqConfig.getDefaultTeamID();
            } catch (Exception ex)
           {log(methodName + "ERROR " + ex.getMessage(), ex);}

           //Get all of the teams and their information from the LDAP query information
           //A NullPointerException is treated as no teams
           try {
               log(methodName + "Start reading the teams...");
               genericIAQData = iaqWebConfig.getAllTeams();

               if(genericIAQData == null)
               {
                   log(methodName + "teams is null..");
               }
           } catch (NullPointerException e) {
               genericIAQData = null;
           }

           //if no data then exit gracefully
           if(genericIAQData == null){
               teamListDataBean = new TeamListDataBean();
           }
           else {
               String supID;
               for(int i=0; i<genericIAQData.length; i++) {
                   // Each team's primary supervisor id is turned into a full name for the list.
                   // Teams without a primary supervisor get no name.
                   supID = ((TeamData)genericIAQData[i]).getPrimarySupervisorID();
                   if (supID != null) {
                       try {
                           log("******SupervisorID is "+ supID);
                           AgentData supervisor = iaqWebConfig.getAgentData(supID);
                           if (null != supervisor) {
                               log("******Supervisor is NOT NULL" + supervisor);
                               ((TeamData)genericIAQData[i]).setPrimarySupervisorName(supervisor.getFullName());
                          }
                       } catch (Exception e)
                       {
                           log("Not able to get the supervisor from resource table for the supervisor Id" + supID);
                           errormsg = errormsg+((TeamData)genericIAQData[i]).getDescName()+",";
                           // Each lookup failure also calls handleException, which drops
                           // DB_CONFIG, and the loop goes on with the next team.
                           handleException(teamConfigErrorBean, e, errormsg);
                       }
                   }

               }//end for all teams

           List list = Arrays.asList(genericIAQData);
           teamListDataBean = new TeamListDataBean(
                   new ArrayList(list));
           }//end else genericIAQData
       } catch (Exception ex) {
           handleException(teamConfigErrorBean, ex, localeBean.getResourceBundle().getString("team.error.readteams"));

       } finally {
           // The finally return gives the caller both beans even after an exception. The data bean
           // is null if the failure came before it was created.
           result.setDataBean(teamListDataBean);
           result.setErrorBean(teamConfigErrorBean);
           //the result is returned even if anything above was thrown
           return result;
       }
   }

   /**
    * This method will call readTeamData to set all of the necessary team TeamData
    * information so the user can 'select' and then 'edit' the team.
    */
   private ExecuteResult readTeam(HttpServletRequest req, LocaleBean localeBean, boolean isReport) {
       final String methodName = "ICDServlet.readTeam() - ";

       ExecuteResult result = new ExecuteResult();
       TeamConfigDataBean teamConfigDataBean = new TeamConfigDataBean();

       log(methodName+"start");

       //set or verify the teamID
       int teamID = -1;
       String teamName = null;

       try {
           // Both teamid and teamname are needed for a stored team. A missing or bad value in
           // either gives a new team with BOGUS_ID.
           teamID = Integer.parseInt(this.getParameter(req, "teamid"));
           teamName = this.getParameter(req, "teamname");
       } catch (Exception e) {
           teamID = -1;
           teamName = null;
       }

       //check for a invalid ID and set to 1111
       if(teamID < 0 || teamName == null) {
           teamConfigDataBean.setTeamID(BOGUS_ID);
           teamConfigDataBean.setDescName("");
           teamConfigDataBean.setNewRecord(true);
       }
       else {
           teamConfigDataBean.setTeamID(teamID);
           teamConfigDataBean.setDescName(teamName);
           teamConfigDataBean.setNewRecord(false);
       }

       result.setDataBean(teamConfigDataBean);

      // readTeamData fills the same bean and returns a new result, which replaces the result set
      // just above.
      result = readTeamData(teamConfigDataBean, localeBean);
      //Store the team config bean details from db to http session
      log(methodName+"setting TeamConfigData for RnQ notification");
      HttpSession session = req.getSession();
      // The loaded bean is kept in the session as the state before editing. saveTeam compares the
      // submitted team with it to decide which notifications to send, so a stored team must be
      // opened here before it is updated.
      session.setAttribute("teamConfigDataForRnQNotif", teamConfigDataBean);

      return result;

   }

   /**
   *
   * This method will set all of the necessary team TeamData
   * information so the user can 'select' and then 'edit' the team.
   */
  private ExecuteResult readTeamData(TeamConfigDataBean teamConfigDataBean, LocaleBean localeBean) {
      final String methodName = "ICDServlet.readTeamData() - ";

      ExecuteResult result = new ExecuteResult();

      TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();

      log(methodName + "start");

      try {
          new LDAPIAQWebConfig(this.dbiaqConfig);

          int teamID = teamConfigDataBean.getTeamID();
          TeamData teamData = null;

          //Initialize general field
          short autoAnswer = 0;
          boolean acdBusyOnNonAcdBusy = false;
          boolean nonAcdBusyOverride = false;

          // Stored teams read their settings with getData(6, teamID), and a null result returns
          // the team read error at once. New teams keep the zero and false defaults.
          if(!teamConfigDataBean.isNewRecord()){
              teamData = (TeamData)this.dbiaqConfig.getData(6, teamID);
              if (null == teamData) {
	              teamConfigErrorBean.setTeamIdErrorMessage(localeBean.getResourceBundle().getString("team.error.readteam"));
                  teamConfigErrorBean.setTeamIdErrorOccurred(true);
                  teamConfigErrorBean.setErrorOccurred(true);
                  teamConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("team.error.readteam"));
                  result.setErrorBean(teamConfigErrorBean);
                  result.setDataBean(teamConfigDataBean);
                  return result;
              }
              autoAnswer = teamData.getAutoAnswer();
              acdBusyOnNonAcdBusy = teamData.isAcdBusyOnNonAcdBusy();
              nonAcdBusyOverride = teamData.isNonAcdBusyOverride();
          }

          //
          // Begin TEAM CONFIG SETTINGS
          //

          //Initialize general field
          teamConfigDataBean.setAutoAnswer(autoAnswer);
          teamConfigDataBean.setAcdBusyOnNonAcdBusy(acdBusyOnNonAcdBusy);
          teamConfigDataBean.setNonAcdBusyOverride(nonAcdBusyOverride);

          //
          //Begin supervisors initialization
          //

          //lists for the supervisor information
          AgentData primarySupervisor = null;
          ArrayList availableSupervisors = new ArrayList();
          ArrayList secondarySupervisors = new ArrayList();
          ArrayList availableSecondarySupervisors = new ArrayList();

          //lists for the agent information
          AgentData[] agents = this.dbiaqConfig.getAllAgents(false);

          if(agents != null && agents.length >= 1){
              for(int i=0; i< agents.length; i++){

                  AgentData curAgent = (AgentData) agents[i];

                  //type 2 is a supervisor
                  if(2 == curAgent.getType()) {
                      availableSupervisors.add(curAgent);

                      // The primary supervisor is the first supervisor whose primary-of list
                      // contains this team id; later matches are ignored.
                      if(primarySupervisor == null) {
                          //Get the primary supervisor of set of teams
                          Integer[] teams = curAgent.getPrimarySupervisorOf();
                          for(int j=0; j<teams.length; j++) {
                              int id = ((Integer)teams[j]).intValue();
                              if(teamID == id) {
                                  primarySupervisor = curAgent;
                                  break;
                              }
                          }

                      }

                      boolean isSecSupervisorOfThisTeam = false;

                      //Get the secondary supervisor of set of team
                      Integer[] teams = curAgent.getSecondarySupervisorOf();
                      // A secondary supervisor of this team goes to the assigned secondary list;
                      // every other supervisor goes to the available secondary list.
                      for(int j=0; j<teams.length; j++) {
                          int id = ((Integer)teams[j]).intValue();
                          if(id == teamID){
                              secondarySupervisors.add(curAgent);
                              isSecSupervisorOfThisTeam = true;
                              break;
                          }
                      }//end for Secondary

                      if(!isSecSupervisorOfThisTeam) {
                          availableSecondarySupervisors.add(curAgent);
                      }
                  }//end if SUPERVISOR
              }//end for All Agents
          } else {
              log(methodName + "no agents ..");
          }

          //sort all users into ArrayList
          sortUsers(availableSupervisors);
          sortUsers(availableSecondarySupervisors);
          sortUsers(secondarySupervisors);

          //Set the Supervisor intialization
          teamConfigDataBean.setAvailableSupervisors(availableSupervisors);
          teamConfigDataBean.setAvailableSecondarySupervisors(availableSecondarySupervisors);
          // A new team gets only the available lists. The current primary and secondary
          // supervisors are set only for stored teams.
          if(!teamConfigDataBean.isNewRecord()) {
            teamConfigDataBean.setPrimarySupervisor(primarySupervisor);
            teamConfigDataBean.setSecondarySupervisors(secondarySupervisors);
          }
          //
          //Begin agent initialization
          //

          //get the default team ID from the database
          int defaultID = 0;

          try {
              defaultID = this.dbiaqConfig.getDefaultTeamID();
          } catch (Exception ex)
          {log("ICDServelt.readTeamData() - ERROR " + ex.getMessage(), ex);}

          ArrayList availableAgents = new ArrayList();
          ArrayList assignedAgents = new ArrayList();
          if(agents != null) {
              for(int i=0; i< agents.length; ++i) {

                  AgentData agent = (AgentData)agents[i];
                  // Agents are split by team. When the default team is edited, its members are
                  // assigned and everyone else is available. For any other team, default-team
                  // members are available, its own members are assigned, and members of a third
                  // team are in neither list. Example: with default team D and edited team T,
                  // agents in D, T and X end up available, assigned and in neither list.
                  if(teamID == defaultID) {
                      if(agent.getAssignedTeamID() == defaultID) {
                          assignedAgents.add(agent);
                      }
                      else {
                          availableAgents.add(agent);
                      }
                  }
                  else if(agent.getAssignedTeamID() == defaultID) {
                      availableAgents.add(agent);
                  }
                  else if(agent.getAssignedTeamID() == teamID) {
                      assignedAgents.add(agent);
                  }
              }
          }

          //sort the lists an set the agents to the team config dataBean
          sortUsers(availableAgents);
          sortUsers(assignedAgents);

          teamConfigDataBean.setAvailableAgents(availableAgents);
          teamConfigDataBean.setAgents(assignedAgents);

          //
          //Begin CSQ initialization
          //

          //Values to hold list of CSQ information
          ArrayList CSQs = new ArrayList();
          ArrayList availableCSQs = new ArrayList();
          String[] csqList = null;

          //If a new record then we do not want to get any persisted objects
          //Just set all of the CSQ to be available
          if(!teamConfigDataBean.isNewRecord()) {
              // Only stored teams have CSQ ids; for a new team every CSQ is available.
              csqList = teamData.getCSQIdList();
          }

          //Get the basic info of all CSQs
          GenericIAQData[] genericList = this.dbiaqConfig.getAllDataBasicInfo(1);

          if( genericList == null || genericList.length < 1) { //Log and go on
              log("ICDServlet.readTeam() - CSQ List is null..");
          } else { //Get the list of all of the CSQ and separate the list
              //Loop through all of the CSQ and store the information
              for(int i=0; i<genericList.length; ++i)
              {
                  boolean csqInTeam = false;
                  EventServiceDeskData esdData = (EventServiceDeskData) genericList[i];

                  if (null != csqList) {
                      for (int j = 0; j < csqList.length; j++) {
                          // Each stored id is parsed and compared with the CSQ's id, and a match
                          // puts the CSQ in the team's list.
                          int csqID = Integer.parseInt(csqList[j]);
                          if (csqID == esdData.getID()) {
                              CSQs.add(esdData);
                              csqInTeam = true;
                              break;
                          }
                      }//end for csqList

                  }
                  //Determine if the CSQ should be put into the list of available or not
                  if(!csqInTeam) {
                      availableCSQs.add(esdData);
                  }
              }
          }

          // Both lists are sorted by name, ignoring letter case.
          sortCSQ(availableCSQs);
          sortCSQ(CSQs);

          teamConfigDataBean.setAvailableCSQs(availableCSQs);

          if(!teamConfigDataBean.isNewRecord()) {
              teamConfigDataBean.setCSQs(CSQs);
          }

      } catch (SQLException ex) { //Log Error and return sql error
          // On an SQL failure the result is returned here, but the finally block still sets the
          // error and data beans on it first.
          handleException(teamConfigErrorBean, ex, localeBean.getResourceBundle().getString("sql.error.general"));
          return result;
      } catch (Exception ex) {
          handleException(teamConfigErrorBean, ex, localeBean.getResourceBundle().getString("team.error.readteam"));
      } finally {
          log("ICDServlet.readTeamData - DONE.......");

          result.setErrorBean(teamConfigErrorBean);
          result.setDataBean(teamConfigDataBean);
      }//end finally

      return result;
  }

  @edu.umd.cs.findbugs.annotations.SuppressWarnings(value="SIC_INNER_SHOULD_BE_STATIC_ANON",
      justification="Small block of code,so anonymous inner class will suffice")
  private void sortUsers(ArrayList<AgentData> users) {
      // Compares full names ignoring letter case; a null full name throws NullPointerException.
      Collections.sort(users, new Comparator<AgentData>() {
          @Override
          public int compare(AgentData user1, AgentData user2) {
              return user1.getFullName().compareToIgnoreCase(user2.getFullName());
          }
      });
  }

  @edu.umd.cs.findbugs.annotations.SuppressWarnings(value="SIC_INNER_SHOULD_BE_STATIC_ANON",
      justification="Small block of code,so anonymous inner class will suffice")
  private void sortCSQ(ArrayList<EventServiceDeskData> csq) {
      // CSQs are ordered by description, ignoring letter case.
      Collections.sort(csq, new Comparator<EventServiceDeskData>() {
          @Override
          public int compare(EventServiceDeskData csq1, EventServiceDeskData csq2) {
              return csq1.getDescName().compareToIgnoreCase(csq2.getDescName());
          }
      });
  }

  /**
   * Maps the autoanswer parameter to its AutoAnswerType by name. Null or any unknown text throws
   * IllegalArgumentException, which the generic catch in saveTeam reports as team.error.save.
   */
  private AutoAnswerType getAutoAnswerType(String incomingAutoAnsType) {
      //Default to no auto answer
      AutoAnswerType autoAnswerType = AutoAnswerType.NO_AUTOANSWER;
      if (AutoAnswerType.AUTOANSWER_WTIH_ZIPTONE.getName().equals(incomingAutoAnsType)) {
          autoAnswerType = AutoAnswerType.AUTOANSWER_WTIH_ZIPTONE;
      } else if (AutoAnswerType.AUTOANSWER_WTIHOUT_ZIPTONE.getName().equals(incomingAutoAnsType)) {
          autoAnswerType = AutoAnswerType.AUTOANSWER_WTIHOUT_ZIPTONE;
      } else if (AutoAnswerType.NO_AUTOANSWER.getName().equals(incomingAutoAnsType)) {
          autoAnswerType = AutoAnswerType.NO_AUTOANSWER;
      } else {
          throw new IllegalArgumentException("Invalid Auto Answer type: " + incomingAutoAnsType);
      }
      return autoAnswerType;
  }


    /**
     * Saves changes to team configuration. Returns either TeamConfigDataBean with
     * updated teams list or TeamConfigErrorBean with occurred error.
     */
    private ExecuteResult saveTeam(HttpServletRequest req, LocaleBean localeBean) {

        ExecuteResult result = new ExecuteResult();

        TeamConfigDataBean teamConfigDataBean = new TeamConfigDataBean();
        TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();

        boolean teamNameChanged = false;
        List<String> supervisorIds = new ArrayList<String>();
        List<String> secondarySupervisorList = new ArrayList<String>();
        List<String> assignedResourcesList = new ArrayList<String>();

        log("ICDServlet - saveTeam() - start");

        try {

            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            String strTeamID = getParameter(req, "teamid");
            String teamName = getParameter(req, "teamname");
            String teamNameOld = getParameter(req, "teamname_old");

            String supervisorID = getParameter(req, "supervisorid");
            String secondarySupervisors = getParameter(req, "secondarysupervisors");
            String assignedResources = getParameter(req, "assignedresources");
            String assignedCSQs = getParameter(req, "assignedcsqs");
            // An unknown auto answer value throws here, before any other check.
            short autoAnswer = getAutoAnswerType(getParameter(req, "autoanswer")).getType();
            List<AgentData> updateAgentListForCuic = new ArrayList<AgentData>();
            // The two busy flags are true only for "true" in any letter case.
            boolean acdBusyOnNonAcdBusy = new Boolean(getParameter(req, "acdBusyOnNonAcdBusy")).booleanValue();
            boolean nonAcdBusyOverride = new Boolean(getParameter(req, "nonAcdBusyOverride")).booleanValue();

            int teamID = BOGUS_ID;

            try {
                teamID = Integer.parseInt(strTeamID);

            } catch (Exception e) {
                teamID = BOGUS_ID;
            }

            boolean isNew = false;

            try {

                isNew = new Boolean(getParameter(req, "isnewrecord")).booleanValue();

            } catch (Exception e) {
                isNew = false;
            }

            // Forbidden characters end the save, and the form data is read again with
            // readTeamData.
            if (isSpecialCharString(teamName))

            {
                teamConfigErrorBean.setTeamNameErrorMessage(localeBean.getResourceBundle().getString(
                        "team.error.teamname.teamnameValidation"));
                teamConfigErrorBean.setTeamNameErrorOccurred(true);

                result = readTeamData(teamConfigDataBean, localeBean);

                teamConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString(
                        "team.error.teamname.teamnameValidation"));

                teamConfigErrorBean.setErrorOccurred(true);

                result.setErrorBean(teamConfigErrorBean);

                return result;

            }

            log("ICDServlet - saveTeam() - SecondarySupervisors:" + secondarySupervisors);
            log("ICDServlet - saveTeam() - AssignedResources:" + assignedResources);
            log("ICDServlet - saveTeam() - AssignedCSQs:" + assignedCSQs);

            teamConfigDataBean.setTeamID(teamID);
            // The bean keeps the old name, so an error page shows the name the team had before
            // this request.
            teamConfigDataBean.setDescName(teamNameOld);
            teamConfigDataBean.setNewRecord(isNew);
            teamConfigDataBean.setAutoAnswer(autoAnswer);
            teamConfigDataBean.setAcdBusyOnNonAcdBusy(acdBusyOnNonAcdBusy);
            teamConfigDataBean.setNonAcdBusyOverride(nonAcdBusyOverride);

            // Validate future unique team.
            if (Collator.getInstance().compare(teamName, teamNameOld) != 0) {
                // A changed name must not belong to another team. teamNameChanged records the
                // rename for the notifications below.
                if ((teamName != null) && (teamName.trim().length() > 0) && iaqWebConfig.isTeamNameInUse(teamName)) {
                    log("ICDServlet.saveTeam() - team name already in use, return result");

                    result = readTeamData(teamConfigDataBean, localeBean);

                    teamConfigErrorBean.setTeamNameErrorMessage(localeBean.getResourceBundle().getString(
                            "team.error.teamname.unique"));
                    teamConfigErrorBean.setTeamNameErrorOccurred(true);

                    result.setErrorBean(teamConfigErrorBean);

                    teamConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString(
                            "team.error.teamname.unique"));

                    teamConfigErrorBean.setErrorOccurred(true);

                    return result;
                }

                teamNameChanged = true;
            }

            log("ICDServlet.saveTeam() - TeamData - teamID:" + teamID + ",TeamName:" + teamName + ",isNew:" + isNew
                    + ",supervisorID:" + supervisorID + ",autoAnswer:" + autoAnswer + ",agentnotreadyonNonACD:"
                    + acdBusyOnNonAcdBusy + ",OverRideGlobalSettings:" + nonAcdBusyOverride);

            TeamData teamData = new TeamData(teamID, teamName, autoAnswer, acdBusyOnNonAcdBusy, nonAcdBusyOverride);
            teamData.setPrimarySupervisorID(supervisorID);

            // Secondary supervisors, agents and CSQs arrive as ';'-separated id lists, and
            // StringTokenizer skips empty pieces. Example: "u1;;u2;" gives ["u1", "u2"].
            StringTokenizer st = new StringTokenizer(secondarySupervisors, ";");
            String[] idList = new String[st.countTokens()];

            for (int i = 0; i < idList.length; i++) {
                idList[i] = st.nextToken();

            }

            teamData.setSupervisorIdList(idList);
            List<String> supervisorList = Arrays.asList(idList);
            secondarySupervisorList.addAll(supervisorList);
            supervisorIds.add(supervisorID);
            // supervisorIds starts with the primary supervisor and then lists the secondaries. It
            // is used for a new team's supervisor notification.
            supervisorIds.addAll(secondarySupervisorList);
            for (String supID : supervisorIds) {
                log("list of supervisors are" + supID);
            }
            st = new StringTokenizer(assignedResources, ";");
            idList = new String[st.countTokens()];

            for (int i = 0; i < idList.length; i++) {
                idList[i] = st.nextToken();

            }

            teamData.setAgentIdList(idList);
            List<String> agentList = Arrays.asList(idList);
            assignedResourcesList.addAll(agentList);
            for (String resourceID : assignedResourcesList) {
                log("list of assinged resources are" + resourceID);
            }

            st = new StringTokenizer(assignedCSQs, ";");
            idList = new String[st.countTokens()];

            for (int i = 0; i < idList.length; i++) {
                idList[i] = st.nextToken();

            }

            teamData.setCSQIdList(idList);
            List<String> csqList = Arrays.asList(idList);

            // saveData creates the team when isNew is true and updates it otherwise.
            boolean isTeamSaved = iaqWebConfig.saveData(teamData, isNew);

            if (!isTeamSaved) {
                log("ICDServlet.saveTeam() - error occured while saving the TeamData, return the result.");

                teamConfigErrorBean.setTeamNameErrorMessage(localeBean.getResourceBundle().getString(
                        "team.error.save"));
                teamConfigErrorBean.setTeamNameErrorOccurred(true);

                result = readTeamData(teamConfigDataBean, localeBean);

                result.setErrorBean(teamConfigErrorBean);

                return result;
            }

            // you need this teamId in case of team name change.
            teamID = dbiaqConfig.getTeamID(teamName);

            log("ICDServlet.saveTeam() - TeamData Saved...teamId=" + teamID);

            result.setErrorBean(teamConfigErrorBean);
            result.setDataBean(teamConfigDataBean);

            // Team assignments for agents
            AgentData[] agents = dbiaqConfig.getAllAgents(false);
            if (agents != null) {
                String[] rsrcIds = teamData.getAgentIdList();
                log("ICDServlet.saveTeam() - selected resourceIds= " + Arrays.toString(rsrcIds));

                // load selected agents for fast lookup
                Map<String, String> selectedRsrcIdMap = new HashMap<String, String>(5);

                // The selected agent ids go into a map so each lookup during the scan of all
                // agents is a single hash lookup.
                if ((rsrcIds != null) && (rsrcIds.length > 0)) {
                    for (String rsrcId : rsrcIds) {
                        selectedRsrcIdMap.put(rsrcId, rsrcId);
                    }
                }

                int defaultTeamID = dbiaqConfig.getDefaultTeamID();
                boolean isAgentSelected;

                // Load resources to be updated for team assignments
                ArrayList<AgentData> updatedAgentsList = new ArrayList<AgentData>(agents.length);

                // Only agents whose team changes are updated. A deselected member of this team
                // goes back to the default team, and a selected agent from elsewhere moves in;
                // both remember their previous team. Example: agent u1 in this team but no longer
                // selected moves to the default team with its previous team set to this team.
                for (AgentData agent : agents) {
                    isAgentSelected = selectedRsrcIdMap.containsKey(agent.getUserID());

                    // agent has been deselected. reassign to default team
                    if (!isAgentSelected && (agent.getAssignedTeamID() == teamID)) {
                        agent.setAssignedTeamID(defaultTeamID);
                        agent.setPreviousteamID(teamID);
                        updatedAgentsList.add(agent);
                        updateAgentListForCuic.add(agent);
                    }
                    // agent has been selected. reassign to this team
                    else if (isAgentSelected && (agent.getAssignedTeamID() != teamID)) {
                        agent.setPreviousteamID(agent.getAssignedTeamID());
                        agent.setAssignedTeamID(teamID);
                        updatedAgentsList.add(agent);
                        updateAgentListForCuic.add(agent);
                    }
                }

                // All team changes are written in one updateAgentsTeam call, even when the list is
                // empty.
                dbiaqConfig.updateAgentsTeam(updatedAgentsList);
            }

            log("ICDServlet.saveTeam() - after saving updated agents");

            log("LDAPIAQWebConfig.saveData() - notifying teamID:" + teamID);

            // A new team sends add notifications; a stored team is compared with the state saved
            // by readTeam.
            if (isNew) {
                boolean hasCSQ = false;

                // hasCSQ tells the add notification whether the new team has any CSQ.
                if (null != csqList && csqList.size() > 0) {
                    hasCSQ = true;

                }
                // notify 3rd party app. members have been re-assigned
                NotifyRemoteRsrcMgr.notifyAgentTeamChange(1, teamID);
                // A new team is announced with every part except the name flagged, following the
                // argument order of the update call at the end.
                NotifyRoutingandQueuingTopic.notifyTeamChange(NotificationType.ADD, teamID, false, true, true, true,
                        true, null);

                // CUIC feature
                dbiaqConfig.notifyTeamAddToCuic(teamID, teamName, hasCSQ);
                dbiaqConfig.notifyAgentModifyToCuic(updateAgentListForCuic);

                // Notify team assignments
                dbiaqConfig.notifySupervisorAssignForTeam(supervisorIds, teamName);
                List<String> listOfAgentsToUnssign = new ArrayList<String>();

                // Assigned agents whose stored team id is 1 are also announced as leaving the
                // Default team.
                for (String resourceID : assignedResourcesList) {
                    if (isUserIDPartOfDefaultTeamAgentList(resourceID)) {
                        listOfAgentsToUnssign.add(resourceID);
                        log("ResourceID" + resourceID + "is not part of any other team so unssign from default team");
                    }
                }

                dbiaqConfig.notifyResourceUnAssignForTeam(listOfAgentsToUnssign, "Default");
                dbiaqConfig.notifyResourceAssignForTeam(assignedResourcesList, teamName);
                // The default team is announced as updated with, by the same argument order, only
                // its agents marked as changed.
                NotifyRoutingandQueuingTopic.notifyTeamChange(NotificationType.UPDATE, dbiaqConfig.getDefaultTeamID(),
                        false, false, false, true, false, teamNameOld);
            } else {
                // Search supervisor list to grant permission..
                List<String> supervisorListForGrantPermission = new ArrayList<String>();

                // Search supervisor list to revoke permission..
                List<String> supervisorListForRevokePermission = new ArrayList<String>();
                List<String> resourceListForGrantPermission = new ArrayList<String>();
                List<String> resourceListForRevokePermission = new ArrayList<String>();

                TeamConfigDataBean oldTeamConfigDataBean = null;
                log("ICDServlet.readTeam() - getting TeamConfigData for RnQ notification");
                HttpSession session = req.getSession();
                // The state saved by readTeam. Without it the loops below throw, and the generic
                // catch reports team.error.save.
                oldTeamConfigDataBean = (TeamConfigDataBean) session.getAttribute("teamConfigDataForRnQNotif");

                boolean primarySupervisorChanged = false;
                String oldPrimarySupervisorID = null;
                List<String> oldAssignedSupervisors = new ArrayList<String>();

                for (Object o : oldTeamConfigDataBean.getSecondarySupervisors()) {
                    oldAssignedSupervisors.add(((AgentData) o).getUserID());
                }

                List<String> oldAssignedAgents = new ArrayList<String>();

                for (Object o : oldTeamConfigDataBean.getAgents()) {
                    oldAssignedAgents.add(((AgentData) o).getUserID());
                }

                List<String> oldAssignedCSQs = new ArrayList<String>();

                for (Object o : oldTeamConfigDataBean.getCSQs()) {
                    oldAssignedCSQs.add(Integer.toString(((EventServiceDeskData) o).getID()));
                }

                if (null != oldTeamConfigDataBean.getPrimarySupervisor()) {
                    oldPrimarySupervisorID = oldTeamConfigDataBean.getPrimarySupervisor().getUserID();
                }

                // The primary supervisor counts as changed when one side has none and the other
                // has one, or when both exist and differ after trimming. Example: old "u1" and new
                // " u1 " is no change.
                if ((null == oldPrimarySupervisorID) && (!supervisorID.trim().isEmpty())) {
                    primarySupervisorChanged = true;
                } else if ((null != oldPrimarySupervisorID) && (supervisorID.trim().isEmpty())) {
                    primarySupervisorChanged = true;
                } else if ((null != oldPrimarySupervisorID) && (!supervisorID.trim().isEmpty())) {
                    primarySupervisorChanged = !(oldPrimarySupervisorID.trim().equals(supervisorID.trim()));
                }

                // isEqualCollection compares contents and counts but not order, so [a, b] and [b,
                // a] count as unchanged.
                boolean secondarySupervisorsChanged = !CollectionUtils
                        .isEqualCollection(oldAssignedSupervisors, supervisorList);
                boolean agentsChanged = !CollectionUtils.isEqualCollection(oldAssignedAgents, agentList);
                boolean cSQsChanged = !CollectionUtils.isEqualCollection(oldAssignedCSQs, csqList);

                // The team itself is announced when its name or its CSQs changed.
                if (teamNameChanged || cSQsChanged) {
                    dbiaqConfig.notifyTeamChangeToCuic(teamID, teamName);
                }

                if (agentsChanged) {
                    dbiaqConfig.notifyAgentModifyToCuic(updateAgentListForCuic);
                }

                // revokeQueueMgmtCapability must see oldAssignedSupervisors before
                // getSupervisorListToNotifyPermissionChange below adds the old primary to it and
                // removes the supervisors who remain.
                dbiaqConfig.revokeQueueMgmtCapability(csqList, oldPrimarySupervisorID, oldAssignedSupervisors,
                        supervisorList, primarySupervisorChanged, secondarySupervisorsChanged);
                getSupervisorListToNotifyPermissionChange(supervisorID, secondarySupervisorList,
                        supervisorListForGrantPermission, supervisorListForRevokePermission,
                        primarySupervisorChanged, oldPrimarySupervisorID, oldAssignedSupervisors,
                        secondarySupervisorsChanged);

                for (String supUserID : supervisorListForGrantPermission) {
                    log("granting permission for this supervisor" + supUserID);
                }

                if (supervisorListForGrantPermission.size() > 0) {
                    dbiaqConfig.notifySupervisorAssignForTeam(supervisorListForGrantPermission, teamName);
                }

                if (supervisorListForRevokePermission.size() > 0) {
                    List<String> supervisorListToUnassginForLiveData = new ArrayList<String>();

                    // Supervisors who are also assigned agents of this team stay out of the
                    // live-data revoke list; the historical revoke list holds every removed
                    // supervisor. This check reads assignedResourcesList before
                    // getResourcerListToNotifyPermissionChange shrinks it below.
                    for (String user : supervisorListForRevokePermission) {
                        if (!assignedResourcesList.contains(user)) {
                            log("revoking permission for this supervisor" + user);
                            supervisorListToUnassginForLiveData.add(user);
                        }
                    }

                    List<String> supervisorListToUnassginForHistoricalData = supervisorListForRevokePermission;
                    dbiaqConfig.notifySupervisorUnAssignForTeam(supervisorListToUnassginForLiveData,
                            supervisorListToUnassginForHistoricalData, teamName);
                }

                // Works out the agents added to and removed from the team; both input lists are
                // changed by the call.
                getResourcerListToNotifyPermissionChange(resourceListForGrantPermission,
                        resourceListForRevokePermission, oldAssignedAgents, assignedResourcesList);

                if (resourceListForGrantPermission.size() > 0) {
                    List<String> listOfAgentsToUnssign = new ArrayList<String>();

                    for (String resourceID : resourceListForGrantPermission) {
                        // Newly added agents whose stored team id is 1 are also announced as
                        // leaving the Default team.
                        if (isUserIDPartOfDefaultTeamAgentList(resourceID)) {
                            listOfAgentsToUnssign.add(resourceID);
                            log("ResourceID in modify flow" + resourceID
                                    + "is an assigned agent in Default team so unssign from default team");
                        }
                    }

                    dbiaqConfig.notifyResourceUnAssignForTeam(listOfAgentsToUnssign, "Default");
                    dbiaqConfig.notifyResourceAssignForTeam(resourceListForGrantPermission, teamName);
                }

                if (resourceListForRevokePermission.size() > 0) {
                    List<String> listOfAgentsToUnssign = new ArrayList<String>();

                    for (String resourceID : resourceListForRevokePermission) {
                        // A removed agent who supervises their own assigned team is not announced
                        // as unassigned from this team, but every removed agent is announced as
                        // assigned to Default.
                        if (!isUserIDASupervisorForTeam(resourceID)) {
                            listOfAgentsToUnssign.add(resourceID);
                            log("ResourceID in modify flow" + resourceID + "is not a supervisor of team :" + teamName
                                    + " so unssign from team" + teamName);
                        }
                    }

                    dbiaqConfig.notifyResourceUnAssignForTeam(listOfAgentsToUnssign, teamName);
                    dbiaqConfig.notifyResourceAssignForTeam(resourceListForRevokePermission, "Default");
                }

                // The final notifications carry which parts changed, together with the old name.
                NotifyRemoteRsrcMgr.notifyAgentTeamChange(2, teamID);
                NotifyRoutingandQueuingTopic.notifyTeamChange(NotificationType.UPDATE, teamID, teamNameChanged,
                        primarySupervisorChanged, secondarySupervisorsChanged, agentsChanged, cSQsChanged, teamNameOld);
            }
        } catch (SQLException ex2) {
            // Each failure reads the form data again with readTeamData and returns it; the finally
            // block then sets this method's data and error beans on that result.
            handleException(teamConfigErrorBean, ex2, localeBean.getResourceBundle().getString("sql.error.general"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;

        } catch (ConfigNotFoundException ex3) {
            handleException(teamConfigErrorBean, ex3, localeBean.getResourceBundle().getString("sql.error.general"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;

        } catch (ApplicationException ex4) {
            handleException(teamConfigErrorBean, ex4, localeBean.getResourceBundle().getString("team.error.save"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;
        } catch (Exception ex5) {
            handleException(teamConfigErrorBean, ex5, localeBean.getResourceBundle().getString("team.error.save"));
            result = readTeamData(teamConfigDataBean, localeBean);

            return result;
        } finally {

            // This finally block also runs for the early returns above, so every result leaves
            // with teamConfigDataBean and teamConfigErrorBean, replacing the beans readTeamData
            // put there.
            result.setDataBean(teamConfigDataBean);
            result.setErrorBean(teamConfigErrorBean);
        }

        return result;

    }

    private void getResourcerListToNotifyPermissionChange(List<String> resourceListForGrantPermission,
            List<String> resourceListForRevokePermission, List<String> oldAssignedAgents,
            List<String> assignedResourcesList) {
        /*
         * Check to see if Agent to be granted permission for live data reporting
         * Check to see if Agent to be revoked permission for live data reporting
         */
        if (!CollectionUtils.isEqualCollection(oldAssignedAgents, assignedResourcesList)) {
            // temp keeps the new list before it is changed, so each list can be reduced by the
            // other: new minus old is granted, old minus new is revoked. Example: old [a, b] and
            // new [b, c] grant c and revoke a.
            List temp = new ArrayList();
            temp.addAll(assignedResourcesList);
            assignedResourcesList.removeAll(oldAssignedAgents);
            oldAssignedAgents.removeAll(temp);

            if (assignedResourcesList.size() > 0) {
                resourceListForGrantPermission.addAll(assignedResourcesList);
            }

            if (oldAssignedAgents.size() > 0) {
                resourceListForRevokePermission.addAll(oldAssignedAgents);
            }
        }
    }

    public boolean isUserIDPartOfDefaultTeamAgentList(String oldAssignedAgent) {
        boolean isUserIDPartOfDefaultTeam = false;

        AgentData resource = null;

        try {
            // True only when the agent can be read and its stored team id is 1; a failed lookup
            // gives false.
            resource = dbiaqConfig.getAgentData(oldAssignedAgent);
        } catch (Exception e) {
            log("ICDServlet Exception: " + e.getMessage() + " occured while reading the Agent:::"
                    + oldAssignedAgent);
            e.printStackTrace();
            resource = null;
        }

        if (resource != null) {
            int assignedTeamID = resource.getAssignedTeamID();
            log("assignedTeamID" + assignedTeamID);

            if (assignedTeamID == 1) {
                log("Agent " + oldAssignedAgent + "is an agent in Default team");
                isUserIDPartOfDefaultTeam = true;
            }
        }

        return isUserIDPartOfDefaultTeam;
    }

    public boolean isUserIDASupervisorForTeam(String userid) {
        boolean isSupervisor = false;

        AgentData resource = null;

        try {
            resource = dbiaqConfig.getAgentData(userid);
        } catch (Exception e) {
            log("ICDServlet Exception: " + e.getMessage() + " occured while reading the Agent:::" + userid);
            e.printStackTrace();
            resource = null;
        }

        if (resource != null) {
            // True when the agent supervises, as primary or secondary, the team it is itself
            // assigned to. Example: assigned to team 5 and secondary supervisor of [3, 5] gives
            // true.
            List<Integer> supList = new ArrayList<Integer>();
            supList.addAll(Arrays.asList(resource.getPrimarySupervisorOf()));
            supList.addAll(Arrays.asList(resource.getSecondarySupervisorOf()));

            int assignedTeamID = resource.getAssignedTeamID();

            for (Integer teamid : supList) {
                if (teamid.intValue() == assignedTeamID) {
                    isSupervisor = true;
                    log(userid + " Is a supervisor for this team:" + resource.getAssignedTeamName());

                    break;
                }
            }
        }

        return isSupervisor;
    }

    

         
    /**
     * Parse the supervisor details when different operations 
     * like team updation, resource updation ... etc happens, so that they could be notified about their grant or revoke  
     * 
     * @param supervisorID the new primary supervisor ID, or null
     * @param secondarySupervisorList list of supervisors currently assigned to team
     * @param supervisorListForGrantPermission receives the supervisors to be notified of a grant
     * @param supervisorListForRevokePermission receives the supervisors to be notified of a revoke
     * @param primarySupervisorChanged whether the primary supervisor has changed
     * @param oldPrimarySupervisorID the old primary supervisor ID, or null
     * @param oldAssignedSupervisors list of previously assigned supervisors
     * @param secondarySupervisorsChanged whether the secondary supervisors have changed
     */
    private void getSupervisorListToNotifyPermissionChange(String supervisorID, List<String> secondarySupervisorList, List<String> supervisorListForGrantPermission,
            List<String> supervisorListForRevokePermission, boolean primarySupervisorChanged, String oldPrimarySupervisorID, List<String> oldAssignedSupervisors, boolean secondarySupervisorsChanged) {
        log("Has primary supervisor changed ? " + primarySupervisorChanged);
        log("Has secondary supervisor changed ? " + secondarySupervisorsChanged);
        // The new primary joins the new list and the old primary joins the old list, so primaries
        // are compared together with secondaries. Example: old p1 with [s1] and new p2 with [s1]
        // grant p2 and revoke p1.
        if (supervisorID != null) {
            log("supervisorID : this the new ID of primary supervisor" + supervisorID);
            secondarySupervisorList.add(supervisorID);
        }

        if (oldPrimarySupervisorID != null) {
            log("oldPrimarySupervisorID : this the old ID of primary supervisor" + oldPrimarySupervisorID);
            oldAssignedSupervisors.add(oldPrimarySupervisorID);
        }

        // When neither the primary nor the secondaries changed, both output lists stay empty.
        if (primarySupervisorChanged || secondarySupervisorsChanged) {
            List temp = new ArrayList();
            temp.addAll(secondarySupervisorList);
            // Both inputs are changed in place; temp keeps the new list so the old list can be
            // reduced by it.
            secondarySupervisorList.removeAll(oldAssignedSupervisors);
            oldAssignedSupervisors.removeAll(temp);
            if (secondarySupervisorList.size() > 0) {
                supervisorListForGrantPermission.addAll(secondarySupervisorList);
                log("size of list for grant permission is " + supervisorListForGrantPermission.size());
            }

            if (oldAssignedSupervisors.size() > 0) {
                supervisorListForRevokePermission.addAll(oldAssignedSupervisors);
                log("size of list for revoke permission is " + supervisorListForRevokePermission.size());
            }
        }
    }

    private ExecuteResult deleteTeam(HttpServletRequest req,
            LocaleBean localeBean) {
        TeamConfigErrorBean teamConfigErrorBean = new TeamConfigErrorBean();
        ExecuteResult result = new ExecuteResult();
        try {
            LDAPIAQWebConfig iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            boolean errorOccurred = false;
            int teamID = -1;

            try {
                // A missing or non-numeric teamid means no delete is attempted.
                teamID = 
                        Integer.parseInt( getParameter(req, "teamid") );
            } catch(Exception e) {
                teamID = -1;
                e.printStackTrace();
            }

            if( teamID > -1 ) {
                // delete team
                errorOccurred = iaqWebConfig.deleteTeam(teamID);
                log("ICDServlet.deleteTeam() - Delete... errorOccurred=" + errorOccurred + "...");
                if (errorOccurred) {
                    teamConfigErrorBean.setTeamNameErrorMessage(
                        localeBean.getResourceBundle().getString("team.error.delete"));
                    teamConfigErrorBean.setTeamNameErrorOccurred(true);
                }
            }
        } catch (SQLException se) {
            handleException(teamConfigErrorBean, se, localeBean.getResourceBundle().getString("sql.error.general"));
            
        } catch (Exception e) {
            handleException(teamConfigErrorBean, e, localeBean.getResourceBundle().getString("team.error.delete"));
        } finally {
            log("ICDServlet.deleteTeam - Delete DONE.......");
            // The finally block reads the list again after every outcome and attaches this error
            // bean only when it is flagged; otherwise the page shows the error bean from
            // readTeams.
            result = readTeams(localeBean);

            if (teamConfigErrorBean.hasErrorOccurred()) {
                result.setErrorBean(teamConfigErrorBean);
            }
            result.setNextPage("icd_team_list.jsp");
            
        }
        return result;
    }
    
    private void sort(HttpServletRequest req,
            TeamListDataBean teamListDataBean) {
        String sortBy = null;
        String sortDir = null;

        sortBy = getParameter(req, "sort_by");
        sortDir = getParameter(req, "sort_dir");
        // sort_by 1 sorts by team name and 2 by primary supervisor name; "up" gives the reversed
        // order.
        if (sortBy.equals("1") && sortDir.equals("up")) {
            sortName(teamListDataBean, true);
        } else if (sortBy.equals("1") && sortDir.equals("down")) {
            sortName(teamListDataBean, false);
        }
        if (sortBy.equals("2") && sortDir.equals("up")) {
            sortPrimeSup(teamListDataBean, true);
        } else if (sortBy.equals("2") && sortDir.equals("down")) {
            sortPrimeSup(teamListDataBean, false);
        }
    }
    
    private void sortName(TeamListDataBean teamListDataBean,
            final boolean reverse) {
        ArrayList teamList = teamListDataBean.getTeams();
        
        // Teams are compared by description with the default Collator before any reversal.
        Collections.sort(teamList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TeamData d1 = (TeamData) o1;
                TeamData d2 = (TeamData) o2;
                return Collator.getInstance().compare(
                    d1.getDescName(), d2.getDescName());
            }
        });
        if (reverse)
            Collections.reverse(teamList);
        teamListDataBean.setTeams(teamList);
    }
    
    private void sortPrimeSup(TeamListDataBean teamListDataBean,
            final boolean reverse) {
        ArrayList teamList = teamListDataBean.getTeams();
        
        Collections.sort(teamList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TeamData d1 = (TeamData) o1;
                TeamData d2 = (TeamData) o2;
                // Compares the supervisor names that readTeams set on each team.
                return Collator.getInstance().compare(
                    d1.getPrimarySupervisorName(), 
                    d2.getPrimarySupervisorName());
            }
        });
        if (reverse)
            Collections.reverse(teamList);
        teamListDataBean.setTeams(teamList);
    }
    

    /**
     * Fetch the resources list
     * @param req the request
     * @param localeBean the locale bean
     * @return the result holding the resources list
     */
    private ExecuteResult getResourceList(HttpServletRequest req, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        // The current request type is made available to the page.
        req.setAttribute("request_type", getRequestType(req));

        try {
            log("----------System Date before start of syncResources in IcdServlet---------" + new Date());
            try {
                //Sync Resources
                syncResources();
                log("----------System Date after syncResources and before readResources in IcdServlet----------" + new Date());
            } catch (LicenseException le) {
                // A license failure blocks the sync but not the list: the message is kept and the
                // resources are still read.
                log("LicenseException when trying to sync resources", le);
                msg = localeBean.getResourceBundle().getString("resource.sync.blocked");
                errBean.setErrorMessage(msg);
                errBean.setErrorOccurred(true);
            } catch (AppUserSyncException e) {
                log("Exception during sync of device and profoles to application user", e);
                msg = localeBean.getResourceBundle().getString("deviceandprofiles.sync.failed");
                errBean.setErrorMessage(msg);
                errBean.setErrorOccurred(true);
            }
            result = readResources(req);
            log("----------System Date after readResources in IcdServlet------------" + new Date());
            // The sync message is attached only when one was set; otherwise the result of
            // readResources is used as it is.
            if (msg != null) {
                result.setErrorBean(errBean);
            }
        } catch (Exception e) {
            // Read failures give resource.error.list.
            msg = localeBean.getResourceBundle().getString("resource.error.list");
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }
    
    /**
     * Fetch the resources list report
     * @param req the request
     * @param localeBean the locale bean
     * @return the result holding the report
     */
    private ExecuteResult getResourceReport(HttpServletRequest req, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        req.setAttribute("request_type", getRequestType(req));

        try {
            //Read report
            result = readResourcesListReport(req);
        } catch (Exception e) {
            // Any failure, including the report's CSQ matching, gives resource.error.readresource.
            msg = localeBean.getResourceBundle().getString("resource.error.readresource");
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }
    
    /**
     * Fetch resourceDetails
     * @param req the request
     * @param localeBean the locale bean
     * @param isReport whether the details are read for a report
     * @return the result holding the resource details
     */
    private ExecuteResult getResourceDetails(HttpServletRequest req, LocaleBean localeBean, boolean isReport) {
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        req.setAttribute("request_type", getRequestType(req));

        try {
            result = readResource(req, localeBean, isReport);
        } catch (Exception e) {
            // A NoResultException while the system is in enforcement mode gets the
            // license-specific message; every other failure gets the generic read message.
            if (e instanceof NoResultException && dbiaqConfig.isSystemInEnforcementMode()) {
                log("No result found for the resource since system is in enforcement mode ");
                msg = localeBean.getResourceBundle().getString("resource.error.readresource.license.error");                  
            } else {
                msg = localeBean.getResourceBundle().getString("resource.error.readresource");                  
            }
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }
    
    /**
     * Sort the Resources
     * @param req the request
     * @param localeBean the locale bean
     * @return the result holding the sorted resources
     */
    private ExecuteResult sortResources(HttpServletRequest req, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        req.setAttribute("request_type", getRequestType(req));

        try {
            //read the resources
            result = readResources(req);

            //sort the resources
            ResourceListDataBean resourceListDataBean = (ResourceListDataBean) result.getDataBean();
            // The data bean read just above is sorted in place and set back.
            sort(req, resourceListDataBean);
            result.setDataBean(resourceListDataBean);

        } catch (Exception e) {
            msg = localeBean.getResourceBundle().getString("resource.error.list");
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }
       
    /**
     * Update the resources
     * @param req the request
     * @param localeBean the locale bean
     * @return the result with the next page to show
     */
    private ExecuteResult updateResourceConfig(HttpServletRequest req, LocaleBean localeBean) {
        ClusterMutexBean clusterMutexBean = null;
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        String archiveReqVal = null;
        req.setAttribute("request_type", getRequestType(req));

        try {
            //check if archive is in progress
            if (isArchiveInProgress( req, result)) {
                return result;
            }
            
            //Acquire Cluster Mutex
            req.setAttribute("MutexUsage", "Cluster Mutex acquired by ICD - Resource update.");
            // The mutex is taken before the second archive check, so an archive that started while
            // this request waited is still caught.
            clusterMutexBean = attemptClusterMutex(req);
            
            //Double check if archive is in progress
            if (isArchiveInProgress( req, result)) {
                //release cluster mutex 
                releaseClusterMutex(clusterMutexBean);
                return result;
            }
            
            //Update the resources
            result = saveResource(req, localeBean);
            if (result.getErrorBean().hasErrorOccurred()) {
                ErrorBean saveErrBean = result.getErrorBean();
                // On a save error the mutex is released before the list is read again, and the
                // save's error bean is attached to the list.
                releaseClusterMutex(clusterMutexBean);
                result = readResources(req);
                result.setErrorBean(saveErrBean);
                result.setNextPage("icd_resource_list.jsp");
                return result;
            }
            // A resource linked to more CSQs than ICDUtil.getMaxCSQsperAgent allows is saved, but
            // then shown again in report mode on the configure page. Example: a limit of 10 and 12
            // associated CSQs reopens icd_resource_configure.jsp.
            int maxCSQsperAgent = ICDUtil.getMaxCSQsperAgent();
            int noOfCSQsAssociated = ((ResourceConfigDataBean)result.getDataBean()).getNoOfCSQsAssociated();
            log("Inside update resource: " + maxCSQsperAgent + " : : " + noOfCSQsAssociated);
            if (noOfCSQsAssociated > maxCSQsperAgent) {
                //re read the resource details
                result = readResource(req, localeBean, true);
                result.setNextPage("icd_resource_configure.jsp");
            } 
            else {

                //read the resources
                result = readResources(req);             
                log("RESOURCE_UPDATE:: userView " + userView);
                // userView, set by readResource, returns the user to the user-maintenance setup
                // page.
                if( userView != null && userView.equals("true") ) {
                    result.setNextPage("/appadmin/LDAPSetup?request_type=ldapsetup.next.usermaintenance");                
                } else {
                    result.setNextPage("icd_resource_list.jsp");	            
                }             
            }
            
            // The success message is set in both outcomes of the limit check.
            saveSuccessMsg(req, "resource.success.save", localeBean);
            releaseClusterMutex(clusterMutexBean);
            clusterMutexBean = null;
        } catch (Exception e) {
            log(" error occurred while updating resource "+e.getMessage());
            // Any failure releases the mutex, keeps resource.error.save unless a database node is
            // reported down, and shows the resource list read again when possible.
            releaseClusterMutex(clusterMutexBean);
            msg = localeBean.getResourceBundle().getString("resource.error.save");
            errBean.setErrorMessage(msg);
            handleException(errBean, e, localeBean);            
            try {
                //read the resources
                result = readResources(req);   
            } catch (Exception ex) {
                log(" error occurred while reading resources after delete");             
             }
            result.setErrorBean(errBean);
            result.setNextPage("icd_resource_list.jsp");
            
        }
        return result;
    }
    
    /**
     * Fetch the list of deleted resources
     * @param req the request
     * @param localeBean the locale bean
     * @return the result holding the deleted resources
     */
    private ExecuteResult getInactiveResources(HttpServletRequest req, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        req.setAttribute("request_type", getRequestType(req));

        try {
            //Read deleted resources
            result = readDeleteResources();
        } catch (Exception e) {
            // Failures give resource.error.list.
            msg = localeBean.getResourceBundle().getString("resource.error.list");
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }

    /**
     * Delete the resources
     * @param req the request
     * @param localeBean the locale bean
     * @return the result holding the remaining resources
     */
    private ExecuteResult deleteInactiveResources(HttpServletRequest req, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();     
        ErrorBean errBean = new ErrorBean();
        String msg = null;
        req.setAttribute("request_type", getRequestType(req));

        try {
           
            //Delete resources
            result = deleteResources(req, localeBean);
            // When the delete result carries an error bean it is returned as it is; execute then
            // reads the list and attaches that error bean again.
            if (result.getErrorBean() != null) {
                return result;
            }
            
            
            //Read the remaining resources
            result = readResources(req);
            
            // The success message goes on the request for the list page.
            saveSuccessMsg(req, "resource.success.delete", localeBean);
        } catch (Exception e) {
            msg = localeBean.getResourceBundle().getString("resource.error.delete");
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }

    private boolean isArchiveInProgress(HttpServletRequest req, ExecuteResult result) {
        boolean bRet = false;
        ErrorBean errBean = new ErrorBean();
        // The archive state is read on every call, so calling this before and after taking the
        // mutex sees any change in between.
        String archive = AppAdminUtil.getArchiveRequestValue();
        
        //Check if archive is in progress
        //If archive is in progress, set the next page to caller
        //and return true
        if (archive != null && archive.length() > 0) {
            // A non-empty archive value switches the caller's result to error.jsp and provides the
            // text as errbean; the return value tells the caller to stop.
            bRet = true;
            log("Performing '" + archive + "'Operation");
            errBean.setErrorMessage(archive);
            req.setAttribute("errbean", errBean);
            result.setNextPage("error.jsp");
        }
        
        return bRet;
    }
    
    private void saveSuccessMsg(HttpServletRequest req, String key, LocaleBean localeBean) {
        // Looks up the bundle text for key and sets it as the successMessage request attribute.
        String msg = localeBean.getResourceBundle().getString(key);
        req.setAttribute("successMessage", msg);
    }

}
