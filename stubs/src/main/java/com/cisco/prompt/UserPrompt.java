package com.cisco.prompt;

/**
 * Stand-in for the platform's user prompt: a prompt of the repository (records of the in-memory
 * store, kind "prompts"), known by its name.
 */
public class UserPrompt extends NamePrompt {

    private static final long serialVersionUID = 1L;

    public UserPrompt(String name) {
        super(name);
    }
}
