package com.cisco.appadmin.mrcp.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.config.Config;

/**
 * Beans backed by a stored Config object expose that object through this interface.
 */
public interface MRCPDataBean
    extends DataBean
{
    /**
     * Return the underlying config object represented by this databean
     * @return Config object represented by this databean
     */
    public Config getConfigObject();
}
