package com.cisco.appadmin.bean;

/**
 * Marks the beans a controller hands to its page (ExecuteResult.setDataBean). It declares no
 * members: each page reads its own bean's properties.
 */
public interface DataBean {
}
