package com.cisco.wf.admin;

import java.util.Vector;

/** Stand-in for the platform's grammar list: the names of the grammars of the repository (store kind "grammars"), sorted. */
public class GrammarList {

    public Vector getAllGrammars() {
        return RepositoryList.names("grammars");
    }
}
