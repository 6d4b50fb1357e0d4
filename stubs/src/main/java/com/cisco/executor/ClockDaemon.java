package com.cisco.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stand-in for the platform's clock daemon: one daemon thread running timed tasks, handed on to a
 * {@link ScheduledThreadPoolExecutor}. Its thread is started when the daemon is made.
 */
public class ClockDaemon {

    private final ScheduledThreadPoolExecutor executor;
    private volatile Thread thread;

    public ClockDaemon() {
        executor = new ScheduledThreadPoolExecutor(1, task -> {
            Thread t = new Thread(task, "ClockDaemon");
            t.setDaemon(true);
            thread = t;
            return t;
        });
        executor.prestartCoreThread();
    }

    /** The thread the tasks run on. */
    public Thread getThread() {
        return thread;
    }

    /** Cancels the waiting tasks and interrupts the running one. */
    public void shutDown() {
        executor.shutdownNow();
    }
}
