package com.cisco.appadmin.icd.ui;

import com.cisco.License.flexlm.LicenseException;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.ResourceConfigDataBean;
import com.cisco.appadmin.icd.bean.ResourceListDataBean;
import com.cisco.appadmin.icd.bean.TeamConfigErrorBean;
import com.cisco.appadmin.icd.bean.TeamListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.systemparams.util.AppUserSyncException;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.TeamData;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.persistence.NoResultException;
import javax.servlet.http.HttpServletRequest;

public class ICDServlet extends AppAdminBaseServlet implements ICDConstants {
    
    public String userView = null;

    private DBIAQConfiguration dbiaqConfig;
         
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
        // Both input lists are changed in place: the new primary is appended to
        // secondarySupervisorList, the old primary to oldAssignedSupervisors, and the set
        // differences below then shrink them. Callers must not reuse these lists afterwards.
        log("Has primary supervisor changed ? " + primarySupervisorChanged);
        log("Has secondary supervisor changed ? " + secondarySupervisorsChanged);
        // The primary is added even when neither flag is set, so the caller's list changes
        // whatever the flags say.
        if (supervisorID != null) {
            log("supervisorID : this the new ID of primary supervisor" + supervisorID);
            secondarySupervisorList.add(supervisorID);
        }

        if (oldPrimarySupervisorID != null) {
            log("oldPrimarySupervisorID : this the old ID of primary supervisor" + oldPrimarySupervisorID);
            oldAssignedSupervisors.add(oldPrimarySupervisorID);
        }

        // The grant and revoke lists are filled only when a flag is true. If nothing changed,
        // nobody is notified, even if the two lists differ.
        if (primarySupervisorChanged || secondarySupervisorsChanged) {
            // The copy is needed because secondarySupervisorList is reduced on the next line,
            // before it is used to reduce the old list. Example: new {A, B} plus primary C, old
            // {B} plus old primary D gives grant {A, C} and revoke {D}.
            List temp = new ArrayList();
            temp.addAll(secondarySupervisorList);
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
            // -1 marks a missing or unparsable "teamid"; no delete is attempted then, and the team
            // list is still shown.
            int teamID = -1;

            try {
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
                // deleteTeam returns true when the delete failed, not when it succeeded.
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
            // Runs on success and on every caught failure, so the page always shows a freshly read
            // team list. The result from the try block is replaced here.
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
        // sort_by "1" sorts by team name and "2" by primary supervisor name. Any other value
        // leaves the order as read.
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
        
        // Sorts ascending by the default-locale Collator, then reverses when the flag is set. So
        // sort_dir "up" gives descending order.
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
        
        // Same scheme as sortName, keyed on the primary supervisor name.
        Collections.sort(teamList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TeamData d1 = (TeamData) o1;
                TeamData d2 = (TeamData) o2;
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
        req.setAttribute("request_type", getRequestType(req));

        try {
            log("----------System Date before start of syncResources in IcdServlet---------" + new Date());
            // Sync failures from licensing or application-user sync do not stop the page. The
            // resource list is still read and shown with the error attached.
            try {
                //Sync Resources
                syncResources();
                log("----------System Date after syncResources and before readResources in IcdServlet----------" + new Date());
            } catch (LicenseException le) {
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
            // msg is set only by the two sync catches, so errBean is attached only when a sync
            // failed.
            if (msg != null) {
                result.setErrorBean(errBean);
            }
        } catch (Exception e) {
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
            // A missing resource while the system is in enforcement mode gets a licensing-specific
            // message instead of the generic read error.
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
            clusterMutexBean = attemptClusterMutex(req);
            
            //Double check if archive is in progress
            if (isArchiveInProgress( req, result)) {
                //release cluster mutex 
                releaseClusterMutex(clusterMutexBean);
                return result;
            }
            
            //Update the resources
            result = saveResource(req, localeBean);
            int maxCSQsperAgent = ICDUtil.getMaxCSQsperAgent();
            int noOfCSQsAssociated = ((ResourceConfigDataBean)result.getDataBean()).getNoOfCSQsAssociated();
            log("Inside update resource: " + maxCSQsperAgent + " : : " + noOfCSQsAssociated);
            // When the resource ends up with more CSQs than the per-agent maximum, the resource is
            // re-read and the configure page is shown again instead of the list.
            if (noOfCSQsAssociated > maxCSQsperAgent) {
                //re read the resource details
                result = readResource(req, localeBean, true);
                result.setNextPage("icd_resource_configure.jsp");
            } 
            else {

                //read the resources
                result = readResources(req);             
                log("RESOURCE_UPDATE:: userView " + userView);
                // userView is an instance field of the servlet, so its value is shared by every
                // request this instance handles. "true" sends the user back to LDAP user
                // maintenance.
                if( userView != null && userView.equals("true") ) {
                    result.setNextPage("/appadmin/LDAPSetup?request_type=ldapsetup.next.usermaintenance");                
                } else {
                    result.setNextPage("icd_resource_list.jsp");	            
                }             
            }
            
            // Reached on both branches above, including the CSQ-limit branch.
            saveSuccessMsg(req, "resource.success.save", localeBean);
        } catch (Exception e) {
            log(" error occurred while updating resource "+e.getMessage());
            msg = localeBean.getResourceBundle().getString("resource.error.save");
            errBean.setErrorMessage(msg);
            handleException(errBean, e, localeBean);            
            // Tries to show the list with the error. If this read fails too, result keeps whatever
            // it held before and still receives the error and list page.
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
            // A non-null error bean from deleteResources ends the request here. The remaining list
            // is not re-read and no success message is set.
            if (result.getErrorBean() != null) {
                return result;
            }
            
            
            //Read the remaining resources
            result = readResources(req);
            
            saveSuccessMsg(req, "resource.success.delete", localeBean);
        } catch (Exception e) {
            msg = localeBean.getResourceBundle().getString("resource.error.delete");
            handleException(errBean, e, msg);            
            result.setErrorBean(errBean);       
        }
        
        return result;
    }

    /**
     * A non-empty archive request value means an archive is running. The value itself becomes the
     * error text shown on error.jsp.
     */
    private boolean isArchiveInProgress(HttpServletRequest req, ExecuteResult result) {
        boolean bRet = false;
        ErrorBean errBean = new ErrorBean();
        String archive = AppAdminUtil.getArchiveRequestValue();
        
        //Check if archive is in progress
        //If archive is in progress, set the next page to caller
        //and return true
        if (archive != null && archive.length() > 0) {
            bRet = true;
            log("Performing '" + archive + "'Operation");
            errBean.setErrorMessage(archive);
            // The error bean goes on the request as "errbean" rather than on result; result only
            // gets the next page.
            req.setAttribute("errbean", errBean);
            result.setNextPage("error.jsp");
        }
        
        return bRet;
    }
    
    /**
     * key must exist in the locale bundle. The message is passed to the page through the
     * "successMessage" request attribute.
     */
    private void saveSuccessMsg(HttpServletRequest req, String key, LocaleBean localeBean) {
        String msg = localeBean.getResourceBundle().getString(key);
        req.setAttribute("successMessage", msg);
    }

}
