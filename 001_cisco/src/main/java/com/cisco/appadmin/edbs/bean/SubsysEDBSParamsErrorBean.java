package com.cisco.appadmin.edbs.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * This is error bean for edbs configuration
 * 
 */
public class SubsysEDBSParamsErrorBean extends ErrorBean {
}
