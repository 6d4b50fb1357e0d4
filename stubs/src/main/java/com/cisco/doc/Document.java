package com.cisco.doc;

import java.io.Serializable;

/** Stand-in for the platform's document: the base of every document a script can use. */
public abstract class Document implements Serializable {

    private static final long serialVersionUID = 1L;
}
