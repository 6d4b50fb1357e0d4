package com.cisco.call;

/**
 * Stand-in for the channel class of call control channels; call control groups
 * ({@link CallControlGroupConfig}) are kept under it.
 */
public abstract class CallControlChannel {
}
