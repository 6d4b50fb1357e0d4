package com.cisco.wf.admin.iaq;

import java.io.Serializable;

/**
 * Stand-in for the platform's default agent setting (automatic work after a call and the wrap-up
 * time), kept by {@link DBIAQConfiguration#saveABRSetting(ABRSetting)}.
 */
public class ABRSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean autoWork;
    private final int wrapUpTime;

    public ABRSetting(boolean autoWork, int wrapUpTime) {
        this.autoWork = autoWork;
        this.wrapUpTime = wrapUpTime;
    }

    public boolean getAutoWork() {
        return autoWork;
    }

    public int getWrapUpTime() {
        return wrapUpTime;
    }

    /** The wrap-up timer runs when a wrap-up time is set. */
    public boolean timerEnabled() {
        return wrapUpTime > 0;
    }
}
