/*
 * Holds the figures for a purge-now request: current, maximum and configured database sizes, their
 * kilobyte totals, a day count, a retention interval, the node name and flags for an invalid node
 * and a running purge. Size fields start at -1 and stay there until their setters run, while
 * numDays and dataRetainInterval start at 0.
 */
package com.cisco.appadmin.hr.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 *DataBean File For Historical Reporting Purge NOW
 */
public class HrPurgeNowDataBean implements DataBean
{
    private int dataRetainInterval = 0;
    private int dbSize = -1;
    private int maxDbSize = -1;
    private long dbSizeKb = -1; // Total size in KiloBytes (KB)
    private int numDays = 0;
    private boolean nodeInValid = false;
    /**
     * Starts empty rather than null, so getNodeName returns a non-null string until setNodeName is
     * given null.
     */
    private String nodeName = "";
    private int configDbSize = -1;
    /**
     * Like dbSizeKb, held as a long so kilobyte totals beyond the int range fit, while the
     * matching configDbSize stays an int.
     */
    private long configDbSizeKb = -1; // Total size in KiloBytes (KB)
    private boolean purgeRunning = false;
    public HrPurgeNowDataBean() { 
    }
    
    public int getDataRetainInterval() {
        return dataRetainInterval;
    }
    
    public void setdataRetainInterval(int dataRetainInterval) {
        this.dataRetainInterval = dataRetainInterval;
    }
    
    public int getDbSize() {
        return dbSize;
    }
    
    public void setDbSize(int dbSize) {
        this.dbSize = dbSize;
    }
    
    public int getMaxDbSize() {
        return maxDbSize;
    }
    
    public void setMaxDbSize(int maxDbSize) {
        this.maxDbSize = maxDbSize;
    }

    public long getDbSizeKbyes() {
        return dbSizeKb;
    }
    
    public void setDbSizeKbyes(long number) {
        dbSizeKb = number;
    }
    
    public int getNumDays() {
        return numDays;
    }
    
    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public boolean getNodeInvalid() 	{
    	return nodeInValid;
    }
    public void setNodeInvalid(boolean nodeInValidFlag) 	{ nodeInValid = nodeInValidFlag ; }
    
    public String getNodeName()	{ return nodeName; }
    public void setNodeName(String name)	{ nodeName = name; }  
    
    public void setPurgeRunning(boolean flag)  { purgeRunning = flag; }
    public boolean isPurgeRunning()  { return purgeRunning; }

    public int getConfigDbSize() {
        return configDbSize;
    }
    public void setConfigDbSize(int dbSize) {
        configDbSize = dbSize;
    }
    public long getConfigDbSizeKbyes() {
        return configDbSizeKb;
    }
    public void setConfigDbSizeKbyes(long number) {
    	configDbSizeKb = number;
    }	
  
}
