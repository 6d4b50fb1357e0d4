package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.csq.util.CsqUtil;
import com.cisco.appadmin.icd.bean.CSDConfigDataBean;
import com.cisco.appadmin.icd.bean.CSDConfigErrorBean;
import com.cisco.appadmin.icd.bean.CSDData;
import com.cisco.appadmin.icd.bean.CSDListDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigErrorBean;
import com.cisco.appadmin.icd.bean.SkillListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.SkillData;
import com.cisco.wf.admin.iaq.SkillListItem;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Handles the skill and contact service queue configuration actions. All database and directory
 * access goes through the shared dbiaqConfig field.
 */
public class ICDServlet extends AppAdminBaseServlet implements ICDConstants
{
    /** The <code>DBIAQConfiguration</code> - DB Config */
    private DBIAQConfiguration dbiaqConfig = null;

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
        int skillID = 1111;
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

            // This check runs before isnewrecord is read, so the bean returned here always has the
            // new-record flag false.
            if (isSpecialCharString(skillName))
            {
                log("ICDServlet - Entered  invalid characters");

                skillConfigErrorBean.setSkillNameErrorMessage(
                    localeBean.getResourceBundle().getString("skill.error.skillname.skillValidation"));
                skillConfigErrorBean.setSkillNameErrorOccurred(true);
                skillConfigDataBean.setDescName(skillName);
                skillConfigDataBean.setNewRecord(isNew);
                result.setErrorBean(skillConfigErrorBean);
                result.setDataBean(skillConfigDataBean);

                return result;
            }

            try
            {
                // new Boolean(String) gives true only for "true" in any letter case; null or any
                // other value gives false without throwing, so the catch is a fallback only.
                isNew = new Boolean(getParameter(req, "isnewrecord")).booleanValue();
            }
            catch (Exception e1)
            {
                isNew = false;
            }

            // The uniqueness check runs only when the name differs from the one the form started
            // with, so resaving a skill under its own name is not rejected as a duplicate.
            if ((Collator.getInstance().compare(skillName, skillNameOld) != 0) &&
                (iaqWebConfig.isSkillInUse(skillName) == true))
            {
                skillConfigErrorBean.setSkillNameErrorMessage(
                    localeBean.getResourceBundle().getString("skill.error.skillname.unique"));
                skillConfigErrorBean.setSkillNameErrorOccurred(true);
                skillConfigDataBean.setDescName(skillNameOld);
                skillConfigDataBean.setSkillID(Integer.parseInt(strSkillID));
                skillConfigDataBean.setNewRecord(isNew);
                result.setErrorBean(skillConfigErrorBean);
                result.setDataBean(skillConfigDataBean);

                return result;
            }

            // A missing or non-numeric skillid falls back to 1111.
            try
            {
                skillID = Integer.parseInt(strSkillID);
            }
            catch (Exception e)
            {
                skillID = 1111;
            }

            log("ICDServlet.saveSkill() - skillData - SkillID:" + skillID + ",SkillName:" + skillName + ",isNew:" +
                isNew);

            skillData = new SkillListItem(skillID, skillName);

