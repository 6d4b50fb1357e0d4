/*
 * Holds a file restore status flag and a percentage, starting at false and 0 unless the
 * two-argument constructor sets both together; the percentage is stored as given, with no range
 * check.
 */
package com.cisco.appadmin.hr.bean;

import com.cisco.appadmin.bean.DataBean;

public class HrFileRestoreDataBean implements DataBean {
    private boolean fStatus;
    private int percentage;
    
    public HrFileRestoreDataBean() {
        fStatus = false;
        percentage = 0;
    }
    
    public HrFileRestoreDataBean(boolean fStatus, int percentage) {
        this.fStatus = fStatus;
        this.percentage = percentage;
    }
    
    public boolean getFStatus() {
        return fStatus;
    }
    
    public void setFStatus(boolean fStatus) {
        this.fStatus = fStatus;
    }
    
    public int getPercentage() {
        return percentage;
    }
    
    public void setPercentage(int percentage) {
        this.percentage = percentage;
} 
}
