package com.cisco.ccbu.uccx.retryrollback;

/**
 * Stand-in for the failure of a retry/rollback step that running it again cannot mend; the service
 * does not retry it.
 */
public class NoRetryException extends RetryRollbackException {

    public NoRetryException(String message) {
        super(message);
    }

    public NoRetryException(Throwable cause) {
        super(cause);
    }
}
