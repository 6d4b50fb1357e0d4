package com.cisco.crs.user;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.util.Date;

/**
 * Stand-in for the platform's name grammar schedule: how often the grammar of the user directory's
 * names is built (frequency, time of day, day of week, MRCP grammar variant) and how its last build
 * went. One record of the in-memory store, kind "userGrammarConfig", key "config"; reads hand out
 * copies, {@link #replace()} stores one.
 */
public class UserGrammarConfig extends Config implements Cloneable {

    private static final String KIND = "userGrammarConfig";

    private int frequency;
    private int scheduledTimeofDay;
    private int scheduledDayOfWeek;
    private int mrcpGrammarVariant;
    private int lastCompletionResult = -1;
    private Date startTime;
    private Date endTime;

    private UserGrammarConfig() {
    }

    /** The schedule; a fresh node has the default one (no build yet). */
    public static UserGrammarConfig getUserGrammarConfig() {
        UserGrammarConfig config = (UserGrammarConfig) Store.kind(KIND).computeIfAbsent("config", k -> new UserGrammarConfig());
        return config.copy();
    }

    public void replace() throws ConfigException {
        Store.kind(KIND).put("config", copy());
    }

    /** Records a build of the grammar (User.generateNameGrammars). */
    public void generated(Date start, Date end, int result) {
        UserGrammarConfig stored = getUserGrammarConfig();
        stored.startTime = start;
        stored.endTime = end;
        stored.lastCompletionResult = result;
        Store.kind(KIND).put("config", stored);
    }

    private UserGrammarConfig copy() {
        try {
            return (UserGrammarConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getScheduledTimeofDay() {
        return scheduledTimeofDay;
    }

    public void setScheduledTimeofDay(int scheduledTimeofDay) {
        this.scheduledTimeofDay = scheduledTimeofDay;
    }

    public int getScheduledDayOfWeek() {
        return scheduledDayOfWeek;
    }

    public void setScheduledDayOfWeek(int scheduledDayOfWeek) {
        this.scheduledDayOfWeek = scheduledDayOfWeek;
    }

    public int getMRCPGrammarVariant() {
        return mrcpGrammarVariant;
    }

    public void setMRCPGrammarVariant(int mrcpGrammarVariant) {
        this.mrcpGrammarVariant = mrcpGrammarVariant;
    }

    public int getLastCompletionResult() {
        return lastCompletionResult;
    }

    public void setLastCompletionResult(int lastCompletionResult) {
        this.lastCompletionResult = lastCompletionResult;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
