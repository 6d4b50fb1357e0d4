package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the configuration of an outbound campaign. Campaigns are records of the in-memory
 * store, kind "campaigns", under the campaign's name: maps with the values "name",
 * "applicationTrigger" (the directory number of the JTAPI trigger that dials for it, or none) and
 * "enabled" (a Boolean). Reads hand out copies; {@link #replace()} stores the changes.
 */
public class CampaignConfig extends Config {

    static final String KIND = "campaigns";

    private final Map<String, Object> values;

    private CampaignConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The campaigns the trigger of that directory number dials for (none: an empty list). */
    @SuppressWarnings("unchecked")
    public static List<CampaignConfig> getCampaignForTrigger(String dn)
            throws ConfigException, IOException, ClassNotFoundException {
        List<CampaignConfig> campaigns = new ArrayList<>();
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            for (Object record : stored.values()) {
                Map<String, Object> campaign = (Map<String, Object>) record;
                if (dn != null && dn.equals(campaign.get("applicationTrigger"))) {
                    campaigns.add(new CampaignConfig(new LinkedHashMap<>(campaign)));
                }
            }
        }
        return campaigns;
    }

    /** Sets the directory number of the trigger that dials for the campaign; null for none. */
    public void setApplicationTrigger(String dn) {
        values.put("applicationTrigger", dn);
    }

    public void setEnabled(boolean enabled) {
        values.put("enabled", enabled);
    }

    /** Stores the changes of an existing campaign. */
    public void replace() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (!stored.containsKey(values.get("name"))) {
                throw new ConfigNotFoundException("No campaign named " + values.get("name"));
            }
            stored.put(values.get("name"), new LinkedHashMap<>(values));
        }
    }

    @Override
    public String toString() {
        return "campaign" + values;
    }
}
