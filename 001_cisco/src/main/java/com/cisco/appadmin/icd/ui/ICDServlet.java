package com.cisco.appadmin.icd.ui;

import com.cisco.app.ApplicationException;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.CSDConfigDataBean;
import com.cisco.appadmin.icd.bean.CSDListDataBean;
import com.cisco.appadmin.icd.bean.ResourceConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceGroupListDataBean;
import com.cisco.appadmin.icd.bean.ResourceListDataBean;
import com.cisco.appadmin.icd.bean.SkillListDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigErrorBean;
import com.cisco.appadmin.icd.bean.TeamListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.systemparams.util.AppUserSyncException;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.util.Properties;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.SkillListItem;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
     * Reloaded on each team.configure request, and set to an empty Properties when the file is not
     * found.
     */
    private Properties SubsytemRmCmPropertyFile;
    ServletContext servletContext = null;
    private ArrayList deletedAgents = null;
    public String userView = null;
    private ResourceConfigDataBean resourceConfigDataBean = null;
    /**
     * Reassigned at the start of every execute call, with its cache switched on for that call
     * only.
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
        // May be null; that case is handled first, before any string comparison.
        String requestType        = getRequestType(req);
        // Defaults to "" so the wizard.equals("true") checks below never meet null.
        String  wizard              = (req.getParameter("wizard")!=null)?req.getParameter("wizard"):"";
        ExecuteResult result      = new ExecuteResult();
        ErrorBean errBean = new ErrorBean();
        ClusterMutexBean clusterMutexBean = null;

         // Read once for the whole request. Every write branch checks it, and then reads it again
         // before doing any work.
         String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

        try
        {
            // Instantiating dbiaqConfig before acquiring Cluster Mutex
            dbiaqConfig = ICDUtil.getDbConfig();
            // Caching is switched on before any branch runs, including the redirect for a missing
            // request type.
            dbiaqConfig.enableCache(true);
            // Refreshed on every request.
            servletContext = getServletContext();
            
             // A missing request_type sends the user to the RmCm rmjtapi.configure request instead
             // of any ICD page.
             if (requestType == null)
            {
                result.setNextPage("/appadmin/RmCm?request_type=rmjtapi.configure");
                return result;
            }
            else if (requestType.equals("skill.list") ||
                     requestType.equals("skill.cancel"))
            {
                result = readSkillsList(localeBean);
                result.setNextPage("icd_skill_list.jsp");
                return result;
            }
            else if (requestType.equals("skill.sort"))
            {
                // The list is read fresh and then reordered by sort(req, ...), so every sort
                // request reloads the skills.
                result = readSkillsList(localeBean);
                SkillListDataBean skillListDataBean = (SkillListDataBean) result.getDataBean();
                sort(req, skillListDataBean);
                result.setDataBean(skillListDataBean);
                result.setNextPage("icd_skill_list.jsp");
                return result;
            }
            else if (requestType.equals("skill.delete"))
            {

                 // A non-empty archive request value refuses the write, and error.jsp shows that
                 // value as the message. This branch takes no cluster mutex.
                 if(archiveReqVal.length()>0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+ archiveReqVal+"'Operation");
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean",errBean);
                    result.setNextPage("error.jsp");
                    return result;
                 }else {
                    log("Inside archive Request EMPTY Block");
                    // Read a second time just before the delete, so an archive request that
                    // appeared after the first read still blocks it. The skill and resource group
                    // write branches repeat this double check.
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
                // deleteSkill decides the next page. The same holds for deleteSkillConfirmed,
                // deleteRG, deleteRGConfirmed, deleteTeam and updateResourceConfig.
                result = deleteSkill(req, localeBean);
                return result;
            }
            else if (requestType.equals("skill.delete.confirmed"))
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
                result = deleteSkillConfirmed(req, localeBean);
                
                return result;
            }
            else if (requestType.equals("skill.configure"))
            {
                // Set before readSkill, which receives req. This branch sets no next page, so
                // readSkill's result decides it.
                req.setAttribute("request_type", requestType);
                result = readSkill(req, localeBean);
                
                return result;
            }
            else if (requestType.equals("skill.update"))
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
                result = saveSkill(req, localeBean);
                
                // A failed save keeps saveSkill's result on the configure page; the skill list is
                // not re-read.
                if (result.getErrorBean().hasErrorOccurred())
                {
                    result.setNextPage("icd_skill_configure.jsp");
                    return result;
                }
                
                // In wizard mode the user stays on the configure page after a successful save,
                // with request_type set on the request. Otherwise the skill list is reloaded.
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
                result = readSkillReport(req, localeBean);
                // No return here. The result leaves through the return after the finally block.
                result.setNextPage("icd_skill_report.jsp");
            }
            else if (requestType.equals("csd.list") ||
                     requestType.equals("csd.configure.cancel") ||
                     requestType.equals("csd.skills.cancel"))
            {
                result = readCSDList(localeBean, req);
                // Cancel requests are marked as csd.list on the request, the same as a plain list
                // request.
                req.setAttribute("request_type", "csd.list");
                result.setNextPage("icd_esd_list.jsp");
                return result;
            }
            else if (requestType.equals("resource.list")||
                     requestType.equals("resource.cancel"))
            {
                result = getResourceList(req, localeBean);
                result.setNextPage("icd_resource_list.jsp");
                return result;
            }
            else if(requestType.equals("resource.list.openreport"))
            {
                result = getResourceReport(req, localeBean);
                result.setNextPage("icd_resource_list_report.jsp");
                return result;
            }
            else if(requestType.equals("resource.configure"))
            {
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
             result = sortResources(req,localeBean);
                result.setNextPage("icd_resource_list.jsp");
                return result;
            }
           else if(requestType.equals("resource.update"))
           {
               result = updateResourceConfig(req,localeBean);
               return result;
           }
           else if(requestType.equals("deleteresource.list"))
           {
                result = getInactiveResources(req,localeBean);
                result.setNextPage("icd_deleteresources_list.jsp");
                return result;
           }
           else if(requestType.equals("resource.delete"))
           {
                result = deleteInactiveResources(req,localeBean);

                // This tests for any error bean, not for hasErrorOccurred. Whenever
                // deleteInactiveResources returns one, the resource list is re-read with
                // readResources and shown with that bean attached.
                if(result.getErrorBean() !=null)
                {
                    ErrorBean tmpErrBean = result.getErrorBean() ;
                    result = readResources(req) ;
                    result.setErrorBean(tmpErrBean);
                    result.setNextPage("icd_resource_list.jsp");
                    return result;
                }
                
                // Reached only when deleteInactiveResources returned no error bean; its own result
                // then goes to the resource list page.
                result.setNextPage("icd_resource_list.jsp");
                return result;
           }
            else if (requestType.equals("rg.list") ||
                     requestType.equals("rg.cancel"))
            {
                result = readResourceGroups(localeBean);
                result.setNextPage("icd_rg_list.jsp");
                return result;
            }
            else if (requestType.equals("rg.configure"))
            {
                result = readResourceGroup(req, false, localeBean);
                req.setAttribute("request_type", requestType);

                // A group that cannot be read sends the user back to the group list with
                // readResourceGroup's result.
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
                result = saveResourceGroup(req, localeBean);

                // A failed save keeps saveResourceGroup's result on the configure page.
                if (result.getErrorBean().hasErrorOccurred())
                {
                    result.setNextPage("icd_rg_configure.jsp");
                    return result;
                }
                
                // Same wizard rule as skill.update: stay on the group configure page, or reload
                // the group list.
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
                result = deleteRG(req, localeBean);

                return result;
            }
            else if (requestType.equals("rg.delete.confirmed"))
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
                result = deleteRGConfirmed(req, localeBean);

                return result;
            }
            else if (requestType.equals("rg.openreport"))
            {
                result = readResourceGroup(req, true, localeBean);
                result.setNextPage("icd_rg_report.jsp");
            }
            else if (requestType.equals("csd.sort"))
            {
                result = readCSDList(localeBean, req);
                CSDListDataBean csdListDataBean = (CSDListDataBean) result.getDataBean();

                try
                {
                // A failed sort is only logged, and the unsorted list still goes to the page.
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
                    // This text goes on the same request that attemptClusterMutex receives and
                    // names this use of the mutex. Each mutex-taking branch below sets its own
                    // text and then repeats the check-after-attempt pattern.
                    req.setAttribute("MutexUsage","Cluster Mutex acquired by ICD - CSD Delete.");
                    clusterMutexBean = attemptClusterMutex(req);
                    // The archive value is read again after the mutex attempt. An archive
                    // operation that began between the first check at the top of execute and the
                    // mutex attempt still stops the delete. On that path the mutex is released
                    // before returning error.jsp.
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

                result = deleteCSD(req, localeBean);
              String errMessage = "";
              boolean hasErrOccurred = false;

                if (result.getErrorBean().hasErrorOccurred()){
                    errMessage = result.getErrorBean().getErrorMessage();
                    hasErrOccurred = true;
                }

                // readCSDList replaces result, so the delete error is captured beforehand and
                // copied onto the new error bean. Without that copy, the list would be shown
                // without the failure.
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
                result = configureCSDFirstPage(req, localeBean);
                req.setAttribute("request_type", requestType);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    // Same carry-over as csd.delete. The message from configureCSDFirstPage is
                    // kept, the list is reloaded, and the user lands on the list instead of the
                    // configure page.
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
                result = validateCSDConfig(req, localeBean);

                if (result.getErrorBean().hasErrorOccurred())
                {
                    // On failure the data bean is rebuilt from the request by
                    // getCSDDataBeanonError. This branch sets no next page, so the page is
                    // whatever validateCSDConfig put in its result.
                    result.setDataBean(getCSDDataBeanonError(req));

                    return result;
                }

                // request_type is set only after validation passes, so it is on the request when
                // configureCSDSecondPage runs.
                req.setAttribute("request_type", requestType);
                result = configureCSDSecondPage(req, localeBean);
                
                if (result.getErrorBean().hasErrorOccurred())
                {
                    // Same rebuild as after validation; the next page again comes from the called
                    // method's result.
                    result.setDataBean(getCSDDataBeanonError(req));
                }

                return result;
            }
            else if (requestType.equals("csd.skills.reloadrscsel"))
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
                result = new ExecuteResult();
                String rscSelCrit = req.getParameter("csdRSC");
                String skillRsc = req.getParameter("skillresources");
                HttpSession session = req.getSession();

                // Requires a CSDConfig bean in the session. Without one, the
                // getResourceSelectionCriteria call after the try throws, and the general
                // Exception handler sends the user to error.jsp.
                CSDConfigDataBean csdConfigDataBean = (CSDConfigDataBean) session.getAttribute("CSDConfig");
                try
                {
                    if (csdConfigDataBean != null)
                    {
                        csdConfigDataBean.setResourceSelectionCriteria(rscSelCrit);
                        // The "SK:" prefix is added to the raw skillresources value both for the
                        // stored pool and for the expression evaluated into skills, so the two
                        // hold the same string.
                        csdConfigDataBean.setResourcePool("SK:" + skillRsc);

                        ArrayList assignedSkills = ICDUtil.evaluateSkillExpressionToList("SK:" + skillRsc);

                        // This is set before the null check, so a null result clears the assigned
                        // skills but leaves the previous selected skills in place.
                        csdConfigDataBean.setAssignedSkills(assignedSkills); // Store all assigned skills

                        if (assignedSkills != null)
                        {
                            ArrayList selectedSkills = new ArrayList(assignedSkills.size());

                            SkillListItem sItem;
                            String[]      quad;

                            for (Iterator it = assignedSkills.iterator();it.hasNext();)
                            {
                                sItem = (SkillListItem) it.next();
                                // Each skill becomes five strings in this order: id, name, level,
                                // weight, order. A skill with id 3, name "Sales", level 5, weight
                                // 1 and order 2 becomes {"3", "Sales", "5", "1", "2"}.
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
                    // Any failure while rebuilding the skills is logged and swallowed. The skills
                    // page is still shown with whatever the bean held at that point.
                    log("Exception occurred for resource Criteria reload() " + ex.getMessage());
                    ex.printStackTrace();
                }

                // Carries the criteria just taken from csdRSC, even when the skill rebuild above
                // failed.
                req.setAttribute("resrcSel", csdConfigDataBean.getResourceSelectionCriteria());
                result.setDataBean(csdConfigDataBean);
                result.setNextPage("icd_csd_skills_configure.jsp");
                return result;
            }
            else if (requestType.equals("csd.rg.showresources"))
            {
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
                // saveCSD gets true here and false in csd.skills.update. On error, saveCSD's
                // result is returned as it is, with whatever page it chose. Only a successful save
                // reloads the CSD list.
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
                result = readCSD(req, localeBean);
                result.setNextPage("icd_csd_rg_report.jsp");
            }
            else if (requestType.equals("csd.skills.showresources"))
            {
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
                // request_type is set after the save, so the failure path returns saveCSD's result
                // with csd.skills.update on the request.
                result = saveCSD(req, localeBean, false);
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
                result = readCSD(req, localeBean);
                result.setNextPage("icd_csd_skills_report.jsp");
            }
            else if (requestType.equals("bulkskill.list") ||
                     requestType.equals("bulkskill.cancel"))
            {
                result = getResourceList(req,localeBean);
                result.setNextPage("icd_bulkskill_list.jsp");
                return result;
            }
            else if (requestType.equals("bulkskill.sort"))
            {
                result = getResourceList(req,localeBean);
                log("BULKSKILL_SORT - Start sorting ");
                ResourceListDataBean resourceListDataBean = (ResourceListDataBean) result.getDataBean();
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
                // BulkSkill.open takes 1 here and 2 in bulkskill.del, and both success paths show
                // icd_bulkskill_add.jsp. On error the bulk skill list is reloaded and BulkSkill's
                // error bean is put on it.
                result = BulkSkill.open(this, req, 1, localeBean);
                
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
                result = BulkSkill.save(this, req, localeBean);
                ResourceListDataBean resourceListDataBean;
                if (result.getErrorBean().hasErrorOccurred())
                {
                     // On a failed save the list is reloaded, and BulkSkill's error bean replaces
                     // the one from getResourceList.
                     errBean = result.getErrorBean();
                     result = getResourceList(req,localeBean);
                     result.setErrorBean(errBean);
                }
                else {
                    // Gathered before the resource list is re-read, then attached to the fresh
                    // list bean, because getResourceList replaces result.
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
                // The settings page is shown again whether or not writeABRSettings reported an
                // error.
                result = writeABRSettings(req, localeBean);
                result.setNextPage("icd_abr_setting.jsp");
            }
            else if (requestType.equals("team.list") ||
                     requestType.equals("team.cancel"))
            {
            try
            {
                // Runs before the team list is read, and a sync failure does not stop the list.
                // AppUserSyncException fills errBean, while any other exception is logged and
                // followed by cleanDBIAQConfig. readTeams runs in both cases.
                syncResources();
            }
            catch (AppUserSyncException e)
            {
                log("Exception during sync of device and profoles to application user", e);
                String msg = localeBean.getResourceBundle().getString("deviceandprofiles.sync.failed");
                errBean.setErrorMessage(msg);
                errBean.setErrorOccurred(true);


            } catch (Exception e){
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
                   // Reloaded on every team.configure request. When the file is not found, the
                   // fallback is an empty Properties, so the lookup below returns null and takes
                   // the default.
                   SubsytemRmCmPropertyFile = Config.getProperties("SubsystemRmCm.properties");
                }
                  catch (ConfigNotFoundException ex)
                  {
                     log("ICDServlet - RMCMSubsystem properties not found - " +
                          ex.getMessage(), ex);
                      SubsytemRmCmPropertyFile = new Properties();
                  }
                String globalSettingValueOfMoveAgentToNotReady = SubsytemRmCmPropertyFile.getProperty("com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall");
                // A missing or blank setting counts as "false". The value is stored on the team
                // bean only when readTeam succeeds.
                if((globalSettingValueOfMoveAgentToNotReady == null)||(globalSettingValueOfMoveAgentToNotReady.trim().length()<1))
		{
                        globalSettingValueOfMoveAgentToNotReady="false";
		}
                       log("ICDServlet GlobalSettingValueOfMoveAgentToNotReady value from SubsytemRmCmProperty file ----" + globalSettingValueOfMoveAgentToNotReady);
                result = readTeam(req, localeBean, false);
			if(result.getErrorBean().hasErrorOccurred())
			{
                          // readTeam must return a TeamConfigErrorBean whenever it reports an
                          // error; otherwise this cast throws ClassCastException and the general
                          // Exception handler takes over. On error the user goes back to the team
                          // list with that bean attached.
                          TeamConfigErrorBean teamErrorBean = (TeamConfigErrorBean)result.getErrorBean() ;
                          result = readTeams(localeBean);
                          result.setErrorBean(teamErrorBean);
                          result.setNextPage("icd_team_list.jsp");
                          return result;
			}
			else
			{
			TeamConfigDataBean teamConfigDataBean = (TeamConfigDataBean)result.getDataBean();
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

                result = saveTeam(req, localeBean);

                // Failed saves stay on the configure page with saveTeam's result. Only a
                // successful save reloads the team list.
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

                // Sorting is skipped when readTeams reported an error, and that error result still
                // goes to the list page.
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
               result = deleteTeam(req, localeBean);
                return result;
            }
            else if (requestType.equals("team.openreport"))
            {
				result = readTeam(req, localeBean, true);
				result.setNextPage("icd_team_report.jsp");
            }
        }
        catch (SQLException ex)
        {
            log("ICDServlet.execute() - SQL Exception occured - " + ex.getMessage(), ex);
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(localeBean.getResourceBundle().getString("sql.error.general"));
            error.setErrorOccurred(true);
            result.setErrorBean(error);
                    // Every handler calls cleanDBIAQConfig before returning, in addition to the
                    // cache switch-off in finally. The SQL and config handlers show a localized
                    // general message. The Interrupted, Application and general Exception handlers
                    // pass ex.getMessage(), which can be null.
                    cleanDBIAQConfig();
            result.setNextPage("error.jsp");
            return result;
        }
        catch (ConfigNotFoundException ex)
        {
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
            // UserIOException is checked inside the UserException handler and gets its own message
            // key.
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
            // This handler also catches Errors, so they reach error.jsp through the same clean-up.
            // Its message is a fixed English prefix, not a bundle text.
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
            // Runs on every exit from the try, including each early return inside the branches, so
            // the cluster mutex is handed back and the DB cache is switched off on all paths.
            // clusterMutexBean is still null here for every request type that never called
            // attemptClusterMutex.
            releaseClusterMutex(clusterMutexBean);
            // Pairs with enableCache(true) at the start of execute, so the cache stays on only for
            // the span of one request.
            dbiaqConfig.enableCache(false);
        }
                
        // Only the branches that set a next page without returning reach this line: the
        // openreport, abr.list, abr.cancel and abr.update branches. Unrecognised request types
        // also reach it, and they return the ExecuteResult created at the top with no next page
        // set.
        return result;
    }

}
