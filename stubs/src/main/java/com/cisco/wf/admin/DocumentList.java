package com.cisco.wf.admin;

import java.util.Vector;

/** Stand-in for the platform's document list: the names of the documents of the repository (store kind "documents"), sorted. */
public class DocumentList {

    public Vector getAllDocuments() {
        return RepositoryList.names("documents");
    }
}
