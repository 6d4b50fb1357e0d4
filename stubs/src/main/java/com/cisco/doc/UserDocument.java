package com.cisco.doc;

/**
 * Stand-in for the platform's user document: a document of the repository (records of the
 * in-memory store, kind "documents"), known by its name.
 */
public class UserDocument extends NameDocument {

    private static final long serialVersionUID = 1L;

    private UserDocument(String name) {
        super(name);
    }

    public static UserDocument create(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A document needs a name");
        }
        return new UserDocument(name);
    }
}
