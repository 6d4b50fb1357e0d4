package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * Error bean of the resource pages; it carries only the inherited flag and message.
 */
public class ResourceConfigErrorBean extends ErrorBean {
}
