package com.cisco.wf.admin.util;

import com.cisco.prompt.Playable;

/** Stand-in for the platform's extended file prompt: a prompt played from a file, one of the simulation variable types. */
public class ExtendedFilePrompt implements Playable {

    private static final long serialVersionUID = 1L;
}
