package com.cisco.database.impl;

/** Stand-in for the platform's database manager. */
public class DatabaseManagerImpl {

    private static final DatabaseManagerImpl INSTANCE = new DatabaseManagerImpl();

    /** Held while the database connections are set up again, and by changes that must not overlap that. */
    public final Object REINIT_LOCK = new Object();

    private DatabaseManagerImpl() {
    }

    public static DatabaseManagerImpl instance() {
        return INSTANCE;
    }
}
