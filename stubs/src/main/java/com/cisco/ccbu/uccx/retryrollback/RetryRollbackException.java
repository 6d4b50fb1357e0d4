package com.cisco.ccbu.uccx.retryrollback;

/**
 * Stand-in for the failure of a retry/rollback step; the service may run the step again.
 */
public class RetryRollbackException extends Exception {

    public RetryRollbackException(String message) {
        super(message);
    }

    public RetryRollbackException(Throwable cause) {
        super(cause);
    }
}
