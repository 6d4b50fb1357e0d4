package com.cisco.executor;

/**
 * Stand-in for the platform's executor thread: a named {@link java.lang.Thread}.
 */
public class Thread extends java.lang.Thread {

    public Thread(Runnable target, String name) {
        super(target, name);
    }
}
