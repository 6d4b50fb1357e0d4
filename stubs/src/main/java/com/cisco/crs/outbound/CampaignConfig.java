package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.dao.CampaignDAO;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the configuration of an outbound campaign. Campaigns are records of the in-memory
 * store, kind "campaigns", under the campaign id (given from 1 by {@link #create()}): maps of the
 * campaign's values, among them "name", "applicationTrigger" (the directory number of the JTAPI
 * trigger that dials for it, or none) and "enabled" (a Boolean). A campaign name is unique. Reads
 * hand out copies; {@link #replace()} stores the changes. Each campaign saved is also written to
 * the database's campaign table (store kind "db.campaigns", see CampaignDAO), where a deleted
 * campaign stays as an inactive row.
 */
public class CampaignConfig extends Config {

    static final String KIND = "campaigns";

    /** The contact fields a contact file may carry, in the order of their numbers (ordinals). */
    public enum ContactHeader {
        ACCOUNT_NUMBER("AccountNumber"),
        FIRST_NAME("FirstName"),
        LAST_NAME("LastName"),
        PHONE1("Phone1"),
        PHONE2("Phone2"),
        PHONE3("Phone3"),
        LANGUAGE("Language");

        private final String value;

        ContactHeader(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The field of that name (case ignored); null for none. */
        public static ContactHeader getFromValue(String value) {
            for (ContactHeader header : values()) {
                if (header.value.equalsIgnoreCase(value == null ? "" : value.trim())) {
                    return header;
                }
            }
            return null;
        }
    }

    private final Map<String, Object> values;

    private CampaignConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** A new agent-based campaign with a preview dialer (campaign type 1, dialer type 0). */
    public CampaignConfig(String name, boolean enabled, String desc, int startTime, int endTime, int cacheSize,
            int maxAttempts, boolean ansMcRetry, int callbackTimeLimit, int missedCallbackAction, int[] csqIDs) {
        this(new LinkedHashMap<String, Object>());
        setCampaignName(name);
        setEnabled(enabled);
        setDesc(desc);
        setStartTime(startTime);
        setEndTime(endTime);
        setCacheSize(cacheSize);
        setMaxAttempts(maxAttempts);
        setAnsMcRetry(ansMcRetry);
        setCallbackTimeLimit(callbackTimeLimit);
        setMissedCallbackAction(missedCallbackAction);
        setCSQIDs(csqIDs);
        setCampaignType((byte) 1);
        setDialerType((byte) 0);
    }

    /** A new campaign with a progressive dialer's settings. */
    public CampaignConfig(String name, boolean enabled, String desc, int startTime, int endTime, int cacheSize,
            int maxAttempts, boolean ansMcRetry, int callbackTimeLimit, int missedCallbackAction, int[] csqIDs,
            String campaignCallingNum, String applicationTrigger, byte dialerType, byte campaignType,
            float linesPerPort, int dialerRingNoAnswerTime, int abandonedCallWaitTime, int retryNoAnswer,
            int retryBusy, int retryCustomerAbandoned, int retryDialerAbandoned, boolean lowVolumeAsVoice,
            byte answeringMCTreatment, int dedicatedPorts) {
        this(name, enabled, desc, startTime, endTime, cacheSize, maxAttempts, ansMcRetry, callbackTimeLimit,
                missedCallbackAction, csqIDs);
        setCampaignCallingNum(campaignCallingNum);
        setApplicationTrigger(applicationTrigger);
        setDialerType(dialerType);
        setCampaignType(campaignType);
        setLinesPerPort(linesPerPort);
        setDialerRingNoAnswerTime(dialerRingNoAnswerTime);
        setAbandonedCallWaitTime(abandonedCallWaitTime);
        setRetryIntervalForNoAnswer(retryNoAnswer);
        setRetryIntervalForBusyCall(retryBusy);
        setRetryIntervalForCustomerAbandonedCall(retryCustomerAbandoned);
        setRetryIntervalForDialerAbandonedCall(retryDialerAbandoned);
        setLowVolumeHandledAsVoice(lowVolumeAsVoice);
        setAnsweringMCTreatment(answeringMCTreatment);
        setDedicatedPorts(dedicatedPorts);
    }

    /** A new campaign with a predictive dialer's settings. */
    public CampaignConfig(String name, boolean enabled, String desc, int startTime, int endTime, int cacheSize,
            int maxAttempts, boolean ansMcRetry, int callbackTimeLimit, int missedCallbackAction, int[] csqIDs,
            String campaignCallingNum, String applicationTrigger, byte dialerType, byte campaignType,
            float linesPerPort, int dialerRingNoAnswerTime, int abandonedCallWaitTime, int retryNoAnswer,
            int retryBusy, int retryCustomerAbandoned, int retryDialerAbandoned, float callAbandonLimit,
            boolean lowVolumeAsVoice, byte answeringMCTreatment, int dedicatedPorts, float maxLinesPerPort,
            int predictiveCorrectionPace, double predictiveGain) {
        this(name, enabled, desc, startTime, endTime, cacheSize, maxAttempts, ansMcRetry, callbackTimeLimit,
                missedCallbackAction, csqIDs, campaignCallingNum, applicationTrigger, dialerType, campaignType,
                linesPerPort, dialerRingNoAnswerTime, abandonedCallWaitTime, retryNoAnswer, retryBusy,
                retryCustomerAbandoned, retryDialerAbandoned, lowVolumeAsVoice, answeringMCTreatment, dedicatedPorts);
        setCallAbandonLimit(callAbandonLimit);
        setMaxLinesPerPort(maxLinesPerPort);
        setPredictiveCorrectionPace(predictiveCorrectionPace);
        setPredictiveGain(predictiveGain);
    }

    @SuppressWarnings("unchecked")
    private static List<CampaignConfig> all() {
        List<CampaignConfig> campaigns = new ArrayList<>();
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            for (Object record : stored.values()) {
                campaigns.add(new CampaignConfig(new LinkedHashMap<>((Map<String, Object>) record)));
            }
        }
        return campaigns;
    }

    /** Every campaign, in the order they were created. */
    public static Config[] getAllCampaigns() throws ConfigException, IOException, ClassNotFoundException {
        return all().toArray(new Config[0]);
    }

    /** The campaign of that id; ConfigNotFoundException when there is none. */
    @SuppressWarnings("unchecked")
    public static CampaignConfig getCampaign(int campaignID)
            throws ConfigException, IOException, ClassNotFoundException {
        Map<String, Object> campaign = (Map<String, Object>) Store.kind(KIND).get(campaignID);
        if (campaign == null) {
            throw new ConfigNotFoundException("No campaign " + campaignID);
        }
        return new CampaignConfig(new LinkedHashMap<>(campaign));
    }

    /** The campaigns of that name (none or one). */
    public static Config[] getCampaign(String name) throws ConfigException, IOException, ClassNotFoundException {
        List<Config> campaigns = new ArrayList<>();
        for (CampaignConfig campaign : all()) {
            if (campaign.getCampaignName() != null && campaign.getCampaignName().equals(name)) {
                campaigns.add(campaign);
            }
        }
        return campaigns.toArray(new Config[0]);
    }

    /** The campaigns of that campaign type. */
    public static Config[] getCampaign(byte campaignType) throws ConfigException, IOException, ClassNotFoundException {
        List<Config> campaigns = new ArrayList<>();
        for (CampaignConfig campaign : all()) {
            if (campaign.getCampaignType() == campaignType) {
                campaigns.add(campaign);
            }
        }
        return campaigns.toArray(new Config[0]);
    }

    /** The campaigns the trigger of that directory number dials for (none: an empty list). */
    public static List<CampaignConfig> getCampaignForTrigger(String dn)
            throws ConfigException, IOException, ClassNotFoundException {
        List<CampaignConfig> campaigns = new ArrayList<>();
        for (CampaignConfig campaign : all()) {
            if (dn != null && dn.equals(campaign.values.get("applicationTrigger"))) {
                campaigns.add(campaign);
            }
        }
        return campaigns;
    }

    /** Removes the campaign of that id; ConfigNotFoundException when there is none. */
    public static void delete(int campaignID) throws ConfigException, IOException {
        CampaignConfig campaign;
        try {
            campaign = getCampaign(campaignID);
        } catch (ClassNotFoundException e) {
            throw new ConfigException(e.getMessage());
        }
        Store.kind(KIND).remove(campaignID);
        campaign.writeRow(false);
    }

    /** Sets the directory number of the trigger that dials for the campaign; null for none. */
    public void setApplicationTrigger(String dn) {
        values.put("applicationTrigger", dn);
    }

    public String getApplicationTrigger() {
        return (String) values.get("applicationTrigger");
    }

    public void setEnabled(boolean enabled) {
        values.put("enabled", enabled);
    }

    public boolean isEnabled() {
        return Boolean.TRUE.equals(values.get("enabled"));
    }

    /** Saves this new campaign under the next free id; a name in use is refused. */
    @Override
    public void create() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            checkName();
            int id = 1;
            for (Object key : stored.keySet()) {
                id = Math.max(id, (Integer) key + 1);
            }
            for (Object row : Store.kind("db.campaigns").keySet()) {
                id = Math.max(id, (Integer) row + 1);
            }
            setCampaignID(id);
            stored.put(id, new LinkedHashMap<>(values));
            writeRow(true);
        }
    }

    /** Stores the changes of an existing campaign; ConfigNotFoundException when it is gone. */
    @Override
    public void replace() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (!stored.containsKey(getCampaignID())) {
                throw new ConfigNotFoundException("No campaign named " + values.get("name"));
            }
            checkName();
            stored.put(getCampaignID(), new LinkedHashMap<>(values));
            writeRow(true);
        }
    }

    private void checkName() throws ConfigException {
        for (CampaignConfig campaign : all()) {
            if (campaign.getCampaignID() != getCampaignID() && campaign.getCampaignName() != null
                    && campaign.getCampaignName().equals(getCampaignName())) {
                throw new ConfigException("A campaign named " + getCampaignName() + " exists");
            }
        }
    }

    private void writeRow(boolean active) {
        Store.kind("db.campaigns").put(getCampaignID(), new CampaignDAO.Campaign(getCampaignID(), getCampaignName(),
                String.valueOf(getCampaignType()), String.valueOf(getDialerType()), active));
    }

    /** The values of the campaign, for the log. */
    public String paramString() {
        return values.toString();
    }

    @Override
    public String toString() {
        return "campaign" + values;
    }

    public int getCampaignID() {
        Object value = values.get("campaignID");
        return value == null ? 0 : (Integer) value;
    }

    public void setCampaignID(int value) {
        values.put("campaignID", value);
    }

    public String getCampaignName() {
        return (String) values.get("name");
    }

    public void setCampaignName(String value) {
        values.put("name", value);
    }

    public String getDesc() {
        return (String) values.get("desc");
    }

    public void setDesc(String value) {
        values.put("desc", value);
    }

    public int getStartTime() {
        Object value = values.get("startTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setStartTime(int value) {
        values.put("startTime", value);
    }

    public int getEndTime() {
        Object value = values.get("endTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setEndTime(int value) {
        values.put("endTime", value);
    }

    public int getCacheSize() {
        Object value = values.get("cacheSize");
        return value == null ? 0 : (Integer) value;
    }

    public void setCacheSize(int value) {
        values.put("cacheSize", value);
    }

    public int getMaxAttempts() {
        Object value = values.get("maxAttempts");
        return value == null ? 0 : (Integer) value;
    }

    public void setMaxAttempts(int value) {
        values.put("maxAttempts", value);
    }

    public boolean isAnsMcRetry() {
        Object value = values.get("ansMcRetry");
        return value == null ? false : (Boolean) value;
    }

    public void setAnsMcRetry(boolean value) {
        values.put("ansMcRetry", value);
    }

    public int getCallbackTimeLimit() {
        Object value = values.get("callbackTimeLimit");
        return value == null ? 0 : (Integer) value;
    }

    public void setCallbackTimeLimit(int value) {
        values.put("callbackTimeLimit", value);
    }

    public int getMissedCallbackAction() {
        Object value = values.get("missedCallbackAction");
        return value == null ? 0 : (Integer) value;
    }

    public void setMissedCallbackAction(int value) {
        values.put("missedCallbackAction", value);
    }

    public int[] getCSQIDs() {
        int[] value = (int[]) values.get("csqIDs");
        return value == null ? new int[0] : value.clone();
    }

    public void setCSQIDs(int[] value) {
        values.put("csqIDs", value == null ? null : value.clone());
    }

    public String getCampaignCallingNum() {
        return (String) values.get("campaignCallingNum");
    }

    public void setCampaignCallingNum(String value) {
        values.put("campaignCallingNum", value);
    }

    public byte getDialerType() {
        Object value = values.get("dialerType");
        return value == null ? (byte) 0 : (Byte) value;
    }

    public void setDialerType(byte value) {
        values.put("dialerType", value);
    }

    public byte getCampaignType() {
        Object value = values.get("campaignType");
        return value == null ? (byte) 0 : (Byte) value;
    }

    public void setCampaignType(byte value) {
        values.put("campaignType", value);
    }

    public float getLinesPerPort() {
        Object value = values.get("linesPerPort");
        return value == null ? 0f : (Float) value;
    }

    public void setLinesPerPort(float value) {
        values.put("linesPerPort", value);
    }

    public float getMaxLinesPerPort() {
        Object value = values.get("maxLinesPerPort");
        return value == null ? 0f : (Float) value;
    }

    public void setMaxLinesPerPort(float value) {
        values.put("maxLinesPerPort", value);
    }

    public int getPredictiveCorrectionPace() {
        Object value = values.get("predictiveCorrectionPace");
        return value == null ? 0 : (Integer) value;
    }

    public void setPredictiveCorrectionPace(int value) {
        values.put("predictiveCorrectionPace", value);
    }

    public double getPredictiveGain() {
        Object value = values.get("predictiveGain");
        return value == null ? 0d : (Double) value;
    }

    public void setPredictiveGain(double value) {
        values.put("predictiveGain", value);
    }

    public float getCallAbandonLimit() {
        Object value = values.get("callAbandonLimit");
        return value == null ? 0f : (Float) value;
    }

    public void setCallAbandonLimit(float value) {
        values.put("callAbandonLimit", value);
    }

    public int getDialerRingNoAnswerTime() {
        Object value = values.get("dialerRingNoAnswerTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setDialerRingNoAnswerTime(int value) {
        values.put("dialerRingNoAnswerTime", value);
    }

    public int getAbandonedCallWaitTime() {
        Object value = values.get("abandonedCallWaitTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setAbandonedCallWaitTime(int value) {
        values.put("abandonedCallWaitTime", value);
    }

    public boolean isLowVolumeHandledAsVoice() {
        Object value = values.get("lowVolumeHandledAsVoice");
        return value == null ? false : (Boolean) value;
    }

    public void setLowVolumeHandledAsVoice(boolean value) {
        values.put("lowVolumeHandledAsVoice", value);
    }

    public int getRetryIntervalForNoAnswer() {
        Object value = values.get("retryIntervalForNoAnswer");
        return value == null ? 0 : (Integer) value;
    }

    public void setRetryIntervalForNoAnswer(int value) {
        values.put("retryIntervalForNoAnswer", value);
    }

    public int getRetryIntervalForBusyCall() {
        Object value = values.get("retryIntervalForBusyCall");
        return value == null ? 0 : (Integer) value;
    }

    public void setRetryIntervalForBusyCall(int value) {
        values.put("retryIntervalForBusyCall", value);
    }

    public int getRetryIntervalForCustomerAbandonedCall() {
        Object value = values.get("retryIntervalForCustomerAbandonedCall");
        return value == null ? 0 : (Integer) value;
    }

    public void setRetryIntervalForCustomerAbandonedCall(int value) {
        values.put("retryIntervalForCustomerAbandonedCall", value);
    }

    public int getRetryIntervalForDialerAbandonedCall() {
        Object value = values.get("retryIntervalForDialerAbandonedCall");
        return value == null ? 0 : (Integer) value;
    }

    public void setRetryIntervalForDialerAbandonedCall(int value) {
        values.put("retryIntervalForDialerAbandonedCall", value);
    }

    public byte getAnsweringMCTreatment() {
        Object value = values.get("answeringMCTreatment");
        return value == null ? (byte) 0 : (Byte) value;
    }

    public void setAnsweringMCTreatment(byte value) {
        values.put("answeringMCTreatment", value);
    }

    public byte getAbandonedCallTreatment() {
        Object value = values.get("abandonedCallTreatment");
        return value == null ? (byte) 0 : (Byte) value;
    }

    public void setAbandonedCallTreatment(byte value) {
        values.put("abandonedCallTreatment", value);
    }

    public int getDedicatedPorts() {
        Object value = values.get("dedicatedPorts");
        return value == null ? 0 : (Integer) value;
    }

    public void setDedicatedPorts(int value) {
        values.put("dedicatedPorts", value);
    }

    public String getAnsMacTrmtAppTrgr() {
        return (String) values.get("ansMacTrmtAppTrgr");
    }

    public void setAnsMacTrmtAppTrgr(String value) {
        values.put("ansMacTrmtAppTrgr", value);
    }

    public String getAbanCallTrmtAppTrgr() {
        return (String) values.get("abanCallTrmtAppTrgr");
    }

    public void setAbanCallTrmtAppTrgr(String value) {
        values.put("abanCallTrmtAppTrgr", value);
    }

    public int[] getManualImportContactFields() {
        int[] value = (int[]) values.get("manualImportContactFields");
        return value == null ? new int[0] : value.clone();
    }

    public void setManualImportContactFields(int[] value) {
        values.put("manualImportContactFields", value == null ? null : value.clone());
    }

    public int[] getAutoImportContactFields() {
        int[] value = (int[]) values.get("autoImportContactFields");
        return value == null ? new int[0] : value.clone();
    }

    public void setAutoImportContactFields(int[] value) {
        values.put("autoImportContactFields", value == null ? null : value.clone());
    }

    public int getServerType() {
        Object value = values.get("serverType");
        return value == null ? 0 : (Integer) value;
    }

    public void setServerType(int value) {
        values.put("serverType", value);
    }

    public String getIpAddress() {
        return (String) values.get("ipAddress");
    }

    public void setIpAddress(String value) {
        values.put("ipAddress", value);
    }

    public String getRsaKey() {
        return (String) values.get("rsaKey");
    }

    public void setRsaKey(String value) {
        values.put("rsaKey", value);
    }

    public String getSftpUserName() {
        return (String) values.get("sftpUserName");
    }

    public void setSftpUserName(String value) {
        values.put("sftpUserName", value);
    }

    public String getSftpPassword() {
        return (String) values.get("sftpPassword");
    }

    public void setSftpPassword(String value) {
        values.put("sftpPassword", value);
    }

    public String getCsvFilePath() {
        return (String) values.get("csvFilePath");
    }

    public void setCsvFilePath(String value) {
        values.put("csvFilePath", value);
    }

    public boolean isSftpAllowDuplicateContact() {
        Object value = values.get("sftpAllowDuplicateContact");
        return value == null ? false : (Boolean) value;
    }

    public void setSftpAllowDuplicateContact(boolean value) {
        values.put("sftpAllowDuplicateContact", value);
    }

    public String getHttpsUrl() {
        return (String) values.get("httpsUrl");
    }

    public void setHttpsUrl(String value) {
        values.put("httpsUrl", value);
    }

    public String getHttpsUserName() {
        return (String) values.get("httpsUserName");
    }

    public void setHttpsUserName(String value) {
        values.put("httpsUserName", value);
    }

    public String getHttpsPassword() {
        return (String) values.get("httpsPassword");
    }

    public void setHttpsPassword(String value) {
        values.put("httpsPassword", value);
    }

    public boolean isHttpsAllowDuplicateContact() {
        Object value = values.get("httpsAllowDuplicateContact");
        return value == null ? false : (Boolean) value;
    }

    public void setHttpsAllowDuplicateContact(boolean value) {
        values.put("httpsAllowDuplicateContact", value);
    }

    public boolean isHttpsCertificateUploaded() {
        Object value = values.get("httpsCertificateUploaded");
        return value == null ? false : (Boolean) value;
    }

    public void setHttpsCertificateUploaded(boolean value) {
        values.put("httpsCertificateUploaded", value);
    }

    public long getScheduleTime() {
        Object value = values.get("scheduleTime");
        return value == null ? 0L : (Long) value;
    }

    public void setScheduleTime(long value) {
        values.put("scheduleTime", value);
    }

    public boolean isAllowRepeat() {
        Object value = values.get("allowRepeat");
        return value == null ? false : (Boolean) value;
    }

    public void setAllowRepeat(boolean value) {
        values.put("allowRepeat", value);
    }

    public int getRepeatInterval() {
        Object value = values.get("repeatInterval");
        return value == null ? 0 : (Integer) value;
    }

    public void setRepeatInterval(int value) {
        values.put("repeatInterval", value);
    }

    public boolean isAutomaticScheduleEnabled() {
        Object value = values.get("automaticScheduleEnabled");
        return value == null ? false : (Boolean) value;
    }

    public void setAutomaticScheduleEnabled(boolean value) {
        values.put("automaticScheduleEnabled", value);
    }

}
