package com.cisco.ccbu.uccx.retryrollback;

/**
 * Stand-in for one step the retry/rollback service runs: {@link RetryRollbackService#execute}
 * hands it the step before it, runs it (again on a failure it may retry) and, when a later step
 * fails for good, rolls it back.
 */
public abstract class CallBackCommand {

    /** The step's name, for the log. */
    public abstract String getCommandName();

    /** Does the step; RetryRollbackException when it failed, NoRetryException when retrying is no use. */
    public abstract void commandExecute() throws RetryRollbackException;

    /** Undoes the step; whether that worked. */
    public abstract boolean commandRollback();

    /** What the step produced, for the steps after it. */
    public abstract Object getResult();

    /** Called before the step runs with the step that ran before it. */
    public abstract void setPreviousCallBackCommand(CallBackCommand command);
}
