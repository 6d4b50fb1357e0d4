/*
 * Converts queue (CSQ) records between the database form, EventServiceDeskData, and the admin
 * model, CsqModel, and supplies helpers for routing type labels, chat trigger names, widget lookup
 * and limits read from appadmin.properties. On the read path, convertDataToCSqModel filters
 * records by type name and decodes the resource pool string into a skill list and a readable
 * summary, asking the dao for group descriptions. It can also attach widget names, and it copies
 * email account fields for non-interactive email queues. The write path, convertCsqModelToEsdData,
 * rebuilds the pool with encodeSkills in the same "SK:name(min)-id*weight+order;..." form that
 * decodeSkills parses. All members are static and share no mutable state.
 */
package com.cisco.appadmin.csq.util;

import com.cisco.appadmin.csq.model.CsqModel;
import com.cisco.appadmin.csq.model.CsqSkill;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.util.EmailAuthenticationType;
import com.cisco.util.Properties;
import com.cisco.util.password.PasswordUtils;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.icd.CSQHome;
import com.cisco.wf.admin.icd.ChatHome;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class CsqUtil {

    public static final String CSQ = "Csq";
    public static final String EMAIL_CHANNEL_PROVIDER_TYPE = "email";
    public static final String NO_ROUTE_TO_HOST_CAUSE = "java.net.NoRouteToHostException";
    public static final String CONNECT_TIME_OUT_CAUSE = "java.net.SocketTimeoutException";
    public static final String SM_INVALID_INPUT_ERROR = "invalidInput.unexpectedValue";

    private CsqUtil() {
    }

    public enum RoutingType {

        VOICE("Voice"),
        EMAIL("Email"), 
        INTERACTIVE("Interactive"), 
        NONINTERACTIVE("NonInteractive");

        private String type;

        private RoutingType(String t) {
            this.type = t;
        }

        public String getRoutingType() {
            return type;
        }

        /**
         * Scans every constant and compares labels with case-sensitive equals; returns null when
         * nothing matches, including for null input, and the labels are distinct so at most one
         * can match.
         */
        public static RoutingType fromValue(String type) {
            RoutingType routeTypeName = null;
            for (RoutingType routeType : RoutingType.values()) {
                if (routeType.getRoutingType().equals(type)) {
                    routeTypeName = routeType;
                }
            }
            return routeTypeName;
        }
    }

    /**
     * The list comes from Arrays.asList, so it is fixed-size and callers cannot add or remove
     * entries.
     */
    public static List<Integer> getNonVoiceCsqTypes() {
        return Arrays.asList(CsqType.EMAIL.getType(), CsqType.CHAT.getType());
    }
    
    public static List<String> getNonVoiceRoutingTypes() {
        return Arrays.asList(RoutingType.NONINTERACTIVE.getRoutingType(), RoutingType.INTERACTIVE.getRoutingType());
    }

    /**
     * Returns true if this is a non-interactive Email routing type CSQ, false otherwise.
     * 
     * @param queueType   CsqType.getType() returns the DB type value of this queue type
     * @param routeType   the string representation of the queue route type
     * 
     * @return  true if this is a non-interactive Email routing type CSQ, false otherwise
     */
    private static boolean isNonInteractiveEmailCsqType(int queueType, String routeType) {
        return (queueType == CsqType.EMAIL.getType()
                && RoutingType.NONINTERACTIVE.getRoutingType().equals(routeType));
    }

    /**
     * Same as the six-argument overload with loadEmailKeyDetails false, so OAuth details are never
     * copied into the model through this entry point.
     */
    public static void convertDataToCSqModel(List<EventServiceDeskData> src, List<CsqModel> dest, String filter,
            DBIAQConfiguration dao, boolean loadChatWidgetData) {

	    convertDataToCSqModel(src, dest, filter, dao, loadChatWidgetData, false);
    }

    /**
     * Appends one model per kept record to dest without clearing it first; a null filter keeps
     * every record.
     */
    public static void convertDataToCSqModel(List<EventServiceDeskData> src, List<CsqModel> dest, String filter,
            DBIAQConfiguration dao, boolean loadChatWidgetData, boolean loadEmailKeyDetails) {
        String queueType = null;
        CsqModel csq = null;

        // Either list being null makes this a logged no-op; dest is left untouched.
        if (src == null || dest == null) {
            log("CsqUtil.convertDataToCSqModel() - src or dest null ");
            return;
        }
        log("CsqUtil.convertDataToCSqModel() - filter::: " + filter);
        for (EventServiceDeskData esdData : src) {
            csq = new CsqModel();
            // The type name resolved here is used both for the filter test and as the model's
            // type, which convertCsqModelToEsdData later maps back with CsqType.fromString.
            queueType = CsqType.fromInteger(esdData.getQueueType()).getName();
            log("CsqUtil.convertDataToCSqModel() - queType " + queueType);
            // The comparison ignores case, and records whose type name differs are skipped before
            // any field is copied.
            if (filter != null && !(queueType.equalsIgnoreCase(filter))) {
                continue;
            }
            csq.setId(String.valueOf(esdData.getID()));
            csq.setName(esdData.getDescName());
            csq.setType(queueType);
            csq.setAutoWork(esdData.getAutoWork());
            csq.setWrapupTime(esdData.getWrapUpTime());
            csq.setQueuingCriteria(esdData.getQueueAlgorithm());
            csq.setResSelectCriteria(esdData.getResourceSelectionCriteria());
            // Both fields come from the same pool string: the skill list is empty when the pool
            // holds resource groups, and null when the pool is null.
            csq.setSkills(decodeSkills(esdData.getResourcePool()));
            csq.setResPool(formatResourcePool(esdData.getResourcePool(), dao));
            csq.setServiceLevel(esdData.getServiceLevel());
            csq.setServiceLevelPcnt(esdData.getServiceLevelPercentage());

            //fetch widget data required for delete message only if requested
            log("loadChatWidgetData value is :: " + loadChatWidgetData);
            if (loadChatWidgetData) {

                // A lookup failure yields null here, which getWidgetString turns into an empty
                // string.
                List<String> widgetList = getAllWidgetsForCSQ(csq.getName());

                // List values into String
                String deleteMessageString = getWidgetString(widgetList);

                csq.setDeleteMessageString(deleteMessageString);

                log("listCsqsByType() - populated CsqModel delete message string " + csq.getDeleteMessageString());
            }

            // Account, polling and folder fields are copied only for email queues routed as
            // NonInteractive; other queues leave them unset.
            if (isNonInteractiveEmailCsqType(esdData.getQueueType(), esdData.getRoutingType())) {
                csq.setAccountUserId(esdData.getAccountUserId());
                csq.setEmailAuthType(esdData.getEmailAuthType());

                // OAuth details need the caller's opt-in; when the opt-in is missing and the type
                // is OAuth, the else branch tests for BASIC, so neither credential is set.
                if (loadEmailKeyDetails 
                        && (esdData.getEmailAuthType() == EmailAuthenticationType.OAUTH.getType())
                        && StringUtils.isNotBlank(esdData.getEmailOAuthDetails())) {
                    csq.setEmailOAuthDetails(esdData.getEmailOAuthDetails());
                } else if ((esdData.getEmailAuthType() == EmailAuthenticationType.BASIC.getType())
                        && StringUtils.isNotBlank(esdData.getAccountPassword())) {
                    // The stored password is decrypted here, so the model holds it in decrypted
                    // form.
                    csq.setAccountPassword(PasswordUtils.decryptPassword(esdData.getAccountPassword()));
                }                
                csq.setChannelProviderId(esdData.getChannelProviderId());
                csq.setReviewQueueId(esdData.getReviewQueueId());
                csq.setFolderName(esdData.getFolderName());
                csq.setPollingInterval(esdData.getPollingInterval());
                csq.setSnapshotAge(esdData.getSnapshotAge());
                csq.setFeedId(esdData.getFeedId());
            }
            log("listCsqsByType() - populated CsqModel " + csq.toString());

            dest.add(csq);
        }

    }

    /**
     * Splits the pool on ';', cuts each entry at its last '-' to drop the id*weight+order part,
     * and joins the results with ','. For example, "SK:Sales(5)-3*1+2;Support(2)-4*1+1" becomes
     * "Resource Skills: Sales(5),Support(2)". A group entry such as "RG:7" has no '-', so it is
     * kept whole and replaced by formatResourceGroup.
     */
    public static String formatResourcePool(String resPool, DBIAQConfiguration dao) {

        log("CsqUtil.formatResourcePool() - resourcePool " + resPool);
        if (resPool == null) {
            return null;
        }
        String rv = "";
        StringBuilder sb = new StringBuilder();
        String[] str = resPool.split(";");

        for (String st : str) {
            // lastIndexOf keeps any '-' inside a skill name, since only the text after the final
            // '-' is the id, weight and order.
            int index = st.lastIndexOf("-");
            if (index == -1) {
                index = st.length();
            }
            sb.append(formatResourceGroup(st.substring(0, index), dao)).append(',');
        }
        // Removes the comma appended after the last entry before the prefixes are rewritten.
        rv = sb.toString().substring(0, sb.length() - 1);
        rv = rv.replace("SK:", "Resource Skills: ");
        rv = rv.replace("RG:", "Resource Groups: ");

        log("CsqUtil.formatResourcePool() - returning " + rv);
        return rv;
    }

    /**
     * Returns null for a null pool but an empty list for an empty or group-based pool, so callers
     * must handle both.
     */
    public static ArrayList<CsqSkill> decodeSkills(String resPool) {
        ArrayList<CsqSkill> skills = new ArrayList<CsqSkill>(5);
        CsqSkill skill = null;
        log("CsqUtil.decodeSkills() - resourcePool " + resPool);

        if (resPool == null) {
            return null;
        }

        // Strips every "SK:" marker; a remaining "RG:" prefix means the pool lists resource
        // groups, not skills.
        resPool = resPool.replace("SK:", "");
        if (resPool.isEmpty() || resPool.startsWith("RG:")) {
            // either empty resource pool or Resource Groups are used
            log("CsqUtil.decodeSkills() - empty skills or resPool is of type RG ");
            return skills;
        }
        // if not empty, loop through it
        String[] str = resPool.split(";");
        log("CsqUtil.decodeSkills() - skill in str = " + str.length);
        for (String st : str) {
            skill = decodeSkill(st);
            skills.add(skill);
        }
        log("CsqUtil.decodeSkills() - skills = " + skills.size());
        return skills;
    }

    /**
     * Each entry must have the form name(min)-id*weight+order, or an index exception propagates.
     * For example, "Sales(5)-3*1+2" splits at the last '-' into "Sales(5)" and "3*1+2". Splitting
     * on parentheses then gives name "Sales" and competence "5", and splitting on '*' or '+' gives
     * id "3", weight "1" and order "2".
     */
    private static CsqSkill decodeSkill(String skillStr) {
        log("CsqUtil.decodeSkill() - skill to decode= " + skillStr);
        String[] s = new String[2];
        CsqSkill skill = new CsqSkill();
        s[0] = skillStr.substring(0, skillStr.lastIndexOf("-"));
        s[1] = skillStr.substring((skillStr.lastIndexOf("-") + 1), skillStr.length());
        String[] sc = s[0].split("\\(|\\)");
        skill.setName(sc[0]);
        skill.setMinCompetence(sc[1]);
        String[] sw = (s[1].split("\\*|\\+"));
        skill.setId(sw[0]);
        skill.setWeight(sw[1]);
        skill.setOrder(sw[2]);
        log("CsqUtil.decodeSkill() - skill instance =" + skill.toString());
        return skill;
    }

    /**
     * For "RG:7" this asks the dao for the description of id 7 under category 4 and returns "RG:"
     * followed by that text. If the lookup fails for any reason, such as a non-numeric id, the
     * error is logged and the result is just "RG:". Only the part after the first colon is used,
     * and strings without "RG:" or with nothing after the colon come back unchanged.
     */
    public static String formatResourceGroup(String resGroup, DBIAQConfiguration dao) {
        String[] str = null;
        String rgDesc = "";
        StringBuilder sb = null;

        log("CsqUtil.formatResourceGroup() - resGroup " + resGroup);
        if (resGroup.startsWith("RG:")) {
            str = resGroup.split(":");
            if (str.length > 1) {
                try {
                    rgDesc = dao.getDescription(4, Integer.parseInt(str[1]));
                } catch (Exception e) {
                    log(e);
                }
                sb = new StringBuilder(str[0]);
                sb.append(':').append(rgDesc);
                log("CsqUtil.formatResourceGroup() - returns parsed res group  - " + sb.toString());
                return sb.toString();
            }
        }
        return resGroup;
    }

    /**
     * Chat maps to Interactive and voice to Voice. Email maps to NonInteractive when the flag is
     * true and to Email otherwise, and any other code yields an empty string.
     */
    public static String getCsqRoutingType(int code, boolean isFromRnQConfig) {

        if (CsqType.CHAT.getType() == code) {
            return RoutingType.INTERACTIVE.getRoutingType();
        } else if (CsqType.EMAIL.getType() == code) {
            if (isFromRnQConfig) {
                return RoutingType.NONINTERACTIVE.getRoutingType();
            } else {
                return RoutingType.EMAIL.getRoutingType();
            }
        } else if (CsqType.VOICE.getType() == code) {
            return RoutingType.VOICE.getRoutingType();
        }
        return "";

    }

    public static void log(String msg) {
        // Every message gets a "CsqServiceImpl." prefix, so entries read like
        // "CsqServiceImpl.CsqUtil.decodeSkills() ...".
        AppAdminUtil.log("CsqServiceImpl." + msg);
    }

    public static void log(Throwable t) {
        log("Exception Occurred: " + getStackTrace(t));
    }

    /**
     * Prints the full stack trace into an in-memory writer so it can be logged as one string.
     */
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    /**
     * The routing type is derived from the queue type with the RnQ flag set, so an email queue is
     * always stored as NonInteractive whatever the model says.
     */
    public static void convertCsqModelToEsdData(CsqModel src, EventServiceDeskData dest) {
        log("CsqUtil.copy() - copy model to DB object");
        // An empty or null id leaves dest's ID as it was, while a non-numeric id throws
        // NumberFormatException.
        if (src.getId() != null && !src.getId().isEmpty()) {
            dest.setID(Integer.parseInt(src.getId()));
        }
        dest.setDescName(src.getName());
        log("CsqUtil.copy() - queueType= " + src.getType());
        String queueTypeStr = src.getType();
        int queueType = CsqType.fromString(queueTypeStr).getType();
        log("CsqUtil.copy() - queueObject= " + src.toString());
        dest.setQueueType(queueType);
        dest.setRoutingType(getCsqRoutingType(queueType, true));
        dest.setQueueTypeName(queueTypeStr);
        dest.setQueueAlgorithm(src.getQueuingCriteria());
        dest.setAutoWork(src.isAutoWork());
        dest.setWrapUpTime(src.getWrapupTime());
        dest.setResourcePool(encodeSkills(src.getSkills()));
        dest.setResourceSelectionCriteria(src.getResSelectCriteria());
        dest.setServiceLevel(src.getServiceLevel());
        dest.setServiceLevelPercentage(src.getServiceLevelPcnt());
        // Agent order is always reset to an empty string on this path.
        dest.setAgentOrder("");

        // With the flag true, an email code always yields NonInteractive, so this test is in
        // effect just "queue type is email".
        if (isNonInteractiveEmailCsqType(queueType, getCsqRoutingType(queueType, true))) {
            dest.setChannelProviderId(src.getChannelProviderId());
            dest.setAccountUserId(src.getAccountUserId());
            // No encryption happens in this method; the read path decrypts with PasswordUtils, so
            // whatever the model holds is written as is.
            dest.setAccountPassword(src.getAccountPassword());
            dest.setEmailAuthType(src.getEmailAuthType());
            dest.setEmailOAuthDetails(src.getEmailOAuthDetails());
            dest.setPollingInterval(src.getPollingInterval());
            dest.setFolderName(src.getFolderName());
            dest.setSnapshotAge(src.getSnapshotAge());
            dest.setFeedId(src.getFeedId());
        }
    }

    /**
     * Null or empty input gives the bare "SK:" prefix, which decodeSkills turns back into an empty
     * list. One skill with name Sales, minimum 5, id 3, weight 1 and order 2 encodes to
     * "SK:Sales(5)-3*1+2", and further skills are joined with ';'.
     */
    public static String encodeSkills(List<CsqSkill> skills) {
        log("CsqUtil.encodeSkills() - copy model to DB object");
        String str = "SK:"; // prefix

        if (null == skills || skills.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder("SK:");
        for (CsqSkill sk : skills) {
            sb.append(sk.getName()).append('(').append(sk.getMinCompetence()).append(')').append('-').append(sk.getId())
                    .append('*').append(sk.getWeight()).append('+').append(sk.getOrder()).append(';');
        }
        // Drops the ';' written after the last skill so the string splits cleanly in decodeSkills.
        str = sb.toString().substring(0, sb.toString().length() - 1);
        log("CsqUtil.encodeSkills() - Skills string " + str);
        return str;
    }

    /**
     * Generates the chat trigger name based on the CSQ id
     * 
     * @param CSQ_ID
     * @return
     */
    public static String generateChatTrigger(int CSQ_ID) {
        // Builds the chat type name, '_', "Csq" and the id; for id 12 that is the chat name
        // followed by "_Csq12".
        return new StringBuilder().append(CsqType.CHAT.getName()).append('_').append(CSQ).append(CSQ_ID).toString();
    }

    /**
     * Obtain the ID of the CSQ with the given name
     * @param csqName
     */

    public static int getChatCsqId(String csqName) {
        // -1 is returned both when no queue has that name and when the read throws, so callers
        // cannot tell these cases apart.
        int CSQ_ID = -1;
        try {
            CSQHome csqHome = new CSQHome(0);
            EventServiceDeskData esdDB = csqHome.readByName(csqName);
            if (esdDB != null) {
                CSQ_ID = esdDB.getID();
            }
        } catch (Exception e) {
            log("saveCsq() - exception while reading the csq list ");
        }
        return CSQ_ID;
    }

    /**
     * Get list of widgets associated with the CSQ name, if any.
     * @param csqName
     */
    public static List<String> getAllWidgetsForCSQ(String csqName) {

        try {
            ChatHome chatHome = ChatHome.getInstance();
            List<String> widgetList = chatHome.getAllWidgetsForCSQ(csqName);
            // A null list from ChatHome and any exception both produce null for the caller.
            return widgetList != null ? widgetList : null;
        } catch (Exception e) {
            log("getAllWidgetsForCSQ() - exception while reading widgets for csq ");
        }
        return null;

    }

    /**
     * Joins the widget names into a comma separated string

     * @param widgetList
     */
    public static String getWidgetString(List<String> widgetList) {

        // Null gives an empty string, and so does an empty list because the loop never runs.
        if (widgetList == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer(20);

        int count = 0;
        for (String widgetName : widgetList) {
            // The counter only marks the first name, so commas go between names: ["a","b"] gives
            // "a,b".
            if (count == 0) {
                sb.append(widgetName);
                count++;
            } else {
                sb.append(',').append(widgetName);
            }
        }

        return sb.toString();

    }


    /**
     * Returns the last path segment, so a path "/csq/42" gives "42" and a trailing slash gives "".
     * An opaque URI has no path and returns null, and malformed input throws URISyntaxException.
     */
    public static String getIdFromLink(String refURL) throws URISyntaxException {
        URI uri = new URI(refURL);
        String path = uri.getPath();
        if (path == null) {
            return path;
        }
        int indexOf = path.lastIndexOf('/');
        return path.substring(indexOf + 1);
    }
    
    /**
     * A missing config file leaves the result at 0; otherwise the property defaults to 100, and a
     * non-numeric value throws NumberFormatException, which is not caught here.
     */
    public static int getMaxEmailCSQs() {
        Properties prop = null;
        int maxEmailCSQs = 0;
        try{
            prop = Config.getProperties("appadmin.properties");
            String maxEmailCsqsAllowed = "100";
            maxEmailCSQs = Integer.parseInt(prop.getProperty("csq.maxEmailCSQs", maxEmailCsqsAllowed));
            AppAdminUtil.log("CsqUtil.getMaxEmailCSQs() - maxEmailCSQs is: " + maxEmailCSQs);
        } catch(ConfigNotFoundException e) {
            AppAdminUtil.log("CsqUtil.getMaxEmailCSQs()- Failed to read config file AppAdmin.properties", e);
        }
        return maxEmailCSQs;
    }
    
    /**
     * Method to read the maximum allowed value for OAuth Key File size in KB
     *
     * @return int   maximum allowed value for OAuth Key File size in KB
     */
    public static int getMaxEmailOAuthKeyFileSizeKB() {
        // Default and upper limit for file size allowed.
        int defMaxAllowedFileSize = 10;
        // Configured values are accepted only from 1 to 20 KB: 15 stays 15, while 0 or 25 fall
        // back to the default of 10.
        int maxUpperLimitForFileSize = 20;
        int configuredMaxFileSizeLimit = defMaxAllowedFileSize;
        String propName = "csq.maxOAuthKeyFileSizeInKB";
        try {
            Properties prop = Config.getProperties("appadmin.properties");
            String maxFileSizeStr = prop.getProperty(propName, Integer.toString(defMaxAllowedFileSize));
            // If parsing throws, the variable keeps the default it was given before the try, so a
            // missing file or a bad value both yield 10.
            configuredMaxFileSizeLimit = Integer.parseInt(maxFileSizeStr);
            //make sure the value is set only if its within the max threshold and min threshold
            configuredMaxFileSizeLimit = (configuredMaxFileSizeLimit > 0 
                    && configuredMaxFileSizeLimit <= maxUpperLimitForFileSize) ? configuredMaxFileSizeLimit : defMaxAllowedFileSize;
        } catch (ConfigNotFoundException e) {
            AppAdminUtil.log("CsqUtil.getMaxEmailOAuthKeyFileSizeKB() - Failed to read config file AppAdmin.properties", e);
        } catch (NumberFormatException e) {
            AppAdminUtil.log("CsqUtil.getMaxEmailOAuthKeyFileSizeKB() - The property " + propName 
                    + " does not have valid value. Defaulting to " + defMaxAllowedFileSize +"KB.", e);
        }
        AppAdminUtil.log("CsqUtil.getMaxEmailOAuthKeyFileSizeKB() - Max OAuth Key File Size (KB) : " 
                + configuredMaxFileSizeLimit);
        return configuredMaxFileSizeLimit;
    }
}
