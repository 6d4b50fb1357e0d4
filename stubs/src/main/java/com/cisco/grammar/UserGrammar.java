package com.cisco.grammar;

/**
 * Stand-in for the platform's user grammar: a grammar of the repository (records of the in-memory
 * store, kind "grammars"), known by its name.
 */
public class UserGrammar extends NameGrammar {

    private static final long serialVersionUID = 1L;

    public UserGrammar(String name) {
        super(name);
    }
}
