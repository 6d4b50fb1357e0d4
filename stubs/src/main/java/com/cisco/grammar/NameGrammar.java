package com.cisco.grammar;

/** Stand-in for the platform's named grammar: a grammar known by its name in the repository. */
public abstract class NameGrammar implements Recognizable {

    private static final long serialVersionUID = 1L;

    private final String name;

    protected NameGrammar(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A grammar needs a name");
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "G[" + name + "]";
    }
}
