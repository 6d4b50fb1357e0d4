package com.cisco.doc;

/** Stand-in for the platform's named document: a document known by its name in the repository. */
public abstract class NameDocument extends Document {

    private static final long serialVersionUID = 1L;

    private final String name;

    protected NameDocument(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DOC[" + name + "]";
    }
}
