/*
 * Holds the settings for importing contacts on a schedule from either an SFTP source or an HTTPS
 * URL. It keeps connection details and credentials for each, a separate duplicate-contact flag per
 * source, an int array mapping contact columns, and the schedule time, repeat and enable flags.
 * The nested ContactHeader enum pairs each column choice with its display text and finds a
 * constant from that text. contactFields is copied on both set and get, so no caller ever shares
 * the bean's array.
 */
package com.cisco.appadmin.outbound.bean;

import java.util.Arrays;

public class AutoImportScheduleDataBean {

    /**
     * Eight constants: NONE plus seven data columns, the same count as CONTACT_HEADER_MAX_SIZE.
     * The display strings are what getFromValue matches against.
     */
    public enum ContactHeader {
        NONE("None"),
        ACCOUNT_NUMBER("Account Number"),
        FIRST_NAME("First Name"),
        LAST_NAME("Last Name"),
        PHONE1("Phone1"),
        PHONE2("Phone2"),
        PHONE3("Phone3"),
        DIAL_TIME("Dial Time");

        private String value;

        ContactHeader(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
        /**
         * Scans values() in declaration order and compares exact, case-sensitive display text,
         * returning the first match. For example, "Phone2" gives PHONE2 but "phone2" gives null. A
         * null argument also gives null, because each constant's own non-null value.equals(null)
         * is false.
         */
        public static ContactHeader getFromValue(String value) {
            ContactHeader contact = null;
            for (ContactHeader header : values()) {
                if (header.value.equals(value)) {
                    contact = header;
                    break;
                }
            }
            return contact;
        }
    }




    public final static String EMPTY_STRING = "";
    /**
     * Sets the starting length of contactFields, so a new bean holds seven zeros.
     */
    public final static int CONTACT_HEADER_MAX_SIZE = 7;

    /**
     * A new bean repeats at interval 1 and has schedule time 0 until the setters change them.
     */
    public static final int DEFAULT_REPEAT_INTERVAL = 1;
    public static final long DEFAULT_SCHEDULE_TIME = 0;

    private int serverType = 0;
    private String ipAddress = "";
    private String rsaKey = "";
    private String sftpUserName = "";
    private String sftpPassword = "";
    private String csvFilePath = EMPTY_STRING;

    /**
     * The HTTPS strings have no initialiser and start null, unlike the SFTP strings, which start
     * empty. Code reading them from a new bean must therefore allow null.
     */
    private String httpsUrl;
    private String httpsUserName;
    private String httpsPassword;
    private boolean isHttpsCertificateUploaded;
    private boolean sftpAllowDuplicateContact = false;
    private boolean httpsAllowDuplicateContact;
    private int[] contactFields = new int[CONTACT_HEADER_MAX_SIZE];
    private long scheduleTime = DEFAULT_SCHEDULE_TIME;
    private boolean allowRepeat = false;
    private int repeatInterval = DEFAULT_REPEAT_INTERVAL;
    /**
     * Starts true, unlike the flag of the same name in CampaignConfigDataBean, which starts false.
     */
    private boolean isAutomaticScheduleEnabled = true;

    public AutoImportScheduleDataBean() {

    }


    /**
     * Returns a copy, so writing into the returned array leaves the bean's mapping unchanged.
     */
    public int[] getContactFields() {
        return Arrays.copyOf(contactFields, contactFields.length);
    }

    /**
     * Copies the argument at its own length, so the stored array may end up longer or shorter than
     * CONTACT_HEADER_MAX_SIZE. A null argument throws NullPointerException when
     * contactFields.length is read.
     */
    public void setContactFields(int[] contactFields) {
        this.contactFields = Arrays.copyOf(contactFields, contactFields.length);
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRsaKey() {
        return rsaKey;
    }

    public void setRsaKey(String rsaKey) {
        this.rsaKey = rsaKey;
    }

    public String getSftpUserName() {
        return sftpUserName;
    }

    public void setSftpUserName(String userName) {
        this.sftpUserName = userName;
    }

    public String getSftpPassword() {
        return sftpPassword;
    }

    public void setSftpPassword(String password) {
        this.sftpPassword = password;
    }

    public String getHttpsUserName() {
        return httpsUserName;
    }

    public void setHttpsUserName(String userName) {
        this.httpsUserName = userName;
    }

    public String getHttpsPassword() {
        return httpsPassword;
    }

    public void setHttpsPassword(String password) {
        this.httpsPassword = password;
    }

    public String getCsvFilePath() {
        return csvFilePath;
    }

    public void setCsvFilePath(String csvFilePath) {
        this.csvFilePath = csvFilePath;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        this.httpsUrl = httpsUrl;
    }

    public boolean isHttpsCertificateUploaded() {
        return isHttpsCertificateUploaded;
    }

    public void setHttpsCertificateUploaded(boolean isHttpsCertificateUploaded) {
        this.isHttpsCertificateUploaded = isHttpsCertificateUploaded;
    }

    /**
     * The SFTP and HTTPS duplicate-contact flags are independent; setting one never changes the
     * other.
     */
    public boolean isSftpAllowDuplicateContact() {
        return sftpAllowDuplicateContact;
    }

    public void setSftpAllowDuplicateContact(boolean allowDuplicateContact) {
        this.sftpAllowDuplicateContact = allowDuplicateContact;
    }

    public boolean isHttpsAllowDuplicateContact() {
        return httpsAllowDuplicateContact;
    }

    public void setHttpsAllowDuplicateContact(boolean allowDuplicateContact) {
        this.httpsAllowDuplicateContact = allowDuplicateContact;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public boolean isAllowRepeat() {
        return allowRepeat;
    }

    public void setAllowRepeat(boolean allowRepeat) {
        this.allowRepeat = allowRepeat;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public boolean isAutomaticScheduleEnabled() {
        return isAutomaticScheduleEnabled;
    }

    public void setAutomaticScheduleEnabled(boolean isAutomaticScheduleEnabled) {
        this.isAutomaticScheduleEnabled = isAutomaticScheduleEnabled;
    }
}
