/*
 * Adds no members; it only gives ErrorBean a distinct subtype.
 */
package com.cisco.appadmin.dscontrolcenter.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class DSPublisherActivateErrorBean extends ErrorBean {
}
