package com.cisco.log;

/**
 * Stand-in for the platform's base of the interfaces holding log mnemonics (the keys that tie a
 * log call to its catalog definition), with the log levels at hand.
 */
public interface LogMnemonics extends LogLevels {
}
