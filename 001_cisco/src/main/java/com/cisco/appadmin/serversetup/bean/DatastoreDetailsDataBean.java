/*
 * Pairs two ActivatePublisherDataBean instances, reached through the HDS and RDS accessors, with a
 * single boolean read by getPublisherActivate; it only stores what callers set.
 */
package com.cisco.appadmin.serversetup.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.dscontrolcenter.util.DSControlCenterConstants;

public class DatastoreDetailsDataBean implements DataBean, DSControlCenterConstants
{
    private int datastoreType;
	private int datastoreStatus;
    ActivatePublisherDataBean HDS_dataBean;
    ActivatePublisherDataBean RDS_dataBean;
	/**
	 * False until setPublisherActivate is called; both bean references stay null until their
	 * setters run.
	 */
	private boolean activatePublisher = false;
	
    public void setHDSDataBean(ActivatePublisherDataBean HDS_dataBean)
    {
        this.HDS_dataBean = HDS_dataBean;
    }
    
    public ActivatePublisherDataBean getHDSDataBean()
    {
        return this.HDS_dataBean;
    }
    
    public void setRDSDataBean(ActivatePublisherDataBean RDS_dataBean)
    {
        this.RDS_dataBean = RDS_dataBean;
    }
    
    public ActivatePublisherDataBean getRDSDataBean()
    {
        return this.RDS_dataBean;
    }
	
	public void setPublisherActivate(boolean activatePublisher)
	{
		this.activatePublisher = activatePublisher;
	}
    
    public boolean getPublisherActivate()
    {
        return this.activatePublisher;
    }
}
