package com.cisco.crs.jtapi;

import com.cisco.call.CallControlChannel;

/**
 * Stand-in for the JTAPI call control channel (a CTI port). Its groups are kept under the channel
 * class {@link CallControlChannel} (see {@link JTAPICallControlGroupConfig}).
 */
public abstract class JTAPICallControlChannel extends CallControlChannel {
}
