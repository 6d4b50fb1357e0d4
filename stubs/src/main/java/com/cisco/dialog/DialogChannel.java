package com.cisco.dialog;

/**
 * Stand-in for the channel class of dialog (media) channels; dialog groups
 * ({@link DialogGroupConfig}) and the triggers' references to them are kept under it.
 */
public abstract class DialogChannel {
}
