package com.cisco.wfapi;

/** Stand-in for the platform's workflow name-value tuple: one named, typed value of a workflow (a script variable). */
public interface WFNameValueTuple {
}
