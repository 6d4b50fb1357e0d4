package com.cisco.prompt;

import java.io.Serializable;

/** Stand-in for the platform's playable: what a script can play to a caller (a prompt). */
public interface Playable extends Serializable {
}
