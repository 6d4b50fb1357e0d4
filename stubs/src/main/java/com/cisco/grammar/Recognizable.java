package com.cisco.grammar;

import java.io.Serializable;

/** Stand-in for the platform's recognizable: what a script can recognize input with (a grammar). */
public interface Recognizable extends Serializable {
}
