package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.ABRSettingDataBean;
import com.cisco.appadmin.icd.bean.ABRSettingErrorBean;
import com.cisco.appadmin.icd.bean.CSDConfigDataBean;
import com.cisco.appadmin.icd.bean.CSDConfigErrorBean;
import com.cisco.appadmin.icd.bean.CSDData;
import com.cisco.appadmin.icd.bean.CSDListDataBean;
import com.cisco.appadmin.icd.bean.SkillConfigErrorBean;
import com.cisco.appadmin.icd.bean.SkillListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.wf.admin.iaq.ABRSetting;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.SkillListItem;
import com.cisco.wf.admin.icd.CSQHome;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Admin servlet for contact service queues (CSDs) and the Autowork/Timer settings. Every reader
 * and writer below returns an ExecuteResult that always carries both a data bean and an error
 * bean. Callers must check the error bean, because on failure the data bean still holds its
 * defaults.
 */
public class ICDServlet
    extends
        AppAdminBaseServlet
    implements
        ICDConstants
{
    ServletContext  servletContext = null;

    /**
     * Shared by every request this servlet instance serves. All database reads and writes below go
     * through it.
     */
    private DBIAQConfiguration dbiaqConfig;

    /**
     * Closes the connections of the stored database configuration
     * and removes it from the servlet context.
     */
    private void cleanDBIAQConfig(){
        // Connections are closed before the attribute is removed. Later lookups of "DB_CONFIG"
        // then find nothing rather than a closed configuration.
        DBIAQConfiguration dbIaqConfig = (DBIAQConfiguration)servletContext.getAttribute("DB_CONFIG");
        if ( dbIaqConfig != null )
        {
            dbIaqConfig.closeConnections();
            dbIaqConfig = null;
        }
        // Runs even when no configuration was stored, so calling this twice does no harm.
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

        int csdID = 0;
        try
        {
            csdID = Integer.parseInt(getParameter(request,"csdid"));
        }
        catch( Exception e )
        {
            // Same placeholder ID that configureCSDFirstPage gives a new record.
            csdID = 1111;
        }
        log("in getCSDDataBeanonError csdID " + csdID);
        csdConfigDataBean.setCSDID(csdID);

        String csdName = getParameter(request,"csdname");
        log("in getCSDDataBeanonError  csdName " + csdName );
        csdConfigDataBean.setDescName( csdName );


        String queueAlgorithm = getParameter(request,"queuealgorithm");
        log("in getCSDDataBeanonError  queueAlgorithm" +queueAlgorithm );

        boolean autoWork = false;
        // This form sends "YES" (any case) for autowork. writeABRSettings reads a different
        // parameter, "autoWork", and expects "1".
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
            // A wrap-up time of -1 marks a value that could not be parsed. It is not a real
            // duration.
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
            // Defaults when parsing fails: service level 5 and percentage 70.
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

            // Index 0 means skill based, and any other index means resource group.
            if (iRPModelIndex == 0)
                csdConfigDataBean.setResourceSkillBased(true);
            else
                csdConfigDataBean.setResourceSkillBased(false);

            log("ICDServlet configure next  - iRPModelIndex " + iRPModelIndex);
            // The prompt list and prompt are set only after the index parses. If anything in this
            // block throws, the bean falls back to skill based and has no prompt list.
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
            ABRSetting abrs = dbiaqConfig.loadABRSetting() ;
            abrDataBean.setAutoWork( abrs.getAutoWork() );
            abrDataBean.setWrapUpTime( abrs.getWrapUpTime() );
            abrDataBean.setTimerEnabled( abrs.timerEnabled() );
        }
        catch (SQLException ex)
        {
            log("ICDServlet.readABRSettings - SQLException occured:"+ ex.getMessage() );
            ex.printStackTrace() ;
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
            if( temp != null ){
                // Only the exact value "1" turns autowork on. A missing or any other value leaves
                // it off.
                if( temp.equals("1") )
                    autoWork = true;
            }
            log("ICDServlet.writeABRSettings - autoWork from request:"+ autoWork );
            int wrapUpTime = 0;
            temp = getParameter(req, "wrapValue");
            if( temp != null ){
                // A non-numeric "wrapValue" throws here. The generic catch then reports the update
                // as failed, and nothing is saved.
                wrapUpTime = Integer.parseInt(temp);
            }
            log("ICDServlet.writeABRSettings - wrapUpTime from request:"+ wrapUpTime );
            abrDataBean.setAutoWork(autoWork);
            abrDataBean.setWrapUpTime(wrapUpTime);
            // The timer counts as enabled only for a positive wrap-up time. With 0 it keeps the
            // bean's default.
            if( wrapUpTime > 0 ){
                abrDataBean.setTimerEnabled(true);
            }
            dbiaqConfig.saveABRSetting( new ABRSetting( autoWork, wrapUpTime ) ) ;
        }
        catch (SQLException ex)
        {
            log("ICDServlet.writeABRSettings - SQLException occured" + ex.getMessage() );
            ex.printStackTrace();
            abrErrorBean.setABRSettingErrorMessage(localebean.getResourceBundle().getString("abr.label.update.failed"));
            abrErrorBean.setABRSettingErrorOccurred( true );
            // Marks the echoed values as not persisted, so the page does not show them as saved.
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
            boolean isPremium = license.checkout( "IVR_ENHANCED" );
            log("ICDServlet - in readCSDList - isPremium " + isPremium);
            genericList = null;
            genericList = ICDUtil.getGenericIAQList(dbiaqConfig, 1);
            // A supervisor whose access mode is 2 sees only the CSQs assigned to them. This
            // replaces the full list fetched just above.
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
                    // An empty or whitespace-only pool expression gives no pool description.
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
                                    // Skill names are joined with ", ". For example, skills Sales
                                    // and Support give "Sales, Support".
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
                    csdType = CsqType.fromInteger(esdData.getQueueType()).getName();
                    log("ICDServlet - in readCSDList - esdData.getQueueType() " + esdData.getQueueType() + " Type: " + csdType + " of " + esdData.getDescName());

                    // The pool type label depends only on the "RG:" or "SK:" prefix of the raw
                    // expression.
                    if (resourcePoolExp.startsWith("RG:"))
                   {
                        csdData = new CSDData(esdData.getID(), esdData.getDescName(), esdData.getQueueAlgorithm(), "Resource Group",resourcePool,csdType);
                   }
                   else if(resourcePoolExp.startsWith("SK:"))
                   {
                       csdData = new CSDData(esdData.getID(), esdData.getDescName(), esdData.getQueueAlgorithm(), "Resource Skill",resourcePool,csdType);
                   }
                    // Premium licenses list every queue type. Otherwise only queues whose type
                    // equals CsqType.VOICE are added.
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
            handleException(csdConfigErrorBean,ex,localeBean.getResourceBundle().getString("csd.error.read"));
        }
        finally{
            result.setDataBean(csdListDataBean);
            result.setErrorBean(csdConfigErrorBean);
            // Returning from finally means this method never throws. Any exception, including one
            // raised by handleException, is dropped, and the partly filled result is returned.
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
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            skillListDataBean.setSkillList(iaqWebConfig.getAllSkillsAsItem());
            skillListDataBean.setLDAPIAQWebConfig(iaqWebConfig);
            result.setDataBean( skillListDataBean );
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
            result.setDataBean(skillListDataBean);
            result.setErrorBean(skillConfigErrorBean);
            // Returning from finally drops any exception, so the caller always gets a result.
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
        int csdID = 1111;
        try
        {
            iaqWebConfig = new LDAPIAQWebConfig(dbiaqConfig);
            // Set before the branch, so existing and new records both carry the license flag.
            csdConfigDataBean.setIsPremium(Cluster.getCluster().getLicense().checkout("IVR_ENHANCED"));
            log("ICDServlet.readCSD() - CSDID: " + req.getParameter("csdid"));
            if (req.getParameter("csdid") != null)
            {
                // A non-numeric "csdid" throws here. handleException then records the error, and
                // the session is left unchanged.
                csdID = Integer.parseInt(req.getParameter("csdid"));
                log("ICDServlet.readCSD() - csdID:" + csdID);
                csdConfigDataBean.setNewRecord(false);
                esdDeskData = iaqWebConfig.getESDData(csdID);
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
                    // This early return still passes through finally. Finally sets the same two
                    // beans and returns the same result, and the session is not updated.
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
                // A null, blank or "SK:" pool means skill based. Anything else, such as an "RG:"
                // expression, is treated as a resource group.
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
                csdConfigDataBean.setResourcePoolName( ICDUtil.evaluateRPExpressionDescription(dbiaqConfig,resourcePool) );
                csdConfigDataBean.setResourcePoolID( ICDUtil.evaluateRPExpressionID( resourcePool ));
            }
            else // New Record
            {
                log("ICDServlet.readCSD() - esdDeskData is null.");
                csdConfigDataBean.setNewRecord(true);
                csdConfigDataBean.setResourceSkillBased( true );
                // Matches the fallback ID in getCSDDataBeanonError. A pool ID of -1 means no pool
                // is chosen yet.
                csdConfigDataBean.setCSDID( 1111 );
                csdConfigDataBean.setDescName( "" );
                csdConfigDataBean.setQueueAlgorithm( "FIFO" );
                csdConfigDataBean.setAutoWork( false );
                csdConfigDataBean.setWrapUpTime( 0 );
                csdConfigDataBean.setResourceSelectionCriteria("");
                csdConfigDataBean.setQueueType(0);
                csdConfigDataBean.setResourcePool("");
                csdConfigDataBean.setResourcePoolName("");
                csdConfigDataBean.setResourcePoolID(-1);
                csdConfigDataBean.setResourceGroup(null);

                // Records whether the voice CSQ limit has been reached, which applies only when
                // creating a record.
                boolean isMaxVoiceCSQs = ICDUtil.isMaxVoiceCSQs(dbiaqConfig);
                log("ICDServlet - isMaxVoiceCSQs "+isMaxVoiceCSQs );
                csdConfigDataBean.setTotalVoiceCSQs( isMaxVoiceCSQs );
            }
            csdConfigDataBean.setPromptList( getPromptList() );
            HttpSession session = req.getSession();
            // Stored only when every step above succeeded. On any exception the session keeps its
            // previous "CSDConfig".
            session.setAttribute("CSDConfig",csdConfigDataBean);
        }
        catch (Exception ex)
        {
            handleException(csdConfigErrorBean,ex,localeBean.getResourceBundle().getString("csd.error.read"));
        }
        finally{
            result.setDataBean(csdConfigDataBean);
            result.setErrorBean(csdConfigErrorBean);
            // Returning from finally drops any exception, so this method always returns a result.
            return result;
        }
    }


}
