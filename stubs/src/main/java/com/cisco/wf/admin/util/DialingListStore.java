package com.cisco.wf.admin.util;

import com.cisco.persistence.dao.DialingListDAO;
import com.cisco.wf.admin.model.ImportContactsErrorInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform's contact importer: reads a contact file into a campaign's dialing
 * list (DialingListDAO). Each line is one contact, its values in the order of the field names
 * given, separated by commas (file type "commadelim") or else by "|"; a first line that names the
 * fields is skipped. A contact needs a Phone1 of digits; others are counted as failed. Unless
 * duplicates are allowed, a contact whose Phone1 is already in the campaign is left out. The
 * dialing list holds at most 1,000,000 contacts. One import of a campaign runs at a time.
 */
public class DialingListStore {

    static final int MAX_CONTACTS = 1000000;

    private static final Set<Integer> RUNNING = Collections.synchronizedSet(new HashSet<Integer>());

    private final int campaignId;
    private final String separator;
    private final boolean allowDuplicates;
    private final List<String> fieldNames = new ArrayList<>();
    private final ImportContactsErrorInfo errorInfo;
    private int numRecsInserted;
    private int numRecsFailedInsert;

    @SuppressWarnings("rawtypes")
    public DialingListStore(int campaignId, String fileType, boolean allowDuplicates, List fieldNames,
            ImportContactsErrorInfo errorInfo) {
        this.campaignId = campaignId;
        this.separator = "commadelim".equals(fileType) ? "," : "\\|";
        this.allowDuplicates = allowDuplicates;
        for (Object name : fieldNames) {
            this.fieldNames.add(String.valueOf(name).trim());
        }
        this.errorInfo = errorInfo;
    }

    public void performManualImport(BufferedReader reader) throws IOException, ConcurrentContactImportException {
        if (!RUNNING.add(campaignId)) {
            throw new ConcurrentContactImportException("An import of campaign " + campaignId + " is running");
        }
        try {
            DialingListDAO dao = new DialingListDAO();
            Set<String> phones = new HashSet<>();
            List<DialingListDAO.Contact> existing = dao.readByCampaignID(campaignId);
            for (DialingListDAO.Contact contact : existing) {
                phones.add(contact.getFields().get("Phone1"));
            }
            int total = existing.size();
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] values = line.split(separator, -1);
                if (first && values.length > 0 && values[0].trim().equalsIgnoreCase(fieldNames.get(0))) {
                    first = false;
                    continue;
                }
                first = false;
                Map<String, String> fields = new LinkedHashMap<>();
                for (int i = 0; i < fieldNames.size() && i < values.length; i++) {
                    fields.put(fieldNames.get(i), values[i].trim());
                }
                String phone = fields.get("Phone1");
                if (values.length != fieldNames.size() || phone == null || !phone.matches("[0-9]+")) {
                    numRecsFailedInsert++;
                    errorInfo.setImportContactsErrorOccurred(true);
                    continue;
                }
                if (!allowDuplicates && !phones.add(phone)) {
                    errorInfo.setDuplicateContactsExists(true);
                    continue;
                }
                if (total >= MAX_CONTACTS) {
                    errorInfo.setMaxContactLimitExceeded(true);
                    numRecsFailedInsert++;
                    continue;
                }
                dao.txAdd(new DialingListDAO.Contact(campaignId, 1, fields));
                total++;
                numRecsInserted++;
            }
            errorInfo.setNumRecords(numRecsFailedInsert);
        } finally {
            RUNNING.remove(campaignId);
        }
    }

    public int getNumRecsInserted() {
        return numRecsInserted;
    }

    public int getNumRecsFailedInsert() {
        return numRecsFailedInsert;
    }
}
