package com.cisco.user;

import com.cisco.standin.Store;

/**
 * Stand-in for the platform's alternate-pronunciation capability: the other first and last names
 * a caller may say to reach a user by name. Part of every user's profile; committed names are kept
 * in {@code Store.kind("alternatePronunciations")}, key the user id, value a String[][] of the first
 * and the last names. A name of other than letters, spaces, apostrophes, hyphens and dots is refused.
 */
public class AlternatePronunciationCapability extends Capability {

    private static final String KIND = "alternatePronunciations";

    private String[] firstNames = new String[0];
    private String[] lastNames = new String[0];

    public AlternatePronunciationCapability() {
    }

    /** Part of every user's profile. */
    @Override
    boolean granted() {
        return false;
    }

    /** Reads the committed names again, dropping any set since. */
    public void refresh() throws UserException {
        String[][] saved = (String[][]) Store.kind(KIND).get(getUser().getId());
        firstNames = saved == null ? new String[0] : saved[0].clone();
        lastNames = saved == null ? new String[0] : saved[1].clone();
    }

    public String[] getFirstNames() {
        return firstNames.clone();
    }

    public String[] getLastNames() {
        return lastNames.clone();
    }

    public void setFirstNames(String[] names) {
        firstNames = names.clone();
    }

    public void setLastNames(String[] names) {
        lastNames = names.clone();
    }

    /** Keeps the names set; UserException when one is no name. */
    @Override
    public void commit() throws UserException {
        for (String[] names : new String[][] {firstNames, lastNames}) {
            for (String name : names) {
                if (!name.matches("[\\p{L} .'-]*")) {
                    throw new UserException("Not a name: " + name);
                }
            }
        }
        if (!Store.kind("users").containsKey(getUser().getId())) {
            throw new UserNotFoundException("User " + getUser().getId() + " not found.");
        }
        Store.kind(KIND).put(getUser().getId(), new String[][] {firstNames.clone(), lastNames.clone()});
    }
}