            // The isnewrecord flag goes straight through as saveData's second argument.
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
            isSaved = false;
            skillConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("skill.error.save"));
            handleException(skillConfigErrorBean, ex, localeBean);
        }

        // On failure the form is refilled with the old name, so the rejected value is not shown
        // back as if it were saved.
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
            // On success the beans stay at their defaults, with no error set.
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

            // The session bean carries the queue fields entered on earlier pages; only the agent
            // order, resource selection and resource pool values are read from this request.
            csdConfigDataBean = (CSDConfigDataBean) session.getAttribute("CSDConfig");

            LDAPIAQWebConfig iaqConfig = null;
            iaqConfig = new LDAPIAQWebConfig(dbiaqConfig);

            int csdID = 1111;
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

            // The name is checked for uniqueness only when creating a queue; an existing queue
            // keeps its name without a check.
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

                    // Email queues always get the longest-available selection text from the
                    // resource bundle, whatever csdRSC holds.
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
                    esdDeskData.setRoutingType(CsqUtil.getCsqRoutingType(queueType, false));

                    // rg selects how the resource pool is stored: "RG:" plus the pool id, or "SK:"
                    // plus the validated skill list. For example, csdRG "7" gives "RG:7", and a
                    // missing or non-numeric csdRG gives "RG:-1".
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
                        // StringTokenizer skips empty tokens, so "3;;5" gives only the ids 3 and
                        // 5.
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
                            // A missing or non-numeric competence or weight is logged as -1; these
                            // values are only logged.
                            try { comp = Integer.parseInt( _comp);} catch (NumberFormatException e) {};
                            try { weight =  Integer.parseInt(_weight);} catch (NumberFormatException e) {};
                            log("  order=" + i + " id=" + skId + " comp=" + comp + " weight=" + weight + " name=" + name);
                            i = i + 1;
                        }

                        String skills = getParameter(req, "skillresources");
                        
                        log("skill Resources with weight and order is:" +skills);
                        
                        String skillsAfterValidation = "";
                        
                        // An empty skillresources value skips validation, and the pool is stored
                        // as "SK:" with nothing after it.
                        if(skills.length() > 0)
                        {
                        	//Get the Skills after validation by checking the skills present in the system
                        	//Skills which are present in the system are used to create final skillResources
                        	skillsAfterValidation = getSkillsAfterValidation(iaqConfig,skills);
                        }
                        
                        log("Final skill Resources with weight and order is:" +skillsAfterValidation);
                        
                        esdDeskData.setResourcePool("SK:" + skillsAfterValidation);

                        log("ICDServlet.saveCSD() - csdConfigDataBean.isNewRecord().......:" +
                            csdConfigDataBean.isNewRecord());
                        // The invoking user and role are set here only for the skill-based branch,
                        // before its saveData call.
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
                            // This runs after every update of a skill-based queue, whether or not
                            // saveData returned true.
                            dbiaqConfig.notifyCSQChangeToCuic(csdID);
                            log("Calling notifyCSQChangeToCuic for the CSQID End" + csdID);
                        }
                    }
                }

                // A missing session bean is reported as a save failure, since nothing was saved.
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
            // The finally block always sends the user to the configure page, on success and on
            // error, and the data bean may be null here.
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
		
		// Builds the "SK:" payload from only those entries whose skill name currently exists.
		StringBuilder skillsAfterValidation = new StringBuilder(0);

		Map<String, String> associatedSkillMap = createAssociatedSkillMap(skills);
		List<String> allAvailableSkills = getAllSkills(iaqConfig);

		Set<Map.Entry<String, String>> entrySet = associatedSkillMap.entrySet();
		Iterator<Map.Entry<String, String>> entries = entrySet.iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) entries
					.next();
			// Matching uses List.contains, so a name must equal a skill's descName exactly, case
			// included, unlike the Collator comparisons used elsewhere in this class.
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
		String[] associatedSkills = skills.split(";");
		Map<String, String> associatedSkillMap = new HashMap<String, String>(
				associatedSkills.length);
		String skillName = null;

		for (String assSkill : associatedSkills) {
			// Every entry must contain '(', since the key is the text before it; an entry without
			// one makes substring throw, and saveCSD's catch turns that into a save error.
			// "Sales(5)" is stored under the key "Sales", and a later entry with the same name
			// replaces the earlier one.
			skillName = assSkill.substring(0, assSkill.indexOf('('));
			associatedSkillMap.put(skillName, assSkill);
		}

		return associatedSkillMap;
	}

	/**
	 * Returns the descName of every skill currently configured.
	 */
	private List<String> getAllSkills(LDAPIAQWebConfig iaqConfig) {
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
        // Each element must be an instance of clazz, or clazz.cast throws ClassCastException.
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

        sortBy = getParameter(req, "sort_by");
        sortDir = getParameter(req, "sort_dir");

        // Only sort_by "1" sorts. "up" passes reverse=true, so it gives descending collator order
        // and "down" gives ascending. Any other direction leaves the list as it is.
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
        // Sorts the bean's own list in place using the default-locale Collator, then reverses it
        // for descending order.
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

        // Same rules as the CSD list: only sort_by "1", with "up" giving descending order and
        // "down" ascending.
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
        // Sorts in place by descName using the default-locale Collator, then reverses it when
        // reverse is true.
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

            csdID = -1;

            // A missing or non-numeric csdid leaves csdID at -1, and the delete is still attempted
            // with that id.
            try
            {
                csdID = Integer.parseInt(getParameter(req, "csdid"));
            }
            catch (Exception e)
            {
                log("ICDServlet.deleteCSD() - Error - " + e.getMessage(), e);
            }

            iaqWebConfig.setInvokingUser(AppAdminUtil.getSessionUserID(req));
            iaqWebConfig.setUserRole(AppAdminUtil.getSessionUserRole(req));

            // A true return from deleteESDConfig means the delete failed.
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
            result.setErrorBean(csdConfigErrorBean);
            // Returning inside finally makes the method always return the result, discarding any
            // throwable that the catch above did not handle.
            return result;
        }
    }
	
}
