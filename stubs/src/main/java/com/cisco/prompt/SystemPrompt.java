package com.cisco.prompt;

/** Stand-in for the platform's system prompt: a prompt shipped with the product, known by its name. */
public class SystemPrompt extends NamePrompt {

    private static final long serialVersionUID = 1L;

    public SystemPrompt(String name) {
        super(name);
    }
}
