package com.cisco.prompt;

/** Stand-in for the platform's named prompt: a prompt known by its name in the repository. */
public abstract class NamePrompt implements Playable {

    private static final long serialVersionUID = 1L;

    private final String name;

    protected NamePrompt(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A prompt needs a name");
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "P[" + name + "]";
    }
}
