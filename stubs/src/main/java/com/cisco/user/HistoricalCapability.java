package com.cisco.user;

/**
 * Stand-in for the platform's historical-reporting capability: the user may run historical reports (IVR and ACD reports unless his profile says otherwise).
 */
public class HistoricalCapability extends Capability {

    public HistoricalCapability() {
    }

    public boolean hasIVRReporting() {
        return !"false".equals(value("ivrReporting"));
    }

    public void setIVRReporting(boolean ivrReporting) {
        set("ivrReporting", String.valueOf(ivrReporting));
    }

    public void setACDReporting(boolean acdReporting) {
        set("acdReporting", String.valueOf(acdReporting));
    }

    public boolean hasACDReporting() {
        return !"false".equals(value("acdReporting"));
    }
}
