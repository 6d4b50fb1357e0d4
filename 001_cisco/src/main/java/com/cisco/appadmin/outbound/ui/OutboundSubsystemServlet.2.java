package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.outbound.bean.OutboundSubsystemConfigDataBean;
import com.cisco.appadmin.outbound.bean.OutboundSubsystemConfigErrorBean;
import com.cisco.appadmin.outbound.util.CSQListItem;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.outbound.util.OutboundUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.crs.outbound.OutboundSubsystemConfig;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.GenericIAQData;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet logic that turns outbound admin form parameters into subsystem and campaign settings.
 * Bad numeric input either falls back to a default or ends in an error result.
 */
public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {

    /**
     * Turns ordinals made by getSelectedContactFields back into header values. An ordinal outside
     * ContactHeader.values() throws ArrayIndexOutOfBoundsException.
     */
    private String[] getContactSelectedFields(CampaignConfig campConfig, int[] contactFields) {
        CampaignConfig.ContactHeader[] contactHeaderValues = CampaignConfig.ContactHeader.values();
        int length = contactFields.length;
        String[] selectedFields = new String[length];
        for (int index = 0; index < length; index++) {

            int fieldIndex = contactFields[index];
            selectedFields[index] = contactHeaderValues[fieldIndex].getValue();
        }
        return selectedFields;
    }

    /**
     * Writes the chosen server's connection settings onto config first and the schedule settings
     * after. If a later parse throws, such as repeatInterval, config already holds the new
     * connection values.
     */
    private void populateImportContactData(CampaignConfig config, HttpServletRequest req) throws Exception {
        // A missing or non-numeric protocol throws NumberFormatException before config is touched.
        int protocol = Integer.parseInt(req.getParameter("protocol"));
        ServerType type = ServerType.getServerType(protocol);

        if (type == ServerType.SFTP) {
            String ipHost = req.getParameter("sftphost");
            String user = req.getParameter("sftpusername");
            String password = req.getParameter("sftppassword");
            String rsaKey = req.getParameter("sftprsa");
            String filePath = req.getParameter("sftppath");
            // Boolean.parseBoolean gives false for null or any text other than "true" in any case,
            // so an unchecked box reads as false.
            boolean allowDuplicates = Boolean.parseBoolean(req.getParameter("sftpallowduplicate"));

            config.setIpAddress(ipHost);
            config.setRsaKey(rsaKey);
            config.setSftpUserName(user);
            config.setSftpPassword(password);
            config.setSftpAllowDuplicateContact(allowDuplicates);
            config.setCsvFilePath(filePath);

        } else if (type == ServerType.HTTPS) {
            String httpsUrl = req.getParameter("httpsurl");
            String user = req.getParameter("httpsusername");
            String password = req.getParameter("httpspassword");
            boolean isHttpsCertificateUploaded = Boolean.parseBoolean(req.getParameter("httpscertificate"));
            boolean allowDuplicates = Boolean.parseBoolean(req.getParameter("httpsallowduplicate"));

            config.setHttpsUrl(httpsUrl);
            config.setHttpsUserName(user);
            config.setHttpsPassword(password);
            config.setHttpsAllowDuplicateContact(allowDuplicates);
            config.setHttpsCertificateUploaded(isHttpsCertificateUploaded);
        } else {
            // Any type other than SFTP or HTTPS is rejected before any field is set on config.
            throw new Exception("Invalid Server Type");
        }

        // Read contact selection data
        int[] contactFields = getSelectedContactFields(req);
        String scheduledDateString = req.getParameter("scheduledDate");
        int scheduledHour = getScheduledHour(req);
        int scheduledMinute = getScheduledMinute(req);
        String scheduledAMPM = getScheduledAMPM(req);
        boolean allowRepeat = Boolean.parseBoolean(req.getParameter("allowRepeat"));
        int repeatInterval = Integer.parseInt(req.getParameter("repeatInterval"));
        boolean scheduleEnabled = Boolean.parseBoolean(req.getParameter("scheduleEnable"));
        // A scheduledDate of "0", or one that fails to parse, gives 0 rather than an exception.
        long dateTimeInMillis = constructSchedulerDateInMillis(scheduledDateString, scheduledHour, scheduledMinute,
                scheduledAMPM);

        // The server type is stored only after every schedule value has parsed.
        config.setServerType(type.getValue());
        config.setAutoImportContactFields(contactFields);
        config.setScheduleTime(dateTimeInMillis);
        config.setAllowRepeat(allowRepeat);
        config.setRepeatInterval(repeatInterval);
        config.setAutomaticScheduleEnabled(scheduleEnabled);
    }

    /**
     * The check is case-sensitive, so "am", null or anything else falls back to "AM".
     */
    private String getScheduledAMPM(HttpServletRequest req) {
        String scheduledAMPM = req.getParameter("scheduledAMPM");
        if (!"AM".equals(scheduledAMPM) && !"PM".equals(scheduledAMPM)) {
            log("OutboundSubsystemServlet.getSelectedContactFields() invalid value recieved for AM/PM : "
                    + scheduledAMPM);
            scheduledAMPM = "AM";
        }
        return scheduledAMPM;
    }

    private int getScheduledMinute(HttpServletRequest req) {
        int scheduledMinute = Integer.parseInt(req.getParameter("scheduledMinute"));
        // Out-of-range minutes are logged and replaced with 0 rather than rejected; 60 itself
        // passes.
        if (scheduledMinute < 0 || scheduledMinute > 60) {
            log("OutboundSubsystemServlet.getSelectedContactFields() invalid value recieved for scheduled minute: "
                    + scheduledMinute);
            scheduledMinute = 0;
        }
        return scheduledMinute;
    }

    private int getScheduledHour(HttpServletRequest req) {
        int scheduledHour = Integer.parseInt(req.getParameter("scheduledHour"));
        // Out-of-range hours are logged and replaced with 0 rather than rejected.
        if (scheduledHour < 0 || scheduledHour > 12) {
            log("OutboundSubsystemServlet.getSelectedContactFields() invalid value recieved for scheduled hour: "
                    + scheduledHour);
            scheduledHour = 0;
        }
        return scheduledHour;
    }

    /**
     * Maps a ";"-separated list of header values to their ordinals, in request order, skipping
     * values getFromValue does not know.
     */
    private int[] getSelectedContactFields(HttpServletRequest req) {
        String fields = req.getParameter("fieldNames");
        log("OutboundSubsystemServlet.getSelectedContactFields() selected contact fields obtained from request:"
                + fields);
        // The array always has seven slots. Slots past the recognised fields stay 0, and an eighth
        // recognised token would index past the end.
        int length = 7;
        int[] fieldsValue = new int[length];
        int k = 0;

        if (fields != null) {
            StringTokenizer st = new StringTokenizer(fields, ";");
            String contactField = null;
            while (st.hasMoreTokens()) {
                contactField = st.nextToken();
                CampaignConfig.ContactHeader header = CampaignConfig.ContactHeader.getFromValue(contactField);
                if (null != header) {
                    fieldsValue[k] = header.ordinal();
                    k++;
                }
            }
        }
        return fieldsValue;
    }

    private long constructSchedulerDateInMillis(String scheduledDateString, int scheduledHour, int scheduledMinute,
            String scheduledAMPM) {
        long dateInMillis = 0;
        String dateTimeString = null;
        // "0" means no date was chosen; 0 is stored in that case.
        if ("0".equals(scheduledDateString)) {
            return dateInMillis;
        }
        try {
            // Numbers are joined unpadded, e.g. hour 9, minute 5, "PM" gives "<date> 9:5 PM". The
            // single-letter h and m in the pattern accept that form.
            dateTimeString = scheduledDateString + " " + scheduledHour + ":" + scheduledMinute + " " + scheduledAMPM;
            log("OutboundSubsystemServlet.constructSchedulerDateInMillis scheduled date time string:" + dateTimeString);
            // SimpleDateFormat uses the default locale for the month name and the default time
            // zone for the result.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy h:m a");
            Date scheduledDate = formatter.parse(dateTimeString);
            dateInMillis = scheduledDate.getTime();
        } catch (ParseException e) {
            log("OutboundSubsystemServlet.constructSchedulerDateInMillis() Parse exception occured for "
                    + dateTimeString, e);
        }
        return dateInMillis;
    }

    /**
     * Saves the form to the subsystem config. The returned data bean feeds the page again in every
     * case, and the error bean says whether the save happened.
     */
    private ExecuteResult saveOutboundConfig(HttpServletRequest req,
            LocaleBean localeBean) throws SQLException, ConfigNotFoundException {
        log("OutboundSubsystemServlet.saveOutboundConfig - START");
        ExecuteResult result = new ExecuteResult();
        OutboundSubsystemConfigErrorBean obConfigErrBean = new OutboundSubsystemConfigErrorBean();
        OutboundSubsystemConfigDataBean obConfigBean = new OutboundSubsystemConfigDataBean();
        OutboundSubsystemConfig obConfig = null;
        DBIAQConfiguration iaqConfig = null;
        boolean isIncludeLongDistPrefix = false;
        boolean isIncludeLocalAreaCode = false;
        Hashtable csqAllocPerctsTable = new Hashtable(3);
        boolean isSaved = false;
        Hashtable csqIdToNameTbl = new Hashtable(3);

        log("Auto answer bbbbbbb " + getParameter(req, "autoanswer"));
        // A missing autoanswer parameter counts as false.
        boolean autoAnswer = "TRUE".equalsIgnoreCase(getParameter(req, "autoanswer"));
        log("Auto answer issssssssssss aaaa " + autoAnswer);
        String stTimeStr = null;

        stTimeStr = getParameter(req, "minutesStartTime");
        int custDialingStartTime = 0;
        try {
            custDialingStartTime = Integer.parseInt(stTimeStr);
        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - ERROR - reading custDialingStartTime" + e.getMessage(), e);
            // Fallback of 480 minutes, i.e. 8 hours.
            custDialingStartTime = 480;
        }

        String endTimeStr = null;
        endTimeStr = getParameter(req, "minutesEndTime");
        int custDialingEndTime = 0;
        try {
            custDialingEndTime = Integer.parseInt(endTimeStr);
        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - ERROR - reading custDialingEndTime" + e.getMessage(), e);
            // Fallback of 1260 minutes, i.e. 21 hours.
            custDialingEndTime = 1260;
        }

        String callTimeStr = null;
        callTimeStr = getParameter(req, "calltimeout");
        int previewCallTimeout = 0;
        try {
            previewCallTimeout = Integer.parseInt(callTimeStr);
        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - ERROR - reading previewCallTimeout" + e.getMessage(), e);
            previewCallTimeout = 60;
        }

        String dialPrefix = getParameter(req, "dprefix");
        // Prefixes and the area code are stored as "" rather than null when absent.
        if (dialPrefix == null) {
            dialPrefix = "";
        }

        String longDistPrefix = getParameter(req, "ldprefix");
        if (longDistPrefix == null) {
            longDistPrefix = "";
        }

        String isLDistPrefixStr = null;
        isLDistPrefixStr = getParameter(req, "ldcbx");

        if (isLDistPrefixStr != null && "TRUE".equalsIgnoreCase(isLDistPrefixStr)) {
            isIncludeLongDistPrefix = true;
        } else {
            isIncludeLongDistPrefix = false;
        }

        String internationalPrefix = getParameter(req, "inprefix");
        if (internationalPrefix == null) {
            internationalPrefix = "";
        }

        String localAreaCode = getParameter(req, "lac");
        if (localAreaCode == null) {
            localAreaCode = "";
        }

        String isAreaCodePrefixStr = null;
        isAreaCodePrefixStr = getParameter(req, "laccbx");
        if (isAreaCodePrefixStr != null && isAreaCodePrefixStr.equalsIgnoreCase("TRUE")) {
            isIncludeLocalAreaCode = true;
        } else {
            isIncludeLocalAreaCode = false;
        }

        try {

            iaqConfig = ICDUtil.getDbConfig();
            ArrayList allCSQs = new ArrayList(3);
            GenericIAQData[] genlist = null;
            try {
                // If the CSQ lookup fails, the save goes on with an empty allCSQs, so every
                // assigned CSQ is left out of the unassigned list.
                genlist = ICDUtil.getGenericIAQListVoice(iaqConfig, 1);
            } catch (Exception e) {
                genlist = null;
            }

            if (genlist != null && genlist.length > 0) {
                log("OutboundSubsystemServlet.saveOutboundConfig - all CSQs size:" + genlist.length);

                for (int i = 0; i < genlist.length; i++) {
                    csqIdToNameTbl.put(genlist[i].getID(), genlist[i].getDescName());
                    CSQListItem csqData = null;

                    csqData = new CSQListItem(genlist[i].getID(), genlist[i].getDescName());

                    if (csqData != null) {
                        allCSQs.add(csqData);
                    }
                }
            }

            // Expected as ";"-separated tokens in the name(perct)-id form built below, e.g.
            // "Sales(40)-3". A missing parameter makes the tokenizer throw, which ends in the
            // generic error branch.
            String selectCSQsStr = getParameter(req, "csqPerct");
            StringBuffer assignedCSQsStr = new StringBuffer("");
            assignedCSQsStr.append(selectCSQsStr);

            /*
             * split the param into csq tokens and put into the table
             */
            StringTokenizer st = new StringTokenizer(selectCSQsStr, ";");
            int csqId = -1;
            while (st.hasMoreTokens()) {
                CSQListItem csqListItem = new CSQListItem(st.nextToken());
                csqId = csqListItem.getID();
                // Keyed by CSQ id, so a repeated id keeps the last percentage given.
                csqAllocPerctsTable.put(csqId, csqListItem.getPerct());
            }

            // A non-null result holds CSQs that the form dropped but campaigns still use, mapped
            // to their percentages.
            Hashtable csqsToBeAddBack = csqsInCampaigns(csqAllocPerctsTable);

            if (csqsToBeAddBack != null) {
                int csqPerct = 0;
                String csqName = null;

                Enumeration csqs = csqsToBeAddBack.keys();
                while (csqs.hasMoreElements()) {
                    Integer icsqID = (Integer) csqs.nextElement();
                    csqPerct = (Integer) csqsToBeAddBack.get(icsqID);
                    csqName = (String) csqIdToNameTbl.get(icsqID);
                    // Adds each such CSQ back to the assigned list and the percentage table in the
                    // same token form, so the page shows it as still assigned.
                    assignedCSQsStr.append(";");
                    assignedCSQsStr.append(csqName);
                    assignedCSQsStr.append("(");
                    assignedCSQsStr.append(csqPerct);
                    assignedCSQsStr.append(")-");
                    assignedCSQsStr.append(icsqID.intValue());
                    StringBuffer csqToAddStr = new StringBuffer("");
                    csqToAddStr.append(csqName);
                    csqToAddStr.append("(");
                    csqToAddStr.append(csqPerct);
                    csqToAddStr.append(")-");
                    csqToAddStr.append(icsqID.intValue());
                    CSQListItem csqListItem = new CSQListItem(csqToAddStr.toString());
                    csqAllocPerctsTable.put(csqListItem.getID(), csqListItem.getPerct());
                }

            }

            ArrayList assignedCSQs = OutboundUtil.evaluateCSQExpressionToList(assignedCSQsStr.toString());
            obConfigBean.setAssignedCSQs(assignedCSQs);

            int assignedCSQSize = assignedCSQs == null ? 0 : assignedCSQs.size();
            log("OutboundSubsystemServlet.saveOutboundConfig - assigned CSQs size:" + assignedCSQSize);

            ArrayList unAssignedCSQs = OutboundUtil.getUnassignedCSQs(allCSQs, assignedCSQs);

            obConfigBean.setUnassignedCSQs(unAssignedCSQs);
            int unassignedCSQSize = unAssignedCSQs == null ? 0 : unAssignedCSQs.size();
            log("OutboundSubsystemServlet.saveOutboundConfig - unAssignedCSQs CSQs size:" + unassignedCSQSize);
            obConfig = OutboundSubsystemConfig.getOutboundSubsystemConfig();

            obConfigBean.setAutoAnswer(autoAnswer);

            // The bean is filled from the stored config before the campaign check, so the early
            // return shows the stored values rather than the submitted ones.
            obConfigBean.setCustDialingStartTime(obConfig.getCustDialingStartTime());
            obConfigBean.setCustDialingEndTime(obConfig.getCustDialingEndTime());
            obConfigBean.setPreviewCallTimeout(obConfig.getPreviewCallTimeout());

            obConfigBean.setDialPrefix(obConfig.getDialingPrefix());
            obConfigBean.setlongDistPrefix(obConfig.getLongDistancePrefix());
            obConfigBean.setIsIncludeLongDistPrefix(obConfig.isIncludeLongDistancePrefix());
            obConfigBean.setInternationalPrefix(obConfig.getInternationalPrefix());
            obConfigBean.setLocalAreaCode(obConfig.getLocalAreaCode());
            obConfigBean.setIsIncludeLocalAreaCode(obConfig.isIncludeLocalAreaCode());

            // The save is refused while a removed CSQ is still used by a campaign. Nothing has
            // been written to obConfig at this point.
            if (csqsToBeAddBack != null) {
                obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                        "obss.error.csqassignedtocampaign"));
                obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);
                result.setErrorBean(obConfigErrBean);
                result.setDataBean(obConfigBean);
                return result;
            }

            obConfig.setCustDialingStartTime(custDialingStartTime);
            obConfig.setCustDialingEndTime(custDialingEndTime);
            obConfig.setPreviewCallTimeout(previewCallTimeout);

            obConfig.setDialingPrefix(dialPrefix);
            obConfig.setLongDistancePrefix(longDistPrefix);
            obConfig.setIncludeLongDistancePrefix(isIncludeLongDistPrefix);
            obConfig.setInternationalPrefix(internationalPrefix);
            obConfig.setLocalAreaCode(localAreaCode);
            obConfig.setIncludeLocalAreaCode(isIncludeLocalAreaCode);
            obConfig.setAllCSQAllocPerct(csqAllocPerctsTable);
            obConfig.setAutoAnswer(autoAnswer);
            // Submitted values reach storage only here. Any exception before or during replace
            // leaves isSaved false.
            obConfig.replace();

            isSaved = true;
        } catch (ConfigException ce) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - Config Error Occured " + ce.getMessage(), ce);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));

            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        } catch (IOException ioe) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - IO Error occured during object import "
                    + ioe.getMessage(), ioe);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));

            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        } catch (ClassNotFoundException ce) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - OutboundSubsystemConfig class not found "
                    + ce.getMessage(), ce);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));
            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        } catch (Exception e) {
            log("OutboundSubsystemServlet.saveOutboundConfig() - Error ocurred " + e.getMessage(), e);
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));
            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);

        }

        if (isSaved) {

            // After a successful save, the bean shows the submitted values in place of the stored
            // ones set earlier.
            obConfigBean.setCustDialingStartTime(custDialingStartTime);
            obConfigBean.setCustDialingEndTime(custDialingEndTime);
            obConfigBean.setPreviewCallTimeout(previewCallTimeout);

            obConfigBean.setDialPrefix(dialPrefix);
            obConfigBean.setlongDistPrefix(longDistPrefix);
            obConfigBean.setIsIncludeLongDistPrefix(isIncludeLongDistPrefix);
            obConfigBean.setInternationalPrefix(internationalPrefix);
            obConfigBean.setLocalAreaCode(localAreaCode);
            obConfigBean.setIsIncludeLocalAreaCode(isIncludeLocalAreaCode);
            obConfigBean.setAutoAnswer(autoAnswer);

            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(false);
        } else {
            // Reached only after an exception, so the page shows the generic save error even when
            // a catch block already set it.
            obConfigErrBean.setOutboundSubsystemConfigErrorMessage(localeBean.getResourceBundle().getString(
                    "obss.error.saveob"));
            obConfigErrBean.setOutboundSubsystemConfigErrorOccurred(true);
        }

        result.setDataBean(obConfigBean);
        result.setErrorBean(obConfigErrBean);

        log("OutboundSubsystemServlet.saveOutboundConfig - DONE");
        return result;
    }

}
