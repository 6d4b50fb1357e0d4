package com.cisco.uccx.rest.sm.model;

/** Stand-in for SocialMiner's email cache status: its space and the watermarks of polling. */
public class EmailCacheStatus {

    private long totalSpaceInBytes;
    private long availableSpaceInBytes;
    private int lowThresholdInPercentage;
    private int highThresholdInPercentage;

    public long getTotalSpaceInBytes() { return totalSpaceInBytes; }
    public void setTotalSpaceInBytes(long totalSpaceInBytes) { this.totalSpaceInBytes = totalSpaceInBytes; }
    public long getAvailableSpaceInBytes() { return availableSpaceInBytes; }
    public void setAvailableSpaceInBytes(long availableSpaceInBytes) { this.availableSpaceInBytes = availableSpaceInBytes; }
    public int getLowThresholdInPercentage() { return lowThresholdInPercentage; }
    public void setLowThresholdInPercentage(int low) { this.lowThresholdInPercentage = low; }
    public int getHighThresholdInPercentage() { return highThresholdInPercentage; }
    public void setHighThresholdInPercentage(int high) { this.highThresholdInPercentage = high; }
}
