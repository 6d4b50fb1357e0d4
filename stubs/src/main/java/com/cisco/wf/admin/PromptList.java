package com.cisco.wf.admin;

import java.util.Vector;

/** Stand-in for the platform's prompt list: the names of the prompts of the repository (store kind "prompts"), sorted. */
public class PromptList {

    public Vector getAllPrompts() {
        return RepositoryList.names("prompts");
    }
}
