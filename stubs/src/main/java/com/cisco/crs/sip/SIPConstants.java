package com.cisco.crs.sip;

/** Stand-in for the SIP subsystem's constants. */
public interface SIPConstants {
}
