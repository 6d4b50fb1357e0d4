package com.cisco.crs.jtapi;

/**
 * Stand-in for the contact of a JTAPI call, that is, a call a JTAPI trigger takes.
 */
public abstract class JTAPICallContact {
}
