package com.cisco.ccbu.uccx.retryrollback;

import java.util.List;

/**
 * Stand-in for the service that runs a list of steps all or nothing.
 */
public interface RetryRollbackService {

    /**
     * Runs the steps in order; true when all of them succeeded. When one fails for good, the
     * steps done before it are rolled back, last first, and the answer is false.
     */
    boolean execute(List<CallBackCommand> commands);
}
